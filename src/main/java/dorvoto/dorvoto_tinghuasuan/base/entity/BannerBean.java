/*
 * Holds a single int src, zero until set, via plain accessors.
 */
package dorvoto.dorvoto_tinghuasuan.base.entity;

public class BannerBean {

    private int src;

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }
}
