/*
 * Asks for a number in a dialog that opens with the soft keyboard visible, and hands valid input
 * to the host activity through the Callback interface. The keyboard's search action and the
 * positive button run the same check: the trimmed text must be longer than two characters and pass
 * Apoio.isDigito. When it passes, the dialog is dismissed, the keyboard is closed and
 * Callback.mensagem receives the text. The neutral button only dismisses the dialog and closes the
 * keyboard. onAttach must have bound the host as the Callback; if it has not, a valid search shows
 * a toast about the null callback instead.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.Objects;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;

public class DialogPesquisar extends DialogFragment
{
    //DECLARACAO DE VARIAVEIS//
    private String titulo;

    //DECLARACAO DO FRAMEWORK//
    private Callback callback;

    //DECLARACAO DA INTERFACE//
    public interface Callback
    {
        /**
         * Receives the trimmed text only after it passes validation, for example "123" for an
         * input of " 123 ".
         */
        void mensagem(String texto);
    }

    public static DialogPesquisar criaInstancia(Bundle bundle)
    {
        DialogPesquisar dialog = new DialogPesquisar();
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        //TRATAMENTO DO CALLBACK//
        try
        {
            // A host that is not a Callback leaves callback null. The dialog still opens, but each
            // valid search then ends with the error toast instead of a result.
            this.callback = (DialogPesquisar.Callback) context;
        }catch (ClassCastException erro)
        {
            Toast.makeText(getActivity(), context.getClass().getSimpleName()+" não implementa a Interface DialogPesquisar.Callback", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        //BLOCO QUE PERMITE CANCELAR O Dialog//
        setCancelable(true);

        //BLOCO QUE FAZ O TECLADO APARECER//
        Objects.requireNonNull(getDialog()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Null arguments leave titulo at its previous value, which is null on a new instance.
        if(getArguments() != null)
        {
            this.titulo = getArguments().getString("titulo");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.magnify);
        builder.setTitle(this.titulo);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dialog_pesquisar, null);
        builder.setView(view);

        //DECLARACAO DE VARIAVEIS//
        final EditText editText = view.findViewById(R.id.editText1);
        final Button bt_neutro = view.findViewById(R.id.bt_neutro);
        final Button bt_positivo = view.findViewById(R.id.bt_positivo);

        //BLOCO QUE TRATA DA ACAO DE PESQUISA DO TECLADO//
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returning true consumes the search action even when the input is rejected, so the
            // keyboard skips its default handling. Any other action returns false and is left to
            // that default handling.
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                //Intercepta o botao de pesquisa do teclado//
                if(actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    //Guarda o que foi escrito//
                    String string = editText.getText().toString().trim();

                    //Impede a pesquisa caso o texto nao seja valido//
                    if(string.length() > 2 && Apoio.isDigito(string))
                    {
                        //Fecha o dialogo//
                        if(getDialog() != null && getDialog().isShowing())
                        {
                            // The dialog is dismissed before the callback runs, so the host acts
                            // while this dialog is already closing. The null check covers a
                            // fragment whose dialog is already gone.
                            getDialog().dismiss();
                        }

                        //Fecha o teclado virtual//
                        ApoioTeclado.fechaTecladoVirtual(getActivity(), view);

                        //Bloco que trata o callback//
                        if(callback != null)
                        {
                            callback.mensagem(string);
                        }else
                        {
                            Toast toast = Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
                            toast.show();
                            toast.setGravity(Gravity.CENTER, 0,0);
                        }
                    }else
                    {
                        // Input such as "12" fails the length test before isDigito is called,
                        // because && stops at the first false.
                        Toast.makeText(getActivity(), "Por favor, indique um numero de comboio válido?", Toast.LENGTH_SHORT).show();
                    }

                    return true;
                }
                return false;
            }
        });

        //BLOCO QUE TRATA DO BOTAO POSITIVO//
        bt_positivo.setOnClickListener(new View.OnClickListener()
        {
            // Uses the same validation and order of steps as the search action above; a change to
            // one must be copied to the other to keep them consistent.
            @Override
            public void onClick(View v)
            {
                //Guarda o que foi escrito//
                String string = editText.getText().toString().trim();

                //Impede a pesquisa caso o texto nao seja valido//
                if(string.length() > 2 && Apoio.isDigito(string))
                {
                    //Fecha o dialogo//
                    if(getDialog() != null && getDialog().isShowing())
                    {
                        getDialog().dismiss();
                    }

                    //Fecha o teclado virtual//
                    ApoioTeclado.fechaTecladoVirtual(getActivity(), v);

                    //Bloco que trata o callback//
                    if(callback != null)
                    {
                        callback.mensagem(string);
                    }else
                    {
                        Toast toast = Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0,0);
                    }
                }else
                {
                    Toast.makeText(getActivity(), "Por favor, indique um numero de comboio válido?", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //BLOCO QUE TRATA DO BOTAO NEUTRO//
        bt_neutro.setOnClickListener(new View.OnClickListener()
        {
            // Closes without calling the callback, so the host gets no result for a cancelled
            // search.
            @Override
            public void onClick(View v)
            {
                //Fecha o dialogo//
                if(getDialog() != null && getDialog().isShowing())
                {
                    getDialog().dismiss();
                }

                //Fecha o teclado virtual//
                ApoioTeclado.fechaTecladoVirtual(getActivity(), v);
            }
        });

        AlertDialog dialog = builder.create();

        //BLOCO QUE FAZ O TECLADO APARECER//
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return dialog;
    }
}
