/** Marks the 90 playable cells of the 16x16 grid: columns 3..11, rows 3..12. */
public class BoardLayout
{
	public static final byte[] cellMask = new byte[256];

	static
	{
		for (int sq = 0; sq < 256; sq++)
			if ((sq & 15) >= 3 && (sq & 15) <= 11 && (sq >> 4) >= 3 && (sq >> 4) <= 12)
				cellMask[sq] = 1;
	}
}
