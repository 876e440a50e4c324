/*
 * One product line inside an order: product id, name, quantity, unit price, line total, image and
 * its chosen options. Quantity and both amounts are strings, so callers parse them before any
 * arithmetic. The class is Serializable.
 */
package com.valvalia.Pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductOrderModelClass implements Serializable {
    private String prod_id;
    private String name;
    private String quantity;
    private String price;
    private String total_price;
    private String image;
    /**
     * The JSON "extra" array fills this list. ExtraModelClass and ArrayList are both Serializable,
     * so serializing this line also carries its options.
     */
    @SerializedName("extra")
    private ArrayList<ExtraModelClass> mlistExtraModel;

    public String getProd_id() { return prod_id; }
    public void setProd_id(String prod_id) { this.prod_id = prod_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getTotal_price() { return total_price; }
    public void setTotal_price(String total_price) { this.total_price = total_price; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public ArrayList<ExtraModelClass> getMlistExtraModel() { return mlistExtraModel; }
    public void setMlistExtraModel(ArrayList<ExtraModelClass> mlistExtraModel) { this.mlistExtraModel = mlistExtraModel; }
}
