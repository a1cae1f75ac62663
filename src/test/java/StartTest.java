/*
 * Starts the game and walks from the sound prompt through loading and the cover to the main menu,
 * checking which images are loaded or released at each step.
 */
import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest {
	@Test
	public void soundPromptLoadingAndCoverLeadToTheMainMenu() {
		GameScreen s = Game.start();
		assertNotNull(s.imageHolder.logo);
		Game.key(Game.LEFT_SOFT);
		// LEFT_SOFT chooses sound on, which the screen records in paused.
		assertTrue("sound on", s.paused);
		assertEquals(12, GameScreen.nextState);
		Game.waitState(2, 10000);
		assertNotNull(s.imageHolder.coverImage);
		Game.key(Game.FIRE);
		Game.waitState(3, 5000);
		assertNull("cover released", s.imageHolder.coverImage);
		assertNotNull(s.imageHolder.auxImage);
		assertEquals(7, s.imageHolder.menuNormalImages.length);
		assertNotNull(s.imageHolder.menuHoverImages[6]);
		assertNotNull(s.fishSprite);
	}
}
