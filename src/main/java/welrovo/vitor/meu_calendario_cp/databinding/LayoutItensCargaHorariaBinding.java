/*
 * Binds the layout_itens_carga_horaria layout to typed public fields: a LinearLayout root with an
 * ImageView and three TextViews. Either inflate overload inflates the layout and calls bind. bind
 * finds imageView1, then textView1 to textView3, by ID and returns a binding only when all four
 * exist; otherwise it throws with the missing view's resource name. linearLayout1 and getRoot
 * refer to the same root LinearLayout.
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

public final class LayoutItensCargaHorariaBinding implements ViewBinding {
    public final ImageView imageView1;
    public final LinearLayout linearLayout1;
    private final LinearLayout rootView;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;

    public static LayoutItensCargaHorariaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItensCargaHorariaBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_itens_carga_horaria, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensCargaHorariaBinding bind(View rootView) {
        // Starts at imageView1 because it is sought first; id moves forward before each later
        // lookup so the error names the right view.
        int id = R.id.imageView1;
        ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView1);
        if (imageView1 != null) {
            // linearLayout1 is the root itself, taken by cast rather than lookup, since
            // findChildViewById searches only beneath the root.
            LinearLayout linearLayout1 = (LinearLayout) rootView;
            id = R.id.textView1;
            TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
            if (textView1 != null) {
                id = R.id.textView2;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView2);
                if (textView2 != null) {
                    id = R.id.textView3;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView3);
                    if (textView3 != null) {
                        // The root is passed twice, so rootView and linearLayout1 are one object.
                        return new LayoutItensCargaHorariaBinding(linearLayout1, imageView1, linearLayout1, textView1, textView2, textView3);
                    }
                }
            }
        }
        // Reached only on a null lookup; e.g. a missing textView2 leaves id at R.id.textView2.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private LayoutItensCargaHorariaBinding(LinearLayout rootView, ImageView imageView1, LinearLayout linearLayout1, TextView textView1, TextView textView2, TextView textView3) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
