/*
 * Shows a pager page with two labelled values: "Receita Mensal:" with
 * FragmentMain.receitaRevisaoMensal and " - Anual:" with FragmentMain.receitaRevisaoAnual, each
 * replaced by "Nulo" when null. newInstance stores both strings, a text size and a layout flag as
 * arguments, and onCreate copies them into fields. onCreateView inflates the standard or
 * alternative four-field layout and keeps its TextViews. onActivityCreated then sizes all four
 * views and fills them from FragmentMain's static fields.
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

public class FragmentReceita extends Fragment {

    private String receitaRevisaoMensal;
    private String receitaRevisaoAnual;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;

    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;


    /**
     * Four arguments go into the Bundle under keys that onCreate reads back one by one, so a
     * renamed key on only one side would leave that field at its default.
     */
    public static FragmentReceita newInstance(String blobReceitaRevisaoMensal, String blobReceitaRevisaoAnual,
                                              int tamanhoTexto, boolean calendarioAlternativo) {
        FragmentReceita fragment = new FragmentReceita();
        Bundle args = new Bundle();
        args.putString("receitaRevisaoMensal", blobReceitaRevisaoMensal);
        args.putString("receitaRevisaoAnual", blobReceitaRevisaoAnual);
        args.putInt("textoSize", tamanhoTexto);
        args.putBoolean("calendarioAlternativo", calendarioAlternativo);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Replaces only the monthly value and the size; the annual field keeps what onCreate read from
     * the arguments.
     */
    public void atualizaDados(String blobReceitaRevisaoMensalNova, int tamanhoTexto){

        this.receitaRevisaoMensal = blobReceitaRevisaoMensalNova;
        this.tamanhoTexto = tamanhoTexto;

        Log.w("ViewPager", "FragmentReceita-atualizaDados()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // With no arguments both strings stay null and the flag stays false, so the standard
        // layout is used.
        if (getArguments() != null) {
            receitaRevisaoMensal = getArguments().getString("receitaRevisaoMensal");
            receitaRevisaoAnual = getArguments().getString("receitaRevisaoAnual");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // These layouts differ from the single-value pages: they must hold textView1 through
        // textView4 for the lookups below.
        if(calendarioAlternativo){
            view = inflater
                    .inflate(R.layout.layout_para_viewpager_slid_alt_2, null);

        } else{
            view = inflater
                    .inflate(R.layout.layout_para_viewpager_slid_2, null);
        }

        // findViewById returns null for an id missing from the inflated layout, and that null
        // would make the setTextSize calls in onActivityCreated throw.
        textView1 = view.findViewById(R.id.textView1);
        textView2 = view.findViewById(R.id.textView2);
        textView3 = view.findViewById(R.id.textView3);
        textView4 = view.findViewById(R.id.textView4);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // All four views get the same FragmentMain.tamanhoTextoRodape size, so labels and values
        // match.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView3.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView4.setTextSize(FragmentMain.tamanhoTextoRodape);

        textView1.setText("Receita Mensal:");

        // Each value is checked on its own; for example, a set monthly value with a null annual
        // value shows the monthly text beside "Nulo".
        if(FragmentMain.receitaRevisaoMensal!=null){
            textView2.setText(FragmentMain.receitaRevisaoMensal);
        } else{
            textView2.setText("Nulo");
        }

        textView3.setText(" - Anual:");
        if(FragmentMain.receitaRevisaoAnual!=null){
            textView4.setText(FragmentMain.receitaRevisaoAnual);
        } else{
            textView4.setText("Nulo");
        }

    }

}
