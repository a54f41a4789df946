/*
 * Binds ListCardActivity's back image, title and card list from its window, and clears all three
 * on unbind. Each lookup throws when its id is missing or has another view class, so the layout
 * must provide all three.
 */
package storm.inc.flashcard.activity.listcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class ListCardActivity_ViewBinding implements Unbinder {
  private ListCardActivity target;

  @UiThread
  public ListCardActivity_ViewBinding(ListCardActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListCardActivity_ViewBinding(ListCardActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerCard = Utils.findRequiredViewAsType(source, R.id.recyclerCard, "field 'recyclerCard'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListCardActivity target = this.target;
    // A binding is cleared only once; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Code running after unbind finds these fields null.
    target.imgBack = null;
    target.tvTitle = null;
    target.recyclerCard = null;
  }
}
