/*
 * Binds the activity_anexar_escalas layout to a LinearLayout root, a list view and the included
 * toolbar. inflate builds the views from the layout resource and hands the root to bind. bind
 * checks that both children exist before constructing the binding, and otherwise throws
 * NullPointerException with the missing resource's name.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class ActivityAnexarEscalasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final LayoutToolbarGeralBinding toolbar;

  private ActivityAnexarEscalasBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listView1, @NonNull LayoutToolbarGeralBinding toolbar) {
    this.rootView = rootView;
    this.listView1 = listView1;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnexarEscalasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnexarEscalasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, because that would return the parent; attaching, when
    // asked, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_anexar_escalas, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnexarEscalasBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Lookups stop at the first absent view: with listView1 missing, id stays R.id.listView1 and
      // the toolbar is not checked.
      id = R.id.listView1;
      ListView listView1 = ViewBindings.findChildViewById(rootView, R.id.listView1);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // LayoutToolbarGeralBinding.bind validates the views inside the toolbar and can fail on its
      // own.
      LayoutToolbarGeralBinding binding_toolbar = LayoutToolbarGeralBinding.bind(toolbar);

      // The root cast happens after the lookups, so a non-LinearLayout root passes the child
      // checks and then throws ClassCastException.
      return new ActivityAnexarEscalasBinding((LinearLayout) rootView, listView1, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
