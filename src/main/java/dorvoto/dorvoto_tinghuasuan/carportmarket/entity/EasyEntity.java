/*
 * Holds only an int completeCode, which reads 0 until setCompleteCode is called.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.entity;

public class EasyEntity {

    private int completeCode;

    public int getCompleteCode() {
        return completeCode;
    }

    public void setCompleteCode(int completeCode) {
        this.completeCode = completeCode;
    }
}
