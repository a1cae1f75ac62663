/*
 * Key state as one bit per key. keyPressed latches bits on the event thread; update, called once
 * per frame from the game loop, moves them into pressed and clears the latch, so one press acts in
 * exactly one frame. Bits: KEY_NUM0..KEY_NUM9 are 1 << n, UP 0x400, DOWN 0x800, LEFT 0x1000,
 * RIGHT 0x2000, FIRE 0x4000, left soft key 0x8000, right soft key 0x10000, '*' 0x20000 and
 * '#' 0x40000.
 */
import javax.microedition.lcdui.Canvas;

public class Keys {

    /** Keys pressed since the previous frame. */
    public static int pressed;

    private static int latched;

    /**
     * Maps a key code to its bit. Digits, soft keys, '*' and '#' are mapped first, because some
     * devices also give digits a game action; anything else goes through getGameAction. Unknown
     * codes give 0.
     */
    public static int translate(Canvas canvas, int keyCode) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 1 << (keyCode - Canvas.KEY_NUM0);
        }

        switch (keyCode) {
        case -6:
            return 0x8000;
        case -7:
            return 0x10000;
        case Canvas.KEY_STAR:
            return 0x20000;
        case Canvas.KEY_POUND:
            return 0x40000;
        }

        int action = 0;
        try {
            action = canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }

        switch (action) {
        case Canvas.UP:
            return 0x400;
        case Canvas.DOWN:
            return 0x800;
        case Canvas.LEFT:
            return 0x1000;
        case Canvas.RIGHT:
            return 0x2000;
        case Canvas.FIRE:
            return 0x4000;
        }
        return 0;
    }

    public static synchronized void press(int bits) {
        latched |= bits;
    }

    /** Presses are edge-triggered, so a release changes nothing. */
    public static void release(int bits) {
    }

    /** The tick is not used. */
    public static synchronized void update(long tick) {
        pressed = latched;
        latched = 0;
    }
}
