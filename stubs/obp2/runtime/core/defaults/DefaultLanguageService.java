// Stand-in for the model-checking framework's base of a language module's services.
package obp2.runtime.core.defaults;

import obp2.runtime.core.ILanguageModule;

public class DefaultLanguageService<C, T, P> {
	private ILanguageModule<C, T, P> module;

	public ILanguageModule<C, T, P> getModule() {
		return module;
	}

	public void setModule(ILanguageModule<C, T, P> module) {
		this.module = module;
	}
}
