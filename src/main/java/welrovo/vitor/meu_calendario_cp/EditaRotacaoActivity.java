/*
 * Declares the state of an Android activity that edits a rotation and also receives callbacks from
 * a PDF download task, a double-rotation dialog and a messages interface. The fields hold calendar
 * position, shift times, rotation objects, dialogs, views and display flags. Instance fields are
 * rebuilt with the activity, while one static flag is shared across instances.
 */
package welrovo.vitor.meu_calendario_cp;
import android.content.SharedPreferences;
import android.view.Menu;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;

/**
 * Holds the state used while editing a rotation schedule: dates, shift and
 * service values, views, dialogs and preferences.
 */
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback {

    private SharedPreferences sharedpreferences;
    private int tamanhoTextoDescServico, tamanhoTextoLocalHoras, mes, ano, dia, quantidadeDiasMes, numeroDiaSemanaIniciaMes, posicao, posicaoNovoServico;
    /**
     * These start at -1 rather than Java's default 0, a value outside 0–23 for hours and 0–59 for
     * minutes, so a time not yet set differs from midnight.
     */
    private int horasEntrada = -1, minustosEntrada = -1, horasSaida = -1, minustosSaida = -1;
    private Utilizador utilizador;
    /**
     * Formats with at least one integer digit and exactly two decimals, using the default
     * half-even rounding: 3.5 gives "3.50" and 0.125 gives "0.12".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    private Rotacao rotacao, diasMesApoio, rotacaoDupla;
    private AlertDialog dialogAjustaTamTextos, dialogTamTextoServico, dialogTamTextoLocalHoras;
    private String numeroStringDiaSemana, tipoRepouso, tipoDia, dataTrabalho, escalaVersao, descriEvento, localEntradaSaida, servicoSemHoras, tipoHorarioWidget,
            escalaTrocaServico, tipoProtoclGALP, localSaidaSpiner, rotacaoTrocaServico, servicoTrocaServico, novaRotacaoInicial, novaSemanaInicial, servicoAnterior, servicoAnteriorRotDupla,
            rotacaoDiasSemana;
    private CheckBox checkBox1, checkBox2;
    private Button btAlterar, btAvancar, btRecuar;
    private boolean atualizaViewPager, isTrocaServico, ecranRodou, adicionadaNotaSlid, rotPostRefixada, imprimirCodigoCP, rotacaoAlterada, alterarMes, mudouMes,
            radioButton1Ativo, radioButton2Ativo, manterServicoAnterior, editRotacaoDupla, calcRotPrincipal, mostraHorasComboios, listaGrelha, mostraFixados,
            escalaZero;
    /**
     * Static and public, so one value is shared by every instance and other classes can read or
     * change it. It keeps its value when the activity is recreated, unlike the instance fields.
     */
    public static boolean modoDatasPosteriores = false;
    private float galpValorGasto, limiteProtoclGALP;
    private ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7;
    private Menu iconMenu;
    private LinearLayout linearLayout5, linearLayout6, linearLayout7;
private Toolbar toolBar;
private TextView toolbar_title, toolbar_subtitle, textView1, textView4, textView5, textView6,textView8, tvSlide, tvDescricaoServico,
        textView9, textView11, textView12, textView13, textView14, textView15, textView16;
private boolean escolhidaFoto, partilharRotacao;
private String semana;
/**
 * Both are reference fields that stay null until assigned.
 */
private int[] arrayCorTurnos;
private ArrayList<Rotacao> arrayListDiasMes;

}
