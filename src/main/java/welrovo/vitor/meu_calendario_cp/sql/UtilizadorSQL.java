/*
 * Stores Utilizador objects in the SQLite table utilizador and reads them back. On write, each
 * getter maps to a named column; on read, each cursor column index maps to a setter. All methods
 * share one SQLiteDatabase handle, which the Context constructor opens. registaUtilizador,
 * editaUtilizador, listaUtilizador and eliminaTodosUtilizadores leave that handle open, but
 * listaTodosUtilizadores, eliminaUtilizador and contaTodosregistos close it through fechaLigacoes
 * in their finally blocks, so an instance's handle is closed after any of those three. Errors go
 * to Log, and some methods also show Toasts on the Context passed in.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Utilizador;

public class UtilizadorSQL {

    /**
     * Handle used by every query. It stays null with the no-argument constructor or when opening
     * fails, and only fechaLigacoes checks it for null before use.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Opens no database, so sqLiteDatabase stays null on an instance built this way.
     */
    public UtilizadorSQL(){

    }

    /**
     * Gets a writable handle through LigacaoBD. A SQLException here is only logged and leaves
     * sqLiteDatabase null.
     */
    public UtilizadorSQL(Context ctx) {
        try {
            // permite que seja criada a base de dados caso esta não exista na primeira ativação da App
            LigacaoBD ligacaoBD = new LigacaoBD(ctx);
            sqLiteDatabase = ligacaoBD.getWritableDatabase();
        } catch (SQLException sqle) {
            Log.i("Marta", "UtilizadorSQL-Erro:\n" + sqle.getMessage());
        }
    }

    /**
     * Inserts one row; the _id column is left out so SQLite assigns it. insert returns -1 on
     * failure rather than throwing, and that result is only logged.
     */
    public void registaUtilizador(Context ctx, Utilizador utilizador) {

        try {
            // These column names must match the table, and their order must match the index order
            // read back in listaUtilizador and listaTodosUtilizadores. Adding a column means
            // changing this method, editaUtilizador and both readers together.
            ContentValues values = new ContentValues();

            values.put("escalaInicial", utilizador.getEscalaInicial());
            values.put("colaboradorEscala", utilizador.getColaboradorEscala());
            values.put("colaboradorID", utilizador.getColaboradorID());
            values.put("escalaID", utilizador.getEscalaID());
            values.put("dataReferencia", utilizador.getDataReferencia());
            values.put("rotSemReferencia", utilizador.getRotSemReferencia());
            values.put("escalaQuadrados", utilizador.getEscalaQuadrados());
            values.put("rotacaoFixa", utilizador.getRotacaoFixa());
            values.put("isEsclSupras", utilizador.getIsEsclSupras());
            values.put("anuidade", utilizador.getAnuidade());

            values.put("codigoAtivacao", utilizador.getCodigoAtivacao());
            values.put("keyAtvc", utilizador.getKeyAtvc());
            values.put("nomeColaborador", utilizador.getNomeColaborador());
            values.put("nomeColbrCompleto", utilizador.getNomeColbrCompleto());
            values.put("numeroMatricula", utilizador.getNumeroMatricula());
            values.put("localidadeAbitacao", utilizador.getLocalidadeAbitacao());
            values.put("localidadeTrabalho", utilizador.getLocalidadeTrabalho());
            values.put("matriculaViatura", utilizador.getMatriculaViatura());
            values.put("unidadeOrganizacional", utilizador.getUnidadeOrganizacional());
            values.put("nomeCentroTrabalho", utilizador.getNomeCentroTrabalho());
            values.put("codigoCentroTrabalho", utilizador.getCodigoCentroTrabalho());
            values.put("distanciaCasaTrabalho", utilizador.getDistanciaCasaTrabalho());
            values.put("abonoPorKM", utilizador.getAbonoPorKM());
            values.put("veiculo", utilizador.getVeiculo());
            values.put("assinar", utilizador.getAssinar());

            values.put("modeloCP", utilizador.getModeloCP());
            values.put("numMatricula", utilizador.getNumMatricula());
            values.put("categoria", utilizador.getCategoria());
            values.put("pertencente", utilizador.getPertencente());
            values.put("dataAdmissao", utilizador.getDataAdmissao());
            values.put("emServicoNa", utilizador.getEmServicoNa());
            values.put("situacao", utilizador.getSituacao());


            long resultado = sqLiteDatabase.insert("utilizador", null, values);
            if (resultado == -1) {
                // Only logged: callers include background threads without a Looper, where a Toast
                // would throw.
                Log.i("Marta", "Erro ao registar o Utilizador");
            }
        }
        catch (SQLException sqle) {
            Log.i("Marta", "Erro Editar:\n" + sqle.getMessage());
        }
    }

    /**
     * Overwrites every column except _id in the row whose _id equals utilizador.getId(), using the
     * same column list as registaUtilizador. The returned count of updated rows is ignored, so an
     * id that matches no row changes nothing and reports nothing. ctx is unused and the database
     * stays open.
     */
    public void editaUtilizador(Context ctx, Utilizador utilizador) {
        try {
            ContentValues values = new ContentValues();

            values.put("escalaInicial", utilizador.getEscalaInicial());
            values.put("colaboradorEscala", utilizador.getColaboradorEscala());
            values.put("colaboradorID", utilizador.getColaboradorID());
            values.put("escalaID", utilizador.getEscalaID());
            values.put("dataReferencia", utilizador.getDataReferencia());
            values.put("rotSemReferencia", utilizador.getRotSemReferencia());
            values.put("escalaQuadrados", utilizador.getEscalaQuadrados());
            values.put("rotacaoFixa", utilizador.getRotacaoFixa());
            values.put("isEsclSupras", utilizador.getIsEsclSupras());
            values.put("anuidade", utilizador.getAnuidade());

            values.put("codigoAtivacao", utilizador.getCodigoAtivacao());
            values.put("keyAtvc", utilizador.getKeyAtvc());
            values.put("nomeColaborador", utilizador.getNomeColaborador());
            values.put("nomeColbrCompleto", utilizador.getNomeColbrCompleto());
            values.put("numeroMatricula", utilizador.getNumeroMatricula());
            values.put("localidadeAbitacao", utilizador.getLocalidadeAbitacao());
            values.put("localidadeTrabalho", utilizador.getLocalidadeTrabalho());
            values.put("matriculaViatura", utilizador.getMatriculaViatura());
            values.put("unidadeOrganizacional", utilizador.getUnidadeOrganizacional());
            values.put("nomeCentroTrabalho", utilizador.getNomeCentroTrabalho());
            values.put("codigoCentroTrabalho", utilizador.getCodigoCentroTrabalho());
            values.put("distanciaCasaTrabalho", utilizador.getDistanciaCasaTrabalho());
            values.put("abonoPorKM", utilizador.getAbonoPorKM());
            values.put("veiculo", utilizador.getVeiculo());
            values.put("assinar", utilizador.getAssinar());

            values.put("modeloCP", utilizador.getModeloCP());
            values.put("numMatricula", utilizador.getNumMatricula());
            values.put("categoria", utilizador.getCategoria());
            values.put("pertencente", utilizador.getPertencente());
            values.put("dataAdmissao", utilizador.getDataAdmissao());
            values.put("emServicoNa", utilizador.getEmServicoNa());
            values.put("situacao", utilizador.getSituacao());

            sqLiteDatabase.update("utilizador", values, "_id = ?", new String[]{String.valueOf(utilizador.getId())});
        }
        catch (SQLException sqle) {
            Log.i("Marta", "Erro Editar:\n" + sqle.getMessage());
        }
    }

    /**
     * Returns the first row the query yields as a Utilizador, or null when the table is empty or
     * any exception is raised. The cursor is closed in finally but the database is left open, so
     * the instance stays usable afterwards. ctx is unused.
     */
    public Utilizador listaUtilizador(Context ctx) {
        Utilizador utilizador = null;
        Cursor cursorUtilizadorSql = null;
        try {
            // SELECT * is read with positional getters: index 0 is _id and 1 to 32 follow the
            // table's column order. That order must line up with the setters below, or values land
            // in the wrong fields without any error.
            cursorUtilizadorSql = sqLiteDatabase.rawQuery("SELECT * FROM utilizador", null);
            // Checking getCount greater than 0 means moveToFirst always lands on a row before the
            // getters run. With three rows, only the first one is mapped.
            if (cursorUtilizadorSql != null && cursorUtilizadorSql.getCount() > 0) {
                cursorUtilizadorSql.moveToFirst();
                utilizador = new Utilizador();
                // _id is assigned by SQLite on insert, and editaUtilizador and eliminaUtilizador
                // match on it.
                utilizador.setId(cursorUtilizadorSql.getInt(0));
                utilizador.setEscalaInicial(cursorUtilizadorSql.getString(1));
                utilizador.setColaboradorEscala(cursorUtilizadorSql.getString(2));
                utilizador.setColaboradorID(cursorUtilizadorSql.getInt(3));
                utilizador.setEscalaID(cursorUtilizadorSql.getInt(4));
                utilizador.setDataReferencia(cursorUtilizadorSql.getString(5));
                utilizador.setRotSemReferencia(cursorUtilizadorSql.getInt(6));
                utilizador.setEscalaQuadrados(cursorUtilizadorSql.getString(7));
                utilizador.setRotacaoFixa(cursorUtilizadorSql.getString(8));
                utilizador.setIsEsclSupras(cursorUtilizadorSql.getInt(9));
                utilizador.setAnuidade(cursorUtilizadorSql.getString(10));
                utilizador.setCodigoAtivacao(cursorUtilizadorSql.getString(11));
                utilizador.setKeyAtvc(cursorUtilizadorSql.getString(12));
                utilizador.setNomeColaborador(cursorUtilizadorSql.getString(13));
                utilizador.setNomeColbrCompleto(cursorUtilizadorSql.getString(14));
                utilizador.setNumeroMatricula(cursorUtilizadorSql.getString(15));
                utilizador.setLocalidadeAbitacao(cursorUtilizadorSql.getString(16));
                utilizador.setLocalidadeTrabalho(cursorUtilizadorSql.getString(17));
                utilizador.setMatriculaViatura(cursorUtilizadorSql.getString(18));
                utilizador.setUnidadeOrganizacional(cursorUtilizadorSql.getString(19));
                utilizador.setNomeCentroTrabalho(cursorUtilizadorSql.getString(20));
                utilizador.setCodigoCentroTrabalho(cursorUtilizadorSql.getString(21));
                utilizador.setDistanciaCasaTrabalho(cursorUtilizadorSql.getString(22));
                // abonoPorKM is the one column read as a float. The other numeric columns are read
                // with getInt.
                utilizador.setAbonoPorKM(cursorUtilizadorSql.getFloat(23));
                utilizador.setVeiculo(cursorUtilizadorSql.getString(24));
                utilizador.setAssinar(cursorUtilizadorSql.getInt(25));

                utilizador.setModeloCP(cursorUtilizadorSql.getString(26));
                utilizador.setNumMatricula(cursorUtilizadorSql.getString(27));
                utilizador.setCategoria(cursorUtilizadorSql.getString(28));
                utilizador.setPertencente(cursorUtilizadorSql.getString(29));
                utilizador.setDataAdmissao(cursorUtilizadorSql.getString(30));
                utilizador.setEmServicoNa(cursorUtilizadorSql.getString(31));
                utilizador.setSituacao(cursorUtilizadorSql.getString(32));

            }
        } catch (Exception e) {

            // Catching Exception, not only SQLException, means any failure while reading,
            // including a null handle, falls through to return null.
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursorUtilizadorSql != null) {
                cursorUtilizadorSql.close();
            }
        }
        return utilizador;
    }

    /**
     * Maps every row into a list in cursor order and returns an empty list, never null, when there
     * are no rows. Unlike listaUtilizador it catches only SQLException, shows Toasts on ctx, and
     * closes the database in finally. Call it from a thread that can show Toasts and as the last
     * use of this instance.
     */
    public List<Utilizador> listaTodosUtilizadores(Context ctx) {
        List<Utilizador> utilizadores = new ArrayList<>();
        Cursor cursorUtilizadorSql = null;
        try {
            cursorUtilizadorSql = sqLiteDatabase.rawQuery("SELECT * FROM utilizador", null);
            if (cursorUtilizadorSql != null && cursorUtilizadorSql.getCount() > 0) {
                cursorUtilizadorSql.moveToFirst();
                // A do-while is correct here because moveToFirst has already placed the cursor on
                // a row. moveToNext returns false after the last row, ending the loop, so for two
                // rows the body runs twice.
                do {
                    Utilizador utilizador = new Utilizador();
                    utilizador.setId(cursorUtilizadorSql.getInt(0));
                    utilizador.setEscalaInicial(cursorUtilizadorSql.getString(1));
                    utilizador.setColaboradorEscala(cursorUtilizadorSql.getString(2));
                    utilizador.setColaboradorID(cursorUtilizadorSql.getInt(3));
                    utilizador.setEscalaID(cursorUtilizadorSql.getInt(4));
                    utilizador.setDataReferencia(cursorUtilizadorSql.getString(5));
                    utilizador.setRotSemReferencia(cursorUtilizadorSql.getInt(6));
                    utilizador.setEscalaQuadrados(cursorUtilizadorSql.getString(7));
                    utilizador.setRotacaoFixa(cursorUtilizadorSql.getString(8));
                    utilizador.setIsEsclSupras(cursorUtilizadorSql.getInt(9));
                    utilizador.setAnuidade(cursorUtilizadorSql.getString(10));
                    utilizador.setCodigoAtivacao(cursorUtilizadorSql.getString(11));
                    utilizador.setKeyAtvc(cursorUtilizadorSql.getString(12));
                    utilizador.setNomeColaborador(cursorUtilizadorSql.getString(13));
                    utilizador.setNomeColbrCompleto(cursorUtilizadorSql.getString(14));
                    utilizador.setNumeroMatricula(cursorUtilizadorSql.getString(15));
                    utilizador.setLocalidadeAbitacao(cursorUtilizadorSql.getString(16));
                    utilizador.setLocalidadeTrabalho(cursorUtilizadorSql.getString(17));
                    utilizador.setMatriculaViatura(cursorUtilizadorSql.getString(18));
                    utilizador.setUnidadeOrganizacional(cursorUtilizadorSql.getString(19));
                    utilizador.setNomeCentroTrabalho(cursorUtilizadorSql.getString(20));
                    utilizador.setCodigoCentroTrabalho(cursorUtilizadorSql.getString(21));
                    utilizador.setDistanciaCasaTrabalho(cursorUtilizadorSql.getString(22));
                    utilizador.setAbonoPorKM(cursorUtilizadorSql.getFloat(23));
                    utilizador.setVeiculo(cursorUtilizadorSql.getString(24));
                    utilizador.setAssinar(cursorUtilizadorSql.getInt(25));

                    utilizador.setModeloCP(cursorUtilizadorSql.getString(26));
                    utilizador.setNumMatricula(cursorUtilizadorSql.getString(27));
                    utilizador.setCategoria(cursorUtilizadorSql.getString(28));
                    utilizador.setPertencente(cursorUtilizadorSql.getString(29));
                    utilizador.setDataAdmissao(cursorUtilizadorSql.getString(30));
                    utilizador.setEmServicoNa(cursorUtilizadorSql.getString(31));
                    utilizador.setSituacao(cursorUtilizadorSql.getString(32));

                    utilizadores.add(utilizador);
                }
                while (cursorUtilizadorSql.moveToNext());
            }
        }

        catch (SQLException sqle) {
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + sqle.getMessage());
            Toast.makeText(ctx, "Listar - " + "Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, sqle.getMessage(), Toast.LENGTH_LONG).show();
        }


        finally {
            if (cursorUtilizadorSql != null) {
                cursorUtilizadorSql.close();
            }
            // Closes the shared handle on success as well as on error, so later calls on this
            // instance find it closed.
            fechaLigacoes();
        }
        return utilizadores;
    }

    /**
     * Deletes the row whose _id equals utz.getId(). delete's returned count is not checked, so the
     * success Toast appears however many rows matched, even none. The database is closed in
     * finally.
     */
    public void eliminaUtilizador(Context ctx, Utilizador utz){

        try {
            sqLiteDatabase.delete("utilizador", "_id = ?", new String[]{String.valueOf(utz.getId())});
            Toast.makeText(ctx, "Utilizador eliminado com sucesso!", Toast.LENGTH_SHORT).show();

        } catch (SQLException sqle) {
            Toast.makeText(ctx, "Eliminar - " + "Erro ao tentar eliminar o Utilizador!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, sqle.getMessage(), Toast.LENGTH_LONG).show();
        }finally {
            fechaLigacoes();
        }
    }

    /**
     * Empties the whole table. There is no try block, so a SQLException reaches the caller, and
     * the database is left open.
     */
    public void eliminaTodosUtilizadores(){
        sqLiteDatabase.execSQL("DELETE FROM utilizador");
    }

    /**
     * Counts rows by fetching every column of every row and reading getCount. On SQLException it
     * shows Toasts on ctx and returns 0. It closes the database in finally, so with four rows it
     * returns 4 and the instance's handle is closed.
     */
    public int contaTodosregistos(Context ctx){
        int numRegistos = 0;
        Cursor c = null;

        try {
            c = sqLiteDatabase.rawQuery("SELECT  * FROM utilizador", null);
            numRegistos = c.getCount();
        }
        catch (SQLException sqle) {
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + sqle.getMessage());
            Toast.makeText(ctx, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, sqle.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (c != null) {
                c.close();
            }
            fechaLigacoes();
        }

        return numRegistos;
    }

    /**
     * The null and isOpen checks let this run after the handle is already closed or was never
     * opened, which happens because several methods call it in finally.
     */
    public void fechaLigacoes(){
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }
    }
}
