package dorvoto.dorvoto_tinghuasuan.carport.entity;

/**
 * Response of getWebContent and getUseServerContent. No caller reads any of its fields yet.
 */
public class WebViewContent {
}
