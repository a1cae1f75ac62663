import java.util.Random;

import javax.microedition.lcdui.Image;

public class SceneController
{
	GameScreen game;
	int step;

	public SceneController(GameScreen game)
	{
		this.game = game;
	}

	/**
	 * Each call raises step by 5 and does at most one loading job, spreading the loading over
	 * frames while state 12 plays the loading sprite. Values with no case are idle ticks. step
	 * must be 0 on entry; case 100 resets it and switches state.
	 */
	public void runIntro()
	{
		step += 5;
		switch (step)
		{
		case 10:

			game.gameData.initIntro();
			break;
		case 15:
			game.imageHolder.coverImage = GameUtil.loadImage("/images/cover.png");
			break;
		case 20:
			game.imageHolder.anyKeyImage = GameUtil.loadImage("/images/anyKey.png");
			break;
		case 25:
			game.imageHolder.fogImages = new Image[1];
			game.fogSprite = new AnimatedSprite(game);
			game.imageHolder.fogImages[0] = GameUtil.loadImage("/aniMationImage/fog.png");
			game.fogSprite.init(1, game.imageHolder.fogImages, "/data/fog.ani", 0, 0, true, 0, 0);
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
			game.playMusic(game.soundEnabled, (byte) 0);
			break;

		case 100:
			step = 0;
			GameScreen.state = 2;
			break;

		}
	}

	/**
	 * Same step scheme as runIntro; it ends in state 10.
	 */
	public void runStart()
	{
		step += 5;
		switch (step)
		{
		case 5:
			game.playMusic(game.soundEnabled, (byte) 1);
			break;
		case 10:
			// In timed mode frameRate serves as the countdown in seconds, starting at 30.
			game.endgameMode = false;
			game.timedMode = true;
			game.inGame = true;

			game.winCount = 0;
			game.frameRate = 30;
			break;
		case 15:
			game.gameData.initStartMode();
			break;
		case 20:
			game.gameData.prepareBoard(false);
			break;
		case 25:
			game.gameData.loadBoardImages();
			break;
		case 30:
			game.gameData.resetPieces();
			break;
		case 35:
			game.gameData.loadUiImages();
			break;
		case 40:
			game.gameData.loadMenuImages();
			break;
		case 45:
			game.gameData.initPlayers(0, 0);
			break;
		case 50:
			game.gameData.initTimedMode();
			break;
		case 55:
			game.timer = new GameController(game);
			break;
		case 60:
			// nextInt() % 100 lies in -99..99, so the board number is 1..100.
			game.timer.loadFixedBoard(Math.abs(new Random().nextInt() % 100) + 1);
			break;
		case 100:
			// trialStartTime starts the 120000 ms trial clock checked in onTick.
			GameScreen.trialStartTime = System.currentTimeMillis();
			step = 0;
			GameScreen.state = 10;
			break;

		}
	}

	/**
	 * Same step scheme as runIntro; it ends in state 6.
	 */
	public void runHint()
	{
		step += 5;
		switch (step)
		{
		case 5:
			game.playMusic(game.soundEnabled, (byte) 1);
			break;
		case 10:
			game.gameData.selectMode(1);
			break;
		case 15:
			game.gameData.prepareBoard(true);
			break;
		case 20:
			game.gameData.loadBoardImages();
			break;
		case 25:
			game.gameData.resetPieces();
			break;
		case 30:
			game.gameData.loadUiImages();
			break;
		case 35:
			game.gameData.loadMenuImages();
			break;
		case 40:
			game.gameData.initPlayers(game.opponentLevel, game.playerSide);
			break;
		case 45:
			game.timer = new GameController(game);
			break;
		case 50:
			game.timer.startGame(game.playerSide, //
					game.aiLevel, game.timeLimit, game.undoLimit, game.hintLimit);
			break;
		case 55:
			game.gameData.applySettings();
			break;

		case 100:
			GameScreen.trialStartTime = System.currentTimeMillis();
			step = 0;
			GameScreen.state = 6;
			break;

		}
	}

	/**
	 * Same step scheme as runIntro; it ends in state 6.
	 */
	public void runEnd()
	{
		step += 5;
		switch (step)
		{
		case 5:
			game.playMusic(game.soundEnabled, (byte) 1);
			break;
		case 10:
			game.gameData.selectEndgame(2);
			break;
		case 15:
			game.gameData.loadEndgameData();
			break;
		case 20:
			game.gameData.prepareBoard(true);
			break;
		case 25:
			game.gameData.loadBoardImages();
			break;
		case 30:
			game.gameData.resetPieces();
			break;
		case 35:
			game.gameData.loadUiImages();
			break;
		case 40:
			game.gameData.loadMenuImages();
			break;
		case 45:
			game.gameData.initPlayers(0, 0);
			break;
		case 50:
			game.timer = new GameController(game);
			break;
		case 55:
			game.timer.loadPosition(game.endgameList, game.endgameIndex);
			break;

		case 100:
			GameScreen.trialStartTime = System.currentTimeMillis();
			step = 0;
			GameScreen.state = 6;
			break;

		}
	}

	/**
	 * mode is the current state. Each case updates that state's sprites and changes state once its
	 * animation, timer or counter is done.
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

			// Frame 9 of the cover text restarts the jsfy sprite once; coverAnimStarted keeps it
			// from repeating.
			if (game.coverFontSprite.getFrame() >= 9 && !game.coverAnimStarted)
			{
				game.coverAnimStarted = true;
				game.jsfySprite.reset(0, 2, true);
			}
			break;
		case 3:
			game.splashSprite.update(elpased);
			break;
		case 4:
			game.endingSprite.update(elpased);
			game.fallSprite.update(elpased);
			switch (game.endingStep)
			{
			case 1:
				if (game.endingSprite.getFrame() >= 11)
				{
					game.endingShown = true;
				}
				break;
			case 2:
				/**
				 * 大结局第一步 当妹子掉下来的时候--》切换
				 */
				if (game.girlFalling)
				{
					if (game.fallSprite.isFinished())
					{
						game.inGame = false;
						game.endingStarted = true;
						game.fallStarted = false;
						game.endingStep = 1;
						game.girlFalling = false;
					}
				}
				/**
				 * 大结局第二步 自己掉下来了 并且妹子飞走了
				 */
				if (game.playerFalling)
				{
					if (game.fallSprite.isFinished())
					{
						game.endingDone = true;
					}
				}
				break;
			}
			break;
		case 6:
		case 9:
			// 120000 ms is two minutes after trialStartTime. trialExpired makes this fire only
			// once, and previousState keeps the state to come back to.
			if (System.currentTimeMillis() - GameScreen.trialStartTime >= 120000L
					&& GameScreen.trialExpired == 0)
			{
				System.out.println("试玩结束--信息提示");
				GameScreen.billingType = 1;
				GameScreen.trialExpired = 1;
				game.saveData();
				GameScreen.previousState = GameScreen.state;
				GameScreen.state = 85;

				return;
			}
			// 计时
			if (game.timedMode)
			{

				// The countdown runs only after the opening animation and stops once mode is -2.
				if (game.openingSprite.isFinished() && (game.timer.mode != -2))
				{
					updateTimer();
				}

				if (game.frameRate <= 0)
				{
					// forbidden makes time-up get flagged only once.
					if (!game.timer.forbidden)
					{
						game.timer.forbidden = true;
						game.timer.overCount = true;
						game.timer.reserved = false;
						game.timer.moved = false;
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

			if (game.openingSprite.isFinished())
			{
				// For playerSide 1, undo is set up once after the opening animation.
				if (game.playerSide == 1) // 对于玩家开启悔棋的
				{
					if (!game.timer.canUndo)
					{
						game.timer.canUndo = true;
						game.timer.prepareUndo();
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

				// Only state 6 starts a new round. It adds 20 seconds capped at 30, so 25 left
				// becomes 30, then loads a fresh random board.
				if (game.frameRate >= 0 && mode == 6)
				{
					game.frameRate += 20;
					if (game.frameRate >= 30)
						game.frameRate = 30;
					game.roundOver = false;
					game.gameData.prepareBoard(true);
					game.gameData.resetPieces();
					game.timer = new GameController(game);
					game.timer.loadFixedBoard(Math.abs(new Random().nextInt() % 100) + 1);
					System.out.println("重开一步为盟");
					return;
				}
			}

			// A result is handled only when a side has won or lost and winFlag is set. winFlag is
			// cleared below, so each result counts once.
			if (!(game.timer.blackWon || game.timer.blackLost) || !game.timer.winFlag)
			{
				// 游戏结束：输了
				if (!game.timer.blackLost && game.timer.reserved && game.timedMode)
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
					winner = game.playerSide == 0 ? 0 : 1;

					System.out.println("玩家胜" + "==" + winner);
				}
				else if (game.timer.blackWon)
				{
					winner = game.playerSide == 0 ? 1 : 0;

					System.out.println("电脑胜" + "==" + winner);
				}
				game.resultSprite.reset(winner, 14, true);

				if (game.timedMode)
				{

					game.roundOver = true;

					game.timer.winFlag = false;
					System.out.println("继续游戏" + "------");

					game.winCount++;

					// At 100 wins the run is recorded, the best count is updated and saved, and
					// play moves to state 9 with resume state 6.
					if (game.winCount >= 100)
					{
						game.gameData.recordResult(1);
						if (game.winCount > game.bestWinCount)
						{
							game.bestWinCount = game.winCount;
						}

						GameScreen.resumeState = 6;
						game.saveData();

						GameScreen.previousState = GameScreen.state;
						GameScreen.state = 9;
					}
				}
				else
				{
					game.timer.tieFlag = true;
					game.timer.winFlag = false;
				}
			}

			game.openingSprite.update(elpased);
			game.resultSprite.update(elpased);
			game.effectSprite.update(elpased);

			if (!game.endgameMode && !game.timedMode)
			{
				game.demoSprite.update(elpased);
			}
			break;
		case 7:
			game.mainSprite.update(elpased);

			// When the main animation ends, play goes to state 6 with winFlag set.
			if (game.mainSprite.isFinished())
			{
				game.playMusic(game.soundEnabled, (byte) 2);
				game.timer.pendingUndo = false;
				game.timer.lostFlag = false;
				game.timer.winFlag = true;
				GameScreen.previousState = GameScreen.state;
				GameScreen.state = 6;
			}
			break;
		case 12:

			game.loadingSprite.update(elpased);

			// previousState picks which loading sequence runs while state 12 is shown.
			switch (GameScreen.previousState)
			{
			case 1:
				// 介绍
				runIntro();
				break;
			case 4:
				runEnd();
				break;
			case 5: // 提醒
				runHint();
				break;
			case 10:
				runStart();
				break;
			}
			break;
		case 86:
			GameScreen.billingTick++;
			switch (GameScreen.billingType)
			{
			case 1:

				// Verification runs on tick 10 and the state changes on tick 20: 87 if it passed,
				// 88 if not.
				if (GameScreen.billingTick == 10)
				{
					GameScreen.billingPassed = GameScreen.verify(GameScreen.billingInfo,
							GameScreen.billingCodes[0]);
				}
				else if (GameScreen.billingTick == 20)
				{
					GameScreen.state = GameScreen.billingPassed ? (byte) 87 : (byte) 88;
				}
				break;
			case 2:
				if (GameScreen.billingTick == 10)
				{
					GameScreen.billingPassed = GameScreen.verify(GameScreen.billingInfo,
							GameScreen.billingCodes[1]);
				}
				else if (GameScreen.billingTick == 20)
				{
					GameScreen.state = GameScreen.billingPassed ? (byte) 87 : (byte) 88;
				}

				break;
			case 3:
				if (GameScreen.billingTick == 10)
				{
					GameScreen.billingPassed = GameScreen.verify(GameScreen.billingInfo,
							GameScreen.billingCodes[2]);
				}
				else if (GameScreen.billingTick == 20)
				{
					GameScreen.state = GameScreen.billingPassed ? (byte) 87 : (byte) 88;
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

		// Each full second of wall time lowers the countdown by one.
		if ((cur - (game.timeElapsed)) >= 1000)
		{
			game.frameRate = game.frameRate < 0 ? 0 : --game.frameRate;
			game.timeElapsed = cur;
		}

	}

}
