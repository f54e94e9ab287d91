/*
 * Binds the seek bar and text view of the layout_dialog_ajuste_vertical layout, whose LinearLayout
 * root is also exposed as linearLayout1. Both inflate methods pass the inflated root to bind,
 * which finds the two children by id and throws, naming the first missing one, if either is
 * absent.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutDialogAjusteVerticalBinding implements ViewBinding {
    private final LinearLayout rootView;

    /**
     * This is the same object as the root, because bind fills it from rootView itself, not from an
     * id lookup.
     */
    public final LinearLayout linearLayout1;

    public final SeekBar seekBar1;

    public final TextView textView1;

    private LayoutDialogAjusteVerticalBinding(LinearLayout rootView, LinearLayout linearLayout1,
            SeekBar seekBar1, TextView textView1) {
        this.rootView = rootView;
        this.linearLayout1 = linearLayout1;
        this.seekBar1 = seekBar1;
        this.textView1 = textView1;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LayoutDialogAjusteVerticalBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutDialogAjusteVerticalBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies layout parameters here; it is attached by the addView
        // below, which needs a non-null parent if attachToParent is true.
        View root = inflater.inflate(R.layout.layout_dialog_ajuste_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutDialogAjusteVerticalBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a LinearLayout fails with
        // ClassCastException before the ids are checked.
        LinearLayout linearLayout1 = (LinearLayout) rootView;

        int id;
        missingId: {
            // seekBar1 is checked before textView1, so if both are missing the error names
            // seekBar1.
            id = R.id.seekBar1;
            SeekBar seekBar1 = ViewBindings.findChildViewById(rootView, id);
            if (seekBar1 != null) {
                id = R.id.textView1;
                TextView textView1 = ViewBindings.findChildViewById(rootView, id);
                if (textView1 != null) {
                    // Passes the root twice, once as rootView and once as linearLayout1, which is
                    // why both fields hold the same view.
                    return new LayoutDialogAjusteVerticalBinding((LinearLayout) rootView, linearLayout1, seekBar1, textView1);
                }
            }
            break missingId;
        }
        // id still holds the lookup that failed, and getResourceName turns it into a readable
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
