// Stand-in for the Fiacre runtime's difference bound matrices: clock zones.
// A zone over n clocks holds (n+1)^2 bounds; entry (i, j) bounds x_i - x_j, index 0 is the reference clock.
// A bound is 2v+1 for "<= v", 2v for "< v", and INFINITY for none.
package obp.explorer.runtime;

import java.util.StringJoiner;

public class DBM {
	public static final short INFINITY = Short.MAX_VALUE;
	private static final short LE_ZERO = bound(0, false);

	public static short bound(int value, boolean strict) {
		return (short) (2 * value + (strict ? 0 : 1));
	}

	private static int add(int a, int b) {
		return a == INFINITY || b == INFINITY ? INFINITY : a + b - ((a | b) & 1);
	}

	private static int dimension(short[] zone) {
		return (int) Math.sqrt(zone.length);
	}

	/** A zone where every clock is disabled. */
	public static short[] createAllDisable(int clocks) {
		short[] zone = new short[(clocks + 1) * (clocks + 1)];
		java.util.Arrays.fill(zone, INFINITY);
		for (int i = 0; i <= clocks; i++)
			zone[i * (clocks + 1) + i] = LE_ZERO;
		return zone;
	}

	/** Clock i := value, which enables it; a disabled clock j keeps no bound with it. */
	public static void set(short[] zone, int i, int value) {
		int n = dimension(zone);
		for (int j = 0; j < n; j++) {
			zone[i * n + j] = (short) add(bound(value, false), zone[j]);
			zone[j * n + i] = (short) add(zone[j * n], bound(-value, false));
		}
		zone[i * n + i] = LE_ZERO;
	}

	/** Clock i leaves the zone: its row and column take no bound. */
	public static void disable(short[] zone, int i) {
		int n = dimension(zone);
		for (int j = 0; j < n; j++)
			zone[i * n + j] = zone[j * n + i] = INFINITY;
		zone[i * n + i] = LE_ZERO;
	}

	/** Lets time pass: no clock keeps an upper bound. */
	public static void delay(short[] zone) {
		int n = dimension(zone);
		for (int i = 1; i < n; i++)
			zone[i * n] = INFINITY;
	}

	/** Intersects the zone with x_i - x_j bounded by b, and keeps it canonical. */
	public static void andGuard(short[] zone, int i, int j, int b) {
		int n = dimension(zone);
		if (b >= zone[i * n + j])
			return;
		if (add(b, zone[j * n + i]) < LE_ZERO) {
			zone[0] = bound(-1, false);
			return;
		}
		zone[i * n + j] = (short) b;
		for (int k = 0; k < n; k++)
			for (int l = 0; l < n; l++)
				zone[k * n + l] = (short) Math.min(zone[k * n + l], add(add(zone[k * n + i], b), zone[j * n + l]));
	}

	public static boolean isEmpty(short[] zone) {
		return zone[0] < LE_ZERO;
	}

	public static short[] copy(short[] zone) {
		return zone == null ? null : zone.clone();
	}

	/** The zone's bounds as constraints over x1, x2, ...; a null zone gives an empty text. */
	public static String toConstrainString(short[] zone) {
		StringJoiner constraints = new StringJoiner(" && ");
		int n = zone == null ? 0 : dimension(zone);
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				short b = zone[i * n + j];
				if (i == j || b == INFINITY)
					continue;
				String strict = (b & 1) == 0 ? "" : "=";
				if (i == 0)
					constraints.add("x" + j + " >" + strict + " " + -(b >> 1));
				else
					constraints.add("x" + i + (j == 0 ? "" : " - x" + j) + " <" + strict + " " + (b >> 1));
			}
		}
		return constraints.toString();
	}
}
