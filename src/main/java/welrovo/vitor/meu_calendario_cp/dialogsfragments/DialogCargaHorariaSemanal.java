/*
 * Shows a dialog listing one week's Rotacao entries, each row giving its work date, hours and
 * abbreviated rotation, with the week's total hours in a separate text view. onCreateDialog fills
 * the fields from the fragment arguments on first creation, or from the saved bundle after
 * recreation. It then builds an AlertDialog around an inflated layout and binds ItensAdapter to
 * the list. Tapping a row opens a second AlertDialog with that entry's entry and exit places and
 * times. onSaveInstanceState writes every field back under the same keys that onCreateDialog
 * reads, so the two must stay in step.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

public class DialogCargaHorariaSemanal extends DialogFragment {

    /**
     * Backs both the adapter and the row-click handler, which index into this same list, so a
     * row's position is also its index here.
     */
    private ArrayList<Rotacao> diasSemanaList;
    private int colaboradorID;
    private String dataReferencia;
    private int rotSemReferencia;
    private String escalaInicial;
    private String escalaQuadrados;
    private String horasSemanaisTrabalho;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the dialog cancelable, so the back key can close it as well as the Fechar button.
        this.setCancelable(true);
        //evita teclado mostrar
        this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A null bundle means first creation, so values come from the arguments; if there are no
        // arguments either, the fields keep their defaults (null or 0).
        if(savedInstanceState == null){
            if(getArguments() != null){
                diasSemanaList = getArguments().getParcelableArrayList("diasSemanaList");
                colaboradorID = getArguments().getInt("colaboradorID");
                dataReferencia = getArguments().getString("dataReferencia");
                rotSemReferencia = getArguments().getInt("rotSemReferencia");
                escalaInicial = getArguments().getString("escalaInicial");
                escalaQuadrados = getArguments().getString("escalaQuadrados");
                horasSemanaisTrabalho = getArguments().getString("horasSemanaisTrabalho");
            }
        }else{
            // After recreation the values come from the bundle written by onSaveInstanceState,
            // using the same keys.
            diasSemanaList = savedInstanceState.getParcelableArrayList("diasSemanaList");
            colaboradorID = savedInstanceState.getInt("colaboradorID");
            dataReferencia = savedInstanceState.getString("dataReferencia");
            rotSemReferencia = savedInstanceState.getInt("rotSemReferencia");
            escalaInicial = savedInstanceState.getString("escalaInicial");
            escalaQuadrados = savedInstanceState.getString("escalaQuadrados");
            horasSemanaisTrabalho = savedInstanceState.getString("horasSemanaisTrabalho");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
        builder.setTitle("Carga Horária Semanal");
        builder.setIcon(R.drawable.ic_calendar_clock);
        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies its own container once
        // setView is called.
        final View view = inflater.inflate(R.layout.layout_dialog_carga_horaria, null);
        final ListView listaRotacoes = (ListView) view.findViewById(R.id.listView1);
        final TextView textoPrimeiro = (TextView) view.findViewById(R.id.textView1);
        TextView textoHoras = (TextView) view.findViewById(R.id.textView2);
        builder.setView(view);
        // The adapter gets the same list reference that the click handler reads below.
        listaRotacoes.setAdapter(new ItensAdapter(getActivity(),diasSemanaList));
        // The weekly total is shown exactly as received; it is not recomputed from the list.
        textoHoras.setText(horasSemanaisTrabalho);
        // The listener attached next does not use this dialog; each tap builds its own separate
        // dialog.
        final AlertDialog dialog = builder.create();
        listaRotacoes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView position matches the list index because the adapter maps each
                // position one-to-one onto lista.
                Rotacao rotacao = diasSemanaList.get(position);
                String ent = rotacao.getLocalEntrada();
                String he = rotacao.getHoraEntrada();
                String sai = rotacao.getLocalSaida();
                String hs = rotacao.getHoraSaida();
                String totH = rotacao.getHorasTrabalho();
                AlertDialog.Builder d = new AlertDialog.Builder(getActivity(), R.style.MeuDialogThemeGeral);
                d.setTitle("Rot: " + RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
                // Tabs and a blank line lay out entry, exit and total as rough columns; each value
                // is the raw string from Rotacao.
                d.setMessage("Entrada:\t\t" + ent + "\t"+ he + "\nSaida\t\t:\t\t" + sai + "\t" + hs + "\n\nHoras Totais:\t\t" + totH);
                d.setCancelable(true);
                d.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                d.show();
            }
        });
        return dialog;
    }

    /**
     * Holds a row's views in the row's tag so recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder{
        LinearLayout linearLayout1;
        TextView textView1;
        TextView textView2;
        TextView textView3;
    }
    /**
     * An inner class, so it can reach the fragment, but it reads only its own list and context.
     */
    private class ItensAdapter extends BaseAdapter{

        private Context context;
        private ArrayList<Rotacao> lista;
        public ItensAdapter(Context context, ArrayList<Rotacao> lista){
            super();
            this.context = context;
            this.lista = lista;
        }

        @Override
        public int getCount() {
            int size = lista.size();
            return size;
        }

        @Override
        public Object getItem(int position) {
            Object obj = lista.get(position);
            return obj;
        }

        @Override
        public long getItemId(int position) {
            // The id is simply the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // convertView is null when the ListView has no row to recycle; the row is then
            // inflated and its holder stored as the tag.
            if(convertView == null){
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.layout_itens_carga_horaria, null);
                viewHolder = new ViewHolder();
                viewHolder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
                viewHolder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
                viewHolder.textView2 = (TextView) convertView.findViewById(R.id.textView2);
                viewHolder.textView3 = (TextView) convertView.findViewById(R.id.textView3);
                // The tag must be set here, because the else branch reads it back on every
                // recycled row.
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Recycled rows still carry their old text, so all three fields are set on every call,
            // not only after inflating.
            Rotacao rotacao = lista.get(position);
            String data = rotacao.getDataTrabalho();
            // The work date is passed through ApoioDatasHoras.inverteData before display.
            String dataF = ApoioDatasHoras.inverteData(data);
            viewHolder.textView1.setText(dataF);
            String horasTrab = rotacao.getHorasTrabalho();
            viewHolder.textView2.setText(horasTrab);
            // Uses the same abbreviation as the title of the detail dialog, so the list and the
            // popup show matching rotation labels.
            String rot = RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva());
            viewHolder.textView3.setText(rot);
            return convertView;
        }
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreateDialog; a renamed key would leave the field at its
        // default after rotation or process death.
        outState.putParcelableArrayList("diasSemanaList", diasSemanaList);
        outState.putInt("colaboradorID",colaboradorID);
        outState.putString("dataReferencia",dataReferencia);
        outState.putInt("rotSemReferencia", rotSemReferencia);
        outState.putString("escalaInicial",escalaInicial);
        outState.putString("escalaQuadrados",escalaQuadrados);
        outState.putString("horasSemanaisTrabalho",horasSemanaisTrabalho);
    }
}
