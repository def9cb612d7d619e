/*
 * Carries one record of five string fields: primaryKey, uniqueId, totlrew, fon and whichOption.
 * There is no validation or conversion. The empty constructor leaves every field null, so callers
 * using it must fill the fields through the setters.
 */
package dope.scratches.Model;

public class M_Users {

    String primaryKey;
    String uniqueId;
    String totlrew;
    String fon;
    String whichOption;

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public M_Users()
    {

    }

    /**
     * Every parameter is a String, so swapping two arguments still compiles and silently stores
     * values in the wrong fields; the order must match the parameter list.
     */
    public M_Users(String primaryKey,String uniqueId,String totlrew,String fon,String whichOption)
    {
        this.primaryKey=primaryKey;
        this.uniqueId=uniqueId;
        this.totlrew=totlrew;
        this.fon=fon;
        this.whichOption=whichOption;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getTotlrew() {
        return totlrew;
    }

    public void setTotlrew(String totlrew) {
        this.totlrew = totlrew;
    }

    public String getFon() {
        return fon;
    }

    public void setFon(String fon) {
        this.fon = fon;
    }

    public String getWhichOption() {
        return whichOption;
    }

    public void setWhichOption(String whichOption) {
        this.whichOption = whichOption;
    }
}
