/*
 * Shows the wishlist of the user whose id Shared holds, and opens or removes its products, all
 * through one POST endpoint that a flag tells apart. onCreate asks for the list with flag "1". The
 * reply builds a WishListAdapter over mWishList, and that adapter sends row taps back through
 * itemClicked. A tap on the remove icon sends flag "3" with the product id and the row position,
 * and a successful reply drops that row from the adapter. Each parsed reply also shows or hides
 * the empty-list text, depending on whether mWishList is empty.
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
import com.valvalia.Adapter.WishListAdapter;
import com.valvalia.Pojo.ProductListModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ConfigApi;
import com.valvalia.Utils.ItemClickListener;
import com.valvalia.Utils.MessageBox;
import com.valvalia.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's wishlist: a row opens its product, the remove icon takes it off the list.
 */
public class WishListActivity extends AppCompatActivity implements ItemClickListener {
    private Context context;
    private Shared shared;
    private SpinKitView spinKit;
    private RecyclerView listWishList;
    /**
     * Starts empty, so a first load that does not report success still sets an adapter over an
     * empty list and shows the empty text.
     */
    private ArrayList<ProductListModelClass> mWishList = new ArrayList<>();
    private WishListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        context = this;
        shared = new Shared(context);
        spinKit = findViewById(R.id.spin_kit);
        listWishList = findViewById(R.id.listWishList);
        listWishList.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.imglogobook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Flag "1" needs no product or row, hence the empty id and the -1 position, which the list
        // branch of the reply never reads.
        AppWishList("1", "", -1);
    }

    @Override
    public void itemClicked(View view, int pos) {
        // Taps come from the adapter that a flag "1" reply set up, so adapter already exists when
        // a removal reply calls removeAt.
        if (view.getId() == R.id.small_label_remove_wishlist) {
            AppWishList("3", mWishList.get(pos).getId(), pos);
        } else {
            Intent intent = new Intent(context, ProductDetailActivity.class);
            // Only prod_id is passed here, while the product list screens also send category,
            // inquiry and deal extras.
            intent.putExtra("prod_id", mWishList.get(pos).getId());
            startActivity(intent);
        }
    }

    /**
     * flag 1 lists the wishlist, flag 3 removes prod_id from it (the row at pos).
     */
    void AppWishList(final String flag, final String prod_id, final int pos) {
        // The spinner stays up until one of the two listeners hides it; a reply that fails JSON
        // parsing still hides it first.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_WISHLIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Any flag other than "1" falls to the removal branch.
                            if (flag.equals("1")) {
                                if (jsonObject.getInt("success") == 1) {
                                    // data is read as a JSON string and parsed by Gson into a new
                                    // list that replaces mWishList; without success the old list
                                    // is kept and bound again.
                                    mWishList = new Gson().fromJson(jsonObject.getString("data"),
                                            new TypeToken<ArrayList<ProductListModelClass>>() {
                                            }.getType());
                                }
                                // A new adapter is made on every list load rather than updating
                                // the old one.
                                adapter = new WishListAdapter(context, mWishList);
                                adapter.setClickListener(WishListActivity.this);
                                listWishList.setAdapter(adapter);
                            } else {
                                if (jsonObject.getInt("success") == 1) {
                                    adapter.removeAt(pos);
                                }
                                // The server's data.msg is shown whether or not the removal
                                // succeeded.
                                MessageBox.getmessage(context, "Wishlist", jsonObject.getJSONObject("data").getString("msg"));
                            }
                            // Inside the try, so a reply that fails parsing leaves the empty text
                            // as it was.
                            findViewById(R.id.txtEmptyWishlist).setVisibility(mWishList.isEmpty() ? View.VISIBLE : View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        spinKit.setVisibility(View.GONE);
                        // Network or server errors only hide the spinner and log; the list and the
                        // empty text stay unchanged.
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley sends these as the form body; prod_id is empty for a list request.
                Map<String, String> params = new HashMap<>();
                params.put("flag", flag);
                params.put("user_id", shared.getUserID());
                params.put("prod_id", prod_id);
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
