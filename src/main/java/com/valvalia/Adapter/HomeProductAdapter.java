/*
 * Binds the dashboard's home sections. Each row shows a title above a horizontal list of that
 * section's products, drawn by SectionListProductAdapter. The constructor points the static data
 * field at the caller's list, so every instance reads the list given to the most recent one.
 */
package com.valvalia.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvalia.Pojo.SectionModelClass;
import com.valvalia.R;

import java.util.ArrayList;

/**
 * <h1>HomeProductAdapter</h1>
 *
 * <p>
 *     The dashboard's home sections, each a title over a row of its products. The sections
 *     shown last stay in the static data list, where the product screen reads them.
 * </p>
 */
public class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.ViewHolderSection> {
    /**
     * Replaced by each constructor call, not copied, so changes the caller makes to its list show
     * here too.
     */
    public static ArrayList<SectionModelClass> data = new ArrayList<>();
    private Context context;

    public HomeProductAdapter(Context ctx, ArrayList<SectionModelClass> data) {
        this.context = ctx;
        HomeProductAdapter.data = data;
    }

    @Override
    public ViewHolderSection onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_home_section, parent, false);
        return new ViewHolderSection(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderSection holder, int position) {
        SectionModelClass section = data.get(position);
        holder.txtSectionName.setText(section.getName());
        // Each bind gives the nested list a new horizontal layout manager and adapter for the
        // bound section, so a recycled row never keeps the products of the section it showed
        // before.
        holder.listSectionProduct.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.listSectionProduct.setAdapter(new SectionListProductAdapter(context, section.getProducts()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderSection extends RecyclerView.ViewHolder {
        private TextView txtSectionName;
        private RecyclerView listSectionProduct;

        public ViewHolderSection(View view) {
            super(view);
            txtSectionName = view.findViewById(R.id.txtSectionName);
            listSectionProduct = view.findViewById(R.id.listSectionProduct);
        }
    }
}
