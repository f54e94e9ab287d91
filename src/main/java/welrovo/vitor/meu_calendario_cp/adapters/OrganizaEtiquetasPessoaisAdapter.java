/*
 * Lets the user reorder, edit and delete personal tags in a RecyclerView. The order changes by
 * dragging or by up and down arrow icons, and deletion and editing go through dialogs. Every
 * change of order or deletion is saved by wiping the tag table, writing the whole list again in
 * its current order and refilling that same list from an ordered database read. During a drag,
 * onItemMove only reorders memory, and the database write waits for onItemClear. constroiDialog
 * serves both creating and editing, writing one tag to the database and updating one list slot.
 */
package welrovo.vitor.meu_calendario_cp.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.EtiquetaPessoal;
import welrovo.vitor.meu_calendario_cp.recyclerviewhelper.ItemTouchHelperAdapter;
import welrovo.vitor.meu_calendario_cp.recyclerviewhelper.ItemTouchHelperViewHolder;
import welrovo.vitor.meu_calendario_cp.sql.EtiquetasSQL;

public class OrganizaEtiquetasPessoaisAdapter extends RecyclerView.Adapter<OrganizaEtiquetasPessoaisAdapter.ListaViewHolder> implements ItemTouchHelperAdapter {

    // Variaveis globais
    private final Context context;
    /**
     * Kept so the click handler can pass it to constroiDialog, which inflates the dialog layout
     * through it.
     */
    private final Activity activity;
    /**
     * The activity's own list: corrigePosicionamentoEtiquetasBaseDados refills it in place from
     * the database.
     */
    private final List<EtiquetaPessoal> etiquetasList;

    public OrganizaEtiquetasPessoaisAdapter(Context context, Activity activity, List<EtiquetaPessoal> etiquetasList) {
        this.context = context;
        this.activity = activity;
        this.etiquetasList = etiquetasList;
    }

    @Override
    public ListaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_itens_etiquetas, viewGroup, false);
        return new ListaViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(ListaViewHolder holder, int position) {
        final EtiquetaPessoal etiquetaPessoal = etiquetasList.get(position);
        holder.textView1.setText(etiquetaPessoal.getDescricao());
    }

    @Override
    public int getItemCount() {
        return etiquetasList.size();
    }

    /**
     * Reorders memory only, by removing and reinserting: moving from 1 to 4 takes the item out,
     * shifts rows 2–4 up by one and places it at index 4. No database write happens here.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Troca de posição
        EtiquetaPessoal etiquetaPessoal = etiquetasList.get(fromPosition);
        etiquetasList.remove(fromPosition);
        etiquetasList.add(toPosition, etiquetaPessoal);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    /**
     * Non-static so its handlers can reach etiquetasList, the notify methods and
     * corrigePosicionamentoEtiquetasBaseDados.
     */
    public class ListaViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        protected TextView textView1;
        protected ImageView imageView1, imageView2;

        public ListaViewHolder(Context context, View itemView) {
            super(itemView);
            textView1 = itemView.findViewById(R.id.textView1);
            imageView1 = itemView.findViewById(R.id.imageView1);
            imageView2 = itemView.findViewById(R.id.imageView2);

            // The tag is read at the position held when the row is tapped; Editar opens the edit
            // dialog and Eliminar asks for confirmation first.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final EtiquetaPessoal etiquetaPessoal = etiquetasList.get(getAdapterPosition());
                    AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                    builder.setIcon(R.drawable.tag_text_outline_2);
                    builder.setTitle("Etiqueta");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Editar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The adapter position is read again when Editar is pressed and
                            // becomes the slot constroiDialog replaces on save.
                            constroiDialog(context, activity, etiquetaPessoal, getAdapterPosition(), false);
                        }
                    });
                    builder.setNegativeButton("Eliminar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Perguntar se tem a certeza que quer eliminar...
                            AlertDialog.Builder builderEliminar = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
                            builderEliminar.setIcon(R.drawable.delete_1);
                            builderEliminar.setTitle("Eliminar?");
                            builderEliminar.setCancelable(true);
                            // "Não" sits on the positive button and does nothing but close; "Sim"
                            // on the negative button performs the deletion.
                            builderEliminar.setPositiveButton("Não", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                            builderEliminar.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Both reads of getAdapterPosition give the same index,
                                    // because RecyclerView learns of the removal only through the
                                    // notify call.
                                    etiquetasList.remove(getAdapterPosition());
                                    notifyItemRemoved(getAdapterPosition());
                                    // Regrava as etiquetas restantes na base de dados
                                    corrigePosicionamentoEtiquetasBaseDados(context);
                                }
                            });
                            builderEliminar.show();
                        }
                    });

                    builder.show();
                }
            });

            // Conbtrolo manual da posição
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Troca positiva apenas e sempre se tiver algo mais para cima...
                    if (getAdapterPosition() > 0) {
                        EtiquetaPessoal etiquetaPessoal = etiquetasList.get(getAdapterPosition());
                        etiquetasList.remove(getAdapterPosition());
                        etiquetasList.add(getAdapterPosition() - 1, etiquetaPessoal);
                        notifyItemMoved(getAdapterPosition(), getAdapterPosition() - 1);
                        corrigePosicionamentoEtiquetasBaseDados(context);
                    }
                }
            });

            // Conbtrolo manual da posição
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Troca positiva apenas e sempre se tiver algo mais para baixo...
                    if (getAdapterPosition() < etiquetasList.size() - 1) {
                        EtiquetaPessoal etiquetaPessoal = etiquetasList.get(getAdapterPosition());
                        etiquetasList.remove(getAdapterPosition());
                        etiquetasList.add(getAdapterPosition() + 1, etiquetaPessoal);
                        notifyItemMoved(getAdapterPosition(), getAdapterPosition() + 1);
                        corrigePosicionamentoEtiquetasBaseDados(context);
                    }
                }
            });
        }

        @Override
        public void onItemSelected() {
            // Highlights the row while it is being dragged.
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.amarelo_6));
        }

        @Override
        public void onItemClear() {
            // On drag end the highlight is cleared, all rows are rebound and the order built up by
            // onItemMove is saved once, not on every step.
            itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.total_transparente));
            notifyDataSetChanged();
            corrigePosicionamentoEtiquetasBaseDados(context);
        }
    }

    /**
     * Deletes every stored tag and registers them again in list order, so their stored order
     * follows the list; the list is then refilled with the ordered reread from the database.
     */
    private void corrigePosicionamentoEtiquetasBaseDados(Context context) {
        // Apaga todas e regrava pela ordem atual da lista
        EtiquetasSQL etiquetasSQL = new EtiquetasSQL(context);
        etiquetasSQL.eliminaTodasEtiquetaPessoais();
        for (EtiquetaPessoal etiquetaPessoal : etiquetasList) {
            etiquetasSQL.registaEtiquetaPessoal(context, etiquetaPessoal);
        }
        // Listar (na mesma lista, partilhada com a EtiquetasActivity)
        List<EtiquetaPessoal> relidas = etiquetasSQL.listaTodasEtiquetaPessoaisOrdenado(context);
        etiquetasList.clear();
        etiquetasList.addAll(relidas);
        // Fecha ligações
        etiquetasSQL.fechaLigacoes();
    }

    @SuppressLint("InflateParams")
    public void constroiDialog(Context context, Activity activity, EtiquetaPessoal etiquetaPessoal, int itemPosicao, boolean novaEtiqueta) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
        if (novaEtiqueta) {
            builder.setTitle("Nova Etiqueta");
        } else {
            builder.setTitle("Editar Etiqueta");
        }
        builder.setIcon(R.drawable.tag_text_outline_2);
        builder.setCancelable(true);

        View viewLayout = activity.getLayoutInflater().inflate(R.layout.layout_dialog_etiqueta_pessoal, null);
        builder.setView(viewLayout);
        AlertDialog dialog = builder.create();
        // Requests the soft keyboard to show when the dialog opens; the window exists here because
        // the dialog was already created.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        EditText editText1 = viewLayout.findViewById(R.id.editText1);
        Button btNeutro = viewLayout.findViewById(R.id.bt_neutro);
        Button btPositivo = viewLayout.findViewById(R.id.bt_positivo);

        if (!novaEtiqueta) {
            // Edição
            editText1.setText(etiquetaPessoal.getDescricao());
            // Posiciona cursor no final do texto existente
            editText1.setSelection(editText1.getText().toString().length());
        }

        btNeutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verifica se meteu algo
                if (editText1.getText().toString().length() > 0) {
                    String textoEditText = editText1.getText().toString();
                    // The description is set on the passed object before the database call, so the
                    // object keeps the new text even if the write fails.
                    etiquetaPessoal.setDescricao(textoEditText);
                    EtiquetasSQL etiquetasSQL = new EtiquetasSQL(context);
                    if (novaEtiqueta) {
                        long resultado = etiquetasSQL.registaEtiquetaPessoal(context, etiquetaPessoal);
                        // A result of -1 means the row was not inserted, and then the list is left
                        // unchanged.
                        if (resultado != -1) {
                            // Insere na lista
                            etiquetasList.add(etiquetaPessoal);
                            notifyItemInserted(itemPosicao);
                        } else {
                            Toast.makeText(context, "Impossivel!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Log.i("Etiquetas", "etiquetaPessoal.getId(): " + etiquetaPessoal.getId());
                        // Edição
                        int editResultado = etiquetasSQL.editaEtiquetaPessoal(context, etiquetaPessoal);
                        Log.i("Etiquetas", "resultado: " + editResultado);
                        if (editResultado != -1) {
                            // Atualiza na lista
                            etiquetasList.set(itemPosicao, etiquetaPessoal);
                            notifyItemChanged(itemPosicao);
                        } else {
                            Toast.makeText(context, "Impossivel!", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // The connection is closed and the dialog dismissed whether the write
                    // succeeded or failed.
                    etiquetasSQL.fechaLigacoes();
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Por favor, descremine a Etiqueta?", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button only closes the dialog without saving; saving is on btNeutro.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
