package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Helpers that build a month's rotations and filter them into worked days, worked rests and worked
 * holidays, and that match compensations by date.
 */
public class ApoioAbonos_2
{
    /**Método responsável por retornar uma lista com todas as rotações do mês*/
    public static ArrayList<Rotacao> capturaTodasRotacoesMes(Context context, int inicioMes, int fimMes, int mes, int ano, Utilizador utilizador)
    {
        // The connection is opened once for the whole loop and closed only after it, so an
        // exception inside the loop leaves it open.
        RotacoesFixadasSQL objRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        ArrayList<Rotacao> listaRotacoes = new ArrayList<>();
        String dataTrabalho;
        Rotacao objRotacao;
        // Both bounds are inclusive day numbers of the month; if inicioMes is greater than fimMes
        // the list comes back empty.
        for (int i = inicioMes; i <= fimMes; i++)
        {
            // mes is zero-based, so it is shifted by one before padding; for example, day 5 of mes
            // 0 in 2024 gives "2024-01-05".
            dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(i));
            //Verifica se existe rotação fixa na data de trabalho
            objRotacao = objRotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
            // A fixed rotation stored for the date takes priority; the rotation is only calculated
            // from the user's scale when none is stored.
            if (objRotacao == null)//Não existe rotação fixa na BD
            {
                // The week list is rebuilt for every day that lacks a fixed rotation, even though
                // its inputs do not change inside the loop.
                List<Semana> semanas = CalculaRotacao.capturaTodasRotacoesSemanasList(context, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                //Cria a rotação
                objRotacao = CalculaRotacao.calculaObjetoRotacao(context, i, mes, ano, dataTrabalho, utilizador.getEscalaInicial(),
                        utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(),
                        utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), semanas);

                // Km and driving-minute data is only attached to calculated rotations; fixed ones
                // from the database are added as they were stored.
                if (objRotacao != null)//Garantir que a Rotação é válida
                {
                    RotacoesEscalas.registaKmMinutosConducaoRevisao(objRotacao, utilizador.getEscalaID());
                }
            }
            // Days for which neither a fixed nor a calculated rotation exists are left out, so the
            // list can have fewer entries than days in the range.
            if (objRotacao != null)
            {
                listaRotacoes.add(objRotacao);
            }
        }
        objRotacoesFixadasSQL.fechaLigacoes();
        return listaRotacoes;
    }

    /**Método que retorna uma lista somente com Rotações Trabalhadas*/
    public static ArrayList<Rotacao> capturaRotacoesTrabalhadas(ArrayList<Rotacao> todasRotacoesMes)
    {
        ArrayList<Rotacao> rotacoesTrabalhadas = new ArrayList<>();
        for (Rotacao rotacao : todasRotacoesMes)
        {
            // The filter is on the effective rotation alone; the input list is not changed.
            if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva()))
            {
                rotacoesTrabalhadas.add(rotacao);
            }
        }
        return rotacoesTrabalhadas;
    }

    /**Método que retorna uma lista com os Descansos Trabalhados*/
    public static ArrayList<Rotacao> capturaDescansosTrabalhados(ArrayList<Rotacao> todasRotacoesMes)
    {
        ArrayList<Rotacao> rotacoesTrabalhadas = new ArrayList<>();
        for (Rotacao rotacao : todasRotacoesMes)
        {
            if (ApoioRotacoes.isDescansoTrabalhado(rotacao))
            {
                rotacoesTrabalhadas.add(rotacao);
            }
        }
        return rotacoesTrabalhadas;
    }

    /**Método que retorna uma lista com os Feriados Trabalhados*/
    public static ArrayList<Rotacao> capturaFeriadosTrabalhados(ArrayList<Rotacao> todasRotacoesMes, Utilizador user)
    {
        ArrayList<Rotacao> feriadosTrabalhados = new ArrayList<>();
        String[] dataSplit;
        int ano;
        int mes;
        int dia;
        for (Rotacao rotacao : todasRotacoesMes)//Processar aqueles que estão contemplados à partida
        {
            // The date is expected as "yyyy-MM-dd"; a different format makes the split or parseInt
            // throw, and that is not caught here.
            dataSplit = rotacao.getDataTrabalho().split("-");
            ano = Integer.parseInt(dataSplit[0]);
            mes = Integer.parseInt(dataSplit[1]);
            dia = Integer.parseInt(dataSplit[2]);
            if (ApoioFeriados.isDiaFeriado(dia, mes, ano, user.getEscalaInicial()))
            {
                if (ApoioRotacoes.isFeriadoTrabalhado(rotacao))
                {
                    feriadosTrabalhados.add(rotacao);
                }
            }
        }
        // This second pass skips holiday days, which the first pass already covers.
        for (Rotacao rotacao : todasRotacoesMes)//Processar aqueles que não estão contemplados à partida
        {
            // A null complement is replaced with "***" on the rotation object itself, which
            // changes the caller's data so that equals() below cannot fail on null.
            if (rotacao.getComplRotEfetiva() == null)
            {
                rotacao.setComplRotEfetiva("***");
            }

            dataSplit = rotacao.getDataTrabalho().split("-");
            if (ApoioFeriados.isDiaFeriado(Integer.parseInt(dataSplit[2]), Integer.parseInt(dataSplit[1]), Integer.parseInt(dataSplit[0]), user.getEscalaInicial()))
            {
                continue;
            }

            if (rotacao.getComplRotEfetiva().equals("PE")
                    || rotacao.getRotacaoEfetiva().equalsIgnoreCase("PE (Outros Feriados)"))
            {
                feriadosTrabalhados.add(rotacao);
            }
        }
        return feriadosTrabalhados;
    }

    /**Método que retorna uma lista de Descansos Compensados no decorrer de um determinado ano*/
    public static List<Rotacao> capturaDescansosCompensados(Context context, String ano)
    {
        RotacoesFixadasSQL objRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        // The label must match exactly how compensations are stored in the table of other
        // rotations.
        ArrayList<Rotacao> descansosCompensados = objRotacoesFixadasSQL.listaTodasOutraRotacaoAno("Compensação Descanso", ano);
        objRotacoesFixadasSQL.fechaLigacoes();
        return descansosCompensados;
    }

    /**Método que retorna uma lista de Feriados Compensados no decorrer de um determinado ano*/
    public static List<Rotacao> capturaFeriadosCompensados(Context context, String ano)
    {
        RotacoesFixadasSQL objRotacoesFixadasSQL = new RotacoesFixadasSQL(context);
        ArrayList<Rotacao> feriadosCompensados = objRotacoesFixadasSQL.listaTodasOutraRotacaoAno("Compensação Feriado", ano);
        objRotacoesFixadasSQL.fechaLigacoes();
        return feriadosCompensados;
    }

    /**Método que é usado para verificar se um abono de descanso foi compensado
     * Ver descrição no método onde é chamado*/
    public static boolean isDescansoCompensado(Rotacao rotacaoDescanso, List<Rotacao> listaDescansosCompensados)
    {
        try
        {
            // Compensations record the date they cover in the reversed date format, so the rest
            // day's date is reversed before comparing.
            String dataInvertida = ApoioDatasHoras.inverteData(rotacaoDescanso.getDataTrabalho());

            for (Rotacao rotacao : listaDescansosCompensados)
            {
                if (rotacao.getContabilizacoes() != null)
                {
                    if (rotacao.getContabilizacoes().equals(dataInvertida))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any error is only logged, and the rest day is then treated as not compensated.
            Log.i("Abonos", "isDescansoCompensado()-Erro: " + e.getMessage());
        }
        return false;
    }

    /**Método que é usado para verificar se um abono de feriado foi compensado
     * Ver descrição no método onde é chamado*/
    public static boolean isFeriadoCompensado(Rotacao rotacaoFeriado, List<Rotacao> listaFeriadosCompensados)
    {
        try
        {
            // Same reversed-date match as for rest days, applied to the holiday compensation list.
            String dataInvertida = ApoioDatasHoras.inverteData(rotacaoFeriado.getDataTrabalho());

            for (Rotacao rotacao : listaFeriadosCompensados)
            {
                if (rotacao.getContabilizacoes() != null)
                {
                    if (rotacao.getContabilizacoes().equals(dataInvertida))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Log.i("Abonos", "isFeriadoCompensado()-Erro: " + e.getMessage());
        }
        return false;
    }

    /**
     * Single-rotation version of the two passes in capturaFeriadosTrabalhados.
     */
    public static boolean isFeriadoTrabalhado(Rotacao rotacao, Utilizador user)
    {
        //Verifica o dia de trabalho
        String[] dataTrabalhoSplit = rotacao.getDataTrabalho().split("-");
        int anoTrabalho = Integer.parseInt(dataTrabalhoSplit[0]);
        int mesTrabalho = Integer.parseInt(dataTrabalhoSplit[1]);
        int diaTrabalho = Integer.parseInt(dataTrabalhoSplit[2]);

        if (ApoioFeriados.isDiaFeriado(diaTrabalho, mesTrabalho, anoTrabalho, user.getEscalaInicial()))
        {
            return ApoioRotacoes.isFeriadoTrabalhado(rotacao);
        }
        else //Se não for feriado
        {
            // This has the same side effect as the list version: a null complement is written back
            // as "***".
            if (rotacao.getComplRotEfetiva() == null)
            {
                rotacao.setComplRotEfetiva("***");
            }

            return rotacao.getComplRotEfetiva().equals("PE")
                    || rotacao.getRotacaoEfetiva().equalsIgnoreCase("PE (Outros Feriados)");
        }
    }
}
