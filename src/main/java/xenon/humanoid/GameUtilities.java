/*
 * Decides, frame by frame, whether an object with a given response level acts, using a fixed
 * pattern that repeats every eight frames.
 */
package xenon.humanoid;

import xenon.gamekit.GameEngine;

public class GameUtilities {
    public static final int RESPCOL = 8;
    public static final int RESPROW = 7;
    protected static final boolean[][] response_matrix = {
                {true, true, true, true, true, true, true, true},
                {false, true, true, true, true, true, true, true},
                {false, true, true, true, false, true, true, true},
                {false, true, true, true, false, true, false, true},
                {false, true, false, true, false, true, false, true},
                {false, true, false, false, true, false, false, true},
                {false, true, false, false, true, false, false, false}
    };

    public static boolean isResponsive(int response, GameEngine engine) {
        // Row r is true on 8 minus r of every 8 frames: frame 13 gives column 5, true for row 4
        // but false for row 5.
        int col = engine.getFrameClock() % RESPCOL;
        return response_matrix[response][col];
    }
}
