package dorvoto.dorvoto_tinghuasuan.carport.entity;

/**
 * Response of getUserNetCarlock. No caller reads any of its fields yet.
 */
public class UserNetCarlockBean {
}
