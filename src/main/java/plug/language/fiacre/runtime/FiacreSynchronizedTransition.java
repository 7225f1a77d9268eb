package plug.language.fiacre.runtime;

import obp.explorer.runtime.core.Transition;

import plug.modules.synchronization.ISynchronizedTransition;

/**
 * A synchronization on a port or a wait: the transitions of the behaviors that take part in it, as
 * the synchronization manager gives them.
 */
public class FiacreSynchronizedTransition extends Transition implements ISynchronizedTransition<Transition> {
    /**
     * The first entry is the channel id.
     */
    private int[] synchronizationVector;
    /**
     * The output transitions, then the input transitions.
     */
    private Transition[][] components;

    public FiacreSynchronizedTransition(short behaviorId) {
        super(behaviorId);
    }

    @Override
    public int[] getSynchronizationVector() {
        // Null until set is called.
        return synchronizationVector;
    }

    @Override
    public Transition[][] getComponents() {
        return components;
    }

    /**
     * Keeps both arrays as given, so later changes made by the caller show through the getters.
     */
    @Override
    public void set(int[] synchronizationVector, Transition[][] components) {
        this.synchronizationVector = synchronizationVector;
        this.components = components;
    }
}
