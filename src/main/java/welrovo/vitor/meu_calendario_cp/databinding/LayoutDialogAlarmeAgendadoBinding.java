/*
 * Binds the image view and three text views of the layout_dialog_alarme_agendado layout, whose
 * root is a ScrollView. A caller inflates through either inflate method, or passes an existing
 * root to bind. bind looks up the four children in a fixed order and builds the binding only when
 * none is null; otherwise it throws with the name of the first missing id.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutDialogAlarmeAgendadoBinding implements ViewBinding {
    /**
     * bind casts the root to ScrollView, so a layout with another top-level element fails with
     * ClassCastException.
     */
    private final ScrollView rootView;

    public final ImageView imageView1;

    public final TextView textView1;

    public final TextView textView2;

    public final TextView textView3;

    private LayoutDialogAlarmeAgendadoBinding(ScrollView rootView, ImageView imageView1,
            TextView textView1, TextView textView2, TextView textView3) {
        this.rootView = rootView;
        this.imageView1 = imageView1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static LayoutDialogAlarmeAgendadoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it; either
     * way, bind then checks all four children.
     */
    public static LayoutDialogAlarmeAgendadoBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false lets the inflater use parent for the root's layout parameters without
        // attaching it.
        View root = inflater.inflate(R.layout.layout_dialog_alarme_agendado, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any ScrollView root whose subtree contains imageView1, textView1, textView2 and
     * textView3.
     */
    public static LayoutDialogAlarmeAgendadoBinding bind(View rootView) {
        // Tracks the current lookup, so after a failure it identifies the view that was not found.
        int id;
        missingId: {
            // Checks run image first, then the text views in numeric order; for example, with
            // textView2 missing, textView3 is never looked up and the error names textView2.
            id = R.id.imageView1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 != null) {
                id = R.id.textView1;
                TextView textView1 = ViewBindings.findChildViewById(rootView, id);
                if (textView1 != null) {
                    id = R.id.textView2;
                    TextView textView2 = ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        id = R.id.textView3;
                        TextView textView3 = ViewBindings.findChildViewById(rootView, id);
                        if (textView3 != null) {
                            // Reached only when all four lookups returned non-null views.
                            return new LayoutDialogAlarmeAgendadoBinding((ScrollView) rootView, imageView1, textView1, textView2, textView3);
                        }
                    }
                }
            }
            // Leaves the labeled block with id still set to the failed lookup, so the error code
            // below can name it.
            break missingId;
        }
        // Converts the failed id into its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
