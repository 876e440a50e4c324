/*
 * Lets the shopper pick one value per product attribute, with one radio group per row, and feeds
 * each pick back into ProductDetailActivity's static state. The constructor sizes
 * default_selection to one empty slot per attribute. onBindViewHolder rebuilds the radio buttons
 * from those slots. A change goes to choose, which records the pick and its cart extra, then swaps
 * the gallery. Once no slot is empty, choose looks up the price and stock of the whole
 * combination.
 */
package com.valvalia.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvalia.Activity.ProductDetailActivity;
import com.valvalia.Pojo.AtrributeModelClass;
import com.valvalia.Pojo.AttributeValueModelClass;
import com.valvalia.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>MainAttributeAdapter</h1>
 *
 * <p>
 *     One row an attribute of the product, its values to choose from. A choice is kept in
 *     ProductDetailActivity.default_selection (the value id at the attribute's position) and in
 *     the cart line's extra ({position: {main, sub}}), shows the value's images, and once every
 *     attribute has a value sets the price and stock of that combination from the product's
 *     attribute_price, keyed by the chosen value ids joined with "_".
 * </p>
 */
public class MainAttributeAdapter extends RecyclerView.Adapter<MainAttributeAdapter.ViewHolderAttribute> {
    private Context context;
    private ArrayList<AtrributeModelClass> data;
    private ProductDetailActivity activity;

    public MainAttributeAdapter(Context ctx, ArrayList<AtrributeModelClass> data, ProductDetailActivity activity) {
        this.context = ctx;
        this.data = data;
        this.activity = activity;
        // Picks left by an earlier adapter are wiped here, so a new adapter resets the selection;
        // three attributes give the list ["", "", ""].
        ProductDetailActivity.default_selection.clear();
        for (int i = 0; i < data.size(); i++) {
            ProductDetailActivity.default_selection.add("");
        }
    }

    @Override
    public ViewHolderAttribute onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_attribute, parent, false);
        return new ViewHolderAttribute(view);
    }

    @Override
    public void onBindViewHolder(ViewHolderAttribute holder, final int position) {
        final AtrributeModelClass attribute = data.get(position);
        holder.txtAttributeName.setText(attribute.getName());
        // The listener is detached first so that removing the old buttons and re-checking the
        // saved value do not call choose again.
        holder.radioGroupAttribute.setOnCheckedChangeListener(null);
        holder.radioGroupAttribute.removeAllViews();
        for (int j = 0; j < attribute.getMlist().size(); j++) {
            RadioButton radioButton = new RadioButton(context);
            // Ids start at 1 and map back with checkedId - 1, so the third value gets id 3 and
            // index 2.
            radioButton.setId(j + 1);
            radioButton.setText(attribute.getMlist().get(j).getName());
            holder.radioGroupAttribute.addView(radioButton);
            // Restores the recorded pick when the row is bound again after scrolling; with an
            // empty slot no button is checked.
            if (attribute.getMlist().get(j).getId().equals(ProductDetailActivity.default_selection.get(position))) {
                radioButton.setChecked(true);
            }
        }
        holder.radioGroupAttribute.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                choose(position, attribute, attribute.getMlist().get(checkedId - 1));
            }
        });
    }

    private void choose(int position, AtrributeModelClass attribute, AttributeValueModelClass value) {
        // Recorded before anything else, so the combination key below already holds this pick.
        ProductDetailActivity.default_selection.set(position, value.getId());
        try {
            // Keyed by the attribute's position as a string, so a new pick for the same attribute
            // overwrites the old one; position 1 with Size L gives "1": {"main": "Size", "sub":
            // "L"}.
            ProductDetailActivity.jsonObject.put(String.valueOf(position),
                    new JSONObject().put("main", attribute.getName()).put("sub", value.getName()));

            // optJSONArray returns null when the value id has no image array, which sends the work
            // to AppColorImage with the value's main and filter ids instead.
            JSONArray images = ProductDetailActivity.objAtribute_image_selection.optJSONArray(value.getId());
            if (images != null) {
                ArrayList<String> imagelist = new ArrayList<>();
                for (int i = 0; i < images.length(); i++) {
                    imagelist.add(images.getString(i));
                }
                activity.AppImages(imagelist);
            } else {
                activity.AppColorImage(value.getMain_id(), value.getFilter_id());
            }

            if (!ProductDetailActivity.default_selection.contains("")) {
                // Slots join in attribute order, so picks "12" then "40" give the key "12_40".
                String key = TextUtils.join("_", ProductDetailActivity.default_selection);
                JSONObject combination = ProductDetailActivity.objAtribute_price_selection.optJSONObject(key);
                // No entry for the combination marks it out of stock and leaves the shown price as
                // it was.
                if (combination == null) {
                    ProductDetailActivity.out_of_stock = true;
                } else {
                    ProductDetailActivity.price_setting(combination.getString("price"), combination.getString("sprice"));
                    // A qty of zero or below also counts as out of stock.
                    ProductDetailActivity.out_of_stock = combination.getInt("qty") <= 0;
                }
            }
        } catch (JSONException e) {
            // A malformed image or price entry stops the rest of this pick, while the selection
            // and the extra set before it stay.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolderAttribute extends RecyclerView.ViewHolder {
        private TextView txtAttributeName;
        private RadioGroup radioGroupAttribute;

        public ViewHolderAttribute(View view) {
            super(view);
            txtAttributeName = view.findViewById(R.id.txtAttributeName);
            radioGroupAttribute = view.findViewById(R.id.radioGroupAttribute);
        }
    }
}
