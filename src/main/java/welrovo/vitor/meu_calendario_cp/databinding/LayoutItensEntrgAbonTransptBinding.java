/*
 * Binds the layout_itens_entrg_abon_transpt layout, whose root is a LinearLayout, to a check box,
 * a text view and the root itself under the name linearLayout1. inflate creates the view tree and
 * passes it to bind, which confirms every required child exists before building the immutable
 * binding.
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

public final class LayoutItensEntrgAbonTransptBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkBox1;

  /**
   * Refers to the root, not a nested layout, so it and getRoot return the same view.
   */
  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final TextView textView1;

  private LayoutItensEntrgAbonTransptBinding(@NonNull LinearLayout rootView,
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
  public static LayoutItensEntrgAbonTransptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with the parent only for layout params, then adds the root by hand when asked; with
   * attachToParent true a null parent throws at addView.
   */
  @NonNull
  public static LayoutItensEntrgAbonTransptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_itens_entrg_abon_transpt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItensEntrgAbonTransptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The check box is looked up first, so its absence is reported even if textView1 is also
      // missing.
      CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, R.id.checkBox1);
      if (checkBox1 == null) {
        id = R.id.checkBox1;
        break missingId;
      }

      // The root is cast directly; the child search cannot return it, and a root of another type
      // throws ClassCastException.
      LinearLayout linearLayout1 = (LinearLayout) rootView;

      TextView textView1 = ViewBindings.findChildViewById(rootView, R.id.textView1);
      if (textView1 == null) {
        id = R.id.textView1;
        break missingId;
      }

      return new LayoutItensEntrgAbonTransptBinding((LinearLayout) rootView, checkBox1, linearLayout1,
          textView1);
    }
    // Turns the recorded numeric id into its resource name so the exception names the view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
