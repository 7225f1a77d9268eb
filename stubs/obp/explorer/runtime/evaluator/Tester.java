// Stand-in for the Fiacre runtime's tester: tells whether an evaluator holds on a configuration.
package obp.explorer.runtime.evaluator;

import java.util.function.ToIntFunction;

import obp.explorer.runtime.Configuration;

public class Tester {
	private final ToIntFunction<Configuration> evaluator;

	public Tester(ToIntFunction<Configuration> evaluator) {
		this.evaluator = evaluator;
	}

	public boolean test(Configuration configuration) {
		return evaluator.applyAsInt(configuration) != 0;
	}
}
