/*
 * Reply holding only a completion code, which reads 0 when unset.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class UserInfoUploadResultBean {

    private int completeCode;

    public int getCompleteCode() {
        return completeCode;
    }
}
