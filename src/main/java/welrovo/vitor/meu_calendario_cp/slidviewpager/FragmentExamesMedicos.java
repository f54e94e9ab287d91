/*
 * Shows the medical-exams slide: a fixed heading above a date text. newInstance stores the date,
 * size and layout flag in the arguments Bundle, onCreate restores them, onCreateView inflates one
 * of two layouts by that flag, and onActivityCreated fills the views. Text and size are read from
 * FragmentMain's static fields, and the value "não configurado" is painted red.
 */
package welrovo.vitor.meu_calendario_cp.slidviewpager;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import welrovo.vitor.meu_calendario_cp.FragmentMain;
import welrovo.vitor.meu_calendario_cp.R;

public class FragmentExamesMedicos extends Fragment {

    private TextView textView1;
    private TextView textView2;
    private String dataExamesMedicos;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;

    /**
     * Bundle keys must match those read in onCreate; the size goes under "textoSize".
     */
    public static FragmentExamesMedicos newInstance(String dataExamesMedicos, int tamanhoTexto, boolean calendarioAlternativo ){ //Passar apenas os dados em si e o tamanho
        FragmentExamesMedicos fragmentExamesMedicos = new FragmentExamesMedicos();
        //Passa parametros para o fragment
        Bundle parametros = new Bundle();
        parametros.putString("dataExamesMedicos",dataExamesMedicos);
        parametros.putInt("textoSize",tamanhoTexto);
        parametros.putBoolean("calendarioAlternativo",calendarioAlternativo);
        fragmentExamesMedicos.setArguments(parametros);
        return fragmentExamesMedicos;
    }

    /**
     * Changes only the fields; the text views are not touched until the next onActivityCreated,
     * and the layout flag stays as given at creation.
     */
    public void atualizaDados(String dataExamesMedicos, int tamanhoTexto){ //Atualiza os dados guardados no fragment
        this.dataExamesMedicos = dataExamesMedicos;
        this.tamanhoTexto = tamanhoTexto;

        Log.w("ViewPager","FragmentExamesMedicos-atualizaDados()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields stay null, 0 and false, which selects the standard layout.
        if(getArguments() != null){
            dataExamesMedicos = getArguments().getString("dataExamesMedicos");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate sem container
        View v;

        // Both layouts must contain textView1 and textView2, since the lookups below do not check
        // for null.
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
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so textView1 and textView2 are already bound; the size is the
        // shared FragmentMain.tamanhoTextoRodape in sp.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);

        textView1.setText("Exames Médicos:");

        if(FragmentMain.dataExamesMedicos != null){
            textView2.setText(FragmentMain.dataExamesMedicos);

            // Exact, case-sensitive match; any other string keeps the layout's default text color.
            // The activity is attached at this stage, so getActivity() can resolve the color.
            if(FragmentMain.dataExamesMedicos.equals("não configurado")){
                textView2.setTextColor(ContextCompat.getColor(getActivity(),R.color.vermelho_2));
            }

        }else{
            // A null static value shows the literal "Nulo" instead of leaving the view empty.
            textView2.setText("Nulo");
        }
    }
}
