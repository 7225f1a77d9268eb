// Stand-in for the Fiacre compiler: reads the subset of Fiacre that the README describes into an exploration context.
package obp.explorer.runtime.fiacre;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.IntBinaryOperator;
import java.util.function.ToIntFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obp.explorer.runtime.DBM;
import obp.explorer.runtime.ExplorationContext;
import obp.explorer.runtime.ProcessBehavior;
import obp.explorer.runtime.SymbolTable;
import obp.explorer.runtime.core.BroadcastChannel;
import obp.explorer.runtime.core.Channel;
import obp.explorer.runtime.core.Transition;

public class FiacreCompiler {
	private static final Pattern TOKEN = Pattern.compile("(?s)/\\*.*?\\*/|//[^\\n]*|(\\.\\.\\.|:=|<>|<=|>=|\\|\\||\\w+|\\S)");
	private static final String NAME = "[A-Za-z_]\\w*";
	private static final String END = "end of file";
	/** Binary operators, loosest first. */
	private static final List<List<String>> LEVELS = List.of(List.of("or"), List.of("and"),
		List.of("=", "<>", "<", "<=", ">", ">="), List.of("+", "-"), List.of("*", "/", "%"));

	private final String fileName;
	private final List<String> tokens = new ArrayList<>();
	private final List<Integer> lines = new ArrayList<>();
	private int position;
	private int clocks;
	/** The variables of the process being read. */
	private List<String> variables;

	public static void compile(File file, ExplorationContext context) throws IOException {
		new FiacreCompiler(file.getName(), Files.readString(file.toPath())).program(context);
	}

	private FiacreCompiler(String fileName, String text) {
		this.fileName = fileName;
		Matcher matcher = TOKEN.matcher(text);
		int line = 1, read = 0;
		while (matcher.find()) {
			for (; read < matcher.start(); read++) {
				if (text.charAt(read) == '\n')
					line++;
			}
			if (matcher.group(1) != null) {
				tokens.add(matcher.group(1));
				lines.add(line);
			}
		}
		tokens.add(END);
		lines.add(line);
	}

	private void program(ExplorationContext context) {
		Map<String, Integer> processes = new HashMap<>();
		while (accept("process")) {
			String process = name();
			processes.put(process, position);
			// read once here to check it; each instance reads it again with its ports
			int clocksBefore = clocks;
			process((short) 0, process, null);
			clocks = clocksBefore;
		}
		expect("component");
		name();
		expect("is");
		Map<String, Channel> ports = new LinkedHashMap<>();
		while (accept("port")) {
			List<Channel> declared = new ArrayList<>();
			do {
				declared.add(new BroadcastChannel(name()));
			} while (accept(","));
			expect(":");
			expect("none");
			short[] bounds = accept("in") ? interval() : null;
			for (Channel port : declared) {
				ports.put(port.name, port);
				if (bounds != null)
					time(port, bounds);
			}
		}
		expect("par");
		if (accept("*"))
			expect("in");
		List<String> instances = new ArrayList<>();
		List<Channel[]> actualPorts = new ArrayList<>();
		do {
			instances.add(known(processes.keySet(), "a process"));
			List<Channel> actuals = new ArrayList<>();
			if (accept("[")) {
				do {
					actuals.add(ports.get(known(ports.keySet(), "a port of the component")));
				} while (accept(","));
				expect("]");
			}
			actualPorts.add(actuals.toArray(new Channel[0]));
		} while (accept("||"));
		expect("end");
		name();
		expect(END);

		List<Channel> channels = new ArrayList<>(ports.values());
		ProcessBehavior[] behaviors = new ProcessBehavior[instances.size()];
		SymbolTable symbols = new SymbolTable();
		for (short id = 0; id < behaviors.length; id++) {
			String process = instances.get(id);
			// a process used more than once gets a number per instance
			String name = Collections.frequency(instances, process) == 1 ? process
				: process + "_" + Collections.frequency(instances.subList(0, id + 1), process);
			position = processes.get(process);
			ProcessBehavior behavior = process(id, name, actualPorts.get(id));
			behaviors[id] = behavior;
			channels.addAll(behavior.waitChannels);
			for (short i = 0; i < behavior.states.size(); i++)
				symbols.indexes.put(name + "@" + behavior.states.get(i), i);
			for (short i = 0; i < variables.size(); i++)
				symbols.indexes.put(name + "." + variables.get(i), i);
		}
		for (short id = 0; id < channels.size(); id++)
			channels.get(id).id = id;
		symbols.behaviors = behaviors;
		symbols.numberOfClocks = clocks;
		context.behaviors = behaviors;
		context.channels = channels.toArray(new Channel[0]);
		context.symbols = symbols;
	}

	/** Reads a process after its name; with no actual ports, it only checks it. */
	private ProcessBehavior process(short id, String name, Channel[] actuals) {
		ProcessBehavior behavior = new ProcessBehavior(id, name);
		List<String> formals = new ArrayList<>();
		List<Boolean> formalInputs = new ArrayList<>();
		List<Channel> inputs = new ArrayList<>(), outputs = new ArrayList<>();
		if (accept("[")) {
			do {
				formals.add(name());
				expect(":");
				boolean input = oneOf("in", "out").equals("in");
				formalInputs.add(input);
				expect("none");
				if (actuals != null && formals.size() <= actuals.length) {
					BroadcastChannel port = (BroadcastChannel) actuals[formals.size() - 1];
					if (input)
						port.requiredInputCount++;
					else
						port.requiredOutputCount++;
					(input ? inputs : outputs).add(port);
				}
			} while (accept(","));
			expect("]");
		}
		if (actuals != null && actuals.length != formals.size())
			throw new IllegalArgumentException(fileName + ": expected " + formals.size() + " ports for " + name + ", found " + actuals.length);
		behavior.inputChannels = inputs.toArray(new Channel[0]);
		behavior.outputChannels = outputs.toArray(new Channel[0]);
		expect("is");
		expect("states");
		do {
			behavior.states.add(name());
		} while (accept(","));
		variables = new ArrayList<>();
		int[] values = new int[0];
		if (accept("var")) {
			do {
				variables.add(name());
				expect(":");
				oneOf("int", "nat", "bool");
				expect(":=");
				values = Arrays.copyOf(values, values.length + 1);
				values[values.length - 1] = expression(0).applyAsInt(values);
			} while (accept(","));
		}
		behavior.initialValues = values;
		while (accept("from")) {
			Transition transition = new Transition(id);
			transition.from = state(behavior);
			boolean guard = true;
			while (!accept("to")) {
				int start = position;
				if (accept("on")) {
					ToIntFunction<int[]> condition = expression(0);
					transition.statements.add(state -> condition.applyAsInt(state) != 0);
					if (guard)
						transition.guardCount++;
				} else {
					guard = false;
					Channel channel = null;
					int type = 2;
					if (accept("wait")) {
						channel = new WaitChannel(name + ".wait" + (behavior.waitChannels.size() + 1));
						time(channel, interval());
						behavior.waitChannels.add(channel);
					} else {
						String word = name();
						if (accept(":=")) {
							position = start;
							int variable = variable();
							expect(":=");
							ToIntFunction<int[]> value = expression(0);
							transition.statements.add(state -> {
								state[variable] = value.applyAsInt(state);
								return true;
							});
							type = 0;
						} else {
							int port = formals.indexOf(word);
							if (port < 0) {
								position = start;
								throw expected("a port or an assignment");
							}
							channel = actuals == null ? null : actuals[port];
							type = formalInputs.get(port) ? 1 : 2;
						}
					}
					if (type != 0) {
						if (transition.synchronisationType != 0) {
							position = start;
							throw expected("at most one port or wait");
						}
						transition.channel = channel;
						transition.synchronisationType = (byte) type;
					}
				}
				expect(";");
			}
			transition.to = state(behavior);
			behavior.transitions.add(transition);
		}
		return behavior;
	}

	/** An interval's bounds: the lower end as the bound of x_0 - x, the upper end as that of x - x_0. */
	private short[] interval() {
		boolean lowerStrict = oneOf("[", "]").equals("]");
		int lower = integer();
		expect(",");
		boolean infinite = accept("...");
		int upper = infinite ? 0 : integer();
		boolean upperStrict = oneOf("[", "]").equals("[");
		return new short[] { DBM.bound(-lower, lowerStrict), infinite ? DBM.INFINITY : DBM.bound(upper, upperStrict) };
	}

	private void time(Channel channel, short[] bounds) {
		channel.minBoundInternal = bounds[0];
		channel.maxBoundInternal = bounds[1];
		channel.clockId = (short) ++clocks;
	}

	private ToIntFunction<int[]> expression(int level) {
		if (level == LEVELS.size())
			return operand();
		ToIntFunction<int[]> left = expression(level + 1);
		while (LEVELS.get(level).contains(peek())) {
			IntBinaryOperator operator = operator(tokens.get(position++));
			ToIntFunction<int[]> first = left, second = expression(level + 1);
			left = state -> operator.applyAsInt(first.applyAsInt(state), second.applyAsInt(state));
		}
		return left;
	}

	private ToIntFunction<int[]> operand() {
		if (accept("(")) {
			ToIntFunction<int[]> inner = expression(0);
			expect(")");
			return inner;
		}
		if (accept("-")) {
			ToIntFunction<int[]> inner = operand();
			return state -> -inner.applyAsInt(state);
		}
		if (accept("not")) {
			ToIntFunction<int[]> inner = operand();
			return state -> inner.applyAsInt(state) == 0 ? 1 : 0;
		}
		if (accept("true"))
			return state -> 1;
		if (accept("false"))
			return state -> 0;
		if (peek().matches("\\d+")) {
			int constant = integer();
			return state -> constant;
		}
		if (!peek().matches(NAME))
			throw expected("an expression");
		int variable = variable();
		return state -> state[variable];
	}

	/** Booleans are 0 and 1. */
	public static IntBinaryOperator operator(String operator) {
		return switch (operator) {
			case "or" -> (a, b) -> a != 0 || b != 0 ? 1 : 0;
			case "and" -> (a, b) -> a != 0 && b != 0 ? 1 : 0;
			case "=" -> (a, b) -> a == b ? 1 : 0;
			case "<>" -> (a, b) -> a != b ? 1 : 0;
			case "<" -> (a, b) -> a < b ? 1 : 0;
			case "<=" -> (a, b) -> a <= b ? 1 : 0;
			case ">" -> (a, b) -> a > b ? 1 : 0;
			case ">=" -> (a, b) -> a >= b ? 1 : 0;
			case "+" -> (a, b) -> a + b;
			case "-" -> (a, b) -> a - b;
			case "*" -> (a, b) -> a * b;
			case "/" -> (a, b) -> a / b;
			default -> (a, b) -> a % b;
		};
	}

	private short state(ProcessBehavior behavior) {
		return (short) behavior.states.indexOf(known(behavior.states, "a state of " + behavior.name));
	}

	private int variable() {
		return variables.indexOf(known(variables, "a variable"));
	}

	/** Reads a name that must be one of these. */
	private String known(java.util.Collection<String> names, String what) {
		if (!names.contains(peek()))
			throw expected(what);
		return tokens.get(position++);
	}

	private String name() {
		if (!peek().matches(NAME))
			throw expected("a name");
		return tokens.get(position++);
	}

	private int integer() {
		if (!peek().matches("\\d+"))
			throw expected("an integer");
		return Integer.parseInt(tokens.get(position++));
	}

	private String oneOf(String... choices) {
		if (!Arrays.asList(choices).contains(peek()))
			throw expected("'" + String.join("' or '", choices) + "'");
		return tokens.get(position++);
	}

	private void expect(String token) {
		if (!accept(token))
			throw expected("'" + token + "'");
	}

	private boolean accept(String token) {
		if (!peek().equals(token))
			return false;
		position++;
		return true;
	}

	private String peek() {
		return tokens.get(position);
	}

	private IllegalArgumentException expected(String what) {
		return new IllegalArgumentException(fileName + ":" + lines.get(position) + ": expected " + what + ", found '" + tokens.get(position) + "'");
	}
}
