/*
 * Finds, for one date and one scale, the collaborators whose computed rotation matches
 * numeroRotacao, working on a background thread. Each collaborator of the scale is taken in the
 * order the loader returns them. Its rotation for the date is computed through CalculaRotacao and
 * copied onto the Colaborador. The collaborator is added to the found list when its effective
 * rotation equals numeroRotacao, or, when a fixed rotation is set, when its default rotation does.
 * Split values such as "3/7" match on any part, and values starting with "<" are first reduced to
 * one part. onPostExecute hands both lists, the reference date and the rotation count to the
 * Callback.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;

/**
 * Results are kept in fields that doInBackground fills and onPostExecute reads, so an instance
 * runs only once, as AsyncTask allows.
 */
public class PesquisaRotacaoListaOffLine extends AsyncTask<Void, Void, String> {

    private final ArrayList<Colaborador> colabordsEncontradosList = new ArrayList<>();
    private final Context context;
    private final Activity activity;
    private final int dia, mes, ano;
    private final String escalaInicial;
    /**
     * Replaced by the loaded list in doInBackground. If loading fails before that point, it stays
     * empty and the empty list is delivered to the Callback.
     */
    private ArrayList<Colaborador> todosColaboradoresEscalaList = new ArrayList<>();
    private final Callback callBack;
    private String dataReferencia;
    private int rotSemReferencia;
    private String numeroRotacao;


    public PesquisaRotacaoListaOffLine(Context c, Activity a, int dia, int mes, int ano, String escalaInicial, String numeroRotacao, Callback cb) {
        this.context = c;
        this.activity = a;
        this.dia = dia;
        this.mes = mes;
        this.ano = ano;
        this.escalaInicial = escalaInicial;
        this.numeroRotacao = numeroRotacao;
        this.callBack = cb;

    }


    /**
     * Runs on the UI thread before doInBackground. A null numeroRotacao becomes the empty string,
     * so later comparisons match only rotation parts that are themselves empty.
     */
    protected void onPreExecute() {
        super.onPreExecute();

        if (numeroRotacao == null) {
            numeroRotacao = "";
        }

    }

    @Override
    protected String doInBackground(Void... params) {

        try {
            // mes is zero-based, so mes 0 is written as month 1. The parts are joined as
            // year-month-day with hyphens, and the text is passed on as the working date.
            String dataTrabalho = this.ano + "-" + Apoio.regularizaNumero(String.valueOf(this.mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(this.dia));

            int escalaIDint = ApoioEscalas.capturaEscalaID(escalaInicial);



            // buscar a data de referencia e o numero de rotacoes sem referencia, dentro da escala
            Escala esc = ApoioEscalas.capturaRotSemDataReferencia(context, String.valueOf(escalaIDint));
            dataReferencia = esc.getDataReferencia();
            // A reference count that is not a whole number, or a null Escala, throws here, and the
            // task ends with "erro".
            rotSemReferencia = Integer.parseInt(esc.getRotSemReferencia());

            //capturar todos os quadrados da escala
            String tabelaQuadrados =ApoioEscalas.capturaTabelaQuadrados(escalaIDint);

            //verificar se a escala é toda de semanas supra
            boolean isEsccoaSupras;
            // Read once and set on every collaborator of the list.
            isEsccoaSupras = ApoioEscalas.isEscalaTodaSemanaSupraID(escalaIDint);

            todosColaboradoresEscalaList = ApoioEscalas.listaTodosColaboradoresOrdenadoID(context, escalaIDint);
            for (int i = 0; i < todosColaboradoresEscalaList.size(); i++) {

                Colaborador col = todosColaboradoresEscalaList.get(i);
                col.setEsclSupras(isEsccoaSupras);
                //seleciona os dados do colaborador a usar
                int colaboradorID = col.getColaboradorID();
                String rotacaoFixa = col.getRotacaoFixa();

                //Capturar todas as rotacoes da escala
                List<Semana> rotacoesSemanasList = CalculaRotacao.capturaTodasRotacoesSemanasList(context, escalaInicial, tabelaQuadrados);

                // The starting scale is passed as both scale arguments. A null result leaves the
                // collaborator in the full list with its fields untouched and keeps it out of the
                // found list.
                Rotacao r = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dataTrabalho, escalaInicial, escalaInicial, colaboradorID, dataReferencia, rotSemReferencia, tabelaQuadrados, rotacaoFixa, rotacoesSemanasList);


                if (r != null) {
                    col.setRotacaoDefault(r.getRotacaoDefault());
                    col.setRotacaoEfetiva(r.getRotacaoEfetiva());
                    if (r.getServico() != null) {
                        col.setServico(r.getServico());
                    } else {
                        // When the service is null the collaborator's service is blanked.
                        col.setServico("");
                    }
                    col.setEscalaDefault(r.getEscalaDefault());
                    col.setEscalaEfetiva(r.getEscalaEfetiva());
                    col.setSemana(r.getSemana());
                    col.setRotDefaultNum(r.getRotDefaultNum());
                    col.setExistNumero(false);
                    todosColaboradoresEscalaList.set(i, col);

                    //vou buscar todos os trabalhadores que têm uma determinada rotação
                    if (r.getRotacaoDefault() != null && r.getRotacaoEfetiva() != null) {

                        // Split effective rotation, e.g. "3/7": the collaborator matches when any
                        // part equals numeroRotacao, so numeroRotacao "7" matches here.
                        if (r.getRotacaoEfetiva().contains("/") && !r.getRotacaoEfetiva().startsWith("<")) {

                            String[] rotOut = r.getRotacaoEfetiva().split("/");
                            boolean addcol = false;

                            for (int a = 0; a < rotOut.length; a++) {

                                if (rotOut[a].equals(numeroRotacao)) {

                                    // The collaborator is added only once, even when several
                                    // parts match, as with "7/7" and numeroRotacao "7".
                                    if (!addcol) {
                                        colabordsEncontradosList.add(col);
                                        addcol = true;
                                    }
                                }

                            }


                            // The parts of a split default rotation are tried only when no
                            // effective part matched and a fixed rotation is set, meaning not
                            // empty and not "---". The break keeps the collaborator from being
                            // added twice.
                            if (!addcol) {

                                if (rotacaoFixa != null && (!rotacaoFixa.isEmpty() && !rotacaoFixa.equals("---") && r.getRotacaoDefault().contains("/") && !r.getRotacaoDefault().startsWith("<"))) {

                                    String[] rotFixa = r.getRotacaoDefault().split("/");

                                    for (int b = 0; b < rotFixa.length; b++) {

                                        if (rotFixa[b].equals(numeroRotacao)) {

                                            colabordsEncontradosList.add(col);
                                            break;
                                        }

                                    }

                                }

                            }

                        } else {


                            String rotacao = r.getRotacaoEfetiva();

                            // A value starting with "<" is reduced to one part: "<5/9" gives "9",
                            // the second part, and "<5" gives "5".
                            if (rotacao.startsWith("<") && rotacao.contains("/")) {
                                rotacao = rotacao.split("/")[1];

                            } else if (rotacao.startsWith("<") && !rotacao.contains("/")) {
                                rotacao = rotacao.substring(1);
                            }


                            if (rotacao.equals(numeroRotacao)) {
                                colabordsEncontradosList.add(col);
                            } else
                                //SE A rotação efetiva não for o numeroRotacao , então vou verificar se a rotaçãoFixa do colaborador é numeroRotacao
                                if (rotacaoFixa != null && (!rotacaoFixa.isEmpty() && !rotacaoFixa.equals("---") && !rotacaoFixa.equals("---"))) {
                                    // The default rotation is reduced by the same "<" rules before
                                    // it is compared. E.g. effective "<4" becomes "4", which fails
                                    // against numeroRotacao "6"; a default of "6" then adds the
                                    // collaborator.
                                    rotacao = r.getRotacaoDefault();

                                    if (rotacao.startsWith("<") && rotacao.contains("/")) {
                                        rotacao = rotacao.split("/")[1];
                                    } else if (rotacao.startsWith("<") && !rotacao.contains("/")) {
                                        rotacao = rotacao.substring(1);
                                    }

                                    if (rotacao.equals(numeroRotacao)) {
                                        colabordsEncontradosList.add(col);
                                    }

                                }
                        }
                    }
                }

            }

            //Definir as core de fundo dos colaboradores
            Apoio.defineCorFundo(colabordsEncontradosList);


        } catch (Exception e) {
            // Any exception ends the search. The found list may already hold the collaborators
            // matched before the exception, and it is still delivered in onPostExecute together
            // with "erro".
            Log.i("Beatriz", "Erro: " + e.getMessage());
            return "erro";
        }


        return "sucesso";
    }


    /**
     * Runs on the UI thread and passes the result on whether it is "sucesso" or "erro". With a
     * null Callback the results are dropped.
     */
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (this.callBack != null)
            this.callBack.pesquisaRotacaoProcessoTerminado(result, colabordsEncontradosList, todosColaboradoresEscalaList, dataReferencia, rotSemReferencia);

    }


    /**
     * Implemented by the caller to receive both lists and the scale's reference values once the
     * search ends.
     */
    public interface Callback {
        void pesquisaRotacaoProcessoTerminado(String result, ArrayList<Colaborador> colabordsEncontradosList, ArrayList<Colaborador> todosColaboradoresEscalaList, String dataReferencia, int rotSemReferencia);
    }


}
