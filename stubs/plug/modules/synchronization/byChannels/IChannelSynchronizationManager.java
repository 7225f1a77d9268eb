// Stand-in for the synchronization module's manager of synchronizations by channels.
package plug.modules.synchronization.byChannels;

import plug.modules.synchronization.ISynchronizationManager;

public interface IChannelSynchronizationManager<C, T> extends ISynchronizationManager<C, T> {
	/** A channel is complete when this many distinct behaviors offer on each side. */
	void registerChannel(int channel, int requiredOutputs, int requiredInputs);

	/** The channels that a behavior offers on. */
	void addVocabulary(int behavior, int[] outputChannels, int[] inputChannels);

	void scheduleOutput(int channel, int behavior, T transition);

	void scheduleInput(int channel, int behavior, T transition);

	boolean isComplete(int channel);
}
