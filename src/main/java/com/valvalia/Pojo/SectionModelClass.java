/*
 * A named section with an id and a list of products. The list has a getter only, so it stays null
 * unless reflection fills it, as Gson does.
 */
package com.valvalia.Pojo;

import java.util.ArrayList;

public class SectionModelClass {
    private String id;
    private String name;
    private ArrayList<ProductListModelClass> products;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ArrayList<ProductListModelClass> getProducts() { return products; }
}
