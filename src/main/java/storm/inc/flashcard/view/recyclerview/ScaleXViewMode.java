/*
 * Scales a RecyclerView item equally on both axes, shrinking it linearly as its horizontal center
 * moves away from the RecyclerView's center.
 */
package storm.inc.flashcard.view.recyclerview;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import storm.inc.flashcard.R;

public class ScaleXViewMode implements ItemViewMode {

    /**
     * Scale lost per pixel of offset; at the default, 100 px off-center gives 0.9.
     */
    private float mScaleRatio = 0.001f;

    public ScaleXViewMode() {
    }

    public ScaleXViewMode(float scaleRatio) {
        mScaleRatio = scaleRatio;
    }

    @Override
    public void applyToView(View view, RecyclerView recyclerView) {
        float middle = view.getWidth() * 0.5f;
        float rvMiddle = recyclerView.getWidth() * 0.5f;
        float viewX = view.getX();
        // The view's center is at viewX plus middle. With an 1000-px list, a 200-px item at x=600
        // and the default ratio, the offset is |500−100−600| = 200 and the scale is 0.8. No lower
        // bound is applied.
        float scale = 1 - (Math.abs(rvMiddle - middle - viewX)) * mScaleRatio;
        boolean isCenter = (boolean) view.getTag(R.string.tag_is_center);
        ViewCompat.setScaleX(view, scale);
        ViewCompat.setScaleY(view, scale);
    }
}
