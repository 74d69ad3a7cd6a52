package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Reply of getHasOrderPay; no caller reads it.
 */
public class HasOrderBean {
}
