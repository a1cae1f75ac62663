import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.ByteArrayInputStream;
import javax.microedition.rms.RecordStore;
import org.junit.Test;

/** One-step mode: menu entry 0, rules text, a mate wins a round, a wrong move or time-up ends the run. */
public class OneStepTest {
	static GameScreen s;

	@Test
	public void mateWinsRoundWrongMoveAndTimeUpEndTheRun() throws Exception {
		s = Game.toMenu();
		s.optionB = 1; // left over from a game played as black: the computer-first pass must not run
		Game.key(Game.DOWN); // menu ring 6 -> 0
		Game.key(Game.FIRE);
		Game.waitState(10, 10000);
		assertTrue("rules text waits for a key", s.ready && s.freeMode);
		enterBoard();
		assertEquals("player (red) to move", 0, s.menuScreen.board.side);
		assertEquals(0, s.timer.mode);

		GameController round = s.timer;
		play(move(true));
		s.frameRate = 8;
		boolean check = false;
		for (long end = System.currentTimeMillis() + 15000; s.timer == round; Game.sleep(10)) {
			check |= GameScreen.nextState == 7;
			assertTrue("new board after a mate", System.currentTimeMillis() < end);
		}
		assertTrue("check animation", check);
		assertEquals(1, s.winCount);
		assertTrue("+20 s: " + s.frameRate, s.frameRate > 20 && s.frameRate < 30);

		Game.waitState(6, 1000);
		opening();
		play(move(false));
		for (long end = System.currentTimeMillis() + 10000; !(s.timer.overCount && s.timer.mode == -2); Game.sleep(20))
			assertTrue("wrong move ends the round", System.currentTimeMillis() < end);
		assertFalse("not time-up", s.timer.forbidden);
		Game.key(Game.FIRE); // checkDefeat
		Game.waitState(9, 2000);
		assertEquals(1, GameScreen.bestScore);
		byte[] rec = RecordStore.openRecordStore("data", false).getRecord(1);
		assertEquals("best count saved", 1, new DataInputStream(new ByteArrayInputStream(rec)).readInt());

		Game.key(Game.FIRE);
		Game.waitState(3, 3000);
		GameScreen.bestScore = 10; // an earlier best run of 10 boards: title levelOf(10) = 1
		Game.key(Game.FIRE); // menu cursor still on entry 0
		Game.waitState(10, 10000);
		enterBoard();
		assertEquals("new run", 0, s.winCount);
		s.frameRate = 1;
		for (long end = System.currentTimeMillis() + 5000; !s.timer.forbidden; Game.sleep(20))
			assertTrue("time-up", System.currentTimeMillis() < end);
		assertEquals(-2, s.timer.mode);
		Game.key(Game.FIRE);
		Game.waitState(9, 2000);
		assertEquals("best kept", 10, GameScreen.bestScore);
		assertEquals("title of the best count", 1, GameScreen.oneStepTitle);
	}

	private static void enterBoard() {
		Game.key(Game.FIRE);
		Game.waitState(6, 2000);
		opening();
	}

	private static void opening() {
		Game.until(() -> s.gameStartSprite.isFinished());
		Game.sleep(300);
	}

	/** A legal red move of the loaded board that mates (or not), found on a copy through Board. */
	private static int move(boolean mate) {
		Board b = new Board();
		b.reset();
		for (int i = 0; i < 256; i++)
			if (s.menuScreen.board.cells[i] > 0)
				b.setCell(i, s.menuScreen.board.cells[i]);
		b.finishSetup();
		int[] ms = new int[128];
		for (int i = b.generateMoves(ms) - 1; i >= 0; i--) {
			if (!b.makeMove(ms[i]))
				continue;
			boolean m = b.inCheck() && b.isGameOver();
			b.undoMakeMove();
			if (m == mate)
				return ms[i];
		}
		throw new AssertionError("no such move");
	}

	private static void play(int mv) {
		Game.cursorTo(Board.startOf(mv));
		Game.key(Game.FIRE);
		Game.cursorTo(Board.endOf(mv));
		Game.key(Game.FIRE);
	}
}
