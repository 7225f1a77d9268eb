// Stand-in for the model-checking framework's tree projector: shows configurations, transitions and payloads as trees.
package obp2.runtime.core.defaults;

import obp2.runtime.core.TreeItem;

public abstract class DefaultTreeProjector<C, T, P> extends DefaultLanguageService<C, T, P> {
	public abstract TreeItem projectConfiguration(C configuration);

	public abstract TreeItem projectFireable(T transition);

	public abstract TreeItem projectPayload(P payload);
}
