package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

/**
 * Reply of HttpService.getLongRentCarportMarketAliSign; no caller reads its fields yet.
 */
public class LongRentCarportMarketSignBean {
}
