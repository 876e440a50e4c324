package me.texy.treeview.base;

import android.view.View;

/**
 * Stand-in for the tree view library: makes the row binder for a node's level.
 */
public abstract class BaseNodeViewFactory {
    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
