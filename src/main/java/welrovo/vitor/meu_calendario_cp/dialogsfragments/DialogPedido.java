package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Pedido;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.PedidosSQL;

/**
 * Dialog that creates or edits a Pedido, saves it through PedidosSQL and reports the result to the
 * host activity through Callback.
 */
public class DialogPedido extends DialogFragment
{
    //Bloco que declara variaveis//
    private int dia, mes, ano;
    private int posicao;

    /**
     * Selection in milliseconds fed to the date picker; it is kept alongside dia, mes and ano so
     * the picker reopens on the chosen date.
     */
    private Long dataInMillis;
    private String dataPedido;

    private String descrPedido, fundamentos;

    private boolean isEditar;

    //Bloco que declara variaveis globais//
    private Pedido pedido;
    private Utilizador utilizador;

    //Bloco que declara o framework//
    private Callback callback;
    private MaterialDatePicker.Builder<Long> datepickerdialog1;

    public static DialogPedido criaInstancia(Bundle bundle)
    {
        DialogPedido dialog = new DialogPedido();
        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * The host activity must implement Callback; if it does not, only a toast is shown, callback
     * stays null and later clicks report the null callback.
     */
    @Override
    public void onAttach(@NonNull Context context)
    {
        super.onAttach(context);

        try
        {
            this.callback = (DialogPedido.Callback) context;
        }catch (ClassCastException erro)
        {
            Toast.makeText(getActivity(), context.getClass().getSimpleName()+" não implementa a Interface DialogPedido.Callback", Toast.LENGTH_LONG).show();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //Bloco que captura os dados do utilizador//
        this.utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //Bloco que inicia as variaveis caso haja rotacao do ecra ou com a aplicacao em 2 plano//
        if(savedInstanceState == null)
        {
            // A "pedido" argument means edit mode; its absence means a new entry dated today.
            this.pedido = getArguments().getParcelable("pedido");
            // posicao is handed back unchanged in the callback; it defaults to 0 when absent.
            this.posicao = getArguments().getInt("posicao", this.posicao);

            //Este bloco inicia a variavel que ira indicar que se pretende EDITAR o pedido//
            //Caso esta variavel seja [true] significa que o pedido a editar nao e null//
            //Caso este variavel seja [false] significa que o pedido a editar e null//
            if(this.pedido != null)
            {
                isEditar = true;
                this.dia = this.pedido.getDia();
                this.mes = this.pedido.getMes();
                this.ano = this.pedido.getAno();
            }else
            {
                isEditar = false;
                capturaDataAtual();
            }

            //Estas duas linhas capturam a data em formato do tipo Long e em texto//
            this.dataInMillis = ApoioDatasHoras.dataMeiaNoiteUTCMillis(this.ano, this.mes, this.dia);
            // Built as yyyy-MM-dd with 1-based month, e.g. ano 2023, mes 0, dia 5 gives
            // "2023-01-05".
            this.dataPedido = String.format("%s-%s-%s", ano, Apoio.regularizaNumero(String.valueOf(this.mes + 1)), Apoio.regularizaNumero(String.valueOf(this.dia)));
        }else
        {
            this.pedido = savedInstanceState.getParcelable("pedido");
            this.posicao = savedInstanceState.getInt("posicao", this.posicao);
            this.dia = savedInstanceState.getInt("dia", this.dia);
            this.mes = savedInstanceState.getInt("mes", this.mes);
            this.ano = savedInstanceState.getInt("ano", this.ano);

            this.dataInMillis = savedInstanceState.getLong("dataInMillis");
            this.dataPedido = savedInstanceState.getString("dataPedido");

            this.isEditar = savedInstanceState.getBoolean("isEditar");
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);

        //Este bloco so apresenta o titulo de acordo com a acao desejada//
        if(this.isEditar)
            builder.setTitle("Editar Pedido");
        else
            builder.setTitle("Novo Pedido");

        //Bloco que finaliza o dialogo//
        builder.setIcon(R.drawable.ic_file_pdf_4);
        builder.setCancelable(true);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.layout_dialog_pedido, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        // The window is configured here because onViewCreated is not overridden in this dialog.
        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //Bloco que inicia as variaveis//
        final TextView textView_data = view.findViewById(R.id.textView1);
        final EditText editText1 = view.findViewById(R.id.editText1);
        final EditText editText2 = view.findViewById(R.id.editText2);
        final Button bt_neutro = view.findViewById(R.id.bt_neutro);
        final Button bt_positivo = view.findViewById(R.id.bt_positivo);

        //Este bloco usa o metodo [inverteData] para corrigir a data//
        textView_data.setText(ApoioDatasHoras.inverteData(this.dataPedido));

        //Bloco que trata o botao neutro caso se queira editar o pedido//
        if(isEditar)
        {
            editText1.setText(this.pedido.getPedido());
            editText2.setText(this.pedido.getFundamentos());

            // Places the cursor at the end of the existing text when editing.
            editText1.setSelection(editText1.getText().toString().length());

            bt_neutro.setText("Editar");
        }else
            bt_neutro.setText("Criar");

        textView_data.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Bloco que cria o MaterialDatePicker com a data em tipo Long//
                datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
                datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                datepickerdialog1.setSelection(dataInMillis);
                final MaterialDatePicker datepickerdialog = datepickerdialog1.build();

                datepickerdialog.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>()
                {
                    @Override
                    public void onPositiveButtonClick(Long selection)
                    {
                        // The picker's selection replaces dataInMillis so a reopened picker starts
                        // from it.
                        dataInMillis = selection;

                        //Este bloco concerta a data//
                        Calendar c = ApoioDatasHoras.capturaObjetoCalendar();
                        // The selection is reinterpreted through capturaObjetoCalendar so the day
                        // fields follow that calendar's zone.
                        c.setTimeInMillis(selection);

                        dia = c.get(Calendar.DAY_OF_MONTH);
                        mes = c.get(Calendar.MONTH);
                        ano = c.get(Calendar.YEAR);

                        dataPedido = String.format("%s-%s-%s", ano, Apoio.regularizaNumero(String.valueOf(mes + 1)), Apoio.regularizaNumero(String.valueOf(dia)));
                        textView_data.setText(ApoioDatasHoras.inverteData(dataPedido));
                    }
                });

                datepickerdialog.show(getChildFragmentManager(), null);
            }
        });

        //Bloco que trata o botao positivo do dialogo//
        bt_positivo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Bloco que esconde o teclado virtual//
                ApoioTeclado.fechaTecladoVirtual(getActivity(), bt_positivo);

                //Bloco que fecha o dialogo//
                dialog.dismiss();
            }
        });

        //Bloco que trata o botao neutro do dialogo//
        bt_neutro.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //Bloco que trata de impedir o registo vazio//
                if(!editText1.getText().toString().isEmpty())
                {
                    //Bloco que esconde o teclado virtual//
                    ApoioTeclado.fechaTecladoVirtual(getActivity(), bt_neutro);

                    //Bloco que verifica se o utilizador existe//
                    if(utilizador != null)
                    {
                        //Bloco que inicia as variaveis//
                        dataPedido = String.format("%s-%s-%s", ano, Apoio.regularizaNumero(String.valueOf(mes + 1)), Apoio.regularizaNumero(String.valueOf(dia)));
                        descrPedido = editText1.getText().toString();
                        fundamentos = editText2.getText().toString();

                        // Empty values are stored as a single space rather than an empty string.
                        if(descrPedido == null || descrPedido.isEmpty())
                            descrPedido = " ";

                        if(fundamentos == null || fundamentos.isEmpty())
                            fundamentos = " ";

                        // Reached in create mode, where pedido was never supplied.
                        if(pedido == null)
                            pedido = new Pedido();

                        pedido.setDia(dia);
                        pedido.setMes(mes);
                        pedido.setAno(ano);
                        pedido.setDataPedido(dataPedido);
                        pedido.setPedido(descrPedido);
                        pedido.setFundamentos(fundamentos);

                        //Bloco que grava a entrada da tabela//
                        PedidosSQL pedidosSQL = new PedidosSQL(getActivity());

                        //Este bloco edita ou regista o pedido//
                        if(isEditar)
                            pedidosSQL.editaPedido(getActivity(), pedido);
                        else
                            pedidosSQL.registaPedido(getActivity(), pedido);

                        //Bloco que trata o callback//
                        if(callback != null)
                        {
                            callback.criaBoletimPedido(pedido, isEditar, posicao);
                        }else
                            Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
                    }else
                    {
                        //Trata o callback da interface//
                        if(callback != null)
                        {
                            callback.necessarioConfiguracao();
                        }else
                            Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
                    }

                    //Bloco que fecha o dialogo//
                    dialog.dismiss();
                }else
                {
                    Toast.makeText(getActivity(),"Indique o seu pedido?", Toast.LENGTH_SHORT).show();
                    editText1.requestFocus();
                }
            }
        });

        return dialog;
    }

    private void capturaDataAtual()
    {
        //Bloco que captura a data atual//
        Calendar c = ApoioDatasHoras.capturaObjetoCalendar();

        this.dia = c.get(Calendar.DAY_OF_MONTH);
        this.mes = c.get(Calendar.MONTH);
        this.ano = c.get(Calendar.YEAR);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);

        //Bloco que memoriza o valor das variaveis caso haja rotacao do ecra ou com a aplicacao em 2 plano//
        outState.putParcelable("pedido", this.pedido);
        outState.putInt("posicao", this.posicao);
        outState.putInt("dia", this.dia);
        outState.putInt("mes", this.mes);
        outState.putInt("ano", this.ano);

        // dataInMillis is a boxed Long; it is always set in onCreateDialog before state can be
        // saved.
        outState.putLong("dataInMillis", this.dataInMillis);
        outState.putString("dataPedido", this.dataPedido);

        outState.putBoolean("isEditar", this.isEditar);
    }

    //Bloco que declara a interface//
    public interface Callback
    {
        void criaBoletimPedido(Pedido pedido, boolean isEditar, int posicao);
        void necessarioConfiguracao();
    }
}
