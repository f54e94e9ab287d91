/*
 * Stores and reads rotation records (Rotacao) in an SQLite table whose name each caller passes in
 * as colecao, through a database opened by LigacaoBD. The Context constructor opens a writable
 * database into the one shared field, and every other method works on that handle. Writes map each
 * Rotacao field to a column, putting the text "***" in place of null. Most methods catch
 * SQLException, then log it and show two toasts, while registaRotacao and eliminaTodasRotacoes let
 * exceptions reach the caller. Some methods close the database in their finally block, so call
 * order on one instance matters.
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

import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;

public class EscalasSQL {
    /**
     * Shared handle for all queries. It stays null after the no-argument constructor or a failed
     * open, and every method except fechaLigacoes uses it directly, so it must be set before those
     * calls.
     */
    SQLiteDatabase sqLiteDatabase;


    /**
     * Leaves the database handle null, so on such an instance only fechaLigacoes can be called
     * without the handle being set first.
     */
    public EscalasSQL() {

    }

    /**
     * Opens or creates the database through LigacaoBD and keeps the writable handle. On
     * SQLException it logs the message and shows a short fixed toast, then a long toast with the
     * exception text, and the field stays null.
     */
    public EscalasSQL(Context context) {
        try {
            LigacaoBD databaseHelper = new LigacaoBD(context);
            sqLiteDatabase = databaseHelper.getWritableDatabase();
        } catch (SQLException ex) {
            Log.i("Escalas", "EscalasSQL - Erro ao tentar efetuar a ligação à Base de Dados:\n" + ex.getMessage());
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Inserts one row built from the rotation, with twelve columns and "***" for each null field.
     * Nothing here is caught, and the row id that insert returns is not used.
     */
    public void registaRotacao(Rotacao rotacao, String colecao) throws Exception {


        // Keys are column names of the table named by colecao. For example, a Rotacao with only
        // servico set is stored with that value and "***" in the other eleven columns.
        ContentValues values = new ContentValues();

        /* Rotação nr */
        if (rotacao.getRotacaoDefault() != null) {
            // The "***" written in each else branch is what the list methods later read back, so a
            // field saved as null comes back as the string "***", not null.
            values.put("rotacaoNumero", rotacao.getRotacaoDefault());
        } else {
            values.put("rotacaoNumero", "***");
        }

        /* Dias Semana */
        if (rotacao.getDiasSemana() != null) {
            values.put("diasSemana", rotacao.getDiasSemana());
        } else {
            values.put("diasSemana", "***");
        }

        /* Local de entrada */
        if (rotacao.getLocalEntrada() != null) {
            values.put("localEntrada", rotacao.getLocalEntrada());
        } else {
            values.put("localEntrada", "***");
        }

        /* Hora de entrada */
        if (rotacao.getHoraEntrada() != null) {
            values.put("horaEntrada", rotacao.getHoraEntrada());
        } else {
            values.put("horaEntrada", "***");
        }

        /* Serviço */
        if (rotacao.getServico() != null) {
            values.put("servico", rotacao.getServico());
        } else {
            values.put("servico", "***");
        }

        /* Local de saída */
        if (rotacao.getLocalSaida() != null) {
            values.put("localSaida", rotacao.getLocalSaida());
        } else {
            values.put("localSaida", "***");
        }

        /* Hora de saída */
        if (rotacao.getHoraSaida() != null) {
            values.put("horaSaida", rotacao.getHoraSaida());
        } else {
            values.put("horaSaida", "***");
        }

        /* Horas de trabalho */
        if (rotacao.getHorasTrabalho() != null) {
            values.put("horasTrabalho", rotacao.getHorasTrabalho());
        } else {
            values.put("horasTrabalho", "***");
        }

        /* Repouso de sede */
        if (rotacao.getRepousoSede() != null) {
            values.put("repousoSede", rotacao.getRepousoSede());
        } else {
            values.put("repousoSede", "***");
        }

        /* Repouso fora de sede */
        if (rotacao.getRepousoFora() != null) {
            values.put("repousoFora", rotacao.getRepousoFora());
        } else {
            values.put("repousoFora", "***");
        }

        /* Escala */
        if (rotacao.getEscalaDefault() != null) {
            values.put("escala", rotacao.getEscalaDefault());
        } else {
            values.put("escala", "***");
        }

        /* Observações */
        if (rotacao.getObservacoes() != null) {
            values.put("observacoes", rotacao.getObservacoes());
        } else {
            values.put("observacoes", "***");
        }

        // No _id value is put, so the database assigns the new row's id.
        sqLiteDatabase.insert(colecao, null, values);
    }


    /**
     * Rewrites all twelve columns of the row whose _id equals rotacao.getId(), using the same
     * null-to-"***" mapping as registaRotacao, so a null field overwrites a stored value with
     * "***". A SQLException is logged and shown in toasts instead of thrown.
     */
    public void editaRotacao(Context context, Rotacao rotacao, String colecao) {
        try {
            ContentValues values = new ContentValues();

            /* Rotação nr */
            if (rotacao.getRotacaoDefault() != null) {
                values.put("rotacaoNumero", rotacao.getRotacaoDefault());
            } else {
                values.put("rotacaoNumero", "***");
            }

            /* Dias Semana */
            if (rotacao.getDiasSemana() != null) {
                values.put("diasSemana", rotacao.getDiasSemana());
            } else {
                values.put("diasSemana", "***");
            }

            /* Local de entrada */
            if (rotacao.getLocalEntrada() != null) {
                values.put("localEntrada", rotacao.getLocalEntrada());
            } else {
                values.put("localEntrada", "***");
            }

            /* Hora de entrada */
            if (rotacao.getHoraEntrada() != null) {
                values.put("horaEntrada", rotacao.getHoraEntrada());
            } else {
                values.put("horaEntrada", "***");
            }

            /* Serviço */
            if (rotacao.getServico() != null) {
                values.put("servico", rotacao.getServico());
            } else {
                values.put("servico", "***");
            }

            /* Local de saída */
            if (rotacao.getLocalSaida() != null) {
                values.put("localSaida", rotacao.getLocalSaida());
            } else {
                values.put("localSaida", "***");
            }

            /* Hora de saída */
            if (rotacao.getHoraSaida() != null) {
                values.put("horaSaida", rotacao.getHoraSaida());
            } else {
                values.put("horaSaida", "***");
            }

            /* Horas de trabalho */
            if (rotacao.getHorasTrabalho() != null) {
                values.put("horasTrabalho", rotacao.getHorasTrabalho());
            } else {
                values.put("horasTrabalho", "***");
            }

            /* Repouso de sede */
            if (rotacao.getRepousoSede() != null) {
                values.put("repousoSede", rotacao.getRepousoSede());
            } else {
                values.put("repousoSede", "***");
            }

            /* Repouso fora de sede */
            if (rotacao.getRepousoFora() != null) {
                values.put("repousoFora", rotacao.getRepousoFora());
            } else {
                values.put("repousoFora", "***");
            }

            /* Escala */
            if (rotacao.getEscalaDefault() != null) {
                values.put("escala", rotacao.getEscalaDefault());
            } else {
                values.put("escala", "***");
            }

            /* Observações */
            if (rotacao.getObservacoes() != null) {
                values.put("observacoes", rotacao.getObservacoes());
            } else {
                values.put("observacoes", "***");
            }

            // The id is bound as a string parameter. If no row has that _id, nothing changes and
            // no error is raised.
            sqLiteDatabase.update(colecao, values, "_id = ?", new String[]{
                    String.valueOf(rotacao.getId())
            });

        } catch (SQLException ex) {
            Log.i("Escalas", "Editar - Erro ao tentar alterar a Rotação!:\n" + ex.getMessage());
            Toast.makeText(context, "Editar - Erro ao tentar alterar a Rotação!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs on success and on failure alike, so this instance's database is closed after
            // any edit and later queries need a new EscalasSQL.
            fechaLigacoes();
        }
    }


    /**
     * Deletes the row whose _id equals rotacao.getId(). A missing id deletes nothing. Like
     * editaRotacao, it always closes the database afterwards.
     */
    public void eliminaRotacao(Context context, Rotacao rotacao, String colecao) {
        try {
            sqLiteDatabase.delete(colecao, "_id = ?", new String[]{
                    String.valueOf(rotacao.getId())
            });
        } catch (SQLException ex) {
            Log.i("Escalas", "Eliminar - Erro ao tentar eliminar a Rotação!:\n" + ex.getMessage());
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Rotação!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Removes every row but keeps the table. The table name is joined into the SQL text, so it
     * must be a valid table identifier. Errors propagate to the caller, and the database is left
     * open.
     */
    public void eliminaTodasRotacoes(String colecao) throws Exception {
        String dropQuery = "DELETE FROM " + colecao;
        sqLiteDatabase.execSQL(dropQuery);
    }

    /**
     * Returns every row in the order SQLite returns them without ORDER BY. An empty table gives an
     * empty list. A failure in rawQuery also gives an empty list, and a failure part-way through
     * gives the rows read so far. The cursor is closed, but the database stays open.
     */
    public List<Rotacao> listaTodasRotacoes(Context context, String colecao) {
        List<Rotacao> rotacaoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            String tabelaRotacoes = "SELECT * FROM " + colecao;
            cursor = sqLiteDatabase.rawQuery(tabelaRotacoes, null);

            // The count check is needed because the do-while reads a row before moveToNext is ever
            // tested, and an empty cursor has no first row to read.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();
                    // Columns are read by position, so the table must hold _id first and then the
                    // twelve values in the same order that registaRotacao puts them.
                    rotacao.setId(cursor.getLong(0));
                    rotacao.setRotacaoDefault(cursor.getString(1));
                    rotacao.setDiasSemana(cursor.getString(2));
                    rotacao.setLocalEntrada(cursor.getString(3));
                    rotacao.setHoraEntrada(cursor.getString(4));
                    rotacao.setServico(cursor.getString(5));
                    rotacao.setLocalSaida(cursor.getString(6));
                    rotacao.setHoraSaida(cursor.getString(7));
                    rotacao.setHorasTrabalho(cursor.getString(8));
                    rotacao.setRepousoSede(cursor.getString(9));
                    rotacao.setRepousoFora(cursor.getString(10));
                    rotacao.setEscalaDefault(cursor.getString(11));
                    rotacao.setObservacoes(cursor.getString(12));

                    rotacaoList.add(rotacao);

                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            Log.i("Escalas", "listaTodasRotacoes()-Erro listar os dados da Base de Dados!:\n" + ex.getMessage());
            Toast.makeText(context, "Listar - Erro ao listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rotacaoList;
    }

    /**
     * Same mapping as listaTodasRotacoes but sorted by rotacaoNumero. If the numbers are stored as
     * text, the order is by characters, so "10" comes before "2", and "***" rows sort before
     * digits.
     */
    public List<Rotacao> listaTodasRotacoesOrderByNumeroRotacao(Context context, String colecao) {
        List<Rotacao> rotacaoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            String tabelaRotacoes = "SELECT * FROM " + colecao + " ORDER BY rotacaoNumero ASC";
            cursor = sqLiteDatabase.rawQuery(tabelaRotacoes, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();
                    rotacao.setId(cursor.getLong(0));
                    rotacao.setRotacaoDefault(cursor.getString(1));
                    rotacao.setDiasSemana(cursor.getString(2));
                    rotacao.setLocalEntrada(cursor.getString(3));
                    rotacao.setHoraEntrada(cursor.getString(4));
                    rotacao.setServico(cursor.getString(5));
                    rotacao.setLocalSaida(cursor.getString(6));
                    rotacao.setHoraSaida(cursor.getString(7));
                    rotacao.setHorasTrabalho(cursor.getString(8));
                    rotacao.setRepousoSede(cursor.getString(9));
                    rotacao.setRepousoFora(cursor.getString(10));
                    rotacao.setEscalaDefault(cursor.getString(11));
                    rotacao.setObservacoes(cursor.getString(12));

                    rotacaoList.add(rotacao);

                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            Log.i("Escalas", "listaTodasRotacoesOrderByNumeroRotacao()-Erro listar os dados da Base de Dados!:\n" + ex.getMessage());
            Toast.makeText(context, "Listar - Erro ao listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rotacaoList;
    }

    /**
     * Collects each distinct rotacaoNumero into its own Semana. Rows saved without a number add
     * one "***" entry. The database is closed in finally, so this should be the last call on the
     * instance.
     */
    public List<Semana> listaTodasRotacoesNumeros(Context context, String colecao) {
        List<Semana> rotacaoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            // DISTINCT collapses repeats. For example, rows numbered "1", "1", "2" give two Semana
            // objects, "1" and "2", in no guaranteed order.
            String tabelaRotacoes = "SELECT DISTINCT rotacaoNumero FROM " + colecao;
            cursor = sqLiteDatabase.rawQuery(tabelaRotacoes, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Semana rotacao = new Semana();
                    rotacao.setNumrRotacaoSemana(cursor.getString(0));
                    rotacaoList.add(rotacao);

                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            Log.i("Escalas", "listaTodasRotacoesNumeros()-Erro listar os dados da Base de Dados!:\n" + ex.getMessage());
            Toast.makeText(context, "Listar - Erro ao listar os numeros das rotações!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return rotacaoList;
    }

    /**
     * Same query as listaTodasRotacoesNumeros, but it returns the distinct numbers as plain
     * strings. It also closes the database at the end.
     */
    public List<String> listaRotacoesNumeros(Context context, String colecao) {
        List<String> rotacaoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            String tabelaRotacoes = "SELECT DISTINCT rotacaoNumero FROM " + colecao;
            cursor = sqLiteDatabase.rawQuery(tabelaRotacoes, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    String rotacao = cursor.getString(0);
                    rotacaoList.add(rotacao);

                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            Log.i("Escalas", "listaRotacoesNumeros()-Erro listar os dados da Base de Dados!:\n" + ex.getMessage());
            Toast.makeText(context, "Listar - Erro ao listar os numeros das rotações!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return rotacaoList;
    }


    /**
     * Returns every row whose rotacaoNumero equals rotacaoNumr, so the list can hold several rows
     * or none. For example, "3" returns all rows stored with number 3, and "***" returns the rows
     * saved without a number. The database stays open afterwards.
     */
    public List<Rotacao> listaUmaRotacao(Context context, String rotacaoNumr, String colecao) {
        List<Rotacao> rotacaoList = new ArrayList<>();

        Cursor cursor = null;
        try {
            String tabelaRotacoes = "SELECT * FROM " + colecao + " WHERE rotacaoNumero" +
                    " = ?";
            // The value is bound as a query parameter rather than joined into the SQL, while
            // colecao is still joined as text.
            cursor = sqLiteDatabase.rawQuery(tabelaRotacoes, new String[]{
                            rotacaoNumr});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();
                    rotacao.setId(cursor.getLong(0));
                    rotacao.setRotacaoDefault(cursor.getString(1));
                    rotacao.setDiasSemana(cursor.getString(2));
                    rotacao.setLocalEntrada(cursor.getString(3));
                    rotacao.setHoraEntrada(cursor.getString(4));
                    rotacao.setServico(cursor.getString(5));
                    rotacao.setLocalSaida(cursor.getString(6));
                    rotacao.setHoraSaida(cursor.getString(7));
                    rotacao.setHorasTrabalho(cursor.getString(8));
                    rotacao.setRepousoSede(cursor.getString(9));
                    rotacao.setRepousoFora(cursor.getString(10));
                    rotacao.setEscalaDefault(cursor.getString(11));
                    rotacao.setObservacoes(cursor.getString(12));

                    rotacaoList.add(rotacao);

                } while (cursor.moveToNext());
            }
        } catch (SQLException ex) {
            Log.i("Escalas", "listaUmaRotacao()-Erro listar os dados da Base de Dados!:\n" + ex.getMessage());
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rotacaoList;
    }

    /**
     * Counts rows by running a full SELECT and taking the cursor's row count, which walks the
     * whole result. It returns 0 when the table is empty or the query fails, and it closes the
     * database afterwards.
     */
    public int contaTodosregistos(Context context, String colecao) {
        int contador = 0;
        Cursor cursor = null;
        try {
            String countQuery = "SELECT  * FROM " + colecao;
            cursor = sqLiteDatabase.rawQuery(countQuery, null);
            contador = cursor.getCount();
        } catch (SQLException ex) {
            Log.i("Escalas", "Erro ao contar os registos da BD:\n" + ex.getMessage());
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, ex.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return contador;
    }

    /**
     * Closes the shared handle. The null and isOpen checks let it run repeatedly, or on an
     * instance made with the no-argument constructor, without error.
     */
    public void fechaLigacoes() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
