/*
 * Wraps the layout_itens_drawer_listview layout, rooted in a LinearLayout, exposing an image view,
 * a text view and the root again as linearLayout1. inflate builds the tree and delegates to bind,
 * which finds each required child once and throws if any is absent; the resulting fields never
 * change afterwards.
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

public final class LayoutItensDrawerListviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  /**
   * Same object as rootView, since bind casts the root instead of searching for it.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView1;

  private LayoutItensDrawerListviewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView1, @NonNull LinearLayout linearLayout1,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.linearLayout1 = linearLayout1;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItensDrawerListviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params during inflation, while attaching happens only through the
   * explicit addView; parent must be non-null when attachToParent is true.
   */
  @NonNull
  public static LayoutItensDrawerListviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_itens_drawer_listview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItensDrawerListviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, imageView1 before textView1, so when both are missing only
      // imageView1 is named.
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, R.id.imageView1);
      if (imageView1 == null) {
        id = R.id.imageView1;
        break missingId;
      }

      // No null check is needed here because the root itself was passed in as non-null; a
      // non-LinearLayout root throws ClassCastException.
      LinearLayout linearLayout1 = (LinearLayout) rootView;

      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }

      return new LayoutItensDrawerListviewBinding((LinearLayout) rootView, imageView1, linearLayout1,
          textView1);
    }
    // Reached only after a break, so id always holds the first missing view's id at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
