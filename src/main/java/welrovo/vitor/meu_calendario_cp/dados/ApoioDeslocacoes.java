package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

/**
 * Contem metodos associados ao conteudo das rotacoes e qtds de deslocoes
 * */

public class ApoioDeslocacoes {

	/**
	 * Calcula as deslocacoes com base na rotacao efetiva e unidade operativa
	 * 
	 * @param contexto
	 *            é a activity corrente
	 * @param rotacao
	 *            é um objeto do tipo Rotacao
	 * @param utilizadorDados
	 *            é um objeto do tipo Utilizador
	 * @return um objeto do tipo Rotacao
	 */
	public static Rotacao calculaDeslocacoes(Context contexto, Rotacao rotacao, Utilizador utilizadorDados) {

		try {
			// Entries that start with "<" or hold no "/" are treated as single rotations and used
			// as they are; anything else is split as a double rotation first.
			if (rotacao.getRotacaoEfetiva().startsWith("<")
					|| !rotacao.getRotacaoEfetiva().contains("/")) {
				return insereDeslocacaoNoObjeto(rotacao, utilizadorDados);
			} else {
				// Only part 0 of a double rotation is passed on, so the count is taken from that
				// part alone.
				return insereDeslocacaoNoObjeto(ApoioRotacoes.separaRotacaoDupla(contexto, rotacao, 0), utilizadorDados);
			}
		}catch (Exception e){
			// Any exception is only logged, and the rotation is returned unchanged, with whatever
			// count it had before.
			Log.i("Diamantina", "calculaDeslocacoes()-erro: "+e.getMessage());
		}
		return rotacao;
	}

	/**
	 * Sets the travel count to 0 or 1 and returns the same object it was given; a null
	 * outras-contabiliz is first changed to "***".
	 */
	public static Rotacao insereDeslocacaoNoObjeto(Rotacao rotacao, Utilizador utilizadorDados) {
		// ***preenche o campo vazio (outascontabiliz -> com == ***)
		if (rotacao.getOutrasContabiliz() == null) {
			// This has to run before the manual-travel check below, which reads this field.
			rotacao.setOutrasContabiliz("***");
		}

		// A RENFE travel rotation always gets a count of 0, whatever its other flags say.
		if(!rotacao.isDeslocacaoRENFE()) {
			// guarda se este servico é ou deslocacao manual
			boolean isServicoDeslocacaoManual = RotacoesEscalas.isDeslocacaoManual(rotacao.getOutrasContabiliz());
			// guarda se este servico é deslocacao directa
			boolean isServicoDeslocacaoDirecta = RotacoesEscalas.isDeslocacaoDireta(rotacao.getRotacaoEfetiva());
			// guarda se este servico é dia com direito a deslocacao
			boolean isServicoDeslocacaoDiaAprovada = RotacoesEscalas.isDiaComDireitoDeslocacao(rotacao.getRotacaoEfetiva());

			// 1. se for inspetor de tracao, revisao, manobras ou IP
			if (ApoioEscalas.isEscalaInspetoresTracaoID(utilizadorDados.getEscalaID())
					|| ApoioEscalas.isEscalaInspetoresRevisaoID(utilizadorDados.getEscalaID())
					|| ApoioEscalas.isEscalaOperadoresManobraRevMaterialID(utilizadorDados.getEscalaID())
					|| ApoioEscalas.isEscalaChefesManobraID(utilizadorDados.getEscalaID())
					|| ApoioEscalas.isEscalaIpID(utilizadorDados.getEscalaID())) {
				// For these scales a day that is only approved for travel gives no count; only
				// manual or direct travel counts.
				if (isServicoDeslocacaoManual || isServicoDeslocacaoDirecta) {
					rotacao.setDeslocacoesQtd(1);
				} else {
					rotacao.setDeslocacoesQtd(0);
				}
			}
			// 2. qualquer outro cenario (operadores revisao, revisao e tracao)
			else {
				// For every other scale, an approved travel day also counts, as well as manual or
				// direct travel.
				if (isServicoDeslocacaoManual || isServicoDeslocacaoDirecta || isServicoDeslocacaoDiaAprovada) {
					rotacao.setDeslocacoesQtd(1);
					// neste caso, verifica se é uma reserva TR (excepção...)!!
					if (rotacao.getServico() != null && rotacao.getServico().startsWith("Reserva-(TR)-Reserva")) {
						// A service starting with "Reserva-(TR)-Reserva" keeps its count only when
						// the travel is manual; direct or approved-day travel is set back to 0.
						if (!isServicoDeslocacaoManual) {
							rotacao.setDeslocacoesQtd(0);
						}
					}
				} else {
					rotacao.setDeslocacoesQtd(0);
				}
			}
		}else{
			rotacao.setDeslocacoesQtd(0);
		}
		return rotacao;
	}
}
