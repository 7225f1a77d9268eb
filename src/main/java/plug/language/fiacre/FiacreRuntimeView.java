/*
 * Turns Fiacre configurations, transitions and payloads into trees of labelled items for display.
 * A configuration becomes a "fiacre" root holding a clock item built from its DBM, plus one
 * "process" item per behavior. Each process item's children are read by reflection from that
 * behavior's configuration object. Every projection reaches the exploration context through
 * getRuntime, which casts the owning module's transition relation. So this projector only works
 * inside a module built around a FiacreTransitionRelation, as FiacrePlugin builds it.
 */
package plug.language.fiacre;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import obp.explorer.runtime.Behavior;
import obp.explorer.runtime.BehaviorConfiguration;
import obp.explorer.runtime.DBM;
import obp.explorer.runtime.core.Transition;
import obp.explorer.runtime.obs.AtomicAction;

import obp2.runtime.core.TreeItem;
import obp2.runtime.core.defaults.DefaultTreeProjector;

import plug.language.fiacre.runtime.FiacreConfiguration;
import plug.language.fiacre.runtime.FiacreExplorationContext;
import plug.language.fiacre.runtime.FiacreSynchronizedTransition;
import plug.language.fiacre.runtime.FiacreTransitionRelation;

public class FiacreRuntimeView extends DefaultTreeProjector<FiacreConfiguration, Transition, Object> {

    public FiacreTransitionRelation getRuntime() {
        return (FiacreTransitionRelation) super.getModule().getTransitionRelation();
    }

    @Override
    public TreeItem projectConfiguration(FiacreConfiguration value) {
        List<TreeItem> processes = new ArrayList<>();

        processes.add(new TreeItem("clock", DBM.toConstrainString(value.dbm), null, null));

        final FiacreExplorationContext context = getRuntime().getExplorationContext();
        // Behavior i of the context is paired with behaviorConfigurations[i], so both must list
        // behaviors in the same order.
        for (short index = 0; index < context.getBehaviorCount(); index++) {
            Behavior behavior = context.getBehavior(index);
            BehaviorConfiguration processConfiguration = value.behaviorConfigurations[index];
            List<TreeItem> variables = new ArrayList<>();
            // getDeclaredFields lists only fields declared by the concrete class, not inherited
            // ones; a field whose read raises IllegalAccessException is silently left out of the
            // tree.
            for (Field field : processConfiguration.getClass().getDeclaredFields()) {
                try {
                    Object fieldValue = field.get(processConfiguration);


                    final String name = field.getName();
                    // A field named "state" is shown as "@" followed by the behavior's name for
                    // that state; the cast needs the value to be a boxed Short.
                    if (name.equals("state")) {
                        variables.add(new TreeItem("state", "@" + behavior.getStateName((short) fieldValue), null, null));
                    } else if (field.getType().isPrimitive() || field.getType().isArray()) {
                        variables.add(new TreeItem("variable", name + " = " + fieldToString(field, fieldValue), null, null));
                    } else {
                        // Any other field is expanded one level: each field declared by its
                        // declared type becomes a child "name = value" item; if that type declares
                        // no fields, the value's own toString is shown instead, with an empty
                        // child list.
                        List<TreeItem> items = new ArrayList<>();

                        for (Field f : field.getType().getDeclaredFields()) {
                            items.add(new TreeItem("variable", f.getName() + " = " + fieldToString(f, f.get(fieldValue)), null, null));
                        }

                        if (items.isEmpty()) {
                            variables.add(new TreeItem("variable", name + " = " + fieldValue.toString(), null, items));
                        } else {
                            variables.add(new TreeItem("variable", name, null, items));
                        }
                    }
                } catch (IllegalAccessException ignored) {
                    // In theory should not happen
                }
            }

            processes.add(new TreeItem("process", behavior.name, null, variables));
        }

        return new TreeItem("fiacre", processes);
    }

    protected String fieldToString(Field field, Object value) {
        // Arrays are walked through java.lang.reflect.Array so primitive arrays print their
        // elements too; an int array {1, 2} gives "[1, 2]" and an empty one gives "[]".
        if (field.getType().isArray()) {
            // Not perfect
            int iMax = Array.getLength(value) - 1;
            if (iMax == -1) {
                return "[]";
            }

            StringBuilder builder = new StringBuilder();
            builder.append('[');
            // The loop has no exit condition; it returns right after appending the last element,
            // so ", " is only written between elements.
            for (int i = 0; ; i++) {
                builder.append(Array.get(value, i));
                if (i == Array.getLength(value) - 1) {
                    return builder.append(']').toString();
                }
                builder.append(", ");
            }
        } else if (field.getType().isArray()) {
            return Arrays.deepToString((Object[]) value);
        } else {
            return value.toString();
        }
    }

    @Override
    public TreeItem projectFireable(Transition value) {
        // A synchronized transition is labelled with the name of the channel whose id is the first
        // entry of its synchronization vector; any other transition is labelled with its
        // behavior's name, ": " and the transition's fully qualified runtime class name.
        if (value instanceof FiacreSynchronizedTransition) {
            FiacreSynchronizedTransition fiacreSynchronizedTransition = (FiacreSynchronizedTransition) value;
            return new TreeItem(getRuntime().getExplorationContext().getChannel((short) fiacreSynchronizedTransition.getSynchronizationVector()[0]).name);
        } else {
            Behavior b = getRuntime().getExplorationContext().getBehavior(value.behaviorId);

            StringBuilder result = new StringBuilder();
            result.append(b.name);
            result.append(": ");
            result.append(value.getClass().getName());
            return new TreeItem(result.toString());
        }
    }

    @Override
    public TreeItem projectPayload(Object value) {
        StringBuilder result = new StringBuilder();

        // Collection elements are concatenated with no separator, and a single "; " follows the
        // whole collection, so elements printing as a and b give "ab; ". Atomic actions are
        // rendered with the context's symbol table.
        if (value instanceof Collection) {
            for (Object val : (Collection<?>) value) {
                if (val instanceof AtomicAction) {
                    result.append(((AtomicAction) val).toFancyString(getRuntime().getExplorationContext().symbols));
                } else {
                    result.append(val.toString());
                }
            }
            result.append("; ");
        } else {
            if (value instanceof AtomicAction) {
                result.append(((AtomicAction) value).toFancyString(getRuntime().getExplorationContext().symbols));
            } else {
                // Objects.toString renders a null payload as "null" instead of throwing.
                result.append(Objects.toString(value));
            }
        }

        return new TreeItem(result.toString());
    }

}
