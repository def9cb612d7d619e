/*
 * Holds three string values, fon, uniqeId and howmuchPoint. The constructor sets them together,
 * and plain getters and setters read or replace them. No input is checked, so null or empty values
 * pass through unchanged.
 */
package dope.scratches.Model;

public class M_BuySuccess {
    String fon;
    String uniqeId;
    String howmuchPoint;

    public M_BuySuccess(String fon,String uniqeId,String howmuchPoint) {
        this.fon=fon;
        this.uniqeId=uniqeId;
        this.howmuchPoint=howmuchPoint;
    }

    public String getFon() {
        return fon;
    }

    public void setFon(String fon) {
        this.fon = fon;
    }

    public String getUniqeId() {
        return uniqeId;
    }

    public void setUniqeId(String uniqeId) {
        this.uniqeId = uniqeId;
    }

    public String getHowmuchPoint() {
        return howmuchPoint;
    }

    public void setHowmuchPoint(String howmuchPoint) {
        this.howmuchPoint = howmuchPoint;
    }
}
