/*
 * Shows the sub-filter values of one main filter as a checkbox list, and saves the checked state
 * of that list each time a checkbox is clicked. Each model's selected flag is the state that
 * binding reads back into its checkbox, and the click handler is what changes it. After a click,
 * the whole backing list is serialized with Gson and stored through Shared under "FilterData_"
 * plus the main filter ID, and that ID is also recorded in Shared. getSelectedItem and
 * getFilterList let the screen read the current choices back. Row clicks go to an optional
 * ItemClickListener.
 */
package com.valvalia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.valvalia.Activity.FilterActivity;
import com.valvalia.Pojo.SubFilterModelClass;
import com.valvalia.R;
import com.valvalia.Utils.ItemClickListener;
import com.valvalia.Utils.Shared;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <h1>SubFilterAdapter</h1>
 * <p>
 * This is SubFilterAdapter which lists the
 * sub filter values of the selected main filter on
 * Filter Activity
 * </p>
 *
 * <b>Note:</b> <b>The checked values are stored
 * per main filter as JSON, serialized with GSON.</b>
 *
 */

public class SubFilterAdapter
        extends RecyclerView.Adapter<SubFilterAdapter.ViewHolderCategoryWiseData> {

    private ArrayList<SubFilterModelClass> data;
    public ArrayList<SubFilterModelClass> mFinalSubFilter;
    private FilterActivity activityFilter;
    private Context context;
    private Shared shared;
    private ItemClickListener clickListener;
    /**
     * Row recorded by onStateChangedListener; -1 means no row.
     */
    private int row_index = -1;
    private String MainValue = "";
    /**
     * Static, so one map is shared by every instance of this adapter and outlives it.
     */
    public static SparseBooleanArray selectedArr = new SparseBooleanArray();
    /**
     * Sized once, to the list length at construction.
     */
    boolean[] checkedStatus;
    private int numberOfCheckboxesChecked = 0;
    private String mainFilterID ;

    private SectionListProductAdapter adapter;

    JSONArray aa;
    JSONObject obj;

    public SubFilterAdapter(Context ctx, ArrayList<SubFilterModelClass> data,
                            FilterActivity mActivityFilter, String mainFilterID) {
        this.context = ctx;
        this.activityFilter = mActivityFilter;
        this.data = data;
        this.mFinalSubFilter = new ArrayList<SubFilterModelClass>();
        this.shared = new Shared(context);
        // The list must not be null here, because its size is read.
        this.checkedStatus = new boolean[this.data.size()];
        this.mainFilterID = mainFilterID;

        aa = new JSONArray();
        obj = new JSONObject();
    }

    @Override
    public SubFilterAdapter.ViewHolderCategoryWiseData onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.filter_value_list_item, parent, false);
        return new SubFilterAdapter.ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(final SubFilterAdapter.ViewHolderCategoryWiseData holder,
                                 int position) {
        final SubFilterModelClass model = data.get(position);

        holder.chkSelectValue.setText(model.getFilterName());
        // The row position is kept on the checkbox as a boxed Integer.
        holder.chkSelectValue.setTag(new Integer(position));

        holder.chkSelectValue.setSelected(model.isSelected());

        if (position == row_index) {
            holder.chkSelectValue.setChecked(model.isSelected());
        } else {
            holder.chkSelectValue.setChecked(model.isSelected());
        }

        holder.chkSelectValue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                CheckBox box = (CheckBox) v;
                // Android toggles the checkbox before calling onClick, so isChecked already
                // reports the state the user just chose.
                if (box.isChecked()) {

                    box.setChecked(true);

                    model.setSelected(true);
                    model.setMainFilterID(mainFilterID);

                    shared.setMainFilterID(mainFilterID);
                    // The stored JSON is written only when the model reports the same main filter
                    // ID that was set on it just above.
                    if (mainFilterID.contentEquals(model.getMainFilterID())){
                        Gson gson = new GsonBuilder().create();
                        // The whole list is serialized, not just the checked values, so the stored
                        // array keeps every value together with its selected flag.
                        JsonArray jsonArray = gson.toJsonTree(data).getAsJsonArray();

                        shared.putString("FilterData_" + mainFilterID, jsonArray.toString());
                    }

                } else {

                    box.setChecked(false);
                    model.setSelected(false);
                    model.setMainFilterID(mainFilterID);

                    shared.setMainFilterID(mainFilterID);
                    if (mainFilterID.contentEquals(model.getMainFilterID())){
                        Gson gson = new GsonBuilder().create();
                        JsonArray jsonArray = gson.toJsonTree(data).getAsJsonArray();

                        shared.putString("FilterData_"+mainFilterID, jsonArray.toString());
                    }

                    // Only unchecking refreshes every row. Checking relies on the checkbox having
                    // toggled itself.
                    notifyDataSetChanged();

                }

            }
        });

    }

    /**
     * Collects the values whose selected flag is set, in list order, and returns an empty list
     * when none are set. Each call also appends the same obj to aa, so aa gains one entry per
     * call.
     */
    public ArrayList<SubFilterModelClass> getSelectedItem() {

        ArrayList<SubFilterModelClass> selectedArrSubFilter = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {

            SubFilterModelClass subFilter = data.get(i);
            if (subFilter.isSelected()) {
                selectedArrSubFilter.add(subFilter);
            }
        }

        aa.put(obj);

        return selectedArrSubFilter;
    }

    /**
     * Returns the backing list itself, so a change made by the caller also changes what this
     * adapter shows.
     */
    public ArrayList<SubFilterModelClass> getFilterList() {
        return data;
    }

    /**
     * Builds a listener that sets the checkbox to the opposite of its current state. It remembers
     * the position when unchecking and resets row_index to -1 when checking, then refreshes all
     * rows.
     */
    private View.OnClickListener onStateChangedListener(final CheckBox checkBox, final int position) {
        return new View.OnClickListener() {
            public void onClick(View v) {

                SubFilterModelClass model = data.get(position);

                if (checkBox.isChecked()) {

                    checkBox.setChecked(false);

                    String FilterID = model.getFilterID();

                    row_index = position;

                } else {

                    checkBox.setChecked(true);

                    row_index = -1;

                }

                notifyDataSetChanged();

            }
        };
    }


    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CheckBox chkSelectValue;

        public ViewHolderCategoryWiseData(View view) {
            super(view);

            chkSelectValue = view.findViewById(R.id.chkSelectValue);

            itemView.setOnClickListener(this);
            // Each holder stays tied to its row and is not handed to another position.
            setIsRecyclable(false);

        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.itemClicked(v, getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return data != null ? data.size() : 0;
    }

    /**
     * Each position is given its own view type, so RecyclerView never moves a holder from one
     * position to another.
     */
    public int getItemViewType(int position) {
        return position;
    }

}
