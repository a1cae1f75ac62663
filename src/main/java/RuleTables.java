/**
 * Start position tables. Entry j of startA is cell 128 + j (red, bottom half), entry j of startB
 * is cell 126 - j (black, the 180-degree image). codesA/codesB are the working copies that
 * GameController.resetTables fills and applyRules edits for the handicap options.
 */
public class RuleTables
{
	public static final int[] startA = new int[128], startB = new int[128];
	public static int[] codesA = new int[128], codesB = new int[128];

	static
	{
		int[] back = { 13, 12, 11, 10, 9, 10, 11, 12, 13 };
		for (int i = 0; i < 9; i++)
			startA[67 + i] = back[i];
		for (int i = 0; i < 5; i++)
			startA[19 + 2 * i] = 15;
		startA[36] = startA[42] = 14;
		for (int j = 0; j < 127; j++)
			if (startA[j] > 0)
				startB[j] = startA[j] + 8;
	}
}
