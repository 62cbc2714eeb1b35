// Stands in for cn.jzvd.IJKPlayMedia, the JZMediaInterface that plays through ijkplayer in JiaoZiVideoPlayer's
// demo (neither is served by Maven Central). Playback goes through android.media.MediaPlayer by way of
// jiaozi's own JZMediaSystem, which implements the same JZMediaInterface contract.
package cn.jzvd;

public class IJKPlayMedia extends JZMediaSystem {

    public IJKPlayMedia(Jzvd jzvd) {
        super(jzvd);
    }
}
