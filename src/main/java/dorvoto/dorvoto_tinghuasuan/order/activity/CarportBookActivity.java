/*
 * Declares an empty public class in the order activity package, with no state or behavior.
 */
package dorvoto.dorvoto_tinghuasuan.order.activity;

public class CarportBookActivity {
}
