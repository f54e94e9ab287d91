package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A personal event on a date (tb_eventos). eventoAnual is 1 when it repeats every year. Passed
 * to DialogEvento as a Parcelable.
 */
public class Evento implements Parcelable {

    private long id;
    private int dia;
    private int mes;
    private int ano;
    private String dataEvento;
    private int eventoAnual;
    private String titulo;
    private String descricao;

    public Evento() {
    }

    // Parcelable ***********************************

    /**
     * Reads the fields in the same order and with the same types as writeToParcel writes them; a
     * field added to one side must be added to the other in the same place.
     */
    protected Evento(Parcel in) {
        id = in.readLong();
        dia = in.readInt();
        mes = in.readInt();
        ano = in.readInt();
        dataEvento = in.readString();
        eventoAnual = in.readInt();
        titulo = in.readString();
        descricao = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(dia);
        dest.writeInt(mes);
        dest.writeInt(ano);
        dest.writeString(dataEvento);
        dest.writeInt(eventoAnual);
        dest.writeString(titulo);
        dest.writeString(descricao);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Evento> CREATOR = new Creator<Evento>() {
        @Override
        public Evento createFromParcel(Parcel in) {
            return new Evento(in);
        }

        @Override
        public Evento[] newArray(int size) {
            return new Evento[size];
        }
    };

    // Getters and Setters ********************************

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getDia() {
        return dia;
    }

    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public String getDataEvento() {
        return dataEvento;
    }

    public void setDataEvento(String dataEvento) {
        this.dataEvento = dataEvento;
    }

    public int getEventoAnual() {
        return eventoAnual;
    }

    public void setEventoAnual(int eventoAnual) {
        this.eventoAnual = eventoAnual;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
}
