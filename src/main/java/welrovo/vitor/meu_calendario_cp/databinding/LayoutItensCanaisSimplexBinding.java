/*
 * Binds the layout_itens_canais_simplex layout to typed public fields: a CardView root with a
 * LinearLayout and two TextViews. The inflate overloads inflate the layout and hand its root to
 * bind. bind checks linearLayout1, textView1 and textView2 in that order and throws on the first
 * missing one instead of returning a partial binding.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutItensCanaisSimplexBinding implements ViewBinding {
    public final CardView cardView1;
    public final LinearLayout linearLayout1;
    public final TextView textView1;
    public final TextView textView2;
    private final CardView rootView;

    public static LayoutItensCanaisSimplexBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the root is neither attached nor given a container's
        // layout params.
        return inflate(inflater, null, false);
    }

    public static LayoutItensCanaisSimplexBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // inflate is told not to attach, so it returns the inflated root, which bind needs, rather
        // than parent.
        View root = inflater.inflate(R.layout.layout_itens_canais_simplex, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensCanaisSimplexBinding bind(View rootView) {
        // id is updated before each lookup so the exception names the missing view, e.g.
        // R.id.textView2 when only that child is absent.
        int id = R.id.linearLayout1;
        CardView cardView = (CardView) rootView;
        LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout1);
        if (linearLayout1 != null) {
            id = R.id.textView1;
            TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
            if (textView1 != null) {
                id = R.id.textView2;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView2);
                if (textView2 != null) {
                    return new LayoutItensCanaisSimplexBinding((CardView) rootView, cardView, linearLayout1, textView1, textView2);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * cardView1 and rootView receive the same card.
     */
    private LayoutItensCanaisSimplexBinding(CardView rootView, CardView cardView1, LinearLayout linearLayout1, TextView textView1, TextView textView2) {
        this.rootView = rootView;
        this.cardView1 = cardView1;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }
}
