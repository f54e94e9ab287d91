/*
 * Lets the user view and edit the stored profile, namely name, registration number, category, work
 * centre, admission date, situation, service area and a public-signature flag, in a custom layout.
 * onCreateDialog loads the user object from the application singleton, fills the fields and
 * spinner from it, and wires two buttons: one only closes, the other, labelled Editar, validates
 * the required fields, copies every field back, saves through UtilizadorSQL and passes the updated
 * object to the host via Callback. The host must implement Callback for the new data to reach it.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL;

public class DialogUtilizadorConfig extends DialogFragment {
    /**
     * Loaded again on every onCreateDialog; both the spinner listener and the save button write
     * into it.
     */
    private Utilizador utilizador;
    /**
     * Null when the host does not implement Callback; saving still reaches the database but the
     * host is not told.
     */
    private Callback callback;
    /**
     * The five service areas; their order in the spinner list fixes the indices used when
     * restoring the selection.
     */
    public static final String REGIONAL_LONGO_CURSO = "Regional / Longo Curso";
    public static final String URBANOS_LISBOA = "Urbanos Lisboa";
    public static final String URBANOS_PORTO = "Urbanos Porto";
    public static final String MEDWAY = "MedWay";
    public static final String IP = "IP";

    /**
     * Takes no arguments, because all data comes from the application singleton when the dialog is
     * built.
     */
    public static DialogUtilizadorConfig criaInstancia(){
        return new DialogUtilizadorConfig();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        try {
            // A failed cast leaves callback null and shows a toast instead of crashing.
            callback = (Callback) context;
        } catch (ClassCastException e){
            String erro = context.getClass().getSimpleName()
                    + " não implementa a Interface DialogUtilizadorConfig.Callback";
            Toast.makeText(getActivity(), erro, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // No state is saved by this class, so a recreated dialog reloads utilizador from the
        // singleton.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setTitle("Configuração");
        builder.setIcon(R.drawable.account_settings_variant_2);
        builder.setCancelable(true);
        View view;
        LayoutInflater i = getActivity().getLayoutInflater();
        view = i.inflate(R.layout.layout_dialog_colaborador_config, null);
        builder.setView(view);
        // Created before the buttons are wired so their listeners can dismiss this instance; the
        // layout's own buttons are used instead of the builder's.
        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        EditText et_nome = view.findViewById(R.id.editText1);
        EditText et_matricula = view.findViewById(R.id.editText2);
        EditText et_categoria = view.findViewById(R.id.editText3);
        EditText et_pertencente = view.findViewById(R.id.editText4);
        EditText et_data_admissao = view.findViewById(R.id.editText5);
        EditText et_situacao = view.findViewById(R.id.editText6);
        Spinner spinner_em_Servico_na = view.findViewById(R.id.spinner1);
        CheckBox assinatura_publica = view.findViewById(R.id.checkBox1);
        Button bt_neutro = view.findViewById(R.id.bt_neutro);
        Button bt_positivo = view.findViewById(R.id.bt_positivo);

        //Spinner:
        List<String> list = new ArrayList<>();
        // The order here must match the indices 0 to 4 used when restoring the selection below.
        list.add(REGIONAL_LONGO_CURSO);
        list.add(URBANOS_LISBOA);
        list.add(URBANOS_PORTO);
        list.add(MEDWAY);
        list.add(IP);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, list);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_em_Servico_na.setAdapter(arrayAdapter);

        et_nome.setText(utilizador.getNomeColbrCompleto());
        et_matricula.setText(utilizador.getNumMatricula());
        et_categoria.setText(utilizador.getCategoria());
        et_pertencente.setText(utilizador.getPertencente());
        et_data_admissao.setText(utilizador.getDataAdmissao());
        et_situacao.setText(utilizador.getSituacao());

        bt_neutro.setText("Editar");
        if (utilizador.getEmServicoNa() != null){
            // Maps the stored name to its list position, e.g. Urbanos Porto selects index 2.
            if (utilizador.getEmServicoNa().equals(REGIONAL_LONGO_CURSO)){
                spinner_em_Servico_na.setSelection(0);
            } else if (utilizador.getEmServicoNa().equals(URBANOS_LISBOA)){
                spinner_em_Servico_na.setSelection(1);
            } else if (utilizador.getEmServicoNa().equals(URBANOS_PORTO)){
                spinner_em_Servico_na.setSelection(2);
            } else if (utilizador.getEmServicoNa().equals(MEDWAY)){
                spinner_em_Servico_na.setSelection(3);
            } else if (utilizador.getEmServicoNa().equals(IP)){
                spinner_em_Servico_na.setSelection(4);
            } else {
                // An unknown stored value falls back to the first area and the object is corrected
                // to match; a null value only changes the spinner.
                spinner_em_Servico_na.setSelection(0);//Regional / Longo Curso
                utilizador.setEmServicoNa(REGIONAL_LONGO_CURSO);
            }
        } else {
            spinner_em_Servico_na.setSelection(0);//Regional / Longo Curso
        }
        spinner_em_Servico_na.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Writes the choice into utilizador as soon as it changes, before any save; the
                // save button writes it again.
                utilizador.setEmServicoNa(spinner_em_Servico_na.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                //Vazio...
            }
        });
        // Only the value 1 counts as signed; any other value leaves the box unchecked.
        if (utilizador.getAssinar() == 1){
            assinatura_publica.setChecked(true);
        } else {
            assinatura_publica.setChecked(false);
        }

        bt_positivo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Hides the keyboard and closes without copying anything from the fields.
                        ApoioTeclado.fechaTecladoVirtual(getActivity(), bt_positivo);
                        alertDialog.dismiss();
                    }
                });
        bt_neutro.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Checks the four required fields in order and stops at the first empty
                        // one, showing a toast and focusing it; admission date and situation may
                        // be blank, and text made only of spaces passes because isEmpty checks
                        // length.
                        if (et_nome.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Indique o seu Nome?", Toast.LENGTH_SHORT).show();
                            et_nome.requestFocus();
                        } else if (et_matricula.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Indique o seu Número Matrícula?", Toast.LENGTH_SHORT).show();
                            et_matricula.requestFocus();
                        } else if (et_categoria.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Indique a sua Categoria Profissional?", Toast.LENGTH_SHORT).show();
                            et_categoria.requestFocus();
                        } else if (et_pertencente.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(), "Indique o seu Centro de Trabalho?", Toast.LENGTH_SHORT).show();
                            et_pertencente.requestFocus();
                        } else {
                            // Every field is copied back, including the optional ones, so clearing
                            // one in the form clears it in storage.
                            utilizador.setNomeColbrCompleto(et_nome.getText().toString());
                            utilizador.setNumMatricula(et_matricula.getText().toString());
                            utilizador.setCategoria(et_categoria.getText().toString());
                            utilizador.setPertencente(et_pertencente.getText().toString());
                            utilizador.setDataAdmissao(et_data_admissao.getText().toString());
                            utilizador.setSituacao(et_situacao.getText().toString());
                            utilizador.setEmServicoNa(spinner_em_Servico_na.getSelectedItem().toString());
                            if (assinatura_publica.isChecked()) {
                                utilizador.setAssinar(1);
                            } else {
                                utilizador.setAssinar(0);
                            }
                            // Saves before telling the host, and closes the helper's connections
                            // right after.
                            UtilizadorSQL utilizadorSQL = new UtilizadorSQL(getActivity());
                            utilizadorSQL.editaUtilizador(getActivity(), utilizador);
                            utilizadorSQL.fechaLigacoes();
                            // With no callback the data is still saved and the dialog still
                            // closes; only the host misses the update.
                            if (callback != null) {
                                callback.dadosUtilizador(utilizador);
                            } else {
                                Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
                            }
                            alertDialog.dismiss();
                        }
                    }
                });
        return alertDialog;
    }

    /**
     * Implemented by the host activity; receives the same utilizador object that was just written
     * to the database.
     */
    public interface Callback {
        void dadosUtilizador(Utilizador utilizador);
    }
}
