/*
 * The chosen subject, made Serializable so it can travel as an intent extra. The tests set
 * boolDownloadImage to make the list show stored papers instead of calling the API.
 */
package com.alvero.dataModels;

import java.io.Serializable;

public class SubjectListDM implements Serializable {
    private String ID, name;
    private boolean boolDownloadImage;

    public String getID() { return ID; }
    public void setID(String ID) { this.ID = ID; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isBoolDownloadImage() { return boolDownloadImage; }
    public void setBoolDownloadImage(boolean boolDownloadImage) { this.boolDownloadImage = boolDownloadImage; }
}
