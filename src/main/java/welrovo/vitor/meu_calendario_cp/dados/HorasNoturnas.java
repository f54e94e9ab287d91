/*
 * Holds one work day's record and passes it between Android components as a Parcelable: the date,
 * default and effective rotation, entry and exit place and time, service, default and effective
 * scale, a holiday flag and three float amounts. The Parcel constructor must read the fields in
 * exactly the order writeToParcel writes them: ten strings, one byte for the flag, then three
 * floats.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class HorasNoturnas implements Parcelable {
    private String dataTrabalho;
    private String rotacaoDefault;
    private String rotacaoEfetiva;
    private String localEntrada;
    private String horaEntrada;
    private String servico;
    private String localSaida;
    private String horaSaida;
    private String escalaDefault;
    private String escalaEfetiva;
    /**
     * Goes into the parcel as a single byte: 1 for true, 0 for false.
     */
    private boolean diaFeriado;

    /**
     * The three amounts are independent; nothing in this class sums them or derives one from
     * another, and each stays 0.0f until its setter is called.
     */
    private float horasNoctNormal;
    private float horasNoctPBsPEsNCompsd;
    private float horasNoctPBsPEsCompsd;

    /**
     * Leaves every string null, the flag false and the three amounts 0.0f; callers fill them in
     * through the setters.
     */
    public HorasNoturnas() {
    }

    /**
     * A string written as null by writeToParcel is read back as null, so getters may return null
     * after unparcelling.
     */
    protected HorasNoturnas(Parcel in) {
        dataTrabalho = in.readString();
        rotacaoDefault = in.readString();
        rotacaoEfetiva = in.readString();
        localEntrada = in.readString();
        horaEntrada = in.readString();
        servico = in.readString();
        localSaida = in.readString();
        horaSaida = in.readString();
        escalaDefault = in.readString();
        escalaEfetiva = in.readString();
        // Any non-zero byte becomes true, which matches the 1 written for true.
        diaFeriado = in.readByte() != 0;
        horasNoctNormal = in.readFloat();
        horasNoctPBsPEsNCompsd = in.readFloat();
        horasNoctPBsPEsCompsd = in.readFloat();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates the
     * array, leaving every slot null.
     */
    public static final Creator<HorasNoturnas> CREATOR = new Creator<HorasNoturnas>() {
        @Override
        public HorasNoturnas createFromParcel(Parcel in) {
            return new HorasNoturnas(in);
        }

        @Override
        public HorasNoturnas[] newArray(int size) {
            return new HorasNoturnas[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Changing the order or number of writes here without the same change in the Parcel
     * constructor shifts every later read and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataTrabalho);
        dest.writeString(rotacaoDefault);
        dest.writeString(rotacaoEfetiva);
        dest.writeString(localEntrada);
        dest.writeString(horaEntrada);
        dest.writeString(servico);
        dest.writeString(localSaida);
        dest.writeString(horaSaida);
        dest.writeString(escalaDefault);
        dest.writeString(escalaEfetiva);
        dest.writeByte((byte) (diaFeriado ? 1 : 0));
        dest.writeFloat(horasNoctNormal);
        dest.writeFloat(horasNoctPBsPEsNCompsd);
        dest.writeFloat(horasNoctPBsPEsCompsd);
    }

    public String getDataTrabalho() {
        return dataTrabalho;
    }

    public void setDataTrabalho(String dataTrabalho) {
        this.dataTrabalho = dataTrabalho;
    }

    public String getRotacaoDefault() {
        return rotacaoDefault;
    }

    public void setRotacaoDefault(String rotacaoDefault) {
        this.rotacaoDefault = rotacaoDefault;
    }

    public String getRotacaoEfetiva() {
        return rotacaoEfetiva;
    }

    public void setRotacaoEfetiva(String rotacaoEfetiva) {
        this.rotacaoEfetiva = rotacaoEfetiva;
    }

    public String getLocalEntrada() {
        return localEntrada;
    }

    public void setLocalEntrada(String localEntrada) {
        this.localEntrada = localEntrada;
    }

    public String getHoraEntrada() {
        return horaEntrada;
    }

    public void setHoraEntrada(String horaEntrada) {
        this.horaEntrada = horaEntrada;
    }

    public String getServico() {
        return servico;
    }

    public void setServico(String servico) {
        this.servico = servico;
    }

    public String getLocalSaida() {
        return localSaida;
    }

    public void setLocalSaida(String localSaida) {
        this.localSaida = localSaida;
    }

    public String getHoraSaida() {
        return horaSaida;
    }

    public void setHoraSaida(String horaSaida) {
        this.horaSaida = horaSaida;
    }

    public String getEscalaDefault() {
        return escalaDefault;
    }

    public void setEscalaDefault(String escalaDefault) {
        this.escalaDefault = escalaDefault;
    }

    public String getEscalaEfetiva() {
        return escalaEfetiva;
    }

    public void setEscalaEfetiva(String escalaEfetiva) {
        this.escalaEfetiva = escalaEfetiva;
    }

    public boolean isDiaFeriado() {
        return diaFeriado;
    }

    public void setDiaFeriado(boolean diaFeriado) {
        this.diaFeriado = diaFeriado;
    }

    public float getHorasNoctNormal() {
        return horasNoctNormal;
    }

    public void setHorasNoctNormal(float horasNoctNormal) {
        this.horasNoctNormal = horasNoctNormal;
    }

    /**
     * Setter and getter pass the float through unchanged, with no rounding or range check.
     */
    public float getHorasNoctPBsPEsNCompsd() {
        return horasNoctPBsPEsNCompsd;
    }

    public void setHorasNoctPBsPEsNCompsd(float horasNoctPBsPEsNCompsd) {
        this.horasNoctPBsPEsNCompsd = horasNoctPBsPEsNCompsd;
    }

    public float getHorasNoctPBsPEsCompsd() {
        return horasNoctPBsPEsCompsd;
    }

    public void setHorasNoctPBsPEsCompsd(float horasNoctPBsPEsCompsd) {
        this.horasNoctPBsPEsCompsd = horasNoctPBsPEsCompsd;
    }

}
