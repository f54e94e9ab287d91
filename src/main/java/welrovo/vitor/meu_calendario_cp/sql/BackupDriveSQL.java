/*
 * Persists the Google Drive backup settings in tb_backup_drive and reads them back as a
 * GoogleDrive object. One writable connection is opened in the Context constructor and shared by
 * every method. registaConfig appends a row while capturaConfig reads only the first row the query
 * yields, so keeping one current setting means clearing the table with eliminaTodosRegistos before
 * inserting.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.GoogleDrive;

public class BackupDriveSQL {

    SQLiteDatabase sqLiteDatabase;

    public BackupDriveSQL(){}

    public BackupDriveSQL(Context ctx){
        try{
            sqLiteDatabase = new LigacaoBD(ctx).getWritableDatabase();
        }catch (SQLException erro){
            Toast.makeText(ctx, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //REGISTA CONFIGURACOES
    public void registaConfig(GoogleDrive configuracoes){

        //CARREGAR OS DADOS
        ContentValues cv = new ContentValues();
        // Missing IDs become "---", a missing time "00:00" and a missing date a fixed default
        // string, so these columns never get NULL from this method.
        if (configuracoes.getFicheiroID() != null)
            cv.put("ficheiroID", configuracoes.getFicheiroID());
        else
            cv.put("ficheiroID", "---");

        if (configuracoes.getPastaID() != null)
            cv.put("pastaID", configuracoes.getPastaID());
        else
            cv.put("pastaID", "---");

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
        sqLiteDatabase.insert("tb_backup_drive", null, cv);

    }

    //CAPTURA CONFIGURACOES
    public GoogleDrive capturaConfig(Context ctx){
        // Null is returned both for an empty table and for any exception, so callers cannot tell
        // the two apart.
        GoogleDrive listaGoogle = null;
        Cursor cursor = null;
        try {
            //CAPTURA DADOS
            String selectQuery = "SELECT * FROM tb_backup_drive";
            cursor = sqLiteDatabase.rawQuery(selectQuery, null);

            // Only the first row is read; columns by index: 0 id, 1 file ID, 2 folder ID, 3 time,
            // 4 date, 5 ativo.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                listaGoogle = new GoogleDrive();
                listaGoogle.setId(cursor.getInt(0));
                listaGoogle.setFicheiroID(cursor.getString(1));
                listaGoogle.setPastaID(cursor.getString(2));
                listaGoogle.setHoraBackup(cursor.getString(3));
                listaGoogle.setDataBackup(cursor.getString(4));
                listaGoogle.setAtivo(cursor.getInt(5));
            }
        }catch (Exception erro){
            Log.i("BD", "Erro listar os dados da Base de Dados:\n" + erro.getMessage());
            listaGoogle = null;
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return listaGoogle;
    }

    //ELIMINA TODOS
    public void eliminaTodosRegistos(){
        // No try block, so an SQLException propagates to the caller.
        sqLiteDatabase.execSQL("DELETE FROM tb_backup_drive");
    }

    //CONTAR REGISTOS
    public int contaTodosregistos(Context ctx){
        Cursor cursor = null;
        int qtd = 0;
        try {
            String countQuery = "SELECT  * FROM tb_backup_drive";
            cursor = sqLiteDatabase.rawQuery(countQuery, null);
            // Counts by loading all rows of SELECT *, returning 0 on error; unlike the alarm
            // count, the connection stays open afterwards.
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
