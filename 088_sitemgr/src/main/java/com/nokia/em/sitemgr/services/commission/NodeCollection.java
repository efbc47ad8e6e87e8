/*
 * Holds a flat list of tree nodes for a tree view model and also adds each one as a child of a
 * single title root node. addNode writes to both the list and the root. getMainLevelNodes copies
 * the list into an array, and clearModel clears every node before dropping the list. The root's
 * title and the logged failure message are read from a two-entry table that the static block
 * fills.
 */
package com.nokia.em.sitemgr.services.commission;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

/**
 * Collection of tree nodes.
 * 
 * 
 */
public class NodeCollection
		implements
		PTreeViewModel
{

	private List<PAbstractNode> nodes;
	/**
	 * Instance fields are set up after class initialisation, so lookupStrings[0] is already filled
	 * here.
	 */
	private PTitleNode rootNode = new PTitleNode(lookupStrings[0], true, 0, null);
	
	private static final String[] lookupStrings;
	// Decodes the lookup strings.
	static
	{
		final String[] strings = new String[2];
		String s = "", k = "";
		int l = -1;
		String[] ss = strings;
		int m = 0;
		// Each pass XORs every character of s with a key chosen by its index modulo 5 and stores
		// the interned result at slot m. Pass one (l = -1) fills slot 0, and pass two (l = 0)
		// fills slot 1 and leaves the loop.
		for (;;)
		{
			char[] charArray = s.toCharArray();
			int n = l;
			for (int i1 = 0, n2 = charArray.length; n2 > i1; n2 = charArray.length)
			{
				char c = charArray[i1];
				switch (i1 % 5)
				{
					case 0:
						n = 78;
						break;
					case 1:
						n = 65;
						break;
					case 2:
						n = 37;
						break;
					case 3:
						n = 20;
						break;
					default:
						n = 73;
						break;
				}
				charArray[i1] = (char) (c ^ n);
				++i1;
			}
			k = new String(charArray);
			k = k.intern();
			switch (l)
			{
				case 0:
					ss[m] = k;
					break;
				default:
					ss[m] = k;
					ss = strings;
					s = "";
					m = 1;
					l = 0;
					continue;
			}
			break;
		}
		lookupStrings = strings;
	}
	/**
	 * Constructs new empty collection.
	 */
	public NodeCollection()
	{
		this.nodes = new ArrayList<PAbstractNode>();
	}

	public void initialise(final Object[] value)
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.nokia.em.poseidon.gui.treeview.TreeChildrenProvider#getChildren()
	 */
	@Override
	public PAbstractNode[] getMainLevelNodes()
	{
		final PAbstractNode[] returnValue = new PAbstractNode[this.nodes.size()];
		return this.nodes.toArray(returnValue);
	}

	/**
	 * Function disposes collection and all nodes it contains.
	 */
	public void clearModel()
	{
		for (final PAbstractNode node : nodes)
		{
			node.clear();
		}
		nodes.clear();
		// From here on, getNodes returns null.
		nodes = null;
	}

	public PAbstractNode getRootNode()
	{
		return rootNode;
	}

	/**
	 * Add node to collection.
	 * 
	 * @param node Node to be added to collections
	 */
	public void addNode(final PAbstractNode node)
	{
		try
		{
			if (node == null)
			{
				return;
			}

			nodes.add(node);
			// A failure here is caught and only logged, so a node can stay in the list without
			// being under the root.
			rootNode.addChild(node);
		}
		catch (Exception e)
		{
			final Logger logger = Logger.getLogger(this.getClass());
			logger.error(lookupStrings[1], e);
		}
	}

	/**
	 * @return Returns the nodes.
	 */
	public List<PAbstractNode> getNodes()
	{
		return nodes;
	}
}
