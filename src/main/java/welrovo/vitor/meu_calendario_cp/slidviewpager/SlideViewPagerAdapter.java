/*
 * Builds the pages of a swipeable info viewer, each from one or two strings carried in the Bundle
 * given to the constructor, plus a shared text size and calendar-style flag. Two conditions decide
 * both how many pages exist and their order: whether a personal footer note exists, which adds a
 * leading note page, and whether the user's scale ID is a revision scale according to
 * ApoioEscalas, which adds a revenue page before the holidays page. The constructor fixes the
 * count once, and getItem repeats the same two branches, so the two must be kept in step. Pager
 * positions are turned into page indexes through SlideViewPager.toRealPosition and a modulo by
 * that count.
 */
package welrovo.vitor.meu_calendario_cp.slidviewpager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import welrovo.vitor.meu_calendario_cp.dados.ApoioEscalas;
import welrovo.vitor.meu_calendario_cp.dados.Utilizador;
import welrovo.vitor.meu_calendario_cp.dados.singletons.MinhaApplication;

public class SlideViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Read once in the constructor. It decides whether index 0 is the note page and shifts every
     * other page up by one.
     */
    private boolean existeNotaRodape;
    /**
     * quantidadeFragments is 9 at minimum. It gains 1 for the note page and 1 for the
     * revision-scale revenue page, so it is 9, 10 or 11.
     */
    private int quantidadeFragments,tamanhoTexto;
    public String licencas,licenca25Dia,clausulas,pbs,compensacoesPBs,pes,compensacoesPEs,planoFerias,
            receitaRevisaoMensal,receitaRevisaoAnual, dataExamesMedicos;
    public String notaPessoalRodape;
    private boolean calendarioAlternativo;
    /**
     * Used by the clauses page. Its scale ID is read again on each getItem call, so the count and
     * the switch only agree while that ID is unchanged.
     */
    private Utilizador utilizador;

    public SlideViewPagerAdapter (FragmentManager fragmentManager, Bundle bundle){
        // With this behaviour only the visible page's fragment reaches RESUMED, and neighbouring
        // pages stop at STARTED.
        super(fragmentManager,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Missing keys fall back to the Bundle defaults: false for booleans, 0 for the int and
        // null for the strings. Those values are passed on unchanged to the fragments.
        existeNotaRodape = bundle.getBoolean("existeNotaRodape");
        tamanhoTexto = bundle.getInt("tamanhoTexto");
        licencas = bundle.getString("licencas");
        licenca25Dia = bundle.getString("licenca25Dia");
        clausulas = bundle.getString("clausulas");
        pbs = bundle.getString("pbs");
        compensacoesPBs = bundle.getString("compensacoesPBs");
        pes = bundle.getString("pes");
        compensacoesPEs = bundle.getString("compensacoesPEs");
        planoFerias = bundle.getString("planoFerias");
        receitaRevisaoMensal = bundle.getString("receitaRevisaoMensal");
        receitaRevisaoAnual = bundle.getString("receitaRevisaoAnual");
        dataExamesMedicos = bundle.getString("dataExamesMedicos");
        notaPessoalRodape = bundle.getString("notaPessoalRodape");
        calendarioAlternativo = bundle.getBoolean("calendarioAlternativo");
        // The user must be non-null here, because getEscalaID is called on it just below.
        utilizador = MinhaApplication.getInstancia().getUtilizador(false);
        if(existeNotaRodape){
            // Example: with a note and a revision scale the pages are note, 8 shared pages,
            // revenue and medical exams, which makes 11.
            if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()))quantidadeFragments=11;
            else quantidadeFragments = 10;
        }else{//não existe nota de rodapé
            if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()))quantidadeFragments=10;
            else quantidadeFragments = 9;
        }
    }

    @Override
    public int getCount() {
        // This returns the fixed page count, not a looped or extended count.
        return quantidadeFragments;
    }

    //o getItem é chamado apenas para o fragment à frente e atrás da atual posição corrente
    //o ViewPager tem um buffer de fragments quando a posição saltar para outra página que não seja dentro deste buffer
    //há mais fragments a serem criados, "sem" realmente estarem visiveis
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The real position is reduced modulo the page count. Example: with a count of 10, a real
        // position of 12 gives page 2. Java's % keeps the sign of a negative left operand, so a
        // negative value matches no case and reaches the default return.
        position = SlideViewPager.toRealPosition(position,getCount())%quantidadeFragments;
        if(existeNotaRodape) {
            if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()))
                switch (position){
                    case 0:
                        return FragmentNotaPessoal.newInstance(notaPessoalRodape, tamanhoTexto, calendarioAlternativo);
                    case 1:
                        return FragmentLicencas.newInstance(licencas, tamanhoTexto, calendarioAlternativo);
                    case 2:
                        return FragmentLicenca25Dia.newInstance(licenca25Dia, tamanhoTexto, calendarioAlternativo);
                    case 3:
                        return FragmentClausulas.newInstance(utilizador, clausulas, tamanhoTexto, calendarioAlternativo);
                    case 4:
                        return FragmentPBs.newInstance(pbs, tamanhoTexto, calendarioAlternativo);
                    case 5:
                        return FragmentPBsCompensados.newInstance(compensacoesPBs, tamanhoTexto, calendarioAlternativo);
                    case 6:
                        return FragmentPEs.newInstance(pes, tamanhoTexto, calendarioAlternativo);
                    case 7:
                        return FragmentPEsCompensados.newInstance(compensacoesPEs, tamanhoTexto, calendarioAlternativo);
                    case 8:
                        // This is the only page built from two strings, the monthly and the annual
                        // revenue.
                        return FragmentReceita.newInstance(receitaRevisaoMensal, receitaRevisaoAnual, tamanhoTexto, calendarioAlternativo);
                    case 9:
                        return FragmentFerias.newInstance(planoFerias, tamanhoTexto, calendarioAlternativo);
                    case 10:
                        return FragmentExamesMedicos.newInstance(dataExamesMedicos, tamanhoTexto, calendarioAlternativo);
                }
            else
                switch (position){
                    case 0:
                        return FragmentNotaPessoal.newInstance(notaPessoalRodape, tamanhoTexto, calendarioAlternativo);
                    case 1:
                        return FragmentLicencas.newInstance(licencas, tamanhoTexto, calendarioAlternativo);
                    case 2:
                        return FragmentLicenca25Dia.newInstance(licenca25Dia, tamanhoTexto, calendarioAlternativo);
                    case 3:
                        return FragmentClausulas.newInstance(utilizador, clausulas, tamanhoTexto, calendarioAlternativo);
                    case 4:
                        return FragmentPBs.newInstance(pbs, tamanhoTexto, calendarioAlternativo);
                    case 5:
                        return FragmentPBsCompensados.newInstance(compensacoesPBs, tamanhoTexto, calendarioAlternativo);
                    case 6:
                        return FragmentPEs.newInstance(pes, tamanhoTexto, calendarioAlternativo);
                    case 7:
                        return FragmentPEsCompensados.newInstance(compensacoesPEs, tamanhoTexto, calendarioAlternativo);
                    case 8:
                        return FragmentFerias.newInstance(planoFerias, tamanhoTexto, calendarioAlternativo);
                    case 9:
                        return FragmentExamesMedicos.newInstance(dataExamesMedicos, tamanhoTexto, calendarioAlternativo);
                }
            // Reached only when position matches no case above; the note page is used as the
            // fallback.
            return FragmentNotaPessoal.newInstance(notaPessoalRodape, tamanhoTexto, calendarioAlternativo);
        } else{//não existe nota de rodapé
            // Without the note page every index moves down by one compared with the branch above.
            // Example: clauses is at 2 here instead of 3.
            if(ApoioEscalas.isEscalaRevisaoID(utilizador.getEscalaID()))
                switch (position){
                    case 0:
                        return FragmentLicencas.newInstance(licencas, tamanhoTexto, calendarioAlternativo);
                    case 1:
                        return FragmentLicenca25Dia.newInstance(licenca25Dia, tamanhoTexto, calendarioAlternativo);
                    case 2:
                        return FragmentClausulas.newInstance(utilizador, clausulas, tamanhoTexto, calendarioAlternativo);
                    case 3:
                        return FragmentPBs.newInstance(pbs, tamanhoTexto, calendarioAlternativo);
                    case 4:
                        return FragmentPBsCompensados.newInstance(compensacoesPBs, tamanhoTexto, calendarioAlternativo);
                    case 5:
                        return FragmentPEs.newInstance(pes, tamanhoTexto, calendarioAlternativo);
                    case 6:
                        return FragmentPEsCompensados.newInstance(compensacoesPEs, tamanhoTexto, calendarioAlternativo);
                    case 7:
                        return FragmentReceita.newInstance(receitaRevisaoMensal, receitaRevisaoAnual, tamanhoTexto, calendarioAlternativo);
                    case 8:
                        return FragmentFerias.newInstance(planoFerias, tamanhoTexto, calendarioAlternativo);
                    case 9:
                        return FragmentExamesMedicos.newInstance(dataExamesMedicos, tamanhoTexto, calendarioAlternativo);
                }
            else
                switch (position){
                    case 0:
                        return FragmentLicencas.newInstance(licencas, tamanhoTexto, calendarioAlternativo);
                    case 1:
                        return FragmentLicenca25Dia.newInstance(licenca25Dia, tamanhoTexto, calendarioAlternativo);
                    case 2:
                        return FragmentClausulas.newInstance(utilizador, clausulas, tamanhoTexto, calendarioAlternativo);
                    case 3:
                        return FragmentPBs.newInstance(pbs, tamanhoTexto, calendarioAlternativo);
                    case 4:
                        return FragmentPBsCompensados.newInstance(compensacoesPBs, tamanhoTexto, calendarioAlternativo);
                    case 5:
                        return FragmentPEs.newInstance(pes, tamanhoTexto, calendarioAlternativo);
                    case 6:
                        return FragmentPEsCompensados.newInstance(compensacoesPEs, tamanhoTexto, calendarioAlternativo);
                    case 7:
                        return FragmentFerias.newInstance(planoFerias, tamanhoTexto, calendarioAlternativo);
                    case 8:
                        return FragmentExamesMedicos.newInstance(dataExamesMedicos, tamanhoTexto, calendarioAlternativo);
                }
            // This is the fallback for an unmatched position when there is no note; the first
            // page, leave, is used.
            return FragmentLicencas.newInstance(licencas, tamanhoTexto, calendarioAlternativo);
        }
    }

    //retorna sempre POSITION_NONE para forçar a atualizar o conteúdo do fragment
    @Override
    public int getItemPosition(Object object) {
        // No existing page keeps its place, so on notifyDataSetChanged the ViewPager removes and
        // instantiates every page again instead of keeping the old ones.
        return POSITION_NONE;
    }
}
