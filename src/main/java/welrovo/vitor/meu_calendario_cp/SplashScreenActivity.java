/*
 * Shows a two-stage splash animation while a background thread builds the current month's
 * calendar, then opens MainActivity with the results. onCreate first copies the HTTPS and HTTP
 * protocol strings into static fields of ApoioURLs, preferring saved preferences over resource
 * defaults, and starts both the translate animation and the worker thread. The worker reads the
 * user and display preferences, works out the month layout, has ApoioMes build the day list,
 * counts fixed rotation records, and sets calendarioConstruido last. When the zoom-out that
 * follows the translate ends, MainActivity opens at once if that flag is set; otherwise a polling
 * thread waits for it.
 */
package welrovo.vitor.meu_calendario_cp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioMes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class SplashScreenActivity extends Activity {

    // Inicio: Variáveis objetos
    private SharedPreferences sharedpreferences;
    private ImageView imageView;
    private TextView textView1;
    private Animation alphaAnim, translateAnim, zoomin, zoomout;

    /**
     * Written by the worker thread and read in abreMainActivity; if the worker fails early they
     * keep their defaults, such as zero counts and the initial empty list.
     */
    private int mesAtual, anoAtual, numeroDiaSemanaIniciaMes, quantidadeDiasMes, totalRegistosBD;
    private ArrayList<Rotacao> arrayListDiasMes = new ArrayList<>();
    /**
     * escalaZero and mostraFixados feed calendar construction; listaGrelha and
     * calendarioAlternativo are passed on to MainActivity.
     */
    private boolean escalaZero, mostraFixados, listaGrelha, calendarioAlternativo;
    // Lido por outra thread enquanto se aguarda a construção do calendario
    private volatile boolean calendarioConstruido;
    private Utilizador utilizador;
    /**
     * Stays null if the worker throws before it is built, and null is then what MainActivity
     * receives.
     */
    private int arrayCorTurnos[];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_screen);

        imageView = (ImageView)findViewById(R.id.imageView1);
        textView1 = (TextView)findViewById(R.id.textView1);

        // load the animation
        translateAnim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.translate);
        zoomout = AnimationUtils.loadAnimation(this, R.anim.zoom_out);

        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
        // Started before the worker thread so the animation and the calendar build run in
        // parallel.
        criaAnimacaoTranslate();

        // A value saved under the protocol key overrides the resource default; the field is
        // static, so every reader of ApoioURLs in this process sees the value set here.
        if (sharedpreferences.contains(ApoioConstantes.PROTC_HTTPS)) {
            ApoioURLs.PROTC_HTTPS = sharedpreferences.getString(ApoioConstantes.PROTC_HTTPS,
                    ApoioURLs.PROTC_HTTPS);
        } else {
            ApoioURLs.PROTC_HTTPS = getResources().getString(R.string.protcHttps);
        }
        if (sharedpreferences.contains(ApoioConstantes.PROTC_HTTP)) {
            ApoioURLs.PROTC_HTTP = sharedpreferences.getString(ApoioConstantes.PROTC_HTTP,
                    ApoioURLs.PROTC_HTTP);
        } else {
            ApoioURLs.PROTC_HTTP = getResources().getString(R.string.protcHttp);
        }

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Inicio: Inicialização variáveis
                try {
                    // Runs inside the try, so any failure reading the user or preferences, such as
                    // a null activation code, ends in the catch and still releases the splash.
                    constroiObjetoUtilizador();

                    // Captura a data actual para construir o calendario inicial
                    Calendar calendarAux = ApoioDatasHoras.capturaObjetoCalendar();
                    // Calendar.MONTH is zero-based, so January is 0; the GregorianCalendar below
                    // takes the same zero-based month.
                    mesAtual = calendarAux.get(Calendar.MONTH);
                    anoAtual = calendarAux.get(Calendar.YEAR);

                    // Devolve o número correspondente ao dia da semana em que inicia o mes
                    GregorianCalendar gc = new GregorianCalendar(anoAtual, mesAtual, 1);
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, giving the weekday of
                    // the month's first day.
                    numeroDiaSemanaIniciaMes = gc.get(Calendar.DAY_OF_WEEK);

                    // Devolve quantos dias tem cada mes
                    quantidadeDiasMes = gc.getActualMaximum(Calendar.DAY_OF_MONTH);

                    // Gera a lista de todas as rotações a mostrar
                    arrayListDiasMes = ApoioMes.constroiCalendario(getApplicationContext(),
                            mesAtual, anoAtual, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                            escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);

                    RotacoesFixadasSQL fixadasSQL = new RotacoesFixadasSQL(getApplicationContext());
                    totalRegistosBD = fixadasSQL.contaTodosregistos(getApplicationContext(), false);
                    // Set only after every other result is stored; because the flag is volatile, a
                    // thread that reads it as true also sees those earlier writes.
                    calendarioConstruido = true;
                } catch (Exception e) {
                    Log.i("Lumo","SplashScreenActivity-Thread-Erro: " + e.getMessage());
                    // Set even on failure so the splash does not wait indefinitely; MainActivity
                    // then gets whatever values were stored before the error.
                    calendarioConstruido = true;
                }
            }
        });
        thread.start();
    }

    private void constroiObjetoUtilizador() {
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        // One-time reset: the colour key is removed once and a marker stored, so later launches
        // skip this branch.
        if (!sharedpreferences.contains("resetCorHorasComboiosApp")) {
            sharedpreferences.edit().remove("corHorasComboiosApp").apply();
            sharedpreferences.edit().putBoolean("resetCorHorasComboiosApp", true).apply();
        }


        if (sharedpreferences.contains("listaGrelha")) {
            listaGrelha = sharedpreferences.getBoolean("listaGrelha", true);
        } else {
            // listaGrelha defaults to true when unset, while mostraFixados and
            // calendarioAlternativo keep their field default of false.
            listaGrelha = true;
        }
        if (sharedpreferences.contains("mostraFixados")) {
            mostraFixados = sharedpreferences.getBoolean("mostraFixados", false);
        }
        if (sharedpreferences.contains("calendarioAlternativo")) {
            calendarioAlternativo = sharedpreferences.getBoolean("calendarioAlternativo", false);
        }

        // Missing activation, an empty or escala_zero initial scale, or either first-time marker
        // absent selects escalaZero for the calendar build.
        if (utilizador.getCodigoAtivacao().isEmpty() || utilizador.getCodigoAtivacao().equals("0")
                || utilizador.getEscalaInicial().isEmpty() ||
                utilizador.getEscalaInicial().equals("escala_zero")
                || !sharedpreferences.contains("escalasPrimeiraVez")
                || !sharedpreferences.contains("comboiosPrimeiraVez")) {
            escalaZero = true;
        }
        arrayCorTurnos = ApoioMes.constroiArrayCoresTurnos(this, sharedpreferences);
    }

    private void criaAnimacaoTranslate() {
        try {
            // Listener é responsavel por controlar o que acontecer qundo a animação começar, terminar ou repetir
            translateAnim.setAnimationListener(new Animation.AnimationListener() {
                // Após a animação terminar
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Chains the second stage; the calendar check happens only when that stage
                    // ends.
                    criaAnimacaoZoomOut();
                }

                // Quando a animação termina com repeat mode definido
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }
            });

            // The single animation object is reset and started on both views so the image and text
            // move together.
            translateAnim.reset();
            imageView.clearAnimation();
            textView1.clearAnimation();

            imageView.startAnimation(translateAnim);
            textView1.startAnimation(translateAnim);
        } catch (Exception e) {
            Log.i("Focus","SplashScreenActivity-criaAnimacaoTranslate-Erro: " + e.getMessage());
        }
    }

    private void criaAnimacaoZoomOut() {
        try {
            zoomout.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Reads the volatile flag set by the worker; if construction is still running,
                    // waiting is handed to a separate thread so the UI thread is not blocked.
                    if (calendarioConstruido) {
                        abreMainActivity();
                    } else {
                        aguardaConstrcCalendario();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // The text colour changes as zoom-out starts, though only the image is
                    // animated in this stage.
                    textView1.setTextColor(ContextCompat.getColor(SplashScreenActivity.this, R.color.branco_1));
                }
            });
            zoomout.reset();
            imageView.clearAnimation();

            imageView.startAnimation(zoomout);
        } catch (Exception e) {
            Log.i("Focus", "SplashScreenActivity-criaAnimacaoZoomOut-Erro: " + e.getMessage());
        }
    }

    private void aguardaConstrcCalendario() {
        Thread internetThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean constr = calendarioConstruido;
                // Busy-waits on the volatile flag without sleeping, leaving when it becomes true
                // or the thread is interrupted; either way MainActivity is then opened from this
                // background thread.
                while (!Thread.currentThread().isInterrupted() && !constr) {
                    if (calendarioConstruido) {
                        constr = true;
                    }
                }
                abreMainActivity();
            }
        });
        internetThread.start();
    }

    private void abreMainActivity() {
        try {
            Bundle b2 = new Bundle();
            // Everything the worker computed is handed over as extras, so MainActivity can show
            // the month without rebuilding it.
            b2.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
            b2.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
            b2.putInt("quantidadeDiasMes", quantidadeDiasMes);
            b2.putBoolean("listaGrelha", listaGrelha);
            b2.putBoolean("calendarioAlternativo", calendarioAlternativo);
            b2.putIntArray("arrayCorTurnos", arrayCorTurnos);
            b2.putInt("totalRegistosBD", totalRegistosBD);

            Intent i = new Intent(SplashScreenActivity.this, MainActivity.class);
            i.putExtras(b2);

            // Suppresses the transition animation; the finish call afterwards removes the splash
            // from the back stack, so Back from MainActivity does not return here.
            i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();
        } catch (Exception e) {
            // On failure the error is only logged and the splash stays open.
            Log.i("Focus","SplashScreenActivity-abreMainActivity-Erro: " + e.getMessage());
        }
    }
}
