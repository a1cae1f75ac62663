/*
 * Loads each of the 60 book sections, 5 books of 12, the way the game does. Resource name + "f"
 * gives the position, which parseCounts turns into one code per cell, and name + "b" gives the
 * solution line. Each position must be new and hold both kings in their palaces with neither side
 * in check. The line, played move by move on a Board, must end in the player's mate.
 */
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** Every /canju/ book position loads as loadPosition does and its solution line ends in the player's mate. */
public class EndgameBooksTest {

    @Test
    public void booksAreLegalAndEndInMate() {
        GameController gc = new GameController(null);
        Set<String> seen = new HashSet<String>();
        int[] ms = new int[128];
        for (int book = 0; book < 5; book++) {
            for (int sec = 0; sec < 12; sec++) {
                String name = "/canju/" + book + "n" + sec;
                String text = gc.readResource(name + "f");
                // Splitting with limit -1 keeps trailing empty parts, so this counts exactly 90
                // commas, a trailing one included.
                assertEquals(name + " values", 90, text.split(",", -1).length - 1);
                assertTrue(name + " repeated", seen.add(text));
                int[] codes = gc.parseCounts(text);
                int[] line = gc.parseCellCodes(gc.readResource(name + "b"));
                Board b = new Board();
                b.reset();
                int kings = 0, blackKing = 0;
                for (int i = 0; i < 256; i++) {
                    if (codes[i] <= 0)
                        continue;
                    b.setCell(i, codes[i]);
                    if ((codes[i] == 9 && Board.row(i) >= 10 || codes[i] == 17 && Board.row(i) <= 5)
                            && Board.column(i) >= 6 && Board.column(i) <= 8)
                        kings++;
                    if (codes[i] == 17)
                        blackKing = i;
                }
                b.finishSetup();
                assertEquals(name + " kings", 2, kings);
                assertFalse(name + " red in check", b.inCheck());
                // Red is to move, so black is in check when some pseudo-legal red move ends on
                // black's king cell.
                int n = b.generateMoves(ms);
                for (int i = 0; i < n; i++)
                    assertTrue(name + " black in check", Board.endOf(ms[i]) != blackKing);
                // Moves alternate player and reply at two codes each, so a line that ends on the
                // player's move has a length of 2 mod 4.
                assertTrue(name + " line ends with the player", line.length % 4 == 2);
                for (int i = 0; i < line.length; i += 2) {
                    int mv = GameController.encodeMove(line[i], line[i + 1]);
                    assertTrue(name + " move " + i / 2, b.isLegalMove(mv) && b.makeMove(mv));
                }
                assertTrue(name + " check", b.inCheck());
                assertTrue(name + " mate", b.isGameOver());
            }
        }
    }
}
