/*
 * Writes every time zone ID known to the runtime to the log, each shown as its raw UTC offset in
 * the form "(GMT+h:mm) ID".
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.util.Log;

import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarTimezoneLista {

    //LISTA NO LOGCAT TODOS OS TIME ZONES DISPONÍVEIS
    public static void listaTodosCalendarTimezones(){
        String[] ids = TimeZone.getAvailableIDs();

        Log.i("Joaquim", "Total TimeZone ID: " + ids.length);
        Log.i("Joaquim", "\n");

        for(String id: ids){
            Log.i("Joaquim", "- " + displayTimeZone(TimeZone.getTimeZone(id)));
        }
    }
    //======================

    //FORMATA UM TIME ZONE NO FORMATO "(GMT+h:mm) ID"
    private static String displayTimeZone(TimeZone tz) {

        // The conversion truncates toward zero; a raw offset of -16200000 ms gives hours -4, then
        // -270 minus -240 minutes gives -30, and abs makes it 30, so the result is "(GMT-4:30)".
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        //avoid -4:-30 issue
        long minutes = Math.abs(TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours));
        String resultado = "";

        // Only positive hours get an explicit "+". %d already prints the minus sign for negative
        // hours, and zero prints as "(GMT0:00)". The raw offset leaves out daylight saving.
        if (hours > 0){
            resultado = String.format("(GMT+%d:%02d) %s", hours, minutes, tz.getID());
        }
        else{
            resultado = String.format("(GMT%d:%02d) %s", hours, minutes, tz.getID());
        }
        return resultado;
    }
}
