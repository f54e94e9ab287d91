/*
 * Stores and reads a collaborator's allowance and pay settings in the SQLite table
 * tb_abonos_colaborador, mapping one Abonos object to and from one row. The Context constructor
 * opens a writable database through LigacaoBD and keeps the handle in a field that every method
 * uses. registaAbono and editaAbono build the same set of column values, writing 0 for any
 * non-positive number and a placeholder for any null string, then insert a row or update it by
 * _id. listaAbono reads the first row back by column position. Errors are caught inside each
 * method and shown as toasts or logged, never thrown; registaAbono, eliminaAbono,
 * eliminaConfigAbonos and contaTodosregistos close the handle when they finish, so a new instance
 * is needed for the next operation.
 */
package welrovo.vitor.meu_calendario_cp.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import welrovo.vitor.meu_calendario_cp.dados.Abonos;

public class AbonosSQL {

    /**
     * Writable handle opened by the Context constructor and shared by every method; it stays null
     * with the no-argument constructor or when opening fails, and fechaLigacoes closes it.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Opens no database and leaves sqLiteDatabase null.
     */
    public AbonosSQL() {
    }

    /**
     * Opens the database once per instance; on SQLException the handle is left null and the error
     * is reported with two toasts instead of reaching the caller.
     */
    public AbonosSQL(Context context) {
        try {
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            // The SQLException caught below can come from creating the helper or from this call.
            sqLiteDatabase = ligacaoBD.getWritableDatabase();

        } catch (SQLException erro) {
            // The short toast shows a fixed message and the long one the exception text, so the
            // user sees both.
            Toast.makeText(context, "SQL-Erro ao tentar efetuar a ligação à Base de Dados!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Inserts a new row built from every field of abono. Each numeric field is stored only when
     * greater than zero, otherwise 0, so negative input is flattened: a remunrBase of -12.5 is
     * written as 0, while 950.0 is written as 950.0. Null strings become "***", except
     * descLutuosa, which becomes "0". The handle is closed in finally whether or not the insert
     * succeeds.
     */
    public void registaAbono(Context context, Abonos abono) {
        try {
            // Each key is sent to insert as a column name, so it must match a column of
            // tb_abonos_colaborador exactly.
            ContentValues registo = new ContentValues();
            if (abono.getIndice() > 0) {
                registo.put("indice", abono.getIndice());
            } else {
                registo.put("indice", 0);
            }
            if (abono.getRemunrBase() > 0) {
                registo.put("remunrBase", abono.getRemunrBase());
            } else {
                registo.put("remunrBase", 0);
            }
            if (abono.getRemunrMensal() > 0) {
                registo.put("remunrMensal", abono.getRemunrMensal());
            } else {
                registo.put("remunrMensal", 0);
            }
            if (abono.getRemunrDiaria() > 0) {
                registo.put("remunrDiaria", abono.getRemunrDiaria());
            } else {
                registo.put("remunrDiaria", 0);
            }
            if (abono.getRemunrHoraria() > 0) {
                registo.put("remunrHoraria", abono.getRemunrHoraria());
            } else {
                registo.put("remunrHoraria", 0);
            }
            if (abono.getMinutoExtrdNormal() > 0) {
                // The column key is minutoExtrd, not the getter's name; listaAbono reads it back
                // at position 6 into setMinutoExtrdNormal.
                registo.put("minutoExtrd", abono.getMinutoExtrdNormal());
            } else {
                registo.put("minutoExtrd", 0);
            }
            if (abono.getNumDiuturnidades() > 0) {
                registo.put("numDiuturnidades", abono.getNumDiuturnidades());
            } else {
                registo.put("numDiuturnidades", 0);
            }
            if (abono.getDiutrniAbonoUnit() > 0) {
                registo.put("diutrniAbonoUnit", abono.getDiutrniAbonoUnit());
            } else {
                registo.put("diutrniAbonoUnit", 0);
            }
            if (abono.getDeslocacaoAbonoUnit() > 0) {
                registo.put("deslocacaoAbonoUnit", abono.getDeslocacaoAbonoUnit());
            } else {
                registo.put("deslocacaoAbonoUnit", 0);
            }
            if (abono.getSubsRefeicaoAbnUnit() > 0) {
                registo.put("subsRefeicaoAbnUnit", abono.getSubsRefeicaoAbnUnit());
            } else {
                registo.put("subsRefeicaoAbnUnit", 0);
            }

            if (abono.getSubsEscala() > 0) {
                registo.put("subsEscala", abono.getSubsEscala());
            } else {
                registo.put("subsEscala", 0);
            }
            if (abono.getSubsAgentUnico() > 0) {
                registo.put("subsAgentUnico", abono.getSubsAgentUnico());
            } else {
                registo.put("subsAgentUnico", 0);
            }
            if (abono.getRfs6a18() > 0) {
                registo.put("rfs6a18", abono.getRfs6a18());
            } else {
                registo.put("rfs6a18", 0);
            }
            if (abono.getRfsSup18() > 0) {
                registo.put("rfsSup18", abono.getRfsSup18());
            } else {
                registo.put("rfsSup18", 0);
            }
            if (abono.getMinConducao() > 0) {
                registo.put("minConducao", abono.getMinConducao());
            } else {
                registo.put("minConducao", 0);
            }
            if (abono.getKmConducao() > 0) {
                registo.put("kmConducao", abono.getKmConducao());
            } else {
                registo.put("kmConducao", 0);
            }
            // String fields are tested only for null, so an empty string is stored as it is, not
            // replaced by the placeholder.
            if (abono.getNomeSindicato() != null) {
                registo.put("nomeSindicato", abono.getNomeSindicato());
            } else {
                registo.put("nomeSindicato", "***");
            }
            if (abono.getDescSindicato() > 0) {
                registo.put("descSindicato", abono.getDescSindicato());
            } else {
                registo.put("descSindicato", 0);
            }
            if (abono.getTipoTitular() != null) {
                registo.put("tipoTitular", abono.getTipoTitular());
            } else {
                registo.put("tipoTitular", "***");
            }
            if (abono.getNumDependentes() > 0) {
                registo.put("numDependentes", abono.getNumDependentes());
            } else {
                registo.put("numDependentes", 0);
            }
            if (abono.getMesFerias() > 0) {
                registo.put("mesFerias", abono.getMesFerias());
            } else {
                registo.put("mesFerias", 0);
            }
            if (abono.getNomeMesFerias() != null) {
                registo.put("nomeMesFerias", abono.getNomeMesFerias());
            } else {
                registo.put("nomeMesFerias", "***");
            }
            if (abono.getAbonoSubsFerias() != null) {
                registo.put("abonoSubsFerias", abono.getAbonoSubsFerias());
            } else {
                registo.put("abonoSubsFerias", "***");
            }
            if (abono.getAbonoSubsNatal() != null) {
                registo.put("abonoSubsNatal", abono.getAbonoSubsNatal());
            } else {
                registo.put("abonoSubsNatal", "***");
            }
            if (abono.getSeguroSaude() > 0) {
                registo.put("seguroSaude", abono.getSeguroSaude());
            } else {
                registo.put("seguroSaude", 0);
            }
            if (abono.getCartaoRefeicao() > 0) {
                registo.put("cartaoRefeicao", abono.getCartaoRefeicao());
            } else {
                registo.put("cartaoRefeicao", 0);
            }
            if (abono.getDeficiente() > 0) {
                registo.put("deficiente", abono.getDeficiente());
            } else {
                registo.put("deficiente", 0);
            }
            if (abono.getPrctgHrExtra() > 0) {
                registo.put("prctgHrExtra", abono.getPrctgHrExtra());
            } else {
                registo.put("prctgHrExtra", 0);
            }
            if (abono.getSubsTransptDist() > 0) {
                registo.put("subsTransptDist", abono.getSubsTransptDist());
            } else {
                registo.put("subsTransptDist", 0);
            }
            if (abono.getVariaveisAcordoCP() > 0) {
                registo.put("variaveisAcordoCP", abono.getVariaveisAcordoCP());
            } else {
                registo.put("variaveisAcordoCP", 0);
            }
            if (abono.getSubsPreEscolar() > 0) {
                registo.put("subsPreEscolar", abono.getSubsPreEscolar());
            } else {
                registo.put("subsPreEscolar", 0);
            }
            // descLutuosa is a String, and its null placeholder is the text "0" rather than the
            // "***" used by the other string columns.
            if (abono.getDescLutuosa() != null) {
                registo.put("descLutuosa", abono.getDescLutuosa());
            } else {
                registo.put("descLutuosa", "0");
            }
            if (abono.getSubsTransporteAbnUnit() > 0) {
                registo.put("subsTransporteAbnUnit", abono.getSubsTransporteAbnUnit());
            } else {
                registo.put("subsTransporteAbnUnit", 0);
            }

            // registo always holds every column, so it is never empty when it reaches insert. Each
            // call adds a row; nothing here checks for an existing one, and listaAbono reads only
            // the first row the query yields. The row id that insert returns is not read.
            sqLiteDatabase.insert("tb_abonos_colaborador", null, registo);

        } catch (SQLException erro) {
            Toast.makeText(context, "SQL-Erro ao tentar registar as configurações de abonos!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
            // Besides the toasts, the message goes to the info log, prefixed with the operation's
            // name.
            Log.i("Clara", "Erro-Registar Abonos:\n" + erro.getMessage());
        } finally {

            // Closing here ends this instance's use; a later call on the same object would run on
            // a closed handle.
            fechaLigacoes();

        }
    }

    /**
     * Updates the row whose _id equals abono.getId() with the same values registaAbono would
     * write, so the two field blocks must change together when a column is added. Unlike
     * registaAbono, it does not close the handle, so the instance can still be used afterwards.
     */
    public void editaAbono(Context context, Abonos abono) {

        try {
            // Every column is put, exactly as in registaAbono, so the update overwrites all stored
            // values, not just those that changed.
            ContentValues registo = new ContentValues();
            if (abono.getIndice() > 0) {
                registo.put("indice", abono.getIndice());
            } else {
                registo.put("indice", 0);
            }
            if (abono.getRemunrBase() > 0) {
                registo.put("remunrBase", abono.getRemunrBase());
            } else {
                registo.put("remunrBase", 0);
            }
            if (abono.getRemunrMensal() > 0) {
                registo.put("remunrMensal", abono.getRemunrMensal());
            } else {
                registo.put("remunrMensal", 0);
            }
            if (abono.getRemunrDiaria() > 0) {
                registo.put("remunrDiaria", abono.getRemunrDiaria());
            } else {
                registo.put("remunrDiaria", 0);
            }
            if (abono.getRemunrHoraria() > 0) {
                registo.put("remunrHoraria", abono.getRemunrHoraria());
            } else {
                registo.put("remunrHoraria", 0);
            }
            if (abono.getMinutoExtrdNormal() > 0) {
                registo.put("minutoExtrd", abono.getMinutoExtrdNormal());
            } else {
                registo.put("minutoExtrd", 0);
            }
            if (abono.getNumDiuturnidades() > 0) {
                registo.put("numDiuturnidades", abono.getNumDiuturnidades());
            } else {
                registo.put("numDiuturnidades", 0);
            }
            if (abono.getDiutrniAbonoUnit() > 0) {
                registo.put("diutrniAbonoUnit", abono.getDiutrniAbonoUnit());
            } else {
                registo.put("diutrniAbonoUnit", 0);
            }
            if (abono.getDeslocacaoAbonoUnit() > 0) {
                registo.put("deslocacaoAbonoUnit", abono.getDeslocacaoAbonoUnit());
            } else {
                registo.put("deslocacaoAbonoUnit", 0);
            }
            if (abono.getSubsRefeicaoAbnUnit() > 0) {
                registo.put("subsRefeicaoAbnUnit", abono.getSubsRefeicaoAbnUnit());
            } else {
                registo.put("subsRefeicaoAbnUnit", 0);
            }

            if (abono.getSubsEscala() > 0) {
                registo.put("subsEscala", abono.getSubsEscala());
            } else {
                registo.put("subsEscala", 0);
            }
            if (abono.getSubsAgentUnico() > 0) {
                registo.put("subsAgentUnico", abono.getSubsAgentUnico());
            } else {
                registo.put("subsAgentUnico", 0);
            }
            if (abono.getRfs6a18() > 0) {
                registo.put("rfs6a18", abono.getRfs6a18());
            } else {
                registo.put("rfs6a18", 0);
            }
            if (abono.getRfsSup18() > 0) {
                registo.put("rfsSup18", abono.getRfsSup18());
            } else {
                registo.put("rfsSup18", 0);
            }
            if (abono.getMinConducao() > 0) {
                registo.put("minConducao", abono.getMinConducao());
            } else {
                registo.put("minConducao", 0);
            }
            if (abono.getKmConducao() > 0) {
                registo.put("kmConducao", abono.getKmConducao());
            } else {
                registo.put("kmConducao", 0);
            }
            if (abono.getNomeSindicato() != null) {
                registo.put("nomeSindicato", abono.getNomeSindicato());
            } else {
                registo.put("nomeSindicato", "***");
            }
            if (abono.getDescSindicato() > 0) {
                registo.put("descSindicato", abono.getDescSindicato());
            } else {
                registo.put("descSindicato", 0);
            }
            if (abono.getTipoTitular() != null) {
                registo.put("tipoTitular", abono.getTipoTitular());
            } else {
                registo.put("tipoTitular", "***");
            }
            if (abono.getNumDependentes() > 0) {
                registo.put("numDependentes", abono.getNumDependentes());
            } else {
                registo.put("numDependentes", 0);
            }
            if (abono.getMesFerias() > 0) {
                registo.put("mesFerias", abono.getMesFerias());
            } else {
                registo.put("mesFerias", 0);
            }
            if (abono.getNomeMesFerias() != null) {
                registo.put("nomeMesFerias", abono.getNomeMesFerias());
            } else {
                registo.put("nomeMesFerias", "***");
            }
            if (abono.getAbonoSubsFerias() != null) {
                registo.put("abonoSubsFerias", abono.getAbonoSubsFerias());
            } else {
                registo.put("abonoSubsFerias", "***");
            }
            if (abono.getAbonoSubsNatal() != null) {
                registo.put("abonoSubsNatal", abono.getAbonoSubsNatal());
            } else {
                registo.put("abonoSubsNatal", "***");
            }
            if (abono.getSeguroSaude() > 0) {
                registo.put("seguroSaude", abono.getSeguroSaude());
            } else {
                registo.put("seguroSaude", 0);
            }
            if (abono.getCartaoRefeicao() > 0) {
                registo.put("cartaoRefeicao", abono.getCartaoRefeicao());
            } else {
                registo.put("cartaoRefeicao", 0);
            }
            if (abono.getDeficiente() > 0) {
                registo.put("deficiente", abono.getDeficiente());
            } else {
                registo.put("deficiente", 0);
            }
            if (abono.getPrctgHrExtra() > 0) {
                registo.put("prctgHrExtra", abono.getPrctgHrExtra());
            } else {
                registo.put("prctgHrExtra", 0);
            }
            if (abono.getSubsTransptDist() > 0) {
                registo.put("subsTransptDist", abono.getSubsTransptDist());
            } else {
                registo.put("subsTransptDist", 0);
            }
            if (abono.getVariaveisAcordoCP() > 0) {
                registo.put("variaveisAcordoCP", abono.getVariaveisAcordoCP());
            } else {
                registo.put("variaveisAcordoCP", 0);
            }
            if (abono.getSubsPreEscolar() > 0) {
                registo.put("subsPreEscolar", abono.getSubsPreEscolar());
            } else {
                registo.put("subsPreEscolar", 0);
            }
            if (abono.getDescLutuosa() != null) {
                registo.put("descLutuosa", abono.getDescLutuosa());
            } else {
                registo.put("descLutuosa", "0");
            }
            if (abono.getSubsTransporteAbnUnit() > 0) {
                registo.put("subsTransporteAbnUnit", abono.getSubsTransporteAbnUnit());
            } else {
                registo.put("subsTransporteAbnUnit", 0);
            }

            // The id is bound as an argument to the _id clause; if no row has that id, nothing
            // changes and no error is raised, since the count of updated rows is not checked.
            sqLiteDatabase.update("tb_abonos_colaborador", registo,
                    "_id = ?", new String[]{String.valueOf(abono.getId())});

        } catch (SQLException erro) {
            Toast.makeText(context, "SQL-Erro ao tentar alterar as configurações de abonos!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
            // The failure is logged as well as shown; the handle stays open on both the success
            // and the error path.
            Log.i("Clara", "Erro-Editar Abonos:\n" + erro.getMessage());
        }
    }

    /**
     * Deletes the row whose _id matches abono.getId(), then closes the handle in finally.
     */
    public void eliminaAbono(Context context, Abonos abono) {
        try {

            // The id is passed as a bound argument, not joined into the clause text.
            sqLiteDatabase.delete("tb_abonos_colaborador",
                    "_id = ?", new String[]{String.valueOf(abono.getId())});
            // This toast appears whenever delete returns without throwing, including when no row
            // matched, because the deleted-row count is not read.
            Toast.makeText(context, "Contacto eliminado com sucesso!", Toast.LENGTH_SHORT).show();
        } catch (SQLException erro) {
            // This catch only shows toasts; unlike the other methods, it writes nothing to the
            // log.
            Toast.makeText(context, "SQL-Erro ao tentar eliminar as configurações de abonos!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
        } finally {

            fechaLigacoes();

        }
    }

    /**
     * Empties the whole table; the context parameter is not used, and failures are only logged,
     * with no toast.
     */
    public void eliminaConfigAbonos(Context context) {
        try {
            // With no WHERE clause, every stored configuration row is removed in one statement.
            sqLiteDatabase.execSQL("DELETE FROM tb_abonos_colaborador");

        } catch (SQLException erro) {
            Log.i("Clara", "Erro:\n" + erro.getMessage());
        } finally {

            fechaLigacoes();

        }

    }

    /**
     * Returns the first row of tb_abonos_colaborador as an Abonos, or null when the table is empty
     * or the query fails, so callers must handle null. The handle is not closed here, so the
     * instance remains usable.
     */
    public Abonos listaAbono(Context context) {
        Cursor cursorSelect = null;
        Abonos abonoSelecionado = null;
        try {

            // SELECT * returns columns in table-definition order, and the reads below go by
            // position, so indexes 0 to 33 must match that order; adding or reordering a column
            // shifts every later index.
            cursorSelect = sqLiteDatabase.rawQuery(
                    "SELECT * FROM tb_abonos_colaborador", null);

            // Only the first record is read
            if (cursorSelect != null && cursorSelect.getCount() > 0) {
                // The object is created only when at least one row exists, which is what keeps the
                // result null for an empty table.
                abonoSelecionado = new Abonos();
                // Positions the cursor on the first row; any later rows are ignored.
                cursorSelect.moveToFirst();

                // Position 0 is the row id that editaAbono and eliminaAbono use in their _id
                // clause.
                abonoSelecionado.setId(cursorSelect.getLong(0));
                abonoSelecionado.setIndice(cursorSelect.getInt(1));
                abonoSelecionado.setRemunrBase(cursorSelect.getFloat(2));
                abonoSelecionado.setRemunrMensal(cursorSelect.getFloat(3));
                abonoSelecionado.setRemunrDiaria(cursorSelect.getFloat(4));
                abonoSelecionado.setRemunrHoraria(cursorSelect.getFloat(5));
                abonoSelecionado.setMinutoExtrdNormal(cursorSelect.getFloat(6));
                abonoSelecionado.setNumDiuturnidades(cursorSelect.getFloat(7));
                abonoSelecionado.setDiutrniAbonoUnit(cursorSelect.getFloat(8));
                abonoSelecionado.setDeslocacaoAbonoUnit(cursorSelect.getFloat(9));
                abonoSelecionado.setSubsRefeicaoAbnUnit(cursorSelect.getFloat(10));
                abonoSelecionado.setSubsEscala(cursorSelect.getFloat(11));
                abonoSelecionado.setSubsAgentUnico(cursorSelect.getFloat(12));
                abonoSelecionado.setRfs6a18(cursorSelect.getFloat(13));
                abonoSelecionado.setRfsSup18(cursorSelect.getFloat(14));
                abonoSelecionado.setMinConducao(cursorSelect.getInt(15));
                abonoSelecionado.setKmConducao(cursorSelect.getInt(16));
                // Strings come back as stored, so a field saved as null returns the "***"
                // placeholder, not null; descLutuosa returns "0".
                abonoSelecionado.setNomeSindicato(cursorSelect.getString(17));
                abonoSelecionado.setDescSindicato(cursorSelect.getFloat(18));
                abonoSelecionado.setTipoTitular(cursorSelect.getString(19));
                abonoSelecionado.setNumDependentes(cursorSelect.getInt(20));
                abonoSelecionado.setMesFerias(cursorSelect.getInt(21));
                abonoSelecionado.setNomeMesFerias(cursorSelect.getString(22));
                abonoSelecionado.setAbonoSubsFerias(cursorSelect.getString(23));
                abonoSelecionado.setAbonoSubsNatal(cursorSelect.getString(24));
                abonoSelecionado.setSeguroSaude(cursorSelect.getFloat(25));
                abonoSelecionado.setCartaoRefeicao(cursorSelect.getInt(26));
                abonoSelecionado.setDeficiente(cursorSelect.getInt(27));
                abonoSelecionado.setPrctgHrExtra(cursorSelect.getFloat(28));
                abonoSelecionado.setSubsTransptDist(cursorSelect.getInt(29));
                abonoSelecionado.setVariaveisAcordoCP(cursorSelect.getFloat(30));
                abonoSelecionado.setSubsPreEscolar(cursorSelect.getFloat(31));
                abonoSelecionado.setDescLutuosa(cursorSelect.getString(32));
                abonoSelecionado.setSubsTransporteAbnUnit(cursorSelect.getFloat(33));

            }

        } catch (Exception erro) {
            // Any Exception is caught here, not just SQLException. If it happens after the Abonos
            // was created, the partly filled object is still returned below.
            Toast.makeText(context, "SQL-Não foi possível carregar as configurações de abonos!",
                    Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Clara", "Erro lista abonos:\n" + erro.getMessage());
        } finally {
            // Only the cursor is closed; the database handle stays open.
            if (cursorSelect != null)
                cursorSelect.close();
        }
        return abonoSelecionado;
    }

    /**
     * Counts the rows of tb_abonos_colaborador using the row count of a SELECT * cursor. It
     * returns 0 on SQLException, so a failed count and an empty table look the same. Starting from
     * an empty table, one registaAbono call followed by this method (on a new instance) gives 1,
     * and a second registaAbono gives 2. It closes both the cursor and the handle.
     */
    public int contaTodosregistos(Context context) {
        Cursor cursorSelect = null;
        int numReg = 0;
        try {

            cursorSelect = sqLiteDatabase.rawQuery(
                    "SELECT  * FROM tb_abonos_colaborador", null);

            // Only the number of rows is kept; no column is read.
            numReg = cursorSelect.getCount();

        } catch (SQLException erro) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Clara", "Erro ao contar os registos da BD:\n" + erro.getMessage());
        } finally {
            // cursorSelect is still null when rawQuery threw, hence the check before closing.
            if (cursorSelect != null) {
                cursorSelect.close();
            }
            // Closing the handle here means this method, like registaAbono, ends the instance's
            // use.
            fechaLigacoes();
        }
        return numReg;
    }


    /**
     * Closes the shared handle only when it exists and is still open, so calling it twice, or on
     * an instance whose constructor failed, does nothing.
     */
    public void fechaLigacoes() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

}
