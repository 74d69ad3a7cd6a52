/*
 * Write-only profile payload that callers fill through setters. No getters exist, so the values
 * can only be read back reflectively.
 */
package dorvoto.dorvoto_tinghuasuan.user.entity;

public class UserInfoUploadBean {

    private int id;
    private String nickname;
    private int gender;
    /**
     * age is held as a String while gender is an int.
     */
    private String age;
    private String picture;

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
