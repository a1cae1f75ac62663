import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The two-minute trial, the purchase dialogs (85..88) and the cover diversion. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TrialTest {
	static GameScreen s;

	@Test
	public void a_coverOpensTheDialogForAnExpiredTrial() {
		s = Game.start();
		Game.key(Game.RIGHT_SOFT);
		Game.waitState(2, 10000);
		GameScreen.bestLevel = 1; // as loaded after an expired trial
		Game.key(Game.FIRE);
		Game.waitState(85, 2000);
		assertEquals(1, GameScreen.dialogAction);
		assertEquals(2, GameScreen.currentState);
		// leaving it takes three sends or exit: go on from a fresh trial instead
		GameScreen.bestLevel = 0;
		GameScreen.nextState = 2;
		Game.key(Game.FIRE);
		Game.waitState(3, 5000);
	}

	@Test
	public void b_undoDialogCancelReturnsToTheBoard() {
		Game.key(Game.FIRE); // menu entry 6: new game
		Game.waitState(5, 5000);
		Game.key(Game.FIRE);
		Game.waitState(6, 15000);
		Game.idle();
		Game.key(Game.FIRE); // cannon on the cursor (7,7) to the centre
		Game.keys(Game.LEFT, 3);
		Game.key(Game.FIRE);
		Game.idle();
		assertEquals(3, s.menuScreen.board.moveIndex);
		Game.key(Game.RIGHT_SOFT); // skill panel (it holds frame 18 once open), then 1: undo
		for (int i = 0; i < 100 && s.rightKeySprite.getFrame() < 18; i++)
			Game.sleep(50);
		Game.key(GameScreen.KEY_NUM1);
		Game.waitState(85, 2000);
		assertEquals(2, GameScreen.dialogAction);
		Game.key(Game.RIGHT_SOFT);
		Game.waitState(6, 2000);
		assertEquals(3, s.menuScreen.board.moveIndex);
		assertEquals(0, GameScreen.bestLevel);
	}

	@Test
	public void c_twoMinutesOpenTheDialogAndThreeSendsUnlock() {
		GameScreen.trialStartTime -= 120000L;
		Game.waitState(85, 2000);
		assertEquals(1, GameScreen.dialogAction);
		assertEquals(6, GameScreen.currentState);
		assertEquals(1, saved());
		for (int i = 1; i <= 3; i++) {
			Game.key(Game.LEFT_SOFT);
			assertEquals(86, GameScreen.nextState);
			Game.waitState(87, 3000);
			Game.key(Game.LEFT_SOFT);
			assertEquals(i, GameScreen.highScore);
			assertEquals(i < 3 ? 85 : 6, GameScreen.nextState);
		}
		assertEquals(2, saved());
		GameScreen.trialStartTime -= 120000L; // bought: the check no longer fires
		Game.sleep(500);
		assertEquals(6, GameScreen.nextState);
	}

	/** bestLevel as stored in the record store. */
	private static int saved() {
		int now = GameScreen.bestLevel;
		GameScreen.bestLevel = -1;
		s.loadData();
		int stored = GameScreen.bestLevel;
		GameScreen.bestLevel = now;
		return stored;
	}
}
