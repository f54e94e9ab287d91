package welrovo.vitor.meu_calendario_cp.dados;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Finds the code for a date in a sequential schedule. Each day moves one position in a 1-based
 * cycle of totalRotacoes entries, and the reference date sits at nrRotacaoEscalaSequencial.
 */
public class CapturaRotEscalaSequencial {
    //Função que calcula a rotação de uma Escala Sequencial e, desta forma, qual a sigla a mostrar no quadrado
    //Para chamar esta função são necessários alguns parâmetros que irei a seguir indicar:
    //- o nº do Dia, Mês e Ano selecionado, porque é necessário comparar com a data de referência da base de dados!
    //- o nº da Rotação da Escala Sequencial
    //- a data de referência da Base de dados,
    //- o total de rotações da escala
    //- a lista de sequenciais (para saber qular a sigla a apresentar no quadrado)
    //
    //Retorna uma String com a sigla da rotação indicada
    public static String capturaRotacao(int dia, int mes, int ano, int nrRotacaoEscalaSequencial,
                                        String data_referenciaBD_parm, int totalRotacoes, List<Semana> listaSemanas_parm) {
        try {

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date dataIniEscla = sdf.parse(data_referenciaBD_parm);
            Date dataDiaEscolhido = sdf.parse(dia + "/" + mes + "/" + ano);

            //-2: igual; -1 anterior à data de referência; 1 posterior à data de referenciaBD
            int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(dataIniEscla, dataDiaEscolhido);

            // A date equal to the reference date returns null, not the starting position. A parse
            // failure also returns null through the catch below.
            if (dataAntPost != -2) //caso seja igual à data de referência, não se quer
            //iniciar o cáculo nem a quantidade de dias, pois creio que se deverá sair pelo lado do NULL
            //não chegando a fazer o restante do cáculo logo abaixo
            {

                int qtdDiasDif = 0;


                if (dataAntPost == -1) {
                    qtdDiasDif = ApoioDatasHoras.capturaQuantidadeDias(dataIniEscla, dataDiaEscolhido);

                    // Example: totalRotacoes 4, start 3, 6 days: 4, 1, 2, 3, 4, 1, so the result
                    // is the entry at position 1.
                    for (int f = 0; f < qtdDiasDif; f++) {
                        nrRotacaoEscalaSequencial = nrRotacaoEscalaSequencial + 1;

                        //se a rotação atual for maior que o total de rotações,
                        //a rotação atual voltará a ser a primeira
                        if (nrRotacaoEscalaSequencial > totalRotacoes) {
                            nrRotacaoEscalaSequencial = 1;
                        }

                    }//Fim do for
                } else if (dataAntPost == 1) {
                    qtdDiasDif = ApoioDatasHoras.capturaQuantidadeDias(dataDiaEscolhido, dataIniEscla);

                    // Example going the other way: totalRotacoes 4, start 1, 2 days: 4, then 3.
                    for (int f = 0; f < qtdDiasDif; f++) {
                        nrRotacaoEscalaSequencial = nrRotacaoEscalaSequencial - 1;

                        //se a rotação atual for menor que a primeira,
                        //a rotação atual voltará a ser a última
                        if (nrRotacaoEscalaSequencial < 1) {
                            nrRotacaoEscalaSequencial = totalRotacoes;
                        }

                    }//Fim do for
                }

                //retorna a rotação da seauência semana
                return capturaNumeroRotacao(nrRotacaoEscalaSequencial, listaSemanas_parm);

            } else {
                Log.i("CalcRot", "CapturaRotEscalaSequencial-dataAntPost NULA");
                return null;
            }

        } catch (Exception e) {
            Log.i("CalcRot", "CapturaRotEscalaSequencial-Erro\n " + e.getMessage());
            return null;
        }
    }//FIM capturaRotacao


    //==============================================================================================
    //Devolve a rotação da semana sequencial (A, B, C, D, etc)
    private static String capturaNumeroRotacao(int nrRotacaoEscalaSequencial_parm, List<Semana> listaSemanas_parm) {
        for (int p = 0; p < listaSemanas_parm.size(); p++) {
            if ((p + 1) == nrRotacaoEscalaSequencial_parm) {
                return listaSemanas_parm.get(p).getNumrRotacaoSemana();
            }
        }

        return null;
    }//FIM capturaNumeroRotacao


    //==============================================================================================
}
