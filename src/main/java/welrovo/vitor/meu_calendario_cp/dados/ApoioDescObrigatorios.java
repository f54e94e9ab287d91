package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.widget.Toast;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.sql.TabelasIRS_SQL;

public class ApoioDescObrigatorios {

	/**
	 * 
	 * @param c
	 * @param cod
	 * @param retribuicao
	 * @param dependentes
	 * @return
	 */
	public static float capturaTaxaIRS(Context c, String cod, float retribuicao, int dependentes) {
		
		Retencao rt = null;
		float tax = 0;
		String nm_tab = "";
		
		try{
			// Captura o nome da tabela do IRS
			Irs objetoIrs = Irs.capturaIRS(cod);
			nm_tab = objetoIrs.toString();

			// Obtem todos os registos da tabela IRS relativa ao código IRS
			List<Retencao> lst = new TabelasIRS_SQL(c).listaTodasRetencoes(c, nm_tab);
			
			// Pesquisa a retribuição através do IRS
			for (int indice=0; indice<lst.size();indice++){
				
				rt = lst.get(indice);
				// Faz a comparação, se a retribuição for menor ou igual,
				// então o objeto Retencao é o objeto a seguir
				if (retribuicao <= rt.getRemuneracaoMensal()){
					break;
				}
			}		

			// tax stays 0 on any failure, and a toast is shown with the error.
			if (rt != null){
				if (dependentes == 0){
					tax = rt.getDependentes0();	
				
				}else if (dependentes == 1){
					tax = rt.getDependentes1();			
			
				}else if (dependentes == 2){
					tax = rt.getDependentes2();
				
				}else if (dependentes == 3){
					tax = rt.getDependentes3();	
					
				}else if (dependentes == 4){
					tax = rt.getDependentes4();
				
				// 5 ou mais dependentes
				}else if (dependentes >= 5){
					tax = rt.getDependentes5();
					
				// número de dependentes negativo: a taxa fica a 0
				}else{
					Toast.makeText(c, "Erro!\nN\u00e3o foi poss\u00edvel capturar numero dependentes do IRS", Toast.LENGTH_LONG).show();
				}	
			}else{
				Toast.makeText(c, "Erro!\nN\u00e3o foi poss\u00edvel capturar Taxa de IRS", Toast.LENGTH_LONG).show();
				
			}
			
		}catch(Exception e){
			Toast.makeText(c, "Erro!\nN\u00e3o foi poss\u00edvel capturar Taxa de IRS", Toast.LENGTH_LONG).show();
		}		
		return tax;
	}
	
	public static float calculaDescontoIRS(float subTotal, float taxa) {
		// cálculo = ((subTotal)/100)*taxa
		// ex: subtotal = 1200, e a Taxa corresponde a 6.5%
		// ((1200 * 6.5) / 100) = 78 valor que deverá ser descontado
		return (subTotal * taxa) / 100;
	}
	
	/**
	 * TSU trabalhador
	 * Cálculo = subtotal * taxa / 100
	 * @param subTotal
	 * @param taxa
	 * @return
	 */
	public static float calculaDescontoTaxaSocialUnica(float subTotal, float taxa) {
		
		return (subTotal * taxa) / 100;
	}	
}
