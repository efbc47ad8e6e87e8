package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.text.SearchAutoCompleteField;

import java.awt.Component;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class builds a TreePath object from a node in a tree which complies with the Composite pattern.
 * 
 * The parent of a node is obtained through a {@link ParentNodeResolver}, which permits to access the functions that exist in the tree node objects.
 * So there can be multiple implementations of {@link ParentNodeResolver} which use the specific functions of the node object instances
 * 
 * There is the default implementation {@link DefaultParentResolver} that only accesses the {@link TreeNode} class
 * 
 */
public abstract class TreePathBuilder extends SearchAutoCompleteField {



	private ParentNodeResolver parentResolver = new DefaultParentResolver();//sets a default implementation

	
	private final static String propertyName = decode("");

	/**
	 * Instantiates a new tree autocomplete.
	 */
	public TreePathBuilder(Component stateOwner) {
		super(stateOwner);
	}

	/**
	 * Strings are stored masked with a five-character XOR key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 82;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 51;
				break;
			default:
				mask = 93;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * Sets the parent node resolved to be used in all processing of this tree path build/resolver
	 *
	 * @param parentResolver the parent resolver
	 */
	public void setParentNodeResolver(ParentNodeResolver parentResolver){
		ParentNodeResolver oldParentResolver = this.parentResolver;
		this.parentResolver = parentResolver;
		firePropertyChange(propertyName, oldParentResolver, this.parentResolver);
	}
	
	/**
	 * This accesses the real method to get the parent of a node by using the {@link ParentNodeResolver}
	 * By default an implementation for {@link TreeNode} objects is used
	 *
	 * @param o the child node
	 * @return the parent node
	 */
	protected Object getParent2(Object o){
		return parentResolver.getParent(o);
	}
	
	
	/**
	 * build a tree path from anything (tree node?) to its tree root.
	 *
	 * @param node a child node to lookup a path from root for
	 * @return the tree path
	 */
	protected TreePath buildPath(Object node) {
		return new TreePath(collectPath(node, 0));
	}

	/**
	 * Collects the path from the root to node, with node as the last element.
	 * Returns null if node is null and lineage is 0.
	 *
	 * @param node the node
	 * @param lineage the number of descendants already visited
	 * @return the object[]
	 */
	private Object[] collectPath(Object node, int lineage) {
		Object[] res;

		if (node == null) {
			if (lineage == 0) {
				return null;
			} else {
				res = new Object[lineage];
				return res;
			}
		} else {
			res = collectPath(getParent2(node), lineage+1);
		}

		res[res.length - lineage - 1] = node;
		
		return res;
	}
	
	
	/**
	 * Default implementation, fastest solution to support the default DefaultTreeModel.
	 * 
	 * @see ParentNodeResolver
	 *
	 */
	protected class DefaultParentResolver implements ParentNodeResolver {

		@Override
		public TreeNode getParent(Object o) {
			if(o instanceof TreeNode)
				return ((TreeNode)o).getParent();
			return null;
		}
		
	}
	
}
