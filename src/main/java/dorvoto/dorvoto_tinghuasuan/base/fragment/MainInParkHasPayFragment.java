/*
 * Declares an empty class with no fields, methods, constructors or declared superclass.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

public class MainInParkHasPayFragment {
}
