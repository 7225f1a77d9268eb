// Stand-in for the model-checking framework's language module.
package obp2.runtime.core;

import obp2.runtime.core.defaults.DefaultLanguageService;
import obp2.runtime.core.defaults.DefaultTreeProjector;

public class LanguageModule<C, T, P> implements ILanguageModule<C, T, P> {
	private final ITransitionRelation<C, T, P> transitionRelation;
	private final IAtomicPropositionsEvaluator<C, T, P> atomicPropositionsEvaluator;
	private final DefaultTreeProjector<C, T, P> treeProjector;

	/** The three services are DefaultLanguageServices; each is handed this module. */
	public LanguageModule(ITransitionRelation<C, T, P> transitionRelation, IAtomicPropositionsEvaluator<C, T, P> atomicPropositionsEvaluator, DefaultTreeProjector<C, T, P> treeProjector) {
		this.transitionRelation = transitionRelation;
		this.atomicPropositionsEvaluator = atomicPropositionsEvaluator;
		this.treeProjector = treeProjector;
		((DefaultLanguageService<C, T, P>) transitionRelation).setModule(this);
		((DefaultLanguageService<C, T, P>) atomicPropositionsEvaluator).setModule(this);
		treeProjector.setModule(this);
	}

	public ITransitionRelation<C, T, P> getTransitionRelation() {
		return transitionRelation;
	}

	public IAtomicPropositionsEvaluator<C, T, P> getAtomicPropositionsEvaluator() {
		return atomicPropositionsEvaluator;
	}

	public DefaultTreeProjector<C, T, P> getTreeProjector() {
		return treeProjector;
	}
}
