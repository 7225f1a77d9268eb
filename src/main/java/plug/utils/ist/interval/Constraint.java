/*
 * Abstract bound of an interval, with shared positive and negative infinity constants,
 * comparisons, arithmetic against other bounds or ints, min/max, and bounded/inclusive flags;
 * subclasses supply lt and le, from which gt and ge are derived.
 */
package plug.utils.ist.interval;

public abstract class Constraint {
    public static Constraint PINF = PositiveInfinity.PINF;
    public static Constraint NINF = NegativeInfinity.NINF;

    /**
     * Swaps operands, so a.gt(b) is answered by b.lt(a); ge does the same through le.
     */
    public boolean gt(Constraint constraint) {
        return constraint.lt(this);
    }

    public boolean ge(Constraint constraint) {
        return constraint.le(this);
    }

    public abstract boolean lt(Constraint constraint);

    public abstract boolean le(Constraint constraint);

    public abstract Constraint add(Constraint c);

    public abstract Constraint add(int v);

    public abstract Constraint subtract(Constraint c);

    public abstract Constraint subtract(int v);

    public abstract Constraint max(Constraint that);

    public abstract Constraint min(Constraint that);

    abstract boolean isBounded();

    /**
     * Complements of the package-private flags give callers outside the package their only view of
     * them.
     */
    public boolean isUnbounded() {
        return !isBounded();
    }

    abstract boolean isInclusive();

    public boolean isExclusive() {
        return !isInclusive();
    }
}
