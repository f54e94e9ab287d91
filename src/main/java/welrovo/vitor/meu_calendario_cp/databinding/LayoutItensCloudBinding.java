/*
 * Binds the layout_itens_cloud layout to typed public fields: a LinearLayout root with an
 * ImageView and two TextViews. inflate produces the view tree, and bind looks up imageView1,
 * textView1 and textView2 in order. bind builds the binding only if all exist; otherwise it throws
 * with the first missing ID's name. The root serves both as linearLayout1 and as getRoot's result.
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

public final class LayoutItensCloudBinding implements ViewBinding {
    public final ImageView imageView1;
    public final LinearLayout linearLayout1;
    private final LinearLayout rootView;
    public final TextView textView1;
    public final TextView textView2;

    public static LayoutItensCloudBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItensCloudBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate from returning parent, so bind always gets the layout root;
        // attaching, if asked, follows explicitly and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_itens_cloud, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensCloudBinding bind(View rootView) {
        int id = R.id.imageView1;
        ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView1);
        if (imageView1 != null) {
            // Cast instead of looked up, because findChildViewById does not match the root view
            // itself.
            LinearLayout linearLayout1 = (LinearLayout) rootView;
            id = R.id.textView1;
            TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
            if (textView1 != null) {
                id = R.id.textView2;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView2);
                if (textView2 != null) {
                    return new LayoutItensCloudBinding(linearLayout1, imageView1, linearLayout1, textView1, textView2);
                }
            }
        }
        // getResourceName gives the ID's package:type/name, e.g. the entry for textView1 if that
        // child was absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private LayoutItensCloudBinding(LinearLayout rootView, ImageView imageView1, LinearLayout linearLayout1, TextView textView1, TextView textView2) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
