package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.adapters.ListaAlarmesAdapter;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class AlarmesAgendadosActivity extends AppCompatActivity {
    private Toolbar toolBarPrincipal;

    private TextView toolbar_title;
    private TextView toolbar_subtitle;

    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;

    private ListView listView;
    private ArrayList<Alarme> alarmesList;

    private boolean atualizaCalendario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarmes_agendados);

        toolBarPrincipal = (Toolbar) findViewById(R.id.toolbar);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_subtitle = (TextView) findViewById(R.id.toolbar_subtitle);

        linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
        linearLayout2 = (LinearLayout) findViewById(R.id.linearLayout2);

        listView = (ListView) findViewById(R.id.listView1);

        // Set a Toolbar to replace the ActionBar
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Especifica os textos de topo
        toolbar_title.setText("Alarmes Agendados");

        // Esconde o subtítulo
        toolbar_subtitle.setVisibility(View.GONE);

        // Verifica se a Activity está a ser criada de novo ou se foi recriada
        if (savedInstanceState == null) {
            // Efetua a captura dos alarmes agendados
            alarmesList = Apoio.capturaAlarmesAgendados(this, false);

        }
        else {
            // Recupera os dados do Bundle
            alarmesList = savedInstanceState.getParcelableArrayList("alarmesList");
            atualizaCalendario = savedInstanceState.getBoolean("atualizaCalendario");

        }

        // Verifica se existem alarmes agendados
        if (alarmesList.size() > 0) {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);

            listView.setAdapter(new ListaAlarmesAdapter(this, alarmesList));
        }
        else {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);

            // Verifica e apaga a notificação/alerta do calendário
            ApoioNotificacoes.apagaNotificacao(AlarmesAgendadosActivity.this, 27021973);

        }

        // Define o evento OnItemClick para a ListView
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Instancia o objeto Alarme
                Alarme alarmeObj    = alarmesList.get(pos);

                // An entry in the list may be null; that case shows the error dialog instead of
                // the alarm details.
                if (alarmeObj!=null) {
                    Apoio.criaDialogVisualizarAlarmeAgendado(AlarmesAgendadosActivity.this, AlarmesAgendadosActivity.this, alarmeObj, alarmeObj.getDataAlarme(), null);

                }
                else {
                    criaDialogAlarmeErro();

                }

            }
        });




        // Define o evento OnItemLong Click para a ListView
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int pos, long id) {
                // Instancia o objeto Alarme
                final Alarme alarmeObj    = alarmesList.get(pos);

                if (alarmeObj == null) {
                    criaDialogAlarmeErro();
                    return true;
                }

                // Cria o Builder para um Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(AlarmesAgendadosActivity.this, R.style.MeuDialogThemeGeral);
                // Define o ícone
                builder.setIcon(R.drawable.delete_1);
                // Define o título
                builder.setTitle("Eliminar Alarme");

                // Type 0x1 is a date alarm and 0x2 a rotation alarm; any other value only gets a
                // generic message here.
                if (alarmeObj.getTipoAlarme()==0x1) {
                    // The date is stored as yyyy-MM-dd and shown as dd/MM/yyyy, so "2024-03-05"
                    // becomes "05/03/2024". Hours and minutes are padded, so "8:5" is shown as
                    // "08:05".
                    String[] arrayDataAlarme = alarmeObj.getDataAlarme().split("-");
                    String dataAlarmeFormatada = arrayDataAlarme[2] + "/" + arrayDataAlarme[1] + "/" + arrayDataAlarme[0];

                    String[] arrayHoraAlarme = alarmeObj.getHoraAlarme().split(":");
                    String horaAlarmeFormatada = Apoio.regularizaNumero(arrayHoraAlarme[0]) + ":" + Apoio.regularizaNumero(arrayHoraAlarme[1]);
                    // Define a mensagem
                    builder.setMessage("Eliminar o alarme do dia " + dataAlarmeFormatada + " ás " + horaAlarmeFormatada + " horas?");
                }
                else if (alarmeObj.getTipoAlarme()==0x2) {
                    // Define a mensagem
                    builder.setMessage("Eliminar o alarme da rotação " + alarmeObj.getRotacaoEfetiva() + "?");
                }
                else {
                    // Define a mensagem
                    builder.setMessage("Eliminar o alarme desconhecido?");
                }

                builder.setCancelable(true);
                // The buttons are swapped on purpose: the positive button only closes the dialog
                // and the negative button deletes.
                builder.setPositiveButton(
                        "Cancelar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                            }
                        });
                builder.setNegativeButton(
                        "Eliminar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Instancia o objeto AlarmesSQL
                                AlarmesSQL alarmesSQL = new AlarmesSQL(AlarmesAgendadosActivity.this);

                                // Verifica qual o tipo de alarme
                                // Verifica se ocorreu um erro de deteção
                                if (alarmeObj.getTipoAlarme() != -0x1) {
                                    // The same ids are used elsewhere: 27021973 is the id of the
                                    // calendar-cell alarm and its notification, 27021972 the id of
                                    // the rotation alarm. The cancel only matches when id and
                                    // intent action match how the alarm was scheduled.
                                    if (alarmeObj.getTipoAlarme() == 0x1) {
                                        GregorianCalendar calendar = new GregorianCalendar();
                                        int dia = calendar.get(Calendar.DAY_OF_MONTH);
                                        int mes = calendar.get(Calendar.MONTH);
                                        int ano = calendar.get(Calendar.YEAR);
                                        String mesCorrigido = Apoio.regularizaNumero(String.valueOf(mes + 1));
                                        String diaCorrigido = Apoio.regularizaNumero(String.valueOf(dia));
                                        // Builds today as yyyy-MM-dd so it can be compared with
                                        // getDataAlarme(); MONTH is zero-based, so March gives 2
                                        // and becomes "03" after adding one. Day and month are
                                        // padded, so the 5th of March 2024 reads "2024-03-05".
                                        String dataHoje = ano + "-" + mesCorrigido + "-" + diaCorrigido;

                                        // Elimina o alarme na base dados
                                        alarmesSQL.eliminaAlarmeData(AlarmesAgendadosActivity.this, alarmeObj.getDataAlarme());

                                        // fecha a ligação à base dados
                                        alarmesSQL.fechaLigacoes();

                                        // Verifica se a data do alarme em causa é coincidente com a data atual
                                        if (alarmeObj.getDataAlarme().equalsIgnoreCase(dataHoje)) {
                                            // Cria o Intent para o Alarm Manager da sinalização da célula
                                            Intent intentAtualizaAlarmManager = ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(AlarmesAgendadosActivity.this,
                                                    "ACAO_SINALIZA_CELULA_CALENDARIO");
                                            // Cancela o Alarm Manager
                                            ApoioAlarmes.cancelaAlarmManager(AlarmesAgendadosActivity.this, 27021973, intentAtualizaAlarmManager);

                                            // Efetua a eliminação da notificação feita previamente
                                            ApoioNotificacoes.apagaNotificacao(AlarmesAgendadosActivity.this, 27021973);

                                        } // if (alarmeObj.getDataAlarme().equalsIgnoreCase(dataHoje))

                                        // Instancia o objeto RotacoesFixadasSQL
                                        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(AlarmesAgendadosActivity.this);

                                        // Efetua a leitura de uma rotação guardada relativa à data em causa
                                        Rotacao rotacaoAux = rotacoesFixadasSQL.listaUmaDataTrabalho(alarmeObj.getDataAlarme());
                                        // A date may have no fixed rotation stored; only when one
                                        // exists is its flag reset to "0". The connection is
                                        // closed in either case.
                                        if (rotacaoAux != null) {
                                            // Retira a sinalização da rotação
                                            rotacaoAux.setSinalizada("0");

                                            // Efetua a alteração da rotação na base de dados
                                            rotacoesFixadasSQL.editaRotacao(AlarmesAgendadosActivity.this, rotacaoAux);
                                        }

                                        // Fecha a ligação à base dados
                                        rotacoesFixadasSQL.fechaLigacoes();

                                        // Indica que o calendário deve ser atualizado
                                        atualizaCalendario = true;

                                    }
                                    else if (alarmeObj.getTipoAlarme() == 0x2) {
                                        // Elimina o alarme na base dados
                                        alarmesSQL.eliminaAlarmeRotacao(AlarmesAgendadosActivity.this, alarmeObj.getRotacaoEfetiva());

                                        // fecha a ligação à base dados
                                        alarmesSQL.fechaLigacoes();

                                        // Cria o Intent para o Alarm Manager do alarme da rotação
                                        Intent intentAtualizaAlarmManager   = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(AlarmesAgendadosActivity.this,
                                                "ACAO_ROTACAO_ALARME");
                                        // Cancela o Alarm Manager
                                        ApoioAlarmes.cancelaAlarmManager(AlarmesAgendadosActivity.this, 27021972, intentAtualizaAlarmManager);

                                    }
                                    else {
                                        // Chama a função
                                        criaDialogAlarmeErro();

                                    } // if (alarmeObj.getTipoAlarme() == 0x1) else

                                }
                                else {
                                    // Chama a função
                                    criaDialogAlarmeErro();

                                }

                                // Elimina o objeto da lista
                                alarmesList.remove(pos);

                                // Atualiza a ListView
                                listView.setAdapter(new ListaAlarmesAdapter(AlarmesAgendadosActivity.this, alarmesList));

                                // Verifica se existem alarmes agendados
                                if (alarmesList.size() <= 0) {
                                    linearLayout1.setVisibility(View.GONE);
                                    linearLayout2.setVisibility(View.VISIBLE);
                                }

                            }
                        });

                AlertDialog alert11 = builder.create();
                alert11.show();

                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Cria o Intent a devolver
        criaIntentDevolve();

        // The result has to be set before super.onBackPressed() ends the activity, otherwise the
        // caller does not receive it.
        super.onBackPressed();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_alarmes_agendados, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The Up button returns the same result as the back key, so the caller sees
        // atualizaCalendario in both cases.
        if (id == android.R.id.home) {
            // Cria o Intent a devolver
            criaIntentDevolve();

            // Fecha a janela
            finish();

            return true;
        }
        else if (id == R.id.menu_ajuda) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            // Define o título
            builder.setTitle("Ajuda");
            // Define a mensagem
            builder.setMessage(R.string.msg_18);
            // Define o ícone
            builder.setIcon(R.drawable.help_circle_1);

            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Fechar",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });

            // Cria o Dialog
            AlertDialog alert11 = builder.create();
            // mostra o Dialog
            alert11.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Always returns RESULT_OK; the caller tells from the extra whether the calendar must be
     * refreshed.
     */
    private void criaIntentDevolve() {
        // Devolve se o calendário deve ser atualizado
        Intent intentDev = new Intent();

        intentDev.putExtra("atualizaCalendario", atualizaCalendario);

        setResult(RESULT_OK, intentDev);
    }

    // Cria um Dialog de aviso
    // Neste caso não é possivel detetar qual o alarme
    private void criaDialogAlarmeErro() {
        AlertDialog.Builder builder = new AlertDialog.Builder(AlarmesAgendadosActivity.this, R.style.MeuDialogThemeGeral);
        builder.setTitle("Erro");
        builder.setMessage("Alarme desconhecido!!");
        builder.setIcon(R.drawable.alert_1);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Fechar",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.show();
    }

    // Salva o estado da Activity
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Salva os parâmetros atuais num Bundle
        super.onSaveInstanceState(outState);

        // Guarda os objetos e variáveis
        outState.putParcelableArrayList("alarmesList", alarmesList);
        // Saved together with the list so that a rotation after a deletion still reports that the
        // calendar needs refreshing.
        outState.putBoolean("atualizaCalendario", atualizaCalendario);

    }

}
