/*
 * Lists the products of an order, showing name, line total, quantity, extras text and image, and
 * lets the user add or edit a review of each product. When status_id is "2", each row offers
 * either a review button, or an edit button if ViewOrderActivity's static review list already
 * holds a review for that product ID. Both buttons open the same rating dialog: a new review is
 * sent with id "0", and an edit is prefilled and sent with the stored review's id and order id.
 * Submitting calls addUpdateRate, which posts the form through the AppController Volley queue,
 * shows the server's message and closes the dialog. The dialog field always holds the most
 * recently built dialog, and the cancel, focus and response code all act on that one.
 */
package com.valvalia.Adapter;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.valvalia.Pojo.ExtraModelClass;
import com.valvalia.Pojo.ProductOrderModelClass;
import com.valvalia.R;
import com.valvalia.Utils.AppController;
import com.valvalia.Utils.ItemClickListener;
import com.valvalia.Utils.MessageBox;
import com.valvalia.Utils.Shared;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.valvalia.Activity.ViewOrderActivity.orderId;
import static com.valvalia.Activity.ViewOrderActivity.tempProductReviewModelClassesArrayList;

/**
 * <h1>ViewOrderAdapter</h1>
 *
 * <p>
 *     This ViewOrderAdapter binds the list
 *     of the ordered products to the RecyclerView
 *     and lets the user add or edit a product review.
 * </p>
 *
 */

public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.ViewHolderCategoryWiseData> {
    private Context context;
    private ArrayList<ProductOrderModelClass> data;
    private LayoutInflater inflater = null;
    private ItemClickListener clickListener;

    private Shared shared;

    /**
     * Order status from the caller. Only "2" turns on the review controls.
     */
    private String status_id = "0";

    /**
     * Replaced by each new dialog, so only the latest one is closed by cancel or by a server
     * response.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;

    /**
     * Timeout in milliseconds, 100 seconds for the first try, with Volley's default retry count
     * and backoff multiplier.
     */
    int socketTimeout = 100000;
    RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
            DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

    public ViewOrderAdapter(Context ctx, ArrayList<ProductOrderModelClass> data, String status_id) {
        this.context = ctx;
        this.data = data;
        this.shared = new Shared(context);
        this.status_id = status_id;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public ViewOrderAdapter.ViewHolderCategoryWiseData onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_view_orders, parent, false);
        return new ViewOrderAdapter.ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(final ViewOrderAdapter.ViewHolderCategoryWiseData holder,
                                 int position) {
        final ProductOrderModelClass model = data.get(position);

        // An empty name clears the text view, so a reused row shows no other product's name.
        // getName() must not be null.
        if (!model.getName().toString().contentEquals("")) {
            holder.txtproductname_for_grid.setText(model.getName());
        } else {
            holder.txtproductname_for_grid.setText("");
        }

        BigDecimal bd;

        // The unit price times the quantity, rounded half up to two decimals. For example, 0.125 ×
        // 3 = 0.375 becomes 0.38, and 12.5 × 3 becomes 37.50.
        bd = new BigDecimal(model.getPrice()).multiply(new BigDecimal(model.getQuantity())).setScale(2, BigDecimal.ROUND_HALF_UP);
        // BigDecimal keeps scale 2 when printed, so whole amounts still show two decimals, as in
        // "₹ 37.50".
        holder.txtSprice.setText("₹ "+bd);

        holder.txtqty.setText("Qty :- "+model.getQuantity());

        final ArrayList<ExtraModelClass> mlistExtraModel = model.getMlistExtraModel();

        // An entry whose main equals its own index as text carries a JSON object in sub, with
        // "main" and "sub" keys. Any other entry is shown directly as "main :- sub". Each line
        // ends with a newline. A reused row starts from no text.
        holder.txtExtra.setText("");
        for (int i = 0; i < mlistExtraModel.size(); i++) {
            if (mlistExtraModel.get(i).getMain().equalsIgnoreCase(String.valueOf(i))){
                String subJson = mlistExtraModel.get(i).getSub();
                try {
                    JSONObject extraObject = new JSONObject(subJson);
                    String main = extraObject.getString("main");
                    String sub = extraObject.getString("sub");
                    holder.txtExtra.append(main+" :- "+sub+"\n");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else {
                String main = mlistExtraModel.get(i).getMain();
                String sub = mlistExtraModel.get(i).getSub();
                holder.txtExtra.append(main+" :- "+sub+"\n");
            }
        }


        Glide.with(context)
                .load(model.getImage())
                .into(holder.img_product_listing);

        // The edit area is hidden first because row views are reused. The branches below decide
        // which control stays visible.
        holder.btnlastEdit.setVisibility(View.GONE);
        if (status_id.equalsIgnoreCase("2")) {
            holder.btnlastReview.setVisibility(View.VISIBLE);

            // Product IDs are compared without regard to case. The first match swaps the review
            // area for the edit area.
            for (int i = 0; i < tempProductReviewModelClassesArrayList.size(); i++) {

                if (tempProductReviewModelClassesArrayList.get(i).getProductId().equalsIgnoreCase(model.getProd_id())) {
                    holder.btnlastReview.setVisibility(View.GONE);
                    holder.btnlastEdit.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            holder.btnlastReview.setVisibility(View.GONE);
        }
        
        holder.btnReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderId is the static field of ViewOrderActivity, read at the moment of the
                // click, not at bind time.
                ProductReview(model.getProd_id(),orderId);

            }
        });

        holder.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Check if already review added or not
                for (int i = 0; i < tempProductReviewModelClassesArrayList.size(); i++) {

                    if (tempProductReviewModelClassesArrayList.get(i).getProductId().equalsIgnoreCase(model.getProd_id())) {
                        // Opens the edit dialog with the first matching stored review's id,
                        // product, rate, description and order id.
                        ProductReviewEdit(tempProductReviewModelClassesArrayList.get(i).getId(),
                                tempProductReviewModelClassesArrayList.get(i).getProductId(),
                                tempProductReviewModelClassesArrayList.get(i).getRate(),
                                tempProductReviewModelClassesArrayList.get(i).getDesc(),
                                tempProductReviewModelClassesArrayList.get(i).getOId());
                        break;
                    }
                }
            }
        });

    }

    /**
     * Builds a blank rating dialog for a new review. Submitting sends "0" as the id, where the
     * edit path sends the stored review's id.
     */
    private void ProductReview(String prod_id,String orderId) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.layout_rating, null);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        final TextInputLayout input_message = dialogView.findViewById(R.id.input_message);
        final EditText edt_message = dialogView.findViewById(R.id.edt_message);
        final RatingBar MyRating = dialogView.findViewById(R.id.MyRating);
        Button btnSubmitRate = dialogView.findViewById(R.id.btnSubmitRate);
        ImageView cancel = dialogView.findViewById(R.id.cancel);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        btnSubmitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {

                // The comment is trimmed, so a comment of only spaces is rejected. The field then
                // shows an error and takes focus, and nothing is sent.
                if (edt_message.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please enter comment!");
                    requestFocus(edt_message);
                }
                else {
                    input_message.setErrorEnabled(false);
                    addUpdateRate("0", prod_id,MyRating.getRating(), edt_message.getText().toString(), orderId);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {

                // Acts only while the dialog shows. The keyboard is set hidden before the dialog
                // is dismissed.
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();
                }

            }
        });

        dialog = builder.create();
        // The soft-input mode is set before show so the keyboard does not pop up when the dialog
        // opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    /**
     * If the view takes focus, the keyboard of the current dialog is forced visible so the user
     * can type the missing comment.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Same dialog as ProductReview, prefilled with the stored rating and text, and submitted with
     * the existing review's id and order id.
     */
    private void ProductReviewEdit(String id, String productId, String rate, String desc, String oId) {

        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = li.inflate(R.layout.layout_rating, null);

        final TextInputLayout input_message = dialogView.findViewById(R.id.input_message);
        final EditText edt_message = dialogView.findViewById(R.id.edt_message);
        final RatingBar MyRating = dialogView.findViewById(R.id.MyRating);
        Button btnSubmitRate = dialogView.findViewById(R.id.btnSubmitRate);
        ImageView cancel = dialogView.findViewById(R.id.cancel);

        builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        // The stored rate must be a numeric string. Otherwise parseFloat throws and no dialog
        // opens.
        MyRating.setRating(Float.parseFloat(rate));
        edt_message.setText(desc);

        btnSubmitRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {

                if (edt_message.getText().toString().trim().isEmpty()) {
                    input_message.setError("Please enter comment!");
                    requestFocus(edt_message);
                }
                else {
                    input_message.setErrorEnabled(false);
                    addUpdateRate(id, productId,MyRating.getRating(), edt_message.getText().toString(),oId);
                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vv) {
                if (dialog.isShowing()) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    dialog.dismiss();
                }
            }
        });

        dialog = builder.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();
    }

    private void addUpdateRate(final String id, final String productId, final Float rating, final String desc, final String oId) {
        // The rating is rounded to the nearest whole number, so 3.5 sends 4 and 2.4 sends 2.
        final Integer Rate = Math.round(rating);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://shop.example/mobiles/app_add_review.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        VolleyLog.d("Card", "BannerCard: " + response);
                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            // The response must hold an int "success" and a "data" string that is
                            // itself a JSON object with "msg". Both outcomes show that message and
                            // then close the dialog.
                            int success = jsonObj.getInt("success");
                            JSONObject jsonData = new JSONObject(jsonObj.getString("data"));
                            if (success == 1) {

                                MessageBox.getmessage(context, "My Account", jsonData.getString("msg"));

                            } else {

                                MessageBox.getmessage(context, "My Account", jsonData.getString("msg"));

                            }
                            if (dialog.isShowing()) {
                                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialog.dismiss();
                            }

                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error is only logged. The dialog stays open, so the
                        // user can submit again.
                        VolleyLog.d("dff", "FeesDetailsError : " + error.getMessage());
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("user_id", shared.getUserID());
                // The user name sent is the first and last name from Shared, joined by one space.
                params.put("user_name", shared.getFname() + " " + shared.getLname());
                params.put("o_id", oId);
                params.put("product_id", productId);
                params.put("rate", String.valueOf(Rate));
                params.put("desc", desc);
                params.put("id", id);
                return params;
            }

        };

        // The long timeout must be set before the request is queued.
        stringRequest.setRetryPolicy(policy);
        AppController.getInstance().

                addToRequestQueue(stringRequest);
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    /**
     * Holds one row's views. A tap anywhere on the row reports the holder's adapter position to
     * the optional listener.
     */
    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView txtExtra;
        private ImageView img_product_listing;
        private TextView txtproductname_for_grid;
        private TextView txtSprice;
        private TextView txtqty;
        private TextView txtprice;
        private LinearLayout btnlastReview,btnlastEdit;
        private Button btnReview,btnEdit;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            txtExtra = view.findViewById(R.id.txtExtra);
            img_product_listing = view.findViewById(R.id.img_product_listing);
            txtproductname_for_grid = view.findViewById(R.id.txtproductname_for_grid);
            txtSprice = view.findViewById(R.id.txtSprice);
            txtqty = view.findViewById(R.id.txtqty);
            txtprice = view.findViewById(R.id.txtprice);
            btnlastReview = view.findViewById(R.id.btnlastReview);
            btnlastEdit = view.findViewById(R.id.btnlastEdit);
            btnReview = view.findViewById(R.id.btnReview);
            btnEdit = view.findViewById(R.id.btnEdit);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) clickListener.itemClicked(view, getAdapterPosition());
        }
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return data.size();
    }

}
