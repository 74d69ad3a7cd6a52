package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

/**
 * Reply of HttpService.getBookMarketList; no caller reads its fields yet.
 */
public class CarportBookMarketBean {
}
