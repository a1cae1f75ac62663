/*
 * Drives a game against the computer by key presses and state waits, with one GameScreen in s
 * shared by three tests that JUnit runs in name order. Test a starts as red, plays a cannon move,
 * checks the computer's reply on a fresh Board built from RuleTables, then walks the pause menu.
 * Test b starts as black, loads a fixed mate-in-one board and checks the points and title, both in
 * memory and reloaded. Test c builds a GameController directly to check handicap setups and when
 * undo is refused.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** A game against the computer, pause menu, computer first, mate to state 9. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class NewGameTest {
	/**
	 * Only a_ assigns this, so b_ and c_ depend on running after it.
	 */
	static GameScreen s;

	/** Menu entry 6, options (row 1: side), loading, board. */
	private static Board newGame(int side) {
		Game.key(Game.FIRE);
		Game.waitState(5, 5000);
		Game.key(Game.DOWN);
		Game.keys(Game.RIGHT, side);
		Game.key(Game.FIRE);
		Game.waitState(6, 15000);
		return s.menuScreen.board;
	}

	private static void pause(int entry, int state) {
		Game.idle();
		Game.key(Game.LEFT_SOFT);
		Game.waitState(8, 2000);
		// The presses count from the menu position held in undoDepth and wrap over four entries,
		// e.g. entry 1 with undoDepth 3 needs (1 - 3 + 4) % 4 = 2 presses.
		Game.keys(Game.RIGHT, (entry - s.timer.undoDepth + 4) % 4);
		Game.key(Game.FIRE);
		Game.waitState(state, 5000);
	}

	@Test
	public void a_moveReplyAndPauseMenu() {
		s = Game.toMenu();
		Board b = newGame(0);
		Game.idle();
		Game.key(Game.FIRE); // the cannon at (7,7)
		assertTrue(s.timer.scratchBoard.length > 0);
		Game.keys(Game.LEFT, 3);
		Game.key(Game.FIRE);
		// moveIndex starts at 1, so 3 means the player's move and the computer's reply are both
		// done.
		Game.until(() -> b.moveIndex == 3 && s.timer.mode == 0 && s.timer.lastPos == 0);
		// The cursor starts on the red cannon at board (7,7), which is index(10,10); three LEFT
		// presses land on (4,7), index(7,10), and 14 is the red cannon code (8 + 6).
		assertEquals(14, b.cells[Board.index(7, 10)]);
		Board r = new Board(); // the reply is legal after the player's move
		r.reset();
		// startA fills cells 128 to 254 and startB fills cells 126 down to 0, mirrored around cell
		// 127.
		for (int j = 0; j < 127; j++) {
			r.setCell(128 + j, RuleTables.startA[j]);
			r.setCell(126 - j, RuleTables.startB[j]);
		}
		r.finishSetup();
		// The move code holds the start cell in the low byte and the end cell shifted by 8, so
		// this replays the player's move before checking the reply.
		assertTrue(r.makeMove(170 + (167 << 8)) && r.isLegalMove(s.timer.startPos));
		pause(0, 6);
		pause(1, 6); // restart: the board is back at move 1
		assertEquals(1, s.menuScreen.board.moveIndex);
		// Entry 2 opens state 13, which RIGHT_SOFT leaves back to the board.
		pause(2, 13);
		Game.key(Game.RIGHT_SOFT);
		Game.waitState(6, 2000);
		// Entry 3 leads to the main menu (state 3) and leaves s.timer null.
		pause(3, 3);
		assertNull(s.timer);
	}

	@Test
	public void b_blackMovesFirstAndAMateEndsInState9Saved() {
		Board b = newGame(1);
		Game.until(() -> b.moveIndex == 3 && s.timer.mode == 0 && s.timer.lastPos == 0); // no key pressed
		Game.idle();
		s.timer.loadFixedBoard(1); // mate in one: rook (1,2)-(1,0)
		GameScreen.points = 8;
		GameScreen.title = 0;
		// The cursor wraps over 9 columns and 10 rows, so these presses always reach column 1 and
		// row 2, e.g. from offsetX 4, (4 + 8) % 9 = 3 LEFT presses give 4 - 3 = 1; two UP presses
		// then move the rook to (1,0).
		Game.keys(Game.LEFT, (s.timer.offsetX + 8) % 9);
		Game.keys(Game.UP, (s.timer.offsetY + 8) % 10);
		Game.key(Game.FIRE);
		Game.keys(Game.UP, 2);
		Game.key(Game.FIRE);
		Game.waitState(7, 5000); // check animation
		Game.waitState(6, 5000);
		Game.until(() -> s.timer.checkFlag);
		assertTrue(s.timer.blackLost);
		Game.key(Game.FIRE);
		Game.waitState(9, 2000);
		// lastMode holds the 5 points won, added to the 8 set above for 13.
		assertEquals("points won, points, title", "5 13 1", s.timer.lastMode + " " + GameScreen.points + " " + GameScreen.title);
		GameScreen.points = GameScreen.title = 0;
		// The statics are zeroed first, so equal values can only come from the record store.
		s.loadData();
		assertEquals("saved points, title", "13 1", GameScreen.points + " " + GameScreen.title);
		Game.key(Game.FIRE);
		Game.waitState(3, 3000);
	}

	private static int count(int code) {
		int n = 0;
		// A piece code matches exactly, while an army code of 8 or 16 matches every cell whose
		// side bits (c & 24) equal it.
		for (byte c : s.menuScreen.board.cells) if (c == code || (c & 24) == code) n++;
		return n;
	}

	/**
	 * Each ply keeps the first generated move that makeMove accepts; if none is accepted, that ply
	 * makes no move.
	 */
	private static void play(Board b, int plies) {
		int[] m = new int[128];
		for (int p = 0; p < plies; p++)
			for (int i = 0, n = b.generateMoves(m); i < n; i++) if (b.makeMove(m[i])) break;
	}

	/** handleUndo: undo two plies or refuse ("无法悔棋"). */
	private static void undo(Board b, int after) {
		GameController u = new GameController(s);
		int before = b.moveIndex;
		u.handleUndo();
		assertEquals(after, b.moveIndex);
		// The refusal text 4 must be showing exactly when the undo left moveIndex unchanged.
		assertEquals(before == after, u.awaitingDialog && GameTexts.textSingle == GameTexts.textTableC[4]);
	}

	@Test
	public void c_handicapsAndUndoThresholds() {
		GameController g = s.timer = new GameController(s); // as runNewGame creates it
		// optionB, D, E, F, G -> cannons, knights, rooks, pawns, advisors, bishops left on that side
		int[][] cases = { { 0, 0, 2, 2, 2, 0, 0, 0, 5, 2, 2 }, { 0, 0, 1, 1, 1, 1, 1, 1, 5, 2, 2 },
				{ 1, 0, 2, 2, 2, 0, 0, 0, 5, 2, 2 }, { 0, 2, 0, 0, 0, 2, 2, 2, 0, 0, 0 }, { 1, 2, 0, 0, 0, 2, 2, 2, 0, 0, 0 } };
		for (int[] c : cases) {
			g.startGame(c[0], c[1], c[2], c[3], c[4]);
			// own is 8 for red (side 0) and 16 for black (side 1); each piece code adds 2 to 7 to
			// it.
			int own = 8 << c[0];
			// For example, the first case starts red with no cannons, knights or rooks, but with 5
			// pawns, 2 advisors and 2 bishops.
			int[] n = { count(own + 6), count(own + 4), count(own + 5), count(own + 7), count(own + 2), count(own + 3) };
			assertArrayEquals(java.util.Arrays.copyOfRange(c, 5, 11), n);
			assertEquals("other side intact", 16, count(24 - own));
		}
		s.optionB = 0;
		g.startGame(0, 0, 0, 0, 0);
		Board b = s.menuScreen.board;
		undo(b, 1);
		play(b, 2);
		// After two plies moveIndex is 3, and the undo takes it back to 1.
		undo(b, 1);
		s.optionB = 1;
		g.startGame(1, 0, 0, 0, 0);
		b = s.menuScreen.board;
		g.retract(); // the computer moves first
		play(b, 1);
		// As black, the computer's opening ply stays, so an undo at 3 is refused; after two more
		// plies the next undo goes back to 3.
		undo(b, 3);
		play(b, 2);
		undo(b, 3);
	}
}
