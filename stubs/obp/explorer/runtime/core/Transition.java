// Stand-in for the Fiacre runtime's transition: one "from ... to" of a behavior.
package obp.explorer.runtime.core;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import obp.explorer.runtime.BehaviorConfiguration;
import obp.explorer.runtime.Configuration;
import obp.explorer.runtime.ExplorationContext;
import obp.explorer.runtime.obs.AtomicAction;

public class Transition {
	public final short behaviorId;
	public short from;
	public short to;
	/** Each statement runs on the behavior's values and gives false when an "on" is false. */
	public final List<Predicate<int[]>> statements = new ArrayList<>();
	/** The number of "on" statements before any other statement. */
	public int guardCount;
	/** The port or the wait, or null. */
	public Channel channel;
	/** 1 input, 2 output. */
	public byte synchronisationType;

	public Transition(short behaviorId) {
		this.behaviorId = behaviorId;
	}

	/** The "on" statements before any other statement, on the source. */
	public boolean guard(Configuration source, ExplorationContext context) {
		int[] values = source.behaviorConfigurations[behaviorId].values;
		for (int i = 0; i < guardCount; i++) {
			if (!statements.get(i).test(values))
				return false;
		}
		return true;
	}

	/** A Fiacre transition's time constraint is its channel's interval, which the relation applies. */
	public void when(Configuration configuration, ExplorationContext context) {
	}

	/** A Fiacre transition changes only its own behavior, which is always tagged. */
	public void updateModifiedBehaviors(Configuration configuration, ExplorationContext context, boolean[] modifiedBehaviors) {
	}

	/** Runs the statements in order on the copy; false when an "on" is false. */
	public boolean action(ExplorationContext context, List<AtomicAction> actions, Configuration configuration) {
		BehaviorConfiguration behavior = configuration.behaviorConfigurations[behaviorId];
		for (Predicate<int[]> statement : statements) {
			if (!statement.test(behavior.values))
				return false;
		}
		behavior.state = to;
		actions.add(new AtomicAction(behaviorId, from, to));
		return true;
	}

	public short getSynchronisationChannelId() {
		return channel == null ? -1 : channel.id;
	}

	public byte getSynchronisationType() {
		return synchronisationType;
	}
}
