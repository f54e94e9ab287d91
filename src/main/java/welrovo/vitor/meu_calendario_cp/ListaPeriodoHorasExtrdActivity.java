/*
 * Lists the rotations of one extra-hours period, received as a HoraExtraordinaria parcel, and lets
 * the user open any of them. onCreate takes the parcel from the intent on first start, or from the
 * state that onSaveInstanceState stored together with the rotation list after a recreation. The
 * toolbar shows the period label, its total time and its start and end dates. A non-empty list
 * fills listView1 through the adapter and shows linearLayout1; an empty list shows linearLayout2
 * instead. Tapping a row opens VisualizaRotacaoActivity with a shared-element transition on
 * Android 5.0 and newer, and on older versions shows a dialog with that rotation's entry, exit and
 * service.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import java.util.ArrayList;

import welrovo.vitor.meu_calendario_cp.adapters.ListaPeriodoHorasExtrdAdapter;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.HoraExtraordinaria;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class ListaPeriodoHorasExtrdActivity extends AppCompatActivity{

    private Toolbar toolBarPrincipal;
    private TextView toolbar_title;
    private TextView toolbar_subtitle;
    private LinearLayout linearLayout1;
    private LinearLayout linearLayout2;
    private ListView listView1;

    /**
     * Period data from the intent or the saved state; it is the source of the title, the subtitle
     * and the rotation list.
     */
    private HoraExtraordinaria horasExtraordinarias;
    private Utilizador utilizador;
    /**
     * Rotations shown in the list; the adapter gets this same list, so list positions index it
     * directly.
     */
    private ArrayList<Rotacao> todasRotacoesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_periodo_horas_extrd);

        toolBarPrincipal = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        linearLayout1 = findViewById(R.id.linearLayout1);
        linearLayout2 = findViewById(R.id.linearLayout2);
        listView1 = findViewById(R.id.listView1);
        toolBarPrincipal.setTitle("");
        toolBarPrincipal.setSubtitle("");
        setSupportActionBar(toolBarPrincipal);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Bloqueia a orientação do ecrã
        ApoioEcran.bloqueiaOrientacaoEcran(this);

        //Prepara recursos indispensáveis
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //Alimenta as variáveis indispensáveis
        if(savedInstanceState == null){
            // First creation: the data comes from the "horasExtraordinarias" extra of the
            // launching intent.
            Bundle b = getIntent().getExtras();
            horasExtraordinarias = b.getParcelable("horasExtraordinarias");
            //lista de todas as rotações do período
            todasRotacoesList = horasExtraordinarias.getTodasRotacoesList();
            // A missing list becomes empty, so the size check below shows the empty layout instead
            // of failing.
            if (todasRotacoesList == null){
                todasRotacoesList = new ArrayList<>();
            }
        }else{
            // Recreation: both values come back under the keys written in onSaveInstanceState, so
            // the list is not rebuilt from the parcel.
            horasExtraordinarias = savedInstanceState.getParcelable("horasExtraordinarias");
            todasRotacoesList = savedInstanceState.getParcelableArrayList("todasRotacoesList");
        }

        //Titulo
        String periodoHoras = horasExtraordinarias.getPeriodoHorasExtr();
        String tempoPeriodoHorasTitulo = ApoioDatasHoras.converteMilisegundosParaHorasString(horasExtraordinarias.getTempoPeriodoHorasExtr());
        // Title in the form "label (time)", with the time formatted by ApoioDatasHoras from the
        // period's stored value.
        toolbar_title.setText(periodoHoras+" ("+tempoPeriodoHorasTitulo+")");
        //Subtitulo
        String di = ApoioDatasHoras.inverteData(horasExtraordinarias.getDataInic());
        String df = ApoioDatasHoras.inverteData(horasExtraordinarias.getDataFinal());
        // Subtitle in the form "start a end", using the dates as returned by inverteData.
        toolbar_subtitle.setText(di+" a "+df);

        if (todasRotacoesList.size() > 0){
            linearLayout1.setVisibility(View.VISIBLE);
            linearLayout2.setVisibility(View.GONE);
            // The third adapter argument is true only when getIsEsclSupras() returns 1.
            ListaPeriodoHorasExtrdAdapter adapter = new ListaPeriodoHorasExtrdAdapter(this, todasRotacoesList, utilizador.getIsEsclSupras() == 1 ? true : false);
            listView1.setAdapter(adapter);
        }else{
            linearLayout1.setVisibility(View.GONE);
            linearLayout2.setVisibility(View.VISIBLE);
        }

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                try{
                    // The position maps straight into todasRotacoesList because the adapter was
                    // built from that list.
                    Rotacao rotacao = todasRotacoesList.get(position);
                    // Scene transitions need API 21; the tapped row is the shared element, matched
                    // by the transition name from resources.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Intent intent = new Intent(ListaPeriodoHorasExtrdActivity.this, VisualizaRotacaoActivity.class);
                        intent.putExtra("rotacao", rotacao);
                        // The "classe" extra passes the caller's name to the opened activity.
                        intent.putExtra("classe", "ListaPeriodoHorasExtrdActivity");
                        String transitionName = getString(R.string.transicao);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(ListaPeriodoHorasExtrdActivity.this, view, transitionName);
                        ActivityCompat.startActivity(ListaPeriodoHorasExtrdActivity.this, intent, options.toBundle());
                    }else{
                        // Older devices get a dialog titled with the abbreviated effective
                        // rotation instead.
                        String abrevServico = RotacoesEscalas.abreviaOutraRotacao(rotacao.getRotacaoEfetiva());
                        AlertDialog.Builder builder = new AlertDialog.Builder(ListaPeriodoHorasExtrdActivity.this, R.style.MeuDialogThemeGeral);
                        builder.setTitle("Rotação: "+abrevServico);

                        builder.setCancelable(true);
                        // The listener does nothing, so "Fechar" just closes the dialog.
                        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogo, int which) {
                            }
                        });

                        //Para usar o layout elaborado por mim em vez do layout pré definido
                        LayoutInflater inflater = getLayoutInflater();
                        View dialogLayout = inflater.inflate(R.layout.layout_dialog_lista_servico, null);
                        builder.setView(dialogLayout);

                        // The dialog is created before its fields are filled; the TextViews belong
                        // to the inflated layout, so texts set afterwards still appear.
                        AlertDialog alert = builder.create();

                        TextView textView1 = dialogLayout.findViewById(R.id.textView1);
                        TextView textView2 = dialogLayout.findViewById(R.id.textView2);
                        TextView textView3 = dialogLayout.findViewById(R.id.textView3);

                        // "***" in either the place or the time hides that whole line, so both
                        // must be present for it to show.
                        if(!rotacao.getLocalEntrada().equals("***") && !rotacao.getHoraEntrada().equals("***")){
                            textView1.setText(rotacao.getLocalEntrada()+" "+rotacao.getHoraEntrada());
                        }else{
                            textView1.setVisibility(View.GONE);
                        }

                        if(!rotacao.getLocalSaida().equals("***") && !rotacao.getHoraSaida().equals("***")){
                            textView2.setText(rotacao.getLocalSaida()+" "+rotacao.getHoraSaida());
                        }else {
                            textView2.setVisibility(View.GONE);
                        }
                        textView3.setText(rotacao.getServico().trim());

                        alert.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        alert.show();
                    }
                }catch (Exception e){
                    // Any exception while opening the rotation is reported in a short toast and
                    // logged under the "Black" tag.
                    Toast.makeText(ListaPeriodoHorasExtrdActivity.this, "Erro:\n"+e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.i("Black", "Erro: "+e.getMessage());
                }
            }}
        );
    }

    //Listener para o botão voltar da actionbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Guarda o estado para ser recuperado no onCreate
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read in onCreate's recreation branch.
        super.onSaveInstanceState(outState);
        outState.putParcelable("horasExtraordinarias", horasExtraordinarias);
        outState.putParcelableArrayList("todasRotacoesList", todasRotacoesList);
    }

}
