/*
 * Lets the user change where and when a shift (a Rotacao) starts or ends, through two dialogs that
 * open one after the other. criaDialogCorrigeLocalEntradaSaida runs first: it shows a sorted
 * station spinner and writes the chosen station into either rotacao or rotacaoDupla, as the
 * isEditRotacaoDupla flag selects. Its "Seguinte" button then opens corrigeHorasEntradaSaida, a
 * 24-hour time picker with a checkbox that moves the date to the previous or next day. Both steps
 * share state through activity fields: localEntradaSaida, the dia/mes/ano working date,
 * dataTrabalho and the four summary text views. Applying a time refreshes those views, sets
 * rotacaoAlterada and calls gravaRotacaoBD(false, false).
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;

/**
 * Besides hosting the edit dialogs, the activity acts as the callback target for
 * DownloadFicheiroPdfTasck, DialogRotacoesDuplas and MensagensCallback.
 */
public class EditaRotacaoActivity extends AppCompatActivity
                                  implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback,
                                             MensagensCallback {

    // VARIAVEI(s)
    private ArrayList<Rotacao> arrayListDiasMes;
    /**
     * Set to true each time a new entry or exit time is applied in the time picker dialog.
     */
    private boolean rotacaoAlterada;
    private TextView textView1;
    private Utilizador utilizador;
    /**
     * The rotation edited when isEditRotacaoDupla is false; with the flag true, rotacaoDupla below
     * is edited instead.
     */
    private Rotacao rotacao;
    private Rotacao rotacaoDupla;
    /**
     * Index in arrayListDiasMes where diasMesApoio is written back once an exit time is applied;
     * it must be a valid index of that list.
     */
    private int posicao;
    /**
     * dia, mes and ano form the working date used for the day-before and day-after shifts; mes is
     * zero-based like Calendar.JANUARY, which is why it is written out as mes+1.
     */
    private int dia;
    private int mes;
    private int ano;
    /**
     * textView13 to textView16 show local entrada, hora entrada, local saida and hora saida; the
     * marker "***" is always shown as an empty string.
     */
    private TextView textView13;
    private TextView textView14;
    private TextView textView15;
    private TextView textView16;
    /**
     * Passed unchanged to imprimeTextViewServico every time a time is applied.
     */
    private String servicoSemHoras;
    /**
     * On an exit change, its local saida is set from localSaidaSpiner, not from localEntradaSaida,
     * before it is stored back at posicao.
     */
    private Rotacao diasMesApoio;
    /**
     * Working date as "yyyy-MM-dd"; it is the default entry/exit date when the checkbox is
     * unchecked, and it is parsed as the reference when the checkbox's initial state is set.
     */
    private String dataTrabalho;
    private String localSaidaSpiner;
    private CheckBox checkBox1;
    /**
     * Station held between the spinner listener and the "Seguinte" button; "***" means no station,
     * and the spinner shows that as "---".
     */
    private String localEntradaSaida;


    // ************************** INICIO ALTERA ROTACAO ********************************
    // CRIA UM DIALOGO PARA ESCOLHA DA LOCAL ENTRADA/SAIDA
    private void criaDialogCorrigeLocalEntradaSaida(final String entradaSaida, final boolean isEditRotacaoDupla) {
        // When Apoio.appNaoAtivada returns true for the user's escala inicial and anuidade, only a
        // toast is shown and nothing is edited; otherwise the station dialog is built.
        // entradaSaida must be "entrada" or "saida", and any other value leaves the title, label
        // and starting value unset.
        if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())) {
            Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            if (entradaSaida.equals("entrada")) {
                builder.setIcon(R.drawable.ic_login);
                builder.setTitle("Alterar Local Entrada");
            } else if (entradaSaida.equals("saida")) {
                builder.setIcon(R.drawable.ic_logout);
                builder.setTitle("Alterar Local Saida");
            }
            builder.setCancelable(true);


            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_dialog_corrige_entrada_saida, null);
            TextView textView1 = view.findViewById(R.id.textView1);
            final Spinner spinner1 = view.findViewById(R.id.spinner1);


            // The array is sorted ascending before the adapter is built, so spinner positions
            // follow the sorted order; the fixed-size list from Arrays.asList allows this in-place
            // reordering.
            List<String> arrayList = Arrays.asList(getResources().getStringArray(R.array.arrayEstacoesAbrv));
            Apoio.ordenaListStringsASC(arrayList);


            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner1.setAdapter(adapter);

            // Starts from the current station of whichever rotation is being edited, and falls
            // back to "***" when that rotation or its station is null.
            if (entradaSaida.equals("entrada")) {
                textView1.setText("Local Entrada:");

                if (isEditRotacaoDupla) {
                    if (rotacaoDupla != null && rotacaoDupla.getLocalEntrada() != null) {
                        localEntradaSaida = rotacaoDupla.getLocalEntrada();
                    } else {
                        localEntradaSaida = "***";
                    }
                } else {
                    if (rotacao != null && rotacao.getLocalEntrada() != null) {
                        localEntradaSaida = rotacao.getLocalEntrada();
                    } else {
                        localEntradaSaida = "***";
                    }
                }


            } else if (entradaSaida.equals("saida")) {
                textView1.setText("Local Saida:");

                if (isEditRotacaoDupla) {
                    if (rotacaoDupla != null && rotacaoDupla.getLocalSaida() != null) {
                        localEntradaSaida = rotacaoDupla.getLocalSaida();
                    } else {
                        localEntradaSaida = "***";
                    }
                } else {
                    if (rotacao != null && rotacao.getLocalSaida() != null) {
                        localEntradaSaida = rotacao.getLocalSaida();
                    } else {
                        localEntradaSaida = "***";
                    }
                }

            }

            // SEM CORRESPONDENCIA FICA SELECIONADO O ULTIMO ELEMENTO DA LISTA
            int pos = 0;
            // pos keeps the index of the first match: the station itself, or "---" when the value
            // is "***". With no match the loop runs out and pos is left at the last index (list
            // A,B,C searched for X gives 2); an empty list keeps 0.
            try {
                for (int i = 0; i < arrayList.size(); i++) {
                    pos = i;
                    if (!localEntradaSaida.equals("***")) {
                        if (arrayList.get(i).equals(localEntradaSaida)) {
                            break;
                        }
                    } else {
                        if (arrayList.get(i).equals("---")) {
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }

            spinner1.setSelection(pos);
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // LOCAL ENTRADA/SAIDA
                    localEntradaSaida = spinner1.getSelectedItem().toString();
                    // Converts the spinner's "---" placeholder back to "***", so the placeholder
                    // text is never stored as a station.
                    if (localEntradaSaida.equals("---")) {
                        localEntradaSaida = "***";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            builder.setView(view);

            // "Seguinte" sits on the negative slot. It locks screen orientation through
            // ApoioEcran, stores the chosen station on the selected rotation and only then opens
            // the time dialog. The station is therefore already saved even if the time dialog is
            // later cancelled.
            builder.setNegativeButton("Seguinte", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);

                    if (isEditRotacaoDupla) {
                        if (entradaSaida.equals("entrada")) {
                            rotacaoDupla.setLocalEntrada(localEntradaSaida);
                        } else if (entradaSaida.equals("saida")) {
                            rotacaoDupla.setLocalSaida(localEntradaSaida);
                        }
                    } else {
                        if (entradaSaida.equals("entrada")) {
                            rotacao.setLocalEntrada(localEntradaSaida);
                        } else if (entradaSaida.equals("saida")) {
                            rotacao.setLocalSaida(localEntradaSaida);
                        }
                    }

                    corrigeHorasEntradaSaida(entradaSaida, isEditRotacaoDupla);

                }
            });

            // "Cancelar" sits on the positive slot and closes the dialog without writing
            // localEntradaSaida to any rotation.
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog dialog = builder.create();
            // Asks for the soft keyboard to stay visible while the dialog is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            dialog.show();

        }
    }

    // CORRIGE OS HORARIOS DE ENTRADA E SAIDA
    private void corrigeHorasEntradaSaida(final String entradaSaida, final boolean isEditRotacaoDupla) {
        // Chooses the picker's starting time from the chosen rotation's stored hour: "07:45" is
        // split on ":" into hora 7 and minutos 45. When the hour is null or "***", the current
        // time from ApoioDatasHoras.capturaObjetoCalendar is used. Any failure here, such as a
        // value without ":", a non-number or a null rotation, falls back to 00:00.
        int hora = 0;
        int minutos = 0;
        if (entradaSaida.equals("entrada")) {
            try {
                if (isEditRotacaoDupla) {
                    if (rotacaoDupla.getHoraEntrada() != null && !rotacaoDupla.getHoraEntrada().equals("***")) {
                        String[] horaArray = rotacaoDupla.getHoraEntrada().split(":");
                        hora = Integer.parseInt(horaArray[0]);
                        minutos = Integer.parseInt(horaArray[1]);
                    } else {
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        hora = calendar.get(Calendar.HOUR_OF_DAY);
                        minutos = calendar.get(Calendar.MINUTE);
                    }
                } else {
                    if (rotacao.getHoraEntrada() != null && !rotacao.getHoraEntrada().equals("***")) {
                        String[] horaArray = rotacao.getHoraEntrada().split(":");
                        hora = Integer.parseInt(horaArray[0]);
                        minutos = Integer.parseInt(horaArray[1]);
                    } else {
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        hora = calendar.get(Calendar.HOUR_OF_DAY);
                        minutos = calendar.get(Calendar.MINUTE);
                    }
                }
            } catch (Exception w) {
                w.printStackTrace();
                minutos = 0;
                hora = 0;
            }
        } else if (entradaSaida.equals("saida")) {
            try {
                if (isEditRotacaoDupla) {
                    if (rotacaoDupla.getHoraSaida() != null && !rotacaoDupla.getHoraSaida().equals("***")) {
                        String[] horaArray = rotacaoDupla.getHoraSaida().split(":");
                        hora = Integer.parseInt(horaArray[0]);
                        minutos = Integer.parseInt(horaArray[1]);
                    } else {
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        hora = calendar.get(Calendar.HOUR_OF_DAY);
                        minutos = calendar.get(Calendar.MINUTE);
                    }
                } else {
                    if (rotacao.getHoraSaida() != null && !rotacao.getHoraSaida().equals("***")) {
                        String[] horaArray = rotacao.getHoraSaida().split(":");
                        hora = Integer.parseInt(horaArray[0]);
                        minutos = Integer.parseInt(horaArray[1]);
                    } else {
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        hora = calendar.get(Calendar.HOUR_OF_DAY);
                        minutos = calendar.get(Calendar.MINUTE);
                    }
                }
            } catch (Exception w) {
                w.printStackTrace();
                minutos = 0;
                hora = 0;
            }
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_timepicker_corrige_entrada_saida, null);
        final TimePicker timePicker1 = layout.findViewById(R.id.timePicker1);
        timePicker1.setIs24HourView(true);
        // setHour and setMinute exist from API 23; older devices use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker1.setHour(hora);
            timePicker1.setMinute(minutos);
        } else {
            timePicker1.setCurrentHour(hora);
            timePicker1.setCurrentMinute(minutos);
        }
        final CheckBox checkBox1 = layout.findViewById(R.id.checkBox1);

        // Sets the checkbox's starting state by comparing the stored entry or exit date with
        // dataTrabalho through verificaDataAnteriorPosterior. Entry is checked on -1 and exit on
        // 1; any other result unchecks it, and a parse failure leaves the layout's default. This
        // runs before the listener is attached, so the starting state does not rewrite any date.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            Date dataSemHors = formatter.parse(dataTrabalho);
            if (entradaSaida.equals("entrada")) {
                Date dataEntrada;
                if (isEditRotacaoDupla) {
                    dataEntrada = formatter.parse(rotacaoDupla.getDataEntrada());
                } else {
                    dataEntrada = formatter.parse(rotacao.getDataEntrada());
                }

                int criterio = ApoioDatasHoras.verificaDataAnteriorPosterior(dataEntrada, dataSemHors);
                if (criterio == -1) {
                    checkBox1.setChecked(true);
                } else {
                    checkBox1.setChecked(false);
                }
            } else if (entradaSaida.equals("saida")) {
                Date dataSaida;
                if (isEditRotacaoDupla) {
                    dataSaida = formatter.parse(rotacaoDupla.getDataSaida());
                } else {
                    dataSaida = formatter.parse(rotacao.getDataSaida());
                }

                int criterio = ApoioDatasHoras.verificaDataAnteriorPosterior(dataSaida, dataSemHors);
                if (criterio == 1) {
                    checkBox1.setChecked(true);
                } else {
                    checkBox1.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (entradaSaida.equals("entrada")) {
            checkBox1.setText("Hora entrada pertence ao dia anterior");
        } else if (entradaSaida.equals("saida")) {
            checkBox1.setText("Hora saída pertence ao dia seguinte");
        }

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (entradaSaida.equals("entrada")) {
                    if (isChecked) {
                        // Checking "entrada" sets the entry date to the day before dia/mes/ano.
                        // Day 1 rolls back to the last day of the previous month, and in January
                        // to December of ano-1. For example, dia 1 with mes 0 becomes mes 11 of
                        // the year before, with its day count from capturaQuantidadeDiasMes.
                        int diaTrabalhoApoio = dia;
                        int mesTrabalhoApoio = mes;
                        int anoTrabalhoApoio = ano;
                        diaTrabalhoApoio = diaTrabalhoApoio - 1;
                        if (diaTrabalhoApoio < 1) {
                            if (mesTrabalhoApoio == Calendar.JANUARY) {
                                anoTrabalhoApoio = anoTrabalhoApoio - 1;
                                mesTrabalhoApoio = Calendar.DECEMBER;
                            } else {
                                mesTrabalhoApoio = mesTrabalhoApoio - 1;
                            }
                            diaTrabalhoApoio = ApoioDatasHoras.capturaQuantidadeDiasMes(
                                    anoTrabalhoApoio, mesTrabalhoApoio, 1
                            );
                        }

                        // Built as year, mes+1 and day joined by "-" to match the "yyyy-MM-dd"
                        // form that dataTrabalho is parsed with; each part goes through
                        // Apoio.regularizaNumero.
                        String data = String.valueOf(anoTrabalhoApoio)+"-"+ Apoio.regularizaNumero(String.valueOf((mesTrabalhoApoio+1)))+
                                      "-"+Apoio.regularizaNumero(String.valueOf(diaTrabalhoApoio));
                        if(isEditRotacaoDupla){
                            rotacaoDupla.setDataEntrada(data);
                        }else{
                            rotacao.setDataEntrada(data);
                        }

                    } else {
                        // Unchecking always restores dataTrabalho, whatever date was stored before
                        // the dialog opened.
                        if(isEditRotacaoDupla){
                            rotacaoDupla.setDataEntrada(dataTrabalho);
                        }else{
                            rotacao.setDataEntrada(dataTrabalho);
                        }
                    }
                } else if (entradaSaida.equals("saida")) {
                    if (isChecked) {
                        int diaTrabalhoApoio = dia;
                        int mesTrabalhoApoio = mes;
                        int anoTrabalhoApoio = ano;
                        // Checking "saida" sets the exit date to the day after dia/mes/ano. A day
                        // past the month's length becomes day 1 of the next month, and December
                        // rolls to January of ano+1. For example, dia 30 with mes 3 (30 days)
                        // gives 31 > 30, so mes 4 and dia 1, written with month 05.
                        int qntDiasMes = ApoioDatasHoras.capturaQuantidadeDiasMes(
                                anoTrabalhoApoio, mesTrabalhoApoio, 1
                        );

                        diaTrabalhoApoio = diaTrabalhoApoio + 1;
                        if (diaTrabalhoApoio > qntDiasMes) {
                            if (mesTrabalhoApoio == Calendar.DECEMBER) {
                                anoTrabalhoApoio = anoTrabalhoApoio + 1;
                                mesTrabalhoApoio = Calendar.JANUARY;
                            } else {
                                mesTrabalhoApoio = mesTrabalhoApoio + 1;
                            }
                            diaTrabalhoApoio = 1;
                        }

                        String data = String.valueOf(anoTrabalhoApoio)+"-"+Apoio.regularizaNumero(String.valueOf((mesTrabalhoApoio+1)))+
                                      "-"+Apoio.regularizaNumero(String.valueOf(diaTrabalhoApoio));
                        if(isEditRotacaoDupla){
                            rotacaoDupla.setDataSaida(data);
                        }else{
                            rotacao.setDataSaida(data);
                        }
                    } else {
                        // Unchecking restores dataTrabalho as the exit date.
                        if(isEditRotacaoDupla){
                            rotacaoDupla.setDataSaida(dataTrabalho);
                        }else{
                            rotacao.setDataSaida(dataTrabalho);
                        }
                    }
                }
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setCancelable(true);
        if (entradaSaida.equals("entrada")) {
            builder.setIcon(R.drawable.ic_login);
            builder.setTitle("Alterar Hora Entrada");
        } else if (entradaSaida.equals("saida")) {
            builder.setIcon(R.drawable.ic_logout);
            builder.setTitle("Alterar Hora Saida");
        }

        // "Aplicar", on the negative slot, reads the picker with the API-matching getters and
        // passes hour and minute through corrigeNumeroHora. It joins them with ":", the form this
        // dialog splits when it next opens.
        builder.setNegativeButton("Aplicar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int h = 0;
                int m = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    h = timePicker1.getHour();
                    m = timePicker1.getMinute();
                } else {
                    h = timePicker1.getCurrentHour();
                    m = timePicker1.getCurrentMinute();
                }
                String hora = ApoioDatasHoras.corrigeNumeroHora(String.valueOf(h));
                String minutos = ApoioDatasHoras.corrigeNumeroHora(String.valueOf(m));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(hora);
                stringBuilder.append(":");
                stringBuilder.append(minutos);


                if (entradaSaida.equals("entrada")) {
                    if (isEditRotacaoDupla) {
                        rotacaoDupla.setHoraEntrada(stringBuilder.toString());

                        // getLocalEntrada is expected to be non-null here: the "Seguinte" step
                        // always stores either a spinner item or "***".
                        if (!rotacaoDupla.getLocalEntrada().equals("***")) {
                            textView13.setText(rotacaoDupla.getLocalEntrada());
                        } else {
                            textView13.setText("");
                        }
                        if (!rotacaoDupla.getHoraEntrada().equals("***")) {
                            textView14.setText(rotacaoDupla.getHoraEntrada());
                        } else {
                            textView14.setText("");
                        }
                    } else {
                        rotacao.setHoraEntrada(stringBuilder.toString());

                        if (!rotacao.getLocalEntrada().equals("***")) {
                            textView13.setText(rotacao.getLocalEntrada());
                        } else {
                            textView13.setText("");
                        }
                        if (!rotacao.getHoraEntrada().equals("***")) {
                            textView14.setText(rotacao.getHoraEntrada());
                        } else {
                            textView14.setText("");
                        }
                    }
                } else if (entradaSaida.equals("saida")) {
                    if (isEditRotacaoDupla) {
                        rotacaoDupla.setHoraSaida(stringBuilder.toString());

                        // Exit changes also update the day list: diasMesApoio replaces the element
                        // at posicao in arrayListDiasMes.
                        diasMesApoio.setLocalSaida(localSaidaSpiner);
                        arrayListDiasMes.set(posicao, diasMesApoio);

                        if (!rotacaoDupla.getLocalSaida().equals("***")) {
                            textView15.setText(rotacaoDupla.getLocalSaida());
                        } else {
                            textView15.setText("");
                        }
                        if (!rotacaoDupla.getHoraSaida().equals("***")) {
                            textView16.setText(rotacaoDupla.getHoraSaida());
                        } else {
                            textView16.setText("");
                        }
                    } else {
                        rotacao.setHoraSaida(stringBuilder.toString());

                        diasMesApoio.setLocalSaida(localSaidaSpiner);
                        arrayListDiasMes.set(posicao, diasMesApoio);

                        if (!rotacao.getLocalSaida().equals("***")) {
                            textView15.setText(rotacao.getLocalSaida());
                        } else {
                            textView15.setText("");
                        }
                        if (!rotacao.getHoraSaida().equals("***")) {
                            textView16.setText(rotacao.getHoraSaida());
                        } else {
                            textView16.setText("");
                        }

                    }
                }

                // Both branches end the same way: the service text is redrawn, the change flag is
                // raised and gravaRotacaoBD is called with both arguments false.
                imprimeTextViewServico(servicoSemHoras);
                rotacaoAlterada = true;

                gravaRotacaoBD(false, false);
            }
        });
        // Cancelling here discards only the time. The station stored by "Seguinte" and any date
        // change made through the checkbox stay on the rotation.
        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The picker layout becomes the dialog body, and the builder shows the dialog directly
        // without keeping a reference to it.
        builder.setView(layout);
        builder.show();

    }

}
