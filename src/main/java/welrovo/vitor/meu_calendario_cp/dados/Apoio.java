/*
 * Static helpers for a shift and train-service calendar: text formatting of money, kilometres,
 * months and weekdays, colour lookups from the "AplicacaoPreferencias" SharedPreferences, in-place
 * sorts of the app's model lists, Snackbar and dialog builders, and repair or lookup routines over
 * the rotation, alarm, event and user tables. The largest path is adicionaHorasComboios. It walks
 * a service text line by line and carries the station where the current leg starts. It looks each
 * train number up through ComboiosSQL and splices the times, wrapped in HTML font tags, into the
 * text. constroiServicoRotDuplas writes the bold header that this walk treats as a leg reset.
 * constroiObjetoUtilizador resolves the user from the user table, then SharedPreferences (a path
 * that also saves the user and can start an upload and a Drive backup), then defaults, and derives
 * the collaborator and scale IDs from the hyphenated colaboradorEscala text.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcel;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.dropbox.core.v2.files.Metadata;
import com.google.android.material.snackbar.Snackbar;
import com.google.api.services.drive.model.File;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

import welrovo.vitor.meu_calendario_cp.ExploradorFicheirosActivity;
import welrovo.vitor.meu_calendario_cp.PDFViewActivity;
import welrovo.vitor.meu_calendario_cp.R;
import welrovo.vitor.meu_calendario_cp.WebViewAppVersoesActivity;
import welrovo.vitor.meu_calendario_cp.adapters.AlertDialogAdapter;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaComboiosTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.AtualizaEscalasTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.DownloadBDservidorTasck;
import welrovo.vitor.meu_calendario_cp.asynctasks.UploadBDservidorTask;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceAtualizaEscalas;
import welrovo.vitor.meu_calendario_cp.services.IntentServiceLembreteBackupBD;
import welrovo.vitor.meu_calendario_cp.sql.AlarmesSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradorSQL;
import welrovo.vitor.meu_calendario_cp.sql.ColaboradoresSQL;
import welrovo.vitor.meu_calendario_cp.sql.ComboiosSQL;
import welrovo.vitor.meu_calendario_cp.sql.EventosSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;
import welrovo.vitor.meu_calendario_cp.sql.UtilizadorSQL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every public member is static and is called as Apoio.name, with no instance. The class keeps no
 * state of its own; what persists goes to the database, to SharedPreferences or to the ApoioURLs
 * fields that criaDialogServer writes.
 */
public class Apoio {

    /**
     * The checks run in a fixed order: holiday, then day after a holiday, then eve of a holiday. A
     * date that passes more than one test takes the first, so a holiday that is also the eve of
     * another holiday returns "F" and not "V". Dates that pass none return "N". tabelaEscala is
     * passed unchanged to each ApoioFeriados check.
     */
    public static String obtemTipoDia(int dia, int mes, int ano, String tabelaEscala) {

        if (ApoioFeriados.isDiaFeriado(dia, mes, ano, tabelaEscala)) {
            return "F";
        } else if (ApoioFeriados.isDiaSeguinteFeriado(dia, mes, ano, tabelaEscala)) {
            return "S";
        } else if (ApoioFeriados.isDiaVesperaFeriado(dia, mes, ano, tabelaEscala)) {
            return "V";
        }

        return "N";
    }

    /**
     * Gives a float exactly two decimals by cutting the String.valueOf text at the dot, so extra
     * digits are truncated and not rounded. For example, 7.0f prints "7.0" and becomes "7.00",
     * 3.5f becomes "3.50", and 12.345f prints "12.345" and becomes "12.34". The integer part is
     * kept as printed.
     */
    public static String corrigeValorMonetario_1(float valor) {

        String valorInteiro = null;
        String valorDecimal = null;

        // The dot is escaped because split takes a regular expression. String.valueOf of a finite
        // float always prints a dot with at least one digit after it, so valores[1] exists.
        String[] valores = String.valueOf(valor).split("\\.");

        valorInteiro = valores[0];
        valorDecimal = valores[1];

        if (valorDecimal.equals("0")) {
            valorDecimal = "00";
        } else if (valorDecimal.length() == 1) {
            valorDecimal += "0";
        } else if (valorDecimal.length() > 2) {
            valorDecimal = valorDecimal.substring(0, 2);
        }

        return valorInteiro + "." + valorDecimal;

    }

    /**
     * Applies the same two-decimal rule as corrigeValorMonetario_1 and also left-pads the integer
     * part with zeros to three digits, giving a fixed "000.00" width for values under 1000. For
     * example, 5.25f gives "005.25", 0.5f gives "000.50" and 42.0f gives "042.00". Integer parts
     * of three or more digits stay as printed, so 1234.5f gives "1234.50".
     */
    public static String corrigeValorMonetario_2(float valor) {

        String valorInteiro = null;
        String valorDecimal = null;

        String[] valores = String.valueOf(valor).split("\\.");

        valorInteiro = valores[0];
        valorDecimal = valores[1];

        // A zero integer part becomes "000", the same width the one- and two-digit branches reach
        // by padding.
        if (valorInteiro.equals("0")) {
            valorInteiro = "000";
        } else if (valorInteiro.length() == 1) {
            valorInteiro = "00" + valorInteiro;
        } else if (valorInteiro.length() == 2) {
            valorInteiro = "0" + valorInteiro;
        }

        if (valorDecimal.equals("0")) {
            valorDecimal = "00";
        } else if (valorDecimal.length() == 1) {
            valorDecimal += "0";
        } else if (valorDecimal.length() > 2) {
            valorDecimal = valorDecimal.substring(0, 2);
        }

        return valorInteiro + "." + valorDecimal;

    }

    /**
     * Left-pads only the exact strings "0" to "9" with one zero, the shape needed for the month
     * and day fields of the "yyyy-MM-dd" keys built in verificaDatasPorFixar and
     * capturaAlarmesAgendados. Any other text, such as "10", "05" or " 5", is returned unchanged.
     * A null argument throws NullPointerException from the string switch.
     */
    public static String regularizaNumero(String numero) {

        switch (numero) {

            case "1":
                numero = "01";
                break;

            case "2":
                numero = "02";
                break;

            case "3":
                numero = "03";
                break;

            case "4":
                numero = "04";
                break;

            case "5":
                numero = "05";
                break;

            case "6":
                numero = "06";
                break;

            case "7":
                numero = "07";
                break;

            case "8":
                numero = "08";
                break;

            case "9":
                numero = "09";
                break;

            case "0":
                numero = "00";
                break;
        }

        return numero;

    }

    /**
     * Maps a 1-based month number given as text to its Portuguese name. Only unpadded numbers
     * match, so "1" gives "Janeiro" but "01" falls to the default and yields "???". The int
     * overload at the end of the class returns the same names.
     */
    public static String capturaMesString(String numeroMes) {

        String mes = null;

        switch (numeroMes) {

            case "1":
                mes = "Janeiro";
                break;

            case "2":
                mes = "Fevereiro";
                break;

            case "3":
                mes = "Março";
                break;

            case "4":
                mes = "Abril";
                break;

            case "5":
                mes = "Maio";
                break;

            case "6":
                mes = "Junho";
                break;

            case "7":
                mes = "Julho";
                break;

            case "8":
                mes = "Agosto";
                break;

            case "9":
                mes = "Setembro";
                break;

            case "10":
                mes = "Outubro";
                break;

            case "11":
                mes = "Novembro";
                break;

            case "12":
                mes = "Dezembro";
                break;

            default:
                mes = "???";
                break;

        }

        return mes;
    }

    /**
     * Does the reverse of capturaMesString but returns the 0-based index used by Calendar.MONTH,
     * so "Janeiro" gives 0 and "Dezembro" gives 11. Matching is exact and case-sensitive: "março",
     * or "Marco" without the cedilla, returns -1.
     */
    public static int capturaIndiceMes(String nomeMes) {

        int indiceMes = -1;

        switch (nomeMes) {

            case "Janeiro":
                indiceMes = 0;
                break;

            case "Fevereiro":
                indiceMes = 1;
                break;

            case "Março":
                indiceMes = 2;
                break;

            case "Abril":
                indiceMes = 3;
                break;

            case "Maio":
                indiceMes = 4;
                break;

            case "Junho":
                indiceMes = 5;
                break;

            case "Julho":
                indiceMes = 6;
                break;

            case "Agosto":
                indiceMes = 7;
                break;

            case "Setembro":
                indiceMes = 8;
                break;

            case "Outubro":
                indiceMes = 9;
                break;

            case "Novembro":
                indiceMes = 10;
                break;

            case "Dezembro":
                indiceMes = 11;
                break;
        }

        return indiceMes;
    }

    /**
     * mes is 0-based, as GregorianCalendar expects, and DAY_OF_WEEK numbers Sunday 1 through
     * Saturday 7. The calendar is lenient, so out-of-range input rolls over instead of failing:
     * (2024, 12, 1) is read as 1 January 2025. For example, (2024, 0, 1) is a Monday and returns
     * "Segunda-Feira". DAY_OF_WEEK is always 1 to 7, so the default branch is never taken.
     */
    public static String capturaStringDiaSemana(int ano, int mes, int dia) {

        String diaSemana = null;
        GregorianCalendar calendario = new GregorianCalendar(ano, mes, dia);
        int diaSem = calendario.get(Calendar.DAY_OF_WEEK);

        switch (diaSem) {

            case 1:
                diaSemana = "Domingo";
                break;

            case 2:
                diaSemana = "Segunda-Feira";
                break;

            case 3:
                diaSemana = "Terça-Feira";
                break;

            case 4:
                diaSemana = "Quarta-Feira";
                break;

            case 5:
                diaSemana = "Quinta-Feira";
                break;

            case 6:
                diaSemana = "Sexta-Feira";
                break;

            case 7:
                diaSemana = "Sábado";
                break;

            default:
                diaSemana = "Desconhecido";
                break;

        }

        return diaSemana;
    }

    /**
     * Does the same lookup as capturaStringDiaSemana with short weekday names. Sunday and Saturday
     * have no shorter form, so they read the same in both methods. capturaDiaSemanaStr uses this
     * version.
     */
    public static String capturaStringDiaSemanaAbrevid(int ano, int mes, int dia) {

        String diaSemana = null;
        GregorianCalendar calendario = new GregorianCalendar(ano, mes, dia);
        int diaSem = calendario.get(Calendar.DAY_OF_WEEK);

        switch (diaSem) {

            case 1:
                diaSemana = "Domingo";
                break;

            case 2:
                diaSemana = "Segunda";
                break;

            case 3:
                diaSemana = "Terça";
                break;

            case 4:
                diaSemana = "Quarta";
                break;

            case 5:
                diaSemana = "Quinta";
                break;

            case 6:
                diaSemana = "Sexta";
                break;

            case 7:
                diaSemana = "Sábado";
                break;

            default:
                diaSemana = "Desconhecido";
                break;

        }

        return diaSemana;
    }

    /**
     * Returns the DAY_OF_WEEK number as text, from "1" for "Domingo" to "7" for "Sábado". Only the
     * long names from capturaStringDiaSemana are recognised, so a short name such as "Segunda"
     * from capturaStringDiaSemanaAbrevid returns "-1".
     */
    public static String capturaNumeroDiaSemana(String diaSemana) {

        String numeroDiaSemana = "-1";

        switch (diaSemana) {

            case "Domingo":
                numeroDiaSemana = "1";
                break;

            case "Segunda-Feira":
                numeroDiaSemana = "2";
                break;

            case "Terça-Feira":
                numeroDiaSemana = "3";
                break;

            case "Quarta-Feira":
                numeroDiaSemana = "4";
                break;

            case "Quinta-Feira":
                numeroDiaSemana = "5";
                break;

            case "Sexta-Feira":
                numeroDiaSemana = "6";
                break;

            case "Sábado":
                numeroDiaSemana = "7";
                break;
        }

        return numeroDiaSemana;

    }

    /**
     * Expects getDataTrabalho in "yyyy-MM-dd" form and lowers the month to the 0-based value the
     * calendar needs. For example, "2024-03-15" becomes (2024, 2, 15), a Friday, so the result is
     * "Sexta". A date in another layout, such as "2024/03/15", splits into a single element, and
     * data[2] then throws.
     */
    public static String capturaDiaSemanaStr(Rotacao rotacao) {

        String data[] = rotacao.getDataTrabalho().split("-");
        int dia = Integer.parseInt(data[2]);
        int mes = Integer.parseInt(data[1]) - 1;
        int ano = Integer.parseInt(data[0]);

        String diaSemanaStr = capturaStringDiaSemanaAbrevid(ano, mes, dia);

        return diaSemanaStr;
    }

    /**
     * Returns true only for the exact codes "TUY" and "VIG". The match is case-sensitive, and a
     * null argument throws from the string switch.
     */
    public static boolean isRepousoEspanha(String rotacao) {

        boolean dia = false;

        switch (rotacao) {
            case "TUY":
                dia = true;
                break;
            case "VIG":
                dia = true;
                break;
        }

        return dia;
    }

    /**
     * Returns true only for the states "caducado" and "escala_zero". appNaoAtivada tests the same
     * two markers, but reads them from two separate fields.
     */
    public static boolean isBloquearAPP(String estado) {

        boolean bloquear = false;

        switch (estado) {

            case "caducado":
                bloquear = true;
                break;
            case "escala_zero":
                bloquear = true;
                break;
        }

        return bloquear;
    }

    /**
     * Only a prefix match is done, so any text that begins with "Reserva-(TR)-Reserva" counts,
     * whatever follows it.
     */
    public static boolean rotacaoServicoReserva(String rotacao) {

        boolean servicoReserva = false;

        if (rotacao.startsWith("Reserva-(TR)-Reserva")) {
            servicoReserva = true;
        }

        return servicoReserva;
    }

    /**
     * Masks off the alpha byte and prints the remaining 24 bits as six upper-case hex digits,
     * zero-padded. For example, opaque blue, -16776961 or 0xFF0000FF, gives "#0000FF", and
     * 0xFF0000AB gives "#0000AB". The alpha of the input never reaches the result, which suits the
     * HTML font tags built in adicionaHorasComboios.
     */
    public static String converteCorINTparaCorHexadecimal(int colorInt) {
        String hexadecimal = String.format("#%06X", (0xFFFFFF & colorInt));
        return hexadecimal;
    }

    /**
     * Maps the widget colour choice 1 to 9 to a colour int resolved through ContextCompat. The
     * result is a colour value, not a resource id. Any other value, including 0, gets the colour
     * of choice 1. The numbering must stay in step with capturaDrawableCorWidget, which maps the
     * same choices to background drawables.
     */
    public static int capturaCorWidget(Context context, int corWidget) {

        int IDcor = 0;

        switch (corWidget) {

            case 1:
                IDcor = ContextCompat.getColor(context, R.color.azul_21);
                break;
            case 2:
                IDcor = ContextCompat.getColor(context, R.color.verde_13);
                break;
            case 3:
                IDcor = ContextCompat.getColor(context, R.color.azul_23);
                break;
            case 4:
                IDcor = ContextCompat.getColor(context, R.color.vermelho_4);
                break;
            case 5:
                IDcor = ContextCompat.getColor(context, R.color.violeta_7);
                break;
            case 6:
                IDcor = ContextCompat.getColor(context, R.color.cinza_36);
                break;
            case 7:
                IDcor = ContextCompat.getColor(context, R.color.vermelho_8);
                break;
            case 8:
                IDcor = ContextCompat.getColor(context, R.color.azul_24);
                break;
            case 9:
                IDcor = ContextCompat.getColor(context, R.color.verde_22);
                break;
            default:
                IDcor = ContextCompat.getColor(context, R.color.azul_21);
                break;
        }

        return IDcor;
    }

    /**
     * Returns the stored widget colour choice, or 1 when "corWidget" is absent. 1 is also the
     * choice that capturaCorWidget and capturaDrawableCorWidget use for unknown values.
     */
    public static int capturaCorFundoWidget(SharedPreferences preferencias) {
        int cor = 1;
        if (preferencias.contains("corWidget")) {
            cor = preferencias.getInt("corWidget", cor);
            return cor;
        }
        return cor;
    }

    /**
     * When "corTurnoManha" is absent, the resolved resource colour is returned. When it is
     * present, the stored int is returned as is, so it must already be a colour value, because
     * callers such as converteCorINTparaCorHexadecimal print it directly. The afternoon, night,
     * train-time and note colours below follow the same pattern, each with its own key and default
     * resource.
     */
    public static int capturaCorTurnoManha(Context context, SharedPreferences preferencias) {

        int cor = ContextCompat.getColor(context, R.color.verde_20);
        if (preferencias.contains("corTurnoManha")) {
            cor = preferencias.getInt("corTurnoManha", R.color.verde_20);
            return cor;
        }
        return cor;
    }

    /**
     * Same rule as capturaCorTurnoManha, keyed on "corTurnoTarde" with its own default resource.
     */
    public static int capturaCorTurnoTarde(Context context, SharedPreferences preferencias) {

        int cor = ContextCompat.getColor(context, R.color.amarelo_13);
        if (preferencias.contains("corTurnoTarde")) {
            cor = preferencias.getInt("corTurnoTarde", R.color.amarelo_13);
            return cor;
        }
        return cor;
    }

    /**
     * Same rule as capturaCorTurnoManha, keyed on "corTurnoNoite".
     */
    public static int capturaCorTurnoNoite(Context context, SharedPreferences preferencias) {

        int cor = ContextCompat.getColor(context, R.color.verde_8);
        if (preferencias.contains("corTurnoNoite")) {
            cor = preferencias.getInt("corTurnoNoite", R.color.verde_8);
            return cor;
        }
        return cor;
    }

    /**
     * Colour for the train-time brackets inside the app. adicionaHorasComboios chooses this one
     * when isAplicacao is true.
     */
    public static int capturaCorHorasComboiosApp(Context context, SharedPreferences preferencias) {

        int cor = ContextCompat.getColor(context, R.color.verde_17);
        if (preferencias.contains("corHorasComboiosApp")) {
            cor = preferencias.getInt("corHorasComboiosApp", R.color.verde_17);
            return cor;
        }
        return cor;
    }

    /**
     * Widget counterpart of capturaCorHorasComboiosApp, chosen by adicionaHorasComboios when
     * isAplicacao is false. Both fall back to the same resource, so they only differ once the user
     * stores a value.
     */
    public static int capturaCorHorasComboiosWidget(Context context, SharedPreferences preferencias) {

        int cor = ContextCompat.getColor(context, R.color.verde_17);
        if (preferencias.contains("corHorasComboiosWidget")) {
            cor = preferencias.getInt("corHorasComboiosWidget", R.color.verde_17);
            return cor;
        }
        return cor;
    }

    /**
     * Colour that adicionaHorasComboios gives to bracketed personal notes. Service-change markers
     * use a fixed colour instead.
     */
    public static int capturaCorNotasPessoais(Context context, SharedPreferences preferencias) {

        int cor = ContextCompat.getColor(context, R.color.amarelo_8);
        if (preferencias.contains("corNotasPessoais")) {
            cor = preferencias.getInt("corNotasPessoais", R.color.amarelo_8);
            return cor;
        }
        return cor;
    }

    /**
     * Rewrites a multi-line service text so that each train reference carries its times from the
     * trains database, and returns HTML-ready text. Lines are split on "\n" and then into
     * hyphen-separated tokens. Each token is classed as a "(x)" connection, a "Segue a" or "Taxi"
     * move, a PR/ET or RG/RB reference, or a plain train with a destination. The station where the
     * current leg starts is carried from token to token and from line to line. isAplicacao picks
     * the app or widget time colour, and isCorAtiva enables the font tags and the bold preference.
     */
    public static String adicionaHorasComboios(Context context, String localSaida, String localEntrada, String servico, boolean isAplicacao, boolean isCorAtiva) {

        try {

            // Opens the same preferences file the colour helpers read. The colours are resolved
            // once here, so the loop makes no further preference reads.
            SharedPreferences preferencias = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);

            String CORhORAS;
            if (isAplicacao) {
                CORhORAS = converteCorINTparaCorHexadecimal(Apoio.capturaCorHorasComboiosApp(context, preferencias));
            } else {
                CORhORAS = converteCorINTparaCorHexadecimal(Apoio.capturaCorHorasComboiosWidget(context, preferencias));
            }

            String CORnOTAS = converteCorINTparaCorHexadecimal(Apoio.capturaCorNotasPessoais(context, preferencias));

            // Service-change markers always use this fixed resource colour. Unlike the time and
            // note colours, it has no preference key.
            int corDefault = ContextCompat.getColor(context, R.color.amarelo_8);
            String CORtROCA = converteCorINTparaCorHexadecimal(corDefault);

            // Bold is read from preferences only when colour is on. With isCorAtiva false, the
            // output never gets <b> tags from this flag.
            boolean textoNEGRITO = false;
            if (isCorAtiva) {

                if (preferencias.contains("textoNegrito")) {
                    textoNEGRITO = preferencias.getBoolean("textoNegrito", false);
                }
            }

            // Station abbreviations from the resources. A word counts as a station only when its
            // upper-case form equals one of these entries exactly.
            String[] nomesEstacoes = context.getResources().getStringArray(R.array.arrayEstacoesAbrv);
            List<String> listaEstacoes = Arrays.asList(nomesEstacoes);

            StringBuilder servicoBuilder = new StringBuilder();

            // Line breaks are restored between lines below, so the output keeps the input's line
            // count.
            String[] servicos = servico.split("\n");

            // estação onde o troço atual começa
            String localOrigem = localSaida;

            // Before a line is formatted, its markers may move the leg origin. A "[Troca de
            // Serviço =]" line resets it to localSaida. A "[= Troca de Serviço]" line, a "(Cont.)"
            // or "[Cont.]" line, or the bold rotation header takes the upper-cased first word of
            // the next line. Each block after a break therefore starts from the station written at
            // its head.
            for (int m = 0; m < servicos.length; m++) {

                if (servicos[m].contains("[Troca de Serviço =]")) {
                    if (m < servicos.length) {
                        localOrigem = localSaida;
                    }
                } else if ((servicos[m].contains("[= Troca de Serviço]")) && ((m + 1) < servicos.length)) {

                    // For example, when the next line reads "abc 08:10", the origin becomes "ABC".
                    // This word is not checked against the station list here, so an unlisted word
                    // simply matches no train row later.
                    localOrigem = servicos[m + 1].trim().split(" ")[0].toUpperCase();

                } else if (((servicos[m].contains("(Cont.)")) || (servicos[m].contains("[Cont.]"))) && ((m + 1) < servicos.length)) {

                    localOrigem = servicos[m + 1].trim().split(" ")[0].toUpperCase();

                } else if (servicos[m].startsWith("<b>&#8227 ROT:")) {
                    if ((m + 1) < servicos.length) {
                        localOrigem = servicos[m + 1].trim().split(" ")[0].toUpperCase();
                    }
                }

                // A newline goes before every line except the first, so no trailing newline is
                // added.
                if (m > 0) {
                    servicoBuilder.append("\n");
                }

                // Only lines that contain a hyphen are split into tokens and given times. Other
                // lines only get their bracketed notes coloured, in the branch at the end of the
                // loop.
                if (servicos[m].contains("-")) {

                    // The line is trimmed before splitting, and split drops trailing empty
                    // strings, so "4401 ABC - 4402 DEF -" gives two tokens. Tokens keep their
                    // inner spaces, which are copied to the output. The dropped trailing hyphen is
                    // put back after the last token.
                    String[] tokens = servicos[m].trim().split("-");

                    for (int i = 0; i < tokens.length; i++) {

                        String notaPessoal = null;

                        // The note keeps its brackets and runs from the first "[" to the first
                        // "]". The greedy replaceAll removes everything from the first "[" to the
                        // last "]". For a single bracket pair both cover the same text, so "4401
                        // ABC [nota]" yields the note "[nota]" and the token "4401 ABC ".
                        if (tokens[i].contains("[") && tokens[i].contains("]")) {
                            notaPessoal = capturaNotaPessoalEntreParenteses(tokens[i]);
                            tokens[i] = tokens[i].replaceAll("\\[.*\\]", "");

                        }

                        // Connection, "Segue a" and "Taxi" tokens move the origin to their last
                        // word when that word is a listed station, because the next leg starts
                        // where this move ends.
                        if ((tokens[i].contains("(x)")) || (tokens[i].contains("Segue a")) || (tokens[i].contains("Taxi"))) {
                            String[] stringTemp = tokens[i].trim().split(" ");
                            String localFinal = stringTemp[stringTemp.length - 1];
                            for (int f = 0; f < listaEstacoes.size(); f++) {
                                String estacaoAbrivi = listaEstacoes.get(f);
                                if (localFinal.toUpperCase().equals(estacaoAbrivi)) {
                                    localOrigem = estacaoAbrivi;
                                    break;
                                }
                            }
                            // A connection token is expanded only when it has exactly four words,
                            // with numeric train numbers first and third, as in "4401 (x) 4402
                            // DEF". Any other connection token is copied as it is.
                            if ((tokens[i].contains("(x)")) && (stringTemp.length == 4) && (isDigito(stringTemp[0])) && (isDigito(stringTemp[2]))) {
                                String numeroComboio1 = stringTemp[0];
                                String numeroComboio2 = stringTemp[2];
                                // Both trains are read through one ComboiosSQL instance, which is
                                // closed before the lists are used. The lists are held in memory,
                                // so closing early is enough.
                                ComboiosSQL comboiosBD = new ComboiosSQL(context);
                                ArrayList<Comboio> listaComboios1 = comboiosBD.listaComboio(context, numeroComboio1);
                                ArrayList<Comboio> listaComboios2 = comboiosBD.listaComboio(context, numeroComboio2);
                                comboiosBD.fechaLigacoes();
                                // The first train's span runs from the departure in its first row
                                // to the arrival in its last row. An empty list makes get(0)
                                // throw, and the outer catch then returns the original text.
                                String horaPartida1 = ApoioDatasHoras.corrigeHora(listaComboios1.get(0).getHora_partida());
                                String horaChegadaDestino1 = ApoioDatasHoras.corrigeHora(listaComboios1.get(listaComboios1.size() - 1).getHora_chegada());
                                String horaPartida2 = ApoioDatasHoras.corrigeHora(listaComboios2.get(0).getHora_partida());
                                String horaChegadaDestino2 = null;
                                // The second train's arrival is read at the station named by the
                                // fourth word, compared as written without case folding. When no
                                // row matches, the train's last arrival is used instead.
                                for (Comboio comboio2 : listaComboios2) {
                                    if ((stringTemp[3].equals(comboio2.getNome_estacao())) && (numeroComboio2.equals(comboio2.getNum_comboio()))) {
                                        horaChegadaDestino2 = ApoioDatasHoras.corrigeHora(comboio2.getHora_chegada());
                                        break;
                                    }
                                }
                                if (horaChegadaDestino2 == null) {
                                    horaChegadaDestino2 = ApoioDatasHoras.corrigeHora(listaComboios2.get(listaComboios2.size() - 1).getHora_chegada());
                                }
                                // The token is rewritten only when all four times pass
                                // horaBdIsValida. Without tags, the result looks like "4401[
                                // 07:10-08:05 ] (x) 4402[ 08:20-09:00 ] DEF". If any one time is
                                // invalid, the whole token is left unchanged.
                                if (horaBdIsValida(horaPartida1) && horaBdIsValida(horaChegadaDestino1) && horaBdIsValida(horaPartida2) && horaBdIsValida(horaChegadaDestino2)) {
                                    servicoBuilder.append(numeroComboio1);
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("<b>");
                                    }
                                    if (isCorAtiva) {
                                        servicoBuilder.append("<font color='");
                                        servicoBuilder.append(CORhORAS);
                                        servicoBuilder.append("'>");
                                        servicoBuilder.append("[ ");
                                        servicoBuilder.append(horaPartida1);
                                        servicoBuilder.append("-");
                                        servicoBuilder.append(horaChegadaDestino1);
                                        servicoBuilder.append(" ]");
                                        servicoBuilder.append("</font>");
                                    } else {
                                        servicoBuilder.append("[ ");
                                        servicoBuilder.append(horaPartida1);
                                        servicoBuilder.append("-");
                                        servicoBuilder.append(horaChegadaDestino1);
                                        servicoBuilder.append(" ]");
                                    }
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("</b>");
                                    }
                                    servicoBuilder.append(" ");
                                    servicoBuilder.append("(x)");
                                    servicoBuilder.append(" ");
                                    servicoBuilder.append(numeroComboio2);
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("<b>");
                                    }
                                    if (isCorAtiva) {
                                        servicoBuilder.append("<font color='");
                                        servicoBuilder.append(CORhORAS);
                                        servicoBuilder.append("'>");
                                        servicoBuilder.append("[ ");
                                        servicoBuilder.append(horaPartida2);
                                        servicoBuilder.append("-");
                                        servicoBuilder.append(horaChegadaDestino2);
                                        servicoBuilder.append(" ]");
                                        servicoBuilder.append("</font>");
                                    } else {
                                        servicoBuilder.append("[ ");
                                        servicoBuilder.append(horaPartida2);
                                        servicoBuilder.append("-");
                                        servicoBuilder.append(horaChegadaDestino2);
                                        servicoBuilder.append(" ]");
                                    }
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("</b>");
                                    }
                                    servicoBuilder.append(" ");
                                    servicoBuilder.append(stringTemp[3]);
                                } else {
                                    servicoBuilder.append(tokens[i]);
                                }
                            } else {
                                servicoBuilder.append(tokens[i]);
                            }
                            // In this branch the bold pair encloses only the personal note. The
                            // time brackets above open and close their own bold tags.
                            if (textoNEGRITO) {
                                servicoBuilder.append("<b>");
                            }
                            if (notaPessoal != null) {
                                if (isCorAtiva) {
                                    servicoBuilder.append("<font color='");
                                    // A note on a service-change line gets the fixed change
                                    // colour, and every other note gets the personal-note colour.
                                    // Each branch below repeats this same choice.
                                    if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                        servicoBuilder.append(CORtROCA);
                                    } else {
                                        servicoBuilder.append(CORnOTAS);
                                    }
                                    servicoBuilder.append("'>");
                                    servicoBuilder.append(notaPessoal);
                                    servicoBuilder.append("</font>");
                                } else {
                                    servicoBuilder.append(notaPessoal);
                                }
                            }
                            if (textoNEGRITO) {
                                servicoBuilder.append("</b>");
                            }
                        }
                        else if ((tokens[i].startsWith("PR")) || (tokens[i].startsWith("ET"))) {
                            // PR and ET tokens get a single time: the train's departure at the
                            // current origin. capturaNumeroComboio keeps only the digits, so
                            // "PR4401" looks up "4401".
                            String numeroServico = capturaNumeroComboio(tokens[i]);
                            // A token with no digits, or with no origin known, is copied with its
                            // note and no lookup.
                            if ((numeroServico != null) && (numeroServico.length() > 0) && (localOrigem != null)) {
                                ComboiosSQL comboios = new ComboiosSQL(context);
                                ArrayList<Comboio> listaComboios = comboios.listaComboio(context, numeroServico);
                                comboios.fechaLigacoes();
                                if (listaComboios.size() > 0) {
                                    String horaFIM = null;
                                    // Only the row for the origin station with the same train
                                    // number counts. When corrigeHora returns "0" for the
                                    // departure, that stop's arrival is used instead.
                                    for (Comboio comboio : listaComboios) {
                                        if ((localOrigem.equals(comboio.getNome_estacao())) && (numeroServico.equals(comboio.getNum_comboio()))) {
                                            horaFIM = ApoioDatasHoras.corrigeHora(comboio.getHora_partida());
                                            if ((horaFIM != null) && (horaFIM.equals("0"))) {
                                                horaFIM = ApoioDatasHoras.corrigeHora(comboio.getHora_chegada());
                                            }
                                            break;
                                        }
                                    }
                                    // When no row matched, horaFIM stays null and horaBdIsValida
                                    // rejects it, so the token is copied without a time.
                                    if (horaBdIsValida(horaFIM)) {

                                        // A match prints the token, then its time, then the note,
                                        // for example "PR4401[ 07:10 ]". Bold opens before the
                                        // bracket and closes after the note. This branch does not
                                        // move localOrigem.
                                        servicoBuilder.append(tokens[i]);

                                        if (textoNEGRITO) {
                                            servicoBuilder.append("<b>");
                                        }
                                        if (isCorAtiva) {
                                            servicoBuilder.append("<font color='");
                                            servicoBuilder.append(CORhORAS);
                                            servicoBuilder.append("'>");
                                            servicoBuilder.append("[ ");
                                            servicoBuilder.append(horaFIM);
                                            servicoBuilder.append(" ]");
                                            servicoBuilder.append("</font>");
                                        } else {
                                            servicoBuilder.append("[ ");
                                            servicoBuilder.append(horaFIM);
                                            servicoBuilder.append(" ]");
                                        }

                                        if (notaPessoal != null) {
                                            if (isCorAtiva) {
                                                servicoBuilder.append("<font color='");
                                                if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                    servicoBuilder.append(CORtROCA);
                                                } else {
                                                    servicoBuilder.append(CORnOTAS);
                                                }
                                                servicoBuilder.append("'>");
                                                servicoBuilder.append(notaPessoal);
                                                servicoBuilder.append("</font>");
                                            } else {
                                                servicoBuilder.append(notaPessoal);
                                            }
                                        }
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("</b>");
                                        }

                                    } else {
                                        servicoBuilder.append(tokens[i]);
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("<b>");
                                        }
                                        if (notaPessoal != null) {
                                            if (isCorAtiva) {
                                                servicoBuilder.append("<font color='");
                                                if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                    servicoBuilder.append(CORtROCA);
                                                } else {
                                                    servicoBuilder.append(CORnOTAS);
                                                }
                                                servicoBuilder.append("'>");
                                                servicoBuilder.append(notaPessoal);
                                                servicoBuilder.append("</font>");
                                            } else {
                                                servicoBuilder.append(notaPessoal);
                                            }
                                        }
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("</b>");
                                        }
                                    }
                                } else {
                                    servicoBuilder.append(tokens[i]);
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("<b>");
                                    }
                                    if (notaPessoal != null) {
                                        if (isCorAtiva) {
                                            servicoBuilder.append("<font color='");
                                            if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                servicoBuilder.append(CORtROCA);
                                            } else {
                                                servicoBuilder.append(CORnOTAS);
                                            }
                                            servicoBuilder.append("'>");
                                            servicoBuilder.append(notaPessoal);
                                            servicoBuilder.append("</font>");
                                        } else {
                                            servicoBuilder.append(notaPessoal);
                                        }
                                    }
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("</b>");
                                    }
                                }
                            } else {
                                servicoBuilder.append(tokens[i]);
                                if (textoNEGRITO) {
                                    servicoBuilder.append("<b>");
                                }
                                if (notaPessoal != null) {
                                    if (isCorAtiva) {
                                        servicoBuilder.append("<font color='");
                                        if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                            servicoBuilder.append(CORtROCA);
                                        } else {
                                            servicoBuilder.append(CORnOTAS);
                                        }
                                        servicoBuilder.append("'>");
                                        servicoBuilder.append(notaPessoal);
                                        servicoBuilder.append("</font>");
                                    } else {
                                        servicoBuilder.append(notaPessoal);
                                    }
                                }
                                if (textoNEGRITO) {
                                    servicoBuilder.append("</b>");
                                }
                            }
                        } else if ((tokens[i].startsWith("RG")) || (tokens[i].startsWith("RB"))) {
                            // RG and RB tokens mirror the PR and ET branch but read the arrival at
                            // the origin station first, falling back to the departure when the
                            // arrival is "0".
                            String numeroServico = capturaNumeroComboio(tokens[i]);
                            if ((numeroServico != null) && (numeroServico.length() > 0) && (localOrigem != null)) {
                                ComboiosSQL comboios = new ComboiosSQL(context);
                                ArrayList<Comboio> listaComboios = comboios.listaComboio(context, numeroServico);
                                comboios.fechaLigacoes();
                                if (listaComboios.size() > 0) {
                                    String horaFIM = null;
                                    for (Comboio comboio : listaComboios) {
                                        if ((localOrigem.equals(comboio.getNome_estacao())) && (numeroServico.equals(comboio.getNum_comboio()))) {
                                            horaFIM = ApoioDatasHoras.corrigeHora(comboio.getHora_chegada());
                                            if ((horaFIM != null) && (horaFIM.equals("0"))) {
                                                horaFIM = ApoioDatasHoras.corrigeHora(comboio.getHora_partida());
                                            }
                                            break;
                                        }
                                    }
                                    if (horaBdIsValida(horaFIM)) {
                                        servicoBuilder.append(tokens[i]);
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("<b>");
                                        }
                                        if (isCorAtiva) {
                                            servicoBuilder.append("<font color='");
                                            servicoBuilder.append(CORhORAS);
                                            servicoBuilder.append("'>");
                                            servicoBuilder.append("[ ");
                                            servicoBuilder.append(horaFIM);
                                            servicoBuilder.append(" ]");
                                            servicoBuilder.append("</font>");
                                        } else {
                                            servicoBuilder.append("[ ");
                                            servicoBuilder.append(horaFIM);
                                            servicoBuilder.append(" ]");
                                        }

                                        if (notaPessoal != null) {
                                            if (isCorAtiva) {
                                                servicoBuilder.append("<font color='");
                                                if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                    servicoBuilder.append(CORtROCA);
                                                } else {
                                                    servicoBuilder.append(CORnOTAS);
                                                }
                                                servicoBuilder.append("'>");
                                                servicoBuilder.append(notaPessoal);
                                                servicoBuilder.append("</font>");
                                            } else {
                                                servicoBuilder.append(notaPessoal);
                                            }
                                        }
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("</b>");
                                        }

                                    } else {
                                        servicoBuilder.append(tokens[i]);
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("<b>");
                                        }
                                        if (notaPessoal != null) {
                                            if (isCorAtiva) {
                                                servicoBuilder.append("<font color='");
                                                if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                    servicoBuilder.append(CORtROCA);
                                                } else {
                                                    servicoBuilder.append(CORnOTAS);
                                                }
                                                servicoBuilder.append("'>");
                                                servicoBuilder.append(notaPessoal);
                                                servicoBuilder.append("</font>");
                                            } else {
                                                servicoBuilder.append(notaPessoal);
                                            }
                                        }
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("</b>");
                                        }
                                    }
                                } else {
                                    servicoBuilder.append(tokens[i]);
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("<b>");
                                    }
                                    if (notaPessoal != null) {
                                        if (isCorAtiva) {
                                            servicoBuilder.append("<font color='");
                                            if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                servicoBuilder.append(CORtROCA);
                                            } else {
                                                servicoBuilder.append(CORnOTAS);
                                            }
                                            servicoBuilder.append("'>");
                                            servicoBuilder.append(notaPessoal);
                                            servicoBuilder.append("</font>");
                                        } else {
                                            servicoBuilder.append(notaPessoal);
                                        }
                                    }
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("</b>");
                                    }
                                }
                            } else {
                                servicoBuilder.append(tokens[i]);
                                if (textoNEGRITO) {
                                    servicoBuilder.append("<b>");
                                }
                                if (notaPessoal != null) {
                                    if (isCorAtiva) {
                                        servicoBuilder.append("<font color='");
                                        if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                            servicoBuilder.append(CORtROCA);
                                        } else {
                                            servicoBuilder.append(CORnOTAS);
                                        }
                                        servicoBuilder.append("'>");
                                        servicoBuilder.append(notaPessoal);
                                        servicoBuilder.append("</font>");
                                    } else {
                                        servicoBuilder.append(notaPessoal);
                                    }
                                }
                                if (textoNEGRITO) {
                                    servicoBuilder.append("</b>");
                                }
                            }
                        } else {

                            // A plain token is split on spaces after trimming. It is looked up
                            // only when it has two or three words, or when it is the line's last
                            // token, where a lone train number may stand without a station.
                            String[] texto = tokens[i].trim().split(" ");

                            if ((texto.length == 2) || (texto.length == 3) || i == (tokens.length - 1)) {
                                // tamanho is the index of the last word, where the destination
                                // station is expected.
                                int tamanho = texto.length - 1;

                                String COMBOIOS_ACOMP = null;
                                String numeroServico = null;
                                String letraSufixo = null;

                                // procura a estação de destino do troço; no último troço sem estação indicada o destino é o local de entrada
                                for (int f = 0; f < listaEstacoes.size(); f++) {

                                    String estacao = listaEstacoes.get(f);

                                    // On the last token, a last word ending in "s/s", or a single
                                    // numeric word, means no destination is written, so
                                    // localEntrada is used and must itself be a listed station. In
                                    // every other case, the last word itself must be a listed
                                    // station. For example, a final token "4410" with localEntrada
                                    // "xyz" resolves to "XYZ" when that abbreviation is listed.
                                    if ((i == (tokens.length - 1)) && ((texto[tamanho].toLowerCase().endsWith("s/s"))
                                            || ((isDigito(texto[0])) && (tamanho == 0)))) {
                                        if (!localEntrada.toUpperCase().equals(estacao)) {
                                            continue;
                                        }
                                    } else {
                                        if (!texto[tamanho].toUpperCase().equals(estacao)) {
                                            continue;
                                        }
                                    }

                                    COMBOIOS_ACOMP = estacao;

                                    // The train number comes from the first of these that applies:
                                    // a numeric first word, the digits of the first word when the
                                    // token starts with "D", the second word in "ACOMP 4401 DEF",
                                    // or a first word whose non-digit part is exactly "s/s" or
                                    // "auto", as in "4401s/s DEF". Any other first word leaves
                                    // numeroServico null.
                                    if (isDigito(texto[0])) {
                                        numeroServico = texto[0];
                                    } else if (tokens[i].startsWith("D")) {
                                        numeroServico = capturaNumeroComboio(texto[0]);
                                    } else if ((texto[0].equals("ACOMP")) && (texto.length == 3)) {
                                        numeroServico = capturaNumeroComboio(texto[1]);
                                    } else {
                                        // letraSufixo is set even when it is neither "s/s" nor
                                        // "auto". In that case numeroServico stays null and the
                                        // token is copied unchanged, so that suffix is never
                                        // printed.
                                        letraSufixo = capturaTextoApegdNumeroComboio(texto[0]);
                                        if ((letraSufixo.trim().toLowerCase().equals("s/s")) || (letraSufixo.trim().toLowerCase().equals("auto"))) {
                                            numeroServico = capturaNumeroComboio(texto[0]);
                                        }
                                    }
                                    break;
                                }

                                // A destination and a number are both needed for a lookup. Without
                                // them the token is copied unchanged, although the origin still
                                // moves to a destination that was found.
                                if ((numeroServico != null) && (COMBOIOS_ACOMP != null)) {

                                    ComboiosSQL comboios = new ComboiosSQL(context);
                                    ArrayList<Comboio> listaComboios = comboios.listaComboio(context, numeroServico);
                                    comboios.fechaLigacoes();

                                    if (listaComboios.size() > 0) {

                                        String horaPartida = null;
                                        // The departure is read at the origin station and the
                                        // arrival at the destination, each falling back to the
                                        // other field when corrigeHora gives "0". A station
                                        // missing from the train's rows leaves its time null, and
                                        // the token is then copied without times.
                                        for (Comboio comboio : listaComboios) {
                                            if ((localOrigem.equals(comboio.getNome_estacao())) && (numeroServico.equals(comboio.getNum_comboio()))) {
                                                horaPartida = ApoioDatasHoras.corrigeHora(comboio.getHora_partida());
                                                if ((horaPartida != null) && (horaPartida.equals("0"))) {
                                                    horaPartida = ApoioDatasHoras.corrigeHora(comboio.getHora_chegada());
                                                }
                                                break;
                                            }
                                        }
                                        String horaChegada = null;
                                        for (Comboio comboio : listaComboios) {
                                            if ((COMBOIOS_ACOMP.equals(comboio.getNome_estacao())) && (numeroServico.equals(comboio.getNum_comboio()))) {
                                                horaChegada = ApoioDatasHoras.corrigeHora(comboio.getHora_chegada());
                                                if ((horaChegada != null) && (horaChegada.equals("0"))) {
                                                    horaChegada = ApoioDatasHoras.corrigeHora(comboio.getHora_partida());
                                                }
                                                break;
                                            }
                                        }
                                        // For example, with origin "ABC", the token "4401 DEF"
                                        // finds 07:10 at ABC and 08:05 at DEF. It becomes "4401[
                                        // 07:10-08:05 ] DEF" before tags, and the origin becomes
                                        // DEF for the next token.
                                        if (horaBdIsValida(horaPartida) && (horaBdIsValida(horaChegada))) {

                                            // The number is written back with its original lead:
                                            // "D" plus the digits, "ACOMP " plus the digits, or
                                            // the digits alone. Letters mixed into the first word
                                            // are dropped.
                                            if (tokens[i].startsWith("D")) {
                                                servicoBuilder.append("D").append(numeroServico);
                                            } else if ((texto[0].equals("ACOMP")) && (texto.length == 3)) {
                                                servicoBuilder.append("ACOMP").append(" ").append(numeroServico);
                                            } else {
                                                servicoBuilder.append(numeroServico);
                                            }

                                            // The text that followed the number is then restored:
                                            // the "s/s" or "auto" suffix, the middle word of a
                                            // non-ACOMP three-word token, or " s/s" when the last
                                            // word is exactly "s/s".
                                            if (letraSufixo != null) {
                                                servicoBuilder.append(letraSufixo);
                                            } else if ((!texto[0].equals("ACOMP")) && (texto.length == 3)) {
                                                servicoBuilder.append(" ").append(texto[1]);
                                            } else if (texto[tamanho].toLowerCase().equals("s/s")) {
                                                servicoBuilder.append(" ").append("s/s");
                                            }

                                            if (textoNEGRITO) {
                                                servicoBuilder.append("<b>");
                                            }
                                            if (isCorAtiva) {
                                                servicoBuilder.append("<font color='");
                                                servicoBuilder.append(CORhORAS);
                                                servicoBuilder.append("'>");
                                                servicoBuilder.append("[ ");
                                                servicoBuilder.append(horaPartida);
                                                servicoBuilder.append("-");
                                                servicoBuilder.append(horaChegada);
                                                servicoBuilder.append(" ]");
                                                servicoBuilder.append("</font>");
                                            } else {
                                                servicoBuilder.append("[ ");
                                                servicoBuilder.append(horaPartida);
                                                servicoBuilder.append("-");
                                                servicoBuilder.append(horaChegada);
                                                servicoBuilder.append(" ]");
                                            }

                                            if (notaPessoal != null) {
                                                if (isCorAtiva) {
                                                    servicoBuilder.append("<font color='");
                                                    if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                        servicoBuilder.append(CORtROCA);
                                                    } else {
                                                        servicoBuilder.append(CORnOTAS);
                                                    }
                                                    servicoBuilder.append("'>");
                                                    servicoBuilder.append(notaPessoal);
                                                    servicoBuilder.append("</font>");
                                                } else {
                                                    servicoBuilder.append(notaPessoal);
                                                }
                                            }
                                            if (textoNEGRITO) {
                                                servicoBuilder.append("</b>");
                                            }
                                            // The destination is printed from the station list
                                            // entry, so it comes out in upper case whatever case
                                            // the source used.
                                            servicoBuilder.append(" ");
                                            servicoBuilder.append(COMBOIOS_ACOMP);

                                        } else {
                                            // When one of the two times is invalid, the token is
                                            // copied as written, with its note in the usual
                                            // colour.
                                            servicoBuilder.append(tokens[i]);
                                            if (textoNEGRITO) {
                                                servicoBuilder.append("<b>");
                                            }
                                            if (notaPessoal != null) {
                                                if (isCorAtiva) {
                                                    servicoBuilder.append("<font color='");
                                                    if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                        servicoBuilder.append(CORtROCA);
                                                    } else {
                                                        servicoBuilder.append(CORnOTAS);
                                                    }
                                                    servicoBuilder.append("'>");
                                                    servicoBuilder.append(notaPessoal);
                                                    servicoBuilder.append("</font>");
                                                } else {
                                                    servicoBuilder.append(notaPessoal);
                                                }
                                            }
                                            if (textoNEGRITO) {
                                                servicoBuilder.append("</b>");
                                            }
                                        }
                                    } else {
                                        servicoBuilder.append(tokens[i]);
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("<b>");
                                        }
                                        if (notaPessoal != null) {
                                            if (isCorAtiva) {
                                                servicoBuilder.append("<font color='");
                                                if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                    servicoBuilder.append(CORtROCA);
                                                } else {
                                                    servicoBuilder.append(CORnOTAS);
                                                }
                                                servicoBuilder.append("'>");
                                                servicoBuilder.append(notaPessoal);
                                                servicoBuilder.append("</font>");
                                            } else {
                                                servicoBuilder.append(notaPessoal);
                                            }
                                        }
                                        if (textoNEGRITO) {
                                            servicoBuilder.append("</b>");
                                        }
                                    }
                                } else {
                                    servicoBuilder.append(tokens[i]);
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("<b>");
                                    }
                                    if (notaPessoal != null) {
                                        if (isCorAtiva) {
                                            servicoBuilder.append("<font color='");
                                            if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                                servicoBuilder.append(CORtROCA);
                                            } else {
                                                servicoBuilder.append(CORnOTAS);
                                            }
                                            servicoBuilder.append("'>");
                                            servicoBuilder.append(notaPessoal);
                                            servicoBuilder.append("</font>");
                                        } else {
                                            servicoBuilder.append(notaPessoal);
                                        }
                                    }
                                    if (textoNEGRITO) {
                                        servicoBuilder.append("</b>");
                                    }
                                }

                                // o troço seguinte começa na estação de destino deste
                                if (COMBOIOS_ACOMP != null) {
                                    localOrigem = COMBOIOS_ACOMP;
                                }
                            } else {
                                servicoBuilder.append(tokens[i]);
                                if (textoNEGRITO) {
                                    servicoBuilder.append("<b>");
                                }
                                if (notaPessoal != null) {
                                    if (isCorAtiva) {
                                        servicoBuilder.append("<font color='");
                                        if (servicos[m].contains("[= Troca de Serviço]") || servicos[m].contains("[Troca de Serviço =]")) {
                                            servicoBuilder.append(CORtROCA);
                                        } else {
                                            servicoBuilder.append(CORnOTAS);
                                        }
                                        servicoBuilder.append("'>");
                                        servicoBuilder.append(notaPessoal);
                                        servicoBuilder.append("</font>");
                                    } else {
                                        servicoBuilder.append(notaPessoal);
                                    }
                                }
                                if (textoNEGRITO) {
                                    servicoBuilder.append("</b>");
                                }
                            }
                        }
                        // A hyphen is written back between tokens. After the last token one is
                        // added only when the source line ended with "-", restoring what split
                        // dropped.
                        if (i < (tokens.length - 1)) {
                            servicoBuilder.append("-");
                        } else if ((i == (tokens.length - 1)) && (servicos[m].endsWith("-"))) {
                            servicoBuilder.append("-");
                        }
                    }
                } else {

                    // Lines without a hyphen keep their text and only have their bracketed notes
                    // coloured. Unlike the token branches, this path adds the font tag without
                    // testing isCorAtiva.
                    if ((servicos[m].contains("[")) && (servicos[m].contains("]"))) {

                        StringBuilder stringBuilder = new StringBuilder();

                        // Splitting on "]" gives one piece per note, each ending just before its
                        // closing bracket, and the bracket is added back. For example, "Nota [a]
                        // fim [b]" gives "Nota [a" and " fim [b", and each becomes text followed
                        // by one coloured note. Pieces with no "[" are copied as they are.
                        String servicosPedaco[] = servicos[m].split("]");

                        for (int index = 0; index < servicosPedaco.length; index++) {

                            if (servicosPedaco[index].contains("[")) {

                                String parteFrase = servicosPedaco[index] + "]";

                                String notaPessoalBroken = capturaNotaPessoalEntreParenteses(parteFrase);

                                StringBuilder builderFormato = new StringBuilder();
                                if (textoNEGRITO) {
                                    builderFormato.append("<b>");
                                }
                                builderFormato.append("<font color='");
                                if ((parteFrase.contains("[= Troca de Serviço]")) || (parteFrase.contains("[Troca de Serviço =]"))) {
                                    builderFormato.append(CORtROCA);
                                } else {
                                    builderFormato.append(CORnOTAS);
                                }
                                builderFormato.append("'>");
                                builderFormato.append(notaPessoalBroken);
                                builderFormato.append("</font>");
                                if (textoNEGRITO) {
                                    builderFormato.append("</b>");
                                }

                                // quoteReplacement keeps any "$" or "\" in the note or tags from
                                // being read as group references by replaceAll.
                                servicosPedaco[index] = parteFrase.replaceAll("\\[.*\\]", Matcher.quoteReplacement(builderFormato.toString()));
                            }
                            stringBuilder.append(servicosPedaco[index]);
                        }
                        // Only the current entry of servicos is replaced. The origin checks read
                        // only the next entry, which is still unchanged at that point.
                        servicos[m] = stringBuilder.toString();
                    }
                    servicoBuilder.append(servicos[m]);
                }
            }
            return servicoBuilder.toString();

        } catch (Exception e) {
            // For any Exception, such as an empty train list in the connection branch, the partial
            // output is discarded and the caller gets the original servico. The result is
            // therefore either fully processed text or the untouched input.
            Log.i("Black", "Horas Comboios-Erro: " + e.getMessage());
            return servico;
        }
    }

    /**
     * A time is accepted only when it is non-null, non-empty, and neither "0" nor "99:99". Every
     * time taken from corrigeHora passes through this check before it is printed.
     */
    private static boolean horaBdIsValida(String horaBD) {
        return (horaBD != null) && (!horaBD.equals("")) && (!horaBD.equals("0")) && (!horaBD.equals("99:99"));
    }

    /**
     * Returns the text from the first "[" to the first "]", brackets included. Callers pass only
     * text that contains both characters.
     */
    private static String capturaNotaPessoalEntreParenteses(String servicos) {
        return servicos.substring(servicos.indexOf("["), servicos.indexOf("]") + 1);
    }

    /**
     * Keeps every digit in order and drops everything else, so "PR4401" gives "4401" and "D12-3"
     * gives "123". Text without digits gives "", which callers treat as having no number.
     */
    private static String capturaNumeroComboio(String texto) {
        String numero = "";
        StringBuilder stringBarber = new StringBuilder();
        for (int i = 0; i < texto.length(); i++) {
            if (Character.isDigit(texto.charAt(i))) {
                stringBarber.append(texto.charAt(i));
            }
        }
        numero = stringBarber.toString();
        return numero;
    }

    /**
     * True only for non-empty text made entirely of digits. Character.isDigit also accepts digits
     * from other scripts, not just ASCII 0 to 9.
     */
    public static boolean isDigito(String strDigito) {
        if ((strDigito == null) || (strDigito.length() == 0)) {
            return false;
        }
        for (int k = 0; k < strDigito.length(); k++) {
            char caracter = strDigito.charAt(k);
            if (!Character.isDigit(caracter)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Treats both a null reference and the text "null", in any case such as "NULL", as missing.
     */
    public static boolean stringIsNull(String s) {
        if (s == null) {
            return true;
        }
        return s.equalsIgnoreCase("null");
    }

    /**
     * The app counts as not activated when the scale is null or "escala_zero", or, with a scale
     * set, when the code is null or "caducado". An activation code of "0" still counts as
     * activated here.
     */
    public static boolean appNaoAtivada(String escalaInicial, String codigoAtivacao) {

        if ((escalaInicial == null) || (escalaInicial.equals("escala_zero"))) {
            return true;
        } else return (codigoAtivacao == null) || (codigoAtivacao.equals("caducado"));
    }

    /**
     * Does the opposite of capturaNumeroComboio and keeps every non-digit, so "4401s/s" gives
     * "s/s" and "auto4401" gives "auto".
     */
    private static String capturaTextoApegdNumeroComboio(String texto) {
        String textoApendeNumero = "";
        StringBuilder stringBarber = new StringBuilder();
        for (int i = 0; i < texto.length(); i++) {
            if (!Character.isDigit(texto.charAt(i))) {
                stringBarber.append(texto.charAt(i));
            }
        }
        textoApendeNumero = stringBarber.toString();
        return textoApendeNumero;
    }


    /**
     * Sorts in place, ignoring case, and returns the same list object. Collections.sort is stable,
     * so strings that differ only in case keep their input order.
     */
    public static List<String> ordenaListStringsASC(List<String> listaStrings) {

        Collections.sort(listaStrings, new Comparator<String>() {
            public int compare(String strig1, String strig2) {
                return strig1.compareToIgnoreCase(strig2);
            }
        });

        return listaStrings;
    }

    /**
     * Same case-insensitive sort as ordenaListStringsASC, typed for ArrayList; the list passed in
     * is the one returned.
     */
    public static ArrayList<String> ordenaArrayListStringsASC(ArrayList<String> listaStrings) {

        Collections.sort(listaStrings, new Comparator<String>() {
            public int compare(String strig1, String strig2) {
                return strig1.compareToIgnoreCase(strig2);
            }
        });

        return listaStrings;
    }

    /**
     * Descending case-insensitive sort, done by swapping the arguments of compareToIgnoreCase; the
     * list is sorted in place and returned.
     */
    public static ArrayList<String> ordenaArrayListStringsDESC(ArrayList<String> listaStrings) {

        Collections.sort(listaStrings, new Comparator<String>() {
            public int compare(String strig1, String strig2) {
                return strig2.compareToIgnoreCase(strig1);
            }
        });

        return listaStrings;
    }

    /**
     * Orders rotation labels by the number formed from all their digits. "R3" sorts before "R12"
     * because 3 is less than 12, whereas a plain string sort would put "R12" first. Digits are
     * joined, so "1-2" counts as 12. A label without digits counts as 0, and a digit run too long
     * for an int makes parseInt throw.
     */
    public static void ordenaArrayStringsNumerosRotacao(List<String> listaNumRotacoes) {

        Collections.sort(listaNumRotacoes, new Comparator<String>() {
            public int compare(String rotacao1, String rotacao2) {
                return extractInt(rotacao1) - extractInt(rotacao2);
            }

            int extractInt(String s) {
                String num = s.replaceAll("\\D", "");
                return num.isEmpty() ? 0 : Integer.parseInt(num);
            }
        });

    }

    /**
     * Applies the same digit extraction to each Semana's rotation number, so weeks come out in
     * numeric rotation order; the list is sorted in place.
     */
    public static void ordenaArrayObjetosSemana(List<Semana> listaDatasFarois) {

        Collections.sort(listaDatasFarois, new Comparator<Semana>() {
            public int compare(Semana semana1, Semana semana2) {
                return extractInt(semana1.getNumrRotacaoSemana()) - extractInt(semana2.getNumrRotacaoSemana());
            }

            int extractInt(String s) {
                String num = s.replaceAll("\\D", "");
                return num.isEmpty() ? 0 : Integer.parseInt(num);
            }
        });

    }

    /**
     * Applies the same numeric ordering to getRotacaoDefault and returns the list it sorted.
     */
    public static ArrayList<Rotacao> ordenaArrayObjetosNumerosRotacao(ArrayList<Rotacao> rotacoesLista) {

        Collections.sort(rotacoesLista, new Comparator<Rotacao>() {
            public int compare(Rotacao rotacao1, Rotacao rotacao2) {
                return extractInt(rotacao1.getRotacaoDefault()) - extractInt(rotacao2.getRotacaoDefault());
            }

            int extractInt(String s) {
                String num = s.replaceAll("\\D", "");
                return num.isEmpty() ? 0 : Integer.parseInt(num);
            }
        });

        return rotacoesLista;
    }

    /**
     * Uses a plain String compareTo, so "10" sorts before "9". When a value is null, the exception
     * is logged and the comparison returns -1.
     */
    public static ArrayList<Rotacao> ordenaArrayObjetosRotacaoNumeroASC(ArrayList<Rotacao> rotacoesLista) {

        Collections.sort(rotacoesLista, new Comparator<Rotacao>() {
            public int compare(Rotacao numRotacao1, Rotacao numRotacao2) {
                try {
                    return numRotacao1.getRotacaoDefault().compareTo(numRotacao2.getRotacaoDefault());
                } catch (Exception ex) {
                    Log.i("Focus", "Erro: " + ex.getMessage());
                }
                return -1;
            }
        });

        return rotacoesLista;
    }

    /**
     * Compares request dates as text, which matches date order only when every value uses the same
     * zero-padded, year-first layout.
     */
    public static void ordenaArrayObjetosPedidoDatasASC(ArrayList<Pedido> datasPedidos) {

        Collections.sort(datasPedidos, new Comparator<Pedido>() {
            public int compare(Pedido data1, Pedido data2) {
                return data1.getDataPedido().compareTo(data2.getDataPedido());
            }
        });

    }

    /**
     * Reverse of ordenaArrayObjetosPedidoDatasASC, with the same text comparison of dates.
     */
    public static void ordenaArrayObjetosPedidoDatasDesc(ArrayList<Pedido> datasPedidos) {

        Collections.sort(datasPedidos, new Comparator<Pedido>() {
            public int compare(Pedido data1, Pedido data2) {
                return data2.getDataPedido().compareTo(data1.getDataPedido());
            }
        });

    }

    /**
     * Same text date ordering for Participacao entries, oldest first when the layout is
     * year-first.
     */
    public static void ordenaArrayObjetosParticipacaoDatasASC(ArrayList<Participacao> datasParticipacoes) {

        Collections.sort(datasParticipacoes, new Comparator<Participacao>() {
            public int compare(Participacao data1, Participacao data2) {
                return data1.getDataParticipacao().compareTo(data2.getDataParticipacao());
            }
        });

    }

    /**
     * Reverse of ordenaArrayObjetosParticipacaoDatasASC.
     */
    public static void ordenaArrayObjetosParticipacaoDatasDesc(ArrayList<Participacao> datasParticipacoes) {

        Collections.sort(datasParticipacoes, new Comparator<Participacao>() {
            public int compare(Participacao data1, Participacao data2) {
                return data2.getDataParticipacao().compareTo(data1.getDataParticipacao());
            }
        });

    }

    /**
     * Orders scheduled Sgpc entries by their request date text, in place.
     */
    public static void ordenaArrayObjetosSgpcDatasASC(ArrayList<Sgpc> servicosAgendados) {

        Collections.sort(servicosAgendados, new Comparator<Sgpc>() {
            public int compare(Sgpc data1, Sgpc data2) {
                return data1.getDataPedido().compareTo(data2.getDataPedido());
            }
        });

    }

    /**
     * Reverse of ordenaArrayObjetosSgpcDatasASC.
     */
    public static void ordenaArrayObjetosSgpcDatasDesc(ArrayList<Sgpc> servicosAgendados) {

        Collections.sort(servicosAgendados, new Comparator<Sgpc>() {
            public int compare(Sgpc data1, Sgpc data2) {
                return data2.getDataPedido().compareTo(data1.getDataPedido());
            }
        });

    }

    /**
     * Orders rotations by working-date text. This version returns nothing; the _2 variant below
     * sorts the same way and also returns the list.
     */
    public static void ordenaArrayObjetosRotacaoDatasASC_1(ArrayList<Rotacao> listaDatas) {

        Collections.sort(listaDatas, new Comparator<Rotacao>() {
            public int compare(Rotacao data1, Rotacao data2) {
                return data1.getDataTrabalho().compareTo(data2.getDataTrabalho());
            }
        });

    }

    /**
     * Descending counterpart of ordenaArrayObjetosRotacaoDatasASC_1.
     */
    public static void ordenaArrayObjetosRotacaoDatasDESC_1(ArrayList<Rotacao> listaDatas) {

        Collections.sort(listaDatas, new Comparator<Rotacao>() {
            public int compare(Rotacao data1, Rotacao data2) {
                return data2.getDataTrabalho().compareTo(data1.getDataTrabalho());
            }
        });

    }

    /**
     * Same ordering as ordenaArrayObjetosRotacaoDatasASC_1 but returns the sorted list so calls
     * can be chained.
     */
    public static ArrayList<Rotacao> ordenaArrayObjetosRotacaoDatasASC_2(ArrayList<Rotacao> listaDatas) {

        Collections.sort(listaDatas, new Comparator<Rotacao>() {
            public int compare(Rotacao data1, Rotacao data2) {
                return data1.getDataTrabalho().compareTo(data2.getDataTrabalho());
            }
        });

        return listaDatas;
    }

    /**
     * Descending counterpart of ordenaArrayObjetosRotacaoDatasASC_2, returning the same list.
     */
    public static ArrayList<Rotacao> ordenaArrayObjetosRotacaoDatasDESC_2(ArrayList<Rotacao> listaDatas) {

        Collections.sort(listaDatas, new Comparator<Rotacao>() {
            public int compare(Rotacao data1, Rotacao data2) {
                return data2.getDataTrabalho().compareTo(data1.getDataTrabalho());
            }
        });

        return listaDatas;
    }

    /**
     * Orders holidays by their date text, in place.
     */
    public static void ordenaArrayObjetosFeriadoASC(ArrayList<Feriado> listaFeriados) {

        Collections.sort(listaFeriados, new Comparator<Feriado>() {
            public int compare(Feriado data1, Feriado data2) {
                return data1.getDataFeriado().compareTo(data2.getDataFeriado());
            }
        });

    }

    /**
     * Orders overtime entries by their final date text, in place.
     */
    public static void ordenaArrayObjetosHorasExtraordinariasASC(ArrayList<HoraExtraordinaria> listaHorasExtraordinarias) {

        Collections.sort(listaHorasExtraordinarias, new Comparator<HoraExtraordinaria>() {
            public int compare(HoraExtraordinaria data1, HoraExtraordinaria data2) {
                return data1.getDataFinal().compareTo(data2.getDataFinal());
            }
        });

    }

    /**
     * Parses "yyyy/MM/dd" dates, so the order follows the real date even when days or months lack
     * padding. One SimpleDateFormat is shared by all comparisons of this sort, which runs on the
     * calling thread. A value that fails to parse is logged, and the comparison returns -1.
     */
    public static void ordenaArrayObjetosRotacaoDatasBarraASC(ArrayList<Rotacao> trocasuras) {

        SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy/MM/dd");

        Collections.sort(trocasuras, new Comparator<Rotacao>() {
            public int compare(Rotacao data1, Rotacao data2) {
                try {
                    Date data1Date = formatoBD.parse(data1.getDataTrabalho());
                    Date data2Date = formatoBD.parse(data2.getDataTrabalho());
                    return data1Date.compareTo(data2Date);
                } catch (ParseException e) {
                    Log.i("Focus", "Erro: " + e.getMessage());
                }
                return -1;
            }
        });

    }

    /**
     * Descending counterpart of ordenaArrayObjetosRotacaoDatasBarraASC, with the same parsing and
     * failure handling.
     */
    public static void ordenaArrayObjetosRotacaoDatasBarraDESC(ArrayList<Rotacao> trocasuras) {

        SimpleDateFormat formatoBD = new SimpleDateFormat("yyyy/MM/dd");

        Collections.sort(trocasuras, new Comparator<Rotacao>() {
            public int compare(Rotacao data1, Rotacao data2) {
                try {
                    Date data1Date = formatoBD.parse(data1.getDataTrabalho());
                    Date data2Date = formatoBD.parse(data2.getDataTrabalho());
                    return data2Date.compareTo(data1Date);
                } catch (ParseException e) {
                    Log.i("Focus", "Erro: " + e.getMessage());
                }
                return -1;
            }
        });

    }

    /**
     * Compares creation times as decimal strings of their millisecond values. This matches numeric
     * order only while both values have the same number of digits. A missing time throws inside
     * the try, which logs it and returns -1.
     */
    public static void ordenaArrayListObjetosDriveASC(ArrayList<File> ficheirosBackups) {

        Collections.sort(ficheirosBackups, new Comparator<File>() {
            public int compare(File data1, File data2) {
                try {
                    String dataStr1 = String.valueOf(data1.getCreatedTime().getValue());
                    String dataStr2 = String.valueOf(data2.getCreatedTime().getValue());
                    return dataStr1.compareTo(dataStr2);
                } catch (Exception ex) {
                    Log.i("BD", "ordenaArrayListObjetosDriveASC()-Erro: " + ex.getMessage());
                }
                return -1;
            }
        });

    }

    /**
     * Descending counterpart of ordenaArrayListObjetosDriveASC, so the newest backup comes first
     * under the same digit-count condition.
     */
    public static void ordenaArrayListObjetosDriveDESC(ArrayList<File> ficheirosBackups) {

        Collections.sort(ficheirosBackups, new Comparator<File>() {
            public int compare(File data1, File data2) {
                try {
                    String dataStr1 = String.valueOf(data1.getCreatedTime().getValue());
                    String dataStr2 = String.valueOf(data2.getCreatedTime().getValue());
                    return dataStr2.compareTo(dataStr1);
                } catch (Exception ex) {
                    Log.i("BD", "ordenaArrayListObjetosDriveDESC()-Erro: " + ex.getMessage());
                }
                return -1;
            }
        });

    }

    /**
     * Orders by name with a case-sensitive compareTo, so names starting with upper-case letters
     * come before lower-case ones.
     */
    public static void ordenaArrayObjetosTurnosFeriasNomesASC(ArrayList<TurnosFerias> colaboradores) {

        Collections.sort(colaboradores, new Comparator<TurnosFerias>() {
            public int compare(TurnosFerias nome1, TurnosFerias nome2) {
                return nome1.getNome().compareTo(nome2.getNome());
            }
        });

    }

    /**
     * Descending counterpart of ordenaArrayObjetosTurnosFeriasNomesASC.
     */
    public static void ordenaArrayObjetosTurnosFeriasNomesDESC(ArrayList<TurnosFerias> colaboradores) {

        Collections.sort(colaboradores, new Comparator<TurnosFerias>() {
            public int compare(TurnosFerias nome1, TurnosFerias nome2) {
                return nome2.getNome().compareTo(nome1.getNome());
            }
        });

    }

    /**
     * Parses the "HH:mm" entry times, so "9:05" and "09:05" compare as equal. An unparseable time
     * is logged, and the comparison returns -1.
     */
    public static void ordenaTodosColaboradoresHoraEntradaASC(ArrayList<Colaborador> colaboradores) {

        SimpleDateFormat formatoBD = new SimpleDateFormat("HH:mm");

        Collections.sort(colaboradores, new Comparator<Colaborador>() {

            public int compare(Colaborador hora1, Colaborador hora2) {

                try {

                    Date data1Date = formatoBD.parse(hora1.getHoraEntrada());
                    Date data2Date = formatoBD.parse(hora2.getHoraEntrada());

                    return data1Date.compareTo(data2Date);

                } catch (ParseException ex) {
                    Log.i("Lala", "ordenaTodosColaboradoresHoraEntradaASC()-Erro: " + ex.getMessage());
                }
                return -1;
            }
        });

    }

    /**
     * Same as ordenaTodosColaboradoresHoraEntradaASC but reads the exit time.
     */
    public static void ordenaTodosColaboradoresHoraSaidaASC(ArrayList<Colaborador> colaboradores) {

        SimpleDateFormat formatoBD = new SimpleDateFormat("HH:mm");

        Collections.sort(colaboradores, new Comparator<Colaborador>() {

            public int compare(Colaborador hora1, Colaborador hora2) {

                try {

                    Date data1Date = formatoBD.parse(hora1.getHoraSaida());
                    Date data2Date = formatoBD.parse(hora2.getHoraSaida());

                    return data1Date.compareTo(data2Date);

                } catch (ParseException ex) {
                    Log.i("Lala", "ordenaTodosColaboradoresHoraSaidaASC()-Erro: " + ex.getMessage());
                }
                return -1;
            }
        });

    }

    /**
     * Orders by collaborator name. A null name throws inside the try, which logs it and returns
     * -1.
     */
    public static void ordenaTodosColaboradoresASC(ArrayList<Colaborador> colaboradores) {

        Collections.sort(colaboradores, new Comparator<Colaborador>() {
            public int compare(Colaborador nome1, Colaborador nome2) {
                try {
                    return nome1.getNomeColaborador().compareTo(nome2.getNomeColaborador());
                } catch (Exception ex) {
                    Log.i("Lala", "ordenaTodosColaboradoresASC()-Erro: " + ex.getMessage());
                }
                return -1;
            }
        });

    }

    /**
     * Orders stops by their "HH:mm" time, parsed with one shared formatter, in place.
     */
    public static void ordenaArrayObjetosParagemASC(ArrayList<Paragem> listaHoras) {

        SimpleDateFormat formatoBD = new SimpleDateFormat("HH:mm");

        Collections.sort(listaHoras, new Comparator<Paragem>() {
            public int compare(Paragem data1, Paragem data2) {
                try {
                    Date data1Date = formatoBD.parse(data1.getHora());
                    Date data2Date = formatoBD.parse(data2.getHora());
                    return data1Date.compareTo(data2Date);
                } catch (ParseException e) {
                    Log.i("Focus", "Erro: " + e.getMessage());
                }
                return -1;
            }
        });

    }

    /**
     * Drops entries named "***" and any repeat, as judged by Colaborador's equals and hashCode,
     * keeping the first occurrence of each in its original order. It returns a new list and leaves
     * the input unchanged.
     */
    public static ArrayList<Colaborador> removeColaboradoresDuplicados(ArrayList<Colaborador> listCols) {

        Set<Colaborador> set = new LinkedHashSet<>();

        for (Colaborador colaborador : listCols) {
            if (!colaborador.getNomeColaborador().equals("***")) {
                set.add(colaborador);
            }
        }

        return new ArrayList<>(set);
    }

    /**
     * Removes repeats in place through a LinkedHashSet, keeping first occurrences in their
     * original order, and returns the same list object the caller passed.
     */
    public static <T> ArrayList<T> removeObjetosDuplicadosSET(ArrayList<T> listObjectos) {

        Set<T> set = new LinkedHashSet<>(listObjectos);

        listObjectos.clear();

        listObjectos.addAll(set);

        return listObjectos;
    }


    /**
     * Three-decimal version of the money formatter, cutting and not rounding: 12.5 gives "12.500"
     * and 3.14159 gives "3.141".
     */
    public static String corrigeValorKm(double valor) {

        String valorInteiro = null;
        String valorDecimal = null;

        String[] valores = String.valueOf(valor).split("\\.");

        valorInteiro = valores[0];
        valorDecimal = valores[1];

        if (valorDecimal.equals("0")) {
            valorDecimal = "000";
        } else if (valorDecimal.length() == 1) {
            valorDecimal += "00";
        } else if (valorDecimal.length() == 2) {
            valorDecimal += "0";
        } else if (valorDecimal.length() > 3) {
            valorDecimal = valorDecimal.substring(0, 3);
        }

        return valorInteiro + "." + valorDecimal;

    }

    /**
     * Looks the package up directly. A NameNotFoundException, thrown when the package manager
     * cannot see the package, means it is not installed.
     */
    public static boolean existeInstalacaoAplicacao(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Scans the whole installed-applications list for an exact package-name match instead of doing
     * a direct lookup. Flags 0 ask for no extra metadata.
     */
    public static boolean existeInstalacaoAplicacao_2(Context context, String packagename) {

        boolean appInstalada = false;

        PackageManager pm = context.getPackageManager();

        List<ApplicationInfo> appInstalvstl = pm.getInstalledApplications(0);

        for (ApplicationInfo app : appInstalvstl) {
            if (app.packageName.equals(packagename)) {
                appInstalada = true;
                break;
            }
        }

        return appInstalada;
    }


    /**
     * Shows a short Snackbar on a grey background with up to three lines of dark text. The message
     * builders below use the same styling with a long duration.
     */
    public static void mensagemVerificaNovasEscalas(Context context, View view, String msg) {

        Snackbar snack = Snackbar.make(view, msg, Snackbar.LENGTH_SHORT);
        snack.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);

        View viewSnackBar = snack.getView();
        viewSnackBar.setBackgroundColor(ContextCompat.getColor(context, R.color.cinza_16));

        TextView textView = viewSnackBar.findViewById(welrovo.vitor.meu_calendario_cp.R.id.snackbar_text);
        textView.setMaxLines(3);
        textView.setTextSize(15);
        textView.setTextColor(ContextCompat.getColor(context, R.color.preto_14));

        snack.show();
    }

    /**
     * The 5500 ms set after LENGTH_LONG replaces that duration. The action opens the store and
     * finishes the activity when the store has a launch intent. Otherwise it shows
     * criaDialogAtualizarAplicacao, which also offers a direct download.
     */
    public static void mensagemNovaVersaoApp(Context context, Activity activity, View view) {

        String msg = "Existe uma nova versão da aplicação!" + "\n" + "Por favor, atualize aplicação...";

        Snackbar snack = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snack.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);

        int milissegundos = 5500;
        snack.setDuration(milissegundos);
        snack.setAction("Atualizar", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // existePlayStore returns null when the store app is missing, which selects the
                // dialog path.
                if (existePlayStore(context) != null) {
                    abrePlayStore(context, activity);
                    activity.finish();
                } else {
                    criaDialogAtualizarAplicacao(context, activity);
                }
            }
        });
        snack.setActionTextColor(ContextCompat.getColor(context, R.color.violeta_4));

        View viewSnackBar = snack.getView();
        viewSnackBar.setBackgroundColor(ContextCompat.getColor(context, R.color.cinza_16));

        TextView textView = viewSnackBar.findViewById(welrovo.vitor.meu_calendario_cp.R.id.snackbar_text);
        textView.setMaxLines(3);
        textView.setTextSize(15);
        textView.setTextColor(ContextCompat.getColor(context, R.color.preto_14));

        snack.show();
    }

    /**
     * The "Abrir" action starts WebViewAppVersoesActivity. The utilizador argument is not read.
     */
    public static void mensagemNovaVersaoAppInstalada(Context context, View view, Utilizador utilizador) {

        String msg = "Nova versão da app instalada. Veja notas sobre as versões.";

        Snackbar snack = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snack.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);

        int milissegundos = 5500;
        snack.setDuration(milissegundos);
        snack.setAction("Abrir", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, WebViewAppVersoesActivity.class);

                context.startActivity(intent);
            }
        });
        snack.setActionTextColor(ContextCompat.getColor(context, R.color.violeta_4));

        View viewSnackBar = snack.getView();
        viewSnackBar.setBackgroundColor(ContextCompat.getColor(context, R.color.cinza_16));

        TextView textView = viewSnackBar.findViewById(welrovo.vitor.meu_calendario_cp.R.id.snackbar_text);
        textView.setMaxLines(3);
        textView.setTextSize(15);
        textView.setTextColor(ContextCompat.getColor(context, R.color.preto_14));

        snack.show();
    }

    /**
     * Generic long Snackbar with the shared grey styling and the caller's text.
     */
    public static void criaMensagemGenerica(Context context, View view, String mensg) {

        Snackbar snack = Snackbar.make(view, mensg, Snackbar.LENGTH_LONG);
        snack.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);

        View viewSnackBar = snack.getView();
        viewSnackBar.setBackgroundColor(ContextCompat.getColor(context, R.color.cinza_16));

        TextView textView = viewSnackBar.findViewById(welrovo.vitor.meu_calendario_cp.R.id.snackbar_text);
        textView.setMaxLines(3);
        textView.setTextSize(15);
        textView.setTextColor(ContextCompat.getColor(context, R.color.preto_14));

        snack.show();
    }

    /**
     * Same styling as the other messages, but the text is aligned to the end of the bar.
     */
    public static void mensagemAlteraEscala(Context context, View view, String msg) {

        Snackbar snack = Snackbar.make(view, msg, Snackbar.LENGTH_LONG);
        snack.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);

        View viewSnackBar = snack.getView();
        viewSnackBar.setBackgroundColor(ContextCompat.getColor(context, R.color.cinza_16));

        TextView textView = viewSnackBar.findViewById(welrovo.vitor.meu_calendario_cp.R.id.snackbar_text);
        textView.setMaxLines(3);
        textView.setTextSize(15);
        textView.setTextColor(ContextCompat.getColor(context, R.color.preto_14));
        textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        snack.show();
    }


    /**
     * Builds, without saving, the rotations missing from the fixed-rotations table for every day
     * from the given start date through today, with mes 0-based. Each day is formatted as
     * "yyyy-MM-dd" and skipped if a row already exists. Otherwise FixaServico computes it from the
     * current user's scale data, and null results are dropped.
     */
    public static ArrayList<Rotacao> verificaDatasPorFixar(Context context, int dia, int mes, int ano) {

        Utilizador utilizador = Apoio.constroiObjetoUtilizador(context);

        int diaInicio = dia;
        int mesInicio = mes;
        int anoInicio = ano;

        ArrayList<Rotacao> rotacoesInserir = new ArrayList<>();
        String dataFixar = null;
        RotacoesFixadasSQL rotacoesBDFixar = new RotacoesFixadasSQL(context);

        Calendar calendar = ApoioDatasHoras.capturaObjetoCalendar();
        int diaAtual = calendar.get(Calendar.DAY_OF_MONTH);
        int meAtual = calendar.get(Calendar.MONTH);
        int anoAtual = calendar.get(Calendar.YEAR);

        GregorianCalendar dataInstalacao = new GregorianCalendar(anoInicio, mesInicio, diaInicio);
        GregorianCalendar dataAtual = new GregorianCalendar(anoAtual, meAtual, diaAtual);
        int quantidadeMeses = ApoioDatasHoras.capturaQuantidadeMeses(dataInstalacao, dataAtual);

        int anosQueFaltam = 0;

        // anosQueFaltam counts the year boundaries to cross, so the outer loop runs once per
        // calendar year from the start year through the current one.
        if (anoAtual > anoInicio) {
            int anosDiferenca = anoAtual - anoInicio;
            anosQueFaltam = anosDiferenca;
        }

        int totalMeses = 0;

        // The month loop resumes at totalMeses, the number of months already handled, and breaks
        // after December so the year loop can advance. For example, with a start of 20 November
        // 2023 (mes 10), today 5 January 2024 and quantidadeMeses 2, it covers 20 to 30 November
        // and 1 to 31 December, then wraps and breaks. In 2024 it resumes at count 2, which is
        // January, and stops at day 5.
        for (int yearloop = 0; yearloop <= anosQueFaltam; yearloop++) {
            for (int monthloop = totalMeses; monthloop <= quantidadeMeses; monthloop++) {
                if (monthloop > 0) {
                    diaInicio = 1;
                }
                int quantidadeDiasDoMes;
                // In the current month the days stop at today, so no future day is produced.
                if ((mesInicio == meAtual) && (anoInicio == anoAtual)) {
                    quantidadeDiasDoMes = diaAtual;
                } else {
                    GregorianCalendar mesCorrente = new GregorianCalendar(anoInicio, mesInicio, 1);
                    quantidadeDiasDoMes = mesCorrente.getActualMaximum(Calendar.DAY_OF_MONTH);
                }

                for (int h = diaInicio; h <= quantidadeDiasDoMes; h++) {
                    dataFixar = anoInicio + "-" +
                            Apoio.regularizaNumero(String.valueOf(mesInicio + 1)) + "-" +
                            Apoio.regularizaNumero(String.valueOf(h));
                    // Dates that already exist are left alone, so once the caller has saved the
                    // result, a later call returns only the newly missing days.
                    if (!rotacoesBDFixar.existeDataTrabalho(context, dataFixar)) {

                        Rotacao rotacaoFixaObjeto = FixaServico.calculaFixaObjetoRotacaoBD(context, h, mesInicio, anoInicio, dataFixar, utilizador.getEscalaInicial(),
                                utilizador.getColaboradorID(), utilizador.getEscalaID(), utilizador.getDataReferencia(), utilizador.getRotSemReferencia(),
                                utilizador.getEscalaQuadrados(), utilizador.getRotacaoFixa(), rotacoesBDFixar);
                        if (rotacaoFixaObjeto != null) {
                            rotacoesInserir.add(rotacaoFixaObjeto);
                        }
                    }
                }

                totalMeses++;

                mesInicio += 1;

                if (mesInicio > 11) {
                    mesInicio = 0;
                    break;
                }
            }
            anoInicio += 1;
        }

        rotacoesBDFixar.fechaLigacoes();

        return rotacoesInserir;
    }

    /**
     * Deletes bad rows from the fixed-rotations table and returns them. Bad rows are those with a
     * null date, those whose date does not fit "yyyy-MM-dd", and repeats of an earlier row by
     * Rotacao's equals and hashCode. Rows are scanned in ascending order, so the first of each
     * repeated set survives. Rows flagged as double rotations are checked in their own set, so
     * they never count as repeats of ordinary rows.
     */
    public static ArrayList<Rotacao> eliminaDatasTrabalhoDuplicadas(Context context) {

        ArrayList<Rotacao> datasEliminar = new ArrayList<>();

        try {

            SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd");
            RotacoesFixadasSQL rotacoesBDFixar = new RotacoesFixadasSQL(context);

            String sortOrdem = "ASC";
            ArrayList<Rotacao> rotacoesDatasDuplas = new ArrayList<>();
            ArrayList<Rotacao> listaTodasDatasTrabalho = rotacoesBDFixar.listaTodasDatasTrabalho(sortOrdem);
            Set<Rotacao> datasSET = new LinkedHashSet<>();
            for (Rotacao rotacao : listaTodasDatasTrabalho) {
                if (rotacao.getRotacaoDupla() == 1) {
                    rotacoesDatasDuplas.add(rotacao);
                } else {
                    try {
                        // A null date skips the parse and is deleted by the null check below.
                        if (rotacao.getDataTrabalho() != null) {
                            // parse only fails when the text does not fit the pattern. The default
                            // lenient mode accepts out-of-range fields, such as month 13, which
                            // rolls into the next year.
                            formato.parse(rotacao.getDataTrabalho());
                        }
                        if (rotacao.getDataTrabalho() == null) {
                            datasEliminar.add(rotacao);
                        } else {
                            if (!datasSET.add(rotacao)) {
                                datasEliminar.add(rotacao);
                            }
                        }
                    } catch (ParseException e) {
                        datasEliminar.add(rotacao);
                    }
                }
            }
            Set<Rotacao> datasDuplasSET = new LinkedHashSet<>();
            for (Rotacao rotacao : rotacoesDatasDuplas) {
                try {
                    if (rotacao.getDataTrabalho() != null) {
                        formato.parse(rotacao.getDataTrabalho());
                    }
                    if (rotacao.getDataTrabalho() == null) {
                        datasEliminar.add(rotacao);
                    } else {
                        if (!datasDuplasSET.add(rotacao)) {
                            datasEliminar.add(rotacao);
                        }
                    }
                } catch (ParseException e) {
                    datasEliminar.add(rotacao);
                    Log.i("Berny", "Data: " + rotacao.getId() + " - " + rotacao.getDataTrabalho() + ", eliminada");
                }
            }


            // Deletion runs only after both scans. If an exception stops the method before this
            // loop, nothing is deleted, but the rows collected so far are still returned.
            for (Rotacao rotacaoEliminar : datasEliminar) {
                rotacoesBDFixar.eliminaRotacao(context, rotacaoEliminar);
            }

            rotacoesBDFixar.fechaLigacoes();

        } catch (Exception ex) {
            Log.i("Berny", "eliminaDatasDuplicadas-Erro: " + ex.getMessage());
        }

        return datasEliminar;
    }

    /**
     * Normalises the long codes "DESCANSO" and "SUPRA", in any case, to "D" and "S" in both the
     * default and the effective rotation, and writes back only rows that changed. A row is
     * reported as corrected only when exactly one row was updated. A row whose fields throw, such
     * as a null rotation text, is logged and skipped, and the remaining rows are still processed.
     */
    public static ArrayList<Rotacao> corrigeDescansosSupras(Context context) {

        ArrayList<Rotacao> datasCorrigidas = new ArrayList<>();

        try {
            RotacoesFixadasSQL bdDadosFixar = new RotacoesFixadasSQL(context);
            String ordem = "ASC";
            ArrayList<Rotacao> listaDatas = bdDadosFixar.listaTodasDatasTrabalho(ordem);
            for (Rotacao data : listaDatas) {
                try {
                    boolean hasToUpdate = false;
                    if (data.getRotacaoDefault().equalsIgnoreCase("DESCANSO")) {
                        hasToUpdate = true;
                        data.setRotacaoDefault("D");
                    }
                    if (data.getRotacaoEfetiva().equalsIgnoreCase("DESCANSO")) {
                        hasToUpdate = true;
                        data.setRotacaoEfetiva("D");
                    }
                    if (data.getRotacaoDefault().equalsIgnoreCase("SUPRA")) {
                        hasToUpdate = true;
                        data.setRotacaoDefault("S");
                    }
                    if (data.getRotacaoEfetiva().equalsIgnoreCase("SUPRA")) {
                        hasToUpdate = true;
                        data.setRotacaoEfetiva("S");
                    }
                    if (hasToUpdate) {
                        int filaActualizada = bdDadosFixar.editaRotacaoCorrigeDescansosSupras(context, data);
                        if (filaActualizada == 1) {
                            datasCorrigidas.add(data);
                            Log.i("Berny", data.getDataTrabalho() + ", CORRIGIDO");
                        } else {
                            Log.i("Berny", data.getDataTrabalho() + ", não corrigido");
                        }
                    }
                } catch (Exception ex) {
                    Log.i("Berny", "Data Erro: " + data.getDataTrabalho());
                    Log.i("Berny", "corrigeDescansosSupras-Erro: " + ex.getMessage());
                }
            }
            bdDadosFixar.fechaLigacoes();
        } catch (Exception ex) {
            Log.i("Berny", "corrigeDescansosSupras-Erro: " + ex.getMessage());
        }

        return datasCorrigidas;
    }

    /**
     * Finds every case-insensitive, non-overlapping occurrence of pesquisa in celula and returns
     * their start indexes. alfaSoup holds the text still to search and difSoup the text already
     * consumed, so each start is difSoup's length minus the search length. For example, searching
     * "ab" in "xabyab": the first pass consumes "xab" and records 3 - 2 = 1, the second consumes
     * "yab" and records 6 - 2 = 4, and the third finds nothing, giving [1, 4].
     */
    public static ArrayList<Integer> capturaIndicesPesquisa(String pesquisa, String celula) {

        ArrayList<Integer> pesquisaIndexes = new ArrayList<>();
        String betaSoup = null;
        String alfaSoup = null;
        String difSoup = null;

        // The loop bound caps the passes at celula.length. An empty pesquisa matches at 0 on every
        // pass, so it yields that many zeros. An empty celula gives an empty list.
        for (int n = 0; n < celula.length(); n++) {

            if ((betaSoup == null) && (alfaSoup == null)) {
                alfaSoup = celula;
            }

            int indicePesquisaAlfaSoup = alfaSoup.toLowerCase().indexOf(pesquisa.toLowerCase());

            if (indicePesquisaAlfaSoup != -1) {

                // The "- 1 + 1" cancels out, so the end index falls one past the last matched
                // character.
                int indicaFimEncontro = indicePesquisaAlfaSoup + pesquisa.length() - 1 + 1;

                betaSoup = alfaSoup.substring(0, indicaFimEncontro);

                alfaSoup = alfaSoup.substring(indicaFimEncontro, alfaSoup.length());

                if (difSoup == null) {
                    difSoup = betaSoup;
                } else {
                    difSoup = difSoup + betaSoup;
                }

                int indiceAnterior = difSoup.length() - pesquisa.length();
                pesquisaIndexes.add(indiceAnterior);

            } else {
                break;
            }
        }

        return pesquisaIndexes;
    }

    /**
     * Maps six recognised codes to PDF file names. Any other code, including one in a different
     * case, returns null, which callers must handle.
     */
    public static String capturaNomeFicheiroAE(String nomeSindicato) {

        String nomeObjectoFile = null;

        switch (nomeSindicato) {

            case "SFRCI":
                nomeObjectoFile = "ae_sfrci.pdf";
                break;

            case "SNTSF":
                nomeObjectoFile = "ae_sntsf.pdf";
                break;

            case "SINFB":
                nomeObjectoFile = "ae_sinfb.pdf";
                break;

            case "SMAQ":
                nomeObjectoFile = "ae_smaq.pdf";
                break;

            case "MEDWAY":
                nomeObjectoFile = "ae_medway.pdf";
                break;

            case "SITRENS":
                nomeObjectoFile = "ae_sitrens.pdf";
                break;

        }

        return nomeObjectoFile;
    }

    /**
     * Loads every event and keeps those on the given date, plus events with eventoAnual 1 on the
     * same day and month of any year. Because of the else-if, an event that passes both tests is
     * listed once. Each entry is a coloured line showing its description, or its title when the
     * description is null or empty. Entries are separated by a blank line, and the colour depends
     * on cultursoProlongado.
     */
    public static String capturaDescrEventosPessoais(Context context, int dia, int mes, int ano, boolean cultursoProlongado) {

        ArrayList<Evento> eventos = null;
        EventosSQL bdDados = new EventosSQL(context);
        eventos = bdDados.listaTodosEventos(context);

        StringBuilder descricaoEventos = new StringBuilder();

        int saltoLinha = 0;

        for (Evento evento : eventos) {
            if ((evento.getDia() == dia) && (evento.getMes() == mes) && (evento.getAno() == ano)) {

                String resumoEVpessoal = evento.getDescricao();

                // saltoLinha counts the entries already written, so the separator goes only
                // between entries and never before the first.
                if (saltoLinha > 0) {
                    descricaoEventos.append("\n").append("\n");
                }

                if (cultursoProlongado) {
                    descricaoEventos.append("<font color='#FD9D03'>");
                } else {
                    descricaoEventos.append("<font color='#429BF7'>");
                }

                descricaoEventos.append("&#8258").append(" ");

                if ((resumoEVpessoal == null) || (resumoEVpessoal.isEmpty())) {
                    descricaoEventos.append(evento.getTitulo());
                } else {
                    descricaoEventos.append(resumoEVpessoal);
                }

                descricaoEventos.append("</font> ");

                saltoLinha++;
            } else if ((evento.getDia() == dia) && (evento.getMes() == mes) && (evento.getEventoAnual() == 1)) {

                String resumoEVpessoal = evento.getDescricao();

                if (saltoLinha > 0) {
                    descricaoEventos.append("\n").append("\n");
                }

                if (cultursoProlongado) {
                    descricaoEventos.append("<font color='#FD9D03'>");
                } else {
                    descricaoEventos.append("<font color='#429BF7'>");
                }
                descricaoEventos.append("&#8258").append(" ");

                if ((resumoEVpessoal == null) || (resumoEVpessoal.isEmpty())) {
                    descricaoEventos.append(evento.getTitulo());
                } else {
                    descricaoEventos.append(resumoEVpessoal);
                }

                descricaoEventos.append("</font> ");

                saltoLinha++;

            }
        }

        return descricaoEventos.toString();
    }

    /**
     * Produces two blocks, each with a header line, then entry, service and exit lines. The bold
     * header "<b>&#8227 ROT:" is the marker adicionaHorasComboios looks for to reset the leg
     * origin.
     */
    public static String constroiServicoRotDuplas(Rotacao rotacao1, Rotacao rotacao2, boolean servicoBold) {

        StringBuilder descrRotacao = new StringBuilder();

        // The plain "== ROT: ... ==" form is not the marker adicionaHorasComboios looks for. Only
        // the bold form resets the leg origin there.
        if (servicoBold) {
            descrRotacao.append("<b>&#8227 ");
        } else {
            descrRotacao.append("== ");
        }
        descrRotacao.append("ROT: ");

        descrRotacao.append(rotacao1.getRotacaoEfetiva()).append(" ").append(rotacao1.getDiasSemana());

        if (servicoBold) {
            descrRotacao.append("</b>");
        } else {
            descrRotacao.append(" ==");
        }
        descrRotacao.append("\n");
        descrRotacao.append(rotacao1.getLocalEntrada()).append(" ").append(rotacao1.getHoraEntrada());
        descrRotacao.append("\n");
        descrRotacao.append(rotacao1.getServico());
        descrRotacao.append("\n");
        descrRotacao.append(rotacao1.getLocalSaida()).append(" ").append(rotacao1.getHoraSaida());
        descrRotacao.append("\n").append("\n");


        if (servicoBold) {
            descrRotacao.append("<b>&#8227 ");
        } else {
            descrRotacao.append("== ");
        }
        descrRotacao.append("ROT: ");

        descrRotacao.append(rotacao2.getRotacaoEfetiva()).append(" ").append(rotacao2.getDiasSemana());

        if (servicoBold) {
            descrRotacao.append("</b>");
        } else {
            descrRotacao.append(" ==");
        }
        descrRotacao.append("\n");
        descrRotacao.append(rotacao2.getLocalEntrada()).append(" ").append(rotacao2.getHoraEntrada());
        descrRotacao.append("\n");
        descrRotacao.append(rotacao2.getServico());
        descrRotacao.append("\n");
        descrRotacao.append(rotacao2.getLocalSaida()).append(" ").append(rotacao2.getHoraSaida());
        descrRotacao.append("\n").append("\n");

        return descrRotacao.toString();
    }

    /**
     * Same check as existeInstalacaoAplicacao but requests activity info. Only the presence of the
     * package matters, because the result is discarded.
     */
    public static boolean isAPPinstalada(Context context, String packageName) {

        PackageManager pm = context.getPackageManager();

        try {

            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);

            return true;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Creates the folder, with any missing parents, under the app's external Documents directory.
     * An existing folder is left as it is.
     */
    public static void criaDiretoriosLocaisParaCloudOffLine(Context context, String diretorioCloud) {
        java.io.File rootFileOff = new java.io.File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), diretorioCloud);

        if (!rootFileOff.exists()) {
            rootFileOff.mkdirs();
        }
    }

    /**
     * Recursively deletes every local entry in the mirror folder whose name matches no cloud entry
     * exactly, case included. The flag is reset after each kept file, so every file is tested on
     * its own. When the folder is missing, nothing is done.
     */
    public static void eliminaFilesLocaisInexistentes(Context context, String diretorioCloud, List<Metadata> listaFicheirosNuvem) {
        java.io.File rootFileOff = new java.io.File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), diretorioCloud);

        if (rootFileOff.exists()) {

            java.io.File[] files_inside = ApoioObjetosFile.listaTodosDocumentos(rootFileOff);

            boolean fileLocalIsValid = false;
            for (java.io.File file : files_inside) {
                String nomeFicheiro = file.getName();
                for (Metadata metadata : listaFicheirosNuvem) {
                    if (metadata.getName().equals(nomeFicheiro)) {
                        fileLocalIsValid = true;
                        break;
                    }
                }
                if (!fileLocalIsValid) {
                    ApoioObjetosFile.eliminaObjetoFileRecursivamente(context, file);
                    Log.i("Lala", "Objeto File: " + nomeFicheiro + ", foi eliminado");
                } else {
                    fileLocalIsValid = false;
                }
            }
        }

    }

    /**
     * Shows a menu of file actions. The activity's simple class name decides whether "Visualizar
     * Ficheiro" is offered, and it is left out inside PDFViewActivity. The click index follows the
     * array order: 0 sends by mail, 1 shares, 2 opens the file explorer and 3 opens the file.
     */
    public static void criaMenuFicheiro(Context context, Activity activity, java.io.File filePath, String subject) {

        int[] icons;
        String[] textos;

        if (activity.getClass().getSimpleName().equals(PDFViewActivity.classeNome)) {
            icons = new int[]{R.drawable.ic_email_outline_2, R.drawable.ic_share_variant_2, R.drawable.ic_folder_outline};
            textos = new String[]{"Enviar para Email", "Partilhar", "Abrir Explorador"};
        } else {
            icons = new int[]{R.drawable.ic_email_outline_2, R.drawable.ic_share_variant_2, R.drawable.ic_folder_outline, R.drawable.file_outline_2};
            textos = new String[]{"Enviar para Email", "Partilhar", "Abrir Explorador", "Visualizar Ficheiro"};
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
        builder.setCancelable(true);

        AlertDialogAdapter option = new AlertDialogAdapter(context, icons, textos);

        builder.setAdapter(option, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                if (which == 0) {
                    try {

                        Uri uri;
                        if (Build.VERSION.SDK_INT >= 24) {
                            String autoridadeURIFicheiro = context.getApplicationContext().getPackageName() + ".provider";
                            uri = FileProvider.getUriForFile(context, autoridadeURIFicheiro, filePath);
                        } else {
                            uri = Uri.fromFile(filePath);
                        }

                        // The intent is pinned to the Gmail package, so sending fails when that
                        // app is missing. Every failure goes to the catch, which shows a toast and
                        // opens the store page for Gmail.
                        Intent sendIntent = ShareCompat.IntentBuilder.from(activity)
                                .setType("*/*")
                                .setStream(uri)
                                .setSubject(subject)
                                .setText(subject)
                                .getIntent()
                                .setPackage("com.google.android.gm");


                        context.startActivity(sendIntent);

                    } catch (Exception e) {

                        Toast.makeText(context, "Envio impossível!" + "\n" + "Por favor, instale a app Gmail.", Toast.LENGTH_LONG).show();

                        Intent instalarApp;
                        try {
                            // If the market scheme cannot be resolved, the web page is opened
                            // instead.
                            instalarApp = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.google.android.gm&hl=pt"));
                            context.startActivity(instalarApp);
                        } catch (ActivityNotFoundException e1) {
                            instalarApp = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.gm&hl=pt"));
                            context.startActivity(instalarApp);
                        }
                    }
                } else if (which == 1) {
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= 24) {
                        String autoridadeURIFicheiro = context.getApplicationContext().getPackageName() + ".provider";
                        uri = FileProvider.getUriForFile(context, autoridadeURIFicheiro, filePath);
                    } else {
                        uri = Uri.fromFile(filePath);
                    }
                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    share.setType("*/*");
                    share.putExtra(Intent.EXTRA_SUBJECT, subject);
                    share.putExtra(Intent.EXTRA_TEXT, subject);
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    context.startActivity(Intent.createChooser(share, "Partilhar"));

                } else if (which == 2) {
                    Intent intent = new Intent(context, ExploradorFicheirosActivity.class);
                    context.startActivity(intent);
                } else if (which == 3) {
                    ApoioObjetosFile.abreFicheiro(context, filePath);
                }
            }
        });

        builder.show();

    }

    /**
     * Offers two update paths. With the box ticked, it opens a direct download URL from ApoioURLs
     * and finishes the activity; otherwise it opens the store listing. Both paths need a
     * connection, so when offline only the internet message is shown.
     */
    public static void criaDialogAtualizarAplicacao(Context context, Activity activity) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);
        builder.setIcon(R.drawable.ic_android_3);
        builder.setTitle("Nova Versão");

        LayoutInflater inflater = activity.getLayoutInflater();
        View meuLayout = inflater.inflate(R.layout.layout_dialog_atualizar_app, null);

        builder.setView(meuLayout);

        final CheckBox caixa = (CheckBox) meuLayout.findViewById(R.id.checkBox1);

        builder.setPositiveButton("Atualizar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (ApoioInternet.isOnLine(context)) {

                    if (caixa.isChecked()) {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(ApoioURLs.criaUrlAppMeuCalendarioCPsemPlayStore()));
                        context.startActivity(i);
                        activity.finish();

                    } else {
                        abrePlayStore(context, activity);
                    }

                } else {
                    ApoioInternet.mensagemInternetOFF(context, activity.findViewById(android.R.id.content));
                }
            }
        });

        builder.setNegativeButton("Fechar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });


        AlertDialog dialog = builder.create();
        // Keeps the soft keyboard hidden when the dialog opens.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.show();

    }

    /**
     * Opens the store listing for this app's own package. From Lollipop, NEW_DOCUMENT and
     * MULTIPLE_TASK open it as a separate task. NO_HISTORY keeps it off the back stack once the
     * user leaves it.
     */
    public static void abrePlayStore(Context context, Activity activity) {

        final String appPackageName = context.getPackageName();

        try {

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            } else {
                i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            context.startActivity(i);

        } catch (ActivityNotFoundException aex) {
            Log.i("Versoes", "Erro: " + aex.getMessage());
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));

        }

    }

    /**
     * Returns the store's launch intent, or null when the store is missing or has no launcher
     * activity. Callers only test it for null.
     */
    public static Intent existePlayStore(Context context) {

        Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.android.vending");

        return intent2;
    }


    /**
     * Measures a Bundle by writing it into a pooled Parcel and reading the data size in bytes.
     * Each obtain must be followed by recycle to return the Parcel to the pool.
     */
    public static int getBundleSizeInBytes(Bundle bundle) {

        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(bundle);
        int size = parcel.dataSize();
        parcel.recycle();

        return size;
    }


    /**
     * Returns a 2000 ms fade-in from transparent to opaque, repeated qteRepeticoes times after the
     * first run. fillAfter keeps the view opaque when it ends. The caller starts it.
     */
    public static AlphaAnimation criaFadeAnimacao(int qteRepeticoes) {

        AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);
        AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);


        fade_in.setDuration(2000);
        fade_in.setFillAfter(true);
        fade_in.setRepeatCount(qteRepeticoes);

        return fade_in;
    }

    /**
     * Starts an endless pulse on the view. The end of each 650 ms fade starts the opposite fade,
     * so the view keeps alternating between opaque and transparent as long as each animation runs
     * to its end.
     */
    public static void criaAnimacaoFade(View view) {

        AlphaAnimation fade_out = new AlphaAnimation(1.0f, 0.0f);
        AlphaAnimation fade_in = new AlphaAnimation(0.0f, 1.0f);

        long intervalo = 650;
        fade_out.setDuration(intervalo);
        fade_in.setDuration(intervalo);

        fade_out.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(fade_in);
            }
        });

        fade_in.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(fade_out);
            }
        });

        view.startAnimation(fade_in);

    }

    /**
     * Returns true only when both "DataHoraOrigem" and "DataHoraDestino" exist, their date parts
     * parse as "dd-MM-yyyy", and ApoioDatasHoras.verificaDataAnteriorPosterior returns 0 for them.
     * The date part is the text before the first space, so "05-03-2024 10:15" yields "05-03-2024".
     * Any parse or JSON failure returns false.
     */
    public static boolean verificaOrdenaParagens(JSONObject objeto) {

        boolean isIda = false;

        if (objeto.has("DataHoraOrigem") && objeto.has("DataHoraDestino")) {

            int resultado = 0;

            try {

                String dataOrigemHoraOrigem = objeto.getString("DataHoraOrigem");

                String[] dataOrigemHoraOrigemStrings = dataOrigemHoraOrigem.split(" ");

                String dataOrigemHoraDestino = objeto.getString("DataHoraDestino");
                String[] dataOrigemHoraDestinoStrings = dataOrigemHoraDestino.split(" ");

                String dataOrigem = dataOrigemHoraOrigemStrings[0];
                String dataDestino = dataOrigemHoraDestinoStrings[0];

                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
                Date dataOrigemDate = sdf.parse(dataOrigem);
                Date dataDestinoDate = sdf.parse(dataDestino);

                resultado = ApoioDatasHoras.verificaDataAnteriorPosterior(dataOrigemDate, dataDestinoDate);

            } catch (ParseException e1) {
                Log.i("Berny", "ParseException Erro:" + "\n" + e1.getMessage());
                return false;
            } catch (JSONException e2) {
                Log.i("Berny", "JSONException Erro:" + "\n" + e2.getMessage());
                return false;
            } catch (Exception ex) {
                Log.i("Berny", "Exception Erro:" + "\n" + ex.getMessage());
                return false;
            }

            if (resultado == 0) {
                isIda = true;
            }
        }

        return isIda;
    }

    /**
     * Even indexes get corA and odd indexes get corB. Both hold the same resource, so every
     * collaborator gets the same background. set stores back the same object it read.
     */
    public static void defineCorFundo(ArrayList<Colaborador> colaboradores) {

        int corA = R.color.preto_7;
        int corB = R.color.preto_7;

        for (int x = 0; x < colaboradores.size(); x++) {

            Colaborador colaborador = colaboradores.get(x);

            if ((x % 2) == 0) {
                colaborador.setCorFundo(corA);
            } else {
                colaborador.setCorFundo(corB);
            }

            colaboradores.set(x, colaborador);
        }

    }

    /**
     * Computes one collaborator's rotation for a date through CalculaRotacao and copies its fields
     * onto colaboradorFinal, which is the output. The table name is passed twice to
     * calculaObjetoRotacao. When no rotation results, every field reads "???", so the row still
     * shows in a list.
     */
    public static void apturaObjetoRotacaoParaColaborador(Context context, int dia, int mes, int ano, String dadosColaborador, String tabela, int rotacaoReferenciaID,
                                                          String dataReferencia, int rotacaoReferenciaNumerica, String letrasSemanas, String rotacaoFixa, Pesquisar tipoPesquisa, Colaborador colaboradorFinal) {

        List<Semana> rotacoesSemanasList = CalculaRotacao.capturaTodasRotacoesSemanasList(context, tabela, letrasSemanas);

        Rotacao rotacao = CalculaRotacao.calculaObjetoRotacao(context, dia, mes, ano, dadosColaborador, tabela, tabela, rotacaoReferenciaID, dataReferencia, rotacaoReferenciaNumerica, letrasSemanas, rotacaoFixa, rotacoesSemanasList);

        if (rotacao != null) {

            colaboradorFinal.setLocalEntrada(rotacao.getLocalEntrada());
            colaboradorFinal.setLocalSaida(rotacao.getLocalSaida());
            colaboradorFinal.setHoraEntrada(rotacao.getHoraEntrada());
            colaboradorFinal.setHoraSaida(rotacao.getHoraSaida());
            colaboradorFinal.setRotacaoDefault(rotacao.getRotacaoDefault());
            colaboradorFinal.setRotacaoEfetiva(rotacao.getRotacaoEfetiva());
            // A null service leaves the service already on colaboradorFinal unchanged and only
            // blanks the local rotation copy.
            if (rotacao.getServico() != null) {
                colaboradorFinal.setServico(rotacao.getServico());
            } else {
                rotacao.setServico("");
            }
            colaboradorFinal.setEscalaDefault(rotacao.getEscalaDefault());
            colaboradorFinal.setEscalaEfetiva(rotacao.getEscalaEfetiva());
            colaboradorFinal.setSemana(rotacao.getSemana());
            colaboradorFinal.setRotDefaultNum(rotacao.getRotDefaultNum());
            colaboradorFinal.setRepousoSede(rotacao.getRepousoSede());
            colaboradorFinal.setRepousoFora(rotacao.getRepousoFora());
            colaboradorFinal.setTipoPesquisa(tipoPesquisa);
            colaboradorFinal.setRotacaoFixa(rotacao.getRotacaoFixa());

        } else {

            colaboradorFinal.setLocalEntrada("???");
            colaboradorFinal.setLocalSaida("???");
            colaboradorFinal.setHoraEntrada("???");
            colaboradorFinal.setHoraSaida("???");
            colaboradorFinal.setRotacaoDefault("???");
            colaboradorFinal.setRotacaoEfetiva("???");
            colaboradorFinal.setServico("???");
            colaboradorFinal.setEscalaDefault("???");
            colaboradorFinal.setEscalaEfetiva("???");
            colaboradorFinal.setSemana("???");
            colaboradorFinal.setRotDefaultNum("???");
            colaboradorFinal.setRepousoSede("???");
            colaboradorFinal.setRepousoFora("???");
            colaboradorFinal.setTipoPesquisa(tipoPesquisa);
            colaboradorFinal.setRotacaoFixa("???");
        }

    }


    private String getRealPathFromURI(Context context, Uri contentUri) {

        String[] projection = {"_data"};
        CursorLoader loader = new CursorLoader(context, contentUri, projection, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String result = cursor.getString(column_index);

        return result;
    }

    /**
     * Tells the user the app is running as "Calendário Espelho". The only button closes the
     * dialog.
     */
    public static void criaDialogAvisoCalendarioEspelho(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);

        builder.setIcon(R.drawable.information_1);
        builder.setTitle("Não Permitido");
        String sms = "Esta aplicação está a funcionar como \"Calendário Espelho\".";
        builder.setMessage(sms);

        builder.setNegativeButton("Fechar", null);

        builder.show();
    }

    /**
     * Same notice layout, with its text taken from a string resource and an "OK" button that only
     * closes it.
     */
    public static void criaDialogAvisoDesativarCalendarioEspelho(Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);

        builder.setIcon(R.drawable.information_1);
        builder.setTitle("Não Permitido");
        builder.setMessage(R.string.msg_59);

        builder.setNegativeButton("OK", null);

        builder.show();
    }

    /**
     * Shows the stored alarm or message for one calendar date. Type 2 alarms always get the alarm
     * title and show the effective rotation. Other types get the alarm title when the hour is set
     * (not "--:--") and verificaDataTrabalho returns zero or more. On day 0, a comparaHoras result
     * below 1 shows it as a message instead. A null message falls back to a string resource.
     */
    public static void criaDialogVisualizarAlarmeAgendado(Context context, Activity activity, Alarme alarme, String data, MensagensCallback mensagensCallback) {

        try {

            int comparacaoDataTrabalho = ApoioDatasHoras.verificaDataTrabalho(alarme.getDataAlarme());
            int minutosHoras = ApoioDatasHoras.comparaHoras(alarme.getHoraAlarme());
            String dataAlarme = ApoioDatasHoras.inverteData(alarme.getDataAlarme());

            String msgAlarmeOBS = null;

            if (alarme.getTipoAlarme() == 2) {
                msgAlarmeOBS = "Rotação: " + alarme.getRotacaoEfetiva();
            } else {
                msgAlarmeOBS = alarme.getMensagem();
                if (msgAlarmeOBS == null) {
                    msgAlarmeOBS = context.getResources().getString(R.string.mensg_64);
                }
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);

            if (alarme.getTipoAlarme() == 2) {
                builder.setIcon(R.drawable.alarm_2);
                builder.setTitle("Alarme Agendado");
            } else {

                if ((alarme.getHoraAlarme() != null) && (!alarme.getHoraAlarme().equals("--:--")) && (comparacaoDataTrabalho >= 0)) {

                    if ((comparacaoDataTrabalho == 0) && (minutosHoras < 1)) {
                        builder.setIcon(R.drawable.ic_message_reply_text_4);
                        builder.setTitle("Mensagem");
                    } else {
                        builder.setIcon(R.drawable.alarm_2);
                        builder.setTitle("Alarme Agendado");
                    }
                } else {
                    builder.setIcon(R.drawable.ic_message_reply_text_4);
                    builder.setTitle("Mensagem");
                }
            }

            builder.setCancelable(true);
            builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.layout_dialog_alarme_agendado, null);
            builder.setView(layout);

            TextView textView1 = (TextView) layout.findViewById(R.id.textView1);
            TextView textView2 = (TextView) layout.findViewById(R.id.textView2);
            TextView textView3 = (TextView) layout.findViewById(R.id.textView3);
            ImageView imageView1 = (ImageView) layout.findViewById(R.id.imageView1);

            final AlertDialog dialog = builder.create();
            // The dialog is shown before its text views are filled. The views belong to the
            // inflated layout, so setting their text afterwards still updates the visible dialog.
            dialog.show();

            // For alarms other than type 2, this test matches the title choice, so a dialog titled
            // "Mensagem" hides the date and hour lines.
            if ((alarme.getHoraAlarme() != null) && (!alarme.getHoraAlarme().equals("--:--")) && (comparacaoDataTrabalho >= 0)) {

                if ((comparacaoDataTrabalho == 0) && (minutosHoras < 1)) {
                    textView1.setVisibility(View.GONE);
                    textView2.setVisibility(View.GONE);
                } else {
                    textView1.setText("Dia " + dataAlarme + " ás " + alarme.getHoraAlarme() + " horas");
                }

            } else {
                textView1.setVisibility(View.GONE);
                textView2.setVisibility(View.GONE);
            }
            textView3.setText(msgAlarmeOBS);

            // The edit icon opens the edit dialog for the same alarm and closes this one, so the
            // two dialogs are never open together.
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    criaDialogEditaMensagemAlarmeSinalizaCelulaCalendario(context, activity, alarme, data, mensagensCallback);

                    dialog.dismiss();

                }
            });


        } catch (Exception ex) {
            // Any failure, such as a null alarm date, is logged and shown as a toast instead of a
            // dialog.
            Log.i("Berny", "criaDialogVisualizarAlarmeAgendado()-Erro: " + ex.getMessage());
            Toast.makeText(context, "Erro!" + "\n" + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Screen orientation is locked while editing, and either button unlocks it. The
     * dialog cannot be cancelled by tapping outside.
     */
    public static void criaDialogEditaMensagemAlarmeSinalizaCelulaCalendario(Context context, Activity activity, Alarme alarme, String data, MensagensCallback mensagensCallback) {

        ApoioEcran.bloqueiaOrientacaoEcran(activity);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.MeuDialogThemeGeral);

        alertDialog.setTitle("Mensagem");
        alertDialog.setIcon(R.drawable.ic_message_reply_text_4);

        alertDialog.setCancelable(false);

        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.layout_dialog_edita_mensg_alarme, null);
        final EditText editTextMsg = (EditText) layout.findViewById(R.id.editText1);

        editTextMsg.setText(alarme.getMensagem());

        alertDialog.setView(layout);

        alertDialog.setPositiveButton("Alterar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // The new text is stored through gravaAlarmeSinalizaCelulaCalendarioBD before the
                // callback runs, so the caller is notified only after the row is saved.
                String mensgMsg = editTextMsg.getText().toString();
                alarme.setMensagem(mensgMsg);


                Apoio.gravaAlarmeSinalizaCelulaCalendarioBD(context, alarme, data);

                ApoioEcran.desbloqueiaOrientacaoEcran(activity);

                if (mensagensCallback != null) {
                    mensagensCallback.alteraMensagem(mensgMsg);
                }
            }
        });

        alertDialog.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ApoioEcran.desbloqueiaOrientacaoEcran(activity);
                dialog.dismiss();
            }
        });

        final AlertDialog dialog = alertDialog.create();
        // Shows the soft keyboard at once for editing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();

    }

    /**
     * Inserts or updates by date. If an alarm is already stored for data, it is edited with
     * alarme's fields; otherwise alarme is inserted. The lookup uses data, not the date inside
     * alarme, so both must name the same day.
     */
    public static void gravaAlarmeSinalizaCelulaCalendarioBD(Context context, Alarme alarme, String data) {

        AlarmesSQL alera = new AlarmesSQL(context);
        Alarme alarmeObjecto = alera.listaAlarmeData(context, data);
        if (alarmeObjecto != null) {
            alera.editaAlarme(context, alarme);
        } else {
            alera.registaAlarme(context, alarme);
        }
        alera.fechaLigacoes();
    }

    /**
     * Collects the alarms to schedule. Type 1 alarms are compared with today as "yyyy-MM-dd". A
     * negative result from verificaDataAnteriorPosterior skips the alarm, and also deletes it by
     * date when eliminaAlarmesExpirados is set. Alarms with hour "--:--" are left out. Type 2
     * alarms are always included, and other types never are.
     */
    public static ArrayList<Alarme> capturaAlarmesAgendados(Context context, boolean eliminaAlarmesExpirados) {

        ArrayList<Alarme> alarmeAgendados = new ArrayList<>();

        GregorianCalendar today = new GregorianCalendar();
        int dia = today.get(GregorianCalendar.DAY_OF_MONTH);
        int mes = today.get(GregorianCalendar.MONTH);
        int ano = today.get(GregorianCalendar.YEAR);
        // Today is built in the same zero-padded "yyyy-MM-dd" shape the stored alarm dates use, so
        // both parse with the same formatter.
        String dataAtual = ano + "-" +
                regularizaNumero(String.valueOf(mes + 1)) + "-" +
                regularizaNumero(String.valueOf(dia));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        AlarmesSQL alarameSQL = new AlarmesSQL(context);
        ArrayList<Alarme> listaAlarmes = alarameSQL.listaTodosAlarmes(context);
        for (Alarme alarme : listaAlarmes) {

            if (alarme.getTipoAlarme() == 1) {

                try {
                    if (ApoioDatasHoras.verificaDataAnteriorPosterior(sdf.parse(alarme.getDataAlarme()), sdf.parse(dataAtual)) < 0) {

                        if (eliminaAlarmesExpirados) {
                            alarameSQL.eliminaAlarmeData(context, alarme.getDataAlarme());
                        }
                        continue;
                    }

                    if (!alarme.getHoraAlarme().equals("--:--")) {
                        alarmeAgendados.add(alarme);
                    }
                } catch (Exception ex) {
                    // A failing alarm, such as one with an unparseable date or a null hour, shows
                    // a toast and is skipped, and the rest are still processed.
                    Log.i("Maria", "Erro:" + "\n" + ex.getMessage());
                    Toast.makeText(context, "Erro ao processar Alarme do dia " + alarme.getDataAlarme() + "!", Toast.LENGTH_SHORT).show();
                    continue;
                }

            } else if (alarme.getTipoAlarme() == 2) {
                alarmeAgendados.add(alarme);
            }
        }
        alarameSQL.fechaLigacoes();

        return alarmeAgendados;
    }

    /**
     * Returns the stored alarm for the date, or null. The connection is closed before returning.
     */
    public static Alarme verificaExisteAlarmeSinalizaCelulaCalendario(Context context, String dataAlarme) {

        AlarmesSQL alarmesBD = new AlarmesSQL(context);

        Alarme alarmesSQL = alarmesBD.listaAlarmeData(context, dataAlarme);
        alarmesBD.fechaLigacoes();

        return alarmesSQL;
    }

    /**
     * On API 33 or later with a launcher, the "Ativar" button requests the POST_NOTIFICATIONS
     * runtime permission through the caller's launcher. Without a launcher, or on older versions,
     * the button opens the app's information screen so the user can enable notifications there.
     */
    public static void criaDialogNotificacoesDesativadas(Context context, Activity activity, ActivityResultLauncher<String> activityResultLauncher) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Notificações desativadas");

        builder.setIcon(R.drawable.ic_textsms_3);

        builder.setMessage("Por favor, ative as notificações desta app...");

        builder.setCancelable(true);

        builder.setPositiveButton("Fechar", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        if ((activityResultLauncher != null) && (Build.VERSION.SDK_INT >= 33)) {
            builder.setNegativeButton("Ativar", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    activityResultLauncher.launch("android.permission.POST_NOTIFICATIONS");
                }
            });
        } else {
            builder.setNegativeButton("App Informações", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    ApoioPermissoes.abreAtividadeInformacoesAplicacao(context, activity);
                }
            });
        }

        builder.show();

    }

    /**
     * Only reports: it returns true when records exist and the activation code is "0". The user
     * object is not changed, so applying the update is up to the caller.
     */
    public static boolean corrigeAtivacaoUtilizador(Utilizador utilizador, int qteRegistosBD) {

        boolean atualizado = false;

        if ((qteRegistosBD > 0) && (utilizador.getCodigoAtivacao().equals("0"))) {
            atualizado = true;
        }

        return atualizado;
    }

    /**
     * Builds the current user from the user table, then from SharedPreferences, then from defaults
     * that are not saved. When a scale and a collaborator are set, colaboradorEscala is split on
     * hyphens and the first two parts are parsed as ints, so "12-0345" gives collaborator 12 and
     * scale 345. Table keys, reference date and week, the supra flag, the work-centre name and the
     * fixed rotation are then derived. None of this is written back here.
     */
    public static Utilizador constroiObjetoUtilizador(Context context) {

        UtilizadorSQL utilizadorSQL = new UtilizadorSQL(context);
        Utilizador utilizador = utilizadorSQL.listaUtilizador(context);
        utilizadorSQL.fechaLigacoes();

        if (utilizador == null) {

            utilizador = constroiObjetoUtilizadorSharedPreferences(context);

            if (utilizador == null) {

                utilizador = new Utilizador();

                utilizador.setEscalaInicial("escala_zero");
                utilizador.setColaboradorEscala("00-0000");
                utilizador.setColaboradorID(0);
                utilizador.setEscalaID(0);
                utilizador.setDataReferencia("00/00/0000");
                utilizador.setRotSemReferencia(0);
                utilizador.setEscalaQuadrados(null);
                utilizador.setRotacaoFixa(null);
                utilizador.setIsEsclSupras(0);

                utilizador.setAnuidade("ok");
                utilizador.setCodigoAtivacao("0");
                utilizador.setKeyAtvc(null);
                utilizador.setNomeColaborador(context.getResources().getString(R.string.app_name));
                utilizador.setNomeCentroTrabalho("");
            }
        }

        // The derivation is skipped for the "escala_zero" scale or the "00-0000" collaborator,
        // which are the defaults both fallbacks use.
        if ((!utilizador.getEscalaInicial().equals("escala_zero")) &&
                (!utilizador.getColaboradorEscala().equals("00-0000"))) {

            int colaboradorPapaID;
            int escala;
            if (utilizador.getColaboradorEscala().contains("-")) {
                String[] partesColaboradorEscala = utilizador.getColaboradorEscala().split("-");
                // Non-numeric parts make parseInt throw NumberFormatException, which is not caught
                // here.
                colaboradorPapaID = Integer.parseInt(partesColaboradorEscala[0]);
                escala = Integer.parseInt(partesColaboradorEscala[1]);
                utilizador.setColaboradorID(colaboradorPapaID);
                utilizador.setEscalaID(escala);
            } else {
                utilizador.setColaboradorID(0);
                utilizador.setEscalaID(0);
                escala = 0;
            }
            // escalaInicial is replaced with the table key derived from the scale number, and the
            // squares table key is derived the same way.
            String chave = ApoioEscalas.capturaTabelaRotacoes(escala);
            utilizador.setEscalaInicial(chave);
            String chaveQuad = ApoioEscalas.capturaTabelaQuadrados(utilizador.getEscalaID());
            utilizador.setEscalaQuadrados(chaveQuad);

            // When capturaRotSemDataReferencia finds nothing, the "00/00/0000" placeholder and
            // week 0 are used, the same defaults the fallback objects carry.
            Escala escalaObjeto = ApoioEscalas.capturaRotSemDataReferencia(context, String.valueOf(escala));
            if (escalaObjeto != null) {

                String dataReferencia = escalaObjeto.getDataReferencia();
                int rotSemRef = Integer.parseInt(escalaObjeto.getRotSemReferencia());

                utilizador.setDataReferencia(dataReferencia);
                utilizador.setRotSemReferencia(rotSemRef);

            } else {
                utilizador.setDataReferencia("00/00/0000");
                utilizador.setRotSemReferencia(0);
            }


            if (ApoioEscalas.isEscalaTodaSemanaSupraID(escala)) {
                utilizador.setIsEsclSupras(1);
            } else {
                utilizador.setIsEsclSupras(0);
            }

            if (chave != null) {
                String nomeDepositoRegularizado = ApoioEscalas.regularizaNomeDeposito(chave);
                utilizador.setNomeCentroTrabalho(nomeDepositoRegularizado);
            }

            ColaboradoresSQL colaboradoresSQL = new ColaboradoresSQL(context);
            Colaborador colab = colaboradoresSQL.listaUmColaborador(context, utilizador.getColaboradorEscala());
            colaboradoresSQL.fechaLigacoes();

            // A fixed rotation is taken only when the collaborator's row exists and has one;
            // otherwise the value already on the user is kept.
            if ((colab != null) && (colab.getRotacaoFixa() != null)) {
                utilizador.setRotacaoFixa(colab.getRotacaoFixa());
            }
        }

        return utilizador;
    }

    /**
     * Deletes every user row before inserting, so after this call the table holds at most one
     * user.
     */
    public static void gravaObjetoUtilizadorBD(Context context, Utilizador utilizador) {

        UtilizadorSQL bdDadosUtilizador = new UtilizadorSQL(context);
        bdDadosUtilizador.eliminaTodosUtilizadores();
        bdDadosUtilizador.registaUtilizador(context, utilizador);
        bdDadosUtilizador.fechaLigacoes();
    }

    /**
     * Rebuilds the user from SharedPreferences keys, each defaulting to the value the plain
     * fallback uses. It copies personal details from ColaboradorSQL when that row exists and saves
     * the result to the user table. With a scale set, it also requests a Drive backup. It uploads
     * the database for today unless one of the listed background jobs reports it is running, so a
     * new upload never starts alongside one of them.
     */
    private static Utilizador constroiObjetoUtilizadorSharedPreferences(Context context) {

        SharedPreferences preferencias = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);


        String escalaInicial = "escala_zero";
        if (preferencias.contains("escalaInicial")) {
            escalaInicial = preferencias.getString("escalaInicial", "escala_zero");
        }

        String dadosColaborador = "00-0000";
        if (preferencias.contains("colaboradorEscala")) {
            dadosColaborador = preferencias.getString("colaboradorEscala", "00-0000");
        }

        String nomeColaborador = context.getResources().getString(R.string.app_name);
        if (preferencias.contains("nomeColaborador")) {
            nomeColaborador = preferencias.getString("nomeColaborador", context.getResources().getString(R.string.app_name));
        }

        String codigoAtivacao = "0";
        if (preferencias.contains("codigoAtivacao")) {
            codigoAtivacao = preferencias.getString("codigoAtivacao", "0");
        }

        String anuidade = "ok";
        if (preferencias.contains("anuidade")) {
            anuidade = preferencias.getString("anuidade", "ok");
        }

        String keyAtvc = null;
        if (preferencias.contains("keyAtvc")) {
            keyAtvc = preferencias.getString("keyAtvc", null);
        }

        Utilizador utilizador = new Utilizador();

        utilizador.setEscalaInicial(escalaInicial);
        utilizador.setColaboradorEscala(dadosColaborador);
        utilizador.setColaboradorID(0);
        utilizador.setEscalaID(0);
        utilizador.setDataReferencia("00/00/0000");
        utilizador.setRotSemReferencia(0);
        utilizador.setEscalaQuadrados(null);
        utilizador.setRotacaoFixa(null);
        utilizador.setIsEsclSupras(0);

        utilizador.setAnuidade(anuidade);
        utilizador.setCodigoAtivacao(codigoAtivacao);
        utilizador.setKeyAtvc(keyAtvc);
        utilizador.setNomeColaborador(nomeColaborador);
        utilizador.setNomeCentroTrabalho("");


        ColaboradorSQL colaboradorSQL = new ColaboradorSQL(context);
        Colaborador admin = colaboradorSQL.listaColaborador(context);
        if (admin != null) {
            utilizador.setNomeColbrCompleto(admin.getNomeColaborador());
            utilizador.setNumMatricula(admin.getNumMatricula());
            utilizador.setCategoria(admin.getCategoria());
            utilizador.setPertencente(admin.getPertencente());
            utilizador.setDataAdmissao(admin.getDataAdmissao());
            utilizador.setEmServicoNa(admin.getEmServicoNa());
            utilizador.setSituacao(admin.getSituacao());
        }

        gravaObjetoUtilizadorBD(context, utilizador);

        if (!escalaInicial.equals("escala_zero")) {

            boolean uploadTaskAtiva = AtualizaEscalasTasck.atualizacaoDecorrer || AtualizaComboiosTasck.atualizacaoDecorrer ||
                    IntentServiceAtualizaEscalas.intentServiceAtivo || IntentServiceLembreteBackupBD.intentServiceAtivo ||
                    UploadBDservidor.uploadDecorrer || UploadBDservidorTask.uploadDecorrer || ApoioGoogleDrive.uploadDecorrer ||
                    DownloadBDservidorTasck.downloadDecorrer;

            if (!uploadTaskAtiva) {
                GregorianCalendar today = new GregorianCalendar();
                int dia = today.get(GregorianCalendar.DAY_OF_MONTH);
                int mes = today.get(GregorianCalendar.MONTH);
                int ano = today.get(GregorianCalendar.YEAR);

                UploadBDservidor.uploadFicheiroBD(context, dia, mes, ano, false, utilizador);
            }

            ApoioGoogleDrive.solicitaBackupGoogleDrive(context);
        }

        return utilizador;
    }

    /**
     * Lets the user edit the HTTPS and HTTP endpoint values kept in ApoioURLs. A non-empty field
     * updates the static field at once and persists it; an empty field keeps the current value.
     * The layout's own buttons replace the dialog's buttons, so each one dismisses the dialog
     * itself.
     */
    public static void criaDialogServer(Context context, Activity activity, SharedPreferences preferencias) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        LayoutInflater inflater = activity.getLayoutInflater();
        View layoutView = inflater.inflate(R.layout.layout_dialog_server, null);
        builder.setView(layoutView);
        final AlertDialog dialog = builder.create();

        final EditText endHttps = (EditText) layoutView.findViewById(R.id.editText1);
        final EditText endHttp = (EditText) layoutView.findViewById(R.id.editText2);
        Button botaoNeutro = (Button) layoutView.findViewById(R.id.bt_neutro);
        Button botaoPositivo = (Button) layoutView.findViewById(R.id.bt_positivo);

        endHttps.setText(ApoioURLs.PROTC_HTTPS);
        endHttp.setText(ApoioURLs.PROTC_HTTP);

        botaoPositivo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!endHttps.getText().toString().isEmpty()) {
                    ApoioURLs.PROTC_HTTPS = endHttps.getText().toString();
                    preferencias.edit().putString(ApoioConstantes.PROTC_HTTPS, ApoioURLs.PROTC_HTTPS).apply();
                }

                if (!endHttp.getText().toString().isEmpty()) {
                    ApoioURLs.PROTC_HTTP = endHttp.getText().toString();
                    preferencias.edit().putString(ApoioConstantes.PROTC_HTTP, ApoioURLs.PROTC_HTTP).apply();
                }

                dialog.dismiss();
            }
        });

        botaoNeutro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        dialog.show();
    }

    /**
     * Restarts the app by launching its launcher activity with CLEAR_TOP and NEW_TASK, then
     * finishes the given activity. NEW_TASK is required when context is not an Activity. A missing
     * launch intent skips the start, and a null activity skips the finish.
     */
    public static void reiniciaApp(Context context, Activity activity) {

        Intent mStartActivity = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (mStartActivity != null) {
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mStartActivity);
        }
        if (activity != null) {
            activity.finish();
        }

    }

    /**
     * Background drawables for widget colour choices 1 to 9; any other value gets choice 1. This
     * must stay in step with capturaCorWidget.
     */
    public static int capturaDrawableCorWidget(int corWidget) {

        int drawableID = 0;

        switch (corWidget) {

            case 1:
                drawableID = R.drawable.background_widget_1;
                break;
            case 2:
                drawableID = R.drawable.background_widget_2;
                break;
            case 3:
                drawableID = R.drawable.background_widget_3;
                break;
            case 4:
                drawableID = R.drawable.background_widget_4;
                break;
            case 5:
                drawableID = R.drawable.background_widget_5;
                break;
            case 6:
                drawableID = R.drawable.background_widget_6;
                break;
            case 7:
                drawableID = R.drawable.background_widget_7;
                break;
            case 8:
                drawableID = R.drawable.background_widget_8;
                break;
            case 9:
                drawableID = R.drawable.background_widget_9;
                break;
            default:
                drawableID = R.drawable.background_widget_1;
                break;
        }

        return drawableID;
    }

    /**
     * Three-letter Portuguese abbreviations for a 1-based month; values such as 0 or 13 return
     * "???".
     */
    public static String capturaMesAbrevid(int numeroMes) {

        String mes = null;

        switch (numeroMes) {

            case 1:
                mes = "Jan";
                break;

            case 2:
                mes = "Fev";
                break;

            case 3:
                mes = "Mar";
                break;

            case 4:
                mes = "Abr";
                break;

            case 5:
                mes = "Mai";
                break;

            case 6:
                mes = "Jun";
                break;

            case 7:
                mes = "Jul";
                break;

            case 8:
                mes = "Ago";
                break;

            case 9:
                mes = "Set";
                break;

            case 10:
                mes = "Out";
                break;

            case 11:
                mes = "Nov";
                break;

            case 12:
                mes = "Dez";
                break;

            default:
                mes = "???";
                break;

        }

        return mes;
    }

    /**
     * int overload of capturaMesString, taking a 1-based month, so a Calendar.MONTH value needs 1
     * added first. For example, 0 gives "???" and 1 gives "Janeiro".
     */
    public static String capturaMesString(int numeroMes) {

        String mes = null;

        switch (numeroMes) {

            case 1:
                mes = "Janeiro";
                break;

            case 2:
                mes = "Fevereiro";
                break;

            case 3:
                mes = "Março";
                break;

            case 4:
                mes = "Abril";
                break;

            case 5:
                mes = "Maio";
                break;

            case 6:
                mes = "Junho";
                break;

            case 7:
                mes = "Julho";
                break;

            case 8:
                mes = "Agosto";
                break;

            case 9:
                mes = "Setembro";
                break;

            case 10:
                mes = "Outubro";
                break;

            case 11:
                mes = "Novembro";
                break;

            case 12:
                mes = "Dezembro";
                break;

            default:
                mes = "???";
                break;

        }

        return mes;
    }


}
