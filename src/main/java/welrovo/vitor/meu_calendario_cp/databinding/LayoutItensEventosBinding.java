/*
 * Binds the layout_itens_eventos layout, whose root is a CardView, to two image views, a linear
 * layout and two text views, and exposes the root again as cardView1. inflate creates the tree and
 * passes it to bind, which takes the root by cast, then searches for each child in field order and
 * throws on the first one missing. The fields are final, so the binding never changes after bind
 * builds it.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutItensEventosBinding implements ViewBinding {
  /**
   * A CardView rather than the LinearLayout used by the other bindings, so getRoot returns
   * CardView.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same object as rootView; bind casts the root into both.
   */
  @NonNull
  public final CardView cardView1;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  private LayoutItensEventosBinding(@NonNull CardView rootView, @NonNull CardView cardView1,
      @NonNull ImageView imageView1, @NonNull ImageView imageView2,
      @NonNull LinearLayout linearLayout1, @NonNull TextView textView1,
      @NonNull TextView textView2) {
    this.rootView = rootView;
    this.cardView1 = cardView1;
    this.imageView1 = imageView1;
    this.imageView2 = imageView2;
    this.linearLayout1 = linearLayout1;
    this.textView1 = textView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItensEventosBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params while inflating; attachment is done by addView only when
   * requested, and needs a non-null parent.
   */
  @NonNull
  public static LayoutItensEventosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_itens_eventos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItensEventosBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CardView throws
      // ClassCastException even when every child exists.
      CardView cardView1 = (CardView) rootView;

      // Children are checked in the order imageView1, imageView2, linearLayout1, textView1,
      // textView2, and only the first missing one is reported.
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

      // Searched beneath the root, so this linear layout is a child inside the card.
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, R.id.linearLayout1);
      if (linearLayout1 == null) {
        id = R.id.linearLayout1;
        break missingId;
      }

      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }

      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);
      if (textView2 == null) {
        id = R.id.textView2;
        break missingId;
      }

      return new LayoutItensEventosBinding((CardView) rootView, cardView1, imageView1, imageView2,
          linearLayout1, textView1, textView2);
    }
    // Reached only through a break, where id names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
