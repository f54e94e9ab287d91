package welrovo.vitor.meu_calendario_cp.sql;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

@RunWith(RobolectricTestRunner.class)
public class UtilizadorSQLTest {

    @Test
    public void arranqueGravaUtilizadorPorAtivarQueDepoisSeEdita() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Um arranque novo grava o utilizador por ativar (escala_zero, código "0")
        Utilizador u = new UtilizadorSQL(ctx).listaUtilizador(ctx);
        assertEquals("escala_zero", u.getEscalaInicial());
        assertEquals("0", u.getCodigoAtivacao());

        u.setEscalaInicial("escala_tracao_psb");
        u.setCodigoAtivacao("12345");
        u.setColaboradorID(611);
        u.setEscalaID(12);
        u.setAnuidade("ok");
        new UtilizadorSQL(ctx).editaUtilizador(ctx, u);

        Utilizador lido = new UtilizadorSQL(ctx).listaUtilizador(ctx);
        assertEquals("escala_tracao_psb", lido.getEscalaInicial());
        assertEquals("12345", lido.getCodigoAtivacao());
        assertEquals(611, lido.getColaboradorID());
        assertEquals(12, lido.getEscalaID());
        assertEquals("ok", lido.getAnuidade());
    }
}
