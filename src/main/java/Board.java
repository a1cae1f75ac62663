/**
 * Xiangqi position and rules. A cell is x + (y << 4) on a 16x16 grid; the board is columns 3..11
 * and rows 3..12 (BoardLayout.cellMask). A piece code is its side bit (8 red = side 0, bottom;
 * 16 black = side 1, top) plus its type 1..7: K A B N R C P. A move is from + (to << 8).
 * Each record i holds the move made at moveIndex i, the piece it captured, the key before it and
 * whether it left the side to move in check. Record 0 (move 0) ends every repetition scan.
 */
public class Board
{
	public static final int MATE = 1000, BAN = 990, DRAW = 2, NULL_OKAY = 100, NULL_SAFE = 200;

	private static final int[] STEP = { -16, -1, 1, 16 };
	private static final int[] DIAG = { -17, -15, 15, 17 };
	private static final int[] KNIGHT = { -33, -31, -18, 14, -14, 18, 31, 33 };
	private static final int[] LEG = { -16, -16, -1, -1, 1, 1, 16, 16 };
	private static final int[] MVV = { 0, 50, 10, 10, 30, 40, 30, 20 };
	private static final int[] LVA = { 0, 5, 1, 1, 1, 4, 4, 2 };
	private static final int[] VALUE = { 0, 0, 20, 20, 40, 90, 45, 10 };
	private static final int[] keyTable = new int[4096], lockTable = new int[4096];
	private static int sideKey, sideLock;

	static
	{
		// xorshift32 with a fixed seed, so the keys are the same on every run
		int x = 0x2545F491;
		for (int i = 0; i < 8194; i++)
		{
			x ^= x << 13;
			x ^= x >>> 17;
			x ^= x << 5;
			if (i < 4096)
				keyTable[i] = x;
			else if (i < 8192)
				lockTable[i - 4096] = x;
			else if (i == 8192)
				sideKey = x;
			else
				sideLock = x;
		}
	}

	public byte[] cells = new byte[256];
	public int side, zobristKey, zobristLock, distance, moveIndex = 1, stoneCount;

	private int[] mv = new int[1024], captured = new int[1024], key = new int[1024];
	private boolean[] chk = new boolean[1024];
	private int phase;
	private final int[] pieceMoves = new int[32];

	public static int startOf(int mv) { return mv & 255; }
	public static int endOf(int mv) { return mv >> 8; }
	public static int column(int sq) { return sq & 15; }
	public static int row(int sq) { return sq >> 4; }
	public static int index(int x, int y) { return x + (y << 4); }
	public static int bitOf(int side) { return 8 << side; }

	/** Red's home half is cells 128.. (rows 8-12), black's is rows 3-7. */
	public static boolean inHomeHalf(int sq, int side) { return (sq & 0x80) != (side << 7); }

	private static boolean onBoard(int sq) { return sq >= 0 && sq < 256 && BoardLayout.cellMask[sq] != 0; }

	/** Either palace: columns 6-8, rows 3-5 or 10-12. */
	private static boolean inPalace(int sq)
	{
		int x = sq & 15, y = sq >> 4;
		return x >= 6 && x <= 8 && (y >= 3 && y <= 5 || y >= 10 && y <= 12);
	}

	private void toggle(int sq, int pc)
	{
		if (pc != 0)
		{
			zobristKey ^= keyTable[((pc & 15) << 8) | sq];
			zobristLock ^= lockTable[((pc & 15) << 8) | sq];
		}
	}

	private void changeSide()
	{
		side ^= 1;
		zobristKey ^= sideKey;
		zobristLock ^= sideLock;
	}

	public void reset()
	{
		for (int i = 0; i < 256; i++)
			cells[i] = 0;
		side = zobristKey = zobristLock = distance = stoneCount = 0;
		moveIndex = 1;
		mv[0] = captured[0] = 0;
	}

	public void setCell(int sq, int pc)
	{
		toggle(sq, cells[sq]);
		cells[sq] = (byte) pc;
		toggle(sq, pc);
	}

	/** Red moves first; the keys are rebuilt from the cells and record 0 is written. */
	public void finishSetup()
	{
		side = zobristKey = zobristLock = distance = 0;
		for (int sq = 0; sq < 256; sq++)
			toggle(sq, cells[sq]);
		moveIndex = 1;
		writeRecord(0, 0, 0);
		chk[0] = checked(0);
	}

	private static int[] extend(int[] a)
	{
		int[] b = new int[a.length * 2];
		System.arraycopy(a, 0, b, 0, a.length);
		return b;
	}

	private void writeRecord(int i, int m, int cap)
	{
		if (moveIndex + 1 >= mv.length)
		{
			mv = extend(mv);
			captured = extend(captured);
			key = extend(key);
			boolean[] c = new boolean[chk.length * 2];
			System.arraycopy(chk, 0, c, 0, chk.length);
			chk = c;
		}
		mv[i] = m;
		captured[i] = cap;
		key[i] = zobristKey;
	}

	private int add(int[] mvs, int[] scores, int n, int pc, int sq, int dst)
	{
		int v = cells[dst];
		if (n >= mvs.length || (v & pc & 24) != 0 || v == 0 && scores != null)
			return n;
		if (scores != null)
			scores[n] = MVV[v & 7] - LVA[pc & 7];
		mvs[n] = sq + (dst << 8);
		return n + 1;
	}

	/** The pseudo-legal moves of piece pc on sq, from mvs[n]; captures only when scores != null. */
	private int genPiece(int[] mvs, int[] scores, int n, int pc, int sq)
	{
		int self = (pc & 16) != 0 ? 1 : 0, t = pc & 7, dst;
		for (int i = 0; i < 8; i++)
		{
			if (t == 4)
			{
				dst = sq + KNIGHT[i];
				if (onBoard(dst) && cells[sq + LEG[i]] == 0)
					n = add(mvs, scores, n, pc, sq, dst);
				continue;
			}
			if (i >= 4)
				break;
			if (t == 1 || t == 2)
			{
				dst = sq + (t == 1 ? STEP[i] : DIAG[i]);
				if (inPalace(dst))
					n = add(mvs, scores, n, pc, sq, dst);
			}
			else if (t == 3)
			{
				dst = sq + 2 * DIAG[i];
				if (onBoard(dst) && inHomeHalf(dst, self) && cells[sq + DIAG[i]] == 0)
					n = add(mvs, scores, n, pc, sq, dst);
			}
			else if (t == 5 || t == 6)
			{
				int d = STEP[i];
				for (dst = sq + d; onBoard(dst) && cells[dst] == 0; dst += d)
					n = add(mvs, scores, n, pc, sq, dst);
				if (t == 6 && onBoard(dst))
					for (dst += d; onBoard(dst) && cells[dst] == 0; dst += d)
						;
				if (onBoard(dst))
					n = add(mvs, scores, n, pc, sq, dst);
			}
			else if (t == 7 && (i == 0 || !inHomeHalf(sq, self)))
			{
				// i 0: forward; i 1, 2: sideways once across the river
				dst = sq + (i == 0 ? (self == 0 ? -16 : 16) : STEP[i]);
				if (i < 3 && onBoard(dst))
					n = add(mvs, scores, n, pc, sq, dst);
			}
		}
		return n;
	}

	private int generate(int[] mvs, int[] scores)
	{
		int n = 0, bit = bitOf(side);
		for (int sq = 0; sq < 256; sq++)
			if ((cells[sq] & bit) != 0 && onBoard(sq))
				n = genPiece(mvs, scores, n, cells[sq], sq);
		return n;
	}

	public int generateMoves(int[] mvs) { return generate(mvs, null); }

	public int generateCaptures(int[] mvs, int[] scores) { return generate(mvs, scores); }

	public int collectMoves(int[] mvs, int[] scores, int pc, int sq)
	{
		return onBoard(sq) ? genPiece(mvs, scores, 0, pc, sq) : 0;
	}

	/** The move's shape fits the piece rules for the side to move (self-check not tested). */
	public boolean isLegalMove(int m)
	{
		int src = m & 255, dst = m >> 8;
		if (m <= 0 || dst > 255 || !onBoard(src) || (cells[src] & bitOf(side)) == 0)
			return false;
		int n = genPiece(pieceMoves, null, 0, cells[src], src);
		for (int i = 0; i < n; i++)
			if (pieceMoves[i] == m)
				return true;
		return false;
	}

	/** Whether the king of side s is attacked (facing the other king counts). */
	private boolean checked(int s)
	{
		int k = -1, opp = bitOf(1 - s), p, v;
		for (int i = 0; i < 18; i++)
		{
			p = 6 + i % 3 + ((i / 3 + (i < 9 ? 3 : 7)) << 4);
			if (cells[p] == bitOf(s) + 1)
				k = p;
		}
		if (k < 0)
			return false;
		if (cells[k + (s == 0 ? -16 : 16)] == opp + 7)
			return true;
		for (int i = 0; i < 8; i++)
		{
			p = k - KNIGHT[i];
			if (cells[p] == opp + 4 && cells[p + LEG[i]] == 0)
				return true;
			if (i >= 4)
				continue;
			p = k + DIAG[i];
			if (cells[p] == opp + 2 || cells[p + DIAG[i]] == opp + 3 && cells[p] == 0 && inHomeHalf(k, 1 - s))
				return true;
			p = k + STEP[i];
			if ((i == 1 || i == 2) && cells[p] == opp + 7 && !inHomeHalf(p, 1 - s))
				return true;
			while (onBoard(p) && cells[p] == 0)
				p += STEP[i];
			if (!onBoard(p))
				continue;
			v = cells[p];
			if (v == opp + 5 || v == opp + 1 && (i == 0 || i == 3))
				return true;
			for (p += STEP[i]; onBoard(p) && cells[p] == 0; p += STEP[i])
				;
			if (onBoard(p) && cells[p] == opp + 6)
				return true;
		}
		return false;
	}

	/** Plays m unless it leaves the mover's king attacked. The move's shape is not checked. */
	public boolean makeMove(int m)
	{
		int src = m & 255, dst = (m >> 8) & 255, pc = cells[src], cap = cells[dst], bit = bitOf(side);
		if ((pc & bit) == 0 || (cap & bit) != 0)
			return false;
		int k = zobristKey;
		toggle(dst, cap);
		toggle(src, pc);
		cells[src] = 0;
		cells[dst] = (byte) pc;
		toggle(dst, pc);
		if (checked(side))
		{
			toggle(dst, pc);
			cells[dst] = (byte) cap;
			cells[src] = (byte) pc;
			toggle(src, pc);
			toggle(dst, cap);
			return false;
		}
		writeRecord(moveIndex, m, cap);
		key[moveIndex] = k;
		changeSide();
		chk[moveIndex++] = checked(side);
		distance++;
		return true;
	}

	public void undoMakeMove()
	{
		if (moveIndex <= 1)
			return;
		moveIndex--;
		distance--;
		changeSide();
		int m = mv[moveIndex];
		if (m == 0)
			return;
		int src = m & 255, dst = (m >> 8) & 255, pc = cells[dst], cap = captured[moveIndex];
		toggle(dst, pc);
		cells[src] = (byte) pc;
		toggle(src, pc);
		cells[dst] = (byte) cap;
		toggle(dst, cap);
	}

	public void nullMove()
	{
		writeRecord(moveIndex, 0, 0);
		chk[moveIndex++] = false;
		changeSide();
		distance++;
	}

	public void undoNullMove()
	{
		distance--;
		moveIndex--;
		changeSide();
	}

	/** A pass: the record at moveIndex gets move 0 and the side flips; the caller advances moveIndex. */
	public void clearLastMove()
	{
		writeRecord(moveIndex, 0, 0);
		changeSide();
		chk[moveIndex] = checked(side);
	}

	public boolean inCheck() { return chk[moveIndex - 1]; }

	/** No legal move: mate or stalemate, both a loss for the side to move. */
	public boolean isGameOver()
	{
		int[] ms = new int[128];
		int n = generateMoves(ms);
		for (int i = 0; i < n; i++)
			if (makeMove(ms[i]))
			{
				undoMakeMove();
				return false;
			}
		return true;
	}

	public int mateValue() { return distance - MATE; }

	/**
	 * Scans back over non-capturing moves; 0 when the position has not come back n times, else
	 * 1 + 2 if the side to move checked on every own move + 4 if the opponent did.
	 */
	public int checkRepetition(int n)
	{
		boolean own = false, perpCheck = true, oppPerpCheck = true;
		for (int i = moveIndex - 1; i >= 0 && mv[i] > 0 && captured[i] == 0; i--, own = !own)
		{
			if (!own)
				oppPerpCheck = oppPerpCheck && chk[i];
			else
			{
				perpCheck = perpCheck && chk[i];
				if (key[i] == zobristKey && --n == 0)
					return 1 + (perpCheck ? 2 : 0) + (oppPerpCheck ? 4 : 0);
			}
		}
		return 0;
	}

	/** Perpetual check loses for the checker; otherwise a small draw value. */
	public int repetitionValue(int s)
	{
		int ban = distance - BAN;
		int v = ((s & 2) != 0 ? ban : 0) + ((s & 4) != 0 ? -ban : 0);
		return v != 0 ? v : ((distance & 1) == 0 ? -DRAW : DRAW);
	}

	private int material(int s)
	{
		int sum = 0, bit = bitOf(s);
		for (int sq = 0; sq < 256; sq++)
		{
			int pc = cells[sq];
			if ((pc & bit) != 0 && onBoard(sq))
				sum += VALUE[pc & 7] + ((pc & 7) == 7 && !inHomeHalf(sq, s) ? 10 : 0);
		}
		return sum;
	}

	/** Material balance seen by the side to move, with a one-point tempo bonus. */
	public int evaluate()
	{
		int v = material(side) - material(1 - side) + 1;
		return v > 899 ? 899 : (v < -899 ? -899 : v);
	}

	public boolean nullOkay() { return material(side) > NULL_OKAY; }

	public boolean nullSafe() { return material(side) > NULL_SAFE; }

	public int historyIndex(int m) { return ((cells[startOf(m)] & 15) << 8) | endOf(m); }

	public void setPhase(int p) { phase = p; }

	/** There is no opening book; 0 lets the search decide. */
	public int bookMove() { return 0; }
}
