/*
 * Shows one page of a view pager with a fixed "Feriados Trabalhados:" label above a value taken
 * from FragmentMain.pes, or "Nulo" when that static field is null. newInstance packs the text, the
 * size and a layout flag into the arguments Bundle, and onCreate unpacks them. onCreateView uses
 * the flag to pick one of two layouts and keeps both TextViews, which onActivityCreated then
 * fills. The text and size on screen come from FragmentMain's static fields as they stand when
 * onActivityCreated runs, not from this instance's fields.
 */
package welrovo.vitor.meu_calendario_cp.slidviewpager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import welrovo.vitor.meu_calendario_cp.FragmentMain;
import welrovo.vitor.meu_calendario_cp.R;

public class FragmentPEs extends Fragment {

    private String pes;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;


    private TextView textView1;
    private TextView textView2;


    /**
     * Putting the values in the arguments Bundle lets the framework give them back to onCreate
     * when it recreates the fragment, so each key here must match the one read there.
     */
    public static FragmentPEs newInstance(String pes, int tamanhoTexto, boolean calendarioAlternativo) {
        FragmentPEs fragment = new FragmentPEs();
        Bundle args = new Bundle();
        args.putString("pes", pes);
        args.putInt("textoSize", tamanhoTexto);
        args.putBoolean("calendarioAlternativo", calendarioAlternativo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only reassigns the two fields and logs a warning, so the TextViews keep whatever text they
     * already show.
     */
    public void atualizaDados(String pesNovas, int tamanhoTexto){

        this.pes = pesNovas;
        this.tamanhoTexto = tamanhoTexto;

        Log.w("ViewPager", "FragmentPEs-atualizaDados()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, so the fields keep
        // their defaults: null, 0 and false, which picks the standard layout.
        if (getArguments() != null) {
            pes = getArguments().getString("pes");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        if(calendarioAlternativo){
            // With a null root, the layout's own layout_ attributes are not resolved against a
            // parent; the fragment framework attaches the returned view to the container itself.
            view = inflater
                    .inflate(R.layout.layout_para_viewpager_slid_alt_1, null);

        } else{
            view = inflater
                    .inflate(R.layout.layout_para_viewpager_slid_1, null);
        }
        textView1 = view.findViewById(R.id.textView1);
        textView2 = view.findViewById(R.id.textView2);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // Relies on onCreateView, which the lifecycle runs before this method, having set both
        // TextViews; the size comes from FragmentMain, not from tamanhoTexto.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);

        textView1.setText("Feriados Trabalhados:");
        if(FragmentMain.pes!=null){
            textView2.setText(FragmentMain.pes);
        } else{
            textView2.setText("Nulo");
        }

    }


}
