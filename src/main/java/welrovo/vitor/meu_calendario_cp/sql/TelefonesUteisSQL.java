package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.TelefonesUteis;

/**
 * Data access for tb_telefones_uteis. Each instance holds one writable connection, and most
 * methods close it in their finally block, so a new instance is needed for every call after the
 * first. registaContacto and eliminaTodosContactos leave it open.
 */
public class TelefonesUteisSQL {

    /**
     * Stays null if the constructor with no arguments is used or if opening the database fails.
     * Every method except fechaLigacoes then throws NullPointerException when it uses it.
     */
    SQLiteDatabase sqLiteDatabase;

    public TelefonesUteisSQL(){}

    // Ligação à base de dados
    public TelefonesUteisSQL(Context context) {
        // Only SQLException is caught. The object is still built afterwards, with a null
        // connection.
        try {
            // Apontar para a nossa base de dados
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException e){
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    // Método para registar um Contacto
    public void registaContacto(TelefonesUteis telefonesUteis) throws Exception{
        // Um objeto Content Values é utilizado para atribuir os valores pretendidos a cada linha e coluna de uma tabela
        ContentValues valores = new ContentValues();

        // A null text field is stored as "---" rather than SQL NULL, so readers get "---" back for
        // those fields. The same applies to the next seven fields.
        if (telefonesUteis.getCentroOperacional() != null) valores.put("centroOperacional", telefonesUteis.getCentroOperacional());
        else valores.put("centroOperacional", "---");

        if (telefonesUteis.getTrafego() != null) valores.put("trafego", telefonesUteis.getTrafego());
        else valores.put("trafego", "---");

        if (telefonesUteis.getOrgao() != null) valores.put("orgao", telefonesUteis.getOrgao());
        else valores.put("orgao", "---");

        if (telefonesUteis.getLocal() != null) valores.put("local", telefonesUteis.getLocal());
        else valores.put("local", "---");

        if (telefonesUteis.getHorarioFuncionamento() != null) valores.put("horarioFuncionamento", telefonesUteis.getHorarioFuncionamento());
        else valores.put("horarioFuncionamento", "---");

        if (telefonesUteis.getDia() != null) valores.put("dia", telefonesUteis.getDia());
        else valores.put("dia", "---");

        if (telefonesUteis.getContactoInterno() != null) valores.put("contactoInterno", telefonesUteis.getContactoInterno());
        else valores.put("contactoInterno", "---");

        if (telefonesUteis.getContactoExterno() != null) valores.put("contactoExterno", telefonesUteis.getContactoExterno());
        else valores.put("contactoExterno", "---");

        // Any value of zero or less, including a negative one, is stored as 0. For example, -1 is
        // saved as 0 and 2 is saved as 2.
        if (telefonesUteis.getFavorito() > 0) valores.put("favorito", telefonesUteis.getFavorito());
        else valores.put("favorito", 0);

        // Enviar os valores para a base de dados
        sqLiteDatabase.insert("tb_telefones_uteis", null, valores);
    }

    // Método para editar um Contacto
    public void editaContacto(Context context, TelefonesUteis telefonesUteis) {
        // Only SQLException is caught. A null argument or connection throws after the finally
        // block has closed the connection.
        try {
            // Um objeto Content Values é utilizado para atribuir os valores pretendidos a cada linha e coluna de uma tabela
            ContentValues valores = new ContentValues();

            if (telefonesUteis.getCentroOperacional() != null) valores.put("centroOperacional", telefonesUteis.getCentroOperacional());
            else valores.put("centroOperacional", "---");

            if (telefonesUteis.getTrafego() != null) valores.put("trafego", telefonesUteis.getTrafego());
            else valores.put("trafego", "---");

            if (telefonesUteis.getOrgao() != null) valores.put("orgao", telefonesUteis.getOrgao());
            else valores.put("orgao", "---");

            if (telefonesUteis.getLocal() != null) valores.put("local", telefonesUteis.getLocal());
            else valores.put("local", "---");

            if (telefonesUteis.getHorarioFuncionamento() != null) valores.put("horarioFuncionamento", telefonesUteis.getHorarioFuncionamento());
            else valores.put("horarioFuncionamento", "---");

            if (telefonesUteis.getDia() != null) valores.put("dia", telefonesUteis.getDia());
            else valores.put("dia", "---");

            if (telefonesUteis.getContactoInterno() != null) valores.put("contactoInterno", telefonesUteis.getContactoInterno());
            else valores.put("contactoInterno", "---");

            if (telefonesUteis.getContactoExterno() != null) valores.put("contactoExterno", telefonesUteis.getContactoExterno());
            else valores.put("contactoExterno", "---");

            // The same clamp as in registaContacto, so a negative favorito is written as 0 here
            // too.
            if (telefonesUteis.getFavorito() > 0) valores.put("favorito", telefonesUteis.getFavorito());
            else valores.put("favorito", 0);

            // Enviar os valores para a base de dados
            sqLiteDatabase.update("tb_telefones_uteis", valores, "_id = ?", new String[] {String.valueOf(telefonesUteis.getId())});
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
    public void eliminaContacto(Context context, TelefonesUteis telefonesUteis) {
        try {
            // The success toast appears even if no row had this id.
            sqLiteDatabase.delete("tb_telefones_uteis", "_id = ?", new String[] {String.valueOf(telefonesUteis.getId())});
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
        // Empties the table without closing the connection. This lets registaContacto calls follow
        // on the same instance.
        sqLiteDatabase.execSQL("DELETE FROM tb_telefones_uteis");
    }

    // Método para devolver TODOS os Contactos por Tráfego
    public ArrayList<TelefonesUteis> listaTodosContactosTipo(Context context, String trafego){
        // Array para receber o Contactos
        ArrayList<TelefonesUteis> arrayLT = new ArrayList<>();
        // Declared outside the try so that the finally block can close it when the query fails.
        Cursor cursor = null;

        try{
            // A null trafego makes the query fail or match nothing. Rows written by this class
            // store "---" instead of NULL.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_uteis " +
                    "WHERE trafego = ?", new String[] {trafego});

            // Entered only when there are rows. Otherwise an empty list is returned, never null.
            if(cursor.getCount() > 0) {
                // Mover o cursor para a primeira posição
                cursor.moveToFirst();
                do {
                    // Criar objeto
                    TelefonesUteis telefonesUteis = new TelefonesUteis();
                    // Preencher dados do objeto
                    telefonesUteis.setId(cursor.getLong(0));
                    // The positions 1 to 9 assume the table's column order under SELECT *:
                    // centroOperacional, trafego, orgao, local, horarioFuncionamento, dia,
                    // contactoInterno, contactoExterno, favorito.
                    telefonesUteis.setCentroOperacional(cursor.getString(1));
                    telefonesUteis.setTrafego(cursor.getString(2));
                    telefonesUteis.setOrgao(cursor.getString(3));
                    telefonesUteis.setLocal(cursor.getString(4));
                    telefonesUteis.setHorarioFuncionamento(cursor.getString(5));
                    telefonesUteis.setDia(cursor.getString(6));
                    telefonesUteis.setContactoInterno(cursor.getString(7));
                    telefonesUteis.setContactoExterno(cursor.getString(8));
                    // getInt gives 0 for a NULL value, which matches the 0 stored for a contact
                    // that is not a favourite.
                    telefonesUteis.setFavorito(cursor.getInt(9));
                    // Jogar a ArrayList
                    arrayLT.add(telefonesUteis);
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

    // Método para devolver TODOS os Contactos
    public ArrayList<TelefonesUteis> listaTodosContactos(Context context){
        // Array para receber o Contactos
        ArrayList<TelefonesUteis> arrayLT = new ArrayList<>();
        Cursor cursor = null;

        try{
            // No WHERE and no ORDER BY, so row order is whatever SQLite returns.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_uteis",
                    null);

            if(cursor.getCount() > 0) {
                // Mover o cursor para a primeira posição
                cursor.moveToFirst();
                do {
                    // Criar objeto
                    TelefonesUteis telefonesUteis = new TelefonesUteis();
                    // Preencher dados do objeto
                    telefonesUteis.setId(cursor.getLong(0));
                    telefonesUteis.setCentroOperacional(cursor.getString(1));
                    telefonesUteis.setTrafego(cursor.getString(2));
                    telefonesUteis.setOrgao(cursor.getString(3));
                    telefonesUteis.setLocal(cursor.getString(4));
                    telefonesUteis.setHorarioFuncionamento(cursor.getString(5));
                    telefonesUteis.setDia(cursor.getString(6));
                    telefonesUteis.setContactoInterno(cursor.getString(7));
                    telefonesUteis.setContactoExterno(cursor.getString(8));
                    telefonesUteis.setFavorito(cursor.getInt(9));
                    // Jogar a ArrayList
                    arrayLT.add(telefonesUteis);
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

    // Método para devolver Contactos por ordem "alfabetico" do órgão
    public ArrayList<TelefonesUteis> listaTodosContactosOrdenado(Context context){
        // Array para receber o Contactos
        ArrayList<TelefonesUteis> arrayLT = new ArrayList<>();
        Cursor cursor = null;

        try{
            // Colunas
            String[] colunas = new String[] {"_id", "centroOperacional", "trafego",
                    "orgao", "local", "horarioFuncionamento", "dia", "contactoInterno",
                    "contactoExterno", "favorito"};
            // Queries
            String order = "orgao ASC";
            // Gives no selection, so every row is returned, sorted by orgao as text. "---"
            // placeholders sort before letters.
            cursor = sqLiteDatabase.query("tb_telefones_uteis", colunas, null, null,
                    null, null, order);

            if(cursor.getCount() > 0) {
                // Mover o cursor para a primeira posição
                cursor.moveToFirst();
                do {
                    // Criar objeto
                    TelefonesUteis telefonesUteis = new TelefonesUteis();
                    // Preencher dados do objeto
                    telefonesUteis.setId(cursor.getLong(0));
                    // The indexes are safe here because colunas fixes the column order.
                    telefonesUteis.setCentroOperacional(cursor.getString(1));
                    telefonesUteis.setTrafego(cursor.getString(2));
                    telefonesUteis.setOrgao(cursor.getString(3));
                    telefonesUteis.setLocal(cursor.getString(4));
                    telefonesUteis.setHorarioFuncionamento(cursor.getString(5));
                    telefonesUteis.setDia(cursor.getString(6));
                    telefonesUteis.setContactoInterno(cursor.getString(7));
                    telefonesUteis.setContactoExterno(cursor.getString(8));
                    telefonesUteis.setFavorito(cursor.getInt(9));
                    // Jogar a ArrayList
                    arrayLT.add(telefonesUteis);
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
    public TelefonesUteis listaUmContacto(Context context, String id){
        // Objeto para receber o Contacto selecionado
        TelefonesUteis telefonesUteis = null;
        Cursor cursor = null;

        try {
            // Catches every Exception, so any failure is reported to the user as "not found".
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_telefones_uteis WHERE _id = ?", new String[] {id});
            // Leaves the result null when the id does not exist. Callers must check for null.
            if(cursor.getCount() > 0) {
                // Criar o objeto
                telefonesUteis = new TelefonesUteis();
                cursor.moveToFirst();
                // Preencher os dados do objeto
                telefonesUteis.setId(cursor.getLong(0));
                telefonesUteis.setCentroOperacional(cursor.getString(1));
                telefonesUteis.setTrafego(cursor.getString(2));
                telefonesUteis.setOrgao(cursor.getString(3));
                telefonesUteis.setLocal(cursor.getString(4));
                telefonesUteis.setHorarioFuncionamento(cursor.getString(5));
                telefonesUteis.setDia(cursor.getString(6));
                telefonesUteis.setContactoInterno(cursor.getString(7));
                telefonesUteis.setContactoExterno(cursor.getString(8));
                telefonesUteis.setFavorito(cursor.getInt(9));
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
        // Null for both a missing id and a caught error.
        return telefonesUteis;
    }

    // Método contar todos os registos da base de dados
    public int contaTodosregistos(Context context){
        Cursor cursor = null;
        int contador = 0;
        try {
            // Loads all rows only to count them. The result is 0 on error, the same as for an
            // empty table.
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_telefones_uteis", null);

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
