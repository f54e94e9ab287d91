/*
 * Keeps a local table of rotation rows and pushes them to a remote MySQL endpoint, using the table
 * as an outbox. gravaPartilhaRotacaoBD inserts or updates one row, matched by its date.
 * capturaDatasPosterioresFixadas asks ApoioEscalas for fixed dates from today onward and stores
 * each one through gravaPartilhaRotacaoBD. partilhaRotacaoMySqlRemoto can run that capture first.
 * Then, when the device is online and the preferences in "AplicacaoPreferencias" allow it, it
 * sends each stored row and deletes a row only after the server reports success.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoRotacaoTasck;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.PartilhaRotacaoSQL;

public class PartilhaRotacao {


    /*  Este método envia os dados para o Servidor Local (MySql Remoto/Cloud)  */
    public static void partilhaRotacaoMySqlRemoto(Context context, Utilizador utilizador, boolean capturaDatasPosteriores) {   //Verifica o espelho do servidor
        // All the work runs on a new thread, so the call returns at once; outcomes show only in
        // the log and in the local table.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    // Capturing first means the rows it writes are already in the list read below
                    // and go out in this same run.
                    if (capturaDatasPosteriores) {
                        if (!utilizador.getEscalaInicial().equals("escala_zero")) {
                            capturaDatasPosterioresFixadas(context, utilizador);
                        }
                    }

                    // When offline nothing is sent and the captured rows stay in the table for a
                    // later call.
                    if (ApoioInternet.isOnLine(context)) {

                        SharedPreferences preferences = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
                        boolean calendarioEspelhoServidor;
                        // A missing key and a stored value resolve the same way: missing mirror
                        // flags count as off, and a missing partilharRotacao counts as on.
                        if (!preferences.contains("calendarioEspelhoServidor")) {
                            calendarioEspelhoServidor = false;
                        } else {
                            calendarioEspelhoServidor = preferences.getBoolean("calendarioEspelhoServidor", false);
                        }

                        boolean calendarioEspelhoDrive;
                        if (!preferences.contains("calendarioEspelhoDrive")) {
                            calendarioEspelhoDrive = false;
                        } else {
                            calendarioEspelhoDrive = preferences.getBoolean("calendarioEspelhoDrive", false);
                        }

                        boolean partilharRotacao;
                        if (!preferences.contains("partilharRotacao")) {
                            partilharRotacao = true;
                        } else {
                            partilharRotacao = preferences.getBoolean("partilharRotacao", true);
                        }

                        // Sends only when neither mirror option is on and sharing is enabled; on a
                        // fresh install with none of these keys set, the rows are sent.
                        if (!calendarioEspelhoServidor && !calendarioEspelhoDrive && partilharRotacao) {
                            // Users on "escala_zero" never upload, just as they skip the capture
                            // step above.
                            if (!utilizador.getEscalaInicial().equals("escala_zero")) {
                                //Vai à tabela 'partilha_rotacao' e lista todos os seus registos
                                PartilhaRotacaoSQL partilhaSQL = new PartilhaRotacaoSQL(context);
                                List<Colaborador> colaboradorPartilhaList = partilhaSQL.listaTodasRotacoes(context);
                                // This connection is closed before the loop, so the success
                                // callback opens its own instance to delete the row.
                                partilhaSQL.fechaLigacoes();

                                for (final Colaborador rotacao : colaboradorPartilhaList) {
                                    // A null or "***" name counts as missing; the user's name is
                                    // tried first, and a collaborator lookup follows only if that
                                    // is missing too.
                                    if (rotacao.getNomeColaborador() == null || rotacao.getNomeColaborador().equals("***")) {
                                        rotacao.setNomeColaborador(utilizador.getNomeColaborador());
                                        if (rotacao.getNomeColaborador() == null || rotacao.getNomeColaborador().equals("***")) {
                                            String idInterno = utilizador.getColaboradorEscala();
                                            if (idInterno == null)
                                                idInterno = preferences.getString("colaboradorEscala", "00-0000");
                                            ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(context);
                                            Colaborador colaboradorSelecionado = colaboradoresSQL.listaUmColaborador(context, idInterno);
                                            colaboradoresSQL.fechaLigacoes();

                                            if (colaboradorSelecionado != null) {
                                                // Name and id are replaced only when the
                                                // collaborator exists and has a non-null
                                                // rotacaoFixa; otherwise the row is sent with the
                                                // name it already has.
                                                if (colaboradorSelecionado.getRotacaoFixa() != null) {

                                                    String[] str = idInterno.split("-");
                                                    // The id is the part before the first '-', e.g.
                                                    // "12-3456" gives 12; a non-numeric part throws and
                                                    // ends the whole run through the outer catch.
                                                    int idUtilizador = Integer.parseInt(str[0]);

                                                    rotacao.setNomeColaborador(colaboradorSelecionado.getNomeColaborador());
                                                    rotacao.setColaboradorID(idUtilizador);
                                                }
                                            }
                                        }
                                    }

                                    // Each row becomes its own request; "tabela" carries the
                                    // user's initial schedule rather than a field of the row, and
                                    // "mobile" is fixed.
                                    HashMap<String, String> parametros = new HashMap<>();
                                    parametros.put("nome", rotacao.getNomeColaborador());
                                    parametros.put("colaboradorID", String.valueOf(rotacao.getColaboradorID()));
                                    parametros.put("dataTrabalho", rotacao.getDataTrabalho());
                                    parametros.put("rotacaoDefault", rotacao.getRotacaoDefault());
                                    parametros.put("rotacaoEfetiva", rotacao.getRotacaoEfetiva());
                                    parametros.put("escalaDefault", rotacao.getEscalaDefault());
                                    parametros.put("escalaEfetiva", rotacao.getEscalaEfetiva());
                                    parametros.put("ano", rotacao.getAno());
                                    parametros.put("tabela", utilizador.getEscalaInicial());
                                    parametros.put("mobile", "android");

                                    String stringUrl = ApoioURLs.criaUrlMysqlRemoto(context, "db_conn.php", "&rotacao", utilizador);
                                    MySqlRemotoRotacaoTasck mySqlRemotoRotacaoTasck = new MySqlRemotoRotacaoTasck(context, parametros, false, new MySqlRemotoRotacaoTasck.Callback() {
                                        @Override
                                        public void processoTerminado(String resultado) {
                                            // The row is deleted only for a non-empty reply that
                                            // contains "Sucesso" and not "Falhou"; any other reply
                                            // leaves it in the table to be sent again on a later
                                            // call.
                                            if (resultado != null && !resultado.isEmpty()) {
                                                if (!resultado.contains("Falhou")) {
                                                    if (resultado.contains("Sucesso")) {
                                                        PartilhaRotacaoSQL partilhaSQL = new PartilhaRotacaoSQL(context);
                                                        partilhaSQL.eliminaRotacao(context, rotacao);
                                                        partilhaSQL.fechaLigacoes();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    mySqlRemotoRotacaoTasck.execute(stringUrl);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception stops the loop, and rows not yet reached stay in the table.
                    Log.i("Nuno", "PartilhaRotacao.enviarMySQL-Erro:\n" + e.getMessage());
                }
            }
        }).start();
    }

    //Este método tem com objectivo gravar o resultado da escala que foi rotacionada
    public static void gravaPartilhaRotacaoBD(Context context, Colaborador novaRotacao, int dia, int mes, int ano) {
        // The date key is built from the arguments with a 0-based month: (5, 2, 2024) becomes
        // "2024-" + regularizaNumero("3") + "-" + regularizaNumero("5").
        try {
            //Grava os dados na tabela 'partilha_rotacao'
            PartilhaRotacaoSQL partilhaSQL = new PartilhaRotacaoSQL(context);

            String data = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
            boolean existeData = partilhaSQL.verificaDataRotacao(context, data);
            // The lookup uses the date built from the arguments, while the values written come
            // from novaRotacao.
            if (!existeData) partilhaSQL.registaRotacao(context, novaRotacao);
            else partilhaSQL.editaRotacao(context, novaRotacao);

            partilhaSQL.fechaLigacoes();

        } catch (Exception e) {
            // Errors are logged and not rethrown, so a failing date does not stop the capture loop
            // that calls this method.
            Log.i("Nuno", "PartilhaRotacao.gravaPartilhaRotacaoBD-Erro:\n" + e.getMessage());
        }
    }

    /**
     * Builds today's date string, gets the rotations from that date onward, copies each into a
     * Colaborador tagged with the user's name and id, and stores it.
     */
    private static void capturaDatasPosterioresFixadas(Context context, Utilizador utilizador) {

        GregorianCalendar dataAtual = new GregorianCalendar();
        int dia = dataAtual.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is 0-based, so March is 2 here and is written as 3 below.
        int mes = dataAtual.get(Calendar.MONTH);
        int ano = dataAtual.get(Calendar.YEAR);

        String data = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));

        List<Rotacao> rotacaoList = ApoioEscalas.capturaDatasPosterioresFixadas(context, data);

        for (Rotacao rotacao : rotacaoList) {
            // A fresh Colaborador per row; the numeric year is stored as a string.
            Colaborador rotacaoSelecionada = new Colaborador();
            rotacaoSelecionada.setNomeColaborador(utilizador.getNomeColaborador());
            rotacaoSelecionada.setColaboradorID(utilizador.getColaboradorID());
            rotacaoSelecionada.setDataTrabalho(rotacao.getDataTrabalho());
            rotacaoSelecionada.setRotacaoDefault(rotacao.getRotacaoDefault());
            rotacaoSelecionada.setRotacaoEfetiva(rotacao.getRotacaoEfetiva());
            rotacaoSelecionada.setEscalaDefault(rotacao.getEscalaDefault());
            rotacaoSelecionada.setEscalaEfetiva(rotacao.getEscalaEfetiva());
            rotacaoSelecionada.setAno(String.valueOf(rotacao.getAno()));


            // Dates are accepted as "y/m/d" or "y-m-d", year first; with any other separator the
            // row is skipped. The month parsed here is 1-based and is passed as 0-based.
            if (rotacao.getDataTrabalho() != null) {

                String[] data1;
                String str = null;
                if (rotacao.getDataTrabalho().contains("/")) str = "/";
                else {
                    if (rotacao.getDataTrabalho().contains("-")) str = "-";
                }

                if (str != null) {
                    data1 = rotacao.getDataTrabalho().split(str);
                    // Example: "2024/03/05" gives dia 5, mes 2, ano 2024, and
                    // gravaPartilhaRotacaoBD adds 1 back to the month. A parse error here is
                    // outside that method's try, so it reaches the caller's catch and skips the
                    // upload.
                    gravaPartilhaRotacaoBD(context, rotacaoSelecionada, Integer.parseInt(data1[2]), Integer.parseInt(data1[1]) - 1, Integer.parseInt(data1[0]));
                }
            }
        }
    }
}
