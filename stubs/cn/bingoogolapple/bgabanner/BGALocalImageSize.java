// Stand-in for cn.bingoogolapple.bgabanner.BGALocalImageSize (BGABanner library, not served): the
// size bounds for decoding a banner's local images. The code names it obfuscated as c.a.a.c_2.
package cn.bingoogolapple.bgabanner;

public class BGALocalImageSize {
    public final int maxWidth;
    public final int maxHeight;
    public final float minWidth;
    public final float minHeight;

    public BGALocalImageSize(int maxWidth, int maxHeight, float minWidth, float minHeight) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }
}
