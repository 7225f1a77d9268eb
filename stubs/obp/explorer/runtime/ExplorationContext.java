// Stand-in for the Fiacre runtime's exploration context: what the compiler read from a model.
package obp.explorer.runtime;

import obp.explorer.runtime.core.Channel;

public class ExplorationContext {
	/** Indexed by behavior id. */
	public Behavior[] behaviors;
	/** Indexed by channel id. */
	public Channel[] channels;
	public SymbolTable symbols;

	public int getBehaviorCount() {
		return behaviors.length;
	}

	public Behavior getBehavior(short id) {
		return behaviors[id];
	}

	public int getChannelCount() {
		return channels.length;
	}

	public Channel getChannel(short id) {
		return channels[id];
	}
}
