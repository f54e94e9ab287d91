/*
 * Turns the layout into a binding whose fields are the typed child views. The inflate methods
 * inflate the layout without attaching it, add it to the parent only when asked, and pass the root
 * to bind. bind looks up each required child by id and then either builds the binding or throws,
 * naming the first id it could not find. All fields are final and are set only by the private
 * constructor, so a binding exists only once all six children have been found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Binding for content_ferias_partilhadas, the body of activity_ferias_partilhadas: the list block
 * (linearLayout1 with recyclerView1), the empty block (linearLayout2 with textView2) and the
 * loading block (linearLayout3), plus imageView1.
 */
public final class ContentFeriasPartilhadasBinding implements ViewBinding {
  /**
   * The layout root that getRoot returns. bind casts the given view to LinearLayout, so a root of
   * any other type throws ClassCastException there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final LinearLayout linearLayout1;

  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final RecyclerView recyclerView1;

  @NonNull
  public final TextView textView2;

  private ContentFeriasPartilhadasBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageView1, @NonNull LinearLayout linearLayout1,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout3,
      @NonNull RecyclerView recyclerView1, @NonNull TextView textView2) {
    this.rootView = rootView;
    this.imageView1 = imageView1;
    this.linearLayout1 = linearLayout1;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.recyclerView1 = recyclerView1;
    this.textView2 = textView2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentFeriasPartilhadasBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root has no parent to build LayoutParams from, so its
    // layout_ attributes are not applied until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentFeriasPartilhadasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent always false and then adds the view, so the returned root is
    // the layout's own root and not the parent. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.content_ferias_partilhadas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentFeriasPartilhadasBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding the missing view's id.
    int id;
    // Each failed lookup leaves this block with id still set to the absent view, so one error path
    // below serves all six lookups.
    missingId: {
      // Views are looked up in field order, so when several are missing the exception names the
      // first one.
      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
        break missingId;
      }

      id = R.id.linearLayout1;
      LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout1 == null) {
        break missingId;
      }

      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.recyclerView1;
      RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      // Reached only when all six children exist. The root cast is the one place where the root's
      // type is checked.
      return new ContentFeriasPartilhadasBinding((LinearLayout) rootView, imageView1, linearLayout1,
          linearLayout2, linearLayout3, recyclerView1, textView2);
    }
    // getResourceName returns the full package:type/entry name, which makes the message name the
    // layout id that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
