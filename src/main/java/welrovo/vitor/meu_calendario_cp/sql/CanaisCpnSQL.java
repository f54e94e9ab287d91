/*
 * Stores and reads the radio channel records of table tb_canais_cpn, each carried as a RadioSolo
 * with id, linha, trocoIni, trocoFim and canalCPN. The Context constructor opens one writable
 * connection through LigacaoBD and keeps it in a field that every other method uses. The edit,
 * delete and both list methods close that connection in their finally block, so one instance
 * serves one such call and the next call needs a new instance. Database errors are mostly shown to
 * the user as toasts instead of being thrown to the caller.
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

public class CanaisCpnSQL {

    /**
     * Connection shared by all methods; it stays null with the no-argument constructor or when
     * opening fails, and fechaLigacoes closes it.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves the connection unset, so the data methods can only work on an instance built with a
     * Context.
     */
    public CanaisCpnSQL() {}

    /**
     * Construtor - Vai ser executado a cada instanciação da classe
     */
    public CanaisCpnSQL(Context context) {
        try {
            LigacaoBD dbHelper = new LigacaoBD(context);
            // getWritableDatabase lets the helper create or upgrade the database the first time
            // and throws SQLException if it cannot be opened; the catch then shows a fixed toast
            // followed by the exception text.
            sqLiteDatabase = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método que registará na Base de Dados SQLite.
     */
    public void registaCanalCPN(RadioSolo radioSolo) {
        // Every column gets a value: a null field becomes the text "---", so a RadioSolo with
        // linha "Norte" and no canalCPN is saved as linha "Norte", canalCPN "---".
        ContentValues dadosCanal = new ContentValues();

        if (radioSolo.getLinha() != null ) dadosCanal.put("linha", radioSolo.getLinha());
            else dadosCanal.put("linha", "---");

        if (radioSolo.getTrocoIni() != null ) dadosCanal.put("trocoIni", radioSolo.getTrocoIni());
            else dadosCanal.put("trocoIni", "---");

        if (radioSolo.getTrocoFim() != null ) dadosCanal.put("trocoFim", radioSolo.getTrocoFim());
            else dadosCanal.put("trocoFim", "---");

        if (radioSolo.getCanalCPN() != null ) dadosCanal.put("canalCPN", radioSolo.getCanalCPN());
            else dadosCanal.put("canalCPN", "---");

        // No _id is put, so SQLite assigns it; the returned row id is not used, and the connection
        // stays open, so several inserts can follow on one instance.
        sqLiteDatabase.insert(
                "tb_canais_cpn",
                null,
                dadosCanal
            );
    }

    /**
     * Método que editará na Base de Dados SQLite o registo seleccionado
     */
    public void editaCanalCPN(Context context, RadioSolo radioSolo) {
        try {
            // Same four values as the insert, so a null field overwrites the stored text with
            // "---" rather than keeping it.
            ContentValues dadosCanal = new ContentValues();

            //Informação que vai ser alterada
            if (radioSolo.getLinha() != null ) dadosCanal.put("linha", radioSolo.getLinha());
                else dadosCanal.put("linha", "---");

            if (radioSolo.getTrocoIni() != null ) dadosCanal.put("trocoIni", radioSolo.getTrocoIni());
                else dadosCanal.put("trocoIni", "---");

            if (radioSolo.getTrocoFim() != null ) dadosCanal.put("trocoFim", radioSolo.getTrocoFim());
                else dadosCanal.put("trocoFim", "---");

            if (radioSolo.getCanalCPN() != null ) dadosCanal.put("canalCPN", radioSolo.getCanalCPN());
                else dadosCanal.put("canalCPN", "---");


            //Registo que vai ser alterado
            sqLiteDatabase.update(
                    "tb_canais_cpn",
                    dadosCanal,
                    "_id = ?",
                    new String[] { String.valueOf(radioSolo.getId()) }
                );

        } catch (SQLException e) {
            // SQLException here is unchecked and ends in two toasts and a log entry, so the caller
            // cannot tell whether the edit happened.
            Toast.makeText(context, "Editar - Erro ao tentar alterar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ines", "Erro Editar:\n" + e.getMessage());
        } finally {
            // Runs on success and on failure alike, closing the shared connection.
            fechaLigacoes();
        }
    }

    /**
     * Método que eliminará, na Base de Dados SQLite, o registo seleccionado
     */
    public void eliminaCanalCPN(Context context, RadioSolo radioSolo) {
        try {
            // Removes at most the row with that _id; an unknown id deletes nothing.
            sqLiteDatabase.delete(
                    "tb_canais_cpn",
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
    public void eliminaTodosCanaisCPNs() throws Exception {
        // Deletes every row but keeps the table; a failure is thrown to the caller and the
        // connection is left open.
        sqLiteDatabase.execSQL("DELETE FROM tb_canais_cpn");
    }

    /**
     * Método que lista todos os registos da tabela
     */
    public ArrayList<RadioSolo> listaTodosCanaisCPN(Context context) {
        ArrayList<RadioSolo> lista = new ArrayList<>();
        Cursor cursor = null;

        String sqlQuery = "SELECT * FROM tb_canais_cpn ORDER BY linha ASC";

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, null);

            // An empty table skips the loop and returns an empty list; the count check keeps
            // moveToFirst from being relied on for an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    RadioSolo radioSolo = new RadioSolo();
                    // Columns are read by position, so the table must keep the order _id, linha,
                    // trocoIni, trocoFim, canalCPN for SELECT * to fill the right fields.
                    radioSolo.setId(cursor.getLong(0));
                    radioSolo.setLinha(cursor.getString(1));
                    radioSolo.setTrocoIni(cursor.getString(2));
                    radioSolo.setTrocoFim(cursor.getString(3));
                    radioSolo.setCanalCPN(cursor.getString(4));

                    lista.add(radioSolo);
                } while (cursor.moveToNext());

            }
        } catch (SQLException e) {
            // If reading fails midway, the list still holds the rows added before the failure and
            // is returned after the toasts.
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ines", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            // The cursor is closed before the connection, on both the normal and the error path.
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
    public RadioSolo listaUmCanalCPN(Context context, String id) {
        // Stays null when no row has the given id, so callers must check the result for null.
        RadioSolo radioSolo = null;
        Cursor cursor = null;

        String sqlQuery = "SELECT * FROM tb_canais_cpn WHERE _id = ?";

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, new String[] {id});

            if (cursor != null && cursor.getCount() > 0) {
                radioSolo = new RadioSolo();
                // _id identifies one record, so only the first row is read.
                cursor.moveToFirst();

                radioSolo.setId(cursor.getLong(0));
                radioSolo.setLinha(cursor.getString(1));
                radioSolo.setTrocoIni(cursor.getString(2));
                radioSolo.setTrocoFim(cursor.getString(3));
                radioSolo.setCanalCPN(cursor.getString(4));
            }
        } catch (Exception e) {
            // Catches any Exception, not only SQLException, and then returns null or the object as
            // far as it was filled.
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
        // Checking isOpen lets this be called again after a method has already closed the
        // connection, without closing it twice.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
