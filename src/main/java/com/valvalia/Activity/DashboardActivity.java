/*
 * Sets up the toolbar and drawer, wires the drawer's menu rows to one click handler, and sends two
 * POST requests through the app's shared Volley queue: one for the category tree and one for the
 * home sections. Both go through post, whose second argument picks which branch handles the reply.
 * Categories are cached in Shared and built into a tree in the drawer, and sections are parsed
 * into the home list's adapter. A click picks a screen; screens that need an account open
 * MainActivity instead while the user is logged out.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalia.Adapter.HomeProductAdapter;
import com.valvalia.MainActivity;
import com.valvalia.Pojo.SectionModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ConfigApi;
import com.valvalia.Utils.FirstLevelNodeViewBinder;
import com.valvalia.Utils.SecondLevelNodeViewBinder;
import com.valvalia.Utils.Shared;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;
import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The home screen: the home sections are listed, and the drawer holds the category tree and the
 * ways to the other screens.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so code outside this activity can reach the drawer without a reference to it; each
     * onCreate assigns it again.
     */
    public static DrawerLayout drawer;
    private Context context;
    private Shared shared;
    private SpinKitView spinKit;
    private RecyclerView listHomeProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        shared = new Shared(context);
        drawer = findViewById(R.id.drawer_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toggle shows the drawer icon in the toolbar and opens or closes the drawer;
        // syncState matches the icon to the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.app_name, R.string.app_name);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        spinKit = findViewById(R.id.spin_kit);
        listHomeProduct = findViewById(R.id.listHomeProduct);
        listHomeProduct.setLayoutManager(new LinearLayoutManager(context));
        // Every row in this list must exist in activity_dashboard, or findViewById returns null
        // and setOnClickListener throws.
        for (int id : new int[]{R.id.nav_login, R.id.nav_cart, R.id.nav_search, R.id.nav_orders, R.id.nav_address,
                R.id.nav_wishlist, R.id.nav_wholesale, R.id.nav_job}) {
            findViewById(id).setOnClickListener(this);
        }
        // Within this class the login row's visibility is set only here, in onCreate.
        findViewById(R.id.nav_login).setVisibility(shared.isLoggedIn() ? View.GONE : View.VISIBLE);
        // Both requests run at the same time; each one shows the shared spinner and hides it on
        // its own reply or error.
        post(ConfigApi.API_APP_CATEGORY, "categories");
        post(ConfigApi.API_APP_HOME_PRODUCT, "home");
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        boolean needsLogin = false;
        // An id not listed, which here means nav_login, falls to the default and opens
        // MainActivity.
        switch (view.getId()) {
            case R.id.nav_cart: screen = ShoppingCartActivity.class; break;
            case R.id.nav_search: screen = SearchActivity.class; break;
            case R.id.nav_orders: screen = MyOrderActivity.class; needsLogin = true; break;
            case R.id.nav_address: screen = SelectAddressActivity.class; needsLogin = true; break;
            case R.id.nav_wishlist: screen = WishListActivity.class; needsLogin = true; break;
            case R.id.nav_wholesale: screen = WholeSaleActivity.class; break;
            case R.id.nav_job: screen = UnemployeedJobActivity.class; break;
            default: screen = MainActivity.class;
        }
        // Example: tapping nav_orders while logged out gives needsLogin true and isLoggedIn false,
        // so MainActivity opens instead of MyOrderActivity; nav_cart opens ShoppingCartActivity
        // either way.
        startActivity(new Intent(context, needsLogin && !shared.isLoggedIn() ? MainActivity.class : screen));
    }

    /**
     * Any value of what other than "categories" is treated as the home-section request.
     */
    private void post(String url, final String what) {
        spinKit.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        spinKit.setVisibility(View.GONE);
                        try {
                            JSONObject object = new JSONObject(response);
                            // A reply whose success is not 1 is dropped without a message; a reply
                            // that is not JSON or has no success key ends in the catch below.
                            if (object.getInt("success") != 1) {
                                return;
                            }
                            if (what.equals("categories")) {
                                JSONArray categories = object.getJSONArray("data");
                                // The raw category JSON is stored in Shared under catInq before
                                // the tree is built, so it is saved even if building the tree then
                                // throws.
                                shared.putString("catInq", categories.toString());
                                showCategories(categories);
                            } else {
                                // data is read as a string and parsed by Gson into the section
                                // list that HomeProductAdapter renders.
                                ArrayList<SectionModelClass> sections = new Gson().fromJson(object.getString("data"),
                                        new TypeToken<ArrayList<SectionModelClass>>() {
                                        }.getType());
                                listHomeProduct.setAdapter(new HomeProductAdapter(context, sections));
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // A logged-out user is sent as user id "0".
                params.put("user_id", shared.isLoggedIn() ? shared.getUserID() : "0");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Builds the drawer's category tree; each node's value is its category's JSON text.
     */
    private void showCategories(JSONArray categories) throws JSONException {
        TreeNode root = TreeNode.root();
        addNodes(root, categories);
        TreeView treeView = new TreeView(root, context, new BaseNodeViewFactory() {
            @Override
            public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
                // Level 0 is a top-level category and gets the first-level binder; every deeper
                // level uses the second-level binder.
                return level == 0 ? new FirstLevelNodeViewBinder(view) : new SecondLevelNodeViewBinder(view);
            }
        });
        FrameLayout categoryTree = findViewById(R.id.category_tree);
        // Clearing the frame first means a later reply replaces the tree rather than adding a
        // second one beside it.
        categoryTree.removeAllViews();
        categoryTree.addView(treeView.getView());
    }

    /**
     * Recurses through each category's sub array, adding each category as a child node of its
     * parent. A category without a sub key makes getJSONArray throw, which aborts the whole tree.
     * Example: one category whose sub holds one category with an empty sub gives two nodes, parent
     * and child, and the child is a leaf.
     */
    private void addNodes(TreeNode parent, JSONArray categories) throws JSONException {
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            TreeNode node = new TreeNode(category.toString());
            parent.addChild(node);
            addNodes(node, category.getJSONArray("sub"));
        }
    }
}
