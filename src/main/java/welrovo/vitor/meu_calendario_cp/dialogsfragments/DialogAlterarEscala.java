/*
 * Shows a one-column list of work schedules ("escalas") in a dialog, lets the user pick one, and
 * reports the choice to the host activity. criaInstancia stores the caller's Bundle as arguments,
 * then onAttach casts the host to PesquisarCallback. onCreateDialog builds the list either from
 * those arguments, through criaArryalistItens, or from saved state. The schedule matching the
 * "escalaInicial" argument starts with the verde_17 background, and the list scrolls to it.
 * Tapping a row moves that highlight, calls alteraEscala on the callback and dismisses the dialog.
 * The list, the initial key, the export flag and the three position counters are written out in
 * onSaveInstanceState so the dialog survives recreation.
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
import welrovo.vitor.meu_calendario_cp.dados.PesquisarCallback;

/**
 * DialogFragment whose content is a plain ListView fed by the inner ItensAdapter, wrapped in an
 * AlertDialog that has only a "Fechar" button.
 */
public class DialogAlterarEscala extends DialogFragment {
    /**
     * Host activity cast in onAttach; it stays null when the host does not implement
     * PesquisarCallback, and the click handler checks for that.
     */
    private PesquisarCallback callback;
    /**
     * Read from the arguments or saved state. It sets the dialog title and is passed through to
     * alteraEscala; when true, the adapter paints every row transparent, hiding the highlight.
     */
    private boolean isExportaColoboradores;
    /**
     * Key of the schedule to pre-highlight, compared against the second constructor argument of
     * each Escala in criaArryalistItens; a null or unmatched key highlights nothing.
     */
    private String escalaInicial;
    /**
     * Holds the same ArrayList object as escalasList, so color changes made in the click handler
     * show up after notifyDataSetChanged.
     */
    private ItensAdapter itensAdapter;
    /**
     * Rows in display order; the row position is the index used by indiceEscala and
     * posicaoAnterior.
     */
    private ArrayList<Escala> escalasList;
    /**
     * Running counter in criaArryalistItens; it starts at -1 so the first increment yields index
     * 0, and it ends at the last index of the built list.
     */
    private int indiceTemp=-1;
    /**
     * Index of the pre-highlighted or last clicked row, used for setSelection; it stays 0 when no
     * entry matches escalaInicial.
     */
    private int indiceEscala;
    /**
     * Row whose background was last set green, initially or by a click; the next click on a different row resets
     * that row to transparent.
     */
    private int posicaoAnterior;

    /**
     * Factory that attaches the Bundle as fragment arguments; onCreateDialog expects the keys
     * "escalaInicial" (String) and "isExportaColoboradores" (boolean) in it.
     */
    public static DialogAlterarEscala criaInstancia(Bundle bundle){
        DialogAlterarEscala dialog=new DialogAlterarEscala();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a PesquisarCallback only triggers a long toast naming its class;
        // callback is left null instead of crashing.
        try{
            callback= (PesquisarCallback) context;
        }catch(ClassCastException e){
            Toast.makeText(getActivity(),context.getClass().getSimpleName()+" não implementa a Interface DialogAlterarEscala.Callback",Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets Back or an outside tap dismiss the dialog, and asks its window to keep the soft
        // keyboard hidden, since the dialog has no text input.
        setCancelable(true);
        getDialog().getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A null savedInstanceState means a fresh creation, so the list is built from the
        // arguments; otherwise every field is taken from the Bundle written by
        // onSaveInstanceState.
        if(savedInstanceState==null){
            if(getArguments()!=null){
                escalaInicial=getArguments().getString("escalaInicial");
                isExportaColoboradores=getArguments().getBoolean("isExportaColoboradores");
                // Builds the full list and, as a side effect, advances indiceTemp and sets
                // indiceEscala to the matching row.
                escalasList=criaArryalistItens(escalaInicial);
                posicaoAnterior=indiceEscala;
            }
            // Without arguments the list would stay null, so it falls back to an empty list and
            // the adapter's getCount returns 0.
            if(escalasList==null){
                escalasList=new ArrayList<>();
            }
        }else{
            // Restoring the saved list keeps the colors changed by earlier clicks instead of
            // rebuilding them from escalaInicial.
            escalasList=savedInstanceState.getParcelableArrayList("escalasList");
            escalaInicial=savedInstanceState.getString("escalaInicial");
            isExportaColoboradores=savedInstanceState.getBoolean("isExportaColoboradores");
            indiceTemp=savedInstanceState.getInt("indiceTemp");
            indiceEscala=savedInstanceState.getInt("indiceEscala");
            posicaoAnterior=savedInstanceState.getInt("posicaoAnterior");
        }

        // The adapter and ListView are recreated on every onCreateDialog but share escalasList, so
        // the row colors come from the list's data.
        itensAdapter=new ItensAdapter(getActivity(),escalasList);
        final ListView iList=new ListView(getActivity());
        // A divider height of 0 removes the gaps between rows, so adjacent row backgrounds touch.
        iList.setDividerHeight(0);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        // The same list serves two flows, and only the title and the row coloring differ between
        // them.
        if(isExportaColoboradores){
            builder.setTitle("Escala");
        }else{
            builder.setTitle("Alterar Escala");
        }

        builder.setIcon(R.drawable.table_large_1);
        iList.setAdapter(itensAdapter);
        // "Fechar" only dismisses the dialog; no callback is made, so closing this way leaves the
        // host's schedule unchanged.
        builder.setView(iList).setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The dialog is created before the click listener is attached because the listener
        // captures it to dismiss it after a choice.
        final AlertDialog dialog = builder.create();

        // Handles a row tap: it recolors the rows, records the position, notifies the host and
        // closes the dialog, in that order.
        iList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The Escala is changed in place, so set() stores the same object again; the
                // background value is a color resource ID that the adapter resolves.
                Escala escala=escalasList.get(position);
                escala.setCorFundo(R.color.verde_17);
                escalasList.set(position,escala);//atualiza a lista
                // Clearing is skipped when the same row is tapped again; otherwise it would reset
                // the row that was just turned green. Example: posicaoAnterior 2, tap 5, row 5
                // turns green and row 2 turns transparent.
                if(posicaoAnterior!=position){
                    Escala escalaAnterior=escalasList.get(posicaoAnterior);
                    escalaAnterior.setCorFundo(android.R.color.transparent);
                    escalasList.set(posicaoAnterior,escalaAnterior);
                }
                // Redraws the visible rows so the new backgrounds appear before the dialog closes.
                itensAdapter.notifyDataSetChanged();
                // Both counters are updated so a saved-state restore, for example on rotation,
                // scrolls to and clears the right row.
                posicaoAnterior=position;
                indiceEscala=position;
                // The host receives the entry's database name, numeric ID, display name and the
                // export flag passed in through the arguments.
                if (callback != null){
                    callback.alteraEscala(escala.getEscalaNomeBD(),escala.getEscalaID(),escala.getEscalaNome(),isExportaColoboradores);
                } else {
                    // Reached when onAttach could not cast the host; the user sees a short error
                    // toast and the dialog still closes.
                    Toast toast;
                    toast=Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
                }
                dialog.dismiss();

            }
        });

        // Scrolls the list so the highlighted row is visible when the dialog opens; with
        // indiceEscala 0 it stays at the top.
        iList.setSelection(indiceEscala);//seleciona o indice (dá foco no indice)

        return dialog;
    }

    /**
     * Writes every field that onCreateDialog reads back when savedInstanceState is not null; the
     * keys must match the ones read there.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList requires Escala to be Parcelable; the whole list, including
        // current colors, is saved.
        outState.putParcelableArrayList("escalasList",escalasList);
        outState.putString("escalaInicial",escalaInicial);
        outState.putBoolean("isExportaColoboradores",isExportaColoboradores);
        outState.putInt("indiceTemp",indiceTemp);
        outState.putInt("indiceEscala",indiceEscala);
        outState.putInt("posicaoAnterior",posicaoAnterior);
    }

    /**
     * Builds the fixed, ordered list of schedules. Each block bumps indiceTemp to the index the
     * next entry will take and resets cor to transparent. If the key matches, it switches cor to
     * verde_17 and records that index in indiceEscala. Example: for "escala_tracao_reg" the fourth
     * block runs with indiceTemp 3, so indiceEscala becomes 3 and only that entry is green.
     */
    private ArrayList<Escala> criaArryalistItens(String escala){
        ArrayList<Escala> escalaList=new ArrayList<>();
        // From the initial -1 this first increment gives 0, the index of the entry added just
        // below.
        indiceTemp++;
        int cor=android.R.color.transparent;
        // Comparing with the literal first means a null escala simply fails every match instead of
        // throwing.
        if("escala_tracao_col_lc".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração COL","escala_tracao_col_lc",1001,cor));
        // Each following block repeats the same three steps; reordering or inserting entries
        // shifts every later index, and a saved indiceEscala then points at another row.
        indiceTemp++;
        cor=android.R.color.transparent;
        // cor is reset to transparent before each check so at most the matching entry carries the
        // green background.
        if("escala_tracao_col_rg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração COL CELTA","escala_tracao_col_rg",1002,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        // Each key is tested against one entry only; if two entries ever shared a key, the later
        // one would win indiceEscala while both turned green.
        if("escala_tracao_col_fora_escl".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração COL (Fora de Escala)","escala_tracao_col_fora_escl",1024,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_reg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração REG","escala_tracao_reg",1003,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_psb".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração PSB","escala_tracao_psb",1006,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_psb_fora_escl".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração PSB (Fora de Escala)","escala_tracao_psb_fora_escl",1026,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_avo".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração AVO","escala_tracao_avo",1014,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_cob_rg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração COB","escala_tracao_cob_rg",1008,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_ent_rg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração ENT","escala_tracao_ent_rg",1010,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_lsa_lc".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração LSA LC","escala_tracao_lsa_lc",1004,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_lro".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração LRO","escala_tracao_lro",1007,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_lro_fora_escl".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração LRO (Fora de Escala)","escala_tracao_lro_fora_escl",1028,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_cso".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração CSO","escala_tracao_cso",1027,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_evo".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração EVO","escala_tracao_evo",1019,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_bao".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração BAO","escala_tracao_bao",1021,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_far_rg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração FAR","escala_tracao_far_rg",1009,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_carga_col".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração Carga COL","escala_tracao_carga_col",1013,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_carga_pam".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração Carga PAM","escala_tracao_carga_pam",1018,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_carga_ent".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração Carga ENT","escala_tracao_carga_ent",1029,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_carga_bob".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração Carga BOB","escala_tracao_carga_bob",1015,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        // Not every key follows the "escala_" prefix; matching is exact, so the caller must pass
        // this key exactly as written here.
        if("tracao_fora_escala_folga_fixa".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Tração (Folga Fixa F/S)","tracao_fora_escala_folga_fixa",1012,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_pca_lc".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão PCA LC","escala_revisao_pca_lc",2001,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_pca_rg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão PCA RG","escala_revisao_pca_rg",2002,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_reg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão REG","escala_revisao_reg",2005,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_psb".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão PSB","escala_revisao_psb",2003,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_psb_fora_escl".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão PSB (Fora de Escala)","escala_revisao_psb_fora_escl",2007,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_psb_fora_escl_2".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão PSB (Fora de Escala 2)","escala_revisao_psb_fora_escl_2",2022,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        // Like the traction block above, this key lacks the "escala_" prefix and is matched
        // exactly.
        if("revisao_fora_escala_folga_fixa".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão PSB (Folga Fixa F/S)","revisao_fora_escala_folga_fixa",2021,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_avo".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão AVO","escala_revisao_avo",2004,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_avo_fora_escl".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão AVO (Fora de Escala)","escala_revisao_avo_fora_escl",2020,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_cob".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão COB","escala_revisao_cob",2010,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_ent".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão ENT","escala_revisao_ent",2011,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_lsa_lc".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão LSA LC","escala_revisao_lsa_lc",2012,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_lsa_rg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão LSA RG","escala_revisao_lsa_rg",2013,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_cso".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão CSO","escala_revisao_cso",2016,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_lro".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão LRO","escala_revisao_lro",2017,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_lro_fora_escl".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão LRO (Fora de Escala)","escala_revisao_lro_fora_escl",2023,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_far".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão FAR","escala_revisao_far",2014,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_bao".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão BAO","escala_revisao_bao",2015,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_fertagus".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão Fertagus","escala_revisao_fertagus",2018,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        // This entry's numeric ID starts a different thousand range from the revision entries
        // around it; IDs are passed to the host unchanged and are not checked for uniqueness.
        if("escala_rev_material_col".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Revisão Material COL","escala_rev_material_col",7001,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_carga_col".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Apoio Carga COL","escala_op_carga_col",3001,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_carga_pam".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Apoio Carga PAM","escala_op_carga_pam",3005,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_carga_ent".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Apoio Carga ENT","escala_op_carga_ent",3004,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_carga_bob".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Apoio Carga BOB","escala_op_carga_bob",3002,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_folga_fixa_fs".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Apoio Carga BOB (Folga Fixa F/S)","escala_op_folga_fixa_fs",3003,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        // Inspector entries follow the support entries in display order even though their numeric
        // IDs fall in the traction and revision ranges.
        if("escala_tracao_inspetores_col".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Tração COL","escala_tracao_inspetores_col",1011,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_inspetores_psb".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Tração PSB","escala_tracao_inspetores_psb",1020,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_inspetores_lsa".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Tração LSA","escala_tracao_inspetores_lsa",1016,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_inspetores_cso".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Tração CSO","escala_tracao_inspetores_cso",1030,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_inspetores_lro".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Tração LRO","escala_tracao_inspetores_lro",1031,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_inspetores_reg".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Tração REG","escala_tracao_inspetores_reg",1022,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_tracao_inspetores_cob".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Tração COB","escala_tracao_inspetores_cob",1025,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_inspetores_psb".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Revisão PSB","escala_revisao_inspetores_psb",2008,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_inspetores_pca".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Revisão PCA","escala_revisao_inspetores_pca",2024,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_revisao_inspetores_cob".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Inspetores Revisão COB","escala_revisao_inspetores_cob",2006,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_ip_coib".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        // Display order and numeric ID order differ here too; the row position, not the ID, is
        // what indiceEscala tracks.
        escalaList.add(new Escala("IP - Coimbra-B","escala_ip_coib",4006,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_ip_rci".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("IP - Maia-Cimpor","escala_ip_rci",4001,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_ip_figueira_foz".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("IP - Figueira Foz","escala_ip_figueira_foz",4007,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_ip_melecas".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("IP - Sintra-Meleças","escala_ip_melecas",4002,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_circ_pampilhosa".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Operadores Circulação PAM","escala_op_circ_pampilhosa",4008,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_manobras_col".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Operadores Manobras COL","escala_op_manobras_col",4003,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_manobras_gai".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Operadores Manobras GAI","escala_op_manobras_gai",4011,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_manobras_lsa".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Operadores Manobras LSA","escala_op_manobras_lsa",4010,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_manobras_les".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Operadores Manobras LES","escala_op_manobras_les",4013,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_op_transp_les".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Operadores Transporte LES","escala_op_transp_les",4005,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_chefes_manobras_col".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Chefes Manobras COL","escala_chefes_manobras_col",4004,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_manobras_col_fs".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Manobras COL (Folga Fixa F/S)","escala_manobras_col_fs",4009,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_manobras_gai_fs".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Manobras GAI (Folga Fixa F/S)","escala_manobras_gai_fs",4012,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        // String comparison is case-sensitive, so a key passed with different capitalization
        // leaves every entry transparent.
        if("escala_emef_cpa_encarg_oficinais".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("EMEF CPA-Encarregados Oficinais","escala_emef_cpa_encarg_oficinais",5001,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_emef_cpa_tecnic_oficinais".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("EMEF CPA-Tecnicos Oficinais","escala_emef_cpa_tecnic_oficinais",5002,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_emef_cpa_8_17_folga_fixa_fs".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("EMEF-Folga Fixa 8-17","escala_emef_cpa_8_17_folga_fixa_fs",5003,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_emef_cpa_16_24_folga_fixa_fs".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("EMEF-Folga Fixa 16-24","escala_emef_cpa_16_24_folga_fixa_fs",5004,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_takargo".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Takargo","escala_takargo",1032,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_comsa".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("COMSA","escala_comsa",1033,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_bilheteira_pca".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Bilheteira-PCA","escala_bilheteira_pca",6001,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_bilheteira_cso".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("Bilheteira-CSO","escala_bilheteira_cso",6002,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        if("escala_cop_porto".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("COP Porto","escala_cop_porto",8001,cor));
        indiceTemp++;
        cor=android.R.color.transparent;
        // Last entry: after it indiceTemp equals the final row index, and indiceEscala keeps its
        // default 0 if nothing matched.
        if("escala_cop_porto_folga_fixa_fs".equals(escala)){
            cor=R.color.verde_17;
            indiceEscala=indiceTemp;
        }
        escalaList.add(new Escala("COP Porto (Folga Fixa F/S)","escala_cop_porto_folga_fixa_fs",8002,cor));
        // A new list is returned on every call and replaces escalasList.
        return escalaList;
    }

    /**
     * Caches the two child views of a row layout in the row's tag so recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        TextView textView1;
        LinearLayout linearLayout1;
    }

    /**
     * List adapter over escalasList that renders each Escala as a row showing its display name,
     * with a background taken from the entry's color unless the export flag is set.
     */
    private class ItensAdapter extends BaseAdapter {
        private final ArrayList<Escala> lista;
        private final Context context;

        public ItensAdapter(Context context,ArrayList<Escala> lista) {
            this.context = context;
            this.lista = lista;
        }

        /**
         * The row count follows the shared list, so an empty list yields an empty dialog body.
         */
        @Override
        public int getCount() {
            return lista.size();
        }

        @Override
        public Object getItem(int i) {
            return lista.get(i);
        }

        /**
         * Row ids are just positions, matching the position-based indexing used throughout the
         * fragment.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates layout_dialog_escalas for new rows, reuses recycled ones through their
         * ViewHolder, then sets the background and text for position i.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Get item
            Escala item = lista.get(i);

            // ListView passes a null convertView only when it has no recycled row; otherwise the
            // existing view and its cached holder are reused.
            if(convertView==null){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflating with a null parent means the layout root's LayoutParams from XML are
                // not applied; the ListView supplies default ones.
                convertView = inflater.inflate(R.layout.layout_dialog_escalas, null);
                holder=new ViewHolder();
                holder.linearLayout1=(LinearLayout) convertView.findViewById(R.id.linearLayout1);
                holder.textView1=(TextView) convertView.findViewById(R.id.textView1);
                // Storing the holder as the tag is what lets the else branch retrieve it for
                // recycled views.
                convertView.setTag(holder);
            }else{
                holder=(ViewHolder) convertView.getTag();
            }
            Escala q = lista.get(i);

            // Every row's background is set on every call, because a recycled view may still carry
            // the green color of the row it last showed.
            if(isExportaColoboradores){
                holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context,android.R.color.transparent));
            }else{
                // getCorFundo holds a color resource ID, either verde_17 or transparent, so it
                // goes through ContextCompat.getColor to get the actual color value.
                holder.linearLayout1.setBackgroundColor(ContextCompat.getColor(context,item.getCorFundo()));
            }

            // item and q are the same element of the list, so the text always matches the row
            // whose color was just applied.
            holder.textView1.setText(q.getEscalaNome());

            return convertView;
        }
    }
}
