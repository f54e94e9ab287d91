/*
 * Presents a fixed catalogue of schedules in a single-choice list dialog, highlights the one
 * currently in use, and reports the user's pick to the hosting activity. criaArryalistItens builds
 * the catalogue and, while doing so, finds the index of the entry whose database name matches the
 * initial value; onCreateDialog then uses that index to scroll the list. A tap recolours the
 * chosen row and clears the previous one in escalasList, which both the dialog and ItensAdapter
 * read. It then hands the Escala and a Bundle to the Callback and closes the dialog. The
 * highlighted row and the indices survive configuration changes through onSaveInstanceState and
 * the savedInstanceState branch of onCreateDialog.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Escala;

/**
 * The hosting activity must implement Callback to receive the choice. If it does not, the dialog
 * still opens and lists the entries, but a tap only shows an error toast before closing.
 */
public class DialogVisualizarEscala extends DialogFragment
{
    /**
     * Database name of the schedule to highlight on open. criaArryalistItens compares it with the
     * second constructor argument of each Escala. It is saved and restored so a recreated dialog
     * keeps the same starting value.
     */
    private String escalaInicial;
    /**
     * ItensAdapter holds this same ArrayList reference, so colour changes made in the click
     * handler are exactly what the adapter draws after notifyDataSetChanged. Replacing the list
     * object instead of changing its elements would leave the adapter showing the old list.
     */
    private ArrayList<Escala> escalasList;
    /**
     * Running position counter used by criaArryalistItens. It starts at -1 so the first
     * pre-increment yields 0, making each value equal the list position of the entry about to be
     * added.
     */
    private int indiceTemp = -1;
    /**
     * Position of the highlighted entry. It is passed to setSelection when the dialog opens and
     * returned to the caller in the Bundle. It stays 0, the int default, when no entry matches and
     * the arguments do not override it.
     */
    private int indiceEscala;
    /**
     * Row that currently carries the highlight colour. The next tap uses it to find the row to
     * reset to transparent, so it must always point at a valid position in escalasList.
     */
    private int posicaoAnterior;
    /**
     * Null when the host context does not implement Callback, because onAttach then skips the
     * assignment.
     */
    private Callback callback;
    private ItensAdapter itensAdapter;

    /**
     * Stores the bundle as the fragment arguments, which the fragment framework keeps across
     * recreation. onCreateDialog reads the keys escalaInicial, indiceEscala and posicaoAnterior
     * from it.
     */
    public static DialogVisualizarEscala criaInstancia(Bundle b)
    {
        DialogVisualizarEscala fragment = new DialogVisualizarEscala();
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Receives the chosen Escala together with a Bundle whose keys match the ones onCreateDialog
     * reads from its arguments.
     */
    public interface Callback
    {
        void alteraEscala(Escala escala, Bundle b);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A failed cast shows a toast naming the host class and leaves callback null instead of
        // crashing. The click handler checks for null before calling it.
        try
        {
            callback = (Callback) context;
        }
        catch (ClassCastException e)
        {
            Toast.makeText(getActivity(), context.getClass().getSimpleName() + " não implementa a Interface DialogVisualizarEscala.Callback", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Lets the dialog close on back press or an outside tap, as well as through the Fechar
        // button.
        this.setCancelable(true);
        // Keeps the soft keyboard hidden while the dialog is shown. The dialog exists by this
        // point because onCreateDialog has already returned it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A fresh creation builds the list from the arguments. A recreation restores the saved
        // list, including each row's colour, instead of rebuilding it, so the highlight reflects
        // the last tap rather than the initial value.
        if (savedInstanceState == null)
        {
            if (getArguments() != null)
            {
                escalaInicial = getArguments().getString("escalaInicial");
                // A missing key reads as -1, so arguments without these keys fail the check below
                // and keep the computed index.
                int indiceEscalaInicial = getArguments().getInt("indiceEscala", -1);
                int indicePosicaoInicial = getArguments().getInt("posicaoAnterior", -1);
                // Besides returning the list, this call sets indiceEscala as a side effect when
                // escalaInicial matches an entry, and advances indiceTemp once per entry.
                escalasList = criaArryalistItens(escalaInicial);
                posicaoAnterior = indiceEscala;
                // Explicit indices from the caller replace the index computed by
                // criaArryalistItens. If either is -1, the computed indiceEscala is kept and
                // posicaoAnterior follows it. For example, arguments with indiceEscala 5
                // and posicaoAnterior 5 override a computed 3.
                if (indiceEscalaInicial != -1 && indicePosicaoInicial != -1)
                {
                    indiceEscala = indiceEscalaInicial;
                    posicaoAnterior = indicePosicaoInicial;
                }
            }
            // Covers a dialog created without arguments, so the adapter never receives a null
            // list.
            if (escalasList == null)
            {
                escalasList = new ArrayList<>();
            }
        }
        else
        {
            // Restores the same Escala objects with their stored background resource ids.
            // criaArryalistItens is not called on this path, so indiceTemp is restored as saved
            // rather than recounted.
            escalasList = savedInstanceState.getParcelableArrayList("escalasList");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            indiceTemp = savedInstanceState.getInt("indiceTemp");
            indiceEscala = savedInstanceState.getInt("indiceEscala");
            posicaoAnterior = savedInstanceState.getInt("posicaoAnterior");
        }

        // The adapter receives escalasList by reference, so later changes to its elements show up
        // after notifyDataSetChanged without passing a new list.
        itensAdapter = new ItensAdapter(getActivity(), escalasList);
        // The list view is built in code and forms the entire dialog content. A zero divider
        // height removes the lines between rows, so only the background colours separate the
        // chosen row from the others.
        final ListView listView1 = new ListView(getActivity());
        listView1.setDividerHeight(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setTitle("Visualizar Escala");
        builder.setIcon(R.drawable.table_large_1);
        listView1.setAdapter(itensAdapter);
        builder.setView(listView1);
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        // The dialog is created before the item listener is attached so the listener can capture
        // alerta and dismiss it after a pick.
        final AlertDialog alerta = builder.create();
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Escala is mutable: setCorFundo changes the object already inside escalasList,
                // and the set call stores the same reference back at the same position.
                Escala escala = escalasList.get(position);
                escala.setCorFundo(R.color.verde_17);
                escalasList.set(position, escala);

                // Skipping the reset when the same row is tapped again keeps its highlight;
                // without the check, it would be turned green and then transparent. Example:
                // posicaoAnterior 3 and a tap on 5 turn row 5 green and row 3 transparent. A
                // second tap on 5 leaves it green.
                if (posicaoAnterior != position)
                {
                    Escala escalaAnterior = escalasList.get(posicaoAnterior);
                    escalaAnterior.setCorFundo(android.R.color.transparent);
                    escalasList.set(posicaoAnterior, escalaAnterior);
                }

                // The redraw must come after both colour changes so ItensAdapter rebinds every
                // visible row with the new background resource ids.
                itensAdapter.notifyDataSetChanged();
                // Both indices are set to the tapped position, so after a pick they always agree,
                // whatever the arguments supplied.
                posicaoAnterior = position;
                indiceEscala = position;

                // The keys mirror those read in onCreateDialog. This bundle can therefore serve as
                // the arguments of a later instance, which would open with the new choice
                // highlighted and scrolled into view. escalaInicial here carries the database
                // name, while nomeEscala carries the display name.
                Bundle b = new Bundle();
                b.putString("escalaInicial", escala.getEscalaNomeBD());
                b.putString("nomeEscala", escala.getEscalaNome());
                b.putInt("posicaoAnterior",posicaoAnterior);
                b.putInt("indiceEscala",indiceEscala);

                // When callback is null, the choice is not delivered anywhere; the local highlight
                // still changes, and the dialog closes right after the toast.
                if (callback != null)
                {
                    callback.alteraEscala(escala, b);
                }
                else
                {
                    Toast toast = Toast.makeText(getActivity(),"Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER,0,0);
                }

                // Closes the dialog whether or not the callback was available, so a tap always
                // ends the interaction.
                alerta.dismiss();
            }
        });
        // Scrolls so the highlighted entry is visible when the dialog opens. For example, a match
        // at index 3 brings the fourth row to the top of the list where the list length allows.
        listView1.setSelection(indiceEscala);
        return alerta;
    }
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelableArrayList("escalasList", escalasList);
        outState.putString("escalaInicial", escalaInicial);
        outState.putInt("indiceTemp", indiceTemp);
        outState.putInt("indiceEscala", indiceEscala);
        outState.putInt("posicaoAnterior", posicaoAnterior);
    }

    /**
     * Builds the catalogue in display order. Each entry gets a display name, a database name, a
     * numeric code and a colour resource: green for the entry whose database name equals
     * escalaInicial and transparent for the rest. Example: escalaInicial "escala_tracao_reg"
     * matches the fourth entry, when indiceTemp is 3, so indiceEscala becomes 3. Null or unknown
     * input matches nothing, so every row is transparent and indiceEscala keeps its previous
     * value.
     */
    private ArrayList<Escala> criaArryalistItens(String escalaInicial)
    {
        ArrayList<Escala> lista = new ArrayList<>();
        // Relies on indiceTemp being -1 on entry. The method never resets the counter, so its
        // indices equal list positions only on the first call.
        indiceTemp++;
        // equals is called on the literal, so a null escalaInicial simply fails to match instead
        // of throwing.
        if ("escala_tracao_col_lc".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        // Adding, removing or reordering entries shifts the positions of all entries after it.
        // That changes the indiceEscala and posicaoAnterior values handed to the caller and any
        // bundles built from them.
        lista.add(new Escala("Tração COL", "escala_tracao_col_lc",1001,
                "escala_tracao_col_lc".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        // Every block repeats the same three steps: advance indiceTemp, record it in indiceEscala
        // if the name matches, then add the entry. The add must follow the increment for the
        // recorded index to equal the entry's position.
        indiceTemp++;
        if ("escala_tracao_col_rg".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração COL CELTA", "escala_tracao_col_rg", 1002,
                "escala_tracao_col_rg".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_col_fora_escl".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração COL (Fora de Escala)", "escala_tracao_col_fora_escl",1024,
                "escala_tracao_col_fora_escl".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_reg".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração REG", "escala_tracao_reg",1003,
                "escala_tracao_reg".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_psb".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração PSB", "escala_tracao_psb",1006,
                "escala_tracao_psb".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_avo".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração AVO", "escala_tracao_avo",1014,
                "escala_tracao_avo".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_cob_rg".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração COB", "escala_tracao_cob_rg",1008,
                "escala_tracao_cob_rg".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_ent_rg".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração ENT", "escala_tracao_ent_rg",1010,
                "escala_tracao_ent_rg".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_lsa_lc".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração LSA LC", "escala_tracao_lsa_lc",1004,
                "escala_tracao_lsa_lc".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_lro".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração LRO", "escala_tracao_lro",1007,
                "escala_tracao_lro".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_lro_fora_escl".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração LRO (Fora de Escala)", "escala_tracao_lro_fora_escl",1028,
                "escala_tracao_lro_fora_escl".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_cso".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração CSO", "escala_tracao_cso",1027,
                "escala_tracao_cso".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_evo".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração EVO", "escala_tracao_evo",1019,
                "escala_tracao_evo".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_bao".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração BAO", "escala_tracao_bao",1021,
                "escala_tracao_bao".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_far_rg".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração FAR", "escala_tracao_far_rg",1009,
                "escala_tracao_far_rg".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_carga_col".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração Carga COL", "escala_tracao_carga_col",1013,
                "escala_tracao_carga_col".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_carga_pam".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração Carga PAM", "escala_tracao_carga_pam",1018,
                "escala_tracao_carga_pam".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_carga_ent".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração Carga ENT", "escala_tracao_carga_ent",1029,
                "escala_tracao_carga_ent".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_tracao_carga_bob".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração Carga BOB", "escala_tracao_carga_bob",1015,
                "escala_tracao_carga_bob".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("tracao_fora_escala_folga_fixa".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Tração (Folga Fixa F/S)", "tracao_fora_escala_folga_fixa",1012,
                "tracao_fora_escala_folga_fixa".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        // Matching uses only the database name, so two entries sharing one name would both turn
        // green, and indiceEscala would point at the later of them.
        if ("escala_revisao_pca_lc".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão PCA LC", "escala_revisao_pca_lc", 2001,
                "escala_revisao_pca_lc".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_pca_rg".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão PCA RG", "escala_revisao_pca_rg", 2002,
                "escala_revisao_pca_rg".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_reg".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão REG", "escala_revisao_reg", 2005,
                "escala_revisao_reg".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_psb".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão PSB", "escala_revisao_psb", 2003,
                "escala_revisao_psb".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_psb_fora_escl".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão PSB (Fora de Escala)", "escala_revisao_psb_fora_escl", 2007,
                "escala_revisao_psb_fora_escl".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_psb_fora_escl_2".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão PSB (Fora de Escala 2)", "escala_revisao_psb_fora_escl_2", 2022,
                "escala_revisao_psb_fora_escl_2".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("revisao_fora_escala_folga_fixa".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão PSB (Folga Fixa F/S)", "revisao_fora_escala_folga_fixa", 2021,
                "revisao_fora_escala_folga_fixa".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_avo".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão AVO", "escala_revisao_avo", 2004,
                "escala_revisao_avo".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_avo_fora_escl".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão AVO (Fora de Escala)", "escala_revisao_avo_fora_escl", 2020,
                "escala_revisao_avo_fora_escl".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_cob".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão COB", "escala_revisao_cob", 2010,
                "escala_revisao_cob".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_ent".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão ENT", "escala_revisao_ent", 2011,
                "escala_revisao_ent".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_lsa_lc".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão LSA LC", "escala_revisao_lsa_lc", 2012,
                "escala_revisao_lsa_lc".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_lsa_rg".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão LSA RG", "escala_revisao_lsa_rg", 2013,
                "escala_revisao_lsa_rg".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_cso".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão CSO", "escala_revisao_cso", 2016,
                "escala_revisao_cso".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_lro".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão LRO", "escala_revisao_lro", 2017,
                "escala_revisao_lro".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_lro_fora_escl".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão LRO (Fora de Escala)", "escala_revisao_lro_fora_escl", 2023,
                "escala_revisao_lro_fora_escl".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_far".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão FAR", "escala_revisao_far", 2014,
                "escala_revisao_far".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_bao".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão BAO", "escala_revisao_bao", 2015,
                "escala_revisao_bao".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_revisao_fertagus".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão Fertagus", "escala_revisao_fertagus", 2018,
                "escala_revisao_fertagus".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_rev_material_col".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Revisão Material COL", "escala_rev_material_col", 7001,
                "escala_rev_material_col".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_carga_col".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Apoio Carga COL", "escala_op_carga_col", 3001,
                "escala_op_carga_col".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_carga_pam".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Apoio Carga PAM", "escala_op_carga_pam", 3005,
                "escala_op_carga_pam".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_carga_ent".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Apoio Carga ENT", "escala_op_carga_ent", 3004,
                "escala_op_carga_ent".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_carga_bob".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Apoio Carga BOB", "escala_op_carga_bob", 3002,
                "escala_op_carga_bob".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_folga_fixa_fs".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Apoio Carga BOB (Folga Fixa F/S)", "escala_op_folga_fixa_fs", 3003,
                "escala_op_folga_fixa_fs".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_ip_rci".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("IP - Maia-Cimpor", "escala_ip_rci", 4001,
                "escala_ip_rci".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_ip_coib".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("IP - Coimbra-B", "escala_ip_coib", 4006,
                "escala_ip_coib".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_ip_figueira_foz".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("IP - Figueira Foz", "escala_ip_figueira_foz", 4007,
                "escala_ip_figueira_foz".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_circ_pampilhosa".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Operadores Circulação PAM", "escala_op_circ_pampilhosa", 4008,
                "escala_op_circ_pampilhosa".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_manobras_col".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Operadores Manobras COL", "escala_op_manobras_col", 4003,
                "escala_op_manobras_col".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_manobras_gai".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Operadores Manobras GAI", "escala_op_manobras_gai", 4011,
                "escala_op_manobras_gai".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_manobras_lsa".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Operadores Manobras LSA", "escala_op_manobras_lsa", 4010,
                "escala_op_manobras_lsa".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_manobras_les".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Operadores Manobras LES", "escala_op_manobras_les", 4013,
                "escala_op_manobras_les".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_op_transp_les".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Operadores Transporte LES", "escala_op_transp_les", 4005,
                "escala_op_transp_les".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_chefes_manobras_col".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Chefes Manobras COL", "escala_chefes_manobras_col", 4004,
                "escala_chefes_manobras_col".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_manobras_col_fs".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Manobras COL (Folga Fixa F/S)", "escala_manobras_col_fs", 4009,
                "escala_manobras_col_fs".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_manobras_gai_fs".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Manobras GAI (Folga Fixa F/S)", "escala_manobras_gai_fs", 4012,
                "escala_manobras_gai_fs".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_takargo".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Takargo", "escala_takargo", 1032,
                "escala_takargo".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_comsa".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("COMSA", "escala_comsa", 1033,
                "escala_comsa".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_bilheteira_pca".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Bilheteira-PCA", "escala_bilheteira_pca", 6001,
                "escala_bilheteira_pca".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_bilheteira_cso".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("Bilheteira-CSO", "escala_bilheteira_cso", 6002,
                "escala_bilheteira_cso".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_cop_porto".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("COP Porto", "escala_cop_porto", 8001,
                "escala_cop_porto".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));
        indiceTemp++;
        if ("escala_cop_porto_folga_fixa_fs".equals(escalaInicial))
        {
            indiceEscala = indiceTemp;
        }
        lista.add(new Escala("COP Porto (Folga Fixa F/S)", "escala_cop_porto_folga_fixa_fs", 8002,
                "escala_cop_porto_folga_fixa_fs".equals(escalaInicial) ? R.color.verde_17 : android.R.color.transparent));

        // With indiceTemp starting at -1, its final value is the list size minus one, the index of
        // the last entry added.
        return lista;
    }
    /**
     * Read-only view over the dialog's list. It keeps the same ArrayList reference and copies
     * nothing, so it depends on the dialog calling notifyDataSetChanged after changing row
     * colours.
     */
    private static class ItensAdapter extends BaseAdapter
    {
        private final ArrayList<Escala> lista;
        private final Context context;

        public ItensAdapter(Context context, ArrayList<Escala> lista)
        {
            this.context = context;
            this.lista = lista;
        }
        @Override
        public int getCount()
        {
            // The count follows escalasList directly, so an empty list yields an empty dialog with
            // only the title and Fechar button.
            return lista.size();
        }
        @Override
        public Object getItem(int position)
        {
            return lista.get(position);
        }
        @Override
        public long getItemId(int position)
        {
            // The position doubles as the id because the entries carry no separate identifier
            // here.
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            // A new row view is inflated only when the ListView has none to recycle. Its
            // ViewHolder is stored in the tag, so recycled rows skip findViewById on every bind.
            if (convertView == null)
            {
                LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // No parent is passed, so the root layout parameters of layout_dialog_escalas are
                // not resolved against the ListView when the row is inflated.
                convertView = layoutInflater.inflate(R.layout.layout_dialog_escalas, null);
                holder = new ViewHolder();
                holder.linearLayout1 = convertView.findViewById(R.id.linearLayout1);
                holder.textView1 = convertView.findViewById(R.id.textView1);
                convertView.setTag(holder);
            }
            else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            Escala escala = lista.get(position);
            // getCorFundo holds a colour resource id, not a colour value, so it is resolved here
            // through the context. Every bind sets the background afresh, so a recycled view that
            // showed a green row turns transparent when reused for another row.
            int color = ContextCompat.getColor(context,escala.getCorFundo());
            holder.linearLayout1.setBackgroundColor(color);
            holder.textView1.setText(escala.getEscalaNome());

            return convertView;
        }
    }

    /**
     * Caches the background container and the text view of one row, so a bind only sets the colour
     * and the name.
     */
    private static class ViewHolder
    {
        LinearLayout linearLayout1;
        TextView textView1;
    }
}
