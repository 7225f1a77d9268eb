/*
 * Records one firing of a Fiacre transition from a source configuration to one or more targets,
 * along with an events object. The framework reads that object back through getPayload. Only the
 * four-argument constructor sets events; after the other two constructors the payload is null.
 */
package plug.language.fiacre.runtime;

import java.util.Collection;

import obp.explorer.runtime.core.Transition;

import obp2.core.defaults.FiredTransition;

/**
 * A fired transition whose payload is its events.
 */
public class FiacreFiredTransition extends FiredTransition<FiacreConfiguration, Transition, Object> {
    Object events;

    public FiacreFiredTransition(FiacreConfiguration source, Collection<FiacreConfiguration> targets, Transition fired) {
        super(source, targets, fired);
    }

    public FiacreFiredTransition(FiacreConfiguration source, FiacreConfiguration target, Transition fired) {
        super(source, target, fired);
    }

    public FiacreFiredTransition(FiacreConfiguration source, FiacreConfiguration target, Transition fired, Object events) {
        super(source, target, fired);
        this.events = events;
    }

    @Override
    public Object getPayload() {
        return events;
    }
}
