/*
 * Loads into a WebView the address passed as the launching intent's "level" string extra.
 * MyAdapter rows use this extra to hand over the page of an MCQ set.
 */
package in.velrito.meoclassivqa;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the page whose address arrives under the "level" extra.
 */
public class InformationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(getIntent().getStringExtra("level"));
    }
}
