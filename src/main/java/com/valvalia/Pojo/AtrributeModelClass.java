/*
 * One attribute with its id, name and type, plus two lists: its values as AttributeValueModelClass
 * and its filter entries as FilterGetCat. Neither list is created here, so each getter returns
 * null until its setter has run.
 */
package com.valvalia.Pojo;

import java.util.ArrayList;

public class AtrributeModelClass {
    private String id;
    private String name;
    private String type;
    private ArrayList<AttributeValueModelClass> mlist;
    private ArrayList<FilterGetCat> mlist1;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public ArrayList<AttributeValueModelClass> getMlist() { return mlist; }
    public void setMlist(ArrayList<AttributeValueModelClass> mlist) { this.mlist = mlist; }
    public ArrayList<FilterGetCat> getMlist1() { return mlist1; }
    public void setMlist1(ArrayList<FilterGetCat> mlist1) { this.mlist1 = mlist1; }
}
