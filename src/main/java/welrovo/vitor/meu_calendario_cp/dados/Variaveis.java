/*
 * Stores a String mes, an int ano, ten float amounts and eight int counts, and moves them between
 * Android components as a Parcel. writeToParcel and the Parcel constructor handle the same twenty
 * values in the same positional order, so both must be edited together. No value is computed here.
 * Aggregate fields such as pbsPesHorasExtrAbono and totalVariaveisAbono hold whatever a caller
 * last stored.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * equals and hashCode are not overridden, so two instances compare equal only when they are the
 * same object, even if every field matches.
 */
public class Variaveis implements Parcelable {

    private String mes;
    /**
     * ano is an int here, while the ano field of Utilizador is a String. Moving a value between
     * the two needs an explicit conversion.
     */
    private int ano;
    private float deslocacoesAbono;
    private float premioConducaoAbono;
    private float receitaOrvsAbono;
    private float pbsAbono;
    private float pesAbono;
    private float horasExtrdAbono;
    private float faltasRepousoAbono;
    /**
     * Setting pbsAbono, pesAbono or horasExtrdAbono does not update this field or
     * totalVariaveisAbono. Callers must keep the combined values in step themselves.
     */
    private float pbsPesHorasExtrAbono;
    private float trabalhoNoturnoAbono;
    private float totalVariaveisAbono;
    /**
     * Each count is a plain int that defaults to 0. No setter checks its input, so negative values
     * are stored as given.
     */
    private int deslocacoesCont;
    private int premioConducaoCont;
    private int receitaOrvsCont;
    private int pbsCont;
    private int pesCont;
    private int horasExtrdCont;
    private int faltasRepousoAbonoCont;
    private int trabalhoNoturnoCont;

    /**
     * The no-arg constructor leaves mes null and every number 0. A Parcel built from it then
     * writes null for mes followed by nineteen zeros.
     */
    public Variaveis (){
    }

    /**
     * Reads are purely positional: one String, one int, ten floats, then eight ints, in the order
     * writeToParcel uses. Inserting a field means adding its read and its write at the same
     * position in both methods.
     */
    protected Variaveis(Parcel in) {
        mes = in.readString();
        ano = in.readInt();
        deslocacoesAbono = in.readFloat();
        premioConducaoAbono = in.readFloat();
        receitaOrvsAbono = in.readFloat();
        pbsAbono = in.readFloat();
        pesAbono = in.readFloat();
        horasExtrdAbono = in.readFloat();
        faltasRepousoAbono = in.readFloat();
        pbsPesHorasExtrAbono = in.readFloat();
        trabalhoNoturnoAbono = in.readFloat();
        totalVariaveisAbono = in.readFloat();
        deslocacoesCont = in.readInt();
        premioConducaoCont = in.readInt();
        receitaOrvsCont = in.readInt();
        pbsCont = in.readInt();
        pesCont = in.readInt();
        horasExtrdCont = in.readInt();
        faltasRepousoAbonoCont = in.readInt();
        trabalhoNoturnoCont = in.readInt();
    }

    /**
     * Android locates this public static CREATOR to rebuild instances from a Parcel.
     * createFromParcel delegates to the protected constructor, and newArray returns an array of
     * nulls of the requested length.
     */
    public static final Creator<Variaveis> CREATOR = new Creator<Variaveis>() {
        @Override
        public Variaveis createFromParcel(Parcel in) {
            return new Variaveis(in);
        }

        @Override
        public Variaveis[] newArray(int size) {
            return new Variaveis[size];
        }
    };

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }

    public float getDeslocacoesAbono() {
        return deslocacoesAbono;
    }

    public void setDeslocacoesAbono(float deslocacoesAbono) {
        this.deslocacoesAbono = deslocacoesAbono;
    }

    public float getPremioConducaoAbono() {
        return premioConducaoAbono;
    }

    public void setPremioConducaoAbono(float premioConducaoAbono) {
        this.premioConducaoAbono = premioConducaoAbono;
    }

    public float getReceitaOrvsAbono() {
        return receitaOrvsAbono;
    }

    public void setReceitaOrvsAbono(float receitaOrvsAbono) {
        this.receitaOrvsAbono = receitaOrvsAbono;
    }

    public float getPbsAbono() {
        return pbsAbono;
    }

    public void setPbsAbono(float pbsAbono) {
        this.pbsAbono = pbsAbono;
    }

    public float getPesAbono() {
        return pesAbono;
    }

    public void setPesAbono(float pesAbono) {
        this.pesAbono = pesAbono;
    }

    public float getHorasExtrdAbono() {
        return horasExtrdAbono;
    }

    public void setHorasExtrdAbono(float horasExtrdAbono) {
        this.horasExtrdAbono = horasExtrdAbono;
    }

    public float getFaltasRepousoAbono() {
        return faltasRepousoAbono;
    }

    public void setFaltasRepousoAbono(float faltasRepousoAbono) {
        this.faltasRepousoAbono = faltasRepousoAbono;
    }

    public float getPbsPesHorasExtrAbono() {
        return pbsPesHorasExtrAbono;
    }

    public void setPbsPesHorasExtrAbono(float pbsPesHorasExtrAbono) {
        this.pbsPesHorasExtrAbono = pbsPesHorasExtrAbono;
    }

    public float getTrabalhoNoturnoAbono() {
        return trabalhoNoturnoAbono;
    }

    public void setTrabalhoNoturnoAbono(float trabalhoNoturnoAbono) {
        this.trabalhoNoturnoAbono = trabalhoNoturnoAbono;
    }

    public float getTotalVariaveisAbono() {
        return totalVariaveisAbono;
    }

    public void setTotalVariaveisAbono(float totalVariaveisAbono) {
        // The total is stored exactly as passed. Nothing here checks it against the individual
        // amounts.
        this.totalVariaveisAbono = totalVariaveisAbono;
    }

    public int getDeslocacoesCont() {
        return deslocacoesCont;
    }

    public void setDeslocacoesCont(int deslocacoesCont) {
        this.deslocacoesCont = deslocacoesCont;
    }

    public int getPremioConducaoCont() {
        return premioConducaoCont;
    }

    public void setPremioConducaoCont(int premioConducaoCont) {
        this.premioConducaoCont = premioConducaoCont;
    }

    public int getReceitaOrvsCont() {
        return receitaOrvsCont;
    }

    public void setReceitaOrvsCont(int receitaOrvsCont) {
        this.receitaOrvsCont = receitaOrvsCont;
    }

    public int getPbsCont() {
        return pbsCont;
    }

    public void setPbsCont(int pbsCont) {
        this.pbsCont = pbsCont;
    }

    public int getPesCont() {
        return pesCont;
    }

    public void setPesCont(int pesCont) {
        this.pesCont = pesCont;
    }

    public int getHorasExtrdCont() {
        return horasExtrdCont;
    }

    public void setHorasExtrdCont(int horasExtrdCont) {
        this.horasExtrdCont = horasExtrdCont;
    }

    public int getFaltasRepousoAbonoCont() {
        return faltasRepousoAbonoCont;
    }

    public void setFaltasRepousoAbonoCont(int faltasRepousoAbonoCont) {
        this.faltasRepousoAbonoCont = faltasRepousoAbonoCont;
    }

    public int getTrabalhoNoturnoCont() {
        return trabalhoNoturnoCont;
    }

    public void setTrabalhoNoturnoCont(int trabalhoNoturnoCont) {
        this.trabalhoNoturnoCont = trabalhoNoturnoCont;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mes);
        dest.writeInt(ano);
        dest.writeFloat(deslocacoesAbono);
        dest.writeFloat(premioConducaoAbono);
        dest.writeFloat(receitaOrvsAbono);
        dest.writeFloat(pbsAbono);
        dest.writeFloat(pesAbono);
        dest.writeFloat(horasExtrdAbono);
        dest.writeFloat(faltasRepousoAbono);
        dest.writeFloat(pbsPesHorasExtrAbono);
        dest.writeFloat(trabalhoNoturnoAbono);
        dest.writeFloat(totalVariaveisAbono);
        dest.writeInt(deslocacoesCont);
        dest.writeInt(premioConducaoCont);
        dest.writeInt(receitaOrvsCont);
        dest.writeInt(pbsCont);
        dest.writeInt(pesCont);
        dest.writeInt(horasExtrdCont);
        dest.writeInt(faltasRepousoAbonoCont);
        dest.writeInt(trabalhoNoturnoCont);
    }
}
