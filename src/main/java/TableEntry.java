/** One transposition-table slot, written and read by Searcher. */
public class TableEntry
{
	public byte flag, depth;
	public short value;
	public int move, lock;
}
