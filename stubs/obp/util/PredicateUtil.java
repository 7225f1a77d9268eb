// Stand-in for the Fiacre runtime's reader of predicates.
package obp.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obp.predicate.Predicate;

public class PredicateUtil {
	private static final Pattern PREDICATE = Pattern.compile("\\s*(\\w+)([@.])(\\w+)(?:\\s*(=|<>|<=|>=|<|>)\\s*(-?\\d+|true|false))?\\s*");

	/** Reads "B@s" or "B.x OP v", v an integer, true or false. */
	public static Predicate readPredicate(String text) {
		Matcher matcher = PREDICATE.matcher(text);
		if (!matcher.matches() || matcher.group(2).equals("@") != (matcher.group(4) == null))
			throw new IllegalArgumentException("'" + text + "' is neither B@s nor B.x OP v");
		String value = matcher.group(5);
		return new Predicate(matcher.group(1), matcher.group(3), matcher.group(4),
			value == null || value.equals("false") ? 0 : value.equals("true") ? 1 : Integer.parseInt(value));
	}
}
