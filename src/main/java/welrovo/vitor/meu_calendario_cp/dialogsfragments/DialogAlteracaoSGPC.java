package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.Sgpc;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.SgpcSQL;

public class DialogAlteracaoSGPC extends DialogFragment {

    private Callback callback;
    private int posicao;
    private Sgpc sgpc;
    private Long dataInMillis;
    private String dataPedido;
    private boolean isEditar;

    private int dia, mes, ano, hora, minuto;
    private Utilizador utilizador;

    private EditText editText1, editText2, editText3, editText4, editText5, editText6, editText7;

    //para contruir o Builder referente ao Calendário
    private MaterialDatePicker.Builder<Long> datepickerdialog1;


    private String osPrevista;
    private String servicoEfd;
    private String localIni;
    private String localFim;
    private String horaIni;
    private String horaFim;

    private ArrayList<Sgpc> linhasSgpcList = new ArrayList<>();
    private int linha = 1;

    public interface Callback {
        void atualizaListaPedidos();

        void motraDialogConstPDF(Sgpc sgpc);

        void necessarioConfiguracao();
    }

    //Metodo Construtor
    public static DialogAlteracaoSGPC criaInstancia(Bundle argumentos) {

        DialogAlteracaoSGPC dialogEdicaoCCPP = new DialogAlteracaoSGPC();

        //Guarda dados na instancia
        dialogEdicaoCCPP.setArguments(argumentos);

        return dialogEdicaoCCPP;

    }//Fim do metodo Construtor

    //################### 2 (importante) METODO onAttach() - Obter referencia para a Activity e inicializa o listener #######################
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try {
            //Guarda nesta variavel Global uma referencia para o CallBack
            callback = (DialogAlteracaoSGPC.Callback) context;

        } catch (ClassCastException ex) {
            Toast.makeText(getActivity(), context.getClass().getSimpleName() + " não implementa a Interface DialogAlteracaoSGPC.Callback", Toast.LENGTH_LONG).show();
        }
    }//Fim do metodo onAttach


    //############################ 3 (importante) METODO onCreateDialog() - Cria interface grafica ####################
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        if (savedInstanceState == null) {

            // On first creation, state comes only from the arguments; a missing "dataPedido" means
            // create mode.
            dataPedido = getArguments().getString("dataPedido");
            //não é obrigatorio envia a posição
            posicao = getArguments().getInt("posicao", posicao);

            if (dataPedido != null) {
                //esta clicado sobre um registo, logo é para editar
                isEditar = true;
                // If the split does not give exactly 3 parts, the date falls back to today, but
                // dataPedido keeps its odd value and is still used for the lookup below.
                String[] campos = dataPedido.split("-");
                //verifica se veem 3 campos
                if (campos.length == 3) {
                    //se vierem 3 campos vamos alterar a data que vem com a data atual do sistema em que esta a decorrer a aplicação
                    dia = Integer.parseInt(campos[2]);
                    // The stored date is "yyyy-MM-dd" with a 1-based month, while Calendar uses 0
                    // to 11; for "2024-03-05", mes becomes 2.
                    mes = Integer.parseInt(campos[1]) - 1;//retira mais um porque no Android os Meses são representados entre 0 e 11, no sistema é 1 a 12
                    ano = Integer.parseInt(campos[0]);
                } else {
                    //caso falhe a "quebra de texto" quer dizer que a data que recebemos é incorrecta, então vamos capturar a data atual do sistema
                    capturaDataAtual();
                }
            } else {
                //quando esta a null é para criar, então nesse caso captura a data atual
                isEditar = false;
                capturaDataAtual();
                //vamos construir a data no formato que o SQLite compreende
                dataPedido = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia)) ;
            }

            // Midnight UTC of the chosen day, as the picker works in UTC; this value seeds the
            // date picker selection.
            dataInMillis = ApoioDatasHoras.dataMeiaNoiteUTCMillis(ano, mes, dia);


            if (isEditar) {
                //vamos capturar um ArrayList com todas as linhas do pedido
                linhasSgpcList = new SgpcSQL(getActivity()).listaTodasLinhasPedido(getActivity(), dataPedido);
            }

        } else {

            // On a restore, every field is read back under the same keys that onSaveInstanceState
            // writes; a key rename must be done in both places.
            dataPedido = savedInstanceState.getString("dataPedido");
            posicao = savedInstanceState.getInt("posicao", posicao);
            dia = savedInstanceState.getInt("dia", dia);
            mes = savedInstanceState.getInt("mes", mes);
            ano = savedInstanceState.getInt("ano", ano);
            dataInMillis = savedInstanceState.getLong("dataInMillis");
            dataPedido = savedInstanceState.getString("dataPedido");
            isEditar = savedInstanceState.getBoolean("isEditar");
            linha = savedInstanceState.getInt("linha", linha);
            // If the saved list was null, the size check just below would throw;
            // onSaveInstanceState always writes the field, which is never set to null here.
            linhasSgpcList = savedInstanceState.getParcelableArrayList("linhasSgpcList");

        }


        //a linha pode ser uma nova linha ainda sem registo na lista
        if (linhasSgpcList.size() > 0 && linha <= linhasSgpcList.size()) {
            // Lines are numbered from 1 and the list is indexed from 0, so line N reads element
            // N-1; a line past the end of the list is a new line with no entry yet.
            sgpc = linhasSgpcList.get(linha - 1);
        }

        // On a restore, sgpc is not read back from the Bundle, so it is taken again from the
        // restored list; a line that is still new gets an empty object.
        if (sgpc == null) {
            //pode ser nulo quando esta a criar um novo pedido e não existe nada para mostrar na view logo criamos um objecto vazio
            sgpc = new Sgpc();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);

        if (isEditar) {
            builder.setTitle("Editar Boletim");
        } else {
            builder.setTitle("Novo Boletim");
        }

        builder.setIcon(R.drawable.ic_file_pdf_4);
        builder.setCancelable(true);

        //Instancia o Layout
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_dialog_altrc_sgpc, null);
        builder.setView(view);
        //cria o AlertDialog
        final AlertDialog dialog = builder.create();
        //Mantém o teclado virtual escondido ao abrir o dialog
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        TextView textView1 = (TextView) view.findViewById(R.id.textView1);
        editText1 = (EditText) view.findViewById(R.id.editText1);
        editText2 = (EditText) view.findViewById(R.id.editText2);
        editText3 = (EditText) view.findViewById(R.id.editText3);
        editText4 = (EditText) view.findViewById(R.id.editText4);
        editText5 = (EditText) view.findViewById(R.id.editText5);
        editText6 = (EditText) view.findViewById(R.id.editText6);
        editText7 = (EditText) view.findViewById(R.id.editText7);

        final Button bt_neutro = (Button) view.findViewById(R.id.bt_neutro);
        final Button bt_positivo = (Button) view.findViewById(R.id.bt_positivo);

        //adiciona o texto
        textView1.setText(ApoioDatasHoras.inverteData(dataPedido));
        editText7.setText(String.valueOf(linha));


        if (isEditar) {

            imprimeViews();
            bt_neutro.setText("Editar");
        } else {
            bt_neutro.setText("Criar");
        }

        //É necessário implementar este evento para construir o Datepickerdialog
        textView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date can only change while creating, because in edit mode the loaded lines
                // belong to the date they were saved under.
                if (!isEditar) {
                    //inicializa o construtor do calendário
                    datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
                    //define o tema
                    datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                    //define a data selecionada
                    datepickerdialog1.setSelection(dataInMillis);

                    //Fazer uma variavel para construir o Dialog
                    final MaterialDatePicker materialDatePicker = datepickerdialog1.build();

                    //chamar este metodo para criar um evento "OnPositiveButtonClickListener" "Ao clicar no Ok do DatePicker Dialog"
                    materialDatePicker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener() {
                        @Override
                        public void onPositiveButtonClick(Object selection) {
                            //Processa a dada escolhida na DatePicker Dialog
                            dataInMillis = (Long) selection;

                            Calendar calendario = ApoioDatasHoras.capturaObjetoCalendar();
                            calendario.setTimeInMillis((Long) selection);

                            dia = calendario.get(Calendar.DAY_OF_MONTH);
                            mes = calendario.get(Calendar.MONTH);
                            ano = calendario.get(Calendar.YEAR);

                            //cria a data no formato que o SQLite compreende
                            dataPedido = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

                            //Adiciona a data no formato Português na caixa de texto
                            textView1.setText(ApoioDatasHoras.inverteData(dataPedido));
                        }//Fim do "onPositiveButtonClick"
                    });

                    //mostra o calendário
                    materialDatePicker.show(getChildFragmentManager(), null);

                    //fim do evento "if (!isEditar)"
                } else {
                    Toast toast = Toast.makeText(getActivity(), "Não permitido!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }

            }//Fim onClick
        });

        //obrigatorio implementar este listener
        editText5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                criaTimePickerDialogHoraIni();
            }
        });

        //IMPORTANTE
        editText5.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //quando o EditText da hora de inicio ganhar foco abre o time picker
                if (hasFocus) {
                    criaTimePickerDialogHoraIni();
                }
            }
        });

        // Returning true uses up the long press, so a long press only clears the time and the
        // text-selection menu does not open.
        editText5.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editText5.setText("");
                return true;
            }
        });

        //obrigatorio implementar este listener
        editText6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                criaTimePickerDialogHoraFim();
            }
        });

        editText6.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //quando o EditText da hora de fim ganhar foco abre o time picker
                if (hasFocus) {
                    criaTimePickerDialogHoraFim();
                }
            }
        });

        editText6.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                editText6.setText("");
                return true;
            }
        });

        //Carateristica que regista qualquer mudança no campo do id 'editText7' , o utilizador pode introduzir directamente no campo de Edit Text

        editText7.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An empty field is ignored, so the user can delete the text before typing a new
                // number without being clamped at once.
                if (!editText7.getText().toString().isEmpty()) {

                    //Precisamos de converter o valor introduzido pelo utilizador
                    int numLinha = Integer.parseInt(editText7.getText().toString().trim());

                    //limita o numero da linha entre 1 e 10 e à sequência das linhas existentes
                    if (numLinha > 10) {
                        linha = 10;
                        editText7.setText("10");
                        Toast toast = Toast.makeText(getActivity(), "Não permitido!\nMáximo 10 linhas", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        //Caso o valor seja inferior a 1
                    } else if (numLinha < 1) {
                        linha = 1;
                        editText7.setText("1");
                        Toast toast = Toast.makeText(getActivity(), "Não permitido!\nMinimo 1 linha", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else if (numLinha > linhasSgpcList.size() + 1) {
                        linha = linhasSgpcList.size() + 1;
                        editText7.setText(String.valueOf(linha));
                        Toast toast = Toast.makeText(getActivity(), "Não permitido!\nInseriu um valor fora de sequência", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        linha = numLinha;
                    }

                    editText7.setSelection(editText7.getText().length());


                    // In create mode the views are not swapped, because there are no loaded lines
                    // to show.
                    if (isEditar) {
                        if (linha <= linhasSgpcList.size()) {
                            sgpc = linhasSgpcList.get(linha - 1);//subtrai -1 porque começa a listar na posição zero(0)
                            //imprime na UI o resultado
                            imprimeViews();
                        } else {
                            sgpc = new Sgpc();
                            //vamos limpar os dados todos da UI
                            limpaViews();
                        }
                    }

                }//Fim !editText7.getText().toString().isEmpty()
            }

        });//Fim do addTextChangedListener

        //######## COMEÇA A IMPLEMENTAR OS LISTENERS DOS BOTÕES #####################################

        bt_positivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //fecha o teclado
                ApoioTeclado.fechaTecladoVirtual(getActivity(), bt_positivo);
                //fechar a AlterDialog
                dialog.dismiss();
            }
        });

        bt_neutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (editText1.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique OS Prevista?", Toast.LENGTH_SHORT).show();
                    editText1.requestFocus();
                } else if (editText2.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique Serviço Efectuado?", Toast.LENGTH_SHORT).show();
                    editText2.requestFocus();
                } else if (editText3.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique Local Inicio?", Toast.LENGTH_SHORT).show();
                    editText3.requestFocus();
                } else if (editText4.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique Local Fim?", Toast.LENGTH_SHORT).show();
                    editText4.requestFocus();
                } else if (editText5.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique Hora inicio?", Toast.LENGTH_SHORT).show();
                    editText5.requestFocus();
                } else if (editText6.getText().toString().isEmpty()) {
                    Toast.makeText(getActivity(), "Indique Hora Fim?", Toast.LENGTH_SHORT).show();
                    editText6.requestFocus();
                } else {

                    //vamos fechar o teclado virtual
                    ApoioTeclado.fechaTecladoVirtual(getActivity(), bt_neutro);

                    // With no user set, nothing is saved; the host is asked to run configuration
                    // and this dialog closes.
                    if (utilizador != null) {

                        // The date is rebuilt from dia/mes/ano, which are the values the picker
                        // last set.
                        dataPedido = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
                        osPrevista = editText1.getText().toString().trim();
                        servicoEfd = editText2.getText().toString().trim();
                        localIni = editText3.getText().toString().trim();
                        localFim = editText4.getText().toString().trim();
                        horaIni = editText5.getText().toString().trim();
                        horaFim = editText6.getText().toString().trim();

                        // After the empty-field checks above, only the trimmed text can be empty
                        // here, for example a field of spaces only; it is stored as a single
                        // space.
                        if (osPrevista == null || osPrevista.isEmpty()) {
                            osPrevista = " ";
                        }

                        if (servicoEfd == null || servicoEfd.isEmpty()) {
                            servicoEfd = " ";
                        }

                        if (localIni == null || localIni.isEmpty()) {
                            localIni = " ";
                        }

                        if (localFim == null || localFim.isEmpty()) {
                            localFim = " ";
                        }

                        if (horaIni == null || horaIni.isEmpty()) {
                            horaIni = " ";
                        }

                        if (horaFim == null || horaFim.isEmpty()) {
                            horaFim = " ";
                        }

                        // The month is stored in Calendar's 0-based form, while dataPedido carries
                        // the 1-based month.
                        sgpc.setDia(dia);
                        sgpc.setMes(mes);
                        sgpc.setAno(ano);
                        sgpc.setDataPedido(dataPedido);
                        sgpc.setOsPrevista(osPrevista);
                        sgpc.setServicoEfd(servicoEfd);
                        sgpc.setLocalIni(localIni);
                        sgpc.setLocalFim(localFim);
                        sgpc.setHoraIni(horaIni);
                        sgpc.setHoraFim(horaFim);
                        sgpc.setLinha(linha);

                        SgpcSQL sgpcSQL = new SgpcSQL(getActivity());

                        if (isEditar) {
                            // É para Editar então podemos verificar se vamos actualizar o array ou se vamos criar, quando é uma nova linha

                            if (linha <= linhasSgpcList.size()) {
                                //actualiza os dados no Array
                                linhasSgpcList.set(linha - 1, sgpc);
                                //guarda a informação na SQLite
                                sgpcSQL.editaPedido(getActivity(), sgpc);

                            } else {
                                //criar uma nova linha
                                linhasSgpcList.add(sgpc);
                                sgpcSQL.registaPedido(getActivity(), sgpc);
                            }

                            if (callback != null) {
                                //ATIVAR METODO NA INTERFACE
                                callback.atualizaListaPedidos();
                            } else {
                                Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
                            }

                            //criar um alert

                            criaDialogSucesso(dialog);
                        } else {

                            // Create mode refuses a date that already has a record; after the
                            // first save, isEditar becomes true, so further lines take the edit
                            // path and skip this check.
                            if (!sgpcSQL.existeDataPedido(getActivity(), dataPedido)) {

                                // Ten lines is the highest number allowed, the same limit enforced
                                // on editText7.
                                if (linhasSgpcList.size() < 10) {

                                    linhasSgpcList.add(sgpc);
                                    sgpcSQL.registaPedido(getActivity(), sgpc);

                                    if (callback != null) {
                                        //ATIVAR METODO NA INTERFACE
                                        callback.atualizaListaPedidos();
                                    } else {
                                        Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
                                    }
                                    //criar um alert

                                    criaDialogSucesso(dialog);
                                    //Define que neste momento esta a editar
                                    isEditar = true;
                                } else {
                                    Toast.makeText(getActivity(), "Imposivel!\nMáximo 10 linhas", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                //mostra dialog com erro de existir data
                                criaDialogExisteData(dataPedido);

                            }


                        }//Fim isEditar


                    } else {
                        //necessario Configuração
                        if (callback != null) {
                            //ACTIVAR METODO NA INTERFACE
                            callback.necessarioConfiguracao();
                        } else {
                            Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                }//Fim else campos preenchidos
            }//Fim do metodo onclick
        });//Fim do método setOnClickListener()

        //Necessário fazer um return sempre que fazemos um builder
        return dialog;
    }//Fim da interface grafica

    /**
     * Fills the six input fields from the current sgpc; editText7 and the date label are left as
     * they are.
     */
    private void imprimeViews() {
        editText1.setText(sgpc.getOsPrevista());
        editText2.setText(sgpc.getServicoEfd());
        editText3.setText(sgpc.getLocalIni());
        editText4.setText(sgpc.getLocalFim());
        editText5.setText(sgpc.getHoraIni());
        editText6.setText(sgpc.getHoraFim());
    }

    /**
     * Clears only the six input fields; the line number in editText7 is kept.
     */
    private void limpaViews() {
        editText1.setText("");
        editText2.setText("");
        editText3.setText("");
        editText4.setText("");
        editText5.setText("");
        editText6.setText("");
    }

    //Este metodo é responsavel por criar o Alert Dialog de Sucesso
    private void criaDialogSucesso(final AlertDialog dialogPai) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);

        //titulo do Alert
        builder.setTitle("Sucesso");

        //Mensagem do Alert
        builder.setMessage("Quer adicionar mais linhas ao modelo?");
        //icon do Alert
        builder.setIcon(R.drawable.ic_check_3);
        builder.setCancelable(true);
        //Adiciona botão positivo
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //coloca o foco no primeiro campo para poder adicionar mais uma linha
                editText1.requestFocus();
                //adiciona o proximo numero da linha para continuar a editar
                editText7.setText(String.valueOf(linhasSgpcList.size() + 1));

                //limpa os dados da UI
                limpaViews();
                //fechar o Alert
                dialog.dismiss();

            }
        });

        //Adiciona botão negativo
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo, int which) {

                dialogo.dismiss();
                // The parent dialog is closed before the callback, so the host can open the PDF
                // dialog without it on top.
                dialogPai.dismiss();

                if (callback != null) {
                    //ATIVAR METODO NA INTERFACE
                    callback.motraDialogConstPDF(sgpc);

                } else {
                    Toast.makeText(getActivity(), "Erro!\nCallback é nulo", Toast.LENGTH_SHORT).show();
                }
            }
        });

        builder.show();
    }//Fim de criaDialogSucesso

    //Este metodo é responsavel por criar o Alert Dialog que avisa que a data já existe
    private void criaDialogExisteData(String data) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);

        //titulo do Alert
        builder.setTitle("Não Permitido");

        //Mensagem do Alert
        builder.setMessage("A data que quer registar já existe na Base de Dados!" +
                "\n\nData: " + ApoioDatasHoras.inverteData(data));
        //icon do Alert
        builder.setIcon(R.drawable.alert_1);
        builder.setCancelable(true);
        //Adiciona botão positivo
        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });


        builder.show();
    }//Fim de criaDialogExisteData

    private void criaTimePickerDialogHoraIni() {
        //fecha por segurança o teclado virtual
        ApoioTeclado.fechaTecladoVirtual(getActivity(), editText5);

        /*##############################################################################################################
            PRIMEIRO VAMOS CAPTURAR A HORA GUARDADA NO OBJECTO SGPC, SE A HORA NÃO EXISTIR VAMOS USAR A HORA ACTUAL
            ##############################################################################################################*/

        // primeiro vamos verificar se o objecto sgpc é nulo, se sim não podemos capturar a hora
        if (sgpc != null && sgpc.getHoraIni() != null && sgpc.getHoraIni().contains(":")) {
            //as horas separam-se atraves do simbolo ":"
            String[] valorDividido = sgpc.getHoraIni().split(":");
            hora = Integer.parseInt(valorDividido[0]);
            minuto = Integer.parseInt(valorDividido[1]);
        } else {
            //neste caso é para capturar a hora do sistema
            Calendar calendario = ApoioDatasHoras.capturaObjetoCalendar();
            hora = calendario.get(Calendar.HOUR_OF_DAY);
            minuto = calendario.get(Calendar.MINUTE);
        }

        /*
         ########################################################################################
            VAMOS A CRIAR O TIME PICKER
         ########################################################################################
        */

        //vamos construir o LayaoutInflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //ligar o inflater ao layout XML
        View mView = inflater.inflate(R.layout.layout_timepicker_participacao, null);
        //fazer a ligação com uso do "mView" de forma a obter o TimePicker
        final TimePicker timePicker = (TimePicker) mView.findViewById(R.id.timePicker1);
        //prgramar o time Picker
        timePicker.setIs24HourView(true);

        //Testar se tem API 23 ou superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hora);
            timePicker.setMinute(minuto);
        } else {
            timePicker.setCurrentHour(hora);
            timePicker.setCurrentMinute(minuto);
        }

        //criar o evento do time picker dialog
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hora_dia, int minuto_hora) {
                hora = hora_dia;
                minuto = minuto_hora;

            }//Fim do metodo onTimeChanged
        });//Fim do time picker dialog

        //###########################################################################################
        // AGORA PRECISA DE CONSTRUIR UM ALERTDIALOG PARA EXIBIR O JANELA
        //###########################################################################################

        AlertDialog.Builder builderTimerPicker = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builderTimerPicker.setCancelable(true);
        //programar os botões
        builderTimerPicker.setNegativeButton("Aplicar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo, int which) {
                //corrige hora
                String hora_string = ApoioDatasHoras.corrigeNumeroHora(String.valueOf(hora));
                String minuto_string = ApoioDatasHoras.corrigeNumeroHora(String.valueOf(minuto));

                //aplica a hora devidamente corrigida na EditText
                editText5.setText(hora_string + ":" + minuto_string);

                //coloca o cursor no fim do texto
                editText5.setSelection(editText5.getText().toString().length());

            }//Fim do Botão Aplicar on click
        });

        builderTimerPicker.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo, int which) {
                //nao aplica as modificações
            }//Fim do Botão Cancelar on click
        });

        //Associar o mView ao Alert Dialog
        builderTimerPicker.setView(mView);

        //terminada a construção mostra o Alert Dialog
        builderTimerPicker.show();


    }//Fim do metodo criaTimePickerDialogHoraIni()

    private void criaTimePickerDialogHoraFim() {
        //fecha por segurança o teclado virtual
        ApoioTeclado.fechaTecladoVirtual(getActivity(), editText6);

        /*##############################################################################################################
            PRIMEIRO VAMOS CAPTURAR A HORA GUARDADA NO OBJECTO SGPC, SE A HORA NÃO EXISTIR VAMOS USAR A HORA ACTUAL
            ##############################################################################################################*/

        // primeiro vamos verificar se o objecto sgpc é nulo, se sim não podemos capturar a hora
        if (sgpc != null && sgpc.getHoraFim() != null && sgpc.getHoraFim().contains(":")) {
            //as horas separam-se atraves do simbolo ":"
            String[] valorDividido = sgpc.getHoraFim().split(":");
            hora = Integer.parseInt(valorDividido[0]);
            minuto = Integer.parseInt(valorDividido[1]);
        } else {
            //neste caso é para capturar a hora do sistema
            Calendar calendario = ApoioDatasHoras.capturaObjetoCalendar();
            hora = calendario.get(Calendar.HOUR_OF_DAY);
            minuto = calendario.get(Calendar.MINUTE);
        }

        /*
         ########################################################################################
            VAMOS A CRIAR O TIME PICKER
         ########################################################################################
        */

        //vamos construir o LayaoutInflater
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //ligar o inflater ao layout XML
        View mView = inflater.inflate(R.layout.layout_timepicker_participacao, null);
        //fazer a ligação com uso do "mView" de forma a obter o TimePicker
        final TimePicker timePicker = (TimePicker) mView.findViewById(R.id.timePicker1);
        //prgramar o time Picker
        timePicker.setIs24HourView(true);

        //Testar se tem API 23 ou superior
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hora);
            timePicker.setMinute(minuto);
        } else {
            timePicker.setCurrentHour(hora);
            timePicker.setCurrentMinute(minuto);
        }

        //criar o evento do time picker dialog
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int hora_dia, int minuto_hora) {
                hora = hora_dia;
                minuto = minuto_hora;

            }//Fim do metodo onTimeChanged
        });//Fim do time picker dialog

        //###########################################################################################
        // AGORA PRECISA DE CONSTRUIR UM ALERTDIALOG PARA EXIBIR O JANELA
        //###########################################################################################

        AlertDialog.Builder builderTimerPicker = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builderTimerPicker.setCancelable(true);
        //programar os botões
        builderTimerPicker.setNegativeButton("Aplicar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo, int which) {
                //corrige hora
                String hora_string = ApoioDatasHoras.corrigeNumeroHora(String.valueOf(hora));
                String minuto_string = ApoioDatasHoras.corrigeNumeroHora(String.valueOf(minuto));

                //aplica a hora devidamente corrigida na EditText
                editText6.setText(hora_string + ":" + minuto_string);

                //coloca o cursor no fim do texto
                editText6.setSelection(editText6.getText().toString().length());

            }//Fim do Botão Aplicar on click
        });

        builderTimerPicker.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogo, int which) {
                //nao aplica as modificações
            }//Fim do Botão Cancelar on click
        });

        //Associar o mView ao Alert Dialog
        builderTimerPicker.setView(mView);

        //terminada a construção mostra o Alert Dialog
        builderTimerPicker.show();


    }//Fim do metodo criaTimePickerDialogHoraFim()

    /**
     * Sets dia/mes/ano from today with the month 0-based, as Calendar returns it.
     */
    private void capturaDataAtual() {
        Calendar calendario = ApoioDatasHoras.capturaObjetoCalendar();
        dia = calendario.get(Calendar.DAY_OF_MONTH);
        mes = calendario.get(Calendar.MONTH);
        ano = calendario.get(Calendar.YEAR);
    }

    //Este metodo neste caso é para salvar informação quando a classe é destruida devido a uma mudança da orientação do ecrã
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "sgpc" entry is never read back on a restore; sgpc is taken again from the list by
        // the line number.
        outState.putParcelable("sgpc", sgpc);
        outState.putInt("posicao", posicao);
        outState.putInt("dia", dia);
        outState.putInt("mes", mes);
        outState.putInt("ano", ano);
        // This unboxes dataInMillis, so it must already be set; onCreateDialog always sets it
        // before the dialog can be saved.
        outState.putLong("dataInMillis", dataInMillis);
        outState.putString("dataPedido", dataPedido);
        outState.putBoolean("isEditar", isEditar);
        outState.putInt("linha", linha);
        outState.putParcelableArrayList("linhasSgpcList", linhasSgpcList);
    }


}//Fim da Classe
