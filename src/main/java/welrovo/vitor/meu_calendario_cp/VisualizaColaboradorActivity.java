/*
 * Computes and displays a colleague's rotation for one day, with call, SMS and message shortcuts.
 * onCreate reads the Colaborador and the date from the intent and builds a Rotacao with
 * CalculaRotacao. It corrects the entry and exit times when the rotation flags it, and for double
 * rotations merges the second rotation into the service text. The text is assembled with line
 * breaks, converted to HTML breaks and rendered, so markup inside the service text is interpreted.
 * Both buttons use temNumero and fall back to offering the personal contacts app when the
 * colleague has no usable number.
 */
package welrovo.vitor.meu_calendario_cp;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTelefone;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;

/**
 * Shows a colleague's rotation on the searched day (extras "colaborador", "dia", "mes", "ano",
 * "mostraHorasComboios", "escalaInicial"), the same data the search lists show in a dialog below
 * API 21, with buttons to call or send an SMS / see the colleague's messages.
 */
public class VisualizaColaboradorActivity extends AppCompatActivity {

    /**
     * Kept as a field because the button listeners read it after onCreate returns.
     */
    private Colaborador colaborador;
    /**
     * Only passed on to CentroMensagensActivity when the user opens the colleague's messages.
     */
    private String escalaInicial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visualiza_colaborador);

        Toolbar toolBar = findViewById(R.id.toolbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        TextView toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        TextView textView1 = findViewById(R.id.textView1);
        Button button1 = findViewById(R.id.button1);
        Button button2 = findViewById(R.id.button2);
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Missing date extras default to 0, and mostraHorasComboios defaults to true.
        int dia = intent.getIntExtra("dia", 0);
        int mes = intent.getIntExtra("mes", 0);
        int ano = intent.getIntExtra("ano", 0);
        boolean mostraHorasComboios = intent.getBooleanExtra("mostraHorasComboios", true);
        // Must be present: the toolbar and every later step read from it.
        colaborador = intent.getParcelableExtra("colaborador");
        escalaInicial = intent.getStringExtra("escalaInicial");

        toolbar_title.setText(colaborador.getNomeColaborador());
        toolbar_subtitle.setText("Rotação: " + RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()));

        // A mesma construção do diálogo das listas de pesquisa (mes com base zero)
        String data = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(dia));
        Rotacao rotacao = CalculaRotacao.preencheVarsObjetoRotacao(this, dia, mes, ano, data,
                colaborador.getRotacaoDefault(), RotacoesEscalas.abreviaOutraRotacao(colaborador.getRotacaoEfetiva()),
                colaborador.getSemana(), colaborador.getEscalaDefault(), colaborador.getEscalaEfetiva(),
                null, null, false, false, false);
        // The entry and exit correction runs only when the computed rotation asks for it through
        // isVerfEntrdSaid. A null rotation skips it and is reported below.
        if (rotacao != null && rotacao.isVerfEntrdSaid()) {
            CalculaRotacao.corrigeEntradaSaida(this, dia, mes, ano, rotacao);
        }

        // A double rotation is an effective rotation that contains "/" and does not start with
        // "<". Example: "X/Y" counts; "<X/Y>" does not.
        boolean rotacaoDupla = !colaborador.getRotacaoEfetiva().startsWith("<") && colaborador.getRotacaoEfetiva().contains("/");

        // Values that RotacoesEscalas.isOutraRotacao accepts are shown as their raw text and skip
        // the computed service, even when rotacao is null.
        if (RotacoesEscalas.isOutraRotacao(colaborador.getRotacaoEfetiva())) {
            textView1.setText(colaborador.getRotacaoEfetiva());
        } else if (rotacao == null) {
            textView1.setText("O objeto é nulo!");
        } else {
            String servico = rotacao.getServico();
            if (rotacaoDupla) {
                Rotacao rotacao2 = ApoioRotacoes.capturaRotacaoDupla(this, rotacao);
                // If no second rotation is found, the service of the first rotation is kept.
                if (rotacao2 != null) {
                    servico = Apoio.constroiServicoRotDuplas(rotacao, rotacao2, true);
                }
            }

            StringBuilder sb = new StringBuilder();
            // A service starting with this text means the rotation has nothing for this kind of
            // day. Only the weekday text and an incompatibility note are shown.
            if (servico.startsWith("Esta rotação não possui nenhum")) {
                sb.append(rotacao.getDiasSemana()).append("\n\nO serviço desta rotação não é compatível com este tipo de dia!");
            } else {
                if (mostraHorasComboios) {
                    // With train hours on, the service is rewritten using the entry and exit
                    // places; otherwise it is only trimmed.
                    servico = Apoio.adicionaHorasComboios(this, rotacao.getLocalEntrada(), rotacao.getLocalSaida(), servico, true, true);
                } else {
                    servico = servico.trim();
                }

                // Double rotations show only the merged service, and non-worked days show the
                // weekday and the service. Worked days also add the entry place and time before
                // the service, and the exit place and time after it.
                if (rotacaoDupla) {
                    sb.append(servico);
                } else if (!RotacoesEscalas.isDiaTrabalhado(colaborador.getRotacaoEfetiva())) {
                    sb.append(rotacao.getDiasSemana()).append("\n\n").append(servico);
                } else {
                    sb.append(rotacao.getDiasSemana()).append("\n\n");
                    sb.append(rotacao.getLocalEntrada()).append(" ").append(rotacao.getHoraEntrada()).append("\n");
                    sb.append(servico).append("\n");
                    sb.append(rotacao.getLocalSaida()).append(" ").append(rotacao.getHoraSaida());
                }
            }
            // Line breaks become "<br />" because the text is rendered as HTML, where plain
            // newlines would collapse into spaces.
            textView1.setText(HtmlCompat.fromHtml(sb.toString().replaceAll("\n", "<br />"), HtmlCompat.FROM_HTML_MODE_LEGACY));
        }

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked on every tap, not cached.
                if (temNumero()) {
                    ApoioTelefone.efetuaChamada(VisualizaColaboradorActivity.this, colaborador.getTelemovel());
                } else {
                    criaDialogSemContacto();
                }
            }
        });

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!temNumero()) {
                    criaDialogSemContacto();
                    return;
                }
                // Index 0 sends an SMS with no preset text. Any other index opens the message
                // centre with this colleague's ID and name.
                CharSequence[] items = {"Enviar SMS", "Ver Mensagens"};
                AlertDialog.Builder builder = new AlertDialog.Builder(VisualizaColaboradorActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(true);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        if (item == 0) {
                            ApoioTelefone.enviaSMS(VisualizaColaboradorActivity.this, colaborador.getTelemovel(), null);
                        } else {
                            Intent it = new Intent(VisualizaColaboradorActivity.this, CentroMensagensActivity.class);
                            it.putExtra("escalaInicial", escalaInicial);
                            it.putExtra("colaboradorID", colaborador.getColaboradorID());
                            it.putExtra("nomeColaborador", colaborador.getNomeColaborador());
                            it.putExtra("listaMensgsColaborador", true);
                            startActivity(it);
                        }
                    }
                });
                builder.show();
            }
        });
    }

    // Os mesmos critérios de número válido das listas de pesquisa
    private boolean temNumero() {
        String telemovel = colaborador.getTelemovel();
        // Null, empty, "Sem número" in any letter case, and "---" all count as no number.
        return telemovel != null && !telemovel.isEmpty() && !telemovel.equalsIgnoreCase("Sem número") && !telemovel.equals("---");
    }

    private void criaDialogSemContacto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.information_1);
        builder.setTitle("Colaborador sem contacto!");
        builder.setMessage("Abrir a sua agenda pessoal de contactos?");
        // Not cancelable, so the user must answer Sim or Não.
        builder.setCancelable(false);
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApoioTelefone.abreAgendaContactos(VisualizaColaboradorActivity.this);
            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // supportFinishAfterTransition lets a shared-element return transition run, if the
            // caller set one up, before the screen closes.
            supportFinishAfterTransition();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
