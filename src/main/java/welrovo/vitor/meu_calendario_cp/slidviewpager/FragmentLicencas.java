/*
 * Shows the leaves slide: a "Licenças Gozo:" heading over the leaves text. The arguments Bundle
 * carries the text, size and layout flag from newInstance to onCreate. onCreateView inflates the
 * layout the flag selects, and onActivityCreated fills both views from FragmentMain's static
 * fields.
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

public class FragmentLicencas extends Fragment {

    private TextView textView1;
    private TextView textView2;
    private String licencas;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;

    /**
     * Bundle keys must match those read in onCreate; the size goes under "textoSize".
     */
    public static FragmentLicencas newInstance(String licencas, int tamanhoTexto, boolean calendarioAlternativo){ //Passar apenas os dados em si e o tamanho
        FragmentLicencas fragmentLicencas = new FragmentLicencas();
        //Passa parametros para o fragment
        Bundle parametros = new Bundle();
        parametros.putString("licencas",licencas);
        parametros.putInt("textoSize",tamanhoTexto);
        parametros.putBoolean("calendarioAlternativo",calendarioAlternativo);
        fragmentLicencas.setArguments(parametros);
        return fragmentLicencas;
    }

    /**
     * Only the fields change; the views keep their text until they are next created.
     */
    public void atualizaDados(String licencas, int tamanhoTexto){ //Atualiza os dados guardados no fragment
        this.licencas = licencas;
        this.tamanhoTexto = tamanhoTexto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When no arguments were set, the fields keep their defaults and the standard layout is
        // inflated.
        if(getArguments() != null){
            licencas = getArguments().getString("licencas");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Inflate sem container
        View v;

        // The flag is read once here, so the layout stays fixed for this view.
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

        // The views are bound by onCreateView before this runs; the size comes from the shared
        // static value, in sp.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);

        textView1.setText("Licenças Gozo:");

        // A null static leaves text shows "Nulo"; any other value is shown unchanged.
        if(FragmentMain.licencas != null){
            textView2.setText(FragmentMain.licencas);
        }else{
            textView2.setText("Nulo");
        }
    }
}
