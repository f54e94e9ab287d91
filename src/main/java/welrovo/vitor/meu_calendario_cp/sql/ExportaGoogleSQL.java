/*
 * Records calendar-export entries in the exportar_google table: a calendar id, an account name, an
 * export date and an event id, plus _id. The Context constructor opens one writable database
 * through LigacaoBD, and all methods share it. registaExportacao inserts a row, replacing missing
 * values with fixed markers. listaUmaExportacao reads the first row back, contaTodosregistos
 * counts the rows, and eliminaTodasExportacoes clears the table. fechaLigacoes closes the shared
 * connection, so it belongs after the other calls.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.CalendarioGoogle;

/**
 ** INFORMAÇÃO: Ligar à BD - Usando o Method Constructor -
 *            : Sem ser um SingleTon
 **/

public class ExportaGoogleSQL {

    /**
     * Stays null unless the Context constructor opened the database successfully, so every method
     * here needs a Context-built instance.
     */
    SQLiteDatabase sqLiteDatabase;

    //REGISTA / EDITA / LISTA E ELIMINA - Dados no BD
    public ExportaGoogleSQL() {
    }

    //CONSTRUTOR
    public ExportaGoogleSQL(Context context) {
        try {
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //REGISTAR EXPORTAÇÃO
    public void registaExportacao(Context context, CalendarioGoogle calendarioGoogle) {
        try {
            ContentValues valores = new ContentValues();

            // A calendar id of zero or below is stored as 0. For example, -1 becomes 0, so the
            // column never holds a negative id.
            if (calendarioGoogle.getCalendar_id() > 0) {
                valores.put("calendar_id", calendarioGoogle.getCalendar_id());
            } else {
                valores.put("calendar_id", 0);
            }
            // Each null string is replaced by "***", so the three text columns never hold null. A
            // reader sees "***" where a value was missing.
            if (calendarioGoogle.getContaGoogle() != null) {
                valores.put("contaGoogle", calendarioGoogle.getContaGoogle());
            } else {
                valores.put("contaGoogle", "***");
            }
            if (calendarioGoogle.getDataExportGoogle() != null) {
                valores.put("dataExportGoogle", calendarioGoogle.getDataExportGoogle());
            } else {
                valores.put("dataExportGoogle", "***");
            }
            if (calendarioGoogle.getEventID() != null) {
                valores.put("eventID", calendarioGoogle.getEventID());
            } else {
                valores.put("eventID", "***");
            }

            // At this point valores always holds all four columns, so the null nullColumnHack
            // argument never has to cover an empty row.
            sqLiteDatabase.insert("exportar_google",null,valores);
        } catch (SQLException e) {
            Log.i("Rute", "Registar Exportação:\n" + e.getMessage());
            Toast.makeText(context, "Inserir - Erro ao tentar registar a Exportação!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //ELIMINAR TODOS AS EXPORTACOES

    public void eliminaTodasExportacoes(){
        String sql = "DELETE FROM exportar_google";
        // Removes every export row. There is no try, so an SQLException propagates to the caller.
        sqLiteDatabase.execSQL(sql);
    }

    //LISTA UMA EXPORTACAO
    public CalendarioGoogle listaUmaExportacao(Context context) {
        Cursor cursor = null;
        // The object is created before the query, so the method never returns null. With no rows,
        // or after an error, the caller gets an object whose fields were never set.
        CalendarioGoogle calendarioGoogle = new CalendarioGoogle();

        try {
            // The inner catch handles failures from the query and the column reads. The outer
            // finally then closes the cursor whether or not anything failed.
            try {
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM exportar_google",null);

                if(cursor != null && cursor.getCount()>0){
                    cursor.moveToFirst();

                    //INFORMAÇÃO: Dados nas posições listadas na BD  (* Começa sempre em ZERO *)
                    calendarioGoogle.setId(cursor.getLong(0));
                    // Positions 1 to 4 follow the table's column order: calendar_id, contaGoogle,
                    // dataExportGoogle, eventID. Only the first row is used.
                    calendarioGoogle.setCalendar_id(cursor.getLong(1));
                    calendarioGoogle.setContaGoogle(cursor.getString(2));
                    calendarioGoogle.setDataExportGoogle(cursor.getString(3));
                    calendarioGoogle.setEventID(cursor.getString(4));

                }
            } catch (Exception e){
                Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

                Log.i("Rute", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
            }
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return calendarioGoogle;
    }

    //CONTAR TODOS OS DADOS NUM BD
    public int contaTodosregistos(Context context){

        String sql = "SELECT  * FROM exportar_google";
        Cursor c = null;

        try{
            c = sqLiteDatabase.rawQuery(sql, null);
            // The row count comes straight from the cursor, and finally closes the cursor after
            // this value is taken. Zero is returned only when the query throws.
            return c.getCount();
        }catch (SQLException e){
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            Log.i("Rute", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (c != null){
                c.close();
            }
        }
        return 0;
    }




    //FECHA A LIGAÇÃO

    public void fechaLigacoes(){
        // Closes the connection only if it exists and is still open, so calling it again does
        // nothing.
        if (sqLiteDatabase != null){
            if (sqLiteDatabase.isOpen()){
                sqLiteDatabase.close();
            }
        }
    }

}
