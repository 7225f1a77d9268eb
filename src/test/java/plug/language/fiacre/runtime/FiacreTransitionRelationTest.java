/*
 * Helpers write a model text to a file and build its module, fire the first fireable transition,
 * and explore the whole state space breadth-first, giving "states; transitions". Each test
 * compares these figures, or a parse error message, for small models that exercise timed ports and
 * waits, copies of the relation, interval bounds, ports bound by several instances, and an "on"
 * after an assignment.
 */
package plug.language.fiacre.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import obp.explorer.runtime.core.Transition;
import obp2.algorithms.reachability.BFSExplorer;
import obp2.core.IFiredTransition;
import obp2.core.IStateSpaceManager;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.ITransitionRelation;
import obp2.statespace.SimpleStateSpaceManager;
import org.junit.Test;
import plug.language.fiacre.FiacrePlugin;

public class FiacreTransitionRelationTest {

    public static ILanguageModule<FiacreConfiguration, Transition, Object> load(String model) throws IOException {
        // Each call makes a new temporary directory, so loads never overwrite each other. The file
        // is always called model.fcr, which is why error messages start with "model.fcr:".
        Path file = Files.createTempDirectory("fiacre").resolve("model.fcr");
        Files.writeString(file, model);
        return new FiacrePlugin().getRuntime(file.toString());
    }

    public static IFiredTransition<FiacreConfiguration, Transition, Object> fireFirst(ILanguageModule<FiacreConfiguration, Transition, Object> module) {
        ITransitionRelation<FiacreConfiguration, Transition, Object> relation = module.getTransitionRelation();
        FiacreConfiguration initial = relation.initialConfigurations().iterator().next();
        // Fails with IndexOutOfBoundsException if nothing can fire from the first initial
        // configuration.
        return relation.fireOneTransition(initial, relation.fireableTransitionsFrom(initial).get(0));
    }

    static String explore(ITransitionRelation<FiacreConfiguration, Transition, Object> relation) {
        IStateSpaceManager stateSpace = new SimpleStateSpaceManager();
        stateSpace.fullConfigurationStorage();
        // Configurations are stored in full, so they can be told apart, while transitions are only
        // counted.
        stateSpace.countingTransitionStorage();
        new BFSExplorer<>(relation, stateSpace).execute();
        // For example, "5; 4" means 5 configurations were reached and 4 transitions fired.
        return stateSpace.size() + "; " + stateSpace.transitionCount();
    }

    static String explore(String model) throws IOException {
        return explore(load(model).getTransitionRelation());
    }

    @Test
    public void waitsAndPortsKeepTheirIntervals() throws IOException {
        String sender = Files.readString(Path.of("examples/sender.fcr"));
        assertEquals("5; 4", explore(sender));
        // a copy explores on its own context to the same figures
        FiacreTransitionRelation relation = (FiacreTransitionRelation) load(sender).getTransitionRelation();
        FiacreTransitionRelation copy = relation.createCopy();
        assertNotSame(relation.getExplorationContext(), copy.getExplorationContext());
        assertEquals("5; 4", explore(copy));
    }

    @Test
    public void anActiveChannelFiresBeforeItsUpperBound() throws IOException {
        // Q is replaced by q's interval. p is limited to [0, 1], so q can fire first only when its
        // lower end can still be reached by time 1.
        String model = "process P [p : out none, q : out none] is states s, t from s p; to t from s q; to t\n"
            + "component Main is port p : none in [0, 1] port q : none Q par P [p, q] end Main";
        // At [1, 3], q can fire at time 1 along with p, so both transitions exist: 2
        // configurations, 2 transitions. At ]1, 3], q needs a time above 1, after p's deadline, so
        // only p fires. With no interval, q is untimed and fires too.
        assertEquals("2; 2", explore(model.replace("Q", "in [1, 3]")));
        assertEquals("2; 1", explore(model.replace("Q", "in ]1, 3]")));
        assertEquals("2; 2", explore(model.replace("Q", "")));
    }

    @Test
    public void everyBehaviorBindingAPortTakesPart() throws IOException {
        // B has two transitions on t, and C binds t as an input but has no transition on it.
        String model = "process A [t : out none] is states a, b from a t; to b\n"
            + "process B [t : in none] is states a, b, c from a t; to b from a t; to c\n"
            + "process C [t : in none] is states c\n"
            + "component Main is port t : none par A [t] || B [t] || THIRD [t] end Main";
        // With A and two B instances, t pairs A with one choice from each B: 2 × 2 = 4 transitions
        // to 4 new configurations, plus the initial one. With C in the third place, t never fires.
        assertEquals("5; 4", explore(model.replace("THIRD", "B")));
        assertEquals("1; 0", explore(model.replace("THIRD", "C")));
    }

    @Test
    public void anOnAfterAnAssignmentBlocks() throws IOException {
        // The first transition sets x to 1, so "on x > 5" fails and it blocks. The second sets x
        // to 7 and passes, which gives one transition.
        assertEquals("2; 1", explore("process P is states a, b var x : int := 0\n"
            + "from a x := 1; on x > 5; to b from a x := 7; on x > 5; to b\n"
            + "component Main is par P end Main"));
    }

    @Test
    public void aFileOutsideTheSubsetNamesWhatWasExpected() {
        RuntimeException error = assertThrows(RuntimeException.class,
            () -> load("process P is states a\n\nfrom a foo; to a\ncomponent Main is par P end Main"));
        assertEquals("model.fcr:3: expected a port or an assignment, found 'foo'", error.getCause().getMessage());
    }
}
