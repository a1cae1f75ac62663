/*
 * Runs per-tick game logic against a shared GameScreen. The loading routines spread resource
 * loading over many calls: each call adds 5 to step, and work happens only when step hits a
 * matching multiple. onTick picks work by mode: sprite updates, the timed one-step rules, result
 * handling and billing checks. All state lives in the GameScreen instance and its static fields,
 * and progress is signalled by writing GameScreen.nextState. Loading advances only while onTick
 * runs in mode 12, which also updates the loading sprite on every tick between steps.
 */
import java.util.Random;

import javax.microedition.lcdui.Image;

public class SceneController
{
	GameScreen game;
	/**
	 * Progress counter shared by all four loading routines. Each adds 5 per call and resets to 0
	 * on reaching 100, so one full load takes 20 calls. Because they share it, switching routines
	 * mid-load would start the new one partway through.
	 */
	int step;

	public SceneController(GameScreen game)
	{
		this.game = game;
	}

	/**
	 * Each case loads one resource, so the image reads are split across ticks. Steps 45 to 90 are
	 * idle calls that only delay the music at 95 and the request for state 2 at 100.
	 */
	public void runIntro()
	{
		step += 5;
		switch (step)
		{
		case 10:

			game.loader.loadTransparentImage();
			break;
		case 15:
			game.imageHolder.coverImage = GameUtil.loadImage("/images/cover.png");
			break;
		case 20:
			game.imageHolder.tipsImage = GameUtil.loadImage("/images/anyKey.png");
			break;
		case 25:
			game.imageHolder.auxFramesA = new Image[1];
			game.fogSprite = new AnimatedSprite(game);
			game.imageHolder.auxFramesA[0] = GameUtil.loadImage("/aniMationImage/fog.png");
			game.fogSprite.init(1, game.imageHolder.auxFramesA, "/data/fog.ani", 0, 0, true, 0, 0);
			break;
		case 30:
			game.imageHolder.fontImages = new Image[1];
			game.fontSprite = new AnimatedSprite(game);
			game.imageHolder.fontImages[0] = GameUtil.loadImage("/aniMationImage/font.png");
			game.fontSprite.init(1, game.imageHolder.fontImages, "/data/font.ani", 0, 0, true, 0, 0);
			break;
		case 35:
			// jsfy
			game.imageHolder.jsfyImages = new Image[1];
			game.jsfySprite = new AnimatedSprite(game);
			game.imageHolder.jsfyImages[0] = GameUtil.loadImage("/aniMationImage/jsfy.png");
			game.jsfySprite.init(1, game.imageHolder.jsfyImages, "/data/jsfy.ani", 0, -1, false, 0, 0);
			break;
		case 40:
			// Cover
			game.imageHolder.coverFontImages = new Image[4];

			game.coverFontSprite = new AnimatedSprite(game);
			for (int i = 0; i < game.imageHolder.coverFontImages.length; i++)
			{
				game.imageHolder.coverFontImages[i] = GameUtil
						.loadImage("/aniMationImage/coverFont_" + i + ".png");
			}
			game.coverFontSprite.init(4, game.imageHolder.coverFontImages, "/data/coverFont.ani", 0, 10, true, 0, 0);
			break;
		case 95:
			game.playMusic(game.paused, (byte) 0);
			break;

		case 100:
			step = 0;
			GameScreen.nextState = 2;
			break;

		}
	}

	/**
	 * Sets up the timed mode: freeMode on, computer play off, and frameRate set to 30. onTick and
	 * updateTimer use frameRate as the seconds left on the clock.
	 */
	public void runOneStep()
	{
		step += 5;
		switch (step)
		{
		case 5:
			game.playMusic(game.paused, (byte) 1);
			break;
		case 10:
			game.computerMode = false;
			game.freeMode = true;
			game.ready = true;

			game.winCount = 0;
			game.frameRate = 30;
			break;
		case 15:
			game.loader.hideMenus();
			break;
		case 20:
			game.loader.clearBoard(false);
			break;
		case 25:
			game.loader.loadJiangAnimation();
			break;
		case 30:
			game.loader.stopAll();
			break;
		case 35:
			game.loader.loadGameUiImages();
			break;
		case 40:
			game.loader.loadRightKeyAnimation();
			break;
		case 45:
			game.loader.loadBoardAndPieces(0, 0);
			break;
		case 50:
			game.loader.loadOneStepTips();
			break;
		case 55:
			// The controller is created one call before the next step calls into it; reordering
			// these steps would use a missing controller.
			game.timer = new GameController(game);
			break;
		case 60:
			// Picks a board number from 1 to 100. nextInt() % 100 lies in -99..99 and its absolute
			// value in 0..99, then 1 is added; for example -257 gives -57, then 57, then 58.
			game.timer.loadFixedBoard(Math.abs(new Random().nextInt() % 100) + 1);
			break;
		case 100:
			// Restarts the trial clock that onTick checks against a 120000 ms (two-minute) limit
			// in modes 6 and 9.
			GameScreen.trialStartTime = System.currentTimeMillis();
			step = 0;
			GameScreen.nextState = 10;
			break;

		}
	}

	/**
	 * Follows the same staged pattern as runOneStep, but loads the board with the chosen options
	 * and starts a game through the controller before requesting state 6.
	 */
	public void runNewGame()
	{
		step += 5;
		switch (step)
		{
		case 5:
			game.playMusic(game.paused, (byte) 1);
			break;
		case 10:
			game.loader.releaseChessBoardUi(1);
			break;
		case 15:
			game.loader.clearBoard(true);
			break;
		case 20:
			game.loader.loadJiangAnimation();
			break;
		case 25:
			game.loader.stopAll();
			break;
		case 30:
			game.loader.loadGameUiImages();
			break;
		case 35:
			game.loader.loadRightKeyAnimation();
			break;
		case 40:
			game.loader.loadBoardAndPieces(game.optionC, game.optionB);
			break;
		case 45:
			game.timer = new GameController(game);
			break;
		case 50:
			game.timer.startGame(game.optionB, //
					game.optionD, game.optionE, game.optionF, game.optionG);
			break;
		case 55:
			game.loader.loadFogAnimation();
			break;

		case 100:
			GameScreen.trialStartTime = System.currentTimeMillis();
			step = 0;
			GameScreen.nextState = 6;
			break;

		}
	}

	/**
	 * Staged load of a position chosen by chapter and section. The book screen's images and
	 * animations are released first, then the board is built as in the other routines.
	 */
	public void runEndgame()
	{
		step += 5;
		switch (step)
		{
		case 5:
			game.playMusic(game.paused, (byte) 1);
			break;
		case 10:
			game.loader.releaseBookUi(2);
			break;
		case 15:
			game.loader.releaseBookAnimations();
			break;
		case 20:
			game.loader.clearBoard(true);
			break;
		case 25:
			game.loader.loadJiangAnimation();
			break;
		case 30:
			game.loader.stopAll();
			break;
		case 35:
			game.loader.loadGameUiImages();
			break;
		case 40:
			game.loader.loadRightKeyAnimation();
			break;
		case 45:
			game.loader.loadBoardAndPieces(0, 0);
			break;
		case 50:
			game.timer = new GameController(game);
			break;
		case 55:
			game.timer.loadPosition(game.chapter, game.section);
			break;

		case 100:
			GameScreen.trialStartTime = System.currentTimeMillis();
			step = 0;
			GameScreen.nextState = 6;
			break;

		}
	}

	/**
	 * Advances whatever the mode selects, passing elpased to each sprite update.
	 */
	public void onTick(long elpased, byte mode)
	{
		switch (mode)
		{
		case 1:
			game.frameCount++;
			break;
		case 2:
			game.fontSprite.update(elpased);
			game.fogSprite.update(elpased);
			game.jsfySprite.update(elpased);
			game.coverFontSprite.update(elpased);
			game.screenWidth++;

			// coverAnimStarted makes the jsfy reset happen once, on the first tick the cover text
			// reaches frame 9.
			if (game.coverFontSprite.getFrame() >= 9 && !game.coverAnimStarted)
			{
				game.coverAnimStarted = true;
				game.jsfySprite.reset(0, 2, true);
			}
			break;
		case 3:
			game.fishSprite.update(elpased);
			break;
		case 4:
			game.selectBookSprite.update(elpased);
			game.openBookSprite.update(elpased);
			switch (game.phase)
			{
			case 1:
				if (game.selectBookSprite.getFrame() >= 11)
				{
					game.hintShown = true;
				}
				break;
			case 2:
				/**
				 * 大结局第一步 当妹子掉下来的时候--》切换
				 */
				if (game.giveUp)
				{
					// After a give-up, once the book animation finishes, play returns to phase 1
					// with starting set.
					if (game.openBookSprite.isFinished())
					{
						game.ready = false;
						game.starting = true;
						game.resultShown = false;
						game.phase = 1;
						game.giveUp = false;
					}
				}
				/**
				 * 大结局第二步 自己掉下来了 并且妹子飞走了
				 */
				if (game.resultShown)
				{
					if (game.openBookSprite.isFinished())
					{
						game.undoing = true;
					}
				}
				break;
			}
			break;
		case 6:
		case 9:
			// After two minutes of play while bestLevel is 0, the trial ends. bestLevel becomes 1
			// and is saved, so this fires only once. The dialog action is set to 1, state 85 is
			// requested, and the rest of the tick is skipped.
			if (System.currentTimeMillis() - GameScreen.trialStartTime >= 120000L
					&& GameScreen.bestLevel == 0)
			{
				System.out.println("试玩结束--信息提示");
				GameScreen.dialogAction = 1;
				GameScreen.bestLevel = 1;
				game.saveData();
				GameScreen.currentState = GameScreen.nextState;
				GameScreen.nextState = 85;

				return;
			}
			// 计时
			if (game.freeMode)
			{

				// The clock runs only after the start animation finishes, and stops once time has
				// run out (mode -2).
				if (game.gameStartSprite.isFinished() && (game.timer.mode != -2))
				{
					updateTimer();
				}

				if (game.frameRate <= 0)
				{
					// forbidden makes the timeout apply once. Setting mode to -2 also stops
					// further updateTimer calls.
					if (!game.timer.forbidden)
					{
						game.timer.forbidden = true;
						game.timer.overCount = true;
						game.timer.reserved = false;
						game.timer.moved = false;
						game.timer.lastPos = 0;
						game.timer.mode = -2; // 表示时间到了

						System.out.println("时间到了" + "---------" + "这里还没加上去" + "----");
						return;
					}
				}
			}

			game.screenWidth++;
			if (game.timer.moved)
			{
				game.timer.waitCount++;
			}

			if (game.gameStartSprite.isFinished())
			{
				// When optionB is 1 outside computer and free modes, canUndo latches, so retract
				// and the scratch-state reset run only once per controller.
				if (game.optionB == 1 && !game.computerMode && !game.freeMode) // 对于玩家开启悔棋的
				{
					if (!game.timer.canUndo)
					{
						game.timer.canUndo = true;
						game.timer.retract();
						game.timer.moved = false;
						game.timer.scratchBoard = null;
						game.timer.stepCount = 0;
					}
				}
			}

			if (game.resultSprite.getFrame() >= 14 && game.timer.tieFlag)
			{
				game.timer.checkFlag = true;
			}

			if (game.resultSprite.getFrame() >= 14 && game.roundOver)
			{

				// Only mode 6 takes this path after a finished round. Twenty seconds are added,
				// capped at 30 (17 becomes 37, then 30). A fresh controller then loads a new
				// random board, and returning skips this tick's sprite updates.
				if (game.frameRate >= 0 && mode == 6)
				{
					game.frameRate += 20;
					if (game.frameRate >= 30)
						game.frameRate = 30;
					game.roundOver = false;
					game.loader.clearBoard(true);
					game.loader.stopAll();
					game.timer = new GameController(game);
					game.timer.loadFixedBoard(Math.abs(new Random().nextInt() % 100) + 1);
					System.out.println("重开一步为盟");
					return;
				}
			}

			// This branch runs unless a side has won or lost while winFlag is still set. The else
			// branch clears winFlag, so each result is handled on one tick only.
			if (!(game.timer.blackWon || game.timer.blackLost) || !game.timer.winFlag)
			{
				// 游戏结束：输了
				if (!game.timer.blackLost && game.timer.reserved && game.freeMode)
				{
					game.timer.overCount = true;
					game.timer.reserved = false;
					System.out.println("失败");
				}

			}
			else
			{
				int winner = 0;
				if (game.timer.blackLost)
				{
					// The winner index given to the result sprite depends on optionB. A black loss
					// shows 0 when optionB is 0 and 1 otherwise; a black win shows the reverse.
					winner = game.optionB == 0 ? 0 : 1;

					System.out.println("玩家胜" + "==" + winner);
				}
				else if (game.timer.blackWon)
				{
					winner = game.optionB == 0 ? 1 : 0;

					System.out.println("电脑胜" + "==" + winner);
				}
				game.resultSprite.reset(winner, 14, true);

				if (game.freeMode)
				{

					game.roundOver = true;

					game.timer.winFlag = false;
					System.out.println("继续游戏" + "------");

					game.winCount++;

					// Reaching 100 wins in timed mode ends the run. The best score is kept and the
					// title is taken from it. Data are saved and state 9 is requested, with 6
					// stored as the state to resume.
					if (game.winCount >= 100)
					{
						game.loader.showResult(1);
						if (game.winCount > game.bestScore)
						{
							game.bestScore = game.winCount;
						}
						GameScreen.oneStepTitle = game.timer.levelOf(game.bestScore);

						GameScreen.resumeState = 6;
						game.saveData();

						GameScreen.currentState = GameScreen.nextState;
						GameScreen.nextState = 9;
					}
				}
				else
				{
					// Outside timed mode the result is held through tieFlag, which sets checkFlag
					// once the result sprite reaches frame 14.
					game.timer.tieFlag = true;
					game.timer.winFlag = false;
				}
			}

			game.gameStartSprite.update(elpased);
			game.resultSprite.update(elpased);
			game.rightKeySprite.update(elpased);

			if (!game.computerMode && !game.freeMode)
			{
				game.demoSprite.update(elpased);
			}
			break;
		case 7:
			game.mainSprite.update(elpased);

			// When the main animation finishes, winFlag is set again so the next result is
			// handled, and state 6 is requested.
			if (game.mainSprite.isFinished())
			{
				game.playMusic(game.paused, (byte) 2);
				game.timer.pendingUndo = false;
				game.timer.lostFlag = false;
				game.timer.winFlag = true;
				GameScreen.currentState = GameScreen.nextState;
				GameScreen.nextState = 6;
			}
			break;
		case 12:

			game.loadingSprite.update(elpased);

			// Routes the loading screen to the loader for the state being entered; each call
			// performs one step.
			switch (GameScreen.currentState)
			{
			case 1:
				// 介绍
				runIntro();
				break;
			case 4:
				runEndgame();
				break;
			case 5: // 提醒
				runNewGame();
				break;
			case 10:
				runOneStep();
				break;
			}
			break;
		case 86:
			GameScreen.billingTick++;
			// dialogAction 1 to 3 selects orderCodes 0 to 2. Verification runs on exactly tick 10,
			// and its outcome becomes state 87 (passed) or 88 (failed) on tick 20, so billingTick
			// must be below 10 when this mode begins.
			switch (GameScreen.dialogAction)
			{
			case 1:

				if (GameScreen.billingTick == 10)
				{
					GameScreen.billingPassed = GameScreen.verify(GameScreen.billingInfo,
							GameScreen.orderCodes[0]);
				}
				else if (GameScreen.billingTick == 20)
				{
					GameScreen.nextState = GameScreen.billingPassed ? (byte) 87 : (byte) 88;
				}
				break;
			case 2:
				if (GameScreen.billingTick == 10)
				{
					GameScreen.billingPassed = GameScreen.verify(GameScreen.billingInfo,
							GameScreen.orderCodes[1]);
				}
				else if (GameScreen.billingTick == 20)
				{
					GameScreen.nextState = GameScreen.billingPassed ? (byte) 87 : (byte) 88;
				}

				break;
			case 3:
				if (GameScreen.billingTick == 10)
				{
					GameScreen.billingPassed = GameScreen.verify(GameScreen.billingInfo,
							GameScreen.orderCodes[2]);
				}
				else if (GameScreen.billingTick == 20)
				{
					GameScreen.nextState = GameScreen.billingPassed ? (byte) 87 : (byte) 88;
				}

				break;
			default:
				System.out.println("计费类型出错");
				break;
			}
			break;
		}
	}

	public void updateTimer()
	{

		long cur = System.currentTimeMillis();

		// Takes one second off whenever at least 1000 ms have passed since timeElapsed. Resetting
		// timeElapsed to now means a 2500 ms stall still removes only one second. A negative value
		// is set to 0 instead of being decremented.
		if ((cur - (game.timeElapsed)) >= 1000)
		{
			game.frameRate = game.frameRate < 0 ? 0 : --game.frameRate;
			game.timeElapsed = cur;
		}

	}

}
