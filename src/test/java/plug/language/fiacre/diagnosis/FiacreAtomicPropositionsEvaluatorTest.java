/*
 * Checks that the evaluator of the counter example evaluates state propositions ("B@s") and
 * variable propositions ("B.x = v") on configurations, and that it refuses texts naming unknown
 * states or variables.
 */
package plug.language.fiacre.diagnosis;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import obp.explorer.runtime.core.Transition;
import obp2.runtime.core.IAtomicPropositionsEvaluator;
import obp2.runtime.core.ILanguageModule;
import org.junit.Test;
import plug.language.fiacre.FiacrePlugin;
import plug.language.fiacre.runtime.FiacreConfiguration;
import plug.language.fiacre.runtime.FiacreTransitionRelationTest;

public class FiacreAtomicPropositionsEvaluatorTest {
    final ILanguageModule<FiacreConfiguration, Transition, Object> module;
    final IAtomicPropositionsEvaluator<FiacreConfiguration, Transition, Object> evaluator;
    final FiacreConfiguration initial;

    /**
     * JUnit 4 creates a new instance for each test method, so each test starts from a fresh
     * evaluator with nothing registered.
     */
    public FiacreAtomicPropositionsEvaluatorTest() throws Exception {
        module = new FiacrePlugin().getRuntime("examples/counter.fcr");
        evaluator = module.getAtomicPropositionsEvaluator();
        initial = module.getTransitionRelation().initialConfigurations().iterator().next();
    }

    @Test
    public void statesAndVariablesAreEvaluated() throws Exception {
        // A repeated text gets the id it already has: the third text repeats the first and gets 0,
        // so only two propositions exist and each valuation array has length 2.
        assertArrayEquals(new int[] { 0, 1, 0 }, evaluator.registerAtomicPropositions(new String[] { "Counter@busy", "Counter.n = 1", "Counter@busy" }));
        assertArrayEquals(new boolean[] { false, false }, evaluator.getAtomicPropositionValuations(initial));
        FiacreConfiguration next = FiacreTransitionRelationTest.fireFirst(module).getTarget(0);
        // Both propositions are false on the initial configuration and both hold after the first
        // firing.
        assertArrayEquals(new boolean[] { true, true }, evaluator.getAtomicPropositionValuations(next));
    }

    @Test
    public void unknownNamesAndTextsAreRefused() throws Exception {
        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class,
            () -> evaluator.registerAtomicPropositions(new String[] { "Counter@idle", "Counter.m = 1" }));
        // The message names the failing text and not the valid text before it in the same batch.
        assertEquals("'Counter.m = 1' doesn't exist.", unknown.getMessage());
        // A state name that is accepted for Counter is refused for Clock.
        assertThrows(IllegalArgumentException.class, () -> evaluator.registerAtomicPropositions(new String[] { "Clock@busy" }));
        IllegalArgumentException neither = assertThrows(IllegalArgumentException.class,
            () -> evaluator.registerAtomicPropositions(new String[] { "Counter@busy = 1" }));
        assertTrue(neither.getMessage(), neither.getMessage().contains("'Counter@busy = 1'"));
        // After the three refused batches, one proposition is registered and it holds initially,
        // so Counter@idle, read before the failing text, stayed registered with id 0.
        assertArrayEquals(new boolean[] { true }, evaluator.getAtomicPropositionValuations(initial));
        // Id 1 was never assigned, yet asking for its value gives false rather than throwing.
        assertFalse(evaluator.getAtomicPropositionValuation(initial, 1));
    }
}
