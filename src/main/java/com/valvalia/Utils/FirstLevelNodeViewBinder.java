/*
 * Binds a top-level category row in a tree view whose node values are JSON object strings.
 * bindView shows the node's name. When the node's sub array is empty, bindView makes the label
 * open the product list for that category, save the category and main category ids through Shared,
 * and close the dashboard drawer. The plus or minus arrow reflects the expanded state:
 * onNodeToggled animates it during a toggle, and bindView sets the same end state directly when a
 * row is reused.
 */
package com.valvalia.Utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalia.Activity.DashboardActivity;
import com.valvalia.Activity.ProductListActivity;
import com.valvalia.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.BaseNodeViewBinder;

import org.json.JSONException;
import org.json.JSONObject;

public class FirstLevelNodeViewBinder extends BaseNodeViewBinder {
    Context context;
    ImageView imageView;
    TextView textView;
    Shared shared;

    public FirstLevelNodeViewBinder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        textView = itemView.findViewById(R.id.lblListHeader);
        imageView = itemView.findViewById(R.id.imgSelect);
    }

    @Override
    public void bindView(final TreeNode treeNode) {
        try {
            // If parsing fails or name is missing, the exception is only printed and the label
            // keeps its earlier text and listener; the arrow below is still updated either way.
            final JSONObject jsonObject = new JSONObject(treeNode.getValue().toString());
            textView.setText(jsonObject.getString("name"));
            // A reused row may still hold a leaf's listener; a parent's label leaves the tap to
            // its row, which expands it.
            textView.setOnClickListener(null);
            textView.setClickable(false);
            // Clickability comes from the JSON sub array, while the arrow's visibility comes from
            // the tree's own children.
            if (jsonObject.getJSONArray("sub").length() == 0) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            shared = new Shared(context);
                            Intent intent = new Intent(context, ProductListActivity.class);
                            intent.putExtra("inquiry_button", jsonObject.getString("inquiry_button"));
                            intent.putExtra("cat_id",
                                    jsonObject.getString("id"));
                            // Shared is written before startActivity; a missing main_id throws
                            // after the category id is already saved, and the activity is then not
                            // started.
                            shared.setCatID(jsonObject.getString("id"));
                            shared.setMainCategoryFilterId(jsonObject.getString("main_id"));
                            // NEW_TASK allows starting from a non-Activity context, and CLEAR_TOP
                            // removes activities above an existing product list instead of
                            // stacking a second one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(intent);
                            if (DashboardActivity.drawer.isDrawerOpen(Gravity.START)) {
                                DashboardActivity.drawer.closeDrawer(Gravity.START);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rows are reused, so the arrow's rotation, icon and visibility are reset on every bind,
        // as the toggle leaves them. INVISIBLE keeps the arrow's space, so leaf labels stay aligned.
        imageView.setRotation(treeNode.isExpanded() ? 180 : 0);
        imageView.setImageResource(treeNode.isExpanded() ? R.drawable.minus : R.drawable.plus);
        imageView.setVisibility(treeNode.hasChild() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_group_category;
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            imageView.animate().rotation(180).setDuration(200).start();
            imageView.setImageResource(R.drawable.minus);
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
            imageView.setImageResource(R.drawable.plus);
        }
    }
}
