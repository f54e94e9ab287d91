/*
 * Binds the layout_itens_canais_cpn layout to typed public fields: a CardView root holding a
 * LinearLayout and four TextViews. Both inflate overloads end in bind. bind looks each child up by
 * ID in a fixed order and builds the binding only if all are found; otherwise it throws, naming
 * the first one missing. getRoot returns the card, which cardView1 also points to.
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

public final class LayoutItensCanaisCpnBinding implements ViewBinding {
    public final CardView cardView1;
    public final LinearLayout linearLayout1;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;
    public final TextView textView4;
    private final CardView rootView;

    public static LayoutItensCanaisCpnBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItensCanaisCpnBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's own root rather than parent;
        // parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_itens_canais_cpn, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensCanaisCpnBinding bind(View rootView) {
        // id tracks the view being sought, so a null lookup is reported by name; if only textView3
        // is absent, id is R.id.textView3 when the chain falls through.
        int id = R.id.linearLayout1;
        // The root is the card itself; the cast throws ClassCastException if the layout root is
        // another type.
        CardView cardView = (CardView) rootView;
        LinearLayout linearLayout1 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.linearLayout1);
        if (linearLayout1 != null) {
            id = R.id.textView1;
            TextView textView1 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView1);
            if (textView1 != null) {
                id = R.id.textView2;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView2);
                if (textView2 != null) {
                    id = R.id.textView3;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView3);
                    if (textView3 != null) {
                        id = R.id.textView4;
                        TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, R.id.textView4);
                        if (textView4 != null) {
                            return new LayoutItensCanaisCpnBinding((CardView) rootView, cardView, linearLayout1, textView1, textView2, textView3, textView4);
                        }
                    }
                }
            }
        }
        // getResourceName turns the int ID into its package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private LayoutItensCanaisCpnBinding(CardView rootView, CardView cardView1, LinearLayout linearLayout1, TextView textView1, TextView textView2, TextView textView3, TextView textView4) {
        this.rootView = rootView;
        this.cardView1 = cardView1;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }
}
