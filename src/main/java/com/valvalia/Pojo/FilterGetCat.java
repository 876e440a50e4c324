/*
 * One filter entry: its display name, the id of its parent (main_id) and its own filter id, all
 * strings.
 */
package com.valvalia.Pojo;

public class FilterGetCat {
    private String name;
    private String main_id;
    private String filter_id;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getMain_id() { return main_id; }
    public void setMain_id(String main_id) { this.main_id = main_id; }
    public String getFilter_id() { return filter_id; }
    public void setFilter_id(String filter_id) { this.filter_id = filter_id; }
}
