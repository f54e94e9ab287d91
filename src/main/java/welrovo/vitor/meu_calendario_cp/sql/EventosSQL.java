/*
 * Stores and retrieves calendar events in the tb_eventos table through one SQLiteDatabase that the
 * Context constructor opens via LigacaoBD and keeps in a shared field. Writes map each Evento
 * field to a column and replace out-of-range or null values with fixed placeholders (-1, 0,
 * "0000-00-00" or ""). Reads map cursor columns 0 to 7 back onto a new Evento. Errors are caught
 * locally and shown as Toasts and Log entries. Most methods close the shared database in their
 * finally blocks, so an instance normally serves one such call; listaUmEventoByData and
 * eliminaTodosEventos leave it open.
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

import welrovo.vitor.meu_calendario_cp.dados.Evento;

public class EventosSQL {

// <editor-fold defaultstate="collapsed" desc="Variaveis e construtor">
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves the database field null, so CRUD calls need an instance made with the Context
     * constructor.
     */
    public EventosSQL() {
    }

    /**
     * A failure to open only shows Toasts and leaves the field null for later calls.
     */
    public EventosSQL(Context context) {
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
    public void registaEvento(Context context, Evento evento) {
        try {
            ContentValues content = new ContentValues();
            // dia and ano must be greater than 0 to be kept, while mes is kept from 0 upward. For
            // example, dia 0, mes 0 and ano 2 are stored as -1, 0 and 2.
            if (evento.getDia() > 0) {
                content.put("dia", evento.getDia());
            } else {
                content.put("dia", -1);
            }
            if (evento.getMes() > -1) {
                content.put("mes", evento.getMes());
            } else {
                content.put("mes", -1);
            }
            if (evento.getAno() > 0) {
                content.put("ano", evento.getAno());
            } else {
                content.put("ano", -1);
            }

            // A null date is stored as the text "0000-00-00", which keeps the column non-null for
            // the ordered query and date lookups.
            if (evento.getDataEvento() != null) {
                content.put("dataEvento", evento.getDataEvento());
            } else {
                content.put("dataEvento", "0000-00-00");
            }
            // Only positive values are kept as annual flags; 0 or a negative value is stored as 0.
            if (evento.getEventoAnual() > 0) {
                content.put("eventoAnual", evento.getEventoAnual());
            } else {
                content.put("eventoAnual", 0); // assume 0 - não evento anual
            }

            if (evento.getTitulo() != null) {
                content.put("titulo", evento.getTitulo());
            } else {
                content.put("titulo", "");
            }
            if (evento.getDescricao() != null) {
                content.put("descricao", evento.getDescricao());
            } else {
                content.put("descricao", "");
            }

            // insertOrThrow, unlike insert, throws SQLException on failure, so a failed insert
            // reaches the catch block and shows the Toasts. The generated id is not copied back
            // into evento.
            sqLiteDatabase.insertOrThrow("tb_eventos", null, content);
        } catch (SQLException e) {
            // Exibe o erro
            Log.i("Marta", "Registar Evento-Erro:\n" + e.getMessage());
            Toast toast = Toast.makeText(context, "Inserir - Erro ao tentar registar o Evento!", Toast.LENGTH_SHORT);
            toast.show();
            Toast toast1 = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast1.show();
        } finally {
            this.fechaLigacoes();
        }
    }

    /**
     * Applies the same placeholder rules as registaEvento, so an edited row is normalised in the
     * same way as a new one.
     */
    public void editaEvento(Context context, Evento evento) {
        try {
            ContentValues content = new ContentValues();
            if (evento.getDia() > 0) {
                content.put("dia", evento.getDia());
            } else {
                content.put("dia", -1);
            }
            if (evento.getMes() > -1) {
                content.put("mes", evento.getMes());
            } else {
                content.put("mes", -1);
            }
            if (evento.getAno() > 0) {
                content.put("ano", evento.getAno());
            } else {
                content.put("ano", -1);
            }
            if (evento.getDataEvento() != null) {
                content.put("dataEvento", evento.getDataEvento());
            } else {
                content.put("dataEvento", "0000-00-00");
            }
            if (evento.getEventoAnual() > 0) {
                content.put("eventoAnual", evento.getEventoAnual());
            } else {
                content.put("eventoAnual", 0); // assume 0 - não evento anual
            }

            if (evento.getTitulo() != null) {
                content.put("titulo", evento.getTitulo());
            } else {
                content.put("titulo", "");
            }
            if (evento.getDescricao() != null) {
                content.put("descricao", evento.getDescricao());
            } else {
                content.put("descricao", "");
            }
            // Matches the row by the event's id as a bound string. The result is not checked, so
            // an id with no row changes nothing and raises no error.
            sqLiteDatabase.update("tb_eventos", content, "_id = ?",
                    new String[]{String.valueOf(evento.getId())});
        } catch (SQLException e) {
            Toast toast = Toast.makeText(context, "Editar - Erro ao tentar alterar o Evento!", Toast.LENGTH_SHORT);
            toast.show();
            Toast toast1 = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast1.show();
            Log.i("Marta", "Erro Editar:\n" + e.getMessage());
        } finally {
            this.fechaLigacoes();
        }
    }

    /**
     * Orders by dataEvento as text, so rows sort by string comparison. For example, the
     * placeholder "0000-00-00" sorts ahead of any date written with the same digit layout and a
     * nonzero year.
     */
    public ArrayList<Evento> listaTodosEventosOrdenado(Context context) {
        ArrayList<Evento> listaEventos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_eventos ORDER BY dataEvento ASC", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Evento evento = new Evento();
                    // Reads by position, assuming SELECT * returns _id, dia, mes, ano, dataEvento,
                    // eventoAnual, titulo, descricao in that order.
                    evento.setId(cursor.getLong(0));
                    evento.setDia(cursor.getInt(1));
                    evento.setMes(cursor.getInt(2));
                    evento.setAno(cursor.getInt(3));
                    evento.setDataEvento(cursor.getString(4)); // 4
                    evento.setEventoAnual(cursor.getInt(5));
                    evento.setTitulo(cursor.getString(6));
                    evento.setDescricao(cursor.getString(7));
                    listaEventos.add(evento);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.fechaLigacoes();
        }
        return listaEventos;
    }

    /**
     * Same mapping as listaTodosEventosOrdenado, but with no ORDER BY, so rows arrive in the order
     * SQLite returns them.
     */
    public ArrayList<Evento> listaTodosEventos(Context context) {
        ArrayList<Evento> listaEventos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_eventos", null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    Evento evento = new Evento();
                    evento.setId(cursor.getLong(0));
                    evento.setDia(cursor.getInt(1));
                    evento.setMes(cursor.getInt(2));
                    evento.setAno(cursor.getInt(3));
                    evento.setDataEvento(cursor.getString(4));
                    evento.setEventoAnual(cursor.getInt(5));
                    evento.setTitulo(cursor.getString(6));
                    evento.setDescricao(cursor.getString(7));
                    listaEventos.add(evento);
                } while (cursor.moveToNext());
            }
        } catch (SQLException e) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            this.fechaLigacoes();
        }
        return listaEventos;
    }

    /**
     * Returns null if no row has this id or the query throws. Catching Exception rather than
     * SQLException also turns runtime errors from the cursor into a null result.
     */
    public Evento listaUmEventoByID(Context context, String idEvento) {
        Evento eventoLista = null;
        Cursor cursor = null;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_eventos WHERE _id = ?", new String[]{idEvento});

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                eventoLista = new Evento();
                eventoLista.setId(cursor.getLong(0));
                eventoLista.setDia(cursor.getInt(1));
                eventoLista.setMes(cursor.getInt(2));
                eventoLista.setAno(cursor.getInt(3));
                eventoLista.setDataEvento(cursor.getString(4));
                eventoLista.setEventoAnual(cursor.getInt(5));
                eventoLista.setTitulo(cursor.getString(6));
                eventoLista.setDescricao(cursor.getString(7));
            }
        } catch (Exception e) {
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Closing here ends use of this instance's database.
            this.fechaLigacoes();
        }
        return eventoLista;
    }

    /**
     * Returns the first row whose dataEvento text equals the argument exactly, or null. The
     * comparison is on the stored string, so the argument must use the same format as the stored
     * values.
     */
    public Evento listaUmEventoByData(Context context, String dataEvento) {
        Evento eventoLista = null;
        Cursor cursor = null;
        try {
            // The cursor is closed in finally, but the database is not, so the same instance can
            // still be used after this lookup.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_eventos WHERE dataEvento = ?", new String[]{dataEvento});
            if (cursor != null && cursor.getCount() > 0) {
                eventoLista = new Evento();
                // Here the Evento is created before moveToFirst, unlike listaUmEventoByID. The
                // order makes no difference because both happen only after the count check.
                cursor.moveToFirst();
                eventoLista.setId(cursor.getLong(0));
                eventoLista.setDia(cursor.getInt(1));
                eventoLista.setMes(cursor.getInt(2));
                eventoLista.setAno(cursor.getInt(3));
                eventoLista.setDataEvento(cursor.getString(4));
                eventoLista.setEventoAnual(cursor.getInt(5));
                eventoLista.setTitulo(cursor.getString(6));
                eventoLista.setDescricao(cursor.getString(7));
            }
        } catch (Exception e) {
            // ERRO!
            Toast.makeText(context, "Erro! Não foi possivel verificar a existência do Evento", Toast.LENGTH_SHORT).show();
            Log.i("Marta", "Erro listar os dados da Base de Dados:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return eventoLista;
    }

    /**
     * Deletes by the event's id. A missing id deletes nothing and shows no error.
     */
    public void eliminaEvento(Context context, Evento evento) {
        try {
            sqLiteDatabase.delete("tb_eventos", "_id = ?",
                    new String[]{String.valueOf(evento.getId())});
        } catch (SQLException e) {
            Toast toast = Toast.makeText(context, "Eliminar - Erro ao tentar eliminar o Evento!", Toast.LENGTH_SHORT);
            toast.show();
            Toast toast1 = Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG);
            toast1.show();
        } finally {
            this.fechaLigacoes();
        }
    }

    /**
     * Deletes every row of tb_eventos. Errors are only logged, and the database is left open.
     */
    public void eliminaTodosEventos() {
        try {
            sqLiteDatabase.execSQL("DELETE FROM tb_eventos");
        } catch (SQLException e) {
            Log.i("Marta", "Erro:\n" + e.getMessage());
        }
    }
// </editor-fold>

// <editor-fold defaultstate="collapsed" desc="Outros métodos">
    //  Numero de registos existentes
    public int contaTodosregistos(Context context) {
        Cursor cursor = null;
        try {
            // getCount is taken before the finally block closes the cursor, so the returned number
            // is valid. A failure returns 0.
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM tb_eventos", null);
            return cursor.getCount();
        } catch (SQLException e) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Marta", "Erro ao contar os registos da BD:\n" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // Unlike the matching method for labels, this count also closes the shared database.
            this.fechaLigacoes();
        }
        return 0;
    }

    /**
     * Safe to call repeatedly because it closes only a non-null, open database.
     */
    public void fechaLigacoes() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
// </editor-fold>

}
