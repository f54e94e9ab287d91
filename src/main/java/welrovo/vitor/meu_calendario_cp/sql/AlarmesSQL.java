/*
 * Stores and reads alarm rows in the tb_alarmes SQLite table, translating between Alarme objects
 * and table columns. Each instance opens one writable connection in its Context constructor and
 * every method works on that shared field, so with the no-argument constructor the field stays
 * null and any call would throw. Writes replace missing values with sentinels (-1 for numbers,
 * "***" for text), and reads map columns by position, so both depend on the table keeping its
 * column order. Most errors become toasts on the given Context rather than exceptions, and
 * contaTodosregistos closes the connection, so it must be the last call on an instance.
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

import welrovo.vitor.meu_calendario_cp.dados.Alarme;

public class AlarmesSQL {

    /**
     * Shared connection for every method; stays null if opening fails or the no-argument
     * constructor is used.
     */
    SQLiteDatabase sqLiteDatabase;

    public AlarmesSQL(){}

    public AlarmesSQL(Context ctx){
        try{
            // On SQLException only the two toasts report it and the field remains null.
            sqLiteDatabase = new LigacaoBD(ctx).getWritableDatabase();
        }catch (SQLException erro){
            Toast.makeText(ctx, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //INSERE ALARME
    public void registaAlarme(Context ctx, Alarme alarme){

        try {
            //CARREGAR DADOS PARA A TABELA
            ContentValues cv = new ContentValues();

            // A negative type, for example -5, is stored as -1, so every negative value collapses
            // to one sentinel; 0 and above pass through unchanged.
            if (alarme.getTipoAlarme() > -1)
                cv.put("tipoAlarme", alarme.getTipoAlarme());
            else
                cv.put("tipoAlarme", -1);

            // Null text fields are stored as "***" instead of SQL NULL, so readers get that string
            // back, never null, for these columns.
            if (alarme.getDataAlarme() != null)
                cv.put("dataAlarme", alarme.getDataAlarme());
            else
                cv.put("dataAlarme", "***");

            if (alarme.getHoraAlarme() != null)
                cv.put("horaAlarme", alarme.getHoraAlarme());
            else
                cv.put("horaAlarme", "***");

            if (alarme.getMensagem() != null)
                cv.put("mensagem", alarme.getMensagem());
            else
                cv.put("mensagem", "***");

            if (alarme.getRepetir() > -1)
                cv.put("repetir", alarme.getRepetir());
            else
                cv.put("repetir", -1);

            if (alarme.getRotacaoEfetiva() != null)
                cv.put("rotacaoEfetiva", alarme.getRotacaoEfetiva());
            else
                cv.put("rotacaoEfetiva", "***");

            //REGISTA NA TABELA
            sqLiteDatabase.insert("tb_alarmes", null, cv);

        } catch (SQLException erro) {
            Toast.makeText(ctx, "Registar - Erro ao tentar registar o Alarme!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //EDITA ALARME
    public void editaAlarme(Context ctx, Alarme alarme){

        // Rows are matched by the alarm's own dataAlarme, so every row sharing that date is
        // overwritten with these values and the id is not used to pick the row.
        try {
            //CARREGAR DADOS PARA A TABELA
            ContentValues cv = new ContentValues();

            // The same sentinel mapping as registaAlarme, so an edited row is stored exactly as a
            // fresh insert would be.
            if (alarme.getTipoAlarme() > -1)
                cv.put("tipoAlarme", alarme.getTipoAlarme());
            else
                cv.put("tipoAlarme", -1);

            if (alarme.getDataAlarme() != null)
                cv.put("dataAlarme", alarme.getDataAlarme());
            else
                cv.put("dataAlarme", "***");

            if (alarme.getHoraAlarme() != null)
                cv.put("horaAlarme", alarme.getHoraAlarme());
            else
                cv.put("horaAlarme", "***");

            if (alarme.getMensagem() != null)
                cv.put("mensagem", alarme.getMensagem());
            else
                cv.put("mensagem", "***");

            if (alarme.getRepetir() > -1)
                cv.put("repetir", alarme.getRepetir());
            else
                cv.put("repetir", -1);

            if (alarme.getRotacaoEfetiva() != null)
                cv.put("rotacaoEfetiva", alarme.getRotacaoEfetiva());
            else
                cv.put("rotacaoEfetiva", "***");

            //ATUALIZA NA TABELA
            sqLiteDatabase.update("tb_alarmes", cv,
                    "dataAlarme= ?",
                    new String[]{alarme.getDataAlarme()});

        } catch (SQLException erro) {
            Toast.makeText(ctx, "Editar - Erro ao tentar alterar o Alarme!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //ELIMINAR ALARME POR DATA
    public void eliminaAlarmeData(Context ctx, String data){
        try{
            // Removes every row whose dataAlarme equals data exactly; no match deletes nothing and
            // raises no error.
            sqLiteDatabase.delete("tb_alarmes",
                    "dataAlarme = ?",
                    new String[]{data});
        }catch (SQLException erro){
            Toast.makeText(ctx, "Eliminar - Erro ao tentar eliminar o Alarme!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //ELIMINAR ALARME POR ROTACAO
    public void eliminaAlarmeRotacao(Context ctx, String rotacao){
        try{
            // Removes every row with this exact rotacaoEfetiva, however many there are.
            sqLiteDatabase.delete("tb_alarmes",
                    "rotacaoEfetiva = ?",
                    new String[]{rotacao});
        }catch (SQLException erro){
            Toast.makeText(ctx, "Eliminar - Erro ao tentar eliminar o Alarme!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //ELIMINA TODOS ALARMES DA BD
    public void eliminaTodosAlarmes(){
        // No try block here, so an SQLException reaches the caller instead of a toast.
        sqLiteDatabase.execSQL("delete from tb_alarmes");
    }

    //LISTAR TODOS OS ALARMES DA BD
    public ArrayList<Alarme> listaTodosAlarmes(Context ctx){
        // Always returned, empty when the table is empty or the query fails.
        ArrayList<Alarme> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            String selectQuery = "SELECT * FROM tb_alarmes";
            cursor = sqLiteDatabase.rawQuery(selectQuery, null);

            // The getCount check skips reading an empty table; the do-while reads the first row
            // before advancing, so each row is visited once.
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                do {
                    Alarme alarme = new Alarme();
                    // Columns by index: 0 id, 1 type, 2 date, 3 time, 4 message, 5 repeat, 6
                    // rotation.
                    alarme.setId(cursor.getLong(0));
                    alarme.setTipoAlarme(cursor.getInt(1));
                    alarme.setDataAlarme(cursor.getString(2));
                    alarme.setHoraAlarme(cursor.getString(3));
                    alarme.setMensagem(cursor.getString(4));
                    alarme.setRepetir(cursor.getInt(5));
                    alarme.setRotacaoEfetiva(cursor.getString(6));
                    list.add(alarme);
                }while (cursor.moveToNext());
            }
        }catch (SQLException erro){
            Toast.makeText(ctx, "Listar - Erro ao listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + erro.getMessage());
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    //LISTA ALARME POR DATA
    public Alarme listaAlarmeData(Context ctx, String data){
        Cursor cursor = null;
        // Stays null when no row has that date, and that null is what the caller receives.
        Alarme alarme = null;

        try {
            String selectQuery = "SELECT * FROM tb_alarmes WHERE dataAlarme = ?" ;
            cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{data});

            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                // Each matching row replaces alarme, so with two rows on the same date only the
                // last one read is returned.
                do {
                    alarme = new Alarme();
                    alarme.setId(cursor.getLong(0));
                    alarme.setTipoAlarme(cursor.getInt(1));
                    alarme.setDataAlarme(cursor.getString(2));
                    alarme.setHoraAlarme(cursor.getString(3));
                    alarme.setMensagem(cursor.getString(4));
                    alarme.setRepetir(cursor.getInt(5));
                    alarme.setRotacaoEfetiva(cursor.getString(6));
                }while (cursor.moveToNext());
                cursor.close();
            }
        }catch (SQLException erro){
            Toast.makeText(ctx, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + erro.getMessage());
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return alarme;
    }

    //VERIFICA SE EXISTE ALARME COM A ROTACAO EFETIVA
    public boolean verificaRotacaoAlarme(Context ctx, String rotacaoEfetiva){
        Cursor cursor = null;
        // True only when at least one row has exactly this rotacaoEfetiva.
        boolean dados = false;

        try {
            String selectQuery = "SELECT * FROM tb_alarmes WHERE rotacaoEfetiva = ?" ;
            cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{rotacaoEfetiva});

            //VERIFICA SE EXISTE
            if (cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                dados = true;
            }

        }catch (Exception erro){
            // This catch takes any Exception, not only SQLException, and the method then returns
            // false.
            Toast.makeText(ctx, "Listar - Erro listar a data da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + erro.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return dados;
    }

    //CONTAR REGISTOS NA BD
    public int contaTodosregistos(Context ctx){
        Cursor cursor = null;
        int qtd = 0;
        try {
            String countQuery = "SELECT  * FROM tb_alarmes";
            cursor = sqLiteDatabase.rawQuery(countQuery, null);
            // The count comes from loading every row of SELECT *; with 3 alarms qtd is 3, and 0 is
            // returned on error.
            qtd = cursor.getCount();
        }catch (SQLException erro){
            Toast.makeText(ctx, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(ctx, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + erro.getMessage());
        }finally {
            if (cursor != null)
                cursor.close();
            // Closes the shared connection after every count, success or failure, so later calls
            // on this instance need a new AlarmesSQL.
            fechaLigacoes();
        }
        return qtd;
    }

    //FECHAR LIGACAO A BD
    public void fechaLigacoes(){
        // The isOpen check lets this run again after contaTodosregistos has already closed the
        // connection.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }

}
