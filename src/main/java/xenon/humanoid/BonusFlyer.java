/*
 * Floating score or message text that drifts for a number of frames and then destroys itself,
 * drawn letter by letter in cycling colours. The constructors accept either a string or an integer
 * value, defaulting to 48 frames. Each one measures every character's width once, so drawing can
 * place letters without querying font metrics each frame.
 */
package xenon.humanoid;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import xenon.gamekit.GameEngine;
import xenon.gamekit.WorldObject;

public class BonusFlyer extends WorldObject
{
    protected int    duration;
    protected String str;
    protected Font   font;
    /**
     * Colour phase. It persists between frames and is advanced both by the frame clock and once
     * per drawn letter.
     */
    protected int    counter;
    /**
     * Advance width of each character in the bold 14-point Dialog font, matching str index for
     * index.
     */
    protected int[]  letterWidth;

    public BonusFlyer(GameEngine gameEngine,
                      int wx, int wy,
                      int dx_vel, int dy_vel, String bonusMsg)
    {
        this(gameEngine, wx, wy, dx_vel, dy_vel, bonusMsg, 48);
    }

    public BonusFlyer(GameEngine gameEngine,
                      int wx, int wy,
                      int dx_vel, int dy_vel, int bonus)
    {
        this(gameEngine, wx, wy, dx_vel, dy_vel, bonus, 48);
    }

    public BonusFlyer(GameEngine gameEngine,
                      int wx, int wy,
                      int dx_vel, int dy_vel, String bonusMsg, int duration)
    {
        super(gameEngine);

        this.wx         = wx;
        this.wy         = wy;
        this.dx_vel     = dx_vel;
        this.dy_vel     = dy_vel;
        this.duration   = duration;
        this.str        = bonusMsg;
        this.font       = new Font("Dialog", Font.BOLD, 14);

        int N = str.length();
        // Metrics come from the default toolkit rather than from a Graphics, so widths are known
        // at construction.
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
        letterWidth = new int[N];
        for (int j=0; j < N; j++)
        {
            letterWidth[j] = fm.charWidth(str.charAt(j));
        }
    }

    public BonusFlyer(GameEngine gameEngine,
                      int wx, int wy,
                      int dx_vel, int dy_vel, int bonusValue, int duration)
    {
        super(gameEngine);

        this.wx         = wx;
        this.wy         = wy;
        this.dx_vel     = dx_vel;
        this.dy_vel     = dy_vel;
        this.duration   = duration;
        // The number is shown in decimal, so a bonus of 300 gives three letters.
        this.str        = Integer.toString(bonusValue);
        this.font       = new Font("Dialog", Font.BOLD, 14);

        int N = str.length();
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
        letterWidth = new int[N];
        for (int j=0; j < N; j++)
        {
            letterWidth[j] = fm.charWidth(str.charAt(j));
        }
    }

    public WorldObject update()
    {
        if (duration > 0)
        {
            duration--;
            wx += dx_vel;
            wy += dy_vel;
        }
        else
        {
            // Same lifetime rule as a bomblet: with duration 48, the text moves 48 times and is
            // destroyed on the next update.
            destroy();
        }
        return this;
    }

    public WorldObject drawObject(Graphics g)
    {
        if (isVisible())
        {
            translateWorldToScreen();
            if (isViewable())
            {
                g.setFont(font);

                char ch;
                int letterx = scrx;
                // scry is the text baseline, so the letters sit above the object's screen
                // position.
                int lettery = scry;

                // Every fifth frame shifts the starting colour by one.
                if (gameEngine.frameClock % 5 == 0)
                {
                       counter = (counter + 1) % 4;
                }
                for (int j=0; j < str.length(); j++)
                {
                    ch = str.charAt(j);
                    switch (counter)
                    {
                        case 0: g.setColor(Color.yellow);  break;
                        case 1: g.setColor(Color.red);     break;
                        case 2: g.setColor(Color.magenta); break;
                        case 3: g.setColor(Color.cyan);    break;
                    }
                    g.drawString(String.valueOf(ch), letterx, lettery);
                    letterx += letterWidth[j];
                    // Because the phase keeps advancing per letter, the next frame starts where
                    // this one ended. For "300", starting at yellow gives yellow, red, magenta and
                    // leaves the phase on cyan.
                    counter = (counter + 1) % 4;
                }
            }
        }
        return this;
    }

    public WorldObject undrawObject(Graphics g)
    {
        return this;
    }

    public boolean isRadarable()
    {
        return false;
    }

    public Color getRadarColor()
    {
        return Color.blue;
    }
}
