package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

/**
 * Response of dropCarlock. No caller reads any of its fields yet.
 */
public class DropCarlockBean {
}
