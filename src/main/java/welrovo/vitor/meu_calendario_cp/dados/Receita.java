/*
 * A record holding an id, a date string, a float amount, counts of bilhetes and multas, and a year
 * string. It implements Parcelable so it can be passed between Android components. writeToParcel
 * flattens the fields, and CREATOR rebuilds them through the Parcel constructor.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Receita implements Parcelable {

    /**
     * Android calls this to rebuild instances and arrays from a Parcel; Parcelable types need it
     * as a public static field named CREATOR.
     */
    public static final Creator<Receita> CREATOR = new Creator<Receita>() {
        @Override
        public Receita createFromParcel(Parcel in) {
            return new Receita(in);
        }

        @Override
        public Receita[] newArray(int size) {
            return new Receita[size];
        }
    };
    private long id;
    private String data;
    private float valor;
    private int bilhetes;
    private int multas;
    private String ano;

    //Construtor
    public Receita() {
    }

    //Construtor utilizado pelo 'CREATOR' para recuperar o 'Parcel'
    protected Receita(Parcel in) {
        // The read order must match writeToParcel exactly (long, String, float, int, int, String);
        // any mismatch shifts values into the wrong fields.
        id = in.readLong();
        data = in.readString();
        valor = in.readFloat();
        bilhetes = in.readInt();
        multas = in.readInt();
        ano = in.readString();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public float getValor() {
        return valor;
    }

    public void setValor(float valor) {
        this.valor = valor;
    }

    public int getBilhetes() {
        return bilhetes;
    }

    public void setBilhetes(int bilhetes) {
        this.bilhetes = bilhetes;
    }

    public int getMultas() {
        return multas;
    }

    public void setMultas(int multas) {
        this.multas = multas;
    }

    public String getAno() {
        return ano;
    }

    public void setAno(String ano) {
        this.ano = ano;
    }

    // Implementar o método para armazenar como um Parcel
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keep this order in step with the Parcel constructor; adding a field means adding it at
        // the same position in both.
        out.writeLong(id);
        out.writeString(data);
        out.writeFloat(valor);
        out.writeInt(bilhetes);
        out.writeInt(multas);
        out.writeString(ano);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }
}
