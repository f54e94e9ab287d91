/*
 * Keeps alarms in tb_alarmes_inspetores and maps them to and from Alarme objects through one
 * SQLiteDatabase handle opened by the Context constructor. Each row holds a type, a date, a time,
 * a numeric alarmeID and three text fields. Rows are found by alarmeID for editing, deleting,
 * reading and the existence check, and are listed ordered by horaAlarme. Missing values are
 * written as "***", or as -1 for the type, so none of the seven written columns is left NULL. Only
 * contaTodosregistos closes the handle, so it has to be the last call on an instance. SQL errors
 * are shown as Toasts rather than thrown.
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

import welrovo.vitor.meu_calendario_cp.dados.Alarme;

public class AlarmesInspetoresSQL {

    /**
     * This stays null with the no-argument constructor or when opening fails. fechaLigacoes is the
     * only method that checks it for null.
     */
    SQLiteDatabase sqLiteDatabase;

    public AlarmesInspetoresSQL() {
    }

    // Ligação à Base de Dados
    public AlarmesInspetoresSQL(Context context) {
        // A SQLException while opening is shown in two Toasts and swallowed, so later calls find
        // no handle.
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            sqLiteDatabase = ligacaoBD.getWritableDatabase();
        } catch(SQLException e) {
            Toast.makeText(context,"EXEC - Erro ao tentar efetuar a ligação à Base de Dados!",Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    // Registar o Alarme
    public void registaAlarme(Context context, Alarme alarme) {
        try {
            ContentValues cv = new ContentValues();

            // Any negative type is normalised to -1, so -5 is stored as -1, while 0 and above are
            // kept. -1 is therefore the single "no type" value.
            if (alarme.getTipoAlarme() > -1) {
                cv.put("tipoAlarme", alarme.getTipoAlarme());
            } else {
                cv.put("tipoAlarme", -1);
            }
            if (alarme.getDataAlarme() != null) {
                cv.put("dataAlarme", alarme.getDataAlarme());
            } else {
                cv.put("dataAlarme", "***");
            }
            if (alarme.getHoraAlarme() != null) {
                cv.put("horaAlarme", alarme.getHoraAlarme());
            } else {
                cv.put("horaAlarme", "***");
            }
            // Only a positive alarmeID is stored as a number. An id of 0 or below is stored as the
            // text "***" in the same column.
            if (alarme.getAlarmeID() > 0) {
                cv.put("alarmeID", alarme.getAlarmeID());
            } else {
                cv.put("alarmeID", "***");
            }
            if (alarme.getNomeColbr() != null) {
                cv.put("nomeColbr", alarme.getNomeColbr());
            } else {
                cv.put("nomeColbr", "***");
            }
            if (alarme.getServicoColbr() != null) {
                cv.put("servicoColbr", alarme.getServicoColbr());
            } else {
                cv.put("servicoColbr", "***");
            }
            if (alarme.getTelemovelColbr() != null) {
                cv.put("telemovelColbr", alarme.getTelemovelColbr());
            } else {
                cv.put("telemovelColbr", "***");
            }

            // The result of insert is not used, and nothing here stops a second row with the same
            // alarmeID; existeAlarme is the check for that.
            sqLiteDatabase.insert("tb_alarmes_inspetores", null, cv);
        } catch (SQLException e) {
            Toast.makeText(context, "Registar - Erro ao tentar registar o Alarme!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    // Editar o Alarme
    public void editaAlarme(Context context, Alarme alarme) {
        try {
            ContentValues cv = new ContentValues();

            // The values are built exactly as in registaAlarme, so an edit writes the same
            // placeholders for missing fields.
            if (alarme.getTipoAlarme() > -1) {
                cv.put("tipoAlarme", alarme.getTipoAlarme());
            } else {
                cv.put("tipoAlarme", -1);
            }
            if (alarme.getDataAlarme() != null) {
                cv.put("dataAlarme", alarme.getDataAlarme());
            } else {
                cv.put("dataAlarme", "***");
            }
            if (alarme.getHoraAlarme() != null) {
                cv.put("horaAlarme", alarme.getHoraAlarme());
            } else {
                cv.put("horaAlarme", "***");
            }
            if (alarme.getAlarmeID() > 0) {
                cv.put("alarmeID", alarme.getAlarmeID());
            } else {
                cv.put("alarmeID", "***");
            }
            if (alarme.getNomeColbr() != null) {
                cv.put("nomeColbr", alarme.getNomeColbr());
            } else {
                cv.put("nomeColbr", "***");
            }
            if (alarme.getServicoColbr() != null) {
                cv.put("servicoColbr", alarme.getServicoColbr());
            } else {
                cv.put("servicoColbr", "***");
            }
            if (alarme.getTelemovelColbr() != null) {
                cv.put("telemovelColbr", alarme.getTelemovelColbr());
            } else {
                cv.put("telemovelColbr", "***");
            }

            // The row is matched by the id as text, so 7 becomes "7", and all seven columns are
            // rewritten, including alarmeID. For an id of 0 or below, the lookup text is that
            // number, such as "0", not the "***" stored in such rows.
            sqLiteDatabase.update("tb_alarmes_inspetores", cv, "alarmeID= ?", new String[]{String.valueOf(alarme.getAlarmeID())});
        } catch (SQLException e) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar o Alarme!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    // Eliminar o Alarme
    public void eliminaAlarme(Context context, String alarmeID) {
        try {
            // This deletes every row with that alarmeID. When none matches it deletes nothing and
            // raises no error.
            sqLiteDatabase.delete("tb_alarmes_inspetores", "alarmeID = ?", new String[]{alarmeID});
        } catch (SQLException e) {
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar o Alarme!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    // Eliminar todos os registos dos Alarmes
    public void eliminaTodosAlarmes(Context context) {
        try {
            // This empties the whole table but leaves the handle open for further calls.
            sqLiteDatabase.execSQL("delete from tb_alarmes_inspetores");
        } catch (SQLException e) {
            Toast.makeText(context, "Tabela tb_alarmes:\n" +
                    "Erro ao tentar eliminar todos os Alarmes!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    // Método para listar todos os registos da tabela de Alarmes
    public ArrayList<Alarme> listaTodosAlarmes(Context context) {
        Cursor c = null;
        ArrayList<Alarme> todosAlarmes = new ArrayList();
        try {
            // The order is by the text in horaAlarme. Columns are then read by position 0 to 7, so
            // the table's column order must match the setter order below.
            String selectQuery = "SELECT * FROM tb_alarmes_inspetores ORDER BY horaAlarme ASC";

            c = sqLiteDatabase.rawQuery(selectQuery, null);
            // A count of 0 skips the loop, so an empty table gives an empty list rather than null.
            if (c.getCount() > 0) {
                c.moveToFirst();

                do {

                    Alarme alarme = new Alarme();
                    alarme.setId(c.getLong(0));
                    alarme.setTipoAlarme(c.getInt(1));
                    alarme.setDataAlarme(c.getString(2));
                    alarme.setHoraAlarme(c.getString(3));
                    alarme.setAlarmeID(c.getInt(4));
                    alarme.setNomeColbr(c.getString(5));
                    alarme.setServicoColbr(c.getString(6));
                    alarme.setTelemovelColbr(c.getString(7));

                    todosAlarmes.add(alarme);
                } while (c.moveToNext());

            }
        } catch (SQLException e) {
            Toast.makeText(context, "Listar - Erro ao listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
            Log.i("Sara", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return todosAlarmes;
    }

    // Método para listar um registo através do alarmeID da tabela de Alarmes
    public Alarme listaUmAlarmeID(Context context, String alarmeID) {
        Cursor c = null;
        Alarme alarme = null;
        try {
            // If several rows share the alarmeID, each one overwrites alarme in turn, so the last
            // row read is returned. null means no match or an error.
            c = sqLiteDatabase.rawQuery("SELECT * FROM tb_alarmes_inspetores WHERE alarmeID = ?", new String[]{alarmeID});
            if (c.getCount() > 0) {
                c.moveToFirst();

                do {

                    alarme = new Alarme();
                    alarme.setId(c.getLong(0));
                    alarme.setTipoAlarme(c.getInt(1));
                    alarme.setDataAlarme(c.getString(2));
                    alarme.setHoraAlarme(c.getString(3));
                    alarme.setAlarmeID(c.getInt(4));
                    alarme.setNomeColbr(c.getString(5));
                    alarme.setServicoColbr(c.getString(6));
                    alarme.setTelemovelColbr(c.getString(7));

                } while (c.moveToNext());

                c.close();
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
            Log.i("Sara", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return alarme;
    }

    // Verifica se alarme existe na Base de Dados através do alarmeID
    public boolean existeAlarme(Context context, String alarmeID) {
        boolean existeAlarme = false;
        Cursor c = null;
        try {
            // Only whether any row matches is used; no column is read.
            c = sqLiteDatabase.rawQuery("SELECT * FROM tb_alarmes_inspetores WHERE alarmeID = ?",
                    new String[]{alarmeID});
            if (c.getCount() > 0) {
                c.moveToFirst();

                existeAlarme = true;
                c.close();
            } else {
                existeAlarme = false;
            }
        } catch (Exception e) {
            Toast.makeText(context, "Listar - Erro listar a data da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
            Log.i("Sara", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return existeAlarme;
    }

    // Conta todos os registos da tabela de Alarmes
    public int contaTodosregistos(Context context) {
        Cursor c = null;
        try {
            String getAll = "SELECT  * FROM tb_alarmes_inspetores";

            // The count comes from fetching every row and reading getCount().
            c = sqLiteDatabase.rawQuery(getAll, null);
            int contaRegistos = c.getCount();
            // The finally runs before this value is returned. It closes both the cursor and the
            // shared handle, so the instance cannot query afterwards.
            return contaRegistos;
        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
            Log.i("Sara", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            fechaLigacoes();
        }
        // This is reached only when the query throws SQLException, so 0 stands for both an empty
        // table and a failed count.
        return 0;
    }

    // Fecha a ligação à Base de Dados
    public void fechaLigacoes() {
        // The isOpen check lets this run after contaTodosregistos has already closed the handle,
        // without error.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
