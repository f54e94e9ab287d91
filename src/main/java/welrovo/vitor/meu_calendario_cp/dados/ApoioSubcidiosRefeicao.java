package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

public class ApoioSubcidiosRefeicao {

    public static Rotacao calculaSubcidiosRefeicao(Context context, Rotacao objRotacao,
                                                   int dia, int mes, int ano, int diaFinal, Utilizador user) {

        try {
            // Rotations starting with "<", or without a "/", are handled as single rotations.
            // Anything else is treated as a double rotation.
            if (objRotacao.getRotacaoEfetiva().startsWith("<") || !objRotacao.getRotacaoEfetiva().contains("/")) {
                //seta objeto valido
                objRotacao = insereSubsRefeicaoNoObjeto(context, objRotacao, dia, mes, ano, diaFinal, user);

            } else {
                //seta objeto valido
                Rotacao objRotacaoSeparada1 = ApoioRotacoes.separaRotacaoDupla(context, objRotacao, 0);

                //na divisao de rotacoes, assume-se que a primeira rotacao trabalha,
                //por isso, a segunda rotacao nao necessita ser verificada
                objRotacao = insereSubsRefeicaoNoObjeto(context, objRotacaoSeparada1, dia, mes, ano, diaFinal, user);
            }

        } catch (Exception e) {
            // Any failure is only logged, and the input object is returned without the increment.
            Log.i("Diamantina", "calculaSubcidiosRefeicao()-erro: " + e.getMessage());
        }

        return objRotacao;
    }

    private static Rotacao insereSubsRefeicaoNoObjeto(Context context, Rotacao objRotacao,
                                                      int dia, int mes, int ano, int diaFinal, Utilizador user) {

        //calcula e seta o objeto repouso no objeto rotacao
        ApoioRepousos.calculaTempoRepouso(context, objRotacao, dia, mes, ano, diaFinal, false, user);

        //seta a quantidade de subsidios de refeicao no objeto
        objRotacao.setSbsRefeicaoQtd(objRotacao.getSbsRefeicaoQtd()+1);


        return objRotacao;
    }
}
