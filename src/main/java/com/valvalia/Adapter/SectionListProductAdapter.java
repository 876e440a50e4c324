/*
 * Binds product cards for any product list and opens ProductDetailActivity when a card is tapped.
 * Each card shows the name, the image and the price. When a special price exists it comes first,
 * with the regular price struck through beside it. The click listener is set on every bind and
 * captures that bind's product, so a recycled card opens the product it now shows.
 */
package com.valvalia.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvalia.Activity.ProductDetailActivity;
import com.valvalia.Pojo.ProductListModelClass;
import com.valvalia.R;

import java.util.ArrayList;

/**
 * <h1>SectionListProductAdapter</h1>
 *
 * <p>
 *     Lists products (a home section's, a category's or a search's); a tapped product opens its
 *     detail screen with its category, inquiry setting and deal dates.
 * </p>
 */
public class SectionListProductAdapter extends RecyclerView.Adapter<SectionListProductAdapter.ViewHolderProduct> {
    private Context context;
    private ArrayList<ProductListModelClass> data;

    public SectionListProductAdapter(Context ctx, ArrayList<ProductListModelClass> data) {
        this.context = ctx;
        this.data = data;
    }

    @Override
    public ViewHolderProduct onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_product, parent, false);
        return new ViewHolderProduct(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolderProduct holder, int position) {
        final ProductListModelClass plmc = data.get(position);
        holder.txtproductname_for_grid.setText(plmc.getName());
        // An empty sprice means no offer, so only the regular price shows; a null sprice throws
        // here, so the model has to hold "" rather than null.
        if (plmc.getSprice().contentEquals("")) {
            holder.txtSprice.setText("₹ " + plmc.getPrice());
            holder.txtprice.setVisibility(View.GONE);
        } else {
            // Price "999" with sprice "799" shows "₹ 799" and a struck-through "₹ 999" beside it.
            holder.txtSprice.setText("₹ " + plmc.getSprice());
            holder.txtprice.setText("₹ " + plmc.getPrice());
            holder.txtprice.setVisibility(View.VISIBLE);
            // The strike flag is added to the existing flags and is not cleared on the no-offer
            // path, where the view is hidden anyway.
            holder.txtprice.setPaintFlags(holder.txtprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
        // The placeholder drawable loads as a thumbnail and shows until the product image arrives.
        Glide.with(context)
                .load(plmc.getImage())
                .thumbnail(Glide.with(context).load(R.drawable.placeholder))
                .into(holder.img_product_listing);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                // The extras go under these keys exactly as the model returns them; the wishlist
                // screen sends prod_id alone.
                intent.putExtra("prod_id", plmc.getId());
                intent.putExtra("cat_id", plmc.getCat_id());
                intent.putExtra("inquiry_button", plmc.getInquiry_button());
                intent.putExtra("start_date", plmc.getStart_date());
                intent.putExtra("end_date", plmc.getEnd_date());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderProduct extends RecyclerView.ViewHolder {
        private ImageView img_product_listing;
        private TextView txtproductname_for_grid, txtSprice, txtprice;

        public ViewHolderProduct(View view) {
            super(view);
            img_product_listing = view.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = view.findViewById(R.id.txtproductname_for_grid);
            txtSprice = view.findViewById(R.id.txtSprice);
            txtprice = view.findViewById(R.id.txtprice);
        }
    }
}
