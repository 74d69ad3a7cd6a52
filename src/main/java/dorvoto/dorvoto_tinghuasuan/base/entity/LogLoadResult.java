package dorvoto.dorvoto_tinghuasuan.base.entity;

/**
 * Reply of sendLogUpload; no caller reads it.
 */
public class LogLoadResult {
}
