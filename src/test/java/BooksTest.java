/*
 * Drives the running game through menu entry 5 into book 0, section 6, pressing keys. The two
 * tests share the static screen g and run in name order, so b_ begins where a_ ends, back at the
 * book list. play moves the cursor and presses FIRE until the game reacts. turn waits for red's
 * turn with no move under way. solve feeds the section's own line through play, and until repeats
 * one key up to 50 times.
 */
import static org.junit.Assert.*;

import java.util.function.BooleanSupplier;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Endgame books: menu entry 5, book 0 section 6 (a mate in 2), played by keys on the real classes. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BooksTest {
	static GameScreen g;

	@Test
	public void a_followingTheLineWinsScoresAndMarksTheSection() {
		g = Game.toMenu();
		Game.key(Game.UP);
		assertEquals(5, g.menuState);
		Game.key(Game.FIRE);
		Game.waitState(4, 5000);
		assertTrue(g.computerMode && g.ready && g.phase == 0);
		Game.key(Game.FIRE);
		assertEquals(1, g.phase);
		Game.key(Game.FIRE);
		assertEquals(2, g.phase);
		Game.key(Game.DOWN);
		assertEquals(6, g.section);
		Game.key(Game.FIRE);
		Game.waitState(6, 10000);
		// The first solve of a section adds 5 points and sets lastMode to 5; b_ checks that a
		// second solve adds nothing.
		int points = GameScreen.points;
		solve();
		assertTrue(g.unlocked[0][6]);
		assertEquals(5, g.timer.lastMode);
		assertEquals(points + 5, GameScreen.points);
		// Clearing the flag in memory and loading it back shows that solving saved it.
		g.unlocked[0][6] = false;
		g.loadData();
		assertTrue("saved", g.unlocked[0][6]);
		until(() -> GameScreen.nextState == 4, Game.FIRE);
		assertEquals("back to the books", 1, g.phase);
	}

	@Test
	public void b_offTheLineTheEngineRepliesAndTheRestartOfferReloads() {
		// Section 6 is still chosen from a_, so FIRE opens it again.
		Game.key(Game.FIRE);
		assertEquals(6, g.section);
		Game.key(Game.FIRE);
		Game.waitState(6, 10000);
		byte[] start = g.menuScreen.board.cells.clone();
		play(rc(8, 5), rc(9, 5)); // the king steps back: off the line
		assertFalse(g.timer.onCorrectPath);
		turn();
		assertTrue("engine searched", g.menuScreen.nodeCount > 0);
		// Replaying the player's move and the engine's reply, timer.startPos, on a fresh Board
		// built from the saved cells shows that the reply is legal and was applied as played.
		Board b = new Board();
		b.reset();
		for (int i = 0; i < 256; i++)
			if (start[i] > 0)
				b.setCell(i, start[i]);
		b.finishSetup();
		assertTrue(b.makeMove(GameController.encodeMove(rc(8, 5), rc(9, 5))));
		assertTrue("engine reply legal", b.isLegalMove(g.timer.startPos) && b.makeMove(g.timer.startPos));
		assertArrayEquals(b.cells, g.menuScreen.board.cells);

		until(() -> g.timer.pendingUndo, Game.RIGHT_SOFT);
		// 51 is the key code of '3'.
		until(() -> GameScreen.nextState == 85, 51); // key 3: hint, through the purchase dialog
		Game.key(Game.LEFT_SOFT);
		Game.waitState(87, 5000);
		Game.key(Game.LEFT_SOFT);
		Game.waitState(6, 2000);
		assertTrue(g.timer.dialogOpen);
		assertEquals("\u5f00\u5c40\u5df2\u504f\u79fb\u8def\u7ebf\uff0c\u662f\u5426\u91cd\u65b0\u5f00\u5c40\uff1f", GameTexts.textSingle);
		GameController old = g.timer;
		// Accepting the offer builds a new GameController, so the loop waits for g.timer to
		// change.
		until(() -> g.timer != old, Game.LEFT_SOFT);
		assertArrayEquals("section restarted", start, g.menuScreen.board.cells);
		assertEquals(1, g.menuScreen.board.moveIndex);
		assertNull(GameTexts.textSingle);

		int points = GameScreen.points;
		solve(); // solved again: no points the second time
		assertEquals(0, g.timer.lastMode);
		assertEquals(points, GameScreen.points);
	}

	/** Plays the section's solution line; each scripted reply must come back; ends in state 9. */
	private static void solve() {
		// cellCodes holds groups of four cells: the player's from and to, then the scripted
		// reply's from and to; the last group may lack a reply. With 6 codes, k 0 plays codes 0-1
		// and expects the reply 2-3, while k 4 plays 4-5 only; nodeCount 0 shows that the reply
		// needed no search.
		int[] line = g.timer.cellCodes;
		for (int k = 0; k < line.length; k += 4) {
			play(line[k], line[k + 1]);
			assertTrue(g.timer.onCorrectPath);
			if (k + 3 < line.length) {
				turn();
				assertEquals("scripted reply", GameController.encodeMove(line[k + 2], line[k + 3]), g.timer.startPos);
				assertEquals("no search", 0, g.menuScreen.nodeCount);
			}
		}
		Game.until(() -> g.timer.checkFlag);
		assertTrue(g.timer.blackLost);
		Game.key(Game.FIRE);
		Game.waitState(9, 2000);
	}

	private static int rc(int r, int c) {
		// Maps row r and column c to a cell: rc(8, 5) is 11 * 16 + 7 = 183.
		return (r + 3) * 16 + c + 2;
	}

	private static void play(int from, int to) {
		turn();
		int n = g.menuScreen.board.moveIndex;
		Game.cursorTo(from);
		until(() -> g.timer.stepCount == 1 && g.timer.moveCount == from, Game.FIRE);
		Game.cursorTo(to);
		until(() -> g.menuScreen.board.moveIndex > n, Game.FIRE);
	}

	private static void turn() {
		Game.until(() -> GameScreen.nextState == 6 && g.timer.mode < 2 && g.timer.lastPos == 0
				&& g.menuScreen.board.side == 0);
	}

	private static void until(BooleanSupplier c, int key) {
		for (int i = 0; i < 50 && !c.getAsBoolean(); i++)
			Game.key(key);
		assertTrue(c.getAsBoolean());
	}
}
