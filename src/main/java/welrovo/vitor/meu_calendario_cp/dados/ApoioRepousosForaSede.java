/*
 * Builds a shared static list of the rotations whose getRepousoFora() value is "x" in any case. A
 * rotation that does not start with "<" and contains "/" is split into two halves. Each half comes
 * from RotacoesFixadasSQL, or, when no fixed rotation is stored, is recomputed through
 * CalculaRotacao from the working date. Only a single rotation or a first half can reach the list.
 * The list keeps its contents across calls until limpaVariaveis clears it.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class ApoioRepousosForaSede {

    /**
     * Every caller shares this list. It grows by one entry for each accepted rotation, allows
     * duplicates if the same rotation is passed twice, and is emptied only by limpaVariaveis.
     */
    public static ArrayList<Rotacao> rotacoesRepForaLista = new ArrayList<>();

    /**
     * Any exception, including a null effective rotation or a bad date, is logged under the
     * "Diamantina" tag and swallowed. Entries already added in that call stay in the list. For
     * example, "A/B" takes the double path and "<A/B" the single one.
     */
    public static void calculaRepousosForaSede(Context ctx, Rotacao rotacao, int local_entrada, int local_saida, int km, int minutos) {
        try {
            if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")) {
                // é rotação dupla
                calculaRotacoesDuplas(ctx, rotacao, local_entrada, local_saida, km, minutos);

            } else {
                adicionaRotacao(rotacao, local_entrada, local_saida, km, minutos, false);
            }
        } catch (Exception e) {
            Log.i("Diamantina", "calculaRepousosForaSede()-erro: " + e.getMessage());
        }
    }

    private static void calculaRotacoesDuplas(Context ctx, Rotacao rotacao, int local_entrada, int local_saida, int km, int minutos) {
        Log.i("Diamantina", "calculaRotacoesDuplas()");

        String data_trabalho = rotacao.getDataTrabalho();
        String rota_primeira_metade = "", rota_segunda_metade = "";
        Rotacao objeto;

        // "A/B" gives ["A","B"] and "A/B/C" uses only the first two parts. "A/" gives just ["A"],
        // because split drops trailing empty strings, so array[1] throws after the first half has
        // already been handled.
        String[] array = rotacao.getRotacaoEfetiva().split("/");// vai buscar as rotações 1a e 2a partes

        for (int x = 0; x < 2; x++) {

            if (x == 0) {
                // PARA CALCULAR A 1a PARTE DA ROTACAO
                rota_primeira_metade = array[0];
                RotacoesFixadasSQL calculoSQLITE = new RotacoesFixadasSQL(ctx);
                // vai buscar a rotacao fixada para a data
                objeto = calculoSQLITE.listaUmaDataTrabalho(data_trabalho);
                calculoSQLITE.fechaLigacoes();

                if (objeto == null) {
                    // The date text is split on "-" as year, month, day. Month 3 is passed as 2
                    // because of m - 1, and a non-numeric part throws NumberFormatException, which
                    // the caller catches.
                    String data[] = data_trabalho.split("-");
                    int d = Integer.parseInt(data[2]);//dia
                    int m = Integer.parseInt(data[1]);//mes
                    int a = Integer.parseInt(data[0]);//ano

                    // calcula a rotação da 1a metade
                    objeto = CalculaRotacao.preencheVarsObjetoRotacao(ctx, d, m - 1, a, data_trabalho, rota_primeira_metade, rota_primeira_metade, rotacao.getSemana(),
                            rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(), null, null, false, false, false);
                    // Entry and exit times are corrected only for a computed rotation flagged by
                    // isVerfEntrdSaid, never for one read from the database.
                    if (objeto != null && objeto.isVerfEntrdSaid()) {
                        CalculaRotacao.corrigeEntradaSaida(ctx, d, m - 1, a, objeto);
                    }
                }

                if (objeto != null) {
                    adicionaRotacao(objeto, local_entrada, local_saida, km, minutos, false);
                }

            } else {
                // PARA CALCULAR A 2a PARTE DA ROTACAO
                rota_segunda_metade = array[1];
                RotacoesFixadasSQL calculoSQLITE = new RotacoesFixadasSQL(ctx);
                // vai buscar a rotacao dupla fixada para a data
                objeto = calculoSQLITE.listaUmaDataTrabalhoRotacaoDupla(data_trabalho, rota_segunda_metade);
                calculoSQLITE.fechaLigacoes();

                if (objeto == null) {
                    // calcula a rotação da 2a metade
                    String data[] = data_trabalho.split("-");

                    int d = Integer.parseInt(data[2]);//dia
                    int m = Integer.parseInt(data[1]);//mes
                    int a = Integer.parseInt(data[0]);//ano

                    objeto = CalculaRotacao.preencheVarsObjetoRotacao(ctx, d, m - 1, a, data_trabalho, rota_segunda_metade, rota_segunda_metade, rotacao.getSemana(),
                            rotacao.getEscalaDefault(), rotacao.getEscalaEfetiva(), null, null, false, false, false);
                    if (objeto != null && objeto.isVerfEntrdSaid()) {
                        CalculaRotacao.corrigeEntradaSaida(ctx, d, m - 1, a, objeto);
                    }
                }

                if (objeto != null) {
                    // Passing true makes adicionaRotacao ignore this half, so the second half is
                    // fetched or computed but never listed.
                    adicionaRotacao(objeto, local_entrada, local_saida, km, minutos, true);
                }
            }
        }
    }

    private static void adicionaRotacao(Rotacao rotacao, int local_entrada, int local_saida, int km, int minutos, boolean eRotacao_DUPLA) {
        // só a rotação simples ou a 1a metade da dupla é adicionada
        if (!eRotacao_DUPLA) {
            // adiciona à lista RepousosForaSede
            if (rotacao.getRepousoFora() != null && rotacao.getRepousoFora().equalsIgnoreCase(ApoioIDs.X)) {
                rotacoesRepForaLista.add(rotacao);
                Log.i("Diamantina", "Adicionado Repouso Fora Sede");
            }
        }
    }

    public static void limpaVariaveis() {
        rotacoesRepForaLista.clear();
    }
}
