import static org.junit.Assert.*;

import org.junit.Test;

public class BoardTest {

    /** Start position as GameController.startGame lays it out (no handicap). */
    private static Board start() {
        Board b = new Board();
        b.reset();
        for (int j = 0; j < 128; j++) {
            if (RuleTables.startA[j] > 0) b.setCell(128 + j, RuleTables.startA[j]);
            if (RuleTables.startB[j] > 0) b.setCell(126 - j, RuleTables.startB[j]);
        }
        b.finishSetup();
        return b;
    }

    /** Pieces as pairs {cell, code}; red to move. */
    private static Board position(int... cellCode) {
        Board b = new Board();
        b.reset();
        for (int i = 0; i < cellCode.length; i += 2) b.setCell(cellCode[i], cellCode[i + 1]);
        b.finishSetup();
        return b;
    }

    private static int mv(int from, int to) { return from + (to << 8); }

    private static int perft(Board b, int depth) {
        int[] ms = new int[128];
        int n = b.generateMoves(ms), count = 0;
        for (int i = 0; i < n; i++) {
            if (!b.makeMove(ms[i])) continue;
            count += depth == 1 ? 1 : perft(b, depth - 1);
            b.undoMakeMove();
        }
        return count;
    }

    @Test
    public void perftFromStartPosition() {
        Board b = start();
        int key = b.zobristKey, lock = b.zobristLock;
        assertEquals(44, perft(b, 1));
        assertEquals(1920, perft(b, 2));
        assertEquals(79666, perft(b, 3));
        assertEquals(key, b.zobristKey);
        assertEquals(lock, b.zobristLock);
        assertEquals(1, b.moveIndex);
    }

    @Test
    public void kingSafety() {
        // Red king 199 and a red knight 167 on file 7 under a black rook 103; black king 56 on file 8.
        Board b = position(199, 9, 56, 17, 167, 12, 103, 21);
        assertFalse("pinned knight", b.makeMove(mv(167, 134)));
        assertFalse("king faces king", b.makeMove(mv(199, 200)));
        assertTrue(b.makeMove(mv(199, 198)));
        assertEquals(1, b.side);
        // A red rook alone between the two kings on file 7 may not leave the file.
        Board f = position(199, 9, 55, 17, 135, 13);
        assertFalse(f.makeMove(mv(135, 134)));
        assertTrue(f.makeMove(mv(135, 119)));
        assertEquals(1, position(199, 9, 56, 17).moveIndex);
    }

    @Test
    public void cannonCapturesOverExactlyOneScreen() {
        Board b = position(199, 9, 54, 17, 195, 14, 51, 21);
        int capture = mv(195, 51);
        assertFalse(b.isLegalMove(capture));
        b.setCell(131, 15);
        assertTrue(b.isLegalMove(capture));
        b.setCell(99, 23);
        assertFalse(b.isLegalMove(capture));
        assertTrue(b.isLegalMove(mv(195, 147)));
    }

    @Test
    public void mateEndsTheGame() {
        Board b = position(198, 9, 55, 17, 67, 13, 148, 13);
        assertFalse(b.isGameOver());
        assertTrue(b.makeMove(mv(148, 52)));
        assertTrue(b.inCheck());
        assertTrue(b.isGameOver());
        assertEquals(2, b.moveIndex);
    }

    @Test
    public void perpetualCheckLosesForTheChecker() {
        Board b = position(200, 9, 55, 17, 163, 13);
        int[] line = { mv(163, 51), mv(55, 71), mv(51, 67), mv(71, 55), mv(67, 51) };
        for (int m : line) assertTrue(b.makeMove(m));
        // black to move, red has checked every move: good for black
        assertTrue(b.repetitionValue(b.checkRepetition(1)) > 900);
        assertTrue(b.makeMove(mv(55, 71)));
        // red, the checker, to move in the repeated position
        assertTrue(b.repetitionValue(b.checkRepetition(1)) < -900);
    }

    @Test
    public void searcherPlaysMateInOne() {
        Board b = position(198, 9, 55, 17, 67, 13, 148, 13);
        Searcher s = new Searcher();
        s.board = b;
        s.think(1);
        assertEquals(mv(148, 52), s.bestMove);
    }

    @Test
    public void transpositionTableKeepsEachPositionAndItsMateScore() {
        Board b = start();
        Searcher s = new Searcher();
        s.board = b;
        int[] ref = new int[1];
        assertTrue(b.makeMove(mv(147, 131)));
        int afterOne = b.zobristKey;
        s.storeTableEntry(3, 995, 4, mv(99, 115));
        assertTrue(b.makeMove(mv(99, 115)));
        assertNotEquals(afterOne & 0xFFF, b.zobristKey & 0xFFF);
        s.storeTableEntry(3, 30, 4, 0);
        b.undoMakeMove();
        // a second position's entry leaves the first one's slot alone
        assertEquals(995, s.readTableEntry(-1000, 1000, 4, ref));
        assertEquals(mv(99, 115), ref[0]);
        // probing a mate score again gives the same value
        assertEquals(995, s.readTableEntry(-1000, 1000, 4, ref));
    }
}
