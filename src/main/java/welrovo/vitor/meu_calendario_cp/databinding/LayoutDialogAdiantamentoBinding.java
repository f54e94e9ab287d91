/*
 * Binds the two buttons and the single text field of the layout_dialog_adiantamento layout, whose
 * root is a LinearLayout. The inflate methods end in bind, which looks up bt_negativo, bt_positivo
 * and editText1 in that order and returns a binding only when all three exist.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutDialogAdiantamentoBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final Button btNegativo;

    public final Button btPositivo;

    public final EditText editText1;

    private LayoutDialogAdiantamentoBinding(LinearLayout rootView, Button btNegativo,
            Button btPositivo, EditText editText1) {
        this.rootView = rootView;
        this.btNegativo = btNegativo;
        this.btPositivo = btPositivo;
        this.editText1 = editText1;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDialogAdiantamentoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because addView is then called on it
     * directly.
     */
    public static LayoutDialogAdiantamentoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The false flag lets parent shape the root's layout parameters without attaching it;
        // attaching happens only through the addView below.
        View root = inflater.inflate(R.layout.layout_dialog_adiantamento, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Expects a LinearLayout root; any other root type fails at the cast in the return statement.
     */
    public static LayoutDialogAdiantamentoBinding bind(View rootView) {
        int id;
        missingId: {
            // The order matters for errors: if bt_negativo is missing, the exception names it even
            // if the other two views are also absent.
            id = R.id.bt_negativo;
            Button btNegativo = ViewBindings.findChildViewById(rootView, id);
            if (btNegativo != null) {
                id = R.id.bt_positivo;
                Button btPositivo = ViewBindings.findChildViewById(rootView, id);
                if (btPositivo != null) {
                    id = R.id.editText1;
                    EditText editText1 = ViewBindings.findChildViewById(rootView, id);
                    if (editText1 != null) {
                        return new LayoutDialogAdiantamentoBinding((LinearLayout) rootView, btNegativo, btPositivo, editText1);
                    }
                }
            }
            // Reaching this break means one lookup returned null, and id still holds that view's
            // id.
            break missingId;
        }
        // The message carries the resource name of the first missing view, not its number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
