import org.microemu.app.Headless;

/**
 * Test helper: starts the real Chess MIDlet once per JVM on MicroEmulator's headless device (which
 * paints about 20 frames a second, as on a phone) and drives it through GameScreen.keyPressed.
 */
public class Game {
	public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	static GameScreen screen;

	/** The running game, at the sound prompt (state 1) on first call. */
	public static synchronized GameScreen start() {
		if (screen == null) {
			Headless.main(new String[] { "--resizableDevice", "240", "320", "--appclassloader", "system", "Chess" });
			long end = System.currentTimeMillis() + 20000;
			while ((Chess.instance == null || Chess.instance.canvas == null || GameScreen.nextState != 1)
					&& System.currentTimeMillis() < end)
				sleep(50);
			screen = Chess.instance.canvas;
		}
		return screen;
	}

	/** Starts the game and takes it through the sound prompt (sound off) and the cover to the main menu. */
	public static GameScreen toMenu() {
		start();
		key(RIGHT_SOFT);
		waitState(2, 10000);
		key(FIRE);
		waitState(3, 5000);
		return screen;
	}

	/** Presses and releases a key, then lets a few frames run so the game handles it. */
	public static void key(int code) {
		screen.keyPressed(code);
		screen.keyReleased(code);
		sleep(200);
	}

	public static void keys(int code, int times) {
		for (int i = 0; i < times; i++)
			key(code);
	}

	/** Waits until the current state is s; fails after ms milliseconds. */
	public static void waitState(int s, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (GameScreen.nextState != s) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("state " + GameScreen.nextState + ", expected " + s);
			sleep(20);
		}
		sleep(100);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
