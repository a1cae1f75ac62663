/*
 * Runs a game on a 9x10 board stored in a 16x16 cell array, between a player and the computer. The
 * setup methods (startGame, loadFixedBoard, loadPosition) each replace game.menuScreen with a new
 * Searcher and fill its board, so they must run before any move method. tryMove applies the
 * player's move, and computerMove then answers with a scripted reply from cellCodes or a searched
 * one. judgeResult records win or loss in the shared flags and mode. Undo, hint and side-swap
 * handlers act on that same board and drive the GameTexts messages.
 */
import java.io.InputStream;

public class GameController {

	GameScreen game;

	public int fromValue, toValue;
	public int fromPiece, toPiece;

	public int lastPos, startPos;
	public int offsetX = 7, offsetY = 7;
	public int stepCount, moveCount;
	/**
	 * computerFrom and computerTo are the squares of the computer's last move, written by
	 * computerMove.
	 */
	public int toPos, computerTo, computerFrom;

	public int retreatCount;

	public int prevCount;

	public int[] scratchBoard;

	public boolean moved;
	public int waitCount;

	public boolean blackTurn;
	public boolean lostFlag, winFlag, tieFlag;
	public boolean checkFlag;

	//存储走子座标
	public int[] cellCodes;

	//电脑负 / 电脑胜
	public boolean blackLost, blackWon;

	public boolean pendingUndo;

	public int undoDepth;

	public boolean canUndo;

	public boolean onPath;

	public boolean onCorrectPath = true;

	/**
	 * Values set in this class: 2 while the computer moves, 0 after, -1 when the game is over, and
	 * -2 in free mode.
	 */
	public int mode;
	public int lastMode;

	public boolean forbidden, reserved, overCount;

	public boolean optionFlag, awaitingDialog, dialogOpen, hintShown;

	public boolean stoneRemoved, finished, shown;

	public GameController(GameScreen game) {
		this.game = game;
	}

	/**
	 * Searches outward by distance i, testing pos-i and then pos+i, and returns the first cell
	 * holding a value from 1 to 16. The vertical pair pos±i*16 is tried only when i is a multiple
	 * of 16 and neither horizontal cell matched. Index 0 is never returned, and pos comes back
	 * unchanged when nothing is found.
	 */
	public int findNearbyPiece(int pos) {
		for (int i = 1; i < game.menuScreen.board.cells.length; i++) {
			if (pos - i > 0 && pos - i < game.menuScreen.board.cells.length && game.menuScreen.board.cells[pos - i] > 0
					&& game.menuScreen.board.cells[pos - i] < 17)
				return (pos - i);
			else if (pos + i > 0 && pos + i < game.menuScreen.board.cells.length && game.menuScreen.board.cells[pos + i] > 0
					&& game.menuScreen.board.cells[pos + i] < 17)
				return (pos + i);
			else if (i % 16 == 0) {
				if (pos - i * 16 > 0 && pos - i * 16 < game.menuScreen.board.cells.length
						&& game.menuScreen.board.cells[pos - i * 16] > 0
						&& game.menuScreen.board.cells[pos - i * 16] < 17)
					return (pos - i * 16);
				else if (pos + i * 16 > 0 && pos + i * 16 < game.menuScreen.board.cells.length
						&& game.menuScreen.board.cells[pos + i * 16] > 0
						&& game.menuScreen.board.cells[pos + i * 16] < 17)
					return (pos + i * 16);
			}
		}
		return pos;
	}

	public boolean tryMove(int targetPos) {
		//记录走前状态，并返回目的地座标是否允许走子
		fromValue = game.menuScreen.board.cells[Board.startOf(targetPos)];
		toValue = game.menuScreen.board.cells[Board.endOf(targetPos)];
		toPos = Board.endOf(targetPos);
		if (!game.menuScreen.board.isLegalMove(targetPos) || !game.menuScreen.board.makeMove(targetPos))
			return false;
		// Each scripted move pair takes four codes: the player's from and to, then the computer's
		// from and to. With moveIndex 2 the base is (2/2-1)*4 = 0, so codes 0 and 1 are checked
		// here, and computerMove reads codes 2 and 3.
		if (game.computerMode
				&& (game.menuScreen.board.moveIndex / 2 - 1) * 4 + 1 < cellCodes.length) {
			//正着
			if (onCorrectPath && targetPos == encodeMove(cellCodes[(game.menuScreen.board.moveIndex / 2 - 1) * 4 + 0],
					cellCodes[(game.menuScreen.board.moveIndex / 2 - 1) * 4 + 1])) {
				System.out.println("在正确路线中");
				onCorrectPath = true;
			} else {
				System.out.println("不在正确路线中");
				onCorrectPath = false;
				hintShown = false;
			}
		}
		// Keeps the old count before clearing it for the next move.
		prevCount = moveCount;
		moveCount = 0;
		lastPos = targetPos;
		waitCount = 0;
		return true;
	}

	public void judgeOneStep() {
		if (judgeResult(false))
			System.out.println("一步为盟结果判断");
	}

	/**
	 * Returns false if the game was already over before the move, or if it ends after the
	 * computer's move; returns true otherwise.
	 */
	public boolean computerMove() {
		//电脑走子，记录行棋棋子的座标和目的座标
		waitCount = 0;
		//局面判断
		if (judgeResult(false)) {
			return false;
		}
		mode = 2;
		if (game.computerMode) {
			// The scripted reply is used only while the player has followed the script and codes
			// remain. Otherwise think(1) fills bestMove.
			if (onCorrectPath && (game.menuScreen.board.moveIndex / 2 - 1) * 4 + 3 < cellCodes.length) {
				//在正确路线中，根据正确路线走棋
				game.menuScreen.bestMove = encodeMove(cellCodes[(game.menuScreen.board.moveIndex / 2 - 1) * 4 + 2],
						cellCodes[(game.menuScreen.board.moveIndex / 2 - 1) * 4 + 3]);
			} else
				game.menuScreen.think(1);

		} else {
			game.menuScreen.think(1);
		}

		//电脑走子
		fromPiece = game.menuScreen.board.cells[Board.startOf(game.menuScreen.bestMove)];
		toPiece = game.menuScreen.board.cells[Board.endOf(game.menuScreen.bestMove)];
		computerFrom = Board.startOf(game.menuScreen.bestMove);
		computerTo = Board.endOf(game.menuScreen.bestMove);
		game.menuScreen.board.makeMove(game.menuScreen.bestMove);
		lastPos = game.menuScreen.bestMove;
		startPos = game.menuScreen.bestMove;
		// Moves the cursor to the landing square; subtracting 3 removes the margin that
		// parseCounts leaves around the 9x10 area.
		int square = Board.endOf(lastPos);
		offsetX = Board.column(square) - 3;
		offsetY = Board.row(square) - 3;
		moved = true;
		mode = 0;
		//电脑下棋后再次判断棋局标志
		return !judgeResult(true);
	}

	/**
	 * swapped says who has just moved. A finished game after the player's move (false) means the
	 * computer lost, and after the computer's move (true) it won.
	 */
	private boolean judgeResult(boolean swapped) {
		if (game.menuScreen.board.isGameOver()) {
			if (!swapped) {
				blackLost = true;
				blackWon = false;
				System.out.println("电脑负----------------------------");
			} else {
				blackLost = false;
				blackWon = true;
				System.out.println("电脑胜----------------------------");
			}
			mode = -1;
			return true;
		}
		if (game.freeMode)
			mode = -2;
		game.menuScreen.board.setPhase(3);
		return false;
	}

	/**
	 * Clears the last-move marker, flips mode between 2 and 0 and advances moveIndex and distance
	 * by one, as if a ply had been played.
	 */
	public void retract() {
		game.menuScreen.board.clearLastMove();
		if (mode < 2) {
			mode = 2;
			System.out.println("走不走这里----------X2-----------------");
		} else {
			mode = 0;
			System.out.println("走不走这里----------X3-----------------");
		}
		moveCount = 0;
		waitCount = 0;
		stepCount = 0;
		game.menuScreen.board.moveIndex++;
		game.menuScreen.board.distance++;
		System.out.println("走不走这里----------X4-----------------");
	}

	//起点放在低8位，终点放在高位
	public static final int encodeMove(int from, int to) {
		return from + (to << 8);
	}

	public int countIfReached(int count, int current, int nominal) {
		if (current >= nominal)
			count += 1;
		return count;
	}

	/**
	 * Example: 20 falls in 15..29 and gives 2. A count of 80 or more gives 5, and zero or a
	 * negative count gives 0.
	 */
	public int levelOf(int count) {

		if (count <= 0)
			return 0;
		if (
				count > 0 && count < 6)
			return 0;
		else if (
				count >= 6 && count < 15)
			return 1;
		else if (
				count >= 15 &&
						count < 30)
			return 2;
		else if (
				count >= 30 && count < 50)
			return 3;
		else if (
				count >= 50 && count < 80)
			return 4;
		else
			return 5;

	}

	public void startGame(int baseStepCount, int level, int swapMode, int importantPoint, int moveRestriction) {
		// Each call builds a fresh Searcher, so the previous board and search state are discarded.
		game.menuScreen = new Searcher();
		if (game.menuScreen.board == null)
			game.menuScreen.board = new Board();
		game.menuScreen.board.reset();
		// The tables must be restored first because applyRules zeroes entries in the static
		// tables, and those removals would otherwise build up from game to game.
		resetTables();

		applyRules(baseStepCount, level, swapMode, importantPoint, moveRestriction);

		// 载入走法表A
		for (int j = 0; j <
				128; j++) {
			if (RuleTables.codesA[j] >
					0) {
				game.menuScreen.board.setCell(128 + j, RuleTables.codesA[j]);
			}
		}
		// 载入走法表B
		for (int j = 0; j <
				128; j++) {
			// Table B is placed in reverse in the lower half: j=0 goes to cell 126 and j=10 to
			// cell 116.
			if (RuleTables.codesB[j] >
					0) {
				game.menuScreen.board.setCell(126 - j, RuleTables.codesB[j]);
			}
		}
		game.menuScreen.board.finishSetup();
	}

	/**
	 * The codes removed from table B (23, 18, 19) are those from table A (15, 10, 11) with the
	 * side bits flipped by ^24, for example 15^24 = 23. The index edits are the same for both
	 * tables.
	 */
	private void applyRules(int baseStepCount, int level, int swapMode, int importantPoint, int moveRestrict) {
		//根据规则改动走法表（0改表A，其余改表B）
		if (baseStepCount == 0) {
			if (level >= 2) {
				for (int j = 0; j < RuleTables.codesA.length; j++) {

					if (RuleTables.codesA[j] == 15 || RuleTables.codesA[j] == 10 || RuleTables.codesA[j] ==
							11)
						RuleTables.codesA[j] = 0;
				}
			}
			if (swapMode == 1) {
				RuleTables.codesA[36] = 0;
			} else if (swapMode == 2) {
				RuleTables.codesA[36] = 0;
				RuleTables.codesA[42] = 0;
			}
			if (importantPoint == 1) {
				RuleTables.codesA[74] = 0;
			} else if (importantPoint == 2) {
				RuleTables.codesA[68] = 0;
				RuleTables.codesA[74] = 0;
			}
			if (moveRestrict == 1) {
				RuleTables.codesA[67] = 0;
			} else if (moveRestrict == 2) {
				RuleTables.codesA[67] = 0;
				RuleTables.codesA[75] = 0;
			}
		} else {
			if (level >= 2) {
				for (int j = 0; j < RuleTables.codesB.length; j++) {

					if (RuleTables.codesB[j] == 23 || RuleTables.codesB[j] == 18 || RuleTables.codesB[j] ==
							19)
						RuleTables.codesB[j] = 0;
				}
			}
			if (swapMode == 1) {
				RuleTables.codesB[36] = 0;
			} else if (swapMode == 2) {
				RuleTables.codesB[36] = 0;
				RuleTables.codesB[42] = 0;
			}
			if (importantPoint == 1) {
				RuleTables.codesB[74] = 0;
			} else if (importantPoint == 2) {
				RuleTables.codesB[68] = 0;
				RuleTables.codesB[74] = 0;
			}
			if (moveRestrict == 1) {
				RuleTables.codesB[67] = 0;
			} else if (moveRestrict == 2) {
				RuleTables.codesB[67] = 0;
				RuleTables.codesB[75] = 0;
			}
		}
	}

	public void loadFixedBoard(int index) {
		//恢复棋盘
		game.menuScreen = new Searcher();
		if (game.menuScreen.board == null)
			game.menuScreen.board = new Board();
		game.menuScreen.board.reset();
		// A cell value of zero or below leaves that cell empty.
		String codeText = readResource("/one/" + index + ".txt");
		int[] boardData = new int[256];
		boardData = parseCounts(codeText);
		for (int i = 0; i < 256; i++) {
			//设置棋子
			if (boardData[i] <= 0) {
				continue;
			}
			game.menuScreen.board.setCell(i, boardData[i]);
		}
		game.menuScreen.board.finishSetup();
	}

	public void loadPosition(int order, int posNum) {
		//载入残局局面及其正确着法
		game.menuScreen = new Searcher();
		if (game.menuScreen.board == null)
			game.menuScreen.board = new Board();
		game.menuScreen.board.reset();
		// The file ending in "f" holds the position and the one ending in "b" holds the scripted
		// moves that tryMove and computerMove follow.
		String codeText = readResource("/canju/" + order + "n" + posNum + "f");
		int[] boardData = new int[256];
		boardData = parseCounts(codeText);
		String ans = readResource("/canju/" + order + "n" + posNum + "b");
		cellCodes = parseCellCodes(ans);
		for (int i = 0; i < 256; i++) {
			//设置棋子
			if (boardData[i] <= 0) {
				continue;
			}
			game.menuScreen.board.setCell(i, boardData[i]);
		}
		game.menuScreen.board.finishSetup();
	}

	/**
	 * A single read fills at most 1024 bytes, and any text past that is ignored. The unused zero
	 * bytes become NUL characters, which trim() removes because they are below U+0020. If the
	 * resource is missing, the null stream throws, the exception is caught and an empty string is
	 * returned.
	 */
	public String readResource(String path) {
		//从资源文件中读取文本
		String text = "";
		InputStream is = null;
		byte[] buf = new byte[1024];
		try {
			is = getClass().getResourceAsStream(path);
			is.read(buf);
			is.close();
			text = new String(buf, "UTF-8");
		} catch (Exception e) {
			System.out.println("readUTF Error." + e.toString());
		}
		return text.trim();
	}

	/**
	 * A number is stored only when a comma follows it, so the text needs a trailing comma for the
	 * last value to be read. A field that fails to parse leaves a 0 in its slot, but k still
	 * advances.
	 */
	public int[] parseCounts(String codeText) {
		int[] raw = new int[90];
		for (int i = 0, j = 0, k = 0; i < codeText.length(); i++) {
			//按逗号分隔解析
			if (codeText.charAt(i) != ',')
				continue;
			try {
				raw[k] = Integer.parseInt(codeText.substring(j, i).trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			j = i + 1;
			k++;
		}
		//9x10的棋盘映射到16x16数组中
		int[] res = new int[256];
		for (int i = 0; i < res.length; i++) {
			// i%16 is the column and i/16 the row. Only columns 3..11 and rows 3..12 are filled.
			// Example: i=53 gives column 5 and row 3, which reads raw[2].
			if ((i % 16 - 3 < 0) || (i % 16 - 3 >= 9) || (i / 16 < 3) || (i / 16 >= 13))
				res[i] = 0;
			else
				res[i] = raw[(i % 16 - 3) + (i / 16 - 3) * 9];
		}
		return res;
	}

	/**
	 * Turns each two-digit decimal pair into a cell index. Example: "45" gives 5 + (4+3)*16 + 2 =
	 * 119. A lone trailing character is ignored, and the <= bound lets the last pair be converted.
	 */
	public int[] parseCellCodes(String text) {
		int[] res = new int[text.length() / 2];
		for (int i = 0, j = 0, k = 0; i <= text.length(); i++) {

			if (j + 2 == i) {
				try {
					res[k++] = (Integer.valueOf(text.substring(j, i), 10).intValue()) % 10 +
							((Integer.valueOf(text.substring(j, i), 10).intValue()) / 10 + 3) * 16 + 2;
				} catch (Exception e) {
					e.printStackTrace();
				}
				j = i;
			}
		}
		return res;
	}

	/**
	 * Only the first call empties a cell. Later calls show message 0 instead.
	 */
	public void removeStone(int pos) {
		if (stoneRemoved) {
			GameTexts.textSingle = GameTexts.textTableC[0];
			shown = true;
		} else {
			game.menuScreen.board.cells[pos] = 0;
			stoneRemoved = true;
		}

	}

	/**
	 * On the scripted line this toggles the hint. Off it, repeated calls open and close message 3.
	 * Outside computerMode message 2 is shown.
	 */
	public void handleHint() {
		if (game.computerMode) {
			if (onCorrectPath) {
				if (!hintShown)
					hintShown = true;
				else
					hintShown = false;
			} else if (!dialogOpen) {
				dialogOpen = true;
				GameTexts.textSingle = GameTexts.textTableC[3];
				GameScreen.waiting = true;
			} else if (dialogOpen) {
				dialogOpen = false;
				GameTexts.textSingle = null;
			}
		} else {
			System.out.println("不是残局,弹出提示");
			GameTexts.textSingle = GameTexts.textTableC[2];
			shown = true;
		}
	}

	public void handleUndo() {
		//返回上一着
		if (awaitingDialog) {
			//关闭提示框
			awaitingDialog = false;
			GameTexts.textSingle = null;
			return;
		}

		moved = false;
		waitCount = 0;
		//限制悔棋前走的步数
		if ((game.menuScreen.board.moveIndex > 1 && game.optionB == 0) || (game.menuScreen.board.moveIndex > 3 && game.optionB == 1)) {
			game.menuScreen.board.undoMakeMove();
			game.menuScreen.board.undoMakeMove();
			lastPos = 0;
			moveCount = 0;
			stepCount = 0;
			System.out.println("这里走几次---悔棋----X1-----------");
			onPath = false;
		} else if ((game.menuScreen.board.stoneCount == 0 && game.optionB == 0 && game.menuScreen.board.moveIndex <= 1)
				|| game.menuScreen.board.stoneCount == 0 && game.optionB == 1 && game.menuScreen.board.moveIndex <= 3) {
			awaitingDialog = true;
			GameTexts.textSingle = GameTexts.textTableC[4];
			System.out.println("不能悔棋");

		}
	}

	/**
	 * The loops run over the lengths of the start tables, so codesA and codesB must be at least
	 * that long.
	 */
	public void resetTables() {
		for (int i = 0; i <
				RuleTables.startA.length; i++) {
			RuleTables.codesA[i] = RuleTables.startA[i];
		}
		for (int i = 0; i <
				RuleTables.startB.length; i++) {
			RuleTables.codesB[i] = RuleTables.startB[i];
		}
	}

	public void swapSides() {
		//交换双方棋子
		if (finished) {
			GameTexts.textSingle = GameTexts.textTableC[5];
			shown = true;
		} else {
			game.demoSprite.reset(0, -1, true);
			byte[] tmp = new byte[128];
			byte[] tmp1 = new byte[128];
			for (int i = 0; i < 128; i++) {

				if (game.menuScreen.board.cells[i + 128] != 0) {
					// Each piece changes colour (^ 24 swaps the side bits 8 and 16), then moves from cell sq
					// to 254 - sq: a 180-degree turn. The armies trade places; the one the player now plays
					// (red, side 0) stands at the bottom and moves up. i = 127 (cell -1) is skipped below.
					tmp[i] = (byte) (game.menuScreen.board.cells[i + 128] ^ 24);
				}
			}
			for (int i = 0; i < 128; i++) {

				if (game.menuScreen.board.cells[i] != 0) {
					tmp1[i] = (byte) (game.menuScreen.board.cells[i] ^ 24);
				}
			}
			//清空棋盘
			for (int i = 0; i < 256; i++) {

				game.menuScreen.board.cells[i] = 0;
			}
			for (int i = 0; i < 127; i++) {

				game.menuScreen.board.cells[126 - i] = tmp[i];
			}

			// Example: a piece on cell 200 is stored as tmp[72], written to 126-72 = 54, and
			// 254-54 = 200 shows the turn is symmetric.
			for (int i = 0; i < 128; i++) {

				game.menuScreen.board.cells[254 - i] = tmp1[i];
			}
			game.menuScreen.board.finishSetup();
			finished = true;
			//光标位置随之翻转
			offsetX = 8 - offsetX;
			offsetY = 9 - offsetY;
		}
	}

}
