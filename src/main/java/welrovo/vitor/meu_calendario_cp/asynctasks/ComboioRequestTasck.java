/*
 * Downloads one schedule detail page in the background, turns each table row into a Paragem and
 * hands the list to the callback on the UI thread. doInBackground appends params[0] to a fixed
 * detail address, walks every tr under every tbody, and maps cells 0, 1 and 2 to hour, station and
 * line. If the request fails, the callback gets an empty list, the same result as a page with no
 * rows.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Paragem;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Takes one string argument, which becomes the last path segment of the detail URL. The parsed
 * list goes to ParserTask once parsing ends.
 */
public class ComboioRequestTasck extends AsyncTask<String, Void, ArrayList<Paragem>> {

    private Context context;
    /**
     * onPostExecute calls this without a null check, so a non-null callback must be passed.
     */
    private final ComboioRequestTasck.ParserTask callBack;

    public interface ParserTask {
        void processoTerminado(ArrayList<Paragem> lista);
    }

    public ComboioRequestTasck(Context context, ComboioRequestTasck.ParserTask callBack) {
        this.context = context;
        this.callBack = callBack;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected ArrayList<Paragem> doInBackground(String... params) {
        ArrayList<Paragem> arrayList = new ArrayList<>();
        try {
            // The call blocks on the worker thread and throws IOException on network or HTTP
            // failure. params[0] must be supplied, or indexing it throws.
            Document doc = Jsoup.connect("https://www.infraestruturasdeportugal.pt/negocios-e-servicos/horarios/detalhe/" + params[0]).get();
            Elements links = doc.select("tbody");
            for (Element link : links) {
                Elements linhasTabela = link.select("tr");
                for (int i = 0; i < linhasTabela.size(); i++) {
                    Element linha = linhasTabela.get(i);
                    Elements colunasTabela = linha.select("td");
                    // A Paragem is added for each tr, even one with no td cells. In that case none
                    // of its fields are set.
                    Paragem paragem = new Paragem();
                    // Cells past index 2 are ignored. A row with fewer than three cells leaves the
                    // remaining fields unset.
                    for (int y = 0; y < colunasTabela.size(); y++) {
                        if (y == 0) {
                            Element tempo = colunasTabela.get(0);
                            paragem.setHora(tempo.text());
                        }
                        if (y == 1) {
                            Element estacao = colunasTabela.get(1);
                            paragem.setEstacao(estacao.text());
                        }
                        if (y == 2) {
                            Element linhaTabela = colunasTabela.get(2);
                            paragem.setLinha(linhaTabela.text());
                        }
                    }
                    arrayList.add(paragem);
                }
            }
        } catch (IOException e) {
            Log.i("Clara", "Erro: " + e.getMessage());
            // Clearing here means callers never receive a partly filled list after a failure.
            arrayList.clear();
        }
        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<Paragem> s) {
        super.onPostExecute(s);
        // onPostExecute runs on the UI thread, so the callback can update views directly.
        callBack.processoTerminado(s);
    }

}
