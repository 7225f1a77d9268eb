/*
 * Fires the first transition of a model and checks how the tree projector renders the target
 * configuration, the fired action and the payload. It also checks that DepthChangeDetector's
 * answer depends on which instance is behavior 0.
 */
package plug.language.fiacre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import obp.explorer.runtime.core.Transition;
import obp2.core.IFiredTransition;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.defaults.DefaultTreeProjector;
import org.junit.Test;
import plug.language.fiacre.runtime.DepthChangeDetector;
import plug.language.fiacre.runtime.FiacreConfiguration;
import plug.language.fiacre.runtime.FiacreTransitionRelationTest;

public class FiacreRuntimeViewTest {

    @Test
    public void showsConfigurationsTransitionsAndPayloads() throws Exception {
        ILanguageModule<FiacreConfiguration, Transition, Object> module = new FiacrePlugin().getRuntime("examples/sender.fcr");
        DefaultTreeProjector<FiacreConfiguration, Transition, Object> view = module.getTreeProjector();
        IFiredTransition<FiacreConfiguration, Transition, Object> fired = FiacreTransitionRelationTest.fireFirst(module);
        // The text nests by two spaces: the clock zone, then each process with its state and
        // variables, one per line, each ending in a newline.
        assertEquals("fiacre\n  clock: x2 >= 0 && x2 <= 2\n  process: Sender\n    state: @s1\n    variable: values = []\n"
            + "  process: Receiver\n    state: @r\n    variable: values = [1]\n", view.projectConfiguration(fired.getTarget(0)).toString());
        assertEquals("p", view.projectFireable(fired.getAction()).name);
        // Each behavior's move is given as "[name: from -> to]", and the list ends with "; ".
        assertEquals("[Sender: s0 -> s1][Receiver: r -> r]; ", view.projectPayload(fired.getPayload()).name);
    }

    @Test
    public void theDepthChangesWithBehaviorZero() throws Exception {
        String counter = Files.readString(Path.of("examples/counter.fcr"));
        assertTrue(new DepthChangeDetector().depthChanges(FiacreTransitionRelationTest.fireFirst(FiacreTransitionRelationTest.load(counter))));
        // Only the order of the instances changes, so Clock becomes behavior 0 and the detector no
        // longer reports a depth change. replace leaves the text unchanged if the pattern is
        // missing, so this relies on counter.fcr containing that exact text.
        String clockFirst = counter.replace("Counter [tick] || Clock [tick]", "Clock [tick] || Counter [tick]");
        assertFalse(new DepthChangeDetector().depthChanges(FiacreTransitionRelationTest.fireFirst(FiacreTransitionRelationTest.load(clockFirst))));
    }
}
