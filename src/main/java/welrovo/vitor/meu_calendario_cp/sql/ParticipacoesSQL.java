/*
 * Maps Participacao objects to and from rows of the tb_participacoes table through one
 * SQLiteDatabase handle, which the Context constructor opens in writable mode. The write methods
 * build a ContentValues with one entry per column, replacing null text and non-positive numbers
 * with fixed fillers, then either insert a new row or update the row whose _id matches. The read
 * methods run SELECT * and copy each column back into a setter by its position. Every method other
 * than listaUmaParticipacao and eliminaTodasParticipacoes ends by calling fechaLigacoes, which
 * closes the shared handle, so the next database operation needs a new ParticipacoesSQL. Except in
 * eliminaTodasParticipacoes, database errors are caught and shown as Toasts, and callers get
 * empty, null or default results instead of an exception.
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

import welrovo.vitor.meu_calendario_cp.dados.Participacao;

public class ParticipacoesSQL {

    /**
     * Handle shared by every method. Only the Context constructor sets it, and fechaLigacoes
     * closes it. It stays null when the no-argument constructor is used or when opening fails. The
     * data methods call it directly, so they need an instance whose Context constructor succeeded
     * and whose handle has not yet been closed.
     */
    SQLiteDatabase sqLiteDatabase;

    /**
     * Leaves sqLiteDatabase null. Of the methods here, only fechaLigacoes checks for null, so it
     * is the only one that can run on such an instance.
     */
    public ParticipacoesSQL() { }

    /**
     * Opens the handle once per instance through LigacaoBD. The Context is used for that call and
     * for the error Toasts below.
     */
    public ParticipacoesSQL(Context context) {
        try {
            sqLiteDatabase = new LigacaoBD(context).getWritableDatabase();
        } catch (SQLException erro) {
            // If opening throws SQLException, the field keeps its null default and the constructor
            // still returns normally. These two Toasts, a fixed message followed by the exception
            // text shown for longer, are the only sign of the failure.
            Toast.makeText(context, "EXEC - Erro ao tentar efetuar a ligação à Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Inserts one new row built from every field of participacao. No _id entry is put, so any id
     * already set on the object is ignored and the row's _id comes from the table itself. The
     * handle is closed in finally whether or not the insert succeeds.
     */
    public void registaParticipacao(Context context, Participacao participacao) {
        try {
            // Each key is a column name. put stores the value with its Java type, and SQLite
            // receives the value in that type.
            ContentValues contentValues = new ContentValues();
            // Numeric fields keep only positive values. A dia of 15 is stored as 15, while 0 and
            // -3 both become 0, so a stored 0 stands for any value that was not positive. mes and
            // ano follow the same rule.
            if (participacao.getDia() > 0) {
                contentValues.put("dia", participacao.getDia());
            } else {
                contentValues.put("dia", 0);
            }

            if (participacao.getMes() > 0) {
                contentValues.put("mes", participacao.getMes());
            } else {
                contentValues.put("mes", 0);
            }

            if (participacao.getAno() > 0) {
                contentValues.put("ano", participacao.getAno());
            } else {
                contentValues.put("ano", 0);
            }

            // A null dataParticipacao is stored as the text 0000-00-00 rather than a space, unlike
            // the text fields below. listaTodasParticipacoesOrdenado sorts on this column.
            if (participacao.getDataParticipacao() != null) {
                contentValues.put("dataParticipacao", participacao.getDataParticipacao());
            } else {
                contentValues.put("dataParticipacao", "0000-00-00");
            }

            // From here on every text field follows one rule: the value as given, or a single
            // space when it is null. This method therefore never writes SQL NULL into these
            // columns. An empty string is not replaced and is stored as empty.
            if (participacao.getNumComboio1() != null) {
                contentValues.put("numComboio1", participacao.getNumComboio1());
            } else {
                // Because the read methods return this space unchanged, any field saved as null
                // comes back as " " rather than null.
                contentValues.put("numComboio1", " ");
            }

            if (participacao.getUnidadeMotora1() != null) {
                contentValues.put("unidadeMotora1", participacao.getUnidadeMotora1());
            } else {
                contentValues.put("unidadeMotora1", " ");
            }

            if (participacao.getConstComposicao1() != null) {
                contentValues.put("constComposicao1", participacao.getConstComposicao1());
            } else {
                contentValues.put("constComposicao1", " ");
            }

            if (participacao.getOcorrencia2() != null) {
                contentValues.put("ocorrencia2", participacao.getOcorrencia2());
            } else {
                contentValues.put("ocorrencia2", " ");
            }

            // The getter is getDataOcorrencia, but the column is data2. The read methods bring it
            // back from column index 9 through setDataOcorrencia.
            if (participacao.getDataOcorrencia() != null) {
                contentValues.put("data2", participacao.getDataOcorrencia());
            } else {
                contentValues.put("data2", " ");
            }

            if (participacao.getHora2() != null) {
                contentValues.put("hora2", participacao.getHora2());
            } else {
                contentValues.put("hora2", " ");
            }

            if (participacao.getLocal2() != null) {
                contentValues.put("local2", participacao.getLocal2());
            } else {
                contentValues.put("local2", " ");
            }

            if (participacao.getDescrOcorrencia3() != null) {
                contentValues.put("descrOcorrencia3", participacao.getDescrOcorrencia3());
            } else {
                contentValues.put("descrOcorrencia3", " ");
            }

            if (participacao.getCovelOprc3() != null) {
                contentValues.put("covelOprc3", participacao.getCovelOprc3());
            } else {
                contentValues.put("covelOprc3", " ");
            }

            if (participacao.getRadioSoloOprc3() != null) {
                contentValues.put("radioSoloOprc3", participacao.getRadioSoloOprc3());
            } else {
                contentValues.put("radioSoloOprc3", " ");
            }

            if (participacao.getBuzinaOprc3() != null) {
                contentValues.put("buzinaOprc3", participacao.getBuzinaOprc3());
            } else {
                contentValues.put("buzinaOprc3", " ");
            }

            if (participacao.getCondAtmosfericas3() != null) {
                contentValues.put("condAtmosfericas3", participacao.getCondAtmosfericas3());
            } else {
                contentValues.put("condAtmosfericas3", " ");
            }

            if (participacao.getIndSinalUltrp4a() != null) {
                contentValues.put("indSinalUltrp4a", participacao.getIndSinalUltrp4a());
            } else {
                contentValues.put("indSinalUltrp4a", " ");
            }

            if (participacao.getAsptSinalConfrm4() != null) {
                contentValues.put("asptSinalConfrm4", participacao.getAsptSinalConfrm4());
            } else {
                contentValues.put("asptSinalConfrm4", " ");
            }

            if (participacao.getDadoServConcl4() != null) {
                contentValues.put("dadoServConcl4", participacao.getDadoServConcl4());
            } else {
                contentValues.put("dadoServConcl4", " ");
            }

            if (participacao.getNecesRecuo4() != null) {
                contentValues.put("necesRecuo4", participacao.getNecesRecuo4());
            } else {
                contentValues.put("necesRecuo4", " ");
            }

            if (participacao.getAtuouTeclAlrmRSC4() != null) {
                contentValues.put("atuouTeclAlrmRSC4", participacao.getAtuouTeclAlrmRSC4());
            } else {
                contentValues.put("atuouTeclAlrmRSC4", " ");
            }

            if (participacao.getInfrmCCO4() != null) {
                contentValues.put("infrmCCO4", participacao.getInfrmCCO4());
            } else {
                contentValues.put("infrmCCO4", " ");
            }

            if (participacao.getAcompCabinCond4() != null) {
                contentValues.put("acompCabinCond4", participacao.getAcompCabinCond4());
            } else {
                contentValues.put("acompCabinCond4", " ");
            }

            if (participacao.getIndSinalUltrp4b() != null) {
                contentValues.put("indSinalUltrp4b", participacao.getIndSinalUltrp4b());
            } else {
                contentValues.put("indSinalUltrp4b", " ");
            }

            if (participacao.getSinlServConclTrmtd4() != null) {
                contentValues.put("sinlServConclTrmtd4", participacao.getSinlServConclTrmtd4());
            } else {
                contentValues.put("sinlServConclTrmtd4", " ");
            }

            if (participacao.getAsptSinalConfrmAntTrmServConc4() != null) {
                contentValues.put("asptSinalConfrmAntTrmServConc4", participacao.getAsptSinalConfrmAntTrmServConc4());
            } else {
                contentValues.put("asptSinalConfrmAntTrmServConc4", " ");
            }

            if (participacao.getLocalSinlServConclTrmtd4() != null) {
                contentValues.put("localSinlServConclTrmtd4", participacao.getLocalSinlServConclTrmtd4());
            } else {
                contentValues.put("localSinlServConclTrmtd4", " ");
            }

            if (participacao.getLocalTinhVisivld4() != null) {
                contentValues.put("localTinhVisivld4", participacao.getLocalTinhVisivld4());
            } else {
                contentValues.put("localTinhVisivld4", " ");
            }

            if (participacao.getEmbrqDesbrq5a() != null) {
                contentValues.put("embrqDesbrq5a", participacao.getEmbrqDesbrq5a());
            } else {
                contentValues.put("embrqDesbrq5a", " ");
            }

            if (participacao.getSinlServConclTrmtd5a() != null) {
                contentValues.put("sinlServConclTrmtd5a", participacao.getSinlServConclTrmtd5a());
            } else {
                contentValues.put("sinlServConclTrmtd5a", " ");
            }

            if (participacao.getConfrmFechPorts5a() != null) {
                contentValues.put("confrmFechPorts5a", participacao.getConfrmFechPorts5a());
            } else {
                contentValues.put("confrmFechPorts5a", " ");
            }

            if (participacao.getInfrmCCO5() != null) {
                contentValues.put("infrmCCO5", participacao.getInfrmCCO5());
            } else {
                contentValues.put("infrmCCO5", " ");
            }

            if (participacao.getEmbrqDesbrq5b() != null) {
                contentValues.put("embrqDesbrq5b", participacao.getEmbrqDesbrq5b());
            } else {
                contentValues.put("embrqDesbrq5b", " ");
            }

            if (participacao.getVeiculoID5() != null) {
                contentValues.put("veiculoID5", participacao.getVeiculoID5());
            } else {
                contentValues.put("veiculoID5", " ");
            }

            if (participacao.getPortaID5() != null) {
                contentValues.put("portaID5", participacao.getPortaID5());
            } else {
                contentValues.put("portaID5", " ");
            }

            if (participacao.getGenero5() != null) {
                contentValues.put("genero5", participacao.getGenero5());
            } else {
                contentValues.put("genero5", " ");
            }

            if (participacao.getIdade5() != null) {
                contentValues.put("idade5", participacao.getIdade5());
            } else {
                contentValues.put("idade5", " ");
            }

            if (participacao.getSinlServConclTrmtd5b() != null) {
                contentValues.put("sinlServConclTrmtd5b", participacao.getSinlServConclTrmtd5b());
            } else {
                contentValues.put("sinlServConclTrmtd5b", " ");
            }

            if (participacao.getConfrmFechPorts5b() != null) {
                contentValues.put("confrmFechPorts5b", participacao.getConfrmFechPorts5b());
            } else {
                contentValues.put("confrmFechPorts5b", " ");
            }

            if (participacao.getLocalSinlServConcl5() != null) {
                contentValues.put("localSinlServConcl5", participacao.getLocalSinlServConcl5());
            } else {
                contentValues.put("localSinlServConcl5", " ");
            }

            if (participacao.getVisiSobrPortas5() != null) {
                contentValues.put("visiSobrPortas5", participacao.getVisiSobrPortas5());
            } else {
                contentValues.put("visiSobrPortas5", " ");
            }

            if (participacao.getEstdPiso5() != null) {
                contentValues.put("estdPiso5", participacao.getEstdPiso5());
            } else {
                contentValues.put("estdPiso5", " ");
            }

            if (participacao.getUltrpsLocalParg6a() != null) {
                contentValues.put("ultrpsLocalParg6a", participacao.getUltrpsLocalParg6a());
            } else {
                contentValues.put("ultrpsLocalParg6a", " ");
            }

            if (participacao.getFerngAtmpd6() != null) {
                contentValues.put("ferngAtmpd6", participacao.getFerngAtmpd6());
            } else {
                contentValues.put("ferngAtmpd6", " ");
            }

            if (participacao.getNecesRecuo6() != null) {
                contentValues.put("necesRecuo6", participacao.getNecesRecuo6());
            } else {
                contentValues.put("necesRecuo6", " ");
            }

            if (participacao.getInfrmCCO6() != null) {
                contentValues.put("infrmCCO6", participacao.getInfrmCCO6());
            } else {
                contentValues.put("infrmCCO6", " ");
            }

            if (participacao.getDistcRecuo6() != null) {
                contentValues.put("distcRecuo6", participacao.getDistcRecuo6());
            } else {
                contentValues.put("distcRecuo6", " ");
            }

            if (participacao.getEstdVia6() != null) {
                contentValues.put("estdVia6", participacao.getEstdVia6());
            } else {
                contentValues.put("estdVia6", " ");
            }

            if (participacao.getAcompCabinCond6() != null) {
                contentValues.put("acompCabinCond6", participacao.getAcompCabinCond6());
            } else {
                contentValues.put("acompCabinCond6", " ");
            }

            if (participacao.getUltrpsLocalParg6b() != null) {
                contentValues.put("ultrpsLocalParg6b", participacao.getUltrpsLocalParg6b());
            } else {
                contentValues.put("ultrpsLocalParg6b", " ");
            }

            if (participacao.getAgente7() != null) {
                contentValues.put("agente7", participacao.getAgente7());
            } else {
                contentValues.put("agente7", " ");
            }

            // insert reports a failed write by returning -1 rather than throwing. The returned row
            // id is not kept, so the caller gets neither the new id nor a success flag from this
            // method.
            sqLiteDatabase.insert("tb_participacoes", null, contentValues);
        } catch (SQLException erro) {
            Toast.makeText(context, "Editar - Erro ao tentar alterar o Participacao!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
            // The exception message is also written to the log at info level, so it is still
            // available after the Toasts disappear.
            Log.i("Clara", "Erro Editar:\n" + erro.getMessage());
        } finally {
            // This close runs on success and on failure alike. Afterwards the instance holds a
            // closed handle, and a new ParticipacoesSQL is needed for the next operation.
            fechaLigacoes();
        }
    }

    /**
     * Overwrites the row whose _id equals participacao.getId(), rebuilding every column from the
     * object with the same substitutions as registaParticipacao. Fields that are null on the
     * object do not keep their stored values; they are replaced by a space, or by 0000-00-00 for
     * the date.
     */
    public void editaParticipacao(Context context, Participacao participacao) {
        try {
            ContentValues contentValues = new ContentValues();
            // The value building below repeats registaParticipacao column for column. A column
            // added or renamed in one method must be changed the same way in the other.
            if (participacao.getDia() > 0) {
                contentValues.put("dia", participacao.getDia());
            } else {
                contentValues.put("dia", 0);
            }

            if (participacao.getMes() > 0) {
                contentValues.put("mes", participacao.getMes());
            } else {
                contentValues.put("mes", 0);
            }

            if (participacao.getAno() > 0) {
                contentValues.put("ano", participacao.getAno());
            } else {
                contentValues.put("ano", 0);
            }

            if (participacao.getDataParticipacao() != null) {
                contentValues.put("dataParticipacao", participacao.getDataParticipacao());
            } else {
                // Same placeholder as in the insert, so editing an object whose date is null
                // writes 0000-00-00 over the stored date.
                contentValues.put("dataParticipacao", "0000-00-00");
            }

            if (participacao.getNumComboio1() != null) {
                contentValues.put("numComboio1", participacao.getNumComboio1());
            } else {
                // As in the insert, null text becomes a single space and replaces whatever the row
                // held before.
                contentValues.put("numComboio1", " ");
            }

            if (participacao.getUnidadeMotora1() != null) {
                contentValues.put("unidadeMotora1", participacao.getUnidadeMotora1());
            } else {
                contentValues.put("unidadeMotora1", " ");
            }

            if (participacao.getConstComposicao1() != null) {
                contentValues.put("constComposicao1", participacao.getConstComposicao1());
            } else {
                contentValues.put("constComposicao1", " ");
            }

            if (participacao.getOcorrencia2() != null) {
                contentValues.put("ocorrencia2", participacao.getOcorrencia2());
            } else {
                contentValues.put("ocorrencia2", " ");
            }

            // As in the insert, getDataOcorrencia feeds the data2 column.
            if (participacao.getDataOcorrencia() != null) {
                contentValues.put("data2", participacao.getDataOcorrencia());
            } else {
                contentValues.put("data2", " ");
            }

            if (participacao.getHora2() != null) {
                contentValues.put("hora2", participacao.getHora2());
            } else {
                contentValues.put("hora2", " ");
            }

            if (participacao.getLocal2() != null) {
                contentValues.put("local2", participacao.getLocal2());
            } else {
                contentValues.put("local2", " ");
            }

            if (participacao.getDescrOcorrencia3() != null) {
                contentValues.put("descrOcorrencia3", participacao.getDescrOcorrencia3());
            } else {
                contentValues.put("descrOcorrencia3", " ");
            }

            if (participacao.getCovelOprc3() != null) {
                contentValues.put("covelOprc3", participacao.getCovelOprc3());
            } else {
                contentValues.put("covelOprc3", " ");
            }

            if (participacao.getRadioSoloOprc3() != null) {
                contentValues.put("radioSoloOprc3", participacao.getRadioSoloOprc3());
            } else {
                contentValues.put("radioSoloOprc3", " ");
            }

            if (participacao.getBuzinaOprc3() != null) {
                contentValues.put("buzinaOprc3", participacao.getBuzinaOprc3());
            } else {
                contentValues.put("buzinaOprc3", " ");
            }

            if (participacao.getCondAtmosfericas3() != null) {
                contentValues.put("condAtmosfericas3", participacao.getCondAtmosfericas3());
            } else {
                contentValues.put("condAtmosfericas3", " ");
            }

            if (participacao.getIndSinalUltrp4a() != null) {
                contentValues.put("indSinalUltrp4a", participacao.getIndSinalUltrp4a());
            } else {
                contentValues.put("indSinalUltrp4a", " ");
            }

            if (participacao.getAsptSinalConfrm4() != null) {
                contentValues.put("asptSinalConfrm4", participacao.getAsptSinalConfrm4());
            } else {
                contentValues.put("asptSinalConfrm4", " ");
            }

            if (participacao.getDadoServConcl4() != null) {
                contentValues.put("dadoServConcl4", participacao.getDadoServConcl4());
            } else {
                contentValues.put("dadoServConcl4", " ");
            }

            if (participacao.getNecesRecuo4() != null) {
                contentValues.put("necesRecuo4", participacao.getNecesRecuo4());
            } else {
                contentValues.put("necesRecuo4", " ");
            }

            if (participacao.getAtuouTeclAlrmRSC4() != null) {
                contentValues.put("atuouTeclAlrmRSC4", participacao.getAtuouTeclAlrmRSC4());
            } else {
                contentValues.put("atuouTeclAlrmRSC4", " ");
            }

            if (participacao.getInfrmCCO4() != null) {
                contentValues.put("infrmCCO4", participacao.getInfrmCCO4());
            } else {
                contentValues.put("infrmCCO4", " ");
            }

            if (participacao.getAcompCabinCond4() != null) {
                contentValues.put("acompCabinCond4", participacao.getAcompCabinCond4());
            } else {
                contentValues.put("acompCabinCond4", " ");
            }

            if (participacao.getIndSinalUltrp4b() != null) {
                contentValues.put("indSinalUltrp4b", participacao.getIndSinalUltrp4b());
            } else {
                contentValues.put("indSinalUltrp4b", " ");
            }

            if (participacao.getSinlServConclTrmtd4() != null) {
                contentValues.put("sinlServConclTrmtd4", participacao.getSinlServConclTrmtd4());
            } else {
                contentValues.put("sinlServConclTrmtd4", " ");
            }

            if (participacao.getAsptSinalConfrmAntTrmServConc4() != null) {
                contentValues.put("asptSinalConfrmAntTrmServConc4", participacao.getAsptSinalConfrmAntTrmServConc4());
            } else {
                contentValues.put("asptSinalConfrmAntTrmServConc4", " ");
            }

            if (participacao.getLocalSinlServConclTrmtd4() != null) {
                contentValues.put("localSinlServConclTrmtd4", participacao.getLocalSinlServConclTrmtd4());
            } else {
                contentValues.put("localSinlServConclTrmtd4", " ");
            }

            if (participacao.getLocalTinhVisivld4() != null) {
                contentValues.put("localTinhVisivld4", participacao.getLocalTinhVisivld4());
            } else {
                contentValues.put("localTinhVisivld4", " ");
            }

            if (participacao.getEmbrqDesbrq5a() != null) {
                contentValues.put("embrqDesbrq5a", participacao.getEmbrqDesbrq5a());
            } else {
                contentValues.put("embrqDesbrq5a", " ");
            }

            if (participacao.getSinlServConclTrmtd5a() != null) {
                contentValues.put("sinlServConclTrmtd5a", participacao.getSinlServConclTrmtd5a());
            } else {
                contentValues.put("sinlServConclTrmtd5a", " ");
            }

            if (participacao.getConfrmFechPorts5a() != null) {
                contentValues.put("confrmFechPorts5a", participacao.getConfrmFechPorts5a());
            } else {
                contentValues.put("confrmFechPorts5a", " ");
            }

            if (participacao.getInfrmCCO5() != null) {
                contentValues.put("infrmCCO5", participacao.getInfrmCCO5());
            } else {
                contentValues.put("infrmCCO5", " ");
            }

            if (participacao.getEmbrqDesbrq5b() != null) {
                contentValues.put("embrqDesbrq5b", participacao.getEmbrqDesbrq5b());
            } else {
                contentValues.put("embrqDesbrq5b", " ");
            }

            if (participacao.getVeiculoID5() != null) {
                contentValues.put("veiculoID5", participacao.getVeiculoID5());
            } else {
                contentValues.put("veiculoID5", " ");
            }

            if (participacao.getPortaID5() != null) {
                contentValues.put("portaID5", participacao.getPortaID5());
            } else {
                contentValues.put("portaID5", " ");
            }

            if (participacao.getGenero5() != null) {
                contentValues.put("genero5", participacao.getGenero5());
            } else {
                contentValues.put("genero5", " ");
            }

            if (participacao.getIdade5() != null) {
                contentValues.put("idade5", participacao.getIdade5());
            } else {
                contentValues.put("idade5", " ");
            }

            if (participacao.getSinlServConclTrmtd5b() != null) {
                contentValues.put("sinlServConclTrmtd5b", participacao.getSinlServConclTrmtd5b());
            } else {
                contentValues.put("sinlServConclTrmtd5b", " ");
            }

            if (participacao.getConfrmFechPorts5b() != null) {
                contentValues.put("confrmFechPorts5b", participacao.getConfrmFechPorts5b());
            } else {
                contentValues.put("confrmFechPorts5b", " ");
            }

            if (participacao.getLocalSinlServConcl5() != null) {
                contentValues.put("localSinlServConcl5", participacao.getLocalSinlServConcl5());
            } else {
                contentValues.put("localSinlServConcl5", " ");
            }

            if (participacao.getVisiSobrPortas5() != null) {
                contentValues.put("visiSobrPortas5", participacao.getVisiSobrPortas5());
            } else {
                contentValues.put("visiSobrPortas5", " ");
            }

            if (participacao.getEstdPiso5() != null) {
                contentValues.put("estdPiso5", participacao.getEstdPiso5());
            } else {
                contentValues.put("estdPiso5", " ");
            }

            if (participacao.getUltrpsLocalParg6a() != null) {
                contentValues.put("ultrpsLocalParg6a", participacao.getUltrpsLocalParg6a());
            } else {
                contentValues.put("ultrpsLocalParg6a", " ");
            }

            if (participacao.getFerngAtmpd6() != null) {
                contentValues.put("ferngAtmpd6", participacao.getFerngAtmpd6());
            } else {
                contentValues.put("ferngAtmpd6", " ");
            }

            if (participacao.getNecesRecuo6() != null) {
                contentValues.put("necesRecuo6", participacao.getNecesRecuo6());
            } else {
                contentValues.put("necesRecuo6", " ");
            }

            if (participacao.getInfrmCCO6() != null) {
                contentValues.put("infrmCCO6", participacao.getInfrmCCO6());
            } else {
                contentValues.put("infrmCCO6", " ");
            }

            if (participacao.getDistcRecuo6() != null) {
                contentValues.put("distcRecuo6", participacao.getDistcRecuo6());
            } else {
                contentValues.put("distcRecuo6", " ");
            }

            if (participacao.getEstdVia6() != null) {
                contentValues.put("estdVia6", participacao.getEstdVia6());
            } else {
                contentValues.put("estdVia6", " ");
            }

            if (participacao.getAcompCabinCond6() != null) {
                contentValues.put("acompCabinCond6", participacao.getAcompCabinCond6());
            } else {
                contentValues.put("acompCabinCond6", " ");
            }

            if (participacao.getUltrpsLocalParg6b() != null) {
                contentValues.put("ultrpsLocalParg6b", participacao.getUltrpsLocalParg6b());
            } else {
                contentValues.put("ultrpsLocalParg6b", " ");
            }

            if (participacao.getAgente7() != null) {
                contentValues.put("agente7", participacao.getAgente7());
            } else {
                contentValues.put("agente7", " ");
            }

            // The id is bound as a string argument; for example, a getId() of 42 is passed as
            // "42". If no row has that _id, nothing changes and no error is raised. update returns
            // the number of rows changed, and that number is not kept.
            sqLiteDatabase.update("tb_participacoes", contentValues, "_id = ?", new String[]{String.valueOf(participacao.getId())});
        } catch (SQLException erro) {
            Toast.makeText(context, "Editar - Erro ao tentar registar o Participacao!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Clara", "Erro Editar:\n" + erro.getMessage());
        } finally {
            // As with the insert, the handle is closed whatever the outcome.
            fechaLigacoes();
        }
    }

    /**
     * Reads every row into a new list, in whatever order SQLite returns them, since there is no
     * ORDER BY. An empty table gives an empty list. An SQLException stops the reading and returns
     * whatever rows were already added, possibly none.
     */
    public ArrayList<Participacao> listaTodasParticipacoes(Context context) {
        ArrayList<Participacao> listaTodasParticipacoes = new ArrayList<>();
        // Declared outside try so that finally can close it. It stays null if rawQuery throws.
        Cursor cursor = null;

        try {
            // With SELECT *, the result's columns follow the table's declared order, and every
            // getter index below depends on that order. Index 0 must be _id, 1 to 3 dia, mes and
            // ano, 4 dataParticipacao, and 5 to 51 the text columns in the same sequence in which
            // registaParticipacao puts them.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_participacoes", null);

            // The count check guards the do-while, whose body runs once before any test.
            // moveToFirst is needed because a new cursor sits before its first row. For a 3-row
            // table, moveToFirst selects the first row, moveToNext returns true twice and then
            // false, and the list ends with 3 entries.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();

                do {
                    Participacao participacao = new Participacao();
                    // getLong is used for the id and getInt for dia, mes and ano; every other
                    // column is read with getString.
                    participacao.setId(cursor.getLong(0));
                    participacao.setDia(cursor.getInt(1));
                    participacao.setMes(cursor.getInt(2));
                    participacao.setAno(cursor.getInt(3));
                    participacao.setDataParticipacao(cursor.getString(4));
                    participacao.setNumComboio1(cursor.getString(5));
                    participacao.setUnidadeMotora1(cursor.getString(6));
                    participacao.setConstComposicao1(cursor.getString(7));
                    participacao.setOcorrencia2(cursor.getString(8));
                    // Index 9 is the column written as data2.
                    participacao.setDataOcorrencia(cursor.getString(9));
                    participacao.setHora2(cursor.getString(10));
                    participacao.setLocal2(cursor.getString(11));
                    participacao.setDescrOcorrencia3(cursor.getString(12));
                    participacao.setCovelOprc3(cursor.getString(13));
                    participacao.setRadioSoloOprc3(cursor.getString(14));
                    participacao.setBuzinaOprc3(cursor.getString(15));
                    participacao.setCondAtmosfericas3(cursor.getString(16));
                    participacao.setIndSinalUltrp4a(cursor.getString(17));
                    participacao.setAsptSinalConfrm4(cursor.getString(18));
                    participacao.setDadoServConcl4(cursor.getString(19));
                    participacao.setNecesRecuo4(cursor.getString(20));
                    participacao.setAtuouTeclAlrmRSC4(cursor.getString(21));
                    participacao.setInfrmCCO4(cursor.getString(22));
                    participacao.setAcompCabinCond4(cursor.getString(23));
                    participacao.setIndSinalUltrp4b(cursor.getString(24));
                    participacao.setSinlServConclTrmtd4(cursor.getString(25));
                    participacao.setAsptSinalConfrmAntTrmServConc4(cursor.getString(26));
                    participacao.setLocalSinlServConclTrmtd4(cursor.getString(27));
                    participacao.setLocalTinhVisivld4(cursor.getString(28));
                    participacao.setEmbrqDesbrq5a(cursor.getString(29));
                    participacao.setSinlServConclTrmtd5a(cursor.getString(30));
                    participacao.setConfrmFechPorts5a(cursor.getString(31));
                    participacao.setInfrmCCO5(cursor.getString(32));
                    participacao.setEmbrqDesbrq5b(cursor.getString(33));
                    participacao.setVeiculoID5(cursor.getString(34));
                    participacao.setPortaID5(cursor.getString(35));
                    participacao.setGenero5(cursor.getString(36));
                    participacao.setIdade5(cursor.getString(37));
                    participacao.setSinlServConclTrmtd5b(cursor.getString(38));
                    participacao.setConfrmFechPorts5b(cursor.getString(39));
                    participacao.setLocalSinlServConcl5(cursor.getString(40));
                    participacao.setVisiSobrPortas5(cursor.getString(41));
                    participacao.setEstdPiso5(cursor.getString(42));
                    participacao.setUltrpsLocalParg6a(cursor.getString(43));
                    participacao.setFerngAtmpd6(cursor.getString(44));
                    participacao.setNecesRecuo6(cursor.getString(45));
                    participacao.setInfrmCCO6(cursor.getString(46));
                    participacao.setDistcRecuo6(cursor.getString(47));
                    participacao.setEstdVia6(cursor.getString(48));
                    participacao.setAcompCabinCond6(cursor.getString(49));
                    participacao.setUltrpsLocalParg6b(cursor.getString(50));
                    // Index 51 is the last column read. A column added to the table after agente7
                    // would be ignored, while one placed before it would shift every later index.
                    participacao.setAgente7(cursor.getString(51));



                    listaTodasParticipacoes.add(participacao);
                } while (cursor.moveToNext());
            }
        } catch (SQLException erro) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Clara", "Erro listar os dados da Base de Dados:\n" + erro.getMessage());
        } finally {
            // The cursor is closed in finally, so it is released even when reading stops on an
            // exception. The database handle is closed right after it.
            if (cursor != null) {
                cursor.close();
            }
            // After this the instance's handle is closed, as in the write methods.
            fechaLigacoes();
        }

        return listaTodasParticipacoes;
    }

    /**
     * Reads the same rows as listaTodasParticipacoes, sorted by the dataParticipacao column,
     * descending only when ordemPretendida asks for it.
     */
    public ArrayList<Participacao> listaTodasParticipacoesOrdenado(Context context, String ordemPretendida) {
        ArrayList<Participacao> listaTodasParticipacoes = new ArrayList<>();
        Cursor cursor = null;
        String SQL;


        try {
            // Only ASC or DESC may reach the ORDER BY clause
            String ordem = "DESC".equalsIgnoreCase(ordemPretendida == null ? null : ordemPretendida.trim()) ? "DESC" : "ASC";
            // Rows written with a null date hold 0000-00-00 from the write methods and are sorted
            // along with the other values of this column. Rows with equal dates come back in no
            // order that this query sets.
            SQL = "SELECT * FROM tb_participacoes ORDER BY dataParticipacao " + ordem ;
            cursor = sqLiteDatabase.rawQuery(SQL, null);

            if (cursor != null) {
                // As in listaTodasParticipacoes, the count test stops the do-while from reading an
                // empty result.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    do {
                        Participacao participacao = new Participacao();
                        // This column-to-setter mapping is a copy of the one in
                        // listaTodasParticipacoes and listaUmaParticipacao, and all three must
                        // stay identical. An index off by one would put values into the wrong
                        // fields without raising any error.
                        participacao.setId(cursor.getLong(0));
                        participacao.setDia(cursor.getInt(1));
                        participacao.setMes(cursor.getInt(2));
                        participacao.setAno(cursor.getInt(3));
                        participacao.setDataParticipacao(cursor.getString(4));
                        participacao.setNumComboio1(cursor.getString(5));
                        participacao.setUnidadeMotora1(cursor.getString(6));
                        participacao.setConstComposicao1(cursor.getString(7));
                        participacao.setOcorrencia2(cursor.getString(8));
                        participacao.setDataOcorrencia(cursor.getString(9));
                        participacao.setHora2(cursor.getString(10));
                        participacao.setLocal2(cursor.getString(11));
                        participacao.setDescrOcorrencia3(cursor.getString(12));
                        participacao.setCovelOprc3(cursor.getString(13));
                        participacao.setRadioSoloOprc3(cursor.getString(14));
                        participacao.setBuzinaOprc3(cursor.getString(15));
                        participacao.setCondAtmosfericas3(cursor.getString(16));
                        participacao.setIndSinalUltrp4a(cursor.getString(17));
                        participacao.setAsptSinalConfrm4(cursor.getString(18));
                        participacao.setDadoServConcl4(cursor.getString(19));
                        participacao.setNecesRecuo4(cursor.getString(20));
                        participacao.setAtuouTeclAlrmRSC4(cursor.getString(21));
                        participacao.setInfrmCCO4(cursor.getString(22));
                        participacao.setAcompCabinCond4(cursor.getString(23));
                        participacao.setIndSinalUltrp4b(cursor.getString(24));
                        participacao.setSinlServConclTrmtd4(cursor.getString(25));
                        participacao.setAsptSinalConfrmAntTrmServConc4(cursor.getString(26));
                        participacao.setLocalSinlServConclTrmtd4(cursor.getString(27));
                        participacao.setLocalTinhVisivld4(cursor.getString(28));
                        participacao.setEmbrqDesbrq5a(cursor.getString(29));
                        participacao.setSinlServConclTrmtd5a(cursor.getString(30));
                        participacao.setConfrmFechPorts5a(cursor.getString(31));
                        participacao.setInfrmCCO5(cursor.getString(32));
                        participacao.setEmbrqDesbrq5b(cursor.getString(33));
                        participacao.setVeiculoID5(cursor.getString(34));
                        participacao.setPortaID5(cursor.getString(35));
                        participacao.setGenero5(cursor.getString(36));
                        participacao.setIdade5(cursor.getString(37));
                        participacao.setSinlServConclTrmtd5b(cursor.getString(38));
                        participacao.setConfrmFechPorts5b(cursor.getString(39));
                        participacao.setLocalSinlServConcl5(cursor.getString(40));
                        participacao.setVisiSobrPortas5(cursor.getString(41));
                        participacao.setEstdPiso5(cursor.getString(42));
                        participacao.setUltrpsLocalParg6a(cursor.getString(43));
                        participacao.setFerngAtmpd6(cursor.getString(44));
                        participacao.setNecesRecuo6(cursor.getString(45));
                        participacao.setInfrmCCO6(cursor.getString(46));
                        participacao.setDistcRecuo6(cursor.getString(47));
                        participacao.setEstdVia6(cursor.getString(48));
                        participacao.setAcompCabinCond6(cursor.getString(49));
                        participacao.setUltrpsLocalParg6b(cursor.getString(50));
                        participacao.setAgente7(cursor.getString(51));



                        listaTodasParticipacoes.add(participacao);
                    } while (cursor.moveToNext());
                }
            }
        } catch (SQLException sqlException) {
            Toast.makeText(context, "Listar - Erro listar os dados da Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Clara", "Erro listar os dados da Base de Dados:\n" + sqlException.getMessage());
        } finally {
            // Cursor, then handle, are closed in every outcome, so this instance cannot run
            // another query afterwards.
            if (cursor != null) {
                cursor.close();
            }
            fechaLigacoes();
        }
        return listaTodasParticipacoes;
    }

    /**
     * Returns the row whose _id equals id. The result is null when no row matches or when an
     * exception occurs before the row is read; an exception partway through reading returns the
     * partly filled object. This method does not call fechaLigacoes, so the handle stays open and
     * the same instance can be used again, for example to edit or delete the record just read.
     */
    public Participacao listaUmaParticipacao(Context context, String id) {
        Participacao participacao = null;
        Cursor cursor = null;

        try {

            // id is bound as a parameter rather than joined into the SQL text, so it is compared
            // as a value; "7", for example, selects the row whose _id is 7.
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_participacoes WHERE _id = ?", new String[]{id});


            if (cursor != null) {
                // Only the first row of the result is read. With no match the count is 0 and
                // participacao stays null.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    participacao = new Participacao();
                    participacao.setId(cursor.getLong(0));
                    participacao.setDia(cursor.getInt(1));
                    participacao.setMes(cursor.getInt(2));
                    participacao.setAno(cursor.getInt(3));
                    participacao.setDataParticipacao(cursor.getString(4));
                    participacao.setNumComboio1(cursor.getString(5));
                    participacao.setUnidadeMotora1(cursor.getString(6));
                    participacao.setConstComposicao1(cursor.getString(7));
                    participacao.setOcorrencia2(cursor.getString(8));
                    participacao.setDataOcorrencia(cursor.getString(9));
                    participacao.setHora2(cursor.getString(10));
                    participacao.setLocal2(cursor.getString(11));
                    participacao.setDescrOcorrencia3(cursor.getString(12));
                    participacao.setCovelOprc3(cursor.getString(13));
                    participacao.setRadioSoloOprc3(cursor.getString(14));
                    participacao.setBuzinaOprc3(cursor.getString(15));
                    participacao.setCondAtmosfericas3(cursor.getString(16));
                    participacao.setIndSinalUltrp4a(cursor.getString(17));
                    participacao.setAsptSinalConfrm4(cursor.getString(18));
                    participacao.setDadoServConcl4(cursor.getString(19));
                    participacao.setNecesRecuo4(cursor.getString(20));
                    participacao.setAtuouTeclAlrmRSC4(cursor.getString(21));
                    participacao.setInfrmCCO4(cursor.getString(22));
                    participacao.setAcompCabinCond4(cursor.getString(23));
                    participacao.setIndSinalUltrp4b(cursor.getString(24));
                    participacao.setSinlServConclTrmtd4(cursor.getString(25));
                    participacao.setAsptSinalConfrmAntTrmServConc4(cursor.getString(26));
                    participacao.setLocalSinlServConclTrmtd4(cursor.getString(27));
                    participacao.setLocalTinhVisivld4(cursor.getString(28));
                    participacao.setEmbrqDesbrq5a(cursor.getString(29));
                    participacao.setSinlServConclTrmtd5a(cursor.getString(30));
                    participacao.setConfrmFechPorts5a(cursor.getString(31));
                    participacao.setInfrmCCO5(cursor.getString(32));
                    participacao.setEmbrqDesbrq5b(cursor.getString(33));
                    participacao.setVeiculoID5(cursor.getString(34));
                    participacao.setPortaID5(cursor.getString(35));
                    participacao.setGenero5(cursor.getString(36));
                    participacao.setIdade5(cursor.getString(37));
                    participacao.setSinlServConclTrmtd5b(cursor.getString(38));
                    participacao.setConfrmFechPorts5b(cursor.getString(39));
                    participacao.setLocalSinlServConcl5(cursor.getString(40));
                    participacao.setVisiSobrPortas5(cursor.getString(41));
                    participacao.setEstdPiso5(cursor.getString(42));
                    participacao.setUltrpsLocalParg6a(cursor.getString(43));
                    participacao.setFerngAtmpd6(cursor.getString(44));
                    participacao.setNecesRecuo6(cursor.getString(45));
                    participacao.setInfrmCCO6(cursor.getString(46));
                    participacao.setDistcRecuo6(cursor.getString(47));
                    participacao.setEstdVia6(cursor.getString(48));
                    participacao.setAcompCabinCond6(cursor.getString(49));
                    participacao.setUltrpsLocalParg6b(cursor.getString(50));
                    participacao.setAgente7(cursor.getString(51));
                }
            }
        } catch (Exception sqlException) {
            // This handler catches Exception rather than only SQLException, so runtime errors from
            // the cursor are also turned into Toasts and a log line instead of reaching the
            // caller.
            Toast.makeText(context, "Listar - Não foi encontrado nenhum registo na Base de Dados!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Clara", "Erro listar os dados da Base de Dados:\n" + sqlException.getMessage());
        } finally {
            // Only the cursor is closed; sqLiteDatabase stays open after this method.
            if (cursor != null) {
                cursor.close();
            }
        }

        return participacao;
    }

    /**
     * Deletes the row whose _id matches participacao.getId(); the id is the only field read from
     * the object. A missing row deletes nothing and raises no error, and the number of deleted
     * rows is not returned.
     */
    public void eliminaParticipacao(Context context, Participacao participacao) {
        try {
            sqLiteDatabase.delete("tb_participacoes", "_id = ?", new String[]{String.valueOf(participacao.getId())});
        } catch (SQLException sqlException) {
            // Failure here is shown only by the two Toasts, with no log line.
            Toast.makeText(context, "Eliminar - Erro ao tentar eliminar o Participacao!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, sqlException.getMessage(), Toast.LENGTH_LONG).show();
        } finally {
            // Closes the handle in every outcome, as the write methods do.
            fechaLigacoes();
        }
    }

    /**
     * Removes every row with a plain DELETE that has no WHERE clause. It neither catches
     * exceptions nor closes the handle, so an SQLException reaches the caller and the instance
     * stays open afterwards. It needs an open handle, so it cannot follow a call on the same
     * instance that ended in fechaLigacoes.
     */
    public void eliminaTodasParticipacoes() {
            sqLiteDatabase.execSQL("DELETE FROM tb_participacoes");
    }

    /**
     * Counts rows by running the full SELECT * and taking the cursor's row count, so the whole
     * result is computed just to learn its size. The result is 0 both for an empty table and when
     * the query fails.
     */
    public int contaTodosregistos(Context context) {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM tb_participacoes", null);
            // The count is read before finally closes the cursor.
            count = cursor.getCount();
        } catch (SQLException erro) {
            Toast.makeText(context, "Erro ao contar os registos da BD!", Toast.LENGTH_SHORT).show();
            Toast.makeText(context, erro.getMessage(), Toast.LENGTH_LONG).show();
            Log.i("Clara", "Erro ao contar os registos da BD:\n" + erro.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // As in the other methods that count or list rows, the handle is closed afterwards.
            fechaLigacoes();
        }
        return count;
    }

    /**
     * Closes the shared handle if there is one and it is still open. Repeated calls therefore do
     * nothing, and so does a call on an instance whose field is null. The field is not cleared, so
     * a second call finds the handle closed through isOpen and skips close.
     */
    public void fechaLigacoes() {
        if (sqLiteDatabase != null) {
            if (sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
            }
        }
    }
}
