/*
 * Provides create, read, update and delete access to the informacoes_uteis table for NotaPessoal
 * objects, over a writable SQLite connection that the constructor opens through LigacaoBD. The
 * connection lives in one field that every method shares. Every method except
 * eliminaTodasNotasPessoais closes it in a finally block, so an instance serves one operation and
 * a new instance is needed for the next call. Failures are shown to the user as toasts and often
 * logged, then turned into default results: nothing, -1, an empty list, null or zero.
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

import welrovo.vitor.meu_calendario_cp.dados.NotaPessoal;

public class NotaPessoalSQL {

    /**
     * Shared connection; stays null when the no-argument constructor is used or opening fails, and
     * is closed by fechaLigacoes after most operations.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Opens no connection, so sqLiteDatabase stays null unless code in the same package assigns
     * it.
     */
    public NotaPessoalSQL(){

    }

    public NotaPessoalSQL(Context context){
        // On SQLException the toasts show the error and the instance keeps a null connection.
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);

            sqLiteDatabase = ligacaoBD.getWritableDatabase();

        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!",Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Inserts one row. A null title, description or photo name is stored as the placeholder "***"
     * and a null photo as an empty string, so these columns never receive null; the connection is
     * closed afterwards whether or not the insert worked.
     */
    public void registaNotaPessoal(Context context, NotaPessoal notaPessoal){

        try {
            ContentValues contentValues = new ContentValues();

            if (notaPessoal.getTitulo() != null) {
                contentValues.put("titulo", notaPessoal.getTitulo());
            } else {
                contentValues.put("titulo", "***");
            }

            if (notaPessoal.getDescricao() != null) {
                contentValues.put("descricao", notaPessoal.getDescricao());
            } else {
                contentValues.put("descricao", "***");
            }

            if (notaPessoal.getNomeFoto() != null){
                contentValues.put("nomeFoto", notaPessoal.getNomeFoto());
            } else {
                contentValues.put("nomeFoto", "***");
            }

            if (notaPessoal.getFoto() != null){
                contentValues.put("foto", notaPessoal.getFoto());
            } else {
                contentValues.put("foto", "");
            }

            // SQLiteDatabase.insert reports most SQLite errors by returning -1 instead of
            // throwing, so those failures do not reach the catch block and the returned id is not
            // used.
            sqLiteDatabase.insert("informacoes_uteis", null, contentValues);

        } catch (SQLException e) {
            Log.i("Irene", "Registar Comboio-Erro:\n" + e.getMessage());
            Toast.makeText(context, "Erro ao tentar registar nota pessoal!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        } finally {
            fechaLigacoes();

        }

    }

    /**
     * Updates the row whose _id equals the note's id, with the same null substitutions as
     * registaNotaPessoal. Returns 1 whenever update does not throw, even if no row matched: for id
     * 7 with no such row the result is still 1. Returns -1 after an SQLException or any other
     * Throwable.
     */
    public int editaNotaPessoal(Context context, NotaPessoal notaPessoal){
        try {

            ContentValues contentValues = new ContentValues();

            if (notaPessoal.getTitulo() != null) {
                contentValues.put("titulo", notaPessoal.getTitulo());
            } else {
                contentValues.put("titulo", "***");
            }

            if (notaPessoal.getDescricao() != null) {
                contentValues.put("descricao", notaPessoal.getDescricao());
            } else {
                contentValues.put("descricao", "***");
            }

            if (notaPessoal.getNomeFoto() != null){
                contentValues.put("nomeFoto", notaPessoal.getNomeFoto());
            } else {
                contentValues.put("nomeFoto", "***");
            }

            if (notaPessoal.getFoto() != null){
                contentValues.put("foto", notaPessoal.getFoto());
            } else {
                contentValues.put("foto", "");
            }

            sqLiteDatabase.update("informacoes_uteis",
                    contentValues, "_id = ?",
                    new String[] { String.valueOf(notaPessoal.getId()) });

            return 1;

        } catch (SQLException e) {

            Toast.makeText(context, "Erro ao tentar editar a nota pessoal!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Irene", "Erro Editar:\n"+e.getMessage());

        } catch (Throwable e) {
            // Any other failure is reported silently as an unsuccessful edit
            return -1;

        } finally {
            // Runs before either return value is handed back, so the connection is closed on every
            // path.
            fechaLigacoes();

        }
        return -1;
    }

    /**
     * Deletes by _id and returns 1 unless delete throws, whatever the number of rows removed;
     * after an SQLException it shows toasts and returns -1.
     */
    public int eliminaNotaPessoal(Context context, NotaPessoal notaPessoal){

        try {

            sqLiteDatabase.delete("informacoes_uteis","_id = ?",
                    new String[] { String.valueOf(notaPessoal.getId())});

            return 1;

        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao tentar eliminar nota pessoal!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        }finally {
            fechaLigacoes();

        }
        return -1;
    }

    /**
     * Empties the whole table. Errors are only logged and, unlike the other operations, the
     * connection is not closed, so the same instance can still be used afterwards.
     */
    public void eliminaTodasNotasPessoais(){

        try {
            sqLiteDatabase.execSQL("DELETE FROM " + "informacoes_uteis");

        } catch (SQLException e) {
            Log.i("Irene", "Erro:\n"+e.getMessage());

        }
    }

    /**
     * Builds one NotaPessoal per row in the order SQLite returns them; an empty table or an
     * SQLException yields an empty list, never null.
     */
    public List<NotaPessoal> listaTodasNotasPessoais(Context context){

        Cursor cursor = null;

        List<NotaPessoal> notaPessoals = new ArrayList<>();

        try {
            String comando = "SELECT * FROM informacoes_uteis";

            cursor = sqLiteDatabase.rawQuery(comando,null);

            // The count check is needed because the do-while reads the first row before testing
            // moveToNext; without it an empty cursor would be read at no row.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    NotaPessoal notaPessoal = new NotaPessoal();

                    // Columns are read by position, so the table must keep the order _id, titulo,
                    // descricao, nomeFoto, foto.
                    notaPessoal.setId(cursor.getLong(0));
                    notaPessoal.setTitulo(cursor.getString(1));
                    notaPessoal.setDescricao(cursor.getString(2));
                    notaPessoal.setNomeFoto(cursor.getString(3));
                    notaPessoal.setFoto(cursor.getBlob(4));

                    notaPessoals.add(notaPessoal);

                } while (cursor.moveToNext());
            }

        } catch (SQLException e) {
            Toast.makeText(context, "Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Irene","Erro listar os dados da Base de Dados:\n"+e.getMessage());

        } finally {
            // Closing the cursor in finally releases it even when mapping a row throws, and it is
            // closed before the database it reads from.
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }

        return notaPessoals;

    }

    /**
     * Same mapping as listaTodasNotasPessoais, with rows sorted by titulo ascending; notes saved
     * with the "***" placeholder sort by that string like any other title.
     */
    public List<NotaPessoal> listaTodasNotasPessoaisOrdenado(Context context){

        Cursor cursor = null;

        List<NotaPessoal> notaPessoals = new ArrayList<>();

        try {
            String comando = "SELECT * FROM informacoes_uteis ORDER BY titulo ASC";

            cursor = sqLiteDatabase.rawQuery(comando,null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    NotaPessoal notaPessoal = new NotaPessoal();

                    notaPessoal.setId(cursor.getLong(0));
                    notaPessoal.setTitulo(cursor.getString(1));
                    notaPessoal.setDescricao(cursor.getString(2));
                    notaPessoal.setNomeFoto(cursor.getString(3));
                    notaPessoal.setFoto(cursor.getBlob(4));

                    notaPessoals.add(notaPessoal);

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

        return notaPessoals;

    }

    /**
     * Looks up one note by id, which is bound as a query parameter rather than concatenated into
     * the SQL. Returns null when no row matches or when any Exception occurs; if several rows
     * matched, only the first would be used.
     */
    public NotaPessoal listaUmaNotaPessoal(Context context, String id) {

        Cursor cursor = null;

        NotaPessoal notaPessoal = null;

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM informacoes_uteis WHERE _id = ?",
                    new String[]{id});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();

                notaPessoal = new NotaPessoal();

                notaPessoal.setId(cursor.getLong(0));
                notaPessoal.setTitulo(cursor.getString(1));
                notaPessoal.setDescricao(cursor.getString(2));
                notaPessoal.setNomeFoto(cursor.getString(3));
                notaPessoal.setFoto(cursor.getBlob(4));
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
     * Counts rows by running a full SELECT and reading the cursor's getCount, shows the total in a
     * toast, and returns 0 on SQLException.
     */
    public int contaTodosregistos(Context context){

        int registos = 0;

        Cursor cursor = null;

        try {
            String contaRegistos = "SELECT  * FROM informacoes_uteis";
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
     * Checking both null and isOpen lets this run after a failed constructor or a second time
     * without error.
     */
    public void fechaLigacoes(){
        if (sqLiteDatabase != null){
            if (sqLiteDatabase.isOpen()){
                sqLiteDatabase.close();
            }
        }
    }
}
