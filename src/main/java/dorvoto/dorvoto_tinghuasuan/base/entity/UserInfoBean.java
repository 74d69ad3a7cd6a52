package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Reply of getUserInfo; no caller reads it.
 */
public class UserInfoBean {
}
