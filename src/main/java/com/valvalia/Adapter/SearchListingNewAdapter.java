/*
 * Supplies the drop-down rows of an auto-complete search box, one product name per row. Its filter
 * ignores the typed text and publishes the whole list again, so every product the list holds is
 * shown.
 */
package com.valvalia.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.valvalia.Pojo.ProductListModelClass;
import com.valvalia.R;

import java.util.ArrayList;

/**
 * <h1>SearchListingNewAdapter</h1>
 *
 * <p>
 *     The names of the products a search box found, as its drop-down. The server has already
 *     matched them, so the filter lets every product through.
 * </p>
 */
public class SearchListingNewAdapter extends ArrayAdapter<ProductListModelClass> {
    private int textViewResourceId;
    private ArrayList<ProductListModelClass> data;

    public SearchListingNewAdapter(Context context, int resource, int textViewResourceId, ArrayList<ProductListModelClass> data) {
        super(context, resource, textViewResourceId, data);
        this.textViewResourceId = textViewResourceId;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when the list view offers one, otherwise inflates the search
        // row; textViewResourceId names the TextView inside it that gets the product's name.
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_search, parent, false);
        ((TextView) view.findViewById(textViewResourceId)).setText(data.get(position).getName());
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // The constraint is never read; the results always carry the full list and its
                // size.
                FilterResults results = new FilterResults();
                results.values = data;
                results.count = data.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only redraws the rows from the current list.
                notifyDataSetChanged();
            }
        };
    }
}
