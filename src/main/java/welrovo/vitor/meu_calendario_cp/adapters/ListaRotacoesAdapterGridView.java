/*
 * Passes the grid cell layout to the parent's package-private constructor, so all row binding and
 * the green highlight come from ListaRotacoesAdapterListView.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.content.Context;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.Semana;

/**
 * The rotation numbers of ListaRotacoesAdapterListView, drawn as grid cells.
 */
public class ListaRotacoesAdapterGridView extends ListaRotacoesAdapterListView {

    public ListaRotacoesAdapterGridView(Context context, List<Semana> numerosRotacoesList) {
        super(context, numerosRotacoesList, R.layout.layout_itens_lista_rotacoes_gridview);
    }
}
