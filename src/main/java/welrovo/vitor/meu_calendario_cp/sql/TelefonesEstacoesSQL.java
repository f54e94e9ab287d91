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
 * Data access for table tb_telefones_estacoes. It follows the same pattern as TelefonesCargaSQL:
 * most methods close the database when they finish, so one instance serves one call.
 */
public class TelefonesEstacoesSQL {

    /**
     * Null when the empty constructor is used or the connection failed, and no method checks it.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Construtor vazio.
     */
    public TelefonesEstacoesSQL() {

    }

    /**
     * Construtor.
     *
     * @param context Contexto da app.
     */
    public TelefonesEstacoesSQL(Context context) {
        // An error opening the database is only shown to the user. The instance is still returned
        // with a null database.
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            sqLiteDatabase = ligacaoBD.getWritableDatabase();

        } catch (SQLException sqlException) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Insere um novo Contacto na Base de Dados.
     */
    public void registaContacto(TelefonesUteis telefonesUteis) throws Exception {
        // All four columns are always set. Null values are replaced with "---".
        ContentValues registoInserir = new ContentValues();

        // verifica se há valores para inserir na bd.

        if (telefonesUteis.getLinha() != null) {    /* ----- Linha ----- */
            registoInserir.put("linha", telefonesUteis.getLinha());
        } else {
            registoInserir.put("linha", "---");
        }

        if (telefonesUteis.getNomeEstacao() != null) {   /* ----- Nome Estacao ----- */
            registoInserir.put("nomeEstacao", telefonesUteis.getNomeEstacao());
        } else {
            registoInserir.put("nomeEstacao", "---");
        }

        if (telefonesUteis.getContactoInterno() != null) { /* ----- Contacto Interno ----- */
            registoInserir.put("contactoInterno", telefonesUteis.getContactoInterno());
        } else {
            registoInserir.put("contactoInterno", "---");
        }

        if (telefonesUteis.getContactoExterno() != null) { /* ----- Contacto Externo ----- */
            registoInserir.put("contactoExterno", telefonesUteis.getContactoExterno());
        } else {
            registoInserir.put("contactoExterno", "---");
        }

        // Insere o registo na tabela.
        sqLiteDatabase.insert("tb_telefones_estacoes", null, registoInserir);
    }

    /**
     * Altera um Contacto na Base de Dados.
     *
     * @param context      Contexto da app.
     * @param telefoneUtil Objeto com os dados do Contacto.
     */
    public void editaContacto(Context context, TelefonesUteis telefoneUtil) {

        // Every column is overwritten. A null field in telefoneUtil replaces the stored value with
        // "---".
        try {
            ContentValues registoEditar = new ContentValues();

            // verifica se há valores para inserir na bd.
            if (telefoneUtil.getLinha() != null) {    /* ----- Linha ----- */
                registoEditar.put("linha", telefoneUtil.getLinha());
            } else {
                registoEditar.put("linha", "---");
            }

            if (telefoneUtil.getNomeEstacao() != null) {   /* ----- Nome Estacao ----- */
                registoEditar.put("nomeEstacao", telefoneUtil.getNomeEstacao());
            } else {
                registoEditar.put("nomeEstacao", "---");
            }

            if (telefoneUtil.getContactoInterno() != null) { /* ----- Contacto Interno ----- */
                registoEditar.put("contactoInterno", telefoneUtil.getContactoInterno());
            } else {
                registoEditar.put("contactoInterno", "---");
            }

            if (telefoneUtil.getContactoExterno() != null) { /* ----- Contacto Externo ----- */
                registoEditar.put("contactoExterno", telefoneUtil.getContactoExterno());
            } else {
                registoEditar.put("contactoExterno", "---");
            }

            // Altera a linha da tabela.
            sqLiteDatabase.update("tb_telefones_estacoes", registoEditar, "_id = ?",
                    new String[]{String.valueOf(telefoneUtil.getId())});

        } catch (SQLException sqlException) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro Editar:\n" + sqlException.getMessage());
        } finally {
            // Always closes the connection, whether the update succeeded or failed.
            fechaLigacoes();
        }

    }

    /**
     * Elimina um Contacto na Base de Dados.
     *
     * @param context      Contexto da app.
     * @param telefoneUtil Objeto com os dados do Contacto.
     */
    public void eliminaContacto(Context context, TelefonesUteis telefoneUtil) {
        // The success message is shown even when no row had this id.
        try {
            // Elimina a linha da tabela com o id do contacto.
            sqLiteDatabase.delete("tb_telefones_estacoes",
                    "_id = ?", new String[]{String.valueOf(telefoneUtil.getId())});

            Toast.makeText(context, "Contacto eliminado com sucesso!", Toast.LENGTH_SHORT).show();
        } catch (SQLException sqlException) {
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Deletes every row and keeps the connection open for a reload. Errors are passed to the
     * caller.
     */
    public void eliminaTodosContactos() throws Exception {
        // Elimina todos os contactos de uma tabela.
        sqLiteDatabase.execSQL("DELETE FROM tb_telefones_estacoes");
    }

    /**
     * Devolve uma lista dos Contactos registados na Base de dados de uma linha.
     *
     * @param context Contexto da app.
     * @param linha   Linha a filtrar.
     * @return Devolve uma lista com os registos.
     */
    public ArrayList<TelefonesUteis> listaTodosContactosTipo(Context context, String linha) {
        // Inicia uma Array para guardar todos os registos a listar.
        ArrayList<TelefonesUteis> telefoneUtilArrayList = new ArrayList<>();
        // Declared before the try block so that finally can close it.
        Cursor cursor = null;

        // Rows come back in no defined order. listaTodosContactosOrdenado gives them sorted.
        try {
            // Prepare a SQL query
            String sqlSelectString = "SELECT * FROM tb_telefones_estacoes WHERE linha = ?";

            // fazer a query do cursor com as instruções sql.
            cursor = sqLiteDatabase.rawQuery(sqlSelectString, new String[]{linha});

            // se existirem registos.
            if (cursor.getCount() > 0) {
                // começa pelo primeiro registo da lista.
                cursor.moveToFirst();

                // Runs only when there is at least one row, and moveToFirst has already positioned
                // the cursor.
                do {
                    // Guarda na classe os valores da Base de Dados no respetivo campo.
                    TelefonesUteis telefonesUteis = new TelefonesUteis();

                    // The indexes assume the table's column order, _id, linha, nomeEstacao,
                    // contactoInterno, contactoExterno, because the query uses SELECT *.
                    telefonesUteis.setId(cursor.getLong(0));
                    telefonesUteis.setLinha(cursor.getString(1));
                    telefonesUteis.setNomeEstacao(cursor.getString(2));
                    telefonesUteis.setContactoInterno(cursor.getString(3));
                    telefonesUteis.setContactoExterno(cursor.getString(4));

                    // Adiciona a classe com os valores a um Array.
                    telefoneUtilArrayList.add(telefonesUteis);
                } while (cursor.moveToNext());
            }
        } catch (SQLException sqlException) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + sqlException.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        // An empty list means either that no rows matched or that an SQLException occurred.
        return telefoneUtilArrayList;
    }

    /**
     * Devolve uma lista dos Contactos de uma linha registados na Base de dados ORDENADO por
     * Nome da estação.
     *
     * @param context Contexto da app.
     * @param linha   Linha a filtrar.
     * @return Devolve uma lista com os registos.
     */
    public ArrayList<TelefonesUteis> listaTodosContactosOrdenado(Context context, String linha) {
        // Inicia uma Array para guardar todos os registos a listar.
        ArrayList<TelefonesUteis> telefoneUtilArrayList = new ArrayList<>();
        Cursor cursor = null;

        // Same filter as listaTodosContactosTipo, with the rows sorted by nomeEstacao ascending.
        try {
            // Prepare a SQL query
            String sqlSelectString =
                    "SELECT * FROM tb_telefones_estacoes WHERE linha = ? ORDER BY nomeEstacao ASC";

            // fazer a query do cursor com as instruções sql.
            cursor = sqLiteDatabase.rawQuery(sqlSelectString, new String[]{linha});

            // se existirem registos.
            if (cursor.getCount() > 0) {
                // começa pelo primeiro registo da lista.
                cursor.moveToFirst();

                // Rows are read by the same column indexes as the unsorted listing.
                do {
                    // Guarda na classe os valores da Base de Dados no respetivo campo.
                    TelefonesUteis telefonesUteis = new TelefonesUteis();

                    telefonesUteis.setId(cursor.getLong(0));
                    telefonesUteis.setLinha(cursor.getString(1));
                    telefonesUteis.setNomeEstacao(cursor.getString(2));
                    telefonesUteis.setContactoInterno(cursor.getString(3));
                    telefonesUteis.setContactoExterno(cursor.getString(4));

                    // Adiciona a classe com os valores a um Array.
                    telefoneUtilArrayList.add(telefonesUteis);
                } while (cursor.moveToNext());
            }
        } catch (SQLException sqlException) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + sqlException.getMessage());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return telefoneUtilArrayList;
    }

    /**
     * Devolve os dados de um Contacto de uma tabela.
     *
     * @param context Contexto da app.
     * @param id      Id do contacto a devolver.
     * @return Devolve a classe com os dados do contacto.
     */
    public TelefonesUteis listaUmContacto(Context context, String id) {
        // Inicia uma variável para guardar o registo a listar.
        Cursor cursor = null;
        // Returned as null when no row has the given id.
        TelefonesUteis valoresAltualizar = null;

        try {
            // Prepare a SQL query
            String sqlSelectString = "SELECT * FROM tb_telefones_estacoes WHERE _id = ?";

            // Only the first row is read, on the expectation that _id is unique.
            cursor = sqLiteDatabase.rawQuery(sqlSelectString, new String[]{id});
            if (cursor.getCount() > 0) {
                valoresAltualizar = new TelefonesUteis();
                cursor.moveToFirst();

                // Guarda na classe os valores da Base de Dados no respetivo campo.
                valoresAltualizar.setId(cursor.getLong(0));
                valoresAltualizar.setLinha(cursor.getString(1));
                valoresAltualizar.setNomeEstacao(cursor.getString(2));
                valoresAltualizar.setContactoInterno(cursor.getString(3));
                valoresAltualizar.setContactoExterno(cursor.getString(4));
            }
        } catch (Exception sqlException) {
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + sqlException.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return valoresAltualizar;
    }

    /**
     * Obter o número total de registos existentes na Base de dados.
     *
     * @param context Contexto da app.
     * @return Número de registos.
     */
    public int contaTodosregistos(Context context) {
        // Inicia uma variável para guardar o cursor da BD.
        Cursor cursor = null;
        // Stays 0 on error, which cannot be told apart from an empty table.
        int totalRegistos = 0;

        try {
            // Prepare a SQL query
            String sqlDeleteString = "SELECT  * FROM tb_telefones_estacoes";

            // vai executar uma query SQL da BD com o cursor.
            cursor = sqLiteDatabase.rawQuery(sqlDeleteString, null);

            //  guarda na variável o número se registos existentes na tabela.
            totalRegistos = cursor.getCount();
        } catch (SQLException sqlException) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + sqlException.getMessage());

        } finally {
            // Finaliza o cursor.
            if (cursor != null) {
                cursor.close();
            }
            // After the count, the connection is closed and this instance cannot run another call.
            fechaLigacoes();
        }

        // devolve o número total de registos.
        return totalRegistos;
    }

    /**
     * Fecha todas as ligações abertas.
     */
    public void fechaLigacoes() {
        // Fecha a ligação se estiver aberta.
        if (sqLiteDatabase != null) {
            // Safe to call repeatedly: a closed or null database is left as it is.
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }
}
