package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A request written on a date (PedidosSQL): the request text and its grounds. Passed to
 * DialogPedido as a Parcelable.
 */
public class Pedido implements Parcelable {

    private long id;
    private int dia;
    private int mes;
    private int ano;
    private String dataPedido;
    private String pedido;
    private String fundamentos;

    public Pedido() {
    }

    // Parcelable ***********************************

    /**
     * Reads the fields in the same order and with the same types as writeToParcel writes them; a
     * field added to one side must be added to the other in the same place.
     */
    protected Pedido(Parcel in) {
        id = in.readLong();
        dia = in.readInt();
        mes = in.readInt();
        ano = in.readInt();
        dataPedido = in.readString();
        pedido = in.readString();
        fundamentos = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(dia);
        dest.writeInt(mes);
        dest.writeInt(ano);
        dest.writeString(dataPedido);
        dest.writeString(pedido);
        dest.writeString(fundamentos);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Pedido> CREATOR = new Creator<Pedido>() {
        @Override
        public Pedido createFromParcel(Parcel in) {
            return new Pedido(in);
        }

        @Override
        public Pedido[] newArray(int size) {
            return new Pedido[size];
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

    public String getDataPedido() {
        return dataPedido;
    }

    public void setDataPedido(String dataPedido) {
        this.dataPedido = dataPedido;
    }

    public String getPedido() {
        return pedido;
    }

    public void setPedido(String pedido) {
        this.pedido = pedido;
    }

    public String getFundamentos() {
        return fundamentos;
    }

    public void setFundamentos(String fundamentos) {
        this.fundamentos = fundamentos;
    }
}
