/*
 * Prints what a model checker sees at the first step of a Fiacre model: the first initial
 * configuration, then each transition that can fire from it. The first argument is the model file
 * and any further arguments are atomic propositions. main builds the language module, registers
 * the propositions and stores the evaluator, the tree projector, the texts and their ids in static
 * fields. show reads those fields, so main must set them before show is called.
 */
import java.io.File;
import java.util.Arrays;

import obp.explorer.runtime.core.Transition;
import obp2.core.IFiredTransition;
import obp2.runtime.core.IAtomicPropositionsEvaluator;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.ITransitionRelation;
import obp2.runtime.core.defaults.DefaultTreeProjector;
import plug.language.fiacre.FiacrePlugin;
import plug.language.fiacre.runtime.DepthChangeDetector;
import plug.language.fiacre.runtime.FiacreConfiguration;

/** The model checker's part: the initial configuration of a model, then each transition fireable from it. */
public class Step {
    static IAtomicPropositionsEvaluator<FiacreConfiguration, Transition, Object> evaluator;
    static DefaultTreeProjector<FiacreConfiguration, Transition, Object> view;
    static String[] propositions;
    /**
     * ids[i] is the id the evaluator gave propositions[i], so the two arrays are read in step by
     * the same index.
     */
    static int[] ids;

    public static void main(String[] args) throws Exception {
        ILanguageModule<FiacreConfiguration, Transition, Object> module = new FiacrePlugin().languageModuleFunction().apply(new File(args[0]).toURI());
        evaluator = module.getAtomicPropositionsEvaluator();
        view = module.getTreeProjector();
        // Everything after the model path is a proposition; with only a path the array is empty
        // and show prints only the configuration.
        propositions = Arrays.copyOfRange(args, 1, args.length);
        ids = evaluator.registerAtomicPropositions(propositions);
        ITransitionRelation<FiacreConfiguration, Transition, Object> relation = module.getTransitionRelation();
        // Only the first initial configuration is used; with none, next() throws
        // NoSuchElementException.
        FiacreConfiguration initial = relation.initialConfigurations().iterator().next();
        show(initial);
        // Each transition is fired from the same initial configuration, so the printed blocks are
        // alternatives and not one run.
        for (Transition transition : relation.fireableTransitionsFrom(initial)) {
            System.out.println("fire " + view.projectFireable(transition).name);
            IFiredTransition<FiacreConfiguration, Transition, Object> fired = relation.fireOneTransition(initial, transition);
            // A null result is printed as "blocked" and the loop goes on to the next alternative.
            if (fired == null) {
                System.out.println("blocked");
                continue;
            }
            System.out.println("payload " + view.projectPayload(fired.getPayload()).name);
            System.out.println("depth changes: " + new DepthChangeDetector().depthChanges(fired));
            show(fired.getTarget(0));
        }
    }

    static void show(FiacreConfiguration configuration) {
        // print rather than println, because the projected text ends with its own newline, as the
        // view test expects.
        System.out.print(view.projectConfiguration(configuration));
        for (int i = 0; i < ids.length; i++)
            System.out.println(propositions[i] + " = " + evaluator.getAtomicPropositionValuation(configuration, ids[i]));
    }
}
