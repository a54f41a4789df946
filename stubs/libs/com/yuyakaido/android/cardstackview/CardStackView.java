// Stand-in for card-stack-view 1.x's CardStackView (com.yuyakaido.android.cardstackview); not the
// real library. Shows the adapter's cards as a stack, the card at the top index in front; a card is
// swiped away by dragging it past a third of the view or by swipe(direction, animator), pop() brings
// the previous card back, a tap on the front card reports it clicked. No XML attributes.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

public class CardStackView extends FrameLayout {

    public interface CardEventListener {
        /** The front card is dragged; each value is the offset as a share of the view, -1..1. */
        void onCardDragging(float percentX, float percentY);

        /** The front card has left; getTopIndex() already names the next card. */
        void onCardSwiped(Quadrant quadrant);

        /** Part of the listener type; this stand-in has no reverse, so it is never called. */
        void onCardReversed();

        /** A drag was let go short of the threshold and the card went back. */
        void onCardMovedToOrigin();

        void onCardClicked(int index);

        /** pop() brought the previous card back; index is the new top index. */
        void onCardPop(int index);
    }

    private static final int VISIBLE_COUNT = 3;
    private static final float SWIPE_THRESHOLD = 0.3f;

    private final CardContainer[] containers = new CardContainer[VISIBLE_COUNT];
    private ArrayAdapter<?> adapter;
    private CardEventListener cardEventListener;
    private int topIndex;
    private boolean animating;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showCards();
        }

        @Override
        public void onInvalidated() {
            showCards();
        }
    };

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // lower cards peek out below the front one, into the padding
        setClipToPadding(false);
        // containers[0] holds the front card; it is added last so it is drawn on top
        for (int i = VISIBLE_COUNT - 1; i >= 0; i--) {
            containers[i] = new CardContainer(context);
            containers[i].setVisibility(GONE);
            addView(containers[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        containers[0].setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardEventListener != null) cardEventListener.onCardClicked(topIndex);
            }
        });
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) this.adapter.unregisterDataSetObserver(observer);
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        topIndex = 0;
        showCards();
    }

    public void setCardEventListener(CardEventListener cardEventListener) {
        this.cardEventListener = cardEventListener;
    }

    public int getTopIndex() {
        return topIndex;
    }

    /** The front card's container, or null when every card has been swiped. */
    public View getTopView() {
        return containers[0].getVisibility() == VISIBLE ? containers[0] : null;
    }

    /** Plays the animator (meant to carry the front card away) and then counts the card swiped. */
    public void swipe(final SwipeDirection direction, AnimatorSet animator) {
        final View top = getTopView();
        if (top == null || animating) return;
        animating = true;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeListener(this);
                float dx = top.getTranslationX();
                float dy = top.getTranslationY();
                if (dx == 0 && dy == 0) {
                    dx = direction == SwipeDirection.Left ? -1 : direction == SwipeDirection.Right ? 1 : 0;
                    dy = direction == SwipeDirection.Top ? -1 : direction == SwipeDirection.Bottom ? 1 : 0;
                }
                finishSwipe(Quadrant.of(dx, dy));
            }
        });
        animator.start();
    }

    /** Brings the last swiped card back to the front. */
    public void pop() {
        if (adapter == null || animating || topIndex == 0) return;
        topIndex--;
        showCards();
        if (cardEventListener != null) cardEventListener.onCardPop(topIndex);
    }

    private void finishSwipe(Quadrant quadrant) {
        animating = false;
        topIndex++;
        showCards();
        if (cardEventListener != null) cardEventListener.onCardSwiped(quadrant);
    }

    /** Binds the cards from the top index on into the containers, each lower one a little smaller. */
    private void showCards() {
        float offset = 8 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < VISIBLE_COUNT; i++) {
            CardContainer container = containers[i];
            container.animate().cancel();
            container.setRotation(0);
            container.setTranslationX(0);
            container.setTranslationY(i * offset);
            container.setScaleX(1 - 0.04f * i);
            container.setScaleY(1 - 0.04f * i);
            int position = topIndex + i;
            if (adapter != null && position < adapter.getCount()) {
                View old = container.getChildCount() > 0 ? container.getChildAt(0) : null;
                View card = adapter.getView(position, old, container);
                if (card != old) {
                    container.removeAllViews();
                    container.addView(card);
                }
                container.setVisibility(VISIBLE);
            } else {
                container.setVisibility(GONE);
            }
        }
    }

    private void drag(View top, float dx, float dy) {
        top.setTranslationX(dx);
        top.setTranslationY(dy);
        top.setRotation(20 * dx / Math.max(1, getWidth()));
        if (cardEventListener != null) {
            cardEventListener.onCardDragging(share(dx, getWidth()), share(dy, getHeight()));
        }
    }

    private static float share(float d, int size) {
        return Math.max(-1f, Math.min(1f, d / Math.max(1, size)));
    }

    private void release(View top, final float dx, final float dy) {
        animating = true;
        if (cardEventListener != null) cardEventListener.onCardDragging(0, 0);
        if (Math.abs(share(dx, getWidth())) > SWIPE_THRESHOLD || Math.abs(share(dy, getHeight())) > SWIPE_THRESHOLD) {
            // carries the card on along the drag until it is well outside the view
            float scale = 2f * Math.max(getWidth(), getHeight()) / (float) Math.max(1, Math.hypot(dx, dy));
            top.animate().translationX(dx * scale).translationY(dy * scale).setDuration(300)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            finishSwipe(Quadrant.of(dx, dy));
                        }
                    });
        } else {
            top.animate().translationX(0).translationY(0).rotation(0).setDuration(200)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            animating = false;
                            if (cardEventListener != null) cardEventListener.onCardMovedToOrigin();
                        }
                    });
        }
    }

    /** One slot of the stack; the front slot follows drags and reports taps. */
    private class CardContainer extends FrameLayout {
        private final int touchSlop;
        private float downX, downY;
        private boolean dragging;

        CardContainer(Context context) {
            super(context);
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private boolean isFront() {
            return this == containers[0] && !animating;
        }

        private boolean pastSlop(MotionEvent ev) {
            return Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > touchSlop;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!isFront()) return false;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getRawX();
                downY = ev.getRawY();
                dragging = false;
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging && pastSlop(ev)) {
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!isFront()) return false;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getRawX();
                    downY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!dragging && pastSlop(ev)) dragging = true;
                    if (dragging) drag(this, ev.getRawX() - downX, ev.getRawY() - downY);
                    break;
                case MotionEvent.ACTION_UP:
                    if (dragging) release(this, ev.getRawX() - downX, ev.getRawY() - downY);
                    else performClick();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) release(this, 0, 0);
                    dragging = false;
                    break;
            }
            return true;
        }
    }
}
