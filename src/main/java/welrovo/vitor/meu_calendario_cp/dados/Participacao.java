/*
 * Holds one record as a long id, three int date parts and about fifty String fields, and lets it
 * travel between Android components through a Parcel. Callers build an empty instance with the
 * no-arg constructor and fill it through the setters, or read the fields back through the getters;
 * no method checks or converts a value. The Parcel constructor and writeToParcel must handle the
 * fields in exactly the same order and with the same types. CREATOR is how the framework calls
 * that constructor when it rebuilds an instance from a Parcel.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plain data holder: every getter returns its field unchanged and every setter overwrites it
 * unchanged. No method reads one field to derive another, so callers must keep related fields
 * consistent themselves.
 */
public class Participacao implements Parcelable {
    /**
     * Starts at 0 from the no-arg constructor. Only setId and the Parcel constructor change it
     * afterwards.
     */
    private long id;
    /**
     * Kept apart from the String date fields below. Nothing here syncs them, so a caller that
     * changes a date string must also set these three ints if it needs them to agree.
     */
    private int dia, mes, ano;
    /**
     * Free text that is never parsed, so its format is up to whoever fills it. It is independent
     * of dataOcorrencia and of dia, mes and ano.
     */
    private String dataParticipacao;
    /**
     * The numeric suffixes group the String fields from 1 to 7. The same grouping is followed in
     * the Parcel constructor, writeToParcel and the accessors, which makes it easier to check the
     * read and write orders line against line.
     */
    private String numComboio1;
    private String unidadeMotora1;
    private String constComposicao1;
    private String ocorrencia2;
    private String dataOcorrencia;
    private String hora2;
    private String local2;
    private String descrOcorrencia3;
    private String covelOprc3;
    private String radioSoloOprc3;
    private String buzinaOprc3;
    private String condAtmosfericas3;
    private String indSinalUltrp4a;
    private String asptSinalConfrm4;
    private String dadoServConcl4;
    private String necesRecuo4;
    private String atuouTeclAlrmRSC4;
    private String infrmCCO4;
    private String acompCabinCond4;
    private String indSinalUltrp4b;
    private String sinlServConclTrmtd4;
    private String asptSinalConfrmAntTrmServConc4;
    private String localSinlServConclTrmtd4;
    private String localTinhVisivld4;
    private String embrqDesbrq5a;
    private String sinlServConclTrmtd5a;
    private String confrmFechPorts5a;
    private String infrmCCO5;
    private String embrqDesbrq5b;
    private String veiculoID5;
    private String portaID5;
    private String genero5;
    private String idade5;
    private String sinlServConclTrmtd5b;
    private String confrmFechPorts5b;
    private String localSinlServConcl5;
    private String visiSobrPortas5;
    private String estdPiso5;
    private String ultrpsLocalParg6a;
    private String ferngAtmpd6;
    private String necesRecuo6;
    private String infrmCCO6;
    private String distcRecuo6;
    private String estdVia6;
    private String acompCabinCond6;
    private String ultrpsLocalParg6b;
    private String agente7;

    /**
     * Leaves id and the three ints at 0 and every String at null. A caller that reads a field
     * before setting it gets that default, not an empty string.
     */
    public Participacao() {
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. Each read takes the next value
     * in sequence and no field name is stored, so any change in order or type between the two
     * methods silently shifts every later field.
     */
    protected Participacao(Parcel in) {
        // The long and then the three ints come first, in the same order as the first writes in
        // writeToParcel. Reading an int where a long was written would misalign every field after
        // it.
        id = in.readLong();
        dia = in.readInt();
        mes = in.readInt();
        ano = in.readInt();
        // Parcel.readString gives back null for a string written as null, so unset fields stay
        // null after the round trip.
        dataParticipacao = in.readString();
        numComboio1 = in.readString();
        unidadeMotora1 = in.readString();
        constComposicao1 = in.readString();
        ocorrencia2 = in.readString();
        dataOcorrencia = in.readString();
        hora2 = in.readString();
        local2 = in.readString();
        descrOcorrencia3 = in.readString();
        covelOprc3 = in.readString();
        radioSoloOprc3 = in.readString();
        buzinaOprc3 = in.readString();
        condAtmosfericas3 = in.readString();
        // The 4a and 4b fields are separate values, and each sits in its own position in the read
        // sequence.
        indSinalUltrp4a = in.readString();
        asptSinalConfrm4 = in.readString();
        dadoServConcl4 = in.readString();
        necesRecuo4 = in.readString();
        atuouTeclAlrmRSC4 = in.readString();
        infrmCCO4 = in.readString();
        acompCabinCond4 = in.readString();
        indSinalUltrp4b = in.readString();
        sinlServConclTrmtd4 = in.readString();
        asptSinalConfrmAntTrmServConc4 = in.readString();
        localSinlServConclTrmtd4 = in.readString();
        localTinhVisivld4 = in.readString();
        embrqDesbrq5a = in.readString();
        sinlServConclTrmtd5a = in.readString();
        confrmFechPorts5a = in.readString();
        infrmCCO5 = in.readString();
        embrqDesbrq5b = in.readString();
        veiculoID5 = in.readString();
        portaID5 = in.readString();
        genero5 = in.readString();
        idade5 = in.readString();
        sinlServConclTrmtd5b = in.readString();
        confrmFechPorts5b = in.readString();
        localSinlServConcl5 = in.readString();
        visiSobrPortas5 = in.readString();
        estdPiso5 = in.readString();
        ultrpsLocalParg6a = in.readString();
        ferngAtmpd6 = in.readString();
        necesRecuo6 = in.readString();
        infrmCCO6 = in.readString();
        distcRecuo6 = in.readString();
        estdVia6 = in.readString();
        acompCabinCond6 = in.readString();
        ultrpsLocalParg6b = in.readString();
        // The last read. It must line up with the last write in writeToParcel, or this field gets
        // whatever value happens to come next.
        agente7 = in.readString();
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them. A new field has to be
     * added at the same relative position in both methods, or existing parcels decode wrongly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The long goes first, then dia, mes and ano as ints, matching the reads at the top of the
        // Parcel constructor.
        dest.writeLong(id);
        dest.writeInt(dia);
        dest.writeInt(mes);
        dest.writeInt(ano);
        // Parcel.writeString accepts null, so a String field that was never set can still be
        // written without a guard.
        dest.writeString(dataParticipacao);
        dest.writeString(numComboio1);
        dest.writeString(unidadeMotora1);
        dest.writeString(constComposicao1);
        dest.writeString(ocorrencia2);
        dest.writeString(dataOcorrencia);
        dest.writeString(hora2);
        dest.writeString(local2);
        dest.writeString(descrOcorrencia3);
        dest.writeString(covelOprc3);
        dest.writeString(radioSoloOprc3);
        dest.writeString(buzinaOprc3);
        dest.writeString(condAtmosfericas3);
        dest.writeString(indSinalUltrp4a);
        dest.writeString(asptSinalConfrm4);
        dest.writeString(dadoServConcl4);
        dest.writeString(necesRecuo4);
        dest.writeString(atuouTeclAlrmRSC4);
        dest.writeString(infrmCCO4);
        dest.writeString(acompCabinCond4);
        dest.writeString(indSinalUltrp4b);
        dest.writeString(sinlServConclTrmtd4);
        dest.writeString(asptSinalConfrmAntTrmServConc4);
        dest.writeString(localSinlServConclTrmtd4);
        dest.writeString(localTinhVisivld4);
        dest.writeString(embrqDesbrq5a);
        dest.writeString(sinlServConclTrmtd5a);
        dest.writeString(confrmFechPorts5a);
        dest.writeString(infrmCCO5);
        dest.writeString(embrqDesbrq5b);
        dest.writeString(veiculoID5);
        dest.writeString(portaID5);
        dest.writeString(genero5);
        dest.writeString(idade5);
        dest.writeString(sinlServConclTrmtd5b);
        dest.writeString(confrmFechPorts5b);
        dest.writeString(localSinlServConcl5);
        dest.writeString(visiSobrPortas5);
        dest.writeString(estdPiso5);
        dest.writeString(ultrpsLocalParg6a);
        dest.writeString(ferngAtmpd6);
        dest.writeString(necesRecuo6);
        dest.writeString(infrmCCO6);
        dest.writeString(distcRecuo6);
        dest.writeString(estdVia6);
        dest.writeString(acompCabinCond6);
        dest.writeString(ultrpsLocalParg6b);
        // The last write. A field appended after it must also be read after agente7 in the Parcel
        // constructor.
        dest.writeString(agente7);
    }

    /**
     * Returns 0 because no field holds a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable mechanism looks up a public static field with this exact name, so renaming it
     * or making it non-static breaks unparcelling.
     */
    public static final Creator<Participacao> CREATOR = new Creator<Participacao>() {
        @Override
        public Participacao createFromParcel(Parcel in) {
            // Hands the whole Parcel to the protected constructor, which does all of the
            // field-by-field reading.
            return new Participacao(in);
        }

        @Override
        public Participacao[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null. The framework fills
            // them itself when it unparcels arrays of this type.
            return new Participacao[size];
        }
    };

    public long getId() {
        return id;
    }

    /**
     * Stores any long without checks, including 0 or a negative value.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getDia() {
        return dia;
    }

    /**
     * No range check, so for example setDia(32) is stored as 32. Validation has to happen before
     * this call.
     */
    public void setDia(int dia) {
        this.dia = dia;
    }

    public int getMes() {
        return mes;
    }

    /**
     * Stores the value as given. Nothing here decides whether months count from 0 or from 1, so
     * readers and writers must agree on that convention.
     */
    public void setMes(int mes) {
        this.mes = mes;
    }

    public int getAno() {
        return ano;
    }

    /**
     * Any int is kept as given, including a two-digit year or 0.
     */
    public void setAno(int ano) {
        this.ano = ano;
    }

    public String getDataParticipacao() {
        return dataParticipacao;
    }

    /**
     * Replaces the stored string only. getDia, getMes and getAno still return their old values
     * afterwards.
     */
    public void setDataParticipacao(String dataParticipacao) {
        this.dataParticipacao = dataParticipacao;
    }

    public String getNumComboio1() {
        return numComboio1;
    }

    public void setNumComboio1(String numComboio1) {
        this.numComboio1 = numComboio1;
    }

    public String getUnidadeMotora1() {
        return unidadeMotora1;
    }

    public void setUnidadeMotora1(String unidadeMotora1) {
        this.unidadeMotora1 = unidadeMotora1;
    }

    public String getConstComposicao1() {
        return constComposicao1;
    }

    public void setConstComposicao1(String constComposicao1) {
        this.constComposicao1 = constComposicao1;
    }

    public String getOcorrencia2() {
        return ocorrencia2;
    }

    public void setOcorrencia2(String ocorrencia2) {
        this.ocorrencia2 = ocorrencia2;
    }

    public String getDataOcorrencia() {
        return dataOcorrencia;
    }

    /**
     * Separate from dataParticipacao. Setting one leaves the other unchanged.
     */
    public void setDataOcorrencia(String dataOcorrencia) {
        this.dataOcorrencia = dataOcorrencia;
    }

    public String getHora2() {
        return hora2;
    }

    /**
     * Kept as a String with no parsing, so any text is accepted and comparing two values compares
     * text, not times.
     */
    public void setHora2(String hora2) {
        this.hora2 = hora2;
    }

    public String getLocal2() {
        return local2;
    }

    public void setLocal2(String local2) {
        this.local2 = local2;
    }

    public String getDescrOcorrencia3() {
        return descrOcorrencia3;
    }

    public void setDescrOcorrencia3(String descrOcorrencia3) {
        this.descrOcorrencia3 = descrOcorrencia3;
    }

    public String getCovelOprc3() {
        return covelOprc3;
    }

    public void setCovelOprc3(String covelOprc3) {
        this.covelOprc3 = covelOprc3;
    }

    public String getRadioSoloOprc3() {
        return radioSoloOprc3;
    }

    public void setRadioSoloOprc3(String radioSoloOprc3) {
        this.radioSoloOprc3 = radioSoloOprc3;
    }

    public String getBuzinaOprc3() {
        return buzinaOprc3;
    }

    public void setBuzinaOprc3(String buzinaOprc3) {
        this.buzinaOprc3 = buzinaOprc3;
    }

    public String getCondAtmosfericas3() {
        return condAtmosfericas3;
    }

    public void setCondAtmosfericas3(String condAtmosfericas3) {
        this.condAtmosfericas3 = condAtmosfericas3;
    }

    public String getIndSinalUltrp4a() {
        return indSinalUltrp4a;
    }

    /**
     * Only the 4a field changes here. indSinalUltrp4b is set through its own setter and is never
     * copied from this one.
     */
    public void setIndSinalUltrp4a(String indSinalUltrp4a) {
        this.indSinalUltrp4a = indSinalUltrp4a;
    }

    public String getAsptSinalConfrm4() {
        return asptSinalConfrm4;
    }

    public void setAsptSinalConfrm4(String asptSinalConfrm4) {
        this.asptSinalConfrm4 = asptSinalConfrm4;
    }

    public String getDadoServConcl4() {
        return dadoServConcl4;
    }

    public void setDadoServConcl4(String dadoServConcl4) {
        this.dadoServConcl4 = dadoServConcl4;
    }

    public String getNecesRecuo4() {
        return necesRecuo4;
    }

    public void setNecesRecuo4(String necesRecuo4) {
        this.necesRecuo4 = necesRecuo4;
    }

    public String getAtuouTeclAlrmRSC4() {
        return atuouTeclAlrmRSC4;
    }

    public void setAtuouTeclAlrmRSC4(String atuouTeclAlrmRSC4) {
        this.atuouTeclAlrmRSC4 = atuouTeclAlrmRSC4;
    }

    public String getInfrmCCO4() {
        return infrmCCO4;
    }

    public void setInfrmCCO4(String infrmCCO4) {
        this.infrmCCO4 = infrmCCO4;
    }

    public String getAcompCabinCond4() {
        return acompCabinCond4;
    }

    public void setAcompCabinCond4(String acompCabinCond4) {
        this.acompCabinCond4 = acompCabinCond4;
    }

    public String getIndSinalUltrp4b() {
        return indSinalUltrp4b;
    }

    /**
     * The 4b counterpart of indSinalUltrp4a. The two are stored, parcelled and returned
     * separately.
     */
    public void setIndSinalUltrp4b(String indSinalUltrp4b) {
        this.indSinalUltrp4b = indSinalUltrp4b;
    }

    public String getSinlServConclTrmtd4() {
        return sinlServConclTrmtd4;
    }

    public void setSinlServConclTrmtd4(String sinlServConclTrmtd4) {
        this.sinlServConclTrmtd4 = sinlServConclTrmtd4;
    }

    public String getAsptSinalConfrmAntTrmServConc4() {
        return asptSinalConfrmAntTrmServConc4;
    }

    public void setAsptSinalConfrmAntTrmServConc4(String asptSinalConfrmAntTrmServConc4) {
        this.asptSinalConfrmAntTrmServConc4 = asptSinalConfrmAntTrmServConc4;
    }

    public String getLocalSinlServConclTrmtd4() {
        return localSinlServConclTrmtd4;
    }

    public void setLocalSinlServConclTrmtd4(String localSinlServConclTrmtd4) {
        this.localSinlServConclTrmtd4 = localSinlServConclTrmtd4;
    }

    public String getLocalTinhVisivld4() {
        return localTinhVisivld4;
    }

    public void setLocalTinhVisivld4(String localTinhVisivld4) {
        this.localTinhVisivld4 = localTinhVisivld4;
    }

    public String getEmbrqDesbrq5a() {
        return embrqDesbrq5a;
    }

    public void setEmbrqDesbrq5a(String embrqDesbrq5a) {
        this.embrqDesbrq5a = embrqDesbrq5a;
    }

    public String getSinlServConclTrmtd5a() {
        return sinlServConclTrmtd5a;
    }

    /**
     * One of the 5a and 5b pairs, alongside the matching 5b setter. Each field in such a pair
     * keeps its own value.
     */
    public void setSinlServConclTrmtd5a(String sinlServConclTrmtd5a) {
        this.sinlServConclTrmtd5a = sinlServConclTrmtd5a;
    }

    public String getConfrmFechPorts5a() {
        return confrmFechPorts5a;
    }

    public void setConfrmFechPorts5a(String confrmFechPorts5a) {
        this.confrmFechPorts5a = confrmFechPorts5a;
    }

    public String getInfrmCCO5() {
        return infrmCCO5;
    }

    public void setInfrmCCO5(String infrmCCO5) {
        this.infrmCCO5 = infrmCCO5;
    }

    public String getEmbrqDesbrq5b() {
        return embrqDesbrq5b;
    }

    public void setEmbrqDesbrq5b(String embrqDesbrq5b) {
        this.embrqDesbrq5b = embrqDesbrq5b;
    }

    public String getVeiculoID5() {
        return veiculoID5;
    }

    public void setVeiculoID5(String veiculoID5) {
        this.veiculoID5 = veiculoID5;
    }

    public String getPortaID5() {
        return portaID5;
    }

    public void setPortaID5(String portaID5) {
        this.portaID5 = portaID5;
    }

    public String getGenero5() {
        return genero5;
    }

    public void setGenero5(String genero5) {
        this.genero5 = genero5;
    }

    /**
     * Stored as a String, so a caller that needs a number must parse it and handle null or
     * non-numeric text itself.
     */
    public String getIdade5() {
        return idade5;
    }

    public void setIdade5(String idade5) {
        this.idade5 = idade5;
    }

    public String getSinlServConclTrmtd5b() {
        return sinlServConclTrmtd5b;
    }

    /**
     * Independent of sinlServConclTrmtd5a and of sinlServConclTrmtd4. Setting any one of them
     * leaves the others as they were.
     */
    public void setSinlServConclTrmtd5b(String sinlServConclTrmtd5b) {
        this.sinlServConclTrmtd5b = sinlServConclTrmtd5b;
    }

    public String getConfrmFechPorts5b() {
        return confrmFechPorts5b;
    }

    public void setConfrmFechPorts5b(String confrmFechPorts5b) {
        this.confrmFechPorts5b = confrmFechPorts5b;
    }

    public String getLocalSinlServConcl5() {
        return localSinlServConcl5;
    }

    public void setLocalSinlServConcl5(String localSinlServConcl5) {
        this.localSinlServConcl5 = localSinlServConcl5;
    }

    public String getVisiSobrPortas5() {
        return visiSobrPortas5;
    }

    public void setVisiSobrPortas5(String visiSobrPortas5) {
        this.visiSobrPortas5 = visiSobrPortas5;
    }

    public String getEstdPiso5() {
        return estdPiso5;
    }

    public void setEstdPiso5(String estdPiso5) {
        this.estdPiso5 = estdPiso5;
    }

    public String getUltrpsLocalParg6a() {
        return ultrpsLocalParg6a;
    }

    /**
     * The 6a field of a pair with ultrpsLocalParg6b. Each is set and read through its own
     * accessors.
     */
    public void setUltrpsLocalParg6a(String ultrpsLocalParg6a) {
        this.ultrpsLocalParg6a = ultrpsLocalParg6a;
    }

    public String getFerngAtmpd6() {
        return ferngAtmpd6;
    }

    public void setFerngAtmpd6(String ferngAtmpd6) {
        this.ferngAtmpd6 = ferngAtmpd6;
    }

    public String getNecesRecuo6() {
        return necesRecuo6;
    }

    public void setNecesRecuo6(String necesRecuo6) {
        this.necesRecuo6 = necesRecuo6;
    }

    public String getInfrmCCO6() {
        return infrmCCO6;
    }

    public void setInfrmCCO6(String infrmCCO6) {
        this.infrmCCO6 = infrmCCO6;
    }

    public String getDistcRecuo6() {
        return distcRecuo6;
    }

    /**
     * Held as a String with no unit or numeric check. Any conversion is up to the caller.
     */
    public void setDistcRecuo6(String distcRecuo6) {
        this.distcRecuo6 = distcRecuo6;
    }

    public String getEstdVia6() {
        return estdVia6;
    }

    public void setEstdVia6(String estdVia6) {
        this.estdVia6 = estdVia6;
    }

    public String getAcompCabinCond6() {
        return acompCabinCond6;
    }

    public void setAcompCabinCond6(String acompCabinCond6) {
        this.acompCabinCond6 = acompCabinCond6;
    }

    public String getUltrpsLocalParg6b() {
        return ultrpsLocalParg6b;
    }

    /**
     * Sets only the 6b value. ultrpsLocalParg6a keeps whatever was stored before.
     */
    public void setUltrpsLocalParg6b(String ultrpsLocalParg6b) {
        this.ultrpsLocalParg6b = ultrpsLocalParg6b;
    }

    public String getAgente7() {
        return agente7;
    }

    /**
     * Sets the last field in the Parcel order. After this call every field can have been set,
     * since nothing else in the class assigns them.
     */
    public void setAgente7(String agente7) {
        this.agente7 = agente7;
    }
}
