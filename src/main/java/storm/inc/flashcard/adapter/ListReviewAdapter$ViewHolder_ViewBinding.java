/*
 * Looks up the four views of a review row by resource id under the given source view and assigns
 * them to the holder's fields, then nulls them on unbind. All lookups happen in the constructor,
 * so a missing or wrongly typed view fails at bind time. Unbind works once per instance.
 */
package storm.inc.flashcard.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class ListReviewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListReviewAdapter.ViewHolder target;

  @UiThread
  public ListReviewAdapter$ViewHolder_ViewBinding(ListReviewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvCardNameLocal = Utils.findRequiredViewAsType(source, R.id.tvCardNameLocal, "field 'tvCardNameLocal'", TextView.class);
    target.lnlRoot = Utils.findRequiredView(source, R.id.lnlRoot, "field 'lnlRoot'");
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListReviewAdapter.ViewHolder target = this.target;
    // A repeated unbind sees the already-null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later call hit the check above.
    this.target = null;

    target.tvCardName = null;
    target.tvCardNameLocal = null;
    target.lnlRoot = null;
    target.imgImage = null;
  }
}
