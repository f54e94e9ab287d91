/*
 * Turns JSON text into lists of Colaborador, TurnosFerias and Mensagem objects, and builds one
 * Paragem from a single JSON object. Each list method parses a top-level array, maps each element
 * by string keys and appends it in array order. On a JSONException the loop stops, the message is
 * logged, and the items added before the failing element are returned, possibly none. Numeric ids
 * arrive as strings, and Apoio.isDigito decides whether colaboradorID or escalaID is parsed or set
 * to 0.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.util.Log;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.CentroMensagensActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApoioJSON {

    // CONVERTE JSON PARA ARRAY COLABORADORES
    public static ArrayList<Colaborador> converteParaArrayColaboradores(String strJson) {
        // Created before the try so a list is returned even when the text is not a JSON array at
        // all.
        ArrayList<Colaborador> listaColaboradores = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Colaborador colaborador = new Colaborador();

                // Long.parseLong throws NumberFormatException, which is not a JSONException, so a
                // non-numeric id escapes the catch and reaches the caller instead of yielding a
                // partial list.
                colaborador.setId(Long.parseLong(jsonObject.getString("id")));
                colaborador.setNomeColaborador(jsonObject.getString("nome"));

                // When Apoio.isDigito accepts the text it is parsed as an int, otherwise the id
                // falls back to 0.
                if (Apoio.isDigito(jsonObject.getString("colaboradorID")))
                    colaborador.setColaboradorID(Integer.parseInt(jsonObject.getString("colaboradorID")));
                else colaborador.setColaboradorID(0);
                // The escala is filled from the same "colaboradorID" key, so it keeps the raw
                // text, e.g. "123", even when the numeric id above became 0.
                colaborador.setColaboradorEscala(jsonObject.getString("colaboradorID"));
                colaborador.setDataTrabalho(jsonObject.getString("dataTrabalho"));
                colaborador.setRotacaoDefault(jsonObject.getString("rotacaoDefault"));
                colaborador.setRotacaoEfetiva(jsonObject.getString("rotacaoEfetiva"));
                colaborador.setEscalaDefault(jsonObject.getString("escalaDefault"));
                colaborador.setEscalaEfetiva(jsonObject.getString("escalaEfetiva"));
                colaborador.setAno(jsonObject.getString("ano"));

                listaColaboradores.add(colaborador);
            }
        } catch (JSONException jsonException) {
            Log.i("Clara", "ApoioJSON-converteParaArrayColaboradores()-Erro: " + jsonException.getMessage());
        }
        return listaColaboradores;
    }

    // CONVERTE JSON PARA ARRAY DE TURNOS DE FÉRIAS
    public static ArrayList<TurnosFerias> converteParaArrayTurnosFerias(String strJson) {
        Log.i("Ferias", "strJson: " + strJson);
        ArrayList<TurnosFerias> listaTurnosFerias = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                TurnosFerias turnoFerias = new TurnosFerias();

                turnoFerias.setId(Long.parseLong(jsonObject.getString("id")));
                turnoFerias.setNome(jsonObject.getString("nome"));
                if (Apoio.isDigito(jsonObject.getString("colaboradorID")))
                    turnoFerias.setColaboradorID(Integer.parseInt(jsonObject.getString("colaboradorID")));
                else turnoFerias.setColaboradorID(0);
                turnoFerias.setQuinzenaEfetiva(jsonObject.getString("quinzenaEfetiva"));
                // The JSON key is "mes", while the value is stored as the effective month.
                turnoFerias.setMesEfetivo(jsonObject.getString("mes"));
                turnoFerias.setAno(jsonObject.getString("ano"));

                listaTurnosFerias.add(turnoFerias);
            }
        } catch (JSONException jsonException) {
            Log.i("Ferias", "ApoioJSON-converteParaArrayTurnosFerias()-Erro: " + jsonException.getMessage());
        }
        return listaTurnosFerias;
    }


    // CONVERTE JSONS DE MENSAGENS PARA ARRAY DE MENSAGENS
    public static ArrayList<Mensagem> converteParaArrayMensagens(String strJson) {
        ArrayList<Mensagem> listaMensagens = new ArrayList<>();

        try {
            JSONArray jsonArray = new JSONArray(strJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Mensagem mensagem = new Mensagem();

                mensagem.setId(Long.parseLong(jsonObject.getString("id")));
                if (Apoio.isDigito(jsonObject.getString("colaboradorID")))
                    mensagem.setColaboradorID(Integer.parseInt(jsonObject.getString("colaboradorID")));
                else mensagem.setColaboradorID(0);
                if (Apoio.isDigito(jsonObject.getString("escalaID")))
                    mensagem.setEscalaID(Integer.parseInt(jsonObject.getString("escalaID")));
                else mensagem.setEscalaID(0);
                mensagem.setEscala(jsonObject.getString("escala"));
                mensagem.setNome(jsonObject.getString("nome"));
                mensagem.setTelemovel(jsonObject.getString("telemovel"));
                mensagem.setMensagem(jsonObject.getString("mensagem"));
                mensagem.setData(jsonObject.getString("data"));
                // dataMs must be a numeric string; like id, a bad value throws
                // NumberFormatException past the JSONException catch.
                mensagem.setDataMS(Long.parseLong(jsonObject.getString("dataMs")));
                mensagem.setAno(jsonObject.getString("ano"));
                // Every message built in this call receives whatever
                // CentroMensagensActivity.listaMensgsColaborador holds at this moment, so that
                // static field has to be set before parsing.
                mensagem.setListaMensgsColaborador(CentroMensagensActivity.listaMensgsColaborador);

                listaMensagens.add(mensagem);
            }
        } catch (JSONException jsonException) {
            Log.i("Clara", "ApoioJSON-converteParaArrayMensagens()-Erro: " + jsonException.getMessage());
        }
        return listaMensagens;
    }


    // CONSTROI OBJECTOS DOS HORÁRIOS
    public static Paragem constroiObjetoParagem(JSONObject jsonObject) throws JSONException {
        // Unlike the list methods, this passes JSONException to the caller, so any missing key
        // among NomeEstacao, NodeID, HoraProgramada, Observacoes or ComboioPassou aborts the whole
        // stop.
        Paragem paragem = new Paragem();
        paragem.setEstacao(jsonObject.getString("NomeEstacao"));
        paragem.setEstacaoID(jsonObject.getString("NodeID"));
        paragem.setHora(jsonObject.getString("HoraProgramada"));
        paragem.setObservacoes(jsonObject.getString("Observacoes"));
        // org.json's getBoolean accepts a JSON boolean or the strings "true" and "false", ignoring
        // case; any other value throws.
        paragem.setComboioPassou(jsonObject.getBoolean("ComboioPassou"));
        return paragem;
    }
}
