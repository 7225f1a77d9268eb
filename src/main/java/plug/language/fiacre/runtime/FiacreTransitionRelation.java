/*
 * Computes the successors of Fiacre configurations, including time when the configuration carries
 * a clock zone (DBM). For each behavior, transitions whose guard holds are either returned
 * directly, when they use no channel, or offered as inputs and outputs to a channel
 * synchronization manager, which combines them into synchronized transitions. Firing copies the
 * source, applies the channel minimum bound, runs the transition, then lets time elapse under
 * invariants and channel maximum bounds. The relation shares scratch arrays and one pending copy
 * between calls, so each instance serves one caller at a time, and setExplorationContext must run
 * before exploring.
 */
package plug.language.fiacre.runtime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import obp.explorer.runtime.Behavior;
import obp.explorer.runtime.BehaviorConfiguration;
import obp.explorer.runtime.Configuration;
import obp.explorer.runtime.DBM;
import obp.explorer.runtime.ProcessBehavior;
import obp.explorer.runtime.core.BroadcastChannel;
import obp.explorer.runtime.core.Channel;
import obp.explorer.runtime.core.Transition;
import obp.explorer.runtime.fiacre.WaitChannel;
import obp.explorer.runtime.obs.AtomicAction;

import obp2.core.IFiredTransition;
import obp2.runtime.core.IConcurrentTransitionRelation;
import obp2.runtime.core.ITransitionRelation;
import obp2.runtime.core.defaults.DefaultLanguageService;

import plug.modules.synchronization.ISynchronizationManager;
import plug.modules.synchronization.ISynchronizedTransition;
import plug.modules.synchronization.ISynchronizingRuntime;
import plug.modules.synchronization.byChannels.FastChannelSynchronizationManager;
import plug.modules.synchronization.byChannels.IChannelSynchronizationManager;

public class FiacreTransitionRelation extends DefaultLanguageService<FiacreConfiguration, Transition, Object>
	implements ITransitionRelation<FiacreConfiguration, Transition, Object>, IConcurrentTransitionRelation<FiacreTransitionRelation, FiacreConfiguration, Transition, Object>, ISynchronizingRuntime<FiacreConfiguration, Transition> {
	private FiacreExplorationContext explorationContext;
	/**
	 * The manager is built with this runtime and receives the channels and behavior vocabularies
	 * in setExplorationContext.
	 */
	private IChannelSynchronizationManager<FiacreConfiguration, Transition> syncManager = new FastChannelSynchronizationManager<>(this);
	private int behaviorCount;
	/**
	 * One flag per behavior, cleared and refilled on each executeOneTransition call to mark which
	 * behavior configurations must be copied before the action runs.
	 */
	private boolean[] modifiedBehaviors;

	/**
	 * Holds the copy made by onEntryAtomicTransition until executeOneTransition takes it and sets
	 * this back to null, so the minimum-bound constraint added at entry is kept; when it is null,
	 * execution copies the source again.
	 */
	FiacreConfiguration newConfigurationHACK;

	// cache objects used for urgency computation.
	private boolean[] actives;
	/**
	 * Indexed by position in explorationContext.channels, like actives; clockActivations is
	 * indexed by clock id minus one, because DBM index 0 is the reference clock.
	 */
	private boolean[] previouslyActives;
	private byte[] clockActivations;

	public FiacreExplorationContext getExplorationContext() {
		return explorationContext;
	}

	/**
	 * Always true, since a guard, an empty zone or a failed action can make executeOneTransition
	 * return null.
	 */
	public boolean hasBlockingTransitions() {
		return true;
	}

	@Override
	public ISynchronizationManager getSynchronizationManager() {
		return syncManager;
	}

	@Override
	public ISynchronizedTransition<Transition> newSynchronizedTransitionObject() {
		return new FiacreSynchronizedTransition((short) -1);
	}

	/**
	 * Sizes every scratch array from the context and registers all channels and process
	 * vocabularies with the synchronization manager.
	 */
	public void setExplorationContext(FiacreExplorationContext context) {
		this.explorationContext = context;
		behaviorCount = explorationContext.getBehaviorCount();
		modifiedBehaviors = new boolean[behaviorCount];

		actives = new boolean[explorationContext.getChannelCount()];
		previouslyActives = new boolean[explorationContext.getChannelCount()];
		clockActivations = new byte[explorationContext.symbols.getNumberOfClocks()];


		for(Channel channel : context.channels) {
			// A wait channel needs one output and no input; every other channel is cast to
			// BroadcastChannel and uses its required counts.
			if(channel instanceof WaitChannel)
				syncManager.registerChannel(channel.id, 1, 0);
			else
				syncManager.registerChannel(channel.id, ((BroadcastChannel) channel).requiredOutputCount, ((BroadcastChannel) channel).requiredInputCount);
		}

		for(Behavior beh : context.behaviors) {
			// Only process behaviors declare a vocabulary; their output list is the declared
			// output channel ids followed by the wait channel ids they collect.
			if(beh instanceof ProcessBehavior) {
				ProcessBehavior pbeh = (ProcessBehavior) beh;
				int[] outputs = new int[0];
				if(pbeh.outputChannels != null) {
					outputs = new int[pbeh.outputChannels.length]; 
					for(int i = 0; i < outputs.length; i++)
						outputs[i] = pbeh.outputChannels[i].id;
				}

				List<Channel> waitChannels = new ArrayList<>(); 
				pbeh.collectChannels(waitChannels);

				if(!waitChannels.isEmpty()) {
					int startIdx = outputs.length;
					// For example, outputs [3, 5] and one wait channel with id 7 give [3, 5, 7].
					outputs = Arrays.copyOf(outputs, outputs.length + waitChannels.size());
					for(Channel chan : waitChannels)
						outputs[startIdx++] = chan.id; 
				}

				int[] inputs = new int[0];
				if(pbeh.inputChannels != null) {
					inputs = new int[pbeh.inputChannels.length]; 
					for(int i = 0; i < inputs.length; i++)
						inputs[i] = pbeh.inputChannels[i].id;
				}

				syncManager.addVocabulary(beh.id, outputs, inputs);
			}
		}

		// Lets the manager build typed Transition arrays for its synchronization vectors.
		syncManager.setSynchronizationArraySupplier2(size -> new Transition[size][]);
		syncManager.setSynchronizationArraySupplier1(size -> new Transition[size]);
	}

	@Override
	public FiacreTransitionRelation createCopy() {
		// The copy gets its own manager and a copied context; setExplorationContext then registers
		// the channels again and reallocates the scratch arrays for it.
		FiacreTransitionRelation runtime = new FiacreTransitionRelation();
		runtime.syncManager.setExploreSynchronization(syncManager.getExploreSynchronization());
		runtime.explorationContext = explorationContext.copy();
		runtime.behaviorCount = behaviorCount;
		runtime.modifiedBehaviors = new boolean[behaviorCount];
		runtime.actives = actives.clone();
		runtime.previouslyActives = previouslyActives.clone();
		runtime.clockActivations = clockActivations.clone();
		runtime.setExplorationContext(runtime.explorationContext);
		return runtime;
	}

	/**
	 * Returns one configuration: untimed when the model has no clocks; otherwise all clocks start
	 * disabled.
	 */
	public Set<FiacreConfiguration> initialConfigurations() {
		int numberOfClocks = explorationContext.symbols.getNumberOfClocks();
		short[] initialDBM = null;

		if(numberOfClocks > 0) {
			initialDBM = DBM.createAllDisable(numberOfClocks);
		}


		BehaviorConfiguration[] configurationArray = new BehaviorConfiguration[behaviorCount];
		Configuration configuration = new Configuration(configurationArray, initialDBM);

		for(Behavior process : explorationContext.behaviors) {
			// Each behavior builds its initial state, given the configuration that wraps the array
			// being filled.
			configurationArray[process.id] = process.createInitialConfiguration(configuration);
		}


		FiacreConfiguration config = new FiacreConfiguration(configuration.behaviorConfigurations, configuration.dbm);
		if(initialDBM != null)
			applyDelayAndInvariant(null, config);

		return Collections.singleton(config);
	}


	/**
	 * Guard-enabled transitions without a channel (id -1) go to the list when one is given; type 1
	 * is scheduled as input and type 2 as output, and other types are ignored. Each behavior index
	 * below behaviorCount must be a ProcessBehavior.
	 */
	void computeChannelScheduleFrom(FiacreConfiguration current, List<Transition> ioFireableTransitions) {
		for(short i = 0; i < behaviorCount; i++) {
			ProcessBehavior behavior = (ProcessBehavior) explorationContext.behaviors[i];
			for(Transition transition : behavior.getTransitions(current)) {
				if(transition.guard(current, explorationContext)) {
					short channelId = transition.getSynchronisationChannelId();
					if (channelId == -1) {
						if(ioFireableTransitions != null) {
							ioFireableTransitions.add(transition);
						}
					} else {
						if (transition.getSynchronisationType() == 1) {
							syncManager.scheduleInput(channelId, transition.behaviorId, transition);
						} else if (transition.getSynchronisationType() == 2) {
							syncManager.scheduleOutput(channelId, transition.behaviorId, transition);
						}
					}
				}
			}
		}
	}

	@Override
	public List<Transition> fireableTransitionsFrom(FiacreConfiguration current) {

		List<Transition> fireableTransitions = new ArrayList<>();

		// Local transitions come first, followed by the synchronized ones the manager builds from
		// the offers just scheduled.
		computeChannelScheduleFrom(current, fireableTransitions);

		Collection<ISynchronizedTransition<Transition>> syncResults = syncManager.fireableTransitionsFrom(current);
		for(ISynchronizedTransition<Transition> transition : syncResults) {
			fireableTransitions.add((Transition) transition);
		}

		return fireableTransitions;
	}

	/**
	 * Accepts a candidate synchronization only if its time constraints leave the zone non-empty.
	 */
	@Override
	public boolean synchronizedTransitionIsActive(FiacreConfiguration current, int channelID, Transition[] outputs, Transition[] inputs) {
		Channel channel = explorationContext.getChannel((short) channelID);
		return checkTimeBounds(current, channel, outputs, inputs);
	}



	@Override
	public IFiredTransition<FiacreConfiguration, Transition, Object> fireOneTransition(FiacreConfiguration source, Transition transition) {

		// Must come first: it prepares the copy that executeOneTransition reuses.
		onEntryAtomicTransition(source, transition);

		IFiredTransition<FiacreConfiguration, Transition, Object> fired;
		if(transition instanceof ISynchronizedTransition) {
			fired = syncManager.fireOneTransition(source, (ISynchronizedTransition<Transition>)transition);
		} else {
			fired = executeOneTransition(source, transition);
		}

		// A null result means the transition is blocked, so no delay is applied.
		if(fired == null)
			return null;

		onExitAtomicTransition(fired);

		return fired;
	}

	void onEntryAtomicTransition(FiacreConfiguration sourceConfiguration, Transition transition) {
		FiacreConfiguration newConfiguration = sourceConfiguration.createCopy();
		newConfigurationHACK = newConfiguration;

		if(newConfiguration.dbm != null) {
			// apply minbound to new timed component involved
			int channelID = transition.getSynchronisationChannelId();

			// A synchronized transition takes its channel from the first entry of its
			// synchronization vector.
			if(transition instanceof ISynchronizedTransition)
				channelID = ((ISynchronizedTransition<Transition>) transition).getSynchronizationVector()[0];

			if(channelID != -1) {
				Channel chan = explorationContext.getChannel((short)channelID);
				if(chan.clockId != -1)
					DBM.andGuard(newConfiguration.dbm, 0, chan.clockId, chan.minBoundInternal);
			}
		}
	}

	@Override
	public IFiredTransition<FiacreConfiguration, Transition, Object> executeOneTransition(FiacreConfiguration configuration, Transition transition) {

		FiacreConfiguration newConfiguration;

		if(newConfigurationHACK != null) {
			newConfiguration = newConfigurationHACK;
			newConfigurationHACK = null;
		}
		else
			newConfiguration = configuration.createCopy();

		if(newConfiguration.dbm != null) { //guard & possible timeout
			// when() intersects the zone with the transition's time guard; an empty zone means it
			// cannot fire now.
			transition.when(newConfiguration, explorationContext);
			if(DBM.isEmpty(newConfiguration.dbm))
				return null;
		}

		Arrays.fill(modifiedBehaviors, false);
		// The firing behavior is always marked; the transition may also mark others, for example
		// synchronization partners.
		modifiedBehaviors[transition.behaviorId] = true;
		transition.updateModifiedBehaviors(newConfiguration, explorationContext, modifiedBehaviors); // tag modifiedBehaviors depending on transition

		for(short i = 0; i <  modifiedBehaviors.length; i++) { // replace by copy modified behavior configurations
			if(modifiedBehaviors[i]) {
				newConfiguration.replaceBehaviorConfigurationByCopy(i);
			}
		}

		List<AtomicAction> atomicActionList = new ArrayList<AtomicAction>(2);
		// action() returns false when the transition blocks, and fills the list with the atomic
		// actions it performed.
		boolean isBlocked = ! transition.action(explorationContext, atomicActionList, newConfiguration);

		if(isBlocked)
			return null;

		return new FiacreFiredTransition(configuration, newConfiguration, transition, atomicActionList);
	}

	//! test if all channel clocks are consistent with channel bounds:
	/// applies the channel min bound, then the time guards of the outputs and of the inputs,
	/// and fails as soon as the zone becomes empty
	protected boolean checkTimeBounds(Configuration source, Channel channel, Transition[] outputs, Transition[] inputs) {
		if(source.dbm != null && channel != null && channel.clockId != -1) {
			// The guards are applied to a new Configuration built from the source, and the check
			// stops early as soon as the zone is empty. It returns true when the model is untimed,
			// the channel is null, or the channel has no clock.
			Configuration checkedSource = new Configuration(source);

			DBM.andGuard(checkedSource.dbm, 0, channel.clockId, channel.minBoundInternal);
			if(DBM.isEmpty(checkedSource.dbm)) {
				return false;
			}

			for(Transition output : outputs) {
				output.when(checkedSource, explorationContext);
			}

			if(DBM.isEmpty(checkedSource.dbm)) {
				return false;
			}

			for(Transition input : inputs) {
				input.when(checkedSource, explorationContext);
			}

			if(DBM.isEmpty(checkedSource.dbm)) {
				return false;
			}
		}
		return true;
	}


	public void onExitAtomicTransition(IFiredTransition<FiacreConfiguration, Transition, Object> transition) {
		FiacreConfiguration source = transition.getSource();

		// Untimed configurations have no zone, so there is nothing to delay.
		if(source.dbm == null) {
			return;
		}

		for(FiacreConfiguration target : transition.getTargets()) {
			applyDelayAndInvariant(source, target);
		}
	}

	/**
	 * Compares channel activity in source and target. With clock 2 bound to a channel that is
	 * active in the target but not in the source, clockActivations[1] becomes 1 and the clock is
	 * reset; if the channel is active in both, it stays 2 and keeps running; if inactive in the
	 * target, it becomes 0 and the clock is disabled.
	 */
	public void applyDelayAndInvariant(FiacreConfiguration source, FiacreConfiguration target) {
		short[] dbm = target.dbm;
		if(source != null)
			computeActives(source, previouslyActives);
		else
			Arrays.fill(previouslyActives, false);

		computeActives(target, actives);



		Channel[] channels = explorationContext.channels;

		/*
		 * 0: disable (channel not active)
		 * 1: reset (channel newly active)
		 * 2: keep running (channel still active, or clock not bound to a channel)
		 */
		Arrays.fill(clockActivations, (byte)2);

		//channel clocks are disabled unless their channel is active
		for (short i=0; i<actives.length; i++) {
			short clockId = channels[i].clockId;
			if (clockId == -1) {
				continue;
			}
			clockActivations[clockId-1] = 0;
		}

		//Reset when the channel becomes active.
		for (short i=0; i<actives.length; i++) {
			short clockId = channels[i].clockId;
			if (clockId == -1 || ! actives[i]) {
				continue;
			}
			if (previouslyActives[i]) {
				clockActivations[clockId-1] = 2;
			}
			else {
				clockActivations[clockId-1] = 1;
			}
		}

		for (short clockID = 0; clockID < clockActivations.length; clockID++) {
			switch (clockActivations[clockID]) {
			case 0:
				DBM.disable(dbm, clockID+1);
				break;
			case 1:
				DBM.set(dbm, clockID+1, 0);
				break;
			default:
				break;
			}
		}
		// Time elapses first, then each behavior's invariant and each active channel's maximum
		// bound cut the zone back.
		DBM.delay(dbm);
		for(int i=0; i<explorationContext.getBehaviorCount(); i++) {
			explorationContext.getBehavior((short)i).invariant(target, explorationContext);
		}
		for (short i=0; i<actives.length; i++) {
			if (channels[i].clockId == -1 || !actives[i]) {
				continue;
			}
			DBM.andGuard(dbm, channels[i].clockId, 0, channels[i].maxBoundInternal);
		}

	}


	/**
	 * A channel is active when the offers scheduled from this configuration complete it; the
	 * schedule is then cleared so these offers do not leak into later calls to
	 * fireableTransitionsFrom.
	 */
	private void computeActives(FiacreConfiguration configuration, boolean[] actives) {
		Arrays.fill(actives, false);

		computeChannelScheduleFrom(configuration, null);

		Channel[] channels = explorationContext.channels;
		for (short i=0; i<channels.length; i++) {
			actives[i] = syncManager.isComplete(channels[i].id);
		}

		//drop offers
		syncManager.clearSchedule();
	}



}
