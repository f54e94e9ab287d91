/*
 * Shows a read-only summary of one year's absences, counted per absence type from the
 * fixed-rotations database, in a dialog whose buttons either close it or hand the current year
 * back to the host activity through Callback. The year and the schedule code escalaInicial come
 * from the arguments on first creation and from the saved state after recreation, and
 * onSaveInstanceState writes them back under the same keys. All counts are read once in
 * onCreateDialog, the helper's connections are closed, and the numbers are then grouped and summed
 * into the layout's text fields.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class DialogTodasAusencias extends DialogFragment {
    
    /**
     * Null when the host does not implement Callback; the Alterar Ano button checks for this
     * before using it.
     */
    private Callback callBack;
    /**
     * Schedule code that decides whether the clauses slot shows clauses or four-monthly
     * dispensations; it must be non-null when onCreateDialog compares it, or equals throws
     * NullPointerException.
     */
    private String escalaInicial;
    /**
     * Year whose absences are counted; it stays 0 if neither the arguments nor the saved state
     * supply it.
     */
    private int ano;

    /**
     * The bundle should carry escalaInicial as a String and ano as an int, the keys onCreateDialog
     * reads.
     */
    public static DialogTodasAusencias criaInstancia(Bundle bundle){
        DialogTodasAusencias dialogTodasAusencias = new DialogTodasAusencias();
        dialogTodasAusencias.setArguments(bundle);
        return dialogTodasAusencias;
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // A failed cast leaves callBack null and only warns with a toast, so the dialog still
        // opens but cannot report a year change.
        try {
            callBack = (Callback) context;
        } catch (ClassCastException e){
            String erro = context.getClass().getSimpleName()
                    + " não implementa a Interface DialogTodasAusencias.Callback";
            Toast.makeText(getActivity(), erro, Toast.LENGTH_LONG)
                    .show();
        }
    }
    @Override
    public void onViewCreated(View view, Bundle bundle){
        super.onViewCreated(view, bundle);
        setCancelable(true);
        // Keeps the soft keyboard hidden when the dialog window is shown.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Arguments are read only on first creation; after recreation the saved state holds the
        // same two values, written by onSaveInstanceState.
        if(savedInstanceState == null){
            if (getArguments() != null) {
                escalaInicial = getArguments().getString("escalaInicial");
                ano = getArguments().getInt("ano");
            }
        } else {
            escalaInicial = savedInstanceState.getString("escalaInicial");
            ano = savedInstanceState.getInt("ano");
        }
        Log.i("Teresa", "DialogTodasAusencias-onCreateDialog()-ano: " + ano);
        //Vai a base de dados ler todos os dados de todas as ausências:
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(getActivity());
        // Each call asks the helper for the count of one named absence type in ano, with the year
        // passed as a string.
        int licenca = rotacoesFixadasSQL.contaOutrasRotacoesAno("Licença", String.valueOf(ano));
        int licenca25dia = rotacoesFixadasSQL.contaOutrasRotacoesAno("Licença (25º Dia)", String.valueOf(ano));
        int licenca_ano_anterior = rotacoesFixadasSQL.contaOutrasRotacoesAno("Licença Ano Anterior", String.valueOf(ano));
        int licenca_casamento = rotacoesFixadasSQL.contaOutrasRotacoesAno("Licença Casamento", String.valueOf(ano));
        int licenca_parental = rotacoesFixadasSQL.contaOutrasRotacoesAno("Licença Parental", String.valueOf(ano));
        int clausulas = rotacoesFixadasSQL.contaOutrasRotacoesAno("Cláusula", String.valueOf(ano));
        int dispensas_quadrimestrais = rotacoesFixadasSQL.contaOutrasRotacoesAno("Dispensa Quadrimestral", String.valueOf(ano));
        int comp_pb_folga = rotacoesFixadasSQL.contaOutrasRotacoesAno("Compensação Descanso", String.valueOf(ano));
        int comp_feriados = rotacoesFixadasSQL.contaOutrasRotacoesAno("Compensação Feriado", String.valueOf(ano));
        int comp_natal = rotacoesFixadasSQL.contaOutrasRotacoesAno("Compensação Natal", String.valueOf(ano));
        int comp_ano_novo = rotacoesFixadasSQL.contaOutrasRotacoesAno("Compensação Ano Novo", String.valueOf(ano));
        int greves = rotacoesFixadasSQL.contaOutrasRotacoesAno("Greve", String.valueOf(ano));
        int exames_medicos = rotacoesFixadasSQL.contaOutrasRotacoesAno("Exames Médicos", String.valueOf(ano));
        int baixas_medicas = rotacoesFixadasSQL.contaOutrasRotacoesAno("Baixa Médica", String.valueOf(ano));
        int doacao_sangue = rotacoesFixadasSQL.contaOutrasRotacoesAno("Doar Sangue", String.valueOf(ano));
        int acidentes_trab =rotacoesFixadasSQL.contaOutrasRotacoesAno("Acidente Trabalho", String.valueOf(ano));
        int apoio_familia = rotacoesFixadasSQL.contaOutrasRotacoesAno("Apoio Familia", String.valueOf(ano));
        int nojo = rotacoesFixadasSQL.contaOutrasRotacoesAno("Nojo", String.valueOf(ano));
        int comissao_trab = rotacoesFixadasSQL.contaOutrasRotacoesAno("Comissão Trabalhadores", String.valueOf(ano));
        int sindicatos = rotacoesFixadasSQL.contaOutrasRotacoesAno("Sindicato", String.valueOf(ano));
        int tribunais_empr = rotacoesFixadasSQL.contaOutrasRotacoesAno("Tribunal-Empresa", String.valueOf(ano));
        int tribunais_particulares = rotacoesFixadasSQL.contaOutrasRotacoesAno("Tribunal-Particular", String.valueOf(ano));
        int tol_ponto = rotacoesFixadasSQL.contaOutrasRotacoesAno("Tolerância Ponto", String.valueOf(ano));
        int suspensao_disciplinar = rotacoesFixadasSQL.contaOutrasRotacoesAno("Suspensão Disciplinar", String.valueOf(ano));
        int outras_abs = rotacoesFixadasSQL.contaOutrasRotacoesAno("Outras Ausências", String.valueOf(ano));
        int covid_1 = rotacoesFixadasSQL.contaOutrasRotacoesAno("COVID-19[1]", String.valueOf(ano));
        int covid_2 = rotacoesFixadasSQL.contaOutrasRotacoesAno("COVID-19[2]", String.valueOf(ano));
        int covid_3 = rotacoesFixadasSQL.contaOutrasRotacoesAno("COVID-19[3]", String.valueOf(ano));
        int covid_4 = rotacoesFixadasSQL.contaOutrasRotacoesAno("COVID-19[4]", String.valueOf(ano));
        int covid_5 = rotacoesFixadasSQL.contaOutrasRotacoesAno("COVID-19[5]", String.valueOf(ano));
        int covid_6 = rotacoesFixadasSQL.contaOutrasRotacoesAno("COVID-19[6]", String.valueOf(ano));
        // Called after the last count and before any UI work, so the helper is not used past this
        // point.
        rotacoesFixadasSQL.fechaLigacoes();
        // Christmas and New Year compensations share one display slot, e.g. 2 + 1 shows 3.
        int cp_natal = comp_natal + comp_ano_novo;
        // The six COVID-19 variants are displayed and totalled as a single number.
        int totalCovid = covid_1 + covid_2 + covid_3 + covid_4 + covid_5 + covid_6;
        int escala_a_vigorar = 0;
        // Three schedule codes use four-monthly dispensations in place of clauses; e.g. with
        // escala_emef_cpa_encarg_oficinais, 3 dispensations and 5 clauses, both the slot and the
        // total get 3 and the clauses are left out.
        if (escalaInicial.equals("escala_emef_cpa_8_17_folga_fixa_fs")
                || escalaInicial.equals("escala_emef_cpa_encarg_oficinais")
                || escalaInicial.equals("escala_emef_cpa_tecnic_oficinais")){
            escala_a_vigorar = dispensas_quadrimestrais;
        } else {
            escala_a_vigorar = clausulas;
        }
        // Base total without the Christmas/New Year and COVID groups, which are added only when
        // the total text is set.
        int totalAusencias = licenca + licenca25dia + escala_a_vigorar
                + comp_pb_folga + comp_feriados + greves + exames_medicos + baixas_medicas
                + doacao_sangue + acidentes_trab + apoio_familia + nojo + comissao_trab
                + tribunais_empr + tribunais_particulares + sindicatos + outras_abs + tol_ponto
                + suspensao_disciplinar;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_shovel_off);
        builder.setTitle("Todas Ausências " + ano);
        // Hands the year currently shown to the host, which decides what to do with it; the dialog
        // closes as any AlertDialog button does.
        builder.setNegativeButton("Alterar Ano", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // callBack is null when the host did not implement Callback, so in that case the
                // tap only shows an error.
                if (callBack != null){
                    callBack.dialogTodasAusencAlteraAno(ano);
                } else {
                    Toast toast = Toast.makeText(getActivity(), "Erro!\nCallback é nulo",Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
            }
        });
        // Empty listener: the AlertDialog dismisses itself on any button tap, so nothing else is
        // needed to close it.
        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        View view;
        // Inflated with a null parent because AlertDialog supplies the container through setView.
        view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_todas_ausencias_ano, null);
        builder.setView(view);
        TextView tv_licenca = view.findViewById(R.id.tv_Licencas);
        TextView tv_licenca_25_dia = view.findViewById(R.id.tv_licenca25dia);
        TextView tv_licenca_ano_anterior = view.findViewById(R.id.tv_licencas_ano_anterior);
        TextView tv_licenca_casamento = view.findViewById(R.id.tv_licencas_casamento);
        TextView tv_licenca_parental = view.findViewById(R.id.tv_licencas_parentais);
        TextView tv_clausula_titulo = view.findViewById(R.id.tv_clausulas_titulo);
        TextView tv_clausula = view.findViewById(R.id.tv_Clausulas);
        TextView tv_compensacao_pbf = view.findViewById(R.id.tv_Comp_PBs);
        TextView tv_compensacao_feriados = view.findViewById(R.id.tv_Comp_Feriados);
        TextView tv_compensacao_natal = view.findViewById(R.id.tv_Comp_Natal);
        TextView tv_greve = view.findViewById(R.id.tv_Greves);
        TextView tv_baixas_medicas = view.findViewById(R.id.tv_BaixasMedicas);
        TextView tv_covid_19 = view.findViewById(R.id.tv_covid_19);
        TextView tv_outras_ausencias = view.findViewById(R.id.tv_Outras_Ausenc);
        TextView tv_totais = view.findViewById(R.id.tv_Totais);

        tv_licenca.setText(String.valueOf(licenca));
        tv_licenca_25_dia.setText(String.valueOf(licenca25dia));
        tv_licenca_ano_anterior.setText(String.valueOf(licenca_ano_anterior));
        tv_licenca_casamento.setText(String.valueOf(licenca_casamento));
        tv_licenca_parental.setText(String.valueOf(licenca_parental));
        // Tests the same three schedule codes as the total, so the title and the number beside it
        // always describe the same count.
        if (escalaInicial.equals("escala_emef_cpa_8_17_folga_fixa_fs")
                || escalaInicial.equals("escala_emef_cpa_encarg_oficinais")
                || escalaInicial.equals("escala_emef_cpa_tecnic_oficinais")){
            tv_clausula_titulo.setText("Dispensas Quadrimestrais:");
        } else {
            tv_clausula_titulo.setText("Cláusulas:");
        }
        tv_clausula.setText(String.valueOf(escala_a_vigorar));
        tv_compensacao_pbf.setText(String.valueOf(comp_pb_folga));
        tv_compensacao_feriados.setText(String.valueOf(comp_feriados));
        tv_compensacao_natal.setText(String.valueOf(cp_natal));
        tv_greve.setText(String.valueOf(greves));
        tv_baixas_medicas.setText(String.valueOf(baixas_medicas));
        tv_covid_19.setText(String.valueOf(totalCovid));

        // Twelve less common types share one line; all twelve are also part of totalAusencias, so
        // the grand total counts each of them once.
        int outras = exames_medicos + doacao_sangue + acidentes_trab
                + apoio_familia + nojo + comissao_trab + tribunais_particulares
                + tribunais_empr+ sindicatos + outras_abs + tol_ponto + suspensao_disciplinar;
        tv_outras_ausencias.setText(String.valueOf(outras));

        // Grand total, e.g. 10 from totalAusencias, 3 from Christmas/New Year and 2 COVID days
        // shows 15.
        tv_totais.setText(String.valueOf(totalAusencias + cp_natal + totalCovid));

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("escalaInicial", escalaInicial);
        outState.putInt("ano", ano);
    }

    /**
     * Implemented by the host activity; receives the year shown in the dialog when the user taps
     * Alterar Ano.
     */
    public interface Callback {
        void dialogTodasAusencAlteraAno(int ano);
    }
}
