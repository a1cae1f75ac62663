/*
 * Reads a .ani resource into an Animation. The file holds five tables in this order, each an
 * unsigned short count n followed by n signed shorts, big-endian: partRegions (5 per region:
 * image index, x, y, w, h), partCommands (5 per part: region, dx, dy, transform, unused),
 * partOffsets (unused, may be empty), frameInfo (3 per frame: first part, ticks, part count) and
 * sequenceRanges (2 per sequence: first and last frame; the last one is never drawn).
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public class AnimationLoader {

    /**
     * A missing or cut-off file throws a RuntimeException naming the path.
     */
    public static Animation load(String path, Image[] frames) {
        Animation animation = new Animation();
        animation.images = frames;

        InputStream in = AnimationLoader.class.getResourceAsStream(path);
        if (in == null) {
            throw new RuntimeException("missing " + path);
        }

        DataInputStream data = new DataInputStream(in);
        try {
            animation.partRegions = readTable(data);
            animation.partCommands = readTable(data);
            animation.partOffsets = readTable(data);
            animation.frameInfo = readTable(data);
            animation.sequenceRanges = readTable(data);
        } catch (IOException e) {
            throw new RuntimeException("bad " + path + ": " + e);
        } finally {
            try {
                data.close();
            } catch (IOException e) {
            }
        }
        return animation;
    }

    private static short[] readTable(DataInputStream data) throws IOException {
        int count = data.readUnsignedShort();
        short[] table = new short[count];
        for (int i = 0; i < count; i++) {
            table[i] = data.readShort();
        }
        return table;
    }
}
