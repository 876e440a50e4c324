/*
 * Shows one order's details: its products in a horizontal list, date, status, total, shipping
 * address and, for cash-on-delivery orders, a COD charge. It also lets the user cancel the order.
 * The screen is filled in one of two ways. Without an "order_id" extra, reference() reads
 * everything from the launching intent. With one, referenceSingle() posts the user and order id
 * and fills the same views from the JSON reply. Both paths set the static orderId and append
 * matching reviews from MyOrderActivity's static list to the static
 * tempProductReviewModelClassesArrayList. Cancelling goes from the label, to a confirm dialog, to
 * ChangeStatusToCancel().
 */
package com.valvalia.Activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.valvalia.Adapter.ViewOrderAdapter;
import com.valvalia.Pojo.ExtraModelClass;
import com.valvalia.Pojo.MyOrderModelClass;
import com.valvalia.Pojo.ProductOrderModelClass;
import com.valvalia.Pojo.ProductReviewModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.Constant;
import com.valvalia.Utils.MessageBox;
import com.valvalia.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for a single order. The view fields are looked up once in onCreate/initView and then
 * written by whichever loading path runs.
 */
public class ViewOrderActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView listview_vieworder;
    private ImageView imglogobook;
    private Context context;

    private ArrayList<ProductOrderModelClass> mlist;
    private ViewOrderAdapter adapter;
    /**
     * Order values copied from intent extras or from the server reply before they are set on the
     * views.
     */
    private String total_price, status_name, date, orderNo, name, address, city, state, pincode,
            email, mobile, cod_charge;
    /**
     * Status id handed to ViewOrderAdapter together with the product list.
     */
    private String status_id;
    private Shared shared;

    private TextView txtOrdDetalColor, txtShippingAddresColor;

    private TextView txtorderNo, txtOrderDate, txtStatus, txtTotalPrice, txtName, txtAddress,
            txtCity, txtState, txtPincode, txtEmail, txtMobileNo;

    private TextView txtCodCharge;
    private LinearLayout layCod;
    /**
     * Read from the launching intent, defaulting to false. It decides whether the logo tap opens
     * the dashboard or just goes back.
     */
    private boolean isFlagBackMaintain;

    /**
     * Public and static, so it is reachable outside this activity. Each load appends the reviews
     * whose order id equals the shown order's number.
     */
    public static ArrayList<ProductReviewModelClass> tempProductReviewModelClassesArrayList = new ArrayList<>();
    /**
     * Static copy of the shown order's number. It keeps "0" until reference() or a successful
     * referenceSingle() reply sets it.
     */
    public static String orderId = "0";
    /**
     * Cancel-order label. Its visibility follows the cancel setting and the order status checks
     * below.
     */
    private TextView lblCancledOrderShowCanceled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_customer_order);
        context = this;
        // Shared supplies the user id for both requests and the cancel-order setting.
        shared = new Shared(context);

        // Starts empty. Either loading path replaces it with the order's product list.
        mlist = new ArrayList<>();

        imglogobook = findViewById(R.id.imglogobook);
        listview_vieworder = findViewById(R.id.listview_vieworder);
        txtOrdDetalColor = findViewById(R.id.txtOrdDetalColor);
        txtShippingAddresColor = findViewById(R.id.txtShippingAddresColor);
        layCod = findViewById(R.id.layCod);
        txtCodCharge = findViewById(R.id.txtCodCharge);


        isFlagBackMaintain = getIntent().getBooleanExtra("isFlagBackMaintain", false);
        imglogobook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With the flag set, DashboardActivity is started with NEW_TASK and CLEAR_TOP, so
                // an existing dashboard in the task is brought forward and activities above it are
                // closed. Otherwise this screen is simply popped.
                if (isFlagBackMaintain) {
                    Intent in = new Intent(ViewOrderActivity.this, DashboardActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                } else {
                    onBackPressed();
                }

            }
        });

        // Must run before either loader, because both set text on the views that initView looks
        // up.
        initView();

        // The absence of "order_id" picks the intent path. An intent carrying order_id "42"
        // instead fetches order 42 from the server.
        if (getIntent().getStringExtra("order_id") == null) {
            reference();
        } else {
            // Kept in the field as well as passed on. The request's getParams reads the parameter
            // captured by referenceSingle.
            orderTempId = getIntent().getStringExtra("order_id");
            referenceSingle(orderTempId);
        }


    }

    /**
     * Only resolves the text views. It assigns no values, so the layout defaults show until a
     * loader runs.
     */
    private void initView() {
        txtorderNo = findViewById(R.id.txtorderNo);
        txtOrderDate = findViewById(R.id.txtOrderDate);
        txtStatus = findViewById(R.id.txtStatus);
        txtTotalPrice = findViewById(R.id.txtTotalPrice);
        txtName = findViewById(R.id.txtName);
        txtAddress = findViewById(R.id.txtAddress);
        txtCity = findViewById(R.id.txtCity);
        txtState = findViewById(R.id.txtState);
        txtPincode = findViewById(R.id.txtPincode);
        txtEmail = findViewById(R.id.txtEmail);
        txtMobileNo = findViewById(R.id.txtMobileNo);
        lblCancledOrderShowCanceled = findViewById(R.id.lblCancledOrderShowCanceled);

    }

    /**
     * Fills the screen from intent extras alone. It expects a serializable "prod" list and a
     * "pay_method" string, and orderNo must parse as an int for the review filter.
     */
    void reference() {
        Bundle bundle = getIntent().getExtras();
        // Raw cast of the serialized product list. Whatever list type was put under "prod" is used
        // as is.
        mlist = (ArrayList) bundle.getSerializable("prod");
        Log.d("list", "" + mlist.toString());

        status_id = getIntent().getStringExtra("status_id");
        adapter = new ViewOrderAdapter(context, mlist, status_id);
        // HORIZONTAL with reverseLayout false: products scroll sideways, starting from the left.
        LinearLayoutManager layoutmanaher = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        listview_vieworder.setLayoutManager(layoutmanaher);
        listview_vieworder.setAdapter(adapter);
        total_price = getIntent().getStringExtra("total_price");
        status_name = getIntent().getStringExtra("status_name");
        orderNo = getIntent().getStringExtra("orderNo");
        // Mirrors the order number into the static field so it can be read outside this activity.
        orderId = orderNo;
        date = getIntent().getStringExtra("date");
        name = getIntent().getStringExtra("name");
        address = getIntent().getStringExtra("address");
        city = getIntent().getStringExtra("city");
        state = getIntent().getStringExtra("state");
        pincode = getIntent().getStringExtra("pincode");
        email = getIntent().getStringExtra("email");
        mobile = getIntent().getStringExtra("mobile");
        // Reset to "0" and replaced only for COD orders with a non-empty extra. Example:
        // pay_method "COD" and cod_charge "" show "₹ 0". For non-COD orders layCod keeps the
        // layout's visibility and txtCodCharge is not set.
        cod_charge = "0";


        if (getIntent().getStringExtra("pay_method").equalsIgnoreCase("cod")) {
            layCod.setVisibility(View.VISIBLE);
            if (!getIntent().getStringExtra("cod_charge").equalsIgnoreCase("")) {
                cod_charge = getIntent().getStringExtra("cod_charge");
            }
            txtCodCharge.setText("₹ " + cod_charge);

        }


        txtorderNo.setText("#" + orderNo);

        // Matches on parsed integers, so an OId of "0042" matches orderNo "42". A non-numeric
        // value on either side throws NumberFormatException.
        for (int i = 0; i < MyOrderActivity.productReviewModelClassArrayList.size(); i++) {
            if (Integer.parseInt(MyOrderActivity.productReviewModelClassArrayList.get(i).getOId()) == Integer.parseInt(orderNo)) {
                tempProductReviewModelClassesArrayList.add(MyOrderActivity.productReviewModelClassArrayList.get(i));
            }
        }

        // The listener reads the orderNo field when the label is clicked and passes its value to
        // the confirm dialog.
        lblCancledOrderShowCanceled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowDeleteAlert(orderNo);
            }
        });

        txtOrderDate.setText(date);
        txtStatus.setText(status_name);

        // The label shows only when the stored cancel setting equals "1" (ignoring case) and the
        // status is Pending or Processing, also ignoring case. Example: "processing" shows it,
        // while "Shipped" hides it.
        if (shared.getCancelOrder().equalsIgnoreCase("1") && (status_name.equalsIgnoreCase("Pending") || status_name.equalsIgnoreCase("Processing"))) {
            lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
        } else {
            lblCancledOrderShowCanceled.setVisibility(View.GONE);
        }

        // Total is shown as received, with a rupee prefix and no number formatting.
        txtTotalPrice.setText("₹ " + total_price);
        txtName.setText(name);
        txtAddress.setText(address);
        txtCity.setText(city);
        txtState.setText(state);
        txtPincode.setText(pincode);
        txtEmail.setText(email);
        txtMobileNo.setText(mobile);
    }

    /**
     * Order id taken from the intent's "order_id" extra. It stays "" on the intent-extras path.
     */
    String orderTempId = "";

    /**
     * Posts the order id and fills the screen asynchronously from the reply. Until the reply
     * arrives, the views keep their layout defaults and mlist stays empty.
     */
    private void referenceSingle(final String orderTempId) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_order_detail.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            // Like the cancel endpoint below, success 1 carries the order; any
                            // other value leaves the screen unfilled.
                            if (obj.getInt("success") == 1) {
                                // One model object is reused for every element of "data". Each
                                // element overwrites its fields and redraws the views, so the last
                                // element is what stays on screen, while reviews are appended once
                                // per element.
                                MyOrderModelClass momc = new MyOrderModelClass();
                                JSONArray jsonArray = obj.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject object = jsonArray.getJSONObject(i);
                                    momc.setId(object.getString("id"));
                                    momc.setName(object.getString("name"));
                                    momc.setLname(object.getString("lname"));
                                    momc.setEmail(object.getString("email"));
                                    momc.setMobile(object.getString("mobile"));
                                    momc.setAdd(object.getString("add"));
                                    momc.setCity(object.getString("city"));
                                    momc.setState(object.getString("state"));
                                    momc.setPincode(object.getString("pincode"));
                                    momc.setDate(object.getString("date"));
                                    momc.setTotal_price(object.getString("total_price"));
                                    momc.setStatus_id(object.getString("status_id"));
                                    momc.setStatus_name(object.getString("status_name"));
                                    // A missing pay_method counts as "cod" and a missing ship_chrg
                                    // counts as "0". A reply lacking both therefore shows the COD
                                    // row with "₹ 0". ship_chrg is stored as the COD charge.
                                    if (!object.has("pay_method")) {
                                        momc.setPay_method("cod");
                                    } else {
                                        momc.setPay_method(object.getString("pay_method"));
                                    }

                                    if (!object.has("ship_chrg")) {
                                        momc.setCod_charge("0");
                                    } else {
                                        momc.setCod_charge(object.getString("ship_chrg"));
                                    }

                                    // Any missing key read with getString or getJSONArray throws
                                    // JSONException. Parsing then stops at that point, and the
                                    // views already set keep their values.
                                    ArrayList<ProductOrderModelClass> mlistProductOrderModel = new ArrayList<>();
                                    JSONArray prod_arr = object.getJSONArray("products");
                                    if (prod_arr.length() > 0) {
                                        for (int j = 0; j < prod_arr.length(); j++) {
                                            JSONObject obj_prod = prod_arr.getJSONObject(j);
                                            ProductOrderModelClass pomc = new ProductOrderModelClass();
                                            pomc.setProd_id(obj_prod.getString("prod_id"));
                                            pomc.setName(obj_prod.getString("name"));
                                            pomc.setQuantity(obj_prod.getString("quantity"));
                                            pomc.setPrice(obj_prod.getString("price"));
                                            pomc.setTotal_price(obj_prod.getString("total_price"));
                                            pomc.setImage(obj_prod.getString("image"));
                                            // Each product carries its own "extra" array of
                                            // main/sub pairs. An empty array gives an empty list.
                                            JSONArray extra_arr = obj_prod.getJSONArray("extra");
                                            ArrayList<ExtraModelClass> mListExtraModel = new ArrayList<>();
                                            if (extra_arr.length() > 0) {
                                                for (int k = 0; k < extra_arr.length(); k++) {
                                                    JSONObject extra_obj = extra_arr.getJSONObject(k);
                                                    ExtraModelClass emc = new ExtraModelClass();
                                                    emc.setMain(extra_obj.getString("main"));
                                                    emc.setSub(extra_obj.getString("sub"));

                                                    mListExtraModel.add(emc);
                                                }
                                            }
                                            pomc.setMlistExtraModel(mListExtraModel);

                                            mlistProductOrderModel.add(pomc);
                                        }
                                    }
                                    momc.setmOrderProductlist(mlistProductOrderModel);


                                    // The adapter is rebuilt from this element's products and
                                    // status id, the same way reference() builds it from the
                                    // intent.
                                    mlist = momc.getmOrderProductlist();
                                    Log.d("list", "" + mlist.toString());


                                    status_id = momc.getStatus_id();

                                    adapter = new ViewOrderAdapter(context, mlist, status_id);
                                    LinearLayoutManager layoutmanaher = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
                                    listview_vieworder.setLayoutManager(layoutmanaher);
                                    listview_vieworder.setAdapter(adapter);

                                    total_price = momc.getTotal_price();
                                    status_name = momc.getStatus_name();
                                    orderNo = momc.getId();
                                    orderId = orderNo;
                                    // Unlike the intent path, which shows "date" unchanged, the
                                    // server date is passed through Constant.current_time before
                                    // display.
                                    date = Constant.current_time(momc.getDate());
                                    name = momc.getName();
                                    address = momc.getAdd();
                                    city = momc.getCity();
                                    state = momc.getState();
                                    pincode = momc.getPincode();
                                    email = momc.getEmail();
                                    mobile = momc.getMobile();
                                    cod_charge = "0";

                                    // Same COD rule as reference(): charge "0" unless the method
                                    // is cod and the charge is non-empty.
                                    if (momc.getPay_method().equalsIgnoreCase("cod")) {
                                        layCod.setVisibility(View.VISIBLE);
                                        if (!momc.getCod_charge().equalsIgnoreCase("")) {
                                            cod_charge = momc.getCod_charge();
                                        }

                                        txtCodCharge.setText("₹ " + cod_charge);

                                    }


                                    txtorderNo.setText("#" + orderNo);

                                    // Same integer order-id filter as reference(), applied to the
                                    // id returned by the server.
                                    for (int k = 0; k < MyOrderActivity.productReviewModelClassArrayList.size(); k++) {
                                        if (Integer.parseInt(MyOrderActivity.productReviewModelClassArrayList.get(k).getOId()) == Integer.parseInt(orderNo)) {
                                            tempProductReviewModelClassesArrayList.add(MyOrderActivity.productReviewModelClassArrayList.get(k));
                                        }
                                    }

                                    lblCancledOrderShowCanceled.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShowDeleteAlert(orderNo);
                                        }
                                    });

                                    txtOrderDate.setText(date);
                                    txtStatus.setText(status_name);

                                    // Same visibility rule as the intent path: setting "1" and a
                                    // Pending or Processing status.
                                    if (shared.getCancelOrder().equalsIgnoreCase("1") && (status_name.equalsIgnoreCase("Pending") || status_name.equalsIgnoreCase("Processing"))) {
                                        lblCancledOrderShowCanceled.setVisibility(View.VISIBLE);
                                    } else {
                                        lblCancledOrderShowCanceled.setVisibility(View.GONE);
                                    }

                                    txtTotalPrice.setText("₹ " + total_price);
                                    txtName.setText(name);
                                    txtAddress.setText(address);
                                    txtCity.setText(city);
                                    txtState.setText(state);
                                    txtPincode.setText(pincode);
                                    txtEmail.setText(email);
                                    txtMobileNo.setText(mobile);
                                }


                            }


                        } catch (JSONException e) {
                            // Malformed or partial JSON is only printed. No message is shown to
                            // the user.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged, and the screen stays as it was.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            // Form body for the POST: the stored user id and the captured order id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", shared.getUserID());
                params.put("order_id", orderTempId);
                return params;
            }
        };

        // Queued on the app-wide Volley queue. The listeners above run on the main thread when the
        // reply arrives.
        AppController.getInstance().addToRequestQueue(request);
    }


    /**
     * Confirm dialog before cancelling. It is not cancelable, so back or an outside tap cannot
     * dismiss it and one of the two buttons must be chosen.
     */
    void ShowDeleteAlert(final String id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ViewOrderActivity.this);
        builder.setMessage("Are you sure want to cancel order!");
        builder.setCancelable(false);
        builder.setPositiveButton("Cancel Order", new DialogInterface.OnClickListener() {
            // The click index is named id1 so that the captured order id stays visible here.
            public void onClick(DialogInterface dialog, int id1) {
                ChangeStatusToCancel(id);
            }
        });

        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            // "No" only closes the dialog and sends no request.
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Posts a cancel request for the given order id. Both reply branches expect an "order" object
     * with a "msg" and show that message. Only success 1 changes the screen.
     */
    private void ChangeStatusToCancel(final String id) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/mobiles/app_order_cancel.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);

                        try {
                            JSONObject obj = new JSONObject(response);
                            // On success the status text becomes "Cancelled" and the label is
                            // hidden, so a second cancel cannot be started from this screen. The
                            // status_name field itself keeps its old value.
                            if (obj.getInt("success") == 1) {
                                JSONObject order = obj.getJSONObject("order");
                                MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "" + order.getString("msg"));

                                txtStatus.setText("Cancelled");
                                lblCancledOrderShowCanceled.setVisibility(View.GONE);

                            } else {
                                // A failure reply still needs "order.msg". If it is missing,
                                // JSONException is thrown and no message is shown.
                                JSONObject order = obj.getJSONObject("order");
                                MessageBox.getmessage(ViewOrderActivity.this, "My Orders", "" + order.getString("msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged. The status and the label stay unchanged.
                VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                params.put("order_id", id);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(request);
    }
}
