/*
 * Assigns the WebView and the anchor view from VocabularyFragment's inflated view to its fields,
 * and nulls them again on unbind. Unbinding is allowed once per binding.
 */
package storm.inc.flashcard.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import storm.inc.flashcard.R;

/**
 * Binds VocabularyFragment's fields from the content_fragment layout: the page's WebView and the
 * anchor view the translate popup is attached to.
 */
public class VocabularyFragment_ViewBinding implements Unbinder {
  private VocabularyFragment target;

  @UiThread
  public VocabularyFragment_ViewBinding(VocabularyFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field when the id is absent or the view is not a
    // WebView.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.btnFakeView = Utils.findRequiredView(source, R.id.btnFakeView, "field 'btnFakeView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VocabularyFragment target = this.target;
    // A repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.btnFakeView = null;
  }
}
