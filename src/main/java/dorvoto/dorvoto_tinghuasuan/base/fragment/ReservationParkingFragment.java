/*
 * Empty class with no fields, methods or declared supertype.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

public class ReservationParkingFragment {}
