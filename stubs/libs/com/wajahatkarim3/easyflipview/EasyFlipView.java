// Stand-in for EasyFlipView (com.wajahatkarim3.easyflipview); not the real library. Holds two
// faces as children: the last child is the front (shown first), the one before it the back.
// It flips only when flipTheView is called (no flip on touch, no XML attributes).
package com.wajahatkarim3.easyflipview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EasyFlipView extends FrameLayout {
    private int flipDuration = 400;
    private boolean backSide;
    private ObjectAnimator animator;

    public EasyFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showFaces();
    }

    public boolean isBackSide() {
        return backSide;
    }

    public void setFlipDuration(int flipDuration) {
        this.flipDuration = flipDuration;
    }

    /** Flips to the other face, turning over in the flip duration. */
    public void flipTheView() {
        flipTheView(true);
    }

    /** Flips to the other face; at once when withAnimation is false or the duration is 0. */
    public void flipTheView(boolean withAnimation) {
        // a flip still under way is finished at once first
        ObjectAnimator running = animator;
        animator = null;
        if (running != null) running.end();
        backSide = !backSide;
        if (!withAnimation || flipDuration <= 0) {
            showFaces();
            return;
        }
        setCameraDistance(8000 * getResources().getDisplayMetrics().density);
        // first half turns the shown face edge-on, then the other face turns in from the far edge
        final ObjectAnimator out = ObjectAnimator.ofFloat(this, "rotationY", 0f, 90f);
        out.setDuration(flipDuration / 2);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                showFaces();
                if (animator != out) return;
                animator = ObjectAnimator.ofFloat(EasyFlipView.this, "rotationY", -90f, 0f);
                animator.setDuration(flipDuration / 2);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (animator == animation) animator = null;
                    }
                });
                animator.start();
            }
        });
        animator = out;
        out.start();
    }

    private void showFaces() {
        setRotationY(0);
        int count = getChildCount();
        // The real library throws when inflated with more than two children; this stub shows the
        // last two.
        if (count < 2) return;
        View front = getChildAt(count - 1);
        View back = getChildAt(count - 2);
        front.setVisibility(backSide ? GONE : VISIBLE);
        back.setVisibility(backSide ? VISIBLE : GONE);
    }
}
