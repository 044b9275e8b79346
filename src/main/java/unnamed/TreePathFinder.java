package unnamed;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Finds the path to the first node of a tree model that matches a condition.
 */
public abstract class TreePathFinder {
	private TreeModel model;
	
	public TreePathFinder(TreeModel model) {
		this.model = model;
	}
	
	// Searches from the root for a matching node
	public TreePath findPath() {
		try {
			// Returns null when no node matches.
			Object[] path = searchNode(model.getRoot(), 0);
			if (path == null) {
				return null;
			}
			return new TreePath(path);
		}
		catch(TreeSearchException e) {
		}

		return null;
	}
	
	public abstract boolean matchesNode(Object node);
	
	/**
	 * Depth-first preorder search that returns the first match. The array is sized at the match
	 * depth and filled by each ancestor on the way back, so a match at depth 2 gives [root, child,
	 * match].
	 */
	private Object[] searchNode(Object node, int depth) {
		try {
			if (matchesNode(node)) {
				Object[] path = new Object[depth + 1];
				path[depth] = node;
				
				return path;
			}
			else {
				Object[] path;
				
				depth++;
				int count = model.getChildCount(node);
				for (int i = 0; i < count; i++) {
					if ((path = searchNode(model.getChild(node, i), depth)) != null) {
						path[depth - 1] = node;
						return path;
					}
				}
			}
		}
		catch(TreeSearchException e) {
		}

		return null;
	}
}
