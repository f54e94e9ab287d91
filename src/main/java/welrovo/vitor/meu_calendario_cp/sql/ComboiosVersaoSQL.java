/*
 * Keeps the version numbers of the total and partial controls in the tb_comboios_vers table,
 * carrying them in the versaoContrlTotal, versaoContrlParc and id fields of a Comboio. The Context
 * constructor opens one writable connection that all methods share. The insert, update and delete
 * methods have no try/catch, while capturaVersaoComboios and contaTodosregistos catch and report
 * errors. capturaVersaoComboios reads only the first row, and alteraVersaoComboios and
 * eliminaRegisto address a row by a Comboio's id, such as the one capturaVersaoComboios fills in.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.Comboio;

public class ComboiosVersaoSQL {
    SQLiteDatabase sqLiteDatabase;

    public ComboiosVersaoSQL() {
    }

    public ComboiosVersaoSQL(Context appCtx) {
        try {
            sqLiteDatabase = new LigacaoBD(appCtx).getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(appCtx, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //Registar a versão dos controlos TOTAIS E PARCIAIS
    public void registaVersaoComboios(Comboio comboios) {
        ContentValues valoreVersaoComboio = new ContentValues();

        // Any value at or below -1 is stored as -1; for example, -7 becomes -1, while 0 and 5 are
        // kept.
        if (comboios.getVersaoContrlTotal() > -1) {
            valoreVersaoComboio.put("versaoContrlTotal", comboios.getVersaoContrlTotal());
        } else {valoreVersaoComboio.put("versaoContrlTotal", -1);}

        if (comboios.getVersaoContrlParc() > -1) {
            valoreVersaoComboio.put("versaoContrlParc", comboios.getVersaoContrlParc());
        } else {valoreVersaoComboio.put("versaoContrlParc", -1);}
        // The row id returned by insert is discarded, so callers get no value back from this
        // method.
        sqLiteDatabase.insert("tb_comboios_vers", null, valoreVersaoComboio);
    }

    public void alteraVersaoComboios(Comboio comboios) {
        ContentValues valoreVersaoComboio = new ContentValues();

        if (comboios.getVersaoContrlTotal() > -1) {
            valoreVersaoComboio.put("versaoContrlTotal", comboios.getVersaoContrlTotal());
        } else {valoreVersaoComboio.put("versaoContrlTotal", -1);}

        if (comboios.getVersaoContrlParc() > -1) {
            valoreVersaoComboio.put("versaoContrlParc", comboios.getVersaoContrlParc());
        } else {valoreVersaoComboio.put("versaoContrlParc", -1);}
        // Matches on the _id from getId. If no row has it, nothing changes.
        sqLiteDatabase.update("tb_comboios_vers", valoreVersaoComboio,
                "_id = ?", new String[]{String.valueOf(comboios.getId())});
    }

    public Comboio capturaVersaoComboios(Context appCtx) {
        Cursor cursor = null;
        // Created before the query, so an empty table or an error still yields a Comboio whose
        // fields keep whatever Comboio's constructor sets.
        Comboio comboios = new Comboio();

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_comboios_vers", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst(); // Ler os dados das colunas
                // Columns are read by index, following the table's column order: 0 is _id, 1 the
                // total version and 2 the partial version.
                comboios.setId(cursor.getInt(0));
                comboios.setVersaoContrlTotal(cursor.getInt(1));
                comboios.setVersaoContrlParc(cursor.getInt(2));
            }
        } catch (Exception e) {
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {cursor.close();}
            // Returning from finally hands back comboios in every case, even if an exception got
            // past the catch.
            return comboios;
        }
    }

    public void eliminaRegisto(Comboio Comboio) {
        // Deletes by the Comboio's id. A SQLException here reaches the caller, because this method
        // has no catch.
        sqLiteDatabase.delete("tb_comboios_vers", "_id = ?",
                new String[]{String.valueOf(Comboio.getId())});
    }

    public void eliminaTodosRegistos() {
        sqLiteDatabase.execSQL("DELETE FROM tb_comboios_vers");
    }

    //Contar todos os registos
    public int contaTodosregistos(Context appCtx) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_comboios_vers", null);
            // Unlike the count in ComboiosSQL, this one leaves the connection open after it
            // returns.
            return cursor.getCount();
        } catch (SQLException e) {
            Toast.makeText(appCtx, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(appCtx, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return 0;
    }

    //Fechar as ligações a base de dados
    public void fechaLigacoes() {
        // The isOpen check makes a second call do nothing.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
