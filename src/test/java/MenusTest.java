/*
 * Runs in name order on the one MIDlet that the static field's toMenu starts. Each test returns to
 * the main menu (state 3) for the next, and z_ runs last because it exits. Rec is a Graphics that
 * paintState draws into directly. It keeps the text, the images and, for each sprite cut, its
 * sheet column keyed by position, so a number drawn as digit cuts reads back one column at a time.
 */
import static org.junit.Assert.*;

import java.util.*;
import javax.microedition.lcdui.*;
import org.junit.*;
import org.junit.runners.MethodSorters;

/** Records, help, settings (menu and pause menu), saved progress and exit on the running MIDlet. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenusTest {
	static GameScreen s = Game.toMenu();

	/** What a screen draws: texts, the sheet column cut at each (x, y), images. */
	static class Rec extends Graphics {
		String text = "";
		HashMap<String, Integer> cut = new HashMap<String, Integer>();
		ArrayList<Image> images = new ArrayList<Image>();
		Rec(int state) { s.painter.paintState(this, (byte) state); }
		public void drawString(String t, int x, int y, int a) { text += t; }
		/**
		 * sx / w is the column of the cut in its sheet: sx 40 with w 10 gives 4.
		 */
		public void drawRegion(Image i, int sx, int sy, int w, int h, int t, int x, int y, int a) { cut.put(x + "," + y, sx / w); }
		public void drawImage(Image i, int x, int y, int a) { images.add(i); }
		public void setClip(int x, int y, int w, int h) {}
		public void setColor(int c) {}
		public void setFont(Font f) {}
		/**
		 * Unboxing fails with a NullPointerException when nothing was cut at (x, y).
		 */
		int at(int x, int y) { return cut.get(x + "," + y); }
	}

	static void open(int entry, int state) {
		if (GameScreen.nextState != 3) Game.key(Game.RIGHT_SOFT); // a failed test left its screen
		// Presses UP at most 7 times, until the highlighted entry is the wanted one.
		for (int i = 0; i < 7 && s.menuState != entry; i++) Game.key(Game.UP);
		Game.key(Game.FIRE);
		Game.waitState(state, 5000);
	}

	static void back(int state) {
		Game.key(Game.RIGHT_SOFT);
		Game.waitState(state, 5000);
	}

	/**
	 * Each field gets its own value from v. A section counts as solved when v > 0 and (i + v) % 3
	 * == 0, so v 20 marks every i with i % 3 == 1 and v 0 clears all.
	 */
	static void setAll(int v) {
		GameScreen.bestScore = v; GameScreen.oneStepTitle = v + 1; GameScreen.highScore = v + 2;
		GameScreen.title = v + 3; GameScreen.bestLevel = v / 10; GameScreen.points = v + 5;
		for (int i = 0; i < 60; i++) s.unlocked[i / 12][i % 12] = v > 0 && (i + v) % 3 == 0;
	}

	@Test
	public void a_saveAndLoadKeepEveryField() {
		setAll(10);
		s.saveData();
		setAll(20);
		s.saveData(); // replaces the record
		setAll(0);
		s.loadData();
		assertEquals(20, GameScreen.bestScore); assertEquals(21, GameScreen.oneStepTitle); assertEquals(22, GameScreen.highScore);
		assertEquals(23, GameScreen.title); assertEquals(2, GameScreen.bestLevel); assertEquals(25, GameScreen.points);
		for (int i = 0; i < 60; i++) assertEquals(i % 3 == 1, s.unlocked[i / 12][i % 12]);
		// Later tests need bestLevel back at 0.
		GameScreen.bestLevel = 0;
	}

	@Test
	public void b_recordsShowBestCountPointsTitlesAndSolved() {
		setAll(0);
		GameScreen.bestScore = 42; GameScreen.oneStepTitle = 3; GameScreen.points = 123; GameScreen.title = 4;
		s.unlocked[0][5] = s.unlocked[4][11] = true;
		open(1, 11);
		assertEquals(2, s.markCount);
		Rec r = new Rec(11);
		assertEquals(4, r.at(130, 93)); // points title
		// The three digit cuts read 1, 2 and 3 for 123.
		assertEquals(123, 100 * r.at(100, 120) + 10 * r.at(110, 120) + r.at(120, 120));
		assertEquals(65, 10 * r.at(150, 120) + r.at(160, 120)); // cap sequenceFrom(4)
		assertEquals(3, r.at(125, 163)); // one-step title
		assertEquals(42, 10 * r.at(135, 190) + r.at(145, 190));
		assertEquals(2, 10 * r.at(130, 252) + r.at(140, 252)); // "02/60"
		back(3);
	}

	@Test
	public void c_helpTurnsSixPagesStoppingAtBothEnds() {
		open(3, 14);
		Game.key(Game.LEFT);
		assertEquals(0, s.helpIndex);
		assertTrue(new Rec(14).text.contains("\u3008\uff11\uff0f\uff16\u3009"));
		// Seven presses from page 0 stop at the last page, 5.
		Game.keys(Game.RIGHT, 7);
		assertEquals(5, s.helpIndex);
		String about = new Rec(14).text;
		assertTrue(about.contains(GameTexts.textTableE[1]) && about.contains("\u3008\uff16\uff0f\uff16\u3009"));
		Game.key(Game.LEFT);
		assertEquals(4, s.helpIndex);
		back(3);
	}

	/** Waits up to 2 s (MIDI loads slowly) for the music to be on or off. */
	static boolean playing(boolean want) {
		for (int i = 0;; i++) {
			javax.microedition.media.Player p = s.soundPlayer.player;
			// 400 is Player.STARTED; the loop gives up after about 100 polls of 20 ms and returns
			// the last state.
			boolean on = p != null && p.getState() == 400;
			if (on == want || i > 100) return on;
			Game.sleep(20);
		}
	}

	@Test
	public void d_settingsTurnMusicOnAndOff() {
		open(2, 13);
		assertFalse(s.paused);
		Game.key(Game.RIGHT);
		assertTrue(s.paused);
		assertTrue("cover music started", playing(true));
		Game.key(Game.LEFT);
		assertFalse(s.paused);
		assertFalse(playing(false));
		assertNull(s.soundPlayer.player);
		back(3);
	}

	static int markers() {
		int n = 0;
		// Counts the images drawn for the game screen that are move-marker images.
		for (Image i : new Rec(6).images) if (Arrays.asList(s.imageHolder.moveImages).contains(i)) n++;
		return n;
	}

	@Test
	public void e_markersSetFromThePauseMenuShowOnTheBoard() {
		open(6, 5);
		Game.key(Game.FIRE);
		Game.waitState(6, 10000);
		// FIRE is repeated until stepCount shows a piece selected.
		for (int i = 0; i < 50 && s.timer.stepCount != 1; i++) Game.key(Game.FIRE); // cannon under the cursor
		assertEquals(1, s.timer.stepCount);
		assertEquals(0, markers());
		Game.key(Game.LEFT_SOFT);
		Game.waitState(8, 2000);
		// Two RIGHT presses and FIRE in the pause menu open the settings (state 13); DOWN then
		// RIGHT turns musicOn on.
		Game.keys(Game.RIGHT, 2);
		Game.key(Game.FIRE);
		Game.waitState(13, 2000);
		Game.key(Game.DOWN);
		Game.key(Game.RIGHT);
		assertTrue(s.musicOn);
		back(6);
		assertTrue(markers() > 0); // painting the board also needs its UI images back
		Game.key(Game.LEFT_SOFT);
		Game.key(Game.RIGHT); // entry 3: main menu
		Game.key(Game.FIRE);
		Game.waitState(3, 2000);
	}

	@Test
	public void z_exitEndsTheMidlet() {
		open(4, 3);
		assertNull(Chess.instance); // Chess.exit ran
	}
}
