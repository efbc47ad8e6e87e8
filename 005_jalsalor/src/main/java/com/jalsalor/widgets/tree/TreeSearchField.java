package com.jalsalor.widgets.tree;

import com.jalsalor.widgets.search.SearchEvent;
import com.jalsalor.widgets.search.SearchListener;
import com.jalsalor.widgets.text.ValidatingTextField;
import com.jalsalor.widgets.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * A TreeSearch is a special text field for searching the contents of a JTree. When text is entered
 * into the field, the tree will be searched for visible labels that contain the entered text. If a match is found, the
 * tree will scroll to the first node whose text matches the given filter expression.
 */
public abstract class TreeSearchField extends ValidatingTextField {

	protected Set<SearchListener> searchListeners = new HashSet<SearchListener>();
	protected SearchEvent searchQuery;
	protected Timer delayTimer = null;
	protected int maxSearchCount = 200;
	protected int autoDelay = 400;

    private ParentResolver parentResolver = new ParentNodeResolver();

	private static final String[] STRINGS = decode("", "", "", "");

	// the string constants are stored XOR-encoded
	private static String[] decode(String... encoded) {
		String[] decoded = new String[encoded.length];
		for(int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for(int k = 0; k < chars.length; k++) {
				int key;
				switch(k % 5) {
				case 0:
					key = 45;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 2;
					break;
				default:
					key = 57;
					break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		return decoded;
	}

	protected class ParentNodeResolver implements ParentResolver {
		@Override
		public TreeNode parentOf(Object node) {
			if(node instanceof TreeNode)
				return ((TreeNode)node).getParent();
			else
				return null;
		}
	}
	/**
	 * Constructs a TreeSearchField containing an empty string.
	 */
    public TreeSearchField() {
    	super(10);

    	setSearchField(true);
    	setClearable(true);
    	setAutoDelay(400);
    	setSizeVariant(STRINGS[3]);
    	setPrompt(Messages.getString(STRINGS[2]));
    	addActionListener(createActionListener());
    	addDocumentListener(new SearchDocumentListener());
    }

	/**
	 * Add a new {@link SearchListener} to receive {@link SearchEvent}s for the filtering process.
	 *
	 * @param listener a SearchListener instance
	 */
	public void addSearchListener(SearchListener listener) {
		if(listener != null)
			searchListeners.add(listener);
	}

	/**
	 * Remove a previously added {@link SearchListener}
	 *
	 * @param listener a SearchListener instance
	 */
	public void removeSearchListener(SearchListener listener) {
		searchListeners.remove(listener);
	}

    /**
     * Automatically search the tree for the typed text in the specified time period.
     *
     * @param millis the time period in milliseconds
     */
	public void setAutoDelay(int millis) {
		autoDelay = millis;
		if(autoDelay < 0) {
            if(delayTimer != null) {
                delayTimer.stop();
            }
        	delayTimer = null;
			return;
        }

		if(delayTimer == null) {
        	delayTimer = new Timer(autoDelay, createActionListener());
        	delayTimer.setRepeats(false);
			return;
        }

        delayTimer.setDelay(autoDelay);
	}

	/**
	 * Fires the {@link SearchListener#onSearchStarted(SearchEvent)} event to all registered listeners
	 */
	protected void fireSearch() {
        for(Iterator<SearchListener> iterator = searchListeners.iterator(); iterator.hasNext(); ) {
        	SearchListener closeListener = iterator.next();
            closeListener.onSearchStarted(searchQuery);
        }
	}

	/**
	 * Fires the {@link SearchListener#onSearchEnded(SearchEvent)} event to all registered listeners
	 */
	protected void fireClear() {
        for(Iterator<SearchListener> iterator = searchListeners.iterator(); iterator.hasNext(); ) {
        	SearchListener closeListener = iterator.next();
            closeListener.onSearchEnded(searchQuery);
        }
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		if(isOnClearIcon(event.getPoint()))
			return Messages.getString(STRINGS[1]);
		else
			return super.getToolTipText(event);
	}

	/**
	 * Set a new ParentResolver to be used to find the parent node for a given object.
	 * 
     * @param resolver the ParentResolver instance to set.
     */
    public void setParentNodeResolver(ParentResolver resolver) {
        ParentResolver old = parentResolver;
        parentResolver = resolver;
        firePropertyChange(STRINGS[0], old, parentResolver);
    }

    /**
     * Get the tree parent of a given treenode. This method calls the
     * ParentNodeResolver to find the parent.
     * 
     * @param node the TreeNode
     * @return the tree parent for the given node.
     */
    protected Object getParentNode(Object node) {
        return parentResolver.parentOf(node);
    }

    /**
     * Get the tree path of a given node.
     * 
     * @param node the TreeNode
     * @return the TreePath for the given node.
     */
    protected TreePath getPath(Object node) {
        return new TreePath(getAncestors(node, 0));
    }

    /**
     * Get all ancestores for a given node.
     * 
     * @param node the Node to get the ancestors for
     * @param distanceFromNode the distance from {@code node}.
     * @return An array of Objects representing the ancestors of the node
     */
    private Object[] getAncestors(Object node, int distanceFromNode) {
        if(node == null) {
        	if(distanceFromNode == 0) {
        		return null;
        	} else {
                return new Object[distanceFromNode];
        	}
        }

        Object[] ret = getAncestors(getParentNode(node), distanceFromNode + 1);
        ret[ret.length - distanceFromNode - 1] = node;
        return ret;
    }

	/**
	 * Get the maximum count of visible results to be shown after filtering the tree text. 
	 * 
	 * @return the maximum search count
	 */
	protected int getMaxSearchCount() {
		return maxSearchCount;
	}

	/**
	 * Set the maximum search result count.
	 * 
	 * @param maxSearchCount the maximum search count
	 * @see #getMaxSearchCount()
	 */
	public void setMaxSearchCount(int maxSearchCount) {
		this.maxSearchCount = maxSearchCount;
	}

	/**
	 * Create a new ActionListener to be called when the given text must be searched.
	 * 
	 * @return a new ActionListener instance
	 */
	protected abstract ActionListener createActionListener();

	private final class SearchDocumentListener implements DocumentListener {
		/*
		 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
		 */
		@Override
		public void removeUpdate(DocumentEvent e) {
			if(getText() == null || getText().length() == 0 || autoDelay == 0) {
				createActionListener().actionPerformed(new ActionEvent(this, 1, ""));
				return;
    	    }

			if(delayTimer != null) {
				delayTimer.restart();
			}
		}

		/*
		 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
		 */
		@Override
		public void insertUpdate(DocumentEvent e) {
			removeUpdate(e);
		}

		/*
		 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
			removeUpdate(e);
		}
	}
}
