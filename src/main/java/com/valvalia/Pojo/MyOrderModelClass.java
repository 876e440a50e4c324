/*
 * Holds the customer's name, email and mobile, the delivery address, the order date, the total,
 * the status as both id and name, the payment method, the charge and the ordered products.
 * Everything is a string except the product list, so callers do any parsing of amounts or dates
 * themselves.
 */
package com.valvalia.Pojo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One order as the server sends it; Gson fills it, the COD charge from "ship_chrg".
 */
public class MyOrderModelClass {
    /**
     * Fields without an annotation are matched by their Java name, so renaming one changes the
     * JSON key Gson reads and writes for it.
     */
    private String id;
    private String name;
    private String lname;
    private String email;
    private String mobile;
    private String add;
    private String city;
    private String state;
    private String pincode;
    /**
     * Kept as the raw text received. Constant.current_time turns the server's form into display
     * text and returns any other form unchanged.
     */
    private String date;
    /**
     * The order total as text, with no number check; a caller must parse it before doing
     * arithmetic.
     */
    private String total_price;
    /**
     * The status comes both as an id, for comparisons, and as a name, for display.
     */
    private String status_id;
    private String status_name;
    private String pay_method;
    /**
     * Gson reads and writes only the annotated name, so a JSON key spelled "cod_charge" would be
     * ignored and this field would stay null.
     */
    @SerializedName("ship_chrg")
    private String cod_charge;
    /**
     * The "products" array becomes this list. If the key is missing, the list stays null rather
     * than empty.
     */
    @SerializedName("products")
    private ArrayList<ProductOrderModelClass> mOrderProductlist;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLname() { return lname; }
    public void setLname(String lname) { this.lname = lname; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getAdd() { return add; }
    public void setAdd(String add) { this.add = add; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPincode() { return pincode; }
    public void setPincode(String pincode) { this.pincode = pincode; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getTotal_price() { return total_price; }
    public void setTotal_price(String total_price) { this.total_price = total_price; }
    public String getStatus_id() { return status_id; }
    public void setStatus_id(String status_id) { this.status_id = status_id; }
    public String getStatus_name() { return status_name; }
    public void setStatus_name(String status_name) { this.status_name = status_name; }
    public String getPay_method() { return pay_method; }
    public void setPay_method(String pay_method) { this.pay_method = pay_method; }
    public String getCod_charge() { return cod_charge; }
    public void setCod_charge(String cod_charge) { this.cod_charge = cod_charge; }
    public ArrayList<ProductOrderModelClass> getmOrderProductlist() { return mOrderProductlist; }
    public void setmOrderProductlist(ArrayList<ProductOrderModelClass> mOrderProductlist) { this.mOrderProductlist = mOrderProductlist; }
}
