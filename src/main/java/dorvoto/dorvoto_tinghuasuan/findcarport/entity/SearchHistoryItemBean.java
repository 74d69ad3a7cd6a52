/*
 * Mutable holder of five values with no JSON wrapper or nested type; id is a String, and
 * accurateSearch defaults to false. It does not override equals or hashCode, so lists and sets
 * compare entries by identity, and two entries with the same id count as different.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.entity;

public class SearchHistoryItemBean {

    private String id;
    private String name;
    private String address;
    private String realAdress;
    private boolean accurateSearch;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRealAdress() {
        return realAdress;
    }

    public void setRealAdress(String realAdress) {
        this.realAdress = realAdress;
    }

    public boolean isAccurateSearch() {
        return accurateSearch;
    }

    public void setAccurateSearch(boolean accurateSearch) {
        this.accurateSearch = accurateSearch;
    }
}
