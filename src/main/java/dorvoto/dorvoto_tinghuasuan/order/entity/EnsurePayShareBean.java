package dorvoto.dorvoto_tinghuasuan.order.entity;

/**
 * Reply of toPayShare; no caller reads it.
 */
public class EnsurePayShareBean {
}
