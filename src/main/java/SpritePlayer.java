/*
 * Plays one sequence of an Animation at a fixed origin. setSequence takes a start/end pair from
 * sequenceRanges and calls setFrame, which reads that frame's three frameInfo entries: part start,
 * tick count and part count. update counts ticks, advances the frame and wraps to loopFrame at the
 * end, setting finished. paint draws every part of the current frame with drawRegion.
 */
import javax.microedition.lcdui.Graphics;

public class SpritePlayer {

    private Animation data;

    private int sequence;
    private int frame;
    private int frameCount;
    private int loopFrame;
    private int frameTick;
    private int frameTicks;
    private int globalFrame;
    private int firstPart;
    private int partStart;
    private int partEnd;
    private int originX;
    private int originY;

    private boolean finished;
    private boolean stopped;
    private boolean visible = true;

    private int[] pointBuffer = new int[4];

    public SpritePlayer(Animation data, int x, int y) {
        this.data = data;
        this.originX = x;
        this.originY = y;
    }

    public void setSequence(int idx) {
        stopped = false;
        finished = false;
        this.sequence = idx;
        int offset = this.sequence << 1;
        // The pair is (first frame, last frame). With sequenceRanges[4] = 10 and [5] = 15,
        // sequence 2 gets frameCount 6.
        frameCount = data.sequenceRanges[offset + 1] - data.sequenceRanges[offset] + 1;
        setFrame(0);
    }

    public int getLength() {
        return frameCount - 1;
    }

    public int getFrame() {
        return frame;
    }

    public void setFrame(int index) {
        this.frame = index;

        // Indices at or past frameCount - 1 wrap to 0. With frameCount 6, frames 0 to 4 are used
        // and index 5 becomes 0.
        if (this.frame >= frameCount - 1) {
            this.frame = 0;
        }

        this.globalFrame = data.sequenceRanges[sequence << 1] + this.frame;
        // firstPart is the number of the frame's first part; times five, it indexes
        // partCommands. With frameInfo {4, 2, 3}, parts run from 20 to 35 (three parts), and the
        // frame is held for 2 ticks.
        this.firstPart = data.frameInfo[globalFrame * 3];
        frameTick = 0;
        this.frameTicks = data.frameInfo[globalFrame * 3 + 1];
        partStart = firstPart * 5;
        partEnd = partStart + data.frameInfo[globalFrame * 3 + 2] * 5;
    }

    public void setLoopFrame(int loopIdx) {
        if (loopIdx < 0) {
            stopped = true;
        } else {
            this.loopFrame = loopIdx;
            // Clamps to one below the length: with frameCount 6, getLength is 5, so a request of 9
            // becomes 4. A negative index leaves loopFrame unchanged and only sets stopped.
            if (this.loopFrame > getLength()) {
                this.loopFrame = getLength() - 1;
            }
        }
    }

    public boolean takeFinished() {
        boolean finished = this.finished;

        // When stopped, finished stays true, so update and paint keep returning early after the
        // last frame.
        if (!stopped) {
            this.finished = false;
        }

        return finished;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void update() {
        if (stopped && finished) {
            return;
        }

        // This check runs before tick counting, so the last playable frame is left on the very
        // next update. With frameCount 6, reaching frame 4 triggers the jump to loopFrame.
        if (frame >= getLength() - 1) {
            finished = true;
            frame = loopFrame;
            setFrame(frame);
            return;
        }

        // setFrame resets frameTick to 0, so a frame with frameTicks 2 is left on the third update
        // after it starts.
        if (frameTick < frameTicks) {
            frameTick++;
        } else {
            setFrame(frame + 1);
        }
    }

    public void paint(Graphics g) {
        if (stopped && finished) {
            return;
        }

        if (!visible) {
            return;
        }

        int start = this.partStart;
        int end = this.partEnd;

        g.getClipX();
        g.getClipY();
        g.getClipWidth();
        g.getClipHeight();

        int i = start;
        while (true) {
            if (i >= end) {
                return;
            }

            // each part: region index, x, y, transform, one unused value
            int b = data.partCommands[i++];
            // b is reused: first it is the region number, scaled by five into partRegions; then it
            // is the part's x offset.
            int em = b * 5;
            b = data.partCommands[i++];
            int j = data.partCommands[i++];
            int tx = data.partCommands[i++];
            int ty = data.partCommands[i++];
            int partsIndex = data.partRegions[em];
            int partsRegionX = data.partRegions[em + 1];
            int partsRegionY = data.partRegions[em + 2];
            int partsRegionW = data.partRegions[em + 3];
            int partsRegionH = data.partRegions[em + 4];

            if (data.images[partsIndex] == null) {
                // A missing image ends the whole loop, so the remaining parts of this frame are
                // not drawn.
                break;
            }

            // Maps stored codes to Sprite transforms: 0 none, 1 mirror, 2 and 7 mirror-rot180, 3
            // rot90, 4 rot180, 5 rot270, 6 mirror-rot90, 8 mirror-rot270. Other codes draw
            // nothing. The anchor 20 is TOP|LEFT, placed at part offset plus origin.
            switch (tx) {
            case 0:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 0, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            case 1:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 2, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            case 2:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 1, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            case 3:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 5, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            case 4:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 3, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            case 5:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 6, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            case 6:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 7, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            case 7:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 1, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            case 8:
                g.drawRegion(data.images[partsIndex], partsRegionX, partsRegionY, partsRegionW, partsRegionH, 4, (int) (b + originX), (int) (j + originY),
                        20);
                break;
            }
        }
    }
}
