/**
 * Yields one search node's moves in stages, remembering progress in stage and moveIndex. It
 * returns excludedMove first if positive, then each killer for the current ply if it is positive,
 * differs from excludedMove and passes isLegalMove. Next it generates all moves, scores them from
 * engine.history and sorts them with Searcher.shellSort. It then returns the rest, skipping the
 * three already offered, and returns 0 once exhausted.
 */
public class MoveList {
    public int[] moves;
    public int[] scores;
    public int excludedMove;
    public int killerMove1;
    public int killerMove2;
    public int stage;
    public int moveIndex;
    public int moveCount;
    private final Searcher engine;

    public int nextMove() {
        if (this.stage == 0) {
            this.stage = 1;
            if (excludedMove > 0) {
                // This move is returned without a legality check, unlike the killers.
                return excludedMove;
            }
        }

        if (this.stage == 1) {
            this.stage = 2;
            if (killerMove1 != excludedMove) {
                if (killerMove1 > 0 && engine.board.isLegalMove(killerMove1)) {
                    return killerMove1;
                }
            }
        }

        if (this.stage == 2) {
            this.stage = 3;
            if (killerMove2 != excludedMove) {
                if (killerMove2 > 0 && engine.board.isLegalMove(killerMove2)) {
                    return killerMove2;
                }
            }
        }

        if (this.stage == 3) {
            this.stage = 4;
            // Fixed 128-entry buffers; generateMoves must not produce more, or writes past the end
            // throw.
            int[] generateMoves = new int[128];
            moves = generateMoves;
            int[] scores = new int[128];
            this.scores = scores;
            moveCount = engine.board.generateMoves(this.moves);
            for (int i = 0; i < this.moveCount; i++) {
                this.scores[i] = engine.history[engine.board.historyIndex(this.moves[i])];
            }
            Searcher.shellSort(this.moves, this.scores, 0, this.moveCount);
            this.moveIndex = 0;
        }

        while (this.moveIndex < this.moveCount) {
            int i = this.moves[this.moveIndex];
            this.moveIndex += 1;
            // Skips moves that earlier stages may already have offered, so no move is returned
            // twice.
            if (!(i == excludedMove || i == killerMove1 || i == killerMove2)) {
                return i;
            }
        }

        // 0 marks the end of the list, so real moves must be non-zero.
        return 0;
    }

    public MoveList(Searcher engine, int excludedMove) {
        this.engine = engine;
        this.excludedMove = excludedMove;
        // The ply is read at construction, so each list must be built at the ply it serves.
        killerMove1 = engine.killers[engine.board.distance][0];
        killerMove2 = engine.killers[engine.board.distance][1];
    }
}
