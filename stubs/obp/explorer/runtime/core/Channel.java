// Stand-in for the Fiacre runtime's channel: what transitions synchronize on, timed by a clock when it has an interval.
package obp.explorer.runtime.core;

public class Channel {
	public short id;
	public final String name;
	/** -1 when the channel is untimed. */
	public short clockId = -1;
	/** The bound of x_0 - x_clock: minus the interval's lower end. */
	public short minBoundInternal;
	/** The bound of x_clock - x_0: the interval's upper end. */
	public short maxBoundInternal;

	public Channel(String name) {
		this.name = name;
	}
}
