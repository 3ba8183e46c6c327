/*
 * Checks that a saved high score table loads back intact, and that short or malformed input is
 * refused.
 */
package xenon.gamekit;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class HighScoreTest {

    private static ByteArrayInputStream text(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    public void savedTableLoadsBackInOrderWithTiesAndEmptyNames() {
        // Four slots; the test expects the one left unfilled to load back as XeNoNSoFT! with 100.
        HighScore table = new HighScore(4, 100);
        assertTrue(table.addScoreTuple(new ScoreTuple("Ann", 500, 2)));
        assertTrue(table.addScoreTuple(new ScoreTuple("", 300, 1)));
        assertTrue(table.addScoreTuple(new ScoreTuple("Bob", 300, 3)));
        assertFalse(table.isHighScore(100));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        table.save(out, "test");

        // Built with 0, so every expected value must come from the stream.
        HighScore loaded = new HighScore(4, 0);
        assertTrue(loaded.load(new ByteArrayInputStream(out.toByteArray())));
        String[] players = { "Ann", "", "Bob", "XeNoNSoFT!" };
        int[] scores = { 500, 300, 300, 100 };
        for (int j = 0; j < 4; j++) {
            assertEquals(players[j], loaded.getItemAt(j).getPlayer());
            assertEquals(scores[j], loaded.getItemAt(j).getScore());
        }
        // Of the two 300s, the empty name, added first, stays ahead.
        assertEquals(1, loaded.getItemAt(1).getLevel());
    }

    @Test
    public void shortOrBadFileLeavesTheTable() {
        HighScore table = new HighScore(2, 100);
        // The header promises two entries but only one follows.
        assertFalse(table.load(text("2\n1|500|Ann\n")));
        assertFalse(table.load(text("two\n1|500|Ann\n1|400|Bob\n")));
        assertFalse(table.load(text("2\n1|500|Ann\nx|y|z\n")));
        assertFalse(table.load(text("0\n")));
        // After four refusals the table still holds its default.
        assertEquals(100, table.getItemAt(0).getScore());
        // A line starting with # is skipped; each entry reads level|score|player.
        assertTrue(table.load(text("# scores\n2\n1|500|Ann\n2|400|Bob\n")));
        assertEquals("Bob", table.getItemAt(1).getPlayer());
    }
}
