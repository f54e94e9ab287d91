/*
 * A dialog for entering or editing the user's collaborator profile: name, number, category,
 * workplace, admission date, situation, a service area picked from a spinner, and a sign flag from
 * a checkbox. The Colaborador shown comes from the arguments on first creation and from the saved
 * state after recreation, and onSaveInstanceState writes it back. The "bt_neutro" button checks
 * the first four fields and builds a new Colaborador. It then calls ColaboradorSQL to delete and
 * register, and passes the object to the host activity through the Callback found in onAttach. The
 * "bt_positivo" button only closes the keyboard and the dialog.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradorSQL;

public class DialogColaborador extends DialogFragment {

    /**
     * The order of these five values fixes the spinner positions 0 to 4, which the selection chain
     * in onCreateDialog relies on; a reorder here must be matched there.
     */
    public static final String REGIONAL_LONGO_CURSO = "Regional / Longo Curso";
    public static final String URBANOS_LISBOA = "Urbanos Lisboa";
    public static final String URBANOS_PORTO = "Urbanos Porto";
    public static final String MEDWAY = "MedWay";
    public static final String IP = "IP";

    //Comunicação com a Activity
    public interface Callback {
        void dadosColaborador(Colaborador colaborador);
    }

    /**
     * Null when the bundle carries no "colaborador" entry; the spinner listener changes its
     * service area, and a successful save replaces it with a fresh object.
     */
    private Colaborador colaborador;
    /**
     * Stays null if the host does not implement Callback; saving then still writes to the database
     * but shows an error toast instead of notifying the host.
     */
    private Callback callback;

    /**
     * The bundle must be supplied even if it lacks the "colaborador" entry, because onCreateDialog
     * reads getArguments() without a null check on first creation.
     */
    public static DialogColaborador criaInstancia(Bundle bundle) {
        DialogColaborador dialogColaborador = new DialogColaborador();
        dialogColaborador.setArguments(bundle);
        return dialogColaborador;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails, a long toast names the host class and callback keeps its previous
            // value.
            callback = (Callback) context;
        } catch (ClassCastException e) {
            Toast.makeText(getActivity(), context.getClass().getSimpleName()+" não implementa a Interface DialogColaborador.Callback", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A null savedInstanceState means first creation, so the object comes from the arguments;
        // otherwise the copy stored in onSaveInstanceState is used, which keeps the spinner
        // choices made before recreation.
        if (savedInstanceState==null){
            colaborador = getArguments().getParcelable("colaborador");
        }else{
            colaborador = savedInstanceState.getParcelable("colaborador");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Configuração");
        builder.setIcon(R.drawable.account_settings_variant_2);
        builder.setCancelable(true);

        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_colaborador_config, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        // The soft keyboard is kept hidden when the dialog first opens, even though the dialog has
        // text fields.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final EditText editText1 = (EditText) view.findViewById(R.id.editText1);
        final EditText editText2 = (EditText) view.findViewById(R.id.editText2);
        final EditText editText3 = (EditText) view.findViewById(R.id.editText3);
        final EditText editText4 = (EditText) view.findViewById(R.id.editText4);
        final EditText editText5 = (EditText) view.findViewById(R.id.editText5);
        final EditText editText6 = (EditText) view.findViewById(R.id.editText6);
        final Spinner spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
        Button bt_neutro = (Button) view.findViewById(R.id.bt_neutro);
        Button bt_positivo = (Button) view.findViewById(R.id.bt_positivo);

        // The list is built in the same order as the constants, so the list index equals the
        // spinner position used below.
        List<String> array = new ArrayList<String>();
        array.add(REGIONAL_LONGO_CURSO);
        array.add(URBANOS_LISBOA);
        array.add(URBANOS_PORTO);
        array.add(MEDWAY);
        array.add(IP);

        //modo com o qual pode ser preenchido o spinner
        final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item,array);
        //define o modo de dropdown
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //diz qual é o spinner que vai fazer uso do adaptador
        spinner1.setAdapter(adapter);


        // Pre-fills the form and relabels the save button "Editar"; with no object the fields stay
        // empty and the button keeps its layout text.
        if (colaborador!=null){
            editText1.setText(colaborador.getNomeColaborador());
            editText2.setText(colaborador.getNumMatricula());
            editText3.setText(colaborador.getCategoria());
            editText4.setText(colaborador.getPertencente());
            editText5.setText(colaborador.getDataAdmissao());
            editText6.setText(colaborador.getSituacao());
            bt_neutro.setText("Editar");
        }

        // tratamento do spinner
        if (colaborador!=null && colaborador.getEmServicoNa()!=null) {
            // A value that matches none of the five, such as an empty string, falls to the last
            // branch, which selects position 0 and rewrites the field so the object and the
            // spinner agree.
            if (colaborador.getEmServicoNa().equals(REGIONAL_LONGO_CURSO)) {
                spinner1.setSelection(0);
            } else if (colaborador.getEmServicoNa().equals(URBANOS_LISBOA)) {
                spinner1.setSelection(1);
            } else if (colaborador.getEmServicoNa().equals(URBANOS_PORTO)) {
                spinner1.setSelection(2);
            } else if (colaborador.getEmServicoNa().equals(MEDWAY)) {
                spinner1.setSelection(3);
            } else if (colaborador.getEmServicoNa().equals(IP)) {
                spinner1.setSelection(4);
            } else {
                spinner1.setSelection(0);
                colaborador.setEmServicoNa(REGIONAL_LONGO_CURSO);
            }

        }else{
            spinner1.setSelection(0);
        }



        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Keeping the choice in the object lets onSaveInstanceState carry it across
                // recreation; with no object the choice lives only in the spinner until the save
                // builds one.
                if (colaborador!=null) {
                    colaborador.setEmServicoNa(spinner1.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });


        // Only getAssinar() equal to 1 checks the box; any other value, or no object, leaves it
        // unchecked.
        if (colaborador!=null && colaborador.getAssinar()==1){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        bt_positivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saving or notifying the host, so edits in the fields are dropped.
                ApoioTeclado.fechaTecladoVirtual(getActivity(), bt_positivo);
                dialog.dismiss();
            }
        });

        bt_neutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are checked in order and only the first empty one is reported and
                // focused, with the dialog left open; the admission date and situation may be
                // empty.
                if (editText1.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique o seu Nome?", Toast.LENGTH_SHORT).show();
                    editText1.requestFocus();
                } else if (editText2.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique o seu Número Matrícula?", Toast.LENGTH_SHORT).show();
                    editText2.requestFocus();
                } else if (editText3.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique a sua Categoria Profissional?", Toast.LENGTH_SHORT).show();
                    editText3.requestFocus();
                } else if (editText4.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique o seu Centro de Trabalho?", Toast.LENGTH_SHORT).show();
                    editText4.requestFocus();
                } else {
                    //preenche o objeto Colaborador
                    colaborador = new Colaborador();
                    // A new object is filled only from the form, so any field of the earlier
                    // object that the form does not show is not carried over.
                    colaborador.setNomeColaborador(editText1.getText().toString());
                    colaborador.setNumMatricula(editText2.getText().toString());
                    colaborador.setCategoria(editText3.getText().toString());
                    colaborador.setPertencente(editText4.getText().toString());
                    colaborador.setDataAdmissao(editText5.getText().toString());
                    colaborador.setSituacao(editText6.getText().toString());
                    colaborador.setEmServicoNa(spinner1.getSelectedItem().toString());

                    if (checkBox.isChecked()){
                        colaborador.setAssinar(1);
                    }else{
                        colaborador.setAssinar(0);
                    }


                    // eliminaColaborador takes no argument and runs before registaColaborador, so
                    // whatever it removes is cleared before the new record is written.
                    ColaboradorSQL colaboradorSQL = new ColaboradorSQL(getActivity());
                    colaboradorSQL.eliminaColaborador();
                    colaboradorSQL.registaColaborador(getActivity(), colaborador);

                    if (callback != null) {
                        //envia os dados para a Activity
                        callback.dadosColaborador(colaborador);
                    }else{
                        Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
                    }

                    // Dismissal happens only on this path, after the data has been stored.
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The stored object may be null, and it holds the latest spinner choice but not unsaved
        // text typed into the fields.
        outState.putParcelable("colaborador", colaborador);
    }
}
