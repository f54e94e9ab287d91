/*
 * Plain data record holding a date split into separate day, month and year ints, text fields for a
 * request date, start and end places and times, and an int row number. It implements Android's
 * Parcelable, so an instance can be flattened into a Parcel and rebuilt from it, for example
 * inside an Intent or Bundle. The Parcel constructor and writeToParcel must handle the fields in
 * the same fixed order.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

public class Sgpc implements Parcelable {

    /**
     * Starts at 0 when built with the no-argument constructor and stays so until setId is called.
     */
    private long id;
    private int dia;
    private int mes;
    /**
     * No range check on any of the three date parts: any int given to a setter is stored and
     * parcelled as is.
     */
    private int ano;
    private String dataPedido;
    private String osPrevista;
    private String servicoEfd;
    private String localIni;
    private String localFim;
    private String horaIni;
    private String horaFim;
    private int linha;

    /**
     * Leaves every String null and every number 0; callers fill the record through the setters.
     */
    public Sgpc() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: one long, three ints, seven Strings, then
     * one int. Moving or adding a read on one side only shifts every later field and corrupts the
     * rebuilt object.
     */
    protected Sgpc(Parcel in) {
        id = in.readLong();
        dia = in.readInt();
        mes = in.readInt();
        ano = in.readInt();
        dataPedido = in.readString();
        osPrevista = in.readString();
        servicoEfd = in.readString();
        localIni = in.readString();
        localFim = in.readString();
        horaIni = in.readString();
        horaFim = in.readString();
        linha = in.readInt();
    }

    /**
     * Android finds this factory by the exact public static name CREATOR when unparcelling, so it
     * must keep that name and type.
     */
    public static final Creator<Sgpc> CREATOR = new Creator<Sgpc>() {
        @Override
        public Sgpc createFromParcel(Parcel in) {
            return new Sgpc(in);
        }

        @Override
        public Sgpc[] newArray(int size) {
            return new Sgpc[size];
        }
    };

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

    public String getOsPrevista() {
        return osPrevista;
    }

    public void setOsPrevista(String osPrevista) {
        this.osPrevista = osPrevista;
    }

    public String getServicoEfd() {
        return servicoEfd;
    }

    public void setServicoEfd(String servicoEfd) {
        this.servicoEfd = servicoEfd;
    }

    public String getLocalIni() {
        return localIni;
    }

    public void setLocalIni(String localIni) {
        this.localIni = localIni;
    }

    public String getLocalFim() {
        return localFim;
    }

    public void setLocalFim(String localFim) {
        this.localFim = localFim;
    }

    public String getHoraIni() {
        return horaIni;
    }

    public void setHoraIni(String horaIni) {
        this.horaIni = horaIni;
    }

    public String getHoraFim() {
        return horaFim;
    }

    public void setHoraFim(String horaFim) {
        this.horaFim = horaFim;
    }

    public int getLinha() {
        return linha;
    }

    public void setLinha(int linha) {
        this.linha = linha;
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor needing special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the contract that the Parcel constructor mirrors; change both together.
        dest.writeLong(id);
        dest.writeInt(dia);
        dest.writeInt(mes);
        dest.writeInt(ano);
        dest.writeString(dataPedido);
        dest.writeString(osPrevista);
        dest.writeString(servicoEfd);
        dest.writeString(localIni);
        dest.writeString(localFim);
        dest.writeString(horaIni);
        dest.writeString(horaFim);
        dest.writeInt(linha);
    }
}
