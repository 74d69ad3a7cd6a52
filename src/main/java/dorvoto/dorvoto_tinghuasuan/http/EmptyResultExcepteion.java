package dorvoto.dorvoto_tinghuasuan.http;

/**
 * Thrown by MyGsonResponseBodyConverter when the reply has no reasonCode; carries its
 * reasonMessage.
 */
public class EmptyResultExcepteion extends RuntimeException {
    private String msg;

    public EmptyResultExcepteion(String msg) {
        super(msg);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
