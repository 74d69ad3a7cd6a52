/*
 * Declares an empty class with no members or behavior.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

public class DropBookCarportActivity {}
