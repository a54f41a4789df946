/*
 * Shows an item's vocabulary as justified HTML in a WebView and pops up a translation of the link
 * the user taps. When a link is tapped, the WebViewClient stores that link's text in input and
 * raises canShowTranslte. On each finger-up, the touch listener moves btnFakeView to the touch
 * point and, 300 ms later, opens an EasyDialog attached to it if the flag is set. Once shown, the
 * dialog records its own height in Pref for placing the next popup, and fetches the translation
 * off the main thread. Touch handling relies on onAttach having stored the host activity first.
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
import storm.inc.flashcard.utils.LogUtils;
import storm.inc.flashcard.utils.Pref;
import storm.inc.flashcard.utils.StringUtils;
import storm.inc.flashcard.utils.TrackerUtils;
import storm.inc.flashcard.utils.TranslateUtils;

/**
 * The item to show must be given through newInstance; with no item or no vocabulary, onViewCreated
 * loads no page and installs no listeners.
 */
public class VocabularyFragment extends Fragment {

    /**
     * Renders the vocabulary; its link taps and touches drive the translation popup.
     */
    @BindView(R.id.webview)
    WebView webView;

    /**
     * Moved to the last finger-up point so the popup has a view to attach to at that spot.
     */
    @BindView(R.id.btnFakeView)
    View btnFakeView;

    /**
     * Source of the vocabulary text; when it is null, nothing is rendered.
     */
    ItemListening itemListening;

    /**
     * Host activity captured in onAttach; used to inflate the popup, read the screen height and
     * start the settings screen.
     */
    Activity activity;
    /**
     * Raised by a link tap and cleared after a dialog is shown; the delayed touch task reads it to
     * decide whether to open a popup.
     */
    boolean canShowTranslte = false;

    /**
     * Text of the last tapped link as returned by StringUtils.formatInputTranslate; an empty value
     * means no popup opens.
     */
    String input = "";
    /**
     * Chosen again on every finger-up and read later by the delayed task when it builds the
     * dialog.
     */
    int gravity;

    /**
     * Stores the item in a field and attaches an empty Bundle, so the item is carried only by the
     * instance built here.
     */
    public static VocabularyFragment newInstance(ItemListening itemListening) {
        VocabularyFragment fragment = new VocabularyFragment();
        fragment.itemListening = itemListening;
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Both the item and its vocabulary must be present; otherwise the inflated view is left
        // with no page loaded.
        if (itemListening != null && itemListening.getVocabulary() != null) {
            String content = "";
            if (itemListening != null && itemListening.getVocabulary() != null) {
                content = itemListening.convertToLink(itemListening.getVocabulary());
            }
            try {

                // Wraps content in a div justified word by word; body link="black" draws the links
                // in black.
                String htmlText = "<html><head>\n" +
                        "<style>\n" +
                        "div {\n" +
                        "    text-align: justify;\n" +
                        "    text-justify: inter-word;\n" +
                        "}\n" +
                        "</style>\n" +
                        "</head>\n" +
                        "<body link=\"black\" ><div> " + content + "</div></body></html>";


                String mimeType = "text/html";
                String encoding = "utf-8";
                // JavaScript is enabled and the page is loaded straight from the string, with no
                // base URL and no history URL.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadDataWithBaseURL(null, htmlText, mimeType, encoding, null);
                webView.setWebChromeClient(new WebChromeClient());
                webView.setWebViewClient(new WebViewClient() {

                    @Override
                    public void onReceivedError(WebView view, int errorCode,
                                                String description, String failingUrl) {
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                    }

                    // Returning true keeps the WebView on the current page; the URL is only turned
                    // into the text to translate, and the flag is raised for the pending touch
                    // task.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        LogUtils.d("vudv", url);
                        input = StringUtils.formatInputTranslate(url);
                        canShowTranslte = true;
                        return true;
                    }

                });


                // Only ACTION_UP does anything; other actions fall through to the return at the
                // end.
                webView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            final View btnFakeView = VocabularyFragment.this.btnFakeView;
                            // Places the anchor at the event's coordinates within the WebView.
                            btnFakeView.setX(event.getX());
                            btnFakeView.setY(event.getY());
                            // Popup below the touch point, or above it when there is not enough room
                            gravity = 1;
                            // Compares the room between the raw touch Y and the screen height with
                            // the last recorded popup height, or 200 if none is stored. Example:
                            // on a 1920-pixel screen, lifting at raw Y 1800 leaves 120, which is
                            // under 200, so gravity becomes 0.
                            if (DeviceInfo.getPixelHeight(activity) - event.getRawY() < Pref.getInt("PREF_HEIGHT_POPUP_TRANSLATE", 200)) {
                                gravity = 0;
                            }
                            // The 300 ms delay gives a link tap from this same touch time to reach
                            // shouldOverrideUrlLoading before the flag is read.
                            btnFakeView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (canShowTranslte) {
                                        // With an empty input the flag stays raised, because it is
                                        // cleared only after a dialog is shown.
                                        if (!input.isEmpty()) {
                                            final View view = activity.getLayoutInflater().inflate(R.layout.popup_translate, null);

                                            // The dialog closes on an outside touch, keeps its own
                                            // width rather than matching the parent, and leaves a
                                            // margin of 24 on each side.
                                            easyDialog = new EasyDialog(activity)
                                                    .setLayout(view)
                                                    .setBackgroundColor(activity.getResources().getColor(R.color.white))
                                                    .setLocationByAttachedView(btnFakeView)
                                                    .setGravity(gravity)
                                                    .setTouchOutsideDismiss(true)
                                                    .setMatchParent(false)
                                                    .setMarginLeftAndRight(24, 24)
                                                    .setOutsideColor(activity.getResources().getColor(R.color.colorDim))
                                                    .setOnEasyDialogShow(new EasyDialog.OnEasyDialogShow() {
                                                        @Override
                                                        public void onShow() {
                                                            // Saves the measured popup height plus 40 for the
                                                            // next placement check; for example, a 300-pixel
                                                            // popup stores 340.
                                                            Pref.putInt("PREF_HEIGHT_POPUP_TRANSLATE", view.getHeight() + 40);
                                                            final TextView tvInput = view.findViewById(R.id.tvInput);
                                                            final TextView tvOutput = view.findViewById(R.id.tvOutput);
                                                            final TextView tvOption = view.findViewById(R.id.tvOption);
                                                            final TextView tvMore = view.findViewById(R.id.tvMore);
                                                            final ImageView imgClose = view.findViewById(R.id.imgClose);
                                                            final TextView tvOutputLanguage = view.findViewById(R.id.tvOutputLanguage);
                                                            final TextView tvNoNetwork = view.findViewById(R.id.tvNoNetwork);
                                                            final ProgressBar progressBar = view.findViewById(R.id.progressBar);

                                                            // Close only dismisses the dialog; the options link
                                                            // also dismisses it and then starts
                                                            // ConfigTranslateActivity.
                                                            imgClose.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    easyDialog.dismiss();
                                                                }
                                                            });

                                                            tvOption.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    easyDialog.dismiss();
                                                                    Intent intent = new Intent(activity, ConfigTranslateActivity.class);
                                                                    startActivity(intent);
                                                                }
                                                            });

                                                            tvInput.setText(input);
                                                            // Shows the stored language name, or Hindi when none
                                                            // is stored. The code sent with the request comes
                                                            // from the separate key PREF_TRANSLATE_CODE, which
                                                            // defaults to hi, so the two keys are read
                                                            // independently.
                                                            tvOutputLanguage.setText(Pref.getString("PREF_TRANSLATE_LANGUAGE", "Hindi"));
                                                            // Without a connection, the no-network text shows at
                                                            // once and no request is made.
                                                            if (DeviceInfo.isInternetAviable(activity)) {
                                                                new AsyncTask<String, String, String>() {

                                                                    @Override
                                                                    protected void onPreExecute() {
                                                                        super.onPreExecute();
                                                                        progressBar.setVisibility(View.VISIBLE);
                                                                    }

                                                                    @Override
                                                                    protected String doInBackground(String... params) {
                                                                        // Runs off the main thread with English as the fixed
                                                                        // source language; it reads input from the field
                                                                        // when it runs, not from the execute argument.
                                                                        return TranslateUtils.translateText(input, "en", Pref.getString("PREF_TRANSLATE_CODE", "hi"));
                                                                    }

                                                                    @Override
                                                                    protected void onPostExecute(String out) {
                                                                        super.onPostExecute(out);
                                                                        // A null or empty result is shown the same way as a
                                                                        // missing connection.
                                                                        if (out != null && !out.isEmpty()) {
                                                                            tvOutput.setText(out);
                                                                        } else {
                                                                            tvNoNetwork.setVisibility(View.VISIBLE);
                                                                        }
                                                                        progressBar.setVisibility(View.GONE);
                                                                    }

                                                                }.execute(input);
                                                            } else {
                                                                tvNoNetwork.setVisibility(View.VISIBLE);
                                                                progressBar.setVisibility(View.GONE);
                                                            }
                                                        }
                                                    }).show();
                                            // After this, a touch outside any link opens nothing
                                            // until a new link is tapped.
                                            canShowTranslte = false;
                                        }
                                    }
                                }
                            }, 300);
                        }
                        // Returning false lets the WebView handle the touch too, which is how link
                        // taps reach shouldOverrideUrlLoading.
                        return false;
                    }
                });
            } catch (Exception e) {
                // Any exception while setting up the page or its listeners is sent as an ERROR
                // event with the exception's text, and the view keeps whatever was set up before
                // it.
                TrackerUtils.sendEvent("ERROR", e.toString());
            }

        }
    }

    /**
     * The most recent popup, replaced each time one is built; the close and options handlers
     * dismiss through it.
     */
    EasyDialog easyDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept, and the touch handling needs activity to be set.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    ProgressDialog progressDialog;


    @Override
    public void onDetach() {
        super.onDetach();
    }
}
