/*
 * Writes and repairs the work-day rotation rows held by RotacoesFixadasSQL, stamps the date and
 * time of local, server and Drive backups, counts the days since the last local backup, raises a
 * reminder when a backup is due, and closes or clears every table helper the app uses. When a day
 * is saved, gravaDataTrabalhoBD hands the saved rotation to the previous-day and next-day
 * correction methods. Those methods copy the schedule fields across a day boundary when one day's
 * effective rotation is the continuation of the other, marked by a leading "<". Nothing is shared
 * between calls. Each method opens its own SQL helper instances and releases them with
 * fechaLigacoes before it returns, except where gravaDataTrabalhoBD is told to leave its own
 * helper open.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.sql.AbonosSQL;
import welrovo.vitor.meu_calendario_cp.sql.AbonosTranspSQL;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesInspetoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupDriveSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupLocalSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupServidorSQL;
import welrovo.vitor.meu_calendario_cp.sql.CanaisCpnSQL;
import welrovo.vitor.meu_calendario_cp.sql.CanaisSimplexSQL;
import welrovo.vitor.meu_calendario_cp.sql.CentroMensagensSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradorSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosVersaoSQL;
import welrovo.vitor.meu_calendario_cp.sql.ConvelSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasAtivasSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasQuadradosSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;
import welrovo.vitor.meu_calendario_cp.sql.EtiquetasSQL;
import welrovo.vitor.meu_calendario_cp.sql.EventosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ExamesMedicosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ExportaGoogleSQL;
import welrovo.vitor.meu_calendario_cp.sql.FeriasSQL;
import welrovo.vitor.meu_calendario_cp.sql.FirebaseNotificationSQL;
import welrovo.vitor.meu_calendario_cp.sql.FotosSQL;
import welrovo.vitor.meu_calendario_cp.sql.GalpFrotaSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaPessoalSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaRodapeSQL;
import welrovo.vitor.meu_calendario_cp.sql.ParticipacoesSQL;
import welrovo.vitor.meu_calendario_cp.sql.PartilhaRotacaoSQL;
import welrovo.vitor.meu_calendario_cp.sql.PedidosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;
import welrovo.vitor.meu_calendario_cp.sql.SgpcSQL;
import welrovo.vitor.meu_calendario_cp.sql.TabelasIRS_SQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesBilheteirasSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesCargaSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesEstacoesSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesUnidsSQL;
import welrovo.vitor.meu_calendario_cp.sql.TelefonesUteisSQL;
import welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL;

/**
 * Has no fields and only static methods, so callers need no instance or setup; each operation
 * opens the helpers it needs.
 */
public class ApoioBaseDados {


    //==============================================================================================
    //
    //                                      Adcionar registo a Bd
    //
    //==============================================================================================
    public static void gravaDataTrabalhoBD(Context context, Rotacao rotacao, Rotacao rotacaoSeg0,
            boolean fechaBd, Bundle bundle) {
        //Verifica se a data de trabalho já está nas rotações fixadas
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        // existeDataTrabalho chooses between update and insert for the day being saved. Both
        // branches then run the same neighbour corrections, so a change to this day is pushed into
        // a stored or computed previous or next day that continues it. The day itself is written
        // first; the corrections receive it as an object and look up only the neighbouring dates.
        if (rotacoesFixadasSQL.existeDataTrabalho(context, rotacao.getDataTrabalho())) {
            //Data já existe na base de dados, por isso é para editar
            rotacoesFixadasSQL.editaRotacao(context, rotacao);

            //Correção do dia anterior, verificar se é para modficar ou não
            corrigeRotacaoDiaAnterior(context, rotacao, bundle);

            //Correção do dia seguinte, verificar se é para modficar ou não
            corrigeRotacaoDiaSeguinte(context, rotacao, bundle);


            //Parte da verificação da rotação dupla
            if (rotacaoSeg0 != null) {
                // rotacaoSeg0 is the second half of a double rotation. It is updated in the same
                // mode as the first half, and only the next-day correction runs for it, because a
                // following day may continue this second part.
                rotacoesFixadasSQL.editaRotacao(context, rotacaoSeg0);

                //Correção do dia seguinte, verificar se é para modficar ou não
                corrigeRotacaoDiaSeguinte(context, rotacaoSeg0, bundle);
            }
        } else {
            //Adicionar data trabalho a Bd
            rotacoesFixadasSQL.registaRotacao(context, rotacao);

            //Correção do dia anterior, verificar se é para modficar ou não
            corrigeRotacaoDiaAnterior(context, rotacao, bundle);

            //Correção do dia seguinte, verificar se é para modficar ou não
            corrigeRotacaoDiaSeguinte(context, rotacao, bundle);

            //Parte da verificação da rotação dupla (Segunda parte)
            if (rotacaoSeg0 != null) {
                // As in the update branch, the second half of a double rotation is inserted after
                // the first half and then checked only against the following day.
                rotacoesFixadasSQL.registaRotacao(context, rotacaoSeg0);

                //Correção do dia seguinte, verificar se é para modficar ou não
                corrigeRotacaoDiaSeguinte(context, rotacaoSeg0, bundle);
            }
        }

        // fechaBd controls only this method's helper. The two correction methods close any helper
        // they open before returning, whatever this flag is.
        if (fechaBd) {
            rotacoesFixadasSQL.fechaLigacoes();
        }
    }
    //Chamado no meotodo acima
    private static void corrigeRotacaoDiaAnterior(Context context, Rotacao rotacaoModificada,
            Bundle bundle) {

        // Runs only when the saved rotation continues one from the previous day. It finds that
        // previous day, either the stored row or one computed from the scale. If that day's
        // rotation, or part 1 of it when it is a double, equals the saved value without its "<",
        // the saved schedule is copied back onto it. rotAntEdit remembers whether the previous day
        // came from the table, which selects update over insert at the end.
        boolean rotAntEdit = false;

        // Qualifies only for a single continuation: a value such as "<A" passes, while "<A/B"
        // (contains "/") and "A" (no leading "<") skip the whole method. In those two cases no
        // helper is opened.
        if ((rotacaoModificada.getRotacaoEfetiva().startsWith("<")
                && !rotacaoModificada.getRotacaoEfetiva().contains("/"))) {
            //Tem de verificar qual é a rotação do dia anterior
            String[] data = rotacaoModificada.getDataTrabalho().split("-");
            // getDataTrabalho is split on "-" as year-month-day, so data[0] is the year and
            // data[2] the day. Any other layout makes parseInt or the array index throw.
            int dia = Integer.parseInt(data[2]);
            // Calendar months are zero-based, so one is taken off here and added back when the
            // date string is rebuilt below.
            int mes = Integer.parseInt(data[1]) - 1;
            int ano = Integer.parseInt(data[0]);
            // Reaches 0 on the first day of a month, and that case is rolled back into the
            // previous month just below.
            int diaDecrementado = dia - 1;

            //Correções tendo em conta possiveis problemas
            if (diaDecrementado < 1) {
                //dia igual a 1
                //Temos de capturar o mes anterior
                if (mes == 0) {
                    // Month index 0 has no earlier month in the same year, so day 1 of month 0
                    // becomes the last day of month 11 of the previous year.
                    mes = 11;
                    ano--;
                } else {
                    mes--;
                }

                //Capturar quantidade de dias do mes decrementado
                GregorianCalendar gregorianCalendar = new GregorianCalendar(ano, mes, 1);
                // getActualMaximum gives the real length of the target month. Leap years are
                // included: day 1 of month index 2 in a leap year goes back to day 29 of month
                // index 1.
                diaDecrementado = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            }

            // The previous date is rebuilt in the same dash-separated year-month-day order, with
            // the month turned back into its one-based number so it can be used as the lookup key.
            String novaData =
                    ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio
                            .regularizaNumero(String.valueOf(diaDecrementado));
            // This helper lives only inside this branch and is closed at the end of it.
            RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
            // A null result means the previous day has no stored row, so its rotation must be
            // worked out from the scale data carried in the bundle.
            Rotacao rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(novaData);
            if (rotacao == null) {
                // This branch reads bundle keys, so bundle must not be null whenever the previous
                // day is not stored. A missing string key gives null and a missing int key gives 0
                // to the calculation.
                List<Semana> semanaList =
                        CalculaRotacao.capturaTodasRotacoesSemanasList(context, bundle.getString(
                                "escalaInicial"), bundle.getString("escalaQuadrados"));

                //Se data trabalho nao estiver na Bd, a mesma é calculada
                rotacao = CalculaRotacao.calculaObjetoRotacao(context, diaDecrementado, mes, ano,
                        novaData, bundle.getString("escalaInicial"), bundle.getString(
                                "escalaInicial"), bundle.getInt("colaboradorID"), bundle.getString(
                                "dataReferencia"), bundle.getInt("rotSemReferencia"), bundle.getString(
                                "escalaQuadrados"), bundle.getString("rotacaoFixa"), semanaList);
                // The calculation may yield no rotation. Then the check at the next block is
                // skipped and nothing is written for the previous day.
                if (rotacao != null) {
                    // A computed day has no stored scale version or driving figures, so they are
                    // filled from the scale with the id held in the bundle before the row can be
                    // inserted.
                    rotacao.setEscalaVersao(
                            ApoioEscalas.capturaVersaoEscala(context, bundle.getInt("escalaID")));
                    // Flag 0 marks the computed row as a whole rotation, not a separated part of a
                    // double one.
                    rotacao.setRotacaoDupla(0);//Não esta separada

                    //Regista os km e minutos de condução da rotação conforme a escala
                    RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao, bundle.getInt("escalaID"));
                }
            } else {
                //Já tinha na lista de datas
                rotAntEdit = true;
            }

            // A value that has "/" and does not start with "<" is treated as a double rotation:
            // only its part 1, split off by separaRotacaoDupla, is compared with the saved value.
            // Any other value is compared whole in the else-if below. Both comparisons ignore case
            // and drop the saved value's leading "<".
            if (rotacao != null) {
                //Verifica se é rotação dupla
                if (!rotacao.getRotacaoEfetiva().startsWith("<")
                        && rotacao.getRotacaoEfetiva().contains("/")) {
                    //Este comando separa a parte 1 da rotação dupla e devolve como rotação única
                    Rotacao rotacaoParte1 = ApoioRotacoes.separaRotacaoDupla(context, rotacao, 1);

                    //Tem de verificar se esta rotação é realmente a rotação que estamos a ver
                    if (rotacaoParte1.getRotacaoEfetiva().equalsIgnoreCase(rotacaoModificada
                            .getRotacaoEfetiva().substring(1))) {
                        //A rotação do dia anterior é uma continuação dos dados que colocamos

                        //Faz as devidas atualizações
                        rotacaoParte1.setLocalEntrada(rotacaoModificada.getLocalEntrada());
                        // Entry, service, exit, hours, rest, notes, counts, driving km and
                        // minutes, entry and exit dates, and scale version are taken from the
                        // saved day. The part's own work date and effective rotation are not
                        // changed, so it stays attached to the previous day.
                        rotacaoParte1.setHoraEntrada(rotacaoModificada.getHoraEntrada());
                        rotacaoParte1.setServico(rotacaoModificada.getServico());
                        rotacaoParte1.setLocalSaida(rotacaoModificada.getLocalSaida());
                        rotacaoParte1.setHoraSaida(rotacaoModificada.getHoraSaida());
                        rotacaoParte1.setHorasTrabalho(rotacaoModificada.getHorasTrabalho());
                        rotacaoParte1.setRepousoSede(rotacaoModificada.getRepousoSede());
                        rotacaoParte1.setRepousoFora(rotacaoModificada.getRepousoFora());
                        rotacaoParte1.setObservacoes(rotacaoModificada.getObservacoes());
                        rotacaoParte1.setContabilizacoes(rotacaoModificada.getContabilizacoes());
                        rotacaoParte1.setOutrasContabiliz(rotacaoModificada.getOutrasContabiliz());

                        rotacaoParte1.setComplRotEfetiva(rotacaoModificada.getComplRotEfetiva());
                        rotacaoParte1.setKmConducao(rotacaoModificada.getKmConducao());
                        rotacaoParte1.setMinConducao(rotacaoModificada.getMinConducao());
                        rotacaoParte1.setDataEntrada(rotacaoModificada.getDataEntrada());
                        rotacaoParte1.setDataSaida(rotacaoModificada.getDataSaida());
                        rotacaoParte1.setEscalaVersao(rotacaoModificada.getEscalaVersao());
                        rotacaoParte1.setEscalaVersao(rotacaoModificada.getEscalaVersao());
                        // Flag 1 marks this object as a separated part, unlike the 0 put on
                        // freshly computed rows.
                        rotacaoParte1.setRotacaoDupla(1);

                        //Trata da rotação dupla
                        if (rotAntEdit) {
                            // The combined double rotation is written before its part 1, both
                            // through update when the previous day was already stored.
                            rotacoesFixadasSQL.editaRotacao(context, rotacao);
                            rotacoesFixadasSQL.editaRotacao(context, rotacaoParte1);
                        } else {
                            // The previous day was computed, so both the combined rotation and its
                            // part 1 are inserted, in that order.
                            rotacoesFixadasSQL.registaRotacao(context, rotacao);
                            rotacoesFixadasSQL.registaRotacao(context, rotacaoParte1);
                        }
                    }
                } else if (rotacao.getRotacaoEfetiva().equalsIgnoreCase(rotacaoModificada
                        .getRotacaoEfetiva().substring(1))) {
                    //A rotação do dia anterior é uma continuação dos dados do dia seguinte

                    //Faz as devidas atualizações
                    rotacao.setLocalEntrada(rotacaoModificada.getLocalEntrada());
                    // Single previous-day rotation: it matches when it equals the saved value
                    // without "<", ignoring case. For example, a saved "<a" matches a previous day
                    // of "A". The same set of fields is then copied as for a double rotation's
                    // part 1.
                    rotacao.setHoraEntrada(rotacaoModificada.getHoraEntrada());
                    rotacao.setServico(rotacaoModificada.getServico());
                    rotacao.setLocalSaida(rotacaoModificada.getLocalSaida());
                    rotacao.setHoraSaida(rotacaoModificada.getHoraSaida());
                    rotacao.setHorasTrabalho(rotacaoModificada.getHorasTrabalho());
                    rotacao.setRepousoSede(rotacaoModificada.getRepousoSede());
                    rotacao.setRepousoFora(rotacaoModificada.getRepousoFora());
                    rotacao.setObservacoes(rotacaoModificada.getObservacoes());
                    rotacao.setContabilizacoes(rotacaoModificada.getContabilizacoes());
                    rotacao.setOutrasContabiliz(rotacaoModificada.getOutrasContabiliz());

                    rotacao.setComplRotEfetiva(rotacaoModificada.getComplRotEfetiva());
                    rotacao.setKmConducao(rotacaoModificada.getKmConducao());
                    rotacao.setMinConducao(rotacaoModificada.getMinConducao());
                    rotacao.setDataEntrada(rotacaoModificada.getDataEntrada());
                    rotacao.setDataSaida(rotacaoModificada.getDataSaida());
                    // The double-rotation flag is left as it was: a stored row keeps its own value
                    // and a computed row keeps the 0 set above.
                    rotacao.setEscalaVersao(rotacaoModificada.getEscalaVersao());

                    //Caso exista faz-se o update, se não existir faz-se um novo registo (insert)
                    if (rotAntEdit) {
                        // The row came from the table, so it is updated in place.
                        rotacoesFixadasSQL.editaRotacao(context, rotacao);
                    } else {
                        // The row was only computed, so it is inserted now that it holds the
                        // continued schedule.
                        rotacoesFixadasSQL.registaRotacao(context, rotacao);
                    }
                }
            }
            // Closes the helper opened in this branch. When the condition at the top fails, no
            // helper was created.
            rotacoesFixadasSQL.fechaLigacoes();
        }
    }
    //Chamado no meotodo acima
    private static void corrigeRotacaoDiaSeguinte(Context context, Rotacao rotacaoModificada,
           Bundle bundle) {

        // Mirror of the previous-day correction, but it runs for every saved rotation, with no
        // condition on the saved value. It loads or computes the next day, and writes it only when
        // that day's value is "<" followed by the saved rotation. rotSegEdit records that the next
        // day was stored, which means update rather than insert.
        boolean rotSegEdit = false;
        // Stays false unless the continuation test matches, so a computed next day that is not a
        // continuation is never inserted.
        boolean rotSegModificado = false;


        //Tem de verificar qual é a rotação no dia seguinte
        String[] data = rotacaoModificada.getDataTrabalho().split("-");
        // The date is parsed the same way as in the previous-day method: year-month-day, with the
        // month made zero-based.
        int dia = Integer.parseInt(data[2]);
        int mes = Integer.parseInt(data[1]) - 1;
        int ano = Integer.parseInt(data[0]);
        int diaIncrementado = dia + 1;
        // The length of the current month is compared with diaIncrementado to find when the next
        // day crosses into the following month.
        int qtidadeDiasMes = ApoioDatasHoras.capturaQuantidadeDiasMes(ano, mes, 1);


        //Correções tendo em conta possiveis problemas
        if (diaIncrementado > qtidadeDiasMes) {
            //Temos de capturar o mes seguinte
            if (mes == 11) {
                // Month index 11 has no later month in the same year, so the last day of month 11
                // moves to day 1 of month 0 of the next year.
                mes = 0;
                ano++;
            } else {
                mes++;
            }
            // Any month overflow starts the new month on day 1, whatever the length of the month
            // being left.
            diaIncrementado = 1;
        }

        // Rebuilt with the month back in one-based form, in the same layout used for lookup.
        String novaData =
                ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio
                        .regularizaNumero(String.valueOf(diaIncrementado));
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        // A null result means the next day is not stored and has to be computed from the bundle's
        // scale data.
        Rotacao rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(novaData);

        // The bundle must be non-null here too. Its keys feed the same calculation used for the
        // previous day.
        if (rotacao == null) {
            List<Semana> semanaList =
                    CalculaRotacao.capturaTodasRotacoesSemanasList(context, bundle.getString(
                            "escalaInicial"), bundle.getString("escalaQuadrados"));

            //Se data trabalho nao estiver Bd , a mesma é calculada
            rotacao = CalculaRotacao.calculaObjetoRotacao(context, diaIncrementado, mes, ano,
                    novaData, bundle.getString("escalaInicial"), bundle.getString("escalaInicial"),
                    bundle.getInt("colaboradorID"), bundle.getString("dataReferencia"), bundle.getInt(
                            "rotSemReferencia"), bundle.getString("escalaQuadrados"), bundle
                            .getString("rotacaoFixa"), semanaList);
            // A computed next day gets the scale version, flag 0 and driving figures. These only
            // matter if it turns out to be a continuation and is inserted.
            if (rotacao != null) {
                rotacao.setEscalaVersao(
                        ApoioEscalas.capturaVersaoEscala(context, bundle.getInt("escalaID")));
                rotacao.setRotacaoDupla(0);//Não esta separada

                //Regista os km e minutos de condução da rotação conforme a escala
                RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao,
                        bundle.getInt("escalaID"));
            }

        } else {
            // The next day already exists in the table, so any change to it will be an update.
            rotSegEdit = true;
        }

        // A null next day, when the calculation gave nothing, leaves the table untouched. The
        // helper is still closed below.
        if (rotacao != null) {
            //Verifica se é continuaçãos da rotação efetiva do dia modificao
            if ((rotacao.getRotacaoEfetiva().startsWith("<")
                    && !rotacao.getRotacaoEfetiva().contains("/"))) {
                //é continuação da efetiva

                if (rotacao.getRotacaoEfetiva().substring(1)
                        .equalsIgnoreCase(rotacaoModificada.getRotacaoEfetiva())) {
                    //A rotação do dia seguinte é uma continuacao do dia modificado

                    //Faz as devidas atualizações
                    rotacao.setLocalEntrada(rotacaoModificada.getLocalEntrada());
                    rotacao.setHoraEntrada(rotacaoModificada.getHoraEntrada());
                    rotacao.setServico(rotacaoModificada.getServico());
                    rotacao.setLocalSaida(rotacaoModificada.getLocalSaida());
                    rotacao.setHoraSaida(rotacaoModificada.getHoraSaida());
                    rotacao.setHorasTrabalho(rotacaoModificada.getHorasTrabalho());
                    rotacao.setRepousoSede(rotacaoModificada.getRepousoSede());
                    rotacao.setRepousoFora(rotacaoModificada.getRepousoFora());
                    rotacao.setObservacoes(rotacaoModificada.getObservacoes());
                    rotacao.setContabilizacoes(rotacaoModificada.getContabilizacoes());
                    rotacao.setOutrasContabiliz(rotacaoModificada.getOutrasContabiliz());
                    // Unlike the previous-day copy, the scale version and the double-rotation flag
                    // are not copied, so the next day keeps its own values for them.
                    rotacao.setComplRotEfetiva(rotacaoModificada.getComplRotEfetiva());

                    rotacao.setKmConducao(rotacaoModificada.getKmConducao());
                    rotacao.setMinConducao(rotacaoModificada.getMinConducao());

                    rotacao.setDataEntrada(rotacaoModificada.getDataEntrada());
                    rotacao.setDataSaida(rotacaoModificada.getDataSaida());

                    // Marks that the next day now holds the saved schedule and must be written.
                    rotSegModificado = true;
                }
            }

            // Only a matched continuation is saved. A stored day is updated and a computed one is
            // inserted.
            if (rotSegModificado) {
                if (rotSegEdit) {
                    rotacoesFixadasSQL.editaRotacao(context, rotacao);
                } else {
                    rotacoesFixadasSQL.registaRotacao(context, rotacao);
                }
            }

        }
        // The helper is created whatever the date, so it is closed on every path that returns
        // normally.
        rotacoesFixadasSQL.fechaLigacoes();
    }




    //==============================================================================================
    //
    //                                   Remover de Bd o registo
    //
    //==============================================================================================
    public static void eliminaDataTrabalho(Context context, String dataTrabalho){
        //Remove data trabalho da Bd
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        // Removes the row or rows for the given date only. No neighbour correction runs, so a
        // following "<" continuation keeps the schedule it had copied.
        rotacoesFixadasSQL.eliminaDataTrabalho(context, dataTrabalho);
        //Encerra ligação
        rotacoesFixadasSQL.fechaLigacoes();
    }




    //==============================================================================================
    //
    //                                  Gestão datas de backup
    //
    //==============================================================================================
    public static void regularizaDatasBackupBaseDados(Context context,
            boolean modificaDataHoraBackupLocal, boolean modificaDataHoraBackupServidor,
            boolean modificaDataHoraBackupGoogleDrive, boolean primeiraVezAReconfigurar) {

        // The time and date are read once, so every backup kind selected in the same call is
        // stamped with identical values. The local date is later parsed as dd/MM/yyyy when
        // counting days since backup.
        String hora = ApoioDatasHoras.capturaHoraAtualFormat();
        String dataAtual = ApoioDatasHoras.capturaDataAtual("/", false);


        //Backup Local
        if (modificaDataHoraBackupLocal) {
            //Atualiza a tabela que guarda a data
            BackupLocalSQL backupLocalSQL = new BackupLocalSQL(context);

            // The existing config is read first, so its other settings survive the rewrite below
            // and only the date and time change.
            LocalArmazenamento localArmazenamento =
                    backupLocalSQL.capturaConfig(context);
            // With no stored config, a new object carrying only the backup date and time is saved.
            if (localArmazenamento == null) {
                //Quer dizer que ainda não existe registo algum na Bd
                localArmazenamento = new LocalArmazenamento();
            }
            localArmazenamento.setHoraBackup(hora);
            localArmazenamento.setDataBackup(dataAtual);

            // Every row is deleted before the config is registered, so each backup replaces the
            // stored config instead of adding another record.
            backupLocalSQL.eliminaTodosRegistos();
            backupLocalSQL.registaConfig(localArmazenamento);
            backupLocalSQL.fechaLigacoes();
        }

        //Backup Servidor
        if (modificaDataHoraBackupServidor) {
            //Atualiza a tabela que guarda a data
            BackupServidorSQL backupServidorSQL = new BackupServidorSQL(context);
            // The server backup config is refreshed the same way as the local one: read it, stamp
            // the date and time, clear the table, register it again.
            Servidor servidor =
                    backupServidorSQL.capturaConfig(context);
            if (servidor == null) {
                //Quer dizer que ainda não existe registo algum na Bd
                servidor = new Servidor();
            }

            servidor.setHoraBackup(hora);
            servidor.setDataBackup(dataAtual);

            backupServidorSQL.eliminaTodosRegistos();
            backupServidorSQL.registaConfig(servidor);
            backupServidorSQL.fechaLigacoes();
        }

        //Backup Google Drive
        if (modificaDataHoraBackupGoogleDrive) {
            //Atualiza a tabela que guarda a data
            BackupDriveSQL backupDriveSQL = new BackupDriveSQL(context);
            // The Drive backup config follows the same read, stamp, clear and register sequence.
            GoogleDrive googleDrive =
                    backupDriveSQL.capturaConfig(context);
            if (googleDrive == null) {
                //Quer dizer que ainda não existe registo algum na Bd
                googleDrive = new GoogleDrive();
            }

            googleDrive.setHoraBackup(hora);
            googleDrive.setDataBackup(dataAtual);

            backupDriveSQL.eliminaTodosRegistos();
            backupDriveSQL.registaConfig(googleDrive);
            backupDriveSQL.fechaLigacoes();
        }

        // Sets two first-time flags to 1 in the AplicacaoPreferencias file. Each uses its own
        // editor and apply, which writes asynchronously.
        if (primeiraVezAReconfigurar) {
            //Marca escalas e comboios como primeira vez nas preferências
            SharedPreferences keyValues = context.getSharedPreferences("AplicacaoPreferencias",
                    Context.MODE_PRIVATE);
            keyValues.edit().putInt("escalasPrimeiraVez", 1).apply();
            keyValues.edit().putInt("comboiosPrimeiraVez", 1).apply();
        }

    }
    //Quantidade de dias desde o ultimo backup local da base dados até à data indicada
    public static int capturaQuantidadeDiasBackupArmazenamentoLocal(Context context,
            String dataBackup) {
        //Data por omissão caso ainda não exista configuração do backup local
        String dataBackupLocal = "18/02/2004";
        // Returns the whole days from the stored local backup date to dataBackup. It returns 0
        // when verificaDataAnteriorPosterior does not report -1, and also on a parse error. With
        // no local config, the fixed fallback date is used, so an install that never backed up
        // counts from that past date.
        int quantidadeDiasBackupLocal = 0;
        SimpleDateFormat simpleDateFormat;
        Date dataBackupOld;
        Date dataBackupATUAL;

        try {

            // The config is read and its helper closed before any parsing, so the connection is
            // not held while the dates are compared.
            BackupLocalSQL backupLocalSQL = new BackupLocalSQL(context);

            LocalArmazenamento localArmazenamento =
                    backupLocalSQL.capturaConfig(context);
            if (localArmazenamento != null) {
                dataBackupLocal = localArmazenamento.getDataBackup();
            }
            backupLocalSQL.fechaLigacoes();
            Log.i("BD", "Local-dataBackupLocal: " + dataBackupLocal);


            // Both dates must be in dd/MM/yyyy form. SimpleDateFormat is lenient by default, so an
            // out-of-range value such as month 13 rolls forward instead of failing. Only text that
            // does not fit the pattern throws ParseException.
            simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            dataBackupOld = simpleDateFormat.parse(dataBackupLocal);
            dataBackupATUAL = simpleDateFormat.parse(dataBackup);

            // Only the -1 result from verificaDataAnteriorPosterior leads to counting days. Any
            // other result leaves the count at 0.
            int dataAnteriorPosterior =
                    ApoioDatasHoras.verificaDataAnteriorPosterior(dataBackupOld, dataBackupATUAL);
            Log.i("BD", "Local-DataAntPost: " + dataAnteriorPosterior);
            if (dataAnteriorPosterior == -1) {
                //Quantidade de dias entre a data backup a data atual
                quantidadeDiasBackupLocal =
                        ApoioDatasHoras.capturaQuantidadeDias(dataBackupOld, dataBackupATUAL);
            }
            Log.i("BD", "Local-quantidadeDias: " + quantidadeDiasBackupLocal);
            // Days counted by capturaQuantidadeDias between the stored and the given date, or 0
            // when the -1 case did not occur.
            return quantidadeDiasBackupLocal;

        } catch (ParseException e) {
            // A bad date string is logged and 0 is returned, so callers see it as no days overdue.
            Log.i("BD", "capturaQuantidadeDiasBackupArmazenamentoLocal()-Erro: " + e.getMessage());
            return quantidadeDiasBackupLocal;
        }
    }
    //Notificação de lembrete de falta de backup da base dados
    public static void criaNotificationLembreteFaltaBackup(Context context, String idCanalPrimario,
            String nomeCanalPrimario, int qtdDiasSemBackup) {

            // Does two things. It sends an app-wide broadcast so any registered receiver can react
            // to the overdue backup, then it builds and posts a low-importance reminder on channel
            // idCanalPrimario.
            Log.i("BD", "criaNotificationLembreteFaltaBackup()");

            //Envia broadcast a indicar que é necessário backup
            Intent intentBroadcast = new Intent("ACAO_BACKUP_BD");
            // Both extras are strings: a fixed marker, and the day count turned into text. A
            // receiver must parse the count back if it needs a number.
            intentBroadcast.putExtra("resposta_1", "backup_bd_necessario");
            intentBroadcast.putExtra("resposta_2", String.valueOf(qtdDiasSemBackup));
            context.sendBroadcast(intentBroadcast);

            //Captura o canal conforme a versão
            //Oreo ou mais
            NotificationChannel channel = ApoioNotificacoes.criaCanal_LOW(idCanalPrimario,
                    nomeCanalPrimario);

            //Necessario para adicionar uma açao a notification
            PendingIntent intent;
            // From Android 12 a PendingIntent must state its mutability or creation throws, so
            // FLAG_IMMUTABLE is added there.
            int flags;
            // Request code 0 with FLAG_UPDATE_CURRENT makes repeated reminders reuse the same
            // PendingIntent instead of creating new ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                intent = PendingIntent.getActivity(context, 0, new Intent(), flags);
            } else {
                flags = PendingIntent.FLAG_UPDATE_CURRENT;
                intent = PendingIntent.getActivity(context, 0, new Intent(), flags);
            }

            //Imagem Grande
            Bitmap largeIcon =
                    BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);

            //Criar o objeto para parametrizar a mensagem
            NotificationCompat.Builder builderNotification;
            // The builder is tied to idCanalPrimario. On Oreo and later the channel created below
            // must carry that same id, or the notification is not shown.
            builderNotification = new NotificationCompat.Builder(context, idCanalPrimario);

            //Som, vibração e luz por omissão
            builderNotification.setDefaults(NotificationCompat.DEFAULT_ALL);

            //Cabeçalho No Ecra que so aparece 3 a 5 segundos o aparelho a vibrar
            String cabecalhoLembrete = "Lembrete: Backup da BD";
            // The ticker and the title use the same reminder text.
            builderNotification.setTicker(cabecalhoLembrete);

            //Título No menu de notificação, App: Nome_app
            builderNotification.setContentTitle(cabecalhoLembrete);

            // From API 21 a tinted small icon is used, and from Nougat the launcher bitmap is also
            // shown as the large icon. Older devices get only the launcher mipmap.
            if (Build.VERSION.SDK_INT >= 21) {
                builderNotification.setColor(ContextCompat.getColor(context, R.color.laranja_1));
                builderNotification.setSmallIcon(R.drawable.ic_train_calendar_4);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builderNotification.setLargeIcon(largeIcon);
                }
            } else {
                builderNotification.setSmallIcon(R.mipmap.ic_launcher);
            }

            // Tapping opens the PendingIntent built above, and auto-cancel removes the reminder
            // once it is tapped.
            builderNotification.setContentIntent(intent);

            //Removal when click in.
            builderNotification.setAutoCancel(true);

            //Texto da notificação para o caso da mensagem ter mais que 1 linha
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();

            //Linhas
            String linha1 = "Já não faz uma cópia de segurança da sua ";
            // The overdue day count is embedded in the second line, so the expanded text repeats
            // the value sent in the broadcast.
            String linha2 = "Base Dados à "+qtdDiasSemBackup+" dias!";
            String linha3 = "Através do menu \"Salvaguardar Base Dados\"";
            String linha4 = "efetue um Backup da Base Dados.";

            String[] textLines = {linha1, linha2, linha3, linha4};
            // The bound of 4 matches the four entries of textLines. Adding a line means changing
            // both the array and this bound.
            for (int i = 0; i < 4; i++) {
                inboxStyle.addLine(textLines[i]);
            }
            // InboxStyle shows the four lines when the notification is expanded.
            builderNotification.setStyle(inboxStyle);


            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            //Cria o canal (Oreo ou mais)
            if (channel != null) {
                // The channel is registered just before notify. Registering an existing id again
                // does not reset the user's settings for that channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.createNotificationChannel(channel);
                }
            }

            // A fixed notification id means each new reminder replaces the previous one instead of
            // stacking.
            notificationManager.notify(27021978, builderNotification.build());

    }





    //==============================================================================================
    //
    //                                   Fecha Ligaçoes e elimina dados
    //
    //==============================================================================================
    public static void fechaLigacoesEliminaDadosBD(Context context, boolean eliminaTodos){

        //Termina as ligações com a base de dados
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        // Opens a helper for each table, clears its rows when eliminaTodos is true, then closes
        // it. Helpers with no delete call, such as scales, trains, channels, phone lists and tax
        // tables, are only closed, so their data survives a full wipe. With eliminaTodos false,
        // the method only releases connections.
        if (eliminaTodos){
            rotacoesFixadasSQL.eliminaTodasRotacoes(context);
        }
        // The rotation table is closed whether or not it was cleared. The same pattern repeats for
        // every helper below.
        rotacoesFixadasSQL.fechaLigacoes();

        ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(context);
        colaboradoresSQL.fechaLigacoes();

        ComboiosSQL comboiosSQL = new ComboiosSQL(context);
        comboiosSQL.fechaLigacoes();

        ExportaGoogleSQL exportaGoogleSQL = new ExportaGoogleSQL(context);
        if (eliminaTodos) {
            exportaGoogleSQL.eliminaTodasExportacoes();
        }
        exportaGoogleSQL.fechaLigacoes();

        FeriasSQL feriasSQL = new FeriasSQL(context);
        if (eliminaTodos){
            // Both the initial holiday configuration and all holiday shifts are removed in a full
            // wipe.
            feriasSQL.eliminaCongigInicial();
            feriasSQL.eliminaTodosTurnos();
        }
        feriasSQL.fechaLigacoes();

        NotaPessoalSQL notaPessoalSQL = new NotaPessoalSQL(context);
        if (eliminaTodos){
            notaPessoalSQL.eliminaTodasNotasPessoais();
        }
        notaPessoalSQL.fechaLigacoes();

        PartilhaRotacaoSQL partilhaRotacaoSQL = new PartilhaRotacaoSQL(context);
        if (eliminaTodos){
            partilhaRotacaoSQL.eliminaTodasRotacoes();
        }
        partilhaRotacaoSQL.fechaLigacoes();

        EscalasAtivasSQL escalasAtivasSQL = new EscalasAtivasSQL(context);
        escalasAtivasSQL.fechaLigacoes();

        ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(context);
        if (eliminaTodos){
            receitaORVsSQL.eliminaTodasReceitas(context);
        }
        receitaORVsSQL.fechaLigacoes();

        ColaboradorSQL colaboradorSQL = new ColaboradorSQL(context);
        if (eliminaTodos) {
            // In a full wipe the collaborator record goes, while the collaborators list helper
            // above is only closed.
            colaboradorSQL.eliminaColaborador();
        }
        colaboradorSQL.fechaLigacoes();

        EscalasSQL escalasSQL = new EscalasSQL(context);
        escalasSQL.fechaLigacoes();

        EscalasQuadradosSQL escalasQuadradosSQL = new EscalasQuadradosSQL(context);
        escalasQuadradosSQL.fechaLigacoes();

        AlarmesSQL alarmesSQL = new AlarmesSQL(context);
        if (eliminaTodos) {
            // Alarm rows are cleared in a full wipe. Only rows are removed here; no call in this
            // method touches anything else the alarms may have set up.
            alarmesSQL.eliminaTodosAlarmes();
        }
        alarmesSQL.fechaLigacoes();

        AbonosSQL abonosSQL = new AbonosSQL(context);
        if (eliminaTodos){
            abonosSQL.eliminaConfigAbonos(context);
        }
        abonosSQL.fechaLigacoes();

        AlarmesInspetoresSQL alarmesInspetoresSQL = new AlarmesInspetoresSQL(context);
        if (eliminaTodos){
            alarmesInspetoresSQL.eliminaTodosAlarmes(context);
        }
        alarmesInspetoresSQL.fechaLigacoes();

        AbonosTranspSQL abonosTranspSQL = new AbonosTranspSQL(context);
        if (eliminaTodos){
            abonosTranspSQL.eliminaTodasEntregas();
        }
        abonosTranspSQL.fechaLigacoes();

        CanaisCpnSQL canaisCpnSQL = new CanaisCpnSQL(context);
        canaisCpnSQL.fechaLigacoes();

        CanaisSimplexSQL canaisSimplexSQL = new CanaisSimplexSQL(context);
        canaisSimplexSQL.fechaLigacoes();

        CentroMensagensSQL centroMensagensSQL = new CentroMensagensSQL(context);
        if (eliminaTodos){
            centroMensagensSQL.eliminaTodosRegistos();
        }
        centroMensagensSQL.fechaLigacoes();

        ComboiosVersaoSQL comboiosVersaoSQL = new ComboiosVersaoSQL(context);
        comboiosVersaoSQL.fechaLigacoes();

        ConvelSQL convelSQL = new ConvelSQL(context);
        convelSQL.fechaLigacoes();

        EtiquetasSQL etiquetasSQL = new EtiquetasSQL(context);
        if(eliminaTodos){
            etiquetasSQL.eliminaTodasEtiquetaPessoais();
        }
        etiquetasSQL.fechaLigacoes();

        EventosSQL eventosSQL = new EventosSQL(context);
        if (eliminaTodos){
            eventosSQL.eliminaTodosEventos();
        }
        eventosSQL.fechaLigacoes();

        ExamesMedicosSQL examesMedicosSQL = new ExamesMedicosSQL(context);
        if (eliminaTodos){
            examesMedicosSQL.eliminaData();
        }
        examesMedicosSQL.fechaLigacoes();

        FirebaseNotificationSQL firebaseNotificationSQL = new FirebaseNotificationSQL(context);
        if (eliminaTodos){
            firebaseNotificationSQL.eliminaTodasMensagens();
        }
        firebaseNotificationSQL.fechaLigacoes();

        FotosSQL fotosSQL = new FotosSQL(context);
        if(eliminaTodos){
            fotosSQL.eliminaTodoasFotos();
        }
        fotosSQL.fechaLigacoes();

        GalpFrotaSQL galpFrotaSQL = new GalpFrotaSQL(context);
        if (eliminaTodos){
            galpFrotaSQL.eliminaCongigInicial();
        }
        galpFrotaSQL.fechaLigacoes();

        NotaRodapeSQL notaRodapeSQL = new NotaRodapeSQL(context);
        if (eliminaTodos){
            notaRodapeSQL.eliminaTodasNotasRodape();
        }
        notaRodapeSQL.fechaLigacoes();

        ParticipacoesSQL participacoesSQL = new ParticipacoesSQL(context);
        if (eliminaTodos){
            participacoesSQL.eliminaTodasParticipacoes();
        }
        participacoesSQL.fechaLigacoes();

        PedidosSQL pedidosSQL = new PedidosSQL(context);
        if (eliminaTodos){
            pedidosSQL.eliminaTodosPedidos();
        }
        pedidosSQL.fechaLigacoes();

        SgpcSQL sgpcSQL = new SgpcSQL(context);
        if (eliminaTodos){
            sgpcSQL.eliminaTodosPedidos();
        }
        sgpcSQL.fechaLigacoes();

        TabelasIRS_SQL tabelasIRS_sql = new TabelasIRS_SQL(context);
        tabelasIRS_sql.fechaLigacoes();

        TelefonesBilheteirasSQL telefonesBilheteirasSQL = new TelefonesBilheteirasSQL(context);
        // The five phone-list helpers are only closed and never cleared, even when eliminaTodos is
        // true.
        telefonesBilheteirasSQL.fechaLigacoes();
        TelefonesCargaSQL telefonesCargaSQL = new TelefonesCargaSQL(context);
        telefonesCargaSQL.fechaLigacoes();
        TelefonesEstacoesSQL telefonesEstacoesSQL = new TelefonesEstacoesSQL(context);
        telefonesEstacoesSQL.fechaLigacoes();
        TelefonesUnidsSQL telefonesUnidsSQL = new TelefonesUnidsSQL(context);
        telefonesUnidsSQL.fechaLigacoes();
        TelefonesUteisSQL telefonesUteisSQL = new TelefonesUteisSQL(context);
        telefonesUteisSQL.fechaLigacoes();

        UtilizadorSQL utilizadorSQL = new UtilizadorSQL(context);
        if (eliminaTodos){
            utilizadorSQL.eliminaTodosUtilizadores();
        }
        utilizadorSQL.fechaLigacoes();

        BackupServidorSQL backupServidorSQL = new BackupServidorSQL(context);
        if (eliminaTodos){
            // The three backup config tables are emptied in a full wipe, so the next day count
            // since local backup starts from the fixed fallback date.
            backupServidorSQL.eliminaTodosRegistos();
        }
        backupServidorSQL.fechaLigacoes();

        BackupDriveSQL backupDriveSQL = new BackupDriveSQL(context);
        if (eliminaTodos){
            backupDriveSQL.eliminaTodosRegistos();
        }
        backupDriveSQL.fechaLigacoes();

        BackupLocalSQL backupLocalSQL = new BackupLocalSQL(context);
        if (eliminaTodos){
            backupLocalSQL.eliminaTodosRegistos();
        }
        backupLocalSQL.fechaLigacoes();

        // A full wipe also removes the preference keys for calendar export, holiday reference, and
        // the server and Drive mirror state. The first-time flags set by
        // regularizaDatasBackupBaseDados are left in place.
        if (eliminaTodos){
            //Quer dizer quer vai eliminar todos os registos da BD
            SharedPreferences keyValues = context.getSharedPreferences("AplicacaoPreferencias",
                    Context.MODE_PRIVATE);

            //Eprtação Google
            if (keyValues.contains("dataExportGoogle")) {
                // Each key is checked with contains before removal, and each removal is committed
                // with its own asynchronous apply.
                keyValues.edit().remove("dataExportGoogle").apply();
            }
            if (keyValues.contains("calendar_id")) {
                keyValues.edit().remove("calendar_id").apply();
            }
            if (keyValues.contains("contaGoogle")) {
                keyValues.edit().remove("contaGoogle").apply();
            }

            //Ferias
            if (keyValues.contains("FeriasConfigAnoRef")) {
                // The holiday reference year and index are removed along with the holiday rows
                // cleared above.
                keyValues.edit().remove("FeriasConfigAnoRef").apply();
            }
            if (keyValues.contains("FeriasConfigIndiceRef")) {
                keyValues.edit().remove("FeriasConfigIndiceRef").apply();
            }

            //Remove informação de espelho Servidor
            if (keyValues.contains("calendarioEspelhoServidor")) {
                // The server mirror keys go with the server backup config emptied above.
                keyValues.edit().remove("calendarioEspelhoServidor").apply();
            }
            if (keyValues.contains("dataUltmReposBDespelhoServidor")) {
                keyValues.edit().remove("dataUltmReposBDespelhoServidor").apply();
            }

            //Remove informação de espelho Google drive
            if (keyValues.contains("calendarioEspelhoDrive")) {
                // The Drive mirror keys are removed together with the Drive backup config.
                keyValues.edit().remove("calendarioEspelhoDrive").apply();
            }
            if (keyValues.contains("dataUltmReposBDespelhoDriveMs")) {
                keyValues.edit().remove("dataUltmReposBDespelhoDriveMs").apply();
            }
        }

    }



}
