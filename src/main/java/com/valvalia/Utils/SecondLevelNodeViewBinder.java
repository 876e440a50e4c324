/*
 * Binds a second-level category row in the tree, reading the node value as a JSON object string.
 * The node's name fills the label. A node whose sub array is empty gets a label tap that starts
 * the product list with the category id and the inquiry_button value, stores the category and main
 * category ids through Shared, and closes the dashboard drawer if it is open. onNodeToggled
 * animates the plus or minus arrow on expand and collapse, and bindView reapplies that end state
 * when the row is reused.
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

public class SecondLevelNodeViewBinder extends BaseNodeViewBinder {
    Context context;
    ImageView imageView;
    TextView textView;
    Shared shared;

    public SecondLevelNodeViewBinder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        textView = itemView.findViewById(R.id.lblListItem);
        imageView = itemView.findViewById(R.id.imgSelect);
    }

    @Override
    public void bindView(final TreeNode treeNode) {
        try {
            // A value that fails to parse, or that lacks name, leaves the label's previous text
            // and listener in place; the exception is printed and binding goes on to the arrow.
            final JSONObject jsonObject = new JSONObject(treeNode.getValue().toString());
            textView.setText(jsonObject.getString("name"));
            // A reused row may still hold a leaf's listener; a parent's label leaves the tap to
            // its row, which expands it.
            textView.setOnClickListener(null);
            textView.setClickable(false);
            if (jsonObject.getJSONArray("sub").length() == 0) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // A new Shared is built on each tap from the row's context; the extras
                            // and ids are read from the JSON captured at bind time.
                            shared = new Shared(context);
                            Intent intent = new Intent(context, ProductListActivity.class);
                            intent.putExtra("inquiry_button", jsonObject.getString("inquiry_button"));
                            intent.putExtra("cat_id",
                                    jsonObject.getString("id"));
                            shared.setCatID(jsonObject.getString("id"));
                            shared.setMainCategoryFilterId(jsonObject.getString("main_id"));
                            // NEW_TASK lets the row's context start the activity even when it is
                            // not an Activity; CLEAR_TOP reuses the task's existing product list
                            // entry.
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
        // Reset on every bind because rows are reused, as the toggle leaves them. INVISIBLE keeps
        // the arrow's space, so labels stay aligned.
        imageView.setRotation(treeNode.isExpanded() ? 180 : 0);
        imageView.setImageResource(treeNode.isExpanded() ? R.drawable.minus : R.drawable.plus);
        // Visibility follows the tree's children, not the JSON sub array that decides
        // clickability.
        imageView.setVisibility(treeNode.hasChild() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_group_category_sub;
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
