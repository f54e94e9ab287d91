/*
 * Stores and reads one employee's personal record in the SQLite table tb_dados_colaborador,
 * mapping Colaborador fields to columns. The constructor opens a writable connection kept in the
 * field, and every method uses it. registaColaborador, editaColaborador, listaColaborador and
 * contaTodosregistos close that connection in their finally block, so one instance serves one of
 * those calls and the next call needs a fresh instance. eliminaColaborador leaves the connection
 * open. Database errors are shown as Toast messages and logged rather than thrown, so callers only
 * see a default result.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.Colaborador;

/**
 * Each instance opens its own connection through LigacaoBD, so separate instances do not share
 * connection state.
 */
public class ColaboradorSQL {

    /**
     * Package-private and shared by all methods. It is null after the no-argument constructor or a
     * failed open, and it is closed after most operations.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves sqLiteDatabase null. Only fechaLigacoes copes with that; every other method expects
     * the connection opened by the Context constructor.
     */
    public ColaboradorSQL() {
    }

    public ColaboradorSQL(Context context) {
        try {
            // If opening throws SQLException, the two toasts below report it and the field stays
            // null, because the exception does not reach the caller.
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
    public void registaColaborador(Context context, Colaborador colaborador) {
        try {
            // Every column is written, and a missing text value is stored as the placeholder "---"
            // rather than NULL, so listaColaborador returns "---" for it.
            ContentValues valores = new ContentValues();
            // Editar o Nome do colaborador:
            if (colaborador.getNomeColaborador() != null) {
                valores.put("nome", colaborador.getNomeColaborador());
            } else {
                valores.put("nome", "---");
            }

            // Editar Número de Matrícula:
            if (colaborador.getNumMatricula() != null) {
                valores.put("numMatricula", colaborador.getNumMatricula());
            } else {
                valores.put("numMatricula", "---");
            }

            // Editar Categoria:
            if (colaborador.getCategoria() != null) {
                valores.put("categoria", colaborador.getCategoria());
            } else {
                valores.put("categoria", "---");
            }

            // Editar Pertencente:
            if (colaborador.getPertencente() != null) {
                valores.put("pertencente", colaborador.getPertencente());
            } else {
                valores.put("pertencente", "---");
            }

            // Editar Data Admissão:
            if (colaborador.getDataAdmissao() != null) {
                valores.put("dataAdmissao", colaborador.getDataAdmissao());
            } else {
                valores.put("dataAdmissao", "---");
            }

            // Editar EmServicoNa:
            if (colaborador.getEmServicoNa() != null) {
                valores.put("emServicoNa", colaborador.getEmServicoNa());
            } else {
                valores.put("emServicoNa", "---");
            }

            // Editar Situação:
            if (colaborador.getSituacao() != null) {
                valores.put("situacao", colaborador.getSituacao());
            } else {
                valores.put("situacao", "---");
            }

            // Editar Assinar:
            if (colaborador.getAssinar() == 1) {
                valores.put("assinar", 1);
            } else {
                valores.put("assinar", 0);
            }

            // No id is put in valores, so the key is not chosen here. The value returned by insert
            // is discarded.
            sqLiteDatabase.insert("tb_dados_colaborador", null, valores);
        } catch (SQLException e) {
            Toast.makeText(context, "Editar - Erro ao tentar registar o Colaborador!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // Debugar o erro
            Log.i("Joana", "Erro Editar:\n" + e.getMessage());
        } finally {
            // Runs after success and after a caught error alike, so once this call returns the
            // instance's connection is closed.
            fechaLigacoes();
        }
    }

    /**
     * -----------------------------------------------------------------------------------------
     * EDITA o COLABORADOR
     * -----------------------------------------------------------------------------------------
     */
    public void editaColaborador(Context context, Colaborador colaborador) {
        try {
            // Builds the same column values as registaColaborador, with the same "---" and 0/1
            // rules, so an edit rewrites every column of the matched row.
            ContentValues valores = new ContentValues();
            // Editar o Nome do colaborador:
            if (colaborador.getNomeColaborador() != null) {
                valores.put("nome", colaborador.getNomeColaborador());
            } else {
                valores.put("nome", "---");
            }

            // Editar Número de Matrícula:
            if (colaborador.getNumMatricula() != null) {
                valores.put("numMatricula", colaborador.getNumMatricula());
            } else {
                valores.put("numMatricula", "---");
            }

            // Editar Categoria:
            if (colaborador.getCategoria() != null) {
                valores.put("categoria", colaborador.getCategoria());
            } else {
                valores.put("categoria", "---");
            }

            // Editar Pertencente:
            if (colaborador.getPertencente() != null) {
                valores.put("pertencente", colaborador.getPertencente());
            } else {
                valores.put("pertencente", "---");
            }

            // Editar Data Admissão:
            if (colaborador.getDataAdmissao() != null) {
                valores.put("dataAdmissao", colaborador.getDataAdmissao());
            } else {
                valores.put("dataAdmissao", "---");
            }

            // Editar EmServicoNa:
            if (colaborador.getEmServicoNa() != null) {
                valores.put("emServicoNa", colaborador.getEmServicoNa());
            } else {
                valores.put("emServicoNa", "---");
            }

            // Editar Situação:
            if (colaborador.getSituacao() != null) {
                valores.put("situacao", colaborador.getSituacao());
            } else {
                valores.put("situacao", "---");
            }

            // Editar Assinar:
            if (colaborador.getAssinar() == 1) {
                valores.put("assinar", 1);
            } else {
                valores.put("assinar", 0);
            }

            String condicao = "id = ?";
            // The row is selected by its "id" column equal to colaborador.getId(). If no row has
            // that id, update changes nothing and raises no error.
            String[] argumentos = {String.valueOf(colaborador.getId())};
            sqLiteDatabase.update("tb_dados_colaborador", valores, condicao, argumentos);
        } catch (SQLException e) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar o Colaborador!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // Debugar o erro
            Log.i("Joana", "Erro Editar:\n" + e.getMessage());
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * -----------------------------------------------------------------------------------------
     * LISTA o COLABORADOR:
     * -----------------------------------------------------------------------------------------
     */
    public Colaborador listaColaborador(Context context) {
        Colaborador colaborador = null;
        Cursor cursor = null;
        try {
            // consulta SQL
            String sqlConsulta = "SELECT * FROM tb_dados_colaborador";
            // Only the first row is read. If the table holds several records, the others are
            // ignored.
            cursor = sqLiteDatabase.rawQuery(sqlConsulta, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                colaborador = new Colaborador();
                // Columns are read by position 0 to 8 as id, nome, numMatricula, categoria,
                // pertencente, dataAdmissao, emServicoNa, situacao and assinar, so this depends on
                // the table keeping that column order.
                colaborador.setId(cursor.getLong(0));
                colaborador.setNomeColaborador(cursor.getString(1));
                colaborador.setNumMatricula(cursor.getString(2));
                colaborador.setCategoria(cursor.getString(3));
                colaborador.setPertencente(cursor.getString(4));
                colaborador.setDataAdmissao(cursor.getString(5));
                colaborador.setEmServicoNa(cursor.getString(6));
                colaborador.setSituacao(cursor.getString(7));
                colaborador.setAssinar(cursor.getInt(8));
            }
        } catch (Exception e) {
            // Debugar o erro
            Log.i("Joana", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            // The cursor is closed before the connection, and both happen even when reading
            // failed.
            if (cursor != null) cursor.close();
            // Fecha a ligação à Base de Dados
            fechaLigacoes();
        }
        // Null when the table is empty or reading threw, so callers must check for null before
        // use.
        return colaborador;
    }

    /**
     * -----------------------------------------------------------------------------------------
     * ELIMINA TODOS OS DADOS DO COLABORADOR:
     * -----------------------------------------------------------------------------------------
     */
    public void eliminaColaborador() {
        // Removes every row. There is no catch and no close here, so an SQLException reaches the
        // caller and the connection stays open for further calls.
        sqLiteDatabase.execSQL("DELETE FROM tb_dados_colaborador");
    }

    /**
     * -----------------------------------------------------------------------------------------
     * CONTA TODOS OS REGISTOS
     * -----------------------------------------------------------------------------------------
     */
    public int contaTodosregistos(Context context) {
        Cursor cursor = null;
        try {
            // consulta SQL
            String sqlConsulta = "SELECT * FROM tb_dados_colaborador";
            // SELECT * loads all rows only so their number can be read.
            cursor = sqLiteDatabase.rawQuery(sqlConsulta, null);
            // The count is evaluated before finally runs, so closing the cursor and connection
            // afterwards does not change the returned value.
            return cursor.getCount();
        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // Debugar o erro
            Log.i("Joana", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            fechaLigacoes();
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
        // The null and isOpen checks mean a repeated call, or a call after a failed open, does
        // nothing instead of failing.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }
}
