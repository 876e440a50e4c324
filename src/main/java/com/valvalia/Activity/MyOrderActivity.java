/*
 * On each resume, posts the user id to the order endpoint and reads two arrays from the reply: the
 * reviews go into a static list and the orders into mOrderList, from which the list rows are
 * built. A tap uses the row position as an index into mOrderList and copies that order's fields
 * into extras for ViewOrderActivity.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalia.Pojo.MyOrderModelClass;
import com.valvalia.Pojo.ProductReviewModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ConfigApi;
import com.valvalia.Utils.Constant;
import com.valvalia.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's orders, newest first; one opens in ViewOrderActivity. The user's reviews, which
 * the order screens read to offer an edit, come with the same reply.
 */
public class MyOrderActivity extends AppCompatActivity {
    /**
     * Static so other screens can read it without a reference to this activity; each reply
     * replaces the list object rather than adding to it.
     */
    public static ArrayList<ProductReviewModelClass> productReviewModelClassArrayList = new ArrayList<>();
    private Context context;
    private Shared shared;
    private SpinKitView spinKit;
    private ListView listMyOrder;
    /**
     * Parallel to the rows of listMyOrder, so row n shows mOrderList.get(n); the tap handler
     * relies on this.
     */
    private ArrayList<MyOrderModelClass> mOrderList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        context = this;
        shared = new Shared(context);
        spinKit = findViewById(R.id.spin_kit);
        listMyOrder = findViewById(R.id.listMyOrder);
        findViewById(R.id.imglogobook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        listMyOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MyOrderModelClass order = mOrderList.get(position);
                // ViewOrderActivity reads the order under these keys; the date is formatted by
                // Constant.current_time, the same call that formats the list row.
                Intent intent = new Intent(context, ViewOrderActivity.class);
                intent.putExtra("prod", order.getmOrderProductlist());
                intent.putExtra("status_id", order.getStatus_id());
                intent.putExtra("status_name", order.getStatus_name());
                intent.putExtra("total_price", order.getTotal_price());
                intent.putExtra("orderNo", order.getId());
                intent.putExtra("date", Constant.current_time(order.getDate()));
                // First and last name are joined with one space.
                intent.putExtra("name", order.getName() + " " + order.getLname());
                intent.putExtra("address", order.getAdd());
                intent.putExtra("city", order.getCity());
                intent.putExtra("state", order.getState());
                intent.putExtra("pincode", order.getPincode());
                intent.putExtra("email", order.getEmail());
                intent.putExtra("mobile", order.getMobile());
                intent.putExtra("pay_method", order.getPay_method());
                intent.putExtra("cod_charge", order.getCod_charge());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppMyOrders();
    }

    void AppMyOrders() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_ORDER,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Gson gson = new Gson();
                            // review is parsed before data, so a reply without data still replaces
                            // the reviews before the JSONException skips the rest and leaves the
                            // old rows in place.
                            productReviewModelClassArrayList = gson.fromJson(jsonObject.getString("review"),
                                    new TypeToken<ArrayList<ProductReviewModelClass>>() {
                                    }.getType());
                            mOrderList = gson.fromJson(jsonObject.getString("data"),
                                    new TypeToken<ArrayList<MyOrderModelClass>>() {
                                    }.getType());
                            ArrayList<String> rows = new ArrayList<>();
                            for (MyOrderModelClass order : mOrderList) {
                                // Example: an order with id 12, status name Shipped and total 499
                                // gives "#12  " and the formatted date, then on a second line
                                // "Shipped  ₹ 499".
                                rows.add("#" + order.getId() + "  " + Constant.current_time(order.getDate()) + "\n"
                                        + order.getStatus_name() + "  ₹ " + order.getTotal_price());
                            }
                            listMyOrder.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
                            // The empty message shows only when the reply's order list is empty.
                            findViewById(R.id.txtNoOrder).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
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
                // Unlike the dashboard, there is no "0" fallback here; the dashboard opens this
                // screen only for a logged-in user.
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
