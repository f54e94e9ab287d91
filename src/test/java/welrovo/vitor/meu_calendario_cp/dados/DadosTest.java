/*
 * Round-trip tests for the dados classes against the app database that Robolectric provides. Each
 * test writes an object through its *SQL class and reads it back with a new instance of that
 * class, comparing field by field. Parcelable types also go through porParcel, which writes them
 * to a Parcel and rebuilds them with their CREATOR. A list of Rotacao goes through a whole Intent
 * instead. The last test creates an older abonos table first, so writing and reading have to cope
 * with that schema. Counts of 1 assume the database is empty when each test starts.
 */
package welrovo.vitor.meu_calendario_cp.dados;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import welrovo.vitor.meu_calendario_cp.sql.AbonosSQL;
import welrovo.vitor.meu_calendario_cp.sql.AbonosTranspSQL;
import welrovo.vitor.meu_calendario_cp.sql.BackupServidorSQL;
import welrovo.vitor.meu_calendario_cp.sql.EscalasQuadradosSQL;
import welrovo.vitor.meu_calendario_cp.sql.EtiquetasSQL;
import welrovo.vitor.meu_calendario_cp.sql.EventosSQL;
import welrovo.vitor.meu_calendario_cp.sql.ExamesMedicosSQL;
import welrovo.vitor.meu_calendario_cp.sql.FirebaseNotificationSQL;
import welrovo.vitor.meu_calendario_cp.sql.FotosSQL;
import welrovo.vitor.meu_calendario_cp.sql.LigacaoBD;
import welrovo.vitor.meu_calendario_cp.sql.NotaPessoalSQL;
import welrovo.vitor.meu_calendario_cp.sql.NotaRodapeSQL;
import welrovo.vitor.meu_calendario_cp.sql.PartilhaRotacaoSQL;
import welrovo.vitor.meu_calendario_cp.sql.PedidosSQL;
import welrovo.vitor.meu_calendario_cp.sql.RotacoesFixadasSQL;
import welrovo.vitor.meu_calendario_cp.sql.TabelasIRS_SQL;

/**
 * The data classes of dados/: what each *SQL class writes comes back unchanged, and the
 * Parcelable ones survive an Intent written to a Parcel and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class DadosTest {

    /**
     * The Robolectric application, used both as the Context for every *SQL class and for the raw
     * database calls in the upgrade test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Gives every column field a distinct non-default value, so a column dropped or swapped on
     * write or read fails an assertion. dia and anoStr are cut from the yyyy-MM-dd date:
     * "2024-03-15" gives 15 and "2024". An empty repousoFora must come back as "" rather than
     * null.
     */
    private static Rotacao novaRotacao(String data, String efetiva) {
        Rotacao r = new Rotacao();
        r.setDia(Integer.parseInt(data.substring(8)));
        r.setDataTrabalho(data);
        r.setRotacaoDefault("12");
        r.setRotacaoEfetiva(efetiva);
        r.setDiasSemana("2,3,4");
        r.setLocalEntrada("PSB");
        r.setHoraEntrada("07:10");
        r.setServico("Serviço 4021");
        r.setLocalSaida("CAM");
        r.setHoraSaida("15:40");
        r.setHorasTrabalho("08:30");
        r.setRepousoSede("x");
        r.setRepousoFora("");
        r.setEscalaDefault("escala_tracao_psb");
        r.setEscalaEfetiva("escala_tracao_avo");
        r.setSemana("17");
        r.setAnoStr(data.substring(0, 4));
        r.setSinalizada("1");
        r.setObservacoes("b)");
        r.setContabilizacoes("PB");
        // 42.5, 25.25 and 1.75 are exact in binary floating point, which lets the float fields be
        // compared with a delta of 0.
        r.setGalpValorGast(42.5f);
        r.setKmConducao(120);
        r.setMinConducao(95);
        r.setOutrasContabiliz("P");
        r.setEscalaVersao("v7");
        r.setGalpLitrosGast(25.25f);
        r.setGalpPrecoLitro(1.75f);
        r.setTipoCombustivel("Gasóleo");
        r.setDataEntrada(data);
        r.setDataSaida(data);
        r.setRotacaoDupla(1);
        r.setComplRotEfetiva("PE");
        return r;
    }

    /**
     * Checks every field that novaRotacao sets; floats use a delta of 0, so they must come back as
     * the same float.
     */
    private static void assertMesmaLinha(Rotacao e, Rotacao l) {
        assertEquals(e.getDia(), l.getDia());
        assertEquals(e.getDataTrabalho(), l.getDataTrabalho());
        assertEquals(e.getRotacaoDefault(), l.getRotacaoDefault());
        assertEquals(e.getRotacaoEfetiva(), l.getRotacaoEfetiva());
        assertEquals(e.getDiasSemana(), l.getDiasSemana());
        assertEquals(e.getLocalEntrada(), l.getLocalEntrada());
        assertEquals(e.getHoraEntrada(), l.getHoraEntrada());
        assertEquals(e.getServico(), l.getServico());
        assertEquals(e.getLocalSaida(), l.getLocalSaida());
        assertEquals(e.getHoraSaida(), l.getHoraSaida());
        assertEquals(e.getHorasTrabalho(), l.getHorasTrabalho());
        assertEquals(e.getRepousoSede(), l.getRepousoSede());
        assertEquals(e.getRepousoFora(), l.getRepousoFora());
        assertEquals(e.getEscalaDefault(), l.getEscalaDefault());
        assertEquals(e.getEscalaEfetiva(), l.getEscalaEfetiva());
        assertEquals(e.getSemana(), l.getSemana());
        assertEquals(e.getAnoStr(), l.getAnoStr());
        assertEquals(e.getSinalizada(), l.getSinalizada());
        assertEquals(e.getObservacoes(), l.getObservacoes());
        assertEquals(e.getContabilizacoes(), l.getContabilizacoes());
        assertEquals(e.getGalpValorGast(), l.getGalpValorGast(), 0);
        assertEquals(e.getKmConducao(), l.getKmConducao());
        assertEquals(e.getMinConducao(), l.getMinConducao());
        assertEquals(e.getOutrasContabiliz(), l.getOutrasContabiliz());
        assertEquals(e.getEscalaVersao(), l.getEscalaVersao());
        assertEquals(e.getGalpLitrosGast(), l.getGalpLitrosGast(), 0);
        assertEquals(e.getGalpPrecoLitro(), l.getGalpPrecoLitro(), 0);
        assertEquals(e.getTipoCombustivel(), l.getTipoCombustivel());
        assertEquals(e.getDataEntrada(), l.getDataEntrada());
        assertEquals(e.getDataSaida(), l.getDataSaida());
        assertEquals(e.getRotacaoDupla(), l.getRotacaoDupla());
        assertEquals(e.getComplRotEfetiva(), l.getComplRotEfetiva());
    }

    @Test
    public void rotacaoGravadaVoltaIgual() {
        Rotacao r = novaRotacao("2024-03-15", "12");
        RotacoesFixadasSQL sql = new RotacoesFixadasSQL(ctx);
        sql.registaRotacao(ctx, r);
        // Reads by the same date string used on write; a null here fails in assertMesmaLinha with
        // NullPointerException.
        Rotacao lida = sql.listaUmaDataTrabalho("2024-03-15");
        sql.fechaLigacoes();
        assertMesmaLinha(r, lida);
    }

    @Test
    public void listaDeRotacoesAtravessaUmaIntent() {
        ArrayList<Rotacao> lista = new ArrayList<>();
        Rotacao r = novaRotacao("2024-03-15", "12/13");
        // Os restantes campos: calendário e contas
        r.setId(7);
        r.setMes(2);
        r.setAno(2024);
        r.setNomeDiaSemana("sex");
        r.setNumeroStringDiaSemana("6");
        r.setTipoDia("U");
        r.setDiaFeriado(true);
        r.setEsclSupras(true);
        r.setMostraFixados(true);
        r.setItemClidado(true);
        r.setPosicaoItemClidado(19);
        r.setRotFixada("1");
        // The literal is a negative int, so the sign has to survive the Parcel.
        r.setCorTurno(0xff112233);
        r.setVerfEntrdSaid(true);
        r.setRotDefaultNum("12");
        r.setRotacaoFixa("0");
        r.setNomeTabela("rotacoes_fixadas");
        r.setDataCompensacao("2024-03-20");
        r.setCompensado(true);
        r.setRefixarData(1);
        r.setDeslocacoesQtd(2);
        r.setDeslocacaoRENFE(true);
        r.setSbsRefeicaoQtd(1.5f);
        r.setDistanciaCasaTrabalho("12");
        r.setLocalidadeTrabalho("Porto");
        // 30600000 ms is 8.5 hours and 3600000 ms is 1 hour.
        r.setHorasTrabalhoEfetivasMS(30600000L);
        r.setTempoExtraordinarioMs(3600000L);
        r.setTempoTR(45);
        lista.add(r);
        // A row built by the constructor; the assertions at the end read back its day 31, "qua",
        // corTurno 5 and the out-of-month flag.
        lista.add(new Rotacao(true, 31, 0, 2024, "0", "0", "0", "0", "0", "0", "0", "0", "0", "0",
                false, "0", false, "0", false, "0", "qua", false, 5));

        Intent it = new Intent();
        it.putParcelableArrayListExtra("arrayListDiasMes", lista);
        Parcel p = Parcel.obtain();
        it.writeToParcel(p, 0);
        // Rewinds so that reading starts at the first byte written rather than at the end.
        p.setDataPosition(0);
        Intent lido = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        // The extras Bundle is unparcelled on its first get and needs a class loader that can find
        // Rotacao.
        lido.setExtrasClassLoader(Rotacao.class.getClassLoader());
        ArrayList<Rotacao> volta = lido.getParcelableArrayListExtra("arrayListDiasMes");

        assertEquals(2, volta.size());
        Rotacao v = volta.get(0);
        assertMesmaLinha(r, v);
        assertEquals(7, v.getId());
        assertEquals(2, v.getMes());
        assertEquals(2024, v.getAno());
        assertEquals("sex", v.getNomeDiaSemana());
        assertEquals("6", v.getNumeroStringDiaSemana());
        assertEquals("U", v.getTipoDia());
        assertTrue(v.isDiaFeriado() && v.isEsclSupras() && v.isMostraFixados() && v.isItemClidado());
        // Left unset on the first row, so it must come back false and not take the second row's
        // true.
        assertFalse(v.isDiaForaMes());
        assertEquals(19, v.getPosicaoItemClidado());
        assertEquals("1", v.getRotFixada());
        assertEquals(0xff112233, v.getCorTurno());
        assertTrue(v.isVerfEntrdSaid());
        assertEquals("12", v.getRotDefaultNum());
        assertEquals("0", v.getRotacaoFixa());
        assertEquals("rotacoes_fixadas", v.getNomeTabela());
        assertEquals("2024-03-20", v.getDataCompensacao());
        assertTrue(v.isCompensado());
        assertEquals(1, v.getRefixarData());
        assertEquals(2, v.getDeslocacoesQtd());
        assertTrue(v.isDeslocacaoRENFE());
        assertEquals(1.5f, v.getSbsRefeicaoQtd(), 0);
        assertEquals("12", v.getDistanciaCasaTrabalho());
        assertEquals("Porto", v.getLocalidadeTrabalho());
        assertEquals(30600000L, v.getHorasTrabalhoEfetivasMS());
        assertEquals(3600000L, v.getTempoExtraordinarioMs());
        assertEquals(45, v.getTempoTR());

        Rotacao c = volta.get(1);
        assertTrue(c.isDiaForaMes());
        assertEquals(31, c.getDia());
        assertEquals("qua", c.getNomeDiaSemana());
        assertEquals("0", c.getComplRotEfetiva());
        assertEquals(5, c.getCorTurno());
    }

    @Test
    public void datasRepetidasSaoIguais() {
        Set<Rotacao> set = new LinkedHashSet<>();
        assertTrue(set.add(novaRotacao("2024-03-15", "12")));
        assertFalse(set.add(novaRotacao("2024-03-15", "D")));
        assertTrue(set.add(novaRotacao("2024-03-16", "12")));
    }

    @Test
    public void repousoAtravessaUmParcel() {
        Repouso r = new Repouso();
        r.setDataTrabalho("2024-03-15");
        r.setRotacaoEfetivaSaida("12");
        r.setRotacaoEfetivaEntrd("D");
        r.setDataSaida("2024-03-15");
        r.setDataEntrada("2024-03-16");
        r.setLocalSaida("CAM");
        r.setLocalEntrada("PSB");
        r.setHorasSaida("23:10");
        r.setHorasEntrada("06:00");
        r.setServicoSaida("4021");
        r.setServicoEntrada("4030");
        r.setRepousoFora("x");
        r.setTempoRepousoHoras("06:50");
        r.setTempoFaltaRepousoMs(3600000L);
        // The tab and percent sign check that strings are carried without change.
        r.setTempoFaltaRepousoHoras("01:00\t(100%)");
        r.setDiasNaoTrabalhados(1);
        r.setRotacaoEntradIsDescanso(true);
        Repouso l = porParcel(r, Repouso.CREATOR);
        assertEquals("2024-03-15", l.getDataTrabalho());
        assertEquals("12", l.getRotacaoEfetivaSaida());
        assertEquals("D", l.getRotacaoEfetivaEntrd());
        assertEquals("2024-03-15", l.getDataSaida());
        assertEquals("2024-03-16", l.getDataEntrada());
        assertEquals("CAM", l.getLocalSaida());
        assertEquals("PSB", l.getLocalEntrada());
        assertEquals("23:10", l.getHorasSaida());
        assertEquals("06:00", l.getHorasEntrada());
        assertEquals("4021", l.getServicoSaida());
        assertEquals("4030", l.getServicoEntrada());
        assertEquals("x", l.getRepousoFora());
        assertEquals("06:50", l.getTempoRepousoHoras());
        assertEquals(3600000L, l.getTempoFaltaRepousoMs());
        assertEquals("01:00\t(100%)", l.getTempoFaltaRepousoHoras());
        assertEquals(1, l.getDiasNaoTrabalhados());
        assertTrue(l.isRotacaoEntradIsDescanso());
    }

    @Test
    public void semanaGravadaVoltaIgual() throws Exception {
        Semana s = new Semana("3");
        s.setDia0("D");
        s.setDia1("12");
        s.setDia2("13");
        s.setDia3("14");
        s.setDia4("15");
        s.setDia5("S");
        s.setDia6("D");
        EscalasQuadradosSQL sql = new EscalasQuadradosSQL(ctx);
        sql.registaSemana(s, "escala_quadrados_carga_col");
        List<Semana> lidas = new EscalasQuadradosSQL(ctx).listaTodasSemanas(ctx, "escala_quadrados_carga_col");
        assertEquals(1, lidas.size());
        Semana l = lidas.get(0);
        assertEquals("3", l.getNumrRotacaoSemana());
        assertEquals("3", l.toString());
        assertEquals("D", l.getDia0());
        assertEquals("12", l.getDia1());
        assertEquals("13", l.getDia2());
        assertEquals("14", l.getDia3());
        assertEquals("15", l.getDia4());
        assertEquals("S", l.getDia5());
        assertEquals("D", l.getDia6());
    }

    @Test
    public void eventoGravadoVoltaIgualEAtravessaUmParcel() {
        Evento e = new Evento();
        e.setDia(25);
        e.setMes(11);
        e.setAno(2024);
        e.setDataEvento("2024-12-25");
        e.setEventoAnual(1);
        e.setTitulo("Natal");
        e.setDescricao("Jantar");
        new EventosSQL(ctx).registaEvento(ctx, e);
        ArrayList<Evento> lidos = new EventosSQL(ctx).listaTodosEventos(ctx);
        assertEquals(1, lidos.size());
        // The id is set by the database, so the parcelled copy is compared with the stored copy
        // rather than with the object written.
        Evento l = porParcel(lidos.get(0), Evento.CREATOR);
        assertEquals(25, l.getDia());
        assertEquals(11, l.getMes());
        assertEquals(2024, l.getAno());
        assertEquals("2024-12-25", l.getDataEvento());
        assertEquals(1, l.getEventoAnual());
        assertEquals("Natal", l.getTitulo());
        assertEquals("Jantar", l.getDescricao());
        assertEquals(lidos.get(0).getId(), l.getId());
    }

    @Test
    public void fotoGravadaVoltaIgual() {
        Foto f = new Foto();
        f.setDataTrabalho("2024-03-15");
        f.setNomeFoto("foto.jpg");
        // The -1 checks that signed bytes come back unchanged through the blob column.
        f.setFoto(new byte[]{1, 2, 3, -1});
        new FotosSQL(ctx).registaFoto(ctx, f);
        Foto l = new FotosSQL(ctx).listaUmaFoto(ctx, "2024-03-15");
        assertEquals("2024-03-15", l.getDataTrabalho());
        assertEquals("foto.jpg", l.getNomeFoto());
        assertArrayEquals(new byte[]{1, 2, 3, -1}, l.getFoto());
    }

    @Test
    public void notaPessoalGravadaVoltaIgualEAtravessaUmParcel() {
        NotaPessoal n = new NotaPessoal();
        n.setTitulo("Título");
        n.setDescricao("Descrição");
        n.setNomeFoto("nota.jpg");
        n.setFoto(new byte[]{9, 8, 7});
        new NotaPessoalSQL(ctx).registaNotaPessoal(ctx, n);
        List<NotaPessoal> lidas = new NotaPessoalSQL(ctx).listaTodasNotasPessoais(ctx);
        assertEquals(1, lidas.size());
        NotaPessoal l = porParcel(lidas.get(0), NotaPessoal.CREATOR);
        // As with events, the database-assigned id must survive the Parcel.
        assertEquals(lidas.get(0).getId(), l.getId());
        assertEquals("Título", l.getTitulo());
        assertEquals("Descrição", l.getDescricao());
        assertEquals("nota.jpg", l.getNomeFoto());
        assertArrayEquals(new byte[]{9, 8, 7}, l.getFoto());
    }

    @Test
    public void notaRodapeGravadaVoltaIgual() {
        NotaRodape n = new NotaRodape();
        n.setDescricao("Rodapé");
        new NotaRodapeSQL(ctx).registaNotaRodape(ctx, n);
        assertEquals("Rodapé", new NotaRodapeSQL(ctx).listaUmaNotaRodape(ctx).getDescricao());
    }

    @Test
    public void pedidoGravadoVoltaIgualEAtravessaUmParcel() {
        Pedido pd = new Pedido();
        pd.setDia(3);
        pd.setMes(4);
        pd.setAno(2024);
        pd.setDataPedido("2024-05-03");
        pd.setPedido("Folga");
        pd.setFundamentos("Motivos pessoais");
        new PedidosSQL(ctx).registaPedido(ctx, pd);
        ArrayList<Pedido> lidos = new PedidosSQL(ctx).listaTodosPedido(ctx);
        assertEquals(1, lidos.size());
        Pedido l = porParcel(lidos.get(0), Pedido.CREATOR);
        // mes comes back as stored (4), independent of the month in dataPedido.
        assertEquals(lidos.get(0).getId(), l.getId());
        assertEquals(3, l.getDia());
        assertEquals(4, l.getMes());
        assertEquals(2024, l.getAno());
        assertEquals("2024-05-03", l.getDataPedido());
        assertEquals("Folga", l.getPedido());
        assertEquals("Motivos pessoais", l.getFundamentos());
    }

    @Test
    public void retencaoGravadaVoltaIgual() throws Exception {
        Retencao r = new Retencao();
        r.setTipoTitular("Não Casado");
        r.setRemuneracaoMensal(1200.5f);
        r.setDependentes0(0.11f);
        r.setDependentes1(0.1f);
        r.setDependentes2(0.09f);
        r.setDependentes3(0.08f);
        r.setDependentes4(0.07f);
        r.setDependentes5(0.06f);
        new TabelasIRS_SQL(ctx).registaRetencao(r);
        // Rows are looked up by holder type; the float shares come back with a delta of 0.
        List<Retencao> lidas = new TabelasIRS_SQL(ctx).listaTodasRetencoes(ctx, "Não Casado");
        assertEquals(1, lidas.size());
        Retencao l = lidas.get(0);
        assertEquals("Não Casado", l.getTipoTitular());
        assertEquals(1200.5f, l.getRemuneracaoMensal(), 0);
        assertEquals(0.11f, l.getDependentes0(), 0);
        assertEquals(0.1f, l.getDependentes1(), 0);
        assertEquals(0.09f, l.getDependentes2(), 0);
        assertEquals(0.08f, l.getDependentes3(), 0);
        assertEquals(0.07f, l.getDependentes4(), 0);
        assertEquals(0.06f, l.getDependentes5(), 0);
    }

    @Test
    public void etiquetaGravadaVoltaIgualEAtravessaUmParcel() {
        EtiquetaPessoal e = new EtiquetaPessoal();
        e.setDescricao("Reserva");
        new EtiquetasSQL(ctx).registaEtiquetaPessoal(ctx, e);
        ArrayList<EtiquetaPessoal> lidas = new EtiquetasSQL(ctx).listaTodasEtiquetaPessoais(ctx);
        assertEquals(1, lidas.size());
        EtiquetaPessoal l = porParcel(lidas.get(0), EtiquetaPessoal.CREATOR);
        assertEquals(lidas.get(0).getId(), l.getId());
        assertEquals("Reserva", l.getDescricao());
    }

    @Test
    public void examesMedicosGravadosVoltamIguais() {
        ExamesMedicos e = new ExamesMedicos();
        e.setDia(12);
        e.setMes("Junho");
        e.setAlertar(1);
        e.setAlertaRealizado(0);
        e.setDiasAntes(30);
        new ExamesMedicosSQL(ctx).registaData(ctx, e);
        // A single row is read back with no key.
        ExamesMedicos l = new ExamesMedicosSQL(ctx).listaData(ctx);
        assertEquals(12, l.getDia());
        assertEquals("Junho", l.getMes());
        assertEquals(1, l.getAlertar());
        assertEquals(0, l.getAlertaRealizado());
        assertEquals(30, l.getDiasAntes());
    }

    @Test
    public void notificacaoGravadaVoltaIgual() {
        FirebaseNotification f = new FirebaseNotification();
        f.setTitulo("Aviso");
        f.setMensagem("Nova escala");
        f.setDadoExtra("extra1");
        new FirebaseNotificationSQL(ctx).registaMensagem(ctx, f);
        // The message is looked up by its extra data value.
        FirebaseNotification l = new FirebaseNotificationSQL(ctx).listaUmaMensagem(ctx, "extra1");
        assertEquals("Aviso", l.getTitulo());
        assertEquals("Nova escala", l.getMensagem());
        assertEquals("extra1", l.getDadoExtra());
    }

    @Test
    public void entregaAbonoGravadaVoltaIgual() {
        MesesAno m = new MesesAno();
        m.setMes("Março");
        m.setAno("2024");
        m.setEntregue("1");
        new AbonosTranspSQL(ctx).registaEntregaAbonoTranspt(ctx, m);
        // The delivery is looked up by month name and year string.
        MesesAno l = new AbonosTranspSQL(ctx).existeEntregaMesAno(ctx, "Março", "2024");
        assertEquals("Março", l.getMes());
        assertEquals("2024", l.getAno());
        assertEquals("1", l.getEntregue());
    }

    @Test
    public void configuracaoServidorGravadaVoltaIgual() {
        Servidor s = new Servidor();
        s.setHoraBackup("03:30");
        s.setDataBackup("15/03/2024");
        s.setAtivo(1);
        new BackupServidorSQL(ctx).registaConfig(s);
        // The backup settings are read back as a single row.
        Servidor l = new BackupServidorSQL(ctx).capturaConfig(ctx);
        assertEquals("03:30", l.getHoraBackup());
        assertEquals("15/03/2024", l.getDataBackup());
        assertEquals(1, l.getAtivo());
    }

    @Test
    public void partilhaSemColaboradorVoltaComIdZero() {
        // Um colaborador ID 0 fica gravado como "***" e a lista de partilhas tem de continuar a ler-se
        Colaborador c = new Colaborador();
        c.setNomeColaborador("Rui");
        c.setDataTrabalho("2024-03-15");
        c.setRotacaoEfetiva("12");
        new PartilhaRotacaoSQL(ctx).registaRotacao(ctx, c);
        List<Colaborador> lidas = new PartilhaRotacaoSQL(ctx).listaTodasRotacoes(ctx);
        assertEquals(1, lidas.size());
        // colaboradorID is never set before saving, yet the read must still give 0.
        assertEquals(0, lidas.get(0).getColaboradorID());
        assertEquals("2024-03-15", lidas.get(0).getDataTrabalho());
    }

    @Test
    public void abonoGravadoNumaBdAtualizadaVoltaIgual() {
        // Base de dados de uma versão anterior, com a tabela dos abonos ainda sem as colunas
        // rfs6a18, rfsSup18, subsPreEscolar e descLutuosa
        ctx.deleteDatabase(LigacaoBD.NOME_BD);
        SQLiteDatabase antiga = ctx.openOrCreateDatabase(LigacaoBD.NOME_BD, Context.MODE_PRIVATE, null);
        antiga.execSQL("CREATE TABLE tb_abonos_colaborador (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " indice INTEGER, remunrBase REAL, remunrMensal REAL, remunrDiaria REAL, remunrHoraria REAL,"
                + " minutoExtrd REAL, numDiuturnidades REAL, diutrniAbonoUnit REAL, deslocacaoAbonoUnit REAL,"
                + " subsRefeicaoAbnUnit REAL, subsEscala REAL, subsAgentUnico REAL, minConducao INTEGER,"
                + " kmConducao INTEGER, nomeSindicato TEXT, descSindicato REAL, tipoTitular TEXT,"
                + " numDependentes INTEGER, mesFerias INTEGER, nomeMesFerias TEXT, abonoSubsFerias TEXT,"
                + " abonoSubsNatal TEXT, seguroSaude REAL, cartaoRefeicao INTEGER, deficiente INTEGER,"
                + " prctgHrExtra REAL, subsTransptDist INTEGER, variaveisAcordoCP REAL,"
                + " subsTransporteAbnUnit REAL)");
        // The stored version of 200 marks the file as old; the handle is closed before AbonosSQL
        // opens the same file.
        antiga.setVersion(200);
        antiga.close();

        Abonos a = new Abonos();
        a.setRemunrBase(1234.5f);
        a.setRfs6a18(10f);
        a.setSubsPreEscolar(20f);
        // The write sets fields from columns missing in the old table, so it only succeeds once
        // those columns exist.
        new AbonosSQL(ctx).registaAbono(ctx, a);
        Abonos l = new AbonosSQL(ctx).listaAbono(ctx);
        assertNotNull(l);
        assertEquals(1234.5f, l.getRemunrBase(), 0);
    }

    /**
     * Writes the object, rewinds to 0 so the CREATOR reads from the start, and recycles the
     * Parcel; the caller gets a new instance built only from the bytes.
     */
    private static <T extends android.os.Parcelable> T porParcel(T objeto, android.os.Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        objeto.writeToParcel(p, 0);
        p.setDataPosition(0);
        T lido = creator.createFromParcel(p);
        p.recycle();
        return lido;
    }
}
