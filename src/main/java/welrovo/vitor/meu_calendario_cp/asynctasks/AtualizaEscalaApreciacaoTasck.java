/*
 * Downloads the rotations of one escala as XML and replaces the contents of the
 * tb_escala_apreciacao table with them. It then downloads the active-escalas XML to find that
 * escala's version. The work runs as an AsyncTask in three steps. onPreExecute, on the UI thread,
 * locks the screen orientation and shows a progress dialog. doInBackground does all network and
 * database work and returns the token "atualizacao_sucesso" or "erro". onPostExecute then either
 * offers the PDF export, passing on the version kept in versaoEscala, or shows an error dialog
 * with close and retry options.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Escala;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.XML_Parcer;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.EscalasSQL;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AtualizaEscalaApreciacaoTasck extends AsyncTask<Void, Integer, String> {

    private final Context context;
    private final Activity activity;
    /**
     * Never read here except to pass it unchanged to ExportaEscalaPdfTasck and to the retry task.
     */
    private final String escalaInicial;
    private final Escala escala;
    /**
     * Captured once at construction with getUtilizador(false) and used to build both download
     * URLs.
     */
    private final Utilizador utilizador;
    private ProgressDialog progressDialog;
    /**
     * Written in doInBackground and read later by the success dialog's buttons; stays null when no
     * active escala has the requested ID.
     */
    private String versaoEscala;

    public AtualizaEscalaApreciacaoTasck(Context context, Activity activity, String escalaInicial, Escala escala) {
        this.context = context;
        this.activity = activity;
        this.escalaInicial = escalaInicial;
        this.escala = escala;
        this.utilizador = MinhaApplication.getInstancia().getUtilizador(false);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Locked before the dialog appears; this class unlocks it only from the error dialog's
        // Fechar button.
        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogStyle);
        } else {
            progressDialog = new ProgressDialog(context);
        }

        progressDialog.setIcon(R.drawable.file_import);
        progressDialog.setTitle("Download Escala");
        progressDialog.setMessage("Aguarde...");
        // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {

        try {
            // The URL points at the rotations file that ApoioEscalas picks for this escala's ID.
            String urlFicheiroRotacoesXML = ApoioURLs.criaURLescalasApreciacao(context, ApoioEscalas.capturaFicheiroRotacoesXML(escala.getEscalaID()), utilizador);
            Log.i("CalendarioLog","urlFicheiroRotacoesXML: "+ urlFicheiroRotacoesXML);

            StringBuilder sb = new StringBuilder();
            URL url = new URL(urlFicheiroRotacoesXML);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            // Both limits are 15000 ms (15 s); when one expires the stream throws
            // SocketTimeoutException, caught below.
            httpURLConnection.setReadTimeout(15000);
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.connect();

            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            // readLine drops line breaks, so the lines are joined with no separator and the parser
            // receives the XML as one line.
            try {
                while (true) {
                    String linha = bufferedReader.readLine();
                    if (linha == null) {
                        break;
                    }
                    sb.append(linha);
                }
            } finally {
                // The finally block closes the reader and stream and disconnects even when a read
                // fails midway.
                bufferedReader.close();
                inputStream.close();
                httpURLConnection.disconnect();
            }

            String stringXML = sb.toString();
            Log.i("CalendarioLog","stringXML: "+ stringXML);

            //parsing do stringXML para uma lista de rotacoes
            List<Rotacao> listaRotacoes = new ArrayList<>();
            XML_Parcer xml_parcer = new XML_Parcer();

            // Takes every "rotacao" element in the document; with none, the list stays empty and
            // the table below is still emptied.
            NodeList nodeList = xml_parcer.obtemElementoDOM(stringXML).getElementsByTagName("rotacao");
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element element = (Element) nodeList.item(i);
                Rotacao rotacao = new Rotacao();
                rotacao.setRotacaoDefault(xml_parcer.obtemValor(element, "rotacaoNumero"));
                rotacao.setDiasSemana(xml_parcer.obtemValor(element, "diasSemana"));
                rotacao.setLocalEntrada(xml_parcer.obtemValor(element, "localEntrada"));
                rotacao.setHoraEntrada(xml_parcer.obtemValor(element, "horaEntrada"));
                rotacao.setServico(xml_parcer.obtemValor(element, "servico"));
                rotacao.setLocalSaida(xml_parcer.obtemValor(element, "localSaida"));
                rotacao.setHoraSaida(xml_parcer.obtemValor(element, "horaSaida"));
                rotacao.setHorasTrabalho(xml_parcer.obtemValor(element, "horasTrabalho"));
                rotacao.setRepousoSede(xml_parcer.obtemValor(element, "repousoSede"));
                rotacao.setRepousoFora(xml_parcer.obtemValor(element, "repousoFora"));
                rotacao.setObservacoes(xml_parcer.obtemValor(element, "observacoes"));
                // Each rotation is tagged with the same table name it is saved into below.
                rotacao.setEscalaDefault("tb_escala_apreciacao");

                listaRotacoes.add(rotacao);
            }

            //apagar todas as rotacoes na tabela escala_apreciacao da bd
            EscalasSQL escalasSQL = new EscalasSQL(context);
            // The table is cleared before the inserts, so it holds only the latest download; if an
            // insert throws, the catch returns "erro" with the table partly filled and
            // fechaLigacoes not reached.
            escalasSQL.eliminaTodasRotacoes("tb_escala_apreciacao");

            //registar rotacoes na bd
            for (int i = 0; i < listaRotacoes.size(); i++) {
                escalasSQL.registaRotacao(listaRotacoes.get(i), "tb_escala_apreciacao");
            }
            escalasSQL.fechaLigacoes();

            //ler o ficheiro xml escalas_ativas
            versaoEscala = leFicheiroXMLEscalasAtivas(context, escala.getEscalaID());
            Log.i("CalendarioLog", "versaoEscala: " + versaoEscala);

            // This token and "erro" are the only values returned, so onPostExecute never receives
            // null.
            return "atualizacao_sucesso";

        } catch (SocketTimeoutException e) {
            Log.e("CalendarioLog", "Erro SocketTimeoutException:\n" + e.getMessage());
            return "erro";
        } catch (MalformedURLException e) {
            Log.e("CalendarioLog", "Erro MalformedURLException:\n" + e.getMessage());
            return "erro";
        } catch (IOException e) {
            Log.e("CalendarioLog", "Erro IOException:\n" + e.getMessage());
            return "erro";
        } catch (ParseException e) {
            // Unlike the other handlers, this one logs at info level.
            Log.i("CalendarioLog", "Erro:\n" + e.getMessage());
            return "erro";
        } catch (Exception e) {
            Log.e("CalendarioLog", "Erro Exception:\n" + e.getMessage());
            return "erro";
        }
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        Log.i("CalendarioLog", "retorno: " + s);

        if ((progressDialog != null) && (progressDialog.isShowing())) {
            progressDialog.dismiss();
        }

        // Comparing against the literal is safe from null because doInBackground returns only the
        // two tokens.
        if (s.equals("atualizacao_sucesso")) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            builder.setIcon(R.drawable.ic_file_pdf_4);
            builder.setTitle("Exportar para PDF");
            builder.setMessage("Imprimir horas nos serviços?");
            builder.setCancelable(true);

            // The two buttons differ only in the fourth argument: true for "Sim" (print hours),
            // false for "Não".
            builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    new ExportaEscalaPdfTasck(context, activity, escalaInicial, true, true, versaoEscala).execute();
                }
            });
            builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    new ExportaEscalaPdfTasck(context, activity, escalaInicial, false, true, versaoEscala).execute();
                }
            });
            builder.show();

        } else if (s.equals("erro")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.alert_1);
            builder.setTitle("Erro!");
            builder.setMessage("Aconteceu um erro na atualização das Escalas!\nPor favor, volte a repetir...");
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();

                    //verifica rotacao do ecran
                    if (ApoioEcran.rotacaoEcranAtiva(context)) {
                        ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                    }
                }
            });
            builder.setNegativeButton("Repetir", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // An AsyncTask instance can execute only once, so a retry builds a new task
                    // with the same arguments; it locks the orientation and shows a progress
                    // dialog again.
                    new AtualizaEscalaApreciacaoTasck(context, activity, escalaInicial, escala).execute();
                }
            });

            builder.show();
        }
    }

    /**
     * Downloads and parses the active-escalas list and returns the "versao" of the first entry
     * whose escalaID equals the argument, or null. IOException reaches the caller, and parse
     * errors go to doInBackground's generic catch.
     */
    private String leFicheiroXMLEscalasAtivas(Context context, int escalaID) throws IOException {
        Log.i("CalendarioLog", "***leFicheiroXMLEscalasAtivas***");

        StringBuilder sb = new StringBuilder();
        // Same URL builder as the rotations download, with the fixed name "Escalas_Ativas" in
        // place of the rotations file.
        String url = ApoioURLs.criaURLescalasApreciacao(context, "Escalas_Ativas", utilizador);
        Log.i("CalendarioLog", "IntenService-url: " + url);

        URL website = new URL(url);
        HttpURLConnection httpURLConnection = (HttpURLConnection) website.openConnection();
        httpURLConnection.setReadTimeout(15000);
        httpURLConnection.setConnectTimeout(15000);
        httpURLConnection.connect();

        InputStream inputStream = httpURLConnection.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

        try {
            while (true) {
                String linha = bufferedReader.readLine();
                if (linha == null) {
                    break;
                }
                sb.append(linha);
            }
        } finally {
            bufferedReader.close();
            inputStream.close();
            httpURLConnection.disconnect();
        }

        String myXML = sb.toString();

        //parsing do myXML com escalas para uma lista de hashmap
        List<HashMap<String, String>> listaRotacoesHashMap = new ArrayList<HashMap<String, String>>();
        XML_Parcer xml_parcer = new XML_Parcer();

        //Procura no documento pelo nó: escala
        NodeList nodeList = xml_parcer.obtemElementoDOM(myXML).getElementsByTagName("escala");

        for (int i = 0; i < nodeList.getLength(); i++) {
            HashMap<String, String> hashMapRotacoes = new HashMap<String, String>();
            //obter elemento
            Element element = (Element) nodeList.item(i);

            hashMapRotacoes.put("nome", xml_parcer.obtemValor(element, "nome"));
            hashMapRotacoes.put("versao", xml_parcer.obtemValor(element, "versao"));
            hashMapRotacoes.put("versaoControle", xml_parcer.obtemValor(element, "versaoControle"));
            hashMapRotacoes.put("numero_rotacoes", xml_parcer.obtemValor(element, "numero_rotacoes"));
            hashMapRotacoes.put("dataReferencia", xml_parcer.obtemValor(element, "dataReferencia"));
            hashMapRotacoes.put("rotSemReferencia", xml_parcer.obtemValor(element, "rotSemReferencia"));
            hashMapRotacoes.put("suportada", xml_parcer.obtemValor(element, "suportada"));
            hashMapRotacoes.put("escalaID", xml_parcer.obtemValor(element, "escalaID"));

            //Adiciona uma escala à lista
            listaRotacoesHashMap.add(hashMapRotacoes);
        }

        //devolve a versao da primeira escala com o escalaID pedido
        for (int i = 0; i < listaRotacoesHashMap.size(); i++) {
            // This local shadows the escala field. Every entry is fully built, including the
            // Integer.parseInt calls, before its ID is compared. So a malformed number in an
            // earlier entry throws before a later match is reached.
            Escala escala = new Escala();
            escala.setEscalaNome(listaRotacoesHashMap.get(i).get("nome"));
            escala.setVersao(listaRotacoesHashMap.get(i).get("versao"));
            escala.setVersaoControle(Integer.parseInt(listaRotacoesHashMap.get(i).get("versaoControle")));
            escala.setNumeroRotacoes(Integer.parseInt(listaRotacoesHashMap.get(i).get("numero_rotacoes")));
            escala.setDataReferencia(listaRotacoesHashMap.get(i).get("dataReferencia"));
            escala.setRotSemReferencia(listaRotacoesHashMap.get(i).get("rotSemReferencia"));
            escala.setSuporte(Integer.parseInt(listaRotacoesHashMap.get(i).get("suportada")));
            escala.setEscalaID(Integer.parseInt(listaRotacoesHashMap.get(i).get("escalaID")));
            escala.setAtiva(0);

            // Example: entries with escalaID 3 then 7 and a request for 7: the first fails the
            // test, and the second returns its versao.
            if (escala.getEscalaID() == escalaID) {
                return escala.getVersao();
            }
        }

        // Reached when no entry matches or the list is empty; versaoEscala is then null when
        // passed to the PDF task.
        return null;
    }
}
