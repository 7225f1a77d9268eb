// Stand-in for the model-checking framework's transition relation that gives each exploring thread its own copy.
package obp2.runtime.core;

public interface IConcurrentTransitionRelation<R, C, T, P> {
	R createCopy();
}
