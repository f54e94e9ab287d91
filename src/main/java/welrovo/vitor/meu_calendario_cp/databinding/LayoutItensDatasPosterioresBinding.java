/*
 * Binds the layout_itens_datas_posteriores layout to typed public fields: a CardView root holding
 * a CheckBox, an ImageView, a LinearLayout and three TextViews. Both inflate overloads end in
 * bind. bind looks up the six children by ID in the order checkBox1, imageView1, linearLayout1,
 * textView1, textView2, textView3, and constructs the binding only when all are found. The first
 * null lookup ends the chain and throws with that view's resource name. getRoot returns the card,
 * the same object held in cardView1.
 */
package welrovo.vitor.meu_calendario_cp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import welrovo.vitor.meu_calendario_cp.R;

public final class LayoutItensDatasPosterioresBinding implements ViewBinding {
    public final CardView cardView1;
    public final CheckBox checkBox1;
    public final ImageView imageView1;
    public final LinearLayout linearLayout1;
    /**
     * Holds the same card as cardView1; only getRoot reads it.
     */
    private final CardView rootView;
    public final TextView textView1;
    public final TextView textView2;
    public final TextView textView3;

    public static LayoutItensDatasPosterioresBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutItensDatasPosterioresBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the inflated root, not parent, is returned and bound; parent
        // must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_itens_datas_posteriores, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutItensDatasPosterioresBinding bind(View rootView) {
        // id follows the lookup in progress; for example, a layout with checkBox1 and imageView1
        // but no linearLayout1 fails with R.id.linearLayout1 in the message.
        int id = R.id.checkBox1;
        // The root is the card and is cast, not searched for; a root that is not a CardView throws
        // ClassCastException.
        CardView cardView = (CardView) rootView;
        CheckBox checkBox1 = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.checkBox1);
        if (checkBox1 != null) {
            id = R.id.imageView1;
            ImageView imageView1 = (ImageView) ViewBindings.findChildViewById(rootView, R.id.imageView1);
            if (imageView1 != null) {
                id = R.id.linearLayout1;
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
                                return new LayoutItensDatasPosterioresBinding((CardView) rootView, cardView, checkBox1, imageView1, linearLayout1, textView1, textView2, textView3);
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null; getResourceName renders id as
        // package:type/name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    private LayoutItensDatasPosterioresBinding(CardView rootView, CardView cardView1, CheckBox checkBox1, ImageView imageView1, LinearLayout linearLayout1, TextView textView1, TextView textView2, TextView textView3) {
        this.rootView = rootView;
        this.cardView1 = cardView1;
        this.checkBox1 = checkBox1;
        this.imageView1 = imageView1;
        this.linearLayout1 = linearLayout1;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }
}
