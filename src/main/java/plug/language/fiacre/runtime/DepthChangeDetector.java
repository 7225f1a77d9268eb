/*
 * Reports a depth change for a fired transition exactly when the first behavior's configuration
 * differs between the source and the first target.
 */
package plug.language.fiacre.runtime;

import obp2.algorithms.partially_bounded.IDepthChangeDetector;
import obp2.core.IFiredTransition;

public class DepthChangeDetector implements IDepthChangeDetector {
    @Override
    public boolean depthChanges(IFiredTransition transition) {
        IFiredTransition<FiacreConfiguration, ?, ?> fired = transition;
        return !fired.getSource().behaviorConfigurations[0].equals(fired.getTarget(0).behaviorConfigurations[0]);
    }
}
