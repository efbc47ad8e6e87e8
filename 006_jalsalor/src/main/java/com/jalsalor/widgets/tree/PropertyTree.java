/*
 * A JTree subclass that stores display options as client properties, using keys from its STRINGS
 * table, and adds helpers for expanding from the root and collapsing the whole tree. Most setters
 * only write a property, and some also repaint. Acting on these properties is left to whatever
 * code looks them up; isFilterEnabled is the only getter here. Expand and collapse work is handed
 * to TreeUtil.
 */
package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.util.PropertyUtil;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class PropertyTree extends JTree {

	/**
	 * Six client property keys: 0 filter flag, 1 empty text, 2 prompt, 3 size variant, 4 layout
	 * refresh flag, 5 alternate flag.
	 */
	private static final String[] STRINGS;

	// Builds the table of encoded keys used by this class.
	static {
		// Same scheme as the other tree classes' tables: each pass XORs one encoded string with a
		// key that repeats every five positions, interns it, and fills indexes 0 through 5 in
		// order before leaving the loop.
		String[] strings = new String[6];
		String[] target = strings;
		int index = 0;
		String encoded = "";
		int step = -1;
		decode: while (true) {
			int currentStep = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			int limit = length;
			char[] buffer = chars;
			int done;
			if (length <= 1) {
				done = 0;
			} else {
				done = 1;
			}
			while (true) {
				if (done == 0) {
					char[] work = buffer;
					int offset = position;
					while (true) {
						char ch = work[offset];
						int key;
						switch (position % 5) {
							case 0:
								key = 105;
								break;
							case 1:
								key = 60;
								break;
							case 2:
								key = 82;
								break;
							case 3:
								key = 33;
								break;
							default:
								key = 64;
								break;
						}
						work[offset] = (char) (ch ^ key);
						position++;
						if ((limit = limit) != 0) {
							break;
						}
						work = buffer;
						offset = limit;
					}
					done = 1;
					continue;
				}
				if ((limit = limit) <= position) {
					String value = new String(buffer).intern();
					int remaining = limit;
					switch (currentStep) {
						case 0:
							target[index] = value;
							target = strings;
							index = 2;
							encoded = "";
							step = 1;
							continue decode;
						case 1:
							target[index] = value;
							target = strings;
							index = 3;
							encoded = "";
							step = 2;
							continue decode;
						case 2:
							target[index] = value;
							target = strings;
							index = 4;
							encoded = "";
							step = 3;
							continue decode;
						case 3:
							target[index] = value;
							target = strings;
							index = 5;
							encoded = "";
							step = 4;
							continue decode;
						case 4:
							target[index] = value;
							break decode;
						default:
							target[index] = value;
							target = strings;
							index = 1;
							encoded = "";
							step = 0;
							continue decode;
					}
				}
				done = 0;
			}
		}
		STRINGS = strings;
	}

	/**
	 * Each constructor passes straight to the matching JTree constructor and sets no client
	 * properties, so every option starts out absent.
	 */
	public PropertyTree() {
		super();
	}

	public PropertyTree(Object[] value) {
		super(value);
	}

	public PropertyTree(Vector<?> value) {
		super(value);
	}

	public PropertyTree(Hashtable<?, ?> value) {
		super(value);
	}

	public PropertyTree(TreeNode root) {
		super(root);
	}

	public PropertyTree(TreeNode root, boolean asksAllowsChildren) {
		super(root, asksAllowsChildren);
	}

	public PropertyTree(TreeModel newModel) {
		super(newModel);
	}

	/**
	 * Forces an update of the tree, starting at its root.
	 */
	public void refreshTree() {
		// Does nothing when there is no model or the model has no root; otherwise asks TreeUtil to
		// expand a one-element path holding only the root.
		TreeModel model = getModel();
		if (model != null) {
			if (model.getRoot() != null) {
				setPathExpanded(new TreePath(model.getRoot()), true);
			}
		}
	}

	/**
	 * Returns the tree to the original open/closed state.
	 */
	public void resetTreeState() {
		// The tree stores no earlier expansion state, so the result is whatever
		// TreeUtil.collapseAll leaves.
		TreeUtil.collapseAll(this);
	}

	private void setPathExpanded(TreePath path, boolean expand) {
		TreeUtil.setExpanded(this, path, expand);
	}

	public void setRefreshTreeLayoutOnPaint(boolean refreshTreeLayoutOnPaint) {
		// The boolean is autoboxed to Boolean; nothing in this class reads it back.
		putClientProperty(STRINGS[4], refreshTreeLayoutOnPaint);
	}

	/** The alternate text. */
	public void setPrompt(String text) {
		// Repaints so the new prompt shows at once; passing null removes the key, as
		// JComponent.putClientProperty treats a null value as removal.
		putClientProperty(STRINGS[2], text);
		repaint();
	}

	public void setAlternate(boolean value) {
		// Unlike the prompt and empty-text setters, no repaint follows, so the change shows only
		// on the next paint.
		putClientProperty(STRINGS[5], value);
	}

	public boolean isFilterEnabled() {
		// This class has no setter for the filter key, so the value read through PropertyUtil must
		// be stored by other code.
		return PropertyUtil.getBoolean(this, STRINGS[0]);
	}

	/**
	 * alternate text to display when the tree is empty or has no model.
	 */
	public void setEmptyText(Object text) {
		// Accepts any Object rather than only a String, and repaints so the empty-tree display
		// updates.
		putClientProperty(STRINGS[1], text);
		repaint();
	}

	public void setSizeVariant(String sizeVariant) {
		// Repaints after storing the variant, but calls no revalidate, so any size change waits
		// for a later layout.
		putClientProperty(STRINGS[3], sizeVariant);
		repaint();
	}
}
