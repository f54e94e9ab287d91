/*
 * Lets the user pick a calendar on the device and a date range, then writes one calendar event per
 * work rotation in that range through the Android CalendarContract provider. onCreate loads the
 * single stored export record (calendar id, account label and last export date) through
 * ExportaGoogleSQL and proposes the day after that date as the start (A) and yesterday as the end
 * (B). The export button walks every day from A to B with capturaObjetosRotacao, filling
 * rotacoesLista, and compares A with the last export date before starting ExportarGoogleTask. The
 * task inserts the events off the main thread. When it finishes without every insert failing, it
 * resets A to today and replaces the stored record with B as the new last export date. The date
 * fields, the chosen calendar and the collected list are carried across recreation through
 * onSaveInstanceState and the restore branch of onCreate.
 */
package welrovo.vitor.meu_calendario_cp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEcran;
import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.ApoioPermissoes;
import welrovo.vitor.meu_calendario_cp.dados.CalculaRotacao;
import welrovo.vitor.meu_calendario_cp.dados.CalendarioGoogle;
import welrovo.vitor.meu_calendario_cp.dados.Permissao;
import welrovo.vitor.meu_calendario_cp.dados.Receita;
import welrovo.vitor.meu_calendario_cp.dados.Rotacao;
import welrovo.vitor.meu_calendario_cp.dados.Semana;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;
import welrovo.vitor.meu_calendario_cp.sql.ExportaGoogleSQL;
import welrovo.vitor.meu_calendario_cp.sql.ReceitaORVsSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;

public class ExportarGoogleActivity extends AppCompatActivity {

    private Toolbar toolBar;
    private TextView toolbar_title, toolbar_subtitle;

    private TextView textView1, textView2, textView3, textView4;
    private Button button1;

    /**
     * Builders for the start and end date pickers; a fresh builder is made on each tap, so these
     * only hold the last one built.
     */
    private MaterialDatePicker.Builder<Long> datepickerdialog1, datepickerdialog2;
    /**
     * A is the export start, B the export end, Hoje is today; every mes* value here is a
     * zero-based Calendar month, and only the printed strings add 1.
     */
    private int diaA, mesA, anoA, diaB, mesB, anoB, diaHoje, mesHoje, anoHoje;
    /**
     * Picker selections in UTC milliseconds, kept so each picker reopens on the date last chosen
     * or computed.
     */
    private Long dataInMillisA, dataInMillisB;
    private int quantidadeDiasMes;
    /**
     * dataExportGoogle is the last export date as stored in the database, day/month/year with a
     * zero-based month; the *Print strings are the display forms with a one-based month.
     */
    private String dataHoje, dataInicialPrint, dataFinalPrint, dataExportGoogle, dataExportGooglePrint, contaGoogle;
    /**
     * -1 means no calendar has been chosen yet; the account label is shown only when this is set
     * and contaGoogle is non-null.
     */
    private long calendar_id = -1;
    private Utilizador utilizador;

    private CalendarioGoogle calendarioGoogle;
    /**
     * Filled by capturaObjetosRotacao on each export tap and handed by reference to
     * ExportarGoogleTask, which reads it and reuses it for retries.
     */
    private ArrayList<Rotacao> rotacoesLista = new ArrayList<>();


    /**
     * Builds the screen, then either computes the default range and reads the stored export record
     * (first start) or restores every date field from the Bundle (recreation), and last wires the
     * four click listeners.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exportar_google);

        // ToolBar
        toolBar = findViewById(R.id.toolbar);

        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_subtitle = findViewById(R.id.toolbar_subtitle);

        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        button1 = findViewById(R.id.button1);

        // Definições ToolBar
        toolBar.setTitle("");
        toolBar.setSubtitle("");
        setSupportActionBar(toolBar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);// enables the back arrow button to return to parent.

        ///////
        toolbar_title.setText("Exportar para Google");
        toolbar_subtitle.setText("");
        toolbar_subtitle.setVisibility(View.GONE);
        /////////////////////////////////

        textView3.setText("Conta Google: ???");

        //////////////////////////////////////////////////////////////////////////////////////////////

        utilizador = MinhaApplication.getInstancia().getUtilizador(false);

        ///////////////
        if (savedInstanceState == null) {

            Calendar date = new GregorianCalendar();

            // Captura no objeto Date, o dia actual!
            quantidadeDiasMes = date.getActualMaximum(Calendar.DAY_OF_MONTH);
            diaA = date.get(Calendar.DAY_OF_MONTH);
            mesA = date.get(Calendar.MONTH);
            anoA = date.get(Calendar.YEAR);
            // Each picker selection is built at midnight UTC of the chosen day, as the picker
            // works in UTC. Every selection built here follows this same pattern.
            dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);

            // Captura no objeto Date, o dia de ontem!
            diaB = date.get(Calendar.DAY_OF_MONTH);
            mesB = date.get(Calendar.MONTH);
            anoB = date.get(Calendar.YEAR);
            // Steps back one day to get yesterday. Example: on 1 March 2024, diaB becomes 0, mesB
            // becomes 1 and February 2024 has 29 days, so B is 29/02/2024; on 1 January, B is 31
            // December of the year before.
            diaB = diaB - 1;
            if (diaB < 1) {
                if (mesB == 0) {
                    mesB = 11;
                    anoB = anoB - 1;
                    diaB = 31;
                } else {
                    mesB = mesB - 1;
                    Calendar cal = new GregorianCalendar(anoB, mesB, 1);
                    diaB = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
                }

            }
            dataInMillisB = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoB, mesB, diaB);

            // Captura no objeto Date, o dia actual formatado!
            diaHoje = diaA;
            mesHoje = mesA;
            anoHoje = anoA;
            // Display strings are day/month/year with the month shifted to one-based; dataHoje is
            // reused when A is reset after a finished export.
            dataHoje = (Apoio.regularizaNumero(String.valueOf(diaHoje)) + "/" +
                    Apoio.regularizaNumero(String.valueOf((mesHoje + 1))) + "/" + anoHoje);
            dataInicialPrint = (Apoio.regularizaNumero(String.valueOf(diaA)) + "/" +
                    Apoio.regularizaNumero(String.valueOf((mesA + 1))) + "/" + anoA);
            dataFinalPrint = (Apoio.regularizaNumero(String.valueOf(diaB)) + "/" +
                    Apoio.regularizaNumero(String.valueOf((mesB + 1))) + "/" + anoB);

            // Captura a data de exportação e conta google da Base de Dados e coloca no objeto ExportarGoogle e String!
            ExportaGoogleSQL exportaGoogleSQL = new ExportaGoogleSQL(this);
            // Only when a record exists are the calendar id, account label and last export date
            // known; with no record, calendarioGoogle stays null until an account is picked in the
            // dialog.
            if (exportaGoogleSQL.contaTodosregistos(this) > 0) {
                calendarioGoogle = exportaGoogleSQL.listaUmaExportacao(ExportarGoogleActivity.this);
                calendar_id = calendarioGoogle.getCalendar_id();
                contaGoogle = calendarioGoogle.getContaGoogle();
                dataExportGoogle = calendarioGoogle.getDataExportGoogle();
                // The stored month part is used directly as a Calendar month, so it is zero-based.
                // Example: a stored "15/02/2024" means 15 March 2024 and is shown as 15/03/2024.
                String[] partes = dataExportGoogle.split("/");
                diaA = Integer.parseInt(partes[0]);
                mesA = Integer.parseInt(partes[1]);
                anoA = Integer.parseInt(partes[2]);
                dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);
                // Coloca no campo de exportação
                dataExportGooglePrint = (Apoio.regularizaNumero(String.valueOf(diaA)) + "/" +
                        Apoio.regularizaNumero(String.valueOf((mesA + 1))) + "/" + anoA);
                // The last export date is shown here before diaA is moved forward below.
                textView4.setText(dataExportGooglePrint);
                // Quantidade de dias do mês da última exportação
                quantidadeDiasMes = new GregorianCalendar(anoA, mesA, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
                // Moves A to the day after the last export. Example: last export 31 December (mesA
                // 11, diaA 31): 32 exceeds 31, so A becomes 1 January of the next year.
                diaA = diaA + 1;
                if (diaA > quantidadeDiasMes) {
                    if (mesA == 11) {
                        anoA = anoA + 1;
                        mesA = 0;
                        diaA = 1;
                    } else {
                        mesA = mesA + 1;
                        diaA = 1;
                    }
                }
                // The picker selection is rebuilt from the moved date so the start picker opens on
                // it.
                dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoA, mesA, diaA);
                dataInicialPrint = Apoio.regularizaNumero(String.valueOf(diaA)) + "/" +
                        Apoio.regularizaNumero(String.valueOf((mesA + 1))) + "/" + anoA;
                textView1.setText(dataInicialPrint);
                textView2.setText("Ontem, " + dataFinalPrint);
                textView3.setText(contaGoogle);
            } else {
                // Fallback used only by the date comparison at export; parsed at 427 with month
                // part 1, it becomes 2004-02-01, so any start after that runs the export without
                // the duplicate warning.
                dataExportGoogle = "01/01/2004";
                textView1.setText(dataInicialPrint);
                textView2.setText("Ontem, " + dataFinalPrint);
                String origString = " ??? ";
                textView4.setText(origString);
            }
            // Fecha a Ligação à Base de Dados!
            exportaGoogleSQL.fechaLigacoes();

        } else {

            // Restores the values saved in onSaveInstanceState; the keys must stay identical in
            // both places.
            diaA = savedInstanceState.getInt("diaA");
            mesA = savedInstanceState.getInt("mesA");
            anoA = savedInstanceState.getInt("anoA");
            diaB = savedInstanceState.getInt("diaB");
            mesB = savedInstanceState.getInt("mesB");
            anoB = savedInstanceState.getInt("anoB");
            diaHoje = savedInstanceState.getInt("diaHoje");
            mesHoje = savedInstanceState.getInt("mesHoje");
            anoHoje = savedInstanceState.getInt("anoHoje");
            dataInMillisA = savedInstanceState.getLong("dataInMillisA");
            dataInMillisB = savedInstanceState.getLong("dataInMillisB");
            dataHoje = savedInstanceState.getString("dataHoje");
            dataInicialPrint = savedInstanceState.getString("dataInicialPrint");
            dataFinalPrint = savedInstanceState.getString("dataFinalPrint");
            dataExportGoogle = savedInstanceState.getString("dataExportGoogle");
            dataExportGooglePrint = savedInstanceState.getString("dataExportGooglePrint");
            calendar_id = savedInstanceState.getLong("calendar_id");
            contaGoogle = savedInstanceState.getString("contaGoogle");
            // The calendar object is stored under "exportarGoogle", not under a key matching the
            // field name.
            calendarioGoogle = savedInstanceState.getParcelable("exportarGoogle");
            rotacoesLista = savedInstanceState.getParcelableArrayList("rotacoesLista");

            textView3.setText(contaGoogle);

            // The start date is always redisplayed in numeric form here, even when it was last set
            // through the picker, which shows a medium localized date.
            String data = (Apoio.regularizaNumero(String.valueOf(diaA)) + "/" +
                    Apoio.regularizaNumero(String.valueOf((mesA + 1))) + "/" + anoA);
            dataInicialPrint = data;

            // Restores the last export label; with no stored date the placeholder is shown
            // instead.
            if (dataExportGoogle != null) {
                textView1.setText(data);
                textView2.setText("Ontem, " + dataFinalPrint);
                textView4.setText(dataExportGooglePrint);
            } else {
                textView1.setText(data);
                textView2.setText("Ontem, " + dataFinalPrint);
                String origString = " ??? ";
                textView4.setText(origString);
            }

            // Repeats the label only when both a calendar id and an account label were restored.
            if ((calendar_id != -1) && (contaGoogle != null)) {
                textView3.setText(contaGoogle);
            }


        }

        //////////////////////////////////////////////////////////////////////////////////////////////


        // Listeners!!!!!!!!
        textView1.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View v) {

                             //Datepicker da data inicial
                             datepickerdialog1 = MaterialDatePicker.Builder.datePicker();
                             datepickerdialog1.setTheme(R.style.MaterialCalendarTheme);
                             datepickerdialog1.setSelection(dataInMillisA);
                             final MaterialDatePicker picker_dialog1 = datepickerdialog1.build();

                             picker_dialog1.addOnPositiveButtonClickListener(
                                     new MaterialPickerOnPositiveButtonClickListener<Long>() {
                                         @Override
                                         public void onPositiveButtonClick(Long proxSelection) {

                                             // Kept so the next opening of the picker starts on
                                             // this selection.
                                             dataInMillisA = proxSelection;

                                             Calendar calend = ApoioDatasHoras.capturaObjetoCalendar();
                                             calend.setTimeInMillis(proxSelection);
                                             Date datePrint = calend.getTime();
                                             // This declares a local variable, so the field
                                             // dataInicialPrint is not changed here; onCreate
                                             // rebuilds it from diaA, mesA and anoA on recreation.
                                             String dataInicialPrint = DateFormat.getDateInstance(DateFormat.MEDIUM).format(datePrint);
                                             textView1.setText(dataInicialPrint);

                                             // These three values, not the label, are what the
                                             // export loop and the duplicate check read.
                                             diaA = calend.get(Calendar.DAY_OF_MONTH);
                                             mesA = calend.get(Calendar.MONTH);
                                             anoA = calend.get(Calendar.YEAR);
                                         }
                                     }
                             );
                             picker_dialog1.show(getSupportFragmentManager(), null);
                         }
                     }
        );

        //////////////////////////////////////////////////////////////////////////////////////////////

        textView2.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                             // Changing the end date goes through a warning first,
                                             // because the next proposed start is derived from the
                                             // last export date.
                                             AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExportarGoogleActivity.this, R.style.MeuDialogThemeGeral);
                                             alertDialog.setCancelable(true);
                                             alertDialog.setIcon(R.drawable.alert_1);
                                             alertDialog.setTitle("Alerta");
                                             alertDialog.setMessage("Alterar esta data pode provocar uma desorganização das exportações sequenciais, ou seja, esta ação pode leva-lo a esquecer-se de exportar rotações ou a duplicar registos no Calendário da Google!" +
                                                             "\n\nNOTA: Só as rotações fixadas na Base de Dados é que são exportadas!" +
                                                             "\n\nTem a certeza que quer alterar esta data?");
                                             // The negative button, labelled "Alterar", is the one
                                             // that opens the end date picker; "Sair" only
                                             // dismisses.
                                             alertDialog.setNegativeButton("Alterar", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int id) {


                                                             //Datepicker da data final
                                                             datepickerdialog2 = MaterialDatePicker.Builder.datePicker();
                                                             datepickerdialog2.setTheme(R.style.MaterialCalendarTheme);
                                                             // Opens on the current end date, yesterday by
                                                             // default.
                                                             datepickerdialog2.setSelection(dataInMillisB);
                                                             final MaterialDatePicker picker_dialog2 = datepickerdialog2.build();

                                                             picker_dialog2.addOnPositiveButtonClickListener(
                                                                     new MaterialPickerOnPositiveButtonClickListener<Long>() {
                                                                         @Override
                                                                         public void onPositiveButtonClick(Long proxSelection) {

                                                                             dataInMillisB = proxSelection;

                                                                             Calendar calend = ApoioDatasHoras.capturaObjetoCalendar();
                                                                             calend.setTimeInMillis(proxSelection);

                                                                             Date datePrint = calend.getTime();
                                                                             // Local variable again, so dataFinalPrint keeps its
                                                                             // earlier value and the "Ontem, " prefix is dropped
                                                                             // from the label only.
                                                                             String dataFinalPrint = DateFormat.getDateInstance(DateFormat.MEDIUM).format(datePrint);
                                                                             textView2.setText(dataFinalPrint);
                                                                             // diaB, mesB and anoB bound the export loop and
                                                                             // become the saved last export date after a finished
                                                                             // export.
                                                                             diaB = calend.get(Calendar.DAY_OF_MONTH);
                                                                             mesB = calend.get(Calendar.MONTH);
                                                                             anoB = calend.get(Calendar.YEAR);
                                                                         }
                                                                     }
                                                             );
                                                             picker_dialog2.show(getSupportFragmentManager(), null);
                                                         }
                                                     });
                                             alertDialog.setPositiveButton("Sair", new DialogInterface.OnClickListener() {
                                                         @Override
                                                         public void onClick(DialogInterface dialog, int id) {

                                                             dialog.dismiss();
                                                         }
                                                     });

                                             AlertDialog alertDialog2 = alertDialog.create();
                                             alertDialog2.show();
                                         }
                                     }
        );

        ///////////////////////////////////////////////////////////////////////////////////////////////////

        button1.setOnClickListener(new View.OnClickListener() {
                                       @Override
                                       public void onClick(View v) {
                                           // The permission branch is taken only when both
                                           // calendar permissions are missing; without a rationale
                                           // to show the helper requests them directly, otherwise
                                           // it shows its explanation dialog first.
                                           if ((ActivityCompat.checkSelfPermission(ExportarGoogleActivity.this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) &&
                                                   (ActivityCompat.checkSelfPermission(ExportarGoogleActivity.this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)) {
                                               if ((!ActivityCompat.shouldShowRequestPermissionRationale(ExportarGoogleActivity.this, Manifest.permission.WRITE_CALENDAR)) &&
                                                       (!ActivityCompat.shouldShowRequestPermissionRationale(ExportarGoogleActivity.this, Manifest.permission.READ_CALENDAR))) {
                                                   ApoioPermissoes.verificaPermissaoCalendario(ExportarGoogleActivity.this);
                                               } else {
                                                   ApoioPermissoes.mostraDialogAvisoPerms(ExportarGoogleActivity.this, ExportarGoogleActivity.this, ApoioPermissoes.PERMISSIONS_CALENDAR,
                                                           ApoioPermissoes.REQUEST_CODE_CALENDARIO, null);
                                               }
                                           } else {
                                               // An account counts as chosen once the label no
                                               // longer matches the placeholder set in onCreate.
                                               if (textView3.getText().toString().trim().equals("Conta Google: ???")) {
                                                   Toast.makeText(ExportarGoogleActivity.this, "Por favor, indique uma conta Google?", Toast.LENGTH_LONG).show();
                                               } else {
                                                   try {
                                                       // calendarioGoogle is needed because onPostExecute
                                                       // stores the new export date on it; it is non-null
                                                       // only after a stored record was loaded or a
                                                       // calendar was picked.
                                                       if (calendarioGoogle != null) {

                                                           // Cleared on every tap so repeated taps do not add
                                                           // the same days twice.
                                                           rotacoesLista.clear();

                                                           /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
                                                           // Variáveis
                                                           int diaTrabalho, mesTrabalho, anoTrabalho;
                                                           diaTrabalho = diaA;
                                                           mesTrabalho = mesA;
                                                           anoTrabalho = anoA;

                                                           // Month count between A and B from the helper; it
                                                           // bounds the shared month counter of the loop below.
                                                           int quantidadeMeses = ApoioDatasHoras.capturaQuantidadeMeses(new GregorianCalendar(anoA, mesA, diaA), new GregorianCalendar(anoB, mesB, diaB));
                                                           int anosDiferenca = 0;
                                                           if (anoB > anoA) {
                                                               anosDiferenca = anoB - anoA;
                                                           }

                                                           int contaMeses = 0;
                                                           // Walks month by month from A to B. Example with
                                                           // quantidadeMeses 2, A 28/11/2023, B 03/01/2024:
                                                           // November 2023 days 28 to 30, December 2023 days 1
                                                           // to 31, then the month wraps, the year advances and
                                                           // January 2024 days 1 to 3.
                                                           for (int contaAnos = 0; contaAnos <= anosDiferenca; contaAnos++) {
                                                               mainloop:
                                                               {
                                                                   // contaMeses is not reset between years, so the
                                                                   // total number of months visited is bounded by
                                                                   // quantidadeMeses across all years.
                                                                   while (contaMeses <= quantidadeMeses) {
                                                                       // Only the first month starts at diaA; each later
                                                                       // month starts on day 1.
                                                                       if (contaMeses > 0) {
                                                                           diaTrabalho = 1;
                                                                       }
                                                                       int diaFinal = 0;
                                                                       // The month holding B ends at diaB; every other
                                                                       // month ends at its last day as given by the helper.
                                                                       if ((mesTrabalho == mesB) && (anoTrabalho == anoB)) {
                                                                           diaFinal = diaB;
                                                                       } else {
                                                                           diaFinal = ApoioDatasHoras.capturaQuantidadeDiasMes(anoTrabalho, mesTrabalho, 1);
                                                                       }

                                                                       // Vai Capturar os Objetos Rotacao para cada dia do mês!
                                                                       capturaObjetosRotacao(diaTrabalho, mesTrabalho, anoTrabalho, diaFinal);

                                                                       contaMeses = contaMeses + 1;

                                                                       // Passing December wraps to January and leaves the
                                                                       // labelled block, so the outer loop moves to the
                                                                       // next year.
                                                                       mesTrabalho = mesTrabalho + 1;
                                                                       if (mesTrabalho > 11) {
                                                                           mesTrabalho = 0;
                                                                           break mainloop;
                                                                       }
                                                                   }
                                                               }
                                                               anoTrabalho = anoTrabalho + 1;
                                                           }
                                                           /////////////////////////////////////////////////////////////////////////////////////////////////////////////////

                                                           String dataInicialVerificar = anoA + "-" + Apoio.regularizaNumero(String.valueOf(mesA + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaA));
                                                           if (rotacoesLista.size() > 0) {
                                                               // The stored date has a zero-based month, hence the
                                                               // +1 before formatting.
                                                               String[] partes_1 = dataExportGoogle.split("/");
                                                               int diaAN = Integer.parseInt(partes_1[0]);
                                                               int mesAN = Integer.parseInt(partes_1[1]);
                                                               int anoAN = Integer.parseInt(partes_1[2]);
                                                               String dataExportGoogleN = anoAN + "-" + Apoio.regularizaNumero(String.valueOf(mesAN + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(diaAN));
                                                               SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                                               Date a1 = dateFormat.parse(dataInicialVerificar);
                                                               Date b1 = dateFormat.parse(dataExportGoogleN);
                                                               // As the branches below use it: -2 means a null
                                                               // date, 0 equal, -1 start before last export, any
                                                               // other value start after it.
                                                               int comparacao = ApoioDatasHoras.verificaDataAnteriorPosterior(a1, b1);
                                                               // Only a start after the last export goes straight
                                                               // to the task; equal or earlier starts ask for
                                                               // confirmation, since those days were already
                                                               // exported.
                                                               if (comparacao != -2) {
                                                                   if (comparacao == 0) {// Data inicial igual à data da última exportação google!
                                                                       constroiDialogAlertaDatas("igual");
                                                                   } else if (comparacao == -1) {// Data inicial inferior à data da última exportação google!
                                                                       constroiDialogAlertaDatas("inferior");
                                                                   } else {
                                                                       // Data inicial superior à data da última exportação Google!
                                                                       new ExportarGoogleTask(rotacoesLista, calendar_id).execute();
                                                                   }
                                                               } else {
                                                                   Toast.makeText(ExportarGoogleActivity.this, "Erro!\nData nula", Toast.LENGTH_SHORT).show();
                                                               }
                                                           } else {
                                                               // Reached when no day in the range produced a
                                                               // rotation, for example when A is after B.
                                                               Toast.makeText(ExportarGoogleActivity.this, "Entre as duas datas, não foram encontradas rotações para exportar!", Toast.LENGTH_LONG).show();
                                                           }
                                                       } else {
                                                           Toast.makeText(ExportarGoogleActivity.this, "Erro: Objeto ExportarGoogle é nulo!", Toast.LENGTH_LONG).show();
                                                       }
                                                   } catch (Exception e) {
                                                       // Also catches a malformed stored date from
                                                       // Integer.parseInt or a parse failure from
                                                       // SimpleDateFormat.
                                                       Toast.makeText(ExportarGoogleActivity.this, "Erro:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
                                                       Log.i("Lala", "Erro:\n" + e.getMessage());
                                                   }
                                               }
                                           }
                                       }
                                   }
        );

        //////////////////////////////////////////////////////////////////////////////////////////////

        textView3.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                             //////////////////////////////////////////
                                             constroiDialogSelecionaConta();
                                             //////////////////////////////////////////

                                         }
                                     }
        );

    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_exportar_google, menu);
        // Returning true shows the menu that holds the calendar choice item.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow closes this screen.
            finish();
            return true;
        }

        //////////////////////////////////////////////////////////////////////////////////////////////

        switch (id) {
            // The menu item opens the same calendar choice dialog as tapping the account label.
            case R.id.calendario_id:
                constroiDialogSelecionaConta();
                return true;
        }//switch

        //////////////////////////////////////////////////////////////////////////////////////////////

        return super.onOptionsItemSelected(item);
    }


    //////////////////////////////////////////////////////////////////////////////////////////////

    private void capturaObjetosRotacao(int dia, int mes, int ano, int diaFinal) {

        // Appends one Rotacao for each day from dia to diaFinal inclusive of the given month to
        // rotacoesLista. A rotation fixed in the database wins; otherwise it is computed from the
        // user profile, and days yielding null are skipped. Nothing is added when dia is after
        // diaFinal.
        RotacoesFixadasSQL rotacoesFixadasSQL = new RotacoesFixadasSQL(this);
        Rotacao rotacao;

        for (int i = dia; i <= diaFinal; i++) {

            // The key is yyyy-MM-dd with a one-based month, the form listaUmaDataTrabalho is
            // called with.
            String data = ano + "-" + Apoio.regularizaNumero(String.valueOf(mes + 1)) + "-" + Apoio.regularizaNumero(String.valueOf(i));

            rotacao = rotacoesFixadasSQL.listaUmaDataTrabalho(data);
            if (rotacao == null) {
                // Fallback for days with no fixed rotation: the weekly rotations are loaded and
                // the rotation for that day is calculated from the profile's scale data.
                List<Semana> rotacoesSemanas = CalculaRotacao.capturaTodasRotacoesSemanasList(this, utilizador.getEscalaInicial(), utilizador.getEscalaQuadrados());
                rotacao = CalculaRotacao.calculaObjetoRotacao(this, i, mes, ano, data, utilizador.getEscalaInicial(), utilizador.getEscalaInicial(),
                        utilizador.getColaboradorID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(), utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), rotacoesSemanas);
            }

            // Null results are left out, so the list may be shorter than the number of days
            // walked.
            if (rotacao != null) {
                rotacoesLista.add(rotacao);
            }
        }

        // One database connection per call, closed here, so each month of the export loop opens
        // and closes its own.
        rotacoesFixadasSQL.fechaLigacoes();

    }

    /**
     * Asks before exporting when the start is equal to or before the last export; texto is placed
     * into the message. "Sim" (negative button) starts the task with the list already collected,
     * "Não" cancels.
     */
    private void constroiDialogAlertaDatas(String texto) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
        alertDialog.setIcon(R.drawable.alert_1);
        alertDialog.setTitle("Alerta!");
        alertDialog.setMessage("A data inicial é " + texto + " à data da última exportação!" +
                "\nEsta ação vai originar uma duplicação de registos no calendário!" +
                "\n\nQuer exportar mesmo assim?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Não",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        })
                .setNegativeButton("Sim",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {

                                // Vai Exportar todas as Rotacoes para o Google Calendar!
                                new ExportarGoogleTask(rotacoesLista, calendar_id).execute();


                            }
                        });
        alertDialog.show();
    }

    /**
     * Shows the visible calendars on the device and lets the user pick one; the pick sets
     * calendarioGoogle, calendar_id and contaGoogle and updates the account label. Permissions are
     * checked first, with the same rule as the export button.
     */
    private void constroiDialogSelecionaConta() {

        if ((ActivityCompat.checkSelfPermission(ExportarGoogleActivity.this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) &&
                (ActivityCompat.checkSelfPermission(ExportarGoogleActivity.this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED)) {
            if ((!ActivityCompat.shouldShowRequestPermissionRationale(ExportarGoogleActivity.this, Manifest.permission.WRITE_CALENDAR)) &&
                    (!ActivityCompat.shouldShowRequestPermissionRationale(ExportarGoogleActivity.this, Manifest.permission.READ_CALENDAR))) {
                ApoioPermissoes.verificaPermissaoCalendario(ExportarGoogleActivity.this);
            } else {
                ApoioPermissoes.mostraDialogAvisoPerms(ExportarGoogleActivity.this, ExportarGoogleActivity.this, ApoioPermissoes.PERMISSIONS_CALENDAR,
                        ApoioPermissoes.REQUEST_CODE_CALENDARIO, null);
            }
        } else {

            //////////////////////////////////////////////////////////////////////////////////////////
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ExportarGoogleActivity.this, R.style.MeuDialogThemeGeral);

            // Define Tema!
            alertDialog.setTitle("Contas");
            alertDialog.setIcon(R.drawable.account_settings_variant_2);
            alertDialog.setCancelable(true);

            // Inflate view.
            LayoutInflater inflater = getLayoutInflater();
            // The dialog uses its own layout holding a list and a cancel text view.
            View view = inflater.inflate(R.layout.layout_dialog_contas_google, null);
            alertDialog.setView(view);

            // Cria ListView
            ListView listView = (ListView) view.findViewById(R.id.listView1);
            final TextView cancela = (TextView) view.findViewById(R.id.textView1);

            // Created before the listeners are set so the item click and cancel handlers can
            // dismiss this same dialog.
            final androidx.appcompat.app.AlertDialog dialog = alertDialog.create();

            // Keeps the soft keyboard hidden while the list is shown.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

            // Holds CalendarioGoogle objects, one per visible calendar, in query order.
            final List calendarIdList = new ArrayList<>(); // Lista Opção do Google


            /////////////////////////////////////////////////////////
            // Run query
            Uri uri = CalendarContract.Calendars.CONTENT_URI;
            // The projection order fixes the column indices read below: 0 is _ID, 1 is NAME.
            String[] projection = new String[]{
                    CalendarContract.Calendars._ID,
                    CalendarContract.Calendars.NAME,
                    CalendarContract.Calendars.ACCOUNT_NAME,
                    CalendarContract.Calendars.ACCOUNT_TYPE};
            // Submit the query and get a Cursor object back.
            Cursor cursor = getContentResolver().query(uri, projection, CalendarContract.Calendars.VISIBLE + " = 1", // Visível
                    null, CalendarContract.Calendars._ID + " ASC");


            // An empty result shows the no-account dialog instead of the list.
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                do {
                    // Only the id and NAME columns are read; ACCOUNT_NAME and ACCOUNT_TYPE are
                    // queried but unused.
                    long calID = cursor.getLong(0);
                    // The calendar's NAME value is what is stored and shown as contaGoogle.
                    String displayName = cursor.getString(1);
                    ///////////////////
                    CalendarioGoogle calendario = new CalendarioGoogle();
                    calendario.setCalendar_id(calID);
                    calendario.setContaGoogle(displayName);
                    calendarIdList.add(calendario);
                    ///////////////////
                } while (cursor.moveToNext());
                cursor.close();

                ItensAdapter itensAdapter = new ItensAdapter(this, calendarIdList);
                listView.setAdapter(itensAdapter);

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The picked object carries only an id and a label; the dataExportGoogle
                        // field is unchanged, so the duplicate check still uses the date loaded at
                        // start.
                        calendarioGoogle = (CalendarioGoogle) calendarIdList.get(position);
                        calendar_id = calendarioGoogle.getCalendar_id();
                        contaGoogle = calendarioGoogle.getContaGoogle();

                        textView3.setText(contaGoogle);
                        dialog.dismiss();

                    }
                });
                cancela.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                // The cursor is closed on both branches.
                cursor.close();

                AlertDialog.Builder alertEasyDialogBuilder = new AlertDialog.Builder(this, R.style.MeuDialogThemeGeral);
                alertEasyDialogBuilder.setIcon(R.drawable.information_1);
                alertEasyDialogBuilder.setTitle("Não foi encontrada nenhuma conta!");
                alertEasyDialogBuilder.setCancelable(true);
                alertEasyDialogBuilder.setNegativeButton("Fechar",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }
                        });
                alertEasyDialogBuilder.show();

            }
            //////////////////////////////////////////////////////////////////////////////////////////

        }

    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the permission explanation only when exactly two results came back and both were
        // denied.
        if (requestCode == ApoioPermissoes.REQUEST_CODE_CALENDARIO) {
            if ((grantResults.length == 2) && (grantResults[0] != PackageManager.PERMISSION_GRANTED) && (grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
                ApoioPermissoes.controiAlerDialogPermissao(ExportarGoogleActivity.this, Permissao.PERMISSIONS_CALENDAR);
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    // A PARTIR DAQUI, O ASYNCTASK QUE FAZ O TRABALHO DE EXPORTAR AS ROTAÇÕES PARA A CONTA DO GOOGLE!

    private class ExportarGoogleTask extends AsyncTask<Void, Integer, String> {

        /**
         * rotacoesLista is the list to export; rotacoesErrosList gathers the rotations whose
         * insert threw, for the report in onPostExecute.
         */
        private final ArrayList<Rotacao> rotacoesLista, rotacoesErrosList;
        private final long calendar_id;
        private int progresso;
        private ProgressDialog progressDialog;

        /**
         * The list is the activity's own list by reference; a retry from onPostExecute passes the
         * same list again.
         */
        public ExportarGoogleTask(ArrayList<Rotacao> rotacoesLista, long calendar_id) {
            this.rotacoesErrosList = new ArrayList<>();
            this.rotacoesLista = rotacoesLista;
            this.calendar_id = calendar_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The custom dialog style is applied only on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressDialog = new ProgressDialog(ExportarGoogleActivity.this, R.style.MeuProgressDialogStyle);
            } else {
                progressDialog = new ProgressDialog(ExportarGoogleActivity.this);
            }

            progressDialog.setMessage("A exportar rotações fixadas...");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setProgress(0);
            // Counter text starts at 0 out of the list size and is updated in onProgressUpdate.
            progressDialog.setProgressNumberFormat("0 / " + rotacoesLista.size());
            progressDialog.setMax(rotacoesLista.size());
            // The dialog cannot be dismissed by the user; it stays until onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.show();

            // Orientation stays locked until onPostExecute unlocks it.
            ApoioEcran.bloqueiaOrientacaoEcran(ExportarGoogleActivity.this);

        }

        @Override
        protected String doInBackground(Void... params) {
            String resultado = null;
            Rotacao rotacao = null;

            // Checked again on the background thread; without write permission the task returns
            // early and onPostExecute asks for it.
            if (ActivityCompat.checkSelfPermission(ExportarGoogleActivity.this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                resultado = "permissao_necessaria";
                return resultado;
            }

            // Receipts are read from their own database connection, closed after the loop.
            ReceitaORVsSQL receitaORVsSQL = new ReceitaORVsSQL(ExportarGoogleActivity.this);

            for (Rotacao rot : rotacoesLista) {
                try {

                    // Kept outside the try so the catch block can record which rotation failed.
                    rotacao = rot;

                    ////////////////////////////////////////////////////////////////////////////////
                    String result = String.valueOf(rotacao.getServico());
                    // Receipt lines (value, tickets, fines) are added only for the three scale
                    // kinds tested here and only when a receipt exists for that work date.
                    if ((ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID())) ||
                            (ApoioEscalas.isEscalaInspetoresRevisaoID(utilizador.getEscalaID()))
                            || (ApoioEscalas.isEscalaBilheteirasID(utilizador.getEscalaID()))) {
                        if (receitaORVsSQL.verificaDataReceita(ExportarGoogleActivity.this, rotacao.getDataTrabalho())) {
                            Receita receita = receitaORVsSQL.listaUmaReceita(ExportarGoogleActivity.this, rotacao.getDataTrabalho());
                            String valor = Apoio.corrigeValorMonetario_1(receita.getValor());
                            String bilhetes = String.valueOf(receita.getBilhetes());
                            String multas = String.valueOf(receita.getMultas());
                            result += "\n" +
                                    "RECEITA:" + "\n" +
                                    "Valor: " + valor + " €" + "\n" +
                                    "Bilhetes: " + bilhetes + " " + "\n" +
                                    "Multas: " + multas;
                        }
                    }
                    ////////////////////////////////////////////////////////////////////////////////
                    // Título do Evento
                    result = result.trim();
                    StringBuilder sb_titulo = new StringBuilder();
                    // Title cases. An unchanged rest rotation gets just its abbreviated name.
                    // Otherwise, for example, default "A" and effective "B" give "Rotação: A » B",
                    // and "=>" is added when the scale changed.
                    if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva()) && CalculaRotacao.isDescansoSupra(rotacao.getRotacaoEfetiva())) {
                        sb_titulo.append("Rotação: " + CalculaRotacao.corrigeDescansoSupraAbreviados(rotacao.getRotacaoEfetiva()));
                    } else {
                        if (rotacao.getRotacaoDefault().equals(rotacao.getRotacaoEfetiva())) {
                            sb_titulo.append("Rotação: " + rotacao.getRotacaoEfetiva());
                        } else {
                            sb_titulo.append("Rotação: " + rotacao.getRotacaoDefault() + " » " + rotacao.getRotacaoEfetiva());
                        }
                        if (!rotacao.getEscalaDefault().equals(rotacao.getEscalaEfetiva())) {
                            sb_titulo.append("=>");
                        }
                        sb_titulo.append("\n");
                        // Acertos de saida e Acertos Realizados!
                        if (((rotacao.getHoraEntrada() == null) && (rotacao.getHoraSaida() == null)) || (("***".equals(rotacao.getHoraEntrada())) && ("***".equals(rotacao.getHoraSaida())))) {
                            sb_titulo.append(result);
                        } else {
                            sb_titulo.append(rotacao.getLocalEntrada() + " " + rotacao.getHoraEntrada());
                            sb_titulo.append("\n");
                            sb_titulo.append(result);
                            sb_titulo.append("\n");
                            sb_titulo.append(rotacao.getLocalSaida() + " " + rotacao.getHoraSaida());
                        }
                    }//else
                    ////////////////////////////////////////////////////////////////////////////////
                    // Dados do Evento
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                    StringBuilder sb_inicio = new StringBuilder();
                    // A missing or colonless hour falls back to midnight. Example: entry date
                    // 2024-03-05 with hour 07:30 gives 2024-03-05 07:30; with no hour it gives
                    // 2024-03-05 00:00.
                    if ((rotacao.getHoraEntrada() != null) && (rotacao.getHoraEntrada().contains(":"))) {
                        sb_inicio.append(rotacao.getDataEntrada() + " " + rotacao.getHoraEntrada());
                    } else {
                        sb_inicio.append(rotacao.getDataEntrada() + " 00:00");
                    }
                    StringBuilder sb_fim = new StringBuilder();
                    if ((rotacao.getHoraSaida() != null) && (rotacao.getHoraSaida().contains(":"))) {
                        sb_fim.append(rotacao.getDataSaida() + " " + rotacao.getHoraSaida());
                    } else {
                        sb_fim.append(rotacao.getDataSaida() + " 00:00");
                    }

                    long inicioMillis = simpleDateFormat.parse(sb_inicio.toString()).getTime();
                    long fimMillis = simpleDateFormat.parse(sb_fim.toString()).getTime();

                    ContentValues values = new ContentValues();
                    values.put(CalendarContract.Events.DTSTART, inicioMillis);
                    values.put(CalendarContract.Events.DTEND, fimMillis);
                    values.put(CalendarContract.Events.CALENDAR_ID, calendar_id);
                    // The event time zone is the device default, matching the zone used to parse
                    // the start and end.
                    values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                    values.put(CalendarContract.Events.TITLE, sb_titulo.toString().trim());

                    // A rotation is counted as failed only when something in this try block
                    // throws.
                    getContentResolver().insert(CalendarContract.Events.CONTENT_URI, values);

                } catch (Exception e) {
                    Log.i("Berny", "Exception: " + e.getMessage());
                    if (rotacao != null) {
                        rotacoesErrosList.add(rotacao);
                    }
                }

                // Progress counts every rotation handled, failed or not, so the bar reaches the
                // list size.
                progresso = progresso + 1;
                publishProgress(progresso);
                try {
                    // Waits 100 ms per rotation, so 50 rotations take at least five seconds.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            receitaORVsSQL.fechaLigacoes();
            // "sucesso" is returned even when some inserts failed; onPostExecute tells the cases
            // apart with rotacoesErrosList.
            resultado = "sucesso";

            return resultado;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onProgressUpdate(Integer... progresso) {
            super.onProgressUpdate(progresso);

            // Runs on the main thread with the count published in doInBackground.
            progressDialog.setProgress(progresso[0]);
            progressDialog.setProgressNumberFormat(progresso[0] + " / " + rotacoesLista.size());
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);

            // The progress dialog is closed before any result dialog is shown.
            if ((progressDialog != null) && (progressDialog.isShowing())) {
                progressDialog.dismiss();
            }

            if (resultado != null) {
                if (resultado.equals("sucesso")) {

                    // Every insert failed: a retry is offered with the same list and calendar, and
                    // no export date is saved.
                    if (rotacoesErrosList.size() == rotacoesLista.size()) {

                        AlertDialog.Builder alertEasyDialogBuilder = new AlertDialog.Builder(ExportarGoogleActivity.this, R.style.MeuDialogThemeGeral);
                        alertEasyDialogBuilder.setIcon(R.drawable.alert_1);
                        alertEasyDialogBuilder.setTitle("Erro!");
                        alertEasyDialogBuilder.setMessage("Não foi possivel exportar as rotações!" +
                                "\n\nQuer repetir o processo?");
                        alertEasyDialogBuilder.setCancelable(true);
                        alertEasyDialogBuilder.setNegativeButton("Não",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.cancel();

                                            }
                                        })
                                .setPositiveButton("Sim",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // Vai Exportar todas as Rotacoes para o Google Calendar!
                                                new ExportarGoogleTask(rotacoesLista, calendar_id).execute();
                                            }
                                        });
                        alertEasyDialogBuilder.show();
                    } else {
                        // Some inserts failed: the failing work dates are listed, and the export
                        // still counts as done and is saved below.
                        if (rotacoesErrosList.size() > 0) {

                            StringBuilder sb = new StringBuilder();
                            sb.append("Não foi possivel exportar as rotações das seguintes datas de trabalho:");
                            sb.append("\n");
                            for (Rotacao rot : rotacoesErrosList) {
                                // Each failed work date is shown in the order inverteData gives
                                // it.
                                sb.append(ApoioDatasHoras.inverteData(rot.getDataTrabalho()));
                                sb.append("\n");
                            }

                            AlertDialog.Builder alertEasyDialogBuilder = new AlertDialog.Builder(
                                    ExportarGoogleActivity.this, R.style.MeuDialogThemeGeral);
                            alertEasyDialogBuilder.setIcon(R.drawable.ic_textsms_2);
                            // Titulo!
                            alertEasyDialogBuilder.setTitle("Sucesso com erros");
                            // Mensagem!
                            alertEasyDialogBuilder.setMessage(sb.toString());
                            alertEasyDialogBuilder.setCancelable(true);
                            alertEasyDialogBuilder.setNegativeButton("Fechar",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });
                            alertEasyDialogBuilder.show();
                            //////
                        } else {
                            // Gravity is set after show, as written here.
                            Toast toast = Toast.makeText(ExportarGoogleActivity.this, "Exportadas " + rotacoesLista.size() + " rotações", Toast.LENGTH_LONG);
                            toast.show();
                            toast.setGravity(Gravity.CENTER, 0, 0);
                        }

                        // Mete a DataA, igual à data de hoje
                        diaA = diaHoje;
                        mesA = mesHoje;
                        anoA = anoHoje;
                        dataInicialPrint = dataHoje;
                        dataInMillisA = ApoioDatasHoras.dataMeiaNoiteUTCMillis(anoHoje, mesHoje, diaHoje);

                        textView1.setText(dataHoje);
                        // The end date becomes the shown last export date, with the month shifted
                        // to one-based.
                        dataExportGooglePrint = Apoio.regularizaNumero(String.valueOf(diaB)) + "/" +
                                Apoio.regularizaNumero(String.valueOf((mesB + 1))) + "/" + anoB;
                        textView4.setText(dataExportGooglePrint);

                        // Stored with the zero-based month, the form onCreate reads back. Example:
                        // an end of 5 March 2024 is stored with month part 2 and shown with 3.
                        String novaDataExportGoogle = Apoio.regularizaNumero(String.valueOf(diaB)) + "/" +
                                Apoio.regularizaNumero(String.valueOf((mesB))) + "/" + anoB;
                        calendarioGoogle.setDataExportGoogle(novaDataExportGoogle);
                        // The stored table keeps one record: all rows are removed before the
                        // updated calendarioGoogle is registered, which is why onCreate reads back
                        // just one export.
                        dataExportGoogle = novaDataExportGoogle;


                        // Cria uma ligação com a base de dados!
                        ExportaGoogleSQL exportaGoogleSQL = new ExportaGoogleSQL(ExportarGoogleActivity.this);

                        // Vai eliminar a data!
                        exportaGoogleSQL.eliminaTodasExportacoes();

                        // Vai registar a nova exportação Google!
                        exportaGoogleSQL.registaExportacao(ExportarGoogleActivity.this, calendarioGoogle);

                        // Fecha Ligação à Base de Dados!
                        exportaGoogleSQL.fechaLigacoes();
                    }


                } else if (resultado.equals("permissao_necessaria")) {
                    // Same permission rule as elsewhere: ask directly when no rationale is due,
                    // otherwise show the helper's explanation first.
                    if ((!ActivityCompat.shouldShowRequestPermissionRationale(ExportarGoogleActivity.this, Manifest.permission.WRITE_CALENDAR)) &&
                            (!ActivityCompat.shouldShowRequestPermissionRationale(ExportarGoogleActivity.this, Manifest.permission.READ_CALENDAR))) {
                        ApoioPermissoes.verificaPermissaoCalendario(ExportarGoogleActivity.this);
                    } else {
                        ApoioPermissoes.mostraDialogAvisoPerms(ExportarGoogleActivity.this, ExportarGoogleActivity.this, ApoioPermissoes.PERMISSIONS_CALENDAR,
                                ApoioPermissoes.REQUEST_CODE_CALENDARIO, null);
                    }
                }

            } else {
                AlertDialog.Builder alertEasyDialogBuilder = new AlertDialog.Builder(ExportarGoogleActivity.this, R.style.MeuDialogThemeGeral);
                alertEasyDialogBuilder.setIcon(R.drawable.alert_1);
                alertEasyDialogBuilder.setTitle("Erro!");
                alertEasyDialogBuilder.setMessage("Não foi possivel exportar as rotações!" +
                        "\n\nQuer repetir o processo?");
                alertEasyDialogBuilder.setCancelable(true);
                alertEasyDialogBuilder.setNegativeButton("Não",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();

                                    }
                                })
                        .setPositiveButton("Sim",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // Vai Exportar todas as Rotacoes para o Google Calendar!
                                        new ExportarGoogleTask(rotacoesLista, calendar_id).execute();
                                    }
                                });
                alertEasyDialogBuilder.show();
            }//else

            // Orientation is unlocked only when screen rotation is enabled in the system settings,
            // as checked by the helper.
            if (ApoioEcran.rotacaoEcranAtiva(ExportarGoogleActivity.this)) {
                ApoioEcran.desbloqueiaOrientacaoEcran(ExportarGoogleActivity.this);
            }

        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////

    //////////////////////////////////////////////////////////////////////////////////////////////
    private static class ItensAdapter extends BaseAdapter {

        /**
         * Lists calendars by their stored label in the choice dialog; the list passed in is read,
         * not copied.
         */
        private final Context contexto;
        private final List<CalendarioGoogle> lista;

        public ItensAdapter(Context contexto, List<CalendarioGoogle> lista) {
            this.contexto = contexto;
            this.lista = lista;

        }

        @Override
        public int getCount() {
            // One row per calendar found by the query.
            return lista.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the CalendarioGoogle at that position; the dialog's click handler reads its
            // own list instead.
            return lista.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated for every call; convertView is not reused.
            LayoutInflater layoutInflater = (LayoutInflater) contexto.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view_1 = layoutInflater.inflate(R.layout.layout_itens_exporta_google, null);

            TextView contaE = (TextView) view_1.findViewById(R.id.textView1);
            // Each row shows only the label, which came from the calendar's NAME column.
            contaE.setText(lista.get(position).getContaGoogle());

            return (view_1);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id.
            return position;
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // call superclass to save any view hierarchy
        super.onSaveInstanceState(outState);

        // Every key written here is read back in the restore branch of onCreate; renaming one in
        // only one place loses that value on recreation.
        outState.putParcelable("exportarGoogle", calendarioGoogle);
        outState.putParcelableArrayList("rotacoesLista", rotacoesLista);
        // Save the dates
        outState.putInt("diaA", diaA);
        outState.putInt("mesA", mesA);
        outState.putInt("anoA", anoA);
        outState.putInt("diaB", diaB);
        outState.putInt("mesB", mesB);
        outState.putInt("anoB", anoB);
        outState.putLong("dataInMillisA", dataInMillisA);
        outState.putLong("dataInMillisB", dataInMillisB);
        outState.putInt("diaHoje", diaHoje);
        outState.putInt("mesHoje", mesHoje);
        outState.putInt("anoHoje", anoHoje);
        outState.putString("dataHoje", dataHoje);
        outState.putString("dataInicialPrint", dataInicialPrint);
        outState.putString("dataFinalPrint", dataFinalPrint);
        outState.putString("dataExportGoogle", dataExportGoogle);
        outState.putString("dataExportGooglePrint", dataExportGooglePrint);
        outState.putLong("calendar_id", calendar_id);
        outState.putString("contaGoogle", contaGoogle);

    }
    //////////////////////////////////////////////////////////////////////////////////////////////

}
