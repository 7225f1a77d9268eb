// Stand-in for the model-checking framework's configuration type.
package obp2.core;

public interface IConfiguration<C> {
	C createCopy();
}
