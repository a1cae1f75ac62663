/*
 * Loads each board /one/1.txt to /one/100.txt with the controller's reader and parser, and
 * rebuilds it on a fresh Board. It checks that each side has one king, that red is to move and not
 * in check, that no red move ends on the black king, and that at least one move mates.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Each /one/N.txt loads as GameController.loadFixedBoard does and is a mate in one for red. */
public class OneStepBoardsTest {

    @Test
    public void everyBoardIsMateInOneForRed() {
        GameController gc = new GameController(null);
        for (int n = 1; n <= 100; n++) {
            int[] data = gc.parseCounts(gc.readResource("/one/" + n + ".txt"));
            Board b = new Board();
            b.reset();
            int red = 0, black = 0, bk = 0;
            for (int i = 0; i < 256; i++) {
                // Entries of zero or below are empty cells.
                if (data[i] <= 0) continue;
                b.setCell(i, data[i]);
                if (data[i] == 9) red++;
                if (data[i] == 17) { black++; bk = i; }
            }
            b.finishSetup();
            assertTrue("kings " + n, red == 1 && black == 1);
            assertEquals("red to move " + n, 0, b.side);
            assertFalse("kings face or red in check " + n, b.inCheck());
            int[] ms = new int[128];
            int count = b.generateMoves(ms), mates = 0;
            for (int i = 0; i < count; i++) {
                // A move ending on the black king would mean black was already in check.
                assertTrue("black in check " + n, Board.endOf(ms[i]) != bk);
                if (!b.makeMove(ms[i])) continue;
                // A mate is a move that leaves black in check with the game over; undoing it
                // restores the position for the next candidate.
                if (b.inCheck() && b.isGameOver()) mates++;
                b.undoMakeMove();
            }
            assertTrue("no mate in one in " + n, mates > 0);
        }
    }
}
