// Stand-in for LikeButton (com.like.LikeButton); not the real library. A heart that a tap turns
// on or off, reporting the new state to its OnLikeListener; setLiked changes it silently.
// No XML attributes.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class LikeButton extends TextView {
    private static final int COLOR_LIKED = Color.rgb(0xE5, 0x39, 0x35);
    private static final int COLOR_UNLIKED = Color.rgb(0xBD, 0xBD, 0xBD);

    private boolean liked;
    private OnLikeListener onLikeListener;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("\u2665");
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        setClickable(true);
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setTextColor(liked ? COLOR_LIKED : COLOR_UNLIKED);
    }

    @Override
    public boolean performClick() {
        setLiked(!liked);
        if (onLikeListener != null) {
            if (liked) onLikeListener.liked(this);
            else onLikeListener.unLiked(this);
        }
        return super.performClick();
    }
}
