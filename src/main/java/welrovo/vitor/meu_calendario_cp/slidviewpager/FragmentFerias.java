/*
 * Shows the holiday-plan slide: a fixed "Férias:" heading over the plan text. newInstance places
 * the plan, size and layout flag in the arguments, onCreate copies them into fields, onCreateView
 * inflates the layout chosen by the flag, and onActivityCreated fills the views. The shown text
 * and size are taken from FragmentMain's static fields, with "não configurado" drawn in red.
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

public class FragmentFerias extends Fragment {

    private TextView textView1;
    private TextView textView2;
    private String planoFerias;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;

    /**
     * The key names here are the contract with onCreate; the size is stored as "textoSize".
     */
    public static FragmentFerias newInstance(String planoFerias, int tamanhoTexto, boolean calendarioAlternativo){ //Passar apenas os dados em si e o tamanho
        FragmentFerias fragmentFerias = new FragmentFerias();
        //Passa parametros para o fragment
        Bundle parametros = new Bundle();
        parametros.putString("planoFerias",planoFerias);
        parametros.putInt("textoSize",tamanhoTexto);
        parametros.putBoolean("calendarioAlternativo",calendarioAlternativo);
        fragmentFerias.setArguments(parametros);
        return fragmentFerias;
    }

    /**
     * Updates only the fields; nothing is redrawn, and calendarioAlternativo is not changed.
     */
    public void atualizaDados(String planoFerias, int tamanhoTexto){ //Atualiza os dados guardados no fragment
        this.planoFerias = planoFerias;
        this.tamanhoTexto = tamanhoTexto;

        Log.w("ViewPager","FragmentFerias-atualizaDados()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the fields keep null, 0 and false, so the standard layout is used.
        if(getArguments() != null){
            planoFerias = getArguments().getString("planoFerias");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate sem container
        View v;

        // The layout cannot change after inflation; a new flag needs a new fragment.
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

        // By now onCreateView has bound both views; the shared size is applied in sp.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);

        textView1.setText("Férias:");

        if(FragmentMain.planoFerias != null){
            textView2.setText(FragmentMain.planoFerias);

            // Only this exact string turns the text red; other plans keep the layout's color.
            if(FragmentMain.planoFerias.equals("não configurado")){
                textView2.setTextColor(ContextCompat.getColor(getActivity(),R.color.vermelho_2));
            }

        }else{
            // A null plan shows "Nulo".
            textView2.setText("Nulo");
        }
    }
}
