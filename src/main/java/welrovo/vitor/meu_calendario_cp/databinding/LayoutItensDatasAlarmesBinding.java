/*
 * Binds the layout_itens_datas_alarmes layout, a LinearLayout root with three TextViews, to typed
 * public fields. The inflate overloads inflate the layout and pass the root to bind. bind finds
 * textView1, textView2 and textView3 in order, then either returns a complete binding or throws,
 * naming the first missing view.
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

public final class LayoutItensDatasAlarmesBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;

    public static LayoutItensDatasAlarmesBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root stays unattached and gets no layout params from a
        // container.
        return inflate(inflater, null, false);
    }

    public static LayoutItensDatasAlarmesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_itens_datas_alarmes, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensDatasAlarmesBinding bind(View rootView) {
        // id is advanced before each lookup, so if textView1 and textView2 exist but textView3
        // does not, the exception reports R.id.textView3.
        int id = R.id.textView1;
        TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
        if (textView1 != null) {
            id = R.id.textView2;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView2);
            if (textView2 != null) {
                id = R.id.textView3;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView3);
                if (textView3 != null) {
                    // Only the root is cast, not looked up; a root of another type throws
                    // ClassCastException here.
                    return new LayoutItensDatasAlarmesBinding((LinearLayout) rootView, textView1, textView2, textView3);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private LayoutItensDatasAlarmesBinding(LinearLayout rootView, TextView textView1, TextView textView2, TextView textView3) {
        this.rootView = rootView;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
