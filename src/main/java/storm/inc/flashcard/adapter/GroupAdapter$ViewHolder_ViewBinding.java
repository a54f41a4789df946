/*
 * Connects the four view fields of GroupAdapter.ViewHolder to the views of an inflated item_group
 * row, and clears them again on unbind. GroupAdapter reaches this constructor through the
 * ButterKnife.bind call it makes for each new holder.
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

public class GroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GroupAdapter.ViewHolder target;

  @UiThread
  public GroupAdapter$ViewHolder_ViewBinding(GroupAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is not in the row
    // layout. The typed lookups also throw when the view has another class.
    target.lnlRoot = Utils.findRequiredView(source, R.id.lnlRoot, "field 'lnlRoot'");
    target.imgImage = Utils.findRequiredViewAsType(source, R.id.imgImage, "field 'imgImage'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.imgDone = Utils.findRequiredViewAsType(source, R.id.imgDone, "field 'imgDone'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAdapter.ViewHolder target = this.target;
    // A binding can be cleared only once, and a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference first means the binding no longer points at it even while its
    // fields are nulled.
    this.target = null;

    target.lnlRoot = null;
    target.imgImage = null;
    target.tvName = null;
    target.imgDone = null;
  }
}
