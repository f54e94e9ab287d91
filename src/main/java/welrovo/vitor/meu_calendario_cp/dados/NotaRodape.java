package welrovo.vitor.meu_calendario_cp.dados;

/**
 * Text of the note shown below the calendar (NotaRodapeSQL).
 */
public class NotaRodape {

    private long id;
    private String descricao;

    public NotaRodape() {
    }

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
