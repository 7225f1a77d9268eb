package plug.language.fiacre.runtime;

import java.io.File;
import java.io.IOException;

import obp.explorer.runtime.ExplorationContext;
import obp.explorer.runtime.fiacre.FiacreCompiler;

/**
 * The behaviors, channels and symbols of one Fiacre model, read from its file.
 */
public class FiacreExplorationContext extends ExplorationContext {
    private final File file;

    public FiacreExplorationContext(File file) {
        this.file = file;
    }

    public void initializeExplorationContext() throws IOException {
        // Fills this context's behaviors, channels and symbols, reading the file again on every
        // call.
        FiacreCompiler.compile(file, this);
    }

    /**
     * A new object rather than this, so a copied relation gets a context of its own, which the
     * relation test checks with assertNotSame.
     */
    public FiacreExplorationContext copy() {
        // Exploration never changes the behaviors, channels and symbols, so the copy shares them.
        FiacreExplorationContext copy = new FiacreExplorationContext(file);
        copy.behaviors = behaviors;
        copy.channels = channels;
        copy.symbols = symbols;
        return copy;
    }
}
