// Stand-in for the Fiacre runtime's configuration: one behavior configuration per behavior and a clock zone.
package obp.explorer.runtime;

import java.util.Arrays;

public class Configuration {
	public BehaviorConfiguration[] behaviorConfigurations;
	/** Null when the model has no clock. */
	public short[] dbm;

	public Configuration(BehaviorConfiguration[] behaviorConfigurations, short[] dbm) {
		this.behaviorConfigurations = behaviorConfigurations;
		this.dbm = dbm;
	}

	/** Copies the zone; the behavior configurations are shared. */
	public Configuration(Configuration configuration) {
		this(configuration.behaviorConfigurations, DBM.copy(configuration.dbm));
	}

	public void replaceBehaviorConfigurationByCopy(int index) {
		behaviorConfigurations[index] = behaviorConfigurations[index].copy();
	}

	@Override
	public int hashCode() {
		return 31 * Arrays.hashCode(behaviorConfigurations) + Arrays.hashCode(dbm);
	}
}
