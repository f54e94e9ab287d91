/*
 * Binds the activity_alteracoes_sgpc layout, whose root is a CoordinatorLayout, to typed
 * references for the floating action button and the included toolbar. inflate produces the view
 * tree and forwards its root to bind. bind checks each child in turn and throws
 * NullPointerException naming the first one it cannot find.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import welrovo.vitor.meu_calendario_cp.R;

public final class ActivityAlteracoesSgpcBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final LayoutToolbarGeralBinding toolbar;

  private ActivityAlteracoesSgpcBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton fab, @NonNull LayoutToolbarGeralBinding toolbar) {
    this.rootView = rootView;
    this.fab = fab;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlteracoesSgpcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlteracoesSgpcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the attach done by hand after, so that the returned view is the new
    // root that bind expects.
    View root = inflater.inflate(R.layout.activity_alteracoes_sgpc, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which then requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlteracoesSgpcBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Checked in order fab, then toolbar; when both are missing the error names fab only.
      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, R.id.fab);
      if (fab == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // The nested bind checks the toolbar's own children and may throw for them.
      LayoutToolbarGeralBinding binding_toolbar = LayoutToolbarGeralBinding.bind(toolbar);

      // The root is cast only here, after both lookups succeed, so a root of the wrong type
      // surfaces as ClassCastException rather than the missing-view error.
      return new ActivityAlteracoesSgpcBinding((CoordinatorLayout) rootView, fab, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
