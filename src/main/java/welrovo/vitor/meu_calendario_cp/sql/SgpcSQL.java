/*
 * Stores and reads service-request rows in the SQLite table tb_altrc_sgpc, turning each row into
 * an Sgpc object and back. The Context constructor opens one writable database handle into a
 * shared field, and every other method runs a single insert, update, delete, count or query on it.
 * Six of the ten operations close that handle in their finally block, so after one of them the
 * instance cannot run anything else and a new instance is needed. Except in eliminaTodosPedidos,
 * database errors are caught and shown with Toast messages, mostly also logged under the tag
 * Depura, so callers get an empty list, zero, false or null instead of an exception.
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

import welrovo.vitor.meu_calendario_cp.dados.Sgpc;

/**
 * Wraps all access to tb_altrc_sgpc behind one handle; the usual pattern is to create an instance,
 * call one method and discard it.
 */
public class SgpcSQL {

    /**
     * Shared by every method. It stays null when the empty constructor is used or opening fails,
     * and fechaLigacoes closes it without clearing it.
     */
    SQLiteDatabase sqLiteDatabase;

    // Construtor vazio
    public SgpcSQL() {
    }

    // Construtor para abrir uma ligação à BD - para escrita e leitura
    public SgpcSQL(Context context) {
        // If opening fails, the field is left null and the user sees a fixed message followed by
        // the exception text; nothing is thrown to the caller.
        try {
            // Estabelece a ligação à BD e permite aceder a esta para escrita e leitura
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();

        }catch (SQLException exc) {
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts one row built from pedido, replacing missing values with placeholders first. The
     * handle is closed afterwards whether or not the insert succeeded.
     */
    public void registaPedido(Context context, Sgpc pedido) {
        // insertOrThrow raises SQLException when the row cannot be written, which the catch below
        // turns into Toasts and a log line.
        try {
            ContentValues valoresSgpc = new ContentValues();

            // Day, month and year that are zero or negative are all stored as 0, so a day of -5 is
            // saved as 0.
            if (pedido.getDia() > 0) {
                valoresSgpc.put("dia", pedido.getDia());
            } else {
                valoresSgpc.put("dia", 0);
            }

            if (pedido.getMes() > 0) {
                valoresSgpc.put("mes", pedido.getMes());
            } else {
                valoresSgpc.put("mes", 0);
            }

            if (pedido.getAno() > 0) {
                valoresSgpc.put("ano", pedido.getAno());
            } else {
                valoresSgpc.put("ano", 0);
            }

            // A null date becomes the text 0000-00-00, so the row still has a value that the
            // date-based queries can match.
            if (pedido.getDataPedido() != null) {
                valoresSgpc.put("dataPedido", pedido.getDataPedido());
            } else {
                valoresSgpc.put("dataPedido", "0000-00-00");
            }

            // Null text fields are saved as a single space rather than SQL NULL.
            if (pedido.getOsPrevista() != null) {
                valoresSgpc.put("osPrevista", pedido.getOsPrevista());
            } else {
                valoresSgpc.put("osPrevista", " ");
            }

            if (pedido.getServicoEfd() != null) {
                valoresSgpc.put("servicoEfd", pedido.getServicoEfd());
            } else {
                valoresSgpc.put("servicoEfd", " ");
            }

            if (pedido.getLocalIni() != null) {
                valoresSgpc.put("localIni", pedido.getLocalIni());
            } else {
                valoresSgpc.put("localIni", " ");
            }

            if (pedido.getLocalFim() != null) {
                valoresSgpc.put("localFim", pedido.getLocalFim());
            } else {
                valoresSgpc.put("localFim", " ");
            }

            if (pedido.getHoraIni() != null) {
                valoresSgpc.put("horaIni", pedido.getHoraIni());
            } else {
                valoresSgpc.put("horaIni", " ");
            }

            if (pedido.getHoraFim() != null) {
                valoresSgpc.put("horaFim", pedido.getHoraFim());
            } else {
                valoresSgpc.put("horaFim", " ");
            }

            // Line numbers default to 1, not 0: a linha of 0 or -2 is saved as 1.
            if (pedido.getLinha() > 0) {
                valoresSgpc.put("linha", pedido.getLinha());
            } else {
                valoresSgpc.put("linha", 1);
            }

            // Insere os dados
            sqLiteDatabase.insertOrThrow("tb_altrc_sgpc", null, valoresSgpc);
        } catch (SQLException exc) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar o Pedido!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Depura", "Erro Editar:\n" + exc.getMessage());
        } finally {
            // After this close the instance cannot run another query.
            fechaLigacoes();
        }
    }

    /**
     * Rewrites every column of the rows whose dataPedido and linha equal the pedido's own, using
     * the same placeholder rules as registaPedido. The number of updated rows is ignored, so when
     * nothing matches, nothing changes and no message is shown.
     */
    public void editaPedido(Context context, Sgpc pedido) {
        try {
            ContentValues valoresSgpc = new ContentValues();

            if (pedido.getDia() > 0) {
                valoresSgpc.put("dia", pedido.getDia());
            } else {
                valoresSgpc.put("dia", 0);
            }

            if (pedido.getMes() > 0) {
                valoresSgpc.put("mes", pedido.getMes());
            } else {
                valoresSgpc.put("mes", 0);
            }

            if (pedido.getAno() > 0) {
                valoresSgpc.put("ano", pedido.getAno());
            } else {
                valoresSgpc.put("ano", 0);
            }

            if (pedido.getDataPedido() != null) {
                valoresSgpc.put("dataPedido", pedido.getDataPedido());
            } else {
                valoresSgpc.put("dataPedido", "0000-00-00");
            }

            if (pedido.getOsPrevista() != null) {
                valoresSgpc.put("osPrevista", pedido.getOsPrevista());
            } else {
                valoresSgpc.put("osPrevista", " ");
            }

            if (pedido.getServicoEfd() != null) {
                valoresSgpc.put("servicoEfd", pedido.getServicoEfd());
            } else {
                valoresSgpc.put("servicoEfd", " ");
            }

            if (pedido.getLocalIni() != null) {
                valoresSgpc.put("localIni", pedido.getLocalIni());
            } else {
                valoresSgpc.put("localIni", " ");
            }

            if (pedido.getLocalFim() != null) {
                valoresSgpc.put("localFim", pedido.getLocalFim());
            } else {
                valoresSgpc.put("localFim", " ");
            }

            if (pedido.getHoraIni() != null) {
                valoresSgpc.put("horaIni", pedido.getHoraIni());
            } else {
                valoresSgpc.put("horaIni", " ");
            }

            if (pedido.getHoraFim() != null) {
                valoresSgpc.put("horaFim", pedido.getHoraFim());
            } else {
                valoresSgpc.put("horaFim", " ");
            }

            if (pedido.getLinha() > 0) {
                valoresSgpc.put("linha", pedido.getLinha());
            } else {
                valoresSgpc.put("linha", 1);
            }

            // Atualiza os dados
            sqLiteDatabase.update("tb_altrc_sgpc", valoresSgpc,
                    "dataPedido = ? AND linha = ?", new String[]{pedido.getDataPedido(), String.valueOf(pedido.getLinha())});
        } catch (SQLException exc) {
            Toast.makeText(context, "Editar - Erro ao tentar registar o Pedido!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Depura", "Erro Editar:\n" + exc.getMessage());
        } finally {
            // Runs on success and on error, leaving this instance unusable for further calls.
            fechaLigacoes();
        }
    }

    /**
     * Returns every row as an Sgpc in the order SQLite yields them, or an empty list when the
     * table is empty or the query fails.
     */
    public ArrayList<Sgpc> listaTodosPedido(Context context) {
        ArrayList<Sgpc> lista = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Faz a query
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_altrc_sgpc", null);

            // Se a query tiver algum resultado
            if (cursor.getCount() > 0) {
                // Coloca o cursor no começo
                cursor.moveToFirst();

                // Ciclo para percorrer todos os dados
                do {
                    // Columns are read by position, so this depends on the table's column order:
                    // the id at 0, then dia, mes, ano, dataPedido, the six text fields and linha
                    // at 11. The count check above is needed because do-while runs its body once
                    // before moveToNext is tested.
                    Sgpc servicoAgendado = new Sgpc();
                    servicoAgendado.setId(cursor.getLong(0));
                    servicoAgendado.setDia(cursor.getInt(1));
                    servicoAgendado.setMes(cursor.getInt(2));
                    servicoAgendado.setAno(cursor.getInt(3));
                    servicoAgendado.setDataPedido(cursor.getString(4));
                    servicoAgendado.setOsPrevista(cursor.getString(5));
                    servicoAgendado.setServicoEfd(cursor.getString(6));
                    servicoAgendado.setLocalIni(cursor.getString(7));
                    servicoAgendado.setLocalFim(cursor.getString(8));
                    servicoAgendado.setHoraIni(cursor.getString(9));
                    servicoAgendado.setHoraFim(cursor.getString(10));
                    servicoAgendado.setLinha(cursor.getInt(11));

                    // Adiciona cada Pedido à lista
                    lista.add(servicoAgendado);
                } while(cursor.moveToNext());
            }
        } catch (SQLException exc) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Depura", "Erro listar os dados da Base de Dados:\n" + exc.getMessage());
        } finally {
            // The cursor is released first, then the shared handle, on both success and error.
            if (cursor != null) cursor.close();
            fechaLigacoes();
        }

        // Devolve a lista de todos os Pedidos
        return lista;
    }

    /**
     * Returns each request date once, thanks to DISTINCT, so a date with three lines appears a
     * single time.
     */
    public ArrayList<String> listaTodasDatasPedidosOrdenado(Context context, String ascDesc) {
        ArrayList<String> lista = new ArrayList<>();
        Cursor cursor = null;

        // The direction is concatenated into the SQL because an ORDER BY direction cannot be a
        // bound parameter, so it is reduced to ASC or DESC first: " desc " gives DESC, while null,
        // empty or "down" give ASC.
        try {
            // Só aceita ASC ou DESC como sentido da ordenação
            String ordem = (ascDesc != null && "DESC".equalsIgnoreCase(ascDesc.trim())) ? "DESC" : "ASC";

            // Faz a query
            String selectQuery = "SELECT DISTINCT dataPedido FROM tb_altrc_sgpc ORDER BY dataPedido " + ordem;
            // Sorting compares text, so it follows calendar order only for zero-padded year-first
            // dates such as the 0000-00-00 placeholder, which comes first in ASC.
            cursor = sqLiteDatabase.rawQuery(selectQuery, null);

            // Se a query tiver algum resultado
            if (cursor != null && cursor.getCount() > 0) {
                // Coloca o cursor no começo
                cursor.moveToFirst();

                // Ciclo para percorrer todos os dados
                do {
                    // The result has a single column, the date itself.
                    lista.add(cursor.getString(0));
                } while(cursor.moveToNext());
            }
        } catch (SQLException exc) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Depura", "Erro listar os dados da Base de Dados:\n" + exc.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            // Closes the handle, so the caller needs a new instance before loading the lines of a
            // date from this list.
            fechaLigacoes();
        }

        // Devolve a lista das datas dos Pedidos
        return lista;
    }

    /**
     * Returns all rows sharing one date, i.e. the lines of one request, with the date bound as a
     * parameter; an unknown date gives an empty list.
     */
    public ArrayList<Sgpc> listaTodasLinhasPedido(Context context, String dataPedido) {
        ArrayList<Sgpc> lista = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Faz a query
            String selectQuery = "SELECT * FROM tb_altrc_sgpc WHERE dataPedido = ?";
            cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{dataPedido});

            // Se a query tiver algum resultado
            if (cursor != null && cursor.getCount() > 0) {
                // Coloca o cursor no começo
                cursor.moveToFirst();

                // Ciclo para percorrer todos os dados
                do {
                    // Same positional mapping as listaTodosPedido; both must change together if
                    // the table's columns change.
                    Sgpc servicoAgendado = new Sgpc();
                    servicoAgendado.setId(cursor.getLong(0));
                    servicoAgendado.setDia(cursor.getInt(1));
                    servicoAgendado.setMes(cursor.getInt(2));
                    servicoAgendado.setAno(cursor.getInt(3));
                    servicoAgendado.setDataPedido(cursor.getString(4));
                    servicoAgendado.setOsPrevista(cursor.getString(5));
                    servicoAgendado.setServicoEfd(cursor.getString(6));
                    servicoAgendado.setLocalIni(cursor.getString(7));
                    servicoAgendado.setLocalFim(cursor.getString(8));
                    servicoAgendado.setHoraIni(cursor.getString(9));
                    servicoAgendado.setHoraFim(cursor.getString(10));
                    servicoAgendado.setLinha(cursor.getInt(11));

                    // Adiciona cada linha do Pedido à lista
                    lista.add(servicoAgendado);
                } while(cursor.moveToNext());
            }
        } catch (SQLException exc) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Depura", "Erro listar os dados da Base de Dados:\n" + exc.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            fechaLigacoes();
        }

        // Devolve a lista das linhas do Pedido
        return lista;
    }

    /**
     * Looks up one row by its _id, passed as text, and returns null when none is found; if several
     * rows matched, only the first would be read.
     */
    public Sgpc listaUmPedido(Context context, String id) {
        Sgpc servicoAgendado = null;
        Cursor cursor = null;

        try {
            // Faz a query a um determinado Pedido
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_altrc_sgpc WHERE _id = ?", new String[]{id});

            // Se tiver algum registo
            if (cursor != null && cursor.getCount() > 0) {
                // Coloca o cursor no começo
                cursor.moveToFirst();

                // Copia os dados
                servicoAgendado = new Sgpc();
                servicoAgendado.setId(cursor.getLong(0));
                servicoAgendado.setDia(cursor.getInt(1));
                servicoAgendado.setMes(cursor.getInt(2));
                servicoAgendado.setAno(cursor.getInt(3));
                servicoAgendado.setDataPedido(cursor.getString(4));
                servicoAgendado.setOsPrevista(cursor.getString(5));
                servicoAgendado.setServicoEfd(cursor.getString(6));
                servicoAgendado.setLocalIni(cursor.getString(7));
                servicoAgendado.setLocalFim(cursor.getString(8));
                servicoAgendado.setHoraIni(cursor.getString(9));
                servicoAgendado.setHoraFim(cursor.getString(10));
                servicoAgendado.setLinha(cursor.getInt(11));
            }
        } catch (Exception exc) {
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Depura", "Erro listar os dados da Base de Dados:\n" + exc.getMessage());
        } finally {
            // Only the cursor is closed here; the handle stays open, so the same instance can
            // still be used after this call.
            if (cursor != null) cursor.close();
        }

        // Devolve os dados do Pedido
        return servicoAgendado;
    }

    /**
     * Reports whether any row carries the given date. Like listaUmPedido, it closes only its
     * cursor and keeps the handle open.
     */
    public boolean existeDataPedido(Context context, String dataPedido) {
        boolean existe = false;
        Cursor cursor = null;

        try {
            // Faz a query
            String selectQuery = "SELECT * FROM tb_altrc_sgpc WHERE dataPedido = ?";
            cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{dataPedido});

            // Se a query tiver algum resultado
            if (cursor != null && cursor.getCount() > 0) {
                // One or more matching rows give true; no match and an error both give false, so
                // callers cannot tell them apart.
                existe = true;
            }
        } catch (Exception exc) {
            Toast.makeText(context, "Erro! Não foi possivel verificar a existência do Pedido", Toast.LENGTH_SHORT).show();
            Log.i("Depura", "Erro listar os dados da Base de Dados:\n" + exc.getMessage());
        } finally {
            if (cursor != null) cursor.close();
        }
        // Devolve a existência ou não da dataPedido na Base de Dados
        return existe;
    }

    /**
     * Deletes every line of the request with this date and keeps the handle open. String.valueOf
     * turns a null date into the text "null", so a null argument removes only rows whose date is
     * that literal text.
     */
    public void eliminaPedido(Context context, String dataPedido) {
        try {
            // Apaga da Base de Dados os Pedidos com esta data
            sqLiteDatabase.delete("tb_altrc_sgpc", "dataPedido = ?", new String[]{String.valueOf(dataPedido)});
        } catch (SQLException exc) {
            // Erro
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar o Sgpc!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Empties the table in one statement. There is no catch here, so an SQLException reaches the
     * caller, and the handle stays open.
     */
    public void eliminaTodosPedidos() {
        sqLiteDatabase.execSQL("DELETE FROM tb_altrc_sgpc");
    }

    /**
     * Counts rows by fetching them all and reading the cursor's count; returns 0 for an empty
     * table or on error, then closes the handle.
     */
    public int contaTodosregistos(Context context) {

        int resultado = 0;
        Cursor cursor = null;
        try {
            // Faz a query
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_altrc_sgpc", null);

            // Guarda o número de registos
            resultado = cursor.getCount();
        } catch (SQLException exc) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, exc.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Depura", "Erro ao contar os registos da BD:\n" + exc.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            fechaLigacoes();
        }

        return resultado;
    }

    /**
     * Can be called repeatedly or on an instance whose handle never opened: the null and isOpen
     * checks skip the close in those cases.
     */
    public void fechaLigacoes() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }
}
