/*
 * Keeps a new-message count and an alert flag in table centro_mensagens, passed around as a
 * Mensagem. The Context constructor opens one writable connection through LigacaoBD that all
 * methods share. Only fechaLigacoes closes it, so the caller must call it after the last use.
 * capturaMensagens and contaTodosregistos only read the table, while the insert, update and delete
 * methods write to it.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.Mensagem;

public class CentroMensagensSQL {
    SQLiteDatabase sqLiteDatabase;


    public CentroMensagensSQL() {}


    /**
     * Construtor - Vai ser executado a cada instanciação da classe
     */
    public CentroMensagensSQL(Context context) {
        try {
            LigacaoBD dbHelper = new LigacaoBD(context);
            sqLiteDatabase = dbHelper.getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Método que registará o número de novas mensagens
     */
    public void registaMensagens(Mensagem mensagem) {
        ContentValues dadosMensagem = new ContentValues();

        // Zero and negative counts are both stored as 0: -2 becomes 0, while 4 stays 4.
        if (mensagem.getNovasMensagens() > 0) dadosMensagem.put("novasMensagens", mensagem.getNovasMensagens());
            else dadosMensagem.put("novasMensagens", 0);

        // alertar is stored as given; capturaMensagens reads it back as an int.
        dadosMensagem.put("alertar", mensagem.getAlertar());

        sqLiteDatabase.insert(
            "centro_mensagens",
            null,
            dadosMensagem
        );
    }


    /**
     * Método que alterará o número de novas mensagens
     */
    public void alteraMensagens(Mensagem mensagem) {
        ContentValues dadosMensagem = new ContentValues();

        if (mensagem.getNovasMensagens() > 0) dadosMensagem.put("novasMensagens", mensagem.getNovasMensagens());
            else dadosMensagem.put("novasMensagens", 0);

        dadosMensagem.put("alertar", mensagem.getAlertar());

        // Changes only the row whose _id equals mensagem.getId(); an unknown id updates nothing,
        // and a SQLException reaches the caller.
        sqLiteDatabase.update(
                "centro_mensagens",
                dadosMensagem,
                "_id = ?",
                new String[] { String.valueOf(mensagem.getId()) }
        );
    }


    /**
     * Método que capturará o número de novas mensagens
     */
    public Mensagem capturaMensagens(Context context) {
        // An empty table returns this fresh Mensagem with its default values, never null.
        Mensagem mensagem = new Mensagem();
        Cursor cursor = null;
        String sqlQuery = "SELECT * FROM centro_mensagens";

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, null);

            if ((cursor != null) && (cursor.getCount() > 0)) {
                cursor.moveToFirst();

                // Reads only the first row, by position: _id, novasMensagens, alertar.
                mensagem.setId(cursor.getInt(0));
                mensagem.setNovasMensagens(cursor.getInt(1));
                mensagem.setAlertar(cursor.getInt(2));

            }
        } catch (Exception e) {
            Log.i("Ines", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Returning inside finally hands back mensagem on every path and discards any
            // exception not caught above.
            return mensagem;
        }
    }


    /**
     * Callers must handle the declared Exception; an id matching no row deletes nothing.
     */
    public void eliminaRegisto(Mensagem mensagem) throws Exception {
        sqLiteDatabase.delete(
                "centro_mensagens",
                "_id = ?",
                new String[] { String.valueOf(mensagem.getId()) }
        );
    }


    public void eliminaTodosRegistos() {
        // Removes every row but keeps the table.
        sqLiteDatabase.execSQL("DELETE FROM centro_mensagens");
    }


    public int contaTodosregistos(Context context) {
        Cursor cursor = null;
        String sqlQuery = "SELECT  * FROM centro_mensagens";

        try {
            cursor = sqLiteDatabase.rawQuery(sqlQuery, null);

            // Counts all rows of the query; an empty table gives 0.
            int count = cursor.getCount();

            return count;
        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Ines", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after a SQLException, so 0 means either an empty table or a failed count.
        return 0;
    }


    /**
     * Método que fechará a ligação à Base de Dados SQLite.
     */
    public void fechaLigacoes() {
        // The isOpen check lets this run more than once without closing twice.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
