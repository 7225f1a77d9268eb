// Stand-in for the Fiacre runtime's process behavior: a behavior with its transitions and the channels it offers on.
package obp.explorer.runtime;

import java.util.ArrayList;
import java.util.List;

import obp.explorer.runtime.core.Channel;
import obp.explorer.runtime.core.Transition;

public class ProcessBehavior extends Behavior {
	public Channel[] outputChannels;
	public Channel[] inputChannels;
	/** In the order of the file. */
	public final List<Transition> transitions = new ArrayList<>();
	/** One per wait statement. */
	public final List<Channel> waitChannels = new ArrayList<>();

	public ProcessBehavior(short id, String name) {
		super(id, name);
	}

	/** The transitions that leave the behavior's current state, in the order of the file. */
	public List<Transition> getTransitions(Configuration configuration) {
		short state = configuration.behaviorConfigurations[id].state;
		return transitions.stream().filter(transition -> transition.from == state).toList();
	}

	public void collectChannels(List<Channel> channels) {
		channels.addAll(waitChannels);
	}
}
