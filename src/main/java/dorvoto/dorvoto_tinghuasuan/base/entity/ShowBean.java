package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Reply of getWeChatPayResult; no caller reads it.
 */
public class ShowBean {
}
