/*
 * Plain holder for one category: its id, display name, image and inquiry-button value. All four
 * are strings that start null and go through plain getters and setters.
 */
package com.valvalia.Pojo;

public class AppCategoryModelClass {
    private String cat_id;
    private String name;
    private String inquiry_button;
    private String image;

    public String getCat_id() { return cat_id; }
    public void setCat_id(String cat_id) { this.cat_id = cat_id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getInquiry_button() { return inquiry_button; }
    public void setInquiry_button(String inquiry_button) { this.inquiry_button = inquiry_button; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
}
