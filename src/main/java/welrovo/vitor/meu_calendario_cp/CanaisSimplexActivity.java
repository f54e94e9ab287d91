package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.RadioSolo;
import welrovo.vitor.meu_calendario_cp.databinding.ActivityCanaisSimplexBinding;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensCanaisSimplexBinding;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.sql.CanaisSimplexSQL;

/**
 * Lists the ground-train radio simplex channel of each station of the line given by "linha" in the
 * launch extras, under the title "titulo".
 */
public class CanaisSimplexActivity extends AppCompatActivity {

    private ActivityCanaisSimplexBinding binding;
    private ArrayList<RadioSolo> lista;

    //********************************************************************************************************************************
    //*** ON_CREATE ***
    //********************************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCanaisSimplexBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //VARIAVEIS
        Bundle bundle = getIntent().getExtras();
        String linha = bundle.getString("linha");
        String titulo = bundle.getString("titulo");

        //TOOLBAR
        binding.toolbar.meuToolbar.setTitle("");
        setSupportActionBar(binding.toolbar.meuToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.toolbarTitle.setText(titulo);
        binding.toolbar.toolbarSubtitle.setText("RSC - Canais Simplex");

        //CABECALHO
        binding.textView1.setText("Estação");
        binding.textView2.setText("Canal");

        //LISTA
        lista = new CanaisSimplexSQL(this).listaTodosCanaisSimplex(this, linha);
        if (lista.size() > 0) {//Com canais
            binding.listView1.setAdapter(new CanaisAdapter());
        } else {//Sem canais. Chamar as escalas
            binding.linearLayout1.setVisibility(View.GONE);
            binding.linearLayout2.setVisibility(View.VISIBLE);
            constroiDialogSemCanais();
        }
    }

    //********************************************************************************************************************************
    //*** OUTROS MÉTODOS ***
    //********************************************************************************************************************************
    private void constroiDialogSemCanais() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        dialog.setIcon(R.drawable.information_1);
        dialog.setTitle("Sem Canais!");
        dialog.setMessage("Vai ser necessário através da funcionalidade de atualização das escalas, descarregar para a base de dados os canais que irão ser aqui mostrados.\n\nAtualizar escalas?");
        dialog.setCancelable(false);
        dialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (ApoioInternet.isOnLine(CanaisSimplexActivity.this)) {//Online
                    if (!IntentServiceAtualizaEscalas.intentServiceAtivo) {
                        Intent intencao = new Intent(CanaisSimplexActivity.this, IntentServiceAtualizaEscalas.class);
                        intencao.putExtra("mainactivity_button", "mainactivity_button");
                        startService(intencao);
                    } else {
                        Apoio.criaMensagemGenerica(CanaisSimplexActivity.this, findViewById(android.R.id.content), "Atualização das escalas a decorrer...");
                    }
                } else {//Sem internet
                    ApoioInternet.mensagemInternetOFF(CanaisSimplexActivity.this, findViewById(android.R.id.content));
                }
            }
        });
        dialog.show();
    }

    private class CanaisAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lista.size();
        }

        @Override
        public Object getItem(int position) {
            return lista.get(position);
        }

        @Override
        public long getItemId(int position) {
            return lista.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutItensCanaisSimplexBinding item;
            if (convertView == null) {
                item = LayoutItensCanaisSimplexBinding.inflate(getLayoutInflater(), parent, false);
                item.getRoot().setTag(item);
            } else {
                item = (LayoutItensCanaisSimplexBinding) convertView.getTag();
            }
            RadioSolo radioSolo = lista.get(position);
            item.textView1.setText(radioSolo.getNomeEstacao());
            item.textView2.setText(radioSolo.getCanalSimplex());
            return item.getRoot();
        }
    }

    //********************************************************************************************************************************
    //*** ON_OPTIONS_ITEM_SELECTED ***
    //********************************************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            // RESULT_OK makes MainActivity (request 19) show the radio channels dialog again
            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //********************************************************************************************************************************
    //*** ON_BACK_PRESSED ***
    //********************************************************************************************************************************
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent());
        super.onBackPressed();
    }
}
