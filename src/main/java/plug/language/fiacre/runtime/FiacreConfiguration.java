/*
 * Holds a Fiacre state: one configuration per behavior plus a clock-constraint matrix (DBM), with
 * an untyped metadata slot. Equality compares both arrays element by element and ignores metadata.
 * toString shows only the clock constraints.
 */
package plug.language.fiacre.runtime;

import java.util.Arrays;

import obp.explorer.runtime.BehaviorConfiguration;
import obp.explorer.runtime.Configuration;
import obp.explorer.runtime.DBM;

import obp2.core.IConfiguration;

public class FiacreConfiguration extends Configuration implements IConfiguration<FiacreConfiguration> {

    protected Object metadata;

    public FiacreConfiguration(BehaviorConfiguration[] behaviorConfigurations, short[] dbm) {
        super(behaviorConfigurations, dbm);
    }

    @Override
    public FiacreConfiguration createCopy() {
        // Arrays.copyOf copies only the outer array, so the copy shares the behavior configuration
        // objects with the original; the DBM goes through DBM.copy, and metadata is not carried
        // over.
        return new FiacreConfiguration(Arrays.copyOf(this.behaviorConfigurations, this.behaviorConfigurations.length), DBM.copy(this.dbm));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj instanceof FiacreConfiguration) {
            FiacreConfiguration other = (FiacreConfiguration) obj;
            // Two configurations are equal when each behavior configuration pair is equal and the
            // DBMs hold the same values, whatever their metadata.
            return Arrays.equals(this.behaviorConfigurations, other.behaviorConfigurations) && Arrays.equals(this.dbm, other.dbm);
        }
        return false;
    }

    public Object getMetadata() {
        return this.metadata;
    }

    public void setMetadata(Object metadata) {
        this.metadata = metadata;
    }

    @Override
    public String toString() {
        return DBM.toConstrainString(this.dbm);
    }

}
