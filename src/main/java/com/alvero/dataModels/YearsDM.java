/*
 * One year and its papers; because equals is not overridden, it works as a map key by identity in
 * the adapter.
 */
package com.alvero.dataModels;

import java.util.List;

public class YearsDM {
    private String year;
    private List<GroupsDM> groups;

    public String getYear() { return year; }
    public void setYear(String year) { this.year = year; }
    public List<GroupsDM> getGroups() { return groups; }
    public void setGroups(List<GroupsDM> groups) { this.groups = groups; }
}
