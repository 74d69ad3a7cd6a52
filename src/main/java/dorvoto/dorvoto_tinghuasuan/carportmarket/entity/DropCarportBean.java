package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

/**
 * Reply of HttpService.operateScanCarport; no caller reads its fields yet.
 */
public class DropCarportBean {
}
