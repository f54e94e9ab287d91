/*
 * Persists the local storage backup settings in tb_backup_local and reads them back as a
 * LocalArmazenamento object. One writable connection is opened in the Context constructor and
 * shared by every method. registaConfig appends a row while capturaConfig reads only the first row
 * the query yields, so keeping one current setting means clearing the table with
 * eliminaTodosRegistos before inserting.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.LocalArmazenamento;

public class BackupLocalSQL {

    SQLiteDatabase sqLiteDatabase;

    public BackupLocalSQL(){}

    public BackupLocalSQL(Context ctx){
        try{
            sqLiteDatabase = new LigacaoBD(ctx).getWritableDatabase();
        }catch (SQLException erro){
            Toast.makeText(ctx, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //REGISTA CONFIGURACOES
    public void registaConfig(LocalArmazenamento configuracoes){

        //CARREGAR OS DADOS
        ContentValues cv = new ContentValues();

        // A missing time becomes "00:00" and a missing date a fixed default string, so neither
        // column gets NULL from this method.
        if (configuracoes.getHoraBackup() != null)
            cv.put("horaBackup", configuracoes.getHoraBackup());
        else
            cv.put("horaBackup", "00:00");

        if (configuracoes.getDataBackup() != null)
            cv.put("dataBackup", configuracoes.getDataBackup());
        else
            cv.put("dataBackup", "18/02/2004");

        cv.put("ativo", configuracoes.getAtivo());

        //REGISTA NA TABELA
        sqLiteDatabase.insert("tb_backup_local", null, cv);

    }

    //CAPTURA CONFIGURACOES
    public LocalArmazenamento capturaConfig(Context ctx){
        // Null is returned both for an empty table and for any exception, so callers cannot tell
        // the two apart.
        LocalArmazenamento listaLocal = null;
        Cursor cursor = null;
        try {
            //CAPTURA DADOS
            String selectQuery = "SELECT * FROM tb_backup_local";
            cursor = sqLiteDatabase.rawQuery(selectQuery, null);

            // Only the first row is read; columns by index: 0 id, 1 time, 2 date, 3 ativo.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                listaLocal = new LocalArmazenamento();
                listaLocal.setId(cursor.getInt(0));
                listaLocal.setHoraBackup(cursor.getString(1));
                listaLocal.setDataBackup(cursor.getString(2));
                listaLocal.setAtivo(cursor.getInt(3));
            }
        }catch (Exception erro){
            Log.i("BD", "Erro listar os dados da Base de Dados:\n" + erro.getMessage());
            listaLocal = null;
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return listaLocal;
    }

    //ELIMINA TODOS
    public void eliminaTodosRegistos(){
        // No try block, so an SQLException propagates to the caller.
        sqLiteDatabase.execSQL("DELETE FROM tb_backup_local");
    }

    //CONTAR REGISTOS
    public int contaTodosregistos(Context ctx){
        Cursor cursor = null;
        int qtd = 0;
        try {
            String countQuery = "SELECT  * FROM tb_backup_local";
            cursor = sqLiteDatabase.rawQuery(countQuery, null);
            // Counts by loading all rows of SELECT *, returning 0 on error; the connection stays
            // open afterwards.
            qtd = cursor.getCount();
            if (cursor != null)
                cursor.close();
        }catch (SQLException erro){
            Toast.makeText(ctx, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("BD", "Erro ao contar os registos da BD:\n" + erro.getMessage());
            if (cursor != null)
                cursor.close();
        }
        return qtd;
    }

    //FECHAR LIGACAO A BD
    public void fechaLigacoes(){
        // The isOpen check lets this run again once the connection is already closed.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }

}
