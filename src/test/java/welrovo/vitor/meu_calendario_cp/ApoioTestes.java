package welrovo.vitor.meu_calendario_cp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL;

/** Test support: the app's start as the launcher runs it, an activated user, and the server replacement. */
public class ApoioTestes {

    public static final int ESCALA_PSB = 1006;

    public static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return ctx().getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
    }

    /** Stores a user as the activation would have left it (behind the licence gate: the test, not the app, writes it). */
    public static Utilizador ativaUtilizador(int escalaID) {
        Context ctx = ctx();
        UtilizadorSQL sql = new UtilizadorSQL(ctx);
        Utilizador u = sql.listaUtilizador(ctx);
        u.setEscalaInicial(ApoioEscalas.capturaTabelaRotacoes(escalaID));
        u.setEscalaQuadrados(ApoioEscalas.capturaTabelaQuadrados(escalaID));
        u.setEscalaID(escalaID);
        u.setColaboradorID(611);
        u.setColaboradorEscala("611-" + escalaID);
        u.setCodigoAtivacao("12345");
        u.setKeyAtvc("chave");
        u.setNomeColaborador("Maria Teste");
        u.setAnuidade("ok");
        u.setDataReferencia("05/01/2026");
        u.setRotSemReferencia(3);
        sql.editaUtilizador(ctx, u);
        prefs().edit().putBoolean("escalasPrimeiraVez", true).putBoolean("comboiosPrimeiraVez", true).apply();
        return MinhaApplication.getInstancia().getUtilizador(true);
    }

    /** Robolectric creates no manifest provider: start WorkManager as androidx-startup's provider would. */
    public static void iniciaWorkManager() {
        try {
            androidx.work.WorkManager.getInstance(ctx());
        } catch (IllegalStateException e) {
            androidx.work.WorkManager.initialize(ctx(), new androidx.work.Configuration.Builder().build());
        }
    }

    /** Runs SplashScreenActivity as the launcher does and follows its intent to MainActivity. */
    public static MainActivity arranca() throws Exception {
        // Started intents are kept in one queue for the whole app: leave out those of earlier screens.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The splash builds the month on a thread of its own; its animations end only on the looper's clock.
        java.lang.reflect.Field construido = SplashScreenActivity.class.getDeclaredField("calendarioConstruido");
        construido.setAccessible(true);
        for (int i = 0; i < 600 && !construido.getBoolean(splash); i++) {
            Thread.sleep(50);
        }
        Intent seguinte = null;
        // When the splash's animations end before it sees the month built, it waits on a thread of its own and
        // opens MainActivity from there: give that thread real time too, not only the looper's clock.
        for (int i = 0; i < 200 && seguinte == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
            seguinte = shadowOf(splash).getNextStartedActivity();
            if (seguinte != null && (seguinte.getComponent() == null
                    || !MainActivity.class.getName().equals(seguinte.getComponent().getClassName()))) {
                seguinte = null;
            }
        }
        if (seguinte == null) throw new AssertionError("SplashScreenActivity did not open MainActivity (month built: "
                + construido.getBoolean(splash) + ", splash finishing: " + splash.isFinishing() + ")");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, seguinte).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        desenha(main, null);
        return main;
    }

    /** Lays the screen out at phone size and, with a file, draws it into a PNG. */
    public static void desenha(Activity activity, File png) throws Exception {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        if (png != null) grava(decor, png);
    }

    /** Draws the laid-out view, at its own size, into a PNG. */
    public static void grava(View view, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The texts of the visible views, in screen order. */
    public static List<String> textos(View view) {
        List<String> lista = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return lista;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            lista.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lista.addAll(textos(((ViewGroup) view).getChildAt(i)));
            }
        }
        return lista;
    }

    /** Starts the server replacement on a free loopback port over a copy of its data and points the app at it. */
    public static Process iniciaServidor(Path dados) throws Exception {
        Path origem = Paths.get("stubs/servidor/dados");
        try (Stream<Path> ficheiros = Files.walk(origem)) {
            for (Path p : (Iterable<Path>) ficheiros::iterator) {
                Path destino = dados.resolve(origem.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(destino);
                else Files.copy(p, destino, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        int porta;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            porta = s.getLocalPort();
        }
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        Process processo = new ProcessBuilder(java, "stubs/servidor/ServidorStub.java", String.valueOf(porta), dados.toString())
                .redirectErrorStream(true).redirectOutput(dados.resolve("servidor.log").toFile()).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", porta)) {
                break;
            } catch (Exception e) {
                Thread.sleep(200);
            }
        }
        String base = "http://127.0.0.1:" + porta + "/";
        prefs().edit().putString(ApoioConstantes.PROTC_HTTPS, base).putString(ApoioConstantes.PROTC_HTTP, base).apply();
        ApoioURLs.PROTC_HTTPS = base;
        ApoioURLs.PROTC_HTTP = base;
        return processo;
    }

    /** Idles the main looper in real time until the condition holds, for 20 s at most. */
    public static void espera(java.util.function.BooleanSupplier condicao) throws InterruptedException {
        for (int i = 0; i < 400 && !condicao.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue("condição não cumprida em 20 s", condicao.getAsBoolean());
    }

    /** A view of the navigation drawer (the calendar cells reuse some of its ids). */
    public static View gaveta(MainActivity main, int id) {
        return ((ViewGroup) main.findViewById(R.id.drawerLayout)).getChildAt(1).findViewById(id);
    }

    /** The shown dialog whose texts hold the given text, or null. */
    public static android.app.Dialog dialogComTexto(String texto) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && String.join("\n", textos(d.getWindow().getDecorView())).contains(texto)) return d;
        }
        return null;
    }

    /** Runs the started service of that class as Android would, on this thread. */
    public static Intent corServico(Class<? extends android.app.IntentService> classe) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            org.junit.Assert.assertNotNull("serviço não iniciado: " + classe.getSimpleName(), intent);
        } while (!classe.getName().equals(intent.getComponent().getClassName()));
        Robolectric.buildIntentService(classe, intent).create().handleIntent().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        return intent;
    }

    public static android.app.Notification notificacao(int id) {
        android.app.NotificationManager nm = (android.app.NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    /** What the server replacement logged. */
    public static String log(Path dados) throws Exception {
        return new String(Files.readAllBytes(dados.resolve("servidor.log")), "UTF-8");
    }

    /**
     * Points the app at a server that answers the timetable index ("?horarios") with {@code indice} and any
     * other request with the first half of {@code ficheiro}, then drops the connection: a download cut off.
     */
    static java.net.ServerSocket servidorQueCorta(String indice, byte[] ficheiro) throws Exception {
        java.net.ServerSocket servidor = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!servidor.isClosed()) {
                try (java.net.Socket s = servidor.accept()) {
                    java.io.BufferedReader pedido = new java.io.BufferedReader(new java.io.InputStreamReader(s.getInputStream()));
                    boolean eIndice = pedido.readLine().contains("?horarios");
                    for (String linha = pedido.readLine(); linha != null && !linha.isEmpty(); linha = pedido.readLine()) { }
                    byte[] corpo = eIndice ? indice.getBytes("UTF-8") : ficheiro;
                    s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + corpo.length + "\r\n\r\n").getBytes("UTF-8"));
                    s.getOutputStream().write(corpo, 0, eIndice ? corpo.length : corpo.length / 2);
                    s.getOutputStream().flush();
                    if (!eIndice) s.setSoLinger(true, 0);
                } catch (Exception e) {
                    // ligação seguinte
                }
            }
        });
        t.setDaemon(true);
        t.start();
        ApoioURLs.PROTC_HTTPS = ApoioURLs.PROTC_HTTP = "http://127.0.0.1:" + servidor.getLocalPort() + "/";
        return servidor;
    }
}
