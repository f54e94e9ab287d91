package welrovo.vitor.meu_calendario_cp.services;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaComboiosTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaEscalasTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.FixaServico;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Job that runs once the date is known: fixes today's rotation in the database if it isn't there
 * yet, otherwise refreshes alarms, the permanent notification and the widget from it. It then
 * always reschedules the "sinaliza" alarm and may start the database upload and backup.
 */
public class JobServiceFixaRotacao extends JobService
{

  /**
   * Collaborator and scale stored together as "collaboratorID-scaleID", split on the hyphen into
   * the two ints below.
   */
  private String colaboradorEscala; // ["00-0000"]
  private int colaboradorID;
  private int escalaID;
  private String escalaInicial;

  /**
   * These fields keep their last values on this instance. When the preference is absent,
   * notificacaoPermanente stays false and minutosAntesAlarme stays 0.
   */
  private boolean notificacaoPermanente;
  private long minutosAntesAlarme;


  /**
   * Returns true because the work runs on its own thread. The job only counts as finished when
   * jobFinished is called at the end of that thread.
   */
  @Override
  public boolean onStartJob(final JobParameters params)
  {
    Log.i("Zizi", "JobServiceFixaRotacao-onStartJob() foi executado");

    // Runs off the main thread because it does database, alarm and network work.
    final Thread threadJob = new Thread(new Runnable()
    {
      @Override
      public void run()
      {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

        int diaAtual, mesAtual, anoAtual;
        GregorianCalendar dataAtual = new GregorianCalendar();
        diaAtual = dataAtual.get(Calendar.DAY_OF_MONTH);
        mesAtual = dataAtual.get(Calendar.MONTH);
        anoAtual = dataAtual.get(Calendar.YEAR);

        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(getApplicationContext());

        // Key used for both the rotations table and the alarms table. Calendar.MONTH is
        // zero-based, hence the +1, so month index 2 becomes "3" before being regularised.
        String dataDia = anoAtual + "-" + Apoio.regularizaNumero(String.valueOf(mesAtual + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAtual));

        // verifica se a data ainda não foi fixada na BD
        if (!rotacoesFixadasSQL.existeDataTrabalho(getApplicationContext(), dataDia))
        {
          Log.i("Zizi", "JobServiceFixaRotacao - A data ainda não foi fixada na BD");

          // The connection is closed before FixaServico opens its own. The other branch closes it
          // only after reading the rotation.
          rotacoesFixadasSQL.fechaLigacoes();

          if (sharedPreferences.contains("colaboradorEscala")) // verifica se o colaborador esta guardado em SharedPreferences
          {
            colaboradorEscala = sharedPreferences.getString("colaboradorEscala", "00-0000"); // ["00-0000"]

            if (colaboradorEscala != null && colaboradorEscala.contains("-")) // verifica se o colaborador e a escala do colaborador estão guardados em SharedPreferences
            {
              String[] pedacos = colaboradorEscala.split("-"); // ["00-0000"]
              // Both parts must be numeric here, otherwise parseInt throws, and nothing in this
              // thread catches it.
              colaboradorID = Integer.parseInt(pedacos[0]);
              escalaID = Integer.parseInt(pedacos[1]);
            }
            else
            {
              if (sharedPreferences.contains("colaboradorID") && sharedPreferences.contains("escalaID")) // verifica se o colaborador e a escala do colaborador estão guardados em SharedPreferences
              {
                colaboradorID = sharedPreferences.getInt("colaboradorID", 0);
                escalaID = sharedPreferences.getInt("escalaID", 0);
              }
              else // define valores por defeito nulos
              {
                // Defaults for when no collaborator is stored. A "00-0000" key is passed on to
                // listaUmColaborador as-is.
                colaboradorEscala = "00-0000"; // ["00-0000"]
                colaboradorID = 0;
                escalaID = 0;
              }
            }
          }
          else // define valores por defeito nulos
          {
            colaboradorEscala = "00-0000"; // ["00-0000"]
            colaboradorID = 0;
            escalaID = 0;
          }

          if (sharedPreferences.contains("escalaInicial")) // verifica se a escala inicial esta guardada em SharedPreferences
          {
            escalaInicial = sharedPreferences.getString("escalaInicial", "escala_zero");
          }
          else // define valores por defeito nulos
          {
            escalaInicial = "escala_zero";
          }


          // As escalas de folga fixa usam o colaborador 1
          if (escalaInicial != null && ApoioEscalas.isEscalaFolgaFixaID(escalaID))
          {
            // Overrides the stored collaborator even when one was read above.
            colaboradorID = 1;
          }

          ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(getApplicationContext());
          // Looked up by the combined "collaboratorID-scaleID" string, not by the parsed IDs.
          Colaborador colaborador = colaboradoresSQL.listaUmColaborador(getApplicationContext(), colaboradorEscala);
          colaboradoresSQL.fechaLigacoes();


          // Stays null when there is no collaborator or it has no fixed rotation. fixaRotacao then
          // receives null.
          String rotacaoFixaID = null;

          if (colaborador != null && colaborador.getRotacaoFixa() != null)
          {
            rotacaoFixaID = colaborador.getRotacaoFixa();
          }

          // "escala_zero" means no initial scale was chosen, so nothing is fixed for today.
          if (escalaInicial != null && !escalaInicial.equals("escala_zero"))
          {
            FixaServico.fixaRotacao(getApplicationContext());// insere a rotacao na bd
          }
        }
        else  // a data já foi fixada na BD
        {
          Log.i("Zizi", "JobServiceFixaRotacao - A data já foi fixada na BD");

          try
          {
            // obter a rotacao na bd do dia
            Rotacao rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataDia);

            if (sharedPreferences.contains("notificacaoPermanente")) // verifica se a notificacao permanente esta guardada em SharedPreferences
            {
              // altera de acordo com as preferencias
              notificacaoPermanente = sharedPreferences.getBoolean("notificacaoPermanente", notificacaoPermanente);

              // coloca uma notificacao permanente, caso esteja ativo
              if (notificacaoPermanente)
              {
                ApoioNotificacoes.notificaFixaRotacaoPermanente(getApplicationContext(), rotacao);
              }
            }


            // -------------------- Alarme Rotacao--------------------------------------------

            Intent intentRotacaoAlarme = ApoioIntents.criaIntentParaAlarmManagerRotacaoAlarme(getApplicationContext(), "ACAO_ROTACAO_ALARME");

            // The alarm is only set when the entry hour is real (not "---" or "***"), the entry
            // date is today and the effective rotation is a worked day. Every other case falls to
            // the cancellations below.
            if (rotacao != null && rotacao.getHoraEntrada() != null && !rotacao.getHoraEntrada().equalsIgnoreCase("---") &&
              !rotacao.getHoraEntrada().equalsIgnoreCase("***") && rotacao.getDataEntrada().equals(dataDia) && RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva()))
            {
              // getLong's fallback of 1 only applies if the stored value is missing despite
              // contains; without the key the field keeps its previous value.
              if (sharedPreferences.contains("minutosAntesAlarme")) // esta presente em SharedPreferences
              {
                minutosAntesAlarme = sharedPreferences.getLong("minutosAntesAlarme", 1);
              }

              // Rotação alarme
              if (sharedPreferences.contains("rotacaoAlarme") && sharedPreferences.getBoolean("rotacaoAlarme", false))
              {
                // Verifica se existe algum Alarme PENDING INTENT já ativo para cancelar
                ApoioAlarmes.cancelaAlarmManager(getApplicationContext(), 27021972, intentRotacaoAlarme);

                // Ativa a rotacao alarme para todos os dias de trabalho
                ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(getApplicationContext(), rotacao.getHoraEntrada(), minutosAntesAlarme, intentRotacaoAlarme, 27021972);
              }

              // -------------------- Alarmes --------------------------------------------

              AlarmesSQL alarmesSQL = new AlarmesSQL(getApplicationContext());
              // Every stored alarm whose effective rotation matches today's re-arms the same
              // request code 27021975. Cancelling first means repeated matches leave one pending
              // alarm.
              List<Alarme> alarmeList = alarmesSQL.listaTodosAlarmes(getApplicationContext());
              alarmesSQL.fechaLigacoes();

              for (int i = 0; i < alarmeList.size(); i++)
              {
                Alarme alarme = alarmeList.get(i);

                if (alarme.getRotacaoEfetiva() != null)
                {
                  // rotacao is non-null here because the enclosing condition checked it.
                  if (alarme.getRotacaoEfetiva().equals(rotacao.getRotacaoEfetiva()))
                  {
                    // Verifica se existe algum Alarme PENDING INTENT já ativo para cancelar
                    ApoioAlarmes.cancelaAlarmManager(getApplicationContext(), 27021975, intentRotacaoAlarme);

                    // Ativa a rotacao alarme para os Alarmes
                    ApoioAlarmes.ativaAlarmManagerRotacaoAlarme(getApplicationContext(), rotacao.getHoraEntrada(), minutosAntesAlarme, intentRotacaoAlarme, 27021975);
                  }
                }
              }
            }
            else
            {
              // Cancela o Alarme PENDING INTENT
              ApoioAlarmes.cancelaAlarmManager(getApplicationContext(), 27021972, intentRotacaoAlarme);
              // Both request codes are cancelled because each one identifies its own
              // PendingIntent, even though they share one intent.
              ApoioAlarmes.cancelaAlarmManager(getApplicationContext(), 27021975, intentRotacaoAlarme);

              Log.i("Zizi", "JobServiceFixaRotacao: Rotação Alarme - Rotacao não válida");
            }


            // ----------- WIDGET --------------------------------------------

            boolean mostraHorasWidget = true;

            if (sharedPreferences.contains("mostraHorasComboios"))// verifica se a preferencia do utilizador para mostrar ou não as horas esta guardado em SharedPreferences
            {
              // The false fallback is only reached if contains is true. Without the key the widget
              // shows the hours.
              mostraHorasWidget = sharedPreferences.getBoolean("mostraHorasComboios", false);// caso encontrou valor em memoria mantem o mesmo
            }

            // obter tamanho de texto do Widget
            SharedPreferences settingsWidget = getApplicationContext().getSharedPreferences("WidgetCalendarioPreference", Context.MODE_PRIVATE);
            // Used when the widget preference file has no text size yet.
            int tamanhoTexto = 14;  // valor por defeito
            if (settingsWidget.contains("tamanhoTextoWidget"))
            {
              // A stored size always wins over 14, including 0.
              tamanhoTexto = settingsWidget.getInt("tamanhoTextoWidget", 0);
            }

            // altera o widget
            Widget.alteraWidget(sharedPreferences, getApplicationContext(), rotacao, getApplicationContext().getPackageName(), diaAtual, mesAtual, anoAtual, tamanhoTexto, mostraHorasWidget, false, false, false, true);
          }
          catch (Exception e)
          {
            // A failure anywhere in the already-fixed branch skips the widget update too, but the
            // "sinaliza" alarm below still runs.
            Log.i("Zizi", "JobServiceFixaRotacao: Erro ao ativar a Rotação Alarme!" + "\n" + e.getMessage());
          }
          finally
          {
            rotacoesFixadasSQL.fechaLigacoes();
          }
        }


        // Sinaliza Alarme -------------------------------------------------------------------------
        AlarmesSQL alarmesSQL = null;
        try
        {
          // Request code 27021973 is shared by this alarm and its notification.
          Intent intent = ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(getApplicationContext(), "ACAO_SINALIZA_CELULA_CALENDARIO");

          // Verifica se existe algum Alarme PENDING INTENT já ativo para cancelar
          ApoioAlarmes.cancelaAlarmManager(getApplicationContext(), 27021973, intent);

          alarmesSQL = new AlarmesSQL(getApplicationContext());
          // Only the alarm whose date equals today is rescheduled.
          Alarme alarme = alarmesSQL.listaAlarmeData(getApplicationContext(), dataDia);

          if (alarme != null)
          {
            String horaAlarme = alarme.getHoraAlarme();

            if (horaAlarme != null)
            {
              // Ativa o Alarme Manager para sinalizar
              ApoioAlarmes.ativaAlarmManagerSinalizaCelulaCalendario(getApplicationContext(), dataDia, horaAlarme, intent, 27021973);
            }
            else // a hora era nula
            {
              // Elimina o alarme da base de dados
              alarmesSQL.eliminaAlarmeData(getApplicationContext(), dataDia);

              // Cancela o Alarme PENDING INTENT
              ApoioAlarmes.cancelaAlarmManager(getApplicationContext(), 27021973, intent);

              // apaga a notificacao do alarme
              List<Alarme> alarmesLista = alarmesSQL.listaTodosAlarmes(getApplicationContext());
              // The alarm notification is removed only when no alarm at all is left after this
              // deletion.
              if (alarmesLista.size() <= 0)
              {
                ApoioNotificacoes.apagaNotificacao(getApplicationContext(), 27021973);
              }

              Log.i("Zizi", "JobServiceFixaRotacao: Sinaliza Alarme - A hora é nula");
            }
          }
          else // não existe data na base de dados
          {
            // Cancela o Alarme PENDING INTENT
            ApoioAlarmes.cancelaAlarmManager(getApplicationContext(), 27021973, intent);

            Log.i("Zizi", "JobServiceFixaRotacao: Sinaliza Alarme - Não existe data na BD dos alarmes");
          }
        }
        catch (Exception e)
        {
          Log.i("Zizi", "JobServiceFixaRotacao: Erro ao ativar o Sinaliza Alarme!" + "\n" + e.getMessage());
        }
        finally
        {
          if (alarmesSQL != null)
            alarmesSQL.fechaLigacoes();
        }



        // ---------- Tasks não podem estar a decorrer ----------------------------------------------
        if (!AtualizaEscalasTasck.atualizacaoDecorrer && !AtualizaComboiosTasck.atualizacaoDecorrer &&
          !IntentServiceAtualizaEscalas.intentServiceAtivo && !IntentServiceLembreteBackupBD.intentServiceAtivo &&
          !UploadBDservidor.uploadDecorrer && !UploadBDservidorTask.uploadDecorrer && !ApoioGoogleDrive.uploadDecorrer &&
          !DownloadBDservidorTasck.downloadDecorrer)
        {
          // Only starts when no update, reminder, upload or download flagged elsewhere is running,
          // so two transfers of the database file never overlap.
          UploadBDservidor.uploadFicheiroBD(getApplicationContext(), diaAtual, mesAtual, anoAtual, false, MinhaApplication.getInstancia().getUtilizador(false));// enviar o ficheiro na bd para o servidor
        }

        // Called on every run. Whether a backup is actually made is decided inside.
        ApoioGoogleDrive.solicitaBackupGoogleDrive(getApplicationContext());// faz o backup automatico da bd se for preciso

        // false: this run is complete and should not be retried.
        jobFinished(params, false);
      }
    });

    threadJob.start();

    return true;
  }

  @Override
  public boolean onStopJob(JobParameters jobParams)
  {
    Log.i("Zizi", "JobServiceFixaRotacao-onStopJob() foi executado");
    // false: if the system stops the job, it is not rescheduled. The worker thread is not
    // interrupted here.
    return false;
  }
}
