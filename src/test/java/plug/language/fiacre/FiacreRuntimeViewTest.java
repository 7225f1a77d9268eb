package plug.language.fiacre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import obp.explorer.runtime.core.Transition;
import obp2.core.IFiredTransition;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.ITransitionRelation;
import obp2.runtime.core.defaults.DefaultTreeProjector;
import org.junit.Test;
import plug.language.fiacre.runtime.DepthChangeDetector;
import plug.language.fiacre.runtime.FiacreConfiguration;
import plug.language.fiacre.runtime.FiacreTransitionRelationTest;

public class FiacreRuntimeViewTest {

    static IFiredTransition<FiacreConfiguration, Transition, Object> fireFirst(ILanguageModule<FiacreConfiguration, Transition, Object> module) {
        ITransitionRelation<FiacreConfiguration, Transition, Object> relation = module.getTransitionRelation();
        FiacreConfiguration initial = relation.initialConfigurations().iterator().next();
        return relation.fireOneTransition(initial, relation.fireableTransitionsFrom(initial).get(0));
    }

    @Test
    public void showsConfigurationsTransitionsAndPayloads() throws Exception {
        String sender = Files.readString(Path.of("examples/sender.fcr"));
        ILanguageModule<FiacreConfiguration, Transition, Object> module = FiacreTransitionRelationTest.load(sender);
        DefaultTreeProjector<FiacreConfiguration, Transition, Object> view = module.getTreeProjector();
        IFiredTransition<FiacreConfiguration, Transition, Object> fired = fireFirst(module);
        assertEquals("fiacre\n  clock: x2 >= 0 && x2 <= 2\n  process: Sender\n    state: @s1\n    variable: values = []\n"
            + "  process: Receiver\n    state: @r\n    variable: values = [1]\n", view.projectConfiguration(fired.getTarget(0)).toString());
        assertEquals("p", view.projectFireable(fired.getAction()).name);
        assertEquals("[Sender: s0 -> s1][Receiver: r -> r]; ", view.projectPayload(fired.getPayload()).name);
    }

    @Test
    public void theDepthChangesWithBehaviorZero() throws Exception {
        String counter = Files.readString(Path.of("examples/counter.fcr"));
        assertTrue(new DepthChangeDetector().depthChanges(fireFirst(FiacreTransitionRelationTest.load(counter))));
        String clockFirst = counter.replace("Counter [tick] || Clock [tick]", "Clock [tick] || Counter [tick]");
        assertFalse(new DepthChangeDetector().depthChanges(fireFirst(FiacreTransitionRelationTest.load(clockFirst))));
    }
}
