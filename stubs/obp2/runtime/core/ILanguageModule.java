// Stand-in for the model-checking framework's language module: the services of one loaded program.
package obp2.runtime.core;

import obp2.runtime.core.defaults.DefaultTreeProjector;

public interface ILanguageModule<C, T, P> {
	ITransitionRelation<C, T, P> getTransitionRelation();

	IAtomicPropositionsEvaluator<C, T, P> getAtomicPropositionsEvaluator();

	DefaultTreeProjector<C, T, P> getTreeProjector();
}
