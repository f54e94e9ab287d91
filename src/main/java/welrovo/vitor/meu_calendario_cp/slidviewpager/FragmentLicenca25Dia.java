/*
 * Shows the slide for the 25th-day leave: a fixed heading and the leave text. newInstance stores
 * the text, size and layout flag as arguments, onCreate restores them, onCreateView inflates one
 * of two layouts by the flag, and onActivityCreated writes FragmentMain's static text and size
 * into the two views.
 */
package welrovo.vitor.meu_calendario_cp.slidviewpager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import welrovo.vitor.meu_calendario_cp.FragmentMain;
import welrovo.vitor.meu_calendario_cp.R;

public class FragmentLicenca25Dia extends Fragment {

    private TextView textView1;
    private TextView textView2;
    private String licenca25Dia;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;

    /**
     * Keys must match onCreate; the size uses "textoSize".
     */
    public static FragmentLicenca25Dia newInstance(String licenca25Dia, int tamanhoTexto, boolean calendarioAlternativo){ //Passar apenas os dados em si e o tamanho
        FragmentLicenca25Dia fragmentLicenca25Dia = new FragmentLicenca25Dia();
        //Passa parametros para o fragment
        Bundle parametros = new Bundle();
        parametros.putString("licenca25Dia",licenca25Dia);
        parametros.putInt("textoSize",tamanhoTexto);
        parametros.putBoolean("calendarioAlternativo",calendarioAlternativo);
        fragmentLicenca25Dia.setArguments(parametros);
        return fragmentLicenca25Dia;
    }

    /**
     * Only fields are updated, with no log and no redraw; the layout flag is left as it was.
     */
    public void atualizaDados(String licenca25Dia, int tamanhoTexto){ //Atualiza os dados guardados no fragment
        this.licenca25Dia = licenca25Dia;
        this.tamanhoTexto = tamanhoTexto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave null, 0 and false, selecting the standard layout.
        if(getArguments() != null){
            licenca25Dia = getArguments().getString("licenca25Dia");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate sem container
        View v;

        // Both layouts must provide textView1 and textView2, as the lookups are used unchecked.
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

        // Runs after onCreateView, so the views exist; the shared footer size is applied in sp.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);

        textView1.setText("Licença (25º Dia) Gozo:");

        // The body is read from FragmentMain's static licenca25Dia at this moment; null shows
        // "Nulo", and no value is colored.
        if(FragmentMain.licenca25Dia != null){
            textView2.setText(FragmentMain.licenca25Dia);
        }else{
            textView2.setText("Nulo");
        }
    }
}
