/*
 * Declares no fields of its own and only nests Reservations, which holds one intro string.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

public class PersonalCarportBookBean {


    public static class Reservations {

        private String intro;

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}
