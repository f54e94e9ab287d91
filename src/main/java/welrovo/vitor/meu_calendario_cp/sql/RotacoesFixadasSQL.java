/*
 * Writes, updates, deletes and reads rows of the SQLite table rotacoes_fixadas, whose columns
 * mirror the fields of a Rotacao object. Every method works through the single SQLiteDatabase
 * field opened by the Context constructor. Writes build a ContentValues in which null text becomes
 * "***" and non-positive numbers become 0; reads copy each row back into a Rotacao by column
 * position 0 to 32. Several methods close that shared database in their finally block
 * (eliminaTodasRotacoes, listaUmaDataTrabalhoRotacaoDupla, listatodasRotacoesEntreDuasDatas,
 * listaOutraRotacaoContabilizacoes, listaOutraRotacaoAno, listaTodasPrevencoesAno,
 * contaTodosregistos), so after calling one of them a caller needs a new instance. Caught failures
 * are logged or shown as Toasts, and the method returns -1, 0, null, false or an empty list.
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

import welrovo.vitor.meu_calendario_cp.dados.Rotacao;

/**
 * Holds no state besides the database handle, so the handle's open or closed condition decides
 * whether each method can reach the table.
 */
public class RotacoesFixadasSQL {

    /**
     * The one connection every method uses. It is assigned only in the Context constructor and
     * stays null when the no-argument constructor is used or opening fails. fechaLigacoes closes
     * it without clearing the field, so a non-null value does not mean the connection is still
     * open.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves sqLiteDatabase null, so an instance built this way has no database to work on;
     * fechaLigacoes tolerates this through its null check.
     */
    public RotacoesFixadasSQL() {
    }

    /**
     * Opens the connection once, at construction; every later call on this instance reuses it
     * until a method that calls fechaLigacoes runs.
     */
    public RotacoesFixadasSQL(Context context) {
        try {
            // Objeto para ligar à bases de dados com permissões de Leitura/Escrita
            LigacaoBD ligacaoBD = new LigacaoBD(context);
            // Write access is requested because the same handle serves the insert, update and
            // delete methods as well as the queries.
            sqLiteDatabase = ligacaoBD.getWritableDatabase();

        } catch (SQLException e) {
            // SQLiteException is a subclass of android.database.SQLException, so failures to open
            // land here. The field then stays null, and two Toasts show a fixed message followed
            // by the exception's own text.
            Toast.makeText(context, "SQLRotacoes_Fixadas - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Insere registos na tabela de Rotacoes_Fixadas
     */
    public void registaRotacao(Context context, Rotacao rotacao) {
        // Inserts one new row holding all 32 data columns. Nothing checks for an existing row with
        // the same dataTrabalho, so calling this twice for one date leaves two rows.
        // editaRotacaoCorrigeDescansosSupras would then rewrite both, while listaUmaDataTrabalho
        // returns only one of them.
        try {
            // Every column is put explicitly, so the inserted row depends only on rotacao and on
            // these placeholder rules, not on any column default in the table.
            ContentValues cv = new ContentValues();
            // Numeric fields use 0 as the empty value: anything not above zero, negatives
            // included, is stored as 0. For example, dia 14 is written as 14 and dia -3 as 0.
            if (rotacao.getDia() > 0) {
                cv.put("dia", rotacao.getDia());
            } else {
                cv.put("dia", 0);
            }
            // Text fields use "***" as the stored placeholder for null, so this method never
            // writes SQL NULL. A query that later looks for a real value will not match rows
            // holding the placeholder.
            if (rotacao.getDataTrabalho() != null) {
                cv.put("dataTrabalho", rotacao.getDataTrabalho());
            } else {
                cv.put("dataTrabalho", "***");
            }
            // rotacaoDefault is one half of the key that editaRotacao matches on, so the text
            // stored here must be the same text later passed to that update.
            if (rotacao.getRotacaoDefault() != null) {
                cv.put("rotacaoDefault", rotacao.getRotacaoDefault());
            } else {
                cv.put("rotacaoDefault", "***");
            }
            if (rotacao.getRotacaoEfetiva() != null) {
                cv.put("rotacaoEfetiva", rotacao.getRotacaoEfetiva());
            } else {
                cv.put("rotacaoEfetiva", "***");
            }
            if (rotacao.getDiasSemana() != null) {
                cv.put("diasSemana", rotacao.getDiasSemana());
            } else {
                cv.put("diasSemana", "***");
            }
            if (rotacao.getLocalEntrada() != null) {
                cv.put("localEntrada", rotacao.getLocalEntrada());
            } else {
                cv.put("localEntrada", "***");
            }
            if (rotacao.getHoraEntrada() != null) {
                cv.put("horaEntrada", rotacao.getHoraEntrada());
            } else {
                cv.put("horaEntrada", "***");
            }
            if (rotacao.getServico() != null) {
                cv.put("servico", rotacao.getServico());
            } else {
                cv.put("servico", "***");
            }
            if (rotacao.getLocalSaida() != null) {
                cv.put("localSaida", rotacao.getLocalSaida());
            } else {
                cv.put("localSaida", "***");
            }
            if (rotacao.getHoraSaida() != null) {
                cv.put("horaSaida", rotacao.getHoraSaida());
            } else {
                cv.put("horaSaida", "***");
            }
            if (rotacao.getHorasTrabalho() != null) {
                cv.put("horasTrabalho", rotacao.getHorasTrabalho());
            } else {
                cv.put("horasTrabalho", "***");
            }
            if (rotacao.getRepousoSede() != null) {
                cv.put("repousoSede", rotacao.getRepousoSede());
            } else {
                cv.put("repousoSede", "***");
            }
            if (rotacao.getRepousoFora() != null) {
                cv.put("repousoFora", rotacao.getRepousoFora());
            } else {
                cv.put("repousoFora", "***");
            }
            if (rotacao.getEscalaDefault() != null) {
                cv.put("escalaDefault", rotacao.getEscalaDefault());
            } else {
                cv.put("escalaDefault", "***");
            }
            if (rotacao.getEscalaEfetiva() != null) {
                cv.put("escalaEfetiva", rotacao.getEscalaEfetiva());
            } else {
                cv.put("escalaEfetiva", "***");
            }
            if (rotacao.getSemana() != null) {
                cv.put("semana", rotacao.getSemana());
            } else {
                cv.put("semana", "***");
            }
            // The year is stored as the text from getAnoStr, and the year filters in the read
            // methods bind a String, so a later lookup matches only when its year text equals this
            // stored text character for character.
            if (rotacao.getAnoStr() != null) {
                cv.put("ano", rotacao.getAnoStr());
            } else {
                cv.put("ano", "***");
            }
            if (rotacao.getSinalizada() != null) {
                cv.put("sinalizada", rotacao.getSinalizada());
            } else {
                cv.put("sinalizada", "***");
            }
            if (rotacao.getObservacoes() != null) {
                cv.put("observacoes", rotacao.getObservacoes());
            } else {
                cv.put("observacoes", "***");
            }
            if (rotacao.getContabilizacoes() != null) {
                cv.put("contabilizacoes", rotacao.getContabilizacoes());
            } else {
                cv.put("contabilizacoes", "***");
            }
            // The money, litre and price amounts are floats and follow the zero rule: 12.5 stays
            // 12.5, while 0.0 or -1.0 is stored as 0.
            if (rotacao.getGalpValorGast() > 0) {
                cv.put("galpValorGast", rotacao.getGalpValorGast());
            } else {
                cv.put("galpValorGast", 0);
            }
            if (rotacao.getKmConducao() > 0) {
                cv.put("kmConducao", rotacao.getKmConducao());
            } else {
                cv.put("kmConducao", 0);
            }
            if (rotacao.getMinConducao() > 0) {
                cv.put("minConducao", rotacao.getMinConducao());
            } else {
                cv.put("minConducao", 0);
            }
            // listaTodasPrevencoesAno selects rows whose value here is exactly "P"; a null becomes
            // "***" and such a row is never listed there.
            if (rotacao.getOutrasContabiliz() != null) {
                cv.put("outrasContabiliz", rotacao.getOutrasContabiliz());
            } else {
                cv.put("outrasContabiliz", "***");
            }
            if (rotacao.getEscalaVersao() != null) {
                cv.put("escalaVersao", rotacao.getEscalaVersao());
            } else {
                cv.put("escalaVersao", "***");
            }
            if (rotacao.getGalpLitrosGast() > 0) {
                cv.put("galpLitrosGast", rotacao.getGalpLitrosGast());
            } else {
                cv.put("galpLitrosGast", 0);
            }
            if (rotacao.getGalpPrecoLitro() > 0) {
                cv.put("galpPrecoLitro", rotacao.getGalpPrecoLitro());
            } else {
                cv.put("galpPrecoLitro", 0);
            }
            if (rotacao.getTipoCombustivel() != null) {
                cv.put("tipoCombustivel", rotacao.getTipoCombustivel());
            } else {
                cv.put("tipoCombustivel", "***");
            }
            if (rotacao.getDataEntrada() != null) {
                cv.put("dataEntrada", rotacao.getDataEntrada());
            } else {
                cv.put("dataEntrada", "***");
            }
            if (rotacao.getDataSaida() != null) {
                cv.put("dataSaida", rotacao.getDataSaida());
            } else {
                cv.put("dataSaida", "***");
            }
            // listaUmaDataTrabalhoRotacaoDupla finds only rows whose flag is 1. A non-positive
            // flag is stored as 0, so that lookup skips the row.
            if (rotacao.getRotacaoDupla() > 0) {
                cv.put("rotacaoDupla", rotacao.getRotacaoDupla());
            } else {
                cv.put("rotacaoDupla", 0);
            }
            if (rotacao.getComplRotEfetiva() != null) {
                cv.put("complRotEfetiva", rotacao.getComplRotEfetiva());
            } else {
                cv.put("complRotEfetiva", "***");
            }

            // insert reports a failure by returning -1 rather than throwing, and that value is not
            // kept, so callers cannot tell from this method whether a row was added. The catch
            // below covers only SQLExceptions that escape.
            sqLiteDatabase.insert("rotacoes_fixadas", null, cv);

        } catch (SQLException e) {
            // Unlike editaRotacao, a failure here is only logged; no Toast is shown, even though a
            // Context is passed in.
            Log.i("Orvalho", "SQLRotacoes_Fixadas - Erro registaRotacao():\n" + e.getMessage());
        }
    }


    /**
     * Altera registos na tabela de Rotacoes_Fixadas
     */
    public int editaRotacao(Context context, Rotacao rotacao) {
        // -1 remains the result only when the update throws SQLException. Otherwise the result is
        // the number of rows changed, which is 0 when no row matches.
        int registosAfetados = -1;

        try {
            // Uses the same mapping as registaRotacao and rewrites every column. Any field left
            // null in rotacao replaces the stored value with "***", and any non-positive number
            // replaces it with 0, so callers should pass a fully populated object.
            ContentValues cv = new ContentValues();
            // The zero rule applies on update too: a dia of 0 or less overwrites the stored day
            // with 0.
            if (rotacao.getDia() > 0) {
                cv.put("dia", rotacao.getDia());
            } else {
                cv.put("dia", 0);
            }
            // The dataTrabalho written here is the same value used in the WHERE clause below, so
            // the matched row keeps its date.
            if (rotacao.getDataTrabalho() != null) {
                cv.put("dataTrabalho", rotacao.getDataTrabalho());
            } else {
                cv.put("dataTrabalho", "***");
            }
            if (rotacao.getRotacaoDefault() != null) {
                cv.put("rotacaoDefault", rotacao.getRotacaoDefault());
            } else {
                cv.put("rotacaoDefault", "***");
            }
            if (rotacao.getRotacaoEfetiva() != null) {
                cv.put("rotacaoEfetiva", rotacao.getRotacaoEfetiva());
            } else {
                cv.put("rotacaoEfetiva", "***");
            }
            if (rotacao.getDiasSemana() != null) {
                cv.put("diasSemana", rotacao.getDiasSemana());
            } else {
                cv.put("diasSemana", "***");
            }
            if (rotacao.getLocalEntrada() != null) {
                cv.put("localEntrada", rotacao.getLocalEntrada());
            } else {
                cv.put("localEntrada", "***");
            }
            if (rotacao.getHoraEntrada() != null) {
                cv.put("horaEntrada", rotacao.getHoraEntrada());
            } else {
                cv.put("horaEntrada", "***");
            }
            if (rotacao.getServico() != null) {
                cv.put("servico", rotacao.getServico());
            } else {
                cv.put("servico", "***");
            }
            if (rotacao.getLocalSaida() != null) {
                cv.put("localSaida", rotacao.getLocalSaida());
            } else {
                cv.put("localSaida", "***");
            }
            if (rotacao.getHoraSaida() != null) {
                cv.put("horaSaida", rotacao.getHoraSaida());
            } else {
                cv.put("horaSaida", "***");
            }
            if (rotacao.getHorasTrabalho() != null) {
                cv.put("horasTrabalho", rotacao.getHorasTrabalho());
            } else {
                cv.put("horasTrabalho", "***");
            }
            if (rotacao.getRepousoSede() != null) {
                cv.put("repousoSede", rotacao.getRepousoSede());
            } else {
                cv.put("repousoSede", "***");
            }
            if (rotacao.getRepousoFora() != null) {
                cv.put("repousoFora", rotacao.getRepousoFora());
            } else {
                cv.put("repousoFora", "***");
            }
            if (rotacao.getEscalaDefault() != null) {
                cv.put("escalaDefault", rotacao.getEscalaDefault());
            } else {
                cv.put("escalaDefault", "***");
            }
            if (rotacao.getEscalaEfetiva() != null) {
                cv.put("escalaEfetiva", rotacao.getEscalaEfetiva());
            } else {
                cv.put("escalaEfetiva", "***");
            }
            if (rotacao.getSemana() != null) {
                cv.put("semana", rotacao.getSemana());
            } else {
                cv.put("semana", "***");
            }
            if (rotacao.getAnoStr() != null) {
                cv.put("ano", rotacao.getAnoStr());
            } else {
                cv.put("ano", "***");
            }
            if (rotacao.getSinalizada() != null) {
                cv.put("sinalizada", rotacao.getSinalizada());
            } else {
                cv.put("sinalizada", "***");
            }
            if (rotacao.getObservacoes() != null) {
                cv.put("observacoes", rotacao.getObservacoes());
            } else {
                cv.put("observacoes", "***");
            }
            if (rotacao.getContabilizacoes() != null) {
                cv.put("contabilizacoes", rotacao.getContabilizacoes());
            } else {
                cv.put("contabilizacoes", "***");
            }
            // A fuel amount of 0 on the object clears any stored amount to 0 instead of keeping
            // the previous value.
            if (rotacao.getGalpValorGast() > 0) {
                cv.put("galpValorGast", rotacao.getGalpValorGast());
            } else {
                cv.put("galpValorGast", 0);
            }
            if (rotacao.getKmConducao() > 0) {
                cv.put("kmConducao", rotacao.getKmConducao());
            } else {
                cv.put("kmConducao", 0);
            }
            if (rotacao.getMinConducao() > 0) {
                cv.put("minConducao", rotacao.getMinConducao());
            } else {
                cv.put("minConducao", 0);
            }
            if (rotacao.getOutrasContabiliz() != null) {
                cv.put("outrasContabiliz", rotacao.getOutrasContabiliz());
            } else {
                cv.put("outrasContabiliz", "***");
            }
            if (rotacao.getEscalaVersao() != null) {
                cv.put("escalaVersao", rotacao.getEscalaVersao());
            } else {
                cv.put("escalaVersao", "***");
            }
            if (rotacao.getGalpLitrosGast() > 0) {
                cv.put("galpLitrosGast", rotacao.getGalpLitrosGast());
            } else {
                cv.put("galpLitrosGast", 0);
            }
            if (rotacao.getGalpPrecoLitro() > 0) {
                cv.put("galpPrecoLitro", rotacao.getGalpPrecoLitro());
            } else {
                cv.put("galpPrecoLitro", 0);
            }
            if (rotacao.getTipoCombustivel() != null) {
                cv.put("tipoCombustivel", rotacao.getTipoCombustivel());
            } else {
                cv.put("tipoCombustivel", "***");
            }
            if (rotacao.getDataEntrada() != null) {
                cv.put("dataEntrada", rotacao.getDataEntrada());
            } else {
                cv.put("dataEntrada", "***");
            }
            if (rotacao.getDataSaida() != null) {
                cv.put("dataSaida", rotacao.getDataSaida());
            } else {
                cv.put("dataSaida", "***");
            }
            if (rotacao.getRotacaoDupla() > 0) {
                cv.put("rotacaoDupla", rotacao.getRotacaoDupla());
            } else {
                cv.put("rotacaoDupla", 0);
            }
            if (rotacao.getComplRotEfetiva() != null) {
                cv.put("complRotEfetiva", rotacao.getComplRotEfetiva());
            } else {
                cv.put("complRotEfetiva", "***");
            }

            // Rows are matched by the pair dataTrabalho and rotacaoDefault taken straight from
            // rotacao, and the same two values are written back, so this call cannot move a row to
            // another date or default rotation. If two rows share the pair, both are rewritten and
            // the result is 2.
            registosAfetados = sqLiteDatabase.update(
                    "rotacoes_fixadas",
                    cv,
                    "dataTrabalho = ? AND rotacaoDefault = ?",
                    new String[]{rotacao.getDataTrabalho(), rotacao.getRotacaoDefault()});

        } catch (SQLException e) {
            // Failures are both logged and shown as two Toasts, and the method still returns -1.
            Log.i("Orvalho", "SQLRotacoes_Fixadas - Erro editaRotacao():\n" + e.getMessage());
            Toast.makeText(context, "SQLRotacoes_Fixadas - Erro editaRotacao()!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return registosAfetados;
    }


    /**
     * Altera registos na tabela de Rotacoes_Fixadas
     */
    public int editaRotacaoCorrigeDescansosSupras(Context context, Rotacao rotacao) {
        // Same -1 convention as editaRotacao: -1 only on a caught SQLException, otherwise the
        // count of rows changed.
        int registosAfetados = -1;

        try {
            // Builds exactly the same full set of values as editaRotacao; the two methods differ
            // only in how rows are selected for the update.
            ContentValues cv = new ContentValues();
            if (rotacao.getDia() > 0) {
                cv.put("dia", rotacao.getDia());
            } else {
                cv.put("dia", 0);
            }
            // Because only dataTrabalho identifies the rows below, writing it back keeps every
            // matched row on its date.
            if (rotacao.getDataTrabalho() != null) {
                cv.put("dataTrabalho", rotacao.getDataTrabalho());
            } else {
                cv.put("dataTrabalho", "***");
            }
            // Unlike in editaRotacao, rotacaoDefault is not part of the match here, so the value
            // written replaces the default rotation of every row on that date.
            if (rotacao.getRotacaoDefault() != null) {
                cv.put("rotacaoDefault", rotacao.getRotacaoDefault());
            } else {
                cv.put("rotacaoDefault", "***");
            }
            if (rotacao.getRotacaoEfetiva() != null) {
                cv.put("rotacaoEfetiva", rotacao.getRotacaoEfetiva());
            } else {
                cv.put("rotacaoEfetiva", "***");
            }
            if (rotacao.getDiasSemana() != null) {
                cv.put("diasSemana", rotacao.getDiasSemana());
            } else {
                cv.put("diasSemana", "***");
            }
            if (rotacao.getLocalEntrada() != null) {
                cv.put("localEntrada", rotacao.getLocalEntrada());
            } else {
                cv.put("localEntrada", "***");
            }
            if (rotacao.getHoraEntrada() != null) {
                cv.put("horaEntrada", rotacao.getHoraEntrada());
            } else {
                cv.put("horaEntrada", "***");
            }
            if (rotacao.getServico() != null) {
                cv.put("servico", rotacao.getServico());
            } else {
                cv.put("servico", "***");
            }
            if (rotacao.getLocalSaida() != null) {
                cv.put("localSaida", rotacao.getLocalSaida());
            } else {
                cv.put("localSaida", "***");
            }
            if (rotacao.getHoraSaida() != null) {
                cv.put("horaSaida", rotacao.getHoraSaida());
            } else {
                cv.put("horaSaida", "***");
            }
            if (rotacao.getHorasTrabalho() != null) {
                cv.put("horasTrabalho", rotacao.getHorasTrabalho());
            } else {
                cv.put("horasTrabalho", "***");
            }
            if (rotacao.getRepousoSede() != null) {
                cv.put("repousoSede", rotacao.getRepousoSede());
            } else {
                cv.put("repousoSede", "***");
            }
            if (rotacao.getRepousoFora() != null) {
                cv.put("repousoFora", rotacao.getRepousoFora());
            } else {
                cv.put("repousoFora", "***");
            }
            if (rotacao.getEscalaDefault() != null) {
                cv.put("escalaDefault", rotacao.getEscalaDefault());
            } else {
                cv.put("escalaDefault", "***");
            }
            if (rotacao.getEscalaEfetiva() != null) {
                cv.put("escalaEfetiva", rotacao.getEscalaEfetiva());
            } else {
                cv.put("escalaEfetiva", "***");
            }
            if (rotacao.getSemana() != null) {
                cv.put("semana", rotacao.getSemana());
            } else {
                cv.put("semana", "***");
            }
            if (rotacao.getAnoStr() != null) {
                cv.put("ano", rotacao.getAnoStr());
            } else {
                cv.put("ano", "***");
            }
            if (rotacao.getSinalizada() != null) {
                cv.put("sinalizada", rotacao.getSinalizada());
            } else {
                cv.put("sinalizada", "***");
            }
            if (rotacao.getObservacoes() != null) {
                cv.put("observacoes", rotacao.getObservacoes());
            } else {
                cv.put("observacoes", "***");
            }
            if (rotacao.getContabilizacoes() != null) {
                cv.put("contabilizacoes", rotacao.getContabilizacoes());
            } else {
                cv.put("contabilizacoes", "***");
            }
            if (rotacao.getGalpValorGast() > 0) {
                cv.put("galpValorGast", rotacao.getGalpValorGast());
            } else {
                cv.put("galpValorGast", 0);
            }
            if (rotacao.getKmConducao() > 0) {
                cv.put("kmConducao", rotacao.getKmConducao());
            } else {
                cv.put("kmConducao", 0);
            }
            if (rotacao.getMinConducao() > 0) {
                cv.put("minConducao", rotacao.getMinConducao());
            } else {
                cv.put("minConducao", 0);
            }
            if (rotacao.getOutrasContabiliz() != null) {
                cv.put("outrasContabiliz", rotacao.getOutrasContabiliz());
            } else {
                cv.put("outrasContabiliz", "***");
            }
            if (rotacao.getEscalaVersao() != null) {
                cv.put("escalaVersao", rotacao.getEscalaVersao());
            } else {
                cv.put("escalaVersao", "***");
            }
            if (rotacao.getGalpLitrosGast() > 0) {
                cv.put("galpLitrosGast", rotacao.getGalpLitrosGast());
            } else {
                cv.put("galpLitrosGast", 0);
            }
            if (rotacao.getGalpPrecoLitro() > 0) {
                cv.put("galpPrecoLitro", rotacao.getGalpPrecoLitro());
            } else {
                cv.put("galpPrecoLitro", 0);
            }
            if (rotacao.getTipoCombustivel() != null) {
                cv.put("tipoCombustivel", rotacao.getTipoCombustivel());
            } else {
                cv.put("tipoCombustivel", "***");
            }
            if (rotacao.getDataEntrada() != null) {
                cv.put("dataEntrada", rotacao.getDataEntrada());
            } else {
                cv.put("dataEntrada", "***");
            }
            if (rotacao.getDataSaida() != null) {
                cv.put("dataSaida", rotacao.getDataSaida());
            } else {
                cv.put("dataSaida", "***");
            }
            if (rotacao.getRotacaoDupla() > 0) {
                cv.put("rotacaoDupla", rotacao.getRotacaoDupla());
            } else {
                cv.put("rotacaoDupla", 0);
            }
            if (rotacao.getComplRotEfetiva() != null) {
                cv.put("complRotEfetiva", rotacao.getComplRotEfetiva());
            } else {
                cv.put("complRotEfetiva", "***");
            }

            // Matches on dataTrabalho alone, so every row of that date receives this one set of
            // values. For example, a date holding two rows with different rotacaoDefault ends with
            // two rows that are identical apart from _id, and the method returns 2.
            registosAfetados = sqLiteDatabase.update(
                    "rotacoes_fixadas",
                    cv,
                    "dataTrabalho = ?",
                    new String[]{rotacao.getDataTrabalho()});

        } catch (SQLException e) {
            // The log line and the first Toast name this method so its failures can be told apart
            // from editaRotacao's.
            Log.i("Orvalho", "SQLRotacoes_Fixadas - Erro editaRotacaoCorrigeDescansosSupras():\n" + e.getMessage());
            Toast.makeText(context, "SQLRotacoes_Fixadas - Erro editaRotacaoCorrigeDescansosSupras()!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return registosAfetados;
    }

    /**
     * Elimina registos da tabela de Rotacoes_Fixadas
     */
    public void eliminaRotacao(Context context, Rotacao rotacao) {

        // Removes at most the one row whose primary key equals rotacao.getId(). An id that matches
        // no row deletes nothing and raises no error, and the deleted count is not returned.
        try {

            // The id is turned into its String form because the selection arguments of delete are
            // Strings.
            sqLiteDatabase.delete(
                    "rotacoes_fixadas",
                    "_id = ?",
                    new String[]{String.valueOf(rotacao.getId())});

        } catch (SQLException e) {
            Toast.makeText(context, "SQLRotacoes_Fixadas - Erro eliminaRotacao()!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Elimina registos da tabela de Rotacoes_Fixadas
     */
    public void eliminaDataTrabalho(Context context, String dataTrabalho) {

        // Removes every row with this exact dataTrabalho text, including both rows of a date that
        // holds two.
        try {

            // The date is bound as a parameter, so its text is compared as given; a different
            // format of the same day matches nothing.
            sqLiteDatabase.delete(
                    "rotacoes_fixadas",
                    "dataTrabalho = ?",
                    new String[]{dataTrabalho});

        } catch (SQLException e) {
            Toast.makeText(context, "SQLRotacoes_Fixadas - Erro eliminaRotacao()!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Elimina todos os registos da tabela de Rotacoes_Fixadas
     */
    public void eliminaTodasRotacoes(Context context) {
        // Empties the table; afterwards the list methods return empty lists and the count methods
        // return 0.
        try {

            // execSQL runs a DELETE with no WHERE clause, removing every row, and returns no count
            // of removed rows.
            sqLiteDatabase.execSQL("DELETE FROM rotacoes_fixadas");

        } catch (SQLException e) {
            Toast.makeText(context, "SQLRotacoes_Fixadas - Erro eliminaTodasRotacoes()!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // This failure is logged as well as shown, under a different log tag from the insert
            // and update methods.
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro eliminaTodasRotacoes():\n" + e.getMessage());
        } finally {
            // The connection is closed even after a successful delete, so this instance cannot be
            // used for further work after the call.
            fechaLigacoes();
        }
    }

    /* **********************************************************************************************
     * **********************************************************************************************
     * ITENS DA BD NA ToTAL
     * **********************************************************************************************
     * *********************************************************************************************/

    /**
     * Obtém uma lista com todos os registos da tabela Rotacoes
     */
    public ArrayList<Rotacao> listaTodasDatasTrabalho(String ordemPesquisa) {
        // The sort direction is concatenated into the SQL text because a bound ? parameter can
        // carry only a value, not a keyword. Only the exact strings "ASC" and "DESC" pass; null,
        // "asc" or "DESC " fall back to "ASC" here.
        boolean isOrdemErrada = ordemPesquisaIsInvalido(ordemPesquisa);
        if (isOrdemErrada) {
            ordemPesquisa = "ASC";
        }

        // The list is created before the query, so the method returns an empty list, never null,
        // when there are no rows or the query fails at once.
        ArrayList<Rotacao> listaRotacoes = new ArrayList<>();
        Cursor cursor = null;

        try {

            // ORDER BY compares dataTrabalho as stored text, so the list follows the character
            // order of those strings; rows stored with the "***" placeholder are sorted by that
            // text too.
            String sql = "SELECT * FROM rotacoes_fixadas ORDER BY dataTrabalho " + ordemPesquisa;

            cursor = sqLiteDatabase.rawQuery(sql, null);

            // getCount is checked before moveToFirst so that an empty result skips the do-while,
            // whose body would otherwise read from a cursor with no current row.
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();

                    // Positions 0 to 32 follow the column order returned by SELECT *, so the
                    // table's columns must stay in this order. Adding or reordering a column would
                    // shift every later index in this method and in every other read method.
                    rotacao.setId(cursor.getLong(0));
                    rotacao.setDia(cursor.getInt(1));
                    rotacao.setDataTrabalho(cursor.getString(2));
                    rotacao.setRotacaoDefault(cursor.getString(3));
                    rotacao.setRotacaoEfetiva(cursor.getString(4));
                    rotacao.setDiasSemana(cursor.getString(5));
                    rotacao.setLocalEntrada(cursor.getString(6));
                    rotacao.setHoraEntrada(cursor.getString(7));
                    rotacao.setServico(cursor.getString(8));
                    rotacao.setLocalSaida(cursor.getString(9));
                    rotacao.setHoraSaida(cursor.getString(10));
                    rotacao.setHorasTrabalho(cursor.getString(11));
                    rotacao.setRepousoSede(cursor.getString(12));
                    rotacao.setRepousoFora(cursor.getString(13));
                    rotacao.setEscalaDefault(cursor.getString(14));
                    rotacao.setEscalaEfetiva(cursor.getString(15));
                    rotacao.setSemana(cursor.getString(16));
                    // The year comes back only as text here; setAno is left untouched by every
                    // read method except listatodasRotacoesEntreDuasDatas.
                    rotacao.setAnoStr(cursor.getString(17));
                    rotacao.setSinalizada(cursor.getString(18));
                    rotacao.setObservacoes(cursor.getString(19));
                    rotacao.setContabilizacoes(cursor.getString(20));
                    // getFloat and getInt read the stored numbers back, so an empty amount written
                    // as 0 returns as 0 or 0.0.
                    rotacao.setGalpValorGast(cursor.getFloat(21));
                    rotacao.setKmConducao(cursor.getInt(22));
                    rotacao.setMinConducao(cursor.getInt(23));
                    rotacao.setOutrasContabiliz(cursor.getString(24));
                    rotacao.setEscalaVersao(cursor.getString(25));
                    rotacao.setGalpLitrosGast(cursor.getFloat(26));
                    rotacao.setGalpPrecoLitro(cursor.getFloat(27));
                    rotacao.setTipoCombustivel(cursor.getString(28));
                    rotacao.setDataEntrada(cursor.getString(29));
                    rotacao.setDataSaida(cursor.getString(30));
                    rotacao.setRotacaoDupla(cursor.getInt(31));
                    rotacao.setComplRotEfetiva(cursor.getString(32));

                    // Each row becomes a new Rotacao, so changing an object in the list affects no
                    // other element and not the table until it is written back.
                    listaRotacoes.add(rotacao);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Catching Exception means a failure in the middle of the loop returns the rows
            // already read; the list may therefore be shorter than the table without any error
            // reaching the caller.
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro listaTodasDatas():\n" + e.getMessage());

        } finally {
            // Only the cursor is closed; the database stays open, so the instance remains usable
            // after this call.
            if (cursor != null) cursor.close();
        }

        return listaRotacoes;
    }


    /**
     * Obtém uma lista com todos os registos da tabela Rotacoes de um ano
     */
    public ArrayList<Rotacao> listaTodasDatasTrabalhoAno(String ano, String ordemPesquisa) {
        // Unlike the other list methods, this one falls back to "DESC" when the direction is not
        // exactly "ASC" or "DESC".
        boolean isOrdemErrada = ordemPesquisaIsInvalido(ordemPesquisa);
        if (isOrdemErrada) {
            ordemPesquisa = "DESC";
        }

        ArrayList<Rotacao> listaRotacoes = new ArrayList<>();
        Cursor cursor = null;

        try {

            // The year is a bound parameter while the direction is concatenated; the year is
            // compared as text against the stored ano.
            String sql = "SELECT * FROM rotacoes_fixadas WHERE ano = ? ORDER BY dataTrabalho " + ordemPesquisa;

            cursor = sqLiteDatabase.rawQuery(sql, new String[]{ano});

            // An empty result for that year skips the loop and returns an empty list.
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();

                    // Same position-based mapping as listaTodasDatasTrabalho; both must be changed
                    // together if the columns change.
                    rotacao.setId(cursor.getLong(0));
                    rotacao.setDia(cursor.getInt(1));
                    rotacao.setDataTrabalho(cursor.getString(2));
                    rotacao.setRotacaoDefault(cursor.getString(3));
                    rotacao.setRotacaoEfetiva(cursor.getString(4));
                    rotacao.setDiasSemana(cursor.getString(5));
                    rotacao.setLocalEntrada(cursor.getString(6));
                    rotacao.setHoraEntrada(cursor.getString(7));
                    rotacao.setServico(cursor.getString(8));
                    rotacao.setLocalSaida(cursor.getString(9));
                    rotacao.setHoraSaida(cursor.getString(10));
                    rotacao.setHorasTrabalho(cursor.getString(11));
                    rotacao.setRepousoSede(cursor.getString(12));
                    rotacao.setRepousoFora(cursor.getString(13));
                    rotacao.setEscalaDefault(cursor.getString(14));
                    rotacao.setEscalaEfetiva(cursor.getString(15));
                    rotacao.setSemana(cursor.getString(16));
                    rotacao.setAnoStr(cursor.getString(17));
                    rotacao.setSinalizada(cursor.getString(18));
                    rotacao.setObservacoes(cursor.getString(19));
                    rotacao.setContabilizacoes(cursor.getString(20));
                    rotacao.setGalpValorGast(cursor.getFloat(21));
                    rotacao.setKmConducao(cursor.getInt(22));
                    rotacao.setMinConducao(cursor.getInt(23));
                    rotacao.setOutrasContabiliz(cursor.getString(24));
                    rotacao.setEscalaVersao(cursor.getString(25));
                    rotacao.setGalpLitrosGast(cursor.getFloat(26));
                    rotacao.setGalpPrecoLitro(cursor.getFloat(27));
                    rotacao.setTipoCombustivel(cursor.getString(28));
                    rotacao.setDataEntrada(cursor.getString(29));
                    rotacao.setDataSaida(cursor.getString(30));
                    rotacao.setRotacaoDupla(cursor.getInt(31));
                    rotacao.setComplRotEfetiva(cursor.getString(32));

                    listaRotacoes.add(rotacao);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Any failure is only logged, and whatever rows were read before it are returned.
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro listaTodasDatasAno():\n" + e.getMessage());

        }finally {
            // The database is left open here as well, so later calls on this instance still work.
            if (cursor != null) cursor.close();
        }

        return listaRotacoes;
    }


    /**
     * Obtém uma rotacao dupla de uma set data e rotacao Efetiva
     */
    public Rotacao listaUmaDataTrabalhoRotacaoDupla(String dataTrabalho, String rotacaoEfetiva) {

        // null is the answer both when no row matches and when the query fails.
        Rotacao rotacao = null;
        Cursor cursor = null;

        try {

            // The flag is bound as the String "1" because rawQuery takes only String arguments;
            // rows written with a non-positive flag hold 0 and never match.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM rotacoes_fixadas WHERE dataTrabalho = ? AND rotacaoEfetiva = ? AND rotacaoDupla = ?",
                    new String[]{dataTrabalho, rotacaoEfetiva, String.valueOf(1)});

            if (cursor != null && cursor.getCount() > 0) {
                Rotacao rotacaoLida = new Rotacao();

                // Only the first matching row is read; if several rows share the date, rotation
                // and flag, the rest are ignored, and without an ORDER BY the query does not fix
                // which row comes first.
                cursor.moveToFirst();
                // The same 0 to 32 column positions are used for this single row.
                rotacaoLida.setId(cursor.getLong(0));
                rotacaoLida.setDia(cursor.getInt(1));
                rotacaoLida.setDataTrabalho(cursor.getString(2));
                rotacaoLida.setRotacaoDefault(cursor.getString(3));
                rotacaoLida.setRotacaoEfetiva(cursor.getString(4));
                rotacaoLida.setDiasSemana(cursor.getString(5));
                rotacaoLida.setLocalEntrada(cursor.getString(6));
                rotacaoLida.setHoraEntrada(cursor.getString(7));
                rotacaoLida.setServico(cursor.getString(8));
                rotacaoLida.setLocalSaida(cursor.getString(9));
                rotacaoLida.setHoraSaida(cursor.getString(10));
                rotacaoLida.setHorasTrabalho(cursor.getString(11));
                rotacaoLida.setRepousoSede(cursor.getString(12));
                rotacaoLida.setRepousoFora(cursor.getString(13));
                rotacaoLida.setEscalaDefault(cursor.getString(14));
                rotacaoLida.setEscalaEfetiva(cursor.getString(15));
                rotacaoLida.setSemana(cursor.getString(16));
                rotacaoLida.setAnoStr(cursor.getString(17));
                rotacaoLida.setSinalizada(cursor.getString(18));
                rotacaoLida.setObservacoes(cursor.getString(19));
                rotacaoLida.setContabilizacoes(cursor.getString(20));
                rotacaoLida.setGalpValorGast(cursor.getFloat(21));
                rotacaoLida.setKmConducao(cursor.getInt(22));
                rotacaoLida.setMinConducao(cursor.getInt(23));
                rotacaoLida.setOutrasContabiliz(cursor.getString(24));
                rotacaoLida.setEscalaVersao(cursor.getString(25));
                rotacaoLida.setGalpLitrosGast(cursor.getFloat(26));
                rotacaoLida.setGalpPrecoLitro(cursor.getFloat(27));
                rotacaoLida.setTipoCombustivel(cursor.getString(28));
                rotacaoLida.setDataEntrada(cursor.getString(29));
                rotacaoLida.setDataSaida(cursor.getString(30));
                rotacaoLida.setRotacaoDupla(cursor.getInt(31));
                rotacaoLida.setComplRotEfetiva(cursor.getString(32));
                rotacao = rotacaoLida;

            }

        } catch (Exception e) {
            // Errors go to the log under a separate tag, and the method returns null.
            Log.i("Quartzo", "SQLRotacoes_Fixadas - Erro listaUmaRotacaoData():\n" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            // Closes the shared connection even when the row was found, so this instance cannot
            // run further queries afterwards.
            fechaLigacoes();
        }
        return rotacao;

    }

    /**
     * Obtém uma rotacao de uma set data
     */
    public Rotacao listaUmaDataTrabalho(String dataTrabalho) {

        // Stays null unless a row with this exact date text is found.
        Rotacao rotacao = null;
        Cursor cursor = null;
        try {
            // There is no ORDER BY, so when a date holds two rows the query does not fix which one
            // is returned.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM rotacoes_fixadas WHERE dataTrabalho = ?",
                    new String[]{dataTrabalho});

            if (cursor != null && cursor.getCount() > 0) {

                Rotacao rotacaoLida = new Rotacao();

                // Only the first row of the cursor is copied; any other row on the same date is
                // not read.
                cursor.moveToFirst();
                rotacaoLida.setId(cursor.getLong(0));
                rotacaoLida.setDia(cursor.getInt(1));
                rotacaoLida.setDataTrabalho(cursor.getString(2));
                rotacaoLida.setRotacaoDefault(cursor.getString(3));
                rotacaoLida.setRotacaoEfetiva(cursor.getString(4));
                rotacaoLida.setDiasSemana(cursor.getString(5));
                rotacaoLida.setLocalEntrada(cursor.getString(6));
                rotacaoLida.setHoraEntrada(cursor.getString(7));
                rotacaoLida.setServico(cursor.getString(8));
                rotacaoLida.setLocalSaida(cursor.getString(9));
                rotacaoLida.setHoraSaida(cursor.getString(10));
                rotacaoLida.setHorasTrabalho(cursor.getString(11));
                rotacaoLida.setRepousoSede(cursor.getString(12));
                rotacaoLida.setRepousoFora(cursor.getString(13));
                rotacaoLida.setEscalaDefault(cursor.getString(14));
                rotacaoLida.setEscalaEfetiva(cursor.getString(15));
                rotacaoLida.setSemana(cursor.getString(16));
                rotacaoLida.setAnoStr(cursor.getString(17));
                rotacaoLida.setSinalizada(cursor.getString(18));
                rotacaoLida.setObservacoes(cursor.getString(19));
                rotacaoLida.setContabilizacoes(cursor.getString(20));
                rotacaoLida.setGalpValorGast(cursor.getFloat(21));
                rotacaoLida.setKmConducao(cursor.getInt(22));
                rotacaoLida.setMinConducao(cursor.getInt(23));
                rotacaoLida.setOutrasContabiliz(cursor.getString(24));
                rotacaoLida.setEscalaVersao(cursor.getString(25));
                rotacaoLida.setGalpLitrosGast(cursor.getFloat(26));
                rotacaoLida.setGalpPrecoLitro(cursor.getFloat(27));
                rotacaoLida.setTipoCombustivel(cursor.getString(28));
                rotacaoLida.setDataEntrada(cursor.getString(29));
                rotacaoLida.setDataSaida(cursor.getString(30));
                rotacaoLida.setRotacaoDupla(cursor.getInt(31));
                rotacaoLida.setComplRotEfetiva(cursor.getString(32));
                rotacao = rotacaoLida;

            }

        } catch (Exception e) {
            Log.i("Quartzo", "SQLRotacoes_Fixadas - Erro listaUmaRotacaoData():\n" + e.getMessage());
        } finally {
            // Only the cursor is closed here; the database stays open for later calls.
            if (cursor != null) cursor.close();
        }

        return rotacao;

    }

    /**
     * Returns true only when the query ran and found at least one row with this date. Because
     * caught failures also return false, false means either absent or not checked.
     */
    public boolean existeDataTrabalho(Context context, String dataTrabalho) {
        // Starts as true and becomes false when the query returns no rows or when the query
        // fails with an Exception or an Error.
        boolean foiEncontradaDataTrabalho = true;
        Cursor cursor = null;

        try {
            // The inner catch handles ordinary exceptions with a log line and Toasts; the outer
            // catch takes any remaining Throwable, such as an Error, without the Toasts.
            try {

                // Only the dataTrabalho column is selected because the method needs just the
                // number of matching rows.
                cursor = sqLiteDatabase.rawQuery("SELECT dataTrabalho FROM rotacoes_fixadas WHERE dataTrabalho = ?",
                        new String[]{dataTrabalho});

                // A null cursor is treated the same as zero rows, so the method never calls
                // getCount on null.
                if (cursor == null || cursor.getCount() <= 0) {
                    foiEncontradaDataTrabalho = false;
                }

            } catch (Exception e) {
                foiEncontradaDataTrabalho = false;
                Log.i("Lumen", "SQLRotacoes_Fixadas - Erro existeDataTrabalho():\n" + e.getMessage());
                Toast.makeText(context, "SQLRotacoes_Fixadas - Erro existeDataTrabalho()!", Toast.LENGTH_SHORT).show();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } catch (Throwable t) {
            // Falha não recuperável: considera que a data não existe
            foiEncontradaDataTrabalho = false;
        } finally {
            // Runs for every path, including the Throwable one, so the cursor is released whatever
            // the outcome; the database is not closed.
            if (cursor != null) cursor.close();
        }

        return foiEncontradaDataTrabalho;

    }//existeDataTrabalho()

    /**
     * Obtém uma lista com todos os registos da tabela Rotacoes entre duas datas (inclusive)
     */
    public ArrayList<Rotacao> listatodasRotacoesEntreDuasDatas(String dataInicio, String dataFim, String ordemPesquisa) {
        // Same whitelist as listaTodasDatasTrabalho: only an exact "ASC" or "DESC" is
        // concatenated, and anything else becomes "ASC".
        boolean isOrdemErrada = ordemPesquisaIsInvalido(ordemPesquisa);
        if (isOrdemErrada) {
            ordemPesquisa = "ASC";
        }

        ArrayList<Rotacao> listaRotacoes = new ArrayList<>();
        Cursor cursor = null;

        try {

            // BETWEEN includes both ends and compares text, so the result holds stored dates that
            // sort between the two strings. If dataInicio sorts after dataFim, no row matches and
            // the list is empty.
            String sql = "SELECT * FROM rotacoes_fixadas WHERE dataTrabalho BETWEEN ?  AND ? ORDER BY dataTrabalho "
                    + ordemPesquisa;

            // Both bounds are bound parameters, so they are compared exactly as given, in the same
            // text form as the stored dates.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{dataInicio, dataFim});

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();

                    rotacao.setId(cursor.getLong(0));
                    rotacao.setDia(cursor.getInt(1));
                    rotacao.setDataTrabalho(cursor.getString(2));
                    rotacao.setRotacaoDefault(cursor.getString(3));
                    rotacao.setRotacaoEfetiva(cursor.getString(4));
                    rotacao.setDiasSemana(cursor.getString(5));
                    rotacao.setLocalEntrada(cursor.getString(6));
                    rotacao.setHoraEntrada(cursor.getString(7));
                    rotacao.setServico(cursor.getString(8));
                    rotacao.setLocalSaida(cursor.getString(9));
                    rotacao.setHoraSaida(cursor.getString(10));
                    rotacao.setHorasTrabalho(cursor.getString(11));
                    rotacao.setRepousoSede(cursor.getString(12));
                    rotacao.setRepousoFora(cursor.getString(13));
                    rotacao.setEscalaDefault(cursor.getString(14));
                    rotacao.setEscalaEfetiva(cursor.getString(15));
                    rotacao.setSemana(cursor.getString(16));
                    rotacao.setAnoStr(cursor.getString(17));
                    // Only this method also fills the int year, using getInt on the same text
                    // column. SQLite converts the leading digits of the text, so a stored year of
                    // "***" gives 0.
                    rotacao.setAno(cursor.getInt(17));
                    rotacao.setSinalizada(cursor.getString(18));
                    rotacao.setObservacoes(cursor.getString(19));
                    rotacao.setContabilizacoes(cursor.getString(20));
                    rotacao.setGalpValorGast(cursor.getFloat(21));
                    rotacao.setKmConducao(cursor.getInt(22));
                    rotacao.setMinConducao(cursor.getInt(23));
                    rotacao.setOutrasContabiliz(cursor.getString(24));
                    rotacao.setEscalaVersao(cursor.getString(25));
                    rotacao.setGalpLitrosGast(cursor.getFloat(26));
                    rotacao.setGalpPrecoLitro(cursor.getFloat(27));
                    rotacao.setTipoCombustivel(cursor.getString(28));
                    rotacao.setDataEntrada(cursor.getString(29));
                    rotacao.setDataSaida(cursor.getString(30));
                    rotacao.setRotacaoDupla(cursor.getInt(31));
                    rotacao.setComplRotEfetiva(cursor.getString(32));

                    // Rows are added in the sort order of the query, so the list is ordered by
                    // date text in the chosen direction.
                    listaRotacoes.add(rotacao);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // A failure returns the rows read so far after logging; no Toast is shown.
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro listaRotacoesEntreDuasDatas():\n" + e.getMessage());

        }finally {
            if (cursor != null) cursor.close();
            // Closes the shared connection after the query, so any further call on this instance
            // runs against a closed database.
            fechaLigacoes();
        }

        return listaRotacoes;
    }


    /**
     * Obtém uma lista com uma outra rotacao que não a entrada
     */
    public ArrayList<Rotacao> listaTodasOutraRotacaoAno(String rotacaoEfetiva, String ano) {

        // An empty list, not null, is returned when nothing matches.
        ArrayList<Rotacao> listaRotacoes = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Selects rows whose effective rotation and year both match, newest date text first;
            // the direction is fixed, so no whitelist check is needed.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM rotacoes_fixadas WHERE rotacaoEfetiva = ? AND ano = ? ORDER BY dataTrabalho DESC",
                    new String[]{rotacaoEfetiva, ano});

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();

                    // Same column positions as the other read methods.
                    rotacao.setId(cursor.getLong(0));
                    rotacao.setDia(cursor.getInt(1));
                    rotacao.setDataTrabalho(cursor.getString(2));
                    rotacao.setRotacaoDefault(cursor.getString(3));
                    rotacao.setRotacaoEfetiva(cursor.getString(4));
                    rotacao.setDiasSemana(cursor.getString(5));
                    rotacao.setLocalEntrada(cursor.getString(6));
                    rotacao.setHoraEntrada(cursor.getString(7));
                    rotacao.setServico(cursor.getString(8));
                    rotacao.setLocalSaida(cursor.getString(9));
                    rotacao.setHoraSaida(cursor.getString(10));
                    rotacao.setHorasTrabalho(cursor.getString(11));
                    rotacao.setRepousoSede(cursor.getString(12));
                    rotacao.setRepousoFora(cursor.getString(13));
                    rotacao.setEscalaDefault(cursor.getString(14));
                    rotacao.setEscalaEfetiva(cursor.getString(15));
                    rotacao.setSemana(cursor.getString(16));
                    rotacao.setAnoStr(cursor.getString(17));
                    rotacao.setSinalizada(cursor.getString(18));
                    rotacao.setObservacoes(cursor.getString(19));
                    rotacao.setContabilizacoes(cursor.getString(20));
                    rotacao.setGalpValorGast(cursor.getFloat(21));
                    rotacao.setKmConducao(cursor.getInt(22));
                    rotacao.setMinConducao(cursor.getInt(23));
                    rotacao.setOutrasContabiliz(cursor.getString(24));
                    rotacao.setEscalaVersao(cursor.getString(25));
                    rotacao.setGalpLitrosGast(cursor.getFloat(26));
                    rotacao.setGalpPrecoLitro(cursor.getFloat(27));
                    rotacao.setTipoCombustivel(cursor.getString(28));
                    rotacao.setDataEntrada(cursor.getString(29));
                    rotacao.setDataSaida(cursor.getString(30));
                    rotacao.setRotacaoDupla(cursor.getInt(31));
                    rotacao.setComplRotEfetiva(cursor.getString(32));

                    listaRotacoes.add(rotacao);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            // Errors are logged and the partial or empty list is returned.
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro listaOutrasRotacoesAno():\n" + e.getMessage());
        }finally {
            // The database stays open, unlike in listaTodasPrevencoesAno.
            if (cursor != null) cursor.close();
        }

        return listaRotacoes;
    }

    /**
     * Obtém uma lista com um dado complRotEfetiva num ano
     */
    public ArrayList<Rotacao> listaTodosComplRotEfetivaAno(String complRotEfetiva, String ano) {

        ArrayList<Rotacao> listaRotacoes = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Filters on complRotEfetiva and ano with fixed descending date order. A row whose
            // value was null when written holds "***" and matches only if that placeholder is
            // passed in.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM rotacoes_fixadas WHERE complRotEfetiva = ? AND ano = ? ORDER BY dataTrabalho DESC",
                    new String[]{complRotEfetiva, ano});

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();

                    // Same position-based mapping as the other list methods.
                    rotacao.setId(cursor.getLong(0));
                    rotacao.setDia(cursor.getInt(1));
                    rotacao.setDataTrabalho(cursor.getString(2));
                    rotacao.setRotacaoDefault(cursor.getString(3));
                    rotacao.setRotacaoEfetiva(cursor.getString(4));
                    rotacao.setDiasSemana(cursor.getString(5));
                    rotacao.setLocalEntrada(cursor.getString(6));
                    rotacao.setHoraEntrada(cursor.getString(7));
                    rotacao.setServico(cursor.getString(8));
                    rotacao.setLocalSaida(cursor.getString(9));
                    rotacao.setHoraSaida(cursor.getString(10));
                    rotacao.setHorasTrabalho(cursor.getString(11));
                    rotacao.setRepousoSede(cursor.getString(12));
                    rotacao.setRepousoFora(cursor.getString(13));
                    rotacao.setEscalaDefault(cursor.getString(14));
                    rotacao.setEscalaEfetiva(cursor.getString(15));
                    rotacao.setSemana(cursor.getString(16));
                    rotacao.setAnoStr(cursor.getString(17));
                    rotacao.setSinalizada(cursor.getString(18));
                    rotacao.setObservacoes(cursor.getString(19));
                    rotacao.setContabilizacoes(cursor.getString(20));
                    rotacao.setGalpValorGast(cursor.getFloat(21));
                    rotacao.setKmConducao(cursor.getInt(22));
                    rotacao.setMinConducao(cursor.getInt(23));
                    rotacao.setOutrasContabiliz(cursor.getString(24));
                    rotacao.setEscalaVersao(cursor.getString(25));
                    rotacao.setGalpLitrosGast(cursor.getFloat(26));
                    rotacao.setGalpPrecoLitro(cursor.getFloat(27));
                    rotacao.setTipoCombustivel(cursor.getString(28));
                    rotacao.setDataEntrada(cursor.getString(29));
                    rotacao.setDataSaida(cursor.getString(30));
                    rotacao.setRotacaoDupla(cursor.getInt(31));
                    rotacao.setComplRotEfetiva(cursor.getString(32));

                    listaRotacoes.add(rotacao);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro listaOutraRotacaoOutrasContabilizacoesAno():\n" + e.getMessage());
        }finally {
            // Only the cursor is released; the connection remains usable.
            if (cursor != null) cursor.close();
        }

        return listaRotacoes;
    }


    /**
     * Obtém uma outraRotacao com dadas contabilizacoes
     */
    public Rotacao listaOutraRotacaoContabilizacoes(String rotacaoEfetiva, String contabilizacoes) {

        // null when no row has both values or when the query fails.
        Rotacao rotacao = null;
        Cursor cursor = null;
        try {
            // Both values are matched exactly as text; only the first row found is used, and
            // without ORDER BY the query does not fix which row that is.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM rotacoes_fixadas WHERE rotacaoEfetiva = ? AND contabilizacoes = ?",
                    new String[]{rotacaoEfetiva, contabilizacoes});

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                Rotacao rotacaoLida = new Rotacao();

                // The single row is copied with the same 0 to 32 positions as the list methods.
                rotacaoLida.setId(cursor.getLong(0));
                rotacaoLida.setDia(cursor.getInt(1));
                rotacaoLida.setDataTrabalho(cursor.getString(2));
                rotacaoLida.setRotacaoDefault(cursor.getString(3));
                rotacaoLida.setRotacaoEfetiva(cursor.getString(4));
                rotacaoLida.setDiasSemana(cursor.getString(5));
                rotacaoLida.setLocalEntrada(cursor.getString(6));
                rotacaoLida.setHoraEntrada(cursor.getString(7));
                rotacaoLida.setServico(cursor.getString(8));
                rotacaoLida.setLocalSaida(cursor.getString(9));
                rotacaoLida.setHoraSaida(cursor.getString(10));
                rotacaoLida.setHorasTrabalho(cursor.getString(11));
                rotacaoLida.setRepousoSede(cursor.getString(12));
                rotacaoLida.setRepousoFora(cursor.getString(13));
                rotacaoLida.setEscalaDefault(cursor.getString(14));
                rotacaoLida.setEscalaEfetiva(cursor.getString(15));
                rotacaoLida.setSemana(cursor.getString(16));
                rotacaoLida.setAnoStr(cursor.getString(17));
                rotacaoLida.setSinalizada(cursor.getString(18));
                rotacaoLida.setObservacoes(cursor.getString(19));
                rotacaoLida.setContabilizacoes(cursor.getString(20));
                rotacaoLida.setGalpValorGast(cursor.getFloat(21));
                rotacaoLida.setKmConducao(cursor.getInt(22));
                rotacaoLida.setMinConducao(cursor.getInt(23));
                rotacaoLida.setOutrasContabiliz(cursor.getString(24));
                rotacaoLida.setEscalaVersao(cursor.getString(25));
                rotacaoLida.setGalpLitrosGast(cursor.getFloat(26));
                rotacaoLida.setGalpPrecoLitro(cursor.getFloat(27));
                rotacaoLida.setTipoCombustivel(cursor.getString(28));
                rotacaoLida.setDataEntrada(cursor.getString(29));
                rotacaoLida.setDataSaida(cursor.getString(30));
                rotacaoLida.setRotacaoDupla(cursor.getInt(31));
                rotacaoLida.setComplRotEfetiva(cursor.getString(32));
                rotacao = rotacaoLida;

            }
        } catch (Exception e) {
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro listaOutraRotacao():\n" + e.getMessage());

        } finally {
            if (cursor != null) cursor.close();
            // Closes the shared database, so this instance cannot serve later calls.
            fechaLigacoes();
        }
        return rotacao;

    }

    /**
     * Obtém uma outraRotacao de um ano
     */
    public Rotacao listaOutraRotacaoAno(String rotacaoEfetiva, String ano) {

        Rotacao rotacao = null;
        Cursor cursor = null;
        try {
            // Matches rotation and year but reads only the first row, so for a rotation that
            // appears several times in the year, one arbitrary match is returned;
            // listaTodasOutraRotacaoAno returns them all.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM rotacoes_fixadas WHERE rotacaoEfetiva = ? AND ano = ?",
                    new String[]{rotacaoEfetiva, ano});

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                Rotacao rotacaoLida = new Rotacao();

                // Same column positions as listaOutraRotacaoContabilizacoes.
                rotacaoLida.setId(cursor.getLong(0));
                rotacaoLida.setDia(cursor.getInt(1));
                rotacaoLida.setDataTrabalho(cursor.getString(2));
                rotacaoLida.setRotacaoDefault(cursor.getString(3));
                rotacaoLida.setRotacaoEfetiva(cursor.getString(4));
                rotacaoLida.setDiasSemana(cursor.getString(5));
                rotacaoLida.setLocalEntrada(cursor.getString(6));
                rotacaoLida.setHoraEntrada(cursor.getString(7));
                rotacaoLida.setServico(cursor.getString(8));
                rotacaoLida.setLocalSaida(cursor.getString(9));
                rotacaoLida.setHoraSaida(cursor.getString(10));
                rotacaoLida.setHorasTrabalho(cursor.getString(11));
                rotacaoLida.setRepousoSede(cursor.getString(12));
                rotacaoLida.setRepousoFora(cursor.getString(13));
                rotacaoLida.setEscalaDefault(cursor.getString(14));
                rotacaoLida.setEscalaEfetiva(cursor.getString(15));
                rotacaoLida.setSemana(cursor.getString(16));
                rotacaoLida.setAnoStr(cursor.getString(17));
                rotacaoLida.setSinalizada(cursor.getString(18));
                rotacaoLida.setObservacoes(cursor.getString(19));
                rotacaoLida.setContabilizacoes(cursor.getString(20));
                rotacaoLida.setGalpValorGast(cursor.getFloat(21));
                rotacaoLida.setKmConducao(cursor.getInt(22));
                rotacaoLida.setMinConducao(cursor.getInt(23));
                rotacaoLida.setOutrasContabiliz(cursor.getString(24));
                rotacaoLida.setEscalaVersao(cursor.getString(25));
                rotacaoLida.setGalpLitrosGast(cursor.getFloat(26));
                rotacaoLida.setGalpPrecoLitro(cursor.getFloat(27));
                rotacaoLida.setTipoCombustivel(cursor.getString(28));
                rotacaoLida.setDataEntrada(cursor.getString(29));
                rotacaoLida.setDataSaida(cursor.getString(30));
                rotacaoLida.setRotacaoDupla(cursor.getInt(31));
                rotacaoLida.setComplRotEfetiva(cursor.getString(32));
                rotacao = rotacaoLida;

            }
        } catch (Exception e) {
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro listaOutraRotacao():\n" + e.getMessage());

        } finally {
            if (cursor != null) cursor.close();
            // Closes the shared connection whether or not a row was found.
            fechaLigacoes();
        }
        return rotacao;

    }


    /**
     * Obtém uma lista com todas as rotacao que sejam preveção - isto é outrasContabiliz = 'P'(true)
     */
    public ArrayList<Rotacao> listaTodasPrevencoesAno(String ano) {

        ArrayList<Rotacao> listaRotacoes = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Only the exact text "P" counts as a prevention; any other value, including the "***"
            // placeholder, is excluded.
            String prevencao = "P";

            // Rows are filtered by year text and listed with the newest date text first.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM rotacoes_fixadas WHERE outrasContabiliz = ? AND ano = ? ORDER BY dataTrabalho DESC",
                    new String[]{prevencao, ano});

            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    Rotacao rotacao = new Rotacao();

                    // Same column positions as the other list methods.
                    rotacao.setId(cursor.getLong(0));
                    rotacao.setDia(cursor.getInt(1));
                    rotacao.setDataTrabalho(cursor.getString(2));
                    rotacao.setRotacaoDefault(cursor.getString(3));
                    rotacao.setRotacaoEfetiva(cursor.getString(4));
                    rotacao.setDiasSemana(cursor.getString(5));
                    rotacao.setLocalEntrada(cursor.getString(6));
                    rotacao.setHoraEntrada(cursor.getString(7));
                    rotacao.setServico(cursor.getString(8));
                    rotacao.setLocalSaida(cursor.getString(9));
                    rotacao.setHoraSaida(cursor.getString(10));
                    rotacao.setHorasTrabalho(cursor.getString(11));
                    rotacao.setRepousoSede(cursor.getString(12));
                    rotacao.setRepousoFora(cursor.getString(13));
                    rotacao.setEscalaDefault(cursor.getString(14));
                    rotacao.setEscalaEfetiva(cursor.getString(15));
                    rotacao.setSemana(cursor.getString(16));
                    rotacao.setAnoStr(cursor.getString(17));
                    rotacao.setSinalizada(cursor.getString(18));
                    rotacao.setObservacoes(cursor.getString(19));
                    rotacao.setContabilizacoes(cursor.getString(20));
                    rotacao.setGalpValorGast(cursor.getFloat(21));
                    rotacao.setKmConducao(cursor.getInt(22));
                    rotacao.setMinConducao(cursor.getInt(23));
                    rotacao.setOutrasContabiliz(cursor.getString(24));
                    rotacao.setEscalaVersao(cursor.getString(25));
                    rotacao.setGalpLitrosGast(cursor.getFloat(26));
                    rotacao.setGalpPrecoLitro(cursor.getFloat(27));
                    rotacao.setTipoCombustivel(cursor.getString(28));
                    rotacao.setDataEntrada(cursor.getString(29));
                    rotacao.setDataSaida(cursor.getString(30));
                    rotacao.setRotacaoDupla(cursor.getInt(31));
                    rotacao.setComplRotEfetiva(cursor.getString(32));

                    listaRotacoes.add(rotacao);

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro listaPrevencoes():\n" + e.getMessage());

        }finally {
            if (cursor != null) cursor.close();
            // Closes the shared connection after building the list, so a caller that needs more
            // queries must create a new instance.
            fechaLigacoes();
        }

        return listaRotacoes;
    }


    /**
     * Returns how many rows have this effective rotation in this year; 0 covers both no match and
     * a caught SQLException.
     */
    public int contaOutrasRotacoesAno(String rotacaoEntrada, String ano) {
        int numeroRotacoes = 0;
        Cursor cursor = null;

        try {

            // Every column of each matching row is selected, but only the cursor's row count is
            // used.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM rotacoes_fixadas WHERE rotacaoEfetiva = ? AND ano = ?",
                    new String[]{rotacaoEntrada, ano});

            // For an empty result the count stays at its initial 0.
            if (cursor != null && cursor.getCount() > 0) {
                numeroRotacoes = cursor.getCount();
            }

        } catch (SQLException e) {
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro contaOutrasRotacoes():\n" + e.getMessage());
        }finally {
            // The database stays open, so this count can be followed by other calls on the same
            // instance.
            if (cursor != null) cursor.close();
        }

        return numeroRotacoes;
    }


    /**
     * Counts every row in the table. When foiRequeridoLivros is true, the count is also shown as a
     * long Toast, for example "Registos Fixos: 42".
     */
    public int contaTodosregistos(Context context, boolean foiRequeridoLivros) {
        int numeroRegistos = 0;
        Cursor cursor = null;

        try {
            // The count comes from getCount on a full SELECT, so every row is visited rather than
            // counted with COUNT(*).
            cursor = sqLiteDatabase.rawQuery("SELECT  * FROM rotacoes_fixadas", null);

            if (cursor != null && cursor.getCount() > 0) {
                numeroRegistos = cursor.getCount();
            }

            // The Toast is shown even when the count is 0, since the flag alone decides it.
            if (foiRequeridoLivros) {
                Toast.makeText(context, "Registos Fixos: " + numeroRegistos, Toast.LENGTH_LONG).show();
            }

        } catch (SQLException e) {
            Log.i("Lumen", "SQLRotacoes_Fixadas - Erro contaTodosregistos():\n" + e.getMessage());
        } finally {
            if (cursor != null) cursor.close();
            // Closes the shared connection, so this call should be the last one made on the
            // instance.
            fechaLigacoes();
        }

        return numeroRegistos;
    }

    /**
     * Closes the shared connection and leaves the field pointing at the closed object; calling it
     * again, or on an instance without a connection, does nothing.
     */
    public void fechaLigacoes() {
        // Checking for null and isOpen first lets any method call this in a finally block without
        // checking the connection state itself.
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            sqLiteDatabase.close();
        }
    }

    /**
     * Returns true for null and for anything other than the exact, case-sensitive "ASC" or "DESC";
     * null is tested first so equals is never called on null.
     */
    private boolean ordemPesquisaIsInvalido(String ordemPesquisa) {
        return ordemPesquisa == null
                || (!ordemPesquisa.equals("ASC")
                && !ordemPesquisa.equals("DESC"));
    }

}//Class
