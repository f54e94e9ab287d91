/*
 * Lists the active scales from the database, plus an "Outras Rotações" entry, and on a tap opens
 * the rotation list activity for that choice with the current day's rotation context. That context
 * arrives as fragment arguments and is kept across recreation through onSaveInstanceState. It is
 * then copied into the launched activity's extras, together with the chosen scale's name, its
 * effective table name and its version. All launches go through the host activity's
 * startActivityForResult, so the host handles the results under separate request codes for other
 * rotations, a scale's rotations and attaching a scale.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.AnexarEscalasActivity;
import welrovo.vitor.meu_calendario_cp.ListaOutrasRotacoesActivity;
import welrovo.vitor.meu_calendario_cp.ListaRotacoesActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;

public class DialogRotacoes extends DialogFragment
{
    private Utilizador utilizador;
    private Rotacao rotacao;
    /**
     * Date of the day being edited; together with the fields below it forms the context that
     * criaBundleRotacoes passes on unchanged.
     */
    private int dia, mes, ano;
    private String dataTrabalho, escalaInicial;
    private int colaboradorID, escalaID;
    private String dataReferencia;
    private int rotSemReferencia;
    private String rotacaoFixa;
    private boolean rotacaoAlterada;


    /**
     * The bundle should carry the keys read in onCreateDialog; a missing key reads as 0, null or
     * false.
     */
    public static DialogRotacoes criaInstancia(Bundle bundle)
    {
        DialogRotacoes dialogRotacoes = new DialogRotacoes();
        dialogRotacoes.setArguments(bundle);
        return dialogRotacoes;
    }



    /**
     * Only delegates to the superclass; unlike the other dialogs, the host need not implement
     * anything.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setCancelable(true);

        Dialog dialog = getDialog();
        Window janela = dialog.getWindow();
        janela.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        MinhaApplication minhaApplication = MinhaApplication.getInstancia();
        utilizador = minhaApplication.getUtilizador(false);

        // On recreation the saved state is used instead of the arguments. Arguments, saved state
        // and criaBundleRotacoes share the same keys, so a key renamed in one place must be
        // renamed in all three.
        if (savedInstanceState == null)
        {
            if (getArguments() != null)
            {
                rotacao = getArguments().getParcelable("rotacao");
                dia = getArguments().getInt("dia");
                mes = getArguments().getInt("mes");
                ano = getArguments().getInt("ano");

                dataTrabalho = getArguments().getString("dataTrabalho");
                escalaInicial = getArguments().getString("escalaInicial");
                colaboradorID = getArguments().getInt("colaboradorID");
                escalaID = getArguments().getInt("escalaID");

                dataReferencia = getArguments().getString("dataReferencia");
                rotSemReferencia = getArguments().getInt("rotSemReferencia");

                rotacaoFixa = getArguments().getString("rotacaoFixa");
                rotacaoAlterada = getArguments().getBoolean("rotacaoAlterada");
            }
        }

        else
        {
            rotacao = savedInstanceState.getParcelable("rotacao");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");

            dataTrabalho = savedInstanceState.getString("dataTrabalho");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            colaboradorID = savedInstanceState.getInt("colaboradorID");
            escalaID = savedInstanceState.getInt("escalaID");

            dataReferencia = savedInstanceState.getString("dataReferencia");
            rotSemReferencia = savedInstanceState.getInt("rotSemReferencia");

            rotacaoFixa = savedInstanceState.getString("rotacaoFixa");
            rotacaoAlterada = savedInstanceState.getBoolean("rotacaoAlterada");
        }


        //capturar todas as escalas existentes na base de dados
        //------------------------------------------------------------------------------------------------------------------------------------------
        List<Escala> lista;
        EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(getActivity());
        // A failed query is treated as an empty table, which leaves only the "Outras Rotações"
        // entry.
        try{lista = escalasAtivasSQL.listaTodosRegistos();}
        catch (Exception e){lista = new ArrayList<>();}
        // Closed after the query whether it succeeded or not.
        escalasAtivasSQL.fechaLigacoes();


        ArrayList<String> listaNomeEscala = new ArrayList<>();
        listaNomeEscala.add("Outras Rotações"); //OPÇÃO ESCOLHER OUTRA ROTAÇÃO

        // Starts at 1 to count the fixed first entry. Example: 3 scales in the table with 2 active
        // gives qtdEscalas 3 and titles {"Outras Rotações", first active name, second active
        // name}.
        int i, qtdEscalas = 1;
        Escala escala;
        for (i = 0; i < lista.size(); i++) //percorrer e guardar apenas as escalas que estão ativas
        {
            escala = lista.get(i);

            // Only getAtiva() == 1 counts as active; any other value is left out of the list.
            if (escala.getAtiva() == 1)
            {
                qtdEscalas++;
                listaNomeEscala.add(escala.getEscalaNome());
            }
        }


        // setItems needs an array; this one has exactly as many entries as listaNomeEscala.
        final CharSequence[] itemsTitulos = new CharSequence[qtdEscalas];

        for (i = 0; i < itemsTitulos.length; i++) //percorrer e guardar os nomes dos itens
        {
            itemsTitulos[i] = listaNomeEscala.get(i);
        }
        //------------------------------------------------------------------------------------------------------------------------------------------


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity(), R.style.MeuDialogThemeGeral);
        dialogBuilder.setTitle("Escalas");
        dialogBuilder.setIcon(R.drawable.table_large_1);
        dialogBuilder.setItems(itemsTitulos, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int item)
            {
                // The choice is recognised by its title text, not by its position.
                if (itemsTitulos[item].equals("Outras Rotações")) //opção OUTRAS ROTAÇÕES
                {
                    // For other rotations, the effective scale stays the day's initial scale.
                    Bundle bundle = criaBundleRotacoes(itemsTitulos[item].toString(), escalaInicial);

                    Intent intent = new Intent(getActivity(), ListaOutrasRotacoesActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_LISTA_OUTRAS_ROTACOES);
                }

                else
                {
                    // For a named scale, the effective value is its name passed through
                    // regularizaNomeTabela, and criaBundleRotacoes also uses that value to look up
                    // the version.
                    Bundle bundle = criaBundleRotacoes(itemsTitulos[item].toString(), ApoioEscalas.regularizaNomeTabela(itemsTitulos[item].toString()));

                    Intent intent = new Intent(getActivity(), ListaRotacoesActivity.class);
                    intent.putExtras(bundle);
                    getActivity().startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_LISTA_ROTACOES);
                }
            }
        });
        // The empty handler is enough: the AlertDialog button dismisses the dialog on its own.
        dialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });
        dialogBuilder.setNegativeButton("Anexar Escala", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // Opens the attach-scale screen with no extras, unlike the two list screens.
                Intent intent = new Intent(getActivity(), AnexarEscalasActivity.class);
                getActivity().startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_ANEXAR_ESCALAS);
                dialog.cancel(); //cancela o diálogo
            }
        });

        return dialogBuilder.create();
    }



    /**
     * Builds the extras for the list screens: every context field under its own key, plus the
     * scale version looked up from escalaEfetiva, escalaEfetiva itself, and nomeEscala as the
     * screen title.
     */
    private Bundle criaBundleRotacoes(String nomeEscala, String escalaEfetiva)
    {
        Bundle bundle = new Bundle();

        bundle.putParcelable("rotacao", rotacao);
        bundle.putInt("dia", dia);
        bundle.putInt("mes", mes);
        bundle.putInt("ano", ano);

        bundle.putString("dataTrabalho", dataTrabalho);
        bundle.putString("escalaInicial", escalaInicial);
        bundle.putInt("colaboradorID", colaboradorID);
        bundle.putInt("escalaID", escalaID);

        bundle.putString("dataReferencia", dataReferencia);
        bundle.putInt("rotSemReferencia", rotSemReferencia);

        bundle.putString("rotacaoFixa", rotacaoFixa);
        bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);

        // The version is resolved in two steps: from the effective name to the scale id, then from
        // the id to the version.
        String escalaVersao = ApoioEscalas.capturaVersaoEscala(getActivity(), ApoioEscalas.capturaEscalaID(escalaEfetiva)); //para ir buscar o número de versão da escala

        bundle.putString("escalaVersao", escalaVersao);
        bundle.putString("escalaEfetiva", escalaEfetiva);

        bundle.putString("titulo", nomeEscala);

        return bundle;
    }



    /**
     * Saves the same keys that onCreateDialog reads back when savedInstanceState is not null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putParcelable("rotacao", rotacao);
        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);

        outState.putString("dataTrabalho", dataTrabalho);
        outState.putString("escalaInicial", escalaInicial);
        outState.putInt("colaboradorID", colaboradorID);
        outState.putInt("escalaID", escalaID);

        outState.putString("dataReferencia", dataReferencia);
        outState.putInt("rotSemReferencia", rotSemReferencia);

        outState.putString("rotacaoFixa", rotacaoFixa);
        outState.putBoolean("rotacaoAlterada", rotacaoAlterada);
    }
}
