/*
 * Builds a WebView in code, makes it the whole content view and loads the constant address into
 * it; no layout file is involved.
 */
package belsavan.plyvid;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

/**
 * Shows the privacy policy page, AppConstants.PRIVACY_POLICY_URL.
 */
public class Privacy_Policy extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(AppConstants.PRIVACY_POLICY_URL);
    }
}
