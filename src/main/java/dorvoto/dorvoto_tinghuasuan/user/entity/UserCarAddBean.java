/*
 * Reply to a car add call that carries only a result flag, which is false when unset.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class UserCarAddBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
