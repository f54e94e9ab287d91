/*
 * Binds the activity_alarmes_inspetores layout to typed fields. inflate creates the view tree and
 * passes its root to bind, which looks up each required child by id, binds the included toolbar
 * through LayoutToolbarGeralBinding and returns one object holding every reference. A child that
 * cannot be found stops binding with a NullPointerException that names the resource.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class ActivityAlarmesInspetoresBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the root view a second time under its own field name.
   */
  @NonNull
  public final LinearLayout activityAlarmesInspetores;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final ListView listView1;

  @NonNull
  public final TextView textView2;

  /**
   * Binding for the included toolbar, so its inner views are reached through this object.
   */
  @NonNull
  public final LayoutToolbarGeralBinding toolbar;

  private ActivityAlarmesInspetoresBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout activityAlarmesInspetores, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull ListView listView1,
      @NonNull TextView textView2, @NonNull LayoutToolbarGeralBinding toolbar) {
    this.rootView = rootView;
    this.activityAlarmesInspetores = activityAlarmesInspetores;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.listView1 = listView1;
    this.textView2 = textView2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlarmesInspetoresBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmesInspetoresBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attaching is done by hand below so that the
    // inflated root, not the parent, reaches bind.
    View root = inflater.inflate(R.layout.activity_alarmes_inspetores, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent fails here, so callers that attach must pass a
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmesInspetoresBinding bind(@NonNull View rootView) {
    // The cast runs first, so a root that is not a LinearLayout throws ClassCastException before
    // any child is checked.
    LinearLayout activityAlarmesInspetores = (LinearLayout) rootView;

    // On a missing view, breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Each step records its id before looking up the view, and the first miss ends the block. If
      // textView2 and toolbar are both absent, only textView2 appears in the message.
      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, R.id.linearLayout1);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, R.id.linearLayout2);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.listView1;
      ListView listView1 = ViewBindings.findChildViewById(rootView, R.id.listView1);
      if (listView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, R.id.textView2);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // Binding the toolbar can throw on its own if the included layout lacks one of its required
      // views.
      LayoutToolbarGeralBinding binding_toolbar = LayoutToolbarGeralBinding.bind(toolbar);

      return new ActivityAlarmesInspetoresBinding((LinearLayout) rootView,
          activityAlarmesInspetores, linearLayout1, linearLayout2, listView1, textView2,
          binding_toolbar);
    }
    // getResourceName yields the full package, type and entry name, which makes the failing view
    // easy to locate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
