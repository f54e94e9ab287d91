/*
 * Keeps the medical-exam alert settings (the dia, mes, alertar, alertaRealizado and diasAntes
 * fields) in the SQLite table tb_exames_medicos. The Context constructor opens one writable
 * database through LigacaoBD, and every method uses that same connection. A caller registers or
 * edits a row, reads the first row back, counts or deletes all rows, and calls fechaLigacoes last.
 * Errors are shown as toasts and logged.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.ExamesMedicos;

public class ExamesMedicosSQL {

    /**
     * Only the Context constructor sets this field. It stays null after the no-argument
     * constructor or a failed open, so every query method needs an instance built with a Context.
     */
    SQLiteDatabase sqLiteDatabase;

    //REGISTA / EDITA / LISTA E ELIMINA - Dados no BD
    public ExamesMedicosSQL() {
    }

    //CONSTRUTOR
    public ExamesMedicosSQL(Context context) {
        try {
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //REGISTAR
    public void registaData(Context context, ExamesMedicos dados) {
        try {

            ContentValues values = new ContentValues();

            values.put("dia", dados.getDia());
            values.put("mes", dados.getMes());
            values.put("alertar", dados.getAlertar());
            values.put("alertaRealizado", dados.getAlertaRealizado());
            values.put("diasAntes", dados.getDiasAntes());


            // The row is inserted with all five fields taken from dados. The id is not put, so the
            // database assigns _id.
            sqLiteDatabase.insert("tb_exames_medicos", null, values);

        } catch (SQLException e) {
            Log.i("Rute", "Registar - Erro:\n" + e.getMessage());
            Toast.makeText(context, "Erro ao tentar registar configuração!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //EDITAR
    public void editaData(Context context, ExamesMedicos dados) {
        try {

            ContentValues values = new ContentValues();

            values.put("dia", dados.getDia());
            values.put("mes", dados.getMes());
            values.put("alertar", dados.getAlertar());
            values.put("alertaRealizado", dados.getAlertaRealizado());
            values.put("diasAntes", dados.getDiasAntes());


            // Matches on _id, so dados must carry the id that listaData read back. An unknown id
            // changes no row.
            sqLiteDatabase.update("tb_exames_medicos", values, "_id = ?", new String[]{String.valueOf(dados.getId())});

        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao tentar alterar configuração!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            Log.i("Rute", "Erro Editar:\n" + e.getMessage());
        }
    }

    //LISTAR A DATA
    public ExamesMedicos listaData(Context context) {

        ExamesMedicos dados = null;
        Cursor c = null;

        try {

            c = sqLiteDatabase.rawQuery("SELECT * FROM tb_exames_medicos", null);

            // Returns null when the table is empty. If there are several rows, only the first is
            // read.
            if (c != null && c.getCount() > 0) {

                dados = new ExamesMedicos();
                c.moveToFirst();

                // Columns are read by position from SELECT *, so indices 0 to 5 must follow the
                // table's column order. mes is read as a string and the other fields as numbers.
                dados.setId(c.getLong(0));
                dados.setDia(c.getInt(1));
                dados.setMes(c.getString(2));
                dados.setAlertar(c.getInt(3));
                dados.setAlertaRealizado(c.getInt(4));
                dados.setDiasAntes(c.getInt(5));

            }
        } catch (Exception e) {
            // Catches any exception, not just SQLException. If the failure happens after dados is
            // created, the partly filled object is returned.
            Toast.makeText(context, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Rute", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return dados;
    }

    //ELIMINAR A CONFIG. INICIAL
    public void eliminaData(){
        // Deletes every row because there is no WHERE clause. It is not wrapped in a try, so an
        // SQLException reaches the caller.
        String sql = "DELETE FROM tb_exames_medicos";
        sqLiteDatabase.execSQL(sql);
    }

    //CONTAR TODOS OS DADOS NUM BD
    public int contaTodosregistos(Context context) {

        String sql = "SELECT  * FROM tb_exames_medicos";
        Cursor c = null;

        try {
            c = sqLiteDatabase.rawQuery(sql, null);
            // The finally block closes the cursor after the count has been taken. Zero is returned
            // only when the query throws.
            return c.getCount();
        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            Log.i("Rute", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    //FECHA A LIGAÇÃO
    public void fechaLigacoes() {
        // The null and isOpen checks make a repeated call, or a call on a connection that never
        // opened, do nothing.
        if (sqLiteDatabase != null) {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }



}
