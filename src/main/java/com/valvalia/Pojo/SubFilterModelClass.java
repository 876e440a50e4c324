/*
 * One sub-filter choice: its id, display name, the id of its parent filter, and a selected flag.
 * The flag is false until set, so a newly built list starts with nothing chosen.
 */
package com.valvalia.Pojo;

public class SubFilterModelClass {
    private String filterID;
    private String filterName;
    private String mainFilterID;
    private boolean selected;

    public String getFilterID() { return filterID; }
    public void setFilterID(String filterID) { this.filterID = filterID; }
    public String getFilterName() { return filterName; }
    public void setFilterName(String filterName) { this.filterName = filterName; }
    public String getMainFilterID() { return mainFilterID; }
    public void setMainFilterID(String mainFilterID) { this.mainFilterID = mainFilterID; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
