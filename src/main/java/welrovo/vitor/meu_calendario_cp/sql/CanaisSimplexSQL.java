/*
 * Stores and reads the simplex radio channel records of table tb_canais_simplex, each carried as a
 * RadioSolo with id, linha, nomeEstacao and canalSimplex. One writable connection, opened through
 * LigacaoBD by the Context constructor, is kept in a field and used by all methods. Insert and
 * both delete-all style writes leave it open, while edit, single delete and both list methods
 * close it in finally, so an instance serves one of those calls. Most database errors become
 * toasts rather than exceptions.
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

import welrovo.vitor.meu_calendario_cp.dados.RadioSolo;

public class CanaisSimplexSQL {

    /**
     * Shared connection; null with the no-argument constructor or after a failed open, and closed
     * by fechaLigacoes.
     */
    SQLiteDatabase sqLiteDatabase;

    public CanaisSimplexSQL() {}

    /**
     * Construtor - Vai ser executado a cada instanciação da classe
     */
    public CanaisSimplexSQL(Context context) {
        try {
            LigacaoBD dbHelper = new LigacaoBD(context);
            // The helper may create or upgrade the database on first use; SQLException on opening
            // ends in two toasts, leaving the field null.
            sqLiteDatabase = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método que registará na Base de Dados SQLite.
     */
    public void registaCanalSimplex(RadioSolo radioSolo) {
        // A null field is stored as "---", so a record with no linha is later listed only when
        // listaTodosCanaisSimplex is given linha "---".
        ContentValues dadosCanal = new ContentValues();

        if (radioSolo.getLinha() != null ) dadosCanal.put("linha", radioSolo.getLinha());
            else dadosCanal.put("linha", "---");

        if (radioSolo.getNomeEstacao() != null ) dadosCanal.put("nomeEstacao", radioSolo.getNomeEstacao());
            else dadosCanal.put("nomeEstacao", "---");

        if (radioSolo.getCanalSimplex() != null ) dadosCanal.put("canalSimplex", radioSolo.getCanalSimplex());
            else dadosCanal.put("canalSimplex", "---");

        // SQLite assigns _id; the connection stays open for further inserts.
        sqLiteDatabase.insert(
                "tb_canais_simplex",
                null,
                dadosCanal
            );
    }

    /**
     * Método que editará na Base de Dados SQLite o registo seleccionado
     */
    public void editaCanalSimplex(Context context, RadioSolo radioSolo) {
        try {
            // Rebuilds all three values, so null fields replace stored text with "---".
            ContentValues dadosCanal = new ContentValues();

            //Informação que vai ser alterada
            if (radioSolo.getLinha() != null ) dadosCanal.put("linha", radioSolo.getLinha());
                else dadosCanal.put("linha", "---");

            if (radioSolo.getNomeEstacao() != null ) dadosCanal.put("nomeEstacao", radioSolo.getNomeEstacao());
                else dadosCanal.put("nomeEstacao", "---");

            if (radioSolo.getCanalSimplex() != null ) dadosCanal.put("canalSimplex", radioSolo.getCanalSimplex());
                else dadosCanal.put("canalSimplex", "---");


            //Registo que vai ser alterado
            sqLiteDatabase.update(
                    "tb_canais_simplex",
                    dadosCanal,
                    "_id = ?",
                    new String[] { String.valueOf(radioSolo.getId()) }
                );

        } catch (SQLException e) {
            // Errors are only shown and logged, so the caller gets no signal that the edit failed.
            Toast.makeText(context, "Editar - Erro ao tentar alterar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ines", "Erro Editar:\n" + e.getMessage());
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Método que eliminará, na Base de Dados SQLite, o registo seleccionado
     */
    public void eliminaCanalSimplex(Context context, RadioSolo radioSolo) {
        try {
            // Deletes at most one row; the finally block closes the connection even if this
            // throws.
            sqLiteDatabase.delete(
                    "tb_canais_simplex",
                    "_id = ?",
                    new String[] { String.valueOf(radioSolo.getId()) }
                );
        } catch (SQLException e) {
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Método que eliminará, na Base de Dados SQLite, todos os registos da tabela
     */
    public void eliminaTodosCanaisSimplexs() {

        // Deletes all rows but keeps the table; a SQLException is unchecked and reaches the
        // caller.
        sqLiteDatabase.execSQL("DELETE FROM tb_canais_simplex");
    }

    /**
     * Método que lista todos os registos da tabela
     */
    public ArrayList<RadioSolo> listaTodosCanaisSimplex(Context context, String linha) {
        ArrayList<RadioSolo>lista = new ArrayList<>();
        Cursor cursor = null;

        String sqlQuery = "SELECT * FROM tb_canais_simplex WHERE linha = ? ORDER BY nomeEstacao ASC";

        try {
            // Only rows whose linha equals the argument exactly are returned, ordered by
            // nomeEstacao; no match yields an empty list.
            cursor = sqLiteDatabase.rawQuery(sqlQuery, new String[] {linha});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    RadioSolo radioSolo = new RadioSolo();
                    // Positional reads need the column order _id, linha, nomeEstacao,
                    // canalSimplex.
                    radioSolo.setId(cursor.getLong(0));
                    radioSolo.setLinha(cursor.getString(1));
                    radioSolo.setNomeEstacao(cursor.getString(2));
                    radioSolo.setCanalSimplex(cursor.getString(3));

                    lista.add(radioSolo);
                } while (cursor.moveToNext());

            }
        } catch (SQLException e) {
            // After a failure the rows read so far are still returned.
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ines", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return lista;
    }

    /**
     * Método que procura e lista um registo na tabela
     */
    public RadioSolo listaUmCanalSimplex(Context context, String id) {
        RadioSolo radioSolo = null;
        Cursor cursor = null;

        String sqlQuery = "SELECT * FROM tb_canais_simplex WHERE _id = ?";

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, new String[] {id});

            if (cursor != null && cursor.getCount() > 0) {
                // The object is created only when a row exists, so a missing id returns null.
                radioSolo = new RadioSolo();
                cursor.moveToFirst();

                radioSolo.setId(cursor.getLong(0));
                radioSolo.setLinha(cursor.getString(1));
                radioSolo.setNomeEstacao(cursor.getString(2));
                radioSolo.setCanalSimplex(cursor.getString(3));
            }
        } catch (Exception e) {
            // Any Exception is caught here, not only database errors.
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ines", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return radioSolo;
    }

    /**
     * Método que fechará a ligação à Base de Dados SQLite.
     */
    public void fechaLigacoes() {
        // isOpen guards against closing a connection a previous call already closed.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
