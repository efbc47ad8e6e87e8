package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventHandler;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.gui.common.events.CommonEvent;
import com.nokia.em.poseidon.services.help.PHelp;
import com.jalsalor.widgets.buttons.ToolButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is the controller of the TreeView component.
 */
public class TreeViewController extends Controller implements EventHandler {

	private TreeViewModel model;

	/**
	 * The title of the tree
	 */
	private String title;
	
	/**
	 * The label passed to the export handler
	 */
	private String label;

	/**
	 * The ExportHandler to be used to export the tree
	 */
	private ExportHandler exportHandler;

	/**
	 * The PrintHandler to be used to print the tree
	 */
	private PrintHandler printHandler;
	
	/**
	 * The help topic to be shown by this component (if any)
	 */
	private String helpTopic;
	
	/**
	 * The listeners disposed together with the controller
	 */
	private Vector<TreeListener> disposables;
	
	/**
	 * The layout manager used to export and print the tree
	 */
	private TreeLayout layoutManager;
	
	/**
	 * The size of the dialog
	 */
	private Dimension size;

	/**
	 * Constructor of the controller
	 * 
	 * @param model
	 *            the model to be managed
	 * @param label
	 *            the label of the tree passed to the export handler
	 */
	public TreeViewController(TreeViewModel model, String label) {
		this.model = model;
		this.label = label;
		this.disposables = new Vector<TreeListener>();
		
		// Default layout manager
		layoutManager = new TreeSaver();
		
		registerNodes(model.getRootNodes());

		// Register the controller against the runtime
		PoseidonRuntime.getInstance().registerObject(this);
	}

	/**
	 * Removes the references to the objects associated with the model
	 */
	@Override
	public void dispose() {
		// First unregister the object
		PoseidonRuntime.getInstance().unregisterObject(this);

		// Tells the model to dispose all related resources
		model.dispose();

		// Dispose and remove all the listeners
		for (int i = 0; i < disposables.size();) {
			TreeListener listener = disposables.remove(0);
			listener.dispose();
		}
		
		model = null;
		exportHandler = null;
		printHandler = null;
		
		disposables.clear();
		disposables = null;
		
		layoutManager = null;
		
		// Finally cleanup the view
		super.dispose();
	}

	/**
	 * Method invoked to returns the TreeViewModel managed by this Controller
	 * 
	 * @return the TreeViewModel managed by this Controller
	 */
	@Override
	public TreeViewModel getModel() {
		return model;
	}

	/**
	 * Sets the handler to be used to export the tree
	 * 
	 * @param exportHandler the handler to be used to export the tree
	 */
	public void setExportHandler(ExportHandler exportHandler) {
		this.exportHandler = exportHandler;
	}

	/**
	 * Sets the handler to be used to print the tree
	 * 
	 * @param printHandler the handler to be used to print the tree
	 */
	public void setPrintHandler(PrintHandler printHandler) {
		this.printHandler = printHandler;
	}

	/**
	 * Sets the help topic to be used by the help link.
	 * 
	 * @param helpTopic the help topic to be used by the help link
	 */
	public void setHelpTopic(String helpTopic) {
		this.helpTopic = helpTopic;
	}
	
	/**
	 * Shows/hides the Save button to the view
	 * 
	 * @param visible the visibility status of the Save button
	 */
	public void setSaveButtonVisible(boolean visible) {
		((TreeViewControls) getView()).setSaveVisible(visible);
	}

	/**
	 * Shows/hides the Print button to the view
	 * 
	 * @param visible the visibility status of the Print button
	 */
	public void setPrintButtonVisible(boolean visible) {
		((TreeViewControls) getView()).setPrintVisible(visible);
	}

	/**
	 * Shows/hides the Help link to the view
	 * 
	 * @param visible the visibility status of the Help link
	 */
	public void setHelpButtonVisible(boolean visible) {
		((TreeViewControls) getView()).setHelpVisible(visible);
	}
	
	/**
	 * Enables/disables the Save button
	 * 
	 * @param enabled the status of the Save button
	 */
	public void setSaveButtonEnabled(boolean enabled) {
		((TreeViewControls) getView()).setSaveEnable(enabled);
	}

	/**
	 * Enables/disables the Print button
	 * 
	 * @param enabled the status of the Print button
	 */
	public void setPrintButtonEnabled(boolean enabled) {
		((TreeViewControls) getView()).setPrintEnable(enabled);
	}

	/**
	 * Enables/disables the Help link
	 * 
	 * @param enabled the status of the Help link
	 */
	public void setHelpButtonEnabled(boolean enabled) {
		((TreeViewControls) getView()).setHelpEnable(enabled);
	}

	/**
	 * Enables/disables the search field component.
	 * 
	 * @param enabled the the status of the search field
	 */
	public void setSearchFieldEnabled(boolean enabled) {
		((TreeViewControls) getView()).setSearchFieldEnable(enabled);
	}
	
	/**
	 * Shows/Hides the search field component
	 * 
	 * @param visible the visibility of the search field
	 */
	public void setSearchFieldVisible(boolean visible) {
		((TreeViewControls) getView()).setSearchFieldVisible(visible);
	}
	
	/**
	 * Sets the title of the tree
	 * 
	 * @param title the title of the tree
	 */
	public void setTitle(String title) {
		this.title = title;
		
		// Assign the title on update only if the view has been already created
		if (getView() != null)
			((TreeViewControls) getView()).setTitle(title);
	}
	
	/**
	 * Enable/disable the expand button.
	 * 
	 * @param enabled the the status of the expand button
	 */
	public void setExpandAllEnabled(boolean enabled) {
		((TreeViewControls) getView()).setExpandAllEnabled(enabled);
	}

	/**
	 * Enable/disable the collapse button.
	 * 
	 * @param enabled the the status of the collapse button
	 */
	public void setCollapseAllEnabled(boolean enabled) {
		((TreeViewControls) getView()).setCollapseAllEnabled(enabled);
	}

	/**
	 * Enables/disables the tree view
	 *
	 * @param enabled the enable status of the tree view
	 */
	public void setTreeViewEnabled(boolean enabled) {
		((TreeViewControls) getView()).setTreeViewTreeEnabled(enabled);
	}

	/**
	 * Adds an action to the control pane of the widget.
	 * 
	 * @param action
	 *            the action to add to the widget
	 */
	public void addAction(Action action) {
		((TreeViewControls) getView()).addAction(action);
	}

	/**
	 * Adds a button to the control pane of the widget.
	 * 
	 * @param button
	 *            the button to add to the widget
	 */
	public void addButton(ToolButton button) {
		((TreeViewControls) getView()).addButton(button);
	}

	/**
	 * Adds a button to the control pane of the widget.
	 * 
	 * @param button
	 *            the button to add to the widget
	 * @param index
	 *            the index of the button (not used)
	 */
	public void addButton(ToolButton button, int index) {
		((TreeViewControls) getView()).addButton(button);
	}

	/**
	 * Method invoked to assign the contest specific tooltip data to the view.
	 * 
	 * @param data the tooltip data to be assigned to the view
	 */
	public void setTooltipData(String data) {
		((TreeViewControls) getView()).setContextSpecificTooltipData(data);
	}
	
	/**
	 * Method called to expand a set of nodes
	 * @param nodes the array of nodes to be expanded
	 */
	public void addNodes(BaseTreeItem[] nodes) {
		((TreeViewControls)getView()).expandNodes(nodes);
	}
	
	/**
	 * Method called to collapse a set of nodes
	 * @param nodes the array of nodes to be collapsed
	 */
	public void removeNodes(BaseTreeItem[] nodes) {
		((TreeViewControls)getView()).collapseNodes(nodes);
	}
	
	/**
	 * Registers a listener to the controller. The controller will dispose the instance
	 * of the listener during the dispose stage of the controller.
	 * 
	 * @param listener the instance of the listener to be registered
	 */
	public void addListener(TreeListener listener) {
		this.disposables.add(listener);
	}

	/**
	 * Removes the listener registered to the controller
	 * 
	 * @param listener the instance of the listener to be removed
	 */
	public void removeListener(TreeListener listener) {
		this.disposables.remove(listener);
	}

	/**
	 * Sets the size of the dialog
	 * 
	 * @param size the size of the dialog
	 */
	public void setSize(Dimension size) {
		if (view instanceof TreeViewDialog) {
	    	((TreeViewDialog)view).setPreferredSize(size);
	    	((TreeViewDialog)view).setMinimumSize(size);
		} 
		this.size = size;
	}
	
	/**
	 * Returns the size of the dialog as last set
	 * 
	 * @return the size of the dialog 
	 */
	public Dimension getSize() {
		return size;
	}
	
	/**
	 * Method called to specify the layout manager 
	 * @param layout the layout manager to be registered with the controller
	 */
	public void setLayoutManager(TreeLayout layout) {
		layoutManager = layout;
	}
	
	/**
	 * Method called to get the layout manager (either the custom one or the default)
	 * @return the layout manager to be used
	 */
	public TreeLayout getLayoutManager() {
		return layoutManager;
	}
	
	/**
	 * Called by the underlying view in order to export the tree
	 * @param component the view component
	 * @param root the root node to layout
	 */
	void layoutComponent(Component component, BaseTreeItem root) {
		layoutManager.save(exportHandler, component, root, title, label);
	}
	
	
	/**
	 * Called by the underlying view in order to print the tree
	 * @param root the root node to be printed
	 */
	void layoutNode(BaseTreeItem root) {
		layoutManager.writeTo(printHandler, root, title);
	}
	
	/**
	 * The method loads the help context of the tree view
	 */
	void showHelp() {
		PoseidonRuntime.getInstance().getService(PHelp.class).showHelp((Window)getView(), helpTopic);
	}

	/**
	 * Method called to assign the default layout to the given nodes and,
	 * recursively, to their children, where none is set yet.
	 * 
	 * @param nodes the set of nodes to be registered
	 */
	private void registerNodes(BaseTreeItem[] nodes) {
		for (int n = 0; n < nodes.length; n++) {
			if (nodes[n] instanceof NodeInfo) {
				NodeInfo node = (NodeInfo)nodes[n];
				if (node.getTreeLayout() == null)
					node.setTreeLayout(new TreeSaver());
				try {
					if (node.getChildren() != null) 
						registerNodes(node.getChildren());
				} catch(UnsupportedOperationException ex) {
					// The node does not support a set of children
					Logger.getLogger(getClass()).trace(traceMessage);
				}
			}
		}
	}

	/**
	 * Method called to process the events sent to the controller. A common event
	 * disposes the controller when the view is a dialog.
	 * 
	 * @param obj the event to be processed
	 */
	@Override
	public void processEvent(EventObject obj) {
		if (!(obj instanceof CommonEvent))
			return;
		
		if (getView() instanceof TreeViewDialog)
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					dispose();
				}
			});
		
	}
	
	
	
	/**
	 * Message logged when the children of a node cannot be registered
	 */
	private static final String traceMessage = decode("");

	/**
	 * Decodes an encoded string constant
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 114;
				break;
			case 2:
				key = 13;
				break;
			case 3:
				key = 20;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	

}// class TreeViewController
