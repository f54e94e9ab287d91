/*
 * Binds the layout_itens_explorador_ficheiros layout, whose root is a LinearLayout, to an image
 * view and two text views, with the root exposed again as linearLayout1. Both inflate methods
 * build the tree and call bind, which checks the three children in field order and throws a
 * NullPointerException naming the first one absent; otherwise it returns a binding whose final
 * fields never change.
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

public final class LayoutItensExploradorFicheirosBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  /**
   * The root itself, identical to what getRoot returns.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private LayoutItensExploradorFicheirosBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView1, @NonNull LinearLayout linearLayout1,
      @NonNull TextView textView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.linearLayout1 = linearLayout1;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItensExploradorFicheirosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation uses the parent only for layout params; addView attaches the root afterwards if
   * asked, so attachToParent true requires a non-null parent.
   */
  @NonNull
  public static LayoutItensExploradorFicheirosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_itens_explorador_ficheiros, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItensExploradorFicheirosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imageView1 is checked first, so if it and textView2 are both missing the error names
      // imageView1.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, R.id.imageView1);
      if (imageView1 == null) {
        id = R.id.imageView1;
        break missingId;
      }

      // The root is cast rather than searched for; a root of another type throws
      // ClassCastException.
      LinearLayout linearLayout1 = (LinearLayout) rootView;

      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }

      // textView2 is checked last, so it is named only when every earlier view is present.
      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);
      if (textView2 == null) {
        id = R.id.textView2;
        break missingId;
      }

      return new LayoutItensExploradorFicheirosBinding((LinearLayout) rootView, imageView1,
          linearLayout1, textView1, textView2);
    }
    // Maps the recorded id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
