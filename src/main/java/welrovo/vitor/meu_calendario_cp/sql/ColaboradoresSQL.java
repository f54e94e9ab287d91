/*
 * Manages a list of colleagues in the SQLite table colaboradores. It inserts, edits, deletes and
 * counts rows, and reads them back as Colaborador objects: all of them, those with a given
 * escalaID, one by colaboradorEscala, or by partial name or phone. The constructor opens one
 * writable connection and shares it through the field. editaColaborador, eliminaColaborador, both
 * list-all methods and both searches close it in finally, while registaColaborador,
 * listaUmColaborador, eliminaTodosColaboradores and contaTodosregistos leave it open. This allows,
 * for example, eliminaTodosColaboradores followed by several registaColaborador calls and then
 * fechaLigacoes. A closing method must be the last call on an instance.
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

import welrovo.vitor.meu_calendario_cp.dados.Colaborador;

/**
 * Each instance holds its own connection, and that connection's open or closed state decides which
 * further calls are possible.
 */
public class ColaboradoresSQL {

    /**
     * Shared by every method. It is null after the no-argument constructor or a failed open.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves sqLiteDatabase null, so fechaLigacoes is the only method that copes with such an
     * instance.
     */
    public ColaboradoresSQL() {
    }

    public ColaboradoresSQL(Context context) {
        try {
            // On SQLException the user sees two toasts and the field stays null, because the
            // exception is not passed on.
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException e) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * -----------------------------------------------------------------------------------------
     * REGISTA o COLABORADOR
     * -----------------------------------------------------------------------------------------
     */
    public void registaColaborador(Colaborador colaborador) {
        // There is no try/catch and no close here, so the connection stays open and several
        // colleagues can be inserted in a row. The caller ends the batch with fechaLigacoes.
        ContentValues valores = new ContentValues();
        // Editar o Nome do colaborador:
        if (colaborador.getNomeColaborador() != null) {
            valores.put("nome", colaborador.getNomeColaborador());
        } else {
            valores.put("nome", "---");
        }
        // Editar o Número de ID do colaborador
        if (colaborador.getColaboradorID() > 0) {
            valores.put("colaboradorID", colaborador.getColaboradorID());
        } else {
            valores.put("colaboradorID", 0);
        }
        // Editar o Número de ID da escala do colaborador
        if (colaborador.getEscalaID() > 0) {
            valores.put("escalaID", colaborador.getEscalaID());
        } else {
            valores.put("escalaID", 0);
        }
        // Editar o Número de Sigla do Colaborador:
        if (colaborador.getColaboradorEscala() != null) {
            valores.put("colaboradorEscala", colaborador.getColaboradorEscala());
        } else {
            valores.put("colaboradorEscala", "00-0000");
        }
        // Editar o Telemovel do colaborador:
        if (colaborador.getTelemovel() != null) {
            valores.put("telemovel", colaborador.getTelemovel());
        } else {
            valores.put("telemovel", "---");
        }
        // Editar o Email do colaborador:
        if (colaborador.getEmail() != null) {
            valores.put("email", colaborador.getEmail());
        } else {
            valores.put("email", "---");
        }
        // Editar o Centro de Trabalho do Colaborador:
        if (colaborador.getNomeCentroTrabalho() != null) {
            valores.put("escala", colaborador.getNomeCentroTrabalho());
        } else {
            valores.put("escala", "---");
        }
        // Editar a Rotacao Fixa do Colaborador:
        if (colaborador.getRotacaoFixa() != null) {
            valores.put("rotacaoFixa", colaborador.getRotacaoFixa());
        } else {
            valores.put("rotacaoFixa", "---");
        }

        // No _id is supplied, so the row key is not chosen here. The value returned by insert is
        // discarded.
        sqLiteDatabase.insert("colaboradores", null, valores);
    }

    /**
     * -----------------------------------------------------------------------------------------
     * EDITA o COLABORADOR
     * -----------------------------------------------------------------------------------------
     */
    public void editaColaborador(Context context, Colaborador colaborador) {
        try {
            // Uses the same column mapping and defaults as registaColaborador, so every column of
            // the matched row is rewritten, including placeholders for null fields.
            ContentValues valores = new ContentValues();

            if (colaborador.getNomeColaborador() != null) {
                valores.put("nome", colaborador.getNomeColaborador());
            } else {
                valores.put("nome", "---");
            }

            // Editar o Número de ID do colaborador
            if (colaborador.getColaboradorID() > 0) {
                valores.put("colaboradorID", colaborador.getColaboradorID());
            } else {
                valores.put("colaboradorID", 0);
            }

            // Editar o Número de ID da escala do Colaborador
            if (colaborador.getEscalaID() > 0) {
                valores.put("escalaID", colaborador.getEscalaID());
            } else {
                valores.put("escalaID", 0);
            }

            // Editar o Número de Sigla do Colaborador:
            if (colaborador.getColaboradorEscala() != null) {
                valores.put("colaboradorEscala", colaborador.getColaboradorEscala());
            } else {
                valores.put("colaboradorEscala", "00-0000");
            }

            // Editar o Telemovel do colaborador:
            if (colaborador.getTelemovel() != null) {
                valores.put("telemovel", colaborador.getTelemovel());
            } else {
                valores.put("telemovel", "---");
            }

            // Editar o Email do colaborador:
            if (colaborador.getEmail() != null) {
                valores.put("email", colaborador.getEmail());
            } else {
                valores.put("email", "---");
            }

            // Editar o Centro de Trabalho do Colaborador:
            if (colaborador.getNomeCentroTrabalho() != null) {
                valores.put("escala", colaborador.getNomeCentroTrabalho());
            } else {
                valores.put("escala", "---");
            }

            // Editar a Rotacao Fixa do Colaborador:
            if (colaborador.getRotacaoFixa() != null) {
                valores.put("rotacaoFixa", colaborador.getRotacaoFixa());
            } else {
                valores.put("rotacaoFixa", "---");
            }

            // Rows are matched by the _id primary key, so only the edited row is overwritten.
            String condicao = "_id = ?";
            String[] argumentos = {String.valueOf(colaborador.getId())};
            // The number of changed rows is discarded, so an _id that matches nothing passes
            // silently.
            sqLiteDatabase.update("colaboradores", valores, condicao, argumentos);
        } catch (SQLException e) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar a Rotação!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // Debugar o erro
            Log.i("Joana", "Erro Editar:\n" + e.getMessage());
        } finally {
            // Closes the connection whatever the outcome, so this instance cannot run further
            // queries.
            fechaLigacoes();
        }
    }

    /**
     * -----------------------------------------------------------------------------------------
     * LISTA TODOS OS colaboradores
     * -----------------------------------------------------------------------------------------
     */
    public ArrayList<Colaborador> listaTodosColaboradores(Context context) {
        ArrayList<Colaborador> colaboradores = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Consulta
            String sqlSelect = "SELECT * FROM colaboradores";
            // Reads every row, in whatever order SQLite returns them, since there is no ORDER BY.
            cursor = sqLiteDatabase.rawQuery(sqlSelect, null);

            // An empty table skips the loop, so the result is an empty list, never null.
            if (cursor != null && cursor.getCount() > 0) {
                // moveToFirst positions the cursor on the first row before the do/while reads it.
                // The loop ends when moveToNext returns false after the last row.
                cursor.moveToFirst();
                do {
                    Colaborador colaborador = new Colaborador();
                    // Columns are read by position: 0 _id, 1 nome, 2 colaboradorID, 3 escalaID, 4
                    // colaboradorEscala, 5 telemovel, 6 email, 7 escala, 8 rotacaoFixa. The other
                    // read methods use the same positions, so all of them depend on this column
                    // order.
                    colaborador.setId(cursor.getLong(0));
                    colaborador.setNomeColaborador(cursor.getString(1));
                    colaborador.setColaboradorID(cursor.getInt(2));
                    colaborador.setEscalaID(cursor.getInt(3));
                    colaborador.setColaboradorEscala(cursor.getString(4));
                    colaborador.setTelemovel(cursor.getString(5));
                    colaborador.setEmail(cursor.getString(6));
                    colaborador.setNomeCentroTrabalho(cursor.getString(7));
                    colaborador.setRotacaoFixa(cursor.getString(8));

                    colaboradores.add(colaborador);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // Debugar o erro
            Log.i("Joana", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            // The cursor is closed before the connection, also after an exception.
            if (cursor != null) cursor.close();
            // Fecha a ligação à Base de Dados
            fechaLigacoes();
        }
        // Holds all rows read before any error, so a failure can still return a partial or empty
        // list.
        return colaboradores;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * LISTA OS colaboradores da escala indicada, ordenados pelo nome
     * -----------------------------------------------------------------------------------------
     */
    public ArrayList<Colaborador> listaTodosColaboradoresOrdenado(Context context, String escalaID) {
        ArrayList<Colaborador> colaboradores = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Consulta
            String selectQuery = "SELECT * FROM colaboradores WHERE escalaID = ? ORDER BY nome ASC";
            // escalaID is passed as a bound argument rather than joined into the SQL text, and the
            // matching rows come back sorted by nome in ascending order.
            cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{escalaID});

            // No matching scale gives an empty list.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Colaborador colaborador = new Colaborador();
                    colaborador.setId(cursor.getLong(0));
                    colaborador.setNomeColaborador(cursor.getString(1));
                    colaborador.setColaboradorID(cursor.getInt(2));
                    colaborador.setEscalaID(cursor.getInt(3));
                    colaborador.setColaboradorEscala(cursor.getString(4));
                    colaborador.setTelemovel(cursor.getString(5));
                    colaborador.setEmail(cursor.getString(6));
                    colaborador.setNomeCentroTrabalho(cursor.getString(7));
                    colaborador.setRotacaoFixa(cursor.getString(8));

                    colaboradores.add(colaborador);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // Debugar o erro
            Log.i("Joana", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            // Fecha a ligação à Base de Dados
            fechaLigacoes();
        }
        return colaboradores;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * LISTA um colaborador
     * -----------------------------------------------------------------------------------------
     */
    public Colaborador listaUmColaborador(Context context, String numeroColaboradorEscala) {
        Colaborador colaborador = null;
        Cursor cursor = null;
        try {
            // Consulta
            String selectQuery = "SELECT * FROM colaboradores WHERE colaboradorEscala = ?";
            // If several rows share the same colaboradorEscala, only the first one returned is
            // used.
            cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{numeroColaboradorEscala});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                colaborador = new Colaborador();
                colaborador.setId(cursor.getLong(0));
                colaborador.setNomeColaborador(cursor.getString(1));
                colaborador.setColaboradorID(cursor.getInt(2));
                colaborador.setEscalaID(cursor.getInt(3));
                colaborador.setColaboradorEscala(cursor.getString(4));
                colaborador.setTelemovel(cursor.getString(5));
                colaborador.setEmail(cursor.getString(6));
                colaborador.setNomeCentroTrabalho(cursor.getString(7));
                colaborador.setRotacaoFixa(cursor.getString(8));
            }
        } catch (Exception e) {
            // Shown only when an exception is thrown. A search with no match returns null without
            // any toast.
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // Debugar o erro
            Log.i("Joana", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            // Only the cursor is closed. The connection stays open, so other calls on this
            // instance can follow this lookup.
            if (cursor != null) cursor.close();
        }
        // Null when nothing matched or an error occurred.
        return colaborador;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * Função Pesquisar nomes parciais na BD
     * -----------------------------------------------------------------------------------------
     */
    public ArrayList<Colaborador> pesquisaNome(String chave) {
        ArrayList<Colaborador> colaboradores = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM colaboradores WHERE nome LIKE ? ORDER BY nome ASC";
            // chave is wrapped in % so it matches anywhere in nome; for example "ana" matches
            // "Mariana". SQLite LIKE ignores case for ASCII letters, any % or _ inside chave act
            // as wildcards, and a null chave becomes the text "%null%".
            cursor = sqLiteDatabase.rawQuery(query, new String[]{"%" + chave + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Colaborador colaborador = new Colaborador();
                    colaborador.setId(cursor.getLong(0));
                    colaborador.setNomeColaborador(cursor.getString(1));
                    colaborador.setColaboradorID(cursor.getInt(2));
                    colaborador.setEscalaID(cursor.getInt(3));
                    colaborador.setColaboradorEscala(cursor.getString(4));
                    colaborador.setTelemovel(cursor.getString(5));
                    colaborador.setEmail(cursor.getString(6));
                    colaborador.setNomeCentroTrabalho(cursor.getString(7));
                    colaborador.setRotacaoFixa(cursor.getString(8));

                    colaboradores.add(colaborador);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only logged, and the caller gets the rows collected before the failure,
            // or an empty list.
            Log.i("Tiago", "ColaboradoresSQL - Erro pesquisaNome():\n" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            // Closes the connection, so no further calls can follow on this instance.
            fechaLigacoes();
        }
        return colaboradores;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * Função Pesquisar telemóveis parciais na BD
     * -----------------------------------------------------------------------------------------
     */
    public ArrayList<Colaborador> pesquisaTelemovel(String chave) {
        ArrayList<Colaborador> colaboradores = new ArrayList<>();
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM colaboradores WHERE telemovel LIKE ? ORDER BY nome ASC";
            // Uses the same substring match as pesquisaNome, applied to telemovel; for example
            // "912" matches any number containing it. Results are still ordered by nome, not by
            // phone.
            cursor = sqLiteDatabase.rawQuery(query, new String[]{"%" + chave + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Colaborador colaborador = new Colaborador();
                    colaborador.setId(cursor.getLong(0));
                    colaborador.setNomeColaborador(cursor.getString(1));
                    colaborador.setColaboradorID(cursor.getInt(2));
                    colaborador.setEscalaID(cursor.getInt(3));
                    colaborador.setColaboradorEscala(cursor.getString(4));
                    colaborador.setTelemovel(cursor.getString(5));
                    colaborador.setEmail(cursor.getString(6));
                    colaborador.setNomeCentroTrabalho(cursor.getString(7));
                    colaborador.setRotacaoFixa(cursor.getString(8));

                    colaboradores.add(colaborador);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only logged, and the rows gathered so far are returned.
            Log.i("Tiago", "ColaboradoresSQL - Erro pesquisaNome():\n" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            fechaLigacoes();
        }
        return colaboradores;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * ELIMINA OS DADOS DO colaborador
     * -----------------------------------------------------------------------------------------
     */
    public void eliminaColaborador(Context context, Colaborador colaborador) {
        try {
            String condicao = "_id = ?";
            // getId() is turned into text with String.valueOf to be bound as the argument. An id
            // that matches no row deletes nothing and raises no error.
            String[] argumentos = {String.valueOf(colaborador.getId())};
            // Deletes only the row with this _id primary key.
            sqLiteDatabase.delete("colaboradores", condicao, argumentos);
        } catch (SQLException e) {
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar o Colaborador!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Closes the connection whether or not the delete succeeded.
            fechaLigacoes();
        }
    }

    /**
     * -----------------------------------------------------------------------------------------
     * ELIMINA TODOS OS COLABORADORES
     * -----------------------------------------------------------------------------------------
     */
    public void eliminaTodosColaboradores() {
        // Deletes every row without catch or close, so the connection stays open for the
        // registaColaborador inserts that can follow.
        sqLiteDatabase.execSQL("DELETE FROM colaboradores");
    }

    /**
     * -----------------------------------------------------------------------------------------
     * CONTA TODOS OS REGISTOS
     * -----------------------------------------------------------------------------------------
     */
    public int contaTodosregistos() {
        Cursor cursor = null;
        try {
            // consulta SQL
            String sqlConsulta = "SELECT * FROM colaboradores";
            // Loads all rows only to count them. The count is taken before finally closes the
            // cursor, so the returned value is unaffected.
            cursor = sqLiteDatabase.rawQuery(sqlConsulta, null);
            return cursor.getCount();
        } catch (SQLException e) {
            // Debugar o erro
            Log.i("Joana", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            // Only the cursor is closed, leaving the connection open for later calls.
            if (cursor != null) cursor.close();
        }
        // Reached only after an SQLException, so 0 can mean a failed count as well as an empty
        // table.
        return 0;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * FECHA A LIGAÇÃO À BASE DE DADOS:
     * -----------------------------------------------------------------------------------------
     */
    public void fechaLigacoes() {
        // The null and isOpen checks make a second call, or a call on an instance whose open
        // failed, do nothing.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }
}
