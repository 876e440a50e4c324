package com.valvalia.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A product review as the server sends it; Gson fills it from the review's JSON keys.
 */
public class ProductReviewModelClass {
    private String id;
    @SerializedName("o_id")
    private String oId;
    @SerializedName("product_id")
    private String productId;
    @SerializedName("user_name")
    private String userName;
    private String rate;
    private String desc;
    private String status;

    public String getId() { return id; }
    public String getOId() { return oId; }
    public String getProductId() { return productId; }
    public String getUserName() { return userName; }
    public String getRate() { return rate; }
    public String getDesc() { return desc; }
    public String getStatus() { return status; }
}
