/*
 * Shows a full-screen alarm over the lock screen whose content depends on the "tipoAlarme" extra:
 * a rotation's entry and exit places and hours with its service, a calendar-cell service text, or
 * a generic message. On first creation it vibrates once for a second and plays the ringtone chosen
 * in preferences, with a bundled sound in a SoundPool as the fallback when no custom sound was
 * set. Tapping the layout stops the sound and closes the screen. For rotation-entry alarms it then
 * works out the next rotation and, when that rotation's entry is still today, schedules the same
 * alarm again for it. The ecraRodou flag is carried through saved state and lets onPause stop the
 * ringtone only after a configuration change.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.text.HtmlCompat;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class RotacaoAlertaActivity extends AppCompatActivity {

    private LinearLayout linearLayout1;
    private TextView textView1, textView2, textView3, textView4;
    /**
     * All of these strings come from intent extras except somRotacaoAlarme, which holds the sound
     * URI read from preferences and is kept through saved state.
     */
    private String tipoAlarme, rotacaoDefault, rotacaoEfetiva, escalaDefault, escalaEfetiva, semana, localEntrada, horaEntrada, servico, localSaida, horaSaida, somRotacaoAlarme;
    private Ringtone ringtone;
    /**
     * ecraRodou turns true in onSaveInstanceState and is restored after recreation;
     * mostraHorasComboios decides whether the service text is expanded with train times.
     */
    private boolean visivel = false, ecraRodou = false, mostraHorasComboios;
    private SharedPreferences sharedpreferences;
    /**
     * Holds the SoundPool sample id of the single bundled fallback sound.
     */
    private int[] arraySons;
    private SoundPool soundPool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mask and value are the same, so these three flags are switched on: the alarm shows over
        // the lock screen, dismisses the keyguard and turns the screen on.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_rotacao_alerta);

        linearLayout1 = findViewById(R.id.linearLayout1);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);

        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", MODE_PRIVATE);
        // When the preference is absent, train times are shown by default.
        if (sharedpreferences.contains("mostraHorasComboios")) {
            mostraHorasComboios = sharedpreferences.getBoolean("mostraHorasComboios", true);
        } else {
            mostraHorasComboios = true;
        }

        Intent intent = getIntent();
        if (intent != null) {
            // Any extra the sender did not put comes back null; only tipoAlarme is checked for
            // null before the others are used.
            tipoAlarme = intent.getStringExtra("tipoAlarme");

            rotacaoDefault = intent.getStringExtra("rotacaoDefault");
            rotacaoEfetiva = intent.getStringExtra("rotacaoEfetiva");
            localEntrada = intent.getStringExtra("localEntrada");
            horaEntrada = intent.getStringExtra("horaEntrada");
            servico = intent.getStringExtra("servico");
            localSaida = intent.getStringExtra("localSaida");
            horaSaida = intent.getStringExtra("horaSaida");
            escalaDefault = intent.getStringExtra("escalaDefault");
            escalaEfetiva = intent.getStringExtra("escalaEfetiva");
            semana = intent.getStringExtra("semana");
        }

        // One animation object is shared by the detail views started below.
        AlphaAnimation FadeAnimacao = Apoio.criaFadeAnimacao(3);

        if (tipoAlarme != null) {
            if (tipoAlarme.equalsIgnoreCase("alerta_entrada_rotacao")) {
                if (escalaDefault.equals(escalaEfetiva)) {
                    textView1.setText("Rotação: " + rotacaoEfetiva);
                } else {
                    textView1.setText("Rotação: " + rotacaoEfetiva);
                }

                // Entry and exit rows are filled only on worked days; on other days both rows are
                // removed from the layout with GONE.
                if (RotacoesEscalas.isDiaTrabalhado(rotacaoEfetiva)) {
                    textView3.setText(localEntrada + " " + horaEntrada);
                    textView4.setText(localSaida + " " + horaSaida);
                } else {
                    textView3.setVisibility(View.GONE);
                    textView4.setVisibility(View.GONE);
                }

                if (mostraHorasComboios) {
                    String servicoComHoras = Apoio.adicionaHorasComboios(RotacaoAlertaActivity.this, localEntrada, localSaida, servico, true, true);
                    // HTML rendering ignores plain newlines, so each one becomes a line break tag
                    // before the text is parsed.
                    servicoComHoras = servicoComHoras.replaceAll("\n", "<br />");

                    textView2.setText(HtmlCompat.fromHtml(servicoComHoras, HtmlCompat.FROM_HTML_MODE_LEGACY));
                } else {
                    textView2.setText(servico);
                }

                textView2.startAnimation(FadeAnimacao);
                textView3.startAnimation(FadeAnimacao);
                textView4.startAnimation(FadeAnimacao);
            } else if (tipoAlarme.equalsIgnoreCase("sinaliza_celula_calendario")) {
                textView1.setText("Alarme");
                textView2.setText(servico);
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);

                textView2.startAnimation(FadeAnimacao);

                ApoioNotificacoes.apagaNotificacao(RotacaoAlertaActivity.this, 27021973);
            } else {
                textView1.setText("Alarme");
                textView2.setText("Existia um alarme agendado para esta hora, mas foi impossível capturar a sua mensagem!\nPor favor, consulte o serviço deste dia...");
                textView3.setVisibility(View.GONE);
                textView4.setVisibility(View.GONE);
            }
        } else {
            textView1.setText("Alarme");
            textView2.setText("Existia um alarme agendado para esta hora, mas foi impossível capturar a sua mensagem!\nPor favor, consulte o serviço deste dia...");
            textView3.setVisibility(View.GONE);
            textView4.setVisibility(View.GONE);
        }

        // Vibration and sound start only on first creation; after recreation only the sound key
        // and the ecraRodou flag are restored, so neither starts again.
        if (savedInstanceState == null) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(1000);
            }

            // The default passed is the field, still null here; the custom ringtone plays only
            // when the stored URI resolves to a Ringtone.
            if (sharedpreferences.contains("somRotacaoAlarme")) {
                somRotacaoAlarme = sharedpreferences.getString("somRotacaoAlarme", somRotacaoAlarme);
                Uri uri = Uri.parse(somRotacaoAlarme);
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                if (ringtone != null) {
                    ringtone.play();
                }
            }

            // The fallback is loaded even when a ringtone started; the load listener decides
            // whether to play it.
            inicializaSons();
        } else {
            somRotacaoAlarme = savedInstanceState.getString("somRotacaoAlarme");
            ecraRodou = savedInstanceState.getBoolean("ecraRodou");
        }

        // The whole layout is the dismiss target; finally closes the screen even if stopping the
        // ringtone throws.
        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (ringtone != null && ringtone.isPlaying()) {
                        ringtone.stop();
                    }
                } catch (Exception erro) {
                    Log.i("Rute", "Erro: " + erro.getMessage());
                } finally {
                    finish();
                }
            }
        });

        // Runs on every creation, including after recreation; the cancel before scheduling below
        // keeps that from leaving two pending alarms.
        verificaRotacaoSeguinte();
    }

    // Reagenda o alarme da rotação seguinte quando a entrada dessa rotação cai ainda no dia de hoje
    private void verificaRotacaoSeguinte() {
        // Only rotation-entry alarms reschedule; comparing from the constant also covers a null
        // tipoAlarme.
        if ("alerta_entrada_rotacao".equalsIgnoreCase(tipoAlarme)) {
            Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
            // Without an initial scale or with collaborator id 0 the next rotation cannot be
            // calculated, so nothing is scheduled.
            if (utilizador.getEscalaInicial() == null || utilizador.getColaboradorID() == 0) {
                return;
            }

            Rotacao rotacaoSeg = null;

            GregorianCalendar gCal_Hoje = new GregorianCalendar();
            int diaseman_Hoje = gCal_Hoje.get(Calendar.DAY_OF_MONTH);
            int mes_Hoje = gCal_Hoje.get(Calendar.MONTH);
            int ano_Hoje = gCal_Hoje.get(Calendar.YEAR);
            int ultimoDia_Hoje = gCal_Hoje.getActualMaximum(Calendar.DATE);

            // Today's key is year-month-day with 1 added because Calendar months start at 0; it is
            // compared below with the next rotation's entry date.
            String dataHoje = ano_Hoje + "-" + Apoio.regularizaNumero(String.valueOf(mes_Hoje + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaseman_Hoje));

            // A value starting with "<" or with no "/" is a single rotation, so the next one is
            // tomorrow's; a value like "A/B" still has its second rotation today.
            if (rotacaoEfetiva.startsWith("<") || !rotacaoEfetiva.contains("/")) {
                int dia = diaseman_Hoje + 1;
                int mes = mes_Hoje;
                int ano = ano_Hoje;
                // Month and year ends are rolled by hand: on day 31 of a 31-day December (month
                // index 11), dia becomes 1, mes becomes 12 and wraps to 0, and ano goes up by one.
                if (dia > ultimoDia_Hoje) {
                    dia = 1;
                    mes++;
                    if (mes == 12) {
                        mes = 0;
                        ano++;
                    }
                }

                String dataSeguinte = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

                // A rotation fixed in the database for tomorrow takes priority; the connection is
                // closed right after this single lookup.
                RotacoesFixadasSQL rotF = new RotacoesFixadasSQL(getApplicationContext());
                rotacaoSeg = rotF.listaUmaDataTrabalho(dataSeguinte);
                rotF.fechaLigacoes();

                // With no fixed rotation, tomorrow's rotation is calculated from the user's scale
                // data and the full list of weekly rotations.
                if (rotacaoSeg == null) {
                    List<Semana> todasRotacoesSemanasList = CalculaRotacao.capturaTodasRotacoesSemanasList(RotacaoAlertaActivity.this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                    rotacaoSeg = CalculaRotacao.calculaObjetoRotacao(RotacaoAlertaActivity.this, dia, mes, ano, dataSeguinte, utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), todasRotacoesSemanasList);
                }
            } else {
                // For "A/B" the part after the slash is the rotation still to come, built for
                // today's date; corrigeEntradaSaida runs only when that rotation flags its entry
                // and exit for checking.
                String[] rotacoes = rotacaoEfetiva.split("/");
                String rotacaoReal = rotacoes[1];

                rotacaoSeg = CalculaRotacao.preencheVarsObjetoRotacao(RotacaoAlertaActivity.this, diaseman_Hoje, mes_Hoje, ano_Hoje, dataHoje, rotacaoReal, rotacaoReal, semana, escalaDefault, escalaEfetiva, null, null, false, false, false);
                if (rotacaoSeg != null && rotacaoSeg.isVerfEntrdSaid()) {
                    CalculaRotacao.corrigeEntradaSaida(RotacaoAlertaActivity.this, diaseman_Hoje, mes_Hoje, ano_Hoje, rotacaoSeg);
                }
            }

            if (rotacaoSeg != null) {
                if (rotacaoSeg.getDataEntrada() != null && rotacaoSeg.getHoraEntrada() != null) {
                    Log.i("Zizi", "RotacaoAlertaActivity - Data Hoje                  : " + dataHoje);
                    Log.i("Zizi", "RotacaoAlertaActivity - rotacaoSeg.getDataEntrada(): " + rotacaoSeg.getDataEntrada());
                    Log.i("Zizi", "RotacaoAlertaActivity - rotacaoSeg.getHoraEntrada(): " + rotacaoSeg.getHoraEntrada());
                    // Scheduling happens only when the next entry date equals today and its hour
                    // is not the "***" marker; otherwise this method leaves alarms untouched.
                    if (rotacaoSeg.getDataEntrada().equals(dataHoje)) {
                        if (!rotacaoSeg.getHoraEntrada().equals("***")) {
                            // Lead time defaults to 1 minute when the preference is absent.
                            long minutos = 1;
                            if (sharedpreferences.contains("minutosAntesAlarme")) {
                                minutos = sharedpreferences.getLong("minutosAntesAlarme", minutos);
                            }

                            Intent intentRotAlarme = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(getApplicationContext(), "ACAO_ROTACAO_ALARME");
                            // Any pending alarm with request code 27021971 and this intent is
                            // cancelled first, so the new time replaces it.
                            ApoioAlarmes.cancelaAlarmManager(getApplicationContext(), 27021971, intentRotAlarme);
                            ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(getApplicationContext(), rotacaoSeg.getHoraEntrada(), minutos, intentRotAlarme, 27021971);
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the bundled alert into a one-sample SoundPool on the alarm audio path: API 21 and up
     * use the builder with alarm attributes, older releases the constructor with one stream on
     * STREAM_ALARM.
     */
    private void inicializaSons() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();

            soundPool = new SoundPool.Builder().setAudioAttributes(audioAttributes).build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_ALARM, 1);
        }

        arraySons = new int[1];
        arraySons[0] = soundPool.load(RotacaoAlertaActivity.this, R.raw.alert_19, 1);

        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // When the sample with id 1 reports loaded, it plays once at full volume on both
                // channels, no loop, rate 1, and only if no custom sound was read and no ringtone
                // exists.
                if (sampleId == 1) {
                    if (somRotacaoAlarme == null && ringtone == null) {
                        soundPool.play(arraySons[0], 1, 1, 1, 0, 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // ecraRodou is true once onSaveInstanceState has run or after a restore; the ringtone
            // is stopped then and the flag cleared, so a later pause does not stop it again.
            if (ecraRodou) {
                if (ringtone != null && ringtone.isPlaying()) {
                    ringtone.stop();
                }

                ecraRodou = false;
            }
        } catch (Exception erro) {
            Log.i("Rute", "Erro: " + erro.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releasing the SoundPool and stopping a still-playing ringtone here keeps sound from
        // outlasting the screen.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Set before writing so the recreated instance reads true.
        ecraRodou = true;

        outState.putString("somRotacaoAlarme", somRotacaoAlarme);
        outState.putBoolean("ecraRodou", ecraRodou);
    }
}
