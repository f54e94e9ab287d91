package welrovo.vitor.meu_calendario_cp.asynctasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfCopy;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfReaderContentParser;
import com.itextpdf.text.pdf.parser.SimpleTextExtractionStrategy;
import com.itextpdf.text.pdf.parser.TextExtractionStrategy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioObjetosFile;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AsyncTask that finds the timetable holding a train, downloads its PDF if asked, and copies only
 * the pages naming that train into a shared comboio.pdf. Every outcome, success or failure, is
 * returned as a result string, and onPostExecute maps that string to a toast or dialog.
 */
public class DownloadFicheiroPdfTasck  extends AsyncTask<Void, Integer, String> {
    private final Context context;
    private final Activity activity;
    private final String numeroComboio;
    private final boolean horarioOnline;
    private final boolean isWidget;
    private File horarioFile;
    private File comboioFile;
    private File diretorioRaiz;
    private String horarioTemp;
    private String horario;
    private String ficheiroRemotoURL;
    private ProgressDialog progressDialog;
    private int progresso;
    private int valorRecebido;
    private int tamanhoFicheiro;
    private float percentagem;
    /**
     * Stays false until at least one page has been copied. onPostExecute reads it to tell "opened
     * the file" apart from "finished but the train was not found".
     */
    private boolean extraidoComboio;//Usamos esta var para extrair apenas o horário do comboio solicitado e, se encontrar o comboio, pára o loop por questões de optimização

    //D-Callback que recebe o resultado desta tasck...
    private Callback callback;

    /**
     * The context is used for files, URLs and dialogs, and the activity only for screen
     * orientation and keep-awake. The comboio value must be the train number (all digits); any
     * other value ends with horario_nao_encontrado.
     */
    public DownloadFicheiroPdfTasck(Context context, Activity activity, String comboio, boolean horarioOnline, boolean isWidget, Callback callback) {
        this.context = context;
        this.activity = activity;
        this.numeroComboio = comboio;
        this.horarioOnline = horarioOnline;
        this.isWidget = isWidget;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The screen is locked before the dialog appears. It is released at the end of
        // onPostExecute, even when an exception is thrown there.
        bloqueiaEcran();

        // Both branches build the same dialog. The themed constructor is chosen only from Lollipop
        // on.
        if (isWidget) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogThemePDF);
            } else {
                progressDialog = new ProgressDialog(context);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(context, R.style.MeuProgressDialogThemePDF);
            } else {
                progressDialog = new ProgressDialog(context);
            }
        }

        progressDialog.setMessage(numeroComboio + ", a obter ficheiro PDF...");
        // The dialog cannot be cancelled, and the task has no cancel path, so it stays up until
        // onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected String doInBackground(Void... voids) {
        //Para obter um ficheiro PDF de qualquer comboio temos de seguir estes passos:
        //1- Extrair os horários disponiveis através da API da CP (com Exception);
        //2- Obter o ficheiro PDF referente a um horário (já com o comboio pesquisado);
        //3- Extrair tabela comboio também do ficheiro PDF (com Exception);

        //D-Etapa preliminar: determinar se o utilizador usou o número do comboio
        if (Apoio.isDigito(numeroComboio)){
            //D-Caso o utilizador pesquise por um comboio sem o ID do horário, vamos ter que percorrer a API e procurar esse comboio!
            //D-NOTA: o número do comboio pode não existir na lista e como tal o ficheiro PDF também não vai ser encontrado... (Erro)

            try {
                // The lookup only runs when the input is all digits. Otherwise horarioTemp stays
                // null and the task ends with horario_nao_encontrado, unless it was set elsewhere.
                Utilizador utilizador = MinhaApplication.getInstancia().getUtilizador(false);
                //D-Criamos a variável que vai ser usada para guardar o texto JSON recebido
                StringBuilder resultado = new StringBuilder();
                //D-Parte 1: obter o ficheiro contendo os horários
                String urlRemotaHorarios = ApoioURLs.criaURLHorariosJSON(context, utilizador);
                // The lookup request uses 15 s timeouts, while the PDF download below uses 10 s.
                Log.i("PDF", "urlRemota: " + urlRemotaHorarios);
                URL url = new URL(urlRemotaHorarios);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                //D-Definimos os tempos limite de leitura e de ligação ao servidor
                urlConnection.setReadTimeout(15000 /* ms */);
                urlConnection.setConnectTimeout(15000 /* ms */);
                //D-Ligamos ao servidor
                urlConnection.connect();
                //D-Criamos o objeto que vai abrir o nosso input stream para os dados serem descarregados...
                InputStream inputStream = urlConnection.getInputStream();
                //D-Criamos o objeto que lê os dados vindos do servidor linha a linha...
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                try {
                //D-Temos de atribuir o valor atual do objeto a uma variável temporária...
                String linha;
                //D-Para ler todos os dados obtidos temos de usar um loop.. Nota: desconhecemos o tamanho do que estamos a ler!
                while ((linha = reader.readLine()) != null) {
                    // readLine drops line breaks. That is harmless here because JSON whitespace
                    // between tokens does not matter.
                    resultado.append(linha);
                }

                } finally {
                //D-Fechamos o stream
                reader.close();
                //D-Fechamos os recursos
                inputStream.close();
                //Desligamos o URLConnection
                urlConnection.disconnect();
                }

                //D-Etapa final após download do texto com os IDs e Comboios
                final String textoEmJSON = resultado.toString();
                // The response must be a top-level JSON array of objects. Each object has an
                // optional "id" string and an optional "c" array of train numbers.
                JSONArray jsonArray = new JSONArray(textoEmJSON);
                //D-Valor recebido
                int numeroCP = Integer.parseInt(numeroComboio);
                // Set once a matching number is found, which stops both loops.
                boolean predicado = false;

                //D-Extraimos cada item do array
                for (int i = 0; i < jsonArray.length(); i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    //D-Vamos verificar se existe a chave para evitar NullPointers
                    if (jsonObject.has("id")){
                        // horarioTemp is overwritten by every object that has an id. If no number
                        // matches, it ends holding the last id seen, not null, so a PDF is still
                        // fetched and searched.
                        String id = jsonObject.getString("id");
                        horarioTemp = id;
                    }
                    if (jsonObject.has("c")){
                        JSONArray jsonArrayComboios = jsonObject.getJSONArray("c");
                        for (int x = 0; x < jsonArrayComboios.length(); x++){
                            // optInt returns 0 for non-numeric entries. A search for "0" could
                            // therefore match those entries.
                            int numeroCPtemp = jsonArrayComboios.optInt(x);
                            if (numeroCPtemp == numeroCP){
                                predicado = true;
                                // The first matching timetable wins. Later timetables that also
                                // list this train are ignored.
                                break;//Paramos o loop quando encontramos o primeiro numeroCP
                            }
                        }
                        if (predicado == true){
                            break;
                        }
                    }

                }

            } catch (SocketTimeoutException e) {
                Log.i("PDF", "A-SocketTimeoutException: " + e.getMessage());
                return "SocketTimeoutException";
            } catch (MalformedURLException e) {
                Log.i("PDF", "A-MalformedURLException: " + e.getMessage());
                return "MalformedURLException";
            } catch (IOException e) {
                Log.i("PDF", "A-IOException: " + e.getMessage());
                return "IOException";
            } catch (JSONException e) {
                Log.i("PDF", "A-JSONException: " + e.getMessage());
                return  "JSONException";
            } catch (Exception e) {
                Log.i("PDF", "A-Exception: " + e.getMessage());
                return "Exception";
            }

        }

        // From here on, horarioTemp is either the id found above or null.
        Log.i("PDF", "horarioTemp: " + horarioTemp);

        if (horarioTemp != null){
            try {
                //D-Criar a pasta do Horários como privada do app e não como pública na root para podermos ler e escrever lá...
                diretorioRaiz = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Horarios");
                //D-Criamos o diretório, caso este não exista ainda...
                if (!diretorioRaiz.exists()){
                    // mkdir creates only the last folder and its result is not checked. If it
                    // fails, the FileOutputStream below throws and the task returns
                    // FileNotFoundException or IOException.
                    diretorioRaiz.mkdir();
                }

                //D-Criamos o nome do horário...
                horario = horarioTemp + ".PDF";
                // The file name is the id plus an upper-case ".PDF". That same name is also sent
                // to criaURLficheiroHorarioPDF.
                Log.i("PDF", "Horario: " + horario);

                //D-Criamos também o caminho para o horário obtido...
                horarioFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Horarios/" + horario);
                // Each timetable is cached under its own name. In offline mode, the copy cached by
                // an earlier online run is reused.
                Log.i("PDF", "horarioFile: " + horarioFile.toString());

                //D-Criamos também a referência para o ficheiro final com o horário do comboio que vamos extrair do original... (comum basta sobrepor para cada horário que obtenhamos!)
                comboioFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "/Horarios/comboio.pdf");
                // A single output file is shared by every search, so each run overwrites the
                // previous extraction.
                Log.i("PDF", "comboioFile: " + comboioFile.toString());

                //D-Online realizamos o download do ficheiro se o utilizador optou por esse método de obter o horário do comboio...
                if (horarioOnline){
                    //D-Se o ficheiro já existir vamos apagar e realizar o download de novo...
                    if (horarioFile.exists()){
                        //D-Apagamos o ficheiro antigo
                        horarioFile.delete();
                    }

                    //Criar rota do servidor
                    ficheiroRemotoURL = ApoioURLs.criaURLficheiroHorarioPDF(context, horario);
                    // The old copy is deleted before the download. If the download fails part way,
                    // the partial file is deleted too.
                    Log.i("PDF", "URL Remota: " + ficheiroRemotoURL);

                    //D-Objeto URL que recebe a String url
                    URL url = new URL(ficheiroRemotoURL);
                    //D-Objeto que vai conter os dados que guardamos no url
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    //D-Definimos os tempos limite de leitura e de ligação ao servidor
                    urlConnection.setReadTimeout(10000 /* ms */);
                    // 10 s timeouts apply both to connecting and to each individual read.
                    urlConnection.setConnectTimeout(10000 /* ms */);
                    //D-Vamos indicar o método que vamos usar (POST ou GET)
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setDoInput(true);
                    // This is a plain GET with no request body.
                    urlConnection.setDoOutput(false);
                    //D-Ligar ao servidor
                    urlConnection.connect();

                    //D-Ligar o input stream tipo byte aqui (ligamos tipo um rio que está cá fora até a barragem que leva a água para dentro)
                    InputStream inputStream = urlConnection.getInputStream();

                    //D-Criar um local de output para o ficheiro remoto
                    OutputStream outputStream = new FileOutputStream(horarioFile);
                    boolean descarregado = false;
                    try {

                    //D-Obtemos o tamanho do ficheiro remoto
                    tamanhoFicheiro = urlConnection.getContentLength();

                    // getContentLength returns -1 when the server does not send a length. The
                    // percentage then turns negative, which onProgressUpdate ignores because it
                    // only acts on the value 1.
                    int quantidadeLida;
                    byte[] buffer = new byte[1024];
                    //D-Começamos a ler do input stream até que ele esteja vazio
                    while ((quantidadeLida = inputStream.read(buffer)) > 0) {
                        //D-Ligar o output stream aqui
                        outputStream.write(buffer, 0, quantidadeLida);
                        //D-Vamos somar o que está no buffer...
                        valorRecebido += quantidadeLida;
                        //D-Vamos atualizar a percentagem para o progressDialog...
                        percentagem = ((float) valorRecebido / tamanhoFicheiro * 100.0F);
                        //D-Atualiza o progresso...
                        publishProgress((int) percentagem);
                    }
                    //D-Para atualizar o ficheiro PDF vamos:
                    outputStream.flush();
                    descarregado = true;
                    } finally {
                    //D-Fechamos o stream
                    outputStream.close();
                    if (!descarregado) {
                        horarioFile.delete();
                    }
                    //D-Fechamos o stream criado para aceder ao servidor remoto
                    inputStream.close();
                    //D-Desligamos o URLConnection
                    urlConnection.disconnect();
                    }
                }

                //D-Ao atualizar um progressDialog caso se use um loop aqui passava instantanemante... Assim demora 1 segundo...
                Thread.sleep(1000);

            } catch (SocketTimeoutException e) {
                Log.i("PDF", "A-SocketTimeoutException: " + e.getMessage());
                return "SocketTimeoutException";
            } catch (MalformedURLException e) {
                Log.i("PDF", "A-MalformedURLException: " + e.getMessage());
                return "MalformedURLException";
            } catch (InterruptedException e) {
                Log.i("PDF", "A-InterruptedException: " + e.getMessage());
                return "InterruptedException";
            } catch (IOException e) {
                Log.i("PDF", "A-IOException: " + e.getMessage());
                return "IOException";
            } catch (Exception e) {
                Log.i("PDF", "A-Exception: " + e.getMessage());
                return "Exception";
            }

            //D-Se deu tudo ok é porque o ficheiro está agora presente na directoria correta irá abrir!
            progresso++;
            // This also runs in offline mode even if no file exists. The message only changes in
            // that case.
            publishProgress(progresso);//Com este valor o progressDialog avisa o utilizador que está a extrair o ficheiro PDF para o comboio solicitado...

            //D-Caso tenhamos sucesso em descarregar o horario do comboio, então vamos fazer testes IO ao ficheiro e extrair APENAS o horário...
            if (horarioFile != null && horarioFile.exists()){

                //D-Iniciar processo de extração das páginas do horário do comboio...
                try {
                    //D-Juntamos o Nº da CP ao texto...
                    String strComboio = "Comboio N\u00ba " + numeroComboio.trim();
                    Log.i("PDF", "Comboio: " + strComboio);

                    //D-Aplicamos o ficheiro do horário temporário na leitura e obtemos as suas propriedades
                    PdfReader pdfReader = new PdfReader(horarioFile.toString());
                    FileOutputStream comboioOutputStream = null;
                    try {
                    PdfReaderContentParser pdfReaderContentParser = new PdfReaderContentParser(pdfReader);
                    // The strategy is reset each page so that an extraction error on one page
                    // cannot carry forward old text.
                    TextExtractionStrategy textExtractionStrategy = null;

                    //D-Obtemos o número de páginas que o PDF tem
                    int paginas = pdfReader.getNumberOfPages();
                    //D-Criamos o objeto documento que vai conter todo o horário extraído e não apenas uma página...
                    Document document = new Document();
                    //D-Objeto que copia as páginas selecionadas para o ficheiro do comboio
                    comboioOutputStream = new FileOutputStream(comboioFile.toString());
                    PdfCopy writer = new PdfCopy(document, comboioOutputStream);

                    //D-Abrimos o documento
                    document.open();

                    // A count of zero still leaves comboio.pdf created and the document open, and
                    // pdf_sem_paginas is returned with only the reader and file stream closed.
                    if (paginas > 0){
                        //D-Iterar as páginas
                        for (int i = 1; i <= paginas; i++){
                            // iText pages are numbered from 1, so the loop runs 1..paginas
                            // inclusive.
                            Log.i("PDF", "Página: " + i + " --------------------------------------------------------------------");

                            // A page whose text cannot be extracted is treated as not matching,
                            // rather than aborting the whole file.
                            try {
                                //D-Vamos através da strategy obter a string que está na página atualmente
                                textExtractionStrategy = pdfReaderContentParser.processContent(i, new SimpleTextExtractionStrategy());
                            } catch (Exception e) {
                                Log.i("PDF", "Erro-TextExtractionStrategy: " + e.getMessage());
                                textExtractionStrategy = null;
                            }

                            //D-Eliminar espaços e espaçamentos brancos a toda a volta da string
                            String textoPagina = textExtractionStrategy != null ? textExtractionStrategy.getResultantText().trim() : null;

                            //D-Optimização não é preciso ler todas as páginas do PDF se o comboio for extraído nas iniciais...
                            if (textoPagina != null && textoPagina.contains(strComboio)) {
                                Log.i("PDF", "TextoPagina: " + textoPagina);
                                //D-Se encontrou o texto vamos copiar a página para o ficheiro do comboio
                                writer.addPage(writer.getImportedPage(pdfReader, i));
                                // The train's pages are assumed to be consecutive. The first
                                // non-matching page after a match ends the loop.
                                extraidoComboio = true;
                            } else {
                                //D-Se já extraimos o nosso comboio paramos o loop para não gastar recursos
                                if (extraidoComboio){
                                    // Stopping here means that any later, separate occurrence of
                                    // the train is never copied.
                                    break;
                                }
                            }
                        }

                        //D-Fecho todos os readers e writers abertos de leitura / escrita
                        // When no page was copied, closing the document throws iText's "The
                        // document has no pages". That is caught below and becomes
                        // horario_nao_encontrado, so "sucesso" always means at least one page was
                        // extracted.
                        writer.close();
                        document.close();

                        //D-Terminou a extração do horário
                        return "sucesso";

                    } else {
                        //D-Caso o PDF não tenha páginas
                        return "pdf_sem_paginas";
                    }
                    } finally {
                        pdfReader.close();
                        if (comboioOutputStream != null) {
                            comboioOutputStream.close();
                        }
                    }

                } catch (DocumentException e) {
                    // Exceptions in this block skip the writer and document close calls, but the
                    // reader and output stream are closed in the finally above.
                    Log.i("PDF", "B-DocumentException: " + e.getMessage());
                    return "DocumentException";
                } catch (FileNotFoundException e) {
                    Log.i("PDF", "B-FileNotFoundException: " + e.getMessage());
                    return "FileNotFoundException";
                } catch (IOException e) {
                    Log.i("PDF", "B-IOException: " + e.getMessage());
                    return "IOException";
                } catch (Exception e) {
                    Log.i("PDF", "B-Exception: " + e.getMessage());
                    //D-Caso não exista horário para ser obtido do ficheiro PDF mas o ficheiro exista...
                    if (e.getMessage() != null){
                        // This relies on the exact text of the iText exception message.
                        if (e.getMessage().startsWith("The document has no pages")){
                            return "horario_nao_encontrado";
                        }
                    }
                    return "Exception";
                }
            } else {
                //D-Caso não exista o ficheiro...
                return "horario_nao_encontrado";
            }
        }

        //D-Caso não exista comboio para ser obtido do ficheiro PDF, porque não existe horário por exemplo...
        return "horario_nao_encontrado";
    }

    //D-Aqui vamos atualizar a mensagem do progressDialog...
    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Only the value 1, once the download is done, changes the message. All other progress
        // values are ignored.
        super.onProgressUpdate(progress);

        //D-Vamos atualizar o progressDialog com a informação do momento
        if (progress[0] == 1 && progresso == 1){
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.setMessage(numeroComboio + ", a extrair páginas...");
                }
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // This runs on the UI thread. Every branch below assumes the context can still show toasts
        // and dialogs.
        Log.i("PDF", "onPostExecute-result: " + result);

        boolean callbackChamado = false;
        try {
            //D-Apagamos caso exista o progress dialog ativo
            if (progressDialog != null && progressDialog.isShowing() == true) {
                progressDialog.dismiss();
            }

            // doInBackground always returns a string, so this branch is defensive.
            if (result == null) {
                final Toast toast = Toast.makeText(context, "Erro Download-Retorno Nulo!", Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            else if (result.equalsIgnoreCase("sucesso")) {
                // The existence check guards against the case where extraction reported success
                // but the shared file was removed.
                if (comboioFile != null && comboioFile.exists()){
                    // Given the no-pages rule above, this flag is always true when the result is
                    // sucesso.
                    if (extraidoComboio){
                        //w-Abrimos o ficheiro PDF do comboio
                        ApoioObjetosFile.abreFicheiro(context, comboioFile);
                    } else {
                        Toast.makeText(context, "Concluido!" + "\n" + "Comboio não encontrado", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    final Toast toast = Toast.makeText(context, "Impossível!" + "\n" + "Por favor, volte a repetir...", Toast.LENGTH_LONG);
                    toast.show();
                    //w-Dar uma posicao ao toast
                    toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            }
            else if (result.equalsIgnoreCase("horario_nao_encontrado")) {
                // Online, "not found" means the train or its pages are absent. Offline, it more
                // likely means the timetable was never downloaded.
                if (horarioOnline){
                    //w-Cria o objeto do dialog
                    AlertDialog.Builder dialogoAlerta = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                    //w-Permitimos cancelar o dialog...
                    dialogoAlerta.setCancelable(true);
                    //w-Colocamos o ícone no dialog
                    dialogoAlerta.setIcon(R.drawable.information_1);
                    //w-Definimos o título para sabermos qual é o alertbox quando aparece na app...
                    dialogoAlerta.setTitle("Horário não encontrado");
                    //w-Definimos a mensagem...
                    dialogoAlerta.setMessage("Não foi encontrado nenhum horário para o número do comboio pesquisado." + "\n\n" + "O comboio " + numeroComboio + " poderá não ter suporte nesta aplicação...");
                    //w-Adicionamos o botão para fechar o dialog...
                    dialogoAlerta.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        // This only closes the dialog and takes no further action.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //w-Apenas desativa o dialog...
                            dialog.dismiss();
                        }
                    });

                    //w-Obrigatório - caso contrário não é mostrado no ecran
                    dialogoAlerta.show();

                } else {
                    //w-Cria o objeto do dialog
                    AlertDialog.Builder dialogoAlerta = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                    //w-Permitimos cancelar o dialog...
                    dialogoAlerta.setCancelable(true);
                    //w-Colocamos o ícone no dialog
                    dialogoAlerta.setIcon(R.drawable.information_1);
                    //w-Definimos o título para sabermos qual é o alertbox quando aparece na app...
                    dialogoAlerta.setTitle("Horário não encontrado");
                    //w-Definimos a mensagem...
                    dialogoAlerta.setMessage("Não foi encontrado nenhum horário para o número do comboio pesquisado." + "\n\n" + "Por favor, efetue a consulta com a Internet ligada...");
                    //w-Adicionamos o botão para fechar o dialog...
                    dialogoAlerta.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //w-Apenas desativa o dialog...
                            dialog.dismiss();
                        }
                    });
                    // This tries to turn on Wi-Fi. It does not restart the task; the user has to
                    // search again.
                    dialogoAlerta.setPositiveButton("On-Line", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //w-Ativa o WIFI...
                            ApoioInternet.ativaWifi(context);

                            final Toast toast = Toast.makeText(context, "A ligar Wifi...", Toast.LENGTH_LONG);
                            toast.show();
                            //w-Dar uma posicao ao toast
                            toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
                            dialog.dismiss();
                        }
                    });

                    //w-Obrigatório - caso contrário não é mostrado no ecran
                    dialogoAlerta.show();
                }

            } else if (result.equalsIgnoreCase("SocketTimeoutException")){
                // Each exception result gets a toast showing only the exception name.
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "SocketTimeoutException" , Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);

            } else if (result.equalsIgnoreCase("MalformedURLException")){
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "MalformedURLException" , Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);

            } else if (result.equalsIgnoreCase("InterruptedException")){
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "InterruptedException" , Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (result.equalsIgnoreCase("DocumentException")){
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "DocumentException" , Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (result.equalsIgnoreCase("FileNotFoundException")){
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "FileNotFoundException" , Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (result.equalsIgnoreCase("IOException")){
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "IOException" , Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (result.equalsIgnoreCase("Exception")){
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "Exception" , Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (result.equalsIgnoreCase("pdf_sem_paginas")) {
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "Ficheiro PDF sem páginas", Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            } else if (result.equalsIgnoreCase("cartao_impossivel")) {
                final Toast toast = Toast.makeText(context, "Impossível!" + "\n" + "Leitura e escrita não permitida no armazenamento externo", Toast.LENGTH_LONG);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            //D-Envia o resultado para quem chamou a tasck
            if (callback != null) {
                // The callback receives every result string, success included, after the UI
                // feedback has been shown.
                callbackChamado = true;
                callback.downloadComboioPDF(result);
            } else {
                final Toast toast = Toast.makeText(context, "Erro!" + "\n" + "Callback é nulo", Toast.LENGTH_SHORT);
                toast.show();
                //w-Dar uma posicao ao toast
                toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);
            }


        } catch (Exception e) {
            // An exception thrown here skips the rest of the feedback, but the callback is still
            // called once and desbloqueiaEcran runs in finally.
            Log.i("PDF", "Exception: " + e.getMessage());
            if (!callbackChamado && callback != null) {
                callback.downloadComboioPDF(result);
            }

            final Toast toast = Toast.makeText(context, "Erro!", Toast.LENGTH_LONG);
            toast.show();
            //w-Dar uma posicao ao toast
            toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 0);

        } finally {
            //D-desbloquear o ecran
            desbloqueiaEcran();
        }

    }

    //D-Interface implementada por quem quer receber o resultado desta tasck...
    public interface Callback {
        //D-Recebe o resultado da tasck...
        void downloadComboioPDF(String erro);
    }

    /**
     * Screen orientation is locked and the screen kept on while the task runs. This is undone in
     * desbloqueiaEcran.
     */
    private void bloqueiaEcran(){
        //D-Bloquear orientação do ecran
        ApoioEcran.bloqueiaOrientacaoEcran(activity);
        //D-Manter ativo o ecran durante a descarga de dados
        ApoioEcran.ecranSempreLigado(activity);
    }

    private void desbloqueiaEcran(){
        // Orientation is unlocked only if auto-rotate is on in the system settings. Otherwise it
        // stays locked as set in bloqueiaEcran.
        if (ApoioEcran.rotacaoEcranAtiva(context)){
            //D-Desbloqueia a orientação do ecran pois a rotação está ativa nas definições...
            ApoioEcran.desbloqueiaOrientacaoEcran(activity);
        }
        //D-Liberta o ecrã e recoloca nas definições iniciais...
        ApoioEcran.ecranVoltaDesligar(activity);
    }
}
