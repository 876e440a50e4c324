/*
 * Lists the user's saved addresses and reloads them each time the screen resumes, so changes made
 * in MyAccountActivity show on return. A click on an item's edit button opens MyAccountActivity
 * with that address's fields in the extras. Any other item click stores the address as the current
 * one, in Shared and in PlaceOrderListAdapter.Add_Id, and then goes to CheckoutActivity. Click
 * positions index mAddressList, the same list object the adapter is built from.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalia.Adapter.PlaceOrderListAdapter;
import com.valvalia.Pojo.MyAddressModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ConfigApi;
import com.valvalia.Utils.ItemClickListener;
import com.valvalia.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's addresses: choosing one makes it the order's address and returns to checkout; each
 * can be edited, and a new one added, in MyAccountActivity.
 */
public class SelectAddressActivity extends AppCompatActivity implements ItemClickListener {
    private Context context;
    private Shared shared;
    private SpinKitView spinKit;
    private RecyclerView listAddress;
    /**
     * Replaced by each successful response. It must stay the list given to the adapter so that
     * itemClicked positions match the rows.
     */
    private ArrayList<MyAddressModelClass> mAddressList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        context = this;
        shared = new Shared(context);
        spinKit = findViewById(R.id.spin_kit);
        listAddress = findViewById(R.id.listAddress);
        listAddress.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.imglogobook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.lnr_add_new_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opened without the edit extras that itemClicked adds.
                startActivity(new Intent(context, MyAccountActivity.class));
            }
        });
    }

    /**
     * Fetching here, rather than once in onCreate, refreshes the list after returning from
     * MyAccountActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppMyAddress();
    }

    @Override
    public void itemClicked(View view, int pos) {
        MyAddressModelClass address = mAddressList.get(pos);
        // Only a click whose view id is btnEditAddress leads to editing; every other reported
        // click selects the address.
        if (view.getId() == R.id.btnEditAddress) {
            Intent intent = new Intent(context, MyAccountActivity.class);
            intent.putExtra("updateAddtress", "AddressEdit");
            intent.putExtra("id", address.getId());
            intent.putExtra("fname", address.getFirst_name());
            intent.putExtra("lname", address.getLast_name());
            intent.putExtra("address", address.getAddress());
            intent.putExtra("city", address.getCity());
            intent.putExtra("state", address.getState());
            intent.putExtra("pincode", address.getPin_code());
            intent.putExtra("mobile", address.getMobile());
            startActivity(intent);
        } else {
            // The chosen id is written both to the adapter's static field and to Shared.
            PlaceOrderListAdapter.Add_Id = address.getId();
            shared.setUserAddressId(address.getId());
            shared.setAddr_name(address.getFirst_name() + " " + address.getLast_name());
            // Joined as address,city, state-pin, so address a, city b, state c and pin 1 give
            // "a,b, c-1".
            shared.setAddr(address.getAddress() + "," + address.getCity() + ", " + address.getState() + "-" + address.getPin_code());
            shared.setAddrPincode(address.getPin_code());
            shared.setAddr_mobile_no(address.getMobile());
            Intent intent = new Intent(context, CheckoutActivity.class);
            // If a CheckoutActivity is already in the task, CLEAR_TOP finishes this screen and
            // every screen above it, instead of stacking a second checkout.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    void AppMyAddress() {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_MY_ADDRESS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When success is not 1, the previous list stays in place and is shown
                            // again.
                            if (jsonObject.getInt("success") == 1) {
                                mAddressList = new Gson().fromJson(jsonObject.getString("data"),
                                        new TypeToken<ArrayList<MyAddressModelClass>>() {
                                        }.getType());
                            }
                            // A new adapter is built per response over the current list object, so
                            // positions line up with mAddressList.
                            PlaceOrderListAdapter adapter = new PlaceOrderListAdapter(mAddressList);
                            adapter.setClickListener(SelectAddressActivity.this);
                            listAddress.setAdapter(adapter);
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
                // The addresses are fetched for the user id stored in Shared.
                params.put("user_id", shared.getUserID());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
