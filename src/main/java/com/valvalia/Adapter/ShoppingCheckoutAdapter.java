/*
 * Binds cart lines with image, name, unit price, line total, quantity and chosen options, both for
 * screens that only show the cart and for screens that edit it. Whether a row's minus, plus and
 * remove controls show depends on whether a listener is set. setClickListener redraws the rows
 * already bound, so the controls follow it on rows already on screen. removeAt drops a line from
 * the caller's list.
 */
package com.valvalia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valvalia.Pojo.ExtraModelClass;
import com.valvalia.Pojo.ShoppingCartModelClass;
import com.valvalia.R;
import com.valvalia.Utils.ItemClickListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>ShoppingCheckoutAdapter</h1>
 *
 * <p>
 *     The cart's lines with their options, price and quantity. The quantity buttons and the
 *     remove icon show only when a click listener takes them, and report the tapped view.
 * </p>
 */
public class ShoppingCheckoutAdapter extends RecyclerView.Adapter<ShoppingCheckoutAdapter.ViewHolderCart> {
    private Activity activity;
    private ArrayList<ShoppingCartModelClass> data;
    private ItemClickListener clickListener;

    /**
     * The context argument is not kept; images load through the activity instead.
     */
    public ShoppingCheckoutAdapter(Context context, ArrayList<ShoppingCartModelClass> data, Activity activity) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolderCart onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_checkout, parent, false);
        return new ViewHolderCart(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderCart holder, int position) {
        ShoppingCartModelClass model = data.get(position);
        holder.txtproductname_for_grid.setText(model.getName());
        // txtSprice holds the unit price and txtprice the line total.
        holder.txtSprice.setText("₹ " + model.getPrice());
        holder.txtprice.setText("₹ " + model.getTotal_price());
        holder.cart_product_quantity_txt.setText(model.getQty());
        // An option whose main is its own index carries a {main, sub} object in sub.
        holder.txtExtra.setText("");
        // The text was cleared just above so that append starts fresh, rather than adding to the
        // options of the line this recycled row showed before.
        ArrayList<ExtraModelClass> extras = model.getListExtra();
        for (int i = 0; i < extras.size(); i++) {
            String main = extras.get(i).getMain(), sub = extras.get(i).getSub();
            // Extras with main "0" and sub {"main":"Size","sub":"L"}, then main "Colour" and sub
            // "Red", give "Size :- L" then "Colour :- Red", since only the first main equals its
            // index.
            if (main.equals(String.valueOf(i))) {
                try {
                    JSONObject option = new JSONObject(sub);
                    main = option.getString("main");
                    sub = option.getString("sub");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            holder.txtExtra.append(main + " :- " + sub + "\n");
        }
        // Loading through the activity ties Glide's request to that activity's lifecycle.
        Glide.with(activity).load(model.getImage()).into(holder.img_product_listing);
        // Read-only screens leave the listener null and so get no quantity or remove controls.
        int controls = clickListener == null ? View.GONE : View.VISIBLE;
        holder.cart_minus_img.setVisibility(controls);
        holder.cart_plus_img.setVisibility(controls);
        holder.imgremovecartitem.setVisibility(controls);
    }

    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
        // Rebinds the following rows so their positions stay current.
        notifyItemRangeChanged(position, data.size());
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
        // Redraws every bound row so the controls' visibility follows the new listener, even when
        // the adapter was attached first.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderCart extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_product_listing, cart_minus_img, cart_plus_img, imgremovecartitem;
        private TextView txtproductname_for_grid, txtSprice, txtprice, txtExtra, cart_product_quantity_txt;

        public ViewHolderCart(View view) {
            super(view);
            img_product_listing = view.findViewById(R.id.img_product_listing);
            cart_minus_img = view.findViewById(R.id.cart_minus_img);
            cart_plus_img = view.findViewById(R.id.cart_plus_img);
            imgremovecartitem = view.findViewById(R.id.imgremovecartitem);
            txtproductname_for_grid = view.findViewById(R.id.txtproductname_for_grid);
            txtSprice = view.findViewById(R.id.txtSprice);
            txtprice = view.findViewById(R.id.txtprice);
            txtExtra = view.findViewById(R.id.txtExtra);
            cart_product_quantity_txt = view.findViewById(R.id.cart_product_quantity_txt);
            cart_minus_img.setOnClickListener(this);
            cart_plus_img.setOnClickListener(this);
            imgremovecartitem.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Minus, plus and remove share this handler, and the listener tells them apart by the
            // view's id.
            if (clickListener != null) clickListener.itemClicked(v, getAdapterPosition());
        }
    }
}
