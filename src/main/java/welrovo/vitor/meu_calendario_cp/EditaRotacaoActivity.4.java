/*
 * Lets the user edit one Rotacao for the current Utilizador. corrigeDescansosSupras shortens rest
 * labels on the two Rotacao objects, and imprimeRepouso writes the rest-type label into textView12
 * and records it in tipoRepouso. onCreateOptionsMenu shows menu items chosen by the user's escala
 * ID and by rotacao's outras-contabiliz value. Going back saves the rotation before the screen
 * closes. rotacao, utilizador and textView12 must be set before these methods run, because they
 * use them without null checks.
 */
package welrovo.vitor.meu_calendario_cp;
import android.view.Menu;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;

public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback {

    /**
     * Label written only by imprimeRepouso; its text and colour depend on which rest field is
     * filled.
     */
    private TextView textView12;
    /**
     * Holds the last menu passed to onCreateOptionsMenu.
     */
    private Menu iconMenu;
    /**
     * Static, so every instance shares it and the value outlives a single activity; while true,
     * onCreateOptionsMenu adds no items.
     */
    public static boolean modoDatasPosteriores = false;
    /**
     * Always holds the full str_1 or str_2 resource text, even on small screens where the label
     * shows an abbreviation.
     */
    private String tipoRepouso;
    /**
     * Both are normalised by corrigeDescansosSupras; only rotacao feeds imprimeRepouso and the
     * menu icons.
     */
    private Rotacao rotacao, diasMesApoio;
    private Utilizador utilizador;

    // Converte as designações "Descanso" e "Supra" nas letras "D" e "S"
    private void corrigeDescansosSupras(){
        // Each object is handled only when non-null, and its four checks are independent and
        // ignore case. For example, a default of "SUPRA" becomes "S", while an efetiva value that
        // is already "D" stays as it is.
        if(rotacao != null){
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                rotacao.setRotacaoDefault("D");
            }
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                rotacao.setRotacaoEfetiva("D");
            }

            if (rotacao.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                rotacao.setRotacaoDefault("S");
            }
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                rotacao.setRotacaoEfetiva("S");
            }
        }

        if(diasMesApoio != null){
            if (diasMesApoio.getRotacaoDefault().equalsIgnoreCase("Descanso")) {
                diasMesApoio.setRotacaoDefault("D");
            }
            if (diasMesApoio.getRotacaoEfetiva().equalsIgnoreCase("Descanso")) {
                diasMesApoio.setRotacaoEfetiva("D");
            }

            if (diasMesApoio.getRotacaoDefault().equalsIgnoreCase("Supra")) {
                diasMesApoio.setRotacaoDefault("S");
            }
            if (diasMesApoio.getRotacaoEfetiva().equalsIgnoreCase("Supra")) {
                diasMesApoio.setRotacaoEfetiva("S");
            }
        }
    }

    private void imprimeRepouso() {
        if (ApoioEcran.isEcranGrande(this)) {
            // A rest field counts as filled only if it is non-null, non-empty and neither "***"
            // nor "---". Sede wins when both are filled, and sede is also the fallback when
            // neither is. Example: sede "---" and fora "08:00" give violeta_2 and str_2.
            if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***")
                    && !rotacao.getRepousoSede().equals("---")) {
                textView12.setTextColor(ContextCompat.getColor(this, R.color.azul_1));
                textView12.setText(getResources().getString(R.string.str_1));
                tipoRepouso = getResources().getString(R.string.str_1);
            } else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***")
                    && !rotacao.getRepousoFora().equals("---")) {
                textView12.setTextColor(ContextCompat.getColor(this, R.color.violeta_2));
                textView12.setText(getResources().getString(R.string.str_2));
                tipoRepouso = getResources().getString(R.string.str_2);
            } else {
                textView12.setTextColor(ContextCompat.getColor(this, R.color.azul_1));
                textView12.setText(getResources().getString(R.string.str_1));
                tipoRepouso = getResources().getString(R.string.str_1);
            }
        } else {
            if (rotacao.getRepousoSede() != null && !rotacao.getRepousoSede().equals("") && !rotacao.getRepousoSede().equals("***")
                    && !rotacao.getRepousoSede().equals("---")) {
                textView12.setTextColor(ContextCompat.getColor(this, R.color.azul_1));
                textView12.setText("Rep. Sede");
                tipoRepouso = getResources().getString(R.string.str_1);
            } else if (rotacao.getRepousoFora() != null && !rotacao.getRepousoFora().equals("") && !rotacao.getRepousoFora().equals("***")
                    && !rotacao.getRepousoFora().equals("---")) {
                textView12.setTextColor(ContextCompat.getColor(this, R.color.violeta_2));
                textView12.setText("Rep. Fora");
                tipoRepouso = getResources().getString(R.string.str_2);
            } else {
                textView12.setTextColor(ContextCompat.getColor(this, R.color.azul_1));
                textView12.setText("Rep. Sede");
                tipoRepouso = getResources().getString(R.string.str_1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Saving must run before super.onBackPressed, which finishes the activity.
        gravaRotacaoBD(true, true);
        super.onBackPressed();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu iconMenu) {
        this.iconMenu = iconMenu;

        // In this mode nothing is inflated, but the method still returns true.
        if (!modoDatasPosteriores) {
            getMenuInflater().inflate(R.menu.menu_edita_rotacao, iconMenu);

            // The escala tests are exclusive and the first match wins, so a user gets only one
            // group of extra items.
            if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())) {
                iconMenu.findItem(R.id.adicionar_tempo_conducao).setVisible(true);

            } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
                iconMenu.findItem(R.id.adicionar_receita).setVisible(true);
                iconMenu.findItem(R.id.adicionar_tempo_revisao).setVisible(true);

            } else if (ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID())) {
                iconMenu.findItem(R.id.ip_deslocacao).setVisible(true);

                // The icon marks the current state: ic_letter_d_2 only when the value exactly
                // equals "estacoes_deslocacao", and ic_letter_d_1 otherwise, including when it is
                // null.
                if (rotacao.getOutrasContabiliz() != null && rotacao.getOutrasContabiliz().equals("estacoes_deslocacao")) {
                    iconMenu.findItem(R.id.ip_deslocacao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_2));
                } else {
                    iconMenu.findItem(R.id.ip_deslocacao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_1));
                }

            } else if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                iconMenu.findItem(R.id.emef_prevencao).setVisible(true);

                // Same pattern: ic_parking_sign_2 only for exactly "P", and ic_parking_sign_1 for
                // any other value or null.
                if (rotacao.getOutrasContabiliz() != null && rotacao.getOutrasContabiliz().equals("P")) {
                    iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2));
                } else {
                    iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1));
                }
            }
        }

        // Returning true makes the menu display, whether or not items were inflated.
        return true;
    }

}
