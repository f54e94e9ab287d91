/*
 * Gives typed access to the views of the layout_itens_escalas_ativas layout, a LinearLayout root
 * holding a check box and a text view, with the root exposed again as linearLayout1. Both inflate
 * methods end in bind, which checks that each required child exists, in field order, and throws on
 * the first absence before any binding is created.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutItensEscalasAtivasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox1;

  /**
   * Same object as the root returned by getRoot.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView1;

  private LayoutItensEscalasAtivasBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkBox1, @NonNull LinearLayout linearLayout1,
      @NonNull TextView textView1) {
    this.rootView = rootView;
    this.checkBox1 = checkBox1;
    this.linearLayout1 = linearLayout1;
    this.textView1 = textView1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItensEscalasAtivasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent shapes the root's layout params during inflation, but attaching is left to the
   * addView below, which needs parent to be non-null.
   */
  @NonNull
  public static LayoutItensEscalasAtivasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_itens_escalas_ativas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItensEscalasAtivasBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup that returns null decides the error; here checkBox1 is checked before
      // textView1.
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, R.id.checkBox1);
      if (checkBox1 == null) {
        id = R.id.checkBox1;
        break missingId;
      }

      // Obtained by cast, so a root that is not a LinearLayout throws ClassCastException rather
      // than reporting a missing id.
      LinearLayout linearLayout1 = (LinearLayout) rootView;

      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }

      return new LayoutItensEscalasAtivasBinding((LinearLayout) rootView, checkBox1, linearLayout1,
          textView1);
    }
    // Runs only when a break left the block, with id set to the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
