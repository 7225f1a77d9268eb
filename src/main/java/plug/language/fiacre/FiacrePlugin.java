/*
 * Registers Fiacre as a language plugin for ".fcr" files and builds a language module for a
 * program. The module bundles a transition relation, an atomic-proposition evaluator and a tree
 * projector for display. Both getRuntime overloads end in the path-based one. That overload loads
 * the program into a single exploration context, and the transition relation and the evaluator
 * both hold that same context.
 */
package plug.language.fiacre;

import java.io.File;
import java.net.URI;
import java.util.function.Function;

import obp.explorer.runtime.core.Transition;

import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.ILanguagePlugin;
import obp2.runtime.core.LanguageModule;

import plug.language.fiacre.diagnosis.FiacreAtomicPropositionsEvaluator;
import plug.language.fiacre.runtime.FiacreConfiguration;
import plug.language.fiacre.runtime.FiacreExplorationContext;
import plug.language.fiacre.runtime.FiacreTransitionRelation;

public class FiacrePlugin implements ILanguagePlugin<URI, FiacreConfiguration, Transition, Object> {

    @Override
    public String[] getExtensions() {
        return new String[] { ".fcr" };
    }

    @Override
    public Function<URI, ILanguageModule<FiacreConfiguration, Transition, Object>> languageModuleFunction() {
        return this::getRuntime;
    }

    @Override
    public ILanguageModule<FiacreConfiguration, Transition, Object> getRuntime(URI program) {
        // new File(URI) accepts only an absolute hierarchical "file" URI and throws
        // IllegalArgumentException for any other.
        return getRuntime(new File(program).getAbsolutePath());
    }

    public ILanguageModule<FiacreConfiguration, Transition, Object> getRuntime(String programPath) {
        try {
            final FiacreExplorationContext explorationContext = new FiacreExplorationContext(new File(programPath));
            // The context is initialized before any other component is given it.
            explorationContext.initializeExplorationContext();

            final FiacreTransitionRelation runtime = new FiacreTransitionRelation();
            runtime.setExplorationContext(explorationContext);

            final FiacreRuntimeView projector = new FiacreRuntimeView();

            final FiacreAtomicPropositionsEvaluator evaluator = new FiacreAtomicPropositionsEvaluator(explorationContext);

            return new LanguageModule<>(runtime, evaluator, projector);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String getName() {
        return "Fiacre";
    }

}
