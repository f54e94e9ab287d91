/*
 * Binds the layout_itens_dialog_comps layout, a LinearLayout root with two TextViews, to typed
 * public fields. Both inflate overloads pass the layout root to bind. bind requires textView1 and
 * textView2 and throws with the missing one's resource name, so no returned binding holds a null
 * text view.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutItensDialogCompsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textView1;
    public final TextView textView2;

    public static LayoutItensDialogCompsBinding inflate(LayoutInflater inflater) {
        // No parent means the root is left detached and without container layout params.
        return inflate(inflater, null, false);
    }

    public static LayoutItensDialogCompsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_itens_dialog_comps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensDialogCompsBinding bind(View rootView) {
        // id tracks the current lookup; a layout lacking only textView2 fails with R.id.textView2
        // in the message.
        int id = R.id.textView1;
        TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
        if (textView1 != null) {
            id = R.id.textView2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView2);
            if (textView2 != null) {
                return new LayoutItensDialogCompsBinding((LinearLayout) rootView, textView1, textView2);
            }
        }
        // Reached only when a lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * bind is the only caller, passing the root and both found views.
     */
    private LayoutItensDialogCompsBinding(LinearLayout rootView, TextView textView1, TextView textView2) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
