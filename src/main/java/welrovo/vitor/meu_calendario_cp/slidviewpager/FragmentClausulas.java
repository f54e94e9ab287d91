/*
 * Shows a two-line slide, a heading and the clauses text, for a pager. newInstance packs the text,
 * size and layout flag into the arguments Bundle. onCreate reads them back and takes the current
 * Utilizador from the application singleton. onCreateView picks one of two layouts by the flag,
 * and onViewCreated fills both text views. The heading depends on the user's initial scale, while
 * the body text and size come from FragmentMain's static fields.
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
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class FragmentClausulas extends Fragment {

    private TextView textView1;
    private TextView textView2;
    private String clausulas;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;
    private Utilizador utilizador;

    /**
     * Keys written here must match the ones read in onCreate; the size travels under "textoSize",
     * not under the parameter's name.
     */
    public static FragmentClausulas newInstance(Utilizador utilizador,String clausulas, int tamanhoTexto, boolean calendarioAlternativo){ //Passar apenas os dados em si e o tamanho
        FragmentClausulas fragmentClausulas = new FragmentClausulas();
        //Passa parametros para o fragment (o Utilizador não é guardado nos argumentos)
        Bundle parametros = new Bundle();
        parametros.putString("clausulas",clausulas);
        parametros.putInt("textoSize",tamanhoTexto);
        parametros.putBoolean("calendarioAlternativo",calendarioAlternativo);
        fragmentClausulas.setArguments(parametros);
        return fragmentClausulas;
    }

    /**
     * Only the fields change here; the text views are filled once per view in onViewCreated, and
     * calendarioAlternativo keeps the value from the arguments.
     */
    public void atualizaDados(String clausulas, int tamanhoTexto){ //Atualiza os dados guardados no fragment
        this.clausulas = clausulas;
        this.tamanhoTexto = tamanhoTexto;

        Log.w("ViewPager","FragmentClausulas-atualizaDados()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment was not built through newInstance; the fields then
        // keep their defaults (null, 0, false), so the standard layout is inflated.
        if(getArguments() != null){
            clausulas = getArguments().getString("clausulas");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }

        // Fetched on each onCreate, so a recreated fragment reads whatever user the singleton
        // holds at that moment.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate sem container
        View v;

        // The layout is fixed at inflation; both layouts must define textView1 and textView2 or
        // the lookups below return null.
        if(calendarioAlternativo){
            v = inflater.inflate(R.layout.layout_para_viewpager_slid_alt_1,null);
        }else{
            v = inflater.inflate(R.layout.layout_para_viewpager_slid_1,null);
        }


        textView1 = v.findViewById(R.id.textView1);
        textView2 = v.findViewById(R.id.textView2);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onViewCreated runs after onCreateView, so both text views are already set;
        // setTextSize(float) applies the shared value in sp.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);

        // Any of these three scale ids selects the quarterly-dispensation heading, and any other
        // id gets the clauses heading; equals is called on getEscalaInicial(), so it must not be
        // null.
        if(utilizador.getEscalaInicial().equals("escala_emef_cpa_8_17_folga_fixa_fs") || utilizador.getEscalaInicial().equals("escala_emef_cpa_encarg_oficinais") || utilizador.getEscalaInicial().equals("escala_emef_cpa_tecnic_oficinais")){
            textView1.setText("Dispensas Quadrimestrais Gozo:");
        }else{
            textView1.setText("Cláusulas Gozo:");
        }

        // The body shows FragmentMain's static clausulas as it is at view creation; null shows the
        // literal "Nulo".
        if(FragmentMain.clausulas != null){
            textView2.setText(FragmentMain.clausulas);
        }else{
            textView2.setText("Nulo");
        }

    }
}
