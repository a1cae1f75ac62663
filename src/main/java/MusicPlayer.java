/*
 * Wraps one MMAPI Player. load chooses the content type from the path, realizes and prefetches the
 * player; play rewinds and starts it; close stops, closes and drops it. The numeric states are
 * Player constants: 0 is CLOSED and 400 is STARTED.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class MusicPlayer {
    Player player;
    private VolumeControl volumeControl;

    /**
     * 加载音频资源。根据扩展名指定 MIME 类型并实例化播放器。
     *
     * @param path 资源路径
     */
    public final void load(String path) {
        try {
            InputStream stream = getClass().getResourceAsStream(path);
            String contentType = null;
            // indexOf matches anywhere in the path, but only all-lowercase or all-uppercase
            // extensions. "/bg.mid" gives audio/midi, while ".Mid" leaves contentType null.
            if (path.indexOf(".mid") != -1 || path.indexOf(".MID") != -1) {
                contentType = "audio/midi";
            } else if (path.indexOf(".wav") != -1 || path.indexOf(".WAV") != -1) {
                contentType = "audio/x-wav";
            } else if (path.indexOf(".mp3") != -1 || path.indexOf(".MP3") != -1) {
                contentType = "audio/mpeg";
            }
            this.player = Manager.createPlayer(stream, contentType);
            this.player.realize();
            this.player.prefetch();
            this.volumeControl = (VolumeControl) this.player.getControl("VolumeControl");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setLoopCount(int count) {
        // Setting the loop count is only attempted on a player that is neither closed nor started.
        if (this.player != null && this.player.getState() != Player.CLOSED && this.player.getState() != Player.STARTED) {
            this.player.setLoopCount(count);
        }

    }

    /**
     * 播放音频。仅在播放器未处于播放状态时，先重置到起点再开始播放。
     */
    public final void play() {
        try {
            if (this.player != null && this.player.getState() != Player.STARTED) {
                // Only a non-started player gets here; stop rewinds it to time 0, so each play
                // begins at the start.
                this.stop();
                this.player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止当前播放并重置媒体时间到起点。
     */
    public final void stop() {
        try {
            if (this.player != null) {
                this.player.stop();
            }

            // This runs even when player is null; the resulting NullPointerException is caught and
            // ignored, so stop does nothing on an unloaded player.
            this.player.setMediaTime(0L);
        } catch (Exception e) {
        }

    }

    /**
     * 关闭方法。停止播放（若在播放）后关闭并释放播放器。
     */
    public final void close() {
        try {
            if (this.player != null) {
                // A started player is stopped before being closed. Clearing the field afterwards
                // makes every later call see no player.
                if (this.player.getState() == Player.STARTED) {
                    this.player.stop();
                }

                this.player.deallocate();
                this.player.close();
                this.player = null;
                System.gc();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Closes and drops the current player before the next load. close() can stop early when the
     * device throws, so the field is cleared here too.
     */
    public final void reset() {
        close();
        this.player = null;
    }

    public final void onComplete() {
    }
}
