// Stand-in for the Fiacre runtime's broadcast channel: a port, which every instance that binds it takes part in.
package obp.explorer.runtime.core;

public class BroadcastChannel extends Channel {
	/** The instances that bind the port as out. */
	public int requiredOutputCount;
	/** The instances that bind the port as in. */
	public int requiredInputCount;

	public BroadcastChannel(String name) {
		super(name);
	}
}
