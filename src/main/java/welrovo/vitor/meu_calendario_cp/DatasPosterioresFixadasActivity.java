/*
 * Shows the fixed rotations dated from the received date onward, lets the user tick which ones to
 * re-enter or edit any one of them, and then tells the caller whether the calendar changed.
 * onCreate loads the list from RotacoesFixadasSQL, or restores it after recreation. The adapter
 * and RefixaDatasPosterioresTasck both work on that same list, so the ticks set in getView are
 * what the task acts on when the button is pressed. Editing a row goes through abreEditaRotacao,
 * which remembers the row index, and onActivityResult writes the returned rotation back at that
 * index. Leaving by back or by the up arrow ends in devolveResultado.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.asynctasks.RefixaDatasPosterioresTasck;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensDatasPosterioresBinding;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Lists the rotations fixed from "dataRecevida" on, so they can be entered again after a new
 * version of the schedule (request 35 of MainActivity). A row opens EditaRotacaoActivity in the
 * later-dates mode; the button re-enters every ticked date with RefixaDatasPosterioresTasck.
 * The result says whether the calendar must be redrawn (atualizaCalendario).
 */
public class DatasPosterioresFixadasActivity extends AppCompatActivity implements RefixaDatasPosterioresTasck.Callback {

    /**
     * Rows shown on screen and handed to the re-entry task. Each Rotacao's refixarData (1 ticked,
     * 0 not) is the selection the task works from. The list is saved in onSaveInstanceState, so
     * ticks and edits survive recreation.
     */
    private ArrayList<Rotacao> datasPosterioresList;
    /**
     * Shift colours received from the caller; they are only passed on to EditaRotacaoActivity.
     */
    private int[] arrayCorTurnos;
    /**
     * Index of the row sent to EditaRotacaoActivity. It is kept across recreation because the
     * result can arrive after the activity has been rebuilt.
     */
    private int posicaoEditada;
    /**
     * Set to true when the re-entry runs or an edit returns OK, and never set back to false, so
     * one change is enough for the caller to be told to redraw.
     */
    private boolean atualizaCalendario;
    private DatasAdapter datasAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datas_posteriores_fixadas);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        ListView listView1 = findViewById(R.id.listView1);
        TextView textView1 = findViewById(R.id.textView1);
        Button button1 = findViewById(R.id.button1);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // dataRecevida is the lower bound of the query below and uses the same year-first form as
        // the "9999-12-31" upper bound; inverteData turns it round for the subtitle.
        String dataRecevida = getIntent().getStringExtra("dataRecevida");
        arrayCorTurnos = getIntent().getIntArrayExtra("arrayCorTurnos");
        toolbar_title.setText("Datas Posteriores Fixadas");
        toolbar_subtitle.setText("A partir de " + ApoioDatasHoras.inverteData(dataRecevida));

        if (savedInstanceState == null) {
            // Todas as datas fixadas a partir da data recebida; a segunda parte de uma rotação dupla
            // é refixada juntamente com a primeira, por isso não aparece na lista
            datasPosterioresList = new ArrayList<>();
            RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(this);
            // "9999-12-31" acts as an open upper bound, so the query asks for every fixed rotation
            // from dataRecevida onward in "ASC" order.
            for (Rotacao rotacao : rotacoesFixadasSQL.listatodasRotacoesEntreDuasDatas(dataRecevida, "9999-12-31", "ASC")) {
                if (rotacao.getRotacaoDupla() != 1) {
                    // Every listed date starts ticked, so pressing the button without changing
                    // anything re-enters them all.
                    rotacao.setRefixarData(1);
                    datasPosterioresList.add(rotacao);
                }
            }
            // The connection is closed as soon as the list is built; from here on the adapter
            // reads only the in-memory list.
            rotacoesFixadasSQL.fechaLigacoes();
        } else {
            // On recreation the list comes from the bundle, not the database, so ticks and edits
            // made on this screen are kept.
            datasPosterioresList = savedInstanceState.getParcelableArrayList("datasPosterioresList");
            posicaoEditada = savedInstanceState.getInt("posicaoEditada");
            atualizaCalendario = savedInstanceState.getBoolean("atualizaCalendario");
        }

        datasAdapter = new DatasAdapter();
        listView1.setAdapter(datasAdapter);
        textView1.setVisibility(datasPosterioresList.isEmpty() ? View.VISIBLE : View.GONE);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the task starts, so leaving while the task is still
                // running still asks the caller to redraw.
                atualizaCalendario = true;
                // The activity is passed as both context and callback. The task gets the same list
                // the adapter shows, so the current ticks decide which dates it re-enters.
                new RefixaDatasPosterioresTasck(DatasPosterioresFixadasActivity.this, DatasPosterioresFixadasActivity.this,
                        datasPosterioresList, DatasPosterioresFixadasActivity.this).execute();
            }
        });
    }

    /**
     * Callback from RefixaDatasPosterioresTasck. The message text is not shown; the list is only
     * redrawn so the new ticks and icons appear.
     */
    @Override
    public void mensagem(String msg) {
        // A tarefa atualiza a própria lista a cada data reinscrita
        datasAdapter.notifyDataSetChanged();
    }

    /**
     * Remembers the row and opens EditaRotacaoActivity on its date. For example, "yyyy-03-05"
     * gives dia 5 and mes 2.
     */
    private void abreEditaRotacao(int posicao) {
        posicaoEditada = posicao;
        // dataTrabalho "yyyy-MM-dd"; o mes segue com base zero
        String[] data = datasPosterioresList.get(posicao).getDataTrabalho().split("-");

        Intent intent = new Intent(this, EditaRotacaoActivity.class);
        // Marks the editor as opened from this list. Its answer extras "rotacao" and
        // "rotPostRefixada" are read in onActivityResult.
        intent.putExtra("modoDatasPosteriores", true);
        intent.putExtra("dia", Integer.parseInt(data[2]));
        intent.putExtra("mes", Integer.parseInt(data[1]) - 1);
        intent.putExtra("ano", Integer.parseInt(data[0]));
        intent.putExtra("arrayCorTurnos", arrayCorTurnos);
        startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_EDITA_ROTACAO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit changes nothing, not even the redraw flag.
        if (requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_EDITA_ROTACAO && resultCode == RESULT_OK) {
            Rotacao rotacao = data.getExtras().getParcelable("rotacao");
            if (rotacao != null) {
                // Uma data já reinscrita deixa de estar selecionada para a reinscrição automática
                boolean refixada = data.getExtras().getBoolean("rotPostRefixada");
                // If the editor has already re-entered the date, the row is unticked so the task
                // won't enter it a second time. Otherwise the old row's tick is copied onto the
                // returned object.
                rotacao.setRefixarData(refixada ? 0 : datasPosterioresList.get(posicaoEditada).getRefixarData());
                // The returned object replaces the row, so its dataRefixada now drives the tick
                // icon in getView.
                datasPosterioresList.set(posicaoEditada, rotacao);
                datasAdapter.notifyDataSetChanged();
            }
            // Set even when no rotation came back, because the editor still returned OK.
            atualizaCalendario = true;
        }
    }

    /**
     * The result is RESULT_OK whether or not anything changed; only the atualizaCalendario extra
     * carries that difference.
     */
    private void devolveResultado() {
        Intent intent = new Intent();
        intent.putExtra("atualizaCalendario", atualizaCalendario);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // super is not called, because devolveResultado sets the result and finishes the activity
        // itself.
        devolveResultado();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            devolveResultado();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList needs Rotacao to be Parcelable; onCreate reads the list back
        // under the same key.
        outState.putParcelableArrayList("datasPosterioresList", datasPosterioresList);
        outState.putInt("posicaoEditada", posicaoEditada);
        outState.putBoolean("atualizaCalendario", atualizaCalendario);
    }

    /**
     * One card per date: date, rotation, entry and exit, a tick when already re-entered
     * (dataRefixada 1 or 2) and the check box that selects the date for the automatic re-entry.
     */
    private class DatasAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datasPosterioresList.size();
        }

        @Override
        public Object getItem(int position) {
            return datasPosterioresList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, because the rows have no stable ids of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row is bound again instead of being inflated anew.
            LayoutItensDatasPosterioresBinding binding = convertView == null
                    ? LayoutItensDatasPosterioresBinding.inflate(getLayoutInflater(), parent, false)
                    : LayoutItensDatasPosterioresBinding.bind(convertView);

            final Rotacao rotacao = datasPosterioresList.get(position);
            // The date is split from year-month-day. capturaStringDiaSemana gets the year, the
            // month minus one, and the day, in that order.
            String[] data = rotacao.getDataTrabalho().split("-");

            binding.textView1.setText(ApoioDatasHoras.inverteData(rotacao.getDataTrabalho()) + " ("
                    + Apoio.capturaStringDiaSemana(Integer.parseInt(data[0]), Integer.parseInt(data[1]) - 1, Integer.parseInt(data[2])) + ")");
            binding.textView2.setText(RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva()));
            binding.textView3.setText(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada() + " - "
                    + rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());

            binding.imageView1.setImageResource(R.drawable.ic_check_2);
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the tick is
            // shown.
            binding.imageView1.setVisibility(rotacao.getDataRefixada() > 0 ? View.VISIBLE : View.INVISIBLE);

            // The old listener is removed before setChecked. Otherwise, on a recycled row, the
            // previous row's listener would fire and write this row's state into another Rotacao.
            binding.checkBox1.setOnCheckedChangeListener(null);
            binding.checkBox1.setChecked(rotacao.getRefixarData() == 1);
            binding.checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Writes straight into the shared list item, which the task and
                    // onSaveInstanceState both read.
                    rotacao.setRefixarData(isChecked ? 1 : 0);
                }
            });

            // A tap on the card opens the editor; the check box only changes the selection.
            binding.linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    abreEditaRotacao(position);
                }
            });

            return binding.getRoot();
        }
    }
}
