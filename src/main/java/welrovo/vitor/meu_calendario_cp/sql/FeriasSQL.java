/*
 * Stores shift records in tb_ferias, one per ano value, and a reference setting in tb_ferias_conf
 * (anoReferencia and indiceReferencia). The Context constructor opens one writable database
 * through LigacaoBD, and all methods share it. Shift rows are inserted with "***" in place of
 * missing strings, then edited, read and deleted by their ano text, while the config row is edited
 * by _id. listaTodosTurnos and contaTodosregistos close the shared connection in their finally
 * blocks. After either call, further queries need a new FeriasSQL(context).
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

import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;

/**
 ** INFORMAÇÃO: Ligar à BD - Usando o Method Constructor -
 *            : Sem ser um SingleTon
 **/

public class FeriasSQL {

    /**
     * Only the Context constructor sets this field, and fechaLigacoes may close it. Methods assume
     * it was opened and is still open.
     */
    SQLiteDatabase sqLiteDatabase;

    //REGISTA / EDITA E LISTA - Dados no BD
    public FeriasSQL(){
    }

    //CONSTRUTOR
    public FeriasSQL(Context context){
        try {
            // If opening fails, the exception is shown as toasts and the field stays null.
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        }catch (SQLException e){
            Toast.makeText(context,"EXEC - Erro ao tentar efetuar a ligação à Base de Dados!",Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    //_____________________________REGISTOS__________________________________________
    //REGISTAR TURNOS
    public void registaTurno(Context context, TurnosFerias dados) {
        try{
            ContentValues valores = new ContentValues();

            // Every string field is checked for null, and a null is stored as "***". For example,
            // with getMesDefault() returning null, mesDefault gets "***" while the other columns
            // keep their values.
            if(dados.getTurnoDefault() != null ){
                valores.put("turnoDefault", dados.getTurnoDefault());
            }else{
                valores.put("turnoDefault", "***");
            }if(dados.getQuinzenaDefault() != null ){
                valores.put("quinzenaDefault", dados.getQuinzenaDefault());
            }else{
                valores.put("quinzenaDefault", "***");
            }if(dados.getMesDefault() != null ){
                valores.put("mesDefault", dados.getMesDefault());
            }else{
                valores.put("mesDefault", "***");
            }if(dados.getTurnoEfetivo() != null ){
                valores.put("turnoEfetivo", dados.getTurnoEfetivo());
            }else{
                valores.put("turnoEfetivo", "***");
            }if(dados.getQuinzenaEfetiva() != null ){
                valores.put("quinzenaEfetiva", dados.getQuinzenaEfetiva());
            }else{
                valores.put("quinzenaEfetiva", "***");
            }if(dados.getMesEfetivo() != null ){
                valores.put("mesEfetivo", dados.getMesEfetivo());
            }else{
                valores.put("mesEfetivo", "***");
            }if(dados.getAno() != null ){
                valores.put("ano", dados.getAno());
            }else{
                valores.put("ano", "***");
            }


            // Nothing here checks for an existing row with the same ano. Two inserts for one year
            // give two rows, which editaTurno and eliminaTurno both affect, while listaUmTurno
            // returns only the first.
            sqLiteDatabase.insert("tb_ferias",null,valores);
        }catch (SQLException e){
            Log.i("Rute", "Registar Turno-Erro:\n" + e.getMessage());
            Toast.makeText(context, "Inserir - Erro ao tentar registar o Turno!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    //REGISTAR CONGIG.INICIAL
    public void registaCongigInicial(Context context, TurnosFerias dados){
        try {
            ContentValues valores = new ContentValues();

            // Unlike the shift fields, these two values are written as the getters return them,
            // with no marker substitution.
            valores.put("anoReferencia", dados.getAnoReferencia());
            valores.put("indiceReferencia", dados.getIndiceReferencia());


            // A second config insert adds another row. listaConfigInicial reads only the first
            // row, so later rows are not seen.
            sqLiteDatabase.insert("tb_ferias_conf",null,valores);
        }catch (SQLException e){
            Log.i("Rute", "Registar - Erro:\n" + e.getMessage());
            Toast.makeText(context, "Registar - Erro ao tentar registar a configuração!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    //_____________________________EDITAR__________________________________________
    //EDITAR TURNO
    public void editaTurno(Context context, TurnosFerias dados){
        try {
            ContentValues valores = new ContentValues();

            // Uses the same null-to-"***" rule as registaTurno, so an edited row and a freshly
            // inserted row store missing values the same way.
            if(dados.getTurnoDefault() != null ){
                valores.put("turnoDefault", dados.getTurnoDefault());
            }else{
                valores.put("turnoDefault", "***");
            }if(dados.getQuinzenaDefault() != null ){
                valores.put("quinzenaDefault", dados.getQuinzenaDefault());
            }else{
                valores.put("quinzenaDefault", "***");
            }if(dados.getMesDefault() != null ){
                valores.put("mesDefault", dados.getMesDefault());
            }else{
                valores.put("mesDefault", "***");
            }if(dados.getTurnoEfetivo() != null ){
                valores.put("turnoEfetivo", dados.getTurnoEfetivo());
            }else{
                valores.put("turnoEfetivo", "***");
            }if(dados.getQuinzenaEfetiva() != null ){
                valores.put("quinzenaEfetiva", dados.getQuinzenaEfetiva());
            }else{
                valores.put("quinzenaEfetiva", "***");
            }if(dados.getMesEfetivo() != null ){
                valores.put("mesEfetivo", dados.getMesEfetivo());
            }else{
                valores.put("mesEfetivo", "***");
            }if(dados.getAno() != null ){
                valores.put("ano", dados.getAno());
            }else{
                valores.put("ano", "***");
            }

            // Rows are matched by ano, not by _id. If getAno() is null, the row gets "***" and the
            // match also uses "***", the placeholder that registaTurno stores for a missing ano.
            // Every row with the same ano is overwritten.
            sqLiteDatabase.update("tb_ferias",valores, "ano = ?", new String[]{dados.getAno() != null ? dados.getAno() : "***"});

        }catch (SQLException e){
            Toast.makeText(context, "Editar - Erro ao tentar alterar o Turno!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            Log.i("Rute", "Erro Editar:\n" + e.getMessage());
        }
    }

    //EDITAR CONFIG INICIAL
    public void editaCongigInicial(Context context, TurnosFerias dados){
        try {
            ContentValues valores = new ContentValues();

            valores.put("anoReferencia", dados.getAnoReferencia());
            valores.put("indiceReferencia", dados.getIndiceReferencia());

            // Matches on _id, so dados needs the id that listaConfigInicial set. An unknown id
            // updates nothing.
            sqLiteDatabase.update("tb_ferias_conf",valores, "_id = ?",new String[]{String.valueOf(dados.getId())});

        }catch (SQLException e){
            Toast.makeText(context, "Editar - Erro ao tentar alterar a configuração!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            Log.i("Rute", "Erro Editar:\n" + e.getMessage());
        }
    }



    //_____________________________ LISTAR __________________________________________
    //LISTA TODOS OS TURNOS INTRODUZIDOS
    public List<TurnosFerias> listaTodosTurnos(Context context){
        Cursor cursor = null;
        List<TurnosFerias> turnosLista = new ArrayList<>();



        try {

            // Reads every shift row in table order, with no filter.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_ferias",null);
            if(cursor != null && cursor.getCount() > 0){
                // The count check guarantees a first row, so the do-while reads it before
                // moveToNext. moveToNext returns false after the last row; with 3 rows the list
                // gets 3 objects.
                cursor.moveToFirst();

                //INFORMAÇÃO: Dados nas posições listadas na BD ( * Começa sempre em Zero*)
                do {
                    TurnosFerias dados = new TurnosFerias();

                    // Columns are read by position from SELECT *, so indices 0 to 7 must match the
                    // tb_ferias column order, ending with ano.
                    dados.setId(cursor.getLong(0));
                    dados.setTurnoDefault(cursor.getString(1));
                    dados.setQuinzenaDefault(cursor.getString(2));
                    dados.setMesDefault(cursor.getString(3));
                    dados.setTurnoEfetivo(cursor.getString(4));
                    dados.setQuinzenaEfetiva(cursor.getString(5));
                    dados.setMesEfetivo(cursor.getString(6));
                    dados.setAno(cursor.getString(7));

                    turnosLista.add(dados);
                }while(cursor.moveToNext());
            }
        }catch (SQLException e){
            // Only SQLException is caught here. Other exceptions propagate, but the finally block
            // still runs.
            Toast.makeText(context,"Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            Log.i("Rute", "Erro listar os dados da Base de Dados:\n" + e.getMessage());

        }finally {
            // After closing the cursor, this finally block also calls fechaLigacoes. The shared
            // database is then closed, and this instance cannot run further queries.
            if (cursor != null){
                cursor.close();
            }fechaLigacoes();
        }
        // The list is empty, never null, when there are no rows or the query failed.
        return turnosLista;
    }


    //LISTAR UM TURNOS
    public TurnosFerias listaUmTurno(Context context, String ano){
        Cursor cursor = null;
        TurnosFerias dados = null;

        try {


            // ano is passed as a bound argument rather than concatenated into the SQL.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_ferias WHERE ano = ?", new String[]{ano});

            // Returns null when no row has this ano. With several matches, only the first is read.
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                dados = new TurnosFerias();

                //INFORMAÇÃO: Dados nas posições listadas na BD (* Começa sempre em ZERO *)
                dados.setId(cursor.getLong(0));
                dados.setTurnoDefault(cursor.getString(1));
                dados.setQuinzenaDefault(cursor.getString(2));
                dados.setMesDefault(cursor.getString(3));
                dados.setTurnoEfetivo(cursor.getString(4));
                dados.setQuinzenaEfetiva(cursor.getString(5));
                dados.setMesEfetivo(cursor.getString(6));
                dados.setAno(cursor.getString(7));
            }
        }catch (Exception e){
            // Any exception is caught here, not only a missing record. The method then returns
            // whatever dados held when the failure occurred.
            Toast.makeText(context,"Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            Log.i("Rute", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        // This method does not close the shared connection, unlike listaTodosTurnos.
        return dados;
    }


    //LISTAR CONFIG.INICIAL
    public TurnosFerias listaConfigInicial(Context context){

        TurnosFerias dados = null;
        Cursor cursor = null;

        try {
            // Reads the config table, which registaCongigInicial fills.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_ferias_conf",null);

            // Returns null when no config row exists, so callers can tell that setup has not been
            // done yet.
            if(cursor != null && cursor.getCount() > 0){
                cursor.moveToFirst();
                dados = new TurnosFerias();

                //INFORMAÇÃO: Dados nas posições listadas na BD (* Começa sempre em ZERO *)
                dados.setId(cursor.getLong(0));
                // Columns 1 and 2 are read as integers, in the table order anoReferencia,
                // indiceReferencia.
                dados.setAnoReferencia(cursor.getInt(1));
                dados.setIndiceReferencia(cursor.getInt(2));
            }
        }catch (Exception e){
            Toast.makeText(context, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Rute", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return dados;
    }


    //_____________________________ ELIMINAR __________________________________________
    //ELIMINAR UM TURNO
    public void eliminaTurno(Context context, String ano){
        try {
            // Deletes every row whose ano equals the argument. If nothing matches, nothing is
            // deleted and no error is shown.
            sqLiteDatabase.delete("tb_ferias", "ano = ?", new String[]{ano});

        }catch (SQLException e){
            // Only delete failures reach this catch. They are shown as toasts and not logged.
            Toast.makeText(context,"Eliminar - Erro ao tentar eliminar o Turno!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

        }
    }

    //ELIMINAR TODOS OS TURNOS
    public void eliminaTodosTurnos(){
        try{
            String sql = "DELETE FROM tb_ferias";
            // Clears all shift rows. A failure is only logged and is not shown to the user.
            sqLiteDatabase.execSQL(sql);
        }catch ( SQLException e){
            Log.i("Rute", "Erro:\n" + e.getMessage());

        }
    }

    //ELIMINAR A CONFIG. INICIAL
    public void eliminaCongigInicial(){
        try{
            String sql = "DELETE FROM tb_ferias_conf";
            // Clears the config table, after which listaConfigInicial returns null until a new row
            // is registered.
            sqLiteDatabase.execSQL(sql);
        }catch ( SQLException e){
            Log.i("Rute", "Erro:\n" + e.getMessage());

        }
    }



    //**CONTAR TODOS OS DADOS NUM BD
    public int contaTodosregistos(Context context){

        String sql = "SELECT  * FROM tb_ferias";
        Cursor c = null;
        int totalRegistos = 0;

        try{
            c = sqLiteDatabase.rawQuery(sql, null);
            // The count is the cursor's row count. Every successful call also shows it in a toast,
            // for example "Total Registos: 3".
            totalRegistos = c.getCount();
            Toast.makeText(context,"Total Registos: "+totalRegistos, Toast.LENGTH_LONG).show();
            return totalRegistos;

        }catch (SQLException e){
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();

            Log.i("Rute", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            // Besides the cursor, the finally block closes the shared database, so this counting
            // call must be the last use of the instance.
            if (c != null){
                c.close();
            }fechaLigacoes();
        }
        // Reached only when the query threw. totalRegistos was never assigned, so the result is 0.
        return totalRegistos;
    }

    //FECHA A LIGAÇÃO
    public void fechaLigacoes(){
        // Checks null and isOpen so that closing twice, which the listing and counting methods can
        // cause, does nothing.
        if (sqLiteDatabase != null){
            if (sqLiteDatabase.isOpen()){
                sqLiteDatabase.close();
            }
        }
    }

}
