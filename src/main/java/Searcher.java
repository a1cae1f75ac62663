/**
 * Searches the game tree for a board position with alpha-beta. think first tries a book move, then
 * deepens iteratively through searchDepth. searchDepth uses a 4096-entry transposition table keyed
 * by the board's Zobrist key, null-move pruning, principal-variation re-searches and a quiescence
 * search at the leaves. Scores lie in -1000..1000; values beyond ±900 are mates, and 1001 marks a
 * table miss. History scores and two killer moves per ply are updated on good moves for move
 * ordering.
 */
public class Searcher
{
	/**
	 * Knuth's 3h+1 gap sequence, with a 0 at index 0 so that shellSort's loop stops after gap 1.
	 */
	public static final int[] shellGaps =
	{ 0, 1, 4, 13, 40, 121, 364, 1093 };

	public Board board;
	public int nodeCount;
	public int bestMove;
	public int[] history;
	/**
	 * Two killer moves per ply, newest first, for up to 64 plies, matching the depth limits in
	 * quiesce and think.
	 */
	public int[][] killers;
	public TableEntry[] entries;

	public Searcher()
	{
		history = new int[4096];
		killers = new int[64][];

		for (int i = 0; i < 64; ++i)
			killers[i] = new int[2];


		TableEntry tempEntries[]=new TableEntry[4096];
        
		entries=tempEntries;
		tempEntries=null;
		
		System.gc();

        for (int i = 0; i < 4096; ++i)
        {
            entries[i] = new TableEntry();
        }
 
		System.gc();

	}

	/**
	 * Sorts a and b together over [f, t) by b, highest first. Passes start at the largest gap
	 * below the span: for 10 items the gaps are 4, then 1. A span of 0 or 1 runs no pass.
	 */
	public static void shellSort(int[] a, int[] b, int f, int t)
	{
		int g = 1, i, j, k;
		int v, w;

		while (shellGaps[g] < t - f)
			g++;
		for (g--; g > 0; --g)
			for (i = f + shellGaps[g]; i < t; ++i)
			{
				v = a[i];
				w = b[i];
				for (j = i - shellGaps[g]; j >= f && w > b[j]; j -= shellGaps[g])
				{
					a[j + shellGaps[g]] = a[j];
					b[j + shellGaps[g]] = b[j];
				}
				a[j + shellGaps[g]] = v;
				b[j + shellGaps[g]] = w;
			}
	}

	public TableEntry currentEntry()
	{
		// The low 12 bits of the key pick one of 4096 slots; lock tells apart positions that share
		// a slot.
		return entries[board.zobristKey & 0xFFF];
	}

	public int readTableEntry(int alpha, int beta, int depth, int[] moveRef)
	{
		int wrap = 0;

		TableEntry entry = currentEntry();
		int value = entry.value;
		if (entry.lock != board.zobristLock)
			return 1001;

		moveRef[0] = entry.move;

		// Mate scores are stored relative to the stored node, so the current ply is removed here:
		// a stored 998 read at distance 5 gives 993. Mate entries are used whatever their depth.
		if (value > 900)
		{
			value -= board.distance;
			wrap = 1;
		}
		else if (value < -900)
		{
			value += board.distance;
			wrap = 1;
		}

		if (entry.depth < depth && wrap == 0)
			return 1001;

		// flag 2: lower bound (beta cut), flag 1: upper bound (alpha), flag 3: exact
		if (entry.flag == 2)
		{
			if (value < beta)
				return 1001;
			return value;
		}
		else if (entry.flag == 1)
		{
			if (value > alpha)
				return 1001;
			return value;
		}
		else
		{
			return value;
		}

	}

	public void storeTableEntry(int flags, int score, int depth, int move)
	{
		TableEntry entry = currentEntry();

		// Deeper entries are kept; equal or shallower ones are overwritten.
		if (entry.depth > depth)
		{
			return;
		}

		entry.flag = (byte) flags;
		entry.depth = (byte) depth;
		if (score > 900)
			entry.value = (short) (score + board.distance);
		else if (score < -900)
			entry.value = (short) (score - board.distance);
		else
			entry.value = (short) score;

		entry.move = move;
		entry.lock = board.zobristLock;
	}

	public int quiesce(int alpha, int beta)
	{
		++nodeCount;

		int score = board.mateValue();
		if (score >= beta)
			return score;

		int mate = board.checkRepetition(1);
		if (mate > 0)
			return board.repetitionValue(mate);

		if (board.distance == 64)
			return board.evaluate();

		int best = -1000, count, amount, cap;
		int ml[] = new int[128];

		if (!board.inCheck())
		{
			score = board.evaluate();
			if (score > best)
			{
				if (score >= beta)
					return score;
				best = score;
				alpha = Math.max(score, alpha);
			}

			int fs[] = new int[128];
			count = board.generateCaptures(ml, fs);
			shellSort(ml, fs, 0, count);
			for (int i = 0; i < count; ++i)
			{
				cap = Board.endOf(ml[i]);
				amount = fs[i];
				// Captures are ordered by fs value. The list is cut at the first capture valued
				// below 10, or below 20 when its target lies in the mover's home half.
				if (amount < 10 || (amount < 20 && Board.inHomeHalf(cap, board.side)))
				{
					count = i;
					break;
				}
			}
		}
		else
		{

			// In check all moves are searched, ordered by history score, with no static evaluation
			// as a floor.
			count = board.generateMoves(ml);
			int v[] = new int[128];
			for (int i = 0; i < count; ++i)
			{
				v[i] = history[board.historyIndex(ml[i])];
			}
			shellSort(ml, v, 0, count);
		}

		for (int i = 0; i < count; ++i)
		{
			if (!board.makeMove(ml[i]))
				continue;
			score = -quiesce(-beta, -alpha);
			board.undoMakeMove();
			if (score > best)
			{
				if (score >= beta)
					return score;
				best = score;
				alpha = Math.max(score, alpha);
			}
		}

		// If best is still -1000, no legal move was found, so the mate value is returned.
		return (best != -1000) ? best : board.mateValue();

	}

	public int search(int alpha, int beta, int depth)
	{
		return searchDepth(alpha, beta, depth, true);
	}

	public int searchWithNullMove(int alpha, int beta, int depth)
	{
		return searchDepth(alpha, beta, depth, false);
	}

	/**
	 * noNullMove is true through search and false through searchWithNullMove, so null-move pruning
	 * is tried only in nodes reached from the move loop.
	 */
	public int searchDepth(int alpha, int beta, int depth, boolean noNullMove)
	{
		if (depth <= 0)
			return quiesce(alpha, beta);

		++nodeCount;

		int score = board.mateValue();
		if (score >= beta)
			return score;

		int mate = board.checkRepetition(1);
		if (mate > 0)
			return board.repetitionValue(mate);

		int moveRef[] = new int[1];
		score = readTableEntry(alpha, beta, depth, moveRef);

		if (score != 1001)
			return score;

		if (!noNullMove && !board.inCheck() && board.nullOkay())
		{
			int R = 2;
			board.nullMove();
			// Null-window test at beta with reduction 2. A fail-high returns only when nullSafe
			// allows and a same-depth search confirms it; otherwise the normal move loop runs.
			score = -search(-beta, 1 - beta, depth - R - 1);

			board.undoNullMove();
			if (score >= beta)
			{

				if (board.nullSafe() && search(alpha, beta, depth) >= beta)
					return score;
			}
		}

		int best = -1000, bestMove = 0, flags = 1, move;

		MoveList mi = new MoveList(this, moveRef[0]);
		while ((move = mi.nextMove()) > 0)
		{
			if (!board.makeMove(move))
				continue;

			// A move that leaves the opponent in check keeps the full depth, as an extension.
			int newDepth = depth;
			if (!board.inCheck())
				newDepth -= 1;

			if (best == -1000)
				score = -searchWithNullMove(-beta, -alpha, newDepth);
			else
			{
				// Later moves get a null window first, with a full re-search only when the score
				// lands strictly between alpha and beta.
				score = -searchWithNullMove(-alpha - 1, -alpha, newDepth);
				if (score > alpha && score < beta)
					score = -searchWithNullMove(-beta, -alpha, newDepth);
			}
			board.undoMakeMove();
			if (score <= best)
				continue;

			best = score;
			if (score >= beta)
			{
				flags = 2;
				bestMove = move;
				break;
			}
			else if (score > alpha)
			{
				alpha = score;
				flags = 3;
				bestMove = move;
			}
		}

		if (board.distance == 0)
			this.bestMove = bestMove;

		if (best == -1000)
			return (board.mateValue());

		storeTableEntry(flags, best, depth, bestMove);

		if (bestMove > 0)
		{
			// History gains depth squared, e.g. 9 at depth 3. The killer pair shifts only if the
			// move is not already first.
			history[board.historyIndex(bestMove)] += (depth * depth);

			int[] k = killers[board.distance];
			if (k[0] != bestMove)
			{
				k[1] = k[0];
				k[0] = bestMove;
			}

		}

		return best;
	}

	public void think(int second)
	{

		bestMove = board.bookMove();
		if (bestMove > 0)
		{
			board.makeMove(bestMove);
			// The book move is kept only if it does not lead into a repetition.
			if (board.checkRepetition(3) == 0)
			{
				board.undoMakeMove();
				return;
			}
			board.undoMakeMove();
		}

		int numofMove = 0;
		int moveList[] = new int[128];
		int count = board.generateMoves(moveList);
		for (int i = 0; i < count; ++i)
		{
			if (board.makeMove(moveList[i]))
			{
				board.undoMakeMove();
				this.bestMove = moveList[i];
				numofMove++;
			}
		}
		// With exactly one legal move, bestMove already holds it and no search is needed.
		if (numofMove == 1)
			return;

		TableEntry entry;
		for (int i = 0; i < 4096; ++i)
		{
			entry = entries[i];
			entry.flag = 0;
			entry.depth = 0;
			entry.value = 0;
			entry.lock = 0;
			entry.move = 0;
		}

		for (int i = 0; i < 64; ++i)
		{
			int[] k = killers[i];
			killers[i][1] = 0;
			k[0] = 0;
		}

		for (int i = 0; i < 4096; ++i)
		{
			history[i] = 0;
		}

		board.distance = 0;
		int timeout = 1000;
		nodeCount = 0;
		long start = System.currentTimeMillis();

		// Deepening stops on a mate score or once second × 1000 ms have passed. Time is checked
		// only between depths, so the last depth can run over.
		for (int depth = 1; depth <= 64; ++depth)
		{
			int score = search(-1000, 1000, depth);
			if (score > 900 || score < -900)
				break;
			if (System.currentTimeMillis() - start > second * timeout)
				break;
		}

		return;
	}

}
