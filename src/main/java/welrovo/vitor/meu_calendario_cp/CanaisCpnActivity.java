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
import welrovo.vitor.meu_calendario_cp.databinding.ActivityCanaisCpnBinding;
import welrovo.vitor.meu_calendario_cp.databinding.LayoutItensCanaisCpnBinding;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.sql.CanaisCpnSQL;

/**
 * Lists the ground-train radio CP-N channel of each line section (start and end). The launcher
 * passes no extras.
 */
public class CanaisCpnActivity extends AppCompatActivity {

    private ActivityCanaisCpnBinding binding;
    private ArrayList<RadioSolo> lista;

    //********************************************************************************************************************************
    //*** ON_CREATE ***
    //********************************************************************************************************************************
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCanaisCpnBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //TOOLBAR
        binding.toolbar.meuToolbar.setTitle("");
        setSupportActionBar(binding.toolbar.meuToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        binding.toolbar.toolbarTitle.setText("Canais CP-N");
        binding.toolbar.toolbarSubtitle.setText("RSC - Rádio Solo Comboio");

        //CABECALHO
        binding.textView1.setText("Linha / Troço");
        binding.textView2.setText("Canal");

        //LISTA
        lista = new CanaisCpnSQL(this).listaTodosCanaisCPN(this);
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
                if (ApoioInternet.isOnLine(CanaisCpnActivity.this)) {//Online
                    if (!IntentServiceAtualizaEscalas.intentServiceAtivo) {
                        Intent intencao = new Intent(CanaisCpnActivity.this, IntentServiceAtualizaEscalas.class);
                        intencao.putExtra("mainactivity_button", "mainactivity_button");
                        startService(intencao);
                    } else {
                        Apoio.criaMensagemGenerica(CanaisCpnActivity.this, findViewById(android.R.id.content), "Atualização das escalas a decorrer...");
                    }
                } else {//Sem internet
                    ApoioInternet.mensagemInternetOFF(CanaisCpnActivity.this, findViewById(android.R.id.content));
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
            LayoutItensCanaisCpnBinding item;
            if (convertView == null) {
                item = LayoutItensCanaisCpnBinding.inflate(getLayoutInflater(), parent, false);
                item.getRoot().setTag(item);
            } else {
                item = (LayoutItensCanaisCpnBinding) convertView.getTag();
            }
            RadioSolo radioSolo = lista.get(position);
            item.textView1.setText(radioSolo.getLinha());
            item.textView2.setText(radioSolo.getTrocoIni());
            item.textView3.setText(radioSolo.getTrocoFim());
            item.textView4.setText(radioSolo.getCanalCPN());
            return item.getRoot();
        }
    }

    //********************************************************************************************************************************
    //*** ON_OPTIONS_ITEM_SELECTED ***
    //********************************************************************************************************************************
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {//SETA da TOOLBAR
            // RESULT_OK makes MainActivity (request 20) show the radio channels dialog again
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
