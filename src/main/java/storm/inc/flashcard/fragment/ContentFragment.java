/*
 * Shows a listening item's transcript in a WebView and turns taps on it into a translation popup.
 * The content goes through convertToLink and is loaded as HTML. A tapped link is caught by the
 * WebViewClient, which stores the text and sets a flag. A touch-up listener then waits briefly
 * and, if the flag is set, opens an EasyDialog at the touch point that translates the text on a
 * background thread. The client, the listener and the popup share state through the input,
 * canShowTranslte and gravity fields. Preferences keep a one-time hint flag, the last popup height
 * and the chosen target language.
 */
package storm.inc.flashcard.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.michael.easydialog.EasyDialog;

import storm.inc.flashcard.R;
import storm.inc.flashcard.activity.listening.ConfigTranslateActivity;
import storm.inc.flashcard.model.ItemListening;
import storm.inc.flashcard.utils.DeviceInfo;
import storm.inc.flashcard.utils.DialogUtils;
import storm.inc.flashcard.utils.ICustomDialog;
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.StringUtils;
import storm.inc.flashcard.utils.TrackerUtils;
import storm.inc.flashcard.utils.TranslateUtils;

public class ContentFragment extends Fragment {
    Activity activity;
    public static final String KEY = "LNVxvHB_Fqn";
    ItemListening itemListening;
    @BindView(R.id.webview)
    WebView webView;

    /**
     * Set when a link is tapped and cleared once a popup is shown, so one tap opens at most one
     * popup.
     */
    boolean canShowTranslte = false;
    String input = "";
    EasyDialog easyDialog;
    @BindView(R.id.btnFakeView)
    View btnFakeView;
    int gravity;
    ProgressDialog progressDialog;
    public ContentFragment() { }

    /**
     * The item is stored on the field only, and the arguments Bundle stays empty. A fragment
     * rebuilt by the system therefore has a null item and shows the placeholder page.
     */
    public static ContentFragment newInstance(ItemListening itemListening) {
        ContentFragment fragment = new ContentFragment();
        fragment.itemListening = itemListening;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_fragment, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        String content = "";
        // Stays an empty string when there is no item or no content.
        if (itemListening != null && itemListening.getContent() != null) {
            content = itemListening.convertToLink(itemListening.getContent());
        }

        // The hint dialog shows once; the flag is written right after, so later views skip it
        // until preferences are cleared.
        if (!Pref.getBoolean("dialogtran", false)) {
            DialogUtils.dialogComfirm(activity, true, "Extension translate",
                    "Click any word or phrase in transcript to use translate feature",
                    "OK", null, new ICustomDialog() {
                        @Override
                        public void onClickOther() {
                        }
                    });
            Pref.putBoolean("dialogtran", true);
        }
        try {

            // Every <p> in the content gets class big, so the 2.8 line height applies to all
            // paragraphs, not only the wrapping one. link="black" draws the links like normal
            // text.
            String data = "<html><head>\n" +
                    "<style>\n" +
                    "div {\n" +
                    "    text-align: justify;\n" +
                    "    text-justify: inter-word;\n" +
                    "}\n" +
                    "p.big {\n" +
                    "    line-height: 2.8;\n" +
                    "}" +
                    "</style>\n" +
                    "</head>\n" +
                    "<body link=\"black\" >" +
                    "<div>" +
                    " <p class=\"big\">" +

                    content.replace("<p>", "<p class=\"big\">") +

                    "</p></div></body></html>" +
                    "";
            // Replaces the page with a "Coming soon" placeholder. The same check leaves content
            // empty above.
            if (itemListening == null || itemListening.getContent() == null) {
                data = "<html><head>\n" +
                        "<style>\n" +
                        "div {\n" +
                        "    text-align: justify;\n" +
                        "    text-justify: inter-word;\n" +
                        "}\n" +
                        "p.big {\n" +
                        "    line-height: 2.8;\n" +
                        "}" +
                        "</style>\n" +
                        "</head>\n" +
                        "<body>" +
                        "<div>" +
                        " <p class=\"big\">" +
                        "Coming soon" +
                        "</p></div></body></html>" +

                        "";
            }


            String mimeType = "text/html ; charset=utf-8";
            String encoding = "UTF-8";
            WebSettings webSettings = webView.getSettings();
            // JavaScript is enabled before the page is loaded.
            webSettings.setJavaScriptEnabled(true);
            // With a null base URL, the page loads from the string data.
            webView.loadDataWithBaseURL(null, data, mimeType, encoding, null);
            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogUtils.d("vudv", url);
                    input = StringUtils.formatInputTranslate(url);
                    canShowTranslte = true;
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });

            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Only the finger-up event is handled. The final return false lets the WebView
                    // still process the touch, so the link click still fires.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Moves the anchor view to the touch point, in coordinates relative to the
                        // view, so the popup attaches there.
                        btnFakeView.setX(event.getX());
                        btnFakeView.setY(event.getY());
                        // EasyDialog gravity: 1 by default, 0 when the last popup height doesn't fit below the touch
                        gravity = 1;
                        // Compares the space below the touch, in raw screen pixels, with the last
                        // stored popup height (default 200). Example: screen height 1920 and rawY
                        // 1800 leave 120, which is less than 200, so gravity becomes 0.
                        if (DeviceInfo.getPixelHeight(activity) - event.getRawY() < Pref.getInt("PREF_HEIGHT_POPUP_TRANSLATE", 200)) {
                            gravity = 0;
                        }
                        // The 300 ms delay gives the link callback time to set input and the flag.
                        // A touch that hits no link leaves the flag false, so nothing shows.
                        btnFakeView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (canShowTranslte && !input.isEmpty()) {
                                    LayoutInflater layoutInflater
                                            = activity
                                            .getLayoutInflater();
                                    // Inflated with no parent, because EasyDialog hosts it through
                                    // setLayout.
                                    final View view = layoutInflater.inflate(R.layout.popup_translate, null);
                                    easyDialog = new EasyDialog(activity).setLayout(view)
                                            .setBackgroundColor(activity.getResources().getColor(R.color.white))
                                            .setLocationByAttachedView(btnFakeView)
                                            .setGravity(gravity).setTouchOutsideDismiss(true)
                                            .setMatchParent(false)
                                            .setMarginLeftAndRight(24, 24)
                                            .setOutsideColor(activity.getResources().getColor(R.color.colorDim))
                                            .setOnEasyDialogShow(new EasyDialog.OnEasyDialogShow() {
                                                @Override
                                                public void onShow() {
                                                    // Stores the popup's height plus 40 for the next
                                                    // gravity decision. Example: a 300 px popup stores
                                                    // 340.
                                                    Pref.putInt("PREF_HEIGHT_POPUP_TRANSLATE", view.getHeight() + 40);
                                                    final TextView tvInput = view.findViewById(R.id.tvInput);
                                                    final TextView tvOutput = view.findViewById(R.id.tvOutput);
                                                    TextView tvOption = view.findViewById(R.id.tvOption);
                                                    TextView tvMore = view.findViewById(R.id.tvMore);
                                                    ImageView imgClose = view.findViewById(R.id.imgClose);
                                                    TextView tvOutputLanguage = view.findViewById(R.id.tvOutputLanguage);
                                                    final TextView tvNoNetwork = view.findViewById(R.id.tvNoNetwork);

                                                    final ProgressBar progressBar = view.findViewById(R.id.progressBar);

                                                    imgClose.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            easyDialog.dismiss();
                                                        }
                                                    });
                                                    tvOption.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // The popup is dismissed before the language
                                                            // settings screen opens.
                                                            easyDialog.dismiss();
                                                            Intent intent = new Intent(activity, ConfigTranslateActivity.class);
                                                            startActivity(intent);
                                                        }
                                                    });
                                                    tvInput.setText(input);
                                                    // Shows the saved language name, defaulting to
                                                    // "Hindi". The request below reads a separate code
                                                    // preference, defaulting to "hi".
                                                    tvOutputLanguage.setText(Pref.getString("PREF_TRANSLATE_LANGUAGE", "Hindi"));
                                                    if (DeviceInfo.isInternetAviable(activity)) {
                                                        // Shows the progress bar, translates off the main
                                                        // thread, then shows either the result or the
                                                        // no-network text and hides the bar.
                                                        new AsyncTask<String, String, String>() {
                                                            @Override
                                                            protected void onPreExecute() {
                                                                super.onPreExecute();
                                                                progressBar.setVisibility(View.VISIBLE);
                                                            }

                                                            @Override
                                                            protected String doInBackground(String... params) {
                                                                // Source language is fixed to English.
                                                                return TranslateUtils.translateText(input, "en", Pref.getString("PREF_TRANSLATE_CODE", "hi"));

                                                            }

                                                            @Override
                                                            protected void onPostExecute(String s) {
                                                                super.onPostExecute(s);
                                                                // A null or empty result is shown as the no-network
                                                                // message.
                                                                if (s != null && !s.isEmpty()) {
                                                                    tvOutput.setText(s);
                                                                } else {
                                                                    tvNoNetwork.setVisibility(View.VISIBLE);
                                                                }
                                                                progressBar.setVisibility(View.GONE);
                                                            }
                                                        }.execute(input);
                                                    } else {
                                                        // Without connectivity no request is made.
                                                        tvNoNetwork.setVisibility(View.VISIBLE);
                                                        progressBar.setVisibility(View.GONE);
                                                    }
                                                }
                                            })
                                            .show();
                                    // Cleared right after show() so a later tap outside a link
                                    // does not reopen the popup.
                                    canShowTranslte = false;
                                }

                            }
                        }, 300);
                    }

                    return false;
                }
            });
        } catch (Exception ex) {
            // Any exception during setup is sent to the tracker under "ERROR", so the page may be
            // left only partly set up.
            TrackerUtils.sendEvent("ERROR", ex.toString());
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The popup, dialogs and back handling all use this reference, which is only set when the
        // context is an Activity.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Steps back in the WebView's history first. Only when there is none does it finish the host
     * activity.
     */
    public void onBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }
}
