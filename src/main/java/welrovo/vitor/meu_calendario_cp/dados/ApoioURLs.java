/*
 * Builds the server addresses the app uses for download pages, database backups, XML, contact,
 * appraisal and version files, activation, release notes, schedules, PDF files and generic server
 * scripts. Each builder starts a StringBuilder with a scheme-and-host prefix chosen by the
 * device's API level. It then appends fixed path segments and query keys from the constants, and
 * for most builders the user's activation code, the app version string and the key. The code and
 * key come from the Utilizador passed in, or from the user held by the MinhaApplication singleton
 * when that argument is absent or unset. The builders share only the two mutable prefix fields, so
 * the URL they return depends on the current values of those fields.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.os.Build;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

/**
 * All members are static, so callers build URLs without creating an instance.
 */
public class ApoioURLs {

    /**
     * Fixed store page address, returned as is and not switched by API level like the builders
     * below.
     */
    public static final String URL_ATUALIZACAO_APP_PLAY_STORE = "https://play.google.com/store/apps/details?id=welrovo.vitor.meu_calendario_cp";
    /**
     * Held as a fixed http literal, unlike criaUrlAppMeuCalendarioCPsemPlayStore, which picks its
     * scheme at runtime.
     */
    public static final String URL_NOTAS_VERSOES_APP = "http://servidor.example/?download=meucalendario";

    /**
     * Prefix used below API level 26. It is public and not final, so reassigning it changes every
     * later URL built from it. It names a different host from PROTC_HTTPS, so the API-level choice
     * changes the host as well as the scheme.
     */
    public static String PROTC_HTTP = "http://app.servidor.example/";
    /**
     * Prefix used at API level 26 and above, with the same mutability. Both prefixes end in a
     * slash, so the segments appended after them start without one.
     */
    public static String PROTC_HTTPS = "https://servidor.example/";

    /**
     * Each path segment ends with a slash so segments can be chained directly, e.g.
     * MEU_CALENDARIO, DIR_APP and DIR_BACKUP_BDS give
     * meucalendario/app_calendario_escalas_cp/backups_bds/.
     */
    private final static String MEU_CALENDARIO = "meucalendario/";
    private final static String DIR_APP = "app_calendario_escalas_cp/";
    private final static String DIR_BACKUP_BDS = "backups_bds/";
    private final static String DIR_CONTACTOS = "contactos/";
    private final static String DIR_ESCALAS_APRECIACAO = "escalas_apreciacao/";
    private final static String DIR_AES = "a_e/";
    private final static String DIR_HORARIOS = "horarios/";
    /**
     * Query pieces starting with "?" open the query string and come straight after a path. Those
     * starting with "&" add further pairs, and each ends in "=" so its value is appended right
     * after it.
     */
    private static final String VAR_CHECK_DB="?check_database=";
    private final static String VAR_XML = "?xml=";
    private final static String VAR_DIR = "&dir=";
    private final static String VAR_USER = "&user=";
    private final static String VAR_VERSAO = "&versao=";
    private final static String VAR_KEY = "&key=";
    private static final String DIR_ESCALAS_PDF = "escalas_pdfs/";
    /**
     * Has no "=", so it ends the query with a bare flag that carries no value.
     */
    private static final String VAR_CHECK = "&check";

    //para app MEU CALENDARIO
    public static String criaUrlAppMeuCalendarioCPsemPlayStore() {
        StringBuilder url = new StringBuilder();
        // Only the scheme is chosen here. The host and query are a fixed literal rather than
        // PROTC_HTTP or PROTC_HTTPS, so changing those fields does not alter this link or the
        // three like it below.
        if(Build.VERSION.SDK_INT <26){
            url.append("http://");
        } else{
            url.append("https://");
        }
        url.append("servidor.example/?download=meucalendario");
        return url.toString();
    }

    //para app CRUZAMENTOS
    public static String criaUrlAppCruzamentos() {
        // Same scheme rule as the builder above; only the download query value differs.
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append("http://");
        } else{
            url.append("https://");
        }
        url.append("servidor.example/?download=appcruzamentos");
        return url.toString();
    }

    //para app PKALERTA
    public static String criaUrlAppPkAlerta() {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append("http://");
        } else{
            url.append("https://");
        }
        url.append("servidor.example/?download=pkalerta");
        return url.toString();
    }

    //para app DESEMPANAGEM
    public static String criaUrlAppDesempanagem() {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append("http://");
        } else{
            url.append("https://");
        }
        url.append("servidor.example/?download=app_desempanagem");
        return url.toString();
    }

    /**
     * Returns the backup folder path alone with no user data, e.g. on API 26 or above, PROTC_HTTPS
     * followed by meucalendario/app_calendario_escalas_cp/backups_bds/.
     */
    public static String criaURLUploadBD() {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        url.append(MEU_CALENDARIO).append(DIR_APP).append(DIR_BACKUP_BDS);
        return url.toString();
    }

    /**
     * Names one backup file per user by adding the activation code after the fixed database file
     * name, e.g. code 123 gives backups_bds/calendario_cp.bd_123. No version or key pair is added.
     */
    public static String criaURLDownloadBD(Context c,Utilizador temp) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * meucalendario/app_calendario_escalas_cp/backups_bds/calendario_cp.bd_(codigo de ativacao)*/
        url.append(MEU_CALENDARIO).append(DIR_APP).append(DIR_BACKUP_BDS).append("calendario_cp.bd_");
        // A code of "0" counts as unset and falls back to the singleton's user. When temp is
        // non-null, equals is called on its code, so that code must be non-null.
        if(temp != null && !temp.getCodigoAtivacao().equals("0")) {
            url.append(temp.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }
        return url.toString();
    }

    /*
	criar uma url para saber a data do ultimo backup feito na base de dados remota
	 */
    public static String criaURLVerificaDataUltimoBackupBD(Context c, Utilizador temp) {
        // Here VAR_CHECK_DB opens the query and carries the code itself, so no user pair is
        // written, e.g. backups_bds/?check_database=123&versao=V&key=K for version string V and
        // key K.
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        url.append(MEU_CALENDARIO).append(DIR_APP).append(DIR_BACKUP_BDS).append(VAR_CHECK_DB);

        if(temp != null && !temp.getCodigoAtivacao().equals("0")) {
            url.append(temp.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));

        /*KEY*/
        url.append(VAR_KEY);
        // The key is taken from temp whenever it is non-null, whether the code above came from
        // temp or from the singleton, so one URL can mix both sources.
        if(temp != null && temp.getKeyAtvc()!= null) {
            url.append(temp.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }

        return url.toString();
    }

    /**
     * With ficheiro f.xml, tipo t, code 123, version V and key K on API 26 or above, the result is
     * PROTC_HTTPS followed by
     * meucalendario/app_calendario_escalas_cp/?xml=f.xml&dir=t&user=123&versao=V&key=K. ficheiro
     * and tipo are appended verbatim, so callers pass values already fit for a query string.
     */
    public static String criaURLficheiroXML(Context c,String ficheiro, String tipo, Utilizador temp) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * meucalendario/app_calendario_escalas_cp/?xml=(ficheiro)&dir=(tipo)&user=*/
        url.append(MEU_CALENDARIO).append(DIR_APP).append(VAR_XML).append(ficheiro).append(VAR_DIR);
        url.append(tipo);

        url.append(VAR_USER);
        if(temp != null && !temp.getCodigoAtivacao().equals("0")) {
            url.append(temp.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(temp != null && temp.getKeyAtvc()!= null) {
            url.append(temp.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }
        return url.toString();
    }

    /**
     * Same layout as criaURLficheiroXML, but under the contactos folder and with no dir pair.
     */
    public static String criaURLcontactos(Context c,String ficheiro, Utilizador temp) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * meucalendario/contactos/?xml=(ficheiro)&user=(codigo de ativacao)*/
        url.append(MEU_CALENDARIO).append(DIR_CONTACTOS).append(VAR_XML).append(ficheiro);

        url.append(VAR_USER);
        if(temp != null && !temp.getCodigoAtivacao().equals("0")) {
            url.append(temp.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(temp != null && temp.getKeyAtvc()!= null) {
            url.append(temp.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }
        return url.toString();
    }

    /**
     * Same layout as criaURLcontactos, placed under the escalas_apreciacao folder instead.
     */
    public static String criaURLescalasApreciacao(Context c,String ficheiro, Utilizador temp) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * meucalendario/escalas_apreciacao/?xml=(ficheiro)&user=(codigo de ativacao)*/
        url.append(MEU_CALENDARIO).append(DIR_ESCALAS_APRECIACAO).append(VAR_XML).append(ficheiro);

        url.append(VAR_USER);
        if(temp != null && !temp.getCodigoAtivacao().equals("0")) {
            url.append(temp.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(temp != null && temp.getKeyAtvc()!= null) {
            url.append(temp.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }
        return url.toString();
    }

    /**
     * The atualizacao key is written inline rather than held in a constant. Its value is the
     * caller's string, followed by the user, version and key pairs.
     */
    public static String criaURLficheiroVersaoRemota(Context c,String atualizacao, Utilizador temp) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * meucalendario/app_calendario_escalas_cp/?atualizacao=(atualizacao)&user=111
        * */
        url.append(MEU_CALENDARIO).append(DIR_APP).append("?atualizacao=");

        url.append(atualizacao);

        url.append(VAR_USER);
        if(temp != null && !temp.getCodigoAtivacao().equals("0")) {
            url.append(temp.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(temp != null && temp.getKeyAtvc()!= null) {
            url.append(temp.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }
        return url.toString();
    }

    /**
     * A bare "?" is appended before VAR_USER, so the query begins "?&user=", e.g.
     * app_calendario_escalas_cp/?&user=123&versao=V&key=K&check, with the flag always last.
     */
    public static String criaURLverificaVersoesRemotas(Context c, Utilizador temp) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * meucalendario/app_calendario_escalas_cp/?&user=111&check
        * */
        url.append(MEU_CALENDARIO).append(DIR_APP).append("?");

        url.append(VAR_USER);
        if(temp != null && !temp.getCodigoAtivacao().equals("0")) {
            url.append(temp.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(temp != null && temp.getKeyAtvc()!= null) {
            url.append(temp.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }
        /*check*/
        url.append(VAR_CHECK);
        return url.toString();
    }

    /**
     * Uses the codigoAtivacao argument rather than temp's code. The null and "0" checks on that
     * argument decide when the singleton's code is used, while the key still comes from temp or
     * from the singleton.
     */
    public static String criaURLficheiroAtivacao(Context c, String codigoAtivacao, Utilizador temp) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * meucalendario/app_calendario_escalas_cp/activation.php?&user=000000000000
        * */
        url.append(MEU_CALENDARIO).append(DIR_APP).append("activation.php?").append(VAR_USER);

        if(codigoAtivacao != null && !codigoAtivacao.equals("0")) {
            url.append(codigoAtivacao);
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(temp != null && temp.getKeyAtvc()!= null) {
            url.append(temp.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }

        return url.toString();
    }

    /**
     * Addresses any script under the app folder by name, e.g. ficheiroWEB a.php gives
     * app_calendario_escalas_cp/a.php?&user=123&versao=V&key=K before any extra parameters.
     */
    public static String criaUrlMysqlRemoto(Context c, String ficheiroWEB, String parametros, Utilizador temp){
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        url.append(MEU_CALENDARIO).append(DIR_APP).append(ficheiroWEB).append("?");

        url.append(VAR_USER);
        if(temp != null && !temp.getCodigoAtivacao().equals("0")) {
            url.append(temp.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(temp != null && temp.getKeyAtvc()!= null) {
            url.append(temp.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }

        /*parametros variaveis de cada pedido para o servidor remoto*/
        if(parametros != null) {
            // parametros is placed after the key verbatim, so it needs its own leading "&" to form
            // separate pairs, e.g. "&id=5". With null, the URL ends at the key value.
            url.append(parametros);
        }

        return url.toString();
    }

    /**
     * A fixed notas_lancamento query on index.php names this app, followed by the usual user,
     * version and key pairs.
     */
    public static String criaURLficheiroNotasAPP(Context c, Utilizador utilizador) {

        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        url.append(MEU_CALENDARIO).append(DIR_APP).append("index.php").append("?notas_lancamento=").append("meucalendario").append(VAR_USER);

        if(utilizador != null && !utilizador.getCodigoAtivacao().equals("0")) {
            url.append(utilizador.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(c));
        }

        /*versao da app*/
        url.append(VAR_VERSAO).append(c.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(utilizador != null && utilizador.getKeyAtvc()!= null) {
            url.append(utilizador.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(c));
        }
        return url.toString();
    }

    /**
     * anoUsuario becomes the xml value for escala_rotacao.php. The so_quadrados pair is added only
     * when soQuadrados is non-null, and it sits between the xml and user pairs.
     */
    public static String criaURLficheiroVisualizarXMLEscala(Context mContext, String anoUsuario, String soQuadrados, Utilizador utilizador) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        url.append(MEU_CALENDARIO).append(DIR_APP).append("escala_rotacao.php").append(VAR_XML).append(anoUsuario);

        if(soQuadrados!=null){
            url.append("&so_quadrados=").append(soQuadrados);
        }

        url.append(VAR_USER);
        if(utilizador != null && !utilizador.getCodigoAtivacao().equals("0")) {
            url.append(utilizador.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(mContext));
        }
        /*versao da app*/
        url.append(VAR_VERSAO).append(mContext.getResources().getString(R.string.versao_app_str));
        /*KEY*/
        url.append(VAR_KEY);
        if(utilizador != null && utilizador.getKeyAtvc()!= null) {
            url.append(utilizador.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(mContext));
        }
        return url.toString();
    }

    /*get FICHEIROS PDF dos horarios
	* nome ficheiro:horario_er_A6_ida.pdf
	*/
    public static String criaURLficheiroHorarioPDF(Context context, String nomeFicheiro) {

        // Returns a plain file path directly under meucalendario/horarios, outside the app folder,
        // with no user, version or key pairs.
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        url.append(MEU_CALENDARIO).append(DIR_HORARIOS).append(nomeFicheiro);
        return url.toString();
    }

    /**
     * The pair order differs from the other builders: the horarios flag, then user, key, app and
     * finally versao, e.g. horarios/?horarios&user=123&key=K&app=meucalendario&versao=V.
     */
    public static String criaURLHorariosJSON(Context context, Utilizador utilizador) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        url.append(MEU_CALENDARIO).append(DIR_HORARIOS).append("?horarios").append(VAR_USER);
        if(utilizador != null && !utilizador.getCodigoAtivacao().equals("0")) {
            url.append(utilizador.getCodigoAtivacao());
        } else {
            url.append(capturaCodigoAtivacao(context));
        }
        /*KEY*/
        url.append(VAR_KEY);
        if(utilizador != null && utilizador.getKeyAtvc()!= null) {
            url.append(utilizador.getKeyAtvc());
        } else {
            url.append(capturaKeyAtvc(context));
        }
        /*TIPO APP*/
        url.append("&app=").append("meucalendario");
        // The version comes last here, so it is the final pair instead of sitting before the key.
        url.append(VAR_VERSAO).append(context.getResources().getString(R.string.versao_app_str));
        return url.toString();
    }

    /**
     * Like criaURLficheiroHorarioPDF, this returns a bare file path with no query, here in the a_e
     * subfolder of the app folder.
     */
    public static String criaURLficheiroPdfAE(Context context, String nomeFicheiro) {
        StringBuilder url = new StringBuilder();
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * meucalendario/app_calendario_escalas_cp/a_e/(nomeFicheiro)*/
        url.append(MEU_CALENDARIO).append(DIR_APP).append(DIR_AES).append(nomeFicheiro);
        return url.toString();
    }

    /**
     * Wraps the file address in a Google Docs viewer query, so the returned URL points at the
     * viewer and the server address becomes the value of its url parameter.
     */
    public static String criaURLficheiroVisualizarPDFEscala(Context context,String nomeF) {

        StringBuilder url = new StringBuilder();
        // The viewer prefix is appended before the scheme choice, so the server prefix and path
        // follow it inside the url value.
        url.append("https://docs.google.com/gview?embedded=true&url=");
        if(Build.VERSION.SDK_INT <26){
            url.append(PROTC_HTTP);
        } else{
            url.append(PROTC_HTTPS);
        }
        /*exemplo
        * https://docs.google.com/gview?embedded=true&url=(servidor)meucalendario/app_calendario_escalas_cp/escalas_pdfs/aes_2017_ER.pdf
        * */
        url.append(MEU_CALENDARIO).append(DIR_APP).append(DIR_ESCALAS_PDF).append(nomeF);
        return url.toString();
    }

    /*---------------------------------------------------------------------------------------
	|		DADOS UTILIZADOR											|
		--------------------------------------------------------------------------------------*/

    public static String capturaCodigoAtivacao(Context c) {
        /*le o utilizador guardado na memoria estatica (singletons)*/
        return MinhaApplication.getInstancia().getUtilizador(false).getCodigoAtivacao();
    }

    /**
     * Like capturaCodigoAtivacao, this reads the user held by the MinhaApplication singleton
     * through getUtilizador(false). Both helpers feed the fallback branches of the builders above,
     * which append whatever value that user holds as text.
     */
    public static String capturaKeyAtvc(Context c) {
        /*le o utilizador guardado na memoria estatica (singletons)*/
        return MinhaApplication.getInstancia().getUtilizador(false).getKeyAtvc();
    }
}
