/*
 * Shows one category's products in a list that fetches more as the user scrolls. It refetches from
 * the start when the filter screen returns RESULT_OK. Each fetch posts the category id, an offset
 * equal to the number of items already loaded, PAGE_SIZE and the serialised filters from
 * FilterActivity.aarFinalFilterData. The parsed products are then appended to mProductList, which
 * the adapter shares. The static filter array is reset in onCreate, so each opening starts
 * unfiltered.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalia.Adapter.SectionListProductAdapter;
import com.valvalia.Pojo.ProductListModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ConfigApi;
import com.valvalia.Utils.EndlessScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The products of one category, a page at a time as the list is scrolled, narrowed by the
 * filters chosen in FilterActivity.
 */
public class ProductListActivity extends AppCompatActivity {
    /**
     * Sent as ofend on every request. The offset comes from the item count, so each later call
     * begins where the list currently ends.
     */
    private static final int PAGE_SIZE = 6;
    private static final int REQUEST_FILTER = 1;
    private Context context;
    private String cat_id;
    private SpinKitView spinKit;
    private TextView txtNoProduct;
    /**
     * The adapter receives this same list object. Appending to it or clearing it, then calling
     * notifyDataSetChanged, is how the screen's list changes.
     */
    private ArrayList<ProductListModelClass> mProductList = new ArrayList<>();
    private SectionListProductAdapter adapter;
    private EndlessScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        context = this;
        // The category to fetch; it is sent unchanged with every page and every refresh after
        // filtering.
        cat_id = getIntent().getStringExtra("cat_id");
        // The filter array is static and shared with FilterActivity, so it is reset here to keep
        // an earlier screen's filters out of the first request.
        FilterActivity.aarFinalFilterData = new JSONArray();
        spinKit = findViewById(R.id.spin_kit);
        txtNoProduct = findViewById(R.id.txtNoProduct);
        findViewById(R.id.imglogobook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, FilterActivity.class), REQUEST_FILTER);
            }
        });
        RecyclerView listProduct = findViewById(R.id.listProduct);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        listProduct.setLayoutManager(layoutManager);
        adapter = new SectionListProductAdapter(context, mProductList);
        listProduct.setAdapter(adapter);
        // totalItemsCount becomes the offset: with 6 items loaded, the next request asks from
        // offset 6.
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                AppProductList(totalItemsCount);
            }
        };
        listProduct.addOnScrollListener(scrollListener);
        // Loads the first page; later pages come from the scroll listener.
        AppProductList(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled filter screen, leaves the list as it is.
        if (requestCode == REQUEST_FILTER && resultCode == RESULT_OK) {
            mProductList.clear();
            adapter.notifyDataSetChanged();
            // The list, the adapter and the scroll listener are all reset before reloading from
            // offset 0 with the new filters.
            scrollListener.resetState();
            AppProductList(0);
        }
    }

    void AppProductList(final int offset) {
        // The response listener hides the spinner before parsing and the error listener hides it
        // too, so it also disappears when parsing throws.
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When success is not 1, nothing is appended, but the empty-message
                            // check below still runs.
                            if (jsonObject.getInt("success") == 1) {
                                JSONArray categories = jsonObject.getJSONArray("data");
                                for (int i = 0; i < categories.length(); i++) {
                                    JSONObject products = categories.getJSONObject(i).getJSONObject("products");
                                    // Categories whose products block does not have success 1 are
                                    // skipped. Each kept category overwrites the title, so when
                                    // there are several, the last one's name shows.
                                    if (products.getInt("success") == 1) {
                                        ((TextView) findViewById(R.id.txtCategoryName)).setText(categories.getJSONObject(i).getString("name"));
                                        ArrayList<ProductListModelClass> page = new Gson().fromJson(products.getString("data"),
                                                new TypeToken<ArrayList<ProductListModelClass>>() {
                                                }.getType());
                                        mProductList.addAll(page);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                            // Tests the whole accumulated list, so an empty later page does not
                            // bring back the message once products are loaded.
                            txtNoProduct.setVisibility(mProductList.isEmpty() ? View.VISIBLE : View.GONE);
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
                params.put("cat_id", cat_id);
                params.put("ofstr", String.valueOf(offset));
                params.put("ofend", String.valueOf(PAGE_SIZE));
                params.put("srch", "");
                params.put("ord_name", "");
                params.put("ord_by", "");
                // Read when Volley builds the request body, so the filters in force at send time
                // are the ones posted.
                params.put("filters", FilterActivity.aarFinalFilterData.toString());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
