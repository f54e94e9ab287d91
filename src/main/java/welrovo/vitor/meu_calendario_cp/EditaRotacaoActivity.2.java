/*
 * Shows one calendar day's rotation (work shift) record and lets the user edit it. onCreate
 * rebuilds state from the saved bundle after a restart, or from the launching intent on a fresh
 * start. It then sets text sizes, calls imprimeRotacao to fill the views, and wires every handler.
 * The back and forward buttons save the current day, move dia and posicao through
 * arrayListDiasMes, and rebuild that list with ApoioMes.constroiCalendario when a month edge is
 * crossed. Edit actions pass several gates before opening a dialog. For two-service days they
 * first ask which service to edit through DialogRotacoesDuplas, whose choice returns through the
 * implemented Callback.
 */
package welrovo.vitor.meu_calendario_cp;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import java.util.ArrayList;
import welrovo.vitor.meu_calendario_cp.asynctasks.AguardaAtualizacoesTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.CalaculaCargaHorariaSemanalTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioFeriados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioMes;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoes;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;

/**
 * The three interfaces let the PDF download task, the two-service chooser dialog and the message
 * helpers report back to this activity. Nearly all state is held in fields so those callbacks, the
 * click handlers and the saved-instance bundle all act on the same day.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback
{
    /**
     * Restored from the bundle, and set back to false by every back or forward step, so it stays
     * true only until the user moves to another day.
     */
    private boolean ecranRodou;
    /**
     * Taken from the launching intent and kept across restarts; nothing in onCreate reads it
     * beyond storing it.
     */
    private int []arrayCorTurnos;
    private String tipoRepouso;
    /**
     * Identifies the day being edited to other components: it goes to DialogRotacoes and is the
     * key for the alarm lookup behind tvSlide.
     */
    private String dataTrabalho;
    private String numeroStringDiaSemana;
    private String rotacaoDiasSemana;
    /**
     * Recorded just before DialogRotacoes opens, so the service shown before the edit is still
     * known after the dialog changes rotacao.
     */
    private String servicoAnterior;
    /**
     * Updated only when a second service exists at that moment; otherwise it keeps whatever value
     * it had before.
     */
    private String servicoAnteriorRotDupla;

    private boolean radioButton1Ativo;
    private boolean radioButton2Ativo;
    /**
     * -1 marks "not set" for these four time parts on a fresh start; after a restart they take the
     * saved values instead.
     */
    private int horasEntrada = -1;
    private int minustosEntrada = -1;
    private int horasSaida = -1;
    private int minustosSaida = -1;
    private float galpValorGasto;

    private int dia;
    /**
     * Zero-based month (0 is January, 11 is December), which is why the holiday lookup passes mes
     * + 1.
     */
    private int mes;
    private int ano;
    /**
     * Length of the current month. The forward button compares dia against it, so it must be
     * refreshed whenever mes or ano changes.
     */
    private int quantidadeDiasMes;
    /**
     * Column of the first day of the month, counted from 1. In grid mode it offsets every day's
     * index in arrayListDiasMes.
     */
    private int numeroDiaSemanaIniciaMes;

    /**
     * Raised whenever a step crosses into another month. Only set to true in the code shown.
     */
    private boolean alterarMes;
    /**
     * One-step flag. The navigation handlers set it when a month edge is crossed, read it once to
     * skip the write-back into the old list, then clear it.
     */
    private boolean mudouMes;
    /**
     * Static, so every instance of this activity shares the value. While it is true the list and
     * the selected cell are never loaded, and navigation controls are disabled.
     */
    public static boolean modoDatasPosteriores;//este modo anula os botões "Próximo" e "Anterior"
    private boolean rotPostRefixada;

    private boolean mostraHorasComboios;
    private String localSaidaSpiner;
    private boolean rotacaoAlterada;
    private boolean partilharRotacao;
    private boolean mostraFixados;
    private boolean escolhidaFoto;

    private String escalaVersao;

    private String semana;
    /**
     * The selected cell of arrayListDiasMes. After each step it is written back into the list at
     * posicao so the list's copy matches it.
     */
    private Rotacao diasMesApoio;
    private ArrayList<Rotacao> arrayListDiasMes;

    /**
     * Index of the current day in arrayListDiasMes. In list mode it equals dia - 1. In grid mode
     * it is shifted by the blank cells before day 1.
     */
    private int posicao;
    private Utilizador utilizador;
    private SharedPreferences sharedpreferences;

    /**
     * True when the user has no initial schedule or has the "escala_zero" one. It only ever
     * changes from false to true, and it is handed to constroiCalendario on every month rebuild.
     */
    private boolean escalaZero;
    private Button btAvancar;
    private Button btRecuar;
    private Button btAlterar;
    private CheckBox checkBox1;
    private CheckBox checkBox2;
    private Toolbar toolBar;
    private TextView toolbar_title;
    private TextView toolbar_subtitle;

    private TextView textView1;
    private TextView tvSlide;
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView8;
    private TextView textView9;
    private TextView textView11;
    private TextView textView12;
    private TextView textView13;
    private TextView textView14;
    private TextView textView15;
    private TextView textView16;
    private TextView tvDescricaoServico;
    /**
     * Chooses between the grid layout, where the month list starts with padding cells, and the
     * plain list layout. The navigation index formulas depend on it.
     */
    private boolean listaGrelha;
    private String servicoSemHoras;
    /**
     * Text sizes come from preferences with a floor of 7, and they are carried across restarts
     * through the bundle.
     */
    private int tamanhoTextoDescServico;
    private int tamanhoTextoLocalHoras;

    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;

    private LinearLayout linearLayout5;
    private LinearLayout linearLayout6;
    private LinearLayout linearLayout7;

    private boolean adicionadaNotaSlid;
    /**
     * The current day's main record. The navigation handlers set it to null before calling
     * imprimeRotacao, so any handler that uses it depends on imprimeRotacao having filled it
     * again.
     */
    private Rotacao rotacao;
    /**
     * Second service of a two-service day. When it is null, every edit handler treats the day as a
     * single service.
     */
    private Rotacao rotacaoDupla;
    /**
     * Reset to false before the two-service chooser opens, so a choice left over from an earlier
     * edit does not carry into the next one.
     */
    private boolean editRotacaoDupla;
    private boolean calcRotPrincipal;
    private String novaRotacaoInicial;
    private String novaSemanaInicial;

    private boolean atualizaViewPager;

    private int posicaoNovoServico;
    private boolean manterServicoAnterior;

    /**
     * Exchange state is cleared on every day change and when the edit button is pressed, so it
     * never applies to a day other than the one it was set for.
     */
    private boolean isTrocaServico;//trata-se de uma troca de serviço
    private String rotacaoTrocaServico;
    private String escalaTrocaServico;
    private String servicoTrocaServico;
    private String tipoDia;

    /**
     * Order matters. Views are bound first, then state is rebuilt, then text sizes are set and
     * imprimeRotacao runs, and only then are listeners attached. No handler can fire before the
     * day's data is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edita_rotacao);
        //obter handle da toolbar e inicializar title e Subtitle
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        // The built-in title and subtitle are blanked so only the custom toolbar_title and
        // toolbar_subtitle views show text.
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        // getSupportActionBar is only non-null after setSupportActionBar has installed the
        // toolbar, so these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Editar Rotação");
        toolbar_subtitle.setText("");

        textView1 =findViewById(R.id.textView1);
        tvSlide = findViewById(R.id.tvSlide);
        textView4 =findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);
        textView6 = (TextView) findViewById(R.id.textView6);
        textView8 = (TextView) findViewById(R.id.textView8);
        textView9 = (TextView) findViewById(R.id.textView9);
        textView11 = (TextView) findViewById(R.id.textView11);
        textView12 = (TextView) findViewById(R.id.textView12);
        textView13 = (TextView) findViewById(R.id.textView13);
        textView14 = (TextView) findViewById(R.id.textView14);
        textView15 = (TextView) findViewById(R.id.textView15);
        textView16 = (TextView) findViewById(R.id.textView16);
        tvDescricaoServico = (TextView) findViewById(R.id.tvDescricaoServico);

        btRecuar = (Button) findViewById(R.id.button1);
        btAlterar = (Button) findViewById(R.id.button2);
        btAvancar = (Button) findViewById(R.id.button3);

        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);

        linearLayout5 = findViewById(R.id.linearLayout5);
        linearLayout6 = findViewById(R.id.linearLayout6);
        linearLayout7 = findViewById(R.id.linearLayout7);

        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);
        imageView5 = findViewById(R.id.imageView5);
        imageView6 = findViewById(R.id.imageView6);
        imageView7 = findViewById(R.id.imageView7);

        //obter sharedpreferences
        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", MODE_PRIVATE);

        //obter objeto Utilizador único da MinhaApplication
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //Restaurar valores
        if (savedInstanceState != null)
        {
            ecranRodou = savedInstanceState.getBoolean("ecranRodou");

            rotacao = savedInstanceState.getParcelable("rotacao");
            rotacaoDupla = savedInstanceState.getParcelable("rotacaoDupla");
            editRotacaoDupla = savedInstanceState.getBoolean("editRotacaoDupla");
            calcRotPrincipal = savedInstanceState.getBoolean("calcRotPrincipal");

            modoDatasPosteriores = savedInstanceState.getBoolean("modoDatasPosteriores");
            rotPostRefixada = savedInstanceState.getBoolean("rotPostRefixada");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            posicao = savedInstanceState.getInt("posicao");
            quantidadeDiasMes = savedInstanceState.getInt("quantidadeDiasMes");
            numeroDiaSemanaIniciaMes = savedInstanceState.getInt("numeroDiaSemanaIniciaMes");
            mudouMes = savedInstanceState.getBoolean("mudouMes");

            alterarMes = savedInstanceState.getBoolean("alterarMes");
            rotacaoAlterada = savedInstanceState.getBoolean("rotacaoAlterada");

            escolhidaFoto = savedInstanceState.getBoolean("escolhidaFoto");
            dataTrabalho = savedInstanceState.getString("dataTrabalho");
            numeroStringDiaSemana = savedInstanceState.getString("numeroStringDiaSemana");
            tipoDia = savedInstanceState.getString("tipoDia");

            partilharRotacao = savedInstanceState.getBoolean("partilharRotacao");
            semana = savedInstanceState.getString("semana");
            mostraFixados = savedInstanceState.getBoolean("mostraFixados");

            localSaidaSpiner = savedInstanceState.getString("localSaidaSpiner");
            servicoSemHoras = savedInstanceState.getString("servicoSemHoras");
            mostraHorasComboios = savedInstanceState.getBoolean("mostraHorasComboios");
            rotacaoDiasSemana = savedInstanceState.getString("rotacaoDiasSemana");

            servicoAnterior = savedInstanceState.getString("servicoAnterior");
            servicoAnteriorRotDupla = savedInstanceState.getString("servicoAnteriorRotDupla");
            tamanhoTextoLocalHoras = savedInstanceState.getInt("tamanhoTextoLocalHoras");
            tamanhoTextoDescServico = savedInstanceState.getInt("tamanhoTextoDescServico");

            radioButton1Ativo = savedInstanceState.getBoolean("radioButton1Ativo");
            radioButton2Ativo = savedInstanceState.getBoolean("radioButton2Ativo");

            horasEntrada = savedInstanceState.getInt("horasEntrada");
            minustosEntrada = savedInstanceState.getInt("minustosEntrada");
            horasSaida = savedInstanceState.getInt("horasSaida");
            minustosSaida = savedInstanceState.getInt("minustosSaida");
            galpValorGasto = savedInstanceState.getFloat("galpValorGasto");

            novaRotacaoInicial = savedInstanceState.getString("novaRotacaoInicial");
            novaSemanaInicial = savedInstanceState.getString("novaSemanaInicial");
            escalaVersao = savedInstanceState.getString("escalaVersao");

            atualizaViewPager = savedInstanceState.getBoolean("atualizaViewPager");


            adicionadaNotaSlid = savedInstanceState.getBoolean("adicionadaNotaSlid");


            manterServicoAnterior = savedInstanceState.getBoolean("manterServicoAnterior"); //true ou false
            posicaoNovoServico = savedInstanceState.getInt("posicaoNovoServico");

            listaGrelha = savedInstanceState.getBoolean("listaGrelha");

            isTrocaServico = savedInstanceState.getBoolean("isTrocaServico");
            rotacaoTrocaServico = savedInstanceState.getString("rotacaoTrocaServico");
            escalaTrocaServico = savedInstanceState.getString("escalaTrocaServico");
            servicoTrocaServico = savedInstanceState.getString("servicoTrocaServico");

            arrayCorTurnos = savedInstanceState.getIntArray("arrayCorTurnos");

            tipoRepouso = savedInstanceState.getString("tipoRepouso");

            // In normal mode the month list and the selected cell are both restored. Unparcelling
            // produces new objects, so diasMesApoio and the list entry at posicao are separate
            // instances until the next step writes one back.
            if (!modoDatasPosteriores)
            {
                arrayListDiasMes = savedInstanceState.getParcelableArrayList("arrayListDiasMes");
                diasMesApoio = savedInstanceState.getParcelable("diasMesApoio");

                //atualizar variável "semana"
                semana = diasMesApoio.getSemana();
            }
            else
            {
                //Enquanto o modo 'datas posteriores' está ativo não se pode avançar ou
                //recuar manualmente nas datas
                btRecuar.setEnabled(false);
                btAvancar.setEnabled(false);
                imageView1.setEnabled(false);
                imageView2.setEnabled(false);
                imageView3.setEnabled(false);
                imageView4.setEnabled(false);
                imageView6.setEnabled(false);
                imageView7.setEnabled(false);
                checkBox1.setEnabled(false);

                //alterar o background da toolbar e animar o seu subtitle
                toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.amarelo_11));
                toolbar_subtitle.startAnimation(Apoio.criaFadeAnimacao(-1));
            }
        }
        else
        {
            // A fresh start reads display settings from preferences. Each setting is tested with
            // contains first, so the default passed to getInt or getBoolean is never the one that
            // decides.
            if (sharedpreferences.contains("tamanhoTextoLocalHoras"))
            {
                tamanhoTextoLocalHoras = sharedpreferences.getInt("tamanhoTextoLocalHoras",0);
            }
            else
            {
                tamanhoTextoLocalHoras = 18;
            }
            //nunca deverá ser carregado um valor inferior a 7
            if (tamanhoTextoLocalHoras < 7)
            {
                tamanhoTextoLocalHoras = 7;
                sharedpreferences.edit().putInt("tamanhoTextoLocalHoras", tamanhoTextoLocalHoras).apply();
            }

            // Defaults to 17 when the key is absent, with the same floor of 7 and the same
            // write-back as the size above.
            if (sharedpreferences.contains("tamanhoTextoDescServico"))
            {
                tamanhoTextoDescServico = sharedpreferences.getInt("tamanhoTextoDescServico",17);
            }
            else
            {
                tamanhoTextoDescServico = 17;
            }
            //nunca deverá ser carregado um valor inferior a 7
            if (tamanhoTextoDescServico < 7)
            {
                tamanhoTextoDescServico = 7;
                sharedpreferences.edit().putInt("tamanhoTextoDescServico", tamanhoTextoDescServico).apply();
            }

            if (sharedpreferences.contains("mostraHorasComboios"))
            {
                mostraHorasComboios = sharedpreferences.getBoolean("mostraHorasComboios",true);
            }
            else
            {
                mostraHorasComboios = true;
            }

            if (sharedpreferences.contains("partilharRotacao"))
            {
                partilharRotacao = sharedpreferences.getBoolean("partilharRotacao",true);
            }
            else
            {
                partilharRotacao = true;
            }

            // When the key is absent mostraFixados keeps Java's default of false, with no explicit
            // else.
            if (sharedpreferences.contains("mostraFixados"))
            {
                mostraFixados = sharedpreferences.getBoolean("mostraFixados",false);
            }

            //obter valores do calendário
            Bundle extras = getIntent().getExtras();

            modoDatasPosteriores = extras.getBoolean("modoDatasPosteriores");
            dia = extras.getInt("dia");
            mes = extras.getInt("mes");
            ano = extras.getInt("ano");
            posicao = extras.getInt("posicao");
            quantidadeDiasMes = extras.getInt("quantidadeDiasMes");
            listaGrelha = extras.getBoolean("listaGrelha");
            arrayCorTurnos = extras.getIntArray("arrayCorTurnos");

            //inicializar variável rotacaoAlterada
            rotacaoAlterada = false; //ainda não foram alterados dados da rotação

            if (!modoDatasPosteriores)
            {
                rotPostRefixada = false;
                // The calendar screen passes its whole month list together with the index of the
                // tapped cell. That cell becomes diasMesApoio, and its week is copied into semana.
                arrayListDiasMes =  extras.getParcelableArrayList("arrayListDiasMes");

                diasMesApoio = arrayListDiasMes.get(posicao);
                semana = diasMesApoio.getSemana();
            }
            else
            {
                // rotPostRefixada only comes from the intent in the later-dates mode; the normal
                // mode forces it to false.
                rotPostRefixada = extras.getBoolean("rotPostRefixada");

                btRecuar.setEnabled(false);
                btAvancar.setEnabled(false);
                imageView1.setEnabled(false);
                imageView2.setEnabled(false);
                imageView3.setEnabled(false);
                imageView4.setEnabled(false);
                imageView6.setEnabled(false);
                imageView7.setEnabled(false);
                checkBox1.setEnabled(false);

                //alterar o background da toolbar e animar o seu subtitle
                toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.amarelo_13));
                toolbar_subtitle.startAnimation(Apoio.criaFadeAnimacao(-1));
            }
        }

        //Saber se sou da "escala_zero" ou não
        if (utilizador.getEscalaInicial() == null || utilizador.getEscalaInicial().equals("escala_zero"))
        {
            escalaZero = true;
        }

        // Sizes are applied before imprimeRotacao fills the texts, so the first drawing already
        // uses the stored sizes.
        defineTamanhoTextoServico();
        imprimeRotacao();

        //funcionamento do textview feriados
        textView9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Builds the title from the holiday name for the current day, converting the
                // zero-based mes to a calendar month. The dialog only shows that name with a close
                // button.
                String diaEstiloTexto = ApoioFeriados.capturaNomeFeriado(dia, mes + 1, ano, utilizador.getEscalaInicial());

                AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.ic_shovel_off);
                builder.setTitle(diaEstiloTexto);
                builder.setCancelable(true);

                builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        //funcionamento da ImageView #5 (Ajustar Tamanho do Texto)
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                criaDialogAjustaTamanhoTexto();
            }
        });

        //funcionamento do botão Recuar
        btRecuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //verificar se a orientação do ecrã está bloqueada, e em caso afirmativo desbloquear
                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this))
                {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }

                //é necessário gravar na BD a Rotação
                gravaRotacaoBD(false, true);

                try
                {
                    // dia and posicao move together. When dia falls below 1, both are recomputed
                    // for the previous month below.
                    dia = dia - 1;
                    posicao = posicao - 1;

                    ecranRodou = false;

                    //recuar mês?
                    if (dia < 1)
                    {
                        //Verificar qual o mês actual
                        if (mes == 0) //trata-se de Janeiro?
                        {
                            mes = 11; //Dezembro
                            ano = ano - 1;

                            //determinar quantidade de dias do mês de Dezembro do ano anterior
                            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano, mes);

                            dia = quantidadeDiasMes;

                            if (listaGrelha)
                            {
                                // In grid mode day 1 sits at index numeroDiaSemanaIniciaMes - 1,
                                // so the last day is at that index plus quantidadeDiasMes - 1.
                                // Example: a 31-day month starting in column 3 puts day 1 at 2 and
                                // day 31 at 3 + 31 - 2 = 32.
                                posicao = numeroDiaSemanaIniciaMes + quantidadeDiasMes - 2;
                            }
                            else
                            {
                                // In list mode the cells are just the days, so the last day of a
                                // month with 31 days is at index 30.
                                posicao = quantidadeDiasMes - 1;
                            }
                            mudouMes = true;
                            alterarMes = true;

                            //obter arrayListDiasMes do mês anterior
                            arrayListDiasMes = ApoioMes.constroiCalendario(EditaRotacaoActivity.this, mes, ano, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                                    escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);
                        }
                        else
                        {
                            // Any other month only steps mes back and keeps ano. The same day
                            // count, index and rebuild logic as the year wrap follows.
                            mes = mes - 1;

                            //determinar quantidade de dias do mês anterior
                            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano, mes);

                            dia = quantidadeDiasMes;

                            if (listaGrelha)
                            {
                                posicao = numeroDiaSemanaIniciaMes + quantidadeDiasMes - 2;
                            }
                            else
                            {
                                posicao = quantidadeDiasMes - 1;
                            }
                            mudouMes = true;
                            alterarMes = true;

                            //obter arrayListDiasMes do mês anterior
                            arrayListDiasMes = ApoioMes.constroiCalendario(EditaRotacaoActivity.this, mes, ano, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                                    escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);
                        }
                    }

                    // Within the same month the day just left is at posicao + 1. Its highlight is
                    // cleared and the cell is stored back. After a month change the old list is
                    // already gone, so this write is skipped.
                    if (!mudouMes)
                    {
                        diasMesApoio.setItemClidado(false);

                        //guardar diasMesApoio na posição anterior
                        arrayListDiasMes.set(posicao + 1, diasMesApoio);
                    }
                    // Cleared at once so the next step starts with no month change recorded.
                    mudouMes = false;

                    //recuar diasMesApoio
                    diasMesApoio = arrayListDiasMes.get(posicao);
                    diasMesApoio.setItemClidado(true);

                    //guardar diasMesApoio na mesma posição
                    arrayListDiasMes.set(posicao, diasMesApoio);

                    // Both records are dropped before imprimeRotacao so nothing from the day just
                    // left is shown for the new day.
                    rotacao = null;
                    rotacaoDupla = null;

                    imprimeRotacao();

                    //voltar a colocar o value de "rotacaoAlterada" a "false"
                    rotacaoAlterada = false;

                    //desativar o serviço "isTrocaServico"
                    isTrocaServico = false;
                    rotacaoTrocaServico = null;
                    escalaTrocaServico = null;
                    servicoTrocaServico = null;

                    // Prevention and travel checks run after imprimeRotacao, so they see the new
                    // day.
                    verificaPrevencoes();

                    verificaDeslocacoes();
                }
                catch (Exception e)
                {
                    Toast.makeText(EditaRotacaoActivity.this, "Erro ao Recuar!", Toast.LENGTH_SHORT).show();
                    Log.i("Maria", "Erro ao Recuar: " + e.getMessage());
                }
            }
        });

        //funcionamento do botão Avancar
        btAvancar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //verificar se a orientação do ecrã está bloqueada, e em caso afirmativo desbloquear
                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this))
                {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }

                //é necessário gravar na BD a Rotação
                gravaRotacaoBD(false, true);

                try
                {
                    dia = dia + 1;
                    posicao = posicao + 1;

                    ecranRodou = false;

                    //avançar mês?
                    if (dia > quantidadeDiasMes)
                    {
                        //Verificar qual o mês actual
                        if (mes == 11) //trata-se de Dezembro?
                        {
                            mes = 0; //Janeiro
                            ano = ano + 1;
                            dia = 1;

                            //determinar quantidade de dias do mês de Janeiro do próximo ano
                            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano, mes);

                            if (listaGrelha)
                            {
                                // In grid mode day 1 is placed after the blank cells. Example: a
                                // month starting in column 4 puts day 1 at index 3.
                                posicao = numeroDiaSemanaIniciaMes - 1;
                            }
                            else
                            {
                                posicao = 0;
                            }
                            mudouMes = true;
                            alterarMes = true;

                            //obter arrayListDiasMes do mês seguinte
                            arrayListDiasMes = ApoioMes.constroiCalendario(EditaRotacaoActivity.this, mes, ano, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                                    escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);
                        }
                        else
                        {
                            // Any other month only advances mes. dia restarts at 1 and the rest
                            // matches the year-wrap branch.
                            mes = mes + 1;
                            dia = 1;

                            //determinar quantidade de dias do mês seguinte
                            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano, mes);

                            if (listaGrelha)
                            {
                                posicao = numeroDiaSemanaIniciaMes - 1;
                            }
                            else
                            {
                                posicao = 0;
                            }

                            mudouMes = true;
                            alterarMes = true;

                            //obter arrayListDiasMes do mês seguinte
                            arrayListDiasMes = ApoioMes.constroiCalendario(EditaRotacaoActivity.this, mes, ano, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                                    escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);

                        }
                    }

                    // Within the same month the day just left is at posicao - 1. It is
                    // un-highlighted and stored back, unless the list was just rebuilt for a new
                    // month.
                    if (!mudouMes)
                    {
                        diasMesApoio.setItemClidado(false);

                        //guardar diasMesApoio na posição anterior
                        arrayListDiasMes.set(posicao - 1, diasMesApoio);
                    }
                    mudouMes = false;

                    //avançar diasMesApoio
                    diasMesApoio = arrayListDiasMes.get(posicao);
                    diasMesApoio.setItemClidado(true);

                    //guardar diasMesApoio na mesma posição
                    arrayListDiasMes.set(posicao, diasMesApoio);

                    // The records are cleared before imprimeRotacao, as in the back button, and
                    // the per-day flags are reset after it.
                    rotacao = null;
                    rotacaoDupla = null;

                    imprimeRotacao();

                    //voltar a colocar o value de "rotacaoAlterada" a "false"
                    rotacaoAlterada = false;

                    //desativar o serviço "isTrocaServico"
                    isTrocaServico = false;
                    rotacaoTrocaServico = null;
                    escalaTrocaServico = null;
                    servicoTrocaServico = null;

                    verificaPrevencoes();

                    verificaDeslocacoes();
                }
                catch (Exception e)
                {
                    Toast.makeText(EditaRotacaoActivity.this, "Erro ao Avançar!", Toast.LENGTH_SHORT).show();
                    Log.i("Maria", "Erro ao Avançar: " + e.getMessage());
                }
            }
        });

        //funcionamento do botão Editar Rotação
        btAlterar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                //desativar o serviço "isTrocaServico"
                isTrocaServico = false;
                rotacaoTrocaServico = null;
                escalaTrocaServico = null;
                servicoTrocaServico = null;

                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se do "Modo Calendário Espelho"?
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    }
                    else
                    {
                        //a atualização das escalas ainda está a decorrer?
                        if (IntentServiceAtualizaEscalas.intentServiceAtivo)
                        {
                            //apresentar mensagem ao utilizador
                            new AguardaAtualizacoesTasck(EditaRotacaoActivity.this, "Aguarde, atualização das escalas a decorrer...").execute();
                        }
                        else
                        {
                            //validar se alguma das tarefas de backup está ativa
                            if (IntentServiceLembreteBackupBD.intentServiceAtivo || UploadBDservidor.uploadDecorrer || UploadBDservidorTask.uploadDecorrer || ApoioGoogleDrive.uploadDecorrer)
                            {
                                new AguardaAtualizacoesTasck(EditaRotacaoActivity.this, "Aguarde, backup da Base Dados a decorrer...").execute();
                            }
                            else
                            {
                                //gravar serviço anterior
                                servicoAnterior = rotacao.getServico();

                                if (rotacaoDupla != null)
                                {
                                    servicoAnteriorRotDupla = rotacaoDupla.getServico();
                                }

                                // The dialog gets the current record, the date, and the user's
                                // schedule reference data. With these it can work out the
                                // rotation, and through rotacaoAlterada it also knows whether
                                // edits are still unsaved.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("rotacao", rotacao);
                                bundle.putInt("dia", dia);
                                bundle.putInt("mes", mes);
                                bundle.putInt("ano", ano);

                                bundle.putString("dataTrabalho", dataTrabalho);
                                bundle.putString("escalaInicial", utilizador.getEscalaInicial());
                                bundle.putInt("colaboradorID", utilizador.getColaboradorID());
                                bundle.putInt("escalaID", utilizador.getEscalaID());
                                bundle.putString("dataReferencia", utilizador.getDataReferencia());
                                bundle.putInt("rotSemReferencia", utilizador.getRotSemReferencia());
                                bundle.putString("rotacaoFixa", utilizador.getRotacaoFixa());

                                bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);

                                FragmentManager fragmentManager;
                                FragmentTransaction fragmentTransaction;
                                fragmentManager = getSupportFragmentManager();
                                fragmentTransaction = fragmentManager.beginTransaction();
                                // The dialog is added with no tag. commitAllowingStateLoss does
                                // not throw if the activity has already saved its state, but then
                                // the transaction can be lost on restore.
                                fragmentTransaction.add(DialogRotacoes.criaInstancia(bundle), null);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        });

        //funcionamento do "tvDescricao" do serviço
        tvDescricaoServico.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //inicializar variável editRotacaoDupla
                    editRotacaoDupla = false;

                    //no caso de uma rotação dupla importa escolher qual a rotação a alterar
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        editaDescricaoServicoExecutaClick(false); //false porque esta rotação não é dupla
                    }
                    else
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        // viewID tells the chooser's callback which action to resume. Here 1 is
                        // the description; 2 is entry, 3 is exit, 4 is rest and 5 is working hours
                        // in the other handlers.
                        bundle.putInt("viewID", 1); //tvDescricaoServico
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //manter pressionado o "tvDescricaoServico"
        tvDescricaoServico.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = criaIntentEditaServicoActivity(true);
                    startActivityForResult(intent, 7);
                }
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click for the same touch.
                return true;
            }
        });

        //funcionamento da CheckBox de alarmes para a rotação
        checkBox1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se do "Modo Calendário Espelho"?
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);

                        //o valor da CheckBox continuará igual
                        if (((CheckBox) v).isChecked())
                        {
                            ((CheckBox) v).setChecked(false);
                        }
                        else
                        {
                            ((CheckBox) v).setChecked(true);
                        }
                    }
                    else
                    {
                        // Marked as changed even when rotacao is null and no alarm call is made.
                        rotacaoAlterada = true;

                        if (rotacao != null)
                        {
                            //bloquear a orientação do ecrã
                            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);

                            if (((CheckBox) v).isChecked())
                            {
                                ativaAlarmeSinalizaCelulaCalendario();
                            }
                            else
                            {
                                // The box is ticked again before
                                // desativaAlarmeSinalizaCelulaCalendario runs, so this handler
                                // itself never leaves it unticked; any unticking is left to that
                                // method.
                                checkBox1.setChecked(true);
                                desativaAlarmeSinalizaCelulaCalendario();
                            }
                        }
                    }
                }
            }
        });

        //Clicar no "linearLayout7" para capturar um tipo de repouso
        linearLayout7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se de uma rotação que não é dupla (tem apenas 1 serviço)?
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        corrigeRepusoExecutaClick(false); //false -> porque não se trata de uma rotação dupla
                    }
                    else
                    {
                        editRotacaoDupla = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        bundle.putInt("viewID", 4);
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //manter pressionado no "linearLayout7" para abrir o Dialog de cálculo
        //do tempo de repouso
        linearLayout7.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                if (rotacao != null)
                {
                    criaDialogCalculaTempoRepouso();
                }
                return true;
            }
        });

        //Anexar foto
        imageView1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    anexarFoto();
                }
            }
        });

        //Abrir atividade de eventos
        imageView3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    abreAtividadeEventos();
                }
            }
        });

        //Calcular carga horária semanal
        imageView4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (rotacao == null || rotacao.getRotacaoDefault().equalsIgnoreCase("D")) //a rotação é um dia da semana de trabalho?
                    {
                        Toast.makeText(EditaRotacaoActivity.this, "Por favor, escolha um dia da semana de trabalho...", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // The task gets the date and user, so it works out the week around the
                        // current dia, mes and ano rather than using the cell.
                        new CalaculaCargaHorariaSemanalTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, dia, mes, ano, utilizador, false).execute();
                    }
                }
            }
        });

        //imageview "Obter horário"
        imageView6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    criaDialogObtemHorarioImageView();
                }
            }
        });

        //ImageView "Capturar quantidade de horas de trabalho"
        imageView7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se de uma rotação que não é dupla (tem apenas 1 serviço)?
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        //capturar a quantidade de horas de trabalho
                        capturasHorasTrabalhoExecutaClick(false); //false -> porque não se trata de uma rotação dupla
                    }
                    else
                    {
                        editRotacaoDupla = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        bundle.putInt("viewID", 5);
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //Clicar no "linearLayout5" --> Editar local e hora entrada
        linearLayout5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //rotação e rotação dupla?
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        corrigeLocalEntradaClick(false);
                    }
                    else
                    {
                        editRotacaoDupla = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        bundle.putInt("viewID", 2);
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //Manter pressionado no "linearLayout5" --> Apagar local e hora entrada
        linearLayout5.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se do "Modo Calendário Espelho"?
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    }
                    else
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setMessage("Apagar informação referente à Entrada da Rotação?");
                        // The confirming "Sim" is on the negative button slot and "Cancelar" on
                        // the positive slot. Changing button roles means moving the listeners
                        // along with the labels.
                        alertDialogBuilder.setNegativeButton("Sim", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //Limpar local e hora da entrada
                                rotacao.setLocalEntrada("***");
                                rotacao.setHoraEntrada("***");
                                textView13.setText("");
                                textView14.setText("");

                                //os dados da rotação foram alterados
                                rotacaoAlterada = true;

                                // Saved at once, so the cleared entry survives even if the user
                                // leaves without another save.
                                gravaRotacaoBD(false, false);
                            }
                        });

                        alertDialogBuilder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //não faz nada!
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
                return true;
            }
        });

        //Clicar no "linearLayout6" --> Edita local e hora saída
        linearLayout6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //rotacao e rotacaodupla?
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        corrigeLocalSaidaClick(false);
                    }
                    else
                    {
                        editRotacaoDupla = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        bundle.putInt("viewID", 3);
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //Manter pressionado no "linearLayout6" --> Apagar local e hora saída
        linearLayout6.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se do "Modo Calendário Espelho"?
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    }
                    else
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setMessage("Apagar informação referente à Saida da Rotação?");
                        alertDialogBuilder.setNegativeButton("Sim", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //Limpar local e hora da saida
                                rotacao.setLocalSaida("***");
                                rotacao.setHoraSaida("***");
                                // The calendar cell also gets the spinner's exit place. It is
                                // written back into the list at posicao so the cell matches the
                                // cleared record.
                                diasMesApoio.setLocalSaida(localSaidaSpiner);

                                arrayListDiasMes.set(posicao, diasMesApoio);

                                textView15.setText(rotacao.getLocalSaida());
                                textView16.setText(rotacao.getHoraSaida());
                                textView15.setText("");
                                textView16.setText("");

                                //os dados da rotação foram alterados
                                rotacaoAlterada = true;

                                // Saved immediately, as for the entry.
                                gravaRotacaoBD(false, false);
                            }
                        });

                        alertDialogBuilder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //não faz nada!
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
                return true;
            }
        });

        //Visualizar alarme agendado para a data em edição
        tvSlide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Alarme alarme = Apoio.verificaExisteAlarmeSinalizaCelulaCalendario(EditaRotacaoActivity.this, dataTrabalho);

                    //existe alarme?
                    if (alarme !=  null)
                    {
                        Apoio.criaDialogVisualizarAlarmeAgendado(EditaRotacaoActivity.this, EditaRotacaoActivity.this, alarme, dataTrabalho, EditaRotacaoActivity.this);
                    }
                }
            }
        });
    }
}
