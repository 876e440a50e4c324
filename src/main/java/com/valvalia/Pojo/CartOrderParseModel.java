/*
 * One line of an order: product id and quantity as ints, the price as a string, and its options as
 * a Gson JsonObject. No field is validated.
 */
package com.valvalia.Pojo;

import com.google.gson.JsonObject;

public class CartOrderParseModel {
    private int prod_id;
    private String price;
    private int qty;
    private JsonObject extra;

    public int getProd_id() { return prod_id; }
    public void setProd_id(int prod_id) { this.prod_id = prod_id; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public int getQty() { return qty; }
    public void setQty(int qty) { this.qty = qty; }
    public void setExtra(JsonObject extra) { this.extra = extra; }
}
