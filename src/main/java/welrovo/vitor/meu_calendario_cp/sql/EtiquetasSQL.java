/*
 * Reads and writes personal labels in the tb_etiquetas table through one SQLiteDatabase that the
 * Context constructor opens via LigacaoBD and keeps in a field shared by every method. Writes copy
 * the label's description into ContentValues and store "***" when it is null. Reads turn cursor
 * rows into EtiquetaPessoal objects by column position. Errors are caught inside each method and
 * reported with Toasts and Log, so callers see only -1, an empty list, null or 0.
 * eliminaEtiquetaPessoal and listaUmaEtiquetaPessoal close the shared database when they finish,
 * so either must be the last call made on an instance.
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

import welrovo.vitor.meu_calendario_cp.dados.EtiquetaPessoal;

public class EtiquetasSQL {

// <editor-fold defaultstate="collapsed" desc="Variaveis e construtor">
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves the database field null, so the query and write methods need an instance built with
     * the Context constructor.
     */
    public EtiquetasSQL() {
    }

    /**
     * If opening fails, the error is only shown as two Toasts and the field stays null, so later
     * calls on this instance will fail.
     */
    public EtiquetasSQL(Context context) {
        try {
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException e) {
            Toast toast = Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT);
            toast.show();
            Toast toast1 = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast1.show();
        }
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Métodos CRUD">
    public int registaEtiquetaPessoal(Context context, EtiquetaPessoal nota) {
        // Returns -1 when insert reports failure, since SQLiteDatabase.insert returns -1
        // rather than throwing, and also when an SQLException is thrown.
        try {
            // 1 is the success code; both failure paths below return -1 instead.
            int sucesso = 1;
            ContentValues contentValues = new ContentValues();
            if (nota.getDescricao() != null) {
                contentValues.put("descricao", nota.getDescricao());
            } else {
                // A null description is stored as the placeholder "***", so a saved label never
                // has a null descricao from this method.
                contentValues.put("descricao", "***");
            }
            long id = sqLiteDatabase.insert("tb_etiquetas", null, contentValues);
            if (id == -1) {
                return -1;
            }
            // Copies the new row id into the caller's object, so the same object can later be
            // passed to editaEtiquetaPessoal or eliminaEtiquetaPessoal, which match rows by that
            // id.
            nota.setId(id);
            return sucesso;
        } catch (SQLException e) {
            Log.i("Marta", "Registar Comboio-Erro:\n" + e.getMessage());
            Toast toast = Toast.makeText(context, "Erro ao tentar registar nota pessoal!", Toast.LENGTH_SHORT);
            toast.show();
            Toast toast1 = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast1.show();
        }
        return -1;
    }

    /**
     * Returns 1 whenever update does not throw, whatever number of rows matched the id, and -1
     * after an SQLException.
     */
    public int editaEtiquetaPessoal(Context context, EtiquetaPessoal nota) {
        try {
            int sucesso = 1;
            ContentValues contentValues = new ContentValues();
            if (nota.getDescricao() != null) {
                contentValues.put("descricao", nota.getDescricao());
            } else {
                contentValues.put("descricao", "***");
            }
            // The id goes in as a bound string argument for "_id = ?".
            sqLiteDatabase.update("tb_etiquetas", contentValues, "_id = ?",
                    new String[]{String.valueOf(nota.getId())});
            return sucesso;
        } catch (SQLException e) {
            // Exibe o erro
            Toast toast = Toast.makeText(context, "Erro ao tentar editar a nota pessoal!", Toast.LENGTH_SHORT);
            toast.show();
            Toast toast1 = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast1.show();
            Log.i("Marta", "Erro Editar:\n" + e.getMessage());
        }
        return -1;
    }

    /**
     * Result is 1 unless the delete throws, in which case the inner catch sets it to -1 before the
     * finally closes the database.
     */
    public int eliminaEtiquetaPessoal(Context context, EtiquetaPessoal nota) {
        int sucesso = 1;
        try {
            // The nested try lets the inner catch record the error while the outer finally still
            // closes the database on every path.
            try {
                sqLiteDatabase.delete("tb_etiquetas", "_id = ?",
                        new String[]{String.valueOf(nota.getId())});
            } catch (SQLException e) {
                Toast toast = Toast.makeText(context, "Erro ao tentar eliminar nota pessoal!", Toast.LENGTH_SHORT);
                toast.show();
                Toast toast1 = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
                toast1.show();
                sucesso = -1;
            }
        } finally {
            this.fechaLigacoes();
        }
        Log.i("Tiago", "resultado: " + sucesso);
        return sucesso;
    }

    /**
     * Removes every row of tb_etiquetas. Errors are only logged, because there is no Context here
     * for a Toast, and the database stays open.
     */
    public void eliminaTodasEtiquetaPessoais() {
        try {
            sqLiteDatabase.execSQL("DELETE FROM tb_etiquetas");
        } catch (SQLException e) {
            Log.i("Marta", "Erro:\n" + e.getMessage());
        }
    }

    /**
     * Returns an empty list both when the table is empty and when the query fails, so callers
     * cannot tell the two apart.
     */
    public ArrayList<EtiquetaPessoal> listaTodasEtiquetaPessoais(Context context) {
        ArrayList<EtiquetaPessoal> listaEtiquetas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_etiquetas", null);

            // The getCount check is needed because moveToFirst inside a do-while would otherwise
            // be followed by reads from an empty cursor.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    EtiquetaPessoal etiquetaPessoal = new EtiquetaPessoal();
                    // Columns are read by position, so this relies on SELECT * returning _id first
                    // and descricao second.
                    etiquetaPessoal.setId(cursor.getLong(0));
                    etiquetaPessoal.setDescricao(cursor.getString(1));
                    listaEtiquetas.add(etiquetaPessoal);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listaEtiquetas;
    }

    /**
     * Builds its list the same way as listaTodasEtiquetaPessoais, keeping rows in the order the
     * query returns them.
     */
    public ArrayList<EtiquetaPessoal> listaTodasEtiquetaPessoaisOrdenado(Context context) {
        ArrayList<EtiquetaPessoal> listaEtiquetas = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_etiquetas", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    EtiquetaPessoal etiquetaPessoal = new EtiquetaPessoal();
                    etiquetaPessoal.setId(cursor.getLong(0));
                    etiquetaPessoal.setDescricao(cursor.getString(1));
                    listaEtiquetas.add(etiquetaPessoal);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return listaEtiquetas;
    }

    /**
     * Returns null when no row has the given id or the query throws; when rows match, only the
     * first is read.
     */
    public EtiquetaPessoal listaUmaEtiquetaPessoal(Context context, String idTarefa) {
        EtiquetaPessoal etiquetaPessoal = null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_etiquetas WHERE _id = ?", new String[]{idTarefa});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                etiquetaPessoal = new EtiquetaPessoal();
                etiquetaPessoal.setId(cursor.getLong(0));
                etiquetaPessoal.setDescricao(cursor.getString(1));
            }
        } catch (Exception e) {
            Toast.makeText(context, "Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closes the shared database after the lookup, so this instance cannot serve further
            // queries.
            this.fechaLigacoes();
        }
        return etiquetaPessoal;
    }
    // </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Outros métodos">
    //  Numero de registos guardados
    public int contaTodosregistos(Context context) {
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_etiquetas", null);
            // getCount is evaluated before the finally runs, so the cursor is closed only after
            // the count has been taken. The count is of all rows returned by SELECT *.
            return cursor.getCount();
        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close(); // libertar cursor
            }
        }
        return 0;
    }

    /**
     * The isOpen check makes repeated calls harmless, so the methods that close in their finally
     * blocks can run after an earlier close.
     */
    public void fechaLigacoes() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
// </editor-fold>
}
