/*
 * A JTree that passes every standard constructor through unchanged. It adds helpers that expand
 * from the root or collapse all rows through TreeUtils, and setters that store display settings as
 * client properties. The setters only write properties, some followed by a repaint; the meaning of
 * each key lies with the code that reads it.
 */
package com.jalsalor.widgets.tree;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.jalsalor.widgets.util.WidgetUtils;

/**
 * A tree component whose layout can be refreshed and whose display settings are kept as client properties.
 */
public class RefreshableTree extends JTree
{
	public RefreshableTree()
    {
	    super();
    }

	public RefreshableTree(Object[] value)
    {
	    super(value);
    }

	public RefreshableTree(Vector<?> value)
    {
	    super(value);
    }

	public RefreshableTree(Hashtable<?, ?> value)
    {
	    super(value);
    }

	public RefreshableTree(TreeNode root)
    {
	    super(root);
    }

	public RefreshableTree(TreeNode root, boolean asksAllowsChildren)
    {
	    super(root, asksAllowsChildren);
    }

	public RefreshableTree(TreeModel newModel)
    {
	    super(newModel);
    }

	/**
	 * Does nothing when there is no model or the root is null. Otherwise it passes a path holding
	 * only the root, with true, to TreeUtils.setExpanded.
	 */
	public void refreshTree()
	{
        TreeModel model = getModel();

        if (model != null && model.getRoot() != null)
        {
        	applyRefresh(new TreePath(model.getRoot()), true);
        }
	}

	/**
	 * Collapsing is delegated entirely to TreeUtils.collapseAll.
	 */
	public void resetLayout()
	{
		TreeUtils.collapseAll(this);
	}

	private void applyRefresh(TreePath path, boolean visible)
	{
        TreeUtils.setExpanded(this, path, visible);
	}

	/**
	 * The boolean is stored autoboxed, so readers comparing against Boolean.TRUE or Boolean.FALSE
	 * see it.
	 */
	public void setRefreshTreeLayoutOnPaint(boolean refresh)
	{
		putClientProperty(strings[5], refresh);
	}

	/**
	 * Repaints so the new text shows at once. A null value removes the property, as
	 * putClientProperty does for null.
	 */
	public void setStatusText(String statusText)
	{
		putClientProperty(strings[4], statusText);
		repaint();
	}

	public void setAlternate(boolean alternate)
	{
		// Stored as a Boolean property and, unlike the text setters, not followed by a repaint.
		putClientProperty(strings[0], alternate);
	}

	/**
	 * Reads the key through WidgetUtils rather than casting the property directly.
	 */
	public boolean isFlagged()
	{
		return WidgetUtils.getBooleanProperty(this, strings[2]);
	}

	/**
	 * Accepts any object, not only a String, and repaints afterwards.
	 */
	public void setEmptyText(Object text)
	{
		putClientProperty(strings[1], text);
		repaint();
	}

	public void setSizeVariant(String sizeVariant)
	{
		putClientProperty(strings[3], sizeVariant);
		repaint();
	}

	/**
	 * Property keys filled once by the static block below; each setter writes its own index.
	 */
	private static final String[] strings = new String[6];

	// Decodes the XOR-masked string constants.
	static {
		String[] encoded = { "", "", "", "", "", "" };
		for (int index = 0; index < encoded.length; index++) {
			char[] chars = encoded[index].toCharArray();
			for (int pos = 0; pos < chars.length; pos++) {
				int mask;
				switch (pos % 5) {
					case 0:
						mask = 8;
						break;
					case 1:
						mask = 62;
						break;
					case 2:
						mask = 92;
						break;
					case 3:
						mask = 32;
						break;
					default:
						mask = 16;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ mask);
			}
			strings[index] = new String(chars).intern();
		}
	}
}
