/*
 * Holds a date string, an optional compensation date string and a compensated flag, and passes
 * them between Android components as a Parcelable, with no date parsing.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Feriado implements Parcelable {
    private String dataFeriado;
    private String dataCompensacao;
    private boolean compensado;


    public Feriado() {
    }

    /**
     * dataCompensacao stays null and compensado false until their setters run.
     */
    public Feriado(String dataFeriado) {
        this.dataFeriado = dataFeriado;
    }


    /**
     * Reads in the same order writeToParcel writes: two Strings, then one byte for the flag, where
     * any nonzero byte means true.
     */
    protected Feriado(Parcel in) {
        dataFeriado = in.readString();
        dataCompensacao = in.readString();
        compensado = in.readByte() != 0;
    }

    public static final Creator<Feriado> CREATOR = new Creator<Feriado>() {
        @Override
        public Feriado createFromParcel(Parcel in) {
            return new Feriado(in);
        }

        @Override
        public Feriado[] newArray(int size) {
            return new Feriado[size];
        }
    };

    public String getDataFeriado() {
        return dataFeriado;
    }

    public void setDataFeriado(String dataFeriado) {
        this.dataFeriado = dataFeriado;
    }

    public String getDataCompensacao() {
        return dataCompensacao;
    }

    public void setDataCompensacao(String dataCompensacao) {
        this.dataCompensacao = dataCompensacao;
    }

    public boolean isCompensado() {
        return compensado;
    }

    public void setCompensado(boolean compensado) {
        this.compensado = compensado;
    }

    /**
     * The order here must match the Parcel constructor, or the fields come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dataFeriado);
        dest.writeString(dataCompensacao);
        dest.writeByte((byte) (compensado ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
