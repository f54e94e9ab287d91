package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.TelefonesCarga;

/**
 * Data access for table tb_telefones_carga. Most public methods call fechaLigacoes when they
 * finish, so each instance serves one such call. After that, a new instance is needed.
 */
public class TelefonesCargaSQL {

    /**
     * Stays null when the empty constructor is used, or when opening the database fails in the
     * other constructor. Every method here dereferences it without checking.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Construtor vazio.
     */
    public TelefonesCargaSQL() {

    }

    /**
     * Construtor.
     *
     * @param context Contexto da app.
     */
    public TelefonesCargaSQL(Context context) {
        // A failure here is shown to the user but not rethrown. The object is still created, with
        // sqLiteDatabase left null.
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
    public void registaContacto(TelefonesCarga telefonesCarga) throws Exception {
        // Every column is always put, so a record can be inserted even when all its fields are
        // null.
        ContentValues registoInserir = new ContentValues();

        // verifica se há valores para inserir na bd.

        if (telefonesCarga.getLocal() != null) {    /* ----- Local ----- */
            registoInserir.put("local", telefonesCarga.getLocal());
        } else {
            registoInserir.put("local", "---");
        }

        if (telefonesCarga.getOrgao() != null) {   /* ----- Orgão ----- */
            registoInserir.put("orgao", telefonesCarga.getOrgao());
        } else {
            registoInserir.put("orgao", "---");
        }

        if (telefonesCarga.getContactoInterno() != null) { /* ----- Contacto interno ----- */
            registoInserir.put("contactoInterno", telefonesCarga.getContactoInterno());
        } else {
            registoInserir.put("contactoInterno", "---");
        }

        if (telefonesCarga.getContactoFixo() != null) { /* ----- Contacto fixo ----- */
            registoInserir.put("contactoFixo", telefonesCarga.getContactoFixo());
        } else {
            registoInserir.put("contactoFixo", "---");
        }

        if (telefonesCarga.getContactoMovel() != null) { /* ----- Contacto móvel ----- */
            registoInserir.put("contactoMovel", telefonesCarga.getContactoMovel());
        } else {
            registoInserir.put("contactoMovel", "---");
        }

        if (telefonesCarga.getHorarioFuncionamento() != null) { /* ----- Horário funcionamento ----- */
            registoInserir.put("horarioFuncionamento", telefonesCarga.getHorarioFuncionamento());
        } else {
            registoInserir.put("horarioFuncionamento", "---");
        }

        // Any value of zero or below is stored as 0. For example, -1 becomes 0, while 1 or 2 are
        // kept as they are.
        if (telefonesCarga.getFavorito() > 0) { /* ----- Favorito ----- */
            registoInserir.put("favorito", telefonesCarga.getFavorito());
        } else {
            registoInserir.put("favorito", 0);
        }

        // Insere o registo na tabela.
        sqLiteDatabase.insert("tb_telefones_carga", null, registoInserir);
    }

    /**
     * Altera um Contacto na Base de Dados.
     *
     * @param context  Contexto da app.
     * @param telefone Objeto com os dados do Contacto.
     */
    public void editaContacto(Context context, TelefonesCarga telefone) {

        // The same defaults as registaContacto apply, so editing overwrites every column. A null
        // field replaces the stored value with "---".
        try {
            ContentValues registoEditar = new ContentValues();

            // verifica se há valores para inserir na bd.
            if (telefone.getLocal() != null) {    /* ----- Local ----- */
                registoEditar.put("local", telefone.getLocal());
            } else {
                registoEditar.put("local", "---");
            }

            if (telefone.getOrgao() != null) {   /* ----- Orgão ----- */
                registoEditar.put("orgao", telefone.getOrgao());
            } else {
                registoEditar.put("orgao", "---");
            }

            if (telefone.getContactoInterno() != null) { /* ----- Contacto interno ----- */
                registoEditar.put("contactoInterno", telefone.getContactoInterno());
            } else {
                registoEditar.put("contactoInterno", "---");
            }

            if (telefone.getContactoFixo() != null) { /* ----- Contacto fixo ----- */
                registoEditar.put("contactoFixo", telefone.getContactoFixo());
            } else {
                registoEditar.put("contactoFixo", "---");
            }

            if (telefone.getContactoMovel() != null) { /* ----- Contacto móvel ----- */
                registoEditar.put("contactoMovel", telefone.getContactoMovel());
            } else {
                registoEditar.put("contactoMovel", "---");
            }

            if (telefone.getHorarioFuncionamento() != null) { /* ----- Horário funcionamento ----- */
                registoEditar.put("horarioFuncionamento", telefone.getHorarioFuncionamento());
            } else {
                registoEditar.put("horarioFuncionamento", "---");
            }

            // Values of zero or below are saved as 0, matching the rule used on insert.
            if (telefone.getFavorito() > 0) { /* ----- Favorito ----- */
                registoEditar.put("favorito", telefone.getFavorito());
            } else {
                registoEditar.put("favorito", 0);
            }

            // Altera a linha da tabela.
            sqLiteDatabase.update("tb_telefones_carga", registoEditar, "_id = ?",
                    new String[]{String.valueOf(telefone.getId())});

        } catch (SQLException sqlException) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro Editar:\n" + sqlException.getMessage());
        } finally {
            // Runs on success and on failure, so this instance cannot be used for another call
            // afterwards.
            fechaLigacoes();
        }

    }

    /**
     * Elimina um Contacto na Base de Dados.
     *
     * @param context  Contexto da app.
     * @param telefone Objeto com os dados do Contacto.
     */
    public void eliminaContacto(Context context, TelefonesCarga telefone) {
        // If no row matches the id, nothing is deleted, but the success message is still shown.
        try {
            // Elimina a linha da tabela com o id do contacto.
            sqLiteDatabase.delete("tb_telefones_carga",
                    "_id = ?", new String[]{String.valueOf(telefone.getId())});

            // Shown whenever delete returns without throwing, whatever number of rows it removed.
            Toast.makeText(context, "Contacto eliminado com sucesso!", Toast.LENGTH_SHORT).show();
        } catch (SQLException sqlException) {
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Contacto!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Removes every row and leaves the connection open, so a reload can follow with
     * registaContacto on the same instance. Failures propagate to the caller.
     */
    public void eliminaTodosContactos() throws Exception {
        // Elimina todos os contactos de uma tabela.
        sqLiteDatabase.execSQL("DELETE FROM tb_telefones_carga");
    }

    /**
     * Devolve uma lista dos Contactos registados na Base de dados de um tipo de tráfego.
     *
     * @param context     Contexto da app.
     * @param tipoTrafego Tipo de tráfego a filtrar.
     * @return Devolve uma lista com os registos.
     */
    public ArrayList<TelefonesCarga> listaTodosContactosTipo(Context context, String tipoTrafego) {
        // Inicia uma Array para guardar todos os registos a listar.
        ArrayList<TelefonesCarga> telefoneCargaArrayList = new ArrayList<>();
        // Declared outside the try block so that finally can close it even when the query throws.
        Cursor cursor = null;

        // Filters on the trafego column, which is never written by registaContacto or
        // editaContacto in this class.
        try {
            // Prepare a SQL query
            String sqlSelectString = "SELECT * FROM tb_telefones_carga WHERE trafego = ?";

            // fazer a query do cursor com as instruções sql.
            cursor = sqLiteDatabase.rawQuery(sqlSelectString, new String[]{tipoTrafego});

            // se existirem registos.
            if (cursor.getCount() > 0) {
                // começa pelo primeiro registo da lista.
                cursor.moveToFirst();

                // The do/while runs only after the count check and moveToFirst, so an empty result
                // gives an empty list instead of reading a missing row.
                do {
                    // Guarda na classe os valores da Base de Dados no respetivo campo.
                    TelefonesCarga telefonesCarga = new TelefonesCarga();

                    // Because of SELECT *, these indexes depend on the table's column order,
                    // assumed to be _id, local, orgao, contactoInterno, contactoFixo,
                    // contactoMovel, horarioFuncionamento, favorito.
                    telefonesCarga.setId(cursor.getLong(0));
                    telefonesCarga.setLocal(cursor.getString(1));
                    telefonesCarga.setOrgao(cursor.getString(2));
                    telefonesCarga.setContactoInterno(cursor.getString(3));
                    telefonesCarga.setContactoFixo(cursor.getString(4));
                    telefonesCarga.setContactoMovel(cursor.getString(5));
                    telefonesCarga.setHorarioFuncionamento(cursor.getString(6));
                    telefonesCarga.setFavorito(cursor.getInt(7));

                    // Adiciona a classe com os valores a um Array.
                    telefoneCargaArrayList.add(telefonesCarga);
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
        // Returns an empty list when there are no rows, and also when an SQLException occurred. It
        // never returns null.
        return telefoneCargaArrayList;
    }

    /**
     * Devolve uma lista de todos os Contactos registados na Base de dados ORDENADO por Orgão.
     *
     * @param context Contexto da app.
     * @return Devolve uma lista com os registos.
     */
    public ArrayList<TelefonesCarga> listaTodosContactosOrdenado(Context context) {
        // Inicia uma Array para guardar todos os registos a listar.
        ArrayList<TelefonesCarga> telefoneCargaArrayList = new ArrayList<>();
        Cursor cursor = null;

        try {
            // With the columns named explicitly, indexes 0 to 7 below follow this array, not the
            // table's own column order.
            String[] from = { // indica as colunas a obter.
                    "_id", "local", "orgao", "contactoInterno", "contactoFixo",
                    "contactoMovel", "horarioFuncionamento", "favorito"};

            // Prepare a SQL query
            cursor = sqLiteDatabase.query("tb_telefones_carga", from,
                    null, null, null, null, "orgao ASC");

            // se existirem registos.
            if (cursor.getCount() > 0) {
                // começa pelo primeiro registo da lista.
                cursor.moveToFirst();

                // Rows arrive sorted by orgao. Ties keep whatever order SQLite gives.
                do {
                    // Guarda na classe os valores da Base de Dados no respetivo campo.
                    TelefonesCarga telefonesCarga = new TelefonesCarga();

                    telefonesCarga.setId(cursor.getLong(0));
                    telefonesCarga.setLocal(cursor.getString(1));
                    telefonesCarga.setOrgao(cursor.getString(2));
                    telefonesCarga.setContactoInterno(cursor.getString(3));
                    telefonesCarga.setContactoFixo(cursor.getString(4));
                    telefonesCarga.setContactoMovel(cursor.getString(5));
                    telefonesCarga.setHorarioFuncionamento(cursor.getString(6));
                    telefonesCarga.setFavorito(cursor.getInt(7));

                    // Adiciona a classe com os valores a um Array.
                    telefoneCargaArrayList.add(telefonesCarga);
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
        return telefoneCargaArrayList;
    }

    /**
     * Devolve os dados de um Contacto de uma tabela.
     *
     * @param context Contexto da app.
     * @param id      Id do contacto a devolver.
     * @return Devolve a classe com os dados do contacto.
     */
    public TelefonesCarga listaUmContacto(Context context, String id) {
        // Inicia uma variável para guardar o registo a listar.
        Cursor cursor = null;
        // Stays null when no row has this id, so callers must check the result for null.
        TelefonesCarga valoresAltualizar = null;

        try {
            // Prepare a SQL query
            String sqlSelectString = "SELECT * FROM tb_telefones_carga WHERE _id = ?";

            // The id is passed as a bound string argument, so it does not need quoting.
            cursor = sqLiteDatabase.rawQuery(sqlSelectString, new String[]{id});
            // Only the first matching row is read. _id is expected to be unique.
            if (cursor.getCount() > 0) {
                valoresAltualizar = new TelefonesCarga();
                cursor.moveToFirst();

                // Guarda na classe os valores da Base de Dados no respetivo campo.
                valoresAltualizar.setId(cursor.getLong(0));
                valoresAltualizar.setLocal(cursor.getString(1));
                valoresAltualizar.setOrgao(cursor.getString(2));
                valoresAltualizar.setContactoInterno(cursor.getString(3));
                valoresAltualizar.setContactoFixo(cursor.getString(4));
                valoresAltualizar.setContactoMovel(cursor.getString(5));
                valoresAltualizar.setHorarioFuncionamento(cursor.getString(6));
                valoresAltualizar.setFavorito(cursor.getInt(7));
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
        // Stays 0 if the query fails, so an error looks the same as an empty table.
        int totalRegistos = 0;

        // The count is taken from a cursor over every row instead of SELECT COUNT(*).
        try {
            // Prepare a SQL query
            String sqlDeleteString = "SELECT  * FROM tb_telefones_carga";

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
            // Closes the connection, so the count cannot be followed by another call on this
            // instance.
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
            // The isOpen check means calling this twice, or after an earlier close, does nothing
            // further.
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }
}
