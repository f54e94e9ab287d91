package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.TelefonesUM;

/**
 * Data access for tb_telefones_unidades. Each instance holds one writable connection, and most
 * methods close it in their finally block, so a new instance is needed for every call after the
 * first.
 */
public class TelefonesUnidsSQL {

    /**
     * Stays null if the constructor with no arguments is used or if opening the database fails.
     * Every method except fechaLigacoes then throws NullPointerException when it uses it.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves sqLiteDatabase null, so only fechaLigacoes can be called safely on this instance.
     */
    public TelefonesUnidsSQL(){}

    // Ligação à base de dados
    public TelefonesUnidsSQL(Context context) {
        // Only SQLException is caught. On failure the object is still built with a null
        // connection, and the user only sees the two toasts.
        try {
            // Apontar para a nossa base de dados
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException e){
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Método para registar um Contacto
    public void registaContacto(TelefonesUM telefonesUM) throws Exception{
        // Um objeto Content Values é utilizado para atribuir os valores pretendidos a cada linha e coluna de uma tabela
        ContentValues valores = new ContentValues();

        // A null field is stored as "---" rather than SQL NULL. Readers therefore get "---" back,
        // not null, for records written here. The same rule applies to the three fields below.
        if (telefonesUM.getNomeUnidMotora() != null)
            valores.put("nomeUnidMotora", telefonesUM.getNomeUnidMotora());
        else
            valores.put("nomeUnidMotora", "---");

        if (telefonesUM.getNumeroUnidMotora() != null)
            valores.put("numeroUnidMotora", telefonesUM.getNumeroUnidMotora());
        else
            valores.put("numeroUnidMotora", "---");

        if (telefonesUM.getCabine() != null)
            valores.put("cabine", telefonesUM.getCabine());
        else
            valores.put("cabine", "---");

        if (telefonesUM.getNumeroTelefone() != null)
            valores.put("numeroTelefone", telefonesUM.getNumeroTelefone());
        else
            valores.put("numeroTelefone", "---");

        // Enviar os valores para a base de dados
        sqLiteDatabase.insert("tb_telefones_unidades", null, valores);
    }

    // Método para editar um Contacto
    public void editaContacto(Context context, TelefonesUM telefonesUM) {
        // Only SQLException is caught. A null telefonesUM or a null connection throws out of the
        // method after the finally block has closed the connection.
        try {
            // Um objeto Content Values é utilizado para atribuir os valores pretendidos a cada linha e coluna de uma tabela
            ContentValues valores = new ContentValues();

            if (telefonesUM.getNomeUnidMotora() != null)
                valores.put("nomeUnidMotora", telefonesUM.getNomeUnidMotora());
            else
                valores.put("nomeUnidMotora", "---");

            if (telefonesUM.getNumeroUnidMotora() != null)
                valores.put("numeroUnidMotora", telefonesUM.getNumeroUnidMotora());
            else
                valores.put("numeroUnidMotora", "---");

            if (telefonesUM.getCabine() != null)
                valores.put("cabine", telefonesUM.getCabine());
            else
                valores.put("cabine", "---");

            if (telefonesUM.getNumeroTelefone() != null)
                valores.put("numeroTelefone", telefonesUM.getNumeroTelefone());
            else
                valores.put("numeroTelefone", "---");

            // Enviar os valores para a base de dados
            sqLiteDatabase.update("tb_telefones_unidades", valores, "_id = ?", new String[] {String.valueOf(telefonesUM.getId())});
        } catch (SQLException e){
            Toast.makeText(context, "Editar - Erro ao tentar alterar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Lia", "Erro Editar:\n" + e.getMessage());
        } finally {
            // Fechar se a ligação não for null e se estiver aberta
            fechaLigacoes();
        }
    }

    // Método para eliminar um registo
    public void eliminaContacto(Context context, TelefonesUM telefonesUM) {
        // The success toast is shown whenever delete returns without an exception, even if no row
        // matched the id.
        try {
            sqLiteDatabase.delete("tb_telefones_unidades", "_id = ?", new String[] {String.valueOf(telefonesUM.getId())});
            Toast.makeText(context, "Contacto eliminado com sucesso!", Toast.LENGTH_SHORT).show();
        } catch (SQLException e){
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Fechar se a ligação não for null e se estiver aberta
            fechaLigacoes();
        }
    }

    // Método para eliminar TODOS os Contactos
    public void eliminaTodosContactos() throws Exception{
        // Removes every row and does not close the connection. This lets several registaContacto
        // calls follow on the same instance, for example when reloading the table.
        sqLiteDatabase.execSQL("DELETE FROM tb_telefones_unidades");
    }

    // Método para devolver TODOS os Contactos por Nome
    public ArrayList<TelefonesUM> listaTodosContactosTipo(Context context, String nome){
        // Array para receber o Contactos
        ArrayList<TelefonesUM> arrayLT = new ArrayList<>();
        // Declared outside the try so that the finally block can close it even when the query
        // throws.
        Cursor cursor = null;

        try{
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_unidades " +
                    "WHERE nomeUnidMotora = ?", new String[] {nome});

            // The do/while only runs when there is at least one row. An empty result returns an
            // empty list, never null.
            if(cursor.getCount() > 0) {
                // Mover o cursor para a primeira posição
                cursor.moveToFirst();
                do {
                    // Criar objeto
                    TelefonesUM telefonesUM = new TelefonesUM();
                    // Preencher dados do objeto
                    telefonesUM.setId(cursor.getLong(0));
                    // The indexes follow the column order of SELECT *. They assume _id,
                    // nomeUnidMotora, numeroUnidMotora, cabine, numeroTelefone are the table's
                    // first five columns, in that order.
                    telefonesUM.setNomeUnidMotora(cursor.getString(1));
                    telefonesUM.setNumeroUnidMotora(cursor.getString(2));
                    telefonesUM.setCabine(cursor.getString(3));
                    telefonesUM.setNumeroTelefone(cursor.getString(4));
                    // Jogar a ArrayList
                    arrayLT.add(telefonesUM);
                    // Mover o cursor para o próximo registo
                } while (cursor.moveToNext());
            }
        } catch (SQLException e){
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Lia", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            // Fechar o cursor se não for null
            if (cursor != null) cursor.close();
            // Fechar se a ligação não for null e se estiver aberta
            fechaLigacoes();
        }
        // Enviar a ArrayList
        return arrayLT;
    }

    // Método para devolver Contactos ordenados pelo número da unidade motora
    public ArrayList<TelefonesUM> listaTodosContactosOrdenado(Context context, String nome){
        // Array para receber o Contactos
        ArrayList<TelefonesUM> arrayLT = new ArrayList<>();
        Cursor cursor = null;

        try{
            // Colunas
            String[] colunas = new String[] {"_id", "nomeUnidMotora", "numeroUnidMotora",
                    "cabine", "numeroTelefone"};
            // Queries
            String where = "nomeUnidMotora = ?";
            // Sorts as text unless the column is declared numeric. As text, "10" comes before "9".
            String order = "numeroUnidMotora ASC";
            // Unlike the query above, String.valueOf turns a null nome into the literal "null".
            // The equality test then only matches rows that hold that text.
            cursor = sqLiteDatabase.query("tb_telefones_unidades", colunas, where, new String[] {String.valueOf(nome)},
                    null, null, order);

            if(cursor.getCount() > 0) {
                // Mover o cursor para a primeira posição
                cursor.moveToFirst();
                do {
                    // Criar objeto
                    TelefonesUM telefonesUM = new TelefonesUM();
                    // Preencher dados do objeto
                    telefonesUM.setId(cursor.getLong(0));
                    // Safe to index by position because colunas fixes the column order, whatever
                    // the table layout.
                    telefonesUM.setNomeUnidMotora(cursor.getString(1));
                    telefonesUM.setNumeroUnidMotora(cursor.getString(2));
                    telefonesUM.setCabine(cursor.getString(3));
                    telefonesUM.setNumeroTelefone(cursor.getString(4));
                    // Jogar a ArrayList
                    arrayLT.add(telefonesUM);
                    // Mover o cursor para o próximo registo
                } while (cursor.moveToNext());
            }
        } catch (SQLException e){
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Lia", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            // Fechar o cursor se não for null
            if (cursor != null) cursor.close();
            // Fechar se a ligação não for null e se estiver aberta
            fechaLigacoes();
        }
        // Enviar a ArrayList
        return arrayLT;
    }

    // Método para listar um Contacto
    public TelefonesUM listaUmContacto(Context context, String id){
        // Objeto para receber o Contacto selecionado
        TelefonesUM telefonesUM = null;
        Cursor cursor = null;

        try {
            // Catches any Exception, not only SQLException, so a bad id or a cursor error is
            // reported as "not found".
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_unidades WHERE _id = ?", new String[] {id});
            // Returns null when no row has this id. Callers must check for null.
            if(cursor.getCount() > 0) {
                // Criar o objeto
                telefonesUM = new TelefonesUM();
                cursor.moveToFirst();
                // Preencher os dados do objeto
                telefonesUM.setId(cursor.getLong(0));
                telefonesUM.setNomeUnidMotora(cursor.getString(1));
                telefonesUM.setNumeroUnidMotora(cursor.getString(2));
                telefonesUM.setCabine(cursor.getString(3));
                telefonesUM.setNumeroTelefone(cursor.getString(4));
            }
        } catch (Exception e){
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Lia", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            // Fechar o cursor se não for null
            if (cursor != null) cursor.close();
            // Fechar se a ligação não for null e se estiver aberta
            fechaLigacoes();
        }
        // Null either when the id is not found or when an error was caught.
        return telefonesUM;
    }

    // Método contar todos os registos da base de dados
    public int contaTodosregistos(Context context){
        Cursor cursor = null;
        int contador = 0;
        try {
            // Counts by loading every row into the cursor. The result is 0 on error, which cannot
            // be told apart from an empty table.
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_telefones_unidades", null);

            contador = cursor.getCount();

        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Lia", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            // Fechar o cursor se não for null
            if (cursor != null) cursor.close();
            // Fechar a ligação à base de dados, se não for null e se estiver aberta
            fechaLigacoes();
        }
        return contador;
    }

    // Método para fechar a ligação
    public void fechaLigacoes(){
        // Verificar se a ligação não é null e se está aberta antes de a fechar
        if(sqLiteDatabase != null && sqLiteDatabase.isOpen()) sqLiteDatabase.close();
    }

}
