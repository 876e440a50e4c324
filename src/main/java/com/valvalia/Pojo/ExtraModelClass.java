/*
 * One main/sub option pair of a product. It is Serializable so the order lines that list it can be
 * serialized too.
 */
package com.valvalia.Pojo;

import java.io.Serializable;

public class ExtraModelClass implements Serializable {
    private String main;
    private String sub;

    public String getMain() { return main; }
    public void setMain(String main) { this.main = main; }
    public String getSub() { return sub; }
    public void setSub(String sub) { this.sub = sub; }
}
