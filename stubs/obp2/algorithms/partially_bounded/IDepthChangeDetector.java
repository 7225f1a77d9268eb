// Stand-in for the model-checking framework's depth change detector, asked by a partially bounded search.
package obp2.algorithms.partially_bounded;

import obp2.core.IFiredTransition;

public interface IDepthChangeDetector {
	boolean depthChanges(IFiredTransition transition);
}
