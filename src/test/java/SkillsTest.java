/*
 * Drives the skill panel on the board with key presses, using one GameScreen shared by four tests
 * that run in name order, each starting from the board the previous one left. The helpers open the
 * panel, move the cursor in board coordinates, and match refusal dialogs by identity against
 * textTableC entries.
 */
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The skill panel (right soft key) on the board: 1 undo, 3 hint, 7 bomb, 9 swap, with their refusals. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SkillsTest {
	/**
	 * Only a_ assigns this, so the later tests depend on it.
	 */
	static GameScreen s;

	/** Opens the skill panel and presses skill key k. */
	private static void skill(int k) {
		Game.idle();
		// pendingUndo tells whether the panel is already open, so the key is pressed only when it
		// is closed.
		if (!s.timer.pendingUndo) Game.key(Game.RIGHT_SOFT);
		Game.idle();
		assertTrue(s.timer.pendingUndo);
		Game.key(k);
	}

	private static void goTo(int x, int y) {
		Game.idle();
		// Board (x,y) is cell index(x + 3, y + 3), e.g. the red cannon at (7,7) is index(10,10).
		Game.cursorTo(Board.index(x + 3, y + 3));
	}

	private static byte at(int x, int y) {
		return s.menuScreen.board.cells[Board.index(x + 3, y + 3)];
	}

	private static void moveCannon() { // red cannon (7,7) to the centre, then the reply
		goTo(7, 7);
		Game.key(Game.FIRE);
		Game.keys(Game.LEFT, 3);
		Game.key(Game.FIRE);
		Game.idle();
		assertEquals(3, s.menuScreen.board.moveIndex);
	}

	private static void refused(int text) {
		// assertSame requires the very table entry to be showing, not just equal text; FIRE then
		// closes it.
		assertSame(GameTexts.textTableC[text], GameTexts.textSingle);
		Game.idle();
		Game.key(Game.FIRE);
		assertNull(GameTexts.textSingle);
	}

	@Test
	public void a_undoTwoPliesAfterTheUndoPurchase() {
		s = Game.toMenu();
		Game.key(Game.FIRE); // entry 6: new game
		Game.waitState(5, 5000);
		Game.key(Game.FIRE);
		Game.waitState(6, 15000);
		byte[] start = s.menuScreen.board.cells.clone();
		skill(GameScreen.KEY_NUM1);
		assertEquals(6, GameScreen.nextState);
		refused(4); // 无法悔棋
		moveCannon();
		skill(GameScreen.KEY_NUM1);
		// After a move, undo first opens the purchase dialog with action 2; two LEFT_SOFT presses
		// pass states 87 and 6, and KEY_NUM1 then undoes two plies back to the starting cells.
		Game.waitState(85, 2000);
		assertEquals(2, GameScreen.dialogAction);
		Game.key(Game.LEFT_SOFT);
		Game.waitState(87, 3000);
		Game.key(Game.LEFT_SOFT);
		Game.waitState(6, 2000);
		assertEquals(3, s.menuScreen.board.moveIndex);
		Game.key(GameScreen.KEY_NUM1);
		assertEquals(1, s.menuScreen.board.moveIndex);
		assertArrayEquals(start, s.menuScreen.board.cells);
		assertFalse(GameScreen.skipConfirm || s.timer.pendingUndo);
	}

	@Test
	public void b_bombOnceOnABlackKnightRookCannonOrPawn() {
		goTo(4, 0);
		skill(GameScreen.KEY_NUM7);
		// Code 17 is the black king (16 + 1), so the bomb is refused and the cell is unchanged.
		refused(1); // the black king cannot be bombed
		assertEquals(17, at(4, 0));
		goTo(0, 0);
		Game.key(GameScreen.KEY_NUM7);
		assertEquals(0, at(0, 0));
		goTo(1, 0);
		skill(GameScreen.KEY_NUM7);
		// The second bomb is refused, and the black knight (16 + 4 = 20) at (1,0) stays.
		refused(0); // once only
		assertEquals(20, at(1, 0));
	}

	@Test
	public void c_swapTurnsTheBoardOnce() {
		moveCannon();
		byte[] before = s.menuScreen.board.cells.clone();
		skill(GameScreen.KEY_NUM9);
		assertFalse("changeChess plays", s.demoSprite.isFinished());
		Board b = s.menuScreen.board;
		for (int i = 0; i < 255; i++)
			assertEquals(before[i] == 0 ? 0 : before[i] ^ 24, b.cells[254 - i]);
		assertEquals(0, b.side); // the player's (red) army at the bottom, to move
		skill(GameScreen.KEY_NUM1);
		refused(4); // no moves to undo on the turned board
		skill(GameScreen.KEY_NUM9);
		// A second swap is refused with text 5 and leaves the board as it was.
		refused(5);
		assertArrayEquals(b.cells, s.menuScreen.board.cells);
	}

	@Test
	public void d_hintOnlyInTheBooksShowsTheNextSolutionMove() {
		skill(GameScreen.KEY_NUM3);
		assertEquals(6, GameScreen.nextState);
		// Outside the books, the hint is refused with text 2.
		refused(2);
		Game.key(Game.RIGHT_SOFT);
		Game.idle();
		Game.key(Game.LEFT_SOFT); // pause menu -> main menu -> books
		Game.waitState(8, 2000);
		Game.keys(Game.RIGHT, (3 - s.timer.undoDepth + 4) % 4);
		Game.key(Game.FIRE);
		Game.waitState(3, 5000);
		Game.keys(Game.UP, s.menuState - 5);
		Game.key(Game.FIRE);
		Game.waitState(4, 5000);
		Game.keys(Game.FIRE, 3);
		Game.waitState(6, 10000); // book 0, section 0
		skill(GameScreen.KEY_NUM3);
		Game.waitState(85, 2000);
		assertEquals(3, GameScreen.dialogAction);
		Game.key(Game.LEFT_SOFT);
		Game.waitState(87, 3000);
		assertFalse(s.timer.hintShown);
		Game.key(Game.LEFT_SOFT);
		Game.waitState(6, 2000);
		assertTrue(s.timer.hintShown);
		// cellCodes holds the hinted start and end cells, checked as a legal move from a red
		// piece.
		int[] c = s.timer.cellCodes;
		assertTrue("a red piece", (s.menuScreen.board.cells[c[0]] & 8) != 0);
		assertTrue(s.menuScreen.board.isLegalMove(GameController.encodeMove(c[0], c[1])));
		skill(GameScreen.KEY_NUM7);
		refused(2);
		Game.key(GameScreen.KEY_NUM9);
		refused(2);
	}
}
