package me.texy.treeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * Stand-in for the tree view library, which no registry serves: shows the root's descendants
 * in a list, the children of expanded nodes under them. Tapping a row with children expands or
 * collapses it and tells its binder.
 */
public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final List<TreeNode> shown = new ArrayList<>();
    private RecyclerView recyclerView;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    public View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new Adapter());
        }
        return recyclerView;
    }

    private void collect(TreeNode node, List<TreeNode> into) {
        for (TreeNode child : node.getChildren()) {
            into.add(child);
            if (child.isExpanded()) {
                collect(child, into);
            }
        }
    }

    private class Adapter extends RecyclerView.Adapter<BaseNodeViewBinder> {
        Adapter() {
            collect(root, shown);
        }

        @Override
        public int getItemViewType(int position) {
            return shown.get(position).getLevel();
        }

        @Override
        public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int level) {
            // A first binder over an empty view names the layout; the row's binder gets the row.
            int layoutId = factory.getNodeViewBinder(new View(context), level).getLayoutId();
            View row = LayoutInflater.from(context).inflate(layoutId, parent, false);
            return factory.getNodeViewBinder(row, level);
        }

        @Override
        public void onBindViewHolder(final BaseNodeViewBinder holder, int position) {
            final TreeNode node = shown.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (node.hasChild()) {
                        // Only the node's visible descendants come or go; the other rows keep
                        // their holders, and the toggled row is bound again.
                        List<TreeNode> below = new ArrayList<>();
                        collect(node, below);
                        int at = shown.indexOf(node) + 1;
                        node.setExpanded(!node.isExpanded());
                        if (node.isExpanded()) {
                            shown.addAll(at, below);
                            notifyItemRangeInserted(at, below.size());
                        } else {
                            shown.subList(at, at + below.size()).clear();
                            notifyItemRangeRemoved(at, below.size());
                        }
                        holder.bindView(node);
                        holder.onNodeToggled(node, node.isExpanded());
                    }
                }
            });
            holder.bindView(node);
        }

        @Override
        public int getItemCount() {
            return shown.size();
        }
    }
}
