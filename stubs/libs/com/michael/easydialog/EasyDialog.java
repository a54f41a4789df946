// Stand-in for EasyDialog (com.michael.easydialog.EasyDialog); not the real library. A dialog over
// the whole screen, tinted with the outside colour, that places the given layout on a panel of the
// background colour just below (gravity 1) or above (gravity 0) the attached view.
package com.michael.easydialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class EasyDialog {
    private static final int GRAVITY_TOP = 0;
    private static final int GRAVITY_BOTTOM = 1;

    public interface OnEasyDialogShow {
        void onShow();
    }

    private final Dialog dialog;
    private final FrameLayout root;
    private final FrameLayout panel;
    private View attachedView;
    private int gravity = GRAVITY_BOTTOM;
    private boolean touchOutsideDismiss = true;
    private boolean matchParent = true;
    private int marginLeft, marginRight;
    private OnEasyDialogShow onEasyDialogShow;

    public EasyDialog(Activity activity) {
        dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        root = new FrameLayout(activity);
        panel = new FrameLayout(activity);
        panel.setClickable(true);
        root.addView(panel);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (touchOutsideDismiss) dismiss();
            }
        });
        dialog.setContentView(root);
    }

    public EasyDialog setLayout(View layout) {
        panel.removeAllViews();
        panel.addView(layout);
        return this;
    }

    public EasyDialog setBackgroundColor(int color) {
        panel.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setLocationByAttachedView(View attachedView) {
        this.attachedView = attachedView;
        return this;
    }

    public EasyDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public EasyDialog setTouchOutsideDismiss(boolean touchOutsideDismiss) {
        this.touchOutsideDismiss = touchOutsideDismiss;
        return this;
    }

    /** true: the panel spans the screen width less the margins; false: it wraps its layout. */
    public EasyDialog setMatchParent(boolean matchParent) {
        this.matchParent = matchParent;
        return this;
    }

    /** Margins in pixels the panel keeps from the screen's left and right edges. */
    public EasyDialog setMarginLeftAndRight(int left, int right) {
        this.marginLeft = left;
        this.marginRight = right;
        return this;
    }

    public EasyDialog setOutsideColor(int color) {
        root.setBackgroundColor(color);
        return this;
    }

    public EasyDialog setOnEasyDialogShow(OnEasyDialogShow onEasyDialogShow) {
        this.onEasyDialogShow = onEasyDialogShow;
        return this;
    }

    /** Shows the dialog; the panel is placed at the attached view each time it is
     * laid out, and onShow runs after the first layout. */
    public EasyDialog show() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                matchParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = marginLeft;
        params.rightMargin = marginRight;
        panel.setLayoutParams(params);
        panel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean shown;

            @Override
            public void onGlobalLayout() {
                // placed again on each layout, as the layout's content may change its size
                place();
                if (!shown && onEasyDialogShow != null) onEasyDialogShow.onShow();
                shown = true;
            }
        });
        dialog.show();
        return this;
    }

    private void place() {
        if (attachedView == null) return;
        int[] anchor = new int[2];
        int[] origin = new int[2];
        attachedView.getLocationOnScreen(anchor);
        root.getLocationOnScreen(origin);
        float x = anchor[0] - origin[0] + attachedView.getWidth() / 2f - panel.getWidth() / 2f;
        x = Math.max(marginLeft, Math.min(x, root.getWidth() - marginRight - panel.getWidth()));
        // Any gravity other than 0 places the panel below, while the real EasyDialog also offers
        // left and right.
        float y = gravity == GRAVITY_TOP
                ? anchor[1] - origin[1] - panel.getHeight()
                : anchor[1] - origin[1] + attachedView.getHeight();
        panel.setX(x);
        panel.setY(Math.max(0, y));
    }

    public void dismiss() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
