import java.util.function.BooleanSupplier;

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

	/** Waits until c holds; fails after 15 s. */
	public static void until(BooleanSupplier c) {
		long end = System.currentTimeMillis() + 15000;
		while (!c.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("busy in state " + GameScreen.nextState);
			sleep(20);
		}
	}

	/**
	 * Waits until the board takes keys: the opening played, no move under way, the skill panel
	 * still or held open. isFinished consumes the open, looping panel's flag, so that case reads
	 * its frame instead.
	 */
	public static void idle() {
		until(() -> screen.gameStartSprite.isFinished() && screen.timer.mode < 2 && screen.timer.lastPos == 0
				&& (screen.timer.pendingUndo ? screen.rightKeySprite.getFrame() >= 18 : screen.rightKeySprite.isFinished()));
	}

	/** Moves the board cursor onto cell sq with the arrow keys, pressing again where a key was ignored. */
	public static void cursorTo(int sq) {
		for (int i = 0; i < 40; i++) {
			int dx = Board.column(sq) - 3 - screen.timer.offsetX, dy = Board.row(sq) - 3 - screen.timer.offsetY;
			if (dx == 0 && dy == 0)
				return;
			key(dx < 0 ? LEFT : dx > 0 ? RIGHT : dy < 0 ? UP : DOWN);
		}
		throw new AssertionError("cursor");
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
