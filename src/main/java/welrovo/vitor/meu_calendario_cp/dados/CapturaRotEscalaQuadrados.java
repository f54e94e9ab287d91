package welrovo.vitor.meu_calendario_cp.dados;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Finds the code for a date in a "Quadrados" schedule. The schedule is a list of week rows with
 * seven day columns, and each day away from the reference date moves one column, wrapping into the
 * next or previous row.
 */
public class CapturaRotEscalaQuadrados {
    //Função que calcula a rotação de uma Escala tipo Quadrados
    //Retorna uma String com a sigla da rotação e a rotação atual da semana em questão
    public static String capturaRotacaoSemana(int dia, int mes, int ano, int numeroRotacaoDia, String data_referenciaBD_parm,
                                              int totalRotacoes, List<Semana> listaSemanas_parm) {

        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            Date dataIniEscla = sdf.parse(data_referenciaBD_parm);
            // Day and month are not zero-padded, and "dd/MM" still parses values like 5/3. mes
            // must be 1-based. SimpleDateFormat is lenient by default, so an out-of-range day
            // rolls into the next month instead of failing.
            Date dataEscolhida = sdf.parse(dia + "/" + mes + "/" + ano);

            //-2: igual; -1 anterior à data de referência; 1 posterior à data de referenciaBD
            int dataAntPost = ApoioDatasHoras.verificaDataAnteriorPosterior(dataIniEscla, dataEscolhida);

            // A date equal to the reference date returns null here, not the reference row.
            if (dataAntPost != -2) //caso seja igual à data de referência, não se quer
            //iniciar o cáculo nem a quantidade de dias, pois creio que se deverá sair pelo lado do NULL
            //não chegando a fazer o restante do cáculo logo abaixo
            {
                int qtdDiasDif = 0;
                // numeroRotacaoDia is 1-based and becomes a 0-based row index. The reference date
                // is taken as column 0 of that row.
                int auxRotSemana = (numeroRotacaoDia - 1);
                int auxRotDia = 0;

                if (dataAntPost == -1) {

                    qtdDiasDif = ApoioDatasHoras.capturaQuantidadeDias(dataIniEscla, dataEscolhida);

                    // Example: 3 rows, numeroRotacaoDia 3 (row index 2), 8 days. Step 7 takes the
                    // column past 6 back to 0 and the row to 3, which wraps to 0. Step 8 gives
                    // column 1, so the result is getDia1 of row 0 with ";1".
                    for (int f = 0; f < qtdDiasDif; f++) {
                        auxRotDia = auxRotDia + 1;

                        if (auxRotDia > 6) {

                            auxRotDia = 0;
                            auxRotSemana = auxRotSemana + 1;

                            //Verifica se aingingiu o total de rotações e, se sim, volta à primeira rotação
                                /*
                                Ex:
                                    - Tenho 3 semanas (3 Rotações): (cada "rotação" é representada por uma linha/semana)
                                             D S T Q Q S S
                                                A
                                                B
                                                C

                                    - "auxRotSemana" é uma variável que irá verificar qual a rotação para uma determinada data
                                    - "totalRotacoes" é uma variável que terá a quantidade de semanas
                                * */
                            if (auxRotSemana > (totalRotacoes - 1)) {
                                auxRotSemana = 0;
                            }
                        }
                    }//Fim do for
                } else if (dataAntPost == 1) {
                    qtdDiasDif = ApoioDatasHoras.capturaQuantidadeDias(dataEscolhida, dataIniEscla);

                    // Mirror of the loop above: stepping below column 0 goes to column 6 of the
                    // previous row, and row 0 wraps to the last row.
                    for (int f = 0; f < qtdDiasDif; f++) {
                        auxRotDia = auxRotDia - 1;

                        if (auxRotDia < 0) {

                            auxRotDia = 6;
                            auxRotSemana = auxRotSemana - 1;

                            //se passar antes da primeira rotação, volta à última
                            if (auxRotSemana < 0) {
                                auxRotSemana = (totalRotacoes - 1);
                            }
                        }
                    }//Fim do for
                }

                //Retorna a rotação semana
                return capturaRotacaoSemana(auxRotSemana, auxRotDia, listaSemanas_parm);

            } else {
                Log.i("CalcRot", "CapturaRotEscalaQuadrados-dataAntPost NULA");
                return null;
            }
        } catch (Exception e) {
            // Any failure, including an unparsable reference date, also returns null. Callers get
            // null both here and for the reference date itself.
            Log.i("CalcRot", "CapturaRotEscalaQuadrados-Erro\n " + e.getMessage());
            return null;
        }
    }//FIM capturaRotacaoSemana


    //==============================================================================================
    //Devolve a rotação da semana (1ª semana, 2ª semana, etc)
    //Função que retorna a rotação (ex. 1ª semana, 2ª semana, etc) de uma determinada semana
    private static String capturaRotacaoSemana(int auxRotSemana_parm, int auxRotDia_parm, List<Semana> listaSemanas_parm) {
        for (int p = 0; p < listaSemanas_parm.size(); p++) {
            if (p == auxRotSemana_parm) {

                switch (auxRotDia_parm) {
                    case 0:
                        return listaSemanas_parm.get(p).getDia0() + ";" + (auxRotSemana_parm + 1);
                    case 1:
                        return listaSemanas_parm.get(p).getDia1() + ";" + (auxRotSemana_parm + 1);
                    case 2:
                        return listaSemanas_parm.get(p).getDia2() + ";" + (auxRotSemana_parm + 1);
                    case 3:
                        return listaSemanas_parm.get(p).getDia3() + ";" + (auxRotSemana_parm + 1);
                    case 4:
                        return listaSemanas_parm.get(p).getDia4() + ";" + (auxRotSemana_parm + 1);
                    case 5:
                        return listaSemanas_parm.get(p).getDia5() + ";" + (auxRotSemana_parm + 1);
                    case 6:
                        return listaSemanas_parm.get(p).getDia6() + ";" + (auxRotSemana_parm + 1);
                    default:
                        return null;
                }
            }
        }
        return null;
    }//FIM capturaRotacaoSemana


    //==============================================================================================
}
