package welrovo.vitor.meu_calendario_cp.dados;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Esta classe centraliza os métodos para validar e obter a designação dos feriados.
 * Permite validar se o dia é feriado, véspera ou no dia posterior.
 * Os feriados são tradicionais em Portugal (calculados para um ano).
 */

public class ApoioFeriados {
	
	/**
	 * Devolve a lista de todos os feriados de um ano.
	 * Se a escala correspondente a esse dia for diferente das principais, adiciona feriado municipal.
	 * @param ano O ano válido para calcular os feriados.
	 * @param escala O código/ID da escala.
	 * @return A lista de feriados do ano indicado.
	 */
	
	public static ArrayList<Feriado> todosFeriadosAnoList(int ano, String escala){
		// Result holds 14 national dates plus at most two municipal ones, in insertion order and
		// not sorted. Moveable dates come from the Easter helpers as dd-MM-yyyy strings, the same
		// format as the fixed entries.
		ArrayList<Feriado> lista = new ArrayList<>();
		
		lista.add(new Feriado("01-01-"+ano)); 					//ANO NOVO
		lista.add(new Feriado(capturaCarnaval(ano)));
		lista.add(new Feriado(capturaSextaFeiraSanta(ano)));
		lista.add(new Feriado(capturaDomingoPascoa(ano)));
		lista.add(new Feriado("25-04-"+ano));					//25 ABRIL
		lista.add(new Feriado("01-05-"+ano));					//DIA TRABALHADOR
		lista.add(new Feriado(capturaCorpoDeus(ano)));
		lista.add(new Feriado("10-06-"+ano));					//DIA PORTUGAL
		lista.add(new Feriado("15-08-"+ano));					//ASSUNÇÃO N.S.
		lista.add(new Feriado("05-10-"+ano));					//IMPLATAÇÃO REPUBLICA
		lista.add(new Feriado("01-11-"+ano));					//TODOS OS SANTOS
		lista.add(new Feriado("01-12-"+ano));					//RESTAURAÇÃO INDEPENDÊNCIA
		lista.add(new Feriado("08-12-"+ano));					//IMACULADA CONCEIÇÃO
		lista.add(new Feriado("25-12-"+ano));					//NATAL
		
		// Municipal holidays are added only when a scale is given and ApoioEscalas accepts it. A
		// null scale gives only the national list.
		if(escala!=null && ApoioEscalas.isFeriadoSantoAntonio(escala)) lista.add(new Feriado("13-06-"+ano));
		if(escala!=null && ApoioEscalas.isFeriadoSaoJoao(escala)) lista.add(new Feriado("24-06-"+ano));
		
		return lista;
	}

	/**
	 * Devolve o nome correspondente ao feriado.
	 * Se a escala correspondente a esse dia for diferente das principais, valida feriado municipal.
	 * @param dia O dia válido para calcular os feriados.
	 * @param mes O mês válido para calcular os feriados.
	 * @param ano O ano válido para calcular os feriados.
	 * @param escala O código/ID da escala.
	 * @return O nome correspondente ao feriado passado. Se for desconhecido, devolve valor '???'.
	 */

	public static String capturaNomeFeriado(int dia, int mes, int ano, String escala){
        // Each helper returns dd-MM-yyyy, so after split("-") index 0 is the day and index 1 is
        // the month (1-based). The year is not needed because the caller's year produced these
        // dates.
        String[] split = capturaDomingoPascoa(ano).split("-");
            	
    	int diPascoa = Integer.parseInt(split[0]);
    	int mePascoa = Integer.parseInt(split[1]);    	
        
    	String[] split2 = capturaCarnaval(ano).split("-");
    	int diCarnaval = Integer.parseInt(split2[0]);
    	int meCarnaval = Integer.parseInt(split2[1]);    	
        
    	String[] split3 = capturaSextaFeiraSanta(ano).split("-");
    	int diSextaSanta = Integer.parseInt(split3[0]);
    	int meSextaSanta = Integer.parseInt(split3[1]);   	
        
    	String[] split4 = capturaCorpoDeus(ano).split("-");
    	int diCorpoDeus = Integer.parseInt(split4[0]);
    	int meCorpoDeus = Integer.parseInt(split4[1]); 

		// First match wins. Municipal days are checked last and never collide with a national
		// date. Any date not listed returns "???".
		if(dia==1 && mes==1)
    		return "Ano Novo";
    	else if(dia==diCarnaval && mes==meCarnaval)
    		return "Carnaval";
    	else if(dia==diSextaSanta && mes==meSextaSanta)
    		return "Sexta-Feira Santa";
        else if(dia==diPascoa && mes==mePascoa)
			return "Páscoa";
    	else if(dia==25 && mes==4 )
    		return "Dia da Liberdade";
    	else if(dia==1 && mes==5)
    		return "Dia do Trabalhador";
    	else if(dia==diCorpoDeus && mes==meCorpoDeus)
    		return "Corpo Deus";
        else if(dia==10 && mes==6)
			return "Dia de Portugal";
    	else if(dia==15 && mes==8)
    		return "Assunção de Nossa Senhora";
        else if(dia==5 && mes==10)
			return "Implantação da República";
        else if(dia==1 && mes==11)
			return "Todos os Santos";
        else if(dia==1 && mes==12)
			return "Restauração da Independência";
    	else if(dia==8 && mes==12)
    		return "Imaculada Conceição";
        else if(dia==25 && mes==12)
			return "Natal"; 
        else if(escala!=null && ApoioEscalas.isFeriadoSaoJoao(escala) && dia==24 && mes==6)
			return "São João Porto";
        else if(escala!=null && ApoioEscalas.isFeriadoSantoAntonio(escala) && dia==13 && mes==6)
			return "Santo António";
		
        else return "???"; //ERRADO
    }

	/**
	 * Verifica se o dia corresponde a um feriado.
	 * Se a escala correspondente a esse dia for diferente das principais, valida feriado municipal.
	 * @param dia O dia a validar.
	 * @param mes O mês a validar.
	 * @param ano O ano a validar.
	 * @param escala O código/ID da escala.
	 * @return O valor 'true' caso o dia corresponda a um feriado.
	 */
	
	public static boolean isDiaFeriado(int dia, int mes, int ano, String escala){
        // Same matching rules as capturaNomeFeriado, kept in the same order. A date added to one
        // method must also be added to the others.
        String[] split = capturaDomingoPascoa(ano).split("-");
            	
    	int diPascoa = Integer.parseInt(split[0]);
    	int mePascoa = Integer.parseInt(split[1]);    	
        
    	String[] split2 = capturaCarnaval(ano).split("-");
    	int diCarnaval = Integer.parseInt(split2[0]);
    	int meCarnaval = Integer.parseInt(split2[1]);    	
        
    	String[] split3 = capturaSextaFeiraSanta(ano).split("-");
    	int diSextaSanta = Integer.parseInt(split3[0]);
    	int meSextaSanta = Integer.parseInt(split3[1]);   	
        
    	String[] split4 = capturaCorpoDeus(ano).split("-");
    	int diCorpoDeus = Integer.parseInt(split4[0]);
    	int meCorpoDeus = Integer.parseInt(split4[1]); 		
    		
			
    	if(dia==1 && mes==1)
    		return true;
    	else if(dia==diCarnaval && mes==meCarnaval)
    		return true;
    	else if(dia==diSextaSanta && mes==meSextaSanta)
    		return true;
        else if(dia==diPascoa && mes==mePascoa)
			return true;
    	else if(dia==25 && mes==4 )
    		return true;
    	else if(dia==1 && mes==5)
    		return true;
    	else if(dia==diCorpoDeus && mes==meCorpoDeus)
    		return true;
        else if(dia==10 && mes==6)
			return true;
    	else if(dia==15 && mes==8)
    		return true;
        else if(dia==5 && mes==10)
			return true;
        else if(dia==1 && mes==11)
			return true;
        else if(dia==1 && mes==12)
			return true;
    	else if(dia==8 && mes==12)
    		return true;
        else if(dia==25 && mes==12)
			return true;
        else if(escala!=null && ApoioEscalas.isFeriadoSaoJoao(escala) && dia==24 && mes==6)
			return true;
        else if(escala!=null && ApoioEscalas.isFeriadoSantoAntonio(escala) && dia==13 && mes==6)
			return true;
    		
        else return false;
    }

	/**
	 * Verifica se o dia é o dia seguinte a um feriado.
	 * Se a escala correspondente a esse dia for diferente das principais, valida feriado municipal.
	 * @param dia O dia a validar.
	 * @param mes O mês a validar.
	 * @param ano O ano a validar.
	 * @param escala O código/ID da escala.
	 * @return O valor 'true' caso o dia anterior corresponda a um feriado.
	 */
	
	public static boolean isDiaSeguinteFeriado(int dia, int mes, int ano, String escala){
		
        // Index 2 is the year. It is needed here only to find the real length of the Easter month.
        String[] split = capturaDomingoPascoa(ano).split("-");
            	
    	int diPascoa = Integer.parseInt(split[0]);
    	int mePascoa = Integer.parseInt(split[1]);
    	int aPascoa = Integer.parseInt(split[2]);
    	
    	// The Calendar month is 0-based, hence mes-1. The first of the month is enough for
    	// getActualMaximum to give that month's length, which accounts for leap Februaries.
    	GregorianCalendar gc = new GregorianCalendar(aPascoa, mePascoa-1, 1); 
    	// On the last day of a month the day after rolls to day 1 of the next month. Otherwise
    	// only the day is incremented. The year is never advanced because only day and month are
    	// compared.
    	if(diPascoa == gc.getActualMaximum(Calendar.DAY_OF_MONTH)){
    		diPascoa = 1;
    		++mePascoa;
    		if(mePascoa==13)
    			mePascoa = 1;
    	}
    	else{
    		diPascoa += 1;
    	}
    	
    	String[] split2 = capturaCarnaval(ano).split("-");
    	int diCarnaval = Integer.parseInt(split2[0]);
    	int meCarnaval = Integer.parseInt(split2[1]);
    	int aCarnaval = Integer.parseInt(split2[2]);
    	    	
    	GregorianCalendar g2 = new GregorianCalendar(aCarnaval, meCarnaval-1, 1); 
    	// Carnaval falls in February or March, so in a leap year 29-02 rolls to 01-03.
    	if(diCarnaval == g2.getActualMaximum(Calendar.DAY_OF_MONTH)){
    		diCarnaval = 1;
    		++meCarnaval;
    		if(meCarnaval==13)
    			meCarnaval = 1;
    	}
    	else{
    		diCarnaval += 1;
    	}
    	
    	String[] split3 = capturaSextaFeiraSanta(ano).split("-");
    	int diSextaSanta = Integer.parseInt(split3[0]);
    	int meSextaSanta = Integer.parseInt(split3[1]); 
    	int aSextaSanta = Integer.parseInt(split3[2]); 
    	
    	GregorianCalendar g3 = new GregorianCalendar(aSextaSanta, meSextaSanta-1, 1); 
    	if(diSextaSanta == g3.getActualMaximum(Calendar.DAY_OF_MONTH)){
    		diSextaSanta = 1;
    		++meSextaSanta;
    		if(meSextaSanta==13)
    			meSextaSanta = 1;
    	}
    	else{
    		diSextaSanta += 1;
    	}
    	
    	String[] split4 = capturaCorpoDeus(ano).split("-");
    	int diCorpoDeus = Integer.parseInt(split4[0]);
    	int meCorpoDeus = Integer.parseInt(split4[1]); 
    	int aCorpoDeus = Integer.parseInt(split4[2]);
    	
    	GregorianCalendar g4 = new GregorianCalendar(aCorpoDeus, meCorpoDeus-1, 1); 
    	if(diCorpoDeus == g4.getActualMaximum(Calendar.DAY_OF_MONTH)){
    		diCorpoDeus = 1;
    		++meCorpoDeus;
    		if(meCorpoDeus==13)
    			meCorpoDeus = 1;
    	}
    	else{
    		diCorpoDeus += 1;
    	}    
    	
    	// Fixed holidays use hardcoded next days. These are valid because none of them falls on a
    	// month's last day apart from 31-12, whose next day 01-01 is not listed.
    	if(dia==2 && mes==1)
    		return true;
    	else if(dia==diCarnaval && mes==meCarnaval)
    		return true;
    	else if(dia==diSextaSanta && mes==meSextaSanta)
    		return true;
        else if(dia==diPascoa && mes==mePascoa)
			return true;
    	else if(dia==26 && mes==4 )
    		return true;
    	else if(dia==2 && mes==5)
    		return true;
    	else if(dia==diCorpoDeus && mes==meCorpoDeus)
    		return true;
        else if(dia==11 && mes==6)
			return true;
    	else if(dia==16 && mes==8)
    		return true;
        else if(dia==6 && mes==10)
			return true;
        else if(dia==2 && mes==11)
			return true;
        else if(dia==2 && mes==12)
			return true;
    	else if(dia==9 && mes==12)
    		return true;
        else if(dia==26 && mes==12)
			return true;
        else if(escala!=null && ApoioEscalas.isFeriadoSaoJoao(escala) && dia==25 && mes==6)
			return true;
        else if(escala!=null && ApoioEscalas.isFeriadoSantoAntonio(escala) && dia==14 && mes==6)
			return true;
    	
        else return false;
    }

	/**
	 * Verifica se o dia é véspera de um feriado.
	 * Se a escala correspondente a esse dia for diferente das principais, valida feriado municipal.
	 * @param dia O dia a validar.
	 * @param mes O mês a validar.
	 * @param ano O ano a validar.
	 * @param escala O código/ID da escala.
	 * @return O valor 'true' caso o dia seguinte corresponda a um feriado.
	 */
	
	public static boolean isDiaVesperaFeriado(int dia, int mes, int ano, String escala){
		
        // The eve is the mirror of the day-after logic. Day 1 steps back to the last day of the
        // previous month, whose length is taken from that month in the Easter year.
        String[] split = capturaDomingoPascoa(ano).split("-");
        		
    	int diPascoa = Integer.parseInt(split[0]);
    	int mePascoa = Integer.parseInt(split[1]); 
    	int aPascoa = Integer.parseInt(split[2]);
    	
    	// Easter can be 01-04, so its eve becomes 31-03 here.
    	if(diPascoa == 1){
    		--mePascoa;
    		if(mePascoa==0)
    			mePascoa = 12;
    		// Build the calendar after decrementing the month, so the maximum is for the month the
    		// eve lands in.
    		GregorianCalendar gc = new GregorianCalendar(aPascoa, mePascoa-1, 1); 
    		diPascoa = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
    	}
    	else{
    		diPascoa -= 1;
    	}
    	
    	String[] split2 = capturaCarnaval(ano).split("-");
    	int diCarnaval = Integer.parseInt(split2[0]);
    	int meCarnaval = Integer.parseInt(split2[1]);  
    	int aCarnaval = Integer.parseInt(split2[2]);
    		
    	if(diCarnaval == 1){
    		--meCarnaval;
    		if(meCarnaval==0)
    			meCarnaval = 12;
    		
    		GregorianCalendar gc = new GregorianCalendar(aCarnaval, meCarnaval-1, 1); 
    		diCarnaval = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
    	}
    	else{
    		diCarnaval -= 1;
    	}
    	   	
    	String[] split3 = capturaSextaFeiraSanta(ano).split("-");
    	int diSextaSanta = Integer.parseInt(split3[0]);
    	int meSextaSanta = Integer.parseInt(split3[1]);   
    	int aSextaSanta = Integer.parseInt(split3[2]);
    	
    	if(diSextaSanta == 1){
    		--meSextaSanta;
    		if(meSextaSanta==0)
    			meSextaSanta = 12;
    		
    		GregorianCalendar gc = new GregorianCalendar(aSextaSanta, meSextaSanta-1, 1);
    		diSextaSanta = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
    	}
    	else{
    		diSextaSanta -= 1;
    	}
    	 
    	String[] split4 = capturaCorpoDeus(ano).split("-");
    	int diCorpoDeus = Integer.parseInt(split4[0]);
    	int meCorpoDeus = Integer.parseInt(split4[1]); 
    	int aCorpoDeus = Integer.parseInt(split4[2]);
    	
    	if(diCorpoDeus == 1){
    		--meCorpoDeus;
    		if(meCorpoDeus==0)
    			meCorpoDeus = 12;
    		GregorianCalendar gc = new GregorianCalendar(aCorpoDeus, meCorpoDeus-1, 1); 
    		diCorpoDeus = gc.getActualMaximum(Calendar.DAY_OF_MONTH);
    	}
    	else{
    		diCorpoDeus -= 1;
    	}
    	
    	// New Year's Eve is not tested as 31-12 of the previous year. 31-12 is matched further
    	// down instead as the eve of the next year's Ano Novo.
    	if(dia==diCarnaval && mes==meCarnaval)
    		return true;
    	else if(dia==diSextaSanta && mes==meSextaSanta)
    		return true;
        else if(dia==diPascoa && mes==mePascoa)
			return true;
    	else if(dia==24 && mes==4 )
    		return true;
    	else if(dia==30 && mes==4)
    		return true;
    	else if(dia==diCorpoDeus && mes==meCorpoDeus)
    		return true;
        else if(dia==9 && mes==6)
			return true;
    	else if(dia==14 && mes==8)
    		return true;
        else if(dia==4 && mes==10)
			return true;
        else if(dia==31 && mes==10)
			return true;
        else if(dia==30 && mes==11)
			return true;
    	else if(dia==7 && mes==12)
    		return true;
        else if(dia==24 && mes==12)
			return true;
        else if(dia==31 && mes==12)
			return true;
        else if(escala!=null && ApoioEscalas.isFeriadoSaoJoao(escala) && dia==23 && mes==6)
			return true;
        else if(escala!=null && ApoioEscalas.isFeriadoSantoAntonio(escala) && dia==12 && mes==6)
			return true;
    		
        else return false;
    }
	
	/**
	 * Devolve a data do dia Carnaval.
	 * @param ano O ano para calcular a data.
	 * @return A data do dia Carnaval (formatação dd-mm-aaaa).
     * Calcula através do cálculo do dia e mês da data de Páscoa.
	 */

	public static String capturaCarnaval(int ano) {
    	
    	/** A terça-feira de Carnaval é o dia imediatamente antes da Quarta-Feira de Cinzas,
        * ou seja, ocorre 47 dias antes do Domingo de Páscoa
        */
		
		// Cálculo gregoriano do Domingo de Páscoa
		int cicloLunar = ano % 19;
		// Gregorian Easter computation. Worked example for 2024: cicloLunar=10, seculo=20,
		// epacta=4, diaSemana=5, result=123, mes=3, dia=31, giving Easter on 31-03-2024.
		int seculo = ano / 100;
		int anoSeculo = ano % 100;
		int seculoDiv4 = seculo / 4;
		int seculoMod4 = seculo % 4;
		// The epacta is taken mod 30 and is always 0..29 for positive years.
		int epacta = (cicloLunar * 19 + seculo - seculoDiv4 - (seculo - (seculo + 8) / 25 + 1) / 3 + 15) % 30;
		int diaSemana = (seculoMod4 * 2 + 32 + anoSeculo / 4 * 2 - epacta - anoSeculo % 4) % 7;
		// result encodes month and day together. Dividing by 31 gives the month (3 or 4) and the
		// remainder plus 1 gives the day.
		int result = epacta + diaSemana - (cicloLunar + epacta * 11 + diaSemana * 22) / 451 * 7 + 114;
		int mes	= result / 31;
		int dia	= result % 31 + 1;
		
		// Format dd-MM-yyyy is what every caller splits on "-". Changing it breaks the index-based
		// parsing in this class.
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		// This calendar starts at the current time and only year, month and day are overwritten.
		// The time of day carries over but is not part of the formatted output.
		GregorianCalendar gc = new GregorianCalendar();
    	gc.set(Calendar.YEAR, ano);
    	// The Calendar month is 0-based, while mes is 1-based.
    	gc.set(Calendar.MONTH, mes-1);
    	gc.set(Calendar.DAY_OF_MONTH, dia); 
    	
    	//-47 dias do Domingo de Páscoa
    	GregorianCalendar gc2 = new GregorianCalendar(); 
    	// Copy into a second calendar so add() rolls across month boundaries. For 2024, 31-03
    	// minus 47 days gives 13-02-2024.
    	gc2.setTimeInMillis(gc.getTimeInMillis());
    	gc2.add(Calendar.DAY_OF_MONTH, -47);
    	
    	return sdf.format(gc2.getTime());
    }
	
	/**
	 * Devolve a data do dia Domingo de Páscoa.
	 * @param ano O ano para calcular a data.
	 * @return A data do dia Domingo de Páscoa (formatação dd-mm-aaaa).
     * Calcula através do cálculo do dia e mês da data de Páscoa.
	 */

	public static String capturaDomingoPascoa(int ano) {
    	
		// Cálculo gregoriano do Domingo de Páscoa
		int cicloLunar = ano % 19;
		int seculo = ano / 100;
		int anoSeculo = ano % 100;
		int seculoDiv4 = seculo / 4;
		int seculoMod4 = seculo % 4;
		int epacta = (cicloLunar * 19 + seculo - seculoDiv4 - (seculo - (seculo + 8) / 25 + 1) / 3 + 15) % 30;
		int diaSemana = (seculoMod4 * 2 + 32 + anoSeculo / 4 * 2 - epacta - anoSeculo % 4) % 7;
		int result = epacta + diaSemana - (cicloLunar + epacta * 11 + diaSemana * 22) / 451 * 7 + 114;
		int mes	= result / 31;
		int dia	= result % 31 + 1;
		
		// Same output format as the other helpers. For 2024 the result is "31-03-2024".
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
    	GregorianCalendar gc = new GregorianCalendar();
    	gc.set(Calendar.YEAR, ano);
    	gc.set(Calendar.MONTH, mes-1);
    	gc.set(Calendar.DAY_OF_MONTH, dia);
    	
    	return sdf.format(gc.getTime());
    }
	
	/**
	 * Devolve a data do dia da Sexta-Feira Santa.
	 * @param ano O ano para calcular a data.
	 * @return A data do dia Sexta-Feira Santa (formatação dd-mm-aaaa).
     * Calcula através do cálculo do dia e mês da data de Páscoa.
	 */

	public static String capturaSextaFeiraSanta(int ano) {
    	
		// Cálculo gregoriano do Domingo de Páscoa
		int cicloLunar = ano % 19;
		int seculo = ano / 100;
		int anoSeculo = ano % 100;
		int seculoDiv4 = seculo / 4;
		int seculoMod4 = seculo % 4;
		int epacta = (cicloLunar * 19 + seculo - seculoDiv4 - (seculo - (seculo + 8) / 25 + 1) / 3 + 15) % 30;
		int diaSemana = (seculoMod4 * 2 + 32 + anoSeculo / 4 * 2 - epacta - anoSeculo % 4) % 7;
		int result = epacta + diaSemana - (cicloLunar + epacta * 11 + diaSemana * 22) / 451 * 7 + 114;
		int mes	= result / 31;
		int dia	= result % 31 + 1;
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		GregorianCalendar gc = new GregorianCalendar();
    	gc.set(Calendar.YEAR, ano);
    	gc.set(Calendar.MONTH, mes-1);
    	gc.set(Calendar.DAY_OF_MONTH, dia); 

    	GregorianCalendar gc3 = new GregorianCalendar(); 
    	// Good Friday is two days before Easter. For 2024 this gives 29-03-2024, and for Easter on
    	// 01-04 it rolls back into March.
    	gc3.setTimeInMillis(gc.getTimeInMillis());
    	gc3.add(Calendar.DAY_OF_MONTH, -2);
    	
    	return sdf.format(gc3.getTime());
    }
	
	/**
	 * Devolve a data do dia do Corpo de Deus.
	 * @param ano O ano para calcular a data.
	 * @return A data do dia Corpo de Deus (formatação dd-mm-aaaa).
     * Calcula através do cálculo do dia e mês da data de Páscoa.
	 */

	public static String capturaCorpoDeus(int ano) {
    	
		// Cálculo gregoriano do Domingo de Páscoa
		int cicloLunar = ano % 19;
		int seculo = ano / 100;
		int anoSeculo = ano % 100;
		int seculoDiv4 = seculo / 4;
		int seculoMod4 = seculo % 4;
		int epacta = (cicloLunar * 19 + seculo - seculoDiv4 - (seculo - (seculo + 8) / 25 + 1) / 3 + 15) % 30;
		int diaSemana = (seculoMod4 * 2 + 32 + anoSeculo / 4 * 2 - epacta - anoSeculo % 4) % 7;
		int result = epacta + diaSemana - (cicloLunar + epacta * 11 + diaSemana * 22) / 451 * 7 + 114;
		int mes	= result / 31;
		int dia	= result % 31 + 1;
		
		SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
		GregorianCalendar gc = new GregorianCalendar();
    	gc.set(Calendar.YEAR, ano);
    	gc.set(Calendar.MONTH, mes-1);
    	gc.set(Calendar.DAY_OF_MONTH, dia); 

    	GregorianCalendar gc3 = new GregorianCalendar(); 
    	// Corpus Christi is 60 days after Easter. For 2024, 31-03 plus 60 days gives 30-05-2024.
    	gc3.setTimeInMillis(gc.getTimeInMillis());
    	gc3.add(Calendar.DAY_OF_MONTH, 60);
    	
    	return sdf.format(gc3.getTime());
    }

}
