/*
 * Drives the photo screens end to end under Robolectric, with native graphics so that bitmaps hold
 * real pixels. The first test seeds a day's photo straight into FotosSQL, reaches it through the
 * main menu's list of days, then replaces, rotates, saves and deletes it in FotoActivity. Two
 * shorter tests check device rotation and the saving of a rotated image, and the last one attaches
 * a gallery picture to a new personal note through FotoNotaActivity. Every gallery pick goes
 * through imagemDaGaleria and escolheDaGaleria. The displayed bitmap is read back with imagem.
 * prepara runs before each test, and repoe clears the static mirror-calendar flag that one test
 * turns on.
 */
package welrovo.vitor.meu_calendario_cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welrovo.vitor.meu_calendario_cp.MensagensTest.textoDialogo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Foto;
import welrovo.vitor.meu_calendario_cp.dados.NotaPessoal;
import welrovo.vitor.meu_calendario_cp.sql.FotosSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaPessoalSQL;

/** The photo of a work day, the days with photos, the photo of a personal note. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FotosTest {

    private final Context ctx = ApoioTestes.ctx();
    /**
     * An ISO date such as 2025-12-01, used both as the FotosSQL key and as the "dataTrabalho"
     * extra.
     */
    private final String hoje = LocalDate.now().toString();

    @Before
    public void prepara() throws Exception {
        // WorkManager is prepared before the user is activated and before any screen is built.
        MensagensTest.iniciaWorkManager();
        ApoioTestes.ativaUtilizador(ApoioTestes.ESCALA_PSB);
    }

    @After
    public void repoe() {
        // The flag is static and so outlives the test. If an assertion fails between the lines
        // that set and clear it, later tests would otherwise run with the flag still set.
        MainActivity.calendarioEspelhoServidor = false;
    }

    /** A picture in the gallery: a 1200x800 PNG. */
    private Uri imagemDaGaleria() throws Exception {
        // The picture is larger than the 350 dp bound checked in diasComFotoEFotoDoDia, so that
        // check proves the screen scales it down.
        Bitmap b = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        // Blue is used so that pixel checks can tell a gallery picture apart from the red photo
        // seeded in the database.
        b.eraseColor(Color.BLUE);
        File f = new File(ctx.getCacheDir(), "galeria.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so pixel (1,1) stays exactly Color.BLUE and can be compared with
            // assertEquals. The quality argument has no effect on PNG.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** The gallery answering the GetContent launched by the screen. */
    private void escolheDaGaleria(Activity ecra) throws Exception {
        // This must run after the menu action that launches the picker. If nothing was started for
        // a result, the value is null and the next line throws.
        ShadowActivity.IntentForResult pedido = shadowOf(ecra).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pedido.intent.getAction());
        assertEquals("image/*", pedido.intent.getType());
        // Passing back the same intent matches the pending request, and the result's data carries
        // the file Uri of the picture.
        shadowOf(ecra).receiveResult(pedido.intent, Activity.RESULT_OK, new Intent().setData(imagemDaGaleria()));
        // Running the main looper lets posted work finish before callers read the PhotoView.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Assumes the PhotoView holds a BitmapDrawable. With no image, getDrawable gives null and the
     * cast chain throws, which is why the deletion check reads getDrawable directly.
     */
    private static Bitmap imagem(Activity ecra) {
        PhotoView foto = ecra.findViewById(R.id.photoview1);
        return ((BitmapDrawable) foto.getDrawable()).getBitmap();
    }

    @Test
    public void diasComFotoEFotoDoDia() throws Exception {
        // A 40x30 red photo for today is stored directly, so the list has exactly one day and a
        // first image 40 wide proves it was loaded from the database.
        FotosSQL sql = new FotosSQL(ctx);
        Foto antiga = new Foto();
        antiga.setDataTrabalho(hoje);
        Bitmap vermelha = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        vermelha.eraseColor(Color.RED);
        antiga.setFoto(welrovo.vitor.meu_calendario_cp.dados.ApoioFotos.convertBitmapToBytes(vermelha));
        sql.registaFoto(ctx, antiga);
        // The test's connections are closed before the app opens its own.
        sql.fechaLigacoes();

        // the menu lists the days with a photo
        MainActivity main = ApoioTestes.arranca();
        // The menu may start other activities too, so the loop below skips starts until it reaches
        // RotacoesFotosActivity.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.rotacoes_fotos));
        Intent lista = shadowOf(main).getNextStartedActivity();
        while (!RotacoesFotosActivity.class.getName().equals(lista.getComponent().getClassName())) lista = shadowOf(main).getNextStartedActivity();
        RotacoesFotosActivity dias = Robolectric.buildActivity(RotacoesFotosActivity.class, lista).setup().get();
        // The list is laid out so that getChildAt(0) has a row to click.
        ApoioTestes.desenha(dias, null);
        ListView listView = dias.findViewById(R.id.listView1);
        assertEquals(1, listView.getAdapter().getCount());
        // For example "2025-12-01" splits into 2025, 12, 01, and the row must show 01/12/2025.
        String[] d = hoje.split("-");
        assertTrue(ApoioTestes.textos(listView).contains(d[2] + "/" + d[1] + "/" + d[0]));
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        ShadowActivity.IntentForResult abre = shadowOf(dias).getNextStartedActivityForResult();
        // Opening a day's photo must use request code 4.
        assertEquals(4, abre.requestCode);

        // the day's photo is shown, replaced from the gallery, rotated, saved, deleted
        FotoActivity foto = Robolectric.buildActivity(FotoActivity.class, abre.intent).setup().get();
        assertEquals(40, imagem(foto).getWidth());
        foto.onOptionsItemSelected(new RoboMenuItem(R.id.galeria_fotos));
        escolheDaGaleria(foto);
        Bitmap nova = imagem(foto);
        // The longer side must fit 350 dp in pixels. At density 1.0 that is 350, so the 1200x800
        // picture must have been scaled to at most 350 wide.
        assertTrue(Math.max(nova.getWidth(), nova.getHeight()) <= Math.round(350 * ctx.getResources().getDisplayMetrics().density));
        assertEquals(Color.BLUE, nova.getPixel(1, 1));
        // Rotating leaves an unsaved change, which the back press below must catch.
        foto.onOptionsItemSelected(new RoboMenuItem(R.id.rodar_imagem));

        // leaving unsaved asks first
        foto.onBackPressed();
        assertTrue(textoDialogo().contains("não foi gravada"));
        // Dismissing the question keeps the screen open for the rest of the test.
        ShadowDialog.getLatestDialog().dismiss();

        // mirror calendar: nothing is saved
        MainActivity.calendarioEspelhoServidor = true;
        foto.onOptionsItemSelected(new RoboMenuItem(R.id.gravar_foto));
        assertTrue(textoDialogo().contains("Calendário Espelho"));
        MainActivity.calendarioEspelhoServidor = false;

        foto.onOptionsItemSelected(new RoboMenuItem(R.id.gravar_foto));
        assertEquals("Imagem gravada com sucesso!", ShadowToast.getTextOfLatestToast());
        Foto gravada = new FotosSQL(ctx).listaUmaFoto(ctx, hoje);
        Bitmap daBD = welrovo.vitor.meu_calendario_cp.dados.ApoioFotos.convertBytesToBitmap(gravada.getFoto());
        // nova was captured before the rotation, so the stored width equalling its height shows
        // that width and height were swapped on the way to the database.
        assertEquals(nova.getHeight(), daBD.getWidth()); // saved as rotated
        assertEquals(1, new FotosSQL(ctx).listaTodasFotos(ctx).size());

        foto.onOptionsItemSelected(new RoboMenuItem(R.id.eliminar_foto));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(new FotosSQL(ctx).listaUmaFoto(ctx, hoje));
        foto.onBackPressed();
        // Even after the deletion, leaving returns RESULT_OK with escolhidaFoto set to the list
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(foto).getResultCode());
        assertTrue(shadowOf(foto).getResultIntent().getBooleanExtra("escolhidaFoto", false));
    }

    @Test
    public void rodarOAparelhoDepoisDeGravarOuEliminar() throws Exception {
        // The controller is kept so that recreate() can rebuild the screen as a device rotation
        // does.
        ActivityController<FotoActivity> ecra = Robolectric.buildActivity(FotoActivity.class,
                new Intent(ctx, FotoActivity.class).putExtra("dataTrabalho", hoje)).setup();

        // saved, then deleted: the deleted picture is not shown again
        ecra.get().onOptionsItemSelected(new RoboMenuItem(R.id.galeria_fotos));
        escolheDaGaleria(ecra.get());
        ecra.get().onOptionsItemSelected(new RoboMenuItem(R.id.gravar_foto));
        ecra.get().onOptionsItemSelected(new RoboMenuItem(R.id.eliminar_foto));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen is destroyed and rebuilt. The deleted picture must not come back from saved
        // state.
        ecra.recreate();
        assertNull(((PhotoView) ecra.get().findViewById(R.id.photoview1)).getDrawable());

        // saved: back leaves without asking to save again
        ecra.get().onOptionsItemSelected(new RoboMenuItem(R.id.galeria_fotos));
        escolheDaGaleria(ecra.get());
        ecra.get().onOptionsItemSelected(new RoboMenuItem(R.id.gravar_foto));
        // After a save and a rebuild, the saved status must survive, so back finishes without the
        // unsaved-change question.
        ecra.recreate();
        ecra.get().onBackPressed();
        assertTrue(ecra.get().isFinishing());
    }

    @Test
    public void rodarAImagemGravaARodada() throws Exception {
        FotoActivity foto = Robolectric.buildActivity(FotoActivity.class,
                new Intent(ctx, FotoActivity.class).putExtra("dataTrabalho", hoje)).setup().get();
        foto.onOptionsItemSelected(new RoboMenuItem(R.id.galeria_fotos));
        escolheDaGaleria(foto);
        Bitmap escolhida = imagem(foto);
        foto.onOptionsItemSelected(new RoboMenuItem(R.id.rodar_imagem));
        foto.onOptionsItemSelected(new RoboMenuItem(R.id.gravar_foto));
        Bitmap daBD = welrovo.vitor.meu_calendario_cp.dados.ApoioFotos.convertBytesToBitmap(new FotosSQL(ctx).listaUmaFoto(ctx, hoje).getFoto());
        // A quarter turn swaps the sides: a 350x233 picture would be stored as 233x350.
        assertEquals(escolhida.getHeight(), daBD.getWidth());
        assertEquals(escolhida.getWidth(), daBD.getHeight());
    }

    @Test
    public void fotoDeUmaNotaPessoal() throws Exception {
        MainActivity main = ApoioTestes.arranca();
        // This view opens the personal notes. The loop below skips any other activities started on
        // the way.
        main.findViewById(R.id.linearLayout16).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult abre = shadowOf(main).getNextStartedActivityForResult();
        while (!NotasPessoaisActivity.class.getName().equals(abre.intent.getComponent().getClassName())) abre = shadowOf(main).getNextStartedActivityForResult();
        NotasPessoaisActivity notas = Robolectric.buildActivity(NotasPessoaisActivity.class, abre.intent).setup().get();

        // a new note: title, then "Foto"
        notas.findViewById(R.id.fab).performClick();
        AlertDialog dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialogo.findViewById(R.id.editText1)).setText("Cacifo");
        // The neutral button leaves the title dialog and starts FotoNotaActivity for a result.
        dialogo.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult pedido = shadowOf(notas).getNextStartedActivityForResult();
        assertEquals(FotoNotaActivity.class.getName(), pedido.intent.getComponent().getClassName());
        FotoNotaActivity foto = Robolectric.buildActivity(FotoNotaActivity.class, pedido.intent).setup().get();
        foto.onOptionsItemSelected(new RoboMenuItem(R.id.galeria_fotos));
        escolheDaGaleria(foto);
        // Home ends the screen and sets the result carrying the note as a parcelable, with its
        // photo bytes.
        foto.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(shadowOf(foto).getResultIntent().getBooleanExtra("escolhidaFoto", false));
        NotaPessoal devolvida = shadowOf(foto).getResultIntent().getParcelableExtra("notaPessoal");
        assertNotNull(devolvida.getFoto());

        // the note's dialog comes back with the photo; saving keeps it
        shadowOf(notas).receiveResult(pedido.intent, Activity.RESULT_OK, shadowOf(foto).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        dialogo = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Cacifo", ((EditText) dialogo.findViewById(R.id.editText1)).getText().toString());
        // The positive button saves the note together with its photo.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<NotaPessoal> guardadas = new NotaPessoalSQL(ctx).listaTodasNotasPessoaisOrdenado(ctx);
        assertEquals(1, guardadas.size());
        assertEquals("Cacifo", guardadas.get(0).getTitulo());
        assertTrue(guardadas.get(0).getFoto().length > 0);

        // the photo icon of the row opens it to view only
        ApoioTestes.desenha(notas, null);
        ListView lista = notas.findViewById(R.id.listView1);
        View icone = lista.getChildAt(0).findViewById(R.id.imageView1);
        assertEquals(View.VISIBLE, icone.getVisibility());
        icone.performClick();
        Intent ver = shadowOf(notas).getNextStartedActivity();
        // The icon starts a plain activity, not one for a result, flagged as view-only.
        assertTrue(ver.getBooleanExtra("soVisualizarFoto", false));
        FotoNotaActivity visualiza = Robolectric.buildActivity(FotoNotaActivity.class, ver).setup().get();
        int pixel = imagem(visualiza).getPixel(1, 1); // the note keeps JPEG bytes
        // JPEG is lossy, so a tolerance replaces exact equality: blue above 240 and red below 15
        // still identify the blue gallery picture.
        assertTrue(Color.blue(pixel) > 240 && Color.red(pixel) < 15);
    }
}
