/*
 * Wraps the root of the layout_dialog_ajuda layout, a ScrollView, and exposes no child views, so
 * bind needs no id lookups.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutDialogAjudaBinding implements ViewBinding {
    private final ScrollView rootView;

    private LayoutDialogAjudaBinding(ScrollView rootView) {
        this.rootView = rootView;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static LayoutDialogAjudaBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutDialogAjudaBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The false flag keeps the inflater from attaching the root; attachToParent then decides
        // whether addView runs, and parent must be non-null when it does.
        View root = inflater.inflate(R.layout.layout_dialog_ajuda, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Unlike bindings that look up children, this bind throws only for a null root and accepts any
     * ScrollView, whatever its contents.
     */
    public static LayoutDialogAjudaBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is a view other than a ScrollView.
        return new LayoutDialogAjudaBinding((ScrollView) rootView);
    }
}
