/*
 * Static helpers shared by the game: a fixed 240x320 screen size used for clipping and touch
 * areas, preset fonts, image loading with a fallback, splitting a two-row sprite sheet, drawing a
 * transformed region, and pulling single decimal digits out of a number.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class GameUtil {
	
	public static int screenWidth = 240;
	public static int screenHeight = 320;
	
	
	  public static final Font fontLarge = Font.getFont(64, 0, 8);
	  public static final Font fontMedium = Font.getFont(32, 0, 0);
	  public static final Font fontSmall = Font.getFont(32, 0, 16);
	  public static final Font fontBold = Font.getFont(32, 1, 16);

	  public static Image loadImage(String fileName) {
		  Image result = null;
		  try {
			  result = Image.createImage(fileName);
		  } catch (Exception e) {
	      System.out.println("Error loading Image is" + fileName);
	      // On failure the method returns a blank 5x5 mutable image instead of null, so callers
	      // can draw it without checking.
	      result = Image.createImage(5, 5);
		  }
		  return result;
	  }

	  // 按两行切分图片，每行放一半的帧
	  public static Image[] splitImage(Image image, int w, int h) {
	    if (image == null) {
	      return null;
	    }
	    int source_w = image.getWidth();
	    int source_h = image.getHeight();
	    Image[] roles = null;

	    // count is columns times rows, and each row is given count/2 frames, so the sheet must
	    // have exactly two rows. Example: a 480x64 sheet with w 60 and h 32 gives count 16, and
	    // frame 9 is cut at (60, 32). With count below 2, count >> 1 is 0 and the modulo throws
	    // ArithmeticException.
	    int count = source_w / w * (source_h / h);
	    roles = new Image[count];

	    Image buffer = image;
	    for (int i = 0; i < roles.length; i++) {
	      roles[i] = Image.createImage(buffer, i % (count >> 1) * w, i / (count >> 1) * h,
                                w, h, 0);
	    }

	    return roles;
	  }

	  public static void drawRegionFlipped(Graphics graphics, Image image, int x, int y, int w, int h, int mode, int xDest, int yDest, int anchor) {
		    // Mode 1 rotates the region 90 degrees, mode 2 mirrors it, and any other value draws
		    // it unchanged. Afterwards the clip is reset to the full screen.
		    if (mode == 1) {
		      graphics.drawRegion(image, x, y, w, h, Sprite.TRANS_ROT90, xDest, yDest, anchor);
		    } else if (mode == 2) {
		      graphics.drawRegion(image, x, y, w, h, Sprite.TRANS_MIRROR, xDest, yDest, anchor);
		    } else {
		      graphics.drawRegion(image, x, y, w, h, Sprite.TRANS_NONE, xDest, yDest, anchor);
		    }

		    graphics.setClip(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);//恢复剪切区域为全屏
		  }
	  
	  public static int hundredsDigit(int input) {
		    int output = 0;
		    if (input < 100) {
		      return 0;
		    }
		    // Example: 4567 % 10000 % 1000 is 567, and 567 / 100 gives 5. Inputs below 100,
		    // negatives included, return 0.
		    output = input % 10000 % 1000 / 100;
		    return output;
		  }

		  public static int tensDigit(int input) {
		    int output = 0;
		    if (input < 10) {
		      return 0;
		    }
		    output = input % 10000 % 1000 % 100 / 10;
		    return output;
		  }

		  public static int onesDigit(int input) {
		    int output = 0;
		    if (input < 0) {
		      return 0;
		    }
		    // Gives the last decimal digit, e.g. 4567 gives 7. Negative input returns 0.
		    output = input % 10000 % 1000 % 100 % 10;
		    return output;
		  }

}
