// Stand-in for the Fiacre runtime's wait channel: one per wait statement, with its own clock.
package obp.explorer.runtime.fiacre;

import obp.explorer.runtime.core.Channel;

public class WaitChannel extends Channel {
	public WaitChannel(String name) {
		super(name);
	}
}
