/*
 * Binds LanguageActivity's list view from its window and clears it on unbind; a missing
 * listLanguage view, or one of another class, makes binding throw.
 */
package storm.inc.flashcard.activity.language;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    target.listLanguage = Utils.findRequiredViewAsType(source, R.id.listLanguage, "field 'listLanguage'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // unbind works once; repeating it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLanguage = null;
  }
}
