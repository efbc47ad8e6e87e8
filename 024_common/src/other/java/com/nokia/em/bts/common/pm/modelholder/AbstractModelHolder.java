/*
 * Builds and keeps a Swing list and tree that present a PM data model's chart items, reloading
 * them in the background when the model reports certain statuses. The constructor registers this
 * holder with the model and creates both components once. loadEntries walks every group's chart
 * config, merges items by key into a sorted list, and lets subclasses filter through accepts and
 * attach tree nodes through addEntry. The worker's done step then clears old entries, installs the
 * new list, tells the model the holder has loaded and asks the enclosing selection panel to
 * restore selections.
 */
package com.nokia.em.bts.common.pm.modelholder;

import com.nokia.em.bts.common.pm.ChartConfig;
import com.nokia.em.bts.common.pm.ListItem;
import com.nokia.em.bts.common.pm.LeafData;
import com.nokia.em.bts.common.pm.NodeCellRenderer;
import com.nokia.em.bts.common.pm.PMStatus;
import com.nokia.em.bts.common.pm.model.PMDataModel;
import com.nokia.em.bts.common.pm.view.AbstractSelectionPanel;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.IdGenerator;
import com.nokia.em.bts.coreasset.scenario.performancemanagement.ItemComparator;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundle;
import com.nokia.em.poseidon.frameworks.i18n.MessageBundleFactory;
import com.nokia.em.poseidon.frameworks.model.ModelEvent;
import com.nokia.em.poseidon.frameworks.model.ModelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class AbstractModelHolder implements ModelListener {
	
	protected final static MessageBundle messages = 
		MessageBundleFactory.getInstance().getBundle(AbstractModelHolder.class);

	protected PMDataModel model;
	protected ItemListModel tableModel = new ItemListModel();
	/**
	 * The root label comes from the decoded string table; createTree hides the root, so only its
	 * children show.
	 */
	protected TreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(messages.getString(STRINGS[0]))); 
	
	private JList list = null;
	/**
	 * Package-private so TooltipTree can resolve paths through it.
	 */
	JTree tree = null;
	
	public AbstractModelHolder(PMDataModel model) {
		this.model = model;
		// The model learns of this holder before the list and tree are created.
		this.model.addHolder(this);
		this.model.addListener(this);
		createList();
		createTree();
	}
	
	@Override
	public void modelUpdated(ModelEvent evt) {
		
		// A PMStatus event with status 4, or a model whose current status is 7, starts a reload;
		// any other PMStatus event returns without reaching the model branch.
		if (evt instanceof PMStatus) {
			PMStatus event = (PMStatus) evt;
			if (event.getStatus() == 4) {
				// SwingWorker is a Runnable, so running it on a plain thread calls doInBackground
				// there and still schedules done on the event dispatch thread.
				new Thread(new LoadEntriesWorker()).start();
			}
			return;
		}
		
		if (evt instanceof PMDataModel) {
			PMDataModel model = (PMDataModel)evt;
			if(model.getCurrentStatus().getStatus() == 7){
				new Thread(new LoadEntriesWorker()).start();
			}
		}
	}
	
	public JTree getTree() {
		return this.tree; 
	}
	
	public JList getList() {
		return this.list;
	}
	
	public PMDataModel getModel() {
		return this.model;
	}
	
	protected ListItem createEntry(String name, String groupId) {
		// Each item gets its own root node, under which subclasses build its subtree.
		DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(messages.getString(STRINGS[1]));
		ListItem item = new ListItem(name, groupId);
		item.setNode(treeNode);
		return item;
	}
	
	protected List<ListItem> loadEntries() {
		List<ListItem> list = new ArrayList<ListItem>();

		for (String key : model.getGroups().keySet()) {
			ChartConfig config = model.getConfig(key);
			for (String item : config.getItems()) {
				String[] idx = config.getIndex().lookup(item);
				// A group id is drawn for every item, including rejected or already listed ones;
				// only the id used when an entry is first created is kept.
				String groupID = IdGenerator.next();
				if (accepts(idx, config.getLeaves())) {
					ListItem entry = null;
					boolean idFound = false;
					// Linear search by key, so an item that appears in several groups becomes one
					// entry with several subtrees.
					for (ListItem i : list ) {
						if (i.getKey().equals(item)) {
							entry = i;
							idFound = true;
							break;
						}
					}
					if (idFound == false ) {
						entry = createEntry(item, groupID);
						list.add(entry);
						// Re-sorted after each insert so the list stays ordered by ItemComparator.
						Collections.sort(list, new ItemComparator());
					}
					// The item name is passed as the group parameter and the group key as key;
					// subclasses rely on this order.
					addEntry(entry, item, key, config);
				}
			}
		}
		
		return list;
	}
	
	/**
	 * NOTE: overridden by FilteredModelHolder. 
	 * see {@link FilteredModelHolder#accepts(String[],Map)}
	 */
	protected boolean accepts(String[] idx, Map<String, LeafData> leaves) {
		// The default accepts every item.
		return true; 
	}

	protected void clearEntries() {
		// Empties the list model and detaches every child of the tree root.
		tableModel.clear();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.getRoot();
		root.removeAllChildren();
	}
	
	protected abstract void addEntry(ListItem entry, String group, String key, ChartConfig config );

	protected AbstractSelectionPanel getParentView() {
		// Walks up from the list to the enclosing AbstractSelectionPanel; returns null if the list
		// is not inside one, and the selection handlers and done call methods on the result.
		return (AbstractSelectionPanel) SwingUtilities.getAncestorOfClass(AbstractSelectionPanel.class, list);
	}

	private void createList() {
		if (null == list) {
			list = new TooltipList(this);
			list.setModel(tableModel);
			list.addListSelectionListener(new ListSelectionHandler(this));
			// The custom selection model is installed before the mode is set, so single selection
			// applies to the new model.
			list.setSelectionModel(new NonDeselectingListSelectionModel());
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
	}
	
	private void createTree() {
		if (null == tree) {
			tree = new TooltipTree(this);
			tree.setModel(treeModel);
			tree.setCellRenderer(new NodeCellRenderer());
			tree.setRootVisible(false);
			tree.setShowsRootHandles(true);
			// As with the list, the mode is set on the replacement selection model.
			tree.setSelectionModel(new NonDeselectingTreeSelectionModel());
			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			// A single click toggles a node's expansion.
			tree.setToggleClickCount(1);
            tree.setExpandsSelectedPaths(true);
            // Registering with the shared tooltip manager makes Swing ask TooltipTree for its
            // tooltip text.
            ToolTipManager.sharedInstance().registerComponent(tree);
			tree.addTreeSelectionListener(new TreeSelectionHandler(this));
			tree.setExpandsSelectedPaths(true);
		}
	}
	
    /**
     * Open a background thread to load available entries in the model data.
     */
	private class LoadEntriesWorker extends SwingWorker<List<ListItem>,Void> {
		@Override
		protected List<ListItem> doInBackground() throws Exception {
			return loadEntries();
		}
		@Override
		protected void done() {
			try{
				// Runs on the event dispatch thread; old entries are cleared before the new list
				// is installed.
				clearEntries();
				// get rethrows a failure of loadEntries as an ExecutionException; it is printed
				// and the rest of this step, including holderLoaded and restoring selections, is
				// skipped.
				List<ListItem> items = get();
				tableModel.setItems(items);
				items.clear();
				model.holderLoaded(AbstractModelHolder.this);
				getParentView().setCurrentSelections();
			} catch(InterruptedException ie){
				ie.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * List selection model that ignores deselection.
	 */
	private static class NonDeselectingListSelectionModel extends DefaultListSelectionModel {
        /**
         * Swallowing removals keeps a selection once made; choosing another item still replaces
         * it.
         */
        @Override
        public void removeSelectionInterval(int start, int end) {
            // Don't allow deselection
        }
    }
	
	/**
	 * Tree selection model that ignores deselection.
	 */
	private static class NonDeselectingTreeSelectionModel extends DefaultTreeSelectionModel {
        /**
         * Same for the tree: a selected path cannot be removed by deselection.
         */
        @Override
        public void removeSelectionPath(TreePath path) {
            // Don't allow deselection
        }
    }
	
	/**
	 * Key of the XOR encoding used by the string table.
	 */
	private static final int[] STRING_KEY = {122, 95, 51, 74, 89};
	
	private static final String[] STRINGS = new String[] {
	    decode(""), //$NON-NLS-1$
	    decode("")  //$NON-NLS-1$
	};
	
	/**
	 * XORs each character with the key entry at position i modulo the key length, then interns the
	 * result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ STRING_KEY[i % STRING_KEY.length]);
		}
		return new String(chars).intern();
	}
	
}
