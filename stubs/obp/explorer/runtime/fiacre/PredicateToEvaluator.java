// Stand-in for the Fiacre runtime's translation of a predicate into an evaluator of configurations.
package obp.explorer.runtime.fiacre;

import java.util.Arrays;
import java.util.function.IntBinaryOperator;
import java.util.function.ToIntFunction;

import obp.explorer.runtime.Behavior;
import obp.explorer.runtime.Configuration;
import obp.explorer.runtime.ExplorationContext;
import obp.explorer.runtime.SymbolTable;
import obp.predicate.Predicate;

public class PredicateToEvaluator {
	/** The evaluator gives 1 where the predicate holds, else 0; a name that the model lacks throws NullPointerException. */
	public static ToIntFunction<Configuration> toEvaluator(Predicate predicate, ExplorationContext context, SymbolTable symbols) {
		Behavior behavior = Arrays.stream(context.behaviors).filter(b -> b.name.equals(predicate.behavior)).findFirst().orElse(null);
		short id = behavior.id;
		if (predicate.operator == null) {
			short state = symbols.indexes.get(behavior.name + "@" + predicate.name);
			return configuration -> configuration.behaviorConfigurations[id].state == state ? 1 : 0;
		}
		short variable = symbols.indexes.get(behavior.name + "." + predicate.name);
		IntBinaryOperator operator = FiacreCompiler.operator(predicate.operator);
		return configuration -> operator.applyAsInt(configuration.behaviorConfigurations[id].values[variable], predicate.value);
	}
}
