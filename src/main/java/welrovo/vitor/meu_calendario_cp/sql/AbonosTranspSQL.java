/*
 * Reads and writes rows of tb_entrg_abon_transpt through one SQLiteDatabase handle opened by the
 * Context constructor. Each row holds a month, a year and a delivered flag, all as strings. A null
 * field in MesesAno is stored as "***", and existeEntrega looks it up the same way, so insert,
 * update and the existence check agree on the key. listarTodasEntregas and existeEntregaMesAno
 * close the handle when they finish, so each has to be the last call on an instance; the other
 * methods leave it open. SQL errors are reported in Toasts and logged rather than thrown, except
 * in eliminaTodasEntregas.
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

import welrovo.vitor.meu_calendario_cp.dados.MesesAno;

public class AbonosTranspSQL {

    /**
     * Shared by every method. It stays null with the no-argument constructor or when opening
     * fails, and fechaLigacoes is the only method that checks it for null.
     */
    SQLiteDatabase sqLiteDatabase;

    public AbonosTranspSQL() {
    }

    // Ligação à Base de Dados
    public AbonosTranspSQL(Context context) {
        // A SQLException while opening is shown in two Toasts and swallowed, so the object is
        // still built but has no handle.
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            sqLiteDatabase = ligacaoBD.getWritableDatabase();
        } catch(SQLException e) {
            Toast.makeText(context,"EXEC - Erro ao tentar efetuar a ligação à Base de Dados!",Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    // Registar a entrega do Abono de Transporte
    public void registaEntregaAbonoTranspt(Context context, MesesAno mesesAno) {
        Log.i("Bruno", "registaEntregaAbonoTranspt()");
        try {
            ContentValues cv = new ContentValues();
            // Each missing field is written as "***" instead of being left out, so these three
            // columns never receive NULL from this method and the row can be found again by
            // existeEntrega.
            if (mesesAno.getMes() != null) {
                cv.put("mes", mesesAno.getMes());
            } else {
                cv.put("mes", "***");
            }
            if (mesesAno.getAno() != null) {
                cv.put("ano", mesesAno.getAno());
            } else {
                cv.put("ano", "***");
            }
            if (mesesAno.getEntregue() != null) {
                cv.put("entregue", mesesAno.getEntregue());
            } else {
                cv.put("entregue", "***");
            }

            // insert returns the new row id or -1, and that result is not used. Nothing here stops
            // a second row for a month and year already stored; existeEntrega is the check for
            // that.
            sqLiteDatabase.insert("tb_entrg_abon_transpt", null, cv);
        } catch (SQLException e) {
            Toast.makeText(context, "Editar - Erro ao tentar registar!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
            Log.i("Sara", "Erro Editar:\n" + e.getMessage());
        }
    }

    // Alterar a entrega do Abono de Transporte
    public void alteraEntregaAbonoTranspt(Context context, MesesAno mesesAno) {
        Log.i("Bruno", "alteraEntregaAbonoTranspt()");
        try {
            ContentValues cv = new ContentValues();
            if (mesesAno.getMes() != null) {
                cv.put("mes", mesesAno.getMes());
            } else {
                cv.put("mes", "***");
            }
            if (mesesAno.getAno() != null) {
                cv.put("ano", mesesAno.getAno());
            } else {
                cv.put("ano", "***");
            }
            if (mesesAno.getEntregue() != null) {
                cv.put("entregue", mesesAno.getEntregue());
            } else {
                cv.put("entregue", "***");
            }

            // The WHERE arguments use the same values put in cv, so a null month or year matches
            // rows stored with "***".
            sqLiteDatabase.update("tb_entrg_abon_transpt", cv,"mes = ? AND ano = ?",new String[] {cv.getAsString("mes"), cv.getAsString("ano")});
        } catch (SQLException e) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar a registo!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
            Log.i("Sara", "Erro Editar:\n" + e.getMessage());
        }
    }

    // Método para listar todos os registos das entregas dos abonos
    public ArrayList<MesesAno> listarTodasEntregas(Context context) {
        Log.i("Bruno", "listarTodasEntregas()");
        Cursor c = null;
        ArrayList<MesesAno> todasEntregas = new ArrayList();
        try {
            String[] colunas = new String[]{
                    "_id",
                    "mes",
                    "ano",
                    "entregue"};

            // Rows are ordered by year only, so the order of months within a year is not fixed by
            // this query. The positional reads below follow the order of colunas: 0 _id, 1 mes, 2
            // ano, 3 entregue.
            c = sqLiteDatabase.query("tb_entrg_abon_transpt", colunas, null, null, null,
                    null, "ano ASC");

            if (c != null) {
                if (c.getCount() > 0) {
                    c.moveToFirst();
                    do {
                        MesesAno mesesAno = new MesesAno();
                        mesesAno.setId(c.getLong(0));
                        mesesAno.setMes(c.getString(1));
                        mesesAno.setAno(c.getString(2));
                        mesesAno.setEntregue(c.getString(3));

                        todasEntregas.add(mesesAno);
                    } while (c.moveToNext());
                }
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(),Toast.LENGTH_LONG).show();
            Log.i("Sara", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            // This closes the shared handle as well as the cursor, so the instance cannot run
            // queries afterwards. The list is empty when the table is empty or the query fails.
            fechaLigacoes();
        }
        return todasEntregas;
    }

    // Verifica se a entrega existe na Base de Dados
    public boolean existeEntrega(Context context, MesesAno mesesAno) {
        Log.i("Bruno", "existeEntrega()");
        Cursor c = null;
        boolean existeEntrega = false;
        try {
            // Only the row count matters here; columns are not read. Unlike the other lookups,
            // this leaves the handle open, so it can come before a register or update call on the
            // same instance.
            // A null month or year is looked up as the "***" it is stored as.
            c = sqLiteDatabase.rawQuery("SELECT * FROM tb_entrg_abon_transpt WHERE mes = ? AND ano = ?",
                    new String[]{mesesAno.getMes() != null ? mesesAno.getMes() : "***",
                            mesesAno.getAno() != null ? mesesAno.getAno() : "***"});

            if (c != null && c.getCount() > 0) {
                existeEntrega = true;
            } else {
                existeEntrega = false;
            }
        } catch (Exception e) {
            Toast.makeText(context, "Erro ao verificar existência", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Sara", "Erro ao verificar existência:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // This is also false when the query throws, because the catch keeps the initial value.
        return existeEntrega;
    }

    // Verifica se a entrega existe na Base de Dados retornando o objeto MesesAno da entrega
    public MesesAno existeEntregaMesAno(Context context, String mes, String ano) {
        Log.i("Bruno", "existeEntregaMesAno()- Mes: " + mes + " - Ano: " + ano);
        Cursor c = null;
        MesesAno mesesAno = null;
        try {
            // mes and ano are bound exactly as given, with no "***" substitution, so passing null
            // does not find a row stored with a null month or year. With several matches only the
            // first row is read. SELECT * is read by position 0 to 3, in the same order that
            // listarTodasEntregas names.
            c = sqLiteDatabase.rawQuery("SELECT * FROM tb_entrg_abon_transpt WHERE mes = ? AND ano = ?",
                    new String[]{mes, ano});

            if (c != null && c.getCount() > 0) {
                c.moveToFirst();
                mesesAno = new MesesAno();
                mesesAno.setId(c.getLong(0));
                mesesAno.setMes(c.getString(1));
                mesesAno.setAno(c.getString(2));
                mesesAno.setEntregue(c.getString(3));
            }

        } catch (Exception e) {
            Toast.makeText(context, "Erro ao verificar existência", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Bruno", "Erro ao verificar existência:\n" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
            // Like listarTodasEntregas, this closes the handle. null is returned when nothing
            // matches or on error.
            fechaLigacoes();
        }
        return mesesAno;
    }

    // Eliminar todos os registos das entregas dos abonos
    public void eliminaTodasEntregas() {
        // There is no try/catch here, so a SQLException goes to the caller. The handle is left
        // open.
        sqLiteDatabase.execSQL("delete from tb_entrg_abon_transpt");
    }

    // Fecha a ligação à Base de Dados
    public void fechaLigacoes() {
        // The isOpen check lets this run after the handle is already closed, for example by
        // listarTodasEntregas, without error.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
