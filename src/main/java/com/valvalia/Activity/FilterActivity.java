/*
 * Fetches the main filters of the category id held in Shared, lists their names, and shows the
 * values of the chosen main filter with earlier check marks restored from Shared. Apply reads the
 * saved lists back for every main filter, so a value counts only once it has been saved there. A
 * tapped position is used directly as an index into mainFilters, which ties the tap handler to the
 * order in which the names were added.
 */
package com.valvalia.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvalia.Adapter.SubFilterAdapter;
import com.valvalia.Pojo.SubFilterModelClass;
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
 * The filters of the current category: choosing a main filter lists its values to check
 * (SubFilterAdapter keeps them per main filter in Shared), and apply gathers every checked value
 * into aarFinalFilterData for the product list.
 */
public class FilterActivity extends AppCompatActivity {
    /** The checked values as [{main_id, filter_id}]; empty when nothing is checked. */
    public static JSONArray aarFinalFilterData = new JSONArray();
    private Context context;
    private Shared shared;
    /**
     * The server's main filters in reply order; empty until the reply arrives, so an apply before
     * then gives an empty result.
     */
    private JSONArray mainFilters = new JSONArray();
    private RecyclerView listSubFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        context = this;
        shared = new Shared(context);
        listSubFilter = findViewById(R.id.listSubFilter);
        listSubFilter.setLayoutManager(new LinearLayoutManager(context));
        findViewById(R.id.imglogobook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.btnApplyFilter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new array on each apply, so earlier choices never carry over; with nothing
                // checked it stays empty.
                aarFinalFilterData = new JSONArray();
                try {
                    for (int i = 0; i < mainFilters.length(); i++) {
                        // Example: if Shared holds, for main filter 3, value 7 checked and value 9
                        // unchecked, only an entry with main_id 3 and filter_id 7 is added.
                        for (SubFilterModelClass value : savedValues(mainFilters.getJSONObject(i).getString("id"))) {
                            if (value.isSelected()) {
                                aarFinalFilterData.put(new JSONObject().put("main_id", value.getMainFilterID()).put("filter_id", value.getFilterID()));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed main filter stops the loop, but the entries gathered before it
                    // are kept and the screen still returns OK.
                    e.printStackTrace();
                }
                // The caller learns only that filters were applied; the chosen values themselves
                // are in the static aarFinalFilterData.
                setResult(RESULT_OK);
                finish();
            }
        });
        ((ListView) findViewById(R.id.listMainFilter)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // This indexing holds because the list adapter was built from the names in the
                    // same order as mainFilters.
                    showValues(mainFilters.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        AppFilters();
    }

    /**
     * Reads the list saved for one main filter under FilterData_ plus its id; with nothing saved,
     * the default "[]" gives an empty list, so none of its values counts as checked.
     */
    private ArrayList<SubFilterModelClass> savedValues(String mainFilterID) {
        ArrayList<SubFilterModelClass> values = new Gson().fromJson(shared.getString("FilterData_" + mainFilterID, "[]"),
                new TypeToken<ArrayList<SubFilterModelClass>>() {
                }.getType());
        return values;
    }

    /**
     * Builds a new model for each value the server sent and copies only the checked state from a
     * saved value with the same filter id; saved values the server no longer sends are not shown.
     */
    private void showValues(JSONObject mainFilter) throws JSONException {
        String mainFilterID = mainFilter.getString("id");
        ArrayList<SubFilterModelClass> saved = savedValues(mainFilterID);
        ArrayList<SubFilterModelClass> values = new ArrayList<>();
        JSONArray jsonValues = mainFilter.getJSONArray("values");
        for (int i = 0; i < jsonValues.length(); i++) {
            SubFilterModelClass model = new SubFilterModelClass();
            model.setFilterID(jsonValues.getJSONObject(i).getString("id"));
            model.setFilterName(jsonValues.getJSONObject(i).getString("name"));
            model.setMainFilterID(mainFilterID);
            // If the saved list holds the same filter id twice, the last match decides the checked
            // state.
            for (SubFilterModelClass old : saved) {
                if (old.getFilterID().equals(model.getFilterID())) {
                    model.setSelected(old.isSelected());
                }
            }
            values.add(model);
        }
        // Each call replaces the adapter, so the value list shows one main filter at a time.
        listSubFilter.setAdapter(new SubFilterAdapter(context, values, this, mainFilterID));
    }

    /**
     * Posts the category id stored in Shared; a reply whose success is not 1 leaves both lists
     * empty.
     */
    void AppFilters() {
        StringRequest request = new StringRequest(Request.Method.POST, ConfigApi.API_APP_PROD_FILTERS,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("success") == 1) {
                                mainFilters = jsonObject.getJSONArray("data");
                                ArrayList<String> names = new ArrayList<>();
                                for (int i = 0; i < mainFilters.length(); i++) {
                                    names.add(mainFilters.getJSONObject(i).getString("name"));
                                }
                                ((ListView) findViewById(R.id.listMainFilter)).setAdapter(
                                        new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
                                // The first main filter's values are shown at once; with no main
                                // filters nothing is shown.
                                if (mainFilters.length() > 0) {
                                    showValues(mainFilters.getJSONObject(0));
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
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cat_id", shared.getCatID());
                return params;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
