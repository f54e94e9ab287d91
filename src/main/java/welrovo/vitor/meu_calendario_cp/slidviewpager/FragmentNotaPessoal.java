/*
 * Shows the personal-note slide: a "Nota:" heading and the note text. newInstance puts the note,
 * size and layout flag into the arguments, onCreate reads them into fields, onCreateView inflates
 * the layout chosen by the flag, and onActivityCreated writes FragmentMain's static note and size
 * into the views.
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

public class FragmentNotaPessoal extends Fragment {

    private TextView textView1;
    private TextView textView2;
    private String notaPessoalRodape;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;

    /**
     * The Bundle keys are the contract with onCreate; the size is stored under "textoSize".
     */
    public static FragmentNotaPessoal newInstance(String notaPessoalRodape, int tamanhoTexto, boolean calendarioAlternativo){ //Passar apenas os dados em si e o tamanho
        FragmentNotaPessoal fragmentNotaPessoal = new FragmentNotaPessoal();
        //Passa parametros para o fragment
        Bundle parametros = new Bundle();
        parametros.putString("notaPessoalRodape",notaPessoalRodape);
        parametros.putInt("textoSize",tamanhoTexto);
        parametros.putBoolean("calendarioAlternativo",calendarioAlternativo);
        fragmentNotaPessoal.setArguments(parametros);
        return fragmentNotaPessoal;
    }

    /**
     * Stores the new values and logs the call; the text views are not refreshed here, and the
     * layout flag is unchanged.
     */
    public void atualizaDados(String notaPessoalRodape, int tamanhoTexto){ //Atualiza os dados guardados no fragment
        this.notaPessoalRodape = notaPessoalRodape;
        this.tamanhoTexto = tamanhoTexto;

        Log.w("ViewPager","FragmentNotaPessoal-atualizaDados()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the note is null, the size 0 and the flag false, so the standard
        // layout is used.
        if(getArguments() != null){
            notaPessoalRodape = getArguments().getString("notaPessoalRodape");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate sem container
        View v;

        // Both layouts must define textView1 and textView2, or the bindings below are null.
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

        // onCreateView has already bound both views; setTextSize treats the shared value as sp.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);

        textView1.setText("Nota:");

        // The note is read from FragmentMain's static field, not from this fragment's fields; null
        // shows "Nulo".
        if(FragmentMain.notaPessoalRodape != null){
            textView2.setText(FragmentMain.notaPessoalRodape);
        }else{
            textView2.setText("Nulo");
        }
    }
}
