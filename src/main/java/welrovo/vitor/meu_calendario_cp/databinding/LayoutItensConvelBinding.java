/*
 * Binds the layout_itens_convel layout, a LinearLayout root holding one required TextView, to a
 * typed field. bind looks that single child up and throws with its resource name if it is absent,
 * so a returned binding always has a non-null textView1.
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

public final class LayoutItensConvelBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textView1;

    public static LayoutItensConvelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItensConvelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Returns the layout root rather than parent because attachToRoot is false; attachment
        // happens below only if asked.
        View root = inflater.inflate(R.layout.layout_itens_convel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensConvelBinding bind(View rootView) {
        TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
        // With a single lookup no id tracking is needed; the missing view can only be textView1.
        if (textView1 == null) {
            String missingId = rootView.getResources().getResourceName(R.id.textView1);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The cast throws ClassCastException if the layout root is not a LinearLayout.
        return new LayoutItensConvelBinding((LinearLayout) rootView, textView1);
    }

    private LayoutItensConvelBinding(LinearLayout rootView, TextView textView1) {
        this.rootView = rootView;
        this.textView1 = textView1;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
