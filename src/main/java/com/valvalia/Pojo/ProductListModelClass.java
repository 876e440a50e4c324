/*
 * One product in a listing: id, name, price and sprice, image, category id, inquiry-button value
 * and a start and end date. The category id and both dates have getters only, so nothing in this
 * class sets them; they can be filled only by reflection, as Gson does. The dates are kept as
 * plain strings, unparsed.
 */
package com.valvalia.Pojo;

public class ProductListModelClass {
    private String id;
    private String name;
    private String price;
    private String sprice;
    private String image;
    private String cat_id;
    private String inquiry_button;
    private String start_date;
    private String end_date;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getSprice() { return sprice; }
    public void setSprice(String sprice) { this.sprice = sprice; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getCat_id() { return cat_id; }
    public String getInquiry_button() { return inquiry_button; }
    public void setInquiry_button(String inquiry_button) { this.inquiry_button = inquiry_button; }
    public String getStart_date() { return start_date; }
    public String getEnd_date() { return end_date; }
}
