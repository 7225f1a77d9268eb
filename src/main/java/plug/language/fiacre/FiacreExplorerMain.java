/*
 * Runs a breadth-first reachability exploration of the Fiacre program whose path is the first
 * command-line argument. It then prints one semicolon-separated line with the file name, the
 * elapsed time, the number of stored configurations and the number of transitions. The state space
 * manager is set to keep full configurations and only count transitions, before exploration
 * starts.
 */
package plug.language.fiacre;

import java.io.File;
import java.time.Duration;
import java.time.Instant;

import obp.explorer.runtime.core.Transition;

import obp2.algorithms.reachability.AbstractExplorer;
import obp2.algorithms.reachability.BFSExplorer;
import obp2.core.IStateSpaceManager;
import obp2.runtime.core.ILanguageModule;
import obp2.runtime.core.ITransitionRelation;
import obp2.statespace.SimpleStateSpaceManager;

import plug.language.fiacre.runtime.FiacreConfiguration;

public class FiacreExplorerMain {

    public static void main(String[] args) {
        IStateSpaceManager stateSpaceManager = new SimpleStateSpaceManager();
        stateSpaceManager.fullConfigurationStorage();
        stateSpaceManager.countingTransitionStorage();

        FiacrePlugin plugin = new FiacrePlugin();
        // args[0] must be present; with no argument this line throws
        // ArrayIndexOutOfBoundsException before anything is explored.
        ILanguageModule<FiacreConfiguration, Transition, Object> module = plugin.getRuntime(args[0]);
        ITransitionRelation fiacreRuntime = module.getTransitionRelation();
        AbstractExplorer explorer = new BFSExplorer(fiacreRuntime, stateSpaceManager);

        // Only execute() is timed, so loading and initializing the program above is not part of
        // the reported duration.
        Instant start = Instant.now();
        explorer.execute();
        Instant end = Instant.now();

        System.out.println(
            new File(args[0]).getName() + "; " +
                Duration.between(start, end) + "; " +
                stateSpaceManager.size() + "; " +
                stateSpaceManager.transitionCount() + "\n");
    }

}
