// Stand-in for the model-checking framework's language plugin: builds a language module from a program.
package obp2.runtime.core;

import java.util.function.Function;

public interface ILanguagePlugin<I, C, T, P> {
	String[] getExtensions();

	Function<I, ILanguageModule<C, T, P>> languageModuleFunction();

	ILanguageModule<C, T, P> getRuntime(I program);

	String getName();
}
