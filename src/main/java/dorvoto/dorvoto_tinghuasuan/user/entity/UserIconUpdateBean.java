package dorvoto.dorvoto_tinghuasuan.user.entity;

/**
 * data is the uploaded image's path.
 */
public class UserIconUpdateBean {

    private int completeCode;
    private String data;

    public int getCompleteCode() {
        return completeCode;
    }

    public String getData() {
        return data;
    }
}
