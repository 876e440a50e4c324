/*
 * Binds a product's reviews as rows of reviewer name, star rating and text. Only the list is kept;
 * the context and activity passed to the constructor are not stored.
 */
package com.valvalia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valvalia.Activity.ProductDetailActivity;
import com.valvalia.Pojo.ProductReviewModelClass;
import com.valvalia.R;

import java.util.ArrayList;

/**
 * <h1>ReviewAdapter</h1>
 *
 * <p>
 *     The approved reviews of a product: who wrote each, its stars and its text.
 * </p>
 */
public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolderReview> {
    private ArrayList<ProductReviewModelClass> data;

    public ReviewAdapter(Context ctx, ArrayList<ProductReviewModelClass> data, ProductDetailActivity activity) {
        // The list is held, not copied, so the rows reflect whatever the caller's list contains
        // when the view binds.
        this.data = data;
    }

    @Override
    public ViewHolderReview onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_review, parent, false);
        return new ViewHolderReview(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderReview holder, int position) {
        ProductReviewModelClass review = data.get(position);
        holder.txtReviewName.setText(review.getUserName());
        // The rate must be a numeric string: "4.5" fills four and a half stars, while a
        // non-numeric rate throws NumberFormatException and a null one NullPointerException during
        // binding.
        holder.ratingReview.setRating(Float.parseFloat(review.getRate()));
        holder.txtReviewDesc.setText(review.getDesc());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderReview extends RecyclerView.ViewHolder {
        private TextView txtReviewName, txtReviewDesc;
        private RatingBar ratingReview;

        public ViewHolderReview(View view) {
            super(view);
            txtReviewName = view.findViewById(R.id.txtReviewName);
            ratingReview = view.findViewById(R.id.ratingReview);
            txtReviewDesc = view.findViewById(R.id.txtReviewDesc);
        }
    }
}
