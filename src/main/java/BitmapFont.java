/*
 * Draws text with the device's medium system font. No font file ships, so the constructor's path
 * and flag are not read. The colour -1 means white; text is anchored at its top-left corner.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class BitmapFont {

    private Font font;

    public BitmapFont(String path, boolean flag) {
        this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    public void drawString(String text, int x, int y, int color, Graphics g) {
        if (text == null) {
            return;
        }
        g.setFont(this.font);
        g.setColor(color == -1 ? 0xFFFFFF : color);
        g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
