/*
 * Runs the checkout screen: it loads the cart lines and shipping charge from the server, shows the
 * saved or first account address and checks that its pincode is deliverable, and lets the user
 * pick cash on delivery, Paytm or Razorpay and apply a coupon. Totals flow through
 * finalCalculation, which rebuilds the payable amount from the cart total in Shared, the COD
 * charge, the prepaid discount, any coupon and the shipping charge, and stores it in final_amt.
 * Pressing pay runs a stock check, then ApiPlaceOrder creates the order; cash orders finish there,
 * while online orders go on to the chosen gateway and report its result back to the server. State
 * is shared through fields rather than return values: CODType and orderid are static,
 * shippingChecked gates payment, and quentity and the coupon and discount strings must be current
 * before finalCalculation runs.
 */
package com.valvalia.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.valvalia.Adapter.PlaceOrderListAdapter;
import com.valvalia.Adapter.ShoppingCheckoutAdapter;
import com.valvalia.Pojo.AppStockCheckModel;
import com.valvalia.Pojo.CartOrderParseModel;
import com.valvalia.Pojo.ExtraModelClass;
import com.valvalia.Pojo.MyAddressModelClass;
import com.valvalia.Pojo.ShoppingCartModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ItemClickListener;
import com.valvalia.Utils.MessageBox;
import com.valvalia.Utils.RequestTask;
import com.valvalia.Utils.Shared;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for the payment radio buttons, for taps on cart rows through
 * ItemClickListener, and for the Razorpay result, so all those callbacks land in this activity's
 * methods below.
 */
public class CheckoutActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, ItemClickListener, PaymentResultWithDataListener {
    /**
     * Payment type shared by every instance of this screen: "C" for cash on delivery, "P" for an
     * online method. It starts as "P" and is switched by onCheckedChanged; ApiPlaceOrder reads it
     * both to build the request and to choose what happens after the order is created.
     */
    public static String CODType = "P";
    @BindView(R.id.txtCoupanMessage)
    TextView txtCoupanMessage;
    @BindView(R.id.txtCoupanDiscount)
    TextView txtCoupanDiscount;
    @BindView(R.id.lay_coupan_code)
    LinearLayout layCoupanCode;
    @BindView(R.id.imgCancel)
    AppCompatButton imgCancel;
    @BindView(R.id.btnApplyCoupan)
    Button btnApplyCoupan;
    @BindView(R.id.linearlayoutprepaiddiscount)
    LinearLayout linearlayoutprepaiddiscount;
    @BindView(R.id.payment_webview)
    WebView paymentWebview;
    /**
     * Timeout in milliseconds, so 100000 gives each attempt 100 seconds.
     */
    int socketTimeout = 100000;
    /**
     * Attached only to the requests that call setRetryPolicy with it (address load, shipping,
     * order, payment updates, coupon and address delete); the other requests keep Volley's default
     * timeout.
     */
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
    @BindView(R.id.lnr_Coupan)
    CardView lnrCoupan;
    private ImageView imglogobook;
    private Toolbar toolbar;
    @BindView(R.id.txtPrepaidMessage)
    TextView txtPrepaidMessage;
    /**
     * Cart lines as last loaded from the server; indexes here are the adapter positions handed to
     * itemClicked and are also used to index ShoppingCartActivity.cartProductAlist in UpdateCart
     * and removeCartItem, so both lists must stay in the same order.
     */
    private ArrayList<ShoppingCartModelClass> mShoppingCart;
    private ShoppingCheckoutAdapter adapter;
    @BindView(R.id.txtPrepaidDiscount)
    TextView txtPrepaidDiscount;
    @BindView(R.id.spin_kit)
    SpinKitView spinKit;
    private ItemClickListener clickListener;
    private Context context;
    private ArrayList<MyAddressModelClass> alist;
    private TextView txtcarttotalcheckout, txttotalcheckout, txttotalCODcheckout, lbltotalCODcheckout, txttotalShippingcheckout, lbltotalShippingcheckout;
    private LinearLayout linearlayouttotalCOD, linearlayouttotalShipping;
    private RadioButton radio_cash_on_delivery, radio_online_paymeny, radio_online_razorpay;
    private TextView txtusername_pay, txtAddress, txtMobileNo, txtFinalTotalDelivery;
    private Button btnPlaceOrder, btnSelectAddresss;
    private ProgressBar progressBar;
    private Shared shared;
    private Button btnProcessPay;
    /**
     * Value sent as "token" with the cart, stock and order requests.
     */
    private String device_ID;
    private RecyclerView listview_shopping_cart, listview_multiple_address;
    private LinearLayout lnr_add_new_address, lnraddressput;
    private PlaceOrderListAdapter addressListadapter;
    private boolean isAddresstrue;
    /**
     * Paytm service chosen in AppPaytmDetail, production or staging; payGService uses it, so it is
     * only set once the settings response has arrived.
     */
    PaytmPGService Service;
    /**
     * Paytm website, industry type, mode and callback base, filled from the settings response and
     * reused when building the checksum request and the order map.
     */
    String paytm_website, paytm_type, paytm_mod, paytm_url;
    String paytmChecksum = null;
    private int cartTotal;
    /**
     * Coupon dialog created in ApplayCoupan; apply_coupan dismisses it on success, which relies on
     * it having been created first.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    /**
     * Running count of units in the cart, summed from each line's qty when the cart loads and
     * moved up or down by the quantity buttons and removals; countPrepaiddiscount multiplies it
     * for the per-unit discount.
     */
    private int quentity = 0;
    /**
     * Payable amount as text, written by finalCalculation with two decimals (for example "550.00")
     * and sent as the amount to Paytm and, times 100, to Razorpay.
     */
    private String final_amt = "0";
    /**
     * Total shown again when the coupon is removed, before finalCalculation redraws it.
     */
    private String before_coupan_total = "0";
    /**
     * Set by checkPincode from the server's answer for the saved pincode; the pay button refuses
     * to continue while it is false, and it stays false until a check succeeds.
     */
    private Boolean shippingChecked = false;
    /**
     * Applied coupon code; empty means none, and finalCalculation, ApiPlaceOrder and AppUpdateCart
     * all test it that way.
     */
    private String txt_coupan_code = "";
    /**
     * Coupon discount in rupees as a decimal string, subtracted by finalCalculation only while a
     * code is set.
     */
    private String txt_discount_amt = "0";
    /**
     * Prepaid discount computed by countPrepaiddiscount; subtracted when an online method is
     * checked and sent to the server as pay_dicount.
     */
    private String txt_prepaid_disc_amt = "0";
    /**
     * Shipping charge added last in finalCalculation; it is parsed with BigDecimal, so it must
     * hold a number such as "50".
     */
    String ShippingCharge = "0";

    /**
     * Views are bound and Shared is created before reference() because it reads both, and the cart
     * and shipping requests start only after that, since their responses write into those views
     * and into values reference() sets up.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);
        ButterKnife.bind(this);
        context = CheckoutActivity.this;
        alist = new ArrayList<>();
        mShoppingCart = new ArrayList<>();
        shared = new Shared(context);
        device_ID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // Replaces the Android ID just read, so the stored token is what the cart, stock and order
        // requests send as "token".
        device_ID = shared.getToken();
        reference();
        AppShoppingCart();
        AppShippingCharge();
        // Preloads Razorpay's checkout ahead of AppRazorpayDetail opening it.
        Checkout.preload(getApplicationContext());
    }

    /**
     * Looks up the views, fills the totals from Shared, shows the payment methods the shop enables
     * and wires the buttons; at its end it either shows the saved address and checks its pincode
     * or fetches the account's addresses.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    void reference() {
        // Read with a false default when the extra is missing.
        isAddresstrue = getIntent().getBooleanExtra("isAddresstrue", false);
        imglogobook = findViewById(R.id.imglogobook);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbar = findViewById(R.id.toolbar);

        txttotalcheckout = findViewById(R.id.txttotalcheckout);
        txtcarttotalcheckout = findViewById(R.id.txtcarttotalcheckout);

        txttotalCODcheckout = findViewById(R.id.txttotalCODcheckout);
        lbltotalCODcheckout = findViewById(R.id.lbltotalCODcheckout);
        linearlayouttotalCOD = findViewById(R.id.linearlayouttotalCOD);

        txttotalShippingcheckout = findViewById(R.id.txttotalShippingcheckout);
        lbltotalShippingcheckout = findViewById(R.id.lbltotalShippingcheckout);
        linearlayouttotalShipping = findViewById(R.id.linearlayouttotalShipping);

        // Removing the coupon empties the code and zeroes the discount so finalCalculation stops
        // subtracting it; the pre-coupon total is shown first and then replaced by the recomputed
        // one.
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_coupan_code = "";
                txt_discount_amt = "0";
                txtFinalTotalDelivery.setText("₹ " + before_coupan_total);
                finalCalculation();
                layCoupanCode.setVisibility(View.GONE);
            }
        });
        // A coupon setting of "Off", in any letter case, hides the apply button.
        if (shared.getCouponOnOff().equalsIgnoreCase("Off")) {
            btnApplyCoupan.setVisibility(View.GONE);
        }

        lbltotalCODcheckout.setText("Cash on Delivery Charge");
        txttotalCODcheckout.setText("₹ " + shared.getCodCharge());

        // Cart total before shipping, as stored in Shared.
        txttotalcheckout.setText("₹ " + shared.getTotalprice());

        radio_cash_on_delivery = findViewById(R.id.radio_cash_on_delivery);
        radio_online_paymeny = findViewById(R.id.radio_online_paymeny);
        radio_online_razorpay = findViewById(R.id.radio_online_razorpay);
        // Enabled methods arrive as a comma-separated list matched token by token without
        // trimming; razor is checked first and paytm, if also listed, takes the check over, so
        // "razor,paytm" shows both buttons with Paytm selected.
        if (shared.getPaymentMethod() != null && !shared.getPaymentMethod().equalsIgnoreCase("")) {
            String[] payMethods = shared.getPaymentMethod().split(",");
            if (Arrays.asList(payMethods).contains("razor")) {
                radio_online_razorpay.setVisibility(View.VISIBLE);
                radio_online_razorpay.setChecked(true);

            }
            if (Arrays.asList(payMethods).contains("paytm")) {
                radio_online_paymeny.setVisibility(View.VISIBLE);
                radio_online_razorpay.setChecked(false);
                radio_online_paymeny.setChecked(true);
            }
            // The listeners are set below, so the type and the prepaid row follow the checked radio here.
            if (radio_online_razorpay.isChecked() || radio_online_paymeny.isChecked()) {
                CODType = "P";
                linearlayoutprepaiddiscount.setVisibility(View.VISIBLE);
            }
        } else {
            // With no list both online buttons are hidden, leaving cash on delivery as the only
            // choice whenever finalCalculation shows it.
            radio_online_paymeny.setVisibility(View.GONE);
            radio_online_razorpay.setVisibility(View.GONE);
        }

        // Integer.parseInt needs whole-rupee strings here; a value such as "40.5" throws
        // NumberFormatException.
        int codCharge = Integer.parseInt(shared.getCodCharge());
        int cartOtal = Integer.parseInt(shared.getTotalprice());
        txttotalCODcheckout.setText("₹ " + shared.getCodCharge());
        // ShippingCharge starts from the stored shipping value so finalCalculation has a figure
        // before AppShippingCharge answers.
        txttotalShippingcheckout.setText("₹ " + shared.getTotalShippingPrice());
        ShippingCharge = shared.getTotalShippingPrice();
        // Grand total shown before the server's shipping answer: shipping "50" plus cart "500"
        // shows 550.
        int grnTotal = Integer.parseInt(shared.getTotalShippingPrice()) + Integer.parseInt(shared.getTotalprice());
        txtcarttotalcheckout.setText("₹ " + grnTotal);


        btnPlaceOrder = findViewById(R.id.btnPlaceOrder);
        radio_cash_on_delivery.setOnCheckedChangeListener(this);
        radio_online_paymeny.setOnCheckedChangeListener(this);
        radio_online_razorpay.setOnCheckedChangeListener(this);


        btnSelectAddresss = findViewById(R.id.btnSelectAddresss);
        // Opens the address picker with CLEAR_TOP and NEW_TASK.
        btnSelectAddresss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CheckoutActivity.this, SelectAddressActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        txtusername_pay = findViewById(R.id.txtusername_pay);
        txtAddress = findViewById(R.id.txtAddress);
        txtMobileNo = findViewById(R.id.txtMobileNo);
        lnraddressput = findViewById(R.id.lnraddressput);
        txtFinalTotalDelivery = findViewById(R.id.txtFinalTotalDelivery);
        progressBar = findViewById(R.id.progressBar);
        btnProcessPay = findViewById(R.id.btnProcessPay);
        lnr_add_new_address = findViewById(R.id.lnr_add_new_address);
        listview_shopping_cart = findViewById(R.id.listview_shopping_cart);


        txtFinalTotalDelivery.setText("₹ " + shared.getTotalprice());
        txtFinalTotalDelivery.setText("₹ " + grnTotal);
        // Baseline restored by the coupon cancel button.
        before_coupan_total = String.valueOf(grnTotal);
        lnr_add_new_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding an address opens the account screen.
                Intent intent = new Intent(CheckoutActivity.this, MyAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // Pay runs three gates in order: an address id must be saved, checkPincode must have set
        // shippingChecked, and the server stock check must report no shortfall; only then is
        // ApiPlaceOrder called.
        btnProcessPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!shared.getUserAddressId().contentEquals("")) {
                    if (shippingChecked == false) {
                        MessageBox.getmessage(context, "Pincode", "Delivery not available in your area!");
                        return;
                    }

                    StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_stock_check.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        // Any success value other than 1 ends here with no message
                                        // and no order.
                                        int success = jsonObject.getInt("success");
                                        if (success == 1) {
                                            jsonObject.getJSONArray("data");
                                            Gson gson = new Gson();
                                            // Stock rows are read from the same "data" array by
                                            // Gson into AppStockCheckModel objects.
                                            ArrayList<AppStockCheckModel> posts = gson.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<AppStockCheckModel>>() {
                                            }.getType());
                                            // Names collected for the message: msgOutof for lines
                                            // with no stock left, msgWait for lines with some
                                            // stock but less than the cart asks for.
                                            String msgWait = "";
                                            String msgOutof = "";
                                            // Each stock row is matched to cart lines by product
                                            // id, ignoring case, and its stock count compared with
                                            // the cart quantity.
                                            for (int i = 0; i < posts.size(); i++) {

                                                // When available is 0 and stock is below the cart
                                                // quantity, a stock of 0 lists the product as out of
                                                // stock and any other count as "only N"; for example
                                                // cart qty 3 with stock 1 adds "Name only 1".
                                                if (posts.get(i).getAvailable() == 0) {
                                                    for (int k = 0; k < mShoppingCart.size(); k++) {
                                                        if (mShoppingCart.get(k).getProd_id().equalsIgnoreCase(posts.get(i).getProdId())) {
                                                            if (Integer.parseInt(posts.get(i).getQty()) < Integer.parseInt(mShoppingCart.get(k).getQty())) {
                                                                if (Integer.parseInt(posts.get(i).getQty()) == 0) {
                                                                    if (msgOutof.isEmpty()) {
                                                                        msgOutof = posts.get(i).getName();
                                                                    } else {
                                                                        msgOutof += ", " + posts.get(i).getName();
                                                                    }
                                                                } else {
                                                                    if (msgWait.isEmpty()) {
                                                                        msgWait = posts.get(i).getName() + " only " + posts.get(i).getQty();
                                                                    } else {
                                                                        msgWait += ", " + posts.get(i).getName() + " only " + posts.get(i).getQty();
                                                                    }
                                                                }
                                                                // Stops at the first short match so a product is
                                                                // named once per stock row.
                                                                break;
                                                            }

                                                        }
                                                    }

                                                } else {
                                                    // When the product is marked available, only a count
                                                    // below the cart quantity is reported, always in the
                                                    // "only N" form.
                                                    for (int k = 0; k < mShoppingCart.size(); k++) {
                                                        if (mShoppingCart.get(k).getProd_id().equalsIgnoreCase(posts.get(i).getProdId())) {
                                                            if (Integer.parseInt(posts.get(i).getQty()) < Integer.parseInt(mShoppingCart.get(k).getQty())) {
                                                                if (msgWait.isEmpty()) {
                                                                    msgWait = posts.get(i).getName() + " only " + posts.get(i).getQty();
                                                                } else {
                                                                    msgWait += ", " + posts.get(i).getName() + " only " + posts.get(i).getQty();
                                                                }
                                                                break;
                                                            }

                                                        }
                                                    }

                                                }
                                            }
                                            // Any non-empty list shows a message and stops; the
                                            // order is placed only when both lists are empty.
                                            if (msgOutof.isEmpty() == false && msgWait.isEmpty() == false) {
                                                MessageBox.getmessage(CheckoutActivity.this, "Shopping Cart", "Products " + msgOutof + " are out of stock and " + msgWait + " Only available in stock.");
                                            } else if (msgOutof.isEmpty() == false) {
                                                MessageBox.getmessage(CheckoutActivity.this, "Shopping Cart", "Products " + msgOutof + " are out of stock.");
                                            } else if (msgWait.isEmpty() == false) {
                                                MessageBox.getmessage(CheckoutActivity.this, "Shopping Cart", "Products " + msgWait + " left in stock.");
                                            } else {

                                                // Cash and online orders both start with
                                                // ApiPlaceOrder; the type is read again there to
                                                // choose the payment step.
                                                if (CODType.contentEquals("C")) {
                                                    ApiPlaceOrder();
                                                } else if (CODType.contentEquals("P")) {
                                                    ApiPlaceOrder();
                                                }

                                            }
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network failures are only logged, so the button shows
                                    // nothing.
                                    VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                                }
                            }) {
                        @Override
                        protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                            // The guest case sends user_id "0" with the device token.
                            Map<String, String> params = new HashMap<>();
                            params.put("token", device_ID);
                            if (shared.isLoggedIn()) {
                                params.put("user_id", shared.getUserID());
                            } else {
                                params.put("user_id", "0");
                            }
                            return params;
                        }
                    };
                    // Adding request to request queue
                    AppController.getInstance().addToRequestQueue(updateRequest);


                } else {
                    // Without a saved address id nothing is sent.
                    Toast.makeText(context, "Please select address...", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A stored address needs both a name and a pincode to be shown directly; otherwise the
        // account's addresses are fetched and the first one is used.
        if (!shared.getAddr_name().contentEquals("") && !shared.getAddrPincode().contentEquals("")) {
            lnraddressput.setVisibility(View.VISIBLE);
            txtusername_pay.setText(shared.getAddr_name());
            txtAddress.setText(shared.getAddr());
            checkPincode();

            txtMobileNo.setText(shared.getAddr_mobile_no());
        } else {
            getUserAddress();
        }
    }

    /**
     * Asks the server whether the saved pincode is deliverable and records the answer in
     * shippingChecked, which the pay button reads; the spinner covers the request.
     */
    private void checkPincode() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_pincode.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The spinner is hidden before parsing so it disappears even when the
                        // reply cannot be read.
                        spinKit.setVisibility(View.GONE);
                        Log.e("Cardxccxc", "" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                                // Only the first element of "data" is read; a status of "0" means
                                // no delivery.
                                JSONObject jsonObj1 = new JSONObject(jsonArray.get(0).toString());
                                if (jsonObj1.getString("status").equals("0")) {
                                    MessageBox.getmessage(context, "Pincode", "Delivery not available in your area!");
                                    shippingChecked = false;
                                } else {
                                    shippingChecked = true;
                                }
                            } else {
                                // A success other than 1 also counts as not deliverable.
                                shippingChecked = false;
                                MessageBox.getmessage(context, "Pincode", "Delivery not available in your area!");
                            }
                        } catch (JSONException e) {
                            // Unreadable JSON leaves shippingChecked as it was, as does the
                            // network error case below.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        spinKit.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("pin_code", shared.getAddrPincode());
                return params;
            }
        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(request);
    }


    // Fetches the Paytm settings, then requests the checksum
    void AppPaytmDetail(String orderid) {
        // The settings response fills the Paytm fields and picks the service; the order id created
        // by ApiPlaceOrder and the current final_amt are then passed on to getChecksumFromServer.
        final ProgressDialog pDialog = new ProgressDialog(CheckoutActivity.this);
        pDialog.setMessage("Loading wait...");
        spinKit.setVisibility(View.VISIBLE);
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_paytm_settings.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        Log.e("Cardxccxc", "" + response);
                        pDialog.dismiss();
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                // mid stays local and is passed down; the other settings go into
                                // fields that getChecksumFromServer and payGService read.
                                final String paytm_mid = jsonObj.getString("mid");
                                paytm_website = jsonObj.getString("website");
                                paytm_type = jsonObj.getString("type");
                                paytm_mod = jsonObj.getString("mod");
                                // String.matches treats "Live" as a whole-string, case-sensitive
                                // pattern, so only exactly "Live" selects production and its
                                // callback base; "live" or any other value uses staging.
                                if (paytm_mod.matches("Live")) {
                                    paytm_url = "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=";
                                    Service = PaytmPGService.getProductionService();
                                } else {
                                    paytm_url = "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=";
                                    Service = PaytmPGService.getStagingService();
                                }
                                // CUST_ID is the stored user id whether or not the user is logged
                                // in, while the settings request itself sends "0" for guests.
                                getChecksumFromServer(paytm_mid, orderid, shared.getUserID(), final_amt, paytm_url);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        spinKit.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");

                }
                Log.e("responece", "" + params);
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    // Server request for fetching checksum
    @SuppressLint("StaticFieldLeak")
    void getChecksumFromServer(final String paytm_mid, final String orderid, String user_id, String amount, String paytm_url) {
        // Posts the order fields as a form body and hands the returned CHECKSUMHASH to payGService
        // with the same mid, order id, customer and amount, so the values signed match the ones
        // later given to Paytm.
        String urlToPost = "https://store.example/generateChecksum.php";
        // Values are joined as they are, without URL encoding; the callback value is the base URL
        // followed by the order id.
        String postData = "MID=" + paytm_mid
                + "&ORDER_ID=" + orderid
                + "&CUST_ID=" + user_id
                + "&CHANNEL_ID=WAP"
                + "&TXN_AMOUNT=" + amount
                + "&WEBSITE=" + paytm_website
                + "&CALLBACK_URL=" + paytm_url + orderid
                + "&INDUSTRY_TYPE_ID=" + paytm_type;
        // RequestTask delivers the server reply to onPostExecute, which continues the flow.
        new RequestTask(urlToPost) {
            @Override
            protected void onPostExecute(String response) {
                super.onPostExecute(response);
                // A null or blank reply, or one without CHECKSUMHASH, ends the flow quietly after
                // logging.
                if ((response != null) && !response.trim().isEmpty()) {
                    try {
                        JSONObject jsonResponse = new JSONObject(response);
                        String paytm_checksum = jsonResponse.getString("CHECKSUMHASH");
                        payGService(paytm_checksum, paytm_mid, orderid, user_id, amount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.execute(postData);
    }


    // Payment Service
    private void payGService(String checkSum, final String mid, final String orderId, final String custId, final String finalFare) {
        // Builds the order map Paytm expects from the checksum and the stored settings, then
        // starts the transaction; its outcome arrives in callBack.
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", mid); //MID provided by paytm
        paramMap.put("ORDER_ID", orderId);
        paramMap.put("CUST_ID", custId);
        paramMap.put("CHANNEL_ID", "WAP");
        // The amount is reformatted to two decimals: "549.5" becomes 549.5 and then "549.50";
        // final_amt from finalCalculation already has that form, so "550.00" stays "550.00".
        double mytotal = Double.parseDouble(finalFare);
        paramMap.put("TXN_AMOUNT", String.format("%.2f", new BigDecimal(mytotal)));
        paramMap.put("WEBSITE", paytm_website);
        paramMap.put("CALLBACK_URL", paytm_url + orderId);
        paramMap.put("CHECKSUMHASH", checkSum);
        paramMap.put("INDUSTRY_TYPE_ID", paytm_type);
        Log.e("final_paytm", "" + paramMap);
        PaytmOrder Order = new PaytmOrder(paramMap);
        // initialize must come before startPaymentTransaction; Service is null until
        // AppPaytmDetail has chosen it.
        Service.initialize(Order, null);
        Service.startPaymentTransaction(CheckoutActivity.this, true, true, callBack);
    }


    // Paytm Response
    private PaytmPaymentTransactionCallback callBack = new PaytmPaymentTransactionCallback() {
        // Every Paytm outcome handled by this callback is reported through Order_Update with the
        // static orderid from ApiPlaceOrder; the error and back-press cases send "TXN_FAILURE"
        // with an empty transaction id.
        @Override
        public void onTransactionResponse(Bundle bundle) {
            Log.e("responce", "" + bundle);
            // Of the fields read, STATUS and TXNID are what get forwarded.
            String mStatus = bundle.getString("STATUS");
            String collectTransactionResponse = bundle.getString("RESPMSG");
            String order_id = bundle.getString("TXNID");
            String checkSum = bundle.getString("CHECKSUMHASH");
            String paytmAmount = bundle.getString("TXNAMOUNT");
            String mid = bundle.getString("MID");
            String paytm_responsecode = bundle.getString("RESPCODE");
            String BANKTXNID = bundle.getString("BANKTXNID");
            String currency = bundle.getString("CURRENCY");
            // Only TXN_FAILURE and TXN_SUCCESS are forwarded; any other STATUS sends nothing and
            // the user stays on this screen.
            if (mStatus.equalsIgnoreCase("TXN_FAILURE")) {
                //TXN_FAILURE OR TXN_SUCCESS
                Log.e("param_responce", orderid + " ** " + order_id + "  ** " + mStatus);
                Order_Update(orderid, order_id, mStatus);
            } else if (mStatus.equalsIgnoreCase("TXN_SUCCESS")) {
                Order_Update(orderid, order_id, mStatus);
                Log.e("param_responce", orderid + " ** " + order_id + "  ** " + mStatus);
            }
        }

        @Override
        public void networkNotAvailable() {
            // A missing network reports failure for the order straight away.
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void clientAuthenticationFailed(String inErrorMessage) {
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void someUIErrorOccurred(String inErrorMessage) {
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void onErrorLoadingWebPage(int iError, String inErrorMessage,
                                          String inFailingUrl) {
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void onBackPressedCancelTransaction() {
            // Backing out of Paytm is recorded as a failed transaction.
            Order_Update(orderid, "", "TXN_FAILURE");
        }

        @Override
        public void onTransactionCancel(String inErrorMessage,
                                        Bundle inResponse) {
            // A cancel forwards whatever STATUS and TXNID the bundle carries.
            String mStatus = inResponse.getString("STATUS");
            String order_id = inResponse.getString("TXNID");
            Order_Update(orderid, order_id, mStatus);
        }

    };
    /**
     * Order id from the latest order response; static so the Paytm callback object can read it.
     */
    public static String orderid;


    /**
     * Fetches the account with its addresses, saves the profile fields into Shared, and makes the
     * first address the selected one: it is shown, stored as the address id, name, text, pincode
     * and phone, and then checked with checkPincode.
     */
    void getUserAddress() {


        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_myacc.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                spinKit.setVisibility(View.GONE);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                shared.setUserID(jsonObject1.getString("id"));
                                shared.setFname(jsonObject1.getString("fname"));
                                shared.setLname(jsonObject1.getString("lname"));
                                shared.setMobile(jsonObject1.getString("mobile"));
                                shared.setKeyEmail(jsonObject1.getString("email"));
                                // Only index 0 is used; later addresses are parsed and dropped. An
                                // empty array leaves no address shown.
                                JSONArray jsonArray = jsonObject1.getJSONArray("address");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    MyAddressModelClass mamc = new MyAddressModelClass();
                                    mamc.setId(jsonObject2.getString("id"));
                                    mamc.setFirst_name(jsonObject2.getString("first_name"));
                                    mamc.setLast_name(jsonObject2.getString("last_name"));
                                    mamc.setAddress(jsonObject2.getString("address"));
                                    mamc.setCity(jsonObject2.getString("city"));
                                    mamc.setState(jsonObject2.getString("state"));
                                    mamc.setPin_code(jsonObject2.getString("pin_code"));
                                    mamc.setMobile(jsonObject2.getString("mobile"));
                                    if (i == 0) {
                                        lnraddressput.setVisibility(View.VISIBLE);
                                        shared.setUserAddressId(mamc.getId());
                                        shared.setAddr_name(mamc.getFirst_name() + " " + mamc.getLast_name());
                                        // Stored address text joins the parts as "Road 1,City,
                                        // State-400001".
                                        shared.setAddr(mamc.getAddress() + "," + mamc.getCity() + ", " + mamc.getState() + "-" + mamc.getPin_code());
                                        shared.setAddrPincode(mamc.getPin_code());
                                        shared.setAddr_mobile_no(mamc.getMobile());
                                        txtusername_pay.setText(shared.getAddr_name());
                                        txtAddress.setText(shared.getAddr());
                                        checkPincode();
                                        txtMobileNo.setText(shared.getAddr_mobile_no());
                                    }
                                }
                            } else {
                                // A success other than 1 asks the user to pick an address.
                                MessageBox.getmessage(context, "Checkout", "Please Select Address...");
                                spinKit.setVisibility(View.GONE);
                            }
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
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The stored user id is sent as it is, with no "0" fallback for guests.
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        // Adding request to request queue
        updateRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    // Paytm Payment Status
    void Order_Update(final String str_ORDERID, final String str_TXNID, final String str_STATUS) {
        // Reports a Paytm outcome to the server with the order id, transaction id and status, then
        // leaves checkout: a TXN_FAILURE status returns to the cart and any other status shows the
        // success screen.
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_paytm_update.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Cardnvbxjfvbjk", "" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int succes = jsonObject.getInt("success");
                            // Where to go depends on the status this app sent, not on the reply;
                            // the reply only decides whether to move on or show "Try Again".
                            if (succes == 1) {
                                if (str_STATUS.equalsIgnoreCase("TXN_FAILURE")) {
                                    spinKit.setVisibility(View.GONE);
                                    Intent intent = new Intent(CheckoutActivity.this, ShoppingCartActivity.class);
                                    // CLEAR_TASK with NEW_TASK starts the next screen in a fresh
                                    // task, so back does not return to checkout.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    spinKit.setVisibility(View.GONE);
                                    MessageBox.getmessage(context, "Checkout", "Place order Successfully");
                                    Intent intent = new Intent(CheckoutActivity.this, PlaceOrderSuccessfullyActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                MessageBox.getmessage(context, "Checkout", "Try Again");
                                spinKit.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("errororor", "" + e.getMessage());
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
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("ORDERID", str_ORDERID);
                params.put("TXNID", str_TXNID);
                params.put("STATUS", str_STATUS);
                return params;
            }
        };
        updateRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * Loads the cart, rebuilds mShoppingCart with each line's extras, adds each line's qty to
     * quentity, then recomputes the prepaid discount and total and attaches a new adapter to the
     * list.
     */
    void AppShoppingCart() {
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_my_cart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // count and total are read before success is checked; a missing key
                            // throws JSONException and the reply is dropped, and total must be an
                            // integer string for Integer.parseInt.
                            int count = jsonObject.getInt("count");
                            String total = jsonObject.getString("total");
                            int carttotal = Integer.parseInt(total);
                            if (success == 1) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty "data" array leaves the previous lines and views
                                // untouched.
                                if (jsonArray.length() > 0) {
                                    // The list is cleared only when new lines arrive, so it is
                                    // replaced rather than appended to.
                                    mShoppingCart.clear();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                        ShoppingCartModelClass smc = new ShoppingCartModelClass();
                                        smc.setId(jsonObject2.getString("id"));
                                        smc.setName(jsonObject2.getString("name"));
                                        smc.setProd_id(jsonObject2.getString("prod_id"));
                                        smc.setQty(jsonObject2.getString("qty"));
                                        quentity = quentity + Integer.parseInt(jsonObject2.getString("qty"));

                                        smc.setPrice(jsonObject2.getString("price"));
                                        smc.setTotal_price(jsonObject2.getString("total_price"));


                                        // Extras come from cart_product.extra as main/sub pairs,
                                        // such as an option name and its chosen value.
                                        JSONArray jsonArray2 = jsonObject2.getJSONObject("cart_product").getJSONArray("extra");
                                        ArrayList<ExtraModelClass> listEx = new ArrayList<>();
                                        for (int k = 0; k < jsonArray2.length(); k++) {
                                            JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                                            ExtraModelClass emc = new ExtraModelClass();
                                            emc.setMain(jsonObject3.getString("main"));
                                            emc.setSub(jsonObject3.getString("sub"));
                                            listEx.add(emc);
                                        }
                                        smc.setListExtra(listEx);
                                        smc.setExtra(jsonObject2.getString("extra"));
                                        smc.setImage(jsonObject2.getString("image"));

                                        mShoppingCart.add(smc);
                                    }
                                    // countPrepaiddiscount must run before finalCalculation, which
                                    // subtracts the prepaid amount it sets.
                                    countPrepaiddiscount();
                                    finalCalculation();
                                    // A fresh adapter is made for the reloaded list each time.
                                    adapter = new ShoppingCheckoutAdapter(context, mShoppingCart, CheckoutActivity.this);
                                    LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                                    listview_shopping_cart.setLayoutManager(manager);
                                    listview_shopping_cart.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                    // Plus, minus and remove taps come back through itemClicked.
                                    adapter.setClickListener(CheckoutActivity.this);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", device_ID);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * Asks for the shipping charge for the saved address id and, on success, stores it in
     * ShippingCharge, shows it and the server's total, records that total as the pre-coupon
     * baseline and recomputes the payable amount.
     */
    void AppShippingCharge() {
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_shipping_checkout.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            int count = jsonObject.getInt("count");
                            String subtotal = jsonObject.getString("sub_total");
                            // sub_total and total must be integer strings; total is the figure
                            // displayed.
                            int sub_total = Integer.parseInt(subtotal);
                            String total = jsonObject.getString("total");
                            int carttotal = Integer.parseInt(total);
                            if (success == 1) {
                                txttotalCODcheckout.setText("₹ " + shared.getCodCharge());
                                txttotalShippingcheckout.setText("₹ " + jsonObject.getString("ship_charge"));
                                ShippingCharge = jsonObject.getString("ship_charge");
                                txtcarttotalcheckout.setText("₹ " + carttotal);
                                txtFinalTotalDelivery.setText("₹ " + carttotal);
                                before_coupan_total = String.valueOf(carttotal);
                                // finalCalculation then replaces the displayed totals with its own
                                // sum, which adds the new ShippingCharge to the cart total from
                                // Shared.
                                finalCalculation();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", device_ID);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }

                params.put("add_id", shared.getUserAddressId());
                return params;
            }
        };
        // Adding request to request queue
        updateRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * Keeps the three payment buttons mutually exclusive by unchecking the others when one is
     * checked; those unchecks call back here with isChecked false and are ignored. Cash sets type
     * "C" and hides the prepaid row, either online button sets "P" and shows it, and each case
     * recomputes the total.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView.getId() == R.id.radio_cash_on_delivery) {
                CODType = "C";
                radio_online_paymeny.setChecked(false);
                radio_online_razorpay.setChecked(false);

                linearlayoutprepaiddiscount.setVisibility(View.GONE);

                finalCalculation();
            } else if (buttonView.getId() == R.id.radio_online_paymeny) {
                CODType = "P";
                radio_cash_on_delivery.setChecked(false);
                radio_online_razorpay.setChecked(false);
                linearlayoutprepaiddiscount.setVisibility(View.VISIBLE);
                finalCalculation();
            } else if (buttonView.getId() == R.id.radio_online_razorpay) {
                radio_cash_on_delivery.setChecked(false);
                CODType = "P";
                radio_cash_on_delivery.setChecked(false);
                radio_online_paymeny.setChecked(false);
                linearlayoutprepaiddiscount.setVisibility(View.VISIBLE);
                finalCalculation();
            }
        }
    }

    /**
     * Creates the order on the server from the saved address, payment type and cart lines; on
     * success it zeroes the cart count and either finishes a cash order or starts the chosen
     * gateway with the returned order id.
     */
    void ApiPlaceOrder() {

        spinKit.setVisibility(View.VISIBLE);
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_order.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);

                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // The order object and its orderid are read before success is checked,
                            // so a reply without them ends in the JSONException handler with the
                            // spinner already hidden.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("order");
                            orderid = jsonObject1.getString("orderid");
                            String msg = jsonObject1.getString("msg");
                            if (success == 1) {
                                // The cart count is zeroed as soon as the order exists, before any
                                // online payment has been made.
                                shared.setCartTotalValue("0");
                                if (CODType.contentEquals("C")) {
                                    PlaceOrderListAdapter.Add_Id = "";
                                    shared.setIS_Place_order_success(true);
                                    MessageBox.getmessage(context, "Checkout", "Place order Successfully");
                                    Intent intent = new Intent(CheckoutActivity.this, PlaceOrderSuccessfullyActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else if (CODType.contentEquals("P")) {
                                    // Which gateway runs is read from the radio buttons, not from
                                    // CODType.
                                    if (radio_online_paymeny.isChecked()) {
                                        PlaceOrderListAdapter.Add_Id = "";
                                        shared.setIS_Place_order_success(true);
                                        AppPaytmDetail(orderid);
                                    } else if (radio_online_razorpay.isChecked()) {
                                        PlaceOrderListAdapter.Add_Id = "";
                                        shared.setIS_Place_order_success(true);
                                        // Razorpay needs the gateway order id and key returned
                                        // with the order.
                                        String razor_order_id = jsonObject1.getString("razor_order_id");
                                        String razor_key = jsonObject1.getString("razor_key");
                                        String razor_secret = jsonObject1.getString("razor_secret");
                                        AppRazorpayDetail(razor_order_id, razor_key, razor_secret, orderid);

                                    }
                                }

                            } else {
                                // A failed order shows the server's msg.
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                                spinKit.setVisibility(View.GONE);
                            }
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
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                params.put("add_id", shared.getUserAddressId());
                params.put("token", device_ID);
                // Cash orders send pay_method "cod" and the COD charge; online orders send "paytm"
                // or "razor" and the prepaid discount.
                if (CODType.contentEquals("C")) {
                    params.put("pay_method", "cod");
                    params.put("cod_charge", shared.getCodCharge());
                } else if (CODType.contentEquals("P")) {
                    if (radio_online_paymeny.isChecked()) {
                        params.put("pay_method", "paytm");
                    }
                    if (radio_online_razorpay.isChecked()) {
                        params.put("pay_method", "razor");
                    }

                    // pay_dicount carries the current prepaid discount string.
                    params.put("pay_dicount", txt_prepaid_disc_amt);
                }
                final Gson gson = new Gson();
                // Cart lines are taken from ShoppingCartActivity.cartProductAlist, each a JSON
                // string; when it is null no cart_product is sent.
                if (ShoppingCartActivity.cartProductAlist != null) {
                    try {
                        ArrayList<String> orderLines = new ArrayList<>();
                        for (int i = 0; i < ShoppingCartActivity.cartProductAlist.size(); i++) {
                            final CartOrderParseModel tmp = new CartOrderParseModel();
                            // Each line is reduced to product id, price and quantity, and its
                            // extra array is folded into one object keyed by main:
                            // [{"main":"Size","sub":"M"}] becomes {"Size":"M"}, and a repeated
                            // main keeps the last sub.
                            final JSONObject tmpCart = new JSONObject(ShoppingCartActivity.cartProductAlist.get(i));
                            tmp.setProd_id(tmpCart.getInt("prod_id"));
                            tmp.setPrice(tmpCart.getString("price"));
                            tmp.setQty(tmpCart.getInt("qty"));
                            JSONArray jsonArray2 = tmpCart.getJSONArray("extra");
                            com.google.gson.JsonObject jsonExtra = new com.google.gson.JsonObject();
                            try {
                                for (int k = 0; k < jsonArray2.length(); k++) {
                                    final JSONObject jsonObject3 = new JSONObject(jsonArray2.get(k).toString());
                                    String main = jsonObject3.getString("main");
                                    String sub = jsonObject3.getString("sub");
                                    jsonExtra.addProperty(main, sub);
                                }

                            } catch (JSONException e) {
                                // An unreadable extra entry stops the folding for that line, which
                                // is still sent with the extras gathered so far.
                                e.printStackTrace();
                            }
                            tmp.setExtra(jsonExtra);
                            final String json_tmp = gson.toJson(tmp);
                            orderLines.add(json_tmp);
                        }
                        // Each line is already JSON text, so the list goes through Gson and back
                        // to an ArrayList<String> whose toString joins them as "[{...}, {...}]", a
                        // JSON array sent as one parameter.
                        String json = gson.toJson(orderLines);
                        final ArrayList<String> posts = gson.fromJson(json, getTypeToken());
                        params.put("cart_product", posts.toString());
                    } catch (JSONException e) {
                        // A cart line that can't be read stops the order, which is not sent without its lines.
                        throw new com.android.volley.AuthFailureError("cart_product", e);
                    }
                }
                // Coupon code and amount are sent only when a coupon is applied.
                if (!txt_coupan_code.equalsIgnoreCase("")) {
                    params.put("code", txt_coupan_code);
                    params.put("discoun_amt", txt_discount_amt);
                }
                Log.e("parasasa", "" + params);
                return params;
            }
        };
        // Adding request to request queue
        updateRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * Records a payment result for an order with pay_method "paytm"; on success it clears the
     * selected address id, marks the order placed, zeroes the cart count and opens the success
     * screen, otherwise it shows the server's message.
     */
    void ApiPaymentOrder(final String ordid, final String txnid, final String status) {

        spinKit.setVisibility(View.VISIBLE);
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_order_update.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            String msg = jsonObject.getString("msg");
                            if (success == 1) {
                                PlaceOrderListAdapter.Add_Id = "";
                                shared.setIS_Place_order_success(true);
                                shared.setCartTotalValue("0");
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(CheckoutActivity.this, PlaceOrderSuccessfullyActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show();
                                spinKit.setVisibility(View.GONE);
                            }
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
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("orderid", ordid);
                params.put("pay_txid", txnid);
                params.put("pay_status", status);
                params.put("pay_method", "paytm");
                return params;
            }
        };
        updateRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * The anonymous TypeToken subclass lets Gson see the ArrayList<String> element type, which
     * erasure would otherwise hide.
     */
    private Type getTypeToken() {
        return new TypeToken<ArrayList<String>>() {

            private static final long serialVersionUID = 1L;
        }.getType();
    }


    /**
     * Sends one changed cart line to the server; on success it writes the line into mShoppingCart
     * and, as Gson JSON, into ShoppingCartActivity.cartProductAlist at the same position, then
     * reloads totals with AppUpdateCart and stores the new cart count.
     */
    private void UpdateCart(String str_CartId, int position, ShoppingCartModelClass tempModelClass) {
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_update_cart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            // A reply without a "data" object throws before success is checked, so
                            // the lists and totals are not refreshed.
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                            if (success == 1) {
                                mShoppingCart.set(position, tempModelClass);
                                Gson gson = new Gson();
                                final String json = gson.toJson(tempModelClass);
                                // Stored as Gson JSON of the model at the same index as the list
                                // row.
                                ShoppingCartActivity.cartProductAlist.set(position, json);

                                adapter.notifyDataSetChanged();
                                // Totals are reloaded after the line is stored so the prices shown
                                // come from the server.
                                AppUpdateCart();
                                shared.setCartTotalValue(jsonObject.getString("count"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                params.put("token", device_ID);
                Gson gson = new Gson();
                String json = gson.toJson(tempModelClass);
                // The line is wrapped as a one-element JSON array.
                params.put("cart_product", "[" + json.toString() + "]");
                params.put("cart_id", str_CartId);
                Log.d("par", "" + params.toString());
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(updateRequest);
    }


    @Override
    public void itemClicked(View view, int position) {
        // smc and tempModelClass are the same list element, so quantity changes edit the cart line
        // in place before the server confirms them.
        ShoppingCartModelClass smc = mShoppingCart.get(position);
        ShoppingCartModelClass tempModelClass = mShoppingCart.get(position);

        if (view.getId() == R.id.imgremovecartitem) {
            ShowDeleteAlertCart(smc.getId(), position, smc);
        } else if (view.getId() == R.id.cart_minus_img) {
            String str_CartId = smc.getId();
            int createmore = Integer.parseInt(smc.getQty());
            // A line cannot go below 1: at qty 1 the minus button shows a message and resends the
            // line unchanged.
            if (createmore - 1 == 0) {
                MessageBox.getmessage(this, "Login", "Select valid quantity!");
            } else {
                // For example qty 3 at price "120" becomes 2, quentity drops by one, and the line
                // total becomes "240.0" as Double text.
                tempModelClass.setQty(String.valueOf(Integer.parseInt(tempModelClass.getQty()) - 1));
                quentity--;
                // countPrepaiddiscount runs with the new unit count so a per-unit discount follows
                // the change; the total is recomputed later by AppUpdateCart.
                countPrepaiddiscount();
                tempModelClass.setTotal_price(String.valueOf(Double.parseDouble(tempModelClass.getPrice()) * Double.parseDouble(tempModelClass.getQty())));
            }
            UpdateCart(str_CartId, position, tempModelClass);
        } else if (view.getId() == R.id.cart_plus_img) {

            String str_CartId = smc.getId();
            // Plus raises qty by one with the same recalculation, so qty 2 at "120" becomes 3 with
            // total "360.0".
            tempModelClass.setQty(String.valueOf(Integer.parseInt(tempModelClass.getQty()) + 1));
            quentity++;
            countPrepaiddiscount();
            tempModelClass.setTotal_price(String.valueOf(Double.parseDouble(tempModelClass.getPrice()) * Double.parseDouble(tempModelClass.getQty())));
            mShoppingCart.set(position, tempModelClass);
            UpdateCart(str_CartId, position, tempModelClass);
        }
    }

    /**
     * Reloads the cart totals after a change, stores the item total and shipping in Shared,
     * redraws the amounts and then either reapplies the current coupon, whose reply recomputes the
     * total, or recomputes it directly.
     */
    void AppUpdateCart() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_my_cart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            int count = jsonObject.getInt("count");
                            String total = jsonObject.getString("total");
                            int carttotal = Integer.parseInt(total);
                            // ship_charge must be present and a whole number; it is saved in
                            // Shared for the shipping row.
                            String total_shipping = jsonObject.getString("ship_charge");
                            int totalshipping = Integer.parseInt(total_shipping);
                            shared.setTotalShippingPrice("" + totalshipping);
                            shared.setTotalPrice("" + carttotal);
                            txttotalcheckout.setText("₹ " + shared.getTotalprice());
                            // With shipping 50 and total 500 this shows 550, before
                            // finalCalculation or the coupon reply redraws it.
                            int grnTotal = Integer.parseInt(shared.getTotalShippingPrice()) + Integer.parseInt(shared.getTotalprice());
                            txtcarttotalcheckout.setText("₹ " + grnTotal);
                            txttotalShippingcheckout.setText("₹ " + shared.getTotalShippingPrice());
                            txtFinalTotalDelivery.setText("₹ " + shared.getTotalprice());
                            before_coupan_total = String.valueOf(shared.getTotalprice());

                            // A set coupon is sent again so the server's answer for it replaces
                            // the stored discount after a cart change.
                            if (!txt_coupan_code.equalsIgnoreCase("")) {
                                apply_coupan(txt_coupan_code);
                            } else {
                                finalCalculation();
                            }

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
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("token", device_ID);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * Confirms an address deletion; Delete calls deleteAddress and Cancel closes this activity.
     * The dialog cannot be dismissed by tapping outside.
     */
    void ShowDeleteAlert(final String id, final int pos) {

        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(context);
        alertDialogBuilder.setMessage("Are you sure want to delete this item!");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                deleteAddress(id, pos);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                finish();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Confirms removing a cart line; Delete calls removeCartItem with the line's id and position,
     * and Cancel only closes the dialog.
     */
    void ShowDeleteAlertCart(final String id, final int pos, ShoppingCartModelClass modelClass) {

        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);
        alertDialogBuilder.setMessage("Are you sure want to delete this cart item!");
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                removeCartItem(id, pos, modelClass);
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Deletes a cart line on the server and, on success, takes its units off quentity (5 units
     * less a line of 2 leaves 3), recomputes the prepaid discount, reloads totals, updates Shared
     * and removes the row at pos from the adapter and from cartProductAlist.
     */
    void removeCartItem(final String id, final int pos, final ShoppingCartModelClass
            modelClass) {
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_delete_cart.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                quentity = quentity - Integer.parseInt(modelClass.getQty());
                                countPrepaiddiscount();
                                AppUpdateCart();
                                int count = jsonObject.getInt("count");
                                // An empty cart resets the login cart flag and the unit count.
                                if (count == 0) {
                                    shared.setCartAddLogin(false);
                                    quentity = 0;
                                }
                                // total must be an integer string.
                                String total = jsonObject.getString("total");
                                int carttotal = Integer.parseInt(total);

                                shared.setTotalPrice("" + carttotal);
                                shared.setCartTotalValue(String.valueOf(count));
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                MessageBox.getmessage(CheckoutActivity.this, "Shopping Cart", "" + jsonObject1.getString("msg"));
                                // The same position is removed from both lists so they stay
                                // aligned for later updates.
                                adapter.removeAt(pos);
                                ShoppingCartActivity.cartProductAlist.remove(pos);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cart_id", id);
                params.put("token", device_ID);
                if (shared.isLoggedIn()) {
                    params.put("user_id", shared.getUserID());
                } else {
                    params.put("user_id", "0");
                }
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    //delete address
    void deleteAddress(final String id, final int pos) {

        // Deletes an address by id; on success it shows the server message, removes the row at pos
        // and hides the pay button.
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_delete_address.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            int success = jsonObject.getInt("success");
                            if (success == 1) {
                                spinKit.setVisibility(View.GONE);
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                String msg = jsonObject1.getString("msg");
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                                addressListadapter.removeAt(pos);
                                btnProcessPay.setVisibility(View.GONE);
                            } else {
                                Toast.makeText(context, "Something went wrong!", Toast.LENGTH_SHORT).show();
                            }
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
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                return params;
            }
        };
        // Adding request to request queue
        updateRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * Fetches the Razorpay settings with no parameters and, on success, opens Razorpay Checkout
     * for the gateway order id; the result comes back to onPaymentSuccess or onPaymentError.
     */
    public void AppRazorpayDetail(final String razor_order_id, final String razor_key, final String razor_secret, final String orderid) {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_razorpay_settings.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        Log.e("Cardxccxc", "" + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            int success = jsonObj.getInt("success");
                            if (success == 1) {
                                final Checkout co = new Checkout();
                                // The key id comes from the order response, while the options key
                                // comes from the settings "mid".
                                co.setKeyID(razor_key);
                                co.setImage(R.drawable.logo);

                                // Payment options passed to the Razorpay Checkout
                                try {
                                    JSONObject options = new JSONObject();

                                    // Options shown in Razorpay: app name, key, gateway order id
                                    // and INR currency.
                                    options.put("name", getResources().getString(R.string.app_name));
                                    options.put("key", jsonObj.getString("mid"));
                                    options.put("order_id", razor_order_id);
                                    options.put("currency", "INR");
                                    // Amount goes in the smallest currency unit: final_amt
                                    // "549.50" times 100 gives 54950.00.
                                    BigDecimal tmp_final = new BigDecimal(final_amt);
                                    tmp_final = tmp_final.multiply(new BigDecimal("100"));
                                    options.put("amount", tmp_final);

                                    co.open(CheckoutActivity.this, options);
                                } catch (Exception e) {
                                    // Any failure building the options or opening checkout is
                                    // logged and the user stays here.
                                    Log.e("Razopay error", "Error in starting Razorpay Checkout", e);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        spinKit.setVisibility(View.GONE);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * Sends the Razorpay order and payment ids to the server; success opens the success screen,
     * and a failed reply, unreadable JSON or a network error returns to the cart.
     */
    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        String paymentId = paymentData.getPaymentId();
        String sign = paymentData.getSignature();
        // The order id returned by Razorpay, not the app's orderid, is what the server receives.
        String orderID = paymentData.getOrderId();
        spinKit.setVisibility(View.VISIBLE);

        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_razor_pay.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int success1 = jsonObject.getInt("success");
                            if (success1 == 1) {

                                MessageBox.getmessage(context, "Checkout", "Place order Successfully");
                                Intent intent = new Intent(CheckoutActivity.this, PlaceOrderSuccessfullyActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } else {
                                spinKit.setVisibility(View.GONE);
                                Intent intent = new Intent(CheckoutActivity.this, ShoppingCartActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spinKit.setVisibility(View.GONE);
                            Intent intent = new Intent(CheckoutActivity.this, ShoppingCartActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                        // Razorpay's stored user data is cleared after a reply is handled; the
                        // network-error path does not reach this call.
                        Checkout.clearUserData(context);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                        spinKit.setVisibility(View.GONE);
                        MessageBox.getmessage(context, "Checkout", "Failed to place order");

                        Intent intent = new Intent(CheckoutActivity.this, ShoppingCartActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("razorpay_order_id", orderID);
                params.put("razorpay_payment_id", paymentId);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * A failed or cancelled Razorpay payment leaves the user here without contacting the server.
     */
    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {

    }

    private void showMsg(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Forces the keyboard visible only when the view accepts focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Sends the coupon code with the user id; a reply with "error" equal to 1 is the applied case,
     * storing the code and discount, showing the coupon row and recomputing the total, while any
     * other value shows the server's message.
     */
    private void apply_coupan(final String coupan) {
        StringRequest updateRequest = new StringRequest(Request.Method.POST, "https://store.example/mobiles/app_coupons.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int error = jsonObject.getInt("error");
                            if (error == 1) {

                                // The server's order_total is shown briefly; finalCalculation then
                                // redraws the total from the stored discount.
                                txtFinalTotalDelivery.setText("₹ " + jsonObject.getString("order_total"));
                                txt_coupan_code = jsonObject.getString("code");
                                txt_discount_amt = jsonObject.getString("discoun_amt");
                                txtCoupanMessage.setText("Coupan " + txt_coupan_code + " Applied!");
                                txtCoupanDiscount.setText(" ₹ " + jsonObject.getString("discoun_amt"));
                                layCoupanCode.setVisibility(View.VISIBLE);
                                finalCalculation();
                                // dialog is the one created in ApplayCoupan; this line expects it
                                // to exist.
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            } else {
                                MessageBox.getmessage(context, "Coupan Code", jsonObject.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("user_id", shared.getUserID());
                params.put("code", coupan);
                return params;
            }
        };
        // Adding request to request queue
        updateRequest.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(updateRequest);
    }

    /**
     * Builds and shows the coupon dialog; submitting blank text sets an error and focuses the
     * field, otherwise apply_coupan gets the trimmed code and closes the dialog on success.
     */
    private void ApplayCoupan() {

        final LayoutInflater inflaterView = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View layout = inflaterView.inflate(R.layout.layout_apply_coupan, null);

        builder = new AlertDialog.Builder(context);
        builder.setView(layout);

        final TextInputLayout input_coupancode = layout.findViewById(R.id.input_coupancode);
        final EditText edt_coupancode = layout.findViewById(R.id.edt_coupancode);

        final Button button = layout.findViewById(R.id.btnSubmitRate);
        ImageView cancel = layout.findViewById(R.id.cancel);
        builder = new AlertDialog.Builder(context);
        builder.setView(layout);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_coupancode.getText().toString().trim().isEmpty()) {
                    input_coupancode.setError("Please enter valid coupan!");
                    requestFocus(edt_coupancode);
                } else {
                    input_coupancode.setErrorEnabled(false);
                    apply_coupan(edt_coupancode.getText().toString().trim());
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();
                }
            }
        });

        // The field is set before show, and the click handlers read it only when tapped, so they
        // always find it set.
        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * ButterKnife routes the apply button's click here.
     */
    @OnClick(R.id.btnApplyCoupan)
    public void onViewClicked() {
        ApplayCoupan();
    }

    /**
     * Mode "1" gives a per-unit discount, so 4 units at "10" is "40"; mode "2" gives the flat
     * amount; any other mode keeps the previous value, which starts at "0".
     */
    public void countPrepaiddiscount() {
        if (shared.getPayonlineBy().equalsIgnoreCase("1")) {
            // The amount must be a whole number for Integer.parseInt.
            txt_prepaid_disc_amt = String.valueOf(quentity * Integer.parseInt(shared.getPayonlineAmt()));
        } else if (shared.getPayonlineBy().equalsIgnoreCase("2")) {

            txt_prepaid_disc_amt = shared.getPayonlineAmt();
        }

        txtPrepaidDiscount.setText(" ₹ " + txt_prepaid_disc_amt);
    }

    /**
     * Payable = cart total + COD charge (if cash is checked and the total reaches the COD limit) −
     * prepaid discount (if an online method is checked) − coupon discount (if a code is set) +
     * ShippingCharge, rounded half-up to 2 places. So 500 with cash, charge 40 and shipping 50
     * gives 590.00; 500 with Paytm, prepaid 20, coupon 30 and shipping 50 gives 500.00.
     */
    public void finalCalculation() {
        BigDecimal totalprice = new BigDecimal(shared.getTotalprice());
        BigDecimal totalCODprice = new BigDecimal(shared.getCodLimitAmt());
        BigDecimal cod_charge_amt = new BigDecimal(shared.getCodCharge());
        // BigDecimal.compareTo returns -1 when the total is below the COD limit, so cash on
        // delivery is hidden for small carts and shown from the limit upward: limit 300 hides it
        // at 299 and shows it at 300.
        if (totalprice.compareTo(totalCODprice) == -1) {
            radio_cash_on_delivery.setVisibility(View.GONE);
            linearlayouttotalCOD.setVisibility(View.GONE);
        } else {
            radio_cash_on_delivery.setVisibility(View.VISIBLE);
            if (radio_cash_on_delivery.isChecked()) {
                linearlayouttotalCOD.setVisibility(View.VISIBLE);
                // The COD charge is added only while the cash button is checked.
                totalprice = totalprice.add(new BigDecimal(String.valueOf(cod_charge_amt)));
            } else {
                linearlayouttotalCOD.setVisibility(View.GONE);
            }
        }
        // reference and onCheckedChanged leave at most one online button checked, so the prepaid
        // discount is subtracted once.
        if (radio_online_paymeny.isChecked()) {
            totalprice = totalprice.subtract(new BigDecimal(txt_prepaid_disc_amt));
        }
        if (radio_online_razorpay.isChecked()) {
            totalprice = totalprice.subtract(new BigDecimal(txt_prepaid_disc_amt));
        }

        if (!txt_coupan_code.equalsIgnoreCase("")) {
            totalprice = totalprice.subtract(new BigDecimal(txt_discount_amt));
        }
        totalprice = totalprice.add(new BigDecimal(ShippingCharge));
        // Rounding to two decimals gives final_amt its fixed form, so 549.5 becomes 549.50.
        totalprice = totalprice.setScale(2, BigDecimal.ROUND_HALF_UP);
        txtcarttotalcheckout.setText("₹ " + totalprice);
        txtFinalTotalDelivery.setText("₹ " + totalprice);
        // final_amt is what the gateways charge, so the total must be recomputed after any change
        // to its inputs.
        final_amt = totalprice.toString();

    }
}
