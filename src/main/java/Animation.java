/*
 * Holder for one animation's images and the short tables SpritePlayer reads.
 */
import javax.microedition.lcdui.Image;

public class Animation {
    public Image[] images;
    public short[] partRegions;
    public short[] partCommands;
    public short[] partOffsets;
    public short[] frameInfo;
    public short[] sequenceRanges;
}
