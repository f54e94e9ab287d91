/*
 * Binds the views of the layout_dialog_abonos_config layout to typed fields, so callers can reach
 * its buttons, text fields, spinners, switch and inner layout without repeated lookups. A caller
 * either inflates the layout through one of the two inflate methods, which both end in bind, or
 * passes an already inflated root straight to bind. bind looks up each required child by id in a
 * fixed order and calls the private constructor only when all of them are found, so a returned
 * binding never holds a null view. If any lookup fails, bind throws with the resource name of the
 * first id that was not found.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

/**
 * Only bind creates instances, and every field is final, so the set of views is fixed for the life
 * of the binding; inflating the layout again needs a new binding.
 */
public final class LayoutDialogAbonosConfigBinding implements ViewBinding {
    /**
     * This is the inflated layout root, and bind casts it to ScrollView, so the layout's top-level
     * element has to be a ScrollView or the cast throws ClassCastException.
     */
    private final ScrollView rootView;

    public final Button btNeutro;

    public final Button btPositivo;

    public final EditText editText1;

    public final EditText editText12;

    public final EditText editText13;

    public final EditText editText15;

    public final EditText editText19;

    public final EditText editText2;

    public final EditText editText3;

    public final EditText editText4;

    public final EditText editText6;

    public final EditText editText7;

    public final EditText editText8;

    public final EditText editText9;

    public final LinearLayout linlayt6a12;

    /**
     * This field is not looked up by id: bind stores the root view itself here, so it and getRoot
     * return the same object.
     */
    public final ScrollView scrollView;

    public final Spinner spinner1;

    public final Spinner spinner2;

    public final Spinner spinner3;

    public final Spinner spinner5;

    public final Spinner spinner6;

    public final Spinner spinner7;

    public final Switch switch1;

    /**
     * Only bind calls this, and only after checking each view argument for null; the arguments are
     * stored as given, in the same order as the fields.
     */
    private LayoutDialogAbonosConfigBinding(ScrollView rootView, Button btNeutro, Button btPositivo,
            EditText editText1, EditText editText12, EditText editText13, EditText editText15,
            EditText editText19, EditText editText2, EditText editText3, EditText editText4,
            EditText editText6, EditText editText7, EditText editText8, EditText editText9,
            LinearLayout linlayt6a12, ScrollView scrollView, Spinner spinner1, Spinner spinner2,
            Spinner spinner3, Spinner spinner5, Spinner spinner6, Spinner spinner7, Switch switch1) {
        this.rootView = rootView;
        this.btNeutro = btNeutro;
        this.btPositivo = btPositivo;
        this.editText1 = editText1;
        this.editText12 = editText12;
        this.editText13 = editText13;
        this.editText15 = editText15;
        this.editText19 = editText19;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.editText4 = editText4;
        this.editText6 = editText6;
        this.editText7 = editText7;
        this.editText8 = editText8;
        this.editText9 = editText9;
        this.linlayt6a12 = linlayt6a12;
        this.scrollView = scrollView;
        this.spinner1 = spinner1;
        this.spinner2 = spinner2;
        this.spinner3 = spinner3;
        this.spinner5 = spinner5;
        this.spinner6 = spinner6;
        this.spinner7 = spinner7;
        this.switch1 = switch1;
    }

    /**
     * Returns the root that was passed to bind, which is the view to hand to a dialog or to add to
     * a parent.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attach, so the root gets no layout parameters from a
     * container and the caller must add it wherever it is shown.
     */
    public static LayoutDialogAbonosConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly.
     */
    public static LayoutDialogAbonosConfigBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false still lets the inflater use parent, when one is given, to build layout
        // parameters for the root, while attaching is left to the explicit addView below.
        View root = inflater.inflate(R.layout.layout_dialog_abonos_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so a layout missing any required id
        // throws here even after addView has already put the root into parent.
        return bind(root);
    }

    /**
     * Accepts any root whose subtree holds the required ids, for example a view inflated elsewhere
     * from the same layout; the root must also be a ScrollView, because it is cast twice below.
     */
    public static LayoutDialogAbonosConfigBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so after a failed check it still names the
        // missing view when control reaches the error code.
        int id;
        // Each nested check either goes one level deeper or falls through to the break at the end
        // of this block; apart from that break, the only way out is the return of a complete
        // binding.
        missingId: {
            id = R.id.bt_neutro;
            // Lookups run in a fixed order and stop at the first null, so only the first missing
            // view is reported; for example, if bt_neutro exists but bt_positivo does not, id
            // still holds R.id.bt_positivo when the exception is built.
            Button btNeutro = ViewBindings.findChildViewById(rootView, id);
            if (btNeutro != null) {
                id = R.id.bt_positivo;
                Button btPositivo = ViewBindings.findChildViewById(rootView, id);
                if (btPositivo != null) {
                    id = R.id.editText1;
                    EditText editText1 = ViewBindings.findChildViewById(rootView, id);
                    if (editText1 != null) {
                        id = R.id.editText12;
                        EditText editText12 = ViewBindings.findChildViewById(rootView, id);
                        if (editText12 != null) {
                            id = R.id.editText13;
                            EditText editText13 = ViewBindings.findChildViewById(rootView, id);
                            if (editText13 != null) {
                                id = R.id.editText15;
                                EditText editText15 = ViewBindings.findChildViewById(rootView, id);
                                if (editText15 != null) {
                                    id = R.id.editText19;
                                    EditText editText19 = ViewBindings.findChildViewById(rootView, id);
                                    if (editText19 != null) {
                                        id = R.id.editText2;
                                        EditText editText2 = ViewBindings.findChildViewById(rootView, id);
                                        if (editText2 != null) {
                                            id = R.id.editText3;
                                            EditText editText3 = ViewBindings.findChildViewById(rootView, id);
                                            if (editText3 != null) {
                                                id = R.id.editText4;
                                                EditText editText4 = ViewBindings.findChildViewById(rootView, id);
                                                if (editText4 != null) {
                                                    id = R.id.editText6;
                                                    EditText editText6 = ViewBindings.findChildViewById(rootView, id);
                                                    if (editText6 != null) {
                                                        id = R.id.editText7;
                                                        EditText editText7 = ViewBindings.findChildViewById(rootView, id);
                                                        if (editText7 != null) {
                                                            id = R.id.editText8;
                                                            EditText editText8 = ViewBindings.findChildViewById(rootView, id);
                                                            if (editText8 != null) {
                                                                id = R.id.editText9;
                                                                EditText editText9 = ViewBindings.findChildViewById(rootView, id);
                                                                if (editText9 != null) {
                                                                    id = R.id.linlayt6a12;
                                                                    LinearLayout linlayt6a12 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (linlayt6a12 != null) {
                                                                        // No lookup or null check is needed here because the
                                                                        // root itself fills the scrollView field; this cast
                                                                        // throws ClassCastException if the root is another
                                                                        // kind of view.
                                                                        ScrollView scrollView = (ScrollView) rootView;

                                                                        id = R.id.spinner1;
                                                                        Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (spinner1 != null) {
                                                                            id = R.id.spinner2;
                                                                            Spinner spinner2 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (spinner2 != null) {
                                                                                id = R.id.spinner3;
                                                                                Spinner spinner3 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (spinner3 != null) {
                                                                                    id = R.id.spinner5;
                                                                                    Spinner spinner5 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (spinner5 != null) {
                                                                                        id = R.id.spinner6;
                                                                                        Spinner spinner6 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (spinner6 != null) {
                                                                                            id = R.id.spinner7;
                                                                                            Spinner spinner7 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (spinner7 != null) {
                                                                                                id = R.id.switch1;
                                                                                                Switch switch1 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (switch1 != null) {
                                                                                                    // Reached only when all twenty-two child lookups
                                                                                                    // returned non-null views.
                                                                                                    return new LayoutDialogAbonosConfigBinding((ScrollView) rootView, btNeutro, btPositivo, editText1, editText12, editText13, editText15, editText19, editText2, editText3, editText4, editText6, editText7, editText8, editText9, linlayt6a12, scrollView, spinner1, spinner2, spinner3, spinner5, spinner6, spinner7, switch1);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Leaves the labeled block, so execution goes on to the error code with id still set
            // to the lookup that failed.
            break missingId;
        }
        // getResourceName gives the full name in package:type/entry form, so the message points to
        // a specific id in the layout rather than a bare number; it throws
        // Resources.NotFoundException if the id is unknown to the resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Nothing here catches the exception, so it reaches callers of both inflate methods as
        // well as direct callers of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
