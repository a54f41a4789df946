package storm.inc.flashcard.view.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import storm.inc.flashcard.R;
import storm.inc.flashcard.utils.DeviceInfo;

/**
 * Horizontal carousel: each child gets the view mode as it is laid out and scrolled, and with
 * center force the child nearest the middle is pulled to the middle when scrolling stops.
 */
public class CircleRecyclerView extends RecyclerView {
    private ItemViewMode mViewMode;
    private boolean mNeedCenterForce;
    /**
     * Only the finite list is built; nothing asks for a looping one.
     */
    private boolean mNeedLoop;

    public CircleRecyclerView(Context context) {
        super(context);
    }

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewMode(ItemViewMode viewMode) {
        mViewMode = viewMode;
    }

    public void setNeedCenterForce(boolean needCenterForce) {
        mNeedCenterForce = needCenterForce;
    }

    public void setNeedLoop(boolean needLoop) {
        mNeedLoop = needLoop;
    }

    /**
     * A tile is never as wide as the carousel: a row layout that asks for the full width (the
     * topic rows) gets a third of the screen, so its neighbours are laid out beside it.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        ViewGroup.LayoutParams params = super.generateLayoutParams(attrs);
        if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
            // On a 1080-pixel-wide screen this gives 360-pixel tiles.
            params.width = DeviceInfo.getPixelWidth(getContext()) / 3;
        }
        return params;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A finite list gets side padding of half the free width, so the first and the last
        // child can reach the middle too.
        if (!mNeedLoop && getChildCount() > 0) {
            // With a 1080-pixel view and 360-pixel children this is 360, so the first child's
            // middle sits at 360 + 180 = 540, the middle.
            int padding = (getWidth() - getChildAt(0).getWidth()) / 2;
            // setPadding asks for another layout, so this branch runs only while the padding still
            // differs. A child as wide as the view or wider gets no padding.
            if (padding > 0 && padding != getPaddingLeft()) {
                // The first position is read before the padding changes it. The cast requires a
                // LinearLayoutManager.
                int first = getChildAdapterPosition(getChildAt(0));
                // Children scrolled into the padding are still drawn.
                setClipToPadding(false);
                setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
                // The first child keeps its place at the start of the space, now the middle. The
                // children are laid out again at once: a layout asked for here, inside onLayout,
                // is dropped when this layout ends.
                ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(first, 0);
                super.onLayout(changed, l, t, r, b);
            }
        }
        applyViewMode();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyViewMode();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && mNeedCenterForce) {
            // The snap ends in IDLE again, but then the distance rounds to 0, so it does not
            // repeat. With no children the null view is ignored.
            smoothScrollToView(findViewAtCenter());
        }
    }

    /**
     * Tags every child with whether it is the centred one (ScaleXViewMode reads the tag), then
     * applies the view mode to it.
     */
    private void applyViewMode() {
        if (mViewMode == null) return;
        View center = findViewAtCenter();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The tag is set before applyToView so the view mode sees this pass's centre.
            child.setTag(R.string.tag_is_center, child == center);
            mViewMode.applyToView(child, this);
        }
    }

    /**
     * The child whose middle is nearest the middle of this view, or null with no children.
     */
    public View findViewAtCenter() {
        View center = null;
        float distance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Only a strictly nearer child wins, so on a tie the earlier child stays.
            float d = Math.abs(distanceToCenter(child));
            if (d < distance) {
                distance = d;
                center = child;
            }
        }
        return center;
    }

    /**
     * Scrolls smoothly until the view's middle is at the middle of this view; a null view is
     * ignored.
     */
    public void smoothScrollToView(View view) {
        if (view == null) return;
        int dx = Math.round(distanceToCenter(view));
        if (dx != 0) {
            smoothScrollBy(dx, 0);
        }
    }

    private float distanceToCenter(View child) {
        // Positive when the child's middle lies right of the view's middle. Left 600 and width 360
        // in a 1080-pixel view give 780 - 540 = 240.
        return child.getLeft() + child.getWidth() * 0.5f - getWidth() * 0.5f;
    }
}
