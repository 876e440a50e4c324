/*
 * One value of an attribute. It carries its own id and name, the id of the attribute it belongs to
 * (main_id), a filter id, and two price strings. No field is checked or converted here, so a price
 * stays exactly the text it was set to.
 */
package com.valvalia.Pojo;

public class AttributeValueModelClass {
    private String id;
    private String name;
    private String main_name;
    private String main_id;
    private String filter_id;
    private String price;
    private String sprice;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public void setMain_name(String main_name) { this.main_name = main_name; }
    public String getMain_id() { return main_id; }
    public void setMain_id(String main_id) { this.main_id = main_id; }
    public String getFilter_id() { return filter_id; }
    public void setFilter_id(String filter_id) { this.filter_id = filter_id; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getSprice() { return sprice; }
    public void setSprice(String sprice) { this.sprice = sprice; }
}
