// Stand-in for the synchronization module's channel synchronization manager.
package plug.modules.synchronization.byChannels;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.IntFunction;

import obp2.core.IFiredTransition;
import obp2.core.defaults.FiredTransition;
import plug.modules.synchronization.ISynchronizedTransition;
import plug.modules.synchronization.ISynchronizingRuntime;

public class FastChannelSynchronizationManager<C, T> implements IChannelSynchronizationManager<C, T> {
	private static final int OUTPUT = 0, INPUT = 1;

	private final ISynchronizingRuntime<C, T> runtime;
	/** For each channel, in registration order, the required counts of outputs and inputs. */
	private final Map<Integer, int[]> required = new LinkedHashMap<>();
	/** For each side and channel, the offers of each behavior of its vocabulary. */
	private final List<Map<Integer, Map<Integer, List<T>>>> offers = List.of(new TreeMap<>(), new TreeMap<>());
	private boolean exploreSynchronization = true;
	private IntFunction<T[]> arraySupplier1;
	private IntFunction<T[][]> arraySupplier2;

	public FastChannelSynchronizationManager(ISynchronizingRuntime<C, T> runtime) {
		this.runtime = runtime;
	}

	public void registerChannel(int channel, int requiredOutputs, int requiredInputs) {
		required.put(channel, new int[] { requiredOutputs, requiredInputs });
	}

	public void addVocabulary(int behavior, int[] outputChannels, int[] inputChannels) {
		for (int channel : outputChannels)
			offers.get(OUTPUT).computeIfAbsent(channel, c -> new TreeMap<>()).put(behavior, new ArrayList<>());
		for (int channel : inputChannels)
			offers.get(INPUT).computeIfAbsent(channel, c -> new TreeMap<>()).put(behavior, new ArrayList<>());
	}

	public void scheduleOutput(int channel, int behavior, T transition) {
		offers.get(OUTPUT).get(channel).get(behavior).add(transition);
	}

	public void scheduleInput(int channel, int behavior, T transition) {
		offers.get(INPUT).get(channel).get(behavior).add(transition);
	}

	public boolean isComplete(int channel) {
		int outputs = offering(OUTPUT, channel).size(), inputs = offering(INPUT, channel).size();
		// a channel that no behavior offers on is never complete
		return outputs + inputs > 0 && outputs >= required.get(channel)[OUTPUT] && inputs >= required.get(channel)[INPUT];
	}

	/** The offers of each behavior that offers on this side of the channel. */
	private List<List<T>> offering(int side, int channel) {
		List<List<T>> result = new ArrayList<>();
		for (List<T> behaviorOffers : offers.get(side).getOrDefault(channel, Map.of()).values()) {
			if (!behaviorOffers.isEmpty())
				result.add(behaviorOffers);
		}
		return result;
	}

	public Collection<ISynchronizedTransition<T>> fireableTransitionsFrom(C configuration) {
		List<ISynchronizedTransition<T>> result = new ArrayList<>();
		for (int channel : required.keySet()) {
			if (!exploreSynchronization || !isComplete(channel))
				continue;
			List<List<T>> outputOffers = offering(OUTPUT, channel), choices = new ArrayList<>(outputOffers);
			choices.addAll(offering(INPUT, channel));
			// one synchronized transition per choice of one offer from each offering behavior
			int[] chosen = new int[choices.size()];
			do {
				T[] outputs = arraySupplier1.apply(outputOffers.size());
				T[] inputs = arraySupplier1.apply(choices.size() - outputOffers.size());
				for (int i = 0; i < chosen.length; i++) {
					T offer = choices.get(i).get(chosen[i]);
					if (i < outputs.length)
						outputs[i] = offer;
					else
						inputs[i - outputs.length] = offer;
				}
				if (runtime.synchronizedTransitionIsActive(configuration, channel, outputs, inputs)) {
					T[][] components = arraySupplier2.apply(2);
					components[OUTPUT] = outputs;
					components[INPUT] = inputs;
					ISynchronizedTransition<T> transition = runtime.newSynchronizedTransitionObject();
					transition.set(new int[] { channel }, components);
					result.add(transition);
				}
			} while (next(chosen, choices));
		}
		clearSchedule();
		return result;
	}

	private static boolean next(int[] chosen, List<? extends List<?>> choices) {
		for (int i = chosen.length - 1; i >= 0; i--) {
			if (++chosen[i] < choices.get(i).size())
				return true;
			chosen[i] = 0;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public IFiredTransition<C, T, Object> fireOneTransition(C configuration, ISynchronizedTransition<T> transition) {
		C target = configuration;
		List<Object> payload = new ArrayList<>();
		for (T[] side : transition.getComponents()) {
			for (T component : side) {
				IFiredTransition<C, T, Object> fired = runtime.executeOneTransition(target, component);
				if (fired == null)
					return null;
				target = fired.getTarget(0);
				if (fired.getPayload() instanceof Collection)
					payload.addAll((Collection<?>) fired.getPayload());
				else if (fired.getPayload() != null)
					payload.add(fired.getPayload());
			}
		}
		return new FiredTransition<>(configuration, target, (T) transition, payload);
	}

	public void clearSchedule() {
		for (Map<Integer, Map<Integer, List<T>>> side : offers)
			for (Map<Integer, List<T>> channel : side.values())
				channel.values().forEach(List::clear);
	}

	public boolean getExploreSynchronization() {
		return exploreSynchronization;
	}

	public void setExploreSynchronization(boolean exploreSynchronization) {
		this.exploreSynchronization = exploreSynchronization;
	}

	public void setSynchronizationArraySupplier1(IntFunction<T[]> supplier) {
		arraySupplier1 = supplier;
	}

	public void setSynchronizationArraySupplier2(IntFunction<T[][]> supplier) {
		arraySupplier2 = supplier;
	}
}
