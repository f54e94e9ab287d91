/*
 * Parcelable record for one stop: a time, a station name and id, a line and notes (all strings),
 * plus a flag saying whether the train has passed. Callers fill it through setters. writeToParcel
 * and the Parcel constructor carry it across components using a shared, position-based field
 * order.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Paragem implements Parcelable {
    private String hora;
    private String estacao;
    /**
     * The station id is kept as text, not as a number, so any comparisons on it are string
     * comparisons.
     */
    private String estacaoID;
    private String linha;
    private String observacoes;
    /**
     * Defaults to false on a new instance and changes only through setComboioPassou.
     */
    private boolean comboioPassou;

    public Paragem() {
    }

    /**
     * Reads the five strings and then the flag in the same order writeToParcel writes them.
     * Reversing any two reads would silently swap their values, because every field except the
     * last is a String.
     */
    protected Paragem(Parcel in) {
        hora = in.readString();
        estacao = in.readString();
        estacaoID = in.readString();
        linha = in.readString();
        observacoes = in.readString();
        // The flag is stored as one byte and reads back as true for any non-zero value.
        comboioPassou = in.readByte() != 0;
    }

    public static final Creator<Paragem> CREATOR = new Creator<Paragem>() {
        @Override
        public Paragem createFromParcel(Parcel in) {
            return new Paragem(in);
        }

        @Override
        public Paragem[] newArray(int size) {
            return new Paragem[size];
        }
    };

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getEstacao() {
        return estacao;
    }

    public void setEstacao(String estacao) {
        this.estacao = estacao;
    }

    public String getEstacaoID() {
        return estacaoID;
    }

    public void setEstacaoID(String estacaoID) {
        this.estacaoID = estacaoID;
    }

    public String getLinha() {
        return linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public boolean isComboioPassou() {
        return comboioPassou;
    }

    public void setComboioPassou(boolean comboioPassou) {
        this.comboioPassou = comboioPassou;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hora);
        dest.writeString(estacao);
        dest.writeString(estacaoID);
        dest.writeString(linha);
        dest.writeString(observacoes);
        dest.writeByte((byte) (comboioPassou ? 1 : 0));
    }
}
