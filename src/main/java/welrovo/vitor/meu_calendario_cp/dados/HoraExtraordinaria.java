/*
 * Carries one overtime period between Android components as a Parcelable: its start and end dates,
 * a period label, minute and millisecond totals, a current-period flag and the list of Rotacao
 * entries inside the period. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR is what Android uses to rebuild the object.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HoraExtraordinaria implements Parcelable {
    private String dataInic; //Data inicial do período
    private String dataFinal; //Data final do período
    private String periodoHorasExtr; //Período das horas extraordinárias
    private long tempoPeriodoHorasExtr; //Tempo Total das horas extr período selecionado em minutos
    private long  horasExtraordinarias; //Horas que tem de fazer selecionadas em ms
    /**
     * Only field with an explicit initial value; the parcel carries it as one byte, 1 for true and
     * 0 for false.
     */
    private boolean isPeriodoAtual = false;

    private ArrayList<Rotacao> todasRotacoesList; //Todas as rotações do Período em Análise

    public HoraExtraordinaria(){
    }

    /**
     * Leaves the label, both totals and the rotation list at their defaults (null, 0, 0, null) and
     * the flag false until they are set.
     */
    public HoraExtraordinaria(String dataInic, String dataFinal) {
        this.dataInic = dataInic;
        this.dataFinal = dataFinal;
    }





    /**
     * Reads in exactly the order writeToParcel writes; a new field must go at the same position in
     * both, or every later value is read from the wrong bytes.
     */
    protected HoraExtraordinaria(Parcel in) {
        dataInic = in.readString();
        dataFinal = in.readString();
        periodoHorasExtr = in.readString();
        tempoPeriodoHorasExtr = in.readLong();
        horasExtraordinarias = in.readLong();
        isPeriodoAtual = in.readByte() != 0;
        // Rebuilds each element through Rotacao.CREATOR, so Rotacao must itself be Parcelable; a
        // null list written by writeTypedList comes back as null.
        todasRotacoesList = in.createTypedArrayList(Rotacao.CREATOR);
    }

    public static final Creator<HoraExtraordinaria> CREATOR = new Creator<HoraExtraordinaria>() {
        @Override
        public HoraExtraordinaria createFromParcel(Parcel in) {
            return new HoraExtraordinaria(in);
        }

        @Override
        public HoraExtraordinaria[] newArray(int size) {
            return new HoraExtraordinaria[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataInic);
        dest.writeString(dataFinal);
        dest.writeString(periodoHorasExtr);
        dest.writeLong(tempoPeriodoHorasExtr);
        dest.writeLong(horasExtraordinarias);
        dest.writeByte((byte) (isPeriodoAtual ? 1 : 0));
        dest.writeTypedList(todasRotacoesList);
    }

    public String getDataInic() {
        return dataInic;
    }

    public void setDataInic(String dataInic) {
        this.dataInic = dataInic;
    }

    public String getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(String dataFinal) {
        this.dataFinal = dataFinal;
    }

    public String getPeriodoHorasExtr() {
        return periodoHorasExtr;
    }

    public void setPeriodoHorasExtr(String periodoHorasExtr) {
        this.periodoHorasExtr = periodoHorasExtr;
    }

    public long getTempoPeriodoHorasExtr() {
        return tempoPeriodoHorasExtr;
    }

    public void setTempoPeriodoHorasExtr(long tempoPeriodoHorasExtr) {
        this.tempoPeriodoHorasExtr = tempoPeriodoHorasExtr;
    }

    public long getHorasExtraordinarias() {
        return horasExtraordinarias;
    }

    public void setHorasExtraordinarias(long horasExtraordinarias) {
        this.horasExtraordinarias = horasExtraordinarias;
    }

    public boolean isPeriodoAtual() {
        return isPeriodoAtual;
    }

    public void setPeriodoAtual(boolean periodoAtual) {
        isPeriodoAtual = periodoAtual;
    }

    public ArrayList<Rotacao> getTodasRotacoesList() {
        return todasRotacoesList;
    }

    public void setTodasRotacoesList(ArrayList<Rotacao> todasRotacoesList) {
        this.todasRotacoesList = todasRotacoesList;
    }


}
