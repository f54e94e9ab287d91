package welrovo.vitor.meu_calendario_cp.dados;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ApoioDatasHoras {

    // = millisegundos
    public static final long UM_SEGUNDO_MS = 1000;
    public static final long MEIA_HORA_MS = 1800000;
    public static final long UMA_HORA_MS = 3600000;
    public static final long DUAS_HORAS_MS = 7200000;
    public static final long QUATRO_HORAS_MS = 14400000;
    public static final long SEIS_HORAS_MS = 21600000;
    public static final long NOVE_HORAS_MS = 32400000;
    public static final long OITO_HORAS_MS = 28800000;
    public static final long ONZE_HORAS_MS = 39600000;
    public static final long DOZE_HORAS_MS = 43200000;
    public static final long QUATORZE_HORAS_MS = 50400000;
    public static final long DEZOITO_HORAS_MS = 64800000;
    public static final long VINTE_QUATRO_HORAS_MS = 86400000;
    public static final long UM_DIA_MS = 86400000;
    public static final long UMA_SEMANA_MS = 604800000;
    public static final long UM_MINUTO_MS = 60000;
    public static final long QUINZE_MINUTOS_MS = 900000;
    public static final long COMPUTO_OITO_SEMANAS_MS = 1152000000;//8 semanas
    public static final long COMPUTO_DOZE_SEMANAS_MS = 1728000000;//12 semanas
    public static final long QUARENTA_HORAS_MS = 144000000;


    public static Calendar capturaObjetoCalendar() {
        TimeZone tz = TimeZone.getTimeZone("Europe/Lisbon");
        return Calendar.getInstance(tz);
    }

    public static String capturaDataAtual(String q, boolean inverte) {

        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();

        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        int mes = calendar.get(Calendar.MONTH);
        int ano = calendar.get(Calendar.YEAR);

        return (inverte) ? ano + q + Apoio.regularizaNumero(String.valueOf(mes + 1)) + q + Apoio.regularizaNumero(String.valueOf(dia)) :
                Apoio.regularizaNumero(String.valueOf(dia)) + q + Apoio.regularizaNumero(String.valueOf(mes + 1)) + q + ano;
    }

    public static String capturaHoraAtual() {

        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();

        int horas = calendar.get(Calendar.HOUR_OF_DAY);
        int minutos = calendar.get(Calendar.MINUTE);
        int segundos = calendar.get(Calendar.SECOND);

        return Apoio.regularizaNumero(String.valueOf(horas)) + ":" + Apoio.regularizaNumero(String.valueOf(minutos)) + ":" + Apoio.regularizaNumero(String.valueOf(segundos));
    }


    public static Date capturaDateHoraAtual(){

       return ApoioDatasHoras.capturaObjetoCalendar().getTime();
    }

    public static String capturaHoraAtualFormat() {

        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("HH:mm");

        return df.format(capturaObjetoCalendar().getTime());
    }


    /**
     * Midnight of today's date in Lisbon, turned into millis in the same Lisbon time zone.
     */
    public static long dataInicioDiaMillis() {

        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();

        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        int mes = calendar.get(Calendar.MONTH);
        int ano = calendar.get(Calendar.YEAR);

        GregorianCalendar di = new GregorianCalendar(calendar.getTimeZone());
        di.clear();
        di.set(ano, mes, dia, 0, 0, 0);

        return di.getTimeInMillis();
    }

    public static long dataFimDiaMillis() {
        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();

        int dia = calendar.get(Calendar.DAY_OF_MONTH);
        int mes = calendar.get(Calendar.MONTH);
        int ano = calendar.get(Calendar.YEAR);

        // Hour 24 rolls over to 00:00 of the next day, because GregorianCalendar is lenient by
        // default. So the value is the exclusive end of today, one UM_DIA_MS after
        // dataInicioDiaMillis on a day without a clock change.
        GregorianCalendar df = new GregorianCalendar(calendar.getTimeZone());
        df.clear();
        df.set(ano, mes, dia, 24, 0, 0);

        return df.getTimeInMillis();
    }

    /**
     * Midnight UTC of the given day (mes zero-based), as the date pickers work in UTC: the value that
     * preselects that day in a picker.
     */
    public static long dataMeiaNoiteUTCMillis(int ano, int mes, int dia) {
        GregorianCalendar calendarUtc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        calendarUtc.clear();
        calendarUtc.set(ano, mes, dia);

        return calendarUtc.getTimeInMillis();
    }


    // calcula a diferença de tempo entre duas data e hora, através de uma String
    public static long calculaDiferencaTempoMs(String tempInicial, String tempFinal, String horaInicial, String horaFinal) {

        try {

            // se faltar alguma informação ou estiver errada, o método 'catch()'
            // ficara encarregado de retornar um valor default pré-definido

            String datainicioS[] = tempInicial.trim().split("-");
            int dia = Integer.parseInt(datainicioS[2]);
            int mes = Integer.parseInt(datainicioS[1]);
            int ano = Integer.parseInt(datainicioS[0]);

            String datafinalS[] = tempFinal.trim().split("-");
            int diaFinal = Integer.parseInt(datafinalS[2]);
            int mesFinal = Integer.parseInt(datafinalS[1]);
            int anoFinal = Integer.parseInt(datafinalS[0]);

            // data de entrada
            String dataenttradaS[] = horaInicial.trim().split(":");
            int horas = Integer.parseInt(dataenttradaS[0]);
            int minutos = Integer.parseInt(dataenttradaS[1]);

            // data de saida
            String datasaidaS[] = horaFinal.trim().split(":");
            int horasFinal = Integer.parseInt(datasaidaS[0]);
            int minutosFinal = Integer.parseInt(datasaidaS[1]);

            // Month is 1-based in the input string, so it is shifted to Calendar's 0-based month.
            // Input order is yyyy-MM-dd and HH:mm; any missing part or non-number lands in the
            // catch.
            Calendar di = new GregorianCalendar(ano, mes-1, dia);
            di.set(Calendar.HOUR_OF_DAY, horas);
            di.set(Calendar.MINUTE, minutos);
            di.set(Calendar.SECOND, 0);

            Calendar df = new GregorianCalendar(anoFinal, mesFinal-1, diaFinal);
            df.set(Calendar.HOUR_OF_DAY, horasFinal);
            df.set(Calendar.MINUTE, minutosFinal);
            df.set(Calendar.SECOND, 0);

            long millisInicial = di.getTimeInMillis();
            long millisFinal = df.getTimeInMillis();
            long dif;

            // The result is always the absolute gap, so the order of the two instants is lost. -1
            // is returned only on a parse failure.
            if (millisInicial > millisFinal)
                dif = millisInicial - millisFinal;
            else
                dif = millisFinal - millisInicial;

            return dif;

        } catch (Exception e) {

            Log.i("Tomas", "calculaDiferencaTempoMs()-Erro: "+e.getMessage());
            return -1;
        }
    }

    // calcula a diferença de tempo entre duas horas através de uma String
    public static long calculaDiferencaTempoMs_2(String horaEntradaS, String horaSaidaS) {

        try {

            // se faltar alguma informação ou estiver errada, o método 'catch()'
            // ficara encarregado de retornar um valor default pré-definido

            // data entrada
            String dataenttradaS[] = horaEntradaS.trim().split(":");
            int horas = Integer.parseInt(dataenttradaS[0]);
            int minutos = Integer.parseInt(dataenttradaS[1]);

            // actual funciona, fica a hora de entrada com a data de hoje
            Calendar calEntrada = ApoioDatasHoras.capturaObjetoCalendar();
            calEntrada.set(Calendar.HOUR_OF_DAY, horas);
            calEntrada.set(Calendar.MINUTE, minutos);
            calEntrada.set(Calendar.SECOND, 0);

            // data saida
            String datasaidaS[] = horaSaidaS.trim().split(":");
            int horasSaida = Integer.parseInt(datasaidaS[0]);
            int minutosSaida = Integer.parseInt(datasaidaS[1]);

            // actual funciona, fica a hora de saida com a data de hoje
            Calendar calSaida = ApoioDatasHoras.capturaObjetoCalendar();
            calSaida.set(Calendar.HOUR_OF_DAY, horasSaida);
            calSaida.set(Calendar.MINUTE, minutosSaida);
            calSaida.set(Calendar.SECOND, 0);

            long millisEntrada = calEntrada.getTimeInMillis();
            long millisSaida = calSaida.getTimeInMillis();

            // Equal times also return 0. Callers must tell 0 apart from -1, which means a parse
            // error.
            return (millisSaida > millisEntrada) ? millisSaida - millisEntrada : 0;//0: processo detectará Folga

        } catch (Exception e) {

            Log.i("Tomas", "calculaDiferencaTempoMs_2()-Erro: "+e.getMessage());
            return -1;
        }
    }

    // converte um string dd-mm-yyyy no correspectivo valor longo
    @SuppressLint("SimpleDateFormat")
    public static long converteDataStringParaLong(String dataString) {

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        // Stays 0 on a ParseException, so 0 doubles as the failure value and as the epoch.
        long valor_longo = 0;

        try {
            Date date = sdf.parse(dataString);
            valor_longo = date.getTime();

        } catch (ParseException e) {
            Log.i("Duarte", "Erro: "+e.getMessage());
        }

        return valor_longo;
    }

    // converte o valor longo numa string de data dd-MM-yyyy
    public static String converteDataLongParaString(long dataLong) {

        Date data = new Date(dataLong);
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

        return sdf.format(data);
    }

    public static String converteDataLongParaHoraString(long dataLong) {

        Date data = new Date(dataLong);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        return sdf.format(data);
    }

    // converte um valor em milisegundos em minutos
    public static long converteMilisegundosParaMinutos(long millissegundos) {

        // Integer division truncates: 119999 ms gives 1 minute.
        return (millissegundos / UM_MINUTO_MS);
    }

    // converte um valor em milisegundos em horas numa variavel, tipo:
    // 21600000 = 6.00
    // 21601000 = 6.00
    // 21900000 = 6.05
    public static float converteMilisegundosParaHorasFloat(long millisegundos) {

        // Hours and minutes are packed as a decimal: 2 h 5 min becomes the float 2.05, which is
        // not 2.083 hours. Days are folded back into hours, e.g. 90000000 ms gives 25.00.
        long days = millisegundos / (1000 * 60 * 60 * 24);
        long hours = (millisegundos / (1000 * 60 * 60)) % 24;
        long minutes = (millisegundos / (1000 * 60)) % 60;

        StringBuilder sb = new StringBuilder();

        return Float.parseFloat((days >= 1) ? sb.append((hours + (24 * days))) .append(".").append(Apoio.regularizaNumero(String.valueOf(minutes))).toString() :
                sb.append(hours).append(".").append(Apoio.regularizaNumero(String.valueOf(minutes))).toString());
    }

    // converte um valor em milisegundos em horas numa string, tipo:
    // 21600000 = 06:00
    // 21601000 = 06:00
    // 21900000 = 06:05
    public static String converteMilisegundosParaHorasString(long millisegundos) {

        // Same split as the float version. Past 24 h the hours keep growing, e.g. 90000000 ms
        // gives "25:00".
        long days = millisegundos / (1000 * 60 * 60 * 24);
        long hours = (millisegundos / (1000 * 60 * 60)) % 24;
        long minutes = (millisegundos / (1000 * 60)) % 60;

        StringBuilder sb = new StringBuilder();

       if(days >= 1) {
           sb.append(Apoio.regularizaNumero(String.valueOf((hours + (24 * days)))));
       }else {
           sb.append(Apoio.regularizaNumero(String.valueOf(hours)));
       }

       return sb.append(":").append(Apoio.regularizaNumero(String.valueOf(minutes))).toString();

    }

    // converte uma variavel, tipo float, de horas para valor percentual
    // ex: 06.30h = 06.50%
    public static float converteHorasParaPercent(float horas) {

        int horasInteiras = (int) horas;
        return horasInteiras + Math.round((horas - horasInteiras) * 100) / 60f;
    }

    // aumenta 1 dia à data fornecida (ano-mes-dia)
    public static String aumentaDiaData(String data) {

        // Month in the string is taken as Calendar's 0-based month (0 = January, 11 = December)
        // and is written back the same way, so it is not the 1-based month used elsewhere.
        String array[] = data.split("-");
        int dia = Integer.parseInt(array[2]);
        int mes = Integer.parseInt(array[1]);
        int ano = Integer.parseInt(array[0]);

        // Days in month mes, with mes 0-based.
        GregorianCalendar calendar = new GregorianCalendar(ano, mes, 1);
        int diasmes = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        if (dia + 1 > diasmes) {
            dia = 1;
            if (mes == 11) {
                mes = 0;
                ano++;

            } else {
                mes++;
            }
        } else {
            dia++;
        }

        return ano + "-" + Apoio.regularizaNumero(String.valueOf(mes)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
    }

    // diminui 1 dia à data fornecida (ano-mes-dia)
    public static String diminuiDiaData(String data) {

        // Same 0-based month convention as aumentaDiaData. When the day drops below 1, the
        // previous month's length gives the new day.
        String array[] = data.split("-");
        int dia = Integer.parseInt(array[2]);
        int mes = Integer.parseInt(array[1]);
        int ano = Integer.parseInt(array[0]);
        GregorianCalendar calendar;

        // fica com o dia que estamos a trabalhar
        if (dia - 1 < 1) {
            if (mes == 0) {
                mes = 11;
                ano--;

            } else {
                mes--;
            }

            calendar = new GregorianCalendar(ano, mes, 1);
            dia = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        } else {
            dia--;
        }

        return ano + "-" + Apoio.regularizaNumero(String.valueOf(mes)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
    }

    // retorna o ultimo domingo do mês
    public static Date calculaUltimoDomingoMes(int ano, int mes) {

        GregorianCalendar gc = new GregorianCalendar(ano, mes, 1);

        // Setting DAY_OF_WEEK with DAY_OF_WEEK_IN_MONTH -1 asks the calendar for the last
        // occurrence of that weekday in the month. It is resolved lazily on getTime.
        gc.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        gc.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        return gc.getTime();
    }
    // retorna a ultima sexta-feira do mês
    public static Date calculaUltimaSextaFeiraMes(int ano, int mes) {

        GregorianCalendar gc = new GregorianCalendar(ano, mes, 1);

        gc.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        gc.set(Calendar.DAY_OF_WEEK_IN_MONTH,-1);
        return gc.getTime();
    }
    // retorna o primeiro domingo do mês
    public static Date calculaPrimeiroDomingoMes(int mes, int ano) {
        // Starts from the current Lisbon date and time, so the time of day is kept. Parameter
        // order here is (mes, ano), unlike the other helpers.
        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
        // O primeiro (1) domingo
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, 1);
        // O mês
        calendar.set(Calendar.MONTH, mes);
        // O ano
        calendar.set(Calendar.YEAR, ano);
        // Retorna a data
        return calendar.getTime();
    }


    public static Date calculaUltimoSabadoMes(int ano, int mes) {
        // Dia 1 do mês
        GregorianCalendar gc = new GregorianCalendar(ano, mes, 1);

        gc.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        gc.set(Calendar.DAY_OF_WEEK_IN_MONTH, -1);
        return gc.getTime();
    }


    /**
     * Compara duas datas
     *
     * @param d1
     * @param d2
     * @return -1 d1 anterior d2; 1 d1 posterior d2; 0 d1 igual a d2; -2 alguma data nula
     */
    public static int verificaDataAnteriorPosterior(Date d1, Date d2) {

        // Returns -2 when either date is null.
        if(d1 != null && d2 != null) {
            if(d1.after(d2))
                return 1;// d1 posterior d2
            if(d1.before(d2))
                return -1;// d1 anterior d2
            if (d1.equals(d2)){
                return 0;// d1 igual a d2
            }}

        return -2;
    }




    /**
     * Compara a hora que o turno é (hora), com a hora actual do sistema <br>
     *
     * @param hora
     * @return -1 a hora é anterior à hora do sistema <br>
     * 1 a hora é posterior à hora do sistema <br>
     *
     * 0 a hora é igual à hora do sistema <br>
     */
    public static int comparaHoras(String hora) {

        long millis1, millis2;
        try {
            String splitArray[] = hora.split(":");
            int horas = Integer.parseInt(splitArray[0]);
            int minutos = Integer.parseInt(splitArray[1]);

            // The given hour is set on today's date and compared with now. A time that is earlier
            // today reads as -1 even if it is meant for tomorrow.
            Calendar calAmanha = ApoioDatasHoras.capturaObjetoCalendar();
            calAmanha.set(Calendar.HOUR_OF_DAY, horas);
            calAmanha.set(Calendar.MINUTE, minutos);
            calAmanha.set(Calendar.SECOND, 0);

            Calendar calActual = ApoioDatasHoras.capturaObjetoCalendar();

            millis1 = calAmanha.getTimeInMillis();
            millis2 = calActual.getTimeInMillis();

            if (millis1 > millis2) {
                return 1;
            }

            if (millis1 < millis2) {
                return -1;
            }

            if (millis1 == millis2) {
                return 0;
            }

        } catch (Exception e) {
            Log.i("Ines", "Erro-comparaHoras: "+e.getMessage());
            return -2;
        }

        return -2; // nao chega aqui
    }


    /**
     * Compara a hora de entrada e a hora de saída <br>
     *
     * @param horaEntrada
     * @param horaSaida
     * @return -1 a hora de entrada é anterior à hora saida<br>
     * 1 a hora de entrada é posterior à hora saida<br>
     *
     * 0 a hora de entrada é igual à hora saida<br>
     */
    public static int comparaHoraEntradaSaida(String horaEntrada, String horaSaida) {

        long millis1, millis2;
        try {

            // Exit 0:00 or 00:00 becomes 24:00, which lenient Calendar rolls to the next day, so
            // 23:00 to 0:00 compares as entry before exit.
            String horaSaidaFinal = corrigeHoraMeiaNoiteSaida(horaSaida);

            String splitArray[] = horaEntrada.split(":");
            int horas = Integer.parseInt(splitArray[0]);
            int minutos = Integer.parseInt(splitArray[1]);

            Calendar calAmanha = ApoioDatasHoras.capturaObjetoCalendar();
            calAmanha.set(Calendar.HOUR_OF_DAY, horas);
            calAmanha.set(Calendar.MINUTE, minutos);
            calAmanha.set(Calendar.SECOND, 0);

            millis1 = calAmanha.getTimeInMillis();

            splitArray = horaSaidaFinal.split(":");
            int horasFinal = Integer.parseInt(splitArray[0]);
            int minutosFinal = Integer.parseInt(splitArray[1]);

            Calendar calActual = ApoioDatasHoras.capturaObjetoCalendar();
            calActual.set(Calendar.HOUR_OF_DAY, horasFinal);
            calActual.set(Calendar.MINUTE, minutosFinal);
            calActual.set(Calendar.SECOND, 0);

            millis2 = calActual.getTimeInMillis();

            if (millis1 > millis2) {
                return 1;// entrada depois Saida
            }

            if (millis1 < millis2) {
                return -1;// entrada antes que saida, normal
            }

            if (millis1 == millis2) {
                return 0;//nao é normal
            }

        } catch (Exception e) {
            Log.i("Ines", "Erro-horasNoturnasComparaHoraEntradaSaida: "+e.getMessage());
            return -2;
        }

        return -2; // nunca chegara aqui
    }


    /**
     * Retorna o número do dia da semana, em String<br>
     *
     * @param ano
     * @param mes (0 = janeiro)
     * @param dia (1 = dia 1 do mês)
     * @return 1 Domingo<br>
     * 2 Segunda-Feira<br>
     * 3 Terça-Feira<br>
     *
     * 4 Quarta-Feira<br>
     *
     * 5 Quinta-Feira<br>
     *
     * 6 Sexta-Feira<br>
     *
     * 7 Sabado<br>
     */
    public static String capturaNumeroStringDiaSemana(int ano, int mes, int dia) {

        // 1 Domingo
        // 2 Segunda-Feira
        // 3 Terça-Feira
        // 4 Quarta-Feira
        // 5 Quinta-Feira
        // 6 Sexta-Feira
        // 7 Sabado

        Calendar calendar = new GregorianCalendar(ano, mes, dia);

        return String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
    }



    /**
     * Retorna a quantidade de dias que tem o mês fornecido<br>
     *
     * @param ano
     * @param mes
     * @param dia
     */
    public static int capturaQuantidadeDiasMes(int ano, int mes, int dia) {

        GregorianCalendar calendar = new GregorianCalendar(ano, mes, dia);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }



    /**
     * Calcula a quantidade de meses, entres as datas fornecidas<br>
     *
     * @param initial
     * @param end
     * @return a quantidade de meses que vão de inicio a détino. O tempo não é considerado
     */
    public static int capturaQuantidadeMeses(Calendar initial, Calendar end) {
        int diffYear = end.get(Calendar.YEAR) - initial.get(Calendar.YEAR);
        return diffYear * 12 + end.get(Calendar.MONTH) - initial.get(Calendar.MONTH);
    }




    /**
     * Calcula a quantidade de dias, entres as datas fornecidas<br>
     *
     * @param d1
     * @param d2
     * @return a quantidade de dias que vão de d1 a d2. O tempo não é considerado
     */
    public static int capturaQuantidadeDias(Date d1, Date d2) {

        int daysdiff = 0;
        GregorianCalendar gcal1 = new GregorianCalendar(),
                          gcal2 = new GregorianCalendar(),
                          gcal3 = new GregorianCalendar(),
                          gcal4 = new GregorianCalendar();

        gcal3.setTime(d1);
        gcal4.setTime(d2);
        // pegamos o valor menor para colocar no gcal2, ou seja datas iniciais mais antigas
        if(d1.compareTo(d2) < 0) {
            gcal1.setTime(d2);
            gcal2.setTime(d1);
        }else {
            gcal1.setTime(d1);
            gcal2.setTime(d2);
        }

        // Adds whole month lengths from the earlier date until year and month match the later one.
        // The loop also runs while the earlier year is lower and its month is higher.
        while(gcal2.get(Calendar.YEAR) < gcal1.get(Calendar.YEAR) ||
                gcal2.get(Calendar.MONTH) < gcal1.get(Calendar.MONTH) ) {

            int days = gcal2.getActualMaximum(Calendar.DAY_OF_MONTH);
            daysdiff += days;
            gcal2.add(Calendar.MONTH, 1);
        }
        // diferença de dias determinado pela diferença dos meses pela multiplicação dos seus dias
        daysdiff = (daysdiff * ( (d1.compareTo(d2) < 0)?1:-1 ));//se d1.compareTo(d2) < 0, o valor é positivo
        // adiciona o resto
        daysdiff += (gcal4.get(Calendar.DAY_OF_MONTH) - gcal3.get(Calendar.DAY_OF_MONTH) );
        return daysdiff;
    }




    /**
     * Verifica se a entrada é da parte da manhã, parte da noite ou noturno <br>
     *
     * @param horaEntrada
     * @return 1 o turno é Da Manhã<br>
     * 2 o turno é da Noite<br>
     *
     * -1 o turno é Normal (Noturno)<br>
     *
     * -2 ocorreu um bug<br>
     *
     */
    public static int horasNoturnasVerificaEntrada(String horaEntrada) {

        /*
            07:00 - Início da parte da manhã das horas entrada
            20:00 - Início da parte da noite das horas entrada
        */

        try {
            // minimo de 07:00 - entrada da manha
            Calendar calInicio = ApoioDatasHoras.capturaObjetoCalendar();
            calInicio.set(Calendar.HOUR_OF_DAY, 7);
            calInicio.set(Calendar.MINUTE, 0);
            calInicio.set(Calendar.SECOND, 0);

            // maximo 20:00
            Calendar calFinal = ApoioDatasHoras.capturaObjetoCalendar();
            calFinal.set(Calendar.HOUR_OF_DAY, 20);
            calFinal.set(Calendar.MINUTE, 0);
            calFinal.set(Calendar.SECOND, 0);

            long millisInicio, millisFinal, millisDiaEntrada;
            millisInicio = calInicio.getTimeInMillis();
            millisFinal = calFinal.getTimeInMillis();

            String splitArray[] = horaEntrada.split(":");
            int horas = Integer.parseInt(splitArray[0]);
            int minutos = Integer.parseInt(splitArray[1]);

            Calendar calActual = ApoioDatasHoras.capturaObjetoCalendar();
            calActual.set(Calendar.HOUR_OF_DAY, horas);
            calActual.set(Calendar.MINUTE, minutos);
            calActual.set(Calendar.SECOND, 0);

            millisDiaEntrada = calActual.getTimeInMillis();

            // Windows are [00:00, 07:00) returns 1, [20:00, 24:00) returns 2, otherwise -1, and a
            // parse failure returns -2.
            if (millisDiaEntrada < millisInicio) {
                // entrada da manha 00 a 06.59
                return 1;
            } else if (millisDiaEntrada >= millisFinal) {
                // entrada da noite 20.00 a 23.59
                return 2;
            }


            return -1;// entrada da normal 07.00 a 19.59

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Ines", "Erro-horasNoturnasVerificaEntrada: "+e.getMessage());
            return -2;
        }
    }


    /**
     * The turnos array needs at least 4 entries: [0] morning, [1] afternoon, [2] night, [3]
     * invalid input.
     */
    public static int turnoTrabalhoVerificaEntrada(String horaEntrada, int turnos[]) {

        /*
         * a hora pra dizer turno manha é Entre 04.00 e 11.59/12.00
         * a hora pra dizer turno tarde é Entre 12.00 e 20.59/21.00
         * a hora pra dizer turno noite é Entre 21.00 e 03.59/04.00
         *
         */

        try {
            // minimo de 04:00 - entrada da manha
            Calendar calInicio = ApoioDatasHoras.capturaObjetoCalendar();
            calInicio.set(Calendar.HOUR_OF_DAY, 4);
            calInicio.set(Calendar.MINUTE, 0);
            calInicio.set(Calendar.SECOND, 0);

            // 12:00 - entrada da tarde
            Calendar calFinal1 = ApoioDatasHoras.capturaObjetoCalendar();
            calFinal1.set(Calendar.HOUR_OF_DAY, 12);
            calFinal1.set(Calendar.MINUTE, 0);
            calFinal1.set(Calendar.SECOND, 0);

            // 21:00 - entrada da noite
            Calendar calFinal2 = ApoioDatasHoras.capturaObjetoCalendar();
            calFinal2.set(Calendar.HOUR_OF_DAY, 21);
            calFinal2.set(Calendar.MINUTE, 0);
            calFinal2.set(Calendar.SECOND, 0);

            long millisInicio, millisFinal1, millisFinal2, millisDiaEntrada;
            millisInicio = calInicio.getTimeInMillis();
            millisFinal1 = calFinal1.getTimeInMillis();
            millisFinal2 = calFinal2.getTimeInMillis();

            String splitArray[] = horaEntrada.split(":");
            int horas = Integer.parseInt(splitArray[0]);
            int minutos = Integer.parseInt(splitArray[1]);

            Calendar calActual = ApoioDatasHoras.capturaObjetoCalendar();
            calActual.set(Calendar.HOUR_OF_DAY, horas);
            calActual.set(Calendar.MINUTE, minutos);
            calActual.set(Calendar.SECOND, 0);

            millisDiaEntrada = calActual.getTimeInMillis();

            // Before 04:00 counts as the night shift, like 21:00 or later.
            if (millisDiaEntrada < millisInicio) {
                // entrada da madrugada 00 a 03.59
                return turnos[2];
            } else if (millisDiaEntrada >= millisInicio && millisDiaEntrada < millisFinal1) {
                // entrada da manha 04.00 a 11.59
                return turnos[0];
            } else if (millisDiaEntrada >= millisFinal1 && millisDiaEntrada < millisFinal2) {
                // entrada da tarde 12.00 a 20.59
                return turnos[1];
            }

            // entrada da noite 21.00 a 23.59
            return turnos[2];

        } catch (Exception e) {
            // retorna sitação inválida
            return turnos[3];
        }

    }


    public static String corrigeHoraEntrada(Context context, Rotacao rotacao){

        // Uses the previous rotation index and the previous day's date to rebuild the night
        // before. The date string is yyyy-MM-dd and its month is shifted to 0-based.
        String rotEf = String.valueOf(Integer.parseInt(rotacao.getRotacaoEfetiva()) - 1);

        // dia da noite anterior para procurar o corespondente da rotacao atual
        int dia, mes, ano;
        String array[] = rotacao.getDataTrabalho().split("-");

        dia = Integer.parseInt(array[2]);
        mes = Integer.parseInt(array[1]) - 1;
        ano = Integer.parseInt(array[0]);

        if ((dia - 1) < 1) {
            if (mes == 0) {
                ano--;
                mes = 11;
            } else {
                mes--;
            }

            GregorianCalendar gregorianCalendar = new GregorianCalendar(ano, mes, 1);
            dia = gregorianCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        } else {
            dia--;
        }
        // _rotacao  é a rotacao do noite anterior a que é devemos mostrar
        Rotacao _rotacao = CalculaRotacao.preencheVarsObjetoRotacao(context, dia, mes, ano,
                rotacao.getDataTrabalho(), rotEf, rotEf, rotacao.getSemana(),
                rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(), null, null ,false, false, false);

        if (_rotacao != null) {
            // corrige as horas de entrada/saida da rotacao da noite anterior
            if(_rotacao.isVerfEntrdSaid()) {
                CalculaRotacao.corrigeEntradaSaida(context, dia, mes, ano, _rotacao);
            }
        }
        // A null _rotacao gives a null hour.
        return (_rotacao != null) ? _rotacao.getHoraEntrada() : null;

    }

    /*
     *
     * Método que caso a hora fornecida seja 0:00 ou 00:00, retorna 24:00, para ser possível
     * compara com outra hora e assim obter o resultado correcto de horas trabalhadas entre
     * posterior hora Entrada e anterior hora Saida.
     *
     * Exemplo: Entrada/Saida 23:00/0:00, deve marcar 1 hora trabalhada<br>
     */
    public static String corrigeHoraMeiaNoiteSaida(String hora){

        if(hora != null){
            if (hora.equals("0:00") || hora.equals("00:00")) {
                hora = "24:00";
            }
        }
        return hora;
    }

    // qualquer hora que tiver um unico valor, é devolvida com 2 valores
    public static String corrigeNumeroHora(String hora) {

        // Pads only one-character strings, e.g. "7" becomes "07".
        if (hora.length() == 1) {
            hora = "0"+hora;
        }

        return hora;
    }

    /*
     * Correcção de horas mal formatadas
     * Situação:
     * Horas = 0:45, ficaria 00:045,
     * então esta situação obriga a ser corrigido
     *
     * Situação:
     * Horas = 11:45, ficaria 000:45
     *
     */
    public static String corrigeHora(String hora){

        // Only lengths 3 to 6 are rewritten. "HH:mm" has length 5 and so also goes through
        // corrigeHoraAux.
        switch (hora.length()){
            case 3:
            case 4:
            case 5:
            case 6:
                hora = corrigeHoraAux(hora);
                break;
            default:break;
        }
        return hora;
    }

    // Método auxiliar do corrigeHora(String hora)
    private static String corrigeHoraAux(String s) {

        String result;
        String hors, mins, zero = "0";

        switch (s.length()) {

            case 3:// rotacao 00:45,
                mins = s.substring(0,1);
                result = zero + zero + ":" + zero+mins;
                break;

            case 4:// rotacao 00:125,
                mins = s.substring(0,2);
                result = "00" + ":" + mins;
                break;

            // Takes one hour digit and two minute characters by fixed position. Colons are not
            // searched for.
            case 5:// 000:15
                hors = s.substring(0,1);
                mins = s.substring(1,3);
                result = zero + hors + ":" + mins;
                break;

            case 6:// 0411:19
                hors = s.substring(0,2);
                mins = s.substring(2,4);

                // Hours 24 and 25 wrap to 00 and 01. Other values of 24 or more are kept as given.
                if (hors.equals("24")) {
                    hors = "00";
                } else if (hors.equals("25")) {
                    hors = "01";
                }
                result = hors + ":" + mins;
                break;

            default:
                result = s;
                break;
        }
        return result;
    }

    /*
     *
     * Método que inverter o formato da data <br><br>
     *
     * Ex: 10/10/2016 torna-se 2016/10/10 <br>
     *
     *
     * @param data
     * @return
     */
    public static String inverteData(String data) {

        if(data != null) {
            String array[];
            String left;

            // Slash is checked before dash. Fewer than three parts throws
            // ArrayIndexOutOfBoundsException, and null is returned unchanged.
            if (data.contains("/")) {
                left = "/";
                array = data.split(left);

            } else if (data.contains("-")) {
                left = "-";
                array = data.split(left);

            } else {
                return data;
            }
            // inviter o formato de data
            data = array[2]+left+array[1]+left+array[0];
        }
        // devolver uma data valida, ou uma data em que poderá ser invertida
        return data;
    }


    // verifica se o dia, mês e ano fornecido corresponde ao dia de hoje
    public static boolean isDiaHoje(int dia, int mes, int ano){

        //dia, mes e ano de hoje
        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();

        int diaHoje = calendar.get(Calendar.DAY_OF_MONTH);
        int mesHoje = calendar.get(Calendar.MONTH);
        int anoHoje = calendar.get(Calendar.YEAR);

        // mes is 0-based, as in Calendar.
        return (dia == diaHoje && mes == mesHoje && ano == anoHoje);
    }



    public static int verificaDataTrabalho(String dataTrabalho) {

        try {

            Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();

            int dia = calendar.get(Calendar.DAY_OF_MONTH);
            int mes = calendar.get(Calendar.MONTH);
            int ano = calendar.get(Calendar.YEAR);
            String _strDataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            // Today is formatted yyyy-MM-dd and parsed back, so both dates sit at midnight and the
            // comparison ignores the time. Returns -2 on a parse error.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = sdf.parse(dataTrabalho);
            Date d2 = sdf.parse(_strDataTrabalho);

            return verificaDataAnteriorPosterior(d1, d2);

        }catch (Exception e){
            Log.i("Duarte","ApoioDatasHoras.verificaDataTrabalho()-Erro:\n"+e.getMessage());
        }
        return -2;
    }

}
