package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

/**
 * Reply of HttpService.getMemberDownLock; no caller reads its fields yet.
 */
public class MemberDoLockBean {
}
