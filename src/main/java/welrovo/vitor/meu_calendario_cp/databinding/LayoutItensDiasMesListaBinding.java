/*
 * Holds typed references to the views of the layout_itens_dias_mes_lista layout, whose root is a
 * LinearLayout, so callers reach two linear layouts and thirteen text views without repeated
 * lookups. Both inflate methods build the view tree and then hand it to bind, and callers that
 * already hold an inflated view call bind directly. bind resolves every view once and passes them
 * to the private constructor, so each public field is set a single time and stays fixed for the
 * life of the object.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutItensDiasMesListaBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same object as linearLayout1.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the root itself rather than a child, so changing its visibility or padding affects the
   * whole item.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView7;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textView9;

  /**
   * Only bind calls this, so every argument has already been checked; note the text views arrive
   * in the order 1, 10 to 13, then 2 to 9.
   */
  private LayoutItensDiasMesListaBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayout1, @NonNull LinearLayout linearLayout2,
      @NonNull TextView textView1, @NonNull TextView textView10, @NonNull TextView textView11,
      @NonNull TextView textView12, @NonNull TextView textView13, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4, @NonNull TextView textView5,
      @NonNull TextView textView6, @NonNull TextView textView7, @NonNull TextView textView8,
      @NonNull TextView textView9) {
    this.rootView = rootView;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.textView1 = textView1;
    this.textView10 = textView10;
    this.textView11 = textView11;
    this.textView12 = textView12;
    this.textView13 = textView13;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.textView8 = textView8;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is inflated without container layout params, so its layout_
   * attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static LayoutItensDiasMesListaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is handed to the inflater only so the root's layout params are built for it;
   * attaching is done separately, which means parent must be non-null whenever attachToParent is
   * true or addView throws.
   */
  @NonNull
  public static LayoutItensDiasMesListaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_itens_dias_mes_lista, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails fast with a NullPointerException naming the first required view not found, instead of
   * returning a binding with empty fields.
   */
  @NonNull
  public static LayoutItensDiasMesListaBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup records its id and breaks out of this block; success leaves through the
    // return inside it, so the code after the block runs only on failure.
    missingId: {
      // Taken by cast instead of lookup because the child search never matches the root; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout linearLayout1 = (LinearLayout) rootView;

      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, R.id.linearLayout2);
      if (linearLayout2 == null) {
        id = R.id.linearLayout2;
        break missingId;
      }

      // Checks run in the order 1, 10, 11, 12, 13, 2 to 9, so if both textView2 and textView10 are
      // absent the error names textView10.
      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }

      TextView textView10 = ViewBindings.findChildViewById(rootView, R.id.textView10);
      if (textView10 == null) {
        id = R.id.textView10;
        break missingId;
      }

      TextView textView11 = ViewBindings.findChildViewById(rootView, R.id.textView11);
      if (textView11 == null) {
        id = R.id.textView11;
        break missingId;
      }

      TextView textView12 = ViewBindings.findChildViewById(rootView, R.id.textView12);
      if (textView12 == null) {
        id = R.id.textView12;
        break missingId;
      }

      TextView textView13 = ViewBindings.findChildViewById(rootView, R.id.textView13);
      if (textView13 == null) {
        id = R.id.textView13;
        break missingId;
      }

      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);
      if (textView2 == null) {
        id = R.id.textView2;
        break missingId;
      }

      TextView textView3 = ViewBindings.findChildViewById(rootView, R.id.textView3);
      if (textView3 == null) {
        id = R.id.textView3;
        break missingId;
      }

      TextView textView4 = ViewBindings.findChildViewById(rootView, R.id.textView4);
      if (textView4 == null) {
        id = R.id.textView4;
        break missingId;
      }

      TextView textView5 = ViewBindings.findChildViewById(rootView, R.id.textView5);
      if (textView5 == null) {
        id = R.id.textView5;
        break missingId;
      }

      TextView textView6 = ViewBindings.findChildViewById(rootView, R.id.textView6);
      if (textView6 == null) {
        id = R.id.textView6;
        break missingId;
      }

      TextView textView7 = ViewBindings.findChildViewById(rootView, R.id.textView7);
      if (textView7 == null) {
        id = R.id.textView7;
        break missingId;
      }

      TextView textView8 = ViewBindings.findChildViewById(rootView, R.id.textView8);
      if (textView8 == null) {
        id = R.id.textView8;
        break missingId;
      }

      TextView textView9 = ViewBindings.findChildViewById(rootView, R.id.textView9);
      if (textView9 == null) {
        id = R.id.textView9;
        break missingId;
      }

      return new LayoutItensDiasMesListaBinding((LinearLayout) rootView, linearLayout1,
          linearLayout2, textView1, textView10, textView11, textView12, textView13, textView2,
          textView3, textView4, textView5, textView6, textView7, textView8, textView9);
    }
    // Only the single id recorded before the break is reported; the message reads like "Missing
    // required view with ID: <package>:id/textView10".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
