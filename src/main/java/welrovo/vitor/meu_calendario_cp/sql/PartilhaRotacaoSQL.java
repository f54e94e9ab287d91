/*
 * Stores and reads shared rotation records in the tb_rotacoes_partilhadas table, mapping each row
 * to and from a Colaborador. The Context constructor opens one writable handle through LigacaoBD
 * and keeps it in a field that every method uses. Failures are reported through toasts, log
 * entries or both. Writes replace missing text fields and a zero collaborator ID with "***", and
 * reads map the columns back by position. listaUmaRotacao and contaTodosregistos close the shared
 * handle when they finish, so either should be the last call on an instance; the other methods
 * leave it open.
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

import welrovo.vitor.meu_calendario_cp.dados.Colaborador;

public class PartilhaRotacaoSQL {
    /**
     * Single handle used by every method. It stays null when the no-argument constructor is used
     * or when opening the database throws, and it is closed by fechaLigacoes.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves the handle null. fechaLigacoes copes with that, but the query and write methods need
     * an instance built with a Context, or they throw NullPointerException.
     */
    public PartilhaRotacaoSQL() {
    }
    public PartilhaRotacaoSQL(Context context) {
        try {
            // On SQLException the two toasts show the failure and the field stays null, so later
            // calls on this instance throw NullPointerException, which none of the catch blocks
            // handle.
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch ( SQLException e) {
            Toast.makeText(context,"EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts one row built from the Colaborador. Every column is given a non-null value, so a
     * stored row never leaves these columns empty.
     */
    public void registaRotacao (Context context, Colaborador escalasRotacoes) {

        try {
            ContentValues values = new ContentValues();
            if(escalasRotacoes.getNomeColaborador() != null){
                values.put("nome", escalasRotacoes.getNomeColaborador());
            }else {
                values.put("nome","***");
            }

            // A collaborator ID of zero is treated as missing and stored as "***", which
            // listaTodasRotacoes reads back as zero and listaUmaRotacao passes to Integer.parseInt.
            if(escalasRotacoes.getColaboradorID() != 0){
                // The ID is stored as text; for example 42 is written as "42", and
                // listaTodasRotacoes parses it back with Integer.parseInt.
                values.put("colaboradorID", String.valueOf(escalasRotacoes.getColaboradorID()));
            }else {
                values.put("colaboradorID", "***");
            }

            if(escalasRotacoes.getDataTrabalho() != null){
                values.put("dataTrabalho", escalasRotacoes.getDataTrabalho());
            }else {
                values.put("dataTrabalho", "***");
            }

            if(escalasRotacoes.getRotacaoDefault() != null){
                values.put("rotacaoDefault", escalasRotacoes.getRotacaoDefault());
            }else {
                values.put("rotacaoDefault", "***");
            }

            if(escalasRotacoes.getRotacaoEfetiva() != null){
                values.put("rotacaoEfetiva", escalasRotacoes.getRotacaoEfetiva());
            }else {
                values.put("rotacaoEfetiva", "***");
            }

            if(escalasRotacoes.getEscalaDefault() != null){
                values.put("escalaDefault", escalasRotacoes.getEscalaDefault());
            }else {
                values.put("escalaDefault", "***");
            }

            if(escalasRotacoes.getEscalaEfetiva() != null){
                values.put("escalaEfetiva", escalasRotacoes.getEscalaEfetiva());
            }else {
                values.put("escalaEfetiva", "***");
            }

            if(escalasRotacoes.getAno() != null){
                values.put("ano", escalasRotacoes.getAno());
            }else {
                values.put("ano", "***");
            }


            //insert values into table
            sqLiteDatabase.insert("tb_rotacoes_partilhadas", null, values);

        } catch (SQLException e) {
            // SQLiteDatabase.insert logs its own SQL errors and returns -1 rather than throwing,
            // so this block handles only SQLException raised by other steps.
            Log.i("Sofia", "Registar Comboio-Erro:\n"+e.getMessage());
            Toast.makeText(context,"Inserir - Erro ao tentar registar o Comboio!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the same value set as registaRotacao, but overwrites rows instead of adding one. The
     * work date serves as the key: every row whose dataTrabalho equals the Colaborador's date
     * receives these values, several matches are all overwritten alike, and no match changes
     * nothing.
     */
    public void editaRotacao (Context context, Colaborador escalasRotacoes) {

        try {
            ContentValues values = new ContentValues();

            if(escalasRotacoes.getNomeColaborador() != null){
                values.put("nome", escalasRotacoes.getNomeColaborador());
            }else {
                values.put("nome","***");
            }

            if(escalasRotacoes.getColaboradorID() != 0){
                values.put("colaboradorID", String.valueOf(escalasRotacoes.getColaboradorID()));
            }else {
                values.put("colaboradorID", "***");
            }

            if(escalasRotacoes.getDataTrabalho() != null){
                values.put("dataTrabalho", escalasRotacoes.getDataTrabalho());
            }else {
                values.put("dataTrabalho", "***");
            }

            if(escalasRotacoes.getRotacaoDefault() != null){
                values.put("rotacaoDefault", escalasRotacoes.getRotacaoDefault());
            }else {
                values.put("rotacaoDefault", "***");
            }

            if(escalasRotacoes.getRotacaoEfetiva() != null){
                values.put("rotacaoEfetiva", escalasRotacoes.getRotacaoEfetiva());
            }else {
                values.put("rotacaoEfetiva", "***");
            }

            if(escalasRotacoes.getEscalaDefault() != null){
                values.put("escalaDefault", escalasRotacoes.getEscalaDefault());
            }else {
                values.put("escalaDefault", "***");
            }

            if(escalasRotacoes.getEscalaEfetiva() != null){
                values.put("escalaEfetiva", escalasRotacoes.getEscalaEfetiva());
            }else {
                values.put("escalaEfetiva", "***");
            }

            if(escalasRotacoes.getAno() != null){
                values.put("ano", escalasRotacoes.getAno());
            }else {
                values.put("ano", "***");
            }


            //update by work date
            String [] whereArgs = {escalasRotacoes.getDataTrabalho()};
            // The date is bound as a parameter, so quotes or other characters in it are not read
            // as SQL.
            String whereClause = "dataTrabalho = ?";
            sqLiteDatabase.update("tb_rotacoes_partilhadas", values, whereClause, whereArgs);

        } catch (SQLException e) {
            Toast.makeText(context,"Editar - Erro ao tentar alterar a Rotação!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro Editar:\n"+e.getMessage());
        }
    }


    /**
     * Deletes by the row's _id, not by date. The Colaborador must therefore carry an id read back
     * from listaTodasRotacoes or listaUmaRotacao, and an id that matches no row deletes nothing.
     */
    public void eliminaRotacao(Context context, Colaborador escalasRotacoes) {
        try {
            String[] whereArgs = {String.valueOf(escalasRotacoes.getId())};
            String whereClause = "_id = ?";
            sqLiteDatabase.delete("tb_rotacoes_partilhadas", whereClause, whereArgs);
        } catch (SQLException e) {
            Log.i("Sofia", "Erro eliminaRotacao:\n"+e.getMessage());
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Rotação!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clears the whole table. With no Context available, a failure is only logged, and the handle
     * stays open for later calls.
     */
    public void eliminaTodasRotacoes() {
        try{
            //delete all data from the table
            sqLiteDatabase.execSQL("DELETE FROM tb_rotacoes_partilhadas");
        }catch (SQLException e){
            Log.i("Sofia", "Erro:\n"+e.getMessage());
        }
    }

    /**
     * Returns every row as a Colaborador, in the order SQLite yields them. An empty table or an
     * SQLException gives an empty list, never null. The handle stays open, so other calls can
     * follow.
     */
    public List<Colaborador> listaTodasRotacoes (Context context) {
        List<Colaborador> rotacoesList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_rotacoes_partilhadas", null);
            //check if atleast one raw found in the cursor
            if(cursor != null && cursor.getCount() > 0){
                //move to the first row
                if(cursor.moveToFirst()){
                    do {
                        Colaborador escalaRotacao = new Colaborador();
                        escalaRotacao.setId(cursor.getLong(0));
                        escalaRotacao.setNomeColaborador(cursor.getString(1));
                        // Columns are read by position, so the table column order must match these
                        // indexes. A stored "***" ID is read back as zero.
                        escalaRotacao.setColaboradorID("***".equals(cursor.getString(2)) ? 0 : Integer.parseInt(cursor.getString(2)));
                        escalaRotacao.setDataTrabalho(cursor.getString(3));
                        escalaRotacao.setRotacaoDefault(cursor.getString(4));
                        escalaRotacao.setRotacaoEfetiva(cursor.getString(5));
                        escalaRotacao.setEscalaDefault(cursor.getString(6));
                        escalaRotacao.setEscalaEfetiva(cursor.getString(7));
                        escalaRotacao.setAno(cursor.getString(8));
                        rotacoesList.add(escalaRotacao);
                    }while (cursor.moveToNext());
                }
            }
        }catch (SQLException e){
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            // Closing the cursor in finally also covers a NumberFormatException from a non-numeric
            // ID other than "***". That exception is not a SQLException, so it passes on to the
            // caller after the cursor is released.
            if(cursor != null)cursor.close();
        }
        return rotacoesList;
    }

    /**
     * Loads the first row whose dataTrabalho equals data. When no row exists it shows a toast and
     * returns a blank Colaborador rather than null, so callers must inspect its fields. The handle
     * is closed in finally, which ends use of this instance.
     */
    public Colaborador listaUmaRotacao (Context context, String data) {
        Colaborador escalaRotacao = new Colaborador();
        Cursor cursor = null;

        try {
            cursor =  sqLiteDatabase.rawQuery("SELECT * FROM tb_rotacoes_partilhadas WHERE dataTrabalho = ?",new String[]{data});
            if(cursor != null && cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    escalaRotacao.setId(cursor.getLong(0));
                    escalaRotacao.setNomeColaborador(cursor.getString(1));
                    // There is no "***" check here. Such an ID makes parseInt throw
                    // NumberFormatException, which the generic catch turns into toasts, and the
                    // returned object keeps only the id and name already set.
                    escalaRotacao.setColaboradorID(Integer.parseInt(cursor.getString(2)));
                    escalaRotacao.setDataTrabalho(cursor.getString(3));
                    escalaRotacao.setRotacaoDefault(cursor.getString(4));
                    escalaRotacao.setRotacaoEfetiva(cursor.getString(5));
                    escalaRotacao.setEscalaDefault(cursor.getString(6));
                    escalaRotacao.setEscalaEfetiva(cursor.getString(7));
                    escalaRotacao.setAno(cursor.getString(8));
                }
            }else {
                Toast.makeText(context,"Base de Dados sem registos!", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            if(cursor != null)cursor.close();
            fechaLigacoes();
        }

        return escalaRotacao;
    }


    /**
     * Returns true when at least one row has this dataTrabalho, selecting only that column. Any
     * exception is logged and gives false. The handle stays open, so this check can be made before
     * registaRotacao or editaRotacao to choose between insert and update.
     */
    public boolean verificaDataRotacao(Context context, String dataTrabalho){
        boolean rotacaoExiste = false;
        Cursor cursor = null;

        try {
            cursor =  sqLiteDatabase.rawQuery("SELECT dataTrabalho FROM tb_rotacoes_partilhadas WHERE dataTrabalho = ?",new String[]{dataTrabalho});
            if(cursor != null && cursor.getCount() > 0){
                if(cursor.moveToFirst()){
                    rotacaoExiste = true;
                }
            }
        }catch (Exception e){
            Log.i("Sofia", "Erro listar os dados da Base de Dados:\n"+e.getMessage());
        }finally {
            if(cursor != null)cursor.close();
        }

        return rotacaoExiste;
    }

    /**
     * Counts rows by running a full SELECT and reading the cursor's count, then shows the total in
     * a toast. If rawQuery throws, contador keeps its initial 0, which is returned. The handle is
     * closed in finally.
     */
    public int contaTodosregistos(Context context) {
        int contador = 0;
        Cursor cursor = null;
        try {
            cursor =  sqLiteDatabase.rawQuery("SELECT  * FROM tb_rotacoes_partilhadas", null);
            contador = cursor.getCount();
            Toast.makeText(context,"Total Registos: "+contador,Toast.LENGTH_LONG).show();
        }catch (SQLException e){
            Toast.makeText(context,"Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sofia", "Erro ao contar os registos da BD:\n"+e.getMessage());
        }finally {
            if(cursor != null)cursor.close();
            fechaLigacoes();
        }
        return contador;
    }

    /**
     * Closes the shared handle. The null and isOpen checks let this run repeatedly, and on
     * instances that never opened a handle, without error.
     */
    public void fechaLigacoes(){
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen()){
            sqLiteDatabase.close();
        }
    }
}
