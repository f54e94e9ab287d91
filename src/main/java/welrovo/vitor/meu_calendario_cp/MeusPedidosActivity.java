/*
 * Shows the stored requests newest first and sends both creation and editing through DialogPedido,
 * which saves the request and then calls criaBoletimPedido. That callback reloads the list from
 * PedidosSQL and starts CriaBoletimPedido with the current utilizador and the saved request.
 * Without a configured user, the floating button shows a warning whose button opens
 * DialogUtilizadorConfig, and dadosUtilizador stores the user that dialog hands back. The rows and
 * the choice between the list panel and the empty panel are rebuilt by atualizaListViewPedidos.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.asynctasks.CriaBoletimPedido;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.Pedido;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogPedido;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogUtilizadorConfig;
import welrovo.vitor.meu_calendario_cp.sql.PedidosSQL;

/**
 * Lists my saved requests (tb_pedidos), newest first. The button and a tap open DialogPedido to
 * create or edit one; once saved, its "Boletim de Pedido 39-033" PDF is built and shown.
 */
public class MeusPedidosActivity extends AppCompatActivity implements
        DialogPedido.Callback,
        DialogUtilizadorConfig.Callback {

    /**
     * Panel shown when requests exist; linearLayout2 is the panel shown when there are none.
     * atualizaListViewPedidos switches between them.
     */
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private ListView listView;
    /**
     * Kept in the same order as the adapter rows, so a tap position indexes straight into it. It
     * is replaced on every reload.
     */
    private ArrayList<Pedido> pedidosList;
    /**
     * May stay null. The floating button offers the configuration warning instead of a new request
     * until dadosUtilizador fills it.
     */
    private Utilizador utilizador;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mesmo ecrã de lista com botão que AlteracoesSgpcActivity
        setContentView(R.layout.activity_alteracoes_sgpc);
        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        listView = findViewById(R.id.listView1);
        FloatingActionButton floatingActionButton = findViewById(R.id.fab);

        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Meus Pedidos");
        toolbar_subtitle.setText("Boletim de Pedido 39-033");

        // Null until the user's data is configured; the dialog then asks for it
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        atualizaListViewPedidos();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position travels with the request so the dialog can report back which row
                // was edited.
                constroiDialogPedido(pedidosList.get(position), position);
            }
        });

        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (utilizador != null) {
                    // -1 marks a new request, which has no row to edit.
                    constroiDialogPedido(null, -1);
                } else {
                    constroiDialogAvisoConfiguracao();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void criaBoletimPedido(Pedido pedido, boolean isEditar, int posicao) {
        // DialogPedido already saved the request
        atualizaListViewPedidos();
        // The PDF is started after the reload, from the request object the dialog passed in.
        new CriaBoletimPedido(this, this, utilizador, pedido).execute();
    }

    @Override
    public void necessarioConfiguracao() {
        constroiDialogAvisoConfiguracao();
    }

    @Override
    public void dadosUtilizador(Utilizador utilizadorConf) {
        utilizador = utilizadorConf;
    }

    private void atualizaListViewPedidos() {
        // A new adapter is set on each reload. With simple_list_item_2, each row shows the date
        // turned round by inverteData on top and the request text below.
        pedidosList = new PedidosSQL(this).listaTodosPedidosOrdenado(this, "DESC");
        ArrayList<HashMap<String, String>> linhas = new ArrayList<>();
        for (Pedido pedido : pedidosList) {
            HashMap<String, String> linha = new HashMap<>();
            linha.put("data", ApoioDatasHoras.inverteData(pedido.getDataPedido()));
            linha.put("pedido", pedido.getPedido());
            linhas.add(linha);
        }
        listView.setAdapter(new SimpleAdapter(this, linhas, android.R.layout.simple_list_item_2,
                new String[]{"data", "pedido"}, new int[]{android.R.id.text1, android.R.id.text2}));

        // One of the two panels is shown and the other is hidden, depending on whether any request
        // was loaded.
        if (pedidosList.size() > 0) {
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
        } else {
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
        }
    }

    private void constroiDialogPedido(Pedido pedido, int posicao) {
        // Without "pedido" the dialog creates a new request dated today
        Bundle bundle = new Bundle();
        bundle.putParcelable("pedido", pedido);
        bundle.putInt("posicao", posicao);
        DialogPedido.criaInstancia(bundle).show(getSupportFragmentManager(), null);
    }

    private void constroiDialogAvisoConfiguracao() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.information_1);
        builder.setTitle("Configuração");
        builder.setMessage("Para poder criar pedidos através da aplicação é necessário " +
                "que primeiro efetue a sua configuração...");
        // The warning has only one button, and it leads straight to the configuration dialog.
        builder.setNegativeButton("Continuar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                DialogUtilizadorConfig.criaInstancia().show(getSupportFragmentManager(), null);
            }
        });
        builder.show();
    }
}
