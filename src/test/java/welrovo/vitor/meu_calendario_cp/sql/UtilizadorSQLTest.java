package welrovo.vitor.meu_calendario_cp.sql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

@RunWith(RobolectricTestRunner.class)
public class UtilizadorSQLTest {

    @Test
    public void guardaELeOUtilizadorAtivado() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNull(new UtilizadorSQL(ctx).listaUtilizador(ctx));

        Utilizador u = new Utilizador();
        u.setEscalaInicial("escala_tracao_psb");
        u.setCodigoAtivacao("12345");
        u.setColaboradorID(611);
        u.setEscalaID(12);
        u.setAnuidade("ok");
        new UtilizadorSQL(ctx).registaUtilizador(ctx, u);

        Utilizador lido = new UtilizadorSQL(ctx).listaUtilizador(ctx);
        assertEquals("escala_tracao_psb", lido.getEscalaInicial());
        assertEquals("12345", lido.getCodigoAtivacao());
        assertEquals(611, lido.getColaboradorID());
        assertEquals(12, lido.getEscalaID());
        assertEquals("ok", lido.getAnuidade());
    }
}
