/*
 * Callback that hands an implementer the clicked view and an int position.
 */
package com.valvalia.Utils;

import android.view.View;

public interface ItemClickListener {
    void itemClicked(View view, int pos);
}
