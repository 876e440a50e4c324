package com.valvalia.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One cart line. Gson writes it in the shape the cart calls and the order read: the options go
 * out as "extra", a list of {main, sub}; the server's text of them is kept beside it unsent.
 */
public class ShoppingCartModelClass {
    private String id;
    private String name;
    private String prod_id;
    private String qty;
    private String price;
    private String total_price;
    private String image;
    @SerializedName("extra")
    private ArrayList<ExtraModelClass> listExtra;
    private transient String extra;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProd_id() { return prod_id; }
    public void setProd_id(String prod_id) { this.prod_id = prod_id; }
    public String getQty() { return qty; }
    public void setQty(String qty) { this.qty = qty; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getTotal_price() { return total_price; }
    public void setTotal_price(String total_price) { this.total_price = total_price; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public ArrayList<ExtraModelClass> getListExtra() { return listExtra; }
    public void setListExtra(ArrayList<ExtraModelClass> listExtra) { this.listExtra = listExtra; }
    public void setExtra(String extra) { this.extra = extra; }
}
