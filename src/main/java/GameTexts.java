/**
 * Holds the game's fixed Chinese on-screen texts for a xiangqi (Chinese chess) game as public
 * static string arrays, one array per screen or message group, with each element being one
 * pre-wrapped display line. The first static block sizes every array and the later blocks fill
 * them by index. This relies on Java running static initializers in source order, because filling
 * an array before it is allocated would throw NullPointerException.
 */
public class GameTexts {
	public static String[] textTableA;
	public static String[] textTableB;
	public static String textSingle;
	public static String[] textTableC;
	public static String[] textTableD;
	public static String[] textTableE;
	public static String[] textTableF;
	public static String[] textTableG;
	public static String[] textTableH;
	
	static {
		textTableA = new String[7];
		textTableB = new String[7];
		textTableC = new String[6];
		// The size 29 matches indices 0 to 28 of the help text, so adding a line means raising
		// this size or the new assignment throws ArrayIndexOutOfBoundsException.
		textTableD = new String[29];
		textTableE = new String[8];
		textTableF = new String[7];
		textTableG = new String[7];
		textTableH = new String[7];
	}
	
	static {
		// Intro to the endgame-book mode: each book has 12 chapters, and solving one earns points
		// and a title; the last line asks for any key.
		textTableA[0] = "欢迎进入江湖残局秘籍档案室，";
		textTableA[1] = "这里汇集了众多经典江湖残局，";
		textTableA[2] = "每本秘籍１２章节，每章节解盘";
		textTableA[3] = "后将获的相应的积分与称谓。当";
		textTableA[4] = "修炼完一本秘籍后必定会让你的";
		textTableA[5] = "棋艺得到进展，还等什么！！";
		textTableA[6] = "  按任意键赶快开始吧！";
	}
	
	static {
		// Intro to the one-move-checkmate mode: 30 seconds for the first board, 10 for later ones,
		// with leftover time carried over up to 30.
		textTableB[0] = "没错！本模式所有棋盘只需一步";
		textTableB[1] = "即可将对方将死！鹿死谁手，一";
		textTableB[2] = "锤定音！";
		textTableB[3] = "内含上百种残局随机闯关，第一";
		textTableB[4] = "局３０秒，第二局后１０秒，时";
		textTableB[5] = "间可累加（总计不超过３０秒）";
		textTableB[6] = "  按任意键马上闯关！";
	}
	
	static {
		// Refusal messages: a one-time item already used, a piece that cannot be targeted, a
		// feature unavailable in this mode, an opening that left the line (with an offer to
		// restart), and undo not allowed.
		textTableC[0] = "已经使用一次炸弹，不能重复使用！";
		textTableC[1] = "所选的棋子不能被炸！";
		textTableC[2] = "此模式下无法使用该功能！";
		textTableC[3] = "开局已偏移路线，是否重新开局？";
		textTableC[4] = "无法悔棋";
		textTableC[5] = "已经使用一次，不能重复使用！";
	}
	
	static {
		// Help screen in three sections, headed at indices 0, 8 and 13; keys 2/8/4/6 move, left
		// soft key or 5 confirms.
		textTableD[0] = "   〈游戏简介〉   ";
		textTableD[1] = "象棋江湖，楚汉倒戈，谁与";
		textTableD[2] = "将帅争锋！漫漫棋圣路，幽";
		textTableD[3] = "幽残局行，鹿死谁手，一锤";
		textTableD[4] = "定音！内含高智能初中高等";
		textTableD[5] = "级ＡＩ，梅兰竹菊四种风格";
		textTableD[6] = "棋盘，数百局超经典江湖残";
		textTableD[7] = "局，创新一步为盟闯关模式";
		textTableD[8] = "   〈游戏操作〉   ";
		textTableD[9] = "２／８ 键　　上／下移动";
		textTableD[10]= "４／６ 键　　左／右移动";
		textTableD[11]= "左软／５键　　确   定";
		textTableD[12]= "右 软 键　　功能／返回";
		textTableD[13]= "   〈模式介绍〉   ";
		textTableD[14]= "  棋圣之路：该模式进行";
		textTableD[15]= "游戏获得相应经验值，用户";
		textTableD[16]= "角色通过升级不同级别赋予";
		textTableD[17]= "不同称号，终极为棋圣";
		textTableD[18]= "  江湖残局：遗留在民间";
		textTableD[19]= "的５本经典江湖残局秘籍，";
		textTableD[20]= "每个秘籍有１２个残局棋谱";
		textTableD[21]= "，破解残局将获得相应积分";
		textTableD[22]= "及称谓。";
		textTableD[23]= "  一步为盟：数百盘残局";
		textTableD[24]= "随机闯关，第一局３０秒，";
		textTableD[25]= "第二局开始１０秒，剩余时";
		textTableD[26]= "间可累加（总计时间最多不";
		textTableD[27]= "超过２０秒），以最高闯关";
		textTableD[28]= "数做为统计会附以称谓";
	}
	
	static {
		// About screen, alternating label lines and value lines.
		textTableE[0] = "     关 于     ";
		textTableE[1] = " 象棋江湖－将帅风云 ";
		textTableE[2] = "发行商：";
		textTableE[3] = "示例运营商集团";
		textTableE[4] = "开发商：";
		textTableE[5] = "示例开发团队";
		textTableE[6] = "客服电话：";
		textTableE[7] = "４００１２３４５６７";
	}
	
	static {
		// SMS purchase prompt that unlocks all modes: three messages at 1 yuan each. Lines split
		// mid-sentence, so they must be shown in index order.
		textTableF[0] = "您现在使用的是示例运营商提";
		textTableF[1] = "供的全能助理业务，点击“";
		textTableF[2] = "确定”短信点播开启全部模";
		textTableF[3] = "式。共计３元，１元／条，";
		textTableF[4] = "共需发送３条，不含通信费";
		textTableF[5] = "。客服电话４００１２３４";
		textTableF[6] = "５６７";
		
	}
	
	static {
		// Same prompt for buying one undo, one message at 1 yuan.
		textTableG[0] = "您现在使用的是示例运营商提";
		textTableG[1] = "供的全能助理业务，点击“";
		textTableG[2] = "确定”短信点播获得悔棋一";
		textTableG[3] = "次。共计１元，１元／条，";
		textTableG[4] = "共需发送１条，不含通信费";
		textTableG[5] = "。客服电话４００１２３４";
		textTableG[6] = "５６７";
		
	}
	
	static {
		// Same prompt for buying one solution, one message at 1 yuan.
		textTableH[0] = "您现在使用的是示例运营商提";
		textTableH[1] = "供的全能助理业务，点击“";
		textTableH[2] = "确定”短信点播获得解法一";
		textTableH[3] = "次。共计１元，１元／条，";
		textTableH[4] = "共需发送１条，不含通信费";
		textTableH[5] = "。客服电话４００１２３４";
		textTableH[6] = "５６７";
		
	}
}
