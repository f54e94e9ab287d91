/*
 * Gives the same one-operation-per-instance access to the tb_nota_rodape table for NotaRodape
 * objects, which are mapped from only an id and a description. The constructor opens a writable
 * connection through LigacaoBD into a shared field. Every method except eliminaTodasNotasRodape
 * closes that connection in finally, so each operation needs a fresh instance. Errors become
 * toasts, sometimes with a log entry, and none of the write methods return a result.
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

import welrovo.vitor.meu_calendario_cp.dados.NotaRodape;

public class NotaRodapeSQL {

    /**
     * Shared connection; null when the no-argument constructor is used or opening fails.
     */
    SQLiteDatabase sqLiteDatabase;

    public NotaRodapeSQL(){

    }

    public NotaRodapeSQL(Context context){
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);

            sqLiteDatabase = ligacaoBD.getWritableDatabase();

        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!",Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Inserts a row with only descricao set, storing "***" when the description is null, and
     * closes the connection afterwards.
     */
    public void registaNotaRodape(Context context, NotaRodape notaRodape){
        try {
            ContentValues contentValues = new ContentValues();

            if (notaRodape.getDescricao() != null) {
                contentValues.put("descricao", notaRodape.getDescricao());
            } else {
                contentValues.put("descricao", "***");
            }

            // Most SQLite errors make insert return -1 rather than throw, so they skip the catch
            // block below.
            sqLiteDatabase.insert("tb_nota_rodape", null, contentValues);

        } catch (SQLException e) {
            Log.i("Irene", "Registar Comboio-Erro:\n" + e.getMessage());
            Toast.makeText(context, "Erro ao tentar registar nota pessoal!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        } finally {
            fechaLigacoes();

        }

    }

    /**
     * Updates the description of the row whose _id matches, using the same "***" substitution;
     * nothing is returned, so the caller cannot tell a missing row from a successful update.
     */
    public void editaNotaRodape(Context context, NotaRodape notaRodape){
        try {
            ContentValues contentValues = new ContentValues();

            if (notaRodape.getDescricao() != null) {
                contentValues.put("descricao", notaRodape.getDescricao());
            } else {
                contentValues.put("descricao", "***");
            }

            sqLiteDatabase.update("tb_nota_rodape",
                    contentValues, "_id = ?",
                    new String[] { String.valueOf(notaRodape.getId()) });

        } catch (SQLException e) {

            Toast.makeText(context, "Erro ao tentar editar a nota pessoal!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Irene", "Erro Editar:\n"+e.getMessage());

        } finally {
            fechaLigacoes();

        }
    }

    /**
     * Deletes by _id; the number of rows removed is not reported.
     */
    public void eliminaNotaRodape(Context context, NotaRodape notaRodape){

        try {

            sqLiteDatabase.delete("tb_nota_rodape","_id = ?",
                    new String[] { String.valueOf(notaRodape.getId())});

        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao tentar eliminar nota pessoal!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        }finally {
            fechaLigacoes();

        }
    }

    /**
     * Empties the table without catching errors or closing the connection, so an SQLException
     * reaches the caller and the instance stays open for further calls.
     */
    public void eliminaTodasNotasRodape(){

        sqLiteDatabase.execSQL("DELETE FROM " + "tb_nota_rodape");

    }

    public List<NotaRodape> listaTodasNotasRodape(Context context){

        Cursor cursor = null;

        List<NotaRodape> notaRodapes = new ArrayList<>();

        try {
            String comando = "SELECT * FROM tb_nota_rodape";

            cursor = sqLiteDatabase.rawQuery(comando,null);

            // The count check keeps the do-while from reading before the first row of an empty
            // result.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    NotaRodape notaRodape = new NotaRodape();

                    // Positional reads assume column 0 is _id and column 1 is descricao.
                    notaRodape.setId(cursor.getLong(0));
                    notaRodape.setDescricao(cursor.getString(1));

                    notaRodapes.add(notaRodape);

                } while (cursor.moveToNext());
            }

        } catch (SQLException e) {
            Toast.makeText(context, "Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Irene","Erro listar os dados da Base de Dados:\n"+e.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }

        return notaRodapes;

    }

    /**
     * Takes no id: returns the first row that the unordered SELECT yields, or null if the table is
     * empty or any Exception occurs.
     */
    public NotaRodape listaUmaNotaRodape(Context context) {

        Cursor cursor = null;

        NotaRodape notaPessoal = null;

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_nota_rodape",
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                notaPessoal = new NotaRodape();

                notaPessoal.setId(cursor.getLong(0));
                notaPessoal.setDescricao(cursor.getString(1));
            }

        } catch (Exception e) {
            Toast.makeText(context, "Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Irene", "Erro listar os dados da Base de Dados:\n" + e.getMessage());

        } finally {
            if (cursor != null){
                cursor.close();
            }
            fechaLigacoes();
        }
        return notaPessoal;
    }

    /**
     * Counts rows by fetching all of them and calling getCount, shows the total in a toast, and
     * returns 0 on SQLException.
     */
    public int contaTodosregistos(Context context){

        int registos = 0;

        Cursor cursor = null;

        try {
            String contaRegistos = "SELECT  * FROM tb_nota_rodape";
            cursor = sqLiteDatabase.rawQuery(contaRegistos, null);

            registos = cursor.getCount();

            Toast.makeText(context, "Total Registos: "+registos, Toast.LENGTH_LONG).show();

        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Irene", "Erro ao contar os registos da BD:\n" + e.getMessage());

        } finally {
            if (cursor != null){
                cursor.close();
            }
            fechaLigacoes();
        }

        return registos;
    }

    /**
     * The null and isOpen checks let this run after a failed constructor or a repeated call.
     */
    public void fechaLigacoes(){
        if (sqLiteDatabase != null){
            if (sqLiteDatabase.isOpen()){
                sqLiteDatabase.close();
            }
        }
    }
}
