// Stand-in for the model-checking framework's tree item, which the host shows as a tree.
package obp2.runtime.core;

import java.util.List;

public class TreeItem {
	public final String type;
	public final String name;
	public final Object value;
	public final List<TreeItem> children;

	public TreeItem(String type, String name, Object value, List<TreeItem> children) {
		this.type = type;
		this.name = name;
		this.value = value;
		this.children = children == null ? List.of() : children;
	}

	public TreeItem(String name, List<TreeItem> children) {
		this(null, name, null, children);
	}

	public TreeItem(String name) {
		this(null, name, null, null);
	}

	/** One line per item, "type: name", children indented below their parent. */
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder();
		append(text, "");
		return text.toString();
	}

	private void append(StringBuilder text, String indent) {
		text.append(indent).append(type == null ? "" : type + ": ").append(name).append('\n');
		for (TreeItem child : children)
			child.append(text, indent + "  ");
	}
}
