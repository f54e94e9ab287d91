/*
 * Binds the layout_itens_etiquetas layout, whose root is a LinearLayout, to two image views, two
 * nested linear layouts and a text view. Unlike most of these bindings, linearLayout1 is a child
 * found by id rather than the root, so the root is reachable only through getRoot. bind looks up
 * all five children in field order and throws on the first one it cannot find; inflate only builds
 * the tree and then calls bind.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutItensEtiquetasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  /**
   * A child of the root found by id, not the root itself, so it is a different object from
   * getRoot.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView1;

  /**
   * Only bind calls this, after all five children have been found.
   */
  private LayoutItensEtiquetasBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItensEtiquetasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root gets layout params from the parent but is added to it only by the explicit addView,
   * so a null parent with attachToParent true throws there.
   */
  @NonNull
  public static LayoutItensEtiquetasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_itens_etiquetas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItensEtiquetasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run imageView1, imageView2, linearLayout1, linearLayout2, textView1; with
      // imageView2 and textView1 both absent, the error names imageView2.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, R.id.imageView1);
      if (imageView1 == null) {
        id = R.id.imageView1;
        break missingId;
      }

      ImageView imageView2 = ViewBindings.findChildViewById(rootView, R.id.imageView2);
      if (imageView2 == null) {
        id = R.id.imageView2;
        break missingId;
      }

      // Unlike the sibling bindings that cast the root, this id is searched beneath the root, so a
      // root that merely carries this id would not satisfy it.
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, R.id.linearLayout1);
      if (linearLayout1 == null) {
        id = R.id.linearLayout1;
        break missingId;
      }

      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, R.id.linearLayout2);
      if (linearLayout2 == null) {
        id = R.id.linearLayout2;
        break missingId;
      }

      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }

      // The root is cast here only after all lookups succeed, so a wrong root type surfaces as
      // ClassCastException rather than a missing-view error.
      return new LayoutItensEtiquetasBinding((LinearLayout) rootView, imageView1, imageView2,
          linearLayout1, linearLayout2, textView1);
    }
    // Resolves the recorded id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
