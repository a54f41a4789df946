/*
 * Builds a custom alert dialog from the dialog_fetch layout and keeps its views in public fields
 * so the caller can update them while the dialog is open. dialogComfirm must run first: it creates
 * and shows the dialog, looks up every view and routes the two button clicks to the ICustomDialog
 * callbacks. setLoading then toggles the action row for a download in progress, and before
 * dialogComfirm has run it changes nothing because lnlAction is still null.
 */
package storm.inc.flashcard.activity.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import storm.inc.flashcard.R;
import storm.inc.flashcard.utils.ICustomDialog;
import storm.inc.flashcard.utils.TextUtils;

public class FetchDialog {
    public TextView tvQuestion;
    public TextView tvTitle;
    public TextView tvProgressImage;
    public ProgressBar progressBar;
    public ProgressBar progressBarImage;
    public LinearLayout lnlAction;
    public Button btnOK;
    public Button btnRetry;
    public AlertDialog alertDialog;

    /**
     * While loading, the action row is hidden and the title becomes the downloading string; the
     * false branch only shows the row again, so the downloading title stays until the caller sets
     * another.
     */
    public void setLoading(boolean isLoading) {
        if (isLoading) {
            if (lnlAction != null) {
                lnlAction.setVisibility(View.GONE);
                tvTitle.setText(R.string.downloading);
            }
        } else {
            if (lnlAction != null) {
                lnlAction.setVisibility(View.VISIBLE);
            }
        }
    }

    public AlertDialog dialogComfirm(Context activity,
            boolean isCancelAble,
            String title,
            String messager,
            final ICustomDialog iCustomDialog) {
        alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setCancelable(isCancelAble);
        // The custom layout is installed only after show(), because showing an AlertDialog
        // installs its own content, which would replace a layout set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // A transparent window background leaves only the custom layout visible, without the
        // default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setContentView(R.layout.dialog_fetch);
        btnOK = window.findViewById(R.id.btnOK);
        // The button with the cancel id is kept as btnRetry and reports onClickCancel; btnOK
        // reports onClickOther, and neither listener dismisses the dialog itself.
        btnRetry = window.findViewById(R.id.btnCancel);
        tvQuestion = window.findViewById(R.id.tvQuestion);
        TextUtils.setTextHtml(tvQuestion, messager);
        tvTitle = window.findViewById(R.id.txtdown);
        tvTitle.setText(title);
        lnlAction = window.findViewById(R.id.lnlAction);
        progressBar = window.findViewById(R.id.progressBar);
        tvProgressImage = window.findViewById(R.id.tvProgressImage);
        progressBarImage = window.findViewById(R.id.progressBarPhoto);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCustomDialog.onClickOther();
            }
        });
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iCustomDialog.onClickCancel();
            }
        });
        return alertDialog;
    }
}
