package welrovo.vitor.meu_calendario_cp.dados;

//CALLBACK CUSTOMIZADO USADO QUANDO SÃO ALTERADOS OS TAMANHOS DA LETRA NO CALENDÁRIO,
//O PADDING, O MODO DO CALENDÁRIO (NORMAL E GRANDE) OU QUANDO SE TORNA NECESSÁRIO
//ATUALIZAR O CALENDÁRIO
public interface CalendarioCallback {
    void alteraTamanhoTextoCalendario(int textSize);
    void alteraTipoCalendario(boolean isCalendarioGrande);
    void atualizaCalendario(); //atualiza o calendário
    /**
     * paddingTop is passed on as given. This interface fixes no unit or range for it.
     */
    void alteraPaddingTop(int paddingTop);
}
