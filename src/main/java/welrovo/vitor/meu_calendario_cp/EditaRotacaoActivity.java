/*
 * Declares the state of an Android activity that edits a rotation and also receives callbacks from
 * a PDF download task, a double-rotation dialog and a messages interface. The fields hold calendar
 * position, shift times, rotation objects, dialogs, views and display flags. Instance fields are
 * rebuilt with the activity, while one static flag is shared across instances.
 */
package welrovo.vitor.meu_calendario_cp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.textfield.TextInputLayout;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import welrovo.vitor.meu_calendario_cp.adapters.AlertDialogAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.AguardaAtualizacoesTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.CalaculaCargaHorariaSemanalTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadFicheiroPdfTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoRotacaoTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.dados.Abonos;
import welrovo.vitor.meu_calendario_cp.dados.Alarme;
import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAbonos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioAlarmes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioBaseDados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioConstantes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioFeriados;
import welrovo.vitor.meu_calendario_cp.dados.ApoioGoogleDrive;
import welrovo.vitor.meu_calendario_cp.dados.ApoioIntents;
import welrovo.vitor.meu_calendario_cp.dados.ApoioInternet;
import welrovo.vitor.meu_calendario_cp.dados.ApoioMes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioNotificacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPermissoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRepousos;
import welrovo.vitor.meu_calendario_cp.dados.ApoioRotacoes;
import welrovo.vitor.meu_calendario_cp.dados.ApoioTeclado;
import welrovo.vitor.meu_calendario_cp.dados.ApoioURLs;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Colaborador;
import welrovo.vitor.meu_calendario_cp.dados.Foto;
import welrovo.vitor.meu_calendario_cp.dados.GalpFrota;
import welrovo.vitor.meu_calendario_cp.dados.Mensagem;
import welrovo.vitor.meu_calendario_cp.dados.MensagensCallback;
import welrovo.vitor.meu_calendario_cp.dados.PartilhaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.Receita;
import welrovo.vitor.meu_calendario_cp.dados.Repouso;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.RotacoesEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.UploadBDservidor;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.Widget;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoes;
import welrovo.vitor.meu_calendario_cp.dialogsfragments.DialogRotacoesDuplas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.sql.AbonosSQL;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.FotosSQL;
import welrovo.vitor.meu_calendario_cp.sql.GalpFrotaSQL;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

/**
 * Holds the state used while editing a rotation schedule: dates, shift and
 * service values, views, dialogs and preferences.
 */
@SuppressWarnings({"ConstantConditions"})
public class EditaRotacaoActivity extends AppCompatActivity implements DownloadFicheiroPdfTasck.Callback, DialogRotacoesDuplas.Callback, MensagensCallback {

    /**
     * Read for the imprimirCodigoCP preference.
     *
     * Read and written by criaDialogObtemHorarioImageView without a null check, so it must be
     * assigned before that dialog is built.
     *
     * Written only when a size seek bar is released, under the keys "tamanhoTextoLocalHoras" and
     * "tamanhoTextoDescServico".
     */
    private SharedPreferences sharedpreferences;
    /**
     * Text sizes come from preferences with a floor of 7, and they are carried across restarts
     * through the bundle.
     */
    private int tamanhoTextoDescServico;
    /**
     * Applied only through defineTamanhoTextoServico: the first to the place/time views, the
     * second to the service description.
     *
     * Seek-bar range is 0 to 100, but on release any value below 7 is raised to 7 before it is
     * saved.
     */
    private int tamanhoTextoLocalHoras;
    /**
     * Zero-based month (0 is January, 11 is December), which is why the holiday lookup passes mes
     * + 1.
     *
     * mes is zero-based: every place that shows or stores it adds 1, so mes 0 becomes month "1"
     * before regularizaNumero is applied.
     *
     * mes is zero-based, as the correction message prints mes + 1. The date, posicao,
     * numeroDiaSemanaIniciaMes and quantidadeDiasMes are all copied into the Bundle sent to
     * PesquisarActivity.
     *
     * Month of the edited day, zero-based: the code compares mes + 1 with the month stored in a
     * revenue date and passes mes + 1 to the month-name lookup.
     *
     * mes is zero-based: the task treats 11 as the last month and prints mes + 1. posicao is the
     * index of the current day in arrayListDiasMes and advances in step with dia during the task.
     *
     * mes is zero-based (0 is January, 11 is December). posicao is the starting day's index in
     * arrayListDiasMes. quantidadeDiasMes is read once as the day limit for the month rollover.
     */
    // Zero-based month: every place that shows it or builds a date string adds 1 first.
    private int mes;
    /**
     * Year sent as the ano parameter and, together with dia and mes, handed to PartilhaRotacao
     * when a share has to be saved locally.
     */
    // Year paired with mes and dia when building the month range and the header date.
    private int ano;
    /**
     * dia, mes and ano form the working date used for the day-before and day-after shifts; mes is
     * zero-based like Calendar.JANUARY, which is why it is written out as mes+1.
     *
     * Calendar day being edited. It is forwarded to the rotation dialog and used for the yearly
     * leave count and the event lookup.
     *
     * Starting date for the walk; mes is zero-based, as the task treats 11 as December and adds 1
     * for display.
     */
    // Day of the month being edited, used for the dialog's date header.
    private int dia;
    /**
     * Length of the current month. The forward button compares dia against it, so it must be
     * refreshed whenever mes or ano changes.
     *
     * Day count of the edited month, passed unchanged to both rest-time calculations.
     *
     * Filled by capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes; the value uses Calendar's
     * numbering, with 1 for Sunday through 7 for Saturday.
     *
     * Day limit that triggers the roll into the next month while walking forward.
     */
    private int quantidadeDiasMes;
    /**
     * Column of the first day of the month, counted from 1. In grid mode it offsets every day's
     * index in arrayListDiasMes.
     */
    private int numeroDiaSemanaIniciaMes;
    /**
     * Index of the current day in arrayListDiasMes. In list mode it equals dia - 1. In grid mode
     * it is shifted by the blank cells before day 1.
     *
     * Index in arrayListDiasMes where diasMesApoio is written back once an exit time is applied;
     * it must be a valid index of that list.
     *
     * Index in arrayListDiasMes that receives diasMesApoio; it must be a valid index or
     * ArrayList.set throws IndexOutOfBoundsException.
     */
    private int posicao;
    private int posicaoNovoServico;
    /**
     * These start at -1 rather than Java's default 0, a value outside 0–23 for hours and 0–59 for
     * minutes, so a time not yet set differs from midnight.
     *
     * -1 marks "not set" for these four time parts on a fresh start; after a restart they take the
     * saved values instead.
     *
     * These four start at -1, and that value is saved as-is when nothing has replaced it.
     */
    private int horasEntrada = -1;
    private int minustosEntrada = -1;
    private int horasSaida = -1;
    private int minustosSaida = -1;
    /**
     * Its scale ID picks the bonus formula in calculaPremioConducaoRevisao, so it must be set
     * before any bonus is calculated.
     *
     * Supplies the escala ID that picks the prize type and every value packed by
     * criaBundleDadosColaborador; both dereference it without a null check.
     */
    private Utilizador utilizador;
    /**
     * Formats with at least one integer digit and exactly two decimals, using the default
     * half-even rounding: 3.5 gives "3.50" and 0.125 gives "0.12".
     *
     * Always formats the estimate with two decimal places, so 12.5 shows as 12.50 and 3 as 3.00,
     * before the euro sign is appended; the decimal separator follows the default locale.
     *
     * Formats money and percentages with exactly two decimal places, using the default locale's
     * separator; for example 12.5 becomes "12.50" or "12,50".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * The current day's main record. The navigation handlers set it to null before calling
     * imprimeRotacao, so any handler that uses it depends on imprimeRotacao having filled it
     * again.
     *
     * A null rotacao means nothing has been loaded yet, which makes imprimeRotacao query or
     * calculate it. rotacaoDupla holds the second rotation, used only when the effective rotation
     * contains "/".
     *
     * Both are normalised by corrigeDescansosSupras; only rotacao feeds imprimeRepouso and the
     * menu icons.
     *
     * The day being edited. It can be null: the correction and toggle branches check for that, and
     * the correction creates a new one. The receita, time, horas_trabalho and carga_horaria
     * branches call its getters directly, so they expect it to be set.
     *
     * The rotation edited when isEditRotacaoDupla is false; with the flag true, rotacaoDupla below
     * is edited instead.
     *
     * rotacao is the main record and rotacaoDupla its pair; diasMesApoio is the entry written back
     * into arrayListDiasMes when the main record's rest location is applied.
     *
     * The day being edited. Every branch writes its fields here, the print methods read it and
     * gravaRotacaoBD saves it.
     *
     * Rotation of the day being edited; it is also the target of the km/min dialog whenever a
     * double day is not being edited.
     *
     * Rotation being edited. Its getServico text is the default cell message. Its sinalizada flag
     * is reset to "0" whenever an alarm precondition fails or the mark is removed.
     *
     * The activity's own rotation, which inside the task is reached only as
     * EditaRotacaoActivity.this.rotacao, because the loop's local rotacao variable shadows it.
     *
     * Clicked day's data; its getEscalaDefault() is copied onto every list entry the task marks as
     * leave.
     */
    // Rotation of the edited day. The spinner and the save button write the fuel type and fuel
    // values into it before it is saved.
    private Rotacao rotacao;
    /**
     * The selected cell of arrayListDiasMes. After each step it is written back into the list at
     * posicao so the list's copy matches it.
     *
     * Summary entry for this day in the month list. The correction overwrites its rotation, escala
     * and semana, and the prevention toggle sets its OutrasContabiliz. The deslocação toggle
     * changes only rotacao, not this entry.
     *
     * On an exit change, its local saida is set from rotacao before it is stored back at posicao.
     *
     * Companion rotation for the following dates. It receives the rotation, exit place, rest,
     * scale, service and colour values only when modoDatasPosteriores is false.
     *
     * Second Rotacao whose sinalizada flag is kept in step with rotacao, but only when
     * modoDatasPosteriores is false.
     *
     * Entry for the edited day inside arrayListDiasMes; fechaAtividade writes it back into the
     * list at posicao.
     */
    // Month-level rotation that gets the same signalled flag as rotacao unless
    // modoDatasPosteriores is set.
    private Rotacao diasMesApoio;
    /**
     * Second service of a two-service day. When it is null, every edit handler treats the day as a
     * single service.
     *
     * Second rotation of a double day. The menu treats the day as double only when this is
     * non-null and the effective rotation contains "/" without starting with "<". The correction
     * sets it to null, so later menu picks take the single-rotation path.
     *
     * Second half of a composite rotation whose number contains '/'. It is cleared when a plain
     * number is chosen and replaced when a result carries one.
     *
     * Second rotation of a double day; dialog writes go here only when editRotacaoDupla is true
     * and this field is non-null, otherwise they go to rotacao.
     *
     * Stays null when the day has no second rotation; every path that edits it checks for null
     * first.
     *
     * The second rotation; when it is null, any request to edit the second rotation ends in an
     * error dialog.
     */
    // Passed unchanged to ApoioBaseDados.gravaDataTrabalhoBD alongside rotacao.
    private Rotacao rotacaoDupla;
    /**
     * Kept as fields so the delayed Runnables can reach and dismiss whichever instance is current;
     * each is replaced every time its dialog is opened.
     */
    private AlertDialog dialogAjustaTamTextos;
    private AlertDialog dialogTamTextoServico;
    private AlertDialog dialogTamTextoLocalHoras;
    /**
     * Combined with tipoDia into the diasSemana text as "(" + numeroStringDiaSemana + tipoDia +
     * ")" when the day is rebuilt by the correction.
     */
    private String numeroStringDiaSemana;
    /**
     * Always holds the full str_1 or str_2 resource text, even on small screens where the label
     * shows an abbreviation.
     *
     * Used as the rest dialog's title; when it equals R.string.str_2, the dialog also shows the
     * service time with departure at the base.
     */
    private String tipoRepouso;
    private String tipoDia;
    /**
     * Identifies the day being edited to other components: it goes to DialogRotacoes and is the
     * key for the alarm lookup behind tvSlide.
     *
     * dataTrabalho is built as year-month-day joined by "-", and it is the key for the
     * fixed-rotation, alarm and photo lookups; tipoDia is "F" on holidays and is read later by
     * imprimeNumeroRotacao.
     *
     * Key of the day's stored record. The correction deletes the record by this value and then
     * stores it again on the rebuilt rotacao.
     *
     * Working date as "yyyy-MM-dd"; it is the default entry/exit date when the checkbox is
     * unchecked, and it is parsed as the reference when the checkbox's initial state is set.
     *
     * Key of the day: used to delete the stored entry, to look up its photo and to refresh the
     * widget.
     *
     * Working date as stored; the dialog passes it through ApoioDatasHoras.inverteData before
     * putting it in the title.
     *
     * Date of the cell being marked. It is classified by verificaDataTrabalho, stored as the alarm
     * date, and used as the key when the alarm record is looked up and deleted.
     *
     * Date of the worked day; it is the key for revenue lookups and is reversed by inverteData
     * only for display.
     */
    // Stored date of the edited day. Month entries are compared to it before their dates are
    // rewritten, which is how the day's earlier values are found.
    private String dataTrabalho;
    /**
     * Written by the background task from the bundle's "escalaVersao" and stamped on every record
     * it changes.
     *
     * Stamped onto every leave record saved to SQLite.
     */
    private String escalaVersao;
    /**
     * descriEvento decides the event icon (empty or not); escalaVersao ends up in the toolbar
     * subtitle and is copied into both rotations.
     */
    private String descriEvento;
    /**
     * Station held between the spinner listener and the "Seguinte" button; "***" means no station,
     * and the spinner shows that as "---".
     */
    private String localEntradaSaida;
    /**
     * Service text with "---" replaced by "***", kept so it can be saved if edited.
     *
     * Passed unchanged to imprimeTextViewServico every time a time is applied.
     *
     * Service text last printed; reused to redraw the view after an event edit.
     */
    private String servicoSemHoras;
    /**
     * Holds "PDF" or "IP" and is shared by the radio listener and the submit handlers. The
     * handlers read it when they run, so a radio change made just before submitting takes effect
     * at once.
     */
    private String tipoHorarioWidget;
    private String escalaTrocaServico;
    // Consumption unit, "Euros" or "Litros" as set in this code. It chooses which stored quantity
    // is summed and how the dialogs are labelled.
    private String tipoProtoclGALP;
    /**
     * Only kept in the saved state.
     */
    private String localSaidaSpiner;
    /**
     * Rotation number, scale and service of a pending service exchange, kept in fields so they
     * outlive the result call.
     */
    private String rotacaoTrocaServico;
    private String servicoTrocaServico;
    /**
     * Chosen by the rotation spinner listener: "Descanso", "Supra" or the text of the selected
     * Semana item. It is read when Aplicar is pressed.
     */
    private String novaRotacaoInicial;
    /**
     * Chosen by the week spinner listener, which stores an empty string for "Excluir", so at
     * Aplicar the else branch copies that empty string and semana ends up empty either way.
     */
    private String novaSemanaInicial;
    /**
     * Recorded just before DialogRotacoes opens, so the service shown before the edit is still
     * known after the dialog changes rotacao.
     *
     * Existing service text merged with the new one when the user keeps the existing content.
     */
    private String servicoAnterior;
    /**
     * Updated only when a second service exists at that moment; otherwise it keeps whatever value
     * it had before.
     */
    private String servicoAnteriorRotDupla;
    /**
     * Weekdays string of the numbered rotation chosen last.
     */
    private String rotacaoDiasSemana;
    /**
     * checkBox1 mirrors the rotation's "sinalizada" flag and checkBox2 mirrors whether a note
     * exists.
     */
    private CheckBox checkBox1;
    /**
     * Ticked exactly when the rotation's observations hold text other than the '***' placeholder.
     */
    private CheckBox checkBox2;
    private Button btAlterar;
    private Button btAvancar;
    private Button btRecuar;
    /**
     * Raised whenever a rotation is applied; the note result overwrites it with its own value.
     *
     * Set to true only after a revenue is registered or edited without an exception, marking that
     * the calendar pages need refreshing.
     */
    private boolean atualizaViewPager;
    /**
     * Exchange state is cleared on every day change and when the edit button is pressed, so it
     * never applies to a day other than the one it was set for.
     *
     * State for a service swap. The correction clears all four fields before anything else, even
     * when it then stops because the app is not activated or is waiting.
     *
     * Taken from the numbered-rotation result. When true, the choice is stored as a service
     * exchange instead of overwriting rotacao.
     */
    private boolean isTrocaServico;//trata-se de uma troca de serviço
    /**
     * Restored from the bundle, and set back to false by every back or forward step, so it stays
     * true only until the user moves to another day.
     *
     * Only ever set to true, just before saving, so any Bundle this activity writes carries true
     * under "ecranRodou".
     */
    private boolean ecranRodou;
    /**
     * Copied from the note screen's result and used only to choose which FragmentMain flag to
     * raise.
     */
    private boolean adicionadaNotaSlid;
    /**
     * rotPostRefixada keeps the later-dates recalculation from running twice; rotacaoAlterada is
     * set when that recalculation refixes the rotation; calcRotPrincipal records whether the
     * principal rotation was calculated, which is the only case where a missing double rotation is
     * calculated too.
     *
     * Raised together with rotacaoAlterada whenever a change is made in later-dates mode.
     */
    private boolean rotPostRefixada;
    /**
     * When true, the code returned by RotacoesEscalas.capturaCodigoCP is appended to the service
     * text. It is reloaded from preferences before every other-rotation result.
     *
     * When true, the service text saved for each day ends with the code that
     * RotacoesEscalas.capturaCodigoCP returns for the new rotation.
     */
    private boolean imprimirCodigoCP;
    /**
     * Set to true each time a new entry or exit time is applied in the time picker dialog.
     *
     * rotacaoAlterada is set to true after the rest dialog applies; editRotacaoDupla picks the
     * record used by the hours dialog, while the rest dialog uses its own parameter of the same
     * name.
     *
     * Forwarded to the rotation dialog each time it is reopened. Each result payload overwrites it
     * with its own value.
     *
     * Set to true once the km/min dialog saves a value, marking that the rotation was changed in
     * this activity.
     *
     * Set to true every time an alarm record is written or deleted, just before gravaRotacaoBD is
     * called.
     *
     * Set to true whenever the travel checkbox changes the rotation's outrasContabiliz marker.
     */
    private boolean rotacaoAlterada;
    /**
     * Raised whenever a step crosses into another month. Only set to true in the code shown.
     */
    private boolean alterarMes;
    /**
     * One-step flag. The navigation handlers set it when a month edge is crossed, read it once to
     * skip the write-back into the old list, then clear it.
     */
    private boolean mudouMes;
    /**
     * Mirror the radio selection in fields so the Aplicar listener can read them; they are set by
     * the preselection and by the group listener.
     */
    private boolean radioButton1Ativo;
    private boolean radioButton2Ativo;
    /**
     * Together with posicaoNovoServico, records how the new service text was merged: false with -1
     * means replaced, true with 0 means new text above, true with 1 means new text below.
     *
     * Together with posicaoNovoServico, decides whether a day's previous service text is kept
     * beside the new one: 0 puts the new text first, 1 puts the previous text first, and -1
     * replaces it.
     */
    private boolean manterServicoAnterior = false;
    /**
     * Reset to false before the two-service chooser opens, so a choice left over from an earlier
     * edit does not carry into the next one.
     *
     * Records which rotation the next editor targets; every edit entry point rewrites it, and it
     * is set to true only when rotacaoDupla exists.
     */
    private boolean editRotacaoDupla;
    private boolean calcRotPrincipal;
    private boolean mostraHorasComboios;
    /**
     * Chooses between the grid layout, where the month list starts with padding cells, and the
     * plain list layout. The navigation index formulas depend on it.
     *
     * listaGrelha is passed on to PesquisarActivity. rotacaoAlterada is set to true by the two
     * toggles before they save. editRotacaoDupla is reset to false every time the double-rotation
     * dialog is opened from this menu.
     */
    private boolean listaGrelha;
    private boolean mostraFixados;
    /**
     * True when the user has no initial schedule or has the "escala_zero" one. It only ever
     * changes from false to true, and it is handed to constroiCalendario on every month rebuild.
     */
    private boolean escalaZero;
    /**
     * Static and public, so one value is shared by every instance and other classes can read or
     * change it. It keeps its value when the activity is recreated, unlike the instance fields.
     *
     * Static, so every instance of this activity shares the value. While it is true the list and
     * the selected cell are never loaded, and navigation controls are disabled.
     *
     * Static, so it is shared by every instance of this activity and can be set from outside
     * before the screen is shown.
     *
     * Static, so every instance shares it and the value outlives a single activity; while true,
     * onCreateOptionsMenu adds no items.
     *
     * Static flag shared by every instance of the activity. While it is true, only rotacao has its
     * sinalizada flag cleared and diasMesApoio is left untouched.
     *
     * Static, so its value is shared by every instance and decides both whether fixed rotations
     * are counted on save and which result layout fechaAtividade sends back.
     *
     * Static, so it is shared by every instance in the process; it is still written to the Bundle
     * like the instance fields.
     */
    // Static, so every instance shares it. When true, ativaAlarmeSinalizaCelulaCalendario flags
    // only rotacao and leaves diasMesApoio untouched.
    public static boolean modoDatasPosteriores = false;//este modo anula os botões "Próximo" e "Anterior"
    private float galpValorGasto;
    // Monthly limit and month total, both in the unit of tipoProtoclGALP. The total is reset and
    // rebuilt each time the spending dialog opens.
    private float limiteProtoclGALP;
    /**
     * Photo indicator: shows the second camera icon when a photo exists for the day.
     */
    private ImageView imageView1;
    private ImageView imageView2;
    /**
     * Event indicator: shows the second note icon when the day has a personal event description.
     */
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    /**
     * May still be null when imprimeRotacao runs, so the toolbar icon update checks for null
     * before using it.
     *
     * Holds the last menu passed to onCreateOptionsMenu.
     *
     * The menu whose icons the two toggles swap; it must be assigned before those items can be
     * chosen, since findItem is called on it without a null check.
     *
     * Options menu whose prevention item gets a new icon; it must already hold the menu when a
     * workshop prevention result arrives.
     *
     * Options menu whose prevention and travel items get their icons from verificaPrevencoes and
     * verificaDeslocacoes; those methods dereference it without a null check.
     */
    private Menu iconMenu;
    private LinearLayout linearLayout5;
    private LinearLayout linearLayout6;
    private LinearLayout linearLayout7;
    /**
     * Read by onKeyUp to show or hide the overflow menu, so it must be set before the menu key is
     * pressed.
     */
    private Toolbar toolBar;
    private TextView toolbar_title;
    /**
     * Shows the escalaVersao of the rotation applied last.
     */
    private TextView toolbar_subtitle;
    /**
     * The size dialogs declare their own local textView1, so they never read or write this field.
     */
    private TextView textView1;
    /**
     * textView4 and textView5 show the default-to-effective rotation label, textView6 the
     * weekdays, textView8 the weekday name, textView9 the holiday label and textView11 the "Hoje,
     * " prefix.
     */
    private TextView textView4;
    private TextView textView5;
    private TextView textView6;
    private TextView textView8;
    /**
     * tvSlide shows the flag message and is hidden whenever the rotation is not flagged.
     */
    private TextView tvSlide;
    private TextView tvDescricaoServico;
    private TextView textView9;
    private TextView textView11;
    /**
     * Label written only by imprimeRepouso; its text and colour depend on which rest field is
     * filled.
     */
    private TextView textView12;
    /**
     * textView13 to textView16 show entry place, entry time, exit place and exit time; each of
     * them shows an empty string where the rotation holds "***".
     *
     * textView13 to textView16 show local entrada, hora entrada, local saida and hora saida; the
     * marker "***" is always shown as an empty string.
     */
    private TextView textView13;
    private TextView textView14;
    private TextView textView15;
    private TextView textView16;
    /**
     * Set from the photo screen's result; only a true value makes the photo icon be re-evaluated.
     */
    private boolean escolhidaFoto;
    /**
     * When true, every changed day is recorded through PartilhaRotacao, and the remote share runs
     * once after the loop.
     *
     * When true, each leave day is also recorded for sharing and pushed to the remote MySQL at the
     * end.
     */
    private boolean partilharRotacao;
    /**
     * Week number as text. The correction sets it to the chosen week, or to an empty string when
     * the week is excluded.
     *
     * Week value copied into rotacao on every applied choice.
     */
    private String semana;
    /**
     * Both are reference fields that stay null until assigned.
     *
     * Taken from the launching intent and kept across restarts; nothing in onCreate reads it
     * beyond storing it.
     *
     * Colour table passed, with the entry hour, to turnoTrabalhoVerificaEntrada to derive the
     * shift colour of both rotations.
     */
    private int[] arrayCorTurnos;
    /**
     * Month entries, indexed by posicao; the correction replaces the element at posicao with
     * diasMesApoio, so posicao must be a valid index into this list.
     *
     * Days of the month on screen, indexed by position; the task updates entries in place so the
     * list matches what was saved.
     *
     * In-memory rows the task updates in place, beginning one past posicao.
     */
    private ArrayList<Rotacao> arrayListDiasMes;

    /*
     * Shows one calendar day's rotation (work shift) record and lets the user edit it. onCreate
     * rebuilds state from the saved bundle after a restart, or from the launching intent on a fresh
     * start. It then sets text sizes, calls imprimeRotacao to fill the views, and wires every handler.
     * The back and forward buttons save the current day, move dia and posicao through
     * arrayListDiasMes, and rebuild that list with ApoioMes.constroiCalendario when a month edge is
     * crossed. Edit actions pass several gates before opening a dialog. For two-service days they
     * first ask which service to edit through DialogRotacoesDuplas, whose choice returns through the
     * implemented Callback.
     */
    /*
     * The three interfaces let the PDF download task, the two-service chooser dialog and the message
     * helpers report back to this activity. Nearly all state is held in fields so those callbacks, the
     * click handlers and the saved-instance bundle all act on the same day.
     */
    /**
     * Order matters. Views are bound first, then state is rebuilt, then text sizes are set and
     * imprimeRotacao runs, and only then are listeners attached. No handler can fire before the
     * day's data is loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edita_rotacao);
        //obter handle da toolbar e inicializar title e Subtitle
        toolBar = findViewById(R.id.toolbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);
        // The built-in title and subtitle are blanked so only the custom toolbar_title and
        // toolbar_subtitle views show text.
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);
        // getSupportActionBar is only non-null after setSupportActionBar has installed the
        // toolbar, so these two calls must stay in this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar_title.setText("Editar Rotação");
        toolbar_subtitle.setText("");

        textView1 =findViewById(R.id.textView1);
        tvSlide = findViewById(R.id.tvSlide);
        textView4 =findViewById(R.id.textView4);
        textView5 = (TextView) findViewById(R.id.textView5);
        textView6 = (TextView) findViewById(R.id.textView6);
        textView8 = (TextView) findViewById(R.id.textView8);
        textView9 = (TextView) findViewById(R.id.textView9);
        textView11 = (TextView) findViewById(R.id.textView11);
        textView12 = (TextView) findViewById(R.id.textView12);
        textView13 = (TextView) findViewById(R.id.textView13);
        textView14 = (TextView) findViewById(R.id.textView14);
        textView15 = (TextView) findViewById(R.id.textView15);
        textView16 = (TextView) findViewById(R.id.textView16);
        tvDescricaoServico = (TextView) findViewById(R.id.tvDescricaoServico);

        btRecuar = (Button) findViewById(R.id.button1);
        btAlterar = (Button) findViewById(R.id.button2);
        btAvancar = (Button) findViewById(R.id.button3);

        checkBox1 = (CheckBox) findViewById(R.id.checkBox1);
        checkBox2 = (CheckBox) findViewById(R.id.checkBox2);

        linearLayout5 = findViewById(R.id.linearLayout5);
        linearLayout6 = findViewById(R.id.linearLayout6);
        linearLayout7 = findViewById(R.id.linearLayout7);

        imageView1 = findViewById(R.id.imageView1);
        imageView2 = findViewById(R.id.imageView2);
        imageView3 = findViewById(R.id.imageView3);
        imageView4 = findViewById(R.id.imageView4);
        imageView5 = findViewById(R.id.imageView5);
        imageView6 = findViewById(R.id.imageView6);
        imageView7 = findViewById(R.id.imageView7);

        //obter sharedpreferences
        sharedpreferences = getSharedPreferences("AplicacaoPreferencias", MODE_PRIVATE);

        //obter objeto Utilizador único da MinhaApplication
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        //Restaurar valores
        if (savedInstanceState != null)
        {
            ecranRodou = savedInstanceState.getBoolean("ecranRodou");

            rotacao = savedInstanceState.getParcelable("rotacao");
            rotacaoDupla = savedInstanceState.getParcelable("rotacaoDupla");
            editRotacaoDupla = savedInstanceState.getBoolean("editRotacaoDupla");
            calcRotPrincipal = savedInstanceState.getBoolean("calcRotPrincipal");

            modoDatasPosteriores = savedInstanceState.getBoolean("modoDatasPosteriores");
            rotPostRefixada = savedInstanceState.getBoolean("rotPostRefixada");
            dia = savedInstanceState.getInt("dia");
            mes = savedInstanceState.getInt("mes");
            ano = savedInstanceState.getInt("ano");
            posicao = savedInstanceState.getInt("posicao");
            quantidadeDiasMes = savedInstanceState.getInt("quantidadeDiasMes");
            numeroDiaSemanaIniciaMes = savedInstanceState.getInt("numeroDiaSemanaIniciaMes");
            mudouMes = savedInstanceState.getBoolean("mudouMes");

            alterarMes = savedInstanceState.getBoolean("alterarMes");
            rotacaoAlterada = savedInstanceState.getBoolean("rotacaoAlterada");

            escolhidaFoto = savedInstanceState.getBoolean("escolhidaFoto");
            dataTrabalho = savedInstanceState.getString("dataTrabalho");
            numeroStringDiaSemana = savedInstanceState.getString("numeroStringDiaSemana");
            tipoDia = savedInstanceState.getString("tipoDia");

            partilharRotacao = savedInstanceState.getBoolean("partilharRotacao");
            semana = savedInstanceState.getString("semana");
            mostraFixados = savedInstanceState.getBoolean("mostraFixados");

            localSaidaSpiner = savedInstanceState.getString("localSaidaSpiner");
            servicoSemHoras = savedInstanceState.getString("servicoSemHoras");
            mostraHorasComboios = savedInstanceState.getBoolean("mostraHorasComboios");
            rotacaoDiasSemana = savedInstanceState.getString("rotacaoDiasSemana");

            servicoAnterior = savedInstanceState.getString("servicoAnterior");
            servicoAnteriorRotDupla = savedInstanceState.getString("servicoAnteriorRotDupla");
            tamanhoTextoLocalHoras = savedInstanceState.getInt("tamanhoTextoLocalHoras");
            tamanhoTextoDescServico = savedInstanceState.getInt("tamanhoTextoDescServico");

            radioButton1Ativo = savedInstanceState.getBoolean("radioButton1Ativo");
            radioButton2Ativo = savedInstanceState.getBoolean("radioButton2Ativo");

            horasEntrada = savedInstanceState.getInt("horasEntrada");
            minustosEntrada = savedInstanceState.getInt("minustosEntrada");
            horasSaida = savedInstanceState.getInt("horasSaida");
            minustosSaida = savedInstanceState.getInt("minustosSaida");
            galpValorGasto = savedInstanceState.getFloat("galpValorGasto");

            novaRotacaoInicial = savedInstanceState.getString("novaRotacaoInicial");
            novaSemanaInicial = savedInstanceState.getString("novaSemanaInicial");
            escalaVersao = savedInstanceState.getString("escalaVersao");

            atualizaViewPager = savedInstanceState.getBoolean("atualizaViewPager");


            adicionadaNotaSlid = savedInstanceState.getBoolean("adicionadaNotaSlid");


            manterServicoAnterior = savedInstanceState.getBoolean("manterServicoAnterior"); //true ou false
            posicaoNovoServico = savedInstanceState.getInt("posicaoNovoServico");

            listaGrelha = savedInstanceState.getBoolean("listaGrelha");

            isTrocaServico = savedInstanceState.getBoolean("isTrocaServico");
            rotacaoTrocaServico = savedInstanceState.getString("rotacaoTrocaServico");
            escalaTrocaServico = savedInstanceState.getString("escalaTrocaServico");
            servicoTrocaServico = savedInstanceState.getString("servicoTrocaServico");

            arrayCorTurnos = savedInstanceState.getIntArray("arrayCorTurnos");

            tipoRepouso = savedInstanceState.getString("tipoRepouso");

            // In normal mode the month list and the selected cell are both restored. Unparcelling
            // produces new objects, so diasMesApoio and the list entry at posicao are separate
            // instances until the next step writes one back.
            if (!modoDatasPosteriores)
            {
                arrayListDiasMes = savedInstanceState.getParcelableArrayList("arrayListDiasMes");
                diasMesApoio = savedInstanceState.getParcelable("diasMesApoio");

                //atualizar variável "semana"
                semana = diasMesApoio.getSemana();
            }
            else
            {
                //Enquanto o modo 'datas posteriores' está ativo não se pode avançar ou
                //recuar manualmente nas datas
                btRecuar.setEnabled(false);
                btAvancar.setEnabled(false);
                imageView1.setEnabled(false);
                imageView2.setEnabled(false);
                imageView3.setEnabled(false);
                imageView4.setEnabled(false);
                imageView6.setEnabled(false);
                imageView7.setEnabled(false);
                checkBox1.setEnabled(false);

                //alterar o background da toolbar e animar o seu subtitle
                toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.amarelo_11));
                toolbar_subtitle.startAnimation(Apoio.criaFadeAnimacao(-1));
            }
        }
        else
        {
            // A fresh start reads display settings from preferences. Each setting is tested with
            // contains first, so the default passed to getInt or getBoolean is never the one that
            // decides.
            if (sharedpreferences.contains("tamanhoTextoLocalHoras"))
            {
                tamanhoTextoLocalHoras = sharedpreferences.getInt("tamanhoTextoLocalHoras",0);
            }
            else
            {
                tamanhoTextoLocalHoras = 18;
            }
            //nunca deverá ser carregado um valor inferior a 7
            if (tamanhoTextoLocalHoras < 7)
            {
                tamanhoTextoLocalHoras = 7;
                sharedpreferences.edit().putInt("tamanhoTextoLocalHoras", tamanhoTextoLocalHoras).apply();
            }

            // Defaults to 17 when the key is absent, with the same floor of 7 and the same
            // write-back as the size above.
            if (sharedpreferences.contains("tamanhoTextoDescServico"))
            {
                tamanhoTextoDescServico = sharedpreferences.getInt("tamanhoTextoDescServico",17);
            }
            else
            {
                tamanhoTextoDescServico = 17;
            }
            //nunca deverá ser carregado um valor inferior a 7
            if (tamanhoTextoDescServico < 7)
            {
                tamanhoTextoDescServico = 7;
                sharedpreferences.edit().putInt("tamanhoTextoDescServico", tamanhoTextoDescServico).apply();
            }

            if (sharedpreferences.contains("mostraHorasComboios"))
            {
                mostraHorasComboios = sharedpreferences.getBoolean("mostraHorasComboios",true);
            }
            else
            {
                mostraHorasComboios = true;
            }

            if (sharedpreferences.contains("partilharRotacao"))
            {
                partilharRotacao = sharedpreferences.getBoolean("partilharRotacao",true);
            }
            else
            {
                partilharRotacao = true;
            }

            // When the key is absent mostraFixados keeps Java's default of false, with no explicit
            // else.
            if (sharedpreferences.contains("mostraFixados"))
            {
                mostraFixados = sharedpreferences.getBoolean("mostraFixados",false);
            }

            //obter valores do calendário
            Bundle extras = getIntent().getExtras();

            modoDatasPosteriores = extras.getBoolean("modoDatasPosteriores");
            dia = extras.getInt("dia");
            mes = extras.getInt("mes");
            ano = extras.getInt("ano");
            posicao = extras.getInt("posicao");
            quantidadeDiasMes = extras.getInt("quantidadeDiasMes");
            listaGrelha = extras.getBoolean("listaGrelha");
            arrayCorTurnos = extras.getIntArray("arrayCorTurnos");

            //inicializar variável rotacaoAlterada
            rotacaoAlterada = false; //ainda não foram alterados dados da rotação

            if (!modoDatasPosteriores)
            {
                rotPostRefixada = false;
                // The calendar screen passes its whole month list together with the index of the
                // tapped cell. That cell becomes diasMesApoio, and its week is copied into semana.
                arrayListDiasMes =  extras.getParcelableArrayList("arrayListDiasMes");

                diasMesApoio = arrayListDiasMes.get(posicao);
                semana = diasMesApoio.getSemana();
            }
            else
            {
                // rotPostRefixada only comes from the intent in the later-dates mode; the normal
                // mode forces it to false.
                rotPostRefixada = extras.getBoolean("rotPostRefixada");

                btRecuar.setEnabled(false);
                btAvancar.setEnabled(false);
                imageView1.setEnabled(false);
                imageView2.setEnabled(false);
                imageView3.setEnabled(false);
                imageView4.setEnabled(false);
                imageView6.setEnabled(false);
                imageView7.setEnabled(false);
                checkBox1.setEnabled(false);

                //alterar o background da toolbar e animar o seu subtitle
                toolBar.setBackgroundColor(ContextCompat.getColor(this, R.color.amarelo_13));
                toolbar_subtitle.startAnimation(Apoio.criaFadeAnimacao(-1));
            }
        }

        //Saber se sou da "escala_zero" ou não
        if (utilizador.getEscalaInicial() == null || utilizador.getEscalaInicial().equals("escala_zero"))
        {
            escalaZero = true;
        }

        // Sizes are applied before imprimeRotacao fills the texts, so the first drawing already
        // uses the stored sizes.
        defineTamanhoTextoServico();
        imprimeRotacao();

        //funcionamento do textview feriados
        textView9.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Builds the title from the holiday name for the current day, converting the
                // zero-based mes to a calendar month. The dialog only shows that name with a close
                // button.
                String diaEstiloTexto = ApoioFeriados.capturaNomeFeriado(dia, mes + 1, ano, utilizador.getEscalaInicial());

                AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setIcon(R.drawable.ic_shovel_off);
                builder.setTitle(diaEstiloTexto);
                builder.setCancelable(true);

                builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int id)
                    {
                        dialog.cancel();
                    }
                });

                builder.show();
            }
        });

        //funcionamento da ImageView #5 (Ajustar Tamanho do Texto)
        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                criaDialogAjustaTamanhoTexto();
            }
        });

        //funcionamento do botão Recuar
        btRecuar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //verificar se a orientação do ecrã está bloqueada, e em caso afirmativo desbloquear
                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this))
                {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }

                //é necessário gravar na BD a Rotação
                gravaRotacaoBD(false, true);

                try
                {
                    // dia and posicao move together. When dia falls below 1, both are recomputed
                    // for the previous month below.
                    dia = dia - 1;
                    posicao = posicao - 1;

                    ecranRodou = false;

                    //recuar mês?
                    if (dia < 1)
                    {
                        //Verificar qual o mês actual
                        if (mes == 0) //trata-se de Janeiro?
                        {
                            mes = 11; //Dezembro
                            ano = ano - 1;

                            //determinar quantidade de dias do mês de Dezembro do ano anterior
                            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano, mes);

                            dia = quantidadeDiasMes;

                            if (listaGrelha)
                            {
                                // In grid mode day 1 sits at index numeroDiaSemanaIniciaMes - 1,
                                // so the last day is at that index plus quantidadeDiasMes - 1.
                                // Example: a 31-day month starting in column 3 puts day 1 at 2 and
                                // day 31 at 3 + 31 - 2 = 32.
                                posicao = numeroDiaSemanaIniciaMes + quantidadeDiasMes - 2;
                            }
                            else
                            {
                                // In list mode the cells are just the days, so the last day of a
                                // month with 31 days is at index 30.
                                posicao = quantidadeDiasMes - 1;
                            }
                            mudouMes = true;
                            alterarMes = true;

                            //obter arrayListDiasMes do mês anterior
                            arrayListDiasMes = ApoioMes.constroiCalendario(EditaRotacaoActivity.this, mes, ano, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                                    escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);
                        }
                        else
                        {
                            // Any other month only steps mes back and keeps ano. The same day
                            // count, index and rebuild logic as the year wrap follows.
                            mes = mes - 1;

                            //determinar quantidade de dias do mês anterior
                            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano, mes);

                            dia = quantidadeDiasMes;

                            if (listaGrelha)
                            {
                                posicao = numeroDiaSemanaIniciaMes + quantidadeDiasMes - 2;
                            }
                            else
                            {
                                posicao = quantidadeDiasMes - 1;
                            }
                            mudouMes = true;
                            alterarMes = true;

                            //obter arrayListDiasMes do mês anterior
                            arrayListDiasMes = ApoioMes.constroiCalendario(EditaRotacaoActivity.this, mes, ano, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                                    escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);
                        }
                    }

                    // Within the same month the day just left is at posicao + 1. Its highlight is
                    // cleared and the cell is stored back. After a month change the old list is
                    // already gone, so this write is skipped.
                    if (!mudouMes)
                    {
                        diasMesApoio.setItemClidado(false);

                        //guardar diasMesApoio na posição anterior
                        arrayListDiasMes.set(posicao + 1, diasMesApoio);
                    }
                    // Cleared at once so the next step starts with no month change recorded.
                    mudouMes = false;

                    //recuar diasMesApoio
                    diasMesApoio = arrayListDiasMes.get(posicao);
                    diasMesApoio.setItemClidado(true);

                    //guardar diasMesApoio na mesma posição
                    arrayListDiasMes.set(posicao, diasMesApoio);

                    // Both records are dropped before imprimeRotacao so nothing from the day just
                    // left is shown for the new day.
                    rotacao = null;
                    rotacaoDupla = null;

                    imprimeRotacao();

                    //voltar a colocar o value de "rotacaoAlterada" a "false"
                    rotacaoAlterada = false;

                    //desativar o serviço "isTrocaServico"
                    isTrocaServico = false;
                    rotacaoTrocaServico = null;
                    escalaTrocaServico = null;
                    servicoTrocaServico = null;

                    // Prevention and travel checks run after imprimeRotacao, so they see the new
                    // day.
                    verificaPrevencoes();

                    verificaDeslocacoes();
                }
                catch (Exception e)
                {
                    Toast.makeText(EditaRotacaoActivity.this, "Erro ao Recuar!", Toast.LENGTH_SHORT).show();
                    Log.i("Maria", "Erro ao Recuar: " + e.getMessage());
                }
            }
        });

        //funcionamento do botão Avancar
        btAvancar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //verificar se a orientação do ecrã está bloqueada, e em caso afirmativo desbloquear
                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this))
                {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }

                //é necessário gravar na BD a Rotação
                gravaRotacaoBD(false, true);

                try
                {
                    dia = dia + 1;
                    posicao = posicao + 1;

                    ecranRodou = false;

                    //avançar mês?
                    if (dia > quantidadeDiasMes)
                    {
                        //Verificar qual o mês actual
                        if (mes == 11) //trata-se de Dezembro?
                        {
                            mes = 0; //Janeiro
                            ano = ano + 1;
                            dia = 1;

                            //determinar quantidade de dias do mês de Janeiro do próximo ano
                            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano, mes);

                            if (listaGrelha)
                            {
                                // In grid mode day 1 is placed after the blank cells. Example: a
                                // month starting in column 4 puts day 1 at index 3.
                                posicao = numeroDiaSemanaIniciaMes - 1;
                            }
                            else
                            {
                                posicao = 0;
                            }
                            mudouMes = true;
                            alterarMes = true;

                            //obter arrayListDiasMes do mês seguinte
                            arrayListDiasMes = ApoioMes.constroiCalendario(EditaRotacaoActivity.this, mes, ano, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                                    escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);
                        }
                        else
                        {
                            // Any other month only advances mes. dia restarts at 1 and the rest
                            // matches the year-wrap branch.
                            mes = mes + 1;
                            dia = 1;

                            //determinar quantidade de dias do mês seguinte
                            capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(ano, mes);

                            if (listaGrelha)
                            {
                                posicao = numeroDiaSemanaIniciaMes - 1;
                            }
                            else
                            {
                                posicao = 0;
                            }

                            mudouMes = true;
                            alterarMes = true;

                            //obter arrayListDiasMes do mês seguinte
                            arrayListDiasMes = ApoioMes.constroiCalendario(EditaRotacaoActivity.this, mes, ano, numeroDiaSemanaIniciaMes, quantidadeDiasMes, utilizador,
                                    escalaZero, mostraFixados, listaGrelha, -1, sharedpreferences);

                        }
                    }

                    // Within the same month the day just left is at posicao - 1. It is
                    // un-highlighted and stored back, unless the list was just rebuilt for a new
                    // month.
                    if (!mudouMes)
                    {
                        diasMesApoio.setItemClidado(false);

                        //guardar diasMesApoio na posição anterior
                        arrayListDiasMes.set(posicao - 1, diasMesApoio);
                    }
                    mudouMes = false;

                    //avançar diasMesApoio
                    diasMesApoio = arrayListDiasMes.get(posicao);
                    diasMesApoio.setItemClidado(true);

                    //guardar diasMesApoio na mesma posição
                    arrayListDiasMes.set(posicao, diasMesApoio);

                    // The records are cleared before imprimeRotacao, as in the back button, and
                    // the per-day flags are reset after it.
                    rotacao = null;
                    rotacaoDupla = null;

                    imprimeRotacao();

                    //voltar a colocar o value de "rotacaoAlterada" a "false"
                    rotacaoAlterada = false;

                    //desativar o serviço "isTrocaServico"
                    isTrocaServico = false;
                    rotacaoTrocaServico = null;
                    escalaTrocaServico = null;
                    servicoTrocaServico = null;

                    verificaPrevencoes();

                    verificaDeslocacoes();
                }
                catch (Exception e)
                {
                    Toast.makeText(EditaRotacaoActivity.this, "Erro ao Avançar!", Toast.LENGTH_SHORT).show();
                    Log.i("Maria", "Erro ao Avançar: " + e.getMessage());
                }
            }
        });

        //funcionamento do botão Editar Rotação
        btAlterar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                //desativar o serviço "isTrocaServico"
                isTrocaServico = false;
                rotacaoTrocaServico = null;
                escalaTrocaServico = null;
                servicoTrocaServico = null;

                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se do "Modo Calendário Espelho"?
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    }
                    else
                    {
                        //a atualização das escalas ainda está a decorrer?
                        if (IntentServiceAtualizaEscalas.intentServiceAtivo)
                        {
                            //apresentar mensagem ao utilizador
                            new AguardaAtualizacoesTasck(EditaRotacaoActivity.this, "Aguarde, atualização das escalas a decorrer...").execute();
                        }
                        else
                        {
                            //validar se alguma das tarefas de backup está ativa
                            if (IntentServiceLembreteBackupBD.intentServiceAtivo || UploadBDservidor.uploadDecorrer || UploadBDservidorTask.uploadDecorrer || ApoioGoogleDrive.uploadDecorrer)
                            {
                                new AguardaAtualizacoesTasck(EditaRotacaoActivity.this, "Aguarde, backup da Base Dados a decorrer...").execute();
                            }
                            else
                            {
                                //gravar serviço anterior
                                servicoAnterior = rotacao.getServico();

                                if (rotacaoDupla != null)
                                {
                                    servicoAnteriorRotDupla = rotacaoDupla.getServico();
                                }

                                // The dialog gets the current record, the date, and the user's
                                // schedule reference data. With these it can work out the
                                // rotation, and through rotacaoAlterada it also knows whether
                                // edits are still unsaved.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("rotacao", rotacao);
                                bundle.putInt("dia", dia);
                                bundle.putInt("mes", mes);
                                bundle.putInt("ano", ano);

                                bundle.putString("dataTrabalho", dataTrabalho);
                                bundle.putString("escalaInicial", utilizador.getEscalaInicial());
                                bundle.putInt("colaboradorID", utilizador.getColaboradorID());
                                bundle.putInt("escalaID", utilizador.getEscalaID());
                                bundle.putString("dataReferencia", utilizador.getDataReferencia());
                                bundle.putInt("rotSemReferencia", utilizador.getRotSemReferencia());
                                bundle.putString("rotacaoFixa", utilizador.getRotacaoFixa());

                                bundle.putBoolean("rotacaoAlterada", rotacaoAlterada);

                                FragmentManager fragmentManager;
                                FragmentTransaction fragmentTransaction;
                                fragmentManager = getSupportFragmentManager();
                                fragmentTransaction = fragmentManager.beginTransaction();
                                // The dialog is added with no tag. commitAllowingStateLoss does
                                // not throw if the activity has already saved its state, but then
                                // the transaction can be lost on restore.
                                fragmentTransaction.add(DialogRotacoes.criaInstancia(bundle), null);
                                fragmentTransaction.commitAllowingStateLoss();
                            }
                        }
                    }
                }
            }
        });

        //funcionamento do "tvDescricao" do serviço
        tvDescricaoServico.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //inicializar variável editRotacaoDupla
                    editRotacaoDupla = false;

                    //no caso de uma rotação dupla importa escolher qual a rotação a alterar
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        editaDescricaoServicoExecutaClick(false); //false porque esta rotação não é dupla
                    }
                    else
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        // viewID tells the chooser's callback which action to resume. Here 1 is
                        // the description; 2 is entry, 3 is exit, 4 is rest and 5 is working hours
                        // in the other handlers.
                        bundle.putInt("viewID", 1); //tvDescricaoServico
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //manter pressionado o "tvDescricaoServico"
        tvDescricaoServico.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Intent intent = criaIntentEditaServicoActivity(true);
                    startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_EDITAR_VISUALIZAR_SERVICO);
                }
                // Returning true consumes the long press, so Android does not also deliver a
                // normal click for the same touch.
                return true;
            }
        });

        //funcionamento da CheckBox de alarmes para a rotação
        checkBox1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se do "Modo Calendário Espelho"?
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);

                        //o valor da CheckBox continuará igual
                        if (((CheckBox) v).isChecked())
                        {
                            ((CheckBox) v).setChecked(false);
                        }
                        else
                        {
                            ((CheckBox) v).setChecked(true);
                        }
                    }
                    else
                    {
                        // Marked as changed even when rotacao is null and no alarm call is made.
                        rotacaoAlterada = true;

                        if (rotacao != null)
                        {
                            //bloquear a orientação do ecrã
                            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);

                            if (((CheckBox) v).isChecked())
                            {
                                ativaAlarmeSinalizaCelulaCalendario();
                            }
                            else
                            {
                                // The box is ticked again before
                                // desativaAlarmeSinalizaCelulaCalendario runs, so this handler
                                // itself never leaves it unticked; any unticking is left to that
                                // method.
                                checkBox1.setChecked(true);
                                desativaAlarmeSinalizaCelulaCalendario();
                            }
                        }
                    }
                }
            }
        });

        //Clicar no "linearLayout7" para capturar um tipo de repouso
        linearLayout7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se de uma rotação que não é dupla (tem apenas 1 serviço)?
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        corrigeRepusoExecutaClick(false); //false -> porque não se trata de uma rotação dupla
                    }
                    else
                    {
                        editRotacaoDupla = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        bundle.putInt("viewID", 4);
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //manter pressionado no "linearLayout7" para abrir o Dialog de cálculo
        //do tempo de repouso
        linearLayout7.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
                if (rotacao != null)
                {
                    criaDialogCalculaTempoRepouso();
                }
                return true;
            }
        });

        //Anexar foto
        imageView1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    anexarFoto();
                }
            }
        });

        //Abrir atividade de eventos
        imageView3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    abreAtividadeEventos();
                }
            }
        });

        //Calcular carga horária semanal
        imageView4.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (rotacao == null || rotacao.getRotacaoDefault().equalsIgnoreCase("D")) //a rotação é um dia da semana de trabalho?
                    {
                        Toast.makeText(EditaRotacaoActivity.this, "Por favor, escolha um dia da semana de trabalho...", Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // The task gets the date and user, so it works out the week around the
                        // current dia, mes and ano rather than using the cell.
                        new CalaculaCargaHorariaSemanalTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, dia, mes, ano, utilizador, false).execute();
                    }
                }
            }
        });

        //imageview "Obter horário"
        imageView6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    criaDialogObtemHorarioImageView();
                }
            }
        });

        //ImageView "Capturar quantidade de horas de trabalho"
        imageView7.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se de uma rotação que não é dupla (tem apenas 1 serviço)?
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        //capturar a quantidade de horas de trabalho
                        capturasHorasTrabalhoExecutaClick(false); //false -> porque não se trata de uma rotação dupla
                    }
                    else
                    {
                        editRotacaoDupla = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        bundle.putInt("viewID", 5);
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //Clicar no "linearLayout5" --> Editar local e hora entrada
        linearLayout5.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //rotação e rotação dupla?
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        corrigeLocalEntradaClick(false);
                    }
                    else
                    {
                        editRotacaoDupla = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        bundle.putInt("viewID", 2);
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //Manter pressionado no "linearLayout5" --> Apagar local e hora entrada
        linearLayout5.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se do "Modo Calendário Espelho"?
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    }
                    else
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setMessage("Apagar informação referente à Entrada da Rotação?");
                        // The confirming "Sim" is on the negative button slot and "Cancelar" on
                        // the positive slot. Changing button roles means moving the listeners
                        // along with the labels.
                        alertDialogBuilder.setNegativeButton("Sim", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //Limpar local e hora da entrada
                                rotacao.setLocalEntrada("***");
                                rotacao.setHoraEntrada("***");
                                textView13.setText("");
                                textView14.setText("");

                                //os dados da rotação foram alterados
                                rotacaoAlterada = true;

                                // Saved at once, so the cleared entry survives even if the user
                                // leaves without another save.
                                gravaRotacaoBD(false, false);
                            }
                        });

                        alertDialogBuilder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //não faz nada!
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
                return true;
            }
        });

        //Clicar no "linearLayout6" --> Edita local e hora saída
        linearLayout6.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //rotacao e rotacaodupla?
                    if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/") || rotacaoDupla == null)
                    {
                        corrigeLocalSaidaClick(false);
                    }
                    else
                    {
                        editRotacaoDupla = false;

                        Bundle bundle = new Bundle();
                        bundle.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        bundle.putInt("viewID", 3);
                        FragmentManager fm = getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(bundle).show(fm, null);
                    }
                }
            }
        });

        //Manter pressionado no "linearLayout6" --> Apagar local e hora saída
        linearLayout6.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    //trata-se do "Modo Calendário Espelho"?
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    }
                    else
                    {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                        alertDialogBuilder.setCancelable(true);
                        alertDialogBuilder.setMessage("Apagar informação referente à Saida da Rotação?");
                        alertDialogBuilder.setNegativeButton("Sim", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //Limpar local e hora da saida
                                rotacao.setLocalSaida("***");
                                rotacao.setHoraSaida("***");
                                // The calendar cell also gets the cleared exit place. It is
                                // written back into the list at posicao so the cell matches the
                                // cleared record.
                                diasMesApoio.setLocalSaida(rotacao.getLocalSaida());

                                arrayListDiasMes.set(posicao, diasMesApoio);

                                textView15.setText(rotacao.getLocalSaida());
                                textView16.setText(rotacao.getHoraSaida());
                                textView15.setText("");
                                textView16.setText("");

                                //os dados da rotação foram alterados
                                rotacaoAlterada = true;

                                // Saved immediately, as for the entry.
                                gravaRotacaoBD(false, false);
                            }
                        });

                        alertDialogBuilder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                //não faz nada!
                            }
                        });
                        alertDialogBuilder.show();
                    }
                }
                return true;
            }
        });

        //Visualizar alarme agendado para a data em edição
        tvSlide.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                //a app não está ativada?
                if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                {
                    Toast.makeText(EditaRotacaoActivity.this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Alarme alarme = Apoio.verificaExisteAlarmeSinalizaCelulaCalendario(EditaRotacaoActivity.this, dataTrabalho);

                    //existe alarme?
                    if (alarme !=  null)
                    {
                        Apoio.criaDialogVisualizarAlarmeAgendado(EditaRotacaoActivity.this, EditaRotacaoActivity.this, alarme, dataTrabalho, EditaRotacaoActivity.this);
                    }
                }
            }
        });
    }

    /*
     * Shows one calendar day's work rotation for editing. imprimeRotacao is the central routine: it
     * resolves the day's Rotacao, first from the fixed-rotations table and otherwise by calculating it
     * from the user's scale, then fills the views with the date, holiday marker, rotation label,
     * places and times, flags and notes. imprimeNumeroRotacao and imprimeEntradaSaida are helpers it
     * calls only after rotacao is set, so they assume a non-null rotacao and an already computed
     * tipoDia. The fields rotacao, rotacaoDupla, tipoDia, dataTrabalho and the boolean flags persist
     * between calls, so a repeated call reuses the loaded rotation instead of reading the database
     * again.
     */
    /*
     * Receives callbacks from DownloadFicheiroPdfTasck and DialogRotacoesDuplas and through
     * MensagensCallback, so those components report back to this activity instance.
     */
    // --------------------------------------------------------------------------------------
    //   ACESSO O RESUME
    // --------------------------------------------------------------------------------------
    @Override
    protected void onResume() {
        // Re-enables the service description on every return to the screen, so it can be tapped
        // again after it was disabled.
        super.onResume();

        // permite que o "tvDescricaoServico" seja selecionado novamente
        tvDescricaoServico.setEnabled(true);
    }

    // --------------------------------------------------------------------------------------
    //  DEFINE O TAMANHO DO TEXTO DO SERVIÇO
    // --------------------------------------------------------------------------------------
    private void defineTamanhoTextoServico() {

        // setTextSize(float) takes scaled-pixel units, so these sizes follow the user's font
        // scaling.
        textView13.setTextSize(tamanhoTextoLocalHoras);
        textView14.setTextSize(tamanhoTextoLocalHoras);
        textView12.setTextSize(tamanhoTextoLocalHoras);
        textView15.setTextSize(tamanhoTextoLocalHoras);
        textView16.setTextSize(tamanhoTextoLocalHoras);

        tvDescricaoServico.setTextSize(tamanhoTextoDescServico);

    }

    // --------------------------------------------------------------------------------------
    //   MOSTRA ROTACAO
    // --------------------------------------------------------------------------------------
    private void imprimeRotacao() {

        // The whole routine is guarded: any exception, such as a null field on a loaded rotation,
        // stops the filling midway and shows a toast instead of crashing.
        try {

            // VERIFICA SE A DATA PEDIDA É HOJE
            if (ApoioDatasHoras.isDiaHoje(dia, mes, ano)) {
                // The "Hoje, " prefix appears only when the requested date is the current day;
                // otherwise it is cleared, so an earlier value cannot remain.
                textView11.setText("Hoje, ");

            } else {
                textView11.setText("");
            }

            // captura o dia da semana e imprime a data
            String strDiaSemana = Apoio.capturaStringDiaSemana(ano, mes, dia);
            // Displays day/month/year, with the month converted from its zero-based value.
            textView1.setText(Apoio.regularizaNumero(String.valueOf(dia)) + "/"
                    + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "/"
                    + ano);
            // Only the closing parenthesis is appended here after the weekday name.
            textView8.setText(strDiaSemana + ")");

            // verifica se é feriado
            // OBTÉM O TIPO DE DIA (Feriado ou Útil)
            tipoDia = Apoio.obtemTipoDia(dia, mes + 1, ano, utilizador.getEscalaInicial());

            // "F" shows the holiday image and label. Any other value hides them with GONE, so they
            // take no space in the layout.
            if (tipoDia.equals("F")) {
                // É FERIADO
                imageView2.setVisibility(View.VISIBLE);
                textView9.setVisibility(View.VISIBLE);

            } else {
                // É DIA UTIL
                imageView2.setVisibility(View.GONE);
                textView9.setVisibility(View.GONE);

            } // fim da verificação se é dia útil ou feriado

            // For the "escala_zero" scale nothing below runs: no rotation, no toolbar subtitle and
            // no photo icon are set.
            if (!utilizador.getEscalaInicial().equals("escala_zero")) {

                // VERIFICA SE TEM SERVIÇO NOS DIA PEDIDO
                dataTrabalho = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-"
                        + Apoio.regularizaNumero(String.valueOf(dia));

                // rotacao is null only on the first call. Later calls skip the database and the
                // calculation, so edits held in memory are kept and not overwritten by the stored
                // record.
                if (rotacao == null) {

                    List<Semana> listaSemanasRotacao;

                    // AO EDITAR A PRIMEIRA VEZ PROCURA NA BASE DE DADOS
                    RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(this);
                    // Reads the fixed record for dataTrabalho and closes the connection right
                    // away, before any calculation uses the context.
                    rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);
                    rotacoesFixadasSQL.fechaLigacoes();

                    // A fixed record marked as double (getRotacaoDupla() == 1) is treated like a
                    // missing one and replaced by the calculated principal rotation.
                    if (rotacao == null || rotacao.getRotacaoDupla() == 1) {

                        // SE NÃO ENCONTROU NA BASE DE DADOS OU É UMA ROTAÇÃO DUPLA, CALCULA A ROTAÇÃO

                        // CAPTURA TODAS AS ROTAÇÕES SEMANAIS DA ESCALA (Forma Lista)
                        listaSemanasRotacao =
                                CalculaRotacao.capturaTodasRotacoesSemanasList(this,
                                        utilizador.getEscalaInicial(),
                                        utilizador.getEscalaQuadrados());

                        // CALCULA A ROTAÇÃO DO DIA QUE FOI SELECIONADO
                        rotacao =
                                CalculaRotacao.calculaObjetoRotacao(this, dia, mes,
                                        ano, dataTrabalho,
                                        utilizador.getEscalaInicial(),
                                        utilizador.getEscalaInicial(),
                                        utilizador.getColaboradorID(),
                                        utilizador.getDataReferencia(),
                                        utilizador.getRotSemReferencia(),
                                        utilizador.getEscalaQuadrados(),
                                        utilizador.getRotacaoFixa(),
                                        listaSemanasRotacao);

                        // calculaObjetoRotacao may return null. In that case only calcRotPrincipal
                        // is set, and the null check further down shows the error hint.
                        if (rotacao != null) {

                            // Keeps the calculated weekday string before the mileage and driving
                            // minutes are registered on the rotation.
                            numeroStringDiaSemana = rotacao.getNumeroStringDiaSemana();

                            // regista os Kms e minutos de condução da rotação
                            RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao,
                                        utilizador.getEscalaID());

                        }

                        // Set even when the calculation returned null, which allows the
                        // double-rotation calculation later.
                        calcRotPrincipal = true;

                    } else {

                        // TEM REGISTO DE FIXAÇÃO
                        if (rotacao.getComplRotEfetiva() == null) {
                            // Gives a stored record a "***" complement when it has none, because
                            // imprimeNumeroRotacao calls equals on this value.
                            rotacao.setComplRotEfetiva("***");
                        }

                        // Older records may lack the weekday or the day type. Both are filled from
                        // the date, using the tipoDia computed just above for this day.
                        if (rotacao.getNumeroStringDiaSemana() == null || rotacao.getTipoDia() == null) {
                            numeroStringDiaSemana = ApoioDatasHoras.capturaNumeroStringDiaSemana(ano, mes, dia);
                            rotacao.setNumeroStringDiaSemana(numeroStringDiaSemana);
                            rotacao.setTipoDia(tipoDia);
                        }

                        // In later-dates mode a fixed record is checked against a fresh
                        // calculation, but only while rotPostRefixada is still false.
                        if (modoDatasPosteriores) {

                            // EM DATAS POSTERIORES, RECALCULA A ROTAÇÃO POR DEFEITO UMA ÚNICA VEZ
                            if (!rotPostRefixada) {

                                // The same calculation as for a missing record, but the result is
                                // kept apart in rotacaoCalculada so it can be compared with the
                                // stored record.
                                listaSemanasRotacao =
                                        CalculaRotacao.capturaTodasRotacoesSemanasList(this,
                                                utilizador.getEscalaInicial(),
                                                utilizador.getEscalaQuadrados());

                                Rotacao rotacaoCalculada =
                                        CalculaRotacao.calculaObjetoRotacao(this, dia, mes,
                                                ano, dataTrabalho,
                                                utilizador.getEscalaInicial(),
                                                utilizador.getEscalaInicial(),
                                                utilizador.getColaboradorID(),
                                                utilizador.getDataReferencia(),
                                                utilizador.getRotSemReferencia(),
                                                utilizador.getEscalaQuadrados(),
                                                utilizador.getRotacaoFixa(),
                                                listaSemanasRotacao);

                                // When the recalculation fails, the stored record is used
                                // unchanged and calcRotPrincipal keeps its current value.
                                if (rotacaoCalculada != null) {

                                    StringBuilder mensagem = new StringBuilder();
                                    boolean mostraAviso;

                                    // Only a changed default rotation is copied into the record
                                    // and reported in the message. An unchanged one leaves
                                    // mostraAviso false, unless the step below sets it.
                                    if (!rotacaoCalculada.getRotacaoDefault().equals(rotacao.getRotacaoDefault())) {
                                        rotacao.setRotacaoDefault(rotacaoCalculada.getRotacaoDefault());
                                        mensagem.append("A rotação por defeito, foi recalculada para \"");
                                        mensagem.append(RotacoesEscalas.decreminaOutraRotacaoAbrev(rotacaoCalculada.getRotacaoDefault()));
                                        mensagem.append("\".\n\n");
                                        mostraAviso = true;
                                    } else {
                                        mostraAviso = false;
                                    }

                                    // An effective rotation of the "outra rotação" kind is kept
                                    // and marked refixed (dataRefixada 2, both flags set). Any
                                    // other effective rotation is left as it is, the user is asked
                                    // to enter it again, and rotPostRefixada stays false.
                                    if (RotacoesEscalas.isOutraRotacao(rotacao.getRotacaoEfetiva())) {
                                        rotacao.setDataRefixada(2);
                                        rotPostRefixada = true;
                                        rotacaoAlterada = true;
                                    } else {
                                        mensagem.append("Por favor, reintroduza novamente a rotação efetiva...");
                                        mostraAviso = true;
                                    }

                                    // The week is always taken from the recalculation, whether or
                                    // not anything else changed.
                                    rotacao.setSemana(rotacaoCalculada.getSemana());

                                    // The dialog appears only if at least one message was added;
                                    // its single "Fechar" button has an empty listener, so it just
                                    // dismisses the dialog.
                                    if (mostraAviso) {
                                        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,
                                                R.style.MeuDialogThemeGeral);
                                        dialogBuilder.setCancelable(true);
                                        dialogBuilder.setMessage(mensagem.toString());
                                        dialogBuilder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {}
                                        });
                                        dialogBuilder.show();
                                    }

                                    // Here calcRotPrincipal becomes true only because a
                                    // recalculation succeeded, which enables the double-rotation
                                    // calculation below.
                                    calcRotPrincipal = true;
                                }
                            }

                        } else {
                            // A stored record outside later-dates mode is used as it is, and a
                            // double rotation missing from the database will not be calculated.
                            calcRotPrincipal = false;
                        }

                    } // Fim da verificação se é uma rotação principal ou Dupla

                } // FIM DA VERIFICAÇÃO SE É A PRIMEIRA VEZ

                // NESTE PONTO JÁ ESTA CARREGANDO OS DADOS DA ROTAÇÃO
                if (rotacao != null) {

                    // imprime nome da escala Trabalhador
                    if (rotacao.getEscalaVersao() != null) {
                        // A version saved on the rotation wins. Otherwise the current scale's
                        // version is used, and either way it is written back so the rotation
                        // carries it.
                        escalaVersao = rotacao.getEscalaVersao();
                    } else {
                        escalaVersao = ApoioEscalas.capturaVersaoEscala(this,
                                utilizador.getEscalaID());
                    }
                    rotacao.setEscalaVersao(escalaVersao);

                    // VERIFICA A NECESSIDADE DE MOSTRAR A ROTAÇÃO DUPLA
                    if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/")) {
                        // rotacaoDupla is resolved only once; later calls keep the one already
                        // loaded.
                        if (rotacaoDupla == null) {

                            String rotacaoDuplaStr = rotacao.getRotacaoEfetiva().split("/")[1];

                            // PRIMEIRA TENTATIVA DE ENCONTRAR UMA ROTACAO DUPLA
                            RotacoesFixadasSQL rotacoesFixadas = new RotacoesFixadasSQL(this);
                            // The database is tried first, matching both the date and the part
                            // after the "/".
                            rotacaoDupla = rotacoesFixadas.listaUmaDataTrabalhoRotacaoDupla(dataTrabalho, rotacaoDuplaStr);

                            // The double rotation is calculated only when the principal rotation
                            // was calculated too, so a plain stored record never gets one invented
                            // here.
                            if (rotacaoDupla == null && calcRotPrincipal) {

                                // SE NAO ENCONTROU NA BASE DE DADOS, CALCULA A ROTAÇÃO DUPLA
                                rotacaoDupla = ApoioRotacoes.capturaRotacaoDupla(this, rotacao);

                                if (rotacaoDupla != null) {

                                    // The calculated double rotation takes the same scale version
                                    // and is flagged as double (1) before its mileage and driving
                                    // minutes are registered.
                                    rotacaoDupla.setEscalaVersao(escalaVersao);
                                    rotacaoDupla.setRotacaoDupla(1);

                                    RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacaoDupla,
                                            utilizador.getEscalaID());

                                }

                            }

                        }

                    }

                    // Must run after tipoDia and rotacao are set, since the label colours depend
                    // on both.
                    imprimeNumeroRotacao();

                    // For a deleted service, the message becomes the hint of an empty description,
                    // and the places, times and event icon are skipped.
                    if (rotacao.getServico().startsWith("Serviço apagado")) {
                        tvDescricaoServico.setText("");
                        tvDescricaoServico.setHint(rotacao.getServico());
                    } else {

                        imprimeEntradaSaida();

                        // verifica se tem anexado um evento para a data selecionada
                        descriEvento = Apoio.capturaDescrEventosPessoais(this,
                                dia, mes, ano, false);

                        // The icon variant depends only on whether any personal event text exists
                        // for the day.
                        if (!descriEvento.isEmpty()) {
                            imageView3.setImageResource(R.drawable.ic_event_note_2);
                        } else {
                            imageView3.setImageResource(R.drawable.ic_event_note_1);
                        }

                        // ROTINA DE CORREÇÃO TROCA "---" por "***"
                        String str_servico = rotacao.getServico().replaceAll("---", "***");
                        // capturei servico_sem_hora global para salvar em caso de alteração
                        servicoSemHoras = str_servico;

                        // The display uses the "***"-normalised text that was also stored in
                        // servicoSemHoras.
                        imprimeTextViewServico(servicoSemHoras);

                    }

                    // ******************************************************************
                    // PREENCHE O CHECKBOX SINALIZADA E OBSERVAÇÕES DA ROTAÇÃO
                    // ******************************************************************

                    // verifica se trata-se de uma rotação sinalizada na BD
                    if (rotacao.getSinalizada() != null) {
                        // The box stays checked only while the flag is "1" and its system alarm
                        // still exists. All other cases, including a null flag or an expired
                        // alarm, reset the flag to "0", uncheck the box and hide tvSlide.
                        if (rotacao.getSinalizada().equals("1")) {
                            checkBox1.setChecked(true);
                            // capturar o alarme do sistema, caso ainda esteja ativo
                            Alarme alarme = Apoio.verificaExisteAlarmeSinalizaCelulaCalendario(this, dataTrabalho);
                            // A live alarm supplies the message that is shown for the flagged
                            // cell.
                            if (alarme != null) {
                                imprimeMensagemSinalizaCelulaCalendario(alarme.getMensagem());
                            } else {
                                rotacao.setSinalizada("0");
                                checkBox1.setChecked(false);
                                tvSlide.setSelected(false);
                                tvSlide.setVisibility(View.GONE);
                            }
                        } else {
                            rotacao.setSinalizada("0");
                            checkBox1.setChecked(false);
                            tvSlide.setSelected(false);
                            tvSlide.setVisibility(View.GONE);
                        }
                    } else {
                        rotacao.setSinalizada("0");
                        checkBox1.setChecked(false);
                        tvSlide.setSelected(false);
                        tvSlide.setVisibility(View.GONE);
                    }


                    // VERIFICA SE HÁ NOTA REGISTADA PARA ESTA DATA
                    if (rotacao.getObservacoes() != null) {
                        // "***" stands for "no note". Any other text checks the notes box.
                        if (!rotacao.getObservacoes().equals("***")) {
                            checkBox2.setChecked(true);
                        } else {
                            checkBox2.setChecked(false);
                        }
                        // DEFINE NA TOOLBAR O ÍCONE DE PREVENÇÃO EM CASO DE ESCALA DE OFICINA
                        if (ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID()) && iconMenu != null) {
                            // Only for workshop scales with a menu already created: an observation
                            // of "P" (case ignored) selects the second parking icon, and anything
                            // else selects the first.
                            if (rotacao.getObservacoes().equalsIgnoreCase("P")) {
                                iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2));
                            } else {
                                iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1));
                            }
                        }
                    } else {
                        // A missing note is normalised to "***" so later comparisons never meet
                        // null.
                        rotacao.setObservacoes("***");
                        checkBox2.setChecked(false);
                    }


                    // The rest-period display is filled last, after the flags and notes.
                    imprimeRepouso();

                } else {
                    // Reached when neither the database nor the calculation produced a rotation.
                    tvDescricaoServico.setText("");
                    tvDescricaoServico.setHint("Erro! Não foi possível capturar a rotação.");
                }


                // Runs even without a rotation; escalaVersao may then still be null on the first
                // call.
                toolbar_subtitle.setText(escalaVersao);

                // Lida com o ícone de fotos caso não esteja no modoDatasPosteriores
                if (!modoDatasPosteriores) {

                    // CAPTURA AS FOTOS ASSOCIADO A ROTAÇÃO DA DATA
                    FotosSQL fotosSQL = new FotosSQL(this);
                    // Outside later-dates mode, the camera icon shows whether a photo exists for
                    // dataTrabalho.
                    Foto foto = fotosSQL.listaUmaFoto(this, dataTrabalho);
                    fotosSQL.fechaLigacoes();

                    if (foto == null) {
                        imageView1.setImageResource(R.drawable.ic_camera_1);
                    } else {
                        imageView1.setImageResource(R.drawable.ic_camera_2);
                    }

                } else {

                    // In later-dates mode all five icons switch to their third variants, replacing
                    // the event icon chosen earlier in this call.
                    imageView1.setImageResource(R.drawable.ic_camera_3);
                    imageView3.setImageResource(R.drawable.ic_event_note_3);
                    imageView4.setImageResource(R.drawable.ic_calendar_clock_3);
                    imageView6.setImageResource(R.drawable.timetable_4);
                    imageView7.setImageResource(R.drawable.ic_clock_3);

                }

            } // FIM DA VALIDAÇÃO SE A ESCALA É ZERO

        } catch (Exception e) {
            // Reports the failure with a short toast and logs the exception message.
            Toast.makeText(this, "Erro ao imprimir a Rotação!",
                    Toast.LENGTH_SHORT).show();
            Log.i("Rolando", "Erro Imprime Rotação: " + e.getMessage());
        }


    }

    // --------------------------------------------------------------------------------------
    //   IMPRIME A ROTACAO
    // --------------------------------------------------------------------------------------
    private void imprimeNumeroRotacao() {

        // verifica se trata-se de uma rotação do tipo, PB(Descansos Alterados) OU PE(Outros)
        boolean is_outra_rotacao = RotacoesEscalas.isOutraRotacao(rotacao.getRotacaoEfetiva());

        // corrige descansos e supras da rotação
        corrigeDescansosSupras();

        // Default and effective values are compared case-insensitively, for both rotation and
        // scale. When they match, no "default >>" prefix is shown and textView5 shows "Descanso",
        // "Supra" or the raw rotation.
        if (rotacao.getRotacaoDefault().equalsIgnoreCase(rotacao.getRotacaoEfetiva())
                && rotacao.getEscalaDefault().equalsIgnoreCase(rotacao.getEscalaEfetiva())) {

            // rotação e escala efetivas iguais às por defeito
            if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                textView4.setText("");
                textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                textView5.setText("Descanso");
            } else if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("S")) {
                textView4.setText("");
                textView5.setTextColor(ContextCompat.getColor(this, R.color.azul_16));
                textView5.setText("Supra");
            } else {
                textView4.setText("");
                textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                textView5.setText(rotacao.getRotacaoEfetiva());
            }

        } else { // a rotação efetiva difere da rotação por defeito

            // IMPRIME TEXTVIEW4 E TEXTVIEW5
            if (rotacao.getRotacaoDefault().equalsIgnoreCase("D")) {

                // A default rest day gets the green "Descanso >> " prefix. The effective value is
                // white when isDiaNaoPbPe accepts it and red otherwise.
                textView4.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                textView4.setText("Descanso >> ");
                if (RotacoesEscalas.isDiaNaoPbPe
                        (rotacao.getRotacaoEfetiva())) {
                    textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                    textView5.setText(rotacao.getRotacaoEfetiva());
                } else {
                    // qualquer texto PB ou PE escreve em vermelho
                    textView5.setTextColor(ContextCompat.getColor(this, R.color.vermelho_2));
                    textView5.setText(rotacao.getRotacaoEfetiva());
                }

            } else if (rotacao.getRotacaoDefault().equalsIgnoreCase("S")) {
	        /*
	         * -------- LIDA ESCALAS SUPRAS ---------------------
	         */
                if (utilizador.getIsEsclSupras() == 1) {
                    // Users with a supra scale (getIsEsclSupras() == 1) see no prefix; everyone
                    // else sees "Supra >> ".
                    textView4.setText("");
                } else {
                    textView4.setTextColor(ContextCompat.getColor(this, R.color.azul_16));
                    textView4.setText("Supra >> ");
                }

                // verifica se trata-se de um descanso alterado ou Outros Feriados
                if (is_outra_rotacao) {
                    // The two full PB/PE labels are drawn in red, "D" is shown as green "Descanso"
                    // and other "outra rotação" values in white.
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("PB (Descansos Alterados)")
                            || rotacao.getRotacaoEfetiva().equalsIgnoreCase("PE (Outros Feriados)")) {
                        // qualquer texto PB ou PE escreve em vermelho
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.vermelho_2));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    } else if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                        textView5.setText("Descanso");
                    } else {
                        // troca outras rotações para branco
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    }
                } else { // não é outra rotação
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                        textView5.setText("Descanso");
                    } else {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    }
                }

            } else { // OUTRAS ROTAÇÕES POR DEFEITO ***********************************

                // For any other default, the prefix is the default itself. For example, a default
                // "12" with effective "D" shows "12 >> " and a green "Descanso".
                if (utilizador.getIsEsclSupras() == 1) {
                    textView4.setText("");
                } else {
                    textView4.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                    textView4.setText(rotacao.getRotacaoDefault() + " >> ");
                }

                // verifica se trata-se de um descanso alterado ou Outros Feriados
                if (is_outra_rotacao) {
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("PB (Descansos Alterados)")
                            || rotacao.getRotacaoEfetiva().equalsIgnoreCase("PE (Outros Feriados)")) {
                        // qualquer texto PB ou PE escreve em vermelho
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.vermelho_2));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    } else if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                        textView5.setText("Descanso");
                    } else {
                        // troca outras rotações para branco
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    }
                } else { // não é outra rotação
                    if (rotacao.getRotacaoEfetiva().equalsIgnoreCase("D")) {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.verde_1));
                        textView5.setText("Descanso");
                    } else {
                        textView5.setTextColor(ContextCompat.getColor(this, R.color.branco_1));
                        textView5.setText(rotacao.getRotacaoEfetiva());
                    }
                }

            }
        } // FIM DA VERIFICAÇÃO SE A ROTAÇÃO EFETIVA DIFERE DA ROTAÇÃO POR DEFEITO

        // feriado trabalhado, PB ou PE escreve em vermelho
        if (tipoDia.equals("F") && ApoioRotacoes.isFeriadoTrabalhado(rotacao)
                || rotacao.getComplRotEfetiva().equals("PB") ||
                rotacao.getComplRotEfetiva().equals("PE")) {
            // Since && binds tighter than ||, the red override applies to a worked holiday or to a
            // PB/PE complement, whatever colour was chosen above. The complement must be non-null
            // here.
            textView5.setTextColor(ContextCompat.getColor(this, R.color.vermelho_2));
        }

        // "Outra rotação" values show the day number and day type in brackets. For example, "3"
        // and "F" give "(3F)". Other rotations show their own weekday list.
        if (is_outra_rotacao) {
            // MOSTRA O DIA DA SEMANA E O TIPO DE DIA
            textView6.setText("(" + rotacao.getNumeroStringDiaSemana() + rotacao.getTipoDia() + ")");
        } else {
            // apresenta os dias da semana da rotação
            textView6.setText(rotacao.getDiasSemana());
        }

    }

    // --------------------------------------------------------------------------------------
    //   IMPRIME LOCAIS E HORAS DE ENTRADA E SAÍDA
    // --------------------------------------------------------------------------------------
    private void imprimeEntradaSaida() {

        // Each of the four values treats "***" as blank and must be non-null, since equals is
        // called on it directly.
        if (!rotacao.getLocalEntrada().equals("***")) {
            textView13.setText(rotacao.getLocalEntrada());
        } else {
            textView13.setText("");
        }

        if (!rotacao.getHoraEntrada().equals("***")) {
            textView14.setText(rotacao.getHoraEntrada());
        } else {
            textView14.setText("");
        }

        if (!rotacao.getLocalSaida().equals("***")) {
            textView15.setText(rotacao.getLocalSaida());
        } else {
            textView15.setText("");
        }

        if (!rotacao.getHoraSaida().equals("***")) {
            textView16.setText(rotacao.getHoraSaida());
        } else {
            textView16.setText("");
        }

    }

    /*
     * Lets the user edit one Rotacao for the current Utilizador. corrigeDescansosSupras shortens rest
     * labels on the two Rotacao objects, and imprimeRepouso writes the rest-type label into textView12
     * and records it in tipoRepouso. onCreateOptionsMenu shows menu items chosen by the user's escala
     * ID and by rotacao's outras-contabiliz value. Going back saves the rotation before the screen
     * closes. rotacao, utilizador and textView12 must be set before these methods run, because they
     * use them without null checks.
     */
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

    /*
     * Handles the options menu of an activity that edits a single calendar day, held in a Rotacao plus
     * a summary copy inside the month list. Almost every item first checks Apoio.appNaoAtivada and
     * only shows a toast if it is true; most items that change data also stop when a mirror calendar
     * flag on MainActivity is set. The correction item runs two nested dialogs that rebuild rotacao
     * and diasMesApoio, write the summary back into arrayListDiasMes at posicao, then call
     * imprimeRotacao and gravaRotacaoBD. Items that act on a double rotation hand the choice to
     * DialogRotacoesDuplas with a viewID, and the reply comes back through that dialog's Callback,
     * which this class implements.
     */
    /*
     * Implements the callbacks of DownloadFicheiroPdfTasck, DialogRotacoesDuplas and
     * MensagensCallback, so those components report their results back to this activity.
     */
    /**
     * Dispatches on the item id. Each recognised item returns true to consume the event; any other
     * id falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up navigation calls gravaRotacaoBD(true, true) and returns true, so the default up
        // behaviour of the superclass is never reached.
        if (id == android.R.id.home) {
            gravaRotacaoBD(true, true);
            return true;
        }

        if (id == R.id.pesquisar_comboio) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // Sends the current day and its place in the month grid so the search screen can
                // work from the same date; the keys must match the ones PesquisarActivity reads.
                Bundle dados = new Bundle();
                dados.putInt("dia", dia);
                dados.putInt("mes", mes);
                dados.putInt("ano", ano);
                dados.putInt("posicao", posicao);
                dados.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
                dados.putInt("quantidadeDiasMes", quantidadeDiasMes);
                dados.putBoolean("listaGrelha", listaGrelha);

                Intent pesquisarActivity = new Intent(this, PesquisarActivity.class);
                pesquisarActivity.putExtras(dados);
                startActivity(pesquisarActivity);
            }
            return true;
        }

        // Correction of the default rotation and week number. Before the dialogs open it waits for
        // scale updates, then for backups, so the record is not rewritten while either is running.
        if (id == R.id.corrigir_rot_default) {

            // Cleared first, so leaving the correction by any route still discards a pending
            // service swap.
            isTrocaServico = false;
            rotacaoTrocaServico = null;
            escalaTrocaServico = null;
            servicoTrocaServico = null;

            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // A mirrored calendar only shows a warning; nothing is changed.
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else {
                    // aguarda caso haja atualizações das escalas ou backups a decorrer...
                    if (IntentServiceAtualizaEscalas.intentServiceAtivo)
                        new AguardaAtualizacoesTasck(this, "Aguarde, atualização das escalas a decorrer...").execute();
                    else {
                        // Checked only after the scale-update flag is clear. Any one of the four
                        // backup flags is enough to show the waiting task instead of the dialog.
                        if(IntentServiceLembreteBackupBD.intentServiceAtivo || UploadBDservidor.uploadDecorrer
                                || UploadBDservidorTask.uploadDecorrer || ApoioGoogleDrive.uploadDecorrer)
                            new AguardaAtualizacoesTasck(this, "Aguarde, backup da Base Dados a decorrer...").execute();
                        else {
                            // First confirmation, which cannot be cancelled by tapping outside.
                            // The positive button only closes it; the negative button, labelled
                            // Corrigir, is the one that goes on to the correction dialog.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                            builder.setCancelable(false);
                            builder.setIcon(R.drawable.alert_1);
                            builder.setTitle("Atenção!");
                            // Builds the date as dia-(mes+1)-ano; for dia 3, mes 0, ano 2024 the
                            // numbers shown are 3, 1 and 2024, formatted by
                            // Apoio.regularizaNumero.
                            String msgg = "Esta opção permite corrigir a Rotação Inicial e/ou o Numero de Semana " +
                                    "do dia " + Apoio.regularizaNumero(String.valueOf(dia)) + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ano + ".\n\n" +
                                    "NOTA: Esta opção só deve ser utilizada em caso de erros provocados por uma reorganização de escala ou outros.";
                            builder.setMessage(msgg);
                            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // fecha a caixa de diálogo
                                }
                            });
                            builder.setNegativeButton("Corrigir", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Locks the screen orientation before the editing dialog
                                    // opens; Aplicar locks it again before it writes.
                                    ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                                    builder.setTitle("Corrigir Rotação Inicial");
                                    builder.setIcon(R.drawable.table_edit);
                                    builder.setCancelable(true);

                                    View view = getLayoutInflater().inflate(R.layout.layout_dialog_corrige_rotacao, null);
                                    TextView txtViewRotDefault = view.findViewById(R.id.textView3);
                                    Spinner spinnerRotacaoDefault = view.findViewById(R.id.spinner1);
                                    Spinner spinnerSemanaDefault = view.findViewById(R.id.spinner2);

                                    // Shows the current default rotation: "D" as Descanso, "S" as
                                    // Supra, any other value as it is, and "???" when there is no
                                    // rotation.
                                    if (rotacao != null && rotacao.getRotacaoDefault() != null) {
                                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("D"))
                                            txtViewRotDefault.setText("Descanso");
                                        else if (rotacao.getRotacaoDefault().equalsIgnoreCase("S"))
                                            txtViewRotDefault.setText("Supra");
                                        else
                                            txtViewRotDefault.setText(rotacao.getRotacaoDefault());
                                    } else
                                        txtViewRotDefault.setText("???");

                                    // array com as várias rotações
                                    List<Semana> numeroRotacoes = RotacoesEscalas.getNumerosRotacoesCorrigeRotacaoInicial(
                                            EditaRotacaoActivity.this, utilizador.getEscalaInicial());

                                    // The list returned for the user's scale has positions 0 and 1
                                    // reserved for Descanso and Supra; the selection search and
                                    // the listener both depend on this, and real rotations start
                                    // at index 2.
                                    ArrayAdapter adapter = new ArrayAdapter(EditaRotacaoActivity.this, android.R.layout.simple_spinner_item, numeroRotacoes);
                                    adapter.setDropDownViewResource(R.layout.layout_itens_spinner1);
                                    spinnerRotacaoDefault.setAdapter(adapter);
                                    // Preselection: 0 (Descanso) when there is no match, 1 for "S"
                                    // or "Supra", otherwise the first index from 2 whose
                                    // getNumrRotacaoSemana equals the default, ignoring case. For
                                    // example, a default "12" stored at index 7 selects 7; "D"
                                    // finds no match and stays at 0.
                                    int auxRotacao = 0;
                                    if (rotacao != null && rotacao.getRotacaoDefault() != null) {
                                        if (rotacao.getRotacaoDefault().equalsIgnoreCase("S") || rotacao.getRotacaoDefault().equalsIgnoreCase("Supra"))
                                            auxRotacao = 1;
                                        else {
                                            for (int i2 = 2; i2 < numeroRotacoes.size(); i2++) {
                                                if (rotacao.getRotacaoDefault().equalsIgnoreCase(numeroRotacoes.get(i2).getNumrRotacaoSemana())) {
                                                    auxRotacao = i2;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                    spinnerRotacaoDefault.setSelection(auxRotacao);
                                    spinnerRotacaoDefault.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Maps the position to a value: 0 gives "Descanso", 1
                                            // gives "Supra", and any higher position gives the
                                            // item's toString.
                                            if (spinnerRotacaoDefault.getSelectedItemPosition() == 0)
                                                novaRotacaoInicial = "Descanso";
                                            else if (spinnerRotacaoDefault.getSelectedItemPosition() == 1)
                                                novaRotacaoInicial = "Supra";
                                            else
                                                novaRotacaoInicial = spinnerRotacaoDefault.getSelectedItem().toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });

                                    // array com os vários números de semana
                                    List<String> numrSemanas = new ArrayList<>();
                                    // Index 0 is "Excluir" and index n holds the text of n for n
                                    // from 1 to 300, so a week number is also its own spinner
                                    // position.
                                    numrSemanas.add("Excluir");
                                    for (int n = 1; n <= 300; n++)
                                        numrSemanas.add(String.valueOf(n));
                                    ArrayAdapter adapter2 = new ArrayAdapter(EditaRotacaoActivity.this, android.R.layout.simple_spinner_item, numrSemanas);
                                    adapter2.setDropDownViewResource(R.layout.layout_itens_spinner1);
                                    spinnerSemanaDefault.setAdapter(adapter2);
                                    // Because of that layout, semana "17" selects position 17. An
                                    // empty or missing week selects Excluir, and any exception
                                    // while parsing or selecting also falls back to Excluir.
                                    try {
                                        if (rotacao == null || rotacao.getSemana() == null || rotacao.getSemana().equals(""))
                                            spinnerSemanaDefault.setSelection(0);
                                        else
                                            spinnerSemanaDefault.setSelection(Integer.parseInt(rotacao.getSemana()));
                                    } catch (Exception e) {
                                        spinnerSemanaDefault.setSelection(0);
                                    }
                                    spinnerSemanaDefault.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Excluir is stored as an empty string; any other
                                            // choice is stored as its number text.
                                            if(spinnerSemanaDefault.getSelectedItem().toString().equalsIgnoreCase("Excluir"))
                                                novaSemanaInicial = "";
                                            else
                                                novaSemanaInicial = spinnerSemanaDefault.getSelectedItem().toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> adapterView) {
                                        }
                                    });

                                    builder.setView(view);
                                    // Aplicar is on the negative button and Cancelar on the
                                    // positive one. Aplicar deletes the stored record for
                                    // dataTrabalho before rebuilding the day.
                                    builder.setNegativeButton("Aplicar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                                            ApoioBaseDados.eliminaDataTrabalho(EditaRotacaoActivity.this, dataTrabalho);

                                            if (rotacao == null)
                                                rotacao = new Rotacao();
                                            // Dropping the second rotation makes the day single,
                                            // so the time and horas_trabalho items stop opening
                                            // DialogRotacoesDuplas for it.
                                            rotacaoDupla = null;
                                            // Default and effective rotation both take the chosen
                                            // value, and the service text is replaced with a
                                            // notice asking the user to enter it again.
                                            rotacao.setRotacaoDefault(novaRotacaoInicial);
                                            rotacao.setRotacaoEfetiva(novaRotacaoInicial);
                                            rotacao.setServico("Serviço apagado por causa da correção da Rotação Inicial.\n" +
                                                    "Por favor, reintroduza a descrição do serviço manualmente ou automáticamente através do Botão \"Alterar\"...");
                                            // The escala is reset to the user's initial scale for
                                            // both the default and the effective value.
                                            rotacao.setEscalaDefault(utilizador.getEscalaInicial());
                                            rotacao.setEscalaEfetiva(utilizador.getEscalaInicial());
                                            rotacao.setDiasSemana("(" + numeroStringDiaSemana + tipoDia + ")");
                                            if(novaSemanaInicial.equalsIgnoreCase("Excluir")) {
                                                rotacao.setSemana("");
                                                semana = "";
                                            }
                                            else {
                                                rotacao.setSemana(novaSemanaInicial);
                                                semana = novaSemanaInicial;
                                            }
                                            rotacao.setDia(dia);
                                            rotacao.setDataTrabalho(dataTrabalho);
                                            // Entry, exit, hours, rest and observation fields are
                                            // reset to "***", repouso sede to "x" and sinalizada
                                            // to "0", so no detail from before the correction is
                                            // kept.
                                            rotacao.setLocalEntrada("***");
                                            rotacao.setHoraEntrada("***");
                                            rotacao.setLocalSaida("***");
                                            rotacao.setHoraSaida("***");
                                            rotacao.setHorasTrabalho("***");
                                            rotacao.setRepousoSede("x");
                                            rotacao.setRepousoFora("***");
                                            rotacao.setObservacoes("***");
                                            rotacao.setAnoStr(String.valueOf(ano));
                                            rotacao.setSinalizada("0");

                                            // The month summary gets the same rotation, escala and
                                            // week, so the grid agrees with the rebuilt day.
                                            diasMesApoio.setRotacaoDefault(novaRotacaoInicial);
                                            diasMesApoio.setRotacaoEfetiva(novaRotacaoInicial);
                                            diasMesApoio.setLocalSaida("***");
                                            diasMesApoio.setEscalaDefault(utilizador.getEscalaInicial());
                                            diasMesApoio.setEscalaEfetiva(utilizador.getEscalaInicial());
                                            if(novaSemanaInicial.equalsIgnoreCase("Excluir"))
                                                diasMesApoio.setSemana("");
                                            else
                                                diasMesApoio.setSemana(novaSemanaInicial);
                                            // Writes the summary back at posicao; without this the
                                            // list would keep its old element.
                                            arrayListDiasMes.set(posicao, diasMesApoio);

                                            // Both calls run only after rotacao, semana and the
                                            // month list hold the corrected values.
                                            imprimeRotacao();
                                            rotacaoAlterada = true;
                                            gravaRotacaoBD(false, false);

                                        }
                                    });
                                    // Cancel only closes the dialog. The orientation lock set when
                                    // the dialog opened is left in place by this handler.
                                    builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            // fecha caixa de diálogo...
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    }
                }
            }
            return true;
        }

        if (id == R.id.notas_pessoais) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else {
                    Intent notasPessoaisActivity = new Intent(this, NotasPessoaisActivity.class);
                    // Request code 15 identifies this launch when the result comes back to the
                    // activity.
                    startActivityForResult(notasPessoaisActivity, ApoioConstantes.REQUESTCODE_ACTIVITY_NOTAS_PESSOAIS);
                }
            }
            return true;
        }

        if (id == R.id.galp_frota) {

            // Same activation and mirror checks as the other items, and then it only opens the
            // dialog.
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else
                    criaDialogGalpFrota();
            }
            return true;
        }

        // Rejects rest or supra days using the effective rotation. Unlike most items, it has no
        // mirror-calendar check.
        if (id == R.id.adicionar_receita) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // verifica se é dia válido
                if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                    Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                else
                    criaDialogAdiconaReceitaRevisaoComercial();
            }
            return true;
        }

        // caso seja clicado na opção Adicionar tempo de condução do menu
        if (id == R.id.adicionar_tempo_conducao) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // verifica se é dia válido
                if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                    Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                else {
                    // verifica se a rotação é dupla
                    if(!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/") &&
                            rotacaoDupla != null) {
                        editRotacaoDupla = false;
                        // significa que é uma rotação dupla
                        Bundle dadosParaRotacoesDuplas = new Bundle();
                        dadosParaRotacoesDuplas.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        dadosParaRotacoesDuplas.putInt("viewID", 6);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        DialogRotacoesDuplas dialogEscolherRotacao = DialogRotacoesDuplas.criaInstancia(dadosParaRotacoesDuplas);
                        dialogEscolherRotacao.show(fragmentManager, null);
                    }
                    else
                        registaMinutosConducaoRevisaoComercialClick(false);
                }
            }
            return true;
        }

        // caso seja clicado na opção Adicionar tempo de revisão do menu
        if (id == R.id.adicionar_tempo_revisao) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // verifica se é dia válido
                if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                    Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                else {
                    // verifica se a rotação é dupla
                    if(!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/") &&
                            rotacaoDupla != null) {
                        editRotacaoDupla = false;
                        // significa que é uma rotação dupla
                        Bundle dadosParaRotacoesDuplas = new Bundle();
                        dadosParaRotacoesDuplas.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        dadosParaRotacoesDuplas.putInt("viewID", 6);
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        DialogRotacoesDuplas dialogEscolherRotacao = DialogRotacoesDuplas.criaInstancia(dadosParaRotacoesDuplas);
                        dialogEscolherRotacao.show(fragmentManager, null);
                    }
                    else
                        registaMinutosConducaoRevisaoComercialClick(false);
                }
            }
            return true;
        }

        // Toggles prevention: "P" becomes "***" and any other value becomes "P". The change goes
        // to both rotacao and diasMesApoio, and the icon is swapped to match.
        if (id == R.id.emef_prevencao) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else {
                    if (rotacao != null) {
                        // verifica se era um dia emef prevenção...
                        if (rotacao.getOutrasContabiliz() != null && rotacao.getOutrasContabiliz().equals("P")) {
                            rotacao.setOutrasContabiliz("***");
                            diasMesApoio.setOutrasContabiliz("***");
                            MenuItem aux = iconMenu.findItem(R.id.emef_prevencao);
                            aux.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1)); // Change the icon
                        } else {
                            // verifica se é dia válido
                            if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                                Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                            else {
                                rotacao.setOutrasContabiliz("P");
                                diasMesApoio.setOutrasContabiliz("P");
                                MenuItem aux = iconMenu.findItem(R.id.emef_prevencao);
                                aux.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2)); // Change the icon
                            }
                        }
                        // Reached whenever rotacao is non-null, including after the invalid-day
                        // toast, so a save runs even when nothing changed.
                        rotacaoAlterada = true;
                        gravaRotacaoBD(false, false);
                    }
                }
            }
            return true;
        }

        // Toggles the "estacoes_deslocacao" marker on rotacao only, with an icon swap and a toast.
        // As with prevention, it saves even when the day is rejected.
        if (id == R.id.ip_deslocacao) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive)
                    Apoio.criaDialogAvisoCalendarioEspelho(this);
                else {
                    if (rotacao != null) {
                        // verifica se era um dia de deslocação...
                        if (rotacao.getOutrasContabiliz() != null && rotacao.getOutrasContabiliz().equals("estacoes_deslocacao")) {
                            rotacao.setOutrasContabiliz("***");
                            MenuItem aux = iconMenu.findItem(R.id.ip_deslocacao);
                            aux.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_1)); // Change the icon
                            Toast.makeText(this, "Deslocação Desativada", Toast.LENGTH_SHORT).show();
                        } else {
                            // verifica se é dia válido
                            if (RotacoesEscalas.isDescansoSupra(rotacao.getRotacaoEfetiva()))
                                Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
                            else {
                                rotacao.setOutrasContabiliz("estacoes_deslocacao");
                                MenuItem aux = iconMenu.findItem(R.id.ip_deslocacao);
                                aux.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_2)); // Change the icon
                                Toast.makeText(this, "Deslocação Ativada", Toast.LENGTH_SHORT).show();
                            }

                        }
                        rotacaoAlterada = true;
                        gravaRotacaoBD(false, false);
                    }
                }
            }
            return true;
        }

        // caso seja clicado na opção Registar horas trabalho do menu
        if (id == R.id.horas_trabalho) {

            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                // verifica se a rotação é dupla, caso seja pergunta qual das duas horas deseja atribuir
                if(!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/") &&
                        rotacaoDupla != null) {
                    editRotacaoDupla = false;
                    // significa que é uma rotação dupla
                    Bundle dadosParaRotacoesDuplas = new Bundle();
                    dadosParaRotacoesDuplas.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                    dadosParaRotacoesDuplas.putInt("viewID", 5);
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    DialogRotacoesDuplas dialogEscolherRotacao = DialogRotacoesDuplas.criaInstancia(dadosParaRotacoesDuplas);
                    dialogEscolherRotacao.show(fragmentManager, null);
                }
                else
                    capturasHorasTrabalhoExecutaClick(false);
            }
            return true;
        }

        // Only the activation check applies before the rest-time dialog opens.
        if (id == R.id.tempo_repouso) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                criaDialogCalculaTempoRepouso();
            return true;
        }

        // Only the activation check applies before abreAtividadeEventos is called.
        if (id == R.id.anexar_eventos) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                abreAtividadeEventos();
            return true;
        }

        // Only the activation check applies before anexarFoto is called.
        if (id == R.id.anexar_foto) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                anexarFoto();
            return true;
        }

        // Refuses when the default rotation, not the effective one, is "D". Otherwise it passes
        // this activity twice, as context and as callback, together with the date and user, to the
        // weekly-hours task.
        if (id == R.id.carga_horaria_semanal) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else {
                if(!rotacao.getRotacaoDefault().equalsIgnoreCase("D"))
                    new CalaculaCargaHorariaSemanalTasck(this, this, dia, mes, ano,
                            utilizador, false).execute();
                else
                    Toast.makeText(this, "Por favor, escolha um dia qualquer de semana entre dois descansos...",
                            Toast.LENGTH_LONG).show();
            }
            return true;
        }

        // The IP timetable needs a network connection; when offline it shows the offline message
        // on the content view instead.
        if (id == R.id.obter_horario_ip) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                if(ApoioInternet.isOnLine(this))
                    criaDialogObtemHorario("IP");
                else
                    ApoioInternet.mensagemInternetOFF(this, findViewById(android.R.id.content));
            return true;
        }

        // The PDF option opens the same dialog with "PDF" and does no connectivity check here.
        if (id == R.id.obter_horario_pdf) {
            if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade()))
                Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
            else
                criaDialogObtemHorario("PDF");
            return true;
        }

        // The help dialog can be cancelled and only closes; it skips the activation check.
        if(id == R.id.ajuda) {
            // cria uma caixa de diálogo de ajuda
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            builder.setTitle("Ajuda");
            builder.setMessage(R.string.msg_32);
            builder.setIcon(R.drawable.help_circle_1);
            builder.setCancelable(true);
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // fecha a caixa de diálogo
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            return true;
        }


        // Ids not handled above, such as those owned by fragments, go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /*
     * Lets the user change where and when a shift (a Rotacao) starts or ends, through two dialogs that
     * open one after the other. criaDialogCorrigeLocalEntradaSaida runs first: it shows a sorted
     * station spinner and writes the chosen station into either rotacao or rotacaoDupla, as the
     * isEditRotacaoDupla flag selects. Its "Seguinte" button then opens corrigeHorasEntradaSaida, a
     * 24-hour time picker with a checkbox that moves the date to the previous or next day. Both steps
     * share state through activity fields: localEntradaSaida, the dia/mes/ano working date,
     * dataTrabalho and the four summary text views. Applying a time refreshes those views, sets
     * rotacaoAlterada and calls gravaRotacaoBD(false, false).
     */
    /*
     * Besides hosting the edit dialogs, the activity acts as the callback target for
     * DownloadFicheiroPdfTasck, DialogRotacoesDuplas and MensagensCallback.
     */
    // ************************** INICIO ALTERA ROTACAO ********************************
    // CRIA UM DIALOGO PARA ESCOLHA DA LOCAL ENTRADA/SAIDA
    private void criaDialogCorrigeLocalEntradaSaida(final String entradaSaida, final boolean isEditRotacaoDupla) {
        // When Apoio.appNaoAtivada returns true for the user's escala inicial and anuidade, only a
        // toast is shown and nothing is edited; otherwise the station dialog is built.
        // entradaSaida must be "entrada" or "saida", and any other value leaves the title, label
        // and starting value unset.
        if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(), utilizador.getAnuidade())) {
            Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            if (entradaSaida.equals("entrada")) {
                builder.setIcon(R.drawable.ic_login);
                builder.setTitle("Alterar Local Entrada");
            } else if (entradaSaida.equals("saida")) {
                builder.setIcon(R.drawable.ic_logout);
                builder.setTitle("Alterar Local Saida");
            }
            builder.setCancelable(true);


            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.layout_dialog_corrige_entrada_saida, null);
            TextView textView1 = view.findViewById(R.id.textView1);
            final Spinner spinner1 = view.findViewById(R.id.spinner1);


            // The array is sorted ascending before the adapter is built, so spinner positions
            // follow the sorted order; the fixed-size list from Arrays.asList allows this in-place
            // reordering.
            List<String> arrayList = Arrays.asList(getResources().getStringArray(R.array.arrayEstacoesAbrv));
            Apoio.ordenaListStringsASC(arrayList);


            ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, arrayList);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner1.setAdapter(adapter);

            // Starts from the current station of whichever rotation is being edited, and falls
            // back to "***" when that rotation or its station is null.
            if (entradaSaida.equals("entrada")) {
                textView1.setText("Local Entrada:");

                if (isEditRotacaoDupla) {
                    if (rotacaoDupla != null && rotacaoDupla.getLocalEntrada() != null) {
                        localEntradaSaida = rotacaoDupla.getLocalEntrada();
                    } else {
                        localEntradaSaida = "***";
                    }
                } else {
                    if (rotacao != null && rotacao.getLocalEntrada() != null) {
                        localEntradaSaida = rotacao.getLocalEntrada();
                    } else {
                        localEntradaSaida = "***";
                    }
                }


            } else if (entradaSaida.equals("saida")) {
                textView1.setText("Local Saida:");

                if (isEditRotacaoDupla) {
                    if (rotacaoDupla != null && rotacaoDupla.getLocalSaida() != null) {
                        localEntradaSaida = rotacaoDupla.getLocalSaida();
                    } else {
                        localEntradaSaida = "***";
                    }
                } else {
                    if (rotacao != null && rotacao.getLocalSaida() != null) {
                        localEntradaSaida = rotacao.getLocalSaida();
                    } else {
                        localEntradaSaida = "***";
                    }
                }

            }

            // SEM CORRESPONDENCIA FICA SELECIONADO O ULTIMO ELEMENTO DA LISTA
            int pos = 0;
            // pos keeps the index of the first match: the station itself, or "---" when the value
            // is "***". With no match the loop runs out and pos is left at the last index (list
            // A,B,C searched for X gives 2); an empty list keeps 0.
            try {
                for (int i = 0; i < arrayList.size(); i++) {
                    pos = i;
                    if (!localEntradaSaida.equals("***")) {
                        if (arrayList.get(i).equals(localEntradaSaida)) {
                            break;
                        }
                    } else {
                        if (arrayList.get(i).equals("---")) {
                            break;
                        }
                    }
                }
            } catch (Exception ex) {
            }

            spinner1.setSelection(pos);
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // LOCAL ENTRADA/SAIDA
                    localEntradaSaida = spinner1.getSelectedItem().toString();
                    // Converts the spinner's "---" placeholder back to "***", so the placeholder
                    // text is never stored as a station.
                    if (localEntradaSaida.equals("---")) {
                        localEntradaSaida = "***";
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            builder.setView(view);

            // "Seguinte" sits on the negative slot. It locks screen orientation through
            // ApoioEcran, stores the chosen station on the selected rotation and only then opens
            // the time dialog. The station is therefore already saved even if the time dialog is
            // later cancelled.
            builder.setNegativeButton("Seguinte", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);

                    if (isEditRotacaoDupla) {
                        if (entradaSaida.equals("entrada")) {
                            rotacaoDupla.setLocalEntrada(localEntradaSaida);
                        } else if (entradaSaida.equals("saida")) {
                            rotacaoDupla.setLocalSaida(localEntradaSaida);
                        }
                    } else {
                        if (entradaSaida.equals("entrada")) {
                            rotacao.setLocalEntrada(localEntradaSaida);
                        } else if (entradaSaida.equals("saida")) {
                            rotacao.setLocalSaida(localEntradaSaida);
                        }
                    }

                    corrigeHorasEntradaSaida(entradaSaida, isEditRotacaoDupla);

                }
            });

            // "Cancelar" sits on the positive slot and closes the dialog without writing
            // localEntradaSaida to any rotation.
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            AlertDialog dialog = builder.create();
            // Asks for the soft keyboard to stay visible while the dialog is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            dialog.show();

        }
    }

    // CORRIGE OS HORARIOS DE ENTRADA E SAIDA
    private void corrigeHorasEntradaSaida(final String entradaSaida, final boolean isEditRotacaoDupla) {
        // Chooses the picker's starting time from the chosen rotation's stored hour: "07:45" is
        // split on ":" into hora 7 and minutos 45. When the hour is null or "***", the current
        // time from ApoioDatasHoras.capturaObjetoCalendar is used. Any failure here, such as a
        // value without ":", a non-number or a null rotation, falls back to 00:00.
        int hora = 0;
        int minutos = 0;
        if (entradaSaida.equals("entrada")) {
            try {
                if (isEditRotacaoDupla) {
                    if (rotacaoDupla.getHoraEntrada() != null && !rotacaoDupla.getHoraEntrada().equals("***")) {
                        String[] horaArray = rotacaoDupla.getHoraEntrada().split(":");
                        hora = Integer.parseInt(horaArray[0]);
                        minutos = Integer.parseInt(horaArray[1]);
                    } else {
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        hora = calendar.get(Calendar.HOUR_OF_DAY);
                        minutos = calendar.get(Calendar.MINUTE);
                    }
                } else {
                    if (rotacao.getHoraEntrada() != null && !rotacao.getHoraEntrada().equals("***")) {
                        String[] horaArray = rotacao.getHoraEntrada().split(":");
                        hora = Integer.parseInt(horaArray[0]);
                        minutos = Integer.parseInt(horaArray[1]);
                    } else {
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        hora = calendar.get(Calendar.HOUR_OF_DAY);
                        minutos = calendar.get(Calendar.MINUTE);
                    }
                }
            } catch (Exception w) {
                w.printStackTrace();
                minutos = 0;
                hora = 0;
            }
        } else if (entradaSaida.equals("saida")) {
            try {
                if (isEditRotacaoDupla) {
                    if (rotacaoDupla.getHoraSaida() != null && !rotacaoDupla.getHoraSaida().equals("***")) {
                        String[] horaArray = rotacaoDupla.getHoraSaida().split(":");
                        hora = Integer.parseInt(horaArray[0]);
                        minutos = Integer.parseInt(horaArray[1]);
                    } else {
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        hora = calendar.get(Calendar.HOUR_OF_DAY);
                        minutos = calendar.get(Calendar.MINUTE);
                    }
                } else {
                    if (rotacao.getHoraSaida() != null && !rotacao.getHoraSaida().equals("***")) {
                        String[] horaArray = rotacao.getHoraSaida().split(":");
                        hora = Integer.parseInt(horaArray[0]);
                        minutos = Integer.parseInt(horaArray[1]);
                    } else {
                        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                        hora = calendar.get(Calendar.HOUR_OF_DAY);
                        minutos = calendar.get(Calendar.MINUTE);
                    }
                }
            } catch (Exception w) {
                w.printStackTrace();
                minutos = 0;
                hora = 0;
            }
        }


        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.layout_timepicker_corrige_entrada_saida, null);
        final TimePicker timePicker1 = layout.findViewById(R.id.timePicker1);
        timePicker1.setIs24HourView(true);
        // setHour and setMinute exist from API 23; older devices use setCurrentHour and
        // setCurrentMinute.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker1.setHour(hora);
            timePicker1.setMinute(minutos);
        } else {
            timePicker1.setCurrentHour(hora);
            timePicker1.setCurrentMinute(minutos);
        }
        final CheckBox checkBox1 = layout.findViewById(R.id.checkBox1);

        // Sets the checkbox's starting state by comparing the stored entry or exit date with
        // dataTrabalho through verificaDataAnteriorPosterior. Entry is checked on -1 and exit on
        // 1; any other result unchecks it, and a parse failure leaves the layout's default. This
        // runs before the listener is attached, so the starting state does not rewrite any date.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

            Date dataSemHors = formatter.parse(dataTrabalho);
            if (entradaSaida.equals("entrada")) {
                Date dataEntrada;
                if (isEditRotacaoDupla) {
                    dataEntrada = formatter.parse(rotacaoDupla.getDataEntrada());
                } else {
                    dataEntrada = formatter.parse(rotacao.getDataEntrada());
                }

                int criterio = ApoioDatasHoras.verificaDataAnteriorPosterior(dataEntrada, dataSemHors);
                if (criterio == -1) {
                    checkBox1.setChecked(true);
                } else {
                    checkBox1.setChecked(false);
                }
            } else if (entradaSaida.equals("saida")) {
                Date dataSaida;
                if (isEditRotacaoDupla) {
                    dataSaida = formatter.parse(rotacaoDupla.getDataSaida());
                } else {
                    dataSaida = formatter.parse(rotacao.getDataSaida());
                }

                int criterio = ApoioDatasHoras.verificaDataAnteriorPosterior(dataSaida, dataSemHors);
                if (criterio == 1) {
                    checkBox1.setChecked(true);
                } else {
                    checkBox1.setChecked(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (entradaSaida.equals("entrada")) {
            checkBox1.setText("Hora entrada pertence ao dia anterior");
        } else if (entradaSaida.equals("saida")) {
            checkBox1.setText("Hora saída pertence ao dia seguinte");
        }

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (entradaSaida.equals("entrada")) {
                    if (isChecked) {
                        // Checking "entrada" sets the entry date to the day before dia/mes/ano.
                        // Day 1 rolls back to the last day of the previous month, and in January
                        // to December of ano-1. For example, dia 1 with mes 0 becomes mes 11 of
                        // the year before, with its day count from capturaQuantidadeDiasMes.
                        int diaTrabalhoApoio = dia;
                        int mesTrabalhoApoio = mes;
                        int anoTrabalhoApoio = ano;
                        diaTrabalhoApoio = diaTrabalhoApoio - 1;
                        if (diaTrabalhoApoio < 1) {
                            if (mesTrabalhoApoio == Calendar.JANUARY) {
                                anoTrabalhoApoio = anoTrabalhoApoio - 1;
                                mesTrabalhoApoio = Calendar.DECEMBER;
                            } else {
                                mesTrabalhoApoio = mesTrabalhoApoio - 1;
                            }
                            diaTrabalhoApoio = ApoioDatasHoras.capturaQuantidadeDiasMes(
                                    anoTrabalhoApoio, mesTrabalhoApoio, 1
                            );
                        }

                        // Built as year, mes+1 and day joined by "-" to match the "yyyy-MM-dd"
                        // form that dataTrabalho is parsed with; each part goes through
                        // Apoio.regularizaNumero.
                        String data = String.valueOf(anoTrabalhoApoio)+"-"+ Apoio.regularizaNumero(String.valueOf((mesTrabalhoApoio+1)))+
                                      "-"+Apoio.regularizaNumero(String.valueOf(diaTrabalhoApoio));
                        if(isEditRotacaoDupla){
                            rotacaoDupla.setDataEntrada(data);
                        }else{
                            rotacao.setDataEntrada(data);
                        }

                    } else {
                        // Unchecking always restores dataTrabalho, whatever date was stored before
                        // the dialog opened.
                        if(isEditRotacaoDupla){
                            rotacaoDupla.setDataEntrada(dataTrabalho);
                        }else{
                            rotacao.setDataEntrada(dataTrabalho);
                        }
                    }
                } else if (entradaSaida.equals("saida")) {
                    if (isChecked) {
                        int diaTrabalhoApoio = dia;
                        int mesTrabalhoApoio = mes;
                        int anoTrabalhoApoio = ano;
                        // Checking "saida" sets the exit date to the day after dia/mes/ano. A day
                        // past the month's length becomes day 1 of the next month, and December
                        // rolls to January of ano+1. For example, dia 30 with mes 3 (30 days)
                        // gives 31 > 30, so mes 4 and dia 1, written with month 05.
                        int qntDiasMes = ApoioDatasHoras.capturaQuantidadeDiasMes(
                                anoTrabalhoApoio, mesTrabalhoApoio, 1
                        );

                        diaTrabalhoApoio = diaTrabalhoApoio + 1;
                        if (diaTrabalhoApoio > qntDiasMes) {
                            if (mesTrabalhoApoio == Calendar.DECEMBER) {
                                anoTrabalhoApoio = anoTrabalhoApoio + 1;
                                mesTrabalhoApoio = Calendar.JANUARY;
                            } else {
                                mesTrabalhoApoio = mesTrabalhoApoio + 1;
                            }
                            diaTrabalhoApoio = 1;
                        }

                        String data = String.valueOf(anoTrabalhoApoio)+"-"+Apoio.regularizaNumero(String.valueOf((mesTrabalhoApoio+1)))+
                                      "-"+Apoio.regularizaNumero(String.valueOf(diaTrabalhoApoio));
                        if(isEditRotacaoDupla){
                            rotacaoDupla.setDataSaida(data);
                        }else{
                            rotacao.setDataSaida(data);
                        }
                    } else {
                        // Unchecking restores dataTrabalho as the exit date.
                        if(isEditRotacaoDupla){
                            rotacaoDupla.setDataSaida(dataTrabalho);
                        }else{
                            rotacao.setDataSaida(dataTrabalho);
                        }
                    }
                }
            }
        });


        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        builder.setCancelable(true);
        if (entradaSaida.equals("entrada")) {
            builder.setIcon(R.drawable.ic_login);
            builder.setTitle("Alterar Hora Entrada");
        } else if (entradaSaida.equals("saida")) {
            builder.setIcon(R.drawable.ic_logout);
            builder.setTitle("Alterar Hora Saida");
        }

        // "Aplicar", on the negative slot, reads the picker with the API-matching getters and
        // passes hour and minute through corrigeNumeroHora. It joins them with ":", the form this
        // dialog splits when it next opens.
        builder.setNegativeButton("Aplicar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int h = 0;
                int m = 0;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    h = timePicker1.getHour();
                    m = timePicker1.getMinute();
                } else {
                    h = timePicker1.getCurrentHour();
                    m = timePicker1.getCurrentMinute();
                }
                String hora = ApoioDatasHoras.corrigeNumeroHora(String.valueOf(h));
                String minutos = ApoioDatasHoras.corrigeNumeroHora(String.valueOf(m));
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(hora);
                stringBuilder.append(":");
                stringBuilder.append(minutos);


                if (entradaSaida.equals("entrada")) {
                    if (isEditRotacaoDupla) {
                        rotacaoDupla.setHoraEntrada(stringBuilder.toString());

                        // getLocalEntrada is expected to be non-null here: the "Seguinte" step
                        // always stores either a spinner item or "***".
                        if (!rotacaoDupla.getLocalEntrada().equals("***")) {
                            textView13.setText(rotacaoDupla.getLocalEntrada());
                        } else {
                            textView13.setText("");
                        }
                        if (!rotacaoDupla.getHoraEntrada().equals("***")) {
                            textView14.setText(rotacaoDupla.getHoraEntrada());
                        } else {
                            textView14.setText("");
                        }
                    } else {
                        rotacao.setHoraEntrada(stringBuilder.toString());

                        if (!rotacao.getLocalEntrada().equals("***")) {
                            textView13.setText(rotacao.getLocalEntrada());
                        } else {
                            textView13.setText("");
                        }
                        if (!rotacao.getHoraEntrada().equals("***")) {
                            textView14.setText(rotacao.getHoraEntrada());
                        } else {
                            textView14.setText("");
                        }
                    }
                } else if (entradaSaida.equals("saida")) {
                    if (isEditRotacaoDupla) {
                        rotacaoDupla.setHoraSaida(stringBuilder.toString());

                        // Exit changes also update the day list: diasMesApoio replaces the element
                        // at posicao in arrayListDiasMes.
                        diasMesApoio.setLocalSaida(rotacao.getLocalSaida());
                        arrayListDiasMes.set(posicao, diasMesApoio);

                        if (!rotacaoDupla.getLocalSaida().equals("***")) {
                            textView15.setText(rotacaoDupla.getLocalSaida());
                        } else {
                            textView15.setText("");
                        }
                        if (!rotacaoDupla.getHoraSaida().equals("***")) {
                            textView16.setText(rotacaoDupla.getHoraSaida());
                        } else {
                            textView16.setText("");
                        }
                    } else {
                        rotacao.setHoraSaida(stringBuilder.toString());

                        diasMesApoio.setLocalSaida(rotacao.getLocalSaida());
                        arrayListDiasMes.set(posicao, diasMesApoio);

                        if (!rotacao.getLocalSaida().equals("***")) {
                            textView15.setText(rotacao.getLocalSaida());
                        } else {
                            textView15.setText("");
                        }
                        if (!rotacao.getHoraSaida().equals("***")) {
                            textView16.setText(rotacao.getHoraSaida());
                        } else {
                            textView16.setText("");
                        }

                    }
                }

                // Both branches end the same way: the service text is redrawn, the change flag is
                // raised and gravaRotacaoBD is called with both arguments false.
                imprimeTextViewServico(servicoSemHoras);
                rotacaoAlterada = true;

                gravaRotacaoBD(false, false);
            }
        });
        // Cancelling here discards only the time. The station stored by "Seguinte" and any date
        // change made through the checkbox stay on the rotation.
        builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        // The picker layout becomes the dialog body, and the builder shows the dialog directly
        // without keeping a reference to it.
        builder.setView(layout);
        builder.show();

    }

    /*
     * Lets the user correct the rest location of a rotation record and view the hours it covers,
     * through two dialogs. Both dialogs read activity fields that must already be set: rotacao,
     * rotacaoDupla, diasMesApoio, arrayListDiasMes and posicao. editRotacaoDupla
     * chooses whether the paired record or the main record is used. The rest dialog keeps the radio
     * choice in two boolean fields. On apply, it writes marker strings into the chosen record, updates
     * the day-list entry for the main record, redisplays the rotation and saves it. The hours dialog
     * takes the difference between entry and corrected exit times and shows it as an HTML message.
     */
    // Cria dialog para corrigir local de repouso ---- //
    private void criaDialogCorrigeRepuso(boolean editRotacaoDupla) {
        // Verifica se a app está ativada ---- //
        if (Apoio.appNaoAtivada(utilizador.getEscalaInicial(),
                utilizador.getAnuidade()))
            Toast.makeText(this, R.string.mensg_63, Toast.LENGTH_SHORT).show();
        else {
            // Cria o Builder do Alert Dialog ---- //
            final AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    R.style.MeuDialogThemeGeral);
            // Define o titulo do Dialog ---- //
            builder.setTitle("Local de Repouso");
            // Define o icone do Dialog ---- //
            builder.setIcon(R.drawable.ic_hotel);
            // Define a opção de cancelar o dialog clicando fora ---- //
            builder.setCancelable(true);
            // Getting the layout inflater ---- //
            LayoutInflater inflaterLayout = getLayoutInflater();
            // Inflating the custom layout ---- //
            View dialogCustomLayout =
                    inflaterLayout.inflate(R.layout.layout_dialog_corrige_repouso, null);
            // Obtem referencia do radioGroup ---- //
            RadioGroup radioGroup = (RadioGroup) dialogCustomLayout.findViewById(R.id.radioGroup1);
            // Obtem a referencia do RadioButton1 (Sede) ----- //
            RadioButton radioButton1 = dialogCustomLayout.findViewById(R.id.radioButton1);
            // Obtem a referencia do RadioButton2 (Fora) ----- //
            RadioButton radioButton2 = dialogCustomLayout.findViewById(R.id.radioButton2);
            // Seleciona o repouso atual da rotacao ----- //
            if (editRotacaoDupla) {
                // If rotacaoDupla is null, no preselection happens and both flags keep whatever
                // values they held before.
                if (rotacaoDupla != null) {
                    // A rest field counts as set only when it is non-null, non-empty and neither
                    // "***" nor "---". Sede is tested first, so it wins if both are set: sede "x"
                    // with fora "***" selects Sede, while sede "---" with fora "x" selects Fora.
                    if (rotacaoDupla.getRepousoSede() != null &&
                            !rotacaoDupla.getRepousoSede().equals("") &&
                            !rotacaoDupla.getRepousoSede().equals("***") &&
                            !rotacaoDupla.getRepousoSede().equals("---")) {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    } else if (rotacaoDupla.getRepousoFora() != null &&
                            !rotacaoDupla.getRepousoFora().equals("") &&
                            !rotacaoDupla.getRepousoFora().equals("***") &&
                            !rotacaoDupla.getRepousoFora().equals("---")) {
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                        radioButton1Ativo = false;
                        radioButton2Ativo = true;
                    } else {
                        // When neither field is set, Sede is checked by default.
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    }
                }
            } else {
                // Verifica se tem rotacao ------ //
                if (rotacao != null) {
                    // The main record gets the same test as the paired one: Sede first, then Fora,
                    // then Sede as the default.
                    if (rotacao.getRepousoSede() != null &&
                            !rotacao.getRepousoSede().equals("") &&
                            !rotacao.getRepousoSede().equals("***") &&
                            !rotacao.getRepousoSede().equals("---")) {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    } else if (rotacao.getRepousoFora() != null &&
                            !rotacao.getRepousoFora().equals("") &&
                            !rotacao.getRepousoFora().equals("***") &&
                            !rotacao.getRepousoFora().equals("---")) {
                        radioButton1.setChecked(false);
                        radioButton2.setChecked(true);
                        radioButton1Ativo = false;
                        radioButton2Ativo = true;
                    } else {
                        radioButton1.setChecked(true);
                        radioButton2.setChecked(false);
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    }
                }
            }
            // Keeps the flags in step with the group; any other checkedId, such as -1 when the
            // selection is cleared, leaves both flags unchanged.
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (checkedId == R.id.radioButton1) {
                        radioButton1Ativo = true;
                        radioButton2Ativo = false;
                    } else if (checkedId == R.id.radioButton2) {
                        radioButton1Ativo = false;
                        radioButton2Ativo = true;
                    }
                }
            });
            // Adicionando o Layout ao Dialog -------------- //
            builder.setView(dialogCustomLayout);
            // The chosen field receives "x" and the other receives "***", which the preselection
            // above then reads as Sede or Fora. A field is written only when exactly one flag is
            // true.
            builder.setNegativeButton("Aplicar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Bloqueia a orientação do ecrã ------------------ //
                    ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                    // Refers to the method parameter, which shadows the field of the same name, so
                    // the branch matches the record the dialog was opened for.
                    if (editRotacaoDupla) {
                        if (radioButton1Ativo && !radioButton2Ativo) {
                            rotacaoDupla.setRepousoSede("x");
                            rotacaoDupla.setRepousoFora("***");
                        } else if (!radioButton1Ativo && radioButton2Ativo) {
                            rotacaoDupla.setRepousoSede("***");
                            rotacaoDupla.setRepousoFora("x");
                        }
                    } else {
                        // For the main record, diasMesApoio receives the same markers plus
                        // rotacao's exit place and is stored at posicao, so the month list matches
                        // rotacao.
                        if (radioButton1Ativo && !radioButton2Ativo) {
                            rotacao.setRepousoSede("x");
                            rotacao.setRepousoFora("***");
                            diasMesApoio.setLocalSaida(rotacao.getLocalSaida());
                            diasMesApoio.setRepousoSede("x");
                            diasMesApoio.setRepousoFora("***");
                            arrayListDiasMes.set(posicao, diasMesApoio);
                        } else if (!radioButton1Ativo && radioButton2Ativo) {
                            rotacao.setRepousoSede("***");
                            rotacao.setRepousoFora("x");
                            diasMesApoio.setLocalSaida(rotacao.getLocalSaida());
                            diasMesApoio.setRepousoSede("***");
                            diasMesApoio.setRepousoFora("x");
                            arrayListDiasMes.set(posicao, diasMesApoio);
                        }
                    }
                    // Redisplay, the altered flag and the save run after either branch, including
                    // when neither flag combination matched.
                    imprimeRotacao();
                    // Marca a rotacao como alterada -- //
                    rotacaoAlterada = true;
                    // Grava a rotacao alterada --- //
                    gravaRotacaoBD(false, false);
                }
            });
            // Definindo o BUTAO do dialog
            builder.setPositiveButton("Cancelar", new DialogInterface.OnClickListener() {
                // Cancelar has an empty handler, so closing the dialog this way leaves the records
                // and flags as they were before the dialog opened.
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
            // Cria o Dialog ----------------- //
            AlertDialog dialog = builder.create();
            // Mostra sempre o teclado ----- //
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Apresenta o dialog -- //
            dialog.show();
        }
    }

    // Criar Dialog para visualizar horas de trabalho -----//
    private void criaDialogCapturasHorasTrabalho() {
        long diferencaMs;
        // Nothing is shown when rotacao is null, even if rotacaoDupla exists, because only rotacao
        // is tested here.
        if (rotacao != null) {
            String horaSaida;
            // The paired record is used only when the flag is on and the record is non-null;
            // otherwise every value comes from rotacao.
            if (editRotacaoDupla && rotacaoDupla != null)
                horaSaida = rotacaoDupla.getHoraSaida();
            else
                horaSaida = rotacao.getHoraSaida();
            // Only this corrected exit hour feeds the difference; the Horas Saida line below shows
            // the uncorrected getHoraSaida value.
            horaSaida = ApoioDatasHoras.corrigeHoraMeiaNoiteSaida(horaSaida);
            // Verifica o tempo decorrido com a hora de saida corrigida ------------- //
            if (editRotacaoDupla && rotacaoDupla != null)
                diferencaMs = ApoioDatasHoras.calculaDiferencaTempoMs(rotacaoDupla.getDataEntrada(),
                        rotacaoDupla.getDataSaida(), rotacaoDupla.getHoraEntrada(), horaSaida);
            else
                diferencaMs = ApoioDatasHoras.calculaDiferencaTempoMs(rotacao.getDataEntrada(),
                        rotacao.getDataSaida(), rotacao.getHoraEntrada(), horaSaida);
            // The elapsed milliseconds from entry date and hour to exit date and corrected hour
            // are turned into the string shown as Horas Trabalho.
            String horasTrabalho = ApoioDatasHoras.converteMilisegundosParaHorasString(diferencaMs);
            StringBuilder mensgCapturasaidaFinal = new StringBuilder();
            // The message is built as HTML, with each label wrapped in font and bold tags, so it
            // can be rendered by HtmlCompat below.
            mensgCapturasaidaFinal.append("<font color='#FD9D03'>").append("<b>Horas Entrada: ").append("</b></font>");
            if (editRotacaoDupla && rotacaoDupla != null)
                mensgCapturasaidaFinal.append(rotacaoDupla.getHoraEntrada() + "\n\n");
            else
                mensgCapturasaidaFinal.append(rotacao.getHoraEntrada() + "\n\n");
            // The uncorrected exit hour is appended, followed by "\n\n" for a blank line before
            // the next label.
            mensgCapturasaidaFinal.append("<font color='#FD9D03'>").append("<b>Horas Saida: ").append("</b></font>");
            if (editRotacaoDupla && rotacaoDupla != null)
                mensgCapturasaidaFinal.append(rotacaoDupla.getHoraSaida() + "\n\n");
            else
                mensgCapturasaidaFinal.append(rotacao.getHoraSaida() + "\n\n");
            mensgCapturasaidaFinal.append("<font color='#FFFF00'>").append("<b>Horas Trabalho: ").
                    append("</font>").append(horasTrabalho);
            String mensgFinal = mensgCapturasaidaFinal.toString();
            // HTML rendering ignores plain newlines, so each "\n" becomes "<br />". For example,
            // "Horas Entrada: 08:00\n\n" ends in two line breaks, leaving a blank line before
            // Horas Saida.
            mensgFinal = mensgFinal.replaceAll("\n", "<br />");
            // A plain message dialog, with no custom layout, shows the formatted text in legacy
            // HTML mode.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            //define o titulo
            builder.setTitle("Horas de Trabalho");
            //define a mensagem
            builder.setMessage(HtmlCompat.fromHtml(mensgFinal, HtmlCompat.FROM_HTML_MODE_LEGACY));
            //define um ícone
            builder.setIcon(R.drawable.ic_clock_1);
            //define se é cancelável
            builder.setCancelable(true);
            //cria o botão fechar
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                // Fechar only closes the dialog; nothing is saved or changed.
                @Override
                public void onClick(DialogInterface dialog, int which) { }
            });
            //cria o dialog
            final AlertDialog dialog = builder.create();
            //exibe o dialog
            dialog.show();
        }
    }

    /*
     * Edits one calendar day's work rotation and handles everything this screen's dialogs and child
     * screens send back. A single result handler branches on the request code. Two branches copy a
     * chosen rotation's fields into the shared rotacao object and mirror them into diasMesApoio for
     * following dates unless modoDatasPosteriores is set. They then redraw the views, ask whether to
     * keep the existing service text, save, and optionally repeat the choice over later days in
     * background tasks. Other branches refresh the rotation from a returned copy, update the photo and
     * event icons, raise note flags held in FragmentMain, or report permission states. When no valid
     * rotation comes back, the rotation dialog is reopened with the same bundle of day and user data.
     */
    /*
     * Activity that owns the day being edited. Besides the results handled below, it receives
     * PDF-download, double-rotation and message callbacks through the interfaces it implements.
     */
    // Trata o resultado das atividades e diálogos abertos a partir deste ecrã
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // Keeps the base class's result handling before the request codes are matched.
        super.onActivityResult(requestCode, resultCode, data);

        // Other-rotation result (for example Formação, Férias, Descanso or Prevenção). The payload
        // is read and copied into rotacao and diasMesApoio, then shown. It is saved once the user
        // decides about the existing service text.
        if (resultCode == Activity.RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_LISTA_OUTRAS_ROTACOES) {
            // *** Alterar a rotação, e se for sequencialmente continuar até a data fúncional ***

            // Caso tenha alterada a preferência para imprimir o código CP
            if (sharedpreferences.contains("imprimirCodigoCP")) {
                // When the key is absent the field keeps its current value.
                imprimirCodigoCP = sharedpreferences.getBoolean("imprimirCodigoCP", false);
            }

            // Obter de volta os dados do diálogo
            final Bundle extras = data.getExtras();

            // Verificar se foi selecionada uma rotação válida
            boolean escolhidaRotacao = extras.getBoolean("escolhidaRotacao");

            // A false flag means nothing valid was chosen; the else branch then reopens the
            // rotation dialog.
            if (escolhidaRotacao) {
                // Locking orientation stops a screen rotation from recreating the activity while
                // the dialogs and tasks started below are pending.
                ApoioEcran.bloqueiaOrientacaoEcran(this);

                // Atualiza a Activity seguinte
                atualizaViewPager = true;

                // Determina a rotação fixa de forma permanente
                if (modoDatasPosteriores) {
                    // In later-dates mode the stored entry for dataTrabalho is deleted and the
                    // rotation is refixed with 2, the value used here for other rotations;
                    // numbered rotations use 1.
                    ApoioBaseDados.eliminaDataTrabalho(this, dataTrabalho);
                    rotacao.setDataRefixada(2);
                    rotPostRefixada = true;
                    rotacaoAlterada = true;
                }

                // Caso venha ativada deve ser desativada
                manterServicoAnterior = false;
                // Back to the replace state (false, -1); the answer buttons below set it again if
                // the old text is kept.
                posicaoNovoServico = -1;

                // Obter de volta os dados alterados na rotação
                final String outraRotacao = extras.getString("outraRotacao");
                final String servico = extras.getString("servico");


                // Recolher o nome da formação e acrescentar ao servico,
                // caso a rotação seja de formação
                StringBuilder sbServico = new StringBuilder();
                sbServico.append(servico);

                // For training rotations a non-empty tipoFormacao is appended in parentheses after
                // two spaces. For example, service 'Curso' with type 'Base' gives 'Curso  (Base)'.
                // With imprimirCodigoCP set, the code then follows after one more space.
                if (outraRotacao.equalsIgnoreCase("Forma\u00e7\u00e3o")|| outraRotacao.equalsIgnoreCase("Formador Eventual")) {
                    // Recolher o nome da formação
                   String tipoFormacao = extras.getString("tipoFormacao");

                   if (tipoFormacao!=null && tipoFormacao.length() > 0 ) {
                       sbServico.append("  (" + tipoFormacao + ")");
                   }

                }

                if (imprimirCodigoCP) {
                    sbServico.append(" " + RotacoesEscalas.capturaCodigoCP(outraRotacao));
                }

                final String servico2 = sbServico.toString();

                final String diasSemana, dataEntrada, dataSaida;

                final String localEntrada , horaMinutosEntada ,localSaida , horaMinutosSaida ,
                        repousoSede , repousoFora ,horasTrabalho;

                final String observacoes , escalaEfetiva, contabilizacoes, complRotEfetiva;

                final int registRotSequencialmente, registRotSequencQtd;

                final int feriasQtd;

                // Verificar se trabalho se inicia em dia anterior
               final boolean iniciaDiaAnterior = extras.getBoolean("iniciaDiaAnterior");

                dataEntrada = extras.getString("dataEntrada");
                dataSaida =  extras.getString("dataSaida");
                contabilizacoes = extras.getString("contabilizacoes");
                complRotEfetiva = extras.getString("complRotEfetiva");

                diasSemana = extras.getString("diasSemana") ;

                localEntrada = extras.getString("localEntrada") ;

                horaMinutosEntada = extras.getString("horaMinutosEntada") ;
                localSaida = extras.getString("localSaida") ;
                horaMinutosSaida = extras.getString("horaMinutosSaida") ;
                repousoSede = extras.getString("repousoSede") ;
                repousoFora =extras.getString("repousoFora") ;
                horasTrabalho =extras.getString("horasTrabalho");
                observacoes =extras.getString("observacoes");
                escalaEfetiva = extras.getString("escalaEfetiva");
                escalaVersao = extras.getString("escalaVersao");

                // A value of 1 repeats the choice over later days with the flag false, and 2 with
                // it true. Any other value saves this day only.
                registRotSequencialmente =extras.getInt("registRotSequencialmente");
                registRotSequencQtd =extras.getInt("registRotSequencQtd");

                // Number of leave days to register when Férias was chosen.
                feriasQtd = extras.getInt("feriasQtd");

                rotacaoAlterada = extras.getBoolean("rotacaoAlterada");


                // *** Alterar a rotação ***
                rotacao.setDataEntrada(dataEntrada);
                rotacao.setDataSaida(dataSaida);

                // The previous rotation and scale are captured here, before the setters below
                // overwrite them.
                String rotEftAnterior =rotacao.getRotacaoEfetiva();
                String escalaEftAnterior =rotacao.getEscalaEfetiva();

                // The '<' prefix marks a rotation that starts on the previous day; a char plus a
                // String concatenates, so '<' + 'Descanso' gives '<Descanso'. Férias is stored as
                // Licença, and any other choice is stored as given.
                if (iniciaDiaAnterior) {
                    rotacao.setRotacaoEfetiva('<' + outraRotacao);
                }else if(outraRotacao.equals("F\u00e9rias")){
                    rotacao.setRotacaoEfetiva("Licen\u00e7a");
                }else {
                    rotacao.setRotacaoEfetiva(outraRotacao);
                }

                // Dado que a escala de base que não possui descansos, quando estes estão em curso
                // a rotação irá tornar-se refixada, caso tivesse sido escolhido
                // um Turno Rotativo
                if (ApoioEscalas.isEscalaSemDescansosID(utilizador.getEscalaID()) && outraRotacao.equals("Descanso")
                        && rotacao.getRotacaoDefault().equals("S")) {
                    // On a scale without rests, a Descanso chosen over default 'S' replaces both
                    // the default and the effective value, so the two agree afterwards.
                    // diasMesApoio gets the same change only outside later-dates mode.
                    rotacao.setRotacaoDefault(outraRotacao);
                    rotacao.setRotacaoEfetiva(outraRotacao);

                    if (!modoDatasPosteriores) {
                        diasMesApoio.setRotacaoDefault(outraRotacao);
                        diasMesApoio.setRotacaoEfetiva(outraRotacao);
                    }
                }

                // Missing fields fall back to placeholders: '***' for places, rest away, hours and
                // weekdays, and 'x' for rest at base. Entry and exit hours are taken as they come.
                if (localEntrada != null) {
                    rotacao.setLocalEntrada(localEntrada);
                } else {
                    rotacao.setLocalEntrada("***");
                }
                rotacao.setHoraEntrada(horaMinutosEntada);

                if (localSaida != null) {
                    rotacao.setLocalSaida(localSaida);
                } else {
                    rotacao.setLocalSaida("***");
                }
                rotacao.setHoraSaida(horaMinutosSaida);

                if (repousoSede != null) {
                    rotacao.setRepousoSede(repousoSede);
                } else {
                    rotacao.setRepousoSede("x");
                }

                if (repousoFora != null) {
                    rotacao.setRepousoFora(repousoFora);
                } else {
                    rotacao.setRepousoFora("***");
                }

                // A returned observation replaces the old one and drives the checkbox. With none
                // returned, real existing text is reset to '***' and unticked, while a null or
                // '***' value is left unchanged.
                if (observacoes != null) {
                    rotacao.setObservacoes(observacoes);

                    if (rotacao.getObservacoes()!=null &&!rotacao.getObservacoes().equals("***")) {
                        checkBox2.setChecked(true);
                    }else {
                        checkBox2.setChecked(false);
                    }
                }else if (rotacao.getObservacoes()!=null && !rotacao.getObservacoes().equalsIgnoreCase("***")) {
                    rotacao.setObservacoes("***");
                    checkBox2.setChecked(false);
                }

                if (horasTrabalho != null) {
                    rotacao.setHorasTrabalho(horasTrabalho) ;
                } else {
                    rotacao.setHorasTrabalho("***") ;
                }

                // Without a returned scale, the user's initial scale is used.
                if (escalaEfetiva != null) {
                    rotacao.setEscalaEfetiva(escalaEfetiva);
                } else {
                    rotacao.setEscalaEfetiva(utilizador.getEscalaInicial());
                }

                rotacao.setSemana(semana);

                if (diasSemana != null) {
                    rotacao.setDiasSemana(diasSemana);
                } else {
                    rotacao.setDiasSemana("***");
                }

                // Counts are overwritten only when returned; an existing value survives, and only
                // a null one becomes '***'.
                if (contabilizacoes!=null) {
                    rotacao.setContabilizacoes(contabilizacoes);
                }else {
                    if (rotacao.getContabilizacoes()==null){
                        rotacao.setContabilizacoes("***");
                    }
                }

                // *** Salvaguardar as informações da formação ***
                if (complRotEfetiva != null){
                    // Training details go to both objects regardless of mode, unlike most other
                    // diasMesApoio updates.
                    rotacao.setComplRotEfetiva(complRotEfetiva);
                    diasMesApoio.setComplRotEfetiva(complRotEfetiva);
                }else {
                    rotacao.setComplRotEfetiva("***");
                    diasMesApoio.setComplRotEfetiva("***");
                }

                // Prevenção nas escalas das oficinas
                if (outraRotacao.equals("Preven\u00e7\u00e3o") && ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                    // Only this day's rotation gets 'P' here; the mirror gets it further down,
                    // after being reset.
                    rotacao.setOutrasContabiliz("P");

                    MenuItem item = iconMenu.findItem(R.id.emef_prevencao);
                    item.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2));
                }

                // The colour is derived from the entry hour next, so the hour must already be set.
                // Driving costs are then recomputed from the completed rotation.
                rotacao.setEscalaVersao(escalaVersao);

                // Atualizar a cor do Grafismo no Calendário e no seu rodapé
                rotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));

                // Actualiza eventualmente os custos de condução da rotação
                RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao, utilizador.getEscalaID());

                // Guarda os dados das datas posteriores
                // quando esta variável é falsa
                if (!modoDatasPosteriores){
                    // Mirror for following dates: the effective number keeps the '<' marker, the
                    // exit place is copied, rests are reset to 'x' and '***', and both scales take
                    // this day's default scale rather than the effective one.
                    if (iniciaDiaAnterior) {
                        diasMesApoio.setRotacaoEfetiva('<' + outraRotacao);
                    } else {
                        diasMesApoio.setRotacaoEfetiva(outraRotacao);
                    }

                    if (localSaida != null) {
                        diasMesApoio.setLocalSaida(localSaida);
                    } else {
                        diasMesApoio.setLocalSaida("***");
                    }
                    diasMesApoio.setRepousoSede("x");
                    diasMesApoio.setRepousoFora("***");

                    diasMesApoio.setEscalaDefault(rotacao.getEscalaDefault());
                    diasMesApoio.setEscalaEfetiva(rotacao.getEscalaDefault());

                    // Reset first, so that only workshop prevention leaves 'P' on the mirror.
                    diasMesApoio.setOutrasContabiliz("***") ;

                    // Copiar o tipo de contabilização das Oficinas
                    if (outraRotacao.equals("Preven\u00e7\u00e3o") && ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                        diasMesApoio.setOutrasContabiliz("P");
                    }

                    // Atualizar a cor do Grafismo no Calendário e no seu rodapé
                    diasMesApoio.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));
                }

                // The composed text is set now; the answer buttons below may replace it with a
                // merged text before saving.
                rotacao.setServico(servico2);

                // Atualiza a rotação
                imprimeNumeroRotacao();
                // Views are redrawn from rotacao before the question is asked, so the new rotation
                // is visible while answering.
                imprimeEntradaSaida();
                imprimeRepouso();

                // Atualiza o subtítulo da Toolbar, caso tenha mudado a rotação
                toolbar_subtitle.setText(escalaVersao);

                // Verifica se foram escolhidas as Férias ou outra Rotação
                if (outraRotacao.equals("F\u00e9rias")) {
                    // Alterar o serviço
                    StringBuilder servicoSB = new StringBuilder();
                    // Leave always uses the fixed text 'Licença (Férias)' and discards the
                    // composed and old service without asking.
                    servicoSB.append("Licen\u00e7a (F\u00e9rias)");

                    rotacao.setServico(servicoSB.toString());

                    if (!modoDatasPosteriores) {
                        diasMesApoio.setServico(servicoSB.toString());
                    }

                    servicoSemHoras = servicoSB.toString();
                    imprimeTextViewServico(servicoSemHoras);
                    // Saved before the leave task starts. The task receives the requested quantity
                    // and the leave already taken in year ano.
                    gravaRotacaoBD(false, false);

                    // Quantidade de licenças já gozadas no ano
                    float feriasGozadas = ApoioRotacoes.capturaQuantidadeLicencasJaGozadas(this, ano);

                    // Registar sequencialmente as Férias
                    new FixaFeriasSequencialmente(feriasQtd , feriasGozadas).execute();
                } else {
                    // Questionar se manter o texto existente
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    // Non-cancelable, so saving and any repetition happen only after a button is
                    // pressed. The positive button carries 'Não' (replace) and the negative button
                    // carries 'Sim' (keep).
                    builder.setMessage("Manter conteúdo existente? ");

                    builder.setCancelable(false);
                    builder.setPositiveButton("Não", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            StringBuilder servicoSB = new StringBuilder();
                            // Replace: the new text alone, with the merge state left at false and
                            // -1.
                            servicoSB.append(servico2);

                            rotacao.setServico(servicoSB.toString());

                            if (!modoDatasPosteriores) {
                                diasMesApoio.setServico(servicoSB.toString());
                            }

                            servicoSemHoras = servicoSB.toString();
                            imprimeTextViewServico(servicoSemHoras);
                            gravaRotacaoBD(false, false);


                            // 1 repeats with false and 2 with true; other values save just this
                            // day.
                            if (registRotSequencialmente == 1) {

                                // Registar sequencialmente a Rotação
                                new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, false).execute();
                            } else if (registRotSequencialmente == 2) {

                                // Registar sequencialmente a Rotação
                                new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, true).execute();
                            }
                        }
                    });

                    builder.setNegativeButton("Sim", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            StringBuilder servicoSB =new StringBuilder();

                            if (servico2.startsWith("PB (Descansos Alterados)")){
                                servicoSB.append("Rotação: "+rotEftAnterior+" "+ escalaEftAnterior +"\n\n").append(servicoAnterior+"\n");
                            }else {
                                // Questiona onde colocar as novas informações
                                AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                                // A second non-cancelable question decides the order of the old
                                // and new text.
                                builder.setMessage("Posição do novo conteúdo?");

                                builder.setCancelable(false);
                                builder.setNegativeButton("A baixo do existente", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        manterServicoAnterior = true;
                                        // Below: old text, an empty line, then the new text; old
                                        // 'A' and new 'B' give A, blank line, B, recorded as
                                        // position 1.
                                        posicaoNovoServico = 1;

                                        servicoSB.append(servicoAnterior + "\n\n");
                                        servicoSB.append(servico2);

                                        rotacao.setServico(servicoSB.toString());

                                        if (!modoDatasPosteriores) {
                                            diasMesApoio.setServico(servicoSB.toString());
                                        }

                                        servicoSemHoras = servicoSB.toString();
                                        imprimeTextViewServico(servicoSemHoras);
                                        gravaRotacaoBD(false, false);


                                        // Same repetition rule: 1 passes false, 2 passes true.
                                        if (registRotSequencialmente == 1) {

                                            // Registar sequencialmente a Rotação
                                            new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, false).execute();
                                        } else if (registRotSequencialmente == 2) {

                                            // Registar sequencialmente a Rotação
                                            new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, true).execute();
                                        }
                                    }
                                });
                                builder.setPositiveButton("A cima do existente", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        manterServicoAnterior = true;
                                        // Above: new text, an empty line, then the old text,
                                        // recorded as position 0.
                                        posicaoNovoServico = 0;

                                        servicoSB.append(servico2 + "\n\n");
                                        servicoSB.append(servicoAnterior);

                                        rotacao.setServico(servicoSB.toString());

                                        if (!modoDatasPosteriores) {
                                            diasMesApoio.setServico(servicoSB.toString());
                                        }

                                        servicoSemHoras = servicoSB.toString();
                                        imprimeTextViewServico(servicoSemHoras);
                                        gravaRotacaoBD(false, false);

                                        // Same repetition rule as in the other answers.
                                        if (registRotSequencialmente == 1) {

                                            // Registar sequencialmente a Rotação
                                            new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, false).execute();
                                        } else if (registRotSequencialmente == 2) {

                                            // Registar sequencialmente a Rotação
                                            new FixaOutraRotacaoSequencialmente(extras, registRotSequencQtd, true).execute();
                                        }
                                    }
                                });
                                builder.show();
                            }
                        }
                    });
                    builder.show();
                }
            } else {
                // No valid rotation: the rotation dialog is reopened with the current rotation,
                // day and user settings. commitAllowingStateLoss avoids the exception a plain
                // commit throws once state has been saved.
                Bundle outrabundlePrincipal = new Bundle();
                outrabundlePrincipal.putParcelable("rotacao", rotacao);
                outrabundlePrincipal.putInt("dia", dia);
                outrabundlePrincipal.putInt("mes", mes);
                outrabundlePrincipal.putInt("ano", ano);
                outrabundlePrincipal.putString("dataTrabalho", dataTrabalho);
                outrabundlePrincipal.putString("escalaInicial", utilizador.getEscalaInicial());
                outrabundlePrincipal.putInt("colaboradorID", utilizador.getColaboradorID());
                outrabundlePrincipal.putInt("escalaID", utilizador.getEscalaID());
                outrabundlePrincipal.putString("dataReferencia", utilizador.getDataReferencia());
                outrabundlePrincipal.putInt("rotSemReferencia", utilizador.getRotSemReferencia());

                // Determinar se o colaborador usa a rotação fixa
                outrabundlePrincipal.putString("rotacaoFixa", utilizador.getRotacaoFixa());

                outrabundlePrincipal.putBoolean("rotacaoAlterada", rotacaoAlterada);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(DialogRotacoes.criaInstancia(outrabundlePrincipal), null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }


        else if (resultCode == Activity.RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_LISTA_ROTACOES) {
            // *** Alterar a rotação, e se for sequencialmente continuar até a data fúncional ***

            // Obter de volta os dados do diálogo
            final Bundle extras = data.getExtras();

            // Verificar se foi selecionada uma rotação válida
            boolean escolhidaRotacao = extras.getBoolean("escolhidaRotacao");

            // Dados referentes à rotação base
            boolean carregaRotDefault=extras.getBoolean("carregaRotDefault");

            // Dados referentes à rotação dupla
            boolean isRotDupla=extras.getBoolean("isRotDupla");

            // Numbered-rotation result; carregaRotDefault and isRotDupla decide whether rotacao
            // and rotacaoDupla are replaced by the copies in the payload.
            if (escolhidaRotacao) {
                ApoioEcran.bloqueiaOrientacaoEcran(this);

                // Atualiza a Activity seguinte
                atualizaViewPager = true;

                // Determina a rotação fixa de forma permanente
                if (modoDatasPosteriores ) {
                    ApoioBaseDados.eliminaDataTrabalho(this, dataTrabalho);
                    // Numbered rotations are refixed with 1, other rotations with 2.
                    rotacao.setDataRefixada(1);
                    rotPostRefixada = true;
                    rotacaoAlterada = true;
                }

                // Caso venha ativada deve ser desativada
                manterServicoAnterior = false;
                posicaoNovoServico = -1;

                // Obter de volta os dados alterados na rotação
                String numeroRotacaoEscolhida = extras.getString("numeroRotacaoEscolhida");
                final String dataEntrada, dataSaida;

                final String localEntrada , horaMinutosEntada ,servico,localSaida;
                final String horaMinutosSaida , repousoSede, repousoFora, horasTrabalho;

                final String observacoes , escalaEfetiva;

                final int registRotSequencialmente, registRotSequencQtd;

                rotacaoDiasSemana = extras.getString("rotacaoDiasSemana") ;
                dataEntrada = extras.getString("dataEntrada");

                dataSaida = extras.getString("dataSaida");

                localEntrada = extras.getString("localEntrada") ;
                horaMinutosEntada = extras.getString("horaEntrada") ;
                servico = extras.getString("servico");
                localSaida = extras.getString("localSaida") ;
                horaMinutosSaida = extras.getString("horaSaida");
                horasTrabalho =extras.getString("horasTrabalho");
                repousoSede = extras.getString("repousoSede") ;
                repousoFora =extras.getString("repousoFora") ;
                observacoes =extras.getString("observacoes");
                escalaEfetiva = extras.getString("escalaEfetiva");
                escalaVersao = extras.getString("escalaVersao");

                registRotSequencialmente =extras.getInt("registRotSequencialmente");
                registRotSequencQtd =extras.getInt("registRotSequencQtd");

                // The payload's value replaces the true set above in later-dates mode; the same
                // happens in the other-rotation branch.
                rotacaoAlterada = extras.getBoolean("rotacaoAlterada");

                isTrocaServico =extras.getBoolean("isTrocaServico");


                // Carregar a rotação e a rotação dupla que vêm no extra
                if (carregaRotDefault) {
                    // With carregaRotDefault, the payload's rotation replaces rotacao and keeps
                    // its own effective number. rotacaoDupla comes from the payload for a double
                    // rotation, is cleared when the chosen number has no '/', and is otherwise
                    // kept.
                    rotacao = extras.getParcelable("rotacao");

                    if (isRotDupla) {
                        rotacaoDupla = extras.getParcelable("rotacaoDupla");
                    }else {
                        if (!numeroRotacaoEscolhida.contains("/")){
                            rotacaoDupla = null;
                        }
                    }
                } else {
                    // Without carregaRotDefault, only a double rotation brings new objects;
                    // otherwise rotacao stays and receives the chosen number below.
                    if (isRotDupla) {
                        rotacao = extras.getParcelable("rotacao");
                        rotacaoDupla = extras.getParcelable("rotacaoDupla");
                    }else {
                        if (!numeroRotacaoEscolhida.contains("/")) {
                            rotacaoDupla = null;
                        }
                    }
                }


                Log.i("Berny", "numeroRotacaoEscolhida: " + numeroRotacaoEscolhida);
                Log.i("Berny", "isTrocaServico: " + isTrocaServico);
                Log.i("Berny", "escalaEfetiva : " + escalaEfetiva);

                // Held in a local that is never reassigned, so the dialog listeners can capture
                // it.
                String servico2 = servico;

                // Not an exchange: fields are overwritten from the payload without placeholders,
                // and counts and training details are always reset to '***'.
                if (!isTrocaServico) {
                    // *** Alterar a rotação ***
                    if (!carregaRotDefault) {
                        rotacao.setRotacaoEfetiva(numeroRotacaoEscolhida);
                    }

                    rotacao.setDataEntrada(dataEntrada);
                    rotacao.setDataSaida(dataSaida);

                    rotacao.setDiasSemana(rotacaoDiasSemana);

                    rotacao.setLocalEntrada(localEntrada);
                    rotacao.setHoraEntrada(horaMinutosEntada);

                    rotacao.setServico(servico);

                    rotacao.setLocalSaida(localSaida);
                    rotacao.setHoraSaida(horaMinutosSaida);
                    rotacao.setHorasTrabalho(horasTrabalho) ;

                    rotacao.setRepousoSede(repousoSede);
                    rotacao.setRepousoFora(repousoFora);

                    rotacao.setObservacoes(observacoes);

                    rotacao.setEscalaEfetiva(escalaEfetiva);

                    rotacao.setSemana(semana);

                    rotacao.setContabilizacoes("***");

                    // Limpa informações da formação
                    rotacao.setComplRotEfetiva("***");

                    rotacao.setEscalaVersao(escalaVersao);

                    // Atualizar a cor do Grafismo no Calendário e no seu rodapé
                    rotacao.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));

                    // Actualiza eventualmente os custos de condução da rotação
                    RotacoesEscalas.registaKmMinutosConducaoRevisao(rotacao, utilizador.getEscalaID());

                    // Null observations become '***'; the checkbox is ticked only for real text.
                    if (rotacao.getObservacoes() != null) {
                        if (!rotacao.getObservacoes().equals("***")) {
                            checkBox2.setChecked(true);
                        } else {
                            checkBox2.setChecked(false);
                        }
                    } else {
                        rotacao.setObservacoes("***");
                        checkBox2.setChecked(false);
                    }


                    // Guarda os dados das datas posteriores
                    // quando esta variável é falsa
                    if (!modoDatasPosteriores) {
                        // The mirror takes the chosen number, exit place, rests, effective scale,
                        // service and colour.
                        diasMesApoio.setRotacaoEfetiva(numeroRotacaoEscolhida);
                        diasMesApoio.setLocalSaida(localSaida);
                        diasMesApoio.setRepousoSede(repousoSede);
                        diasMesApoio.setRepousoFora(repousoFora);

                        diasMesApoio.setEscalaEfetiva(escalaEfetiva);

                        diasMesApoio.setServico(servico2);

                        diasMesApoio.setComplRotEfetiva("***") ;

                        // Atualizar a cor do Grafismo no Calendário e no seu rodapé
                        diasMesApoio.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));
                    }

                    // Atualiza a rotação
                    imprimeNumeroRotacao();
                    // Redrawn before the question, as in the other-rotation branch.
                    imprimeEntradaSaida();
                    imprimeRepouso();

                    // Atualiza o subtítulo da Toolbar, caso tenha mudado a rotação
                    toolbar_subtitle.setText(escalaVersao);

                    // Questionar se manter o texto existente
                    AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    // 'Não' keeps the payload service already set in rotacao; it only prints and
                    // saves it.
                    builder.setMessage("Manter conteúdo existente?").setCancelable(false)
                            .setPositiveButton("Não", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    servicoSemHoras = servico2;
                                    imprimeTextViewServico(servicoSemHoras);
                                    gravaRotacaoBD(false, false);

                                    // Repetition uses the chosen number and effective scale; 1
                                    // passes false, 2 passes true.
                                    if (registRotSequencialmente == 1) {

                                        // Registar sequencialmente a Rotação
                                        new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, false).execute();
                                    } else if (registRotSequencialmente == 2) {

                                        // Registar sequencialmente a Rotação
                                        new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, true).execute();
                                    }
                                }
                            })
                            .setNegativeButton("Sim", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    StringBuilder servicoSB = new StringBuilder();

                                    // Questiona onde colocar as novas informações
                                    AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                                    builder.setMessage("Posição do novo conteúdo?");

                                    builder.setCancelable(false);
                                    builder.setNegativeButton("A baixo do existente", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            manterServicoAnterior = true;
                                            posicaoNovoServico = 1;

                                            // Below the old text, recorded as position 1.
                                            servicoSB.append(servicoAnterior + "\n\n");
                                            servicoSB.append(servico2);

                                            rotacao.setServico(servicoSB.toString());

                                            if (!modoDatasPosteriores) {
                                                diasMesApoio.setServico(servicoSB.toString());
                                            }

                                            servicoSemHoras = servicoSB.toString();
                                            imprimeTextViewServico(servicoSemHoras);
                                            gravaRotacaoBD(false, false);


                                            if (registRotSequencialmente == 1) {

                                                // Registar sequencialmente a Rotação
                                                new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, false).execute();
                                            } else if (registRotSequencialmente == 2) {

                                                // Registar sequencialmente a Rotação
                                                new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, true).execute();
                                            }
                                        }
                                    });
                                    builder.setPositiveButton("A cima do existente", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            manterServicoAnterior = true;
                                            posicaoNovoServico = 0;

                                            // Above the old text, recorded as position 0.
                                            servicoSB.append(servico2 + "\n\n");
                                            servicoSB.append(servicoAnterior);

                                            rotacao.setServico(servicoSB.toString());

                                            if (!modoDatasPosteriores) {
                                                diasMesApoio.setServico(servicoSB.toString());
                                            }

                                            servicoSemHoras = servicoSB.toString();
                                            imprimeTextViewServico(servicoSemHoras);
                                            gravaRotacaoBD(false, false);

                                            if (registRotSequencialmente == 1) {

                                                // Registar sequencialmente a Rotação
                                                new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, false).execute();
                                            } else if (registRotSequencialmente == 2) {

                                                // Registar sequencialmente a Rotação
                                                new FixaRotacaoSequencialmente(numeroRotacaoEscolhida, escalaEfetiva, registRotSequencQtd, true).execute();
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            });
                    builder.show();
                } else {
                    // Service exchange: the choice is kept in fields and rotacao is not
                    // overwritten.
                    rotacaoTrocaServico=numeroRotacaoEscolhida;
                    escalaTrocaServico=escalaEfetiva;
                    servicoTrocaServico=servico;

                    // A Rotação Base é composta, então deve ser escolhida uma das rotações
                    if (!rotacao.getRotacaoEfetiva().startsWith("<") && rotacao.getRotacaoEfetiva().contains("/") && rotacaoDupla!=null) {


                        // The current rotation is composite: its number has '/', it is not a '<'
                        // previous-day rotation, and the second half is loaded.
                        // DialogRotacoesDuplas is opened with viewID 7, and its answer arrives
                        // through the callback this class implements.
                        Bundle outroBundleActivity = new Bundle();
                        outroBundleActivity.putString("numeroRotacao", rotacao.getRotacaoEfetiva());
                        outroBundleActivity.putInt("viewID", 7);

                        FragmentManager fragmentManager= getSupportFragmentManager();
                        DialogRotacoesDuplas.criaInstancia(outroBundleActivity).show(fragmentManager, null);
                    }else {
                        // Plain current rotation: the exchange is added directly.
                        adicionaTrocaServico(false);
                    }
                }
            } else {
                // No valid rotation: the rotation dialog is reopened, exactly as in the
                // other-rotation branch.
                Bundle outrabundlePrincipal = new Bundle();
                outrabundlePrincipal.putParcelable("rotacao", rotacao);
                outrabundlePrincipal.putInt("dia", dia);
                outrabundlePrincipal.putInt("mes", mes);
                outrabundlePrincipal.putInt("ano", ano);
                outrabundlePrincipal.putString("dataTrabalho", dataTrabalho);
                outrabundlePrincipal.putString("escalaInicial", utilizador.getEscalaInicial());
                outrabundlePrincipal.putInt("colaboradorID", utilizador.getColaboradorID());
                outrabundlePrincipal.putInt("escalaID", utilizador.getEscalaID());
                outrabundlePrincipal.putString("dataReferencia", utilizador.getDataReferencia());
                outrabundlePrincipal.putInt("rotSemReferencia", utilizador.getRotSemReferencia());

                // Determinar se o colaborador usa a rotação fixa
                outrabundlePrincipal.putString("rotacaoFixa", utilizador.getRotacaoFixa());

                outrabundlePrincipal.putBoolean("rotacaoAlterada", rotacaoAlterada);

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.add(DialogRotacoes.criaInstancia(outrabundlePrincipal), null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        }


        else if (resultCode == Activity.RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_EDITAR_VISUALIZAR_SERVICO) {
            // Only a reported change replaces rotacao and rotacaoDupla from the returned copies;
            // rotacaoDupla becomes null when the key is absent.
            boolean rotAlterada = data.getBooleanExtra("rotacaoAlterada", false);


            if (rotAlterada) {
                rotacaoAlterada = rotAlterada;
                // Atualizar variável rotação
                rotacao = data.getExtras().getParcelable("rotacao");
                rotacaoDupla = data.getExtras().getParcelable("rotacaoDupla");

                ApoioEcran.bloqueiaOrientacaoEcran(this);

                // Atualizar os visores
                servicoSemHoras = rotacao.getServico();
                // The returned service becomes the printed text.
                imprimeTextViewServico(servicoSemHoras);

                // In later-dates mode the refixed value follows the rotation kind: 2 when
                // isOutraRotacao holds, otherwise 1, matching the two branches above.
                if (modoDatasPosteriores) {
                    // Determina a rotação fixa de forma permanente na BD
                    if (RotacoesEscalas.isOutraRotacao(rotacao.getRotacaoEfetiva())) {
                        rotacao.setDataRefixada(2);
                    } else {
                        rotacao.setDataRefixada(1);
                    }

                    rotPostRefixada = true;
                    rotacaoAlterada = true;
                }
            }
        }


        // Foto
        else if (resultCode == Activity.RESULT_OK && (requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_FOTO || requestCode == 24)) {

            // Codes 8 and 24 both return photo results; only a reported choice triggers the
            // lookup.
            escolhidaFoto = data.getBooleanExtra("escolhidaFoto", false);

            if (escolhidaFoto) {
                FotosSQL fotosSQL = new FotosSQL(this);

                Foto foto = fotosSQL.listaUmaFoto(this, dataTrabalho);

                // The connection is closed before the icon is chosen; the Foto returned for
                // dataTrabalho decides the icon.
                fotosSQL.fechaLigacoes();

                if (foto == null) {
                    imageView1.setImageResource(R.drawable.ic_camera_1);
                } else {
                    imageView1.setImageResource(R.drawable.ic_camera_2);
                }
            }
        }


        else if (resultCode == Activity.RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_ANEXAR_ESCALAS) {
            // Volta a abrir o diálogo das rotações
            Bundle outrabundlePrincipal = new Bundle();
            // Reopens the rotation dialog with the same bundle the other branches build.
            outrabundlePrincipal.putParcelable("rotacao", rotacao);
            outrabundlePrincipal.putInt("dia", dia);
            outrabundlePrincipal.putInt("mes", mes);
            outrabundlePrincipal.putInt("ano", ano);
            outrabundlePrincipal.putString("dataTrabalho", dataTrabalho);
            outrabundlePrincipal.putString("escalaInicial", utilizador.getEscalaInicial());
            outrabundlePrincipal.putInt("colaboradorID", utilizador.getColaboradorID());
            outrabundlePrincipal.putInt("escalaID", utilizador.getEscalaID());
            outrabundlePrincipal.putString("dataReferencia", utilizador.getDataReferencia());
            outrabundlePrincipal.putInt("rotSemReferencia", utilizador.getRotSemReferencia());

            // Determinar se o colaborador usa a rotação fixa
            outrabundlePrincipal.putString("rotacaoFixa", utilizador.getRotacaoFixa());

            outrabundlePrincipal.putBoolean("rotacaoAlterada", rotacaoAlterada);

            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(DialogRotacoes.criaInstancia(outrabundlePrincipal), null);
            fragmentTransaction.commitAllowingStateLoss();
        }


        else if (resultCode == Activity.RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_EVENTOS) {
            // Only an edited event refreshes the icon, the text and the widget.
            boolean isEdicaoEvento = data.getExtras().getBoolean("editadoEvento");

            if (isEdicaoEvento) {
                // The description is re-read for the day with the last argument false; an empty
                // result shows the first icon.
                descriEvento = Apoio.capturaDescrEventosPessoais(this, dia, mes, ano, false);

                if (!descriEvento.isEmpty()) {
                    imageView3.setImageResource(R.drawable.ic_event_note_2);
                } else {
                    imageView3.setImageResource(R.drawable.ic_event_note_1);
                }

                // The service text is redrawn with the value last printed, then the widget for the
                // day is refreshed.
                imprimeTextViewServico(servicoSemHoras);

                atulaizaWidget(dataTrabalho);
            }
        }


        // Caso seja para criar uma nota
        else if (resultCode == Activity.RESULT_OK && requestCode == ApoioConstantes.REQUESTCODE_ACTIVITY_NOTAS_PESSOAIS) {
            Bundle extras = data.getExtras();
            // The note screen decides itself whether the following screen must refresh.
            atualizaViewPager = extras.getBoolean("atualizaViewPager");

            // Atualizar o visor caso tenha sido inserida uma Nota
            adicionadaNotaSlid = extras.getBoolean("adicionadaNotaSlid");

            // With a footer note present, an added note raises notaSlidAtualizRodape and otherwise
            // notaSlidReinicApp. With no footer note, only an added note raises notaSlidReinicApp.
            if (FragmentMain.notaPessoalRodape != null && FragmentMain.notaPessoalRodape.length() > 0) {
                if (adicionadaNotaSlid) {
                    FragmentMain.notaSlidAtualizRodape = true;
                } else {
                    FragmentMain.notaSlidReinicApp = true;
                }

            } else {
                if (adicionadaNotaSlid) {
                    FragmentMain.notaSlidReinicApp = true;
                }
            }
        }


        else if (requestCode == ApoioConstantes.REQUESTCODE_MANAGE_OVERLAY_PERMISSION) {
            // Checked whatever resultCode is, by reading the current permission state directly.
            // Only from API 23, where the overlay setting exists.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ApoioPermissoes.verificaPermSobreporOutrasAplicacoes(this)) {
                    // Permitida para sobrepor a outras aplicações
                    Toast.makeText(this, R.string.msg_50, Toast.LENGTH_LONG).show();
                } else {
                    // Não permitida para sobrepor a outras aplicações, imprime uma mensagem
                    Toast.makeText(this, R.string.msg_48, Toast.LENGTH_LONG).show();
                }
            }
        }


        else if (requestCode == ApoioConstantes.REQUEST_CODE_IGNORE_BATTERY_OPTIMIZATION) {
            // Same pattern for battery optimisation: the state is re-read regardless of
            // resultCode, from API 23 on.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ApoioPermissoes.verificaIgnorarOptimizacaoBateria(this)) {
                    // Ignorada a Otimização da Bateria
                    Toast.makeText(this, R.string.mensg_61, Toast.LENGTH_SHORT).show();
                } else {
                    // Não ignorada a Otimização da Bateria, imprime uma mensagem
                    Toast.makeText(this, R.string.mensg_60, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /*
     * Lets the user edit one calendar day's rotation: a dialog records kilometres and minutes of
     * conducao, revisao or bilheteiras work and shows a live premium estimate, and a sharing routine
     * sends one day's rotation to a remote MySQL endpoint. The dialog reads and writes either the main
     * rotation or the second rotation of a double day, and on confirmation it stores the values and
     * calls gravaRotacaoBD. The sharing routine fills one Colaborador record up front, so the same
     * data is either posted online or saved locally. It is saved locally when the device is offline or
     * when the server reply is empty or reports failure. Both paths depend on utilizador, rotacao,
     * dataTrabalho and the dia, mes and ano fields being set before they run.
     */
    /*
     * Activity that serves as the callback target for DownloadFicheiroPdfTasck, DialogRotacoesDuplas
     * and MensagensCallback; the edited rotation lives in fields so that dialog listeners created in
     * one method can still update it after that method has returned.
     */
    /**
     * Normalises the effective rotation, resolves a name, packs everything into a Colaborador and
     * then either posts it in the background or stores it with PartilhaRotacao. operador is sent
     * as the tabela parameter. The method returns before the upload finishes, and the outcome is
     * handled only in the callback.
     */
    private void partilhaRotacaoMySQL(String nome, int idColab, final String diaEscala, String rotacaoDefault, String rotacaoEfetiva, String escalaDefault, String escalaEfetiva, String operador) {
        ColaboradoresSQL colaboradoresSQL;

        // Descanso and Supra, in any letter case, become D and S before being sent or stored;
        // every other value passes through unchanged.
        if (rotacaoEfetiva.equalsIgnoreCase("Descanso"))
            rotacaoEfetiva = "D";
        else if (rotacaoEfetiva.equalsIgnoreCase("Supra"))
            rotacaoEfetiva = "S";

        // A null name or the *** placeholder starts a fallback chain: first the user's own
        // collaborator name, then a local database lookup of utilizador.getColaboradorEscala().
        if (nome == null || nome.equals("***")) {
            nome = utilizador.getNomeColaborador();
            if (nome == null || nome.equals("***")) {
                colaboradoresSQL = new ColaboradoresSQL(this);
                Colaborador colaborador = colaboradoresSQL.listaUmColaborador(this, utilizador.getColaboradorEscala());
                // The local connection is closed right after the single lookup, before any network
                // work begins.
                colaboradoresSQL.fechaLigacoes();
                if (colaborador != null) {
                    // Replaces the passed idColab with the number before the first hyphen, so
                    // 42-abc gives 42; text without a leading number makes parseInt throw. If the
                    // lookup returned null, idColab stays as passed and the name may still be null
                    // or ***.
                    idColab = Integer.parseInt(utilizador.getColaboradorEscala().split("-")[0]);
                    nome = colaborador.getNomeColaborador();
                }
            }
        }
        // Built before the connectivity check so the callback and the offline branch save exactly
        // the same record; it is final so the anonymous callback can capture it.
        final Colaborador colaboradorComum = new Colaborador();
        colaboradorComum.setNomeColaborador(nome);
        colaboradorComum.setColaboradorID(idColab);
        colaboradorComum.setDataTrabalho(diaEscala);
        colaboradorComum.setRotacaoDefault(rotacaoDefault);
        colaboradorComum.setRotacaoEfetiva(rotacaoEfetiva);
        colaboradorComum.setEscalaDefault(escalaDefault);
        colaboradorComum.setEscalaEfetiva(escalaEfetiva);
        colaboradorComum.setAno(String.valueOf(ano));

        // An upload is attempted only when ApoioInternet reports a connection; otherwise the
        // record goes straight to local storage.
        if (ApoioInternet.isOnLine(this)) {
            HashMap<String, String> parametrosPartilha = new HashMap<>();
            parametrosPartilha.put("nome", nome);
            parametrosPartilha.put("colaboradorID", String.valueOf(idColab));
            parametrosPartilha.put("dataTrabalho", diaEscala);
            parametrosPartilha.put("rotacaoDefault", rotacaoDefault);
            parametrosPartilha.put("rotacaoEfetiva", rotacaoEfetiva);
            parametrosPartilha.put("escalaDefault", escalaDefault);
            parametrosPartilha.put("escalaEfetiva", escalaEfetiva);
            parametrosPartilha.put("ano", String.valueOf(ano));
            parametrosPartilha.put("tabela", operador);
            parametrosPartilha.put("mobile", "android");

            // A calendar alarm on the same day adds its message as notas_pessoais with
            // dados_permanentes 1. With no alarm these are sent as empty text and 0, so both keys
            // are always present.
            Alarme alarme = Apoio.verificaExisteAlarmeSinalizaCelulaCalendario(this, diaEscala);
            if (alarme != null) {
                parametrosPartilha.put("notas_pessoais", alarme.getMensagem());
                parametrosPartilha.put("dados_permanentes", "1");
            } else {
                parametrosPartilha.put("notas_pessoais", "");
                parametrosPartilha.put("dados_permanentes", "0");
            }

            // URL for db_conn.php with the &rotacao suffix, built from the user's details.
            String urlPartilha = ApoioURLs.criaUrlMysqlRemoto(this, "db_conn.php", "&rotacao", utilizador);
            // The task runs in the background once execute(urlPartilha) is called, and
            // processoTerminado receives the server's reply text.
            new MySqlRemotoRotacaoTasck(this, parametrosPartilha, false,


                    new MySqlRemotoRotacaoTasck.Callback() {
                        @Override
                        public void processoTerminado(String retorno) {
                            // Sem resposta ou falha no servidor: guarda localmente para partilhar mais tarde
                            if (retorno != null && !retorno.isEmpty()) {
                                // Any reply containing Falhou counts as a failure and the record
                                // is saved locally; any other non-empty reply is taken as success
                                // and nothing is stored.
                                if (retorno.contains("Falhou")) {
                                    PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this, colaboradorComum, dia, mes, ano);
                                }
                            } else {
                                // A null or empty reply is handled exactly like a failure.
                                PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this, colaboradorComum, dia, mes, ano);
                            }
                        }
                    }).execute(urlPartilha);

        } else {
            // Same local save as a failed upload, keyed by the activity's dia, mes and ano fields
            // rather than by diaEscala.
            PartilhaRotacao.gravaPartilhaRotacaoBD(this, colaboradorComum, dia, mes, ano);
        }
    }



    /**
     * Builds and shows the dialog for one operador (conducao, revisao or bilheteiras), keeps a
     * running premium estimate in the total view and stores the confirmed values in the chosen
     * rotation. Any other operador value leaves the title, hints and deslocacao tags unset, but
     * the dialog still opens.
     */
    private void criaDialogRegistaMinutosConducaoRevisaoComercial(final String operador) {
        // The dialog opens only if rotacao's effective rotation counts as a worked day, and this
        // check uses rotacao even when a double day is being edited; otherwise a toast refuses the
        // action.
        if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())) {
            String diaEscala = ApoioDatasHoras.inverteData(dataTrabalho);
            AlertDialog.Builder dialogo = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
            dialogo.setIcon(R.drawable.ic_wall_clock_2);
            if (operador.equals("conducao")) {
                dialogo.setTitle("Condução (" + diaEscala + ")");
            } else if (operador.equals("revisao")) {
                dialogo.setTitle("Revisão (" + diaEscala + ")");
            } else if (operador.equals("bilheteiras")) {
                dialogo.setTitle("Comercial (" + diaEscala + ")");
            }
            dialogo.setCancelable(true);
            View view = getLayoutInflater().inflate(R.layout.layout_dialog_km_min, null);
            dialogo.setView(view);

            final AlertDialog dialog = dialogo.create();
            // Requests that the soft keyboard appear as soon as the dialog window is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


            TextInputLayout textInKm = (TextInputLayout) view.findViewById(R.id.textInputLayout1);
            TextInputLayout textInMin = (TextInputLayout) view.findViewById(R.id.textInputLayout2);
            final EditText eTkm = (EditText) view.findViewById(R.id.editText1);
            final EditText eTmin = (EditText) view.findViewById(R.id.editText2);
            final TextView tvTotal = (TextView) view.findViewById(R.id.textView1);
            final CheckBox checkDeslocacao = (CheckBox) view.findViewById(R.id.checkBox1);
            Button btNao = (Button) view.findViewById(R.id.bt_neutro);
            Button btSim = (Button) view.findViewById(R.id.bt_positivo);

            // Read once from the local database when the dialog is built. A null result shows the
            // red Não configurado text, and the watchers then never recalculate the total.
            final Abonos abonos;

            float retribuicaoHoraria = 0;
            float rfs = 0;

            AbonosSQL abonosSQL = new AbonosSQL(this);
            abonos = abonosSQL.listaAbono(this);
            abonosSQL.fechaLigacoes();

            if (abonos != null) {
                // The monthly base adds base pay, diuturnidades and the scale allowance. Tracao
                // and InspetoresTracao scales also add the single-agent allowance; the revisao,
                // inspector revisao, station and bilheteiras scales do not. Any other scale leaves
                // rfs at 0.
                float diuturnidades = ApoioAbonos.calculaDiuturnidades(abonos.getDiutrniAbonoUnit(), abonos.getNumDiuturnidades());
                float subsidioEscala = ApoioAbonos.calculaSubsidioEscala(abonos.getRemunrBase());
                float subsidioAgenteUnico = ApoioAbonos.calculaSubsidioAgenteUnico(abonos.getRemunrBase());

                if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())) {
                    rfs = abonos.getRemunrBase() + diuturnidades + subsidioEscala + subsidioAgenteUnico;
                } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())
                        || ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
                    rfs = abonos.getRemunrBase() + diuturnidades + subsidioEscala;
                }

            } else {
                tvTotal.setTextColor(ContextCompat.getColor(EditaRotacaoActivity.this, R.color.vermelho_2));
                tvTotal.setText("Não configurado");
            }

            // Computed even when abonos is null, in which case it starts from 0; the value is
            // copied into finalRetribuicaoHoraria so the watchers can capture it.
            retribuicaoHoraria = ApoioAbonos.calculaRetribuicaoHoraria(rfs);

            // Only conducao shows the km field; the other operators hide it and relabel the
            // minutes field.
            if (operador.equals("conducao")) {
                textInKm.setVisibility(View.VISIBLE);
                eTkm.setVisibility(View.VISIBLE);
                eTmin.setHint("Minutos Condução");
                textInMin.setHint("Minutos Condução");
            } else if (operador.equals("revisao")) {
                textInKm.setVisibility(View.GONE);
                eTkm.setVisibility(View.GONE);
                eTmin.setHint("Minutos Revisão");
                textInMin.setHint("Minutos Revisão");
            } else if (operador.equals("bilheteiras")) {
                textInKm.setVisibility(View.GONE);
                eTkm.setVisibility(View.GONE);
                eTmin.setHint("Minutos Comerciais");
                textInMin.setHint("Minutos Comerciais");
            }


            final float finalRetribuicaoHoraria = retribuicaoHoraria;
            eTkm.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing anything clears an empty-field error set earlier by the confirm
                    // button.
                    if (eTkm.getText().toString().length() > 0) {
                        textInKm.setErrorEnabled(false);
                    }

                    if (abonos != null) {
                        int km = 0, min = 0;
                        // Empty or non-digit text counts as 0, so the estimate keeps updating
                        // while the user edits. Both fields are reread on every change, so the
                        // total always reflects the current pair.
                        km = Apoio.isDigito(eTkm.getText().toString()) ? Integer.parseInt(eTkm.getText().toString()) : 0;
                        min = Apoio.isDigito(eTmin.getText().toString()) ? Integer.parseInt(eTmin.getText().toString()) : 0;
                        float premioConducao = calculaPremioConducaoRevisao(km, min, finalRetribuicaoHoraria);
                        tvTotal.setText(decimalFormat.format(premioConducao) + "€");
                    }
                }
            });

            // Same logic as the km watcher; a change in either field recalculates the same total.
            eTmin.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (eTmin.getText().toString().length() > 0) {
                        textInMin.setErrorEnabled(false);
                    }

                    if (abonos != null) {
                        int km = 0, min = 0;
                        km = Apoio.isDigito(eTkm.getText().toString()) ? Integer.parseInt(eTkm.getText().toString()) : 0;
                        min = Apoio.isDigito(eTmin.getText().toString()) ? Integer.parseInt(eTmin.getText().toString()) : 0;
                        float premioConducao = calculaPremioConducaoRevisao(km, min, finalRetribuicaoHoraria);
                        tvTotal.setText(decimalFormat.format(premioConducao) + "€");
                    }
                }
            });

            // Checking deslocacao tags the target rotation's outrasContabiliz with an
            // operator-specific value and fills in 210 km and 240 minutes. Unchecking resets the
            // tag to *** and both fields to 0. These setText calls fire the watchers, so the total
            // follows.
            checkDeslocacao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if (editRotacaoDupla && rotacaoDupla != null) {
                            if (operador.equals("conducao")) {
                                rotacaoDupla.setOutrasContabiliz("tracao_deslocacao");
                            } else if (operador.equals("revisao")) {
                                rotacaoDupla.setOutrasContabiliz("revisao_deslocacao");
                            } else if (operador.equals("bilheteiras")) {
                                rotacaoDupla.setOutrasContabiliz("bilheteiras_deslocacao");
                            }
                        } else {
                            if (operador.equals("conducao")) {
                                rotacao.setOutrasContabiliz("tracao_deslocacao");
                            } else if (operador.equals("revisao")) {
                                rotacao.setOutrasContabiliz("revisao_deslocacao");
                            } else if (operador.equals("bilheteiras")) {
                                rotacao.setOutrasContabiliz("bilheteiras_deslocacao");
                            }
                        }
                        eTkm.setText(String.valueOf(210));
                        eTmin.setText(String.valueOf(240));

                    } else {
                        if (editRotacaoDupla && rotacaoDupla != null) {
                            rotacaoDupla.setOutrasContabiliz("***");
                        } else {
                            rotacao.setOutrasContabiliz("***");
                        }
                        eTkm.setText("0");
                        eTmin.setText("0");
                    }

                    // Moves the cursor to the end of each field, writing 0 first if a field is
                    // empty.
                    if (eTkm.getText().toString().isEmpty()) {
                        eTkm.setText("0");
                        eTkm.setSelection(eTkm.getText().toString().length());
                    } else {
                        eTkm.setSelection(eTkm.getText().toString().length());
                    }

                    if (eTmin.getText().toString().isEmpty()) {
                        eTmin.setText("0");
                        eTmin.setSelection(eTmin.getText().toString().length());
                    } else {
                        eTmin.setSelection(eTmin.getText().toString().length());
                    }
                }
            });

            btSim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When the calendar mirrors a server or Drive copy, saving is refused with a
                    // warning and the dialog stays open.
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    } else {
                        try {
                            // Minutes are required for every operator and km only for conducao. An
                            // empty required field shows the matching error and takes focus, and
                            // the dialog stays open.
                            if (eTmin.getText().toString().isEmpty()) {
                                if (operador.equals("conducao")) {
                                    textInMin.setError("Preencha o campo Minutos Condução");
                                } else if (operador.equals("revisao")) {
                                    textInMin.setError("Preencha o campo Minutos Revisão");
                                } else if (operador.equals("bilheteiras")) {
                                    textInMin.setError("Preencha o campo Minutos Comerciais");
                                }
                                eTmin.requestFocus();
                            } else if (operador.equals("conducao") && eTkm.getText().toString().isEmpty()) {
                                textInKm.setError("Preencha o campo kilómetros Condução");
                                eTkm.requestFocus();
                            } else {
                                // Orientation is locked before any value is written or saved.
                                ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                                int km = 0, min = 0;
                                // For revisao and bilheteiras the km value is left untouched, and
                                // the minutes for all three operators go into the same minConducao
                                // field.
                                if (operador.equals("conducao")) {
                                    km = Integer.parseInt(eTkm.getText().toString());
                                    if (editRotacaoDupla && rotacaoDupla != null) {
                                        rotacaoDupla.setKmConducao(km);
                                    } else {
                                        rotacao.setKmConducao(km);
                                    }
                                }
                                // Text such as 12a makes parseInt throw. The catch only logs the
                                // exception, so the dialog stays open, even though orientation is
                                // already locked and a conducao km value may already be set.
                                min = Integer.parseInt(eTmin.getText().toString());
                                if (editRotacaoDupla && rotacaoDupla != null) {
                                    rotacaoDupla.setMinConducao(min);
                                } else {
                                    rotacao.setMinConducao(min);
                                }

                                // Marks the rotation as changed, saves it with both flags false,
                                // and only then closes the dialog.
                                rotacaoAlterada = true;

                                gravaRotacaoBD(false, false);

                                dialog.dismiss();
                            }
                        } catch (Exception e) {
                            Log.i("Rita", "Erro: " + e.getMessage());
                        }

                    }
                }
            });

            btNao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            if (operador.equals("conducao")) {
                dialog.setTitle("Condução (" + diaEscala + ")");
            } else if (operador.equals("revisao")) {
                dialog.setTitle("Revisão (" + diaEscala + ")");
            } else if (operador.equals("bilheteiras")) {
                dialog.setTitle("Comercial (" + diaEscala + ")");
            }

            // Prefills from the target rotation. These setText calls already fire the watchers, so
            // the premium for the stored values shows as soon as the dialog opens.
            if (editRotacaoDupla && rotacaoDupla != null) {
                eTkm.setText(String.valueOf(rotacaoDupla.getKmConducao()));
                eTmin.setText(String.valueOf(rotacaoDupla.getMinConducao()));
            } else {
                eTkm.setText(String.valueOf(rotacao.getKmConducao()));
                eTmin.setText(String.valueOf(rotacao.getMinConducao()));
            }


            // Focus goes to km for conducao and to minutes otherwise, with the cursor placed after
            // the prefilled text.
            if (operador.equals("conducao")) {
                eTkm.requestFocus();
                eTkm.setSelection(eTkm.getText().toString().length());
            } else {
                eTmin.requestFocus();
                eTmin.setSelection(eTmin.getText().toString().length());
            }

            // The deslocacao box is offered only for InspetoresTracao scales, reserve services,
            // and the rotations Reserva, Exames Médicos, or those starting with Formação or
            // Formador; for all others it is hidden.
            if (editRotacaoDupla && rotacaoDupla != null) {
                if (ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || Apoio.rotacaoServicoReserva(rotacaoDupla.getServico()) ||
                        rotacaoDupla.getRotacaoEfetiva().equals("Reserva") || rotacaoDupla.getRotacaoEfetiva().equals("Exames Médicos") || rotacaoDupla.getRotacaoEfetiva().startsWith("Formação") || rotacaoDupla.getRotacaoEfetiva().startsWith("Formador")) {
                    checkDeslocacao.setVisibility(View.VISIBLE);

                    // A stored deslocacao tag checks the box. Because the listener is already
                    // attached, checking it runs the listener, which rewrites the same tag and
                    // replaces the prefilled values with 210 and 240.
                    if (rotacaoDupla.getOutrasContabiliz() != null &&
                            (rotacaoDupla.getOutrasContabiliz().equals("tracao_deslocacao") || rotacaoDupla.getOutrasContabiliz().equals("revisao_deslocacao") ||
                                    rotacaoDupla.getOutrasContabiliz().equals("bilheteiras_deslocacao"))) {
                        checkDeslocacao.setChecked(true);
                    }
                } else {
                    checkDeslocacao.setVisibility(View.GONE);
                }
            } else {
                if (ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || Apoio.rotacaoServicoReserva(rotacao.getServico()) || rotacao.getRotacaoEfetiva().equals("Reserva")
                        || rotacao.getRotacaoEfetiva().equals("Exames Médicos") || rotacao.getRotacaoEfetiva().startsWith("Formação") || rotacao.getRotacaoEfetiva().startsWith("Formador")) {
                    checkDeslocacao.setVisibility(View.VISIBLE);

                    if (rotacao.getOutrasContabiliz() != null &&
                            (rotacao.getOutrasContabiliz().equals("tracao_deslocacao") || rotacao.getOutrasContabiliz().equals("revisao_deslocacao") ||
                                    rotacao.getOutrasContabiliz().equals("bilheteiras_deslocacao"))) {
                        checkDeslocacao.setChecked(true);
                    }
                } else {
                    checkDeslocacao.setVisibility(View.GONE);
                }
            }


            // Shown only after the listeners, prefill, focus and checkbox state are in place.
            dialog.show();
        } else {
            Toast.makeText(this, "Não permitido!\nEste dia não é válido", Toast.LENGTH_LONG).show();
        }
    }

    /*
     * Two dialogs let the user type a train number and open its timetable, either as a PDF handled by
     * DownloadFicheiroPdfTasck or in HorariosActivity. A third method picks a daily bonus formula from
     * ApoioAbonos according to the user's scale. The PDF-or-IP choice is kept in the shared field
     * tipoHorarioWidget and the "tipoHorarioWidget" preference, so the dialog reopens with the last
     * choice. Every PDF route first checks connectivity; when offline, the user can process the local
     * timetable file or turn Wi-Fi on. The activity passes itself to each download task as both
     * context and callback.
     */
    /*
     * The activity itself is the callback handed to every DownloadFicheiroPdfTasck it creates, which
     * is why it implements that task's Callback interface alongside the dialog and message callbacks.
     */
    /**
     * Picks the bonus formula from the user's scale ID and returns its value for one day, passing
     * on the effective driving minutes, the revision minutes and the day value.
     */
    private float calculaPremioConducaoRevisao(int tempoConducaoEfetivaDia, int minutosRevisao, float valorDia) {
        float valorPremio = 0f;
        // The checks run in order and the first match wins, so a scale ID accepted by both the
        // traction and a revision test is paid with the traction driver formula.
        if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID())) {
            valorPremio = ApoioAbonos.calculaPremioConducaoDiarioMaquinista(tempoConducaoEfetivaDia, minutosRevisao, valorDia);
        } else if (ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())) {
            valorPremio = ApoioAbonos.calculaPremioConducaoDiarioIspetorTracao(tempoConducaoEfetivaDia, minutosRevisao, valorDia);
        } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())
                || ApoioEscalas.isEscalaEstacoesID(utilizador.getEscalaID()) || ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
            // Revision, revision inspector, station and ticket office scales share one formula
            // that takes only the revision minutes and the day value, so tempoConducaoEfetivaDia
            // is ignored for them.
            valorPremio = ApoioAbonos.calculaPremioRevisaoDiario(minutosRevisao, valorDia);
        }
        // A scale matching none of the tests keeps the initial 0, so it gets no bonus rather than
        // an error.
        return valorPremio;
    }

    /**
     * Builds the timetable dialog whose radio buttons switch between PDF and IP. The search key
     * and the positive button run the same validation and routing, which is repeated in both
     * handlers.
     */
    private void criaDialogObtemHorarioImageView() {
        // With no saved choice, the dialog starts on PDF. The same default is passed to getString,
        // so a missing key also gives "PDF".
        if (sharedpreferences.contains("tipoHorarioWidget")) {
            tipoHorarioWidget = sharedpreferences.getString("tipoHorarioWidget", "PDF");
        } else {
            tipoHorarioWidget = "PDF";
        }
        AlertDialog.Builder alertDialogBuilderHorario = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialogBuilderHorario.setTitle("Obter Horário");
        alertDialogBuilderHorario.setIcon(R.drawable.timetable_2);
        alertDialogBuilderHorario.setCancelable(true);
        View layoutViewHorario = getLayoutInflater().inflate(R.layout.layout_dialog_consultar_horario_widget, null);
        alertDialogBuilderHorario.setView(layoutViewHorario);
        // The dialog is created before the listeners are attached because the handlers below close
        // it through this reference.
        AlertDialog alertDialogHorario = alertDialogBuilderHorario.create();
        RadioGroup grupoRadBTN = layoutViewHorario.findViewById(R.id.radioGroup1);
        RadioButton rbtPDF = layoutViewHorario.findViewById(R.id.radioButton1);
        RadioButton rbtIP = layoutViewHorario.findViewById(R.id.radioButton2);
        EditText editNumeroComboio = layoutViewHorario.findViewById(R.id.editText1);
        Button btNeutro = layoutViewHorario.findViewById(R.id.bt_neutro);
        Button btPositivo = layoutViewHorario.findViewById(R.id.bt_positivo);
        // A saved value other than "PDF" or "IP" leaves both radio buttons unchecked, and submits
        // then fall through to the "indique o tipo de horário" toast.
        if (tipoHorarioWidget.equals("PDF")) {
            rbtPDF.setChecked(true);
            rbtIP.setChecked(false);
        } else if (tipoHorarioWidget.equals("IP")) {
            rbtPDF.setChecked(false);
            rbtIP.setChecked(true);
        }
        // Each change is written to the preferences straight away with apply(), so the choice is
        // kept even if the dialog is then cancelled with the neutral button.
        grupoRadBTN.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radioButton1) {
                    tipoHorarioWidget = "PDF";
                    sharedpreferences.edit().putString("tipoHorarioWidget", "PDF").apply();
                } else if (checkedId == R.id.radioButton2) {
                    tipoHorarioWidget = "IP";
                    sharedpreferences.edit().putString("tipoHorarioWidget", "IP").apply();
                }
            }
        });
        // Handles the keyboard's search action so the user can submit without touching the
        // positive button.
        editNumeroComboio.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The number is trimmed before validation, so surrounding spaces do not make
                    // an otherwise numeric entry fail Apoio.isDigito.
                    final String numeroComboio = editNumeroComboio.getText().toString().trim();
                    // An empty or non-numeric entry shows a toast and puts focus back on the
                    // field. Returning true keeps the IME from handling the action further.
                    if (editNumeroComboio.getText().toString().isEmpty() || !Apoio.isDigito(numeroComboio)) {
                        Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        editNumeroComboio.requestFocus();
                        return true;
                    }
                    if (editNumeroComboio.getText().toString().isEmpty()) {
                        return true;
                    }
                    // The keyboard is closed before any download or activity start, so it does not
                    // stay over the next screen.
                    ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, editNumeroComboio);
                    if (tipoHorarioWidget.equals("PDF")) {
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            // When online, the task is built with its first boolean set to true.
                            // The offline path below passes false after the user agrees to use the
                            // local file that the warning text describes. The second boolean is
                            // false in every call.
                            DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, true, false, EditaRotacaoActivity.this);
                            downloadFicheiroPdfTasck.execute();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                            alert.setCancelable(true);
                            alert.setIcon(R.drawable.wifi_off_1);
                            alert.setTitle("Internet");
                            alert.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                            // "Continuar" starts the task on the local timetable file, then closes
                            // both the warning and the train number dialog.
                            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, false, false, EditaRotacaoActivity.this);
                                    downloadFicheiroPdfTasck.execute();
                                    alertDialogHorario.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            // "On-Line" only asks to turn Wi-Fi on and shows a toast. Nothing is
                            // retried, so the user has to submit the number again once connected.
                            alert.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApoioInternet.ativaWifi(EditaRotacaoActivity.this);
                                    Toast.makeText(EditaRotacaoActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG).show();
                                }
                            });
                            alert.show();
                        }
                        // The train number dialog is closed on this path whether or not the
                        // offline warning was shown, so the warning stays on screen alone.
                        alertDialogHorario.dismiss();
                    } else if (tipoHorarioWidget.equals("IP")) {
                        // The IP view needs a live connection. When offline, no activity is
                        // started and only the shared "no Internet" message is shown against the
                        // content view.
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            Intent intent = new Intent(EditaRotacaoActivity.this, HorariosActivity.class);
                            // HorariosActivity receives the train number as the "numeroComboio"
                            // extra.
                            intent.putExtra("numeroComboio", numeroComboio);
                            startActivity(intent);
                        } else {
                            ApoioInternet.mensagemInternetOFF(EditaRotacaoActivity.this, findViewById(android.R.id.content));
                        }
                        alertDialogHorario.dismiss();
                    } else {
                        Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique o tipo de horário?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                    // Returning true consumes the search action. The false below lets every other
                    // IME action go through its default handling.
                    return true;
                }
                return false;
            }
        });
        // Same flow as the search action, except that the validation test is inverted into an
        // if/else and the invalid-input toast sits in the else branch.
        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String numeroComboio = editNumeroComboio.getText().toString().trim();
                if (!editNumeroComboio.getText().toString().isEmpty() && Apoio.isDigito(numeroComboio)) {
                    if (editNumeroComboio.getText().toString().isEmpty()) {
                        return;
                    }
                    ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, editNumeroComboio);
                    if (tipoHorarioWidget.equals("PDF")) {
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, true, false, EditaRotacaoActivity.this);
                            downloadFicheiroPdfTasck.execute();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                            alert.setCancelable(true);
                            alert.setIcon(R.drawable.wifi_off_1);
                            alert.setTitle("Internet");
                            alert.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, false, false, EditaRotacaoActivity.this);
                                    downloadFicheiroPdfTasck.execute();
                                    alertDialogHorario.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            alert.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApoioInternet.ativaWifi(EditaRotacaoActivity.this);
                                    Toast.makeText(EditaRotacaoActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG).show();
                                }
                            });
                            alert.show();
                        }
                        alertDialogHorario.dismiss();
                    } else if (tipoHorarioWidget.equals("IP")) {
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            Intent intent = new Intent(EditaRotacaoActivity.this, HorariosActivity.class);
                            intent.putExtra("numeroComboio", numeroComboio);
                            startActivity(intent);
                        } else {
                            ApoioInternet.mensagemInternetOFF(EditaRotacaoActivity.this, findViewById(android.R.id.content));
                        }
                        alertDialogHorario.dismiss();
                    } else {
                        Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique o tipo de horário?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                    }
                } else {
                    Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    editNumeroComboio.requestFocus();
                }
            }
        });
        // The neutral button only closes the dialog. A radio choice made meanwhile has already
        // been saved.
        btNeutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogHorario.dismiss();
            }
        });
        // Asks for the soft keyboard to be shown when the dialog opens, so the number can be typed
        // at once.
        alertDialogHorario.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialogHorario.show();
    }

    /**
     * Same train number dialog without the type selector: the caller fixes the timetable type. Any
     * value other than "PDF" takes the IP route.
     */
    private void criaDialogObtemHorario(final String tipoHorario) {
        AlertDialog.Builder alertDialogBuilderHorario = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        // The title is the only thing chosen here before the view is inflated. Like the routing
        // below, it treats every non-"PDF" value as IP.
        if (tipoHorario.equals("PDF")) {
            alertDialogBuilderHorario.setTitle("Obter Horário PDF");
        } else {
            alertDialogBuilderHorario.setTitle("Obter Horário IP");
        }
        alertDialogBuilderHorario.setIcon(R.drawable.timetable_2);
        alertDialogBuilderHorario.setCancelable(true);
        View layoutViewHorario = getLayoutInflater().inflate(R.layout.layout_dialog_consultar_horario, null);
        alertDialogBuilderHorario.setView(layoutViewHorario);
        // Declared final so the anonymous listeners can close this dialog.
        final AlertDialog alertDialogHorario = alertDialogBuilderHorario.create();
        final EditText editNumeroComboio = layoutViewHorario.findViewById(R.id.editText1);
        Button btNegativo = layoutViewHorario.findViewById(R.id.bt_negativo);
        Button btPositivo = layoutViewHorario.findViewById(R.id.bt_positivo);
        editNumeroComboio.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Unlike the radio dialog, the text is not trimmed here, so Apoio.isDigito
                    // receives the entry exactly as typed.
                    final String numeroComboio = editNumeroComboio.getText().toString();
                    if (editNumeroComboio.getText().toString().isEmpty() || !Apoio.isDigito(numeroComboio)) {
                        Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                        toast.show();
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        editNumeroComboio.requestFocus();
                        return true;
                    }
                    if (editNumeroComboio.getText().toString().isEmpty()) {
                        return true;
                    }
                    ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, editNumeroComboio);
                    if (tipoHorario.equals("PDF")) {
                        // When online, the dialog is closed before the download starts, so it
                        // never stays behind the task.
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            alertDialogHorario.dismiss();
                            DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, true, false, EditaRotacaoActivity.this);
                            downloadFicheiroPdfTasck.execute();
                        } else {
                            // When offline, the train number dialog stays open behind this
                            // warning. It closes only if "Continuar" is chosen, so after "On-Line"
                            // the user can submit the same number again.
                            AlertDialog.Builder alert = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                            alert.setCancelable(true);
                            alert.setIcon(R.drawable.wifi_off_1);
                            alert.setTitle("Internet");
                            alert.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, false, false, EditaRotacaoActivity.this);
                                    downloadFicheiroPdfTasck.execute();
                                    alertDialogHorario.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            alert.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApoioInternet.ativaWifi(EditaRotacaoActivity.this);
                                    Toast toast = Toast.makeText(EditaRotacaoActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG);
                                    toast.show();
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    // Here the toast is centred and the warning is closed
                                    // explicitly once Wi-Fi is requested.
                                    dialog.dismiss();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        // The IP route does not check connectivity in this dialog.
                        // HorariosActivity is started directly with the number as the
                        // "numeroComboio" extra.
                        alertDialogHorario.dismiss();
                        Intent intent = new Intent(EditaRotacaoActivity.this, HorariosActivity.class);
                        intent.putExtra("numeroComboio", numeroComboio);
                        startActivity(intent);
                    }
                    return true;
                }
                return false;
            }
        });
        // Mirrors the search action above, with the validation inverted into an if/else and the
        // same untrimmed text.
        btPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String numeroComboio = editNumeroComboio.getText().toString();
                if (!editNumeroComboio.getText().toString().isEmpty() && Apoio.isDigito(numeroComboio)) {
                    if (editNumeroComboio.getText().toString().isEmpty()) {
                        return;
                    }
                    ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, editNumeroComboio);
                    if (tipoHorario.equals("PDF")) {
                        if (ApoioInternet.isOnLine(EditaRotacaoActivity.this)) {
                            alertDialogHorario.dismiss();
                            DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, true, false, EditaRotacaoActivity.this);
                            downloadFicheiroPdfTasck.execute();
                        } else {
                            AlertDialog.Builder alert = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                            alert.setCancelable(true);
                            alert.setIcon(R.drawable.wifi_off_1);
                            alert.setTitle("Internet");
                            alert.setMessage("Não existe conetividade com a Internet!\n\nPor este motivo, vai ser processado o ficheiro horário que existe localmente.\n\nATENÇÃO: O ficheiro horário local pode estar desatualizado!");
                            alert.setPositiveButton("Continuar", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The offline "Continuar" choice again builds the task with
                                    // false, then closes the warning and the train number dialog.
                                    DownloadFicheiroPdfTasck downloadFicheiroPdfTasck = new DownloadFicheiroPdfTasck(EditaRotacaoActivity.this, EditaRotacaoActivity.this, numeroComboio, false, false, EditaRotacaoActivity.this);
                                    downloadFicheiroPdfTasck.execute();
                                    alertDialogHorario.dismiss();
                                    dialog.dismiss();
                                }
                            });
                            alert.setNegativeButton("On-Line", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ApoioInternet.ativaWifi(EditaRotacaoActivity.this);
                                    Toast.makeText(EditaRotacaoActivity.this, "A ligar Wifi...", Toast.LENGTH_LONG).show();
                                }
                            });
                            alert.show();
                        }
                    } else {
                        alertDialogHorario.dismiss();
                        Intent intent = new Intent(EditaRotacaoActivity.this, HorariosActivity.class);
                        intent.putExtra("numeroComboio", numeroComboio);
                        startActivity(intent);
                    }
                } else {
                    // Invalid input leaves the dialog open with focus on the field so the number
                    // can be corrected.
                    Toast toast = Toast.makeText(EditaRotacaoActivity.this, "Por favor, indique um número de comboio válido?", Toast.LENGTH_SHORT);
                    toast.show();
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    editNumeroComboio.requestFocus();
                }
            }
        });
        // Closes the dialog without starting anything. This dialog saves no state.
        btNegativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialogHorario.dismiss();
            }
        });
        // As in the radio dialog, the keyboard is requested as soon as the dialog is shown.
        alertDialogHorario.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialogHorario.show();
    }

    /*
     * Lets the user record one day's fuel-card spending against a monthly limit, and marks the current
     * calendar cell as signalled. On first use no card configuration exists, so criaDialogGalpFrota
     * asks for a consumption unit and a monthly limit, saves them, and calls itself again to open the
     * spending dialog. The spending dialog loads every fixed rotation of the month, sums the stored
     * amounts into galpValorGasto, and builds an HTML history. It writes the typed values into rotacao
     * and saves through ApoioBaseDados. The fields dia, mes, ano, rotacao, dataTrabalho and
     * rotacaoDupla must be filled before either method runs.
     */
    /*
     * These methods build the fuel card (Galp Frota) dialogs and the calendar-cell signalling action.
     * Members used here but declared elsewhere in the class:
     *   private void criaDialogMensagemSinalizaCelulaCalendario()
     *   private Bundle criaBundleDadosColaborador()
     */
    private void criaDialogGalpFrota() {
        // A null result means no configuration has been saved yet, which sends control to the
        // setup dialog instead of the spending dialog.
        GalpFrota galpFrota = new GalpFrotaSQL(this).listaCongigInicial(this);

        if (galpFrota == null) {
            AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            b.setTitle("Galp Frota Configuração");
            b.setIcon(R.drawable.ic_gas_station);
            b.setCancelable(true);
            View v = getLayoutInflater().inflate(R.layout.layout_dialog_galp_frota_config, null);
            b.setView(v);
            // The dialog is created before its buttons are wired, so the click handlers can close
            // this instance.
            final AlertDialog dialog = b.create();
            // Asks for the soft keyboard to show when the dialog opens, since the dialog is mainly
            // for typing a number.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final RadioGroup radioGroup1 = (RadioGroup) v.findViewById(R.id.radioGroup1);
            final EditText editText1 = (EditText) v.findViewById(R.id.editText1);
            Button bt_neutro = (Button) v.findViewById(R.id.bt_neutro);
            Button bt_positivo = (Button) v.findViewById(R.id.bt_positivo);
            // region -----------------------------------   RADIOS BUTTONS   -----------------------------------------
            radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Each radio button maps to the unit string that the rest of the class
                    // compares against, so these literals must match the equals checks below.
                    if (checkedId == R.id.radioButton1) {
                        tipoProtoclGALP = "Euros";
                    } else if (checkedId == R.id.radioButton2) {
                        tipoProtoclGALP = "Litros";
                    }
                }
            });
            // endregion ----------------------------------------------------------------------------------------------
            bt_positivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty field becomes 0, which the limit check then rejects, so an empty or
                    // non-positive limit is never saved.
                    if (editText1.getText().toString().length() > 0) {
                        limiteProtoclGALP = Float.parseFloat(editText1.getText().toString());
                    } else {
                        limiteProtoclGALP = 0;
                    }
                    // The unit is checked first, so a missing unit is reported even when the limit
                    // is also missing.
                    if (tipoProtoclGALP == null) {
                        Toast.makeText(EditaRotacaoActivity.this, "Indique o tipo de consumo?", Toast.LENGTH_SHORT).show();
                    } else if (limiteProtoclGALP <= 0) {
                        Toast.makeText(EditaRotacaoActivity.this, "Indique o limite mensal?", Toast.LENGTH_SHORT).show();
                    } else {
                        GalpFrota galpFrota_add = new GalpFrota();
                        galpFrota_add.setTipoProtoclGALP(tipoProtoclGALP);
                        galpFrota_add.setLimiteProtoclGALP(limiteProtoclGALP);
                        new GalpFrotaSQL(EditaRotacaoActivity.this).registaCongigInicial(EditaRotacaoActivity.this, galpFrota_add);
                        dialog.dismiss();
                        Toast.makeText(EditaRotacaoActivity.this, "Configuração efetuada com sucesso!", Toast.LENGTH_SHORT).show();
                        // Calls itself again now that a configuration is stored. The lookup
                        // returns non-null, so the spending dialog opens straight away.
                        criaDialogGalpFrota();
                    }
                }
            });
            // region ----------------------------------   ON CLICCK BOTAO NEUTRO   ------------------------------------
            bt_neutro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes without saving; the next call will show the setup dialog again.
                    dialog.dismiss();
                }
            });
            // endregion ----------------------------------------------------------------------------------------------
            dialog.show();
        } else {
            //ir buscar tipo de consumo ativo
            tipoProtoclGALP = galpFrota.getTipoProtoclGALP();
            //ir buscar registos de todos os dias do mês e apurar o valor global mensal
            limiteProtoclGALP = galpFrota.getLimiteProtoclGALP();
            // The month's last day bounds the query, so months of 28 to 31 days are all covered.
            int ultimoDiaMes = ApoioDatasHoras.capturaQuantidadeDiasMes(ano, mes, 1);
            // With mes = 0 the month part is regularizaNumero("1"); the range runs from day 01 to
            // ultimoDiaMes of the same month.
            String inicioDataMes = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + "01";
            String fimDataMes = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + ultimoDiaMes;
            ArrayList<Rotacao> lista = new RotacoesFixadasSQL(this).listatodasRotacoesEntreDuasDatas(inicioDataMes, fimDataMes, "ASC");
            // Reset because the field would otherwise keep adding to the total from an earlier
            // opening of the dialog.
            galpValorGasto = 0;
            // Counts the days that have a recorded fuel cost; the history link is shown only if
            // there is at least one.
            int cont = 0;
            StringBuilder registosHistoricoCompleto = new StringBuilder();
            // region --------------------------------------   PREPARA DIALOG   ----------------------------------------
            AlertDialog.Builder b = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
            b.setTitle("Cartão Galp Frota");
            b.setIcon(R.drawable.ic_gas_station);
            b.setCancelable(true);
            View v = getLayoutInflater().inflate(R.layout.layout_dialog_galp_frota, null);
            b.setView(v);
            final AlertDialog dialog = b.create();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            final TextInputLayout textInputLayout1 = (TextInputLayout) v.findViewById(R.id.textInputLayout1);
            final TextInputLayout textInputLayout2 = (TextInputLayout) v.findViewById(R.id.textInputLayout2);
            LinearLayout linearLayout1 = (LinearLayout) v.findViewById(R.id.linearLayout1);
            final TextView textView1 = (TextView) v.findViewById(R.id.textView1);
            TextView textView2 = (TextView) v.findViewById(R.id.textView2);
            TextView textView3 = (TextView) v.findViewById(R.id.textView3);
            final TextView textView4 = (TextView) v.findViewById(R.id.textView4);
            final TextView textView5 = (TextView) v.findViewById(R.id.textView5);
            final EditText editText1 = (EditText) v.findViewById(R.id.editText1);
            final EditText editText2 = (EditText) v.findViewById(R.id.editText2);
            final Spinner spinner1 = (Spinner) v.findViewById(R.id.spinner1);
            Button bt_neutro = (Button) v.findViewById(R.id.bt_neutro);
            Button bt_positivo = (Button) v.findViewById(R.id.bt_positivo);
            // endregion -----------------------------------------------------------------------------------------------
            if (tipoProtoclGALP.equals("Litros")) {
                textInputLayout2.setVisibility(View.VISIBLE);
                textInputLayout1.setHint("Litros de combustível");
                textInputLayout2.setHint("Preço por litro");
            } else {
                textInputLayout2.setVisibility(View.GONE);
                textInputLayout1.setHint("Valor gasto em combustível");
            }
            // region ----------------------------------   EDITTEXTS TEXT CHANGED LISTENER   ----------------------------
            editText1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Removes the error shown by the save check as soon as something is typed.
                    if (editText1.getText().toString().length() > 0) {
                        textInputLayout1.setErrorEnabled(false);
                    }
                }
            });
            editText2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same error clearing for the price field used in litres mode.
                    if (editText2.getText().toString().length() > 0) {
                        textInputLayout2.setErrorEnabled(false);
                    }
                }
            });
            // endregion -----------------------------------------------------------------------------------------------
            // region ----------------------------------   SPINNER  ----------------------------------------------------
            List<String> lisTipoComb_spinner = new ArrayList<>();
            lisTipoComb_spinner.add("Gasóleo");
            lisTipoComb_spinner.add("Gasolina");
            lisTipoComb_spinner.add("Gás");
            lisTipoComb_spinner.add("Eletricidade");
            lisTipoComb_spinner.add("Outro");
            // Uses the platform's stock spinner layouts. The item order fixes the positions 0 to 4
            // used in the matching below.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lisTipoComb_spinner);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner1.setAdapter(dataAdapter);
            // A missing or unknown fuel type leaves or puts the spinner on position 0, "Gasóleo".
            if (rotacao != null && rotacao.getTipoCombustivel() != null) {
                if (rotacao.getTipoCombustivel().equals("Gasóleo")) {
                    spinner1.setSelection(0);
                } else if (rotacao.getTipoCombustivel().equals("Gasolina")) {
                    spinner1.setSelection(1);
                } else if (rotacao.getTipoCombustivel().equals("Gás")) {
                    spinner1.setSelection(2);
                } else if (rotacao.getTipoCombustivel().equals("Eletricidade")) {
                    spinner1.setSelection(3);
                } else if (rotacao.getTipoCombustivel().equals("Outro")) {
                    spinner1.setSelection(4);
                } else {
                    spinner1.setSelection(0);
                }
            }
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int indice, long id) {
                    // Writes the choice into rotacao straight away rather than on save. Because
                    // the spinner also reports its first selection, the shown default can end up
                    // stored too.
                    rotacao.setTipoCombustivel(spinner1.getSelectedItem().toString());
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }

            });
            // endregion -----------------------------------------------------------------------------------------------
            for (int i = 0; i < lista.size(); i++) {
                Rotacao rotacaoAux = lista.get(i);
                // A day enters the total and history only if its stored cost is positive. This
                // holds in both modes, even though litres mode sums litres.
                if (rotacaoAux.getGalpValorGast() > 0) {
                    if (rotacaoAux.getTipoCombustivel() == null) {
                        // Replaces a null fuel type with an empty string so the history line does
                        // not print "null".
                        rotacaoAux.setTipoCombustivel("");
                    }
                    if (tipoProtoclGALP.equals("Euros")) {
                        galpValorGasto += rotacaoAux.getGalpValorGast();
                        // This comparison must run before the date is rewritten just below;
                        // otherwise the edited day's earlier amount would never be found to
                        // prefill the field.
                        if (rotacaoAux.getDataTrabalho().equals(dataTrabalho)) {
                            editText1.setText(Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpValorGast()));
                            editText1.setSelection(editText1.getText().length());
                        }
                        // Only the local copy from the query is changed; the rewritten date is
                        // what the history shows.
                        rotacaoAux.setDataTrabalho(ApoioDatasHoras.inverteData(rotacaoAux.getDataTrabalho()));
                        String auxData = ApoioDatasHoras.inverteData(rotacaoAux.getDataTrabalho());
                        // Each history line has the date, the amount with € and the fuel type.
                        // "<br>" breaks lines once the HTML is rendered.
                        registosHistoricoCompleto.append(rotacaoAux.getDataTrabalho() + "\t\t " + Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpValorGast()) + "€" + "\t\t" + rotacaoAux.getTipoCombustivel() + "<br>");
                    } else if (tipoProtoclGALP.equals("Litros")) {
                        // In litres mode the month total and the limit are counted in litres, not
                        // in money.
                        galpValorGasto += rotacaoAux.getGalpLitrosGast();
                        if (rotacaoAux.getDataTrabalho().equals(dataTrabalho)) {
                            // Prefills the edited day's price, litres and discounted cost so the
                            // user sees what was saved before.
                            editText2.setText(Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpPrecoLitro()));
                            if (rotacaoAux.getGalpValorGast() > 0) {
                                textView5.setVisibility(View.VISIBLE);
                                textView5.setText("Custo após desconto (5%):  " + Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpValorGast()) + "€" + "\t\t" + rotacaoAux.getTipoCombustivel());
                            }
                            editText1.setText(Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpLitrosGast()));
                            editText1.setSelection(editText1.getText().length());
                        }
                        rotacaoAux.setDataTrabalho(ApoioDatasHoras.inverteData(rotacaoAux.getDataTrabalho()));
                        registosHistoricoCompleto.append(rotacaoAux.getDataTrabalho() + "\t\t " + Apoio.corrigeValorMonetario_1(rotacaoAux.getGalpLitrosGast()) + "L" + "\t\t" + rotacaoAux.getTipoCombustivel() + "<br>");
                    }
                    cont++;
                }
            }
            // Appends the month total and the remainder in coloured HTML. The remainder goes
            // negative when the total already exceeds the limit.
            if (tipoProtoclGALP.equals("Euros")) {
                registosHistoricoCompleto.append("<br><font color='#FF4081'>");
                registosHistoricoCompleto.append("Mensal Gasto: " + Apoio.corrigeValorMonetario_1(galpValorGasto) + "€");
                registosHistoricoCompleto.append("</font><br><font color='#16b004'>");
                registosHistoricoCompleto.append("Restam: " + Apoio.corrigeValorMonetario_1(limiteProtoclGALP - galpValorGasto) + "€");
                registosHistoricoCompleto.append("</font>");
            } else if (tipoProtoclGALP.equals("Litros")) {
                registosHistoricoCompleto.append("<br><font color='#FF4081'>");
                registosHistoricoCompleto.append("Mensal Gasto: " + Apoio.corrigeValorMonetario_1(galpValorGasto) + "L");
                registosHistoricoCompleto.append("</font><br><font color='#16b004'>");
                registosHistoricoCompleto.append("Restam: " + Apoio.corrigeValorMonetario_1(limiteProtoclGALP - galpValorGasto) + "L");
                registosHistoricoCompleto.append("</font>");
            }
            // Underlines the label so the tappable history row looks like a link.
            textView3.setPaintFlags(textView3.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            linearLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder b = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    b.setCancelable(false);
                    b.setIcon(R.drawable.ic_gas_station);
                    b.setTitle("Histórico de " + Apoio.capturaMesString(String.valueOf(mes + 1)));
                    // FROM_HTML_MODE_LEGACY renders the <br> and <font color> tags built above.
                    b.setMessage(HtmlCompat.fromHtml(registosHistoricoCompleto.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY));
                    b.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    b.show();
                }
            });
            // Header shows the weekday abbreviation, then dd/mm/yyyy, again using mes + 1.
            textView1.setText(Apoio.capturaStringDiaSemanaAbrevid(ano, mes, dia) + ", " + Apoio.regularizaNumero(String.valueOf(dia)) + "/" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "/" + ano);
            if (tipoProtoclGALP.equals("Euros")) {
                textView2.setText("Mensal Gasto: " + Apoio.corrigeValorMonetario_1(galpValorGasto) + "€");
                textView4.setText("Restam: " + Apoio.corrigeValorMonetario_1(limiteProtoclGALP - galpValorGasto) + "€");
            } else if (tipoProtoclGALP.equals("Litros")) {
                textView2.setText("Mensal Gasto: " + Apoio.corrigeValorMonetario_1(galpValorGasto) + "L");
                textView4.setText("Restam: " + Apoio.corrigeValorMonetario_1(limiteProtoclGALP - galpValorGasto) + "L");
            }
            if (cont > 0) {
                linearLayout1.setVisibility(View.VISIBLE);
            }
            // The positive button only closes the dialog; saving is done by the neutral button
            // below.
            bt_positivo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // region ----------------------------------   ON CLICCK BOTAO NEUTRO   ------------------------------------
            bt_neutro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //verificar se o calendário está no modo espelho
                    if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
                        Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                    } else {
                        // Checks run in order: amount or litres first, then price per litre in
                        // litres mode. Only the first missing field gets an error and focus.
                        if (tipoProtoclGALP.equals("Euros") && editText1.getText().toString().length() <= 0) {
                            textInputLayout1.setError("Indique o valor gasto em combustível?");
                            editText1.requestFocus();
                        } else if (tipoProtoclGALP.equals("Litros") && editText1.getText().toString().length() <= 0) {
                            textInputLayout1.setError("Indique os litros de combustível?");
                            editText1.requestFocus();
                        } else if (tipoProtoclGALP.equals("Litros") && editText2.getText().toString().length() <= 0) {
                            textInputLayout2.setError("Indique o preço por litro?");
                            editText2.requestFocus();
                        } else {
                            float valor_caixa = Float.parseFloat(editText1.getText().toString());
                            // A month already over its limit is refused outright. Otherwise the
                            // new value is refused only if it would push the total past the limit:
                            // with 80 used of 100, 20 is accepted (100 is not over 100) but 25 is
                            // not.
                            if (galpValorGasto <= limiteProtoclGALP) {
                                if ((galpValorGasto + valor_caixa) > limiteProtoclGALP) {
                                    textInputLayout1.setError("Não permitido! O valor que quer registar ultrapassa o limite máximo configurado.");
                                    editText1.requestFocus();
                                } else {
                                    float custoAtualLitros = 0;
                                    if (tipoProtoclGALP.equals("Litros")) {
                                        float valorPorLitroNormal, valorPorLitroComDesconto;
                                        valorPorLitroNormal = Float.parseFloat(editText2.getText().toString());
                                        // preço por litro com 5% de desconto
                                        valorPorLitroComDesconto = valorPorLitroNormal - ((5 * valorPorLitroNormal) / 100);
                                        custoAtualLitros = valorPorLitroComDesconto * valor_caixa;
                                        rotacao.setGalpValorGast(custoAtualLitros);
                                        rotacao.setGalpPrecoLitro(valorPorLitroNormal);
                                    } else {
                                        // In money mode the typed value is itself the cost.
                                        rotacao.setGalpValorGast(valor_caixa);
                                    }
                                    // Stores the typed value in the litres field in both modes, so
                                    // in money mode it holds the euro amount as well.
                                    rotacao.setGalpLitrosGast(valor_caixa);
                                    // Saves the updated rotacao together with rotacaoDupla and the
                                    // collaborator data bundle.
                                    ApoioBaseDados.gravaDataTrabalhoBD(EditaRotacaoActivity.this, rotacao, rotacaoDupla, true
                                            , criaBundleDadosColaborador());
                                    dialog.dismiss();
                                    if (tipoProtoclGALP.equals("Litros")) {
                                        // The discounted cost is shown as a raw float, e.g. 19.0€,
                                        // not through corrigeValorMonetario_1.
                                        Toast.makeText(EditaRotacaoActivity.this, "Registado " + custoAtualLitros + "€", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(EditaRotacaoActivity.this, "Registado com sucesso!", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                // A long toast because the whole month is blocked, not just this
                                // value.
                                Toast.makeText(EditaRotacaoActivity.this, "Não permitido! O limite máximo configurado foi atingido.", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });
            // endregion ----------------------------------------------------------------------------------------------
            dialog.show();
        }
    }

    // region ************************************************   MÉTODOS LOCAIS   *******************

    private void ativaAlarmeSinalizaCelulaCalendario() {
        // The flag is the string "1". The month-level copy is flagged only outside the later-dates
        // mode, and then the message dialog is opened.
        rotacao.setSinalizada("1");
        if (!EditaRotacaoActivity.modoDatasPosteriores) {
            diasMesApoio.setSinalizada("1");
        }
        criaDialogMensagemSinalizaCelulaCalendario();
    }
    // endregion *********************************************************************************************************

    /*
     * Handles the steps for marking a calendar cell from the rotation editor. Each step opens a
     * dialog: a message is chosen, then an optional alarm time, and then a record is written. The
     * result of classifying dataTrabalho decides whether the flow stops after the message or goes on
     * to the alarm dialog. Each path that completes records an Alarme in the database, sets
     * rotacaoAlterada and saves the rotation through gravaRotacaoBD. Removing the mark undoes this: it
     * deletes the record for the same date, cancels the alarm and clears the notification with the
     * same request code.
     */
    // Dialog para mensagens sinalização célula calendário.
    private void criaDialogMensagemSinalizaCelulaCalendario(){
        // Orientation is locked while the dialog chain runs. Each button that ends the flow
        // unlocks it again, but only when the device's auto-rotation is on.
        ApoioEcran.bloqueiaOrientacaoEcran(this);

        // Values 0 and 1 lead to the alarm dialog, so the button says "Seguinte". Any other value,
        // including -2, ends the flow here, so the button says "Concluir".
        int dataAntPost = ApoioDatasHoras.verificaDataTrabalho(dataTrabalho);
        String textoBotao;
        if (dataAntPost == 0 || dataAntPost == 1){
            textoBotao = "Seguinte";
        } else {
            textoBotao = "Concluir";
        }

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialogBuilder.setTitle("Mensagem");
        alertDialogBuilder.setIcon(R.drawable.ic_message_reply_text_4);
        alertDialogBuilder.setCancelable(false);

        LayoutInflater factory = LayoutInflater.from(this);
        // The root is null because the AlertDialog supplies the parent once setView attaches the
        // layout.
        final View dialogView = factory.inflate(R.layout.layout_dialog_alarme_mensg, null);

        final EditText editTextMsg = dialogView.findViewById(R.id.editText1);

        final CheckBox checkBoxMsg = dialogView.findViewById(R.id.checkBox1);
        // When the checkbox is checked, the service text replaces the typed message and the field
        // is disabled. When it is unchecked, the field is enabled again and the soft keyboard is
        // shown for it.
        checkBoxMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    editTextMsg.setEnabled(false);
                } else {
                    editTextMsg.setEnabled(true);
                    ApoioTeclado.mostraTecladoVirtual(EditaRotacaoActivity.this, editTextMsg);
                }
            }
        });

        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setPositiveButton(textoBotao, new DialogInterface.OnClickListener() {
            @SuppressLint("SetTextI18n")
            public void onClick(DialogInterface dialog, int id) {
                String mensagemFinal;
                // If the box is checked the typed text is ignored, even when it is not empty. If
                // the box is unchecked the typed text is used as it is and may be blank.
                if (checkBoxMsg.isChecked()){ mensagemFinal=rotacao.getServico(); } else { mensagemFinal=editTextMsg.getText().toString(); }

                // For -2 only a toast is shown and nothing is saved. For 0 or 1 the message goes
                // on to the alarm dialog. For any other value the marquee is updated at once and
                // the record is saved without a time and without scheduling.
                switch (dataAntPost){
                    case -2:
                        Toast.makeText(EditaRotacaoActivity.this, "Erro!\nData nula", Toast.LENGTH_SHORT).show();
                        break;
                    case 0:
                    case 1:
                        criaDialogCriarAlarmeSinalizaCelulaCalendario(dataAntPost, mensagemFinal);
                        break;
                    default:
                        imprimeMensagemSinalizaCelulaCalendario(mensagemFinal);

                        // Gravação do alarme na base de dados.
                        gravaAlarmeSinalizaCelulaCalendario(dataTrabalho, "--:--", mensagemFinal, dataAntPost, false);

                        if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                            ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                        }
                        break;
                }
            }
        });

        final AlertDialog dialog = alertDialogBuilder.create();
        // Asks for the soft keyboard to be visible as soon as the message dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
    }

    // Dialog para criação de um alarme para a sinalização na célula do calendário.
    private void criaDialogCriarAlarmeSinalizaCelulaCalendario(final int dataAntPost, final String mensagemAlarme) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialog.setTitle("Criar Alarme");
        alertDialog.setIcon(R.drawable.alarm_2);
        alertDialog.setMessage("Criar um alarme para esta sinalização?");
        alertDialog.setCancelable(false);
        // Three device checks run in order: the overlay permission, the battery optimisation
        // exemption, and battery saver being off. The first check that fails unchecks the box,
        // clears the sinalizada flags and offers a shortcut to the matching setting. In those
        // branches no Alarme record is written.
        alertDialog.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @SuppressLint("BatteryLife")
            public void onClick(DialogInterface dialog, int which) {

                // Without permission to draw over other apps, the mark is dropped and the user is
                // offered the screen that grants it.
                if (!ApoioPermissoes.verificaPermSobreporOutrasAplicacoes(EditaRotacaoActivity.this)){
                    checkBox1.setChecked(false);
                    rotacao.setSinalizada("0");
                    if (!EditaRotacaoActivity.modoDatasPosteriores) { diasMesApoio.setSinalizada("0"); }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    alertDialog.setTitle(R.string.msg_47);
                    alertDialog.setMessage(R.string.msg_48);
                    alertDialog.setCancelable(false);
                    alertDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setPositiveButton("Ativar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApoioPermissoes.abreAtividadePermSobreporOutrasAplicacoes(EditaRotacaoActivity.this, EditaRotacaoActivity.this);
                        }
                    });
                    alertDialog.show();
                } else if (!ApoioPermissoes.verificaIgnorarOptimizacaoBateria(EditaRotacaoActivity.this)){
                    checkBox1.setChecked(false);
                    rotacao.setSinalizada("0");
                    if (!EditaRotacaoActivity.modoDatasPosteriores) { diasMesApoio.setSinalizada("0"); }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    alertDialog.setTitle(R.string.msg_47);
                    alertDialog.setMessage(R.string.mensg_60);
                    alertDialog.setCancelable(false);
                    alertDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setPositiveButton("Configuração", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApoioPermissoes.abreAtividadeOptimizacaoBateria(EditaRotacaoActivity.this, EditaRotacaoActivity.this);
                        }
                    });
                    alertDialog.show();
                } else if (ApoioPermissoes.verificaPoupancaBateriaAtivada(EditaRotacaoActivity.this)){
                    checkBox1.setChecked(false);
                    rotacao.setSinalizada("0");
                    if (!EditaRotacaoActivity.modoDatasPosteriores) { diasMesApoio.setSinalizada("0"); }

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    alertDialog.setTitle(R.string.msg_47);
                    alertDialog.setMessage(R.string.mensg_62);
                    alertDialog.setCancelable(false);
                    alertDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    alertDialog.setPositiveButton("Desativar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ApoioPermissoes.abreAtividadePoupancaBateria(EditaRotacaoActivity.this, EditaRotacaoActivity.this);
                        }
                    });
                    alertDialog.show();
                } else {
                    // The time picker starts at the current hour and minute from the shared
                    // Calendar helper.
                    Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
                    int hora = calendar.get(Calendar.HOUR_OF_DAY);
                    int minuto = calendar.get(Calendar.MINUTE);

                    final TimePicker timePicker = new TimePicker(EditaRotacaoActivity.this);
                    timePicker.setIs24HourView(true);
                    // setHour and setMinute exist from API 23. Older devices use the deprecated
                    // setCurrentHour and setCurrentMinute, and the same split is used when reading
                    // the values back.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        timePicker.setHour(hora);
                        timePicker.setMinute(minuto);
                    } else {
                        timePicker.setCurrentHour(hora);
                        timePicker.setCurrentMinute(minuto);
                    }
                    // The top padding keeps the picker clear of the dialog title.
                    timePicker.setPadding(0, 30, 0, 0);

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    alertDialog.setCancelable(false);
                    alertDialog.setTitle("Hora do Alarme");
                    alertDialog.setIcon(R.drawable.alarm_2);
                    alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The OK button shows the message, then writes the record with the
                            // chosen time and ativarAlarme set to true, so scheduling is
                            // attempted.
                            imprimeMensagemSinalizaCelulaCalendario(mensagemAlarme);

                            int hora;
                            int minuto;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                hora = timePicker.getHour();
                                minuto = timePicker.getMinute();
                            } else {
                                hora = timePicker.getCurrentHour();
                                minuto = timePicker.getCurrentMinute();
                            }
                            // Hour and minute are joined with a colon and no zero padding, so 9
                            // and 5 give "9:5" and 14 and 30 give "14:30".
                            String horaAlarme = hora + ":" + minuto;

                            // Criação do alarme na base de dados e ativação do "AlarmManager".
                            gravaAlarmeSinalizaCelulaCalendario(dataTrabalho, horaAlarme, mensagemAlarme, dataAntPost, true);

                            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                            }
                        }
                    });

                    // Cancelling the time still keeps the mark. The record is written with "--:--"
                    // and ativarAlarme set to false, so nothing is scheduled.
                    alertDialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            imprimeMensagemSinalizaCelulaCalendario(mensagemAlarme);

                            // Gravação do alarme na base de dados.
                            gravaAlarmeSinalizaCelulaCalendario(dataTrabalho, "--:--", mensagemAlarme, dataAntPost, false);

                            Toast.makeText(EditaRotacaoActivity.this, "Alarme Cancelado", Toast.LENGTH_SHORT).show();

                            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                            }
                        }
                    });
                    alertDialog.setView(timePicker);

                    alertDialog.show();
                }
            }
        });
        // Declining the alarm saves the mark the same way as cancelling the time: the record is
        // written with "--:--" and no scheduling, but no toast is shown.
        alertDialog.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                imprimeMensagemSinalizaCelulaCalendario(mensagemAlarme);

                // Gravação do alarme na base de dados.
                gravaAlarmeSinalizaCelulaCalendario(dataTrabalho, "--:--", mensagemAlarme, dataAntPost, false);

                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }
            }
        });
        final AlertDialog dialog = alertDialog.create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Builds a type 1 Alarme with repetir 0 and rotacaoEfetiva "***". It tries to schedule only
     * when activation is requested and a real time was chosen. The record is saved and the
     * rotation is written in every case, even when scheduling is refused.
     */
    private void gravaAlarmeSinalizaCelulaCalendario(String dataAlarme, String horaAlarme, String msgAlarme, int dataAntPost, boolean ativarAlarme){
        Alarme alarme = new Alarme();
        alarme.setTipoAlarme(1);
        alarme.setDataAlarme(dataAlarme);
        alarme.setHoraAlarme(horaAlarme);
        alarme.setMensagem(msgAlarme);
        alarme.setRepetir(0);
        alarme.setRotacaoEfetiva("***");

        if (ativarAlarme && !horaAlarme.equals("--:--")){
            // Only dataAntPost 0 reaches the AlarmManager here. For 1 a success toast is shown but
            // nothing is scheduled in this method, and other values skip the block.
            if (dataAntPost == 0){
                // A result below 1 from comparaHoras means the chosen time is not accepted, and
                // the user gets a notice instead of a scheduled alarm.
                int resultadoHoras = ApoioDatasHoras.comparaHoras(horaAlarme);
                if (resultadoHoras < 1){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                    alertDialog.setIcon(R.drawable.ic_message_reply_text_5);
                    alertDialog.setTitle("Impossível");
                    alertDialog.setMessage("Alarme não agendado!\n\nA hora escolhida é anterior á hora atual.");
                    alertDialog.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    alertDialog.show();
                } else {
                    Intent intent = ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(this, "ACAO_SINALIZA_CELULA_CALENDARIO");
                    // Any pending alarm with the same intent and request code is cancelled first,
                    // so choosing a new time replaces the earlier one instead of adding a second.
                    ApoioAlarmes.cancelaAlarmManager(this, 27021973, intent);
                    ApoioAlarmes.ativaAlarmManagerSinalizaCelulaCalendario(this, dataAlarme, horaAlarme, intent, 27021973);
                    Toast.makeText(this, "Alarme agendado com sucesso!", Toast.LENGTH_SHORT).show();
                }
            } else if (dataAntPost == 1){
                Toast.makeText(this, "Alarme agendado com sucesso!", Toast.LENGTH_SHORT).show();
            }
        }

        // Gravação do alarme na base de dados.
        Apoio.gravaAlarmeSinalizaCelulaCalendarioBD(this, alarme, dataAlarme);

        rotacaoAlterada = true;

        // Marks the rotation as changed and saves it through gravaRotacaoBD with both flags false,
        // keeping the rotation row in step with the alarm table.
        gravaRotacaoBD(false, false);
    }

    // Método para definir a mensagem na linha de slide da sinalização célula calendário.
    @SuppressLint("SetTextI18n")
    public void imprimeMensagemSinalizaCelulaCalendario(String mensagemAlarme){
        // A null or whitespace-only message hides the marquee line. Otherwise the text is prefixed
        // with a yellow glyph rendered from HTML, and the view is set as selected because a
        // TextView only scrolls as a marquee while it is selected.
        if (mensagemAlarme == null || mensagemAlarme.trim().isEmpty()){
            tvSlide.setSelected(false);
            tvSlide.setVisibility(View.GONE);
        } else {
            tvSlide.setText(HtmlCompat.fromHtml("<font color='#FFFF00'>&#8258</font>  " + mensagemAlarme , HtmlCompat.FROM_HTML_MODE_LEGACY));
            tvSlide.setSelected(true);
            tvSlide.setVisibility(View.VISIBLE);
        }
    }

    // Método para desativar a sinalização de uma célula do calendário.
    private void desativaAlarmeSinalizaCelulaCalendario(){
        // The "Sim" label sits on the negative button and "Não" on the positive button. Because
        // the dialog can be dismissed by tapping outside, neither handler may run in that case,
        // and then the orientation lock and the checkbox stay as they are.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Desativar Sinalização Célula?");
        alertDialog.setNegativeButton("Sim", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming clears both flags and removes the stored alarm, the scheduled alarm
                // and the notification, and then hides the marquee line.
                rotacao.setSinalizada("0");
                if (!EditaRotacaoActivity.modoDatasPosteriores) { diasMesApoio.setSinalizada("0"); }
                desativaAlarmManagerSinalizaCelulaCalendario();

                tvSlide.setSelected(false);
                tvSlide.setVisibility(View.GONE);

                checkBox1.setChecked(false);

                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }
            }
        });
        alertDialog.setPositiveButton("Não", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Declining re-checks the box, since unchecking it is what opened this dialog.
                checkBox1.setChecked(true);

                if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                    ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
                }
            }
        });
        alertDialog.show();
    }

    // Método para desativar um alarme.
    private void desativaAlarmManagerSinalizaCelulaCalendario(){
        // The record for dataTrabalho is deleted only when a lookup returns one. The connection is
        // closed afterwards in both cases.
        AlarmesSQL alarmesSQL = new AlarmesSQL(this);

        if (alarmesSQL.listaAlarmeData(this, dataTrabalho) != null){
            alarmesSQL.eliminaAlarmeData(this, dataTrabalho);
        }
        alarmesSQL.fechaLigacoes();

        // Cancelling uses the same intent action and request code as scheduling, so the pending
        // alarm matches. The notification with that same code is then cleared.
        ApoioAlarmes.cancelaAlarmManager(this, 27021973, ApoioIntents.criaIntentParaAlarmManagerSinalizaCelulaCalendario(this, "ACAO_SINALIZA_CELULA_CALENDARIO"));
        ApoioNotificacoes.apagaNotificacao(this, 27021973);

        // Flags the rotation as changed and saves it, as gravaAlarmeSinalizaCelulaCalendario does
        // after writing a record.
        rotacaoAlterada = true;

        gravaRotacaoBD(false,false);
    }

    /*
     * Edits one day's work rotation and opens dialogs from it. One dialog records or updates that
     * day's revenue (value, tickets, fines) through ReceitaORVsSQL and can show the month's totals.
     * Another computes the rest time around the rotation through ApoioRepousos and shows it as
     * formatted HTML. Two helpers switch menu icons to match the marker kept in the rotation's
     * outrasContabiliz field. All of them share the fields dia, mes, ano, dataTrabalho, rotacao and
     * utilizador, so these must be set before any dialog opens, and iconMenu must exist before the
     * icon helpers run.
     */
    /*
     * Receives callbacks from the PDF download task, from the double-rotation dialog and from message
     * dialogs, so those components can report back to this screen.
     */
    /**
     * Builds the revenue dialog for dataTrabalho; whether a revenue already exists for that date
     * decides the button label, whether the fields are prefilled, and whether saving updates or
     * inserts.
     */
    private void criaDialogAdiconaReceitaRevisaoComercial() {
        String dataFinal = ApoioDatasHoras.inverteData(dataTrabalho);
        ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(this);
        // Checked once when the dialog opens; later clicks reuse this value, so a revenue saved by
        // another path meanwhile is not seen until the dialog is reopened.
        boolean existe = receitaORVsSQL.verificaDataReceita(this, dataTrabalho);

        AlertDialog.Builder mensagem = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        mensagem.setIcon(R.drawable.ic_bill_2);
        mensagem.setCancelable(true);
        View view = this.getLayoutInflater().inflate(R.layout.layout_dialog_receita, null);
        mensagem.setView(view);
        final AlertDialog mensagem2 = mensagem.create();
        // Asks for the soft keyboard to appear as soon as the dialog is shown, since the first
        // action is typing a value.
        mensagem2.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextInputLayout textInputLayout1 = view.findViewById(R.id.textInputLayout1);
        TextInputLayout textInputLayout2 = view.findViewById(R.id.textInputLayout2);
        TextInputLayout textInputLayout3 = view.findViewById(R.id.textInputLayout3);
        final EditText editTextValor = view.findViewById(R.id.editText1);
        final EditText editTextBilhetes = view.findViewById(R.id.editText2);
        final EditText editTextMultas = view.findViewById(R.id.editText3);
        final Button bt_neutro = view.findViewById(R.id.bt_neutro);
        final Button bt_negativo = view.findViewById(R.id.bt_negativo);
        final Button bt_positivo = view.findViewById(R.id.bt_positivo);
        LinearLayout linearVazio = view.findViewById(R.id.linearLayout1);
        final CheckBox checkBox1 = view.findViewById(R.id.checkBox1);

        // The three watchers only clear a field's error state once it holds text; none of them set
        // an error.
        editTextValor.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (editTextValor.getText().toString().length() > 0) {
                    textInputLayout1.setErrorEnabled(false);
                }
            }
        });
        editTextBilhetes.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (editTextBilhetes.getText().toString().length() > 0) {
                    textInputLayout2.setErrorEnabled(false);
                }
            }
        });
        editTextMultas.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                if (editTextMultas.getText().toString().length() > 0) {
                    textInputLayout3.setErrorEnabled(false);
                }
            }
        });
        // Stores a travel marker on the rotation that depends on the user's scale: revision scales
        // store "revisao_deslocacao" and ticket-office scales store "bilheteiras_deslocacao".
        // Checking it under any other scale leaves the marker unchanged, and unchecking always
        // stores "***". The rotation is saved right away, without waiting for the dialog's
        // buttons.
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Hides the keyboard first, so it does not stay open over the dialog after the
                // tap.
                ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, checkBox1);
                if (isChecked) {
                    if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID())) {
                        rotacao.setOutrasContabiliz("revisao_deslocacao");
                    } else if (ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
                        rotacao.setOutrasContabiliz("bilheteiras_deslocacao");
                    }
                } else {
                    rotacao.setOutrasContabiliz("***");
                }
                rotacaoAlterada = true;
                gravaRotacaoBD(false, false);
            }
        });
        if (existe) {
            bt_positivo.setText("Alterar");
        } else {
            bt_positivo.setText("Registar");
        }
        // This button does not cancel: it adds up all of the year's revenues for the current month
        // and replaces this dialog with a summary.
        bt_negativo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ApoioTeclado.fechaTecladoVirtual(EditaRotacaoActivity.this, bt_negativo);
                ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(EditaRotacaoActivity.this);
                List<Receita> lista = receitaORVsSQL.listaTodasReceitas(EditaRotacaoActivity.this, String.valueOf(ano), "DESC");
                // The connection is closed before the loop, because the loop works only on the
                // list already loaded.
                receitaORVsSQL.fechaLigacoes();
                int cont1 = 0;
                int cont2 = 0;
                float cont3 = 0;
                for (Receita receita : lista) {
                    // Dates are split on "-", with the year in the first field and the month in
                    // the second. For example, a record whose second field parses to 4 is counted
                    // when mes is 3.
                    final String[] dataR_1 = receita.getData().split("-");
                    final int ano_1 = Integer.parseInt(dataR_1[0]);
                    final int mes_1 = Integer.parseInt(dataR_1[1]);
                    if (mes_1 == (mes + 1) && ano_1 == ano) {
                        cont1 = cont1 + receita.getBilhetes();
                        cont2 = cont2 + receita.getMultas();
                        cont3 = cont3 + receita.getValor();
                    }
                }
                // The percentage is derived from the month's total value alone; tickets and fines
                // do not affect it.
                final float percentagemAbonoMensal = ApoioAbonos.calculaPercentagemAbonoFalhasORVs(cont3);
                final String receitaMensal = String.valueOf(decimalFormat.format(cont3));
                final String percentagemOrvMensal = String.valueOf(decimalFormat.format(percentagemAbonoMensal));
                final AlertDialog.Builder mensagem3 = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                mensagem3.setIcon(R.drawable.ic_bill_2);
                // The year in the title comes from FragmentMain.ano_anterior_ou_seguinte, not from
                // this activity's ano field.
                mensagem3.setTitle("Mensal - " + Apoio.capturaMesString(String.valueOf(mes + 1)) + " " + FragmentMain.ano_anterior_ou_seguinte);
                mensagem3.setMessage("Bilhetes Totais:\t\t" + cont1 + "\nMultas Totais  :\t\t" + cont2 + "\n\nTotal Mensal:\t\t" + receitaMensal +
                        "\u20ac" + "\n\nPercentagem:\t\t" + percentagemOrvMensal + "\u20ac");
                mensagem3.setNegativeButton("Fechar", null);
                mensagem3.show();
                // Dismissed after the summary is shown, so closing the summary returns to the
                // screen, not to the entry form.
                mensagem2.dismiss();
            }
        });
        bt_positivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the calendar mirrors the server or the Drive copy, revenue is never
                // written; a warning dialog is shown instead.
                if (!MainActivity.calendarioEspelhoServidor && !MainActivity.calendarioEspelhoDrive) {
                    try {
                        String v1 = editTextValor.getText().toString();
                        String v2 = editTextBilhetes.getText().toString();
                        String v3 = editTextMultas.getText().toString();
                        // Empty fields count as zero so the parse calls succeed. Text that cannot
                        // be parsed, such as "1,5", makes parseFloat throw; the exception is
                        // logged and the dialog stays open.
                        if (v1.equals("")) v1 = "0";
                        if (v2.equals("")) v2 = "0";
                        if (v3.equals("")) v3 = "0";
                        ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(EditaRotacaoActivity.this);
                        if (existe) {
                            // The stored revenue is loaded again and only its value, tickets,
                            // fines and year are overwritten; its date stays as stored.
                            Receita ors = receitaORVsSQL.listaUmaReceita(EditaRotacaoActivity.this, dataTrabalho);
                            ors.setValor(Float.parseFloat(v1));
                            ors.setBilhetes(Integer.parseInt(v2));
                            ors.setMultas(Integer.parseInt(v3));
                            ors.setAno(String.valueOf(ano));
                            receitaORVsSQL.editaReceita(EditaRotacaoActivity.this, ors);
                        } else {
                            Receita ors = new Receita();
                            ors.setData(dataTrabalho);
                            ors.setValor(Float.parseFloat(v1));
                            ors.setBilhetes(Integer.parseInt(v2));
                            ors.setMultas(Integer.parseInt(v3));
                            ors.setAno(String.valueOf(ano));
                            receitaORVsSQL.registaReceita(EditaRotacaoActivity.this, ors);
                        }
                        atualizaViewPager = true;
                        receitaORVsSQL.fechaLigacoes();
                        mensagem2.dismiss();
                    } catch (Exception e) {
                        Log.i("Lidia", "Erro: " + e.getMessage());
                    }
                } else {
                    Apoio.criaDialogAvisoCalendarioEspelho(EditaRotacaoActivity.this);
                }
            }
        });
        bt_neutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mensagem2.dismiss();
            }
        });
        // The title is the same in both cases; only an existing revenue fills the fields, using
        // the connection opened when the dialog was created.
        if (existe) {
            mensagem2.setTitle("Receita (" + dataFinal + ")");
            Receita ors = receitaORVsSQL.listaUmaReceita(EditaRotacaoActivity.this, dataTrabalho);
            receitaORVsSQL.fechaLigacoes();
            // The value goes through Apoio.corrigeValorMonetario_1 before display, while the
            // counts are shown as plain integers.
            editTextValor.setText(Apoio.corrigeValorMonetario_1(ors.getValor()));
            editTextBilhetes.setText(String.valueOf(ors.getBilhetes()));
            editTextMultas.setText(String.valueOf(ors.getMultas()));
            // Puts the cursor after the prefilled value, so typing continues from the end.
            editTextValor.setSelection(editTextValor.getText().toString().length());
        } else {
            mensagem2.setTitle("Receita (" + dataFinal + ")");
        }
        // The travel checkbox appears only for the traction-inspector scale, for reserve services,
        // and for rotations that are "Reserva", "Exames Médicos", or start with "Formação" or
        // "Formador".
        if ((ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID()) || Apoio.rotacaoServicoReserva(rotacao.getServico()) ||
                rotacao.getRotacaoEfetiva().equals("Reserva") || rotacao.getRotacaoEfetiva().equals("Exames Médicos") || rotacao.getRotacaoEfetiva().startsWith("Formação") ||
                rotacao.getRotacaoEfetiva().startsWith("Formador"))) {
            checkBox1.setVisibility(View.VISIBLE);
            if (rotacao.getOutrasContabiliz() != null) {
                // Any of the three travel markers checks the box, including "tracao_deslocacao",
                // which the listener never writes.
                if (rotacao.getOutrasContabiliz().equals("tracao_deslocacao") || rotacao.getOutrasContabiliz().equals("revisao_deslocacao") || rotacao.getOutrasContabiliz().equals("bilheteiras_deslocacao")) {
                    // The listener is already attached, so checking here runs it: on opening, it
                    // sets rotacaoAlterada, may rewrite the marker, and calls gravaRotacaoBD once.
                    checkBox1.setChecked(true);
                }
            }
        } else {
            checkBox1.setVisibility(View.GONE);
        }
        mensagem2.show();
    }

    /**
     * Takes one of three branches: days exempt from presence, and days that are not worked, both
     * get an "Impossível" notice, while worked days get the computed rest. Any exception along the
     * way shows a generic error dialog.
     */
    private void criaDialogCalculaTempoRepouso() {
        try {
            if (RotacoesEscalas.isDiaDispensaPresencaLocalTrabalho(rotacao.getRotacaoEfetiva())) {
                AlertDialog.Builder mensagem = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                mensagem.setCancelable(true);
                mensagem.setIcon(R.drawable.information_1);
                mensagem.setTitle("Impossível");
                mensagem.setMessage("O dia não é válido!\n" +
                        "Por favor, escolha outro dia...");
                mensagem.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mensagem.show();
            } else if (RotacoesEscalas.isDiaTrabalhado(rotacao.getRotacaoEfetiva())) {
                boolean tipoComboio;
                // The train type is false when the rotation starts with "<" or has no "/". For
                // example, "123/456" gives true and "<123" gives false.
                if (rotacao.getRotacaoEfetiva().startsWith("<") || !rotacao.getRotacaoEfetiva().contains("/")) {
                    tipoComboio = false;
                } else {
                    tipoComboio = true;
                }
                Repouso repouso = ApoioRepousos.calculaTempoRepousoRotacao(this, rotacao, dia, mes, ano, quantidadeDiasMes, tipoComboio, false, utilizador);
                StringBuilder contudo = new StringBuilder();
                // The text mixes HTML font tags with "\n" breaks; the breaks are turned into <br
                // /> later, because HTML rendering would fold them into spaces.
                contudo.append("<font color='#FD9D03'><b>Saida </b></font>\n");
                contudo.append(repouso.getLocalSaida());
                contudo.append(" ");
                contudo.append(repouso.getHorasSaida());
                contudo.append(" (");
                contudo.append(ApoioDatasHoras.inverteData(repouso.getDataSaida()));
                contudo.append(")\n\n");
                contudo.append("<font color='#FD9D03'><b>Entrada </b></font>\n");
                contudo.append(repouso.getLocalEntrada());
                contudo.append(" ");
                contudo.append(repouso.getHorasEntrada());
                contudo.append(" (");
                contudo.append(ApoioDatasHoras.inverteData(repouso.getDataEntrada()));
                contudo.append(")\n\n");
                contudo.append("<font color='#FFFF00'><b>Tempo do Repouso: </font>").append(repouso.getTempoRepousoHoras()).append("\n\n");
                contudo.append("<font color='#F15116'><b>Falta de Repouso: </font>");
                // A missing rest appears only when its duration in milliseconds is positive. It is
                // marked 50% when there are non-worked days and the entry rotation is a rest day,
                // and 100% otherwise.
                if (repouso.getTempoFaltaRepousoMs() > 0) {
                    contudo.append(ApoioDatasHoras.converteMilisegundosParaHorasString(repouso.getTempoFaltaRepousoMs()));
                    if (repouso.getDiasNaoTrabalhados() > 0 && repouso.isRotacaoEntradIsDescanso()) {
                        contudo.append("\t(50%)");
                    } else {
                        contudo.append("\t(100%)");
                    }
                } else {
                    contudo.append("Não");
                }
                // Only this rest type also computes the service time away from the base, with the
                // same day, month and train-type arguments.
                if (tipoRepouso.equals(getResources().getString(R.string.str_2))) {
                    String tempoServicoJantarForaSede = ApoioRepousos.calculaTempoServicoRepousoForaSede(this,
                            rotacao, dia, mes, ano, quantidadeDiasMes, tipoComboio, utilizador);
                    contudo.append("\n\n<font color='#FFFF00'><b>Tempo Serviço (Saída na Sede): </font>").append(tempoServicoJantarForaSede);
                }
                CharSequence finalTextoNotificacao = contudo.toString();
                // Every newline becomes <br /> so that HtmlCompat keeps the line layout that was
                // built above.
                finalTextoNotificacao = finalTextoNotificacao.toString().replaceAll("\n", "<br />");
                AlertDialog.Builder mensagem = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                mensagem.setTitle(tipoRepouso);
                // The cast is valid because finalTextoNotificacao always holds a String at this
                // point.
                mensagem.setMessage(HtmlCompat.fromHtml((String) finalTextoNotificacao, HtmlCompat.FROM_HTML_MODE_LEGACY));
                mensagem.setIcon(R.drawable.information_1);
                mensagem.setCancelable(true);
                mensagem.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mensagem.show();
            } else {
                AlertDialog.Builder mensagem = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                mensagem.setCancelable(true);
                mensagem.setIcon(R.drawable.information_1);
                mensagem.setTitle("Impossível");
                mensagem.setMessage("O dia não é válido!\n" +
                        "Por favor, escolha outro dia...");
                mensagem.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                mensagem.show();
            }
        } catch (Exception e) {
            Log.i("Focus", "calculaTempoRepouso()-Erro: " + e.getMessage());
            AlertDialog.Builder mensagem = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
            mensagem.setCancelable(true);
            mensagem.setIcon(R.drawable.information_1);
            mensagem.setTitle("Erro");
            mensagem.setMessage("Erro!\n" +
                    "Por favor, escolha outro dia...");
            mensagem.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            mensagem.show();
        }
    }

    /**
     * Shows the filled parking icon only when the marker is exactly "P"; a null marker gets the
     * plain icon, and a null rotation leaves the icon as it is.
     */
    private void verificaPrevencoes() {
        if (rotacao != null) {
            if (rotacao.getOutrasContabiliz() != null) {
                if (rotacao.getOutrasContabiliz().equals("P")) {
                    iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_2));
                } else {
                    iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1));
                }
            } else {
                iconMenu.findItem(R.id.emef_prevencao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_parking_sign_1));
            }
        }
    }

    /**
     * Shows the filled D icon only for "estacoes_deslocacao". Since outrasContabiliz holds a
     * single marker, a rotation cannot show both this icon and the filled prevention icon at once.
     */
    private void verificaDeslocacoes() {
        if (rotacao != null) {
            if (rotacao.getOutrasContabiliz() != null) {
                if (rotacao.getOutrasContabiliz().equals("estacoes_deslocacao")) {
                    iconMenu.findItem(R.id.ip_deslocacao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_2));
                } else {
                    iconMenu.findItem(R.id.ip_deslocacao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_1));
                }
            } else {
                iconMenu.findItem(R.id.ip_deslocacao).setIcon(ContextCompat.getDrawable(this, R.drawable.ic_letter_d_1));
            }
        }
    }

    /*
     * Activity that edits one working day's rotation, optionally paired with a second rotation, and
     * writes the result back to the database, home-screen widget and calling screen. Edit actions
     * either open child activities with request codes 7, 8 and 10, or change the in-memory Rotacao and
     * call gravaRotacaoBD to save without closing. Most edit entry points first refuse mirrored
     * calendars and wait while an escala update or database backup runs. The fields rotacao,
     * rotacaoDupla, diasMesApoio and arrayListDiasMes are shared across these methods. fechaAtividade
     * packs them into the result Intent.
     */
    /**
     * Saves only when rotacaoAlterada is already set, so callers that change rotacao must set that
     * flag first or nothing is written; closing still happens either way. Any exception, including
     * one from fechaAtividade, becomes a log line and a Toast instead of a crash.
     */
    private void gravaRotacaoBD (final boolean fechaAtividade, boolean notificacoesFixasCriadas) {
        try {
            if (rotacaoAlterada) {

                // Replaces OutrasContabiliz with the marker only for a manually paid travel entry
                // on an escala outside the listed groups whose rotation and service are not
                // reserve, medical exams, brigade or training; a null OutrasContabiliz is skipped
                // before the check that would read it.
                if (!ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaOperadoresManobraRevMaterialID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaChefesManobraID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaIpID(utilizador.getEscalaID())
                    && !ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())
                    && !rotacao.getRotacaoEfetiva().equals("Reserva")
                    && !rotacao.getRotacaoEfetiva().equals("Exames Médicos")
                    && !rotacao.getRotacaoEfetiva().equals("Brigada")
                    && !rotacao.getRotacaoEfetiva().startsWith("Formação")
                    &&  !rotacao.getRotacaoEfetiva().startsWith("Formador")
                    && !Apoio.rotacaoServicoReserva(rotacao.getServico())
                    && rotacao.getOutrasContabiliz() != null
                    && ApoioEscalas.isDeslocacaoManulAbonada(rotacao.getOutrasContabiliz())) {

                    rotacao.setOutrasContabiliz("***");
                }

                ApoioBaseDados.gravaDataTrabalhoBD(EditaRotacaoActivity.this, rotacao, rotacaoDupla,
                        true, criaBundleDadosColaborador());

                // When editing later dates the fixed-rotation count and the day's fixed flag are
                // left untouched.
                if (!modoDatasPosteriores) {
                    contaRotacoesFixadasBD(notificacoesFixasCriadas);
                    diasMesApoio.setRotFixada("1");
                }

                atulaizaWidget(dataTrabalho);

                // For a service swap that has its own rotation, the swapped rotation and escala
                // are shared as the effective ones instead of rotacao's effective values.
                if (partilharRotacao) {
                    if (isTrocaServico && rotacaoTrocaServico != null) {
                        partilhaRotacaoMySQL (utilizador.getNomeColaborador(), utilizador.getColaboradorID(), dataTrabalho,
                                rotacao.getRotacaoDefault(), rotacaoTrocaServico, rotacao.getEscalaDefault(), escalaTrocaServico,
                                utilizador.getEscalaInicial());
                    } else {
                        partilhaRotacaoMySQL (utilizador.getNomeColaborador(), utilizador.getColaboradorID(), dataTrabalho,
                                rotacao.getRotacaoDefault(), rotacao.getRotacaoEfetiva(), rotacao.getEscalaDefault(),
                                rotacao.getEscalaEfetiva(), utilizador.getEscalaInicial());
                    }
                }
            }

            if (fechaAtividade) fechaAtividade();

        } catch (Exception e) {
            Log.i("Focus", "Erro ao Gravar a Rotação: "+e.getMessage());
            Toast.makeText(this, "Erro ao Gravar a Rotação!\nPor favor, iformar o autor desta app.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Both branches return RESULT_OK. Later-dates mode, or a null rotacao, returns the rotation
     * itself and rotPostRefixada. Otherwise the edited fields are copied into the day's list entry
     * so the caller gets the whole month list already updated.
     */
    private void fechaAtividade () {
        Bundle params = new Bundle();
        Intent it;

        if (modoDatasPosteriores || rotacao == null) {
            params.putParcelable("rotacao", rotacao);
            params.putInt("dia", dia);
            params.putInt("mes", mes);
            params.putInt("ano", ano);
            params.putInt("posicao", posicao);
            params.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
            params.putBoolean("atualizaViewPager", atualizaViewPager);
            params.putBoolean("adicionadaNotaSlid", adicionadaNotaSlid);
            params.putBoolean("alterarMes", alterarMes);
            params.putBoolean("rotPostRefixada", rotPostRefixada);

            it = new Intent();
            it.putExtras(params);
            setResult(RESULT_OK, it);
            finish();

        } else {
            diasMesApoio.setRotacaoDefault(rotacao.getRotacaoDefault());
            diasMesApoio.setRotacaoEfetiva(rotacao.getRotacaoEfetiva());
            diasMesApoio.setLocalSaida(rotacao.getLocalSaida());
            diasMesApoio.setRepousoFora(rotacao.getRepousoFora());
            diasMesApoio.setRepousoSede(rotacao.getRepousoSede());
            // The turn colour comes from the entry time looked up in arrayCorTurnos, so a changed
            // entry time also changes the cell colour.
            diasMesApoio.setCorTurno(ApoioDatasHoras.turnoTrabalhoVerificaEntrada(rotacao.getHoraEntrada(), arrayCorTurnos));

            // Replacing at posicao needs posicao to be a valid index of arrayListDiasMes, or set
            // throws.
            arrayListDiasMes.set(posicao, diasMesApoio);

            params.putInt("dia", dia);
            params.putInt("mes", mes);
            params.putInt("ano", ano);
            params.putInt("posicao", posicao);
            params.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
            params.putBoolean("atualizaViewPager", atualizaViewPager);
            params.putBoolean("adicionadaNotaSlid", adicionadaNotaSlid);
            params.putBoolean("alterarMes", alterarMes);

            it = new Intent();
            it.putExtras(params);
            setResult(RESULT_OK, it);
            finish();
        }
    }

    /**
     * Builds today's date as year-month-day and compares it with the edited day. Only an edit to
     * today passes true as the last widget argument and refreshes the permanent notification.
     */
    private void atulaizaWidget (String dataTrabalho) {
        int tamanhoTextoWidget;

        Calendar c = ApoioDatasHoras.capturaObjetoCalendar();
        // These locals shadow the fields, which is why the widget call below uses this.dia,
        // this.mes and this.ano to pass the edited date, not today.
        int dia = c.get(Calendar.DAY_OF_MONTH);
        int mes = c.get(Calendar.MONTH);
        int ano = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so it is incremented before formatting; a MONTH value of 2
        // becomes "3".
        String dataActual = ano+"-"+Apoio.regularizaNumero(String.valueOf(mes+1))+"-"
                +Apoio.regularizaNumero(String.valueOf(dia));

        // Falls back to 14 when the preference was never saved; the 0 default is only reached if
        // the key exists.
        if (sharedpreferences.contains("tamanhoTextoWidget"))
            tamanhoTextoWidget = sharedpreferences.getInt("tamanhoTextoWidget", 0);
        else
            tamanhoTextoWidget = 14;

        if (dataTrabalho.equals(dataActual)) {
            Widget.alteraWidget(sharedpreferences, EditaRotacaoActivity.this, rotacao,
                    getPackageName(), this.dia, this.mes, this.ano, tamanhoTextoWidget,
                    mostraHorasComboios, false, false, false, true);

            // The permanent notification is refreshed only when the preference exists and is true.
            if (sharedpreferences.contains("notificacaoPermanente")) {
                if (sharedpreferences.getBoolean("notificacaoPermanente", false)) {
                    ApoioNotificacoes.notificaFixaRotacaoPermanente(this, rotacao);
                }
            }
        } else {
            Widget.alteraWidget(sharedpreferences, EditaRotacaoActivity.this, rotacao,
                    getPackageName(), this.dia, this.mes, this.ano, tamanhoTextoWidget,
                    mostraHorasComboios, false, false, false, false);
        }
    }

    /**
     * Creates a new RotacoesFixadasSQL on every call; the flag is passed through unchanged to
     * contaTodosregistos.
     */
    private void contaRotacoesFixadasBD (boolean notificacoesFixasCriadas) {
        new RotacoesFixadasSQL(this).contaTodosregistos(this, notificacoesFixasCriadas);
    }

    /**
     * Request code 10 marks the events screen's result; the edited day is passed as separate dia,
     * mes and ano extras.
     */
    private void abreAtividadeEventos () {
        Intent intent = new Intent(this, EventosActivity.class);
        intent.putExtra("dia", dia);
        intent.putExtra("mes", mes);
        intent.putExtra("ano", ano);
        startActivityForResult (intent, ApoioConstantes.REQUESTCODE_ACTIVITY_EVENTOS);
    }

    /**
     * Request code 8 marks the photo screen's result; only the dataTrabalho string identifies the
     * day.
     */
    private void anexarFoto () {
        Bundle params = new Bundle();
        params.putString("dataTrabalho", dataTrabalho);

        Intent intent = new Intent (this, FotoActivity.class);
        intent.putExtras(params);
        startActivityForResult(intent, ApoioConstantes.REQUESTCODE_ACTIVITY_FOTO);
    }

    /**
     * With a second rotation the text passed in is ignored and rebuilt from both rotations. Train
     * hours are added before the event description, so the event always ends up last. Newlines
     * become <br /> because HTML rendering would collapse them.
     */
    private void imprimeTextViewServico(String servico) {
        if (rotacaoDupla != null) servico = Apoio.constroiServicoRotDuplas(rotacao, rotacaoDupla, true);

        if (mostraHorasComboios) {
            servico = Apoio.adicionaHorasComboios(this, rotacao.getLocalEntrada(), rotacao.getLocalSaida(),
                    servico, true, true);

            if (descriEvento != null && !descriEvento.isEmpty()) servico += "\n\n"+descriEvento;

            servico = servico.replaceAll("\n","<br />");

        } else {
            if (descriEvento != null && !descriEvento.isEmpty()) servico += "\n\n"+descriEvento;

            servico = servico.replaceAll("\n","<br />");
        }
        tvDescricaoServico.setText(HtmlCompat.fromHtml(servico, 0));
    }

    // Outside the current month always true; otherwise only when some day is marked "b)"
    private boolean verificaAbonoTransporte () {
        Calendar c = ApoioDatasHoras.capturaObjetoCalendar();
        int month = c.get(Calendar.MONTH), year = c.get(Calendar.YEAR);

        // Matches only if mes holds the zero-based Calendar month, the same form the Calendar read
        // above uses.
        if (mes == month && ano == year) {
            for (Rotacao r : this.arrayListDiasMes) {
                // Null days and null observations are skipped so they neither match nor throw.
                if (r != null) {
                    if (r.getObservacoes() != null) {
                        if (r.getObservacoes().equalsIgnoreCase("b)")) return true;
                    }
                }
            }

            return false;

        } else return true;
    }

    //________________________________________ ROTACOES DUPLAS ________________________________________

    @Override
    public void rotacaoDuplaEscolhida(int rotacao, int ireferenciaOpTemporizador) {
        // A rotacao value of 2 targets the second rotation and any other value the first.
        // ireferenciaOpTemporizador picks the operation from 1 to 7, and any other value does
        // nothing.
        switch (ireferenciaOpTemporizador) {
            case 1: if (rotacao == 2) editaDescricaoServicoExecutaClick(true);
                        else editaDescricaoServicoExecutaClick(false);
                break;
            case 2: if (rotacao == 2) corrigeLocalEntradaClick(true);
                    else corrigeLocalEntradaClick(false);
                break;
            case 3: if (rotacao == 2) corrigeLocalSaidaClick(true);
                    else corrigeLocalSaidaClick(false);
                break;
            case 4: if (rotacao == 2) corrigeRepusoExecutaClick(true);
                        else corrigeRepusoExecutaClick(false);
                break;
            case 5: if (rotacao == 2) capturasHorasTrabalhoExecutaClick(true);
                        else capturasHorasTrabalhoExecutaClick(false);
                break;
            case 6: if (rotacao == 2) registaMinutosConducaoRevisaoComercialClick(true);
                        else registaMinutosConducaoRevisaoComercialClick(false);
                break;
            case 7: if (rotacao == 2) adicionaTrocaServico(true);
                        else adicionaTrocaServico(false);
                break;
        }
    }

    @Override
    public void alteraMensagem(String mensagem) {
        // Forwards MensagensCallback messages to the handler that flags the calendar cell.
        imprimeMensagemSinalizaCelulaCalendario(mensagem);
    }

    //________________________  ADICIONAR MARCADORES NA DESCRICAO DE SERVICO  _________________________

    private void adicionaTrocaServico (final boolean isEditRotacaoDupla) {
        // Shared by both buttons; only one runs because clicking a button closes the dialog and
        // setCancelable(false) removes the other way out.
        final StringBuilder strbuildInt = new StringBuilder();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
        alertDialog.setMessage("Posição do novo conteúdo?");
        alertDialog.setCancelable(false);
        alertDialog.setNegativeButton("A baixo do existente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Below keeps the old text first. With old service "A" and swap "B" the result is
                // "A", a blank line, "[= Troca de Serviço]", "B", "[Troca de Serviço =]", with
                // posicaoNovoServico set to 1.
                manterServicoAnterior = true;
                posicaoNovoServico = 1;

                if (isEditRotacaoDupla) strbuildInt.append(servicoAnteriorRotDupla+"\n\n");
                    else strbuildInt.append(servicoAnterior+"\n\n");

                strbuildInt.append("[= Troca de Serviço]");
                strbuildInt.append("\n");
                strbuildInt.append(servicoTrocaServico);
                strbuildInt.append("\n");
                strbuildInt.append("[Troca de Serviço =]");

                if (isEditRotacaoDupla) rotacaoDupla.setServico(strbuildInt.toString());
                    else rotacao.setServico(strbuildInt.toString());

                // In later-dates mode there is no month entry to mirror, so diasMesApoio is left
                // as it is.
                if (!modoDatasPosteriores) diasMesApoio.setServico(strbuildInt.toString());

                servicoSemHoras = strbuildInt.toString();

                imprimeTextViewServico(servicoSemHoras);
                // Saves without closing; as gravaRotacaoBD only writes when rotacaoAlterada is
                // set, this relies on that flag already being true.
                gravaRotacaoBD(false, false);
            }
        });
        alertDialog.setPositiveButton("A cima do existente", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Above puts the marked swap block first, then a blank line, then the old service,
                // with posicaoNovoServico set to 0.
                manterServicoAnterior = true;
                posicaoNovoServico = 0;

                strbuildInt.append("[= Troca de Serviço]");
                strbuildInt.append("\n");
                strbuildInt.append(servicoTrocaServico);
                strbuildInt.append("\n");
                strbuildInt.append("[Troca de Serviço =]");
                strbuildInt.append("\n\n");

                if (isEditRotacaoDupla) strbuildInt.append(servicoAnteriorRotDupla);
                    else strbuildInt.append(servicoAnterior);

                if (isEditRotacaoDupla) rotacaoDupla.setServico(strbuildInt.toString());
                    else rotacao.setServico(strbuildInt.toString());

                if (!modoDatasPosteriores) diasMesApoio.setServico(strbuildInt.toString());

                servicoSemHoras = strbuildInt.toString();

                imprimeTextViewServico(servicoSemHoras);
                gravaRotacaoBD(false, false);
            }
        });

        alertDialog.show();
    }

    //__________________________  EDITAR DESCRICAO DE SERVICO  ___________________________

    private void editaDescricaoServicoExecutaClick (final boolean isEditRotacaoDupla) {
        // Mirrored calendars are read-only here, so a warning is shown and no edit starts.
        if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
            Apoio.criaDialogAvisoCalendarioEspelho(this);
            return;
        }

        // While an escala update or any database backup or upload is running, a waiting task is
        // started and the edit is not opened.
        if (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            new AguardaAtualizacoesTasck (this, "Aguarde, atualização " +
                    "das escalas a decorrer...").execute();
        } else if (IntentServiceLembreteBackupBD.intentServiceAtivo
                || UploadBDservidor.uploadDecorrer || UploadBDservidorTask.uploadDecorrer
                || ApoioGoogleDrive.uploadDecorrer) {
            new AguardaAtualizacoesTasck (this, "Aguarde, backup " +
                    "da Base Dados a decorrer...").execute();
        } else {

            // Disabling the description view blocks a second tap while the editor opens.
            tvDescricaoServico.setEnabled(false);
            if (isEditRotacaoDupla) {
                if (rotacaoDupla != null) {
                    // editRotacaoDupla must be set before building the Intent, since
                    // criaIntentEditaServicoActivity reads it into the extras.
                    editRotacaoDupla = true;
                    // Request code 7 marks the service editor's result; false opens it for
                    // editing, not viewing.
                    startActivityForResult(criaIntentEditaServicoActivity(false), ApoioConstantes.REQUESTCODE_ACTIVITY_EDITAR_VISUALIZAR_SERVICO);
                } else {
                    // Choosing the second rotation when none exists resets the flag and shows an
                    // error dialog in place of the editor.
                    editRotacaoDupla = false;
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    builder2.setIcon(R.drawable.alert_2);
                    builder2.setTitle("Erro");
                    builder2.setMessage("Não foi possível abrir a segunda rotação!");

                    builder2.setNegativeButton("Fechar", null);
                    builder2.show();
                }

            } else {
                editRotacaoDupla = false;
                startActivityForResult(criaIntentEditaServicoActivity(false), ApoioConstantes.REQUESTCODE_ACTIVITY_EDITAR_VISUALIZAR_SERVICO);
            }
        }
    }

    /**
     * Passes both rotations, the current change flag and the static later-dates mode. Previous and
     * next day views are turned off and tipoClasse is fixed at 3.
     */
    private Intent criaIntentEditaServicoActivity (boolean visualizarServico) {
        Intent it = new Intent(this, EditarVisualizarServicoActivity.class);
        it.putExtra("dia", dia);
        it.putExtra("mes", mes);
        it.putExtra("ano", ano);
        it.putExtra("dataTrabalho", dataTrabalho);
        it.putExtra("rotacao", rotacao);
        it.putExtra("rotacaoDupla", rotacaoDupla);
        it.putExtra("editRotacaoDupla", editRotacaoDupla);
        it.putExtra("rotacaoAlterada", rotacaoAlterada);
        it.putExtra("modoDatasPosteriores", modoDatasPosteriores);
        it.putExtra("mostraDiaAnterior", false);
        it.putExtra("mostraDiaSeguinte", false);
        it.putExtra("visualizarServico", visualizarServico);
        it.putExtra("tipoClasse", 3);

        return it;
    }

    //_________________________________ ROTINA PARA EDITAR LOCALS  __________________________________

    private void corrigeLocalEntradaClick (final boolean isEditRotacaoDupla) {
        if (MainActivity.calendarioEspelhoServidor || MainActivity.calendarioEspelhoDrive) {
            Apoio.criaDialogAvisoCalendarioEspelho(this);
            return;
        }

        if (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            new AguardaAtualizacoesTasck (this, "Aguarde, atualização " +
                    "das escalas a decorrer...").execute();
        } else if (IntentServiceLembreteBackupBD.intentServiceAtivo
                || UploadBDservidor.uploadDecorrer || UploadBDservidorTask.uploadDecorrer
                || ApoioGoogleDrive.uploadDecorrer) {
            new AguardaAtualizacoesTasck (this, "Aguarde, backup " +
                    "da Base Dados a decorrer...").execute();
        } else {
            if (isEditRotacaoDupla) {
                // The second rotation can only be corrected when it exists; otherwise the flag is
                // cleared and the same error dialog appears.
                if (rotacaoDupla != null) {
                    editRotacaoDupla = true;
                    criaDialogCorrigeLocalEntradaSaida("entrada", isEditRotacaoDupla);
                } else {
                    editRotacaoDupla = false;
                    AlertDialog.Builder builder2 = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                    builder2.setIcon(R.drawable.alert_2);
                    builder2.setTitle("Erro");
                    builder2.setMessage("Não foi possível abrir a segunda rotação!");

                    builder2.setNegativeButton("Fechar", null);
                    builder2.show();
                }

            } else {
                editRotacaoDupla = false;
                criaDialogCorrigeLocalEntradaSaida("entrada", isEditRotacaoDupla);
            }
        }
    }

    /*
     * Handles the rotation-editing screen's controls. The edit entry points first check for a mirrored
     * calendar, a running schedule update or a running backup/upload. Only then do they set the shared
     * editRotacaoDupla field and open the editor for the main or second rotation. Two seek-bar dialogs
     * adjust the text sizes, save them to SharedPreferences and close themselves through Handler
     * timers. Helpers work out the month's layout, pack the user's data into a Bundle and let the
     * hardware menu key toggle the toolbar overflow.
     */
    /*
     * Acts as the callback target for DownloadFicheiroPdfTasck, DialogRotacoesDuplas and
     * MensagensCallback, so those components report back to this screen.
     */
    /**
     * The checks run in a fixed order and the first match wins: a mirrored calendar only shows a
     * warning, a running schedule update or backup starts AguardaAtualizacoesTasck with a message,
     * and only when none apply does the edit go ahead. The parameter shadows the field, which is
     * why the field is assigned through this.
     */
    private void corrigeLocalSaidaClick(final boolean editRotacaoDupla) {
        if (MainActivity.calendarioEspelhoServidor ||
                MainActivity.calendarioEspelhoDrive) {
            Apoio.criaDialogAvisoCalendarioEspelho(this);
        } else if (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            AguardaAtualizacoesTasck task = new AguardaAtualizacoesTasck(this, "Aguarde, atualização das escalas a decorrer...");
            task.execute();
        } else if(IntentServiceLembreteBackupBD.intentServiceAtivo ||
                UploadBDservidor.uploadDecorrer ||
                UploadBDservidorTask.uploadDecorrer ||
                ApoioGoogleDrive.uploadDecorrer) {
            AguardaAtualizacoesTasck task = new AguardaAtualizacoesTasck(this,
                    "Aguarde, backup da Base Dados a decorrer...");
            task.execute();
        } else if (editRotacaoDupla){
            if(rotacaoDupla != null) {
                this.editRotacaoDupla = true;
                // "saida" selects the exit-location variant of the shared entry/exit dialog.
                criaDialogCorrigeLocalEntradaSaida("saida", editRotacaoDupla);
            } else {
                this.editRotacaoDupla = false;
                AlertDialog.Builder builderAviso = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builderAviso.setIcon(R.drawable.alert_2);
                builderAviso.setTitle("Erro");
                builderAviso.setMessage("Não foi possível abrir a segunda rotação!");
                builderAviso.setNegativeButton("Fechar", null);
                builderAviso.show();
            }
        } else {
            this.editRotacaoDupla = false;
            criaDialogCorrigeLocalEntradaSaida("saida", editRotacaoDupla);
        }
    }

    /**
     * Uses the same guard order and rotation selection as corrigeLocalSaidaClick, but ends in the
     * rest-correction dialog.
     */
    private void corrigeRepusoExecutaClick(boolean editRotacaoDupla) {
        if (MainActivity.calendarioEspelhoServidor ||
                MainActivity.calendarioEspelhoDrive) {
            Apoio.criaDialogAvisoCalendarioEspelho(this);
        } else if (IntentServiceAtualizaEscalas.intentServiceAtivo) {
            AguardaAtualizacoesTasck task = new AguardaAtualizacoesTasck(this, "Aguarde, atualização das escalas a decorrer...");
            task.execute();
        } else if(IntentServiceLembreteBackupBD.intentServiceAtivo ||
                UploadBDservidor.uploadDecorrer ||
                UploadBDservidorTask.uploadDecorrer ||
                ApoioGoogleDrive.uploadDecorrer) {
            AguardaAtualizacoesTasck task = new AguardaAtualizacoesTasck(this,
                    "Aguarde, backup da Base Dados a decorrer...");
            task.execute();
        } else if(editRotacaoDupla) {
            if(rotacaoDupla != null) {
                this.editRotacaoDupla = true;
                criaDialogCorrigeRepuso(editRotacaoDupla);
            } else {
                this.editRotacaoDupla = false;
                AlertDialog.Builder builderAviso = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builderAviso.setIcon(R.drawable.alert_2);
                builderAviso.setTitle("Erro");
                builderAviso.setMessage("Não foi possível abrir a segunda rotação!");
                builderAviso.setNegativeButton("Fechar", null);
                builderAviso.show();
            }
        } else {
            this.editRotacaoDupla = false;
            criaDialogCorrigeRepuso(editRotacaoDupla);
        }
    }

    /**
     * Unlike the two correction entry points, this one skips the mirror, update and backup checks
     * and only verifies that the second rotation exists.
     */
    private void capturasHorasTrabalhoExecutaClick(boolean editRotacaoDupla) {
        if(editRotacaoDupla) {
            if(rotacaoDupla != null) {
                this.editRotacaoDupla = true;
                criaDialogCapturasHorasTrabalho();
            } else {
                this.editRotacaoDupla = false;
                AlertDialog.Builder builderAviso = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builderAviso.setIcon(R.drawable.alert_2);
                builderAviso.setTitle("Erro");
                builderAviso.setMessage("Não foi possível abrir a segunda rotação!");
                builderAviso.setNegativeButton("Fechar", null);
                builderAviso.show();
            }
        } else {
            this.editRotacaoDupla = false;
            criaDialogCapturasHorasTrabalho();
        }
    }

    private void registaMinutosConducaoRevisaoComercialClick(boolean editRotacaoDupla) {
        // Defaults to "conducao", which covers both tração escalas and any escala matched by none
        // of the branches.
        String tipoPremio = "conducao";
        if (ApoioEscalas.isEscalaTracaoID(utilizador.getEscalaID()) ||
                ApoioEscalas.isEscalaInspetoresTracaoID(utilizador.getEscalaID())) {
            //manter a escolha do prémio como condução
        } else if (ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()) ||
                ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID())) {
            tipoPremio = "revisao";
        } else if (ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID())) {
            tipoPremio = "bilheteiras";
        }
        // The prize type is computed before the rotation check, so the same value goes to the
        // dialog whichever rotation is edited.
        if(editRotacaoDupla) {
            if(rotacaoDupla != null) {
                this.editRotacaoDupla = true;
                criaDialogRegistaMinutosConducaoRevisaoComercial(tipoPremio);
            } else {
                this.editRotacaoDupla = false;
                AlertDialog.Builder builderAviso = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                builderAviso.setIcon(R.drawable.alert_2);
                builderAviso.setTitle("Erro");
                builderAviso.setMessage("Não foi possível abrir a segunda rotação!");
                builderAviso.setNegativeButton("Fechar", null);
                builderAviso.show();
            }
        } else {
            this.editRotacaoDupla = false;
            criaDialogRegistaMinutosConducaoRevisaoComercial(tipoPremio);
        }
    }

    /**
     * mes is zero-based, as GregorianCalendar requires, so mes 1 is February; in a leap year that
     * gives quantidadeDiasMes 29, and the weekday of day 1 tells where the month's grid starts.
     */
    private void capturaNumeroDiaSemanaIniciaMesQuantidadeDiasMes(int ano, int mes) {
        GregorianCalendar gregorianCalendar = new GregorianCalendar(ano, mes, 1);
        this.numeroDiaSemanaIniciaMes = gregorianCalendar.get(GregorianCalendar.DAY_OF_WEEK);
        this.quantidadeDiasMes = gregorianCalendar.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
    }

    /**
     * Shows a two-entry menu that closes itself 3000 ms after opening unless it has already been
     * closed. A pick at index 0 opens the Local/Horas size dialog and index 1 opens the
     * service-description one.
     */
    private void criaDialogAjustaTamanhoTexto() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Any exception from dismissing is swallowed, so the late timer cannot crash the
                // screen.
                try {
                    if (dialogAjustaTamTextos != null &&
                            dialogAjustaTamTextos.isShowing()) {
                        dialogAjustaTamTextos.dismiss();
                    }
                } catch (Exception ignored) {
                }
            }
        };
        // Both entries share one icon; the icon and label arrays must stay index-aligned with the
        // which values handled below.
        final int[] iconesListaOpcoes = {
                R.drawable.ic_text_size_1,
                R.drawable.ic_text_size_1,
        };
        final String[] arrayOpcoesMenu = {
                "Ajustar Texto Local/Horas",
                "Ajustar Texto Desc. Serviço"
        };
        AlertDialog.Builder criador = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        AlertDialogAdapter tamanhoTextoAdapter = new AlertDialogAdapter(
                this,
                iconesListaOpcoes,
                arrayOpcoesMenu);
        criador.setCancelable(true);
        criador.setAdapter(tamanhoTextoAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    criaDialogAjustaTamanhoTextoLocalHoras();
                } else if (which == 1) {
                    criaDialogAjustaTamanhoTextoServico();
                }
            }
        });
        dialogAjustaTamTextos = criador.create();
        dialogAjustaTamTextos.show();
        // The timer is not cancelled when an option is picked; it dismisses the menu only if that
        // menu is still showing.
        handler.postDelayed(runnable, 3000);
    }

    /**
     * Opens a seek-bar dialog for the location/hours text size, starting from the current value.
     * Moving the thumb cancels the pending auto-close, and lifting the finger schedules a close
     * 1500 ms later. If the dialog is never touched, it closes 2000 ms after opening.
     */
    private void criaDialogAjustaTamanhoTextoLocalHoras() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialogTamTextoLocalHoras != null &&
                        dialogTamTextoLocalHoras.isShowing()) {
                    dialogTamTextoLocalHoras.dismiss();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_dialog_tamanho_texto, null);
        final TextView textView1 = view.findViewById(R.id.textView1);
        SeekBar seekBar = view.findViewById(R.id.seekBar1);

        seekBar.setMax(100);
        seekBar.setProgress(tamanhoTextoLocalHoras);
        textView1.setText(String.valueOf(tamanhoTextoLocalHoras));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    // Cancelling here keeps the dialog open while the user drags; a new close is
                    // scheduled only on ACTION_UP.
                    handler.removeCallbacks(runnable);
                    tamanhoTextoLocalHoras = progress;
                    textView1.setText(String.valueOf(tamanhoTextoLocalHoras));
                    defineTamanhoTextoServico();
                } catch (Exception e) {
                    Log.i("Maria", "Tamanho Texto Local/Horas:\n"
                            + e.getMessage());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Example: releasing at 3 stores 7 and snaps the thumb back to 7, so the saved
                // preference is never below 7.
                if (tamanhoTextoLocalHoras < 7) {
                    tamanhoTextoLocalHoras = 7;
                }
                seekBar.setProgress(tamanhoTextoLocalHoras);
                // apply() writes the preference asynchronously, without blocking the UI thread.
                sharedpreferences.edit().putInt("tamanhoTextoLocalHoras", tamanhoTextoLocalHoras).apply();
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the SeekBar still receives it
                // and moves normally.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.postDelayed(runnable, 1500);
                }
                return false;
            }
        });

        builder.setView(view);
        dialogTamTextoLocalHoras = builder.create();
        // The soft keyboard is kept hidden, since the dialog only holds a seek bar and a label.
        dialogTamTextoLocalHoras.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Requested before show, as window features must be set before the dialog installs its
        // content.
        dialogTamTextoLocalHoras.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTamTextoLocalHoras.show();
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Same as the Local/Horas dialog, but drives tamanhoTextoDescServico and saves it under its
     * own key, with the same clamp to 7 and the same 1500 ms and 2000 ms timers.
     */
    private void criaDialogAjustaTamanhoTextoServico() {
        final Handler handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (dialogTamTextoServico != null &&
                        dialogTamTextoServico.isShowing()) {
                    dialogTamTextoServico.dismiss();
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View view = layoutInflater.inflate(R.layout.layout_dialog_tamanho_texto, null);
        final TextView textView1 = view.findViewById(R.id.textView1);
        SeekBar seekBar = view.findViewById(R.id.seekBar1);

        seekBar.setMax(100);
        seekBar.setProgress(tamanhoTextoDescServico);
        textView1.setText(String.valueOf(tamanhoTextoDescServico));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                try {
                    handler.removeCallbacks(runnable);
                    tamanhoTextoDescServico = progress;
                    textView1.setText(String.valueOf(tamanhoTextoDescServico));
                    defineTamanhoTextoServico();
                } catch (Exception e) {
                    Log.i("Maria", "Tamanho Texto Desc. Serviço:\n"
                            + e.getMessage());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (tamanhoTextoDescServico < 7) {
                    tamanhoTextoDescServico = 7;
                }
                seekBar.setProgress(tamanhoTextoDescServico);
                sharedpreferences.edit().putInt("tamanhoTextoDescServico", tamanhoTextoDescServico).apply();
            }
        });

        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    handler.postDelayed(runnable, 1500);
                }
                return false;
            }
        });

        builder.setView(view);
        dialogTamTextoServico = builder.create();
        dialogTamTextoServico.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialogTamTextoServico.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogTamTextoServico.show();
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Copies the user's escala and colaborador fields under fixed keys, so any reader must use the
     * same key names. isEsclSupras becomes true only when the stored int is exactly 1; any other
     * value gives false.
     */
    private Bundle criaBundleDadosColaborador() {
        Bundle bundle = new Bundle();
        bundle.putString("escalaInicial", utilizador.getEscalaInicial());
        bundle.putString("colaboradorEscala", utilizador.getColaboradorEscala());
        bundle.putInt("colaboradorID", utilizador.getColaboradorID());
        bundle.putInt("escalaID", utilizador.getEscalaID());
        bundle.putString("dataReferencia", utilizador.getDataReferencia());
        bundle.putInt("rotSemReferencia", utilizador.getRotSemReferencia());
        bundle.putString("escalaQuadrados", utilizador.getEscalaQuadrados());
        bundle.putString("rotacaoFixa", utilizador.getRotacaoFixa());
        bundle.putBoolean("isEsclSupras", utilizador.getIsEsclSupras() == 1);
        return bundle;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key toggles the overflow menu and consumes the event by returning true; all
        // other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (toolBar.isOverflowMenuShowing()) {
                toolBar.hideOverflowMenu();
            } else
                toolBar.showOverflowMenu();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /*
     * Saves this screen's state across configuration changes and re-fixes a chosen rotation over a run
     * of consecutive days in the background. onSaveInstanceState writes almost every field into the
     * Bundle under a key equal to the field name. FixaRotacaoSequencialmente starts from the
     * activity's dia, mes, ano and posicao and walks forward one day at a time. For each date it loads
     * or computes a Rotacao and overlays fields from a recomputed one. It then updates the in-memory
     * month list and the local SQLite table, and optionally shares the result. onPreExecute locks the
     * screen orientation and onPostExecute unlocks it, so the task's outer-instance references stay
     * valid while it runs.
     */
    /*
     * The state saving for the screen and the background task that re-fixes the
     * rotations one day at a time, together with some of the callbacks it implements.
     */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // super is called first so the framework's own view state goes into the Bundle before the
        // custom keys; every key here must match the one used when reading the state back.
        super.onSaveInstanceState(savedInstanceState);

        // Set before writing so the saved flag is true even on the first save.
        ecranRodou = true;
        savedInstanceState.putBoolean("ecranRodou", ecranRodou);
        // Requires Rotacao to be Parcelable; the list and the single Rotacao objects are flattened
        // into the Bundle and rebuilt on restore.
        savedInstanceState.putParcelableArrayList("arrayListDiasMes", arrayListDiasMes);
        savedInstanceState.putParcelable("diasMesApoio", diasMesApoio);
        savedInstanceState.putParcelable("rotacao", rotacao);
        savedInstanceState.putParcelable("rotacaoDupla", rotacaoDupla);
        savedInstanceState.putBoolean("editRotacaoDupla", editRotacaoDupla);
        savedInstanceState.putBoolean("calcRotPrincipal", calcRotPrincipal);
        savedInstanceState.putInt("dia", dia);
        savedInstanceState.putInt("mes", mes);
        savedInstanceState.putInt("ano", ano);
        savedInstanceState.putInt("posicao", posicao);
        savedInstanceState.putBoolean("mudouMes", mudouMes);
        savedInstanceState.putBoolean("alterarMes", alterarMes);
        savedInstanceState.putBoolean("rotacaoAlterada", rotacaoAlterada);
        savedInstanceState.putBoolean("escolhidaFoto", escolhidaFoto);
        savedInstanceState.putString("novaRotacaoInicial", novaRotacaoInicial);
        savedInstanceState.putString("novaSemanaInicial", novaSemanaInicial);
        // The static flag is saved per instance here, so a restored Bundle can bring back the
        // value it had when saved.
        savedInstanceState.putBoolean("modoDatasPosteriores", modoDatasPosteriores);
        savedInstanceState.putBoolean("rotPostRefixada", rotPostRefixada);
        savedInstanceState.putString("dataTrabalho", dataTrabalho);
        savedInstanceState.putString("numeroStringDiaSemana", numeroStringDiaSemana);
        savedInstanceState.putString("tipoDia", tipoDia);
        savedInstanceState.putBoolean("partilharRotacao", partilharRotacao);
        savedInstanceState.putInt("numeroDiaSemanaIniciaMes", numeroDiaSemanaIniciaMes);
        savedInstanceState.putInt("quantidadeDiasMes", quantidadeDiasMes);
        savedInstanceState.putString("semana", semana);
        savedInstanceState.putBoolean("mostraFixados", mostraFixados);
        savedInstanceState.putString("localSaidaSpiner", localSaidaSpiner);
        savedInstanceState.putString("servicoSemHoras", servicoSemHoras);
        savedInstanceState.putBoolean("mostraHorasComboios", mostraHorasComboios);
        savedInstanceState.putString("rotacaoDiasSemana", rotacaoDiasSemana);
        savedInstanceState.putString("servicoAnterior", servicoAnterior);
        savedInstanceState.putString("servicoAnteriorRotDupla", servicoAnteriorRotDupla);
        savedInstanceState.putInt("tamanhoTextoLocalHoras", tamanhoTextoLocalHoras);
        savedInstanceState.putInt("tamanhoTextoDescServico", tamanhoTextoDescServico);
        savedInstanceState.putBoolean("radioButton1Ativo", radioButton1Ativo);
        savedInstanceState.putBoolean("radioButton2Ativo", radioButton2Ativo);
        savedInstanceState.putInt("horasEntrada", horasEntrada);
        savedInstanceState.putInt("minustosEntrada", minustosEntrada);
        savedInstanceState.putInt("horasSaida", horasSaida);
        savedInstanceState.putInt("minustosSaida", minustosSaida);
        savedInstanceState.putFloat("galpValorGasto", galpValorGasto);
        savedInstanceState.putString("escalaVersao", escalaVersao);
        savedInstanceState.putBoolean("atualizaViewPager", atualizaViewPager);
        savedInstanceState.putBoolean("adicionadaNotaSlid", adicionadaNotaSlid);
        savedInstanceState.putBoolean("manterServicoAnterior", manterServicoAnterior);
        savedInstanceState.putInt("posicaoNovoServico", posicaoNovoServico);
        savedInstanceState.putBoolean("listaGrelha", listaGrelha);
        savedInstanceState.putBoolean("isTrocaServico", isTrocaServico);
        savedInstanceState.putString("rotacaoTrocaServico", rotacaoTrocaServico);
        savedInstanceState.putString("escalaTrocaServico", escalaTrocaServico);
        savedInstanceState.putString("servicoTrocaServico", servicoTrocaServico);
        // Bundle accepts a null array, so an unset arrayCorTurnos is saved as null rather than
        // failing.
        savedInstanceState.putIntArray("arrayCorTurnos", arrayCorTurnos);
        savedInstanceState.putString("tipoRepouso", tipoRepouso);

    }

    /**
     * Implemented as a no-op, so this callback has no effect on this screen.
     */
    @Override
    public void downloadComboioPDF(String s) {}

    /**
     * No-op implementation of the message-edit callback.
     */
    @Override
    public void editarMensagem(Mensagem mensagem, int i) {}

    /**
     * No-op implementation of the message-delete callback.
     */
    @Override
    public void eliminarMensagem(Mensagem mensagem, int i) {}

    /**
     * Params are unused (Void). Progress values are the count of days handled so far, and the
     * String result is either "sucesso" or "erro" for onPostExecute.
     */
    private class FixaRotacaoSequencialmente extends AsyncTask<Void, Integer, String> {

        private final String numeroRotacaoEscolhida;
        private final String escalaEfetiva;
        private final boolean registarNosDiasDescanso;
        private ProgressDialog progressDialog;
        private int contaProcessos;
        /**
         * Not final because doInBackground decrements it once and increments it for every skipped
         * rest day, moving the loop's upper bound.
         */
        private int quantidadeDias;
        /**
         * Fixed copy of the requested day count, used as the progress maximum; it does not follow
         * the changes made to quantidadeDias.
         */
        private final int totalProcessos;
        /**
         * Kept as a field rather than a local so onProgressUpdate, on the UI thread, can show the
         * last date built.
         */
        private String dataTrabalhoInvertd;

        //public metodo construtor
        public FixaRotacaoSequencialmente(final String numeroRotacaoEscolhida, final String escalaEfetiva,
                                          int quantidadeDias,
                                          final boolean registarNosDiasDescanso) {
            this.numeroRotacaoEscolhida = numeroRotacaoEscolhida;
            this.escalaEfetiva = escalaEfetiva;
            this.quantidadeDias = quantidadeDias;
            this.registarNosDiasDescanso = registarNosDiasDescanso;
            // Captured before doInBackground changes quantidadeDias, so the dialog maximum is
            // always the count the caller asked for.
            totalProcessos = quantidadeDias;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //bloqueia orientacao do ecra para o utilizador nao rodar o ecra durante a execucao da task
            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);

            // cria e mostra progress dialog
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The custom dialog style is applied only from Lollipop on; older versions get the
                // default ProgressDialog.
                progressDialog = new ProgressDialog(EditaRotacaoActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                progressDialog = new ProgressDialog(EditaRotacaoActivity.this);
            }

            progressDialog.setMessage("fixando dia ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(totalProcessos);
            progressDialog.setProgress(0);
            // Shows "0 / N" until the first progress update replaces it.
            progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
            // Not cancelable, so the user cannot dismiss the dialog while rows are being written.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(final Void... params) {
            try {
                // The starting day counts as step 1 without being written here. For quantidadeDias
                // = 5 this publishes 1, the loop then runs 4 times, and progress ends at 5 =
                // totalProcessos.
                publishProgress(++contaProcessos);

                // dia, mes e ano de partida
                int dia = EditaRotacaoActivity.this.dia;
                int mes = EditaRotacaoActivity.this.mes;
                int ano = EditaRotacaoActivity.this.ano;
                int quantiaDiasMes = EditaRotacaoActivity.this.quantidadeDiasMes;
                int posicao = EditaRotacaoActivity.this.posicao;

                // database de rotacoes
                final RotacoesFixadasSQL datasRotacoes = new RotacoesFixadasSQL(EditaRotacaoActivity.this);
                // Removes the starting day from the count, since it was already counted as step 1.
                quantidadeDias--;

                for (int i = 0; i < quantidadeDias; i++) {
                    // posicao keeps growing past a month boundary, so later days can fall outside
                    // arrayListDiasMes; the size check below handles that.
                    posicao++;
                    dia += 1;
                    // Rollover example: in a 30-day month (mes = 3), dia 30 becomes 31 > 30, so
                    // mes becomes 4, dia 1, and the month length is recomputed as 31.
                    if (dia > quantiaDiasMes) {
                        // recomecar mes do inicio
                        if (mes == 11) {
                            // se for o ultimo mes do ano, recomecar no primeiro mes do ano posterior
                            ano += 1;
                            dia = 1;
                            mes = 0;
                        } else {
                            mes += 1;
                            dia = 1;
                        }
                        // GregorianCalendar also uses zero-based months, so mes is passed
                        // directly; getActualMaximum returns 28 or 29 for February depending on
                        // the year.
                        quantiaDiasMes = new GregorianCalendar(ano, mes, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                    }
                    // capturar a data de trabalho
                    dataTrabalhoInvertd = Apoio.regularizaNumero(String.valueOf(dia)) + "-"
                            + Apoio.regularizaNumero(String.valueOf((mes + 1))) + "-" + ano;
                    // Year-month-day order, used as the lookup and storage key for the SQLite
                    // rows.
                    final String dataTrabalhoSQL = ano + "-"
                            + Apoio.regularizaNumero(String.valueOf((mes + 1))) + "-"
                            + Apoio.regularizaNumero(String.valueOf(dia));

                    // verifica se a data existe na database
                    boolean dataExiste = false;
                    // A non-null result means the date already has a row; that flag later chooses
                    // update over insert.
                    Rotacao rotacaoAPI = datasRotacoes.listaUmaDataTrabalho(dataTrabalhoSQL);

                    if (rotacaoAPI != null) {
                        dataExiste = true;
                    } else {
                        // calcular a rotacao da data de trabalho
                        // list com as rotacoes das semanas
                        final List<Semana> listSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(EditaRotacaoActivity.this,
                                utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                        // calcular rotacao ...
                        rotacaoAPI = CalculaRotacao.calculaObjetoRotacao(EditaRotacaoActivity.this, dia, mes, ano,
                                dataTrabalhoSQL, utilizador.getEscalaInicial(), escalaEfetiva, utilizador.getColaboradorID(),
                                utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(),
                                utilizador.getRotacaoFixa(), listSemanas);
                    }
                    // se permissao de registar em dias de descanso = falso, significa que nao vai inserir o dia
                    if (!registarNosDiasDescanso && rotacaoAPI != null && rotacaoAPI.getRotacaoDefault().equalsIgnoreCase("D")) {
                        quantidadeDias++; // incremento +1 a variavel pois vai ignorar este dia
                    } else {
                        // objeto secundario que sera usado para inserir os dados na database
                        Rotacao rotacaoSecundaria = CalculaRotacao.preencheVarsObjetoRotacao(EditaRotacaoActivity.this,
                                dia, mes, ano, dataTrabalhoSQL, rotacaoAPI.getRotacaoDefault(), numeroRotacaoEscolhida,
                                rotacaoAPI.getSemana(), rotacaoAPI.getEscalaDefault(), escalaEfetiva, null, null,
                                false, false, false);

                        // Entry and exit times are corrected only when the recomputed object asks
                        // for it through isVerfEntrdSaid.
                        if (rotacaoSecundaria != null && rotacaoSecundaria.isVerfEntrdSaid()) {
                            // corrigir entrada e saida
                            CalculaRotacao.corrigeEntradaSaida(EditaRotacaoActivity.this, dia, mes, ano,
                                    rotacaoSecundaria);
                        }

                        if (rotacaoSecundaria != null) {
                            // Overwrites the activity field with the service currently on this
                            // date before setServico replaces it, so the merge below can keep the
                            // old text.
                            servicoAnterior = rotacaoAPI.getServico();
                            rotacaoAPI.setTipoDia(rotacaoSecundaria.getTipoDia());
                            rotacaoAPI.setDiasSemana(rotacaoSecundaria.getDiasSemana());
                            rotacaoAPI.setNumeroStringDiaSemana(rotacaoSecundaria.getNumeroStringDiaSemana());
                            rotacaoAPI.setRotacaoEfetiva(rotacaoSecundaria.getRotacaoEfetiva());
                            rotacaoAPI.setEscalaEfetiva(rotacaoSecundaria.getEscalaEfetiva());
                            rotacaoAPI.setLocalEntrada(rotacaoSecundaria.getLocalEntrada());
                            rotacaoAPI.setHoraEntrada(rotacaoSecundaria.getHoraEntrada());

                            // Merging keeps both services. Position 0 gives "new\n\nold\n" and
                            // position 1 gives "old\n\nnew\n". Any other value except -1 leaves
                            // the builder empty, so the service becomes an empty string.
                            if (manterServicoAnterior && posicaoNovoServico != -1) {
                                StringBuilder stringBuilderServico = new StringBuilder();
                                // Se selecionou Servico Anterior na Posicao 0
                                if (posicaoNovoServico == 0) {
                                    stringBuilderServico.append(rotacaoSecundaria.getServico());
                                    stringBuilderServico.append("\n\n");
                                    stringBuilderServico.append(servicoAnterior);
                                    stringBuilderServico.append("\n");
                                    // Se selecionou Servico Anterior na Posicao 1
                                } else if (posicaoNovoServico == 1) {
                                    stringBuilderServico.append(servicoAnterior);
                                    stringBuilderServico.append("\n\n");
                                    stringBuilderServico.append(rotacaoSecundaria.getServico());
                                    stringBuilderServico.append("\n");
                                }
                                rotacaoAPI.setServico(stringBuilderServico.toString());
                            } else {
                                rotacaoAPI.setServico(rotacaoSecundaria.getServico());
                            }

                            rotacaoAPI.setLocalSaida(rotacaoSecundaria.getLocalSaida());
                            rotacaoAPI.setHoraSaida(rotacaoSecundaria.getHoraSaida());
                            rotacaoAPI.setHorasTrabalho(rotacaoSecundaria.getHorasTrabalho());
                            rotacaoAPI.setRepousoSede(rotacaoSecundaria.getRepousoSede());
                            rotacaoAPI.setRepousoFora(rotacaoSecundaria.getRepousoFora());
                            rotacaoAPI.setObservacoes(rotacaoSecundaria.getObservacoes());
                            // Every row written in this run is stamped with the activity's current
                            // escalaVersao.
                            rotacaoAPI.setEscalaVersao(escalaVersao);

                            // se a posicao for menor que o tamanho dia lista dias do mes
                            final Rotacao rotacaoCalendario;
                            // Only days that fall inside the loaded month list are updated in
                            // memory; later days reach only the database.
                            if (posicao < arrayListDiasMes.size()) {
                                // obtem o objeto rotacao da lista dias do mes
                                rotacaoCalendario = arrayListDiasMes.get(posicao);

                                rotacaoCalendario.setRotacaoEfetiva(rotacaoSecundaria.getRotacaoEfetiva());
                                rotacaoCalendario.setEscalaEfetiva(rotacaoSecundaria.getEscalaEfetiva());
                                rotacaoCalendario.setLocalSaida(rotacaoSecundaria.getLocalSaida());
                                rotacaoCalendario.setRepousoSede(rotacaoSecundaria.getRepousoSede());
                                rotacaoCalendario.setRepousoFora(rotacaoSecundaria.getRepousoFora());
                                // "1" marks the calendar entry as fixed so the in-memory list
                                // matches the rows just written.
                                rotacaoCalendario.setRotFixada("1");

                                // adiciona uma rotacao na posicao correspondente na lista dias do mes
                                arrayListDiasMes.set(posicao, rotacaoCalendario);
                            }

                            // Updates when a row was found at the lookup, otherwise inserts; the
                            // same rotacaoAPI object is used in both cases.
                            if (dataExiste) {
                                // executar metodo update aparelho SQLite
                                datasRotacoes.editaRotacao(EditaRotacaoActivity.this, rotacaoAPI);
                            } else {
                                // executar metodo registo aparelho SQLite
                                datasRotacoes.registaRotacao(EditaRotacaoActivity.this, rotacaoAPI);
                            }

                            // Se o utilizador permitiu partilhar a rotacao
                            if (partilharRotacao) {
                                // One shared record per written day, taking the effective rotation
                                // and scale from the recomputed object and the default ones from
                                // rotacaoAPI.
                                final Colaborador colaborador = new Colaborador();
                                colaborador.setNomeColaborador(utilizador.getNomeColaborador());
                                colaborador.setColaboradorID(utilizador.getColaboradorID());
                                colaborador.setDataTrabalho(dataTrabalhoSQL);
                                colaborador.setRotacaoDefault(rotacaoAPI.getRotacaoDefault());
                                colaborador.setRotacaoEfetiva(rotacaoSecundaria.getRotacaoEfetiva());
                                colaborador.setEscalaDefault(rotacaoAPI.getEscalaDefault());
                                colaborador.setEscalaEfetiva(rotacaoSecundaria.getEscalaEfetiva());
                                colaborador.setAno(String.valueOf(ano));
                                // partilhar rotacao com outros colegas
                                PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this, colaborador, dia, mes, ano);
                            }
                        }
                        // Progress is published only for days actually handled, so skipped rest
                        // days never count toward totalProcessos. The 400 ms pause makes a 30-day
                        // run last at least 12 seconds.
                        publishProgress(++contaProcessos);
                        Thread.sleep(400);
                    }
                }
                // Connections are closed once, after the loop, because the same RotacoesFixadasSQL
                // instance serves every day.
                datasRotacoes.fechaLigacoes();
                // The remote share runs once for the whole batch, after all days have been
                // recorded locally.
                if (partilharRotacao) {
                    PartilhaRotacao.partilhaRotacaoMySqlRemoto(EditaRotacaoActivity.this, utilizador, false);
                }
                return "sucesso";
            } catch (final Exception e) {
                return "erro";
            }
        }

        @Override
        protected void onProgressUpdate(final Integer... values) {
            super.onProgressUpdate(values);
            // Updates arrive on the UI thread and are ignored when the dialog is gone.
            if (progressDialog != null && progressDialog.isShowing()) {
                // Shows the date last built by the background loop, which after a loop step is the
                // day just handled.
                progressDialog.setMessage("fixando dia " + dataTrabalhoInvertd);
                progressDialog.setProgress(values[0]);
                progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);
            }
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            // fecha a progressdialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only failure shows a dialog, asking the user to re-enter rotations by hand; success
            // closes the progress dialog and shows nothing more.
            if (result.equals("erro")) {
                final AlertDialog.Builder builder =
                        new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro!");
                builder.setMessage("Aconteceu um erro durante a reintrodução das rotações!" +
                        "\n\nPor favor, reintroduza as rotações manualmente...");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
            // desbloqueia orientacao do ecra
            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
            }
        }
    }

    /*
     * Screen for editing the rotation of a chosen day; the task below applies another rotation to the
     * days that follow it, in the background. The fields dia, mes, ano, posicao and quantidadeDiasMes
     * mark the starting day and must be set before the task runs. The task walks forward one day at a
     * time. For each day it loads the fixed record from RotacoesFixadasSQL, or calculates one if none
     * is stored. It overwrites the record's fields, saves it, mirrors the change into arrayListDiasMes
     * and may record it for sharing. A progress dialog stays up, with the screen orientation locked,
     * from onPreExecute until onPostExecute.
     */
    /**
     * Background task that fixes the chosen route over a run of consecutive days,
     * updating the progress dialog and the saved schedule, and reports an error
     * when it finishes unsuccessfully.
     */
    private class FixaOutraRotacaoSequencialmente extends AsyncTask<Void, Integer, String> {

        private ProgressDialog progressDialog;
        private int quantidadeDias, contaProcessos;
        /**
         * Copied from the constructor argument, because quantidadeDias is decremented and then
         * grows during the loop, while the dialog needs the original target as its maximum.
         */
        private final int totalProcessos;
        /**
         * Written on the worker thread for each day and read by onProgressUpdate to show which
         * date is being fixed, in dd-MM-yyyy order.
         */
        private String dataTrabalhoInvertd;
        private final Bundle bundle;
        /**
         * When false, rest days (default rotation "D") are skipped and do not count toward the
         * number of days to fix.
         */
        private final boolean registarNosDiasDescanso;

        public FixaOutraRotacaoSequencialmente(Bundle bundle, int quantidadeDias, boolean registarNosDiasDescanso) {
            this.bundle = bundle;
            this.quantidadeDias = quantidadeDias;
            this.registarNosDiasDescanso = registarNosDiasDescanso;
            this.totalProcessos = quantidadeDias;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Orientation stays locked until onPostExecute, so the dialog and task are not cut off
            // by a configuration change mid-run.
            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(EditaRotacaoActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                progressDialog = new ProgressDialog(EditaRotacaoActivity.this);
            }
            progressDialog.setMessage("fixando dia ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(totalProcessos);
            progressDialog.setProgress(0);
            // Shows "0 / n" at first; onProgressUpdate replaces it with the running count.
            progressDialog.setProgressNumberFormat("0 / " + totalProcessos);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The starting day counts as the first step, so progress starts at 1 of
                // totalProcessos before the loop touches the following days.
                publishProgress(++contaProcessos);

                final String outraRotacao = bundle.getString("outraRotacao");
                final String contabilizacoes = bundle.getString("contabilizacoes");

                final String horaEntrada = bundle.getString("horaMinutosEntada");
                final String horaSaida = bundle.getString("horaMinutosSaida");

                final String localEntrada = bundle.getString("localEntrada");
                final String localSaida = bundle.getString("localSaida");

                escalaVersao = bundle.getString("escalaVersao");

                int diaTrab = dia;
                int mesTrab = mes;
                int anoTrab = ano;
                final int ultimoDiaMes = quantidadeDiasMes;
                int posicaoDia = posicao;

                final String servico = bundle.getString("servico");
                final StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(servico);

                // Only for training rotations is the training type appended in brackets, and only
                // when it is non-empty. For example, service "X" with type "Y" becomes "X  (Y)".
                if (outraRotacao.equalsIgnoreCase("Formação")
                        || outraRotacao.equalsIgnoreCase("Formador Eventual")) {
                    final String tipoFormacao = bundle.getString("tipoFormacao");
                    if (tipoFormacao != null && tipoFormacao.length() > 0) {
                        stringBuilder.append("  (").append(tipoFormacao).append(")");
                    }
                }

                if (imprimirCodigoCP) {
                    stringBuilder.append(" ").append(RotacoesEscalas.capturaCodigoCP(outraRotacao));
                }
                final String servicoTexto = stringBuilder.toString();

                final RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(EditaRotacaoActivity.this);

                // The starting day is already counted, so the loop covers only the remaining days.
                // For example, quantidadeDias 5 gives 4 following days and progress runs 1 to 5.
                quantidadeDias = quantidadeDias - 1;

                Rotacao rotacao;
                int tipoRegisto;

                for (int i = 0; i < quantidadeDias; i++) {

                    ++posicaoDia;
                    ++diaTrab;

                    // When the day passes ultimoDiaMes, it restarts at 1 in the next month, and
                    // December (11) rolls over to January (0) of the next year. For example, day
                    // 31 of month 11 of 2023 with limit 31 becomes day 1, month 0, 2024.
                    if (diaTrab > ultimoDiaMes) {
                        if (mesTrab == 11) {
                            ++anoTrab;
                            diaTrab = 1;
                            mesTrab = 0;
                        } else {
                            ++mesTrab;
                            diaTrab = 1;
                        }
                    }

                    // The displayed date is built with the month shifted back to one-based, as
                    // day-month-year. The database key below uses year-month-day.
                    dataTrabalhoInvertd = Apoio.regularizaNumero(String.valueOf(diaTrab))
                            + "-" + Apoio.regularizaNumero(String.valueOf((mesTrab + 1))) + "-" + anoTrab;

                    // se a data já consta na bd usa esse registo, se não calcula a rotação
                    final String dataTrabalho = anoTrab + "-" + Apoio.regularizaNumero(String.valueOf((mesTrab + 1)))
                            + "-" + Apoio.regularizaNumero(String.valueOf(diaTrab));

                    // A stored record here means the day was fixed before, so it is edited
                    // (tipoRegisto 1). Otherwise a calculated record is inserted (tipoRegisto 0).
                    rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(dataTrabalho);

                    if (rotacao != null) {
                        // Older stored records may lack a day type. It is filled in here because
                        // the holiday check below calls getTipoDia().equalsIgnoreCase.
                        if (rotacao.getTipoDia() == null) {
                            rotacao.setTipoDia(Apoio.obtemTipoDia(diaTrab, (mesTrab + 1),
                                    anoTrab, utilizador.getEscalaInicial()));
                        }
                        tipoRegisto = 1;
                    } else {
                        final List<Semana> arrayListSemanas = CalculaRotacao
                                .capturaTodasRotacoesSemanasList(EditaRotacaoActivity.this,
                                        utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());

                        rotacao = CalculaRotacao.calculaObjetoRotacao (EditaRotacaoActivity.this,
                                diaTrab, mesTrab, anoTrab,
                                dataTrabalho, utilizador.getEscalaInicial(), utilizador.getEscalaInicial(),
                                utilizador.getColaboradorID(),
                                utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(),
                                utilizador.getRotacaoFixa(), arrayListSemanas);

                        // Calculated records always get their day type from Apoio.obtemTipoDia for
                        // the user's initial scale.
                        rotacao.setTipoDia(Apoio.obtemTipoDia(diaTrab, (mesTrab + 1),
                                anoTrab, utilizador.getEscalaInicial()));
                        tipoRegisto = 0;
                    }

                    // Extending the limit keeps the count of working days fixed, and the rest day
                    // gets no progress step. For example, 3 days requested with a rest day in the
                    // middle loops three times, saves two following days and ends at 3 / 3.
                    if (!registarNosDiasDescanso && rotacao.getRotacaoDefault().equalsIgnoreCase("D")) {

                        // dias de descanso não contam para a quantidade de dias a fixar
                        quantidadeDias++;

                    } else {

                        // A day is left unchanged in two cases. First, its default is rest and
                        // isOutraRotNaoPermtDiaDescFer rejects the new rotation. Second, it is a
                        // holiday ("F") and either that check rejects it, or the new rotation is
                        // "Descanso"/"D" while the default is not rest. Such days still count and
                        // advance progress.
                        if ((rotacao.getRotacaoDefault().equalsIgnoreCase("D") &&
                                RotacoesEscalas.isOutraRotNaoPermtDiaDescFer(outraRotacao))
                                || (rotacao.getTipoDia().equalsIgnoreCase("F") &&
                                (RotacoesEscalas.isOutraRotNaoPermtDiaDescFer(outraRotacao)
                                        || ((outraRotacao.equalsIgnoreCase("Descanso")
                                        || outraRotacao.equalsIgnoreCase("D"))
                                        && !rotacao.getRotacaoDefault().equalsIgnoreCase("D"))))) {

                            // rotação não permitida neste dia de descanso ou feriado: o dia não é alterado

                        } else {
                            // The previous service is read before it is overwritten, so it can be
                            // combined with the new text when manterServicoAnterior is set.
                            servicoAnterior = rotacao.getServico();

                            rotacao.setRotacaoEfetiva(outraRotacao);
                            rotacao.setDiasSemana("***");

                            if (localEntrada != null) {
                                rotacao.setLocalEntrada(localEntrada);
                            } else {
                                rotacao.setLocalEntrada("***");
                            }

                            rotacao.setHoraEntrada(horaEntrada);

                            // With posicaoNovoServico 0 the saved text is new, blank line,
                            // previous; with 1 it is previous, blank line, new. Both end with a
                            // newline.
                            if (manterServicoAnterior && posicaoNovoServico != -1) {

                                final StringBuilder sb = new StringBuilder();

                                if (posicaoNovoServico == 0) {
                                    sb.append(servicoTexto).append("\n\n").append(servicoAnterior).append("\n");
                                } else if (posicaoNovoServico == 1) {
                                    sb.append(servicoAnterior).append("\n\n").append(servicoTexto).append("\n");
                                }
                                rotacao.setServico(sb.toString());
                            } else {
                                rotacao.setServico(servicoTexto);
                            }

                            if (localSaida != null) {
                                rotacao.setLocalSaida(localSaida);
                            } else {
                                rotacao.setLocalSaida("***");
                            }

                            rotacao.setHoraSaida(horaSaida);
                            rotacao.setHorasTrabalho("***");
                            // These placeholders mark the fields as overridden by a fixed rotation
                            // rather than taken from the calculated schedule.
                            rotacao.setRepousoSede("x");
                            rotacao.setRepousoFora("***");

                            if (outraRotacao.equals("Prevenção")) {
                                rotacao.setOutrasContabiliz("P");
                            }

                            // Only the exact observation "b)" (any case) is cleared; other
                            // observations are kept.
                            if (rotacao.getObservacoes() != null &&
                                    rotacao.getObservacoes().equalsIgnoreCase("b)")) {
                                rotacao.setObservacoes("***");
                            }

                            rotacao.setEscalaEfetiva(utilizador.getEscalaInicial());


                            // Contabilizations are kept only for the four compensation rotations
                            // and only when the bundle supplied them; every other case stores
                            // "***".
                            if (contabilizacoes != null &&
                                    (outraRotacao.equalsIgnoreCase("Compensação Descanso")
                                            || outraRotacao.equalsIgnoreCase("Compensação Feriado")
                                            || outraRotacao.equalsIgnoreCase("Compensação Natal")
                                            || outraRotacao.equalsIgnoreCase("Compensação Ano Novo"))) {
                                rotacao.setContabilizacoes(contabilizacoes);
                            } else {
                                rotacao.setContabilizacoes("***");
                            }

                            EditaRotacaoActivity.this.rotacao.setEscalaVersao(escalaVersao);
                            RotacoesEscalas.registaKmMinutosConducaoRevisao(EditaRotacaoActivity.this.rotacao,
                                    utilizador.getEscalaID());
                            rotacao.setEscalaVersao(escalaVersao);

                            // atualiza também o dia na lista do mês apresentado, se lá constar
                            if (posicaoDia < arrayListDiasMes.size()) {

                                final Rotacao rotacaoSeguinte = arrayListDiasMes.get(posicaoDia);

                                // In the screen list, "Supra" is shown as "S"; the database record
                                // keeps the full name set earlier.
                                if (outraRotacao.equalsIgnoreCase("Supra")) {
                                    rotacaoSeguinte.setRotacaoEfetiva("S");
                                } else {
                                    rotacaoSeguinte.setRotacaoEfetiva(outraRotacao);
                                }

                                if (localSaida != null) {
                                    rotacaoSeguinte.setLocalSaida(localSaida);
                                } else {
                                    rotacaoSeguinte.setLocalSaida("***");
                                }

                                rotacaoSeguinte.setRepousoSede("x");
                                rotacaoSeguinte.setRepousoFora("***");

                                // The list entry takes both its default and effective scale from
                                // the activity rotation's default scale, whereas the saved
                                // record's effective scale comes from the user's initial scale.
                                rotacaoSeguinte.setEscalaDefault(EditaRotacaoActivity.this.rotacao.getEscalaDefault());
                                rotacaoSeguinte.setEscalaEfetiva(EditaRotacaoActivity.this.rotacao.getEscalaDefault());

                                // On the saved record "Prevenção" always sets "P". On the list
                                // entry it does so only for a scale that
                                // ApoioEscalas.isEscalaOficinasID recognises.
                                if (outraRotacao.equals("Prevenção")
                                        && ApoioEscalas.isEscalaOficinasID(utilizador.getEscalaID())) {
                                    rotacaoSeguinte.setOutrasContabiliz("P");
                                }

                                // Marks the list entry as fixed, so the screen can tell it apart
                                // from calculated days.
                                rotacaoSeguinte.setRotFixada("1");

                                arrayListDiasMes.set(posicaoDia, rotacaoSeguinte);
                            }

                            if (tipoRegisto != 0) { // existe
                                rotacoesFixadasSQL.editaRotacao(EditaRotacaoActivity.this, rotacao);
                            } else {
                                rotacoesFixadasSQL.registaRotacao(EditaRotacaoActivity.this, rotacao);
                            }

                            // Each changed day is written to the local share store here. The
                            // remote share with partilhaRotacaoMySqlRemoto happens only once,
                            // after all days are saved.
                            if (partilharRotacao) {

                                final Colaborador colaborador = new Colaborador();
                                colaborador.setNomeColaborador(utilizador.getNomeColaborador());
                                colaborador.setColaboradorID(utilizador.getColaboradorID());
                                colaborador.setDataTrabalho(dataTrabalho);
                                colaborador.setRotacaoDefault(rotacao.getRotacaoDefault());
                                colaborador.setRotacaoEfetiva(outraRotacao);

                                colaborador.setEscalaDefault(utilizador.getEscalaInicial());
                                colaborador.setEscalaEfetiva(utilizador.getEscalaInicial());

                                colaborador.setAno(String.valueOf(anoTrab));

                                PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this,
                                        colaborador, diaTrab, mesTrab, anoTrab);
                            }
                        }

                        publishProgress(++contaProcessos);

                        // Pauses 400 ms after each counted day, so fixing n days takes at least
                        // about 0.4 × (n − 1) seconds.
                        Thread.sleep(400);
                    }
                }

                rotacoesFixadasSQL.fechaLigacoes();

                if (partilharRotacao) {
                    PartilhaRotacao.partilhaRotacaoMySqlRemoto(EditaRotacaoActivity.this,
                            utilizador, false);
                }

                return "sucesso";
            } catch (Exception e) {
                return "erro";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... series) {
            super.onProgressUpdate(series);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage("fixando dia " + dataTrabalhoInvertd);
                // series[0] is the running count of processed days; it is both the bar position
                // and the numerator of the "x / n" label.
                progressDialog.setProgress(series[0]);
                progressDialog.setProgressNumberFormat(series[0] + " / " + totalProcessos);
            }
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (resultado.equals("erro")) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this,
                        R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro!");
                builder.setMessage("Aconteceu um erro durante a reintrodução das rotações!\n\n"
                        + "Por favor, reintroduza as rotações manualmente...");
                builder.setPositiveButton("Fechar",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                dialogInterface.dismiss();
                            }
                        });
                builder.show();
            }

            // Orientation is unlocked only when ApoioEcran.rotacaoEcranAtiva reports automatic
            // rotation as active; otherwise the lock set in onPreExecute is left as it is.
            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
            }
        }
    }

    /*
     * Marks a run of consecutive days as vacation leave, starting after a clicked day, through a
     * background task started from an activity that keeps that day's date, its list position and the
     * user's data in fields. The task locks screen orientation and shows a horizontal progress dialog.
     * It then walks forward one day at a time, loads or computes each day's Rotacao and skips "D"
     * rotations and "F" days. For each remaining day it overwrites the fields with leave values, saves
     * it to local SQLite, mirrors it into the in-memory list and optionally records it for sharing.
     * After the loop it closes the database, pushes shared data remotely once, and restores
     * orientation when done.
     */
    // class
    //inner class=async==================================================================

    private class FixaFeriasSequencialmente extends AsyncTask<Void, Integer, String> {

        // vars instancia
        private final int totalProcessos;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        private ProgressDialog progressDialog;
        /**
         * Starts at 0; the first publishProgress raises it to 1 for the clicked day, and each
         * marked day adds one more.
         */
        private int contaProcessos;
        private final int feriasQtd;
        /**
         * Leave already taken; the loop stops once it reaches 24, even if fewer than feriasQtd
         * days were marked.
         */
        private float qtdLicencasJaGozadas;
        /**
         * Written on the background thread as dd-MM-yyyy and read by onProgressUpdate to label the
         * dialog.
         */
        private String dataTrabalhoInvertd;

        //construtor
        public FixaFeriasSequencialmente(int feriasQtd, float qtdLicencasJaGozadas) {

            this.feriasQtd = feriasQtd;
            this.qtdLicencasJaGozadas = qtdLicencasJaGozadas;
            // The clicked day counts as one of feriasQtd, so at most feriasQtd - 1 further days
            // are marked.
            totalProcessos = feriasQtd;            // 1.diaClicado + n.dias licencas
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 1.fixa o ecran para que não rode durante o processo
            ApoioEcran.bloqueiaOrientacaoEcran(EditaRotacaoActivity.this);

            // 2.mostra progressDialog
            if (Build.VERSION.SDK_INT >= 21) {
                // From API 21 the dialog uses the app's MeuProgressDialogStyle theme; older
                // versions use the default constructor.
                this.progressDialog = new ProgressDialog(EditaRotacaoActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                this.progressDialog = new ProgressDialog(EditaRotacaoActivity.this);
            }

            progressDialog.setMessage("fixando dia ...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(totalProcessos);
            progressDialog.setProgress(0);
            progressDialog.setProgressNumberFormat("0 / " + (totalProcessos));
            // Not cancelable, so the user cannot dismiss it while days are still being written.
            progressDialog.setCancelable(false);

            progressDialog.show();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                // 1.contabiliza o primeiro processo concluido
                publishProgress(++contaProcessos);

                // 2.converte em int
                int diaAltera = dia;
                // Local copies let the walk advance without changing the activity's fields.
                int mesCorrente = mes;
                int anoCorrente = ano;
                int quantidadeDias = quantidadeDiasMes;
                // Starts at 1 because the clicked day already counts; with feriasQtd 1 the loop
                // never runs.
                int contaFerias = 1;   //a primeira fixacao contada no arraylist
                int posicaoLista = posicao;

                // 3.cria objeto para fixar os dias
                final RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(EditaRotacaoActivity.this);

                //verifica se tem de avançar ferias
                // 4.ciclo para avancar as campanhas de licenca registadas no arraylist/sqlite local
                while (qtdLicencasJaGozadas < 24 && contaFerias < feriasQtd) {

                    // 3.incrementa a posicao
                    ++posicaoLista;

                    // 4.incrementa os dias
                    ++diaAltera;

                    // Past the day limit the date moves to day 1 of the next month; from month
                    // index 11 it also moves to January (index 0) of the next year.
                    if (!(diaAltera <= quantidadeDias)) { // ou seja, um dia de 1 a 31
                        // 4.onde o ultimo dia do mes correte ja foi atingido
                        if (mesCorrente == 11) {
                            ++anoCorrente;
                            diaAltera = 1;
                            mesCorrente = 0;
                        } else {
                            ++mesCorrente;
                            diaAltera = 1;
                        }
                    }

                    // 5.mostra o mes em formato do utilizador (jan/fev/mar...etc)
                    int mesCorrenteLegivel = mesCorrente + 1;  //jan=1, fev=2... dez=12

                    // 6.formata os dados
                    String dataInvertida = anoCorrente + "-" + Apoio.regularizaNumero(String.valueOf(mesCorrenteLegivel)) + "-" +
                            Apoio.regularizaNumero(String.valueOf(diaAltera));   //format normal do sqlite

                    // 7.instancia o objecto rotacao de acordo com o dia
                    Rotacao rotacaoNova = rotacoesFixadasSQL.listaUmaDataTrabalho(dataInvertida);
                    // Records whether the day was already in SQLite, which decides below between
                    // editaRotacao and registaRotacao.
                    boolean existeRotacao = true;
                    // se nao esta gravada, calcula a rotacao default
                    if (rotacaoNova == null) {
                        existeRotacao = false;

                        // 8.preenche as variaveis necessarias e calcula os objetos da classe "Rotacao"
                        List<Semana> listSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(EditaRotacaoActivity.this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                        // No stored record, so the default rotation is computed from the user's
                        // scale, reference data and weekly rotations, and its day type is set from
                        // the date.
                        rotacaoNova = CalculaRotacao.calculaObjetoRotacao(EditaRotacaoActivity.this, diaAltera, mesCorrente, anoCorrente, dataInvertida,
                                utilizador.getEscalaInicial(), utilizador.getEscalaInicial(), utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                                utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), listSemanas);
                        // 8.1. define o tipo de dia
                        rotacaoNova.setTipoDia(Apoio.obtemTipoDia(diaAltera, mesCorrenteLegivel, anoCorrente, utilizador.getEscalaInicial()));
                    } else {
                        // 8.1. define o tipo de dia
                        if (rotacaoNova.getTipoDia() == null) {
                            // A stored record may have no day type, so it is filled in here; the
                            // check below would fail on a null type.
                            rotacaoNova.setTipoDia(Apoio.obtemTipoDia(diaAltera, mesCorrenteLegivel, anoCorrente, utilizador.getEscalaInicial()));
                        }
                    }

                    // 9.dias com rotacao default "D" ou tipo de dia "F" nao contam como licenca
                    if (rotacaoNova.getRotacaoDefault().equalsIgnoreCase("D") || rotacaoNova.getTipoDia().equals("F")) {
                        // Skipped days have already advanced posicaoLista and the date, but do not
                        // raise contaFerias or the leave count, so the run stretches past them.
                        continue;
                    }

                    //8.contabiliza o dia atualizado e muda o dia para proximo
                    dataTrabalhoInvertd = Apoio.regularizaNumero((String.valueOf(diaAltera))) + "-" + Apoio.regularizaNumero(String.valueOf(mesCorrenteLegivel)) + "-" + anoCorrente;

                    // 9.atualiza os dados do objeto rotacao
                    rotacaoNova.setRotacaoEfetiva("Licença");
                    // Every field except the rotation code is replaced with leave values, so the
                    // saved record no longer carries the day's original duties.
                    rotacaoNova.setDiasSemana("***");
                    rotacaoNova.setLocalEntrada("***");
                    rotacaoNova.setHoraEntrada("***");
                    rotacaoNova.setServico("Licença (Férias)");
                    rotacaoNova.setLocalSaida("***");
                    rotacaoNova.setHoraSaida("***");
                    rotacaoNova.setHorasTrabalho("***");
                    rotacaoNova.setRepousoSede("x");
                    rotacaoNova.setRepousoFora("***");
                    rotacaoNova.setObservacoes("***");
                    rotacaoNova.setEscalaEfetiva(utilizador.getEscalaInicial());
                    rotacaoNova.setContabilizacoes("***");
                    rotacaoNova.setKmConducao(0);
                    rotacaoNova.setMinConducao(0);
                    rotacaoNova.setEscalaVersao(escalaVersao);

                    // 10.atualiza o objeto na lista
                    if (posicaoLista < arrayListDiasMes.size()) {
                        // This local shadows the activity field, which is why the outer one is
                        // reached through EditaRotacaoActivity.this below.
                        Rotacao rotacao = arrayListDiasMes.get(posicaoLista);
                        rotacao.setRotacaoEfetiva("Licença");
                        rotacao.setLocalSaida("***");
                        rotacao.setRepousoSede("x");
                        rotacao.setRepousoFora("***");
                        rotacao.setEscalaDefault(EditaRotacaoActivity.this.rotacao.getEscalaDefault());
                        rotacao.setEscalaEfetiva(EditaRotacaoActivity.this.rotacao.getEscalaDefault());
                        rotacao.setOutrasContabiliz("***");
                        // Flags the list row as fixed so it is shown as a stored value, not a
                        // computed one.
                        rotacao.setRotFixada("1");
                        arrayListDiasMes.set(posicaoLista, rotacao);
                    }

                    //grava na sqlite
                    if (existeRotacao) {
                        rotacoesFixadasSQL.editaRotacao(EditaRotacaoActivity.this, rotacaoNova);
                    } else {
                        // New records are inserted; an update would have no row to change.
                        rotacoesFixadasSQL.registaRotacao(EditaRotacaoActivity.this, rotacaoNova);
                    }

                    // 11.partilha a rotacao atualizada
                    if (partilharRotacao) {
                        //get colaborador
                        Colaborador c = new Colaborador();
                        // Holds the collaborator, the yyyy-MM-dd date and both rotation codes; it
                        // is recorded for each day, and the remote push happens once after the
                        // loop.
                        c.setNomeColaborador(utilizador.getNomeColaborador());
                        c.setColaboradorID(utilizador.getColaboradorID());
                        c.setDataTrabalho(dataInvertida);
                        c.setRotacaoDefault(rotacaoNova.getRotacaoDefault());
                        c.setRotacaoEfetiva("Licença");
                        c.setEscalaDefault(utilizador.getEscalaInicial());
                        c.setEscalaEfetiva(utilizador.getEscalaInicial());
                        c.setAno(String.valueOf(anoCorrente));

                        //grava a partilha
                        PartilhaRotacao.gravaPartilhaRotacaoBD(EditaRotacaoActivity.this, c, diaAltera, mesCorrente, anoCorrente);
                    }

                    // 12.contabiliza a campanha das ferias
                    ++qtdLicencasJaGozadas;
                    // Example: feriasQtd 5 and 22 days already taken; the first marked day makes
                    // 23 and contaFerias 2, the second makes 24 and contaFerias 3, and the loop
                    // ends with progress at 3 / 5.
                    ++contaFerias;

                    // 12.incrementa em +1 o processo no doPost
                    publishProgress(++contaProcessos);

                    // pausa entre dias
                    Thread.sleep(400);
                }

                // 13.fecha a ligcao
                rotacoesFixadasSQL.fechaLigacoes();

                // 14.partilha no mysql remoto
                if (partilharRotacao) {
                    // Runs once after all days are recorded, not once per day.
                    PartilhaRotacao.partilhaRotacaoMySqlRemoto(EditaRotacaoActivity.this, utilizador, false);
                }

                return "sucesso";
            } catch (final Exception erro) {
                // Any failure, including an interrupted sleep, returns "erro" and skips the steps
                // that follow in the try block.
                return "erro";
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

            // Runs on the UI thread; values[0] is contaProcessos at the time it was published.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setMessage("fixando dia " + dataTrabalhoInvertd);
                progressDialog.setProgress(values[0]);
                progressDialog.setProgressNumberFormat(values[0] + " / " + totalProcessos);
            }
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            // The dialog is closed before any error alert, so the alert is not hidden behind it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only the error result shows a message; on success the dialog simply closes.
            if (resultado.equals("erro")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(EditaRotacaoActivity.this, R.style.MeuDialogThemeGeral);
                builder.setCancelable(false);
                builder.setIcon(R.drawable.alert_1);
                builder.setTitle("Erro!");
                builder.setMessage("Aconteceu um erro durante a reintrodução das rotações!\n\nPor favor, reintroduza as rotações manualmente...");
                builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }

            // liberta a orientação
            if (ApoioEcran.rotacaoEcranAtiva(EditaRotacaoActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(EditaRotacaoActivity.this);
            }
        }
    }
}
