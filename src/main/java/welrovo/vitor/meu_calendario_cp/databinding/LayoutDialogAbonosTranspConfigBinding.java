/*
 * Binds the buttons, check boxes, text fields, scroll view and spinner of the
 * layout_dialog_abonos_transp_config layout to typed final fields. Both inflate methods inflate
 * that layout and pass the root to bind, which can also be called directly with a root inflated
 * elsewhere. bind checks sixteen children by id in a fixed order and builds the binding only if
 * none is null; otherwise it throws and names the first missing id.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutDialogAbonosTranspConfigBinding implements ViewBinding {
    /**
     * The root here is a LinearLayout, so bind's final cast throws ClassCastException if the
     * layout's top-level element is any other kind of view.
     */
    private final LinearLayout rootView;

    public final Button btNeutro;

    public final Button btPositivo;

    public final CheckBox checkBox1;

    public final CheckBox checkBox2;

    public final CheckBox checkBox3;

    public final EditText editText1;

    public final EditText editText2;

    public final EditText editText3;

    public final EditText editText4;

    public final EditText editText5;

    public final EditText editText6;

    public final EditText editText7;

    public final EditText editText8;

    public final EditText editText9;

    /**
     * This scroll view is a child found by R.id.scrollView rather than the root, so it is a
     * different object from what getRoot returns.
     */
    public final ScrollView scrollView;

    public final Spinner spinner1;

    /**
     * Called only from bind, after every view argument has been checked for null; the values are
     * stored unchanged in field order.
     */
    private LayoutDialogAbonosTranspConfigBinding(LinearLayout rootView, Button btNeutro,
            Button btPositivo, CheckBox checkBox1, CheckBox checkBox2, CheckBox checkBox3,
            EditText editText1, EditText editText2, EditText editText3, EditText editText4,
            EditText editText5, EditText editText6, EditText editText7, EditText editText8,
            EditText editText9, ScrollView scrollView, Spinner spinner1) {
        this.rootView = rootView;
        this.btNeutro = btNeutro;
        this.btPositivo = btPositivo;
        this.checkBox1 = checkBox1;
        this.checkBox2 = checkBox2;
        this.checkBox3 = checkBox3;
        this.editText1 = editText1;
        this.editText2 = editText2;
        this.editText3 = editText3;
        this.editText4 = editText4;
        this.editText5 = editText5;
        this.editText6 = editText6;
        this.editText7 = editText7;
        this.editText8 = editText8;
        this.editText9 = editText9;
        this.scrollView = scrollView;
        this.spinner1 = spinner1;
    }

    /**
     * Returns the LinearLayout root, not the inner scroll view, so that is the view a dialog or
     * parent should receive.
     */
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no container layout parameters and is left
     * unattached for the caller to place.
     */
    public static LayoutDialogAbonosTranspConfigBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, since addView is called on it without a
     * check.
     */
    public static LayoutDialogAbonosTranspConfigBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent, when given, supply layout parameters without attaching; the
        // attach, if requested, happens in the next step instead.
        View root = inflater.inflate(R.layout.layout_dialog_abonos_transp_config, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing required id makes bind throw even after the root has already been added to
        // parent above.
        return bind(root);
    }

    /**
     * Works on any view whose subtree contains the sixteen required ids and which is itself a
     * LinearLayout.
     */
    public static LayoutDialogAbonosTranspConfigBinding bind(View rootView) {
        // Keeps the id being looked up, so a failed check leaves it naming the view that was not
        // found.
        int id;
        missingId: {
            // Checks stop at the first null in this order; for example, if the check boxes are all
            // present but editText1 is missing, the error names editText1 even if later views are
            // also missing.
            id = R.id.bt_neutro;
            Button btNeutro = ViewBindings.findChildViewById(rootView, id);
            if (btNeutro != null) {
                id = R.id.bt_positivo;
                Button btPositivo = ViewBindings.findChildViewById(rootView, id);
                if (btPositivo != null) {
                    id = R.id.checkBox1;
                    CheckBox checkBox1 = ViewBindings.findChildViewById(rootView, id);
                    if (checkBox1 != null) {
                        id = R.id.checkBox2;
                        CheckBox checkBox2 = ViewBindings.findChildViewById(rootView, id);
                        if (checkBox2 != null) {
                            id = R.id.checkBox3;
                            CheckBox checkBox3 = ViewBindings.findChildViewById(rootView, id);
                            if (checkBox3 != null) {
                                id = R.id.editText1;
                                EditText editText1 = ViewBindings.findChildViewById(rootView, id);
                                if (editText1 != null) {
                                    id = R.id.editText2;
                                    EditText editText2 = ViewBindings.findChildViewById(rootView, id);
                                    if (editText2 != null) {
                                        id = R.id.editText3;
                                        EditText editText3 = ViewBindings.findChildViewById(rootView, id);
                                        if (editText3 != null) {
                                            id = R.id.editText4;
                                            EditText editText4 = ViewBindings.findChildViewById(rootView, id);
                                            if (editText4 != null) {
                                                id = R.id.editText5;
                                                EditText editText5 = ViewBindings.findChildViewById(rootView, id);
                                                if (editText5 != null) {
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
                                                                    // Because the root is not the scroll view, this one
                                                                    // must be found by id and null-checked like the
                                                                    // other children.
                                                                    id = R.id.scrollView;
                                                                    ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                                                    if (scrollView != null) {
                                                                        id = R.id.spinner1;
                                                                        Spinner spinner1 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (spinner1 != null) {
                                                                            // Reached only when all sixteen lookups succeeded;
                                                                            // the root is cast to LinearLayout at this point.
                                                                            return new LayoutDialogAbonosTranspConfigBinding((LinearLayout) rootView, btNeutro, btPositivo, checkBox1, checkBox2, checkBox3, editText1, editText2, editText3, editText4, editText5, editText6, editText7, editText8, editText9, scrollView, spinner1);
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
            // Exits the labeled block, so execution falls through to build the error from the last
            // id tried.
            break missingId;
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is not caught here, so it reaches inflate callers as well as direct
        // callers of bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
