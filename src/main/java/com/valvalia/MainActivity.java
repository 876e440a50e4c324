/*
 * Handles the login form, the two sign-up links and the guest entry, and in the background fetches
 * the shop settings. onCreate wires five views to one click handler and starts the settings
 * request. The login button checks that both fields are filled, then loginApi posts them through
 * the app-wide Volley queue. Both replies are parsed here and written into Shared, which later
 * screens read. A successful login also picks the next screen from the server's "cart" flag.
 */
package com.valvalia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.valvalia.Activity.ActivityRegistration;
import com.valvalia.Activity.DashboardActivity;
import com.valvalia.Activity.ShoppingCartActivity;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ConfigApi;
import com.valvalia.Utils.MessageBox;
import com.valvalia.Utils.Shared;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher and the login screen: mobile (or user name) and password, the two sign-up links,
 * and a way on as a guest. Every path starts here, so the shop's settings are loaded into Shared
 * on start.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Activity context, used for intents, message boxes and the Shared instance.
     */
    private Context mContext;
    /**
     * Built once in onCreate. Both request callbacks write the server's replies through it.
     */
    private Shared shared;
    private EditText edt_mobileno_for_user, edt_password;
    private SpinKitView spinKit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mContext = MainActivity.this;
        shared = new Shared(mContext);
        spinKit = findViewById(R.id.spin_kit);
        edt_mobileno_for_user = findViewById(R.id.edt_mobileno_for_user);
        edt_password = findViewById(R.id.edt_password);
        // One listener serves all five views and onClick switches on the view id, so a new
        // clickable view must be added both to this array and to that switch.
        for (int id : new int[]{R.id.imglogobook, R.id.btnLogin, R.id.txtRegisterCustomer, R.id.txtRegisterVendor, R.id.txtSkip}) {
            findViewById(id).setOnClickListener(this);
        }
        // Runs on every creation of this screen. Stored settings are replaced only when the reply
        // reports success, so otherwise the last saved values, or Shared's defaults, stay in
        // force.
        loadSettings();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imglogobook:
                // The logo behaves like the Back key.
                onBackPressed();
                break;
            case R.id.btnLogin:
                // Both fields are trimmed, so input of only spaces counts as empty. The mobile
                // check runs first, so only one message shows per tap.
                String mobile = edt_mobileno_for_user.getText().toString().trim();
                String password = edt_password.getText().toString().trim();
                if (mobile.isEmpty()) {
                    MessageBox.getmessage(mContext, "Login", "Please enter Mobile No!");
                } else if (password.isEmpty()) {
                    MessageBox.getmessage(mContext, "Login", "Please enter Password!");
                } else {
                    loginApi(mobile, password);
                }
                break;
            case R.id.txtRegisterCustomer:
            case R.id.txtRegisterVendor:
                Intent intent = new Intent(mContext, ActivityRegistration.class);
                // Both links share this case. The extra is 2 when the vendor link was tapped and 1
                // for the customer link.
                intent.putExtra("user_type", v.getId() == R.id.txtRegisterVendor ? 2 : 1);
                startActivity(intent);
                break;
            case R.id.txtSkip:
                // Marks the user as a guest. A later successful login sets this back to false.
                shared.setSkip(true);
                startActivity(new Intent(mContext, DashboardActivity.class));
                break;
        }
    }

    /**
     * Posts the current user id to the settings endpoint and copies seven fields of the reply's
     * "data" object into Shared.
     */
    private void loadSettings() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.app_setting,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            // Only a "success" value of 1 stores anything. A missing key throws
                            // JSONException at that key, so the keys read before it stay written
                            // and the rest keep their old values.
                            if (object.getInt("success") == 1) {
                                JSONObject data = object.getJSONObject("data");
                                shared.setCodCharge(data.getString("cod_charge"));
                                shared.setCodLimitAmt(data.getString("cod_limit"));
                                shared.setPaymentMethod(data.getString("payment_method"));
                                shared.setCouponOnOff(data.getString("coupon"));
                                shared.setPayonlineBy(data.getString("payonline_by"));
                                shared.setPayonlineAmt(data.getString("payonline_amt"));
                                shared.setCancelOrder(data.getString("cancel_order"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error is only logged; the previous settings remain.
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // A logged-in user sends their stored id. Anyone else, guest or signed out, sends
                // "0".
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends the typed credentials with the device token. The listener stores the user's profile
     * and moves on to the cart or the dashboard.
     */
    void loginApi(final String username, final String password) {
        // The spinner stays up until one of the two listeners hides it. The success listener hides
        // it before parsing, so a JSONException still removes it.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, ConfigApi.API_APP_LOGIN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject object = new JSONObject(response);
                            // The cart count is stored before the success check, so a failed login
                            // still updates it. A reply without "count" throws here, and then no
                            // message is shown at all.
                            shared.setCartTotalValue(object.getString("count"));
                            if (object.getInt("success") == 1) {
                                JSONObject dataobject = object.getJSONObject("data");
                                shared.setUserID(dataobject.getString("id"));
                                shared.setRole(dataobject.getString("role"));
                                shared.setFname(dataobject.getString("fname"));
                                shared.setLname(dataobject.getString("lname"));
                                shared.setMobile(dataobject.getString("mobile"));
                                shared.setKeyEmail(dataobject.getString("email"));
                                shared.setKeyUsername(dataobject.getString("user_name"));
                                // The credentials are kept exactly as typed, after trimming.
                                shared.setQrPostMobile(username);
                                shared.setQrPostPassword(password);
                                shared.setlogin(true);
                                // Clears the guest flag set by the Skip link.
                                shared.setSkip(false);
                                // The server's "cart" boolean, stored and then read back, chooses
                                // the next screen.
                                shared.setIscart(dataobject.getBoolean("cart"));
                                Intent in;
                                // With a cart, ShoppingCartActivity opens with CLEAR_TOP, which
                                // leaves this screen in the task below it. Without one, the
                                // dashboard opens with CLEAR_TASK, which empties the task so Back
                                // does not return to login.
                                if (shared.iscart()) {
                                    in = new Intent(mContext, ShoppingCartActivity.class);
                                    in.putExtra("isFlagBackMaintain", true);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else {
                                    in = new Intent(mContext, DashboardActivity.class);
                                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                }
                                startActivity(in);
                                // The message is raised on this activity's context after the next
                                // screen has been started.
                                MessageBox.getmessage(mContext, "Login", "Login Successfully..");
                            } else {
                                // Any "success" value other than 1 counts as bad credentials.
                                MessageBox.getmessage(mContext, "Login", "Please enter valid credential..!");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the spinner is hidden and the error is logged; the
                        // user gets no message.
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                // getToken creates and stores a token the first time it is asked, so this
                // parameter always carries a value.
                params.put("token", shared.getToken());
                return params;
            }
        };
        // AppController creates the queue on first use; Volley then delivers either listener on
        // the main thread.
        AppController.getInstance().addToRequestQueue(postRequest);
    }
}
