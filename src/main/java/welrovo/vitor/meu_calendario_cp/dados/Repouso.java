/*
 * Carries the rest worked out between two consecutive work days as paired fields: the saida ones
 * describe the day that ends and the entrada ones the day that follows. It also holds the rest
 * lengths, both as text and as millisecond counts. Every value arrives through a setter, and the
 * class computes nothing itself. To cross between components it writes every field into a Parcel
 * in one fixed sequence, and the CREATOR rebuilds it through the protected constructor.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The rest between the end of one work day (saida) and the start of the next (entrada), as
 * ApoioRepousos works it out, with the time missing to the standard rest. Passed in lists as a
 * Parcelable.
 */
public class Repouso implements Parcelable {

    private String dataTrabalho;
    private String rotacaoDefaultSaida;
    private String rotacaoDefaultEntrd;
    private String rotacaoEfetivaSaida;
    private String rotacaoEfetivaEntrd;
    private String dataSaida;
    private String dataEntrada;
    private String localSaida;
    private String localEntrada;
    private String horasSaida;
    private String horasEntrada;
    private String servicoSaida;
    private String servicoEntrada;
    private String repousoSede;
    private String repousoFora;
    /**
     * The text fields and the millisecond fields below are set one by one, and nothing in this
     * class converts one into the other. A caller that changes tempoFaltaRepousoMs must also set
     * tempoFaltaRepousoHoras.
     */
    private String tempoRepousoHoras;
    /**
     * Milliseconds are kept as long because an int holds at most 2,147,483,647 ms, about 24.8
     * days.
     */
    private long diferencaTempoMs;
    private long tempoFaltaRepousoMs;
    private String tempoFaltaRepousoHoras;
    /**
     * Stays 0 unless it is set.
     */
    private int diasNaoTrabalhados;
    /**
     * A primitive flag that defaults to false; in the Parcel it travels as one byte.
     */
    private boolean rotacaoEntradIsDescanso;

    /**
     * Empty constructor for building the value field by field: unset Strings stay null, numbers
     * stay 0 and the flag stays false.
     */
    public Repouso() {
    }

    // Parcelable ***********************************

    /**
     * Reads the fields in the same order and with the same types as writeToParcel writes them; a
     * field added to one side must be added to the other in the same place.
     */
    protected Repouso(Parcel in) {
        dataTrabalho = in.readString();
        rotacaoDefaultSaida = in.readString();
        rotacaoDefaultEntrd = in.readString();
        rotacaoEfetivaSaida = in.readString();
        rotacaoEfetivaEntrd = in.readString();
        dataSaida = in.readString();
        dataEntrada = in.readString();
        localSaida = in.readString();
        localEntrada = in.readString();
        horasSaida = in.readString();
        horasEntrada = in.readString();
        servicoSaida = in.readString();
        servicoEntrada = in.readString();
        repousoSede = in.readString();
        repousoFora = in.readString();
        tempoRepousoHoras = in.readString();
        // The two long fields must be read with readLong to match the writeLong calls; reading
        // them with a narrower type would misalign every field after them.
        diferencaTempoMs = in.readLong();
        tempoFaltaRepousoMs = in.readLong();
        tempoFaltaRepousoHoras = in.readString();
        diasNaoTrabalhados = in.readInt();
        // Booleans travel as a byte: true is written as 1 and read back as 1 != 0, which is true.
        // Any non-zero byte would also read as true.
        rotacaoEntradIsDescanso = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString and readString carry null through, so an unset field comes back null rather
        // than as an empty string.
        dest.writeString(dataTrabalho);
        dest.writeString(rotacaoDefaultSaida);
        dest.writeString(rotacaoDefaultEntrd);
        dest.writeString(rotacaoEfetivaSaida);
        dest.writeString(rotacaoEfetivaEntrd);
        dest.writeString(dataSaida);
        dest.writeString(dataEntrada);
        dest.writeString(localSaida);
        dest.writeString(localEntrada);
        dest.writeString(horasSaida);
        dest.writeString(horasEntrada);
        dest.writeString(servicoSaida);
        dest.writeString(servicoEntrada);
        dest.writeString(repousoSede);
        dest.writeString(repousoFora);
        dest.writeString(tempoRepousoHoras);
        dest.writeLong(diferencaTempoMs);
        dest.writeLong(tempoFaltaRepousoMs);
        dest.writeString(tempoFaltaRepousoHoras);
        dest.writeInt(diasNaoTrabalhados);
        dest.writeByte((byte) (rotacaoEntradIsDescanso ? 1 : 0));
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the only content this flag
     * marks.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this field through reflection by its exact name, CREATOR, when it
     * unparcels the object, so it must stay public, static and named this way.
     */
    public static final Creator<Repouso> CREATOR = new Creator<Repouso>() {
        @Override
        public Repouso createFromParcel(Parcel in) {
            return new Repouso(in);
        }

        @Override
        public Repouso[] newArray(int size) {
            // Called when a typed array of Repouso is read; it only allocates the array and leaves
            // every slot null for the caller to fill.
            return new Repouso[size];
        }
    };

    // Getters and Setters ********************************

    public String getDataTrabalho() {
        return dataTrabalho;
    }

    public void setDataTrabalho(String dataTrabalho) {
        this.dataTrabalho = dataTrabalho;
    }

    public void setRotacaoDefaultSaida(String rotacaoDefaultSaida) {
        this.rotacaoDefaultSaida = rotacaoDefaultSaida;
    }

    public void setRotacaoDefaultEntrd(String rotacaoDefaultEntrd) {
        this.rotacaoDefaultEntrd = rotacaoDefaultEntrd;
    }

    public String getRotacaoEfetivaSaida() {
        return rotacaoEfetivaSaida;
    }

    public void setRotacaoEfetivaSaida(String rotacaoEfetivaSaida) {
        this.rotacaoEfetivaSaida = rotacaoEfetivaSaida;
    }

    public String getRotacaoEfetivaEntrd() {
        return rotacaoEfetivaEntrd;
    }

    public void setRotacaoEfetivaEntrd(String rotacaoEfetivaEntrd) {
        this.rotacaoEfetivaEntrd = rotacaoEfetivaEntrd;
    }

    public String getDataSaida() {
        return dataSaida;
    }

    public void setDataSaida(String dataSaida) {
        this.dataSaida = dataSaida;
    }

    public String getDataEntrada() {
        return dataEntrada;
    }

    public void setDataEntrada(String dataEntrada) {
        this.dataEntrada = dataEntrada;
    }

    public String getLocalSaida() {
        return localSaida;
    }

    public void setLocalSaida(String localSaida) {
        this.localSaida = localSaida;
    }

    public String getLocalEntrada() {
        return localEntrada;
    }

    public void setLocalEntrada(String localEntrada) {
        this.localEntrada = localEntrada;
    }

    public String getHorasSaida() {
        return horasSaida;
    }

    public void setHorasSaida(String horasSaida) {
        this.horasSaida = horasSaida;
    }

    public String getHorasEntrada() {
        return horasEntrada;
    }

    public void setHorasEntrada(String horasEntrada) {
        this.horasEntrada = horasEntrada;
    }

    public String getServicoSaida() {
        return servicoSaida;
    }

    public void setServicoSaida(String servicoSaida) {
        this.servicoSaida = servicoSaida;
    }

    public String getServicoEntrada() {
        return servicoEntrada;
    }

    public void setServicoEntrada(String servicoEntrada) {
        this.servicoEntrada = servicoEntrada;
    }

    public void setRepousoSede(String repousoSede) {
        this.repousoSede = repousoSede;
    }

    public String getRepousoFora() {
        return repousoFora;
    }

    public void setRepousoFora(String repousoFora) {
        this.repousoFora = repousoFora;
    }

    public String getTempoRepousoHoras() {
        return tempoRepousoHoras;
    }

    public void setTempoRepousoHoras(String tempoRepousoHoras) {
        this.tempoRepousoHoras = tempoRepousoHoras;
    }

    public void setDiferencaTempoMs(long diferencaTempoMs) {
        this.diferencaTempoMs = diferencaTempoMs;
    }

    public long getTempoFaltaRepousoMs() {
        return tempoFaltaRepousoMs;
    }

    public void setTempoFaltaRepousoMs(long tempoFaltaRepousoMs) {
        this.tempoFaltaRepousoMs = tempoFaltaRepousoMs;
    }

    public String getTempoFaltaRepousoHoras() {
        return tempoFaltaRepousoHoras;
    }

    public void setTempoFaltaRepousoHoras(String tempoFaltaRepousoHoras) {
        this.tempoFaltaRepousoHoras = tempoFaltaRepousoHoras;
    }

    public int getDiasNaoTrabalhados() {
        return diasNaoTrabalhados;
    }

    public void setDiasNaoTrabalhados(int diasNaoTrabalhados) {
        this.diasNaoTrabalhados = diasNaoTrabalhados;
    }

    public boolean isRotacaoEntradIsDescanso() {
        return rotacaoEntradIsDescanso;
    }

    public void setRotacaoEntradIsDescanso(boolean rotacaoEntradIsDescanso) {
        this.rotacaoEntradIsDescanso = rotacaoEntradIsDescanso;
    }
}
