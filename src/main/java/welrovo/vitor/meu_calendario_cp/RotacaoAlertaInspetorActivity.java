/*
 * Shows an alarm over the lock screen naming a collaborator and their service, and keeps the
 * screen on while it is visible. On first creation it vibrates for one second and plays either the
 * ringtone chosen in preferences or, when no sound is set, a bundled sound through MediaPlayer.
 * The button calls the collaborator's mobile number, or opens the contacts when none is known;
 * tapping the layout stops any sound and closes the screen. As in the rotation alarm, ecraRodou
 * survives recreation and lets onPause stop playback after a configuration change.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;

public class RotacaoAlertaInspetorActivity extends AppCompatActivity {

    private LinearLayout linearLayout1;
    private Button button1;
    private TextView textView1, textView2;
    /**
     * Name, service and mobile number come from intent extras; somRotacaoAlarme is the ringtone
     * URI from preferences, kept across recreation.
     */
    private String nomeColbr, servicoColbr, telemovelColbr, somRotacaoAlarme;
    private Ringtone ringtone;
    /**
     * Only one of ringtone or mediaPlayer is created, depending on whether the sound preference
     * exists.
     */
    private MediaPlayer mediaPlayer;
    private boolean visivel = false, ecraRodou = false;
    private SharedPreferences sharedpreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These four flags let the alarm show over the lock screen, turn the screen on, keep it on
        // and dismiss the keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        setContentView(R.layout.activity_rotacao_alerta_inspetor);

        button1 = findViewById(R.id.button1);
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        linearLayout1 = findViewById(R.id.linearLayout1);

        Intent intent = getIntent();
        if (intent != null) {
            nomeColbr = intent.getStringExtra("nomeColbr");
            servicoColbr = intent.getStringExtra("servicoColbr");
            telemovelColbr = intent.getStringExtra("telemovelColbr");

            textView1.setText(nomeColbr);
            textView2.setText(servicoColbr);
        } else {
            textView1.setText("Alarme");
            textView2.setText("Existia um alarme agendado para esta hora, mas foi impossível capturar a sua mensagem!");
        }

        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", MODE_PRIVATE);

        AlphaAnimation FadeAnimacao = Apoio.criaFadeAnimacao(3);
        textView2.startAnimation(FadeAnimacao);

        // Vibration and sound start only on first creation; after recreation only the sound key
        // and flag are restored, so nothing plays again.
        if (savedInstanceState == null) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(1000);
            }

            if (sharedpreferences.contains("somRotacaoAlarme")) {
                somRotacaoAlarme = sharedpreferences.getString("somRotacaoAlarme", somRotacaoAlarme);
                Uri uri = Uri.parse(somRotacaoAlarme);
                ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                if (ringtone != null) {
                    ringtone.play();
                }
            } else {
                // Without a chosen sound the bundled alert_19 plays once through MediaPlayer,
                // which onDestroy releases.
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.alert_19);
                mediaPlayer.start();
            }
        } else {
            somRotacaoAlarme = savedInstanceState.getString("somRotacaoAlarme");
            ecraRodou = savedInstanceState.getBoolean("ecraRodou");
        }

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both "---" and an empty string mean no number, so the user is sent to the
                // contacts with a short notice instead of a call.
                if (!telemovelColbr.equals("---") && !telemovelColbr.equals("")) {
                    ApoioTelefone.efetuaChamada(RotacaoAlertaInspetorActivity.this, telemovelColbr);
                } else {
                    ApoioTelefone.abreAgendaContactos(RotacaoAlertaInspetorActivity.this);
                    Toast.makeText(RotacaoAlertaInspetorActivity.this, "Colaborador sem contacto!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        linearLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finally closes the screen even if stopping either player throws.
                try {
                    if (ringtone != null && ringtone.isPlaying()) {
                        ringtone.stop();
                    }

                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                } catch (Exception erro) {
                    Log.i("Rute", "Erro: " + erro.getMessage());
                } finally {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Set before saving so the recreated instance restores true.
        ecraRodou = true;

        outState.putString("somRotacaoAlarme", somRotacaoAlarme);
        outState.putBoolean("ecraRodou", ecraRodou);
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Playback stops only after the flag was set by onSaveInstanceState or a restore, and
            // the flag is then cleared so later pauses leave the sound alone.
            if (ecraRodou) {
                if (ringtone != null && ringtone.isPlaying()) {
                    ringtone.stop();
                }

                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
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

        // Stops the ringtone and releases the MediaPlayer, logging instead of crashing if either
        // call throws.
        try {
            if (ringtone != null && ringtone.isPlaying()) {
                ringtone.stop();
            }

            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception erro) {
            Log.i("Rute", "Erro: " + erro.getMessage());
        }
    }
}
