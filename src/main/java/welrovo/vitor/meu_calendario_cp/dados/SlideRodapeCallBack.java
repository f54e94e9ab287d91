/*
 * Callback contract with two overloads for refreshing a view pager, one taking an on/off flag.
 */
package welrovo.vitor.meu_calendario_cp.dados;

public interface SlideRodapeCallBack {

    void atualizaViewPager(boolean ativar);

    void atualizaViewPager();

}
