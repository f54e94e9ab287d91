package welrovo.vitor.meu_calendario_cp.services;

import android.app.IntentService;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

import welrovo.vitor.meu_calendario_cp.MainActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.Comboio;
import welrovo.vitor.meu_calendario_cp.dados.Mensagem;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.CentroMensagensSQL;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosVersaoSQL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks the remote app version, the train data versions and the message count from one JSON
 * reply. It then fills intentResposta with extras and shows a notification for each kind of update
 * found. The broadcast "ACAO_VERSOES_REMOTAS" is sent only when at least one check set
 * enviarBroadcast.
 */
public class IntentServiceVerifVersoesRemotas extends IntentService {

    // VARIÁVEIS ============================================================
    // Nomes dos Canais das notificações compatíveis com OREO
    private final String canalAppID = "atualizacaAppID";
    /**
     * Channel IDs and names are passed to ApoioNotificacoes when each notification is built. The
     * channel is registered only on API 26 and later.
     */
    private final String canalAppNome = "Atualizacao App";
    private final String canalComboiosID = "atualizacaComboiosID";
    private final String canalComboiosNome = "Atualizacao Comboios";
    private final String canalMensagensID = "centroMensagensID";
    private final String canalMensagensNome = "Centro Mensagens";

    // Início da variável EXTRA do Intent Resposta
    private final Intent intentResposta = new Intent("ACAO_VERSOES_REMOTAS");

    // Versões APP
    private String versao_app;
    // Versões Comboios e Parciais
    private String versao_comboios_completa;
    /**
     * All four values are read with getString, so a missing key throws JSONException and none of
     * the checks run.
     */
    private String versao_comboios_parcial;

    // Variável Mensagens
    private String centro_mensagens;

    // Para controlar o envio de Broadcast de Retorno
    private boolean enviarBroadcast;
    // Variável para não iniciar duas vezes
    public static boolean intentServiceAtivo = false;

    // CONSTRUTOR ==========================================================================
    public IntentServiceVerifVersoesRemotas() {
        // Chama o construtor super para nomear a thread do serviço
        super("ThreadIntentServiceVerifVersoesRemotas");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    // HANDLE ==========================================================================
    // Verifica as versões remotas da APP, dos Comboios e das Mensagens
    @Override
    protected void onHandleIntent(Intent intent) {
        // Impede que o IntentService inicie mais do que uma vez
        if (!intentServiceAtivo) {
            // This log line is reached only when intentServiceAtivo was false on entry. Later
            // intents are dropped until onDestroy or one of the catch blocks resets the flag.
            Log.i("Versoes", "IntentServiceVerifVersoesRemotas foi executado");

            // The flag is set inside the try, so every catch below clears it again. This lets a
            // later run retry after a network or parse failure.
            try {
                // Marca que o servico foi executado (Está ativo)
                intentServiceAtivo = true;
                // Cria um StringBuilder para armazenar o JSON capturado na internet e uma URL para aceder ao Servidor
                final StringBuilder stringJSON_stringBuilder = new StringBuilder();
                // The URL depends on the current user from MinhaApplication. An exception here is
                // caught by the generic catch and also clears the flag.
                String MY_URL = ApoioURLs.criaURLverificaVersoesRemotas(this, MinhaApplication.getInstancia().getUtilizador(false));
                Log.i("Versoes", "urlVersRemotas: " + MY_URL);

                // ====================================================================================================================
                // Inicia uma comunicação com a URL para obter uma resposta JSON proveniente do Servidor
                // Abre uma ligação simples com a URL obtida do Host
                URL url = new URL(MY_URL);
                // Both timeouts are 10 seconds. A stalled connect or read throws
                // SocketTimeoutException, which is caught below.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Definir tempo limite
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                // Dá início ao handshake com o Servidor
                connection.connect();
                // getInputStream throws IOException for HTTP error status codes, so only a
                // successful reply reaches the parser.
                InputStream stream = connection.getInputStream();
                // UTF-8 para ler em qualquer SO
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
                String lineStr;
                // Lê uma linha de cada vez e insere no StringBuilder
                try {
                    while ((lineStr = reader.readLine()) != null) {
                        // readLine drops the line breaks. This is harmless for JSON because whitespace
                        // between tokens carries no meaning.
                        stringJSON_stringBuilder.append(lineStr);
                    }
                } finally {
                    // Fecha as ligações depois de ler as a resposta do Host
                    reader.close();
                    stream.close();
                    // The streams are closed in finally, also when the read fails part way.
                    connection.disconnect();
                }
                // ====================================================================================================================

                // Transforma o resultado, que está na variável StringBuilder, numa String propriamente dita
                String stringJSON = stringJSON_stringBuilder.toString();

                // The whole reply is logged, including whatever the server sends back for this
                // user.
                Log.i("Versoes", "stringJSON: " + stringJSON);

                // Transforma a String que veio em Formato JSON num Objeto JSON
                JSONObject jsonandroidJsArray = new JSONObject(stringJSON);
                // getString never returns null, so the null checks below always pass. A JSON null
                // comes back as the text "null".
                versao_app = jsonandroidJsArray.getString("versao_app");
                versao_comboios_completa = jsonandroidJsArray.getString("versao_comboios_completa");
                versao_comboios_parcial = jsonandroidJsArray.getString("versao_comboios_parcial");
                centro_mensagens = jsonandroidJsArray.getString("centro_mensagens");

                // Faz a verificação das versões se necessário
                if (versao_app != null) {
                    // Verificar Versão APP
                    verificaVersaoAPP(versao_app);
                }

                // Se os Calendários estiverem a ser Espelhados, a verificação dos Comboios e Mensagens não prossegue
                if (!(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)) {
                    // Train and message checks are skipped while either mirror mode is active. The
                    // app version check above still runs.
                    if (versao_comboios_completa != null && versao_comboios_parcial != null) {
                        // Verificar Versão Comboios
                        verificaVersaoComboios(versao_comboios_completa, versao_comboios_parcial);
                    }

                    // Faz a verificação das Novas Mensagens por digito
                    if (Apoio.isDigito(centro_mensagens)) {
                        // Verificar Mensagens
                        verificaNovasMensagens(Integer.parseInt(centro_mensagens));
                    }
                }

                // Irá enviar um broadcast se houve alguma alteração
                if (enviarBroadcast) {
                    // The same intentResposta instance is reused, so its extras are whatever the
                    // checks in this run added.
                    sendBroadcast(intentResposta);
                }

            } catch (SocketTimeoutException e) {
                // Each catch only clears the flag and logs. No broadcast is sent when the request
                // or parsing fails.
                intentServiceAtivo = false;
                Log.e("Versoes", "Erro SocketTimeoutException:\n" + e.getMessage());
            } catch (MalformedURLException e) {
                intentServiceAtivo = false;
                Log.e("Versoes", "Erro MalformedURLException:\n" + e.getMessage());
            } catch (IOException e) {
                intentServiceAtivo = false;
                Log.e("Versoes", "Erro IOException:\n" + e.getMessage());
            } catch (JSONException e) {
                intentServiceAtivo = false;
                Log.e("Versoes", "Erro JSONException:\n" + e.getMessage());
            } catch (Exception e) {
                intentServiceAtivo = false;
                Log.e("Versoes", "Erro Exception:\n" + e.getMessage());
            }
        }
    }

    // ON DESTROY ===================================================================
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the flag here lets the next startService run the check again after the worker
        // thread ends.
        intentServiceAtivo = false;
        Log.i("Versoes", "IntentServiceVerifVersoesRemotas foi destruido");
    }

    // FUNÇÕES =================================================================
    private void verificaVersaoAPP(String versao_app_resposta) {
        // Capturar versão local da aplicação, para comparar com a versão remota
        // Verificação será bem sucedida quando a versão na Web for maior que a versão dentro da APP
        float versao_local_app = Float.parseFloat(getResources().getString(R.string.versao_app_float));
        // Guarda a versão remota numa variável float
        float versao_remota_app = Float.parseFloat(versao_app_resposta);

        Log.i("Versoes", "APP Versão Local   : " + versao_local_app);
        Log.i("Versoes", "APP Versão Internet: " + versao_remota_app);

        // Versions are compared as floats parsed from strings, for example "1.25" becomes 1.25. A
        // non-numeric value throws NumberFormatException, which the generic catch in
        // onHandleIntent handles.
        if (versao_remota_app > versao_local_app) {
            // Retorno Broadcast
            // Verificar se existe a Play Store
            if (Apoio.existePlayStore(this) != null) {
                // Atualiza o View que sinaliza as atualizações da APP, para que a atualização
                // Seja visível no menu principal, sem ter que entrar no menu de atualizações
                intentResposta.putExtra("app_resposta_1", "atualiza_aplicacao_mostra_view");
                // The difference is computed in float and then widened, so values near a boundary
                // can drift by float rounding.
                double diferenca = versao_remota_app - versao_local_app;
                // Se estiver nesta diferença, exibir Dialog no menu principal a pedir a actualização da versão
                if (diferenca >= 0.003 && diferenca < 0.09) {
                    // Example: local 1.20 and remote 1.21 give a difference of about 0.01, so the
                    // dialog extra is set. A difference below 0.003 only marks the view.
                    intentResposta.putExtra("app_resposta_2", "atualiza_aplicacao_mostra_dialog");
                }
                // Se atingir esta diferença, também exibe o Dialog
                if (diferenca >= 0.093) {
                    // Differences between 0.09 and 0.093 fall into neither range, so no dialog
                    // extra is set for them.
                    intentResposta.putExtra("app_resposta_2", "atualiza_aplicacao_mostra_dialog");
                }

                // Marca que irá enviar um Broadcast de retorno
                enviarBroadcast = true;

                // Criação de notificação para as actualizações da APP =======================================
                // Cria canal de notificação compatível com OREO
                NotificationChannel mChannel = ApoioNotificacoes.criaCanal_HIGH(canalAppID, canalAppNome);

                // Definir Intent que será disparado através de uma Notificação
                // Abre a página da aplicação para fazer a actualização
                Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=welrovo.vitor.meu_calendario_cp"));
                // Request code 0 with FLAG_UPDATE_CURRENT means this PendingIntent and the action
                // one below share a slot whenever their intents match.
                PendingIntent backIntent;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    // From API 31 on, a PendingIntent must declare FLAG_MUTABLE or FLAG_IMMUTABLE,
                    // otherwise creating it throws.
                    backIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    backIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // Construção da notificação
                // Ícone grande que aparece no canto superior esquerdo da notificação
                Bitmap largeIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // Cria Construtor para compatibilidade com OREO
                NotificationCompat.Builder builderNotificacao = new NotificationCompat.Builder(this, canalAppID);
                // Definir a sua ação quando se prime a notificação
                builderNotificacao.setContentIntent(backIntent);
                builderNotificacao.setTicker("Existe uma nova versão da aplicação");
                builderNotificacao.setContentTitle("Existe uma nova versão da aplicação");
                builderNotificacao.setContentText("Por favor, atualize aplicação...");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builderNotificacao.setColor(ContextCompat.getColor(this, R.color.vermelho_2));
                    builderNotificacao.setSmallIcon(R.drawable.ic_train_calendar_4);
                    // Ícone grande apenas a partir do Android 7 (API 24)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builderNotificacao.setLargeIcon(largeIconBitmap);
                    }
                } else {
                    builderNotificacao.setSmallIcon(R.mipmap.ic_launcher);
                }
                builderNotificacao.setAutoCancel(true);

                // Intent da Notificação
                // Acção do botão de actualização da notificação
                Intent intentPlayStore;
                String appPackageName = getPackageName();
                try {
                    intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
                } catch (ActivityNotFoundException anfe) {
                    intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    backIntent = PendingIntent.getActivity(this, 0, intentPlayStore, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                } else {
                    backIntent = PendingIntent.getActivity(this, 0, intentPlayStore, PendingIntent.FLAG_UPDATE_CURRENT);
                }
                // The action button and the notification body both open the app's store page,
                // through different URIs.
                builderNotificacao.addAction(R.drawable.ic_play_1, "Atualizar APP", backIntent);

                // Pega instância do Gestor de Notificações e manda a notificação
                NotificationManager notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Canal de notificação compatível com OREO
                if (mChannel != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        notifiManager.createNotificationChannel(mChannel);
                    }
                }
                // A fixed ID per kind of notification means a repeated check replaces the earlier
                // notification instead of adding another.
                int idNotificacao = 27021982;
                notifiManager.notify(idNotificacao, builderNotificacao.build());
            }
        }
    }

    /**
     * Reads the local train versions from SQL and closes the connection before comparing. A newer
     * full or partial remote version triggers a notification, except for workshop scales.
     */
    private void verificaVersaoComboios(String versao_remota_completa_comboios, String versao_remota_parcial_comboios) {
        // Inicia BD SQL -------------------------
        ComboiosVersaoSQL comboiosVersaoSQL_db = new ComboiosVersaoSQL(this);
        // Captura a versão local da BD
        Comboio comboio_bd = comboiosVersaoSQL_db.capturaVersaoComboios(this);
        // Fecha ligação à BD
        comboiosVersaoSQL_db.fechaLigacoes();
        // ---------------------------------------------------------------------------- Fim SQL

        // Comboios Completa
        final int versao_remota_completa_comboios_inteiro = Integer.parseInt(versao_remota_completa_comboios);
        // A null result from capturaVersaoComboios would throw here, and the outer generic catch
        // would handle it.
        final int versao_local_completa_comboios_inteiro = comboio_bd.getVersaoContrlTotal();

        Log.i("Versoes", "Comboios Versão Local   : " + versao_local_completa_comboios_inteiro);
        Log.i("Versoes", "Comboios Versão Internet: " + versao_remota_completa_comboios_inteiro);

        // Comboios Parcial
        final int versao_remota_parcial_comboios_inteiro = Integer.parseInt(versao_remota_parcial_comboios);
        final int versao_local_parcial_comboios_inteiro = comboio_bd.getVersaoContrlParc();

        Log.i("Versoes", "Comboios Parcial Versão Local   : " + versao_local_parcial_comboios_inteiro);
        Log.i("Versoes", "Comboios Parcial Versão Internet: " + versao_remota_parcial_comboios_inteiro);

        // Compara as duas versões
        // Alertar apenas se alguma das versões for superior às da BD e não for escala de oficinas
        if ((versao_remota_completa_comboios_inteiro > versao_local_completa_comboios_inteiro
                || versao_remota_parcial_comboios_inteiro > versao_local_parcial_comboios_inteiro)
                && !ApoioEscalas.isEscalaOficinasID(MinhaApplication.getInstancia().getUtilizador(false).getEscalaID())) {
            // Retorno Broadcast
            // Atualiza o View que sinaliza as atualizações dos Comboios, para que a atualização
            // Seja visível no menu principal, sem ter que entrar no menu de atualizações
            intentResposta.putExtra("comboios_resposta_1", "atualiza_comboios_mostra_view");

            // Exibe Dialog dos Comboios, no menu principal a pedir a actualização da versão
            // Se houver atualização dos comboios ou dos parciais exibe a mesma Dialog
            intentResposta.putExtra("comboios_resposta_2", "Existem atualizações nos Comboios!\nPor favor, atualize os comboios...");

            // Marca que irá enviar um Broadcast de retorno
            enviarBroadcast = true;

            // Criação de notificação para as actualizações dos Comboios =======================================
            // Cria canal de notificação compatível com OREO
            NotificationChannel mChannel = ApoioNotificacoes.criaCanal_LOW(canalComboiosID, canalComboiosNome);
            // Criar um Intent explícito para uma actividade
            Intent notificationIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            // CLEAR_TOP with NEW_TASK reuses an existing app task when the notification is tapped.
            // getLaunchIntentForPackage returning null would throw here.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent backIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                backIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                backIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Ícone grande que aparece no canto superior esquerdo da notificação
            Bitmap largeIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // Cria Construtor para compatibilidade com OREO
            NotificationCompat.Builder builderNotificacao = new NotificationCompat.Builder(this, canalComboiosID);
            builderNotificacao.setTicker("Existem atualizações nos Comboios");
            builderNotificacao.setContentTitle("Existem atualizações nos Comboios");
            builderNotificacao.setContentText("Por favor, atualize os comboios...");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builderNotificacao.setColor(ContextCompat.getColor(this, R.color.vermelho_2));
                builderNotificacao.setSmallIcon(R.drawable.ic_train_calendar_4);
                // Ícone grande apenas a partir do Android 7 (API 24)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builderNotificacao.setLargeIcon(largeIconBitmap);
                }
            } else {
                builderNotificacao.setSmallIcon(R.mipmap.ic_launcher);
            }
            // Abre a aplicação quando se prime a notificação
            builderNotificacao.setContentIntent(backIntent);
            // A notificação desaparece assim que é premida
            builderNotificacao.setAutoCancel(true);

            // Pega instância do Gestor de Notificações e manda a notificação
            NotificationManager notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Canal de notificação compatível com OREO
            if (mChannel != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notifiManager.createNotificationChannel(mChannel);
                }
            }
            // Each kind of notification has its own ID, so app, train and message notifications
            // can be shown together.
            int idNotificacao = 27021977;
            notifiManager.notify(idNotificacao, builderNotificacao.build());
        }
    }

    /**
     * Raises an alert when the remote message count is higher than the stored one, or when an
     * earlier alert is still pending. It then stores the remote count, keeping the database open
     * until the end.
     */
    private void verificaNovasMensagens(int novas_mensagens_remotas_inteiro) {
        // Inicia BD SQL -------------------------
        CentroMensagensSQL mensagensSQL_db = new CentroMensagensSQL(this);
        // Captura a versão local da BD
        Mensagem mensagem_bd = mensagensSQL_db.capturaMensagens(this);
        // ---------------------------------------------------------------------------- Fim SQL

        final int novas_mensagens_locais_inteiro = mensagem_bd.getNovasMensagens();

        Log.i("Versoes", "Mensagens Versão Local   : " + mensagem_bd.getNovasMensagens());
        Log.i("Versoes", "Mensagens Versão Internet: " + novas_mensagens_remotas_inteiro);
        Log.i("Versoes", "mensagem.getAlertar(): " + mensagem_bd.getAlertar());

        // Retorno Broadcast
        // Compara as duas versões
        // Alertar se a versão de remota for superior à versão da BD
        // Ou se a BD mostra que o alerta ainda não foi mostrado
        if (novas_mensagens_remotas_inteiro > novas_mensagens_locais_inteiro
                || mensagem_bd.getAlertar() != 0) {
            // Exibe Dialog das Mensagens, no menu principal a informar se existem novas mensagens
            intentResposta.putExtra("centro_mensg_resposta_1", "Centro de Mensagens.\nExistem novas mensagens...");

            // Marca que irá enviar um Broadcast de retorno
            enviarBroadcast = true;

            // Criação de notificação para as novas Mensagens =======================================
            // Cria canal de notificação compatível com OREO
            NotificationChannel mChannel = ApoioNotificacoes.criaCanal_LOW(canalMensagensID, canalMensagensNome);
            // Criar um Intent explícito para uma actividade
            Intent notificationIntent = this.getPackageManager().getLaunchIntentForPackage(this.getPackageName());
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent backIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                backIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            } else {
                backIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            // Ícone grande que aparece no canto superior esquerdo da notificação
            Bitmap largeIconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            // Cria Construtor para compatibilidade com OREO

            NotificationCompat.Builder builderNotificacao = new NotificationCompat.Builder(this, canalMensagensID);
            builderNotificacao.setTicker("Centro de Mensagens");
            builderNotificacao.setContentTitle("Centro de Mensagens");
            builderNotificacao.setContentText("Existem novas mensagens...");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builderNotificacao.setColor(ContextCompat.getColor(this, R.color.verde_15));
                builderNotificacao.setSmallIcon(R.drawable.ic_train_calendar_4);
                // Ícone grande apenas a partir do Android 7 (API 24)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builderNotificacao.setLargeIcon(largeIconBitmap);
                }
            } else {
                builderNotificacao.setSmallIcon(R.mipmap.ic_launcher);
            }
            // Abre a aplicação quando se prime a notificação
            builderNotificacao.setContentIntent(backIntent);
            // A notificação desaparece assim que é premida
            builderNotificacao.setAutoCancel(true);

            // Pega instância do Gestor de Notificações e manda a notificação
            NotificationManager notifiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Canal de notificação compatível com OREO
            if (mChannel != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notifiManager.createNotificationChannel(mChannel);
                }
            }
            int idNotificacao = 27021984;
            notifiManager.notify(idNotificacao, builderNotificacao.build());

        }

        // Atualização da BD SQL ======================

        // Compara as duas versões
        if (novas_mensagens_remotas_inteiro != novas_mensagens_locais_inteiro) {
            // The stored count follows the remote count even when the remote one is lower. A later
            // increase from that lower value then counts as new messages.
            Log.i("Versoes", "Atualização do Objeto Mensagem");

            // Se versão remota for maior, isso indica novas mensagens
            if (novas_mensagens_remotas_inteiro > novas_mensagens_locais_inteiro)
                mensagem_bd.setAlertar(1);
            // Atualiza versão remota dentro do objeto
            mensagem_bd.setNovasMensagens(novas_mensagens_remotas_inteiro);

            // Elimina todo o conteúdo atual da BD
            mensagensSQL_db.eliminaTodosRegistos();
            // Volta a registar a mensagem na BD
            mensagensSQL_db.registaMensagens(mensagem_bd);
        }
        // Fecha ligação à BD
        mensagensSQL_db.fechaLigacoes();
    }
}
