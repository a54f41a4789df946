package storm.inc.flashcard.activity.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.BaseActivity;

/**
 * Shows the page given in the extra URL under the header given in the extra TITLE.
 */
public class ActivityWebview extends BaseActivity {
    WebView webView;
    TextView tvTitle;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        tvTitle = findViewById(R.id.tvTitle);
        // A missing TITLE leaves the header empty.
        tvTitle.setText(getIntent().getStringExtra("TITLE"));

        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon only closes this screen; it does not step back through the page
                // history.
                finish();
            }
        });

        webView = findViewById(R.id.webView);
        // Links inside the page open in this WebView instead of the browser.
        webView.setWebViewClient(new WebViewClient());
        // The page comes from the caller's URL extra and is loaded as given.
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
