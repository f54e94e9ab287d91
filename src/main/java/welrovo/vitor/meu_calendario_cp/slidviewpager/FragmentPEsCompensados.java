/*
 * Shows a pager page with the label "Feriados Compensados:" and the value of
 * FragmentMain.compensacoesPEs, falling back to "Nulo" when that static field is null. The factory
 * stores the string, a text size and a layout flag as fragment arguments, and onCreate reads them
 * back. onCreateView chooses the standard or alternative single-value layout and caches its two
 * TextViews, and onActivityCreated sets their size and text. The page reads FragmentMain's static
 * fields at display time, so it shows whatever they hold when onActivityCreated runs.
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

public class FragmentPEsCompensados extends Fragment{

    private String compensacoesPEs;
    private int tamanhoTexto;
    private boolean calendarioAlternativo;


    private TextView textView1;
    private TextView textView2;


    /**
     * The string argument is stored under "compensacoesPEs", the same key onCreate reads; a
     * different key on either side would leave the field null.
     */
    public static FragmentPEsCompensados newInstance(String blobCPsCompensados, int tamanhoTexto, boolean calendarioAlternativo) {
        FragmentPEsCompensados fragment = new FragmentPEsCompensados();
        Bundle args = new Bundle();
        args.putString("compensacoesPEs", blobCPsCompensados);
        args.putInt("textoSize", tamanhoTexto);
        args.putBoolean("calendarioAlternativo", calendarioAlternativo);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Updates the stored string and size and logs; nothing here refreshes the views.
     */
    public void atualizaDados(String blobCPsCompensadosNovo, int tamanhoTexto){

        this.compensacoesPEs = blobCPsCompensadosNovo;
        this.tamanhoTexto = tamanhoTexto;

        Log.w("ViewPager", "FragmentPEsCompensados-atualizaDados()");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Skipped when no arguments were set, leaving calendarioAlternativo false, so onCreateView
        // falls back to layout_para_viewpager_slid_1.
        if (getArguments() != null) {
            compensacoesPEs = getArguments().getString("compensacoesPEs");
            tamanhoTexto = getArguments().getInt("textoSize");
            calendarioAlternativo = getArguments().getBoolean("calendarioAlternativo");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // true selects the alt layout. Both layouts must define textView1 and textView2, because
        // onActivityCreated calls setTextSize on them and would fail on a null view.
        if(calendarioAlternativo){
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

        // Both lines take FragmentMain.tamanhoTextoRodape, so the label and value always share one
        // size.
        textView1.setTextSize(FragmentMain.tamanhoTextoRodape);
        textView2.setTextSize(FragmentMain.tamanhoTextoRodape);

        textView1.setText("Feriados Compensados:");
        // A null static value shows the literal "Nulo" rather than an empty line.
        if(FragmentMain.compensacoesPEs!=null){
            textView2.setText(FragmentMain.compensacoesPEs);
        } else{
            textView2.setText("Nulo");
        }

    }


}
