package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Pesquisar;

@SuppressWarnings({"SpellCheckingInspection", "Convert2Lambda", "ALL"})
public class PesquisaColaboradoresListaOffLine extends AsyncTask<Void, Void, String> {

    // Recursos
    private final Context context;
    private final Activity activity;
    // mes is zero-based and is converted with +1 when the MySQL date is built.
    private final int dia;
    private final int mes;
    private final int ano;
    private final Pesquisar tipoPesquisa;
    private final String escalaInicial;
    private final Callback callBack;

    // lista
    private ArrayList<Colaborador> todosColaboradoresList = new ArrayList<>();

    // dados para envio
    private String dataReferencia;
    private int rotSemReferencia;
    private boolean isEsclSupras;

    public PesquisaColaboradoresListaOffLine(Context context, Activity activity, int dia, int mes, int ano, Pesquisar tipoPesquisa, String escalaInicial, Callback callBack) {
        this.context = context;
        this.activity = activity;
        this.dia = dia;
        this.mes = mes;
        this.ano = ano;
        this.tipoPesquisa = tipoPesquisa;
        this.escalaInicial = escalaInicial;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(Void... voids) {
        try {

            // formatar a data no formato MySQL
            String dataMySql = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

            // captura o ID da base de dados, referente a escala passado por parâmetro
            int escalaID = ApoioEscalas.capturaEscalaID(escalaInicial);

            // buscar a Data Referência e a Rotação sem Referência da escala atual
            Escala escala = ApoioEscalas.capturaRotSemDataReferencia(context, String.valueOf(escalaID));

            // inserir a Data Referência e a Rotação sem Referência nas variaveis para que seja passado estes valores para os métodos
            dataReferencia = escala.getDataReferencia();
            // A non-numeric value throws here, and the whole search then ends as "erro".
            rotSemReferencia = Integer.parseInt(escala.getRotSemReferencia());

            // buscar a tabela de quadrados correspondente à escala atual
            String tabelaQuadradosAtual = ApoioEscalas.capturaTabelaQuadrados(escalaID);

            // verificar se a escala em questão é do tipo SUPRAS
            isEsclSupras = ApoioEscalas.isEscalaTodaSemanaSupraID(escalaID);

            // When VAGO entries are hidden, any collaborator whose name is exactly "VAGO",
            // ignoring case and surrounding spaces, is left out.
            if(ApoioEscalas.isEscalaMostraVagosID(escalaID)) { // mostrar na lista todos os colaboradores
                todosColaboradoresList = ApoioEscalas.listaTodosColaboradoresOrdenadoID(context, escalaID);
            }else{ // não mostrar os VAGOS
                ArrayList<Colaborador> colaboradoresList1 = ApoioEscalas.listaTodosColaboradoresOrdenadoID(context, escalaID);
                for (Colaborador c : colaboradoresList1) {
                    // A null collaborator name throws, which ends the whole search as "erro".
                    if (!c.getNomeColaborador().trim().equalsIgnoreCase("VAGO"))
                    todosColaboradoresList.add(c);
                }
            }

            // percorrer a lista e definir a ROTAÇÂO na lista para cada colaborador
            for (int i = 0; i < todosColaboradoresList.size(); i++) {
                // seleciona o colaborador através de sua posição na lista
                Colaborador c = todosColaboradoresList.get(i);
                // Each collaborator is marked with the scale's SUPRAS flag before its rotation is
                // worked out.
                c.setEsclSupras(isEsclSupras);

                // enviar a identificação base de dados do Colaborador por parâmetro no método
                int colaboradorId = c.getColaboradorID();

                // enviar as rotações fixas base de dados do Colaborador por parâmetro no método
                String rotacaoFixa = c.getRotacaoFixa();

                // processa os dados de apoio para então processar a rotação para o colaborador em específico
                Apoio.apturaObjetoRotacaoParaColaborador(context, dia, mes, ano, dataMySql, escalaInicial, colaboradorId, dataReferencia, rotSemReferencia,
                        tabelaQuadradosAtual, rotacaoFixa, tipoPesquisa, c);

                // volta a colocar o colaborador na lista com a rotação do dia definida
                todosColaboradoresList.set(i, c);
            }

            // ordenar a lista do nome de colaboradores
            Apoio.ordenaTodosColaboradoresASC(todosColaboradoresList);

            // definir a cor de fundo para os colaboradores de acordo com o que têm para a rotação
            Apoio.defineCorFundo(todosColaboradoresList);

            // The sort and the colouring run only after every rotation has been set, so the
            // colours follow the final order.
            return "sucesso";

        }catch (Exception e) {
            Log.i("Bruno", "Erro: " + e.getMessage());
            // On error the list may be partly filled, and dataReferencia and rotSemReferencia may
            // still hold their default values.
            return "erro";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // With no callback the result is silently discarded.
        if (callBack != null) {
            callBack.pesquisaRotacoesProcessoTerminado(s, todosColaboradoresList, dataReferencia, rotSemReferencia, isEsclSupras);
        }
    }

    // interface para aplicar o Callback
    public interface Callback {
        void pesquisaRotacoesProcessoTerminado(String resultado, ArrayList<Colaborador> todosColaboradoresList, String dataReferencia, int rotSemReferencia, boolean isEsclSupras);
    }
}
