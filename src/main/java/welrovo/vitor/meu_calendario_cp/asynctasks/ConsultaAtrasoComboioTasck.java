/*
 * Looks up one train's status by querying arrival listings station by station until an entry's ID
 * matches the requested number. Each task downloads its URL as text in doInBackground.
 * onPostExecute then either reports that entry's EstadoComboio "Nome" through Callback, or builds
 * today's URL for the next entry of estacoes and starts a fresh task. The position is kept in the
 * static indiceEstacoes, which every instance shares, so the chain advances across tasks. This
 * class never resets it, so its value at the first execute decides where probing continues. Screen
 * orientation is locked before the first request and released, when rotation is enabled, once a
 * status or failure message is sent.
 */
package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result string is either the raw response body or one of the markers "resposta_invalida",
 * "off_line", "erro_1" or "erro_2", which onPostExecute tests before parsing.
 */
public class ConsultaAtrasoComboioTasck extends AsyncTask<String, Void, String> {

    private final Context context;
    private final Activity activity;
    /**
     * This is the follow-up task this instance starts to query the next station. Each instance's
     * onPostExecute starts at most one.
     */
    private ConsultaAtrasoComboioTasck consultaAtrasoComboio;
    /**
     * The parsed response is kept in a field so that capturaJSONsemArray can read "HorarioDetalhe"
     * again as a single object after reading it as an array failed.
     */
    private JSONObject jsonObject;
    /**
     * These are path segments for the arrivals URL, tried in array order. There are 60 entries, so
     * valid indices are 0 to 59.
     */
    public static final String[] estacoes = {
            "9402006", "9401008", "9431039", "9430007",
            "9406007", "9418002", "9407005", "9410009",
            "9408383", "9409001", "9411007", "9412005",
            "9438000", "9436004", "9429157", "9424000",
            "9434009", "9435006", "9437002", "9434645",
            "9466050", "9462042", "9461101", "9466076",
            "9467025", "9459006", "9469260", "9469005",
            "9460046", "9473007", "9478006", "9490464",
            "9473569", "9464113", "9463008", "9463560",
            "9449460", "9439164", "9421154", "9431120",
            "9406387", "9409423", "9469039", "9446060",
            "9436087", "9474005", "9475002", "9468122",
            "9453009", "9443000", "9442002", "9431005",
            "9491009", "9417087", "9471001", "9461002",
            "9438075", "9492338", "9452068", "9431237"
    };
    private String numeroComboio;
    private String dataAtual;
    private String comboio;
    private String atraso;
    /**
     * The index is static, so it survives from one task in the chain to the next and is shared by
     * all instances.
     */
    public static int indiceEstacoes;
    private boolean encontradoComboio = false;
    private final ConsultaAtrasoComboioTasck.Callback callBack;


    public interface Callback {
        void mensagem(String mensagem);
    }


    /**
     * numeroComboio is compared as text with String.valueOf of the JSON ID, so it must match that
     * decimal form: "123" matches ID 123, but "0123" does not.
     */
    public ConsultaAtrasoComboioTasck(Context context, Activity activity, Callback callBack, String numeroComboio) {
        this.context = context;
        this.activity = activity;
        this.callBack = callBack;
        this.numeroComboio = numeroComboio;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        //..bloqueia a orientação do ecran
        if (activity != null) {
            ApoioEcran.bloqueiaOrientacaoEcran(activity);
        }
        if (callBack != null) {
            callBack.mensagem("A consultar atraso ...");
        }
    }

    @Override
    protected String doInBackground(String... url) {
        HttpURLConnection con = null;
        try {
            Log.i("Sofia", "indiceEstacoes: " + indiceEstacoes);
            StringBuilder buff = new StringBuilder();
            URL u = new URL(url[0]);
            Log.i("Sofia", "Url: " + u);
            con = (HttpURLConnection) u.openConnection();
            // Both limits are 10 seconds. A timeout becomes "off_line", which ends the whole
            // search rather than moving to another station.
            con.setConnectTimeout(10 * 1000);
            con.setReadTimeout(10 * 1000);
            //--- se a resposta for valida...
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                try {
                    String line;
                    while ((line = in.readLine()) != null) {
                        // readLine drops line breaks. The joined text still parses as JSON because
                        // the breaks are only whitespace.
                        buff.append(line);
                    }
                } finally {
                    in.close();
                }
                return buff.toString();
            } else {
                // A non-200 response is not fatal. onPostExecute treats it as "try the next
                // station".
                return "resposta_invalida";
            }
        } catch (SocketTimeoutException e) {
            return "off_line";
        } catch (MalformedURLException e) {
            return "erro_1";
        } catch (IOException e) {
            return "erro_2";
        } finally {
            // Runs on every return path, including the error markers, so the connection is always
            // released.
            if (con != null) {
                con.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String retorno) {
        super.onPostExecute(retorno);
        Log.i("Sofia", "Retorno: " + retorno);

        // A timeout or a malformed URL stops the search at once without trying the remaining
        // stations.
        if (retorno.equals("off_line")) {
            imprimeComboioNaoEncontrado();
        } else if (retorno.equals("erro_1")) {
            imprimeComboioNaoEncontrado();
        } else if (retorno.equals("resposta_invalida") || retorno.equals("erro_2")) {
            //--- verifica o comboio em todas as estações...
            ++indiceEstacoes;
            if (indiceEstacoes < estacoes.length) {
                capturaDataAtual();
                String url = "https://www.infraestruturasdeportugal.pt/negocios-e-servicos/horarios/chegadas/" + estacoes[indiceEstacoes] + "/" + dataAtual + "T00:00:00+" + dataAtual + "T23:59:00";
                // With a null context or activity, no further task starts and no callback is made.
                if (context != null && activity != null) {
                    if (consultaAtrasoComboio != null) {
                        if (consultaAtrasoComboio.getStatus() != Status.FINISHED) {
                            consultaAtrasoComboio.cancel(true);
                        }
                    }
                    // The new task gets the same callback and train number. Its URL covers
                    // 00:00:00 to 23:59:00 of the current date.
                    consultaAtrasoComboio = new ConsultaAtrasoComboioTasck(context, activity, callBack, numeroComboio);
                    consultaAtrasoComboio.execute(url);
                }
            } else {
                imprimeComboioNaoEncontrado();
            }
        } else {
            //---- capturo o JSON...
            try {
                jsonObject = new JSONObject(retorno);
                Log.i("Sofia", "indiceEstacoes: " + indiceEstacoes);
                if (jsonObject.has("HorarioDetalhe")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("HorarioDetalhe");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json = jsonArray.getJSONObject(i);
                        // getInt throws when "ID" is missing or not numeric. That ends in the
                        // catch below, usually as the not-found message.
                        comboio = String.valueOf(json.getInt("ID"));
                        JSONObject atrasoJSON = json.getJSONObject("EstadoComboio");
                        // atraso is overwritten for each entry. The break keeps the value from the
                        // matching entry.
                        atraso = atrasoJSON.getString("Nome");
                        if (comboio.equals(numeroComboio)) {
                            encontradoComboio = true;
                            break;
                        } else {
                            // The flag is reset for each non-matching entry, so it is true after
                            // the loop only when the break was taken.
                            encontradoComboio = false;
                        }
                    }
                    Log.i("Sofia", "encontradoComboio: " + encontradoComboio);
                    if (encontradoComboio) {
                        //--- envio o atraso para o ecran principal...
                        if (callBack != null) {
                            callBack.mensagem(atraso);
                        }
                        if (activity != null) {
                            if (ApoioEcran.rotacaoEcranAtiva(context)) {
                                //--- desbloqueiou o ecran...
                                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                            }
                        }
                    } else if (!encontradoComboio) {
                        // The && short-circuits, so the index is only incremented while still in
                        // range. At 59 it becomes 60 and the search ends; at 60 it stays 60.
                        if (indiceEstacoes < estacoes.length && ++indiceEstacoes < estacoes.length) {
                            capturaDataAtual();
                            String url = "https://www.infraestruturasdeportugal.pt/negocios-e-servicos/horarios/chegadas/" + estacoes[indiceEstacoes] + "/" + dataAtual + "T00:00:00+" + dataAtual + "T23:59:00";
                            if (context != null && activity != null) {
                                if (consultaAtrasoComboio != null) {
                                    if (consultaAtrasoComboio.getStatus() != Status.FINISHED) {
                                        consultaAtrasoComboio.cancel(true);
                                    }
                                }
                                consultaAtrasoComboio = new ConsultaAtrasoComboioTasck(context, activity, callBack, numeroComboio);
                                consultaAtrasoComboio.execute(url);
                            }
                        } else {
                            imprimeComboioNaoEncontrado();
                        }
                    }
                } else {
                    // A response without "HorarioDetalhe" counts as "train not here", and probing
                    // moves to the next station.
                    encontradoComboio = false;
                    if (indiceEstacoes < estacoes.length && ++indiceEstacoes < estacoes.length) {
                        capturaDataAtual();
                        String url = "https://www.infraestruturasdeportugal.pt/negocios-e-servicos/horarios/chegadas/" + estacoes[indiceEstacoes] + "/" + dataAtual + "T00:00:00+" + dataAtual + "T23:59:00";
                        if (context != null && activity != null) {
                            if (consultaAtrasoComboio != null) {
                                if (consultaAtrasoComboio.getStatus() != Status.FINISHED) {
                                    consultaAtrasoComboio.cancel(true);
                                }
                            }
                            consultaAtrasoComboio = new ConsultaAtrasoComboioTasck(context, activity, callBack, numeroComboio);
                            consultaAtrasoComboio.execute(url);
                        }
                    } else {
                        imprimeComboioNaoEncontrado();
                    }
                }

            } catch (JSONException e) {
                Log.i("Sofia", "JSONException: " + e.getMessage());
                // getJSONArray fails when "HorarioDetalhe" holds one object instead of an array.
                // This test recognises that case by the org.json exception text and retries it as
                // a single entry. Any other JSON error ends the search.
                if (e.getMessage() != null && e.getMessage().contains("org.json.JSONObject cannot be converted to JSONArray")) {
                    //--- existe um objeto JSONObject que não é um array...
                    if (context != null && activity != null) {
                        //--- caso de só existir um comboio...
                        capturaJSONsemArray(context, activity);
                    }
                } else {
                    imprimeComboioNaoEncontrado();
                }
            }
        }
    }


    /**
     * Handles "HorarioDetalhe" as a single object, using the same matching and next-station rules
     * as the array loop in onPostExecute. It must run after jsonObject was set there.
     */
    private void capturaJSONsemArray(Context context, Activity activity) {
        try {
            JSONObject json = jsonObject.getJSONObject("HorarioDetalhe");
            comboio = String.valueOf(json.getInt("ID"));
            JSONObject atrasoJSON = json.getJSONObject("EstadoComboio");
            atraso = atrasoJSON.getString("Nome");
            if (comboio.equals(numeroComboio)) {
                encontradoComboio = true;
            } else {
                encontradoComboio = false;
            }
            if (encontradoComboio) {
                //--- envio o atraso para o ecran principal...
                if (callBack != null) {
                    callBack.mensagem(atraso);
                }
                if (activity != null) {
                    if (ApoioEcran.rotacaoEcranAtiva(context)) {
                        //--- desbloqueia o ecran...
                        ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                    }
                }
            } else if (!encontradoComboio) {
                // This uses the same short-circuit bounds rule as the array path, so the index
                // never passes 60.
                if (indiceEstacoes < estacoes.length && ++indiceEstacoes < estacoes.length) {
                    capturaDataAtual();
                    String url = "https://www.infraestruturasdeportugal.pt/negocios-e-servicos/horarios/chegadas/" + estacoes[indiceEstacoes] + "/" + dataAtual + "T00:00:00+" + dataAtual + "T23:59:00";
                    if (context != null && activity != null) {
                        if (consultaAtrasoComboio != null) {
                            if (consultaAtrasoComboio.getStatus() != Status.FINISHED) {
                                //--- força o cancelamento da asyncTask anterior...
                                consultaAtrasoComboio.cancel(true);
                            }
                        }
                        consultaAtrasoComboio = new ConsultaAtrasoComboioTasck(context, activity, callBack, numeroComboio);
                        consultaAtrasoComboio.execute(url);
                    }
                } else {
                    imprimeComboioNaoEncontrado();
                }
            }
        } catch (JSONException e1) {
            Log.i("Sofia", "JSONException: " + e1.getMessage());
            // A single entry without ID or EstadoComboio ends the search instead of moving on.
            imprimeComboioNaoEncontrado();
        }
    }

    /**
     * This is the single exit for every failure or exhaustion path. It sends a fixed message so
     * the caller always gets one final callback.
     */
    private void imprimeComboioNaoEncontrado() {
        //--- envio a informação que não achei o comboio...
        // --- envio o atraso para o ecran principal...
        if (callBack != null) {
            callBack.mensagem("Não foi possível obter o atraso!");
        }
        if (activity != null) {
            // Orientation is released only when ApoioEcran.rotacaoEcranAtiva(context) returns
            // true. Otherwise the lock set in onPreExecute stays.
            if (ApoioEcran.rotacaoEcranAtiva(context)) {
                //--- desbloqueia o ecran...
                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
            }
        }
    }

    /**
     * Stores today's date in dataAtual as year, month and day joined by hyphens, each passed
     * through Apoio.regularizaNumero. The caller puts this date in the URL's time range.
     */
    private void capturaDataAtual() {
        //--- define a data atual...
        String ano;
        String mes;
        String dia;

        // This reads the device clock in the default time zone, so the queried day is the local
        // date.
        GregorianCalendar data = new GregorianCalendar();
        int diaInt = data.get(Calendar.DAY_OF_MONTH);
        int mesInt = data.get(Calendar.MONTH);
        ano = String.valueOf(data.get(Calendar.YEAR));
        ano = Apoio.regularizaNumero(ano);
        // Calendar.MONTH is zero-based, so March (2) becomes "3" before regularizaNumero is
        // applied.
        mes = String.valueOf(mesInt + 1);
        mes = Apoio.regularizaNumero(mes);
        dia = String.valueOf(diaInt);
        dia = Apoio.regularizaNumero(dia);
        dataAtual = ano + "-" + mes + "-" + dia;
    }
}
