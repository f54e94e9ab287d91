/*
 * Holds one set of pay and allowance figures and carries it between Android components as a
 * Parcelable. CREATOR rebuilds an instance through the Parcel constructor, which reads the fields
 * back in exactly the order writeToParcel writes them, so the two lists are a matched pair and
 * must change together. Outside parceling the object is a plain bag of values: setters store
 * whatever they receive and getters return it, with no derivation or checks between fields.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Built with the no-argument constructor, numeric fields start at 0 and String fields at null, and
 * both kinds survive a round trip through a Parcel unchanged.
 */
public class Abonos implements Parcelable {

    /**
     * Record identifier as a long; it is the first value written and read, so the parcel layout
     * starts with these eight bytes.
     */
    private long id;
    /**
     * Stored as given; nothing here checks it against ApoioAbonos.INDICE_MINIMO or INDICE_MAXIMO,
     * nor looks up remunrBase from it.
     */
    private int indice;
    /**
     * The remunr* values are held independently, so changing one does not update the others.
     */
    private float remunrBase;
    private float remunrMensal;
    private float remunrDiaria;
    private float remunrHoraria;
    private float remunrMinuto;
    private float minutoExtrdNormal;
    private float minutoExtrdPbPe;
    /**
     * Held as a float, not an int, so it is parceled with writeFloat and readFloat like its
     * neighbours.
     */
    private float numDiuturnidades;
    private float diutrniAbonoUnit;
    private float deslocacaoAbonoUnit;
    private float subsRefeicaoAbnUnit;
    private float subsEscala;
    private float subsAgentUnico;
    private float subsPreEscolar;
    private float subsTransporteAbnUnit;
    /**
     * An int among float neighbours, so its read and write calls use the int variants; pairing
     * writeInt with readFloat here would reinterpret its bits as a float.
     */
    private int subsTransptDist;
    private float rfs6a18;
    private float rfsSup18;
    private int minConducao;
    private int kmConducao;

    /**
     * First String field; from here the layout interleaves Strings with numbers, and writeString
     * accepts null, so a null name comes back as null.
     */
    private String nomeSindicato;
    private float descSindicato;
    private String tipoTitular;
    private int numDependentes;
    /**
     * mesFerias and nomeMesFerias are set separately; nothing in this class keeps the name in step
     * with the number.
     */
    private int mesFerias;
    private String nomeMesFerias;
    /**
     * Kept as Strings, not numbers or booleans, and copied verbatim through the parcel.
     */
    private String abonoSubsFerias;
    private String abonoSubsNatal;
    private float seguroSaude;
    /**
     * cartaoRefeicao and deficiente are ints stored and parceled as-is, with no range enforced.
     */
    private int cartaoRefeicao;
    private int deficiente;
    private float prctgHrExtra;
    private float variaveisAcordoCP;
    /**
     * Last field in both parcel methods; any new field must be appended at the same position in
     * the Parcel constructor and in writeToParcel.
     */
    private String descLutuosa;

    /**
     * Android looks up this public static final CREATOR field by name to unparcel Abonos objects,
     * so it must keep this exact name and these modifiers.
     */
    public static final Creator<Abonos> CREATOR = new Creator<Abonos>() {
        @Override
        public Abonos createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which consumes the values in write
            // order.
            return new Abonos(in);
        }

        @Override
        public Abonos[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new Abonos[size];
        }
    };

    /**
     * Reads one value per field in the same sequence writeToParcel used. Parcel carries no field
     * names, so a read out of order silently assigns the wrong value rather than failing; for
     * example, reading remunrMensal before remunrBase would swap the two amounts.
     */
    protected Abonos(Parcel in) {
        id = in.readLong();
        indice = in.readInt();
        remunrBase = in.readFloat();
        remunrMensal = in.readFloat();
        remunrDiaria = in.readFloat();
        remunrHoraria = in.readFloat();
        remunrMinuto = in.readFloat();
        minutoExtrdNormal = in.readFloat();
        minutoExtrdPbPe = in.readFloat();
        numDiuturnidades = in.readFloat();
        diutrniAbonoUnit = in.readFloat();
        deslocacaoAbonoUnit = in.readFloat();
        subsRefeicaoAbnUnit = in.readFloat();
        subsEscala = in.readFloat();
        subsAgentUnico = in.readFloat();
        subsPreEscolar = in.readFloat();
        subsTransporteAbnUnit = in.readFloat();
        subsTransptDist = in.readInt();
        rfs6a18 = in.readFloat();
        rfsSup18 = in.readFloat();
        minConducao = in.readInt();
        kmConducao = in.readInt();
        // A type mismatch at a String position also misaligns every later read, because Strings
        // take a variable number of bytes in the parcel.
        nomeSindicato = in.readString();
        descSindicato = in.readFloat();
        tipoTitular = in.readString();
        numDependentes = in.readInt();
        mesFerias = in.readInt();
        nomeMesFerias = in.readString();
        abonoSubsFerias = in.readString();
        abonoSubsNatal = in.readString();
        seguroSaude = in.readFloat();
        cartaoRefeicao = in.readInt();
        deficiente = in.readInt();
        prctgHrExtra = in.readFloat();
        variaveisAcordoCP = in.readFloat();
        descLutuosa = in.readString();
    }

    /**
     * Leaves every field at its Java default; callers fill it in through the setters.
     */
    public Abonos() {
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Write order is the contract with the Parcel constructor above: the long first, then the
        // int and float block, then Strings mixed with numbers, ending with descLutuosa.
        dest.writeLong(id);
        dest.writeInt(indice);
        dest.writeFloat(remunrBase);
        dest.writeFloat(remunrMensal);
        dest.writeFloat(remunrDiaria);
        dest.writeFloat(remunrHoraria);
        dest.writeFloat(remunrMinuto);
        dest.writeFloat(minutoExtrdNormal);
        dest.writeFloat(minutoExtrdPbPe);
        dest.writeFloat(numDiuturnidades);
        dest.writeFloat(diutrniAbonoUnit);
        dest.writeFloat(deslocacaoAbonoUnit);
        dest.writeFloat(subsRefeicaoAbnUnit);
        dest.writeFloat(subsEscala);
        dest.writeFloat(subsAgentUnico);
        dest.writeFloat(subsPreEscolar);
        dest.writeFloat(subsTransporteAbnUnit);
        dest.writeInt(subsTransptDist);
        dest.writeFloat(rfs6a18);
        dest.writeFloat(rfsSup18);
        dest.writeInt(minConducao);
        dest.writeInt(kmConducao);
        dest.writeString(nomeSindicato);
        dest.writeFloat(descSindicato);
        dest.writeString(tipoTitular);
        dest.writeInt(numDependentes);
        dest.writeInt(mesFerias);
        dest.writeString(nomeMesFerias);
        dest.writeString(abonoSubsFerias);
        dest.writeString(abonoSubsNatal);
        dest.writeFloat(seguroSaude);
        dest.writeInt(cartaoRefeicao);
        dest.writeInt(deficiente);
        dest.writeFloat(prctgHrExtra);
        dest.writeFloat(variaveisAcordoCP);
        dest.writeString(descLutuosa);
    }

    //------------------------------------------GETTERS AND SETTERS-----------------------------------------------------
    public long getId() {
        return id;
    }

    public void setId(long id) {
        // Setters assign without validation, so negative or NaN values are stored and later
        // parceled unchanged.
        this.id = id;
    }

    public int getIndice() {
        return indice;
    }

    public void setIndice(int indice) {
        // Only the int is stored; remunrBase keeps whatever value it had.
        this.indice = indice;
    }

    public float getRemunrBase() {
        return remunrBase;
    }

    public void setRemunrBase(float remunrBase) {
        this.remunrBase = remunrBase;
    }

    public float getRemunrMensal() {
        return remunrMensal;
    }

    public void setRemunrMensal(float remunrMensal) {
        this.remunrMensal = remunrMensal;
    }

    public float getRemunrDiaria() {
        return remunrDiaria;
    }

    public void setRemunrDiaria(float remunrDiaria) {
        this.remunrDiaria = remunrDiaria;
    }

    public float getRemunrHoraria() {
        return remunrHoraria;
    }

    public void setRemunrHoraria(float remunrHoraria) {
        this.remunrHoraria = remunrHoraria;
    }

    public float getRemunrMinuto() {
        return remunrMinuto;
    }

    public void setRemunrMinuto(float remunrMinuto) {
        this.remunrMinuto = remunrMinuto;
    }

    public float getMinutoExtrdNormal() {
        return minutoExtrdNormal;
    }

    public void setMinutoExtrdNormal(float minutoExtrdNormal) {
        this.minutoExtrdNormal = minutoExtrdNormal;
    }

    public float getMinutoExtrdPbPe() {
        return minutoExtrdPbPe;
    }

    public void setMinutoExtrdPbPe(float minutoExtrdPbPe) {
        this.minutoExtrdPbPe = minutoExtrdPbPe;
    }

    public float getNumDiuturnidades() {
        return numDiuturnidades;
    }

    public void setNumDiuturnidades(float numDiuturnidades) {
        this.numDiuturnidades = numDiuturnidades;
    }

    public float getDiutrniAbonoUnit() {
        return diutrniAbonoUnit;
    }

    public void setDiutrniAbonoUnit(float diutrniAbonoUnit) {
        this.diutrniAbonoUnit = diutrniAbonoUnit;
    }

    public float getDeslocacaoAbonoUnit() {
        return deslocacaoAbonoUnit;
    }

    public void setDeslocacaoAbonoUnit(float deslocacaoAbonoUnit) {
        this.deslocacaoAbonoUnit = deslocacaoAbonoUnit;
    }

    public float getSubsRefeicaoAbnUnit() {
        return subsRefeicaoAbnUnit;
    }

    public void setSubsRefeicaoAbnUnit(float subsRefeicaoAbnUnit) {
        this.subsRefeicaoAbnUnit = subsRefeicaoAbnUnit;
    }

    public float getSubsEscala() {
        return subsEscala;
    }

    public void setSubsEscala(float subsEscala) {
        this.subsEscala = subsEscala;
    }

    public float getSubsAgentUnico() {
        return subsAgentUnico;
    }

    public void setSubsAgentUnico(float subsAgentUnico) {
        this.subsAgentUnico = subsAgentUnico;
    }

    public float getSubsPreEscolar() {
        return subsPreEscolar;
    }

    public void setSubsPreEscolar(float subsPreEscolar) {
        this.subsPreEscolar = subsPreEscolar;
    }

    public float getSubsTransporteAbnUnit() {
        return subsTransporteAbnUnit;
    }

    public void setSubsTransporteAbnUnit(float subsTransporteAbnUnit) {
        this.subsTransporteAbnUnit = subsTransporteAbnUnit;
    }

    public int getSubsTransptDist() {
        return subsTransptDist;
    }

    public void setSubsTransptDist(int subsTransptDist) {
        this.subsTransptDist = subsTransptDist;
    }

    public float getRfs6a18() {
        return rfs6a18;
    }

    public void setRfs6a18(float rfs6a18) {
        this.rfs6a18 = rfs6a18;
    }

    public float getRfsSup18() {
        return rfsSup18;
    }

    public void setRfsSup18(float rfsSup18) {
        this.rfsSup18 = rfsSup18;
    }

    public int getMinConducao() {
        return minConducao;
    }

    public void setMinConducao(int minConducao) {
        this.minConducao = minConducao;
    }

    public int getKmConducao() {
        return kmConducao;
    }

    public void setKmConducao(int kmConducao) {
        this.kmConducao = kmConducao;
    }

    public String getNomeSindicato() {
        return nomeSindicato;
    }

    public void setNomeSindicato(String nomeSindicato) {
        this.nomeSindicato = nomeSindicato;
    }

    public float getDescSindicato() {
        return descSindicato;
    }

    public void setDescSindicato(float descSindicato) {
        this.descSindicato = descSindicato;
    }

    public String getTipoTitular() {
        return tipoTitular;
    }

    public void setTipoTitular(String tipoTitular) {
        this.tipoTitular = tipoTitular;
    }

    public int getNumDependentes() {
        return numDependentes;
    }

    public void setNumDependentes(int numDependentes) {
        this.numDependentes = numDependentes;
    }

    public int getMesFerias() {
        return mesFerias;
    }

    public void setMesFerias(int mesFerias) {
        this.mesFerias = mesFerias;
    }

    public String getNomeMesFerias() {
        return nomeMesFerias;
    }

    public void setNomeMesFerias(String nomeMesFerias) {
        // Does not change mesFerias; set both when the month changes.
        this.nomeMesFerias = nomeMesFerias;
    }

    public String getAbonoSubsFerias() {
        return abonoSubsFerias;
    }

    public void setAbonoSubsFerias(String abonoSubsFerias) {
        this.abonoSubsFerias = abonoSubsFerias;
    }

    public String getAbonoSubsNatal() {
        return abonoSubsNatal;
    }

    public void setAbonoSubsNatal(String abonoSubsNatal) {
        this.abonoSubsNatal = abonoSubsNatal;
    }

    public float getSeguroSaude() {
        return seguroSaude;
    }

    public void setSeguroSaude(float seguroSaude) {
        this.seguroSaude = seguroSaude;
    }

    public int getCartaoRefeicao() {
        return cartaoRefeicao;
    }

    public void setCartaoRefeicao(int cartaoRefeicao) {
        this.cartaoRefeicao = cartaoRefeicao;
    }

    public int getDeficiente() {
        return deficiente;
    }

    public void setDeficiente(int deficiente) {
        this.deficiente = deficiente;
    }

    public float getPrctgHrExtra() {
        return prctgHrExtra;
    }

    public void setPrctgHrExtra(float prctgHrExtra) {
        this.prctgHrExtra = prctgHrExtra;
    }

    public float getVariaveisAcordoCP() {
        return variaveisAcordoCP;
    }

    public void setVariaveisAcordoCP(float variaveisAcordoCP) {
        this.variaveisAcordoCP = variaveisAcordoCP;
    }

    public String getDescLutuosa() {
        return descLutuosa;
    }

    public void setDescLutuosa(String descLutuosa) {
        // Accepts null; writeToParcel passes it through writeString.
        this.descLutuosa = descLutuosa;
    }
}
