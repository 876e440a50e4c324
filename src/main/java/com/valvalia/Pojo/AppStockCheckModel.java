package com.valvalia.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The stock of one cart line as the stock check sends it; Gson fills it.
 */
public class AppStockCheckModel {
    @SerializedName("prod_id")
    private String prodId;
    private String name;
    private String qty;
    private int available;

    public String getProdId() { return prodId; }
    public String getName() { return name; }
    public String getQty() { return qty; }
    public int getAvailable() { return available; }
}
