/*
 * Runs a product search from the text box or from a past search term. Each term is recorded in a
 * local SQLite table, and the stored terms are listed in order of SEARCH_ID descending. search
 * stores the term, reloads the history and posts the request. Each response replaces the results
 * list with a new adapter. Empty input is ignored before anything is written or sent.
 */
package com.valvalia.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalia.Adapter.SectionListProductAdapter;
import com.valvalia.Pojo.ProductListModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ConfigApi;
import com.valvalia.Utils.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product search: each search is saved in DBHelper's table and the saved ones are offered
 * again; the products found open their detail screen.
 */
public class SearchActivity extends AppCompatActivity {
    private Context context;
    private EditText edt_search;
    private ListView listSearchHistory;
    private RecyclerView listSearchResult;
    /**
     * Backs the history ListView. Item-click positions index this list, so it is refilled before
     * its adapter is replaced, as loadHistory does.
     */
    private ArrayList<String> history = new ArrayList<>();
    private DBHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        context = this;
        dbHelper = new DBHelper(context);
        edt_search = findViewById(R.id.edt_search);
        listSearchHistory = findViewById(R.id.listSearchHistory);
        listSearchResult = findViewById(R.id.listSearchResult);
        listSearchResult.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.imglogobook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed, so input made only of spaces becomes empty and search
                // ignores it.
                search(edt_search.getText().toString().trim());
            }
        });
        listSearchHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Also fills the text box, so the text shown matches the term being searched.
                edt_search.setText(history.get(position));
                search(history.get(position));
            }
        });
        loadHistory();
    }

    /**
     * Empty text returns before the database or the network is touched.
     */
    private void search(String text) {
        if (text.isEmpty()) {
            return;
        }
        SQLiteDatabase db = dbHelper.openDB(null);
        // Deleting any equal row before inserting keeps each term stored once. Repeating a search
        // replaces its row with a new one instead of adding a duplicate.
        db.delete(DBHelper.TABLE_AUTOCOMPLETEP_SEARCH, DBHelper.SEARCH + " = ?", new String[]{text});
        ContentValues values = new ContentValues();
        values.put(DBHelper.SEARCH, text);
        db.insert(DBHelper.TABLE_AUTOCOMPLETEP_SEARCH, null, values);
        // Reloaded right after the insert, so the new term shows at once.
        loadHistory();
        AppSearchProductList(text);
    }

    private void loadHistory() {
        history.clear();
        // Reads only the SEARCH column, ordered by SEARCH_ID descending.
        Cursor cursor = dbHelper.openDB(null).query(DBHelper.TABLE_AUTOCOMPLETEP_SEARCH, new String[]{DBHelper.SEARCH},
                null, null, null, null, DBHelper.SEARCH_ID + " DESC");
        while (cursor.moveToNext()) {
            history.add(cursor.getString(0));
        }
        // Closed once every string has been copied into history.
        cursor.close();
        // A new adapter is built each time, over the history list that was just refilled.
        listSearchHistory.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, history));
    }

    /**
     * Unlike the category list, this request sends no cat_id, an empty filter array and a fixed
     * ofstr of 0 and ofend of 50. Each search is therefore a single request with no further pages.
     */
    void AppSearchProductList(final String srch) {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PRODUCT_LIST,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Starts empty, so a response whose success is not 1 still sets an
                            // empty adapter and clears the previous results.
                            ArrayList<ProductListModelClass> found = new ArrayList<>();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                JSONArray categories = jsonObject.getJSONArray("data");
                                for (int i = 0; i < categories.length(); i++) {
                                    JSONObject products = categories.getJSONObject(i).getJSONObject("products");
                                    if (products.getInt("success") == 1) {
                                        ArrayList<ProductListModelClass> page = new Gson().fromJson(products.getString("data"),
                                                new TypeToken<ArrayList<ProductListModelClass>>() {
                                                }.getType());
                                        found.addAll(page);
                                    }
                                }
                            }
                            // Replacing the adapter discards earlier results instead of adding to
                            // them.
                            listSearchResult.setAdapter(new SectionListProductAdapter(context, found));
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("ofstr", "0");
                params.put("ofend", "50");
                params.put("srch", srch);
                params.put("ord_name", "");
                params.put("ord_by", "");
                params.put("filters", "[]");
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
