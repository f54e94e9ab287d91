/*
 * Stores, edits, lists and counts week rows of a schedule table in SQLite through one database
 * handle that the constructor opens and keeps in a field. Each row has an id, a week index and
 * seven day columns, and a missing value is written as "***" so no column is stored as null. Every
 * method takes the table name and concatenates it into the SQL, so one instance can serve several
 * tables with the same layout. editaSemana, eliminaSemana, listaTodasSemanas, listaUmaSemana and
 * contaTodosregistos close the shared handle in their finally block, so later calls on the same
 * instance find it closed. registaSemana and eliminaTodasSemanas leave it open and pass
 * SQLException to the caller; the other data methods log it and show toasts instead.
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

import welrovo.vitor.meu_calendario_cp.dados.Semana;

public class EscalasQuadradosSQL {

    /**
     * Shared handle for every method; it stays null when the no-argument constructor is used or
     * when opening fails, and fechaLigacoes is the only method that checks it for null.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves sqLiteDatabase null, so the data methods need an instance built with a Context.
     */
    public EscalasQuadradosSQL() {
    }

    /**
     * Opens a writable database through LigacaoBD; on SQLException the error is logged and shown
     * in two toasts, and the object is still created with a null handle.
     */
    public EscalasQuadradosSQL(Context context) {
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            this.sqLiteDatabase = ligacaoBD.getWritableDatabase();

        } catch (SQLException e) {
            Log.i("Marta", "EscalasQuadradosSQL - Erro ao tentar efetuar a ligação à Base de Dados:\n" + e.getMessage());
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Método para registo de uma nova Semana.
     *
     * @param semana     - semana(Bean Semana)
     * @param tabEscalas - Nome da tabela
     * @throws Exception SQLException
     */
    public void registaSemana(Semana semana, String tabEscalas) throws Exception {
        // Each of the eight columns receives the bean value or "***", e.g. a Semana whose dia3 is
        // null is stored with dia3 = "***" while the other days keep their values.
        ContentValues valoresEscala = new ContentValues();

        if (semana.getNumrRotacaoSemana() != null) {
            valoresEscala.put("indiceSemana", semana.getNumrRotacaoSemana());
        } else {
            valoresEscala.put("indiceSemana", "***");
        }
        if (semana.getDia0() != null) {
            valoresEscala.put("dia0", semana.getDia0());
        } else {
            valoresEscala.put("dia0", "***");
        }
        if (semana.getDia1() != null) {
            valoresEscala.put("dia1", semana.getDia1());
        } else {
            valoresEscala.put("dia1", "***");
        }
        if (semana.getDia2() != null) {
            valoresEscala.put("dia2", semana.getDia2());
        } else {
            valoresEscala.put("dia2", "***");
        }
        if (semana.getDia3() != null) {
            valoresEscala.put("dia3", semana.getDia3());
        } else {
            valoresEscala.put("dia3", "***");
        }
        if (semana.getDia4() != null) {
            valoresEscala.put("dia4", semana.getDia4());
        } else {
            valoresEscala.put("dia4", "***");
        }
        if (semana.getDia5() != null) {
            valoresEscala.put("dia5", semana.getDia5());
        } else {
            valoresEscala.put("dia5", "***");
        }
        if (semana.getDia6() != null) {
            valoresEscala.put("dia6", semana.getDia6());
        } else {
            valoresEscala.put("dia6", "***");
        }

        // No _id is put, so the id comes from the table; insert reports failure by returning -1
        // rather than throwing, and that result is discarded here, and the handle is left open for
        // further calls.
        sqLiteDatabase.insert(tabEscalas, null, valoresEscala);
    }

    /**
     * Método para alterar o parâmetro de uma semana de uma rotação de uma escala.
     *
     * @param context      - contexto
     * @param semana       - Nova semana (Bean escala)
     * @param tabEscalas - Nome da tabela
     */
    public void editaSemana(Context context, Semana semana, String tabEscalas) {
        try {
            // Same null-to-"***" mapping as registaSemana, including indiceSemana, so an edit can
            // also move the row to another week index.
            ContentValues valoresEscala = new ContentValues();

            if (semana.getNumrRotacaoSemana() != null) {
                valoresEscala.put("indiceSemana", semana.getNumrRotacaoSemana());
            } else {
                valoresEscala.put("indiceSemana", "***");
            }
            if (semana.getDia0() != null) {
                valoresEscala.put("dia0", semana.getDia0());
            } else {
                valoresEscala.put("dia0", "***");
            }
            if (semana.getDia1() != null) {
                valoresEscala.put("dia1", semana.getDia1());
            } else {
                valoresEscala.put("dia1", "***");
            }
            if (semana.getDia2() != null) {
                valoresEscala.put("dia2", semana.getDia2());
            } else {
                valoresEscala.put("dia2", "***");
            }
            if (semana.getDia3() != null) {
                valoresEscala.put("dia3", semana.getDia3());
            } else {
                valoresEscala.put("dia3", "***");
            }
            if (semana.getDia4() != null) {
                valoresEscala.put("dia4", semana.getDia4());
            } else {
                valoresEscala.put("dia4", "***");
            }
            if (semana.getDia5() != null) {
                valoresEscala.put("dia5", semana.getDia5());
            } else {
                valoresEscala.put("dia5", "***");
            }
            if (semana.getDia6() != null) {
                valoresEscala.put("dia6", semana.getDia6());
            } else {
                valoresEscala.put("dia6", "***");
            }
            // The row is chosen by the bean's id; if no row has that id nothing changes and no
            // error is reported, since the count update returns is ignored.
            sqLiteDatabase.update(tabEscalas, valoresEscala, "_id = ?", new String[]{String.valueOf(semana.getId())});

        } catch (SQLException e) {
            Log.i("Marta", "Editar - Erro ao tentar alterar a Rotação:\n" + e.getMessage());
            Toast.makeText(context, "Editar - Erro ao tentar alterar a Rotação!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Runs on success as well as on error, so this instance cannot be used for another
            // query afterwards.
            fechaLigacoes();
        }
    }

    /**
     * Método para eliminar uma semana
     *
     * @param context    Contexto
     * @param semana     (Bean Semana)
     * @param tabEscalas - Nome da tabela
     */
    public void eliminaSemana(Context context, Semana semana, String tabEscalas) {
        try {
            // Deletes only the row whose _id equals the bean's id; an id not present deletes
            // nothing without any message.
            sqLiteDatabase.delete(tabEscalas, "_id = ?", new String[]{String.valueOf(semana.getId())});

        } catch (SQLException e) {
            Log.i("Marta", "Eliminar - Erro ao tentar eliminar a Rotação!:\n" + e.getMessage());
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar a Rotação!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            fechaLigacoes();
        }
    }

    /**
     * Método para eliminação de todas as semanas.
     *
     * @param tabEscalas - Nome da tabela
     * @throws Exception SQLException
     */
    public void eliminaTodasSemanas(String tabEscalas) throws Exception {
        // Removes every row of the named table; the handle stays open and an SQLException reaches
        // the caller.
        sqLiteDatabase.execSQL("DELETE FROM " + tabEscalas);

    }


    /**
     * Método para listar a lista de todas semanas.
     *
     * @param context    - Contexto
     * @param tabEscalas - Nome da tabela
     * @return - Lista com todas as semanas,
     */
    public List<Semana> listaTodasSemanas(Context context, String tabEscalas) {
        // Stays empty when the table has no rows or the query fails, so callers get an empty list
        // rather than null.
        List<Semana> lstSemanas = new ArrayList<>();
        Semana semana;
        Cursor c = null;
        String sql;
        try {
            sql = "SELECT * FROM " + tabEscalas;
            c = sqLiteDatabase.rawQuery(sql, null);

            // The count check keeps the do-while from reading an empty cursor, and moveToFirst
            // positions it on the first row before the first read.
            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                do {
                    semana = new Semana();
                    // Columns are read by position: 0 is the id, 1 the week index and 2 to 8 are
                    // dia0 to dia6, so with SELECT * the table's column order must match this
                    // layout.
                    semana.setId(c.getLong(0));
                    semana.setNumrRotacaoSemana(c.getString(1));
                    semana.setDia0(c.getString(2));
                    semana.setDia1(c.getString(3));
                    semana.setDia2(c.getString(4));
                    semana.setDia3(c.getString(5));
                    semana.setDia4(c.getString(6));
                    semana.setDia5(c.getString(7));
                    semana.setDia6(c.getString(8));
                    lstSemanas.add(semana);
                } while (c.moveToNext());
            }
        } catch (SQLException e) {
            Log.i("Marta", "listaTodasSemanas()-Erro listar os dados da Base de Dados:\n" + e.getMessage());
            Toast.makeText(context, "Listar - Erro ao listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // The cursor is closed before the database handle so its resources are released first.
            if (c != null)
                c.close();
            fechaLigacoes();
        }
        return lstSemanas;
    }

    /**
     * Método para listar uma semana de uma rotação.
     *
     * @param context      - Contexto
     * @param rotacaoAtual - Rotação atual
     * @param tabEscalas - Nome da tabela
     * @return - A última semana encontrada, ou null se não houver nenhuma
     */
    public Semana listaUmaSemana(Context context, String rotacaoAtual, String tabEscalas) {
        Cursor c = null;
        Semana volta = null;
        String sql;

        try {
            // The week index is bound as a parameter, while the table name is concatenated into
            // the SQL text.
            sql = "SELECT * FROM " + tabEscalas + " WHERE indiceSemana = ?";

            c = sqLiteDatabase.rawQuery(sql, new String[]{rotacaoAtual});

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();

                // Each matching row replaces volta, so when several rows share the same index the
                // last one read is returned; with no match volta stays null.
                do {
                    volta = new Semana();
                    volta.setId(c.getLong(0));
                    volta.setNumrRotacaoSemana(c.getString(1));
                    volta.setDia0(c.getString(2));
                    volta.setDia1(c.getString(3));
                    volta.setDia2(c.getString(4));
                    volta.setDia3(c.getString(5));
                    volta.setDia4(c.getString(6));
                    volta.setDia5(c.getString(7));
                    volta.setDia6(c.getString(8));

                } while (c.moveToNext());
                // The cursor is also closed in the finally block, which covers the paths where
                // this line is not reached.
                c.close();
            }
        } catch (SQLException e) {
            Log.i("Marta", "listaUmaSemana()-Erro listar os dados da Base de Dados:\n" + e.getMessage());
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (c != null)
                c.close();
            fechaLigacoes();
        }
        return volta;
    }

    /**
     * Método que conta o número de semanas
     *
     * @param context    - Contexto
     * @param tabEscalas - Nome da tabela
     * @return int - número de semanas
     */
    public int contaTodosregistos(Context context, String tabEscalas) {
        String sql;
        int contarRegistos = 0;
        Cursor c = null;
        try {
            // Counts by fetching every row and taking the cursor's row count; if the query throws,
            // contarRegistos keeps its initial 0.
            sql = "SELECT  * FROM " + tabEscalas;
            c = sqLiteDatabase.rawQuery(sql, null);
            contarRegistos = c.getCount();
        } catch (SQLException e) {
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + e.getMessage());
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            if (c != null)
                c.close();
            // Like the other reading methods, this closes the shared handle, so counting and then
            // listing need separate instances.
            fechaLigacoes();
        }
        return contarRegistos;
    }

    /**
     * Método que encerra a sqLiteDatabase e a ligação à base de dados.
     */
    public void fechaLigacoes() {
        // The isOpen check makes repeated calls harmless, e.g. calling fechaLigacoes again after
        // listaTodasSemanas has already closed the handle does nothing.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
