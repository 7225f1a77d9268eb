// Stand-in for the model-checking framework's atomic propositions evaluator.
package obp2.runtime.core;

public interface IAtomicPropositionsEvaluator<C, T, P> {
	/** Returns one id per text. */
	int[] registerAtomicPropositions(String[] atomicPropositions) throws Exception;

	boolean[] getAtomicPropositionValuations(C configuration);

	boolean getAtomicPropositionValuation(C configuration, int atomicPropositionId);
}
