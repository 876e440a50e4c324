/*
 * Every accessor maps to one fixed key in the private preferences file "valvalia". Setters write
 * through apply, and getters supply a default for a missing key. Boolean getters default to false,
 * and string getters default to "" or, for amounts, "0". Because the keys are fixed, renaming a
 * key orphans values already stored on devices.
 */
package com.valvalia.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's stored state in SharedPreferences: the signed-in user, the cart counts and totals,
 * the chosen address and the shop settings loaded at start. Money values default to "0" because
 * callers parse them as numbers.
 */
public class Shared {
    private final SharedPreferences preferences;

    public Shared(Context context) {
        // Every Shared reads the same named file, and Android hands back one preferences object
        // per name. A value written through one instance is therefore seen at once by all the
        // others.
        preferences = context.getSharedPreferences("valvalia", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Public, so callers may write any key. Each key must keep one type: writing a string under
     * "login" would make isLoggedIn throw ClassCastException.
     */
    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background. It reports no result,
        // so a failed write goes unnoticed.
        preferences.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key) {
        // A missing key reads false, so a fresh install starts logged out with no cart flag.
        return preferences.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** This device's token, which keys a guest's cart; made once and kept. */
    public String getToken() {
        // The stored value is a 36-character random UUID string. An empty stored value counts as
        // none, so a new token is made and saved.
        String token = getString("token", "");
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            putString("token", token);
        }
        return token;
    }

    /**
     * Set to true only by a successful login in MainActivity. The settings request reads it to
     * decide whether to send the user id or "0".
     */
    public boolean isLoggedIn() { return getBoolean("login"); }
    public void setlogin(boolean login) { putBoolean("login", login); }
    public void setSkip(boolean skip) { putBoolean("skip", skip); }
    public boolean iscart() { return getBoolean("iscart"); }
    public void setIscart(boolean cart) { putBoolean("iscart", cart); }
    public void setCartAddLogin(boolean added) { putBoolean("cart_add_login", added); }
    public void setIS_Place_order_success(boolean success) { putBoolean("place_order_success", success); }

    /**
     * Empty when no one has logged in. Callers that need a number send "0" instead of reading
     * this.
     */
    public String getUserID() { return getString("user_id", ""); }
    public void setUserID(String value) { putString("user_id", value); }
    public void setRole(String value) { putString("role", value); }
    public String getFname() { return getString("fname", ""); }
    public void setFname(String value) { putString("fname", value); }
    public String getLname() { return getString("lname", ""); }
    public void setLname(String value) { putString("lname", value); }
    public String getMobile() { return getString("mobile", ""); }
    public void setMobile(String value) { putString("mobile", value); }
    public String getKeyEmail() { return getString("email", ""); }
    public void setKeyEmail(String value) { putString("email", value); }
    public void setKeyUsername(String value) { putString("user_name", value); }
    public void setQrPostMobile(String value) { putString("qr_mobile", value); }
    public void setQrPostPassword(String value) { putString("qr_password", value); }
    public void setSenderID(String value) { putString("sender_id", value); }
    public void setPincode(String value) { putString("pincode", value); }

    /**
     * Holds the server's "count" as text. Its default "0" is a value BadgeDrawable draws nothing
     * for.
     */
    public String getCartTotalValue() { return getString("cart_count", "0"); }
    public void setCartTotalValue(String value) { putString("cart_count", value); }
    /**
     * Stored as an int, unlike the string cart count, so it must be written with putInt. A string
     * under this key would make this read throw ClassCastException.
     */
    public int getNotifocationTotalValue() { return preferences.getInt("notification_count", 0); }
    public void setCartProduct(String value) { putString("cart_product", value); }
    /**
     * Both totals default to "0", so parsing them as numbers works before any cart has been
     * priced.
     */
    public String getTotalprice() { return getString("total_price", "0"); }
    public void setTotalPrice(String value) { putString("total_price", value); }
    public String getTotalShippingPrice() { return getString("total_shipping", "0"); }
    public void setTotalShippingPrice(String value) { putString("total_shipping", value); }

    /**
     * Each field of the chosen address defaults to "", so a caller sees empty text rather than
     * null when no address has been picked.
     */
    public String getUserAddressId() { return getString("address_id", ""); }
    public void setUserAddressId(String value) { putString("address_id", value); }
    public String getAddr_name() { return getString("addr_name", ""); }
    public void setAddr_name(String value) { putString("addr_name", value); }
    public String getAddr() { return getString("addr", ""); }
    public void setAddr(String value) { putString("addr", value); }
    public String getAddrPincode() { return getString("addr_pincode", ""); }
    public void setAddrPincode(String value) { putString("addr_pincode", value); }
    public String getAddr_mobile_no() { return getString("addr_mobile", ""); }
    public void setAddr_mobile_no(String value) { putString("addr_mobile", value); }

    public void setCatID(String value) { putString("cat_id", value); }
    public String getCatID() { return getString("cat_id", ""); }
    public void setMainCategoryFilterId(String value) { putString("main_category_filter_id", value); }
    public void setMainFilterID(String value) { putString("main_filter_id", value); }

    /**
     * Shop settings written by MainActivity's settings request. Until the first successful reply,
     * the COD charge, COD limit and online-pay amount read "0" and the other settings read "".
     */
    public String getCodCharge() { return getString("cod_charge", "0"); }
    public void setCodCharge(String value) { putString("cod_charge", value); }
    public String getCodLimitAmt() { return getString("cod_limit", "0"); }
    public void setCodLimitAmt(String value) { putString("cod_limit", value); }
    public String getPaymentMethod() { return getString("payment_method", ""); }
    public void setPaymentMethod(String value) { putString("payment_method", value); }
    public String getCouponOnOff() { return getString("coupon", ""); }
    public void setCouponOnOff(String value) { putString("coupon", value); }
    public String getPayonlineBy() { return getString("payonline_by", ""); }
    public void setPayonlineBy(String value) { putString("payonline_by", value); }
    public String getPayonlineAmt() { return getString("payonline_amt", "0"); }
    public void setPayonlineAmt(String value) { putString("payonline_amt", value); }
    public String getCancelOrder() { return getString("cancel_order", ""); }
    public void setCancelOrder(String value) { putString("cancel_order", value); }
}
