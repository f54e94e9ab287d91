/*
 * Plain holder for a stored push message: an id, titulo, mensagem and one extra text value. Each
 * is filled through its setter after the empty constructor and read back through the matching
 * getter. An object built here and never stored keeps the default id 0.
 */
package welrovo.vitor.meu_calendario_cp.dados;

/**
 * A push message kept until it is shown (FirebaseNotificationSQL).
 */
public class FirebaseNotification {

    private long id;
    private String titulo;
    private String mensagem;
    private String dadoExtra;

    public FirebaseNotification() {
    }

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getDadoExtra() {
        return dadoExtra;
    }

    public void setDadoExtra(String dadoExtra) {
        this.dadoExtra = dadoExtra;
    }
}
