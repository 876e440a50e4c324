/*
 * Reads two extras from its intent, title for the header text and pdf for the address the web view
 * loads, and closes when the back icon is tapped.
 */
package com.valvalia.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.valvalia.R;

/**
 * Shows a product's catalogue: its title, and its PDF loaded in a web view.
 */
public class PdfViewPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_view);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        findViewById(R.id.imglogobook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        WebView webViewPdf = findViewById(R.id.webViewPdf);
        // JavaScript is enabled before loadUrl, so the setting already applies to the page being
        // loaded.
        webViewPdf.getSettings().setJavaScriptEnabled(true);
        // The pdf extra is passed straight to loadUrl as the address.
        webViewPdf.loadUrl(getIntent().getStringExtra("pdf"));
    }
}
