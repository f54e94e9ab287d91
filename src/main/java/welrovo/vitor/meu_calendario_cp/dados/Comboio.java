/*
 * Holds a train number with one station's code, name, and arrival and departure times, plus two
 * int version counters, as plain mutable fields with getters and setters. Times stay as strings
 * with no parsing or checks. The class neither implements Parcelable nor overrides equals or
 * hashCode, so instances compare by identity.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public class Comboio {

    private long id;
    private String num_comboio;
    private String cod_estacao;
    private String nome_estacao;
    private String hora_chegada;
    private String hora_partida;
    private int versaoContrlTotal;
    private int versaoContrlParc;

    /**
     * Leaves every string null, and id and both counters 0, until the setters are called.
     */
    public Comboio() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNum_comboio() {
        return num_comboio;
    }

    public void setNum_comboio(String num_comboio) {
        this.num_comboio = num_comboio;
    }

    public String getCod_estacao() {
        return cod_estacao;
    }

    public void setCod_estacao(String cod_estacao) {
        this.cod_estacao = cod_estacao;
    }

    public String getNome_estacao() {
        return nome_estacao;
    }

    public void setNome_estacao(String nome_estacao) {
        this.nome_estacao = nome_estacao;
    }

    public String getHora_chegada() {
        return hora_chegada;
    }

    public void setHora_chegada(String hora_chegada) {
        this.hora_chegada = hora_chegada;
    }

    public String getHora_partida() {
        return hora_partida;
    }

    public void setHora_partida(String hora_partida) {
        this.hora_partida = hora_partida;
    }

    public int getVersaoContrlTotal() {
        return versaoContrlTotal;
    }

    public void setVersaoContrlTotal(int versaoContrlTotal) {
        this.versaoContrlTotal = versaoContrlTotal;
    }

    public int getVersaoContrlParc() {
        return versaoContrlParc;
    }

    public void setVersaoContrlParc(int versaoContrlParc) {
        this.versaoContrlParc = versaoContrlParc;
    }
}
