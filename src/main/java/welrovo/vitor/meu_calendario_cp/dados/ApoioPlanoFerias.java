package welrovo.vitor.meu_calendario_cp.dados;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import welrovo.vitor.meu_calendario_cp.asynctasks.MySqlRemotoFeriasTasck;
import welrovo.vitor.meu_calendario_cp.sql.FeriasSQL;

/**
 * Builds and shares the vacation shifts of each work roster. Every entry is a TurnosFerias of
 * seven strings: default shift, period and month, then the effective shift, period and month, then
 * the year.
 */
public class ApoioPlanoFerias {

    //Criar a lista dos turnos de férias de cada escala
    public static ArrayList<TurnosFerias> listaEscalaTurnosFerias(final int escalaID) {
        // Stays null when escalaID matches no roster below. partilhaFeriasMySQL relies on that
        // null to fall back to the shift stored in the database, so do not return an empty list
        // here instead.
        ArrayList<TurnosFerias> listaEscalaTurnoFerias = null;

        // Verificar se a escala corresponde à Tração, Inspetores de Tração ou Operadores de Apoio à Carga
        if (ApoioEscalas.isEscalaTracaoID(escalaID) || ApoioEscalas.isEscalaInspetoresTracaoID(escalaID) || ApoioEscalas.isEscalaOperadoresApoioCargaID(escalaID)) {
            // The position of each entry is the rotation order, not calendar order.
            // capturaIndiceDoTurno moves one position per year through this list. With these ten
            // entries, a reference index of 0 ("Turno 5") becomes index 1 ("Turno 1") a year later
            // and index 9 ("Opção 2") a year earlier. Inserting, removing or reordering entries
            // changes the shift every later year resolves to.
            listaEscalaTurnoFerias = new ArrayList<>();
            // The default and effective fields start out identical. Only the effective ones are
            // later replaced by a user change, and the year is left empty until
            // constroiTurnoFerias fills it in.
            listaEscalaTurnoFerias.add(0, new TurnosFerias("Turno 5",
                    "01 Agosto", "Agosto", "Turno 5",
                    "01 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(1, new TurnosFerias("Turno 1",
                    "01 Junho", "Junho", "Turno 1",
                    "01 Junho", "Junho",""));
            listaEscalaTurnoFerias.add(2, new TurnosFerias("Turno 8",
                    "16 Setembro", "Setembro", "Turno 8",
                    "16 Setembro", "Setembro",""));
            listaEscalaTurnoFerias.add(3, new TurnosFerias("Turno 4",
                    "16 Julho", "Julho", "Turno 4",
                    "16 Julho", "Julho",""));
            listaEscalaTurnoFerias.add(4, new TurnosFerias("Opção 1",
                    "16 Maio", "Maio", "Opção 1",
                    "16 Maio", "Maio",""));
            listaEscalaTurnoFerias.add(5, new TurnosFerias("Turno 6",
                    "16 Agosto", "Agosto", "Turno 6",
                    "16 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(6, new TurnosFerias("Turno 2",
                    "16 Junho", "Junho", "Turno 2",
                    "16 Junho", "Junho",""));
            listaEscalaTurnoFerias.add(7, new TurnosFerias("Turno 7",
                    "01 Setembro", "Setembro", "Turno 7",
                    "01 Setembro", "Setembro",""));
            listaEscalaTurnoFerias.add(8, new TurnosFerias("Turno 3",
                    "01 Julho", "Julho", "Turno 3",
                    "01 Julho", "Julho",""));
            listaEscalaTurnoFerias.add(9, new TurnosFerias("Opção 2",
                    "01 Outubro", "Outubro", "Opção 2",
                    "01 Outubro", "Outubro",""));
        } // FIM DA ESCALA DE TRAÇÃO .................................................................................................................................................................

        // Verificar se a escala corresponde à Revisão
        else if (ApoioEscalas.isEscalaRevisaoID(escalaID)) {
            // Eight-entry rotation. Its size sets the wrap-around point in capturaIndiceDoTurno,
            // so after eight years a user lands on the same shift again.
            listaEscalaTurnoFerias = new ArrayList<>();
            // For these ranges the month field is written out by hand and is not derived from the
            // dates. "22 Junho - 10 Julho" carries "Junho" while "30 Julho - 17 Agosto" carries
            // "Agosto". Check it by hand when editing a period.
            listaEscalaTurnoFerias.add(0, new TurnosFerias("Turno 1",
                    "15 Maio - 02 Junho", "Maio", "Turno 1",
                    "15 Maio - 02 Junho", "Maio",""));
            listaEscalaTurnoFerias.add(1, new TurnosFerias("Turno 7",
                    "06 Setembro - 24 Setembro", "Setembro", "Turno 7",
                    "06 Setembro - 24 Setembro", "Setembro",""));
            listaEscalaTurnoFerias.add(2, new TurnosFerias("Turno 5",
                    "30 Julho - 17 Agosto", "Agosto", "Turno 5",
                    "30 Julho - 17 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(3, new TurnosFerias("Turno 8",
                    "25 Setembro - 13 Outubro", "Setembro", "Turno 8",
                    "25 Setembro - 13 Outubro", "Setembro",""));
            listaEscalaTurnoFerias.add(4, new TurnosFerias("Turno 4",
                    "11 Julho - 29 Julho", "Julho", "Turno 4",
                    "11 Julho - 29 Julho", "Julho",""));
            listaEscalaTurnoFerias.add(5, new TurnosFerias("Turno 2",
                    "03 Junho - 21 Junho", "Junho", "Turno 2",
                    "03 Junho - 21 Junho", "Junho",""));
            listaEscalaTurnoFerias.add(6, new TurnosFerias("Turno 6",
                    "18 Agosto - 05 Setembro", "Agosto", "Turno 6",
                    "18 Agosto - 05 Setembro", "Agosto",""));
            listaEscalaTurnoFerias.add(7, new TurnosFerias("Turno 3",
                    "22 Junho - 10 Julho", "Junho", "Turno 3",
                    "22 Junho - 10 Julho", "Junho",""));
        } // FIM DA ESCALA DE REVISÃO .................................................................................................................................................................

        // Verificar se a escala corresponde a Inspetores de Revisão
        else if (ApoioEscalas.isEscalaInspetoresRevisaoID(escalaID)) {
            // Six-entry rotation for this roster. Each year advances one position and wraps after
            // the sixth.
            listaEscalaTurnoFerias = new ArrayList<>();
            listaEscalaTurnoFerias.add(0, new TurnosFerias("Turno 1",
                    "15 Junho", "Junho", "Turno 1",
                    "15 Junho", "Junho",""));
            listaEscalaTurnoFerias.add(1, new TurnosFerias("Turno 4",
                    "02 Agosto", "Agosto", "Turno 4",
                    "02 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(2, new TurnosFerias("Turno 2",
                    "01 Julho", "Julho", "Turno 2",
                    "01 Julho", "Julho",""));
            listaEscalaTurnoFerias.add(3, new TurnosFerias("Turno 5",
                    "18 Agosto", "Agosto", "Turno 5",
                    "18 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(4, new TurnosFerias("Turno 3",
                    "17 Julho", "Julho", "Turno 3",
                    "17 Julho", "Julho",""));
            listaEscalaTurnoFerias.add(5, new TurnosFerias("Turno 6",
                    "03 Setembro", "Setembro", "Turno 6",
                    "03 Setembro", "Setembro",""));
        } // FIM DA ESCALA DE INSPETORES DE REVISÃO .................................................................................................................................................................

        // Verificar se a escala corresponde a Operadores de Manobra e Revisão de material
        else if (ApoioEscalas.isEscalaOperadoresManobraRevMaterialID(escalaID)) {
            // Eight-entry rotation. Positions again follow the yearly succession, not the
            // numbering of the shifts.
            listaEscalaTurnoFerias = new ArrayList<>();
            listaEscalaTurnoFerias.add(0, new TurnosFerias("Turno 1",
                    "01 Maio - 23 Maio", "Maio", "Turno 1",
                    "01 Maio - 23 Maio", "Maio",""));
            listaEscalaTurnoFerias.add(1, new TurnosFerias("Turno 4",
                    "09 Julho - 31 Julho", "Julho", "Turno 4",
                    "09 Julho - 31 Julho", "Julho",""));
            listaEscalaTurnoFerias.add(2, new TurnosFerias("Turno 7",
                    "16 Setembro - 08 Outubro", "Setembro", "Turno 7",
                    "16 Setembro - 08 Outubro", "Setembro",""));
            listaEscalaTurnoFerias.add(3, new TurnosFerias("Turno 3",
                    "16 Junho - 08 Julho", "Junho", "Turno 3",
                    "16 Junho - 08 Julho", "Junho",""));
            listaEscalaTurnoFerias.add(4, new TurnosFerias("Turno 8",
                    "09 Outubro - 31 Outubro", "Outubro", "Turno 8",
                    "09 Outubro - 31 Outubro", "Outubro",""));
            listaEscalaTurnoFerias.add(5, new TurnosFerias("Turno 5",
                    "01 Agosto - 23 Agosto", "Agosto", "Turno 5",
                    "01 Agosto - 23 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(6, new TurnosFerias("Turno 2",
                    "24 Maio - 15 Junho", "Maio", "Turno 2",
                    "24 Maio - 15 Junho", "Maio",""));
            listaEscalaTurnoFerias.add(7, new TurnosFerias("Turno 6",
                    "24 Agosto - 15 Setembro", "Agosto", "Turno 6",
                    "24 Agosto - 15 Setembro", "Agosto",""));
        } // FIM DA ESCALA DE OPERADORES DE MANOBRA .................................................................................................................................................................

        // Verificar se a escala corresponde a Chefes de Manobra
        else if (ApoioEscalas.isEscalaChefesManobraID(escalaID)) {
            // Five-entry rotation, so the cycle repeats every five years.
            listaEscalaTurnoFerias = new ArrayList<>();
            listaEscalaTurnoFerias.add(0, new TurnosFerias("Turno 1",
                    "01 Junho - 21 Junho", "Junho", "Turno 1",
                    "01 Junho - 21 Junho", "Junho",""));
            listaEscalaTurnoFerias.add(1, new TurnosFerias("Turno 3",
                    "13 Julho - 02 Agosto", "Julho", "Turno 3",
                    "13 Julho - 02 Agosto", "Julho",""));
            listaEscalaTurnoFerias.add(2, new TurnosFerias("Turno 4",
                    "03 Agosto - 23 Agosto", "Agosto", "Turno 4",
                    "03 Agosto - 23 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(3, new TurnosFerias("Turno 2",
                    "22 Junho - 12 Julho", "Junho", "Turno 2",
                    "22 Junho - 12 Julho", "Junho",""));
            listaEscalaTurnoFerias.add(4, new TurnosFerias("Turno 5",
                    "24 Agosto - 13 Setembro", "Agosto", "Turno 5",
                    "24 Agosto - 13 Setembro", "Agosto",""));

        } // FIM DA ESCALA DE CHEFES DE MANOBRA...............................................................................................................................................

        // Verificar se a escala corresponde a COP
        else if (ApoioEscalas.isEscalaCOP(escalaID)) {
            // Seven-entry rotation. The days here are written without a leading zero ("1 Junho"),
            // and these strings are sent to the server as they are.
            listaEscalaTurnoFerias = new ArrayList<>();
            listaEscalaTurnoFerias.add(0, new TurnosFerias("Turno 6",
                    "15 Agosto", "Agosto", "Turno 6",
                    "15 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(1, new TurnosFerias("Turno 2",
                    "15 Junho", "Junho", "Turno 2",
                    "15 Junho", "Junho",""));
            listaEscalaTurnoFerias.add(2, new TurnosFerias("Turno 4",
                    "15 Julho", "Julho", "Turno 4",
                    "15 Julho", "Julho",""));
            listaEscalaTurnoFerias.add(3, new TurnosFerias("Turno 7",
                    "1 Setembro", "Setembro", "Turno 7",
                    "1 Setembro", "Setembro",""));
            listaEscalaTurnoFerias.add(4, new TurnosFerias("Turno 3",
                    "1 Julho", "Julho", "Turno 3",
                    "1 Julho", "Julho",""));
            listaEscalaTurnoFerias.add(5, new TurnosFerias("Turno 5",
                    "1 Agosto", "Agosto", "Turno 5",
                    "1 Agosto", "Agosto",""));
            listaEscalaTurnoFerias.add(6, new TurnosFerias("Turno 1",
                    "1 Junho", "Junho", "Turno 1",
                    "1 Junho", "Junho",""));
        } // FIM DA ESCALA COP...............................................................................................................................................

        // Either a fresh list for the matched roster or null. Each call builds new objects, so
        // callers may modify the result without affecting other calls.
        return listaEscalaTurnoFerias;
    }




    //Criar a lista ORDENADA dos turnos de férias de cada escala
    public static ArrayList<TurnosFerias> listaTurnosFeriasOrdenados(final int escalaID) {
        // Unlike listaEscalaTurnosFerias, an unmatched roster gives an empty list here, not null.
        // Callers must test for size, not for null.
        ArrayList<TurnosFerias> listaTurnosOrdenados = new ArrayList<>();
        // Verificar se a escala corresponde à Tração, Inspetores de Tração e Operadores de Apoio à Carga
        if (ApoioEscalas.isEscalaTracaoID(escalaID) || ApoioEscalas.isEscalaInspetoresTracaoID(escalaID) || ApoioEscalas.isEscalaOperadoresApoioCargaID(escalaID)) {
            // Index 0 is a "---" placeholder header and the real shifts start at 1. Indices from
            // this list are therefore offset by one against the rotation list and must not be
            // passed to capturaIndiceDoTurno or constroiTurnoFerias with that list.
            listaTurnosOrdenados.add(0, new TurnosFerias("---", "---", "---", "---", "---", "---","---"));
            //Inserir os turnos depois do header criado.
            listaTurnosOrdenados.add(1, new TurnosFerias("Turno 1", "01 Junho", "Junho", "Turno 1", "01 Junho", "Junho",""));
            // Calendar order by shift number, for display. The rotation order lives in
            // listaEscalaTurnosFerias.
            listaTurnosOrdenados.add(2, new TurnosFerias("Turno 2", "16 Junho", "Junho", "Turno 2", "16 Junho", "Junho",""));
            listaTurnosOrdenados.add(3,new TurnosFerias("Turno 3", "01 Julho", "Julho", "Turno 3", "01 Julho","Julho",""));
            listaTurnosOrdenados.add(4,new TurnosFerias("Turno 4", "16 Julho", "Julho", "Turno 4", "16 Julho","Julho",""));
            listaTurnosOrdenados.add(5,new TurnosFerias("Turno 5", "01 Agosto", "Agosto", "Turno 5", "01 Agosto","Agosto",""));
            listaTurnosOrdenados.add(6,new TurnosFerias("Turno 6", "16 Agosto", "Agosto", "Turno 6", "16 Agosto","Agosto",""));
            listaTurnosOrdenados.add(7,new TurnosFerias("Turno 7", "01 Setembro", "Setembro", "Turno 7", "01 Setembro","Setembro",""));
            listaTurnosOrdenados.add(8,new TurnosFerias("Turno 8", "16 Setembro", "Setembro", "Turno 8", "16 Setembro","Setembro",""));
            // The option entries appear several times with different dates. Position and dates
            // both matter, so keep them as listed when editing.
            listaTurnosOrdenados.add(9,new TurnosFerias("Opção 1", "01 Maio", "Maio", "Opção 1", "01 Maio","Maio",""));
            listaTurnosOrdenados.add(10,new TurnosFerias("Opção 1", "01 Outubro", "Outubro", "Opção 1", "01 Outubro","Outubro",""));
            listaTurnosOrdenados.add(11,new TurnosFerias("Opção 1", "16 Maio", "Maio", "Opção 1", "16 Maio","Maio",""));
            listaTurnosOrdenados.add(12,new TurnosFerias("Opção 2", "16 Maio", "Maio", "Opção 2", "16 Maio","Maio",""));
            listaTurnosOrdenados.add(13,new TurnosFerias("Opção 2", "16 Outubro", "Outubro", "Opção 2", "16 Outubro","Outubro",""));
            listaTurnosOrdenados.add(14,new TurnosFerias("Opção 2", "01 Outubro", "Outubro", "Opção 2", "01 Outubro","Outubro",""));
        } // FIM DA ESCALA DE TRAÇÃO .................................................................................................................................................................

        // Verificar se a escala corresponde à Revisão
        else if (ApoioEscalas.isEscalaRevisaoID(escalaID)) {
            // Same header-first layout as above. Every roster branch must add the header at index
            // 0 so the shifts keep starting at 1.
            listaTurnosOrdenados.add(0, new TurnosFerias("---", "---", "---", "---", "---", "---","---"));
            //Inserir os turnos depois do header criado.
            listaTurnosOrdenados.add(1, new TurnosFerias("Turno 1", "15 Maio - 02 Junho", "Maio", "Turno 1","15 Maio - 02 Junho", "Maio",""));
            listaTurnosOrdenados.add(2, new TurnosFerias("Turno 2", "03 Junho - 21 Junho", "Junho", "Turno 2","03 Junho - 21 Junho", "Junho",""));
            listaTurnosOrdenados.add(3, new TurnosFerias("Turno 3", "22 Junho - 10 Julho", "Junho", "Turno 3","22 Junho - 10 Julho", "Junho",""));
            listaTurnosOrdenados.add(4, new TurnosFerias("Turno 4", "11 Julho - 29 Julho", "Julho", "Turno 4","11 Julho - 29 Julho", "Julho",""));
            listaTurnosOrdenados.add(5, new TurnosFerias("Turno 5", "30 Julho - 17 Agosto", "Agosto", "Turno 5","30 Julho - 17 Agosto", "Agosto",""));
            listaTurnosOrdenados.add(6, new TurnosFerias("Turno 6", "18 Agosto - 05 Setembro", "Agosto", "Turno 6","18 Agosto - 05 Setembro", "Agosto",""));
            listaTurnosOrdenados.add(7, new TurnosFerias("Turno 7", "06 Setembro - 24 Setembro", "Setembro", "Turno 7","06 Setembro - 24 Setembro", "Setembro",""));
            listaTurnosOrdenados.add(8, new TurnosFerias("Turno 8", "25 Setembro - 13 Outubro", "Setembro", "Turno 8","25 Setembro - 13 Outubro", "Setembro",""));
        } // FIM DA ESCALA DE REVISÃO .................................................................................................................................................................

        // Verificar se a escala corresponde a Inspetores de Revisão
        else if (ApoioEscalas.isEscalaInspetoresRevisaoID(escalaID)) {
            listaTurnosOrdenados.add(0, new TurnosFerias("---", "---", "---", "---", "---", "---","---"));
            //Inserir os turnos depois do header criado.
            listaTurnosOrdenados.add(1, new TurnosFerias("Turno 1", "15 Junho", "Junho", "Turno 1","15 Junho", "Junho",""));
            listaTurnosOrdenados.add(2, new TurnosFerias("Turno 2", "01 Julho", "Julho", "Turno 2","01 Julho", "Julho",""));
            listaTurnosOrdenados.add(3, new TurnosFerias("Turno 3", "17 Julho", "Julho", "Turno 3","17 Julho", "Julho",""));
            listaTurnosOrdenados.add(4, new TurnosFerias("Turno 4", "02 Agosto", "Agosto", "Turno 4","02 Agosto", "Agosto",""));
            listaTurnosOrdenados.add(5, new TurnosFerias("Turno 5", "18 Agosto", "Agosto", "Turno 5","18 Agosto", "Agosto",""));
            listaTurnosOrdenados.add(6, new TurnosFerias("Turno 6", "03 Setembro", "Setembro", "Turno 6","03 Setembro", "Setembro",""));
        } // FIM DA ESCALA DE INSPETORES DE REVISÃO .................................................................................................................................................................

        // Verificar se a escala corresponde a Operadores de Manobra e Revisão de material
        else if (ApoioEscalas.isEscalaOperadoresManobraRevMaterialID(escalaID)) {
            listaTurnosOrdenados.add(0, new TurnosFerias("---", "---", "---", "---", "---", "---","---"));
            //Inserir os turnos depois do header criado.
            listaTurnosOrdenados.add(1, new TurnosFerias("Turno 1", "01 Maio - 23 Maio", "Maio", "Turno 1","01 Maio - 23 Maio", "Maio",""));
            listaTurnosOrdenados.add(2, new TurnosFerias("Turno 2", "24 Maio - 15 Junho", "Maio", "Turno 2","24 Maio - 15 Junho", "Maio",""));
            listaTurnosOrdenados.add(3, new TurnosFerias("Turno 3", "16 Junho - 08 Julho", "Junho", "Turno 3","16 Junho - 08 Julho", "Junho",""));
            listaTurnosOrdenados.add(4, new TurnosFerias("Turno 4", "9 Julho - 31 Julho", "Julho", "Turno 4","9 Julho - 31 Julho", "Julho",""));
            listaTurnosOrdenados.add(5, new TurnosFerias("Turno 5", "01 Agosto - 23 Agosto", "Agosto", "Turno 5","01 Agosto - 23 Agosto", "Agosto",""));
            listaTurnosOrdenados.add(6, new TurnosFerias("Turno 6", "24 Agosto - 15 Setembro", "Agosto", "Turno 6","24 Agosto - 15 Setembro", "Agosto",""));
            listaTurnosOrdenados.add(7, new TurnosFerias("Turno 7", "16 Setembro - 08 Outubro", "Setembro", "Turno 7","16 Setembro - 08 Outubro", "Setembro",""));
            listaTurnosOrdenados.add(8, new TurnosFerias("Turno 8", "09 Outubro - 31 Outubro", "Outubro", "Turno 8","09 Outubro - 31 Outubro", "Outubro",""));
        } // FIM DA ESCALA OPERADORES DE MANOBRA .................................................................................................................................................................

        // Verificar se a escala corresponde a Chefes de Manobra
        else if (ApoioEscalas.isEscalaChefesManobraID(escalaID)) {
            listaTurnosOrdenados.add(0, new TurnosFerias("---", "---", "---", "---", "---", "---","---"));
            //Inserir os turnos depois do header criado.
            listaTurnosOrdenados.add(1, new TurnosFerias("Turno 1", "01 Junho - 21 Junho", "Junho", "Turno 1","01 Junho - 21 Junho", "Junho",""));
            listaTurnosOrdenados.add(2, new TurnosFerias("Turno 2", "22 Junho - 12 Julho", "Junho", "Turno 2","22 Junho - 12 Julho", "Junho",""));
            listaTurnosOrdenados.add(3, new TurnosFerias("Turno 3", "13 Julho - 02 Agosto", "Julho", "Turno 3","13 Julho - 02 Agosto", "Julho",""));
            listaTurnosOrdenados.add(4, new TurnosFerias("Turno 4", "03 Agosto - 23 Agosto", "Agosto", "Turno 4","03 Agosto - 23 Agosto", "Agosto",""));
            listaTurnosOrdenados.add(5, new TurnosFerias("Turno 5", "24 Agosto - 13 Setembro", "Agosto", "Turno 5","24 Agosto - 13 Setembro", "Agosto",""));
        } // FIM DA ESCALA Chefes de Manobra .................................................................................................................................................................

        // Verificar se a escala corresponde a COP
        else if (ApoioEscalas.isEscalaCOP(escalaID)) {
            listaTurnosOrdenados.add(0, new TurnosFerias("---", "---", "---", "---", "---", "---","---"));
            //Inserir os turnos depois do header criado.
            listaTurnosOrdenados.add(1, new TurnosFerias("Turno 1", "1 Junho", "Junho", "Turno 1","1 Junho", "Junho",""));
            listaTurnosOrdenados.add(2, new TurnosFerias("Turno 2", "15 Junho", "Junho", "Turno 2","15 Junho", "Junho",""));
            listaTurnosOrdenados.add(3, new TurnosFerias("Turno 3", "1 Julho", "Julho", "Turno 3","1 Julho", "Julho",""));
            listaTurnosOrdenados.add(4, new TurnosFerias("Turno 4", "15 Julho", "Julho", "Turno 4","15 Julho", "Julho",""));
            listaTurnosOrdenados.add(5, new TurnosFerias("Turno 5", "1 Agosto", "Agosto", "Turno 5","1 Agosto", "Agosto",""));
            listaTurnosOrdenados.add(6, new TurnosFerias("Turno 6", "15 Agosto", "Agosto", "Turno 6","15 Agosto", "Agosto",""));
            listaTurnosOrdenados.add(7, new TurnosFerias("Turno 7", "1 Setembro", "Setembro", "Turno 7","1 Setembro", "Setembro",""));
        } // FIM DA ESCALA COP .................................................................................................................................................................

        // Never null. Contains only the header plus the shifts of the matched roster, or nothing
        // at all.
        return listaTurnosOrdenados;
    }




    //Capturar o indice do turno, avançando ou recuando um turno por cada ano de diferença em relação ao ano de captura.
    public static int capturaIndiceDoTurno(int indiceTurnoCapturado, int anoCaptura, int anoPretendido, ArrayList<TurnosFerias> listaTurnos) {
        // Moves the index one step per year of difference and wraps at both ends. Example with a
        // list of 10: index 8 moved forward 3 years goes 9, 0, 1 and returns 1. Index 0 moved back
        // 1 year returns 9. When anoPretendido equals anoCaptura the index comes back unchanged.
        // The loop runs once per year, so cost grows with the year gap.
        int i;
        if (anoPretendido < anoCaptura) {
            //Quer dizer que pretendemos recuar nos anos.
            for (i = 0; i < (anoCaptura - anoPretendido); i++) {
                // A negative starting index is never changed when going back. Each step only acts
                // on an index that is still 0 or more.
                if (indiceTurnoCapturado >= 0) {
                    // Going below 0 wraps to the last position, using the size of the list that
                    // was passed in. The result is only meaningful for the same list the reference
                    // index came from.
                    indiceTurnoCapturado = indiceTurnoCapturado - 1;
                    //Verificar se não saiu do indice
                    if (indiceTurnoCapturado < 0) {
                        //Voltar ao fim da lista.
                        indiceTurnoCapturado = listaTurnos.size() - 1;
                    }
                } // FIM DA VERIFICAÇÃO MAIOR OU IGUAL ZERO

            }
        } else if (anoPretendido > anoCaptura) {
            //Quer dizer que pretendemos avançar nos anos.
            for (i = 0; i < (anoPretendido - anoCaptura); i++) {
                //Verificar se vai sair dos indices da lista.
                if (indiceTurnoCapturado <= (listaTurnos.size() - 1)) {

                    // An index already above the last position is left as is when going forward.
                    // Only an in-range index is advanced and wrapped back to 0.
                    indiceTurnoCapturado = indiceTurnoCapturado + 1;
                    //Verificar se saiu do indice
                    if (indiceTurnoCapturado > (listaTurnos.size() - 1)) {
                        //Retorna ao ponto inicial do indice.
                        indiceTurnoCapturado = 0;
                    }
                } // FIM DA VERIFICAÇÃO MENOR OU IGUAL AO TAMANHO DA LISTA DO INDICE
            }
        } // FIM DA VERIFICAÇÃO IF ANO PRETENDIDO Maior que ANO DE CAPTURA
        // Returned as is, with no final range check, so the caller must have started from an index
        // valid for listaTurnos.
        return indiceTurnoCapturado;
    }




    //Construir o Turno de Férias de acordo com o ano pretendido
    public static TurnosFerias constroiTurnoFerias(int indiceTurnoCapturado, int anoPretendido, ArrayList<TurnosFerias> listaTurnos) {

        // get throws IndexOutOfBoundsException if the index is outside the list. The entry is then
        // copied into a new object, so setters used later on the result never change the shared
        // list entry.
        TurnosFerias turnoFerias = listaTurnos.get(indiceTurnoCapturado);
        //Cópia do turno do indice indicado, com o ano pretendido.

        turnoFerias = new TurnosFerias(turnoFerias.getTurnoDefault(), turnoFerias.getQuinzenaDefault(), turnoFerias.getMesDefault(),
                turnoFerias.getTurnoEfetivo(), turnoFerias.getQuinzenaEfetiva(), turnoFerias.getMesEfetivo(), String.valueOf(anoPretendido));


        // Same shift, period and month as the list entry, but with anoPretendido as its year
        // string.
        return turnoFerias;
    }



    //Enviar os dados e partilha das férias para o servidor MySQL
    public static void partilhaFeriasMySQL(final Context context, final int anoPretendido, final Utilizador utilizador) {
        // Database reads and the connectivity check run on a separate thread, not on the caller's
        // thread. The method returns at once and reports no result to the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception inside the thread, including a null utilizador or database errors,
                // is caught below and only logged. Nothing is sent in that case.
                try {
                    //Enviar os dados para o servidor remoto MySQL
                    if(ApoioInternet.isOnLine(context)){
                        //Vai buscar as preferencias dos dados a enviar para o webservice / MySQL remoto
                        SharedPreferences sp = context.getSharedPreferences("AplicacaoPreferencias", Context.MODE_PRIVATE);
                        // Sharing is on by default. It is off only when the "partilharFerias" key
                        // exists and holds false.
                        boolean enviarDadosMySQL = sp.contains("partilharFerias") ? sp.getBoolean("partilharFerias", true) : true;

                        if (enviarDadosMySQL) {     // ENVIAR DADOS PARA O SERVIDOR MYSQL
                            // Opened here and closed by fechaLigacoes before the network step, so
                            // the connection is not held while the request runs.
                            FeriasSQL mFeriasSQL = new FeriasSQL(context); //Inicia a classe de ligação à BD sql e consultar dados

                            //Obter o turno de férias a partir da lista da escala ou, na falta desta, da BD.
                            ArrayList<TurnosFerias> listaEscalaTurnoFerias = listaEscalaTurnosFerias(utilizador.getEscalaID());
                            // Stays null when the roster has a list but no initial configuration
                            // is stored. In that case nothing is sent.
                            TurnosFerias turnoFerias = null;
                            try {
                            // A non-null list means the shift is computed from the reference index
                            // and year. A null list means the roster has no rotation and the
                            // stored shift is used as is.
                            if (listaEscalaTurnoFerias != null) {
                                // The reference index and year saved by the user anchor the
                                // rotation. Every other year is derived from them.
                                TurnosFerias inicialTurnosFerias = mFeriasSQL.listaConfigInicial(context);
                                if (inicialTurnosFerias != null) {
                                    // This index belongs to the order of listaEscalaTurnosFerias,
                                    // not to the header-offset ordered list.
                                    int indiceReferencia = inicialTurnosFerias.getIndiceReferencia();
                                    int anoReferencia = inicialTurnosFerias.getAnoReferencia();

                                    //Indice do turno no ano pretendido, a partir do indice e ano de referência.
                                    int indiceConsiderado = ApoioPlanoFerias.capturaIndiceDoTurno(indiceReferencia, anoReferencia, anoPretendido, listaEscalaTurnoFerias);

                                    // Throws if the stored reference index is outside this
                                    // roster's list. The catch below then ends the send.
                                    turnoFerias = ApoioPlanoFerias.constroiTurnoFerias(indiceConsiderado, anoPretendido, listaEscalaTurnoFerias);

                                    //Verificar se tem informações alteradas. São só substituídos os dados efetivos.
                                    TurnosFerias turnosFeriasAlterado = mFeriasSQL.listaUmTurno(context,String.valueOf(anoPretendido));
                                    // A user change for that year replaces only the effective
                                    // shift, period and month. The default values stay those of
                                    // the rotation.
                                    if(turnosFeriasAlterado!=null){
                                        turnoFerias.setTurnoEfetivo(turnosFeriasAlterado.getTurnoEfetivo());
                                        turnoFerias.setQuinzenaEfetiva(turnosFeriasAlterado.getQuinzenaEfetiva());
                                        turnoFerias.setMesEfetivo(turnosFeriasAlterado.getMesEfetivo());
                                    }
                                }//FIM INTERNO de analise de dados.
                            } else {//ESCALA SEM LISTA DE TURNOS.
                                // May return null when nothing is stored for that year, and then
                                // nothing is sent.
                                turnoFerias = mFeriasSQL.listaUmTurno(context, String.valueOf(anoPretendido));
                            }

                            } finally {
                            //FECHAR LIGAÇÕES À BD.
                            mFeriasSQL.fechaLigacoes();
                            }

                            //Enviar o Turno de Ferias em específico.
                            if(turnoFerias!=null){
                                // Only the effective period and month go to the server, with the
                                // year taken from anoPretendido. "tabela" selects the server table
                                // by the user's initial roster.
                                HashMap<String, String> mapFerias = new HashMap<>();
                                mapFerias.put("nome", utilizador.getNomeColaborador());
                                mapFerias.put("colaboradorID", String.valueOf(utilizador.getColaboradorID()));
                                mapFerias.put("quinzenaEfetiva", turnoFerias.getQuinzenaEfetiva());
                                mapFerias.put("mes", turnoFerias.getMesEfetivo());
                                mapFerias.put("ano", String.valueOf(anoPretendido));
                                mapFerias.put("tabela", utilizador.getEscalaInicial());
                                mapFerias.put("mobile", "android");

                                //Definir o endereço para ligar com o servidor MYSQL
                                String urlFerias = ApoioURLs.criaUrlMysqlRemoto(context, "db_conn.php", "&ferias", utilizador);
                                //Enviar dados para servidor remoto MySQL
                                new MySqlRemotoFeriasTasck(context, mapFerias, utilizador.getEscalaInicial(), false, new MySqlRemotoFeriasTasck.Callback() {
                                    // The result is ignored. Sharing is fire-and-forget, and a
                                    // failed send leaves no local trace.
                                    @Override
                                    public void processoTerminado(String erro, ArrayList<TurnosFerias> listaTurnos) {

                                    }
                                }).execute(urlFerias);
                            }

                        } //FIM DE VERIFICAÇÃO PREFERENCIAS ATIVADAS OU DESATIVADAS
                    }

                } catch (Exception e) {
                    // Only the exception message is logged, without the stack trace. The message
                    // may be null.
                    Log.i("Joaquim", "PartilharFeriasMySQL.enviarMySQL-Erro:\n" + e.getMessage());
                } // FIM DE PROCURA DE ERROS!
            }
        }).start(); //FIM DA THREAD
    }




    //Eliminar os dados de férias do servidor MySQL
    public static void eliminarPartilhaFeriasMySQL(final Context context, final int anoPretendido, final Utilizador utilizador) {

                //ENVIAR DADOS PARA O SERVIDOR MYSQL
                String quinzenaEfetiva = "";
                // Removal sends the same keys as sharing but with an empty period and month. The
                // server tells the two apart by the "&remove" flag in the URL.
                String mesEfetivo = "";

                // Unlike partilhaFeriasMySQL, this runs on the caller's thread. It checks neither
                // connectivity nor the "partilharFerias" preference, and any exception reaches the
                // caller.
                HashMap<String, String> mapFerias = new HashMap<>();
                mapFerias.put("nome", utilizador.getNomeColaborador());
                mapFerias.put("colaboradorID", String.valueOf(utilizador.getColaboradorID()));
                mapFerias.put("quinzenaEfetiva", quinzenaEfetiva);
                mapFerias.put("mes", mesEfetivo);
                mapFerias.put("ano", String.valueOf(anoPretendido));
                mapFerias.put("tabela", utilizador.getEscalaInicial()); //Diz respeito a qual tabela das tabelas de colaborador
                // These keys must match those sent by partilhaFeriasMySQL, so the server can find
                // the record to remove.
                mapFerias.put("mobile", "android");


                //Definir o endereço para ligar com o servidor MYSQL
                String urlFerias = ApoioURLs.criaUrlMysqlRemoto(context, "db_conn.php", "&ferias&remove", utilizador);
                //Enviar dados para servidor remoto MySQL
                new MySqlRemotoFeriasTasck(context, mapFerias, utilizador.getEscalaInicial(), false, new MySqlRemotoFeriasTasck.Callback() {
                    // The outcome of the removal is ignored, so a failed removal is not retried or
                    // reported.
                    @Override
                    public void processoTerminado(String erro, ArrayList<TurnosFerias> listaTurnos) {
                        // Sem ação após a remoção.
                    }
                }).execute(urlFerias);

    }

} //FIM DA CLASSE APOIOPLANOFERIAS
