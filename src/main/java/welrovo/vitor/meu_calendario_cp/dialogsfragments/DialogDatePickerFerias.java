/*
 * Opens a date picker whose start date comes from the TurnosFerias passed under "turnoClicado".
 * The year, month and day are each parsed from it separately, and each part falls back on its own
 * to the current year, the current month or day 1. On API 21 and later the calendar starts weeks
 * on Sunday.
 */
package welrovo.vitor.meu_calendario_cp.dialogsfragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

import welrovo.vitor.meu_calendario_cp.dados.Apoio;
import welrovo.vitor.meu_calendario_cp.dados.ApoioDatasHoras;
import welrovo.vitor.meu_calendario_cp.dados.TurnosFerias;

public class DialogDatePickerFerias extends DialogFragment implements DatePickerDialog.OnDateSetListener  {

    private TurnosFerias turnoClicado;
    private int anoTurnoClicado;
    private int mesTurnoClicado;
    private int diaTurnoClicado;

    public static DialogDatePickerFerias criaInstancia(Bundle args) {
        DialogDatePickerFerias dialogDatePickerFerias = new DialogDatePickerFerias();
        dialogDatePickerFerias.setArguments(args);
        return dialogDatePickerFerias;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Without arguments turnoClicado stays null and every part below uses its fallback.
        if (getArguments()!=null){
            turnoClicado = getArguments().getParcelable("turnoClicado");
        }

        Calendar c = ApoioDatasHoras.capturaObjetoCalendar();

        if (turnoClicado!=null && turnoClicado.getAno()!=null){
            // The year is parsed only when the trimmed text passes Apoio.isDigito; otherwise the
            // current year from ApoioDatasHoras is used.
            if (Apoio.isDigito(turnoClicado.getAno().trim()) == true) {///eh digito
                anoTurnoClicado = Integer.parseInt(turnoClicado.getAno().trim());
            } else {//nao eh digito
                anoTurnoClicado = c.get(Calendar.YEAR);
            }
        }else{
            anoTurnoClicado = c.get(Calendar.YEAR);
        }

        // "Opção" and "Não configurado" skip the lookup and give the current month, as does a
        // negative index from capturaIndiceMes.
        if (turnoClicado!=null && turnoClicado.getMesEfetivo()!=null && !turnoClicado.getMesEfetivo().equals("Opção") && !turnoClicado.getMesEfetivo().equals("Não configurado")){
            // o trim() é usado para remover espaços vasios antes e depois da String
            int indice = Apoio.capturaIndiceMes(turnoClicado.getMesEfetivo().trim());
            if (indice>=0) {//ou seja eh válido
                // The index goes unchanged into DatePickerDialog's zero-based month, like the
                // Calendar.MONTH fallback.
                mesTurnoClicado = indice;
            }else{//se não encontrou nada
                mesTurnoClicado = c.get(Calendar.MONTH);//pega o mes atual
            }
        } else {
            mesTurnoClicado = c.get(Calendar.MONTH);//pega o mes atual
        }


        if (turnoClicado!=null && turnoClicado.getQuinzenaEfetiva()!=null) {
            // Only the first space-separated word is read; for example "16 a 31" splits into "16",
            // "a", "31", giving day 16, while a non-numeric first word gives day 1.
            String[] array = turnoClicado.getQuinzenaEfetiva().split(" ");
            if (Apoio.isDigito(array[0].trim())) {///eh digito
                diaTurnoClicado = Integer.parseInt(array[0].trim());
            } else {//nao eh digito
                diaTurnoClicado = 1;
            }
        }else{
            diaTurnoClicado = 1;
        }

        // This fragment is passed as the OnDateSetListener, so a chosen date is delivered to
        // onDateSet.
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, anoTurnoClicado, mesTurnoClicado, diaTurnoClicado);

        // setFirstDayOfWeek exists on DatePicker only from API 21, so older devices keep their
        // default first day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            dialog.getDatePicker().setFirstDayOfWeek(Calendar.SUNDAY);//colocar o domingo como primeiro dia da semana
        }

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
