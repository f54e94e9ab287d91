/*
 * Turns the inflated activity_main tree into one object with a final, non-null field for each
 * required view, so callers reach each drawer entry, icon and text without looking it up
 * themselves. Creation runs through inflate, which inflates the layout and may attach it, then
 * through bind. bind casts the root, finds every other view by id and passes them all to the
 * private constructor. bind either returns a complete binding or throws, so no instance ever holds
 * a partly found tree. The included content part gets its own binding through
 * AppBarMainBinding.bind before the remaining views are looked up.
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Binding for activity_main, whose root is the DrawerLayout (drawerLayout). It holds the
 * included app_bar_main as content and the views of the navigation drawer: its title block, the
 * clickable entries linearLayout2..40 and the notice icons with their texts.
 */
public final class ActivityMainBinding implements ViewBinding {
  /**
   * Same object as drawerLayout, kept separately so getRoot can return it with the narrower
   * DrawerLayout type.
   */
  @NonNull
  private final DrawerLayout rootView;

  /**
   * This is the binding of the included app_bar_main view, not the view itself; its own fields
   * give access to the views inside the include.
   */
  @NonNull
  public final AppBarMainBinding content;

  /**
   * Holds the same reference as rootView, since bind takes it from the cast root instead of from
   * an id lookup.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  /**
   * Each of the four ImageView fields is found by id below the root; bind throws rather than leave
   * any of them null.
   */
  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView41;

  @NonNull
  public final ImageView imageView5;

  /**
   * The fields linearLayout2 to linearLayout40 are declared in text order of their names, and bind
   * checks them in that same order.
   */
  @NonNull
  public final LinearLayout linearLayout10;

  @NonNull
  public final LinearLayout linearLayout11;

  @NonNull
  public final LinearLayout linearLayout12;

  @NonNull
  public final LinearLayout linearLayout13;

  @NonNull
  public final LinearLayout linearLayout14;

  @NonNull
  public final LinearLayout linearLayout15;

  @NonNull
  public final LinearLayout linearLayout16;

  @NonNull
  public final LinearLayout linearLayout17;

  @NonNull
  public final LinearLayout linearLayout18;

  @NonNull
  public final LinearLayout linearLayout19;

  /**
   * Declared after linearLayout19 and before linearLayout20 because the names sort as text, where
   * the shorter name linearLayout2 comes before linearLayout20.
   */
  @NonNull
  public final LinearLayout linearLayout2;

  @NonNull
  public final LinearLayout linearLayout20;

  @NonNull
  public final LinearLayout linearLayout21;

  @NonNull
  public final LinearLayout linearLayout22;

  @NonNull
  public final LinearLayout linearLayout23;

  @NonNull
  public final LinearLayout linearLayout24;

  @NonNull
  public final LinearLayout linearLayout25;

  @NonNull
  public final LinearLayout linearLayout26;

  @NonNull
  public final LinearLayout linearLayout27;

  @NonNull
  public final LinearLayout linearLayout28;

  @NonNull
  public final LinearLayout linearLayout29;

  @NonNull
  public final LinearLayout linearLayout3;

  @NonNull
  public final LinearLayout linearLayout30;

  @NonNull
  public final LinearLayout linearLayout31;

  @NonNull
  public final LinearLayout linearLayout32;

  @NonNull
  public final LinearLayout linearLayout33;

  @NonNull
  public final LinearLayout linearLayout34;

  @NonNull
  public final LinearLayout linearLayout35;

  @NonNull
  public final LinearLayout linearLayout36;

  @NonNull
  public final LinearLayout linearLayout37;

  /**
   * linearLayout4 sorts after linearLayout37 and before linearLayout40; the same text ordering
   * puts linearLayout6 to linearLayout9 last.
   */
  @NonNull
  public final LinearLayout linearLayout4;

  @NonNull
  public final LinearLayout linearLayout40;

  @NonNull
  public final LinearLayout linearLayout6;

  @NonNull
  public final LinearLayout linearLayout7;

  @NonNull
  public final LinearLayout linearLayout8;

  @NonNull
  public final LinearLayout linearLayout9;

  /**
   * Like every other field it is final and assigned once in the constructor, so a binding can
   * never be pointed at a different view later.
   */
  @NonNull
  public final LinearLayout linearLayoutNavgViewTitulo;

  /**
   * Each field is typed by the class bind asks for. A view that has the right id but a different
   * class fails with ClassCastException at the assignment in bind, not with the missing-view
   * exception.
   */
  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView40;

  /**
   * textViewSubTitulo and textViewTitulo are the last two lookups in bind, so a missing one is
   * reported only when every earlier view was found.
   */
  @NonNull
  public final TextView textViewSubTitulo;

  @NonNull
  public final TextView textViewTitulo;

  /**
   * Only stores its arguments. Because it is private, every instance comes from bind, which passes
   * only non-null views.
   */
  private ActivityMainBinding(@NonNull DrawerLayout rootView, @NonNull AppBarMainBinding content,
      @NonNull DrawerLayout drawerLayout, @NonNull ImageView imageView23,
      @NonNull ImageView imageView24, @NonNull ImageView imageView41, @NonNull ImageView imageView5,
      @NonNull LinearLayout linearLayout10, @NonNull LinearLayout linearLayout11,
      @NonNull LinearLayout linearLayout12, @NonNull LinearLayout linearLayout13,
      @NonNull LinearLayout linearLayout14, @NonNull LinearLayout linearLayout15,
      @NonNull LinearLayout linearLayout16, @NonNull LinearLayout linearLayout17,
      @NonNull LinearLayout linearLayout18, @NonNull LinearLayout linearLayout19,
      @NonNull LinearLayout linearLayout2, @NonNull LinearLayout linearLayout20,
      @NonNull LinearLayout linearLayout21, @NonNull LinearLayout linearLayout22,
      @NonNull LinearLayout linearLayout23, @NonNull LinearLayout linearLayout24,
      @NonNull LinearLayout linearLayout25, @NonNull LinearLayout linearLayout26,
      @NonNull LinearLayout linearLayout27, @NonNull LinearLayout linearLayout28,
      @NonNull LinearLayout linearLayout29, @NonNull LinearLayout linearLayout3,
      @NonNull LinearLayout linearLayout30, @NonNull LinearLayout linearLayout31,
      @NonNull LinearLayout linearLayout32, @NonNull LinearLayout linearLayout33,
      @NonNull LinearLayout linearLayout34, @NonNull LinearLayout linearLayout35,
      @NonNull LinearLayout linearLayout36, @NonNull LinearLayout linearLayout37,
      @NonNull LinearLayout linearLayout4, @NonNull LinearLayout linearLayout40,
      @NonNull LinearLayout linearLayout6, @NonNull LinearLayout linearLayout7,
      @NonNull LinearLayout linearLayout8, @NonNull LinearLayout linearLayout9,
      @NonNull LinearLayout linearLayoutNavgViewTitulo, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView35, @NonNull TextView textView4,
      @NonNull TextView textView40, @NonNull TextView textViewSubTitulo,
      @NonNull TextView textViewTitulo) {
    // rootView and drawerLayout receive the same reference from bind, so both fields point at one
    // DrawerLayout.
    this.rootView = rootView;
    this.content = content;
    this.drawerLayout = drawerLayout;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView41 = imageView41;
    this.imageView5 = imageView5;
    this.linearLayout10 = linearLayout10;
    this.linearLayout11 = linearLayout11;
    this.linearLayout12 = linearLayout12;
    this.linearLayout13 = linearLayout13;
    this.linearLayout14 = linearLayout14;
    this.linearLayout15 = linearLayout15;
    this.linearLayout16 = linearLayout16;
    this.linearLayout17 = linearLayout17;
    this.linearLayout18 = linearLayout18;
    this.linearLayout19 = linearLayout19;
    // Assignments follow the parameter list, which matches field order. Any change to the list
    // must keep the argument order in bind in step, because a swap between two LinearLayouts still
    // compiles.
    this.linearLayout2 = linearLayout2;
    this.linearLayout20 = linearLayout20;
    this.linearLayout21 = linearLayout21;
    this.linearLayout22 = linearLayout22;
    this.linearLayout23 = linearLayout23;
    this.linearLayout24 = linearLayout24;
    this.linearLayout25 = linearLayout25;
    this.linearLayout26 = linearLayout26;
    this.linearLayout27 = linearLayout27;
    this.linearLayout28 = linearLayout28;
    this.linearLayout29 = linearLayout29;
    this.linearLayout3 = linearLayout3;
    this.linearLayout30 = linearLayout30;
    this.linearLayout31 = linearLayout31;
    this.linearLayout32 = linearLayout32;
    this.linearLayout33 = linearLayout33;
    this.linearLayout34 = linearLayout34;
    this.linearLayout35 = linearLayout35;
    this.linearLayout36 = linearLayout36;
    this.linearLayout37 = linearLayout37;
    this.linearLayout4 = linearLayout4;
    this.linearLayout40 = linearLayout40;
    this.linearLayout6 = linearLayout6;
    this.linearLayout7 = linearLayout7;
    this.linearLayout8 = linearLayout8;
    this.linearLayout9 = linearLayout9;
    this.linearLayoutNavgViewTitulo = linearLayoutNavgViewTitulo;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView35 = textView35;
    this.textView4 = textView4;
    this.textView40 = textView40;
    this.textViewSubTitulo = textViewSubTitulo;
    this.textViewTitulo = textViewTitulo;
  }

  /**
   * Returns the top of the inflated tree; the same object is also exposed as drawerLayout.
   */
  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and nothing is
   * attached.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters. With attachToParent true it must not be null.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // parent is read only when attaching, so with attachToParent false a null parent is accepted,
    // as the one-argument inflate relies on.
    if (attachToParent) {
      // Attaching here instead of passing true to inflate matters because inflate with true
      // returns the parent, not the new root; this way root stays the DrawerLayout that bind
      // expects.
      parent.addView(root);
    }
    // Binding happens after attachment, so if bind throws, root has already been added to parent.
    return bind(root);
  }

  /**
   * rootView must be the root of an activity_main tree, because every id below is looked up
   * beneath it and bind throws on the first one it cannot find.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // The root itself is the drawerLayout field, so the layout root must be a
    // DrawerLayout or this cast throws ClassCastException.
    DrawerLayout drawerLayout = (DrawerLayout) rootView;

    // On a missing view, breaks out with id holding the missing view's id.
    int id;
    missingId: {
      // Views are looked up in field order, so when several are missing the exception names the
      // first one.
      id = R.id.content;
      // findChildViewById searches the views below rootView, not rootView itself.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // The included view is bound before the next lookup. If AppBarMainBinding.bind throws for a
      // view of its own, that exception leaves this method unchanged and the message at the end is
      // never built.
      AppBarMainBinding binding_content = AppBarMainBinding.bind(content);

      // Each step that follows has the same three parts: set id, look up, break on null. id must
      // be set before the lookup so that the message names the view that failed.
      id = R.id.imageView23;
      ImageView imageView23 = ViewBindings.findChildViewById(rootView, id);
      if (imageView23 == null) {
        break missingId;
      }

      id = R.id.imageView24;
      ImageView imageView24 = ViewBindings.findChildViewById(rootView, id);
      if (imageView24 == null) {
        break missingId;
      }

      id = R.id.imageView41;
      ImageView imageView41 = ViewBindings.findChildViewById(rootView, id);
      if (imageView41 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.linearLayout10;
      LinearLayout linearLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout10 == null) {
        break missingId;
      }

      id = R.id.linearLayout11;
      LinearLayout linearLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout11 == null) {
        break missingId;
      }

      id = R.id.linearLayout12;
      LinearLayout linearLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout12 == null) {
        break missingId;
      }

      id = R.id.linearLayout13;
      LinearLayout linearLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout13 == null) {
        break missingId;
      }

      id = R.id.linearLayout14;
      LinearLayout linearLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout14 == null) {
        break missingId;
      }

      id = R.id.linearLayout15;
      LinearLayout linearLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout15 == null) {
        break missingId;
      }

      id = R.id.linearLayout16;
      LinearLayout linearLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout16 == null) {
        break missingId;
      }

      id = R.id.linearLayout17;
      LinearLayout linearLayout17 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout17 == null) {
        break missingId;
      }

      id = R.id.linearLayout18;
      LinearLayout linearLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout18 == null) {
        break missingId;
      }

      id = R.id.linearLayout19;
      LinearLayout linearLayout19 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout19 == null) {
        break missingId;
      }

      // Because the order goes by name as text, linearLayout2 is checked after linearLayout19. If
      // both are missing, id holds linearLayout19's id at the break, and the message names only
      // linearLayout19.
      id = R.id.linearLayout2;
      LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout2 == null) {
        break missingId;
      }

      id = R.id.linearLayout20;
      LinearLayout linearLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout20 == null) {
        break missingId;
      }

      id = R.id.linearLayout21;
      LinearLayout linearLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout21 == null) {
        break missingId;
      }

      id = R.id.linearLayout22;
      LinearLayout linearLayout22 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout22 == null) {
        break missingId;
      }

      id = R.id.linearLayout23;
      LinearLayout linearLayout23 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout23 == null) {
        break missingId;
      }

      id = R.id.linearLayout24;
      LinearLayout linearLayout24 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout24 == null) {
        break missingId;
      }

      id = R.id.linearLayout25;
      LinearLayout linearLayout25 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout25 == null) {
        break missingId;
      }

      id = R.id.linearLayout26;
      LinearLayout linearLayout26 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout26 == null) {
        break missingId;
      }

      id = R.id.linearLayout27;
      LinearLayout linearLayout27 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout27 == null) {
        break missingId;
      }

      id = R.id.linearLayout28;
      LinearLayout linearLayout28 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout28 == null) {
        break missingId;
      }

      id = R.id.linearLayout29;
      LinearLayout linearLayout29 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout29 == null) {
        break missingId;
      }

      id = R.id.linearLayout3;
      LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout3 == null) {
        break missingId;
      }

      id = R.id.linearLayout30;
      LinearLayout linearLayout30 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout30 == null) {
        break missingId;
      }

      id = R.id.linearLayout31;
      LinearLayout linearLayout31 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout31 == null) {
        break missingId;
      }

      id = R.id.linearLayout32;
      LinearLayout linearLayout32 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout32 == null) {
        break missingId;
      }

      id = R.id.linearLayout33;
      LinearLayout linearLayout33 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout33 == null) {
        break missingId;
      }

      id = R.id.linearLayout34;
      LinearLayout linearLayout34 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout34 == null) {
        break missingId;
      }

      id = R.id.linearLayout35;
      LinearLayout linearLayout35 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout35 == null) {
        break missingId;
      }

      id = R.id.linearLayout36;
      LinearLayout linearLayout36 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout36 == null) {
        break missingId;
      }

      id = R.id.linearLayout37;
      LinearLayout linearLayout37 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout37 == null) {
        break missingId;
      }

      id = R.id.linearLayout4;
      LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout4 == null) {
        break missingId;
      }

      id = R.id.linearLayout40;
      LinearLayout linearLayout40 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout40 == null) {
        break missingId;
      }

      // linearLayout6 to linearLayout9 are checked after linearLayout40 for the same text-order
      // reason. A break at any of them means every entry checked before it was found.
      id = R.id.linearLayout6;
      LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout6 == null) {
        break missingId;
      }

      id = R.id.linearLayout7;
      LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout7 == null) {
        break missingId;
      }

      id = R.id.linearLayout8;
      LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout8 == null) {
        break missingId;
      }

      id = R.id.linearLayout9;
      LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout9 == null) {
        break missingId;
      }

      // linearLayoutNavgViewTitulo sorts after all the numbered linearLayout names because the
      // letter N comes after the digits in character order.
      id = R.id.linearLayoutNavgViewTitulo;
      LinearLayout linearLayoutNavgViewTitulo = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutNavgViewTitulo == null) {
        break missingId;
      }

      // The TextView lookups come after all the LinearLayouts, again following field order.
      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView35;
      TextView textView35 = ViewBindings.findChildViewById(rootView, id);
      if (textView35 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView40;
      TextView textView40 = ViewBindings.findChildViewById(rootView, id);
      if (textView40 == null) {
        break missingId;
      }

      id = R.id.textViewSubTitulo;
      TextView textViewSubTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewSubTitulo == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 49 id lookups found their
      // view.
      id = R.id.textViewTitulo;
      TextView textViewTitulo = ViewBindings.findChildViewById(rootView, id);
      if (textViewTitulo == null) {
        break missingId;
      }

      // rootView is cast again only for the constructor's parameter type. It and drawerLayout are
      // the same object, so the binding's root and its drawerLayout field match.
      return new ActivityMainBinding((DrawerLayout) rootView, binding_content, drawerLayout,
          imageView23, imageView24, imageView41, imageView5, linearLayout10, linearLayout11,
          linearLayout12, linearLayout13, linearLayout14, linearLayout15, linearLayout16,
          linearLayout17, linearLayout18, linearLayout19, linearLayout2, linearLayout20,
          linearLayout21, linearLayout22, linearLayout23, linearLayout24, linearLayout25,
          linearLayout26, linearLayout27, linearLayout28, linearLayout29, linearLayout3,
          linearLayout30, linearLayout31, linearLayout32, linearLayout33, linearLayout34,
          linearLayout35, linearLayout36, linearLayout37, linearLayout4, linearLayout40,
          linearLayout6, linearLayout7, linearLayout8, linearLayout9, linearLayoutNavgViewTitulo,
          textView2, textView3, textView35, textView4, textView40, textViewSubTitulo,
          textViewTitulo);
    }
    // Reached only through a break, with id holding the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full name in the form package:id/entry, for example ending in
    // id/textViewTitulo when only that view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
