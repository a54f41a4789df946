/*
 * Looks up the six views of a card row by resource id under the given source view and stores them
 * in the holder's fields, then nulls those fields again on unbind. The constructor does every
 * lookup up front, so a missing view or one of the wrong type fails when the holder is bound, not
 * when a field is first used. Unbind may succeed only once per instance.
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

public class ListCardAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ListCardAdapter.ViewHolder target;

  @UiThread
  public ListCardAdapter$ViewHolder_ViewBinding(ListCardAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvCardName = Utils.findRequiredViewAsType(source, R.id.tvCardName, "field 'tvCardName'", TextView.class);
    target.tvCardNameLocal = Utils.findRequiredViewAsType(source, R.id.tvCardNameLocal, "field 'tvCardNameLocal'", TextView.class);
    target.lnlRoot = Utils.findRequiredView(source, R.id.lnlRoot, "field 'lnlRoot'");
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.imgSound = Utils.findRequiredViewAsType(source, R.id.imgSound, "field 'imgSound'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCardAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so even a repeated call reaches the check above.
    this.target = null;

    target.tvCardName = null;
    target.tvCardNameLocal = null;
    target.lnlRoot = null;
    target.imgImage = null;
    target.tvPosition = null;
    target.imgSound = null;
  }
}
