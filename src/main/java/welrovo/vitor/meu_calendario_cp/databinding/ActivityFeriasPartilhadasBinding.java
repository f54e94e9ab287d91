/*
 * Turns a root view of activity_ferias_partilhadas into one holder with direct references to its
 * views. Both inflate overloads inflate the layout and end in bind, which does all the lookups.
 * bind looks up each required child by id, wraps the content and toolbar children in their own
 * binding classes, and builds the holder only when all four are found. Otherwise it throws
 * NullPointerException naming the first missing view. The fields are final and set once in the
 * private constructor.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Binding for activity_ferias_partilhadas, whose root is a CoordinatorLayout holding the shared
 * toolbar, a NestedScrollView with the included content_ferias_partilhadas and an extended fab.
 */
public final class ActivityFeriasPartilhadasBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ContentFeriasPartilhadasBinding content;

  @NonNull
  public final ExtendedFloatingActionButton extendedFab;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final LayoutToolbarGeralBinding toolbar;

  private ActivityFeriasPartilhadasBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ContentFeriasPartilhadasBinding content,
      @NonNull ExtendedFloatingActionButton extendedFab, @NonNull NestedScrollView nestedScrollView,
      @NonNull LayoutToolbarGeralBinding toolbar) {
    this.rootView = rootView;
    this.content = content;
    this.extendedFab = extendedFab;
    this.nestedScrollView = nestedScrollView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeriasPartilhadasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeriasPartilhadasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false, then adding by hand, means the view passed to bind is
    // always the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_ferias_partilhadas, parent, false);
    // A null parent with attachToParent true fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeriasPartilhadasBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Views are looked up in field order, so when several are missing the exception names the
      // first one.
      id = R.id.content;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The root of the include found under R.id.content goes to its own binding class, so its
      // children are reached through the content field, not looked up here.
      ContentFeriasPartilhadasBinding binding_content =
          ContentFeriasPartilhadasBinding.bind(content);

      id = R.id.extendedFab;
      ExtendedFloatingActionButton extendedFab = ViewBindings.findChildViewById(rootView, id);
      if (extendedFab == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarGeralBinding binding_toolbar = LayoutToolbarGeralBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout; it runs
      // only after all four lookups succeed.
      return new ActivityFeriasPartilhadasBinding((CoordinatorLayout) rootView, binding_content,
          extendedFab, nestedScrollView, binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
