/*
 * Turns a list of Rotacao records into one XML string, in two variants that write the same
 * elements in the same order and differ only in the whitespace placed between tags. Each method
 * walks the list once. It opens a root Rotacoes element, writes one rotacao element per record
 * with a fixed sequence of child elements read from the record's getters, then closes the root and
 * returns the writer's text. The methods share no state, because every call creates its own
 * serializer and StringWriter. Both return null when the list is empty, after showing a short
 * Toast, and also when serialization throws.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import java.io.StringWriter;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

/**
 * Holds only static methods and keeps nothing between calls, so separate calls never share a
 * serializer or a writer.
 */
public class ApoioXML {
    /*######################################################################################
    COMPOR STRING COM UM XML
    ######################################################################################*/
    public static String criaStringXML(Context contexto, List<Rotacao> lista_registos) {
        // Every path below assigns this exactly once: either the finished XML text or null.
        String retorno;
        // The list must not be null, because size() runs before the try block and a null list
        // would throw out of the method instead of returning null. An empty list skips
        // serialization entirely and goes to the else branch. That branch is the only place the
        // Context is used, to show the Toast.
        if (lista_registos.size() > 0) {
            // Android's Xml.newSerializer gives a fresh XmlSerializer that writes into the
            // StringWriter, so the whole document is built in memory and nothing is written to
            // storage here.
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                // setOutput has to be the first serializer call, since every later call writes
                // into this writer.
                serializer.setOutput(writer);
                // Writes the XML declaration with encoding UTF-8 and standalone set to yes. The
                // encoding only labels the text here, because a StringWriter holds characters, not
                // bytes.
                serializer.startDocument("UTF-8", true); // versao e codificacao do XML
                // No indentation feature is enabled on the serializer, so line breaks are added by
                // hand as text nodes; this variant puts each tag on its own line with no
                // indentation at all.
                serializer.text("\n");
                serializer.startTag("", "Rotacoes"); // root do ficheiro
                serializer.text("\n");
                // cabecalho do XML terminado -------------------------------------

                // composicao dos registos no ficheiro
                for (int i = 0; i < lista_registos.size(); i++) {
                    // Records are read by index in list order, so the XML keeps the caller's
                    // ordering of the rotations.
                    Rotacao rotacao = lista_registos.get(i);
                    serializer.startTag("", "rotacao"); // filho
                    serializer.text("\n");

                    // Every field below follows the same pattern. A null value still produces its
                    // element, only empty, so each rotacao always carries all 18 children in the
                    // same fixed order and a reader can count on their presence. Non-null values
                    // are trimmed of leading and trailing whitespace before being written. The
                    // serializer escapes markup characters such as & and < inside text.
                    serializer.startTag("", "dataTrabalho");
                    if (rotacao.getDataTrabalho() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getDataTrabalho().trim());
                    }
                    serializer.endTag("", "dataTrabalho");
                    serializer.text("\n");

                    serializer.startTag("", "rotacaoDefault");
                    if (rotacao.getRotacaoDefault() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRotacaoDefault().trim());
                    }
                    serializer.endTag("", "rotacaoDefault");
                    serializer.text("\n");

                    serializer.startTag("", "rotacaoEfetiva");
                    if (rotacao.getRotacaoEfetiva() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRotacaoEfetiva().trim());
                    }
                    serializer.endTag("", "rotacaoEfetiva");
                    serializer.text("\n");

                    serializer.startTag("", "rotacaoOutras");
                    if (rotacao.getRotacaoOutras() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRotacaoOutras().trim());
                    }
                    serializer.endTag("", "rotacaoOutras");
                    serializer.text("\n");

                    serializer.startTag("", "diasSemana");
                    if (rotacao.getDiasSemana() == null) {
                        serializer.text("");
                    } else {
                        // diasSemana is the only field written without trim(), so any surrounding
                        // whitespace in the stored value reaches the XML unchanged.
                        serializer.text(rotacao.getDiasSemana());
                    }
                    serializer.endTag("", "diasSemana");
                    serializer.text("\n");

                    serializer.startTag("", "localEntrada");
                    if (rotacao.getLocalEntrada() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getLocalEntrada().trim());
                    }
                    serializer.endTag("", "localEntrada");
                    serializer.text("\n");

                    serializer.startTag("", "horaEntrada");
                    if (rotacao.getHoraEntrada() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getHoraEntrada().trim());
                    }
                    serializer.endTag("", "horaEntrada");
                    serializer.text("\n");

                    serializer.startTag("", "servico");
                    if (rotacao.getServico() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getServico().trim());
                    }
                    serializer.endTag("", "servico");
                    serializer.text("\n");

                    serializer.startTag("", "localSaida");
                    if (rotacao.getLocalSaida() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getLocalSaida().trim());
                    }
                    serializer.endTag("", "localSaida");
                    serializer.text("\n");

                    serializer.startTag("", "horaSaida");
                    if (rotacao.getHoraSaida() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getHoraSaida().trim());
                    }
                    serializer.endTag("", "horaSaida");
                    serializer.text("\n");

                    serializer.startTag("", "horasTrabalho");
                    if (rotacao.getHorasTrabalho() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getHorasTrabalho().trim());
                    }
                    serializer.endTag("", "horasTrabalho");
                    serializer.text("\n");

                    serializer.startTag("", "repousoSede");
                    if (rotacao.getRepousoSede() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRepousoSede().trim());
                    }
                    serializer.endTag("", "repousoSede");
                    serializer.text("\n");

                    serializer.startTag("", "repousoFora");
                    if (rotacao.getRepousoFora() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRepousoFora().trim());
                    }
                    serializer.endTag("", "repousoFora");
                    serializer.text("\n");

                    serializer.startTag("", "escalaDefault");
                    if (rotacao.getEscalaDefault() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getEscalaDefault().trim());
                    }
                    serializer.endTag("", "escalaDefault");
                    serializer.text("\n");

                    serializer.startTag("", "escalaEfetiva");
                    if (rotacao.getEscalaEfetiva() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getEscalaEfetiva().trim());
                    }
                    serializer.endTag("", "escalaEfetiva");
                    serializer.text("\n");

                    serializer.startTag("", "semana");
                    if (rotacao.getSemana() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getSemana().trim());
                    }
                    serializer.endTag("", "semana");
                    serializer.text("\n");

                    serializer.startTag("", "ano");
                    // The year comes from getAnoStr, the string form of the value, because text()
                    // takes a String; it is trimmed like the other fields.
                    if (rotacao.getAnoStr() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getAnoStr().trim());
                    }
                    serializer.endTag("", "ano");
                    serializer.text("\n");

                    serializer.startTag("", "sinalizada");
                    if (rotacao.getSinalizada() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getSinalizada().trim());
                    }
                    serializer.endTag("", "sinalizada");
                    serializer.text("\n");

                    // Closing rotacao after sinalizada ends the record, and the newline that
                    // follows puts the next record's opening tag, or the closing root tag, on a
                    // fresh line.
                    serializer.endTag("", "rotacao");
                    serializer.text("\n");
                }
                // terminada a criacao do conteudo do XML ---------------------------

                serializer.endTag("", "Rotacoes"); // root
                // endDocument closes any tags still open and flushes the serializer into the
                // writer, so toString must come after it to get the complete text. For example,
                // two records give the declaration line, the Rotacoes line, two blocks of twenty
                // lines each (opening tag, 18 fields, closing tag), then the closing root tag with
                // no newline after it.
                serializer.endDocument();
                retorno = writer.toString();
            } catch (Exception e) {
                // Any exception from the serializer ends up here, such as an IOException from the
                // writer or an IllegalStateException or IllegalArgumentException from tags out of
                // order. Its message is logged at info level and the result becomes null, so text
                // already written to the writer is dropped.
                Log.i("Nadia", "Erro:\n" + e.getMessage());
                retorno = null;
            }
        } else {
            // nao existem registos para armazenar
            retorno = null;
            // informar utilizador
            Toast.makeText(contexto, "Sem registos!", Toast.LENGTH_SHORT).show();
        }
        // Callers get null both for an empty list and for a failure. Only the empty case also
        // shows the Toast, so the return value alone cannot tell the two apart.
        return retorno;
    }

    /*######################################################################################
    COMPOR STRING XML PARA IMPRESSAO
    ######################################################################################*/
    public static String criaStringXMLparaImpressao(Context contexto, List<Rotacao> lista_registos) {
        // Produces the same elements, values and null handling as criaStringXML, and shares none
        // of its objects. Only the whitespace text nodes differ: each rotacao is indented by one
        // tab and each field by two, so the result reads as a nested layout.
        String retorno;
        if (lista_registos.size() > 0) {
            XmlSerializer serializer = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            try {
                serializer.setOutput(writer);
                serializer.startDocument("UTF-8", true); // versao e codificacao do XML
                serializer.text("\n");
                serializer.startTag("", "Rotacoes"); // root do ficheiro
                // After the root tag, a newline plus one tab indents the first rotacao. Each later
                // rotacao takes its tab from the text written after the previous record's closing
                // tag.
                serializer.text("\n\t");
                // cabecalho do XML terminado -------------------------------------

                // composicao dos registos no ficheiro
                for (int i = 0; i < lista_registos.size(); i++) {
                    Rotacao rotacao = lista_registos.get(i);
                    serializer.startTag("", "rotacao"); // filho
                    // Two tabs after the opening rotacao place the first field one level deeper.
                    // Each field's trailing text then indents the next field the same way.
                    serializer.text("\n\t\t");

                    // Field values follow the same null-to-empty and trim rules as in
                    // criaStringXML, so the two outputs hold identical element content.
                    serializer.startTag("", "dataTrabalho");
                    if (rotacao.getDataTrabalho() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getDataTrabalho().trim());
                    }
                    serializer.endTag("", "dataTrabalho");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "rotacaoDefault");
                    if (rotacao.getRotacaoDefault() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRotacaoDefault().trim());
                    }
                    serializer.endTag("", "rotacaoDefault");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "rotacaoEfetiva");
                    if (rotacao.getRotacaoEfetiva() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRotacaoEfetiva().trim());
                    }
                    serializer.endTag("", "rotacaoEfetiva");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "rotacaoOutras");
                    if (rotacao.getRotacaoOutras() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRotacaoOutras().trim());
                    }
                    serializer.endTag("", "rotacaoOutras");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "diasSemana");
                    if (rotacao.getDiasSemana() == null) {
                        serializer.text("");
                    } else {
                        // Left untrimmed here too, the same as in criaStringXML.
                        serializer.text(rotacao.getDiasSemana());
                    }
                    serializer.endTag("", "diasSemana");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "localEntrada");
                    if (rotacao.getLocalEntrada() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getLocalEntrada().trim());
                    }
                    serializer.endTag("", "localEntrada");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "horaEntrada");
                    if (rotacao.getHoraEntrada() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getHoraEntrada().trim());
                    }
                    serializer.endTag("", "horaEntrada");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "servico");
                    if (rotacao.getServico() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getServico().trim());
                    }
                    serializer.endTag("", "servico");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "localSaida");
                    if (rotacao.getLocalSaida() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getLocalSaida().trim());
                    }
                    serializer.endTag("", "localSaida");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "horaSaida");
                    if (rotacao.getHoraSaida() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getHoraSaida().trim());
                    }
                    serializer.endTag("", "horaSaida");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "horasTrabalho");
                    if (rotacao.getHorasTrabalho() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getHorasTrabalho().trim());
                    }
                    serializer.endTag("", "horasTrabalho");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "repousoSede");
                    if (rotacao.getRepousoSede() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRepousoSede().trim());
                    }
                    serializer.endTag("", "repousoSede");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "repousoFora");
                    if (rotacao.getRepousoFora() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getRepousoFora().trim());
                    }
                    serializer.endTag("", "repousoFora");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "escalaDefault");
                    if (rotacao.getEscalaDefault() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getEscalaDefault().trim());
                    }
                    serializer.endTag("", "escalaDefault");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "escalaEfetiva");
                    if (rotacao.getEscalaEfetiva() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getEscalaEfetiva().trim());
                    }
                    serializer.endTag("", "escalaEfetiva");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "semana");
                    if (rotacao.getSemana() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getSemana().trim());
                    }
                    serializer.endTag("", "semana");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "ano");
                    if (rotacao.getAnoStr() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getAnoStr().trim());
                    }
                    serializer.endTag("", "ano");
                    serializer.text("\n\t\t");

                    serializer.startTag("", "sinalizada");
                    if (rotacao.getSinalizada() == null) {
                        serializer.text("");
                    } else {
                        serializer.text(rotacao.getSinalizada().trim());
                    }
                    serializer.endTag("", "sinalizada");
                    // The last field is followed by one tab instead of two, so the closing rotacao
                    // tag lines up with its opening tag.
                    serializer.text("\n\t");

                    serializer.endTag("", "rotacao");
                    // Only the final record is followed by a bare newline, which leaves the
                    // closing Rotacoes tag at column zero. Every earlier record gets a newline
                    // plus a tab for the next rotacao. For example, with three records, i = 0 and
                    // i = 1 write newline-tab, while i = 2 equals size - 1 and writes a newline
                    // only.
                    if (i < (lista_registos.size() - 1)) {
                        serializer.text("\n\t");
                    } else {
                        serializer.text("\n");
                    }
                }
                // terminada a criacao do conteudo do XML ---------------------------

                serializer.endTag("", "Rotacoes"); // root
                // As in criaStringXML, endDocument must run before toString so the flushed text
                // includes the closing root tag.
                serializer.endDocument();
                retorno = writer.toString();
            } catch (Exception e) {
                // Failures are handled as in criaStringXML: the message is logged and null is
                // returned in place of partial output.
                Log.i("Nadia", "Erro:\n" + e.getMessage());
                retorno = null;
            }
        } else {
            // nao existem registos para imprimir
            retorno = null;
            // informar utilizador
            Toast.makeText(contexto, "Sem registos!", Toast.LENGTH_SHORT).show();
        }
        // Null again covers both the empty list, which also shows the Toast, and a serialization
        // failure.
        return retorno;
    }
}
