/*
 * One saved delivery address: its id, first and last name, street text, city, state, pin code and
 * mobile number. Every field is a string that starts null, and nothing here checks its format, so
 * a pin code or mobile is kept exactly as set and may hold leading zeros or be empty.
 */
package com.valvalia.Pojo;

public class MyAddressModelClass {
    private String id;
    private String first_name;
    private String last_name;
    private String address;
    private String city;
    private String state;
    private String pin_code;
    private String mobile;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getFirst_name() { return first_name; }
    public void setFirst_name(String first_name) { this.first_name = first_name; }
    public String getLast_name() { return last_name; }
    public void setLast_name(String last_name) { this.last_name = last_name; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getPin_code() { return pin_code; }
    public void setPin_code(String pin_code) { this.pin_code = pin_code; }
    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
}
