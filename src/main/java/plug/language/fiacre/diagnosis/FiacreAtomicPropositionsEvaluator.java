/*
 * Evaluates atomic propositions, given as predicate text, on Fiacre configurations.
 * registerAtomicPropositions parses each new proposition into a Tester bound to the exploration
 * context, and callers then pass the indexes it returns to the valuation methods. A proposition is
 * appended to both lists together, so its position in atomicPropositions is the position of its
 * tester in testers.
 */
package plug.language.fiacre.diagnosis;

import java.util.ArrayList;
import java.util.List;

import obp.explorer.runtime.core.Transition;
import obp.explorer.runtime.evaluator.Tester;
import obp.explorer.runtime.fiacre.PredicateToEvaluator;
import obp.predicate.Predicate;
import obp.util.PredicateUtil;

import obp2.runtime.core.IAtomicPropositionsEvaluator;
import obp2.runtime.core.defaults.DefaultLanguageService;

import plug.language.fiacre.runtime.FiacreConfiguration;
import plug.language.fiacre.runtime.FiacreExplorationContext;

public class FiacreAtomicPropositionsEvaluator extends DefaultLanguageService<FiacreConfiguration, Transition, Object> implements IAtomicPropositionsEvaluator<FiacreConfiguration, Transition, Object> {

    protected final List<String> atomicPropositions = new ArrayList<>();
    protected final List<Tester> testers = new ArrayList<>();

    public final FiacreExplorationContext context;

    public FiacreAtomicPropositionsEvaluator(FiacreExplorationContext context) {
        this.context = context;
    }

    @Override
    public int[] registerAtomicPropositions(String[] atomicPropositions) throws Exception {
        int[] indexes = new int[atomicPropositions.length];
        for (int iAtomicProposition = 0; iAtomicProposition < atomicPropositions.length; iAtomicProposition++) {
            String ap = atomicPropositions[iAtomicProposition];
            int index = this.atomicPropositions.indexOf(ap);
            if (index < 0) {
                // The new index is the current list size. The proposition and its tester are only
                // added once parsing succeeds, so a failure leaves both lists unchanged.
                indexes[iAtomicProposition] = this.atomicPropositions.size();
                try {
                    Predicate predicate = PredicateUtil.readPredicate(atomicPropositions[iAtomicProposition]);
                    Tester tester = new Tester(PredicateToEvaluator.toEvaluator(predicate, this.context, this.context.symbols));

                    this.atomicPropositions.add(ap);
                    this.testers.add(tester);
                } catch (NullPointerException e) {
                    throw new IllegalArgumentException("'" + atomicPropositions[iAtomicProposition] + "' doesn't exist.");
                }
            } else {
                indexes[iAtomicProposition] = index;
            }
        }
        return indexes;
    }

    @Override
    public boolean[] getAtomicPropositionValuations(FiacreConfiguration configuration) {
        // One entry per registered proposition in registration order; a null tester reads as
        // false.
        boolean[] result = new boolean[testers.size()];
        for (int index = 0; index < testers.size(); index++) {
            Tester tester = testers.get(index);
            result[index] = tester != null && tester.test(configuration);
        }
        return result;
    }

    @Override
    public boolean getAtomicPropositionValuation(FiacreConfiguration configuration, int atomPropositionId) {
        // An id outside the registered range yields false instead of throwing.
        if (atomPropositionId < 0 || atomPropositionId >= testers.size()) {
            return false;
        }

        Tester tester = testers.get(atomPropositionId);
        return tester != null && tester.test(configuration);
    }

}
