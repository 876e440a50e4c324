/*
 * Fetches the cart each time the screen resumes. It shows the cart's lines, or an empty-cart panel
 * that hides the checkout bar. The request sends the stored token, plus the user id when logged in
 * and 0 otherwise. Each response writes the count, total and shipping charge to Shared. It then
 * rebuilds the line list with each line's extras and refills the static cartProductAlist with each
 * line as Gson JSON. The back control either pops the screen or, when the screen was opened with
 * isFlagBackMaintain, returns to the dashboard.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.valvalia.Adapter.ShoppingCheckoutAdapter;
import com.valvalia.Pojo.ExtraModelClass;
import com.valvalia.Pojo.ShoppingCartModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ConfigApi;
import com.valvalia.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The cart of the user, or of this device for a guest: its lines and totals. cartProductAlist
 * holds each line's JSON for the order that checkout places; checkout itself asks a guest to log
 * in first.
 */
public class ShoppingCartActivity extends AppCompatActivity {
    /**
     * Static, so other screens can read it. Each response clears and refills it, so it holds the
     * lines parsed from the latest response, up to any JSON error.
     */
    public static ArrayList<String> cartProductAlist = new ArrayList<>();
    /**
     * These fields stay null until ButterKnife.bind runs in onCreate, which must come after
     * setContentView.
     */
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    @BindView(R.id.listShoopingCart)
    RecyclerView listShoopingCart;
    @BindView(R.id.lnr_empty_cart)
    LinearLayout lnr_empty_cart;
    @BindView(R.id.btnCheckOut)
    Button btnCheckOut;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.imglogobook)
    ImageView imglogobook;
    @BindView(R.id.linearlayoutbtnCheckout)
    LinearLayout linearlayoutbtnCheckout;
    @BindView(R.id.imgBackshopCart)
    LinearLayout imgBackshopCart;
    private Context context;
    private Shared shared;
    /**
     * When true, Back leads to the dashboard instead of the previous screen.
     */
    private boolean isFlagBackMaintain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        ButterKnife.bind(this);
        context = this;
        shared = new Shared(context);
        // Defaults to false, so without the extra, Back simply pops this screen.
        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);
        listShoopingCart.setLayoutManager(new LinearLayoutManager(context));
        imgBackshopCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isFlagBackMaintain) {
                    Intent intent = new Intent(context, DashboardActivity.class);
                    // CLEAR_TOP removes the screens above an existing dashboard in the task,
                    // returning to it rather than adding another.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    onBackPressed();
                }
            }
        });
        btnCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, CheckoutActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches each time the screen returns to the foreground, not only when it is created.
        AppShoppingCart();
    }

    void AppShoppingCart() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_CART,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The totals go to Shared before any line is parsed, so a JSON error
                            // in a line still leaves them updated.
                            shared.setCartTotalValue(jsonObject.getString("count"));
                            shared.setTotalPrice(jsonObject.getString("total"));
                            shared.setTotalShippingPrice(jsonObject.getString("ship_charge"));
                            ArrayList<ShoppingCartModelClass> lines = new ArrayList<>();
                            // Cleared before the loop, so lines from the previous fetch do not
                            // remain. A parse error partway through leaves only the lines read so
                            // far.
                            cartProductAlist.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject line = jsonArray.getJSONObject(i);
                                ShoppingCartModelClass smc = new ShoppingCartModelClass();
                                smc.setId(line.getString("id"));
                                smc.setName(line.getString("name"));
                                smc.setProd_id(line.getString("prod_id"));
                                smc.setQty(line.getString("qty"));
                                smc.setPrice(line.getString("price"));
                                smc.setTotal_price(line.getString("total_price"));
                                smc.setImage(line.getString("image"));
                                // The raw extra string is kept alongside the structured list built
                                // below from cart_product.extra.
                                smc.setExtra(line.getString("extra"));
                                // A line without cart_product or without its extra array throws
                                // here, which stops parsing of the remaining lines and skips the
                                // adapter update.
                                JSONArray extras = line.getJSONObject("cart_product").getJSONArray("extra");
                                ArrayList<ExtraModelClass> listEx = new ArrayList<>();
                                for (int k = 0; k < extras.length(); k++) {
                                    ExtraModelClass emc = new ExtraModelClass();
                                    emc.setMain(extras.getJSONObject(k).getString("main"));
                                    emc.setSub(extras.getJSONObject(k).getString("sub"));
                                    listEx.add(emc);
                                }
                                smc.setListExtra(listEx);
                                lines.add(smc);
                                // Serialised after setListExtra, so the JSON includes the extras.
                                cartProductAlist.add(new Gson().toJson(smc));
                            }
                            listShoopingCart.setAdapter(new ShoppingCheckoutAdapter(context, lines, ShoppingCartActivity.this));
                            // The empty panel and the checkout bar always take opposite
                            // visibility: an empty cart shows the panel and hides checkout.
                            lnr_empty_cart.setVisibility(lines.isEmpty() ? View.VISIBLE : View.GONE);
                            linearlayoutbtnCheckout.setVisibility(lines.isEmpty() ? View.GONE : View.VISIBLE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", shared.getToken());
                // A guest sends user id 0 alongside the token.
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
