package dorvoto.dorvoto_tinghuasuan.http;

/**
 * Thrown by MyGsonResponseBodyConverter when the reply's reasonCode is "1002"; carries the
 * deposit limit from its data.
 */
public class SxExcepteion extends RuntimeException {
    private String msg;

    public SxExcepteion(String msg) {
        super(msg);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
