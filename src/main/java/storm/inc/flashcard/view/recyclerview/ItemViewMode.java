/*
 * Hook that adjusts one item view given its RecyclerView.
 */
package storm.inc.flashcard.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemViewMode {
    void applyToView(View view, RecyclerView recyclerView);
}
