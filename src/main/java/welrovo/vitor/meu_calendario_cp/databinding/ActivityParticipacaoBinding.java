/*
 * Binds the activity_participacao layout to typed references: a LinearLayout root holding a
 * button, many text fields with their TextInputLayout wrappers, many spinners, a text view and an
 * included toolbar. Callers reach it through one of the two inflate methods, or by calling bind on
 * a view tree they already have. Both inflate paths end in bind, which looks up every required
 * view by id in a fixed order. When all lookups succeed, bind hands the views to the private
 * constructor, which stores them in final fields that never change afterwards. The first absent id
 * stops the lookup and is reported by its resource name in a NullPointerException, so a returned
 * instance always has every field set.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Holds only references into a view tree owned by the caller and keeps no state beyond these final
 * fields, so one instance stays tied to the single tree it was bound to.
 */
public final class ActivityParticipacaoBinding implements ViewBinding {
  /**
   * The layout's top view, kept private and exposed through getRoot; bind casts the view it is
   * given to LinearLayout, so the layout's root element must be a LinearLayout or that cast throws
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Public fields are read directly by callers; each is final and set once in the constructor, and
   * the NonNull marks hold because bind returns an instance only after every lookup found a view.
   */
  @NonNull
  public final Button button1;

  @NonNull
  public final EditText editText1;

  /**
   * Fields in each group follow the id names sorted as strings, not as numbers, so editText10
   * through editText19 sit between editText1 and editText2; the numbering has gaps, such as no
   * editText17, and the names are used as they stand.
   */
  @NonNull
  public final EditText editText10;

  @NonNull
  public final EditText editText11;

  @NonNull
  public final EditText editText12;

  @NonNull
  public final EditText editText13;

  @NonNull
  public final EditText editText14;

  @NonNull
  public final EditText editText15;

  @NonNull
  public final EditText editText16;

  @NonNull
  public final EditText editText18;

  @NonNull
  public final EditText editText19;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final EditText editText20;

  @NonNull
  public final EditText editText21;

  @NonNull
  public final EditText editText22;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final EditText editText4;

  @NonNull
  public final EditText editText5;

  @NonNull
  public final EditText editText6;

  @NonNull
  public final EditText editText7;

  @NonNull
  public final EditText editText8;

  @NonNull
  public final EditText editText9;

  /**
   * Spinner fields, ordered the same string-sorted way as the text fields; gaps such as spinner11,
   * spinner14 and spinner27 simply mean no field by that name exists in this class.
   */
  @NonNull
  public final Spinner spinner1;

  @NonNull
  public final Spinner spinner10;

  @NonNull
  public final Spinner spinner12;

  @NonNull
  public final Spinner spinner13;

  @NonNull
  public final Spinner spinner15;

  @NonNull
  public final Spinner spinner16;

  @NonNull
  public final Spinner spinner17;

  @NonNull
  public final Spinner spinner18;

  @NonNull
  public final Spinner spinner19;

  @NonNull
  public final Spinner spinner2;

  @NonNull
  public final Spinner spinner20;

  @NonNull
  public final Spinner spinner21;

  @NonNull
  public final Spinner spinner22;

  @NonNull
  public final Spinner spinner23;

  @NonNull
  public final Spinner spinner24;

  @NonNull
  public final Spinner spinner25;

  @NonNull
  public final Spinner spinner26;

  @NonNull
  public final Spinner spinner28;

  @NonNull
  public final Spinner spinner29;

  @NonNull
  public final Spinner spinner3;

  @NonNull
  public final Spinner spinner4;

  @NonNull
  public final Spinner spinner5;

  @NonNull
  public final Spinner spinner6;

  @NonNull
  public final Spinner spinner7;

  @NonNull
  public final Spinner spinner8;

  @NonNull
  public final Spinner spinner9;

  /**
   * TextInputLayout fields, in the same string order; their number suffixes match the EditText
   * fields one for one, but this class does not link any wrapper to any text field, and each is
   * looked up on its own.
   */
  @NonNull
  public final TextInputLayout textInputLayout1;

  @NonNull
  public final TextInputLayout textInputLayout10;

  @NonNull
  public final TextInputLayout textInputLayout11;

  @NonNull
  public final TextInputLayout textInputLayout12;

  @NonNull
  public final TextInputLayout textInputLayout13;

  @NonNull
  public final TextInputLayout textInputLayout14;

  @NonNull
  public final TextInputLayout textInputLayout15;

  @NonNull
  public final TextInputLayout textInputLayout16;

  @NonNull
  public final TextInputLayout textInputLayout18;

  @NonNull
  public final TextInputLayout textInputLayout19;

  @NonNull
  public final TextInputLayout textInputLayout2;

  @NonNull
  public final TextInputLayout textInputLayout20;

  @NonNull
  public final TextInputLayout textInputLayout21;

  @NonNull
  public final TextInputLayout textInputLayout22;

  @NonNull
  public final TextInputLayout textInputLayout3;

  @NonNull
  public final TextInputLayout textInputLayout4;

  @NonNull
  public final TextInputLayout textInputLayout5;

  @NonNull
  public final TextInputLayout textInputLayout6;

  @NonNull
  public final TextInputLayout textInputLayout7;

  @NonNull
  public final TextInputLayout textInputLayout8;

  @NonNull
  public final TextInputLayout textInputLayout9;

  @NonNull
  public final TextView textView1;

  /**
   * Not a view but the binding of the included toolbar layout; bind finds the include's view by
   * the toolbar id and wraps it with LayoutToolbarGeralBinding.bind, so its inner views are
   * reached through this object.
   */
  @NonNull
  public final LayoutToolbarGeralBinding toolbar;

  /**
   * Private so that the only way to get an instance is through bind, which has already checked
   * every argument; the long parameter list must keep the same order as the call in bind, since
   * many parameters share a type and a swapped pair would still compile.
   */
  private ActivityParticipacaoBinding(@NonNull LinearLayout rootView, @NonNull Button button1,
      @NonNull EditText editText1, @NonNull EditText editText10, @NonNull EditText editText11,
      @NonNull EditText editText12, @NonNull EditText editText13, @NonNull EditText editText14,
      @NonNull EditText editText15, @NonNull EditText editText16, @NonNull EditText editText18,
      @NonNull EditText editText19, @NonNull EditText editText2, @NonNull EditText editText20,
      @NonNull EditText editText21, @NonNull EditText editText22, @NonNull EditText editText3,
      @NonNull EditText editText4, @NonNull EditText editText5, @NonNull EditText editText6,
      @NonNull EditText editText7, @NonNull EditText editText8, @NonNull EditText editText9,
      @NonNull Spinner spinner1, @NonNull Spinner spinner10, @NonNull Spinner spinner12,
      @NonNull Spinner spinner13, @NonNull Spinner spinner15, @NonNull Spinner spinner16,
      @NonNull Spinner spinner17, @NonNull Spinner spinner18, @NonNull Spinner spinner19,
      @NonNull Spinner spinner2, @NonNull Spinner spinner20, @NonNull Spinner spinner21,
      @NonNull Spinner spinner22, @NonNull Spinner spinner23, @NonNull Spinner spinner24,
      @NonNull Spinner spinner25, @NonNull Spinner spinner26, @NonNull Spinner spinner28,
      @NonNull Spinner spinner29, @NonNull Spinner spinner3, @NonNull Spinner spinner4,
      @NonNull Spinner spinner5, @NonNull Spinner spinner6, @NonNull Spinner spinner7,
      @NonNull Spinner spinner8, @NonNull Spinner spinner9, @NonNull TextInputLayout textInputLayout1,
      @NonNull TextInputLayout textInputLayout10, @NonNull TextInputLayout textInputLayout11,
      @NonNull TextInputLayout textInputLayout12, @NonNull TextInputLayout textInputLayout13,
      @NonNull TextInputLayout textInputLayout14, @NonNull TextInputLayout textInputLayout15,
      @NonNull TextInputLayout textInputLayout16, @NonNull TextInputLayout textInputLayout18,
      @NonNull TextInputLayout textInputLayout19, @NonNull TextInputLayout textInputLayout2,
      @NonNull TextInputLayout textInputLayout20, @NonNull TextInputLayout textInputLayout21,
      @NonNull TextInputLayout textInputLayout22, @NonNull TextInputLayout textInputLayout3,
      @NonNull TextInputLayout textInputLayout4, @NonNull TextInputLayout textInputLayout5,
      @NonNull TextInputLayout textInputLayout6, @NonNull TextInputLayout textInputLayout7,
      @NonNull TextInputLayout textInputLayout8, @NonNull TextInputLayout textInputLayout9,
      @NonNull TextView textView1, @NonNull LayoutToolbarGeralBinding toolbar) {
    // Plain assignments with no checks; the non-null guarantee rests wholly on bind having
    // rejected any absent view before this runs.
    this.rootView = rootView;
    this.button1 = button1;
    this.editText1 = editText1;
    this.editText10 = editText10;
    this.editText11 = editText11;
    this.editText12 = editText12;
    this.editText13 = editText13;
    this.editText14 = editText14;
    this.editText15 = editText15;
    this.editText16 = editText16;
    this.editText18 = editText18;
    this.editText19 = editText19;
    this.editText2 = editText2;
    this.editText20 = editText20;
    this.editText21 = editText21;
    this.editText22 = editText22;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.editText5 = editText5;
    this.editText6 = editText6;
    this.editText7 = editText7;
    this.editText8 = editText8;
    this.editText9 = editText9;
    this.spinner1 = spinner1;
    this.spinner10 = spinner10;
    this.spinner12 = spinner12;
    this.spinner13 = spinner13;
    this.spinner15 = spinner15;
    this.spinner16 = spinner16;
    this.spinner17 = spinner17;
    this.spinner18 = spinner18;
    this.spinner19 = spinner19;
    this.spinner2 = spinner2;
    this.spinner20 = spinner20;
    this.spinner21 = spinner21;
    this.spinner22 = spinner22;
    this.spinner23 = spinner23;
    this.spinner24 = spinner24;
    this.spinner25 = spinner25;
    this.spinner26 = spinner26;
    this.spinner28 = spinner28;
    this.spinner29 = spinner29;
    this.spinner3 = spinner3;
    this.spinner4 = spinner4;
    this.spinner5 = spinner5;
    this.spinner6 = spinner6;
    this.spinner7 = spinner7;
    this.spinner8 = spinner8;
    this.spinner9 = spinner9;
    this.textInputLayout1 = textInputLayout1;
    this.textInputLayout10 = textInputLayout10;
    this.textInputLayout11 = textInputLayout11;
    this.textInputLayout12 = textInputLayout12;
    this.textInputLayout13 = textInputLayout13;
    this.textInputLayout14 = textInputLayout14;
    this.textInputLayout15 = textInputLayout15;
    this.textInputLayout16 = textInputLayout16;
    this.textInputLayout18 = textInputLayout18;
    this.textInputLayout19 = textInputLayout19;
    this.textInputLayout2 = textInputLayout2;
    this.textInputLayout20 = textInputLayout20;
    this.textInputLayout21 = textInputLayout21;
    this.textInputLayout22 = textInputLayout22;
    this.textInputLayout3 = textInputLayout3;
    this.textInputLayout4 = textInputLayout4;
    this.textInputLayout5 = textInputLayout5;
    this.textInputLayout6 = textInputLayout6;
    this.textInputLayout7 = textInputLayout7;
    this.textInputLayout8 = textInputLayout8;
    this.textInputLayout9 = textInputLayout9;
    this.textView1 = textView1;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same LinearLayout that bind received, which satisfies ViewBinding; on the inflate
   * paths this is the freshly inflated tree, and on a direct bind call it is the caller's own
   * view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; with a null parent, LayoutInflater
   * has no container to build layout params from, so the root's layout_ attributes from XML are
   * not applied until the caller adds the view somewhere.
   */
  @NonNull
  public static ActivityParticipacaoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the true branch calls addView on
   * it directly.
   */
  @NonNull
  public static ActivityParticipacaoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true; passing true
    // would make LayoutInflater return the parent instead of the inflated root, and bind needs the
    // root. Passing the parent still lets the inflater build layout params suited to it.
    View root = inflater.inflate(R.layout.activity_participacao, parent, false);
    // Attaching by hand after inflating gives the same end result as letting the inflater attach,
    // while root keeps pointing at the inflated layout; because this runs before bind, a missing
    // required view makes bind throw after the tree has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate methods end here, so the id checks in bind apply equally to freshly inflated
    // views and to existing ones.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout: each id is searched for among the views under it,
   * and on success the same view is cast to LinearLayout.
   */
  @NonNull
  public static ActivityParticipacaoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // A labeled block rather than a loop: any lookup that returns null breaks out of it, skipping
    // the return and falling through to the exception below with id still holding the failing id.
    missingId: {
      // Lookups run in the same string order as the fields, and that order decides which id is
      // reported; if both editText2 and spinner1 are absent, editText2 is checked first, so its
      // name is the one in the message.
      id = R.id.button1;
      // ViewBindings.findChildViewById searches the views under rootView for the id and returns
      // null when none matches; the result is assigned to a typed local, so a view with this id
      // but of a different class fails here with ClassCastException instead of being reported as
      // missing.
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.editText1;
      EditText editText1 = ViewBindings.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.editText10;
      EditText editText10 = ViewBindings.findChildViewById(rootView, id);
      if (editText10 == null) {
        break missingId;
      }

      id = R.id.editText11;
      EditText editText11 = ViewBindings.findChildViewById(rootView, id);
      if (editText11 == null) {
        break missingId;
      }

      id = R.id.editText12;
      EditText editText12 = ViewBindings.findChildViewById(rootView, id);
      if (editText12 == null) {
        break missingId;
      }

      id = R.id.editText13;
      EditText editText13 = ViewBindings.findChildViewById(rootView, id);
      if (editText13 == null) {
        break missingId;
      }

      id = R.id.editText14;
      EditText editText14 = ViewBindings.findChildViewById(rootView, id);
      if (editText14 == null) {
        break missingId;
      }

      id = R.id.editText15;
      EditText editText15 = ViewBindings.findChildViewById(rootView, id);
      if (editText15 == null) {
        break missingId;
      }

      id = R.id.editText16;
      EditText editText16 = ViewBindings.findChildViewById(rootView, id);
      if (editText16 == null) {
        break missingId;
      }

      id = R.id.editText18;
      EditText editText18 = ViewBindings.findChildViewById(rootView, id);
      if (editText18 == null) {
        break missingId;
      }

      id = R.id.editText19;
      EditText editText19 = ViewBindings.findChildViewById(rootView, id);
      if (editText19 == null) {
        break missingId;
      }

      id = R.id.editText2;
      EditText editText2 = ViewBindings.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.editText20;
      EditText editText20 = ViewBindings.findChildViewById(rootView, id);
      if (editText20 == null) {
        break missingId;
      }

      id = R.id.editText21;
      EditText editText21 = ViewBindings.findChildViewById(rootView, id);
      if (editText21 == null) {
        break missingId;
      }

      id = R.id.editText22;
      EditText editText22 = ViewBindings.findChildViewById(rootView, id);
      if (editText22 == null) {
        break missingId;
      }

      id = R.id.editText3;
      EditText editText3 = ViewBindings.findChildViewById(rootView, id);
      if (editText3 == null) {
        break missingId;
      }

      id = R.id.editText4;
      EditText editText4 = ViewBindings.findChildViewById(rootView, id);
      if (editText4 == null) {
        break missingId;
      }

      id = R.id.editText5;
      EditText editText5 = ViewBindings.findChildViewById(rootView, id);
      if (editText5 == null) {
        break missingId;
      }

      id = R.id.editText6;
      EditText editText6 = ViewBindings.findChildViewById(rootView, id);
      if (editText6 == null) {
        break missingId;
      }

      id = R.id.editText7;
      EditText editText7 = ViewBindings.findChildViewById(rootView, id);
      if (editText7 == null) {
        break missingId;
      }

      id = R.id.editText8;
      EditText editText8 = ViewBindings.findChildViewById(rootView, id);
      if (editText8 == null) {
        break missingId;
      }

      id = R.id.editText9;
      EditText editText9 = ViewBindings.findChildViewById(rootView, id);
      if (editText9 == null) {
        break missingId;
      }

      // Spinner lookups start only once every EditText has been found, so a failure from here on
      // means all the text fields were present.
      id = R.id.spinner1;
      Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
      if (spinner1 == null) {
        break missingId;
      }

      id = R.id.spinner10;
      Spinner spinner10 = ViewBindings.findChildViewById(rootView, id);
      if (spinner10 == null) {
        break missingId;
      }

      id = R.id.spinner12;
      Spinner spinner12 = ViewBindings.findChildViewById(rootView, id);
      if (spinner12 == null) {
        break missingId;
      }

      id = R.id.spinner13;
      Spinner spinner13 = ViewBindings.findChildViewById(rootView, id);
      if (spinner13 == null) {
        break missingId;
      }

      id = R.id.spinner15;
      Spinner spinner15 = ViewBindings.findChildViewById(rootView, id);
      if (spinner15 == null) {
        break missingId;
      }

      id = R.id.spinner16;
      Spinner spinner16 = ViewBindings.findChildViewById(rootView, id);
      if (spinner16 == null) {
        break missingId;
      }

      id = R.id.spinner17;
      Spinner spinner17 = ViewBindings.findChildViewById(rootView, id);
      if (spinner17 == null) {
        break missingId;
      }

      id = R.id.spinner18;
      Spinner spinner18 = ViewBindings.findChildViewById(rootView, id);
      if (spinner18 == null) {
        break missingId;
      }

      id = R.id.spinner19;
      Spinner spinner19 = ViewBindings.findChildViewById(rootView, id);
      if (spinner19 == null) {
        break missingId;
      }

      id = R.id.spinner2;
      Spinner spinner2 = ViewBindings.findChildViewById(rootView, id);
      if (spinner2 == null) {
        break missingId;
      }

      id = R.id.spinner20;
      Spinner spinner20 = ViewBindings.findChildViewById(rootView, id);
      if (spinner20 == null) {
        break missingId;
      }

      id = R.id.spinner21;
      Spinner spinner21 = ViewBindings.findChildViewById(rootView, id);
      if (spinner21 == null) {
        break missingId;
      }

      id = R.id.spinner22;
      Spinner spinner22 = ViewBindings.findChildViewById(rootView, id);
      if (spinner22 == null) {
        break missingId;
      }

      id = R.id.spinner23;
      Spinner spinner23 = ViewBindings.findChildViewById(rootView, id);
      if (spinner23 == null) {
        break missingId;
      }

      id = R.id.spinner24;
      Spinner spinner24 = ViewBindings.findChildViewById(rootView, id);
      if (spinner24 == null) {
        break missingId;
      }

      id = R.id.spinner25;
      Spinner spinner25 = ViewBindings.findChildViewById(rootView, id);
      if (spinner25 == null) {
        break missingId;
      }

      id = R.id.spinner26;
      Spinner spinner26 = ViewBindings.findChildViewById(rootView, id);
      if (spinner26 == null) {
        break missingId;
      }

      id = R.id.spinner28;
      Spinner spinner28 = ViewBindings.findChildViewById(rootView, id);
      if (spinner28 == null) {
        break missingId;
      }

      id = R.id.spinner29;
      Spinner spinner29 = ViewBindings.findChildViewById(rootView, id);
      if (spinner29 == null) {
        break missingId;
      }

      id = R.id.spinner3;
      Spinner spinner3 = ViewBindings.findChildViewById(rootView, id);
      if (spinner3 == null) {
        break missingId;
      }

      id = R.id.spinner4;
      Spinner spinner4 = ViewBindings.findChildViewById(rootView, id);
      if (spinner4 == null) {
        break missingId;
      }

      id = R.id.spinner5;
      Spinner spinner5 = ViewBindings.findChildViewById(rootView, id);
      if (spinner5 == null) {
        break missingId;
      }

      id = R.id.spinner6;
      Spinner spinner6 = ViewBindings.findChildViewById(rootView, id);
      if (spinner6 == null) {
        break missingId;
      }

      id = R.id.spinner7;
      Spinner spinner7 = ViewBindings.findChildViewById(rootView, id);
      if (spinner7 == null) {
        break missingId;
      }

      id = R.id.spinner8;
      Spinner spinner8 = ViewBindings.findChildViewById(rootView, id);
      if (spinner8 == null) {
        break missingId;
      }

      id = R.id.spinner9;
      Spinner spinner9 = ViewBindings.findChildViewById(rootView, id);
      if (spinner9 == null) {
        break missingId;
      }

      // Wrappers are checked separately from the text fields and after all spinners, so a layout
      // where a text field is present but the TextInputLayout with the matching id is not fails at
      // this stage.
      id = R.id.textInputLayout1;
      TextInputLayout textInputLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout1 == null) {
        break missingId;
      }

      id = R.id.textInputLayout10;
      TextInputLayout textInputLayout10 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout10 == null) {
        break missingId;
      }

      id = R.id.textInputLayout11;
      TextInputLayout textInputLayout11 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout11 == null) {
        break missingId;
      }

      id = R.id.textInputLayout12;
      TextInputLayout textInputLayout12 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout12 == null) {
        break missingId;
      }

      id = R.id.textInputLayout13;
      TextInputLayout textInputLayout13 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout13 == null) {
        break missingId;
      }

      id = R.id.textInputLayout14;
      TextInputLayout textInputLayout14 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout14 == null) {
        break missingId;
      }

      id = R.id.textInputLayout15;
      TextInputLayout textInputLayout15 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout15 == null) {
        break missingId;
      }

      id = R.id.textInputLayout16;
      TextInputLayout textInputLayout16 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout16 == null) {
        break missingId;
      }

      id = R.id.textInputLayout18;
      TextInputLayout textInputLayout18 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout18 == null) {
        break missingId;
      }

      id = R.id.textInputLayout19;
      TextInputLayout textInputLayout19 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout19 == null) {
        break missingId;
      }

      id = R.id.textInputLayout2;
      TextInputLayout textInputLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout2 == null) {
        break missingId;
      }

      id = R.id.textInputLayout20;
      TextInputLayout textInputLayout20 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout20 == null) {
        break missingId;
      }

      id = R.id.textInputLayout21;
      TextInputLayout textInputLayout21 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout21 == null) {
        break missingId;
      }

      id = R.id.textInputLayout22;
      TextInputLayout textInputLayout22 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout22 == null) {
        break missingId;
      }

      id = R.id.textInputLayout3;
      TextInputLayout textInputLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout3 == null) {
        break missingId;
      }

      id = R.id.textInputLayout4;
      TextInputLayout textInputLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout4 == null) {
        break missingId;
      }

      id = R.id.textInputLayout5;
      TextInputLayout textInputLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout5 == null) {
        break missingId;
      }

      id = R.id.textInputLayout6;
      TextInputLayout textInputLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout6 == null) {
        break missingId;
      }

      id = R.id.textInputLayout7;
      TextInputLayout textInputLayout7 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout7 == null) {
        break missingId;
      }

      id = R.id.textInputLayout8;
      TextInputLayout textInputLayout8 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout8 == null) {
        break missingId;
      }

      id = R.id.textInputLayout9;
      TextInputLayout textInputLayout9 = ViewBindings.findChildViewById(rootView, id);
      if (textInputLayout9 == null) {
        break missingId;
      }

      // The last plain view lookup; when it succeeds, every direct field except the toolbar
      // binding has been found.
      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      // The toolbar is fetched as a plain View because only its binding is stored, not the view
      // itself; it still has to be present like every other view.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after all lookups have succeeded; the toolbar's inner views are resolved by
      // LayoutToolbarGeralBinding.bind, not by the checks in this method.
      LayoutToolbarGeralBinding binding_toolbar = LayoutToolbarGeralBinding.bind(toolbar);

      // The cast here is where a root of another type fails, and that happens only after every
      // child lookup has already succeeded.
      return new ActivityParticipacaoBinding((LinearLayout) rootView, button1, editText1,
          editText10, editText11, editText12, editText13, editText14, editText15, editText16,
          editText18, editText19, editText2, editText20, editText21, editText22, editText3,
          editText4, editText5, editText6, editText7, editText8, editText9, spinner1, spinner10,
          spinner12, spinner13, spinner15, spinner16, spinner17, spinner18, spinner19, spinner2,
          spinner20, spinner21, spinner22, spinner23, spinner24, spinner25, spinner26, spinner28,
          spinner29, spinner3, spinner4, spinner5, spinner6, spinner7, spinner8, spinner9,
          textInputLayout1, textInputLayout10, textInputLayout11, textInputLayout12,
          textInputLayout13, textInputLayout14, textInputLayout15, textInputLayout16,
          textInputLayout18, textInputLayout19, textInputLayout2, textInputLayout20,
          textInputLayout21, textInputLayout22, textInputLayout3, textInputLayout4,
          textInputLayout5, textInputLayout6, textInputLayout7, textInputLayout8, textInputLayout9,
          textView1, binding_toolbar);
    }
    // Reached only by a break from the block above; getResourceName turns the numeric id into its
    // full resource name in package:type/entry form, such as one ending in id/spinner7, so the
    // message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though nothing was dereferenced, so callers
    // that want to catch a failure from bind or inflate have to catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
