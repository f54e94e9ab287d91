/*
 * Binds the layout_itens_dialog_bd layout, a LinearLayout root with an ImageView and a TextView,
 * to typed public fields. bind checks imageView1, then textView1, and returns a binding only when
 * both exist; otherwise it throws, naming the missing one.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutItensDialogBdBinding implements ViewBinding {
    public final ImageView imageView1;
    private final LinearLayout rootView;
    public final TextView textView1;

    public static LayoutItensDialogBdBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItensDialogBdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is not attached during inflation, so the result is the layout root, not parent;
        // attaching, when requested, is done next and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_itens_dialog_bd, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensDialogBdBinding bind(View rootView) {
        // id starts at the first view sought and moves to textView1 once imageView1 is found, so
        // the message names whichever lookup failed.
        int id = R.id.imageView1;
        ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView1);
        if (imageView1 != null) {
            id = R.id.textView1;
            TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
            if (textView1 != null) {
                // The root is cast to LinearLayout; another root type throws ClassCastException.
                return new LayoutItensDialogBdBinding((LinearLayout) rootView, imageView1, textView1);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private LayoutItensDialogBdBinding(LinearLayout rootView, ImageView imageView1, TextView textView1) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.textView1 = textView1;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
