/*
 * Shows the products on the user's wishlist, each with its name, the sale price and the regular
 * price struck through, and an image loaded by Glide with a placeholder thumbnail. Both the remove
 * icon and the whole row send clicks to one optional ItemClickListener with the row position. The
 * listener therefore has to tell them apart by the view it receives. removeAt deletes an entry
 * from the backing list and updates the rows.
 */
package com.valvalia.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvalia.Pojo.ProductListModelClass;
import com.valvalia.R;
import com.valvalia.Utils.ItemClickListener;

import java.util.ArrayList;

/**
 * <h1>WishListAdapter</h1>
 *
 * <p>
 *     This WishListAdapter is only to show the
 *     products the user added to the wishlist
 *     on RecyclerView
 * </p>
 *
 */

public class WishListAdapter extends RecyclerView.Adapter<WishListAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ArrayList<ProductListModelClass> data;
    private ItemClickListener clickListener;

    private LayoutInflater inflater = null;

    public WishListAdapter(Context ctx, ArrayList<ProductListModelClass> data) {
        this.context = ctx;
        this.data = data;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public WishListAdapter.ViewHolderCategoryWiseData onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_wishlist, parent, false);
        return new WishListAdapter.ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(final WishListAdapter.ViewHolderCategoryWiseData holder,
                                 int position) {
        final ProductListModelClass plmc = data.get(position);

        if (!plmc.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(plmc.getName());
        } else {
            holder.txtproductname_for_grid.setText("");
        }

        // Without a sale price, both fields show the regular price, so the regular price appears
        // twice, once struck through.
        if (plmc.getSprice().contentEquals("")) {
            holder.txtSprice.setText("₹ "+plmc.getPrice());
            holder.txtprice.setText("₹ "+plmc.getPrice());
        } else {
            holder.txtSprice.setText("₹ "+plmc.getSprice());
            holder.txtprice.setText("₹ "+plmc.getPrice());
        }

        // The strike-through flag is added with OR, so the other paint flags of the text view stay
        // as they were.
        holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The placeholder drawable loads as a thumbnail request and shows until the product image
        // arrives.
        Glide.with(context)
                .load(plmc.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.placeholder))
                .into(holder.img_product_listing);

    }

    /**
     * Position must be within the list, or remove throws. notifyItemRemoved animates the removal.
     * notifyItemRangeChanged rebinds the rows from that position on, so rows that moved up report
     * their new positions to click handlers.
     */
    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, data.size());
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img_product_listing,small_label_remove_wishlist;
        private TextView txtproductname_for_grid,txtSprice,txtprice;

        public ViewHolderCategoryWiseData(View view) {
            super(view);

            small_label_remove_wishlist = view.findViewById(R.id.small_label_remove_wishlist);
            img_product_listing = view.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = view.findViewById(R.id.txtproductname_for_grid);
            txtSprice = view.findViewById(R.id.txtSprice);
            txtprice = view.findViewById(R.id.txtprice);
            // The remove icon and the row share this holder as their click handler, and it passes
            // the clicked view on.
            small_label_remove_wishlist.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (clickListener != null) clickListener.itemClicked(v, getAdapterPosition());
        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

}
