/*
 * Shows a dialog with a custom layout that displays the given message; either its close icon or
 * its OK button dismisses it.
 */
package com.valvalia.Utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvalia.R;

public class MessageBox {
        public static void getmessage(Context context, String title, String message)
    {
        // show() is called first so the dialog's window exists; setContentView then replaces the
        // builder's default content with the custom layout, whose views are looked up afterwards.
        final AlertDialog dialog = new AlertDialog.Builder(context).show();
        dialog.setContentView(R.layout.custom_dialog);
        // A transparent window background lets the layout's own shape show at the edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtMessage = dialog.findViewById(R.id.txtMessage);
        ImageView imgCancel = dialog.findViewById(R.id.imgCancel);
        Button btnOk= dialog.findViewById(R.id.btnOk);
        txtMessage.setText(message);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });

    }
}
