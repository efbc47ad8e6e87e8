package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.event.EventProcessor;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.common.events.DialogCloseEvent;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.Component;
import java.awt.Window;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Action;

public class PTreeViewController extends ControllerBase implements EventProcessor {

    private PTreeViewModel myModel;
    private String mySiteName;
    private String myTitle;
    private PTreeViewFileWriter myFileWriter;
    private PTreeViewPrinter myPrinter;
    private String myHelpId;
    private Vector<PTreeViewCloseListener> myClosingListeners;
    private PTreeViewCommandHandler myCommandHandler;

    /**
     * Constructor
     * 
     * @param model
     * @param siteName
     *            Network element site name
     */
    public PTreeViewController(PTreeViewModel model, String siteName) {

        myModel = model;
        mySiteName = siteName;
        myClosingListeners = new Vector<PTreeViewCloseListener>();
        myCommandHandler = new PTreeViewCommandHandlerImpl();
        // Every title node in the initial model that has no handler gets its own default handler;
        // nodes added later through addMainLevelNodes are not visited.
        setCommandHandler(myModel.getMainLevelNodes());
        PoseidonRuntime.getRuntime().addObject(this);
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.ControllerBase#destroy()
     */
    public void destroy() {
        PoseidonRuntime.getRuntime().removeObject(this);
        myModel.clearModel();

        // Each listener is removed before it is notified, so a listener that unregisters itself
        // during the callback cannot break the loop.
        while (!myClosingListeners.isEmpty()) {
            myClosingListeners.remove(0).treeViewClosed();
        }
        // Writer, printer and handler are dropped, so save and print must not be called after
        // destroy.
        myModel = null;
        myFileWriter = null;
        myPrinter = null;
        myClosingListeners.clear();
        myClosingListeners = null;
        myCommandHandler = null;
        super.destroy();
    }

    /**
     * Returns model, if model is not created returns null
     * 
     * @return Model
     */
    public PTreeViewModel getModel() {
        return myModel;
    }

    /**
     * Sets handler for saving tree information
     * 
     * @param writer
     *            Reference to the handler
     */
    public void setFileWriter(PTreeViewFileWriter writer) {
        myFileWriter = writer;
    }

    /**
     * Sets handler for printing tree information
     * 
     * @param printer
     *            Reference to the handler
     */
    public void setPrinter(PTreeViewPrinter printer) {
        myPrinter = printer;
    }

    /**
     * This allows change default help ID to another help ID.
     * 
     * @param helpId
     *            help ID
     */
    public void setHelpButtonAction(String helpId) {
        myHelpId = helpId;
    }

    /**
     * This allows save button to be set as a visible or hidden.
     * 
     * @param visible
     *            True if save button needs to be visible otherwise false.
     */
    public void setSaveVisible(boolean visible) {
        ((PTreeViewUI) getView()).setSaveVisible(visible);
    }

    /**
     * This allows print button to be set as a visible or hidden.
     * 
     * @param visible
     *            True if print button needs to be visible otherwise false.
     */
    public void setPrintVisible(boolean visible) {
        ((PTreeViewUI) getView()).setPrintVisible(visible);
    }

    /**
     * This allows help button to be set as a visible or hidden.
     * 
     * @param visible
     *            True if help button needs to be visible otherwise false.
     */
    public void setHelpVisible(boolean visible) {
        ((PTreeViewUI) getView()).setHelpVisible(visible);
    }

    /**
     * This allows save button to be enabled or disabled.
     * 
     * @param enable
     *            True if save button needs to be enabled otherwise false.
     */
    public void setSaveEnable(boolean enable) {
        ((PTreeViewUI) getView()).setSaveEnable(enable);
    }

    /**
     * This allows print button to be enabled or disabled.
     * 
     * @param enable
     *            True if print button needs to be enabled otherwise false.
     */
    public void setPrintEnable(boolean enable) {
        ((PTreeViewUI) getView()).setPrintEnable(enable);
    }

    /**
     * This allows help button to be enabled or disabled.
     * 
     * @param enable
     *            True if help button needs to be enabled otherwise false.
     */
    public void setHelpEnable(boolean enable) {
        ((PTreeViewUI) getView()).setHelpEnable(enable);
    }

    /**
     * Sets title for dialog or window title
     * 
     * @param title
     */
    public void setTitle(String title) {
        myTitle = title;
        // The title is stored even before a view exists, because save and print use the stored
        // value.
        if (getView() != null) {
            ((PTreeViewUI) getView()).setTitle(title);
        }
    }

    /**
     * This allows Expand All button to be enabled or disabled.
     * 
     * @param enable
     *            True if Expand All button needs to be enabled otherwise false.
     */
    public void setExpandAllEnabled(boolean enable) {
        ((PTreeViewUI) getView()).setExpandAllEnabled(enable);
    }

    /**
     * This allows Collapse All button to be enabled or disabled.
     * 
     * @param enable
     *            True if Collapse All button needs to be enabled otherwise
     *            false.
     */
    public void setCollapseAllEnabled(boolean enable) {
        ((PTreeViewUI) getView()).setCollapseAllEnabled(enable);
    }

    /**
     * This allows the search field to be enabled or disabled.
     * 
     * @param enable
     *            True if the search field needs to be enabled otherwise false.
     */
    public void setSearchFieldEnable(boolean enable) {
        ((PTreeViewUI) getView()).setSearchFieldEnable(enable);
    }

    /**
     * This allows the tree to be enabled or disabled.
     * 
     * @param enable
     *            True if the tree needs to be enabled otherwise false.
     */
    public void setTreeViewTreeEnabled(boolean enable) {
        ((PTreeViewUI) getView()).setTreeViewTreeEnabled(enable);
    }

    /**
     * Adds custom action to tree view. The action must be created by the
     * application
     * 
     * @param action
     *            Reference to the action
     */
    public void addCustomAction(Action action) {
        ((PTreeViewUI) getView()).addCustomAction(action);
    }

    /**
     * Adds tool button with custom action to tree view
     * 
     * @param button
     */
    public void addCustomToolButton(PToolButton button) {
        ((PTreeViewUI) getView()).addCustomToolButton(button);
    }

    /**
     * Sets context specific data for tooltip generation
     * 
     * @param data
     */
    public void setContextSpecificTooltipData(String data) {
        ((PTreeViewUI) getView()).setContextSpecificTooltipData(data);
    }

    /**
     * Adds new main level nodes to tree view
     * 
     * @param nodes
     *            Array of nodes
     */
    public void addMainLevelNodes(PAbstractNode[] nodes) {
        ((PTreeViewUI) getView()).addMainLevelNodes(nodes);
    }

    /**
     * Removes given host nodes from tree
     * 
     * @param nodes
     *            Array of nodes
     */
    public void removeMainLevelNodes(PAbstractNode[] nodes) {
        ((PTreeViewUI) getView()).removeMainLevelNodes(nodes);
    }

    /**
     * Adds tree view closing listener
     * 
     * @param listener
     *            New tree view closing listener
     */
    public void addTreeViewClosingListener(PTreeViewCloseListener listener) {
        myClosingListeners.add(listener);
    }

    /**
     * Removes tree view closing listener
     * 
     * @param listener
     *            Existing listener to be removed from listener list
     */
    public void removeTreeViewClosingListener(PTreeViewCloseListener listener) {
        myClosingListeners.remove(listener);
    }

    /**
     * Enables setting of tree view handler which will take care of file
     * operations and printing. If there is not such handler data is saved and
     * printed very simple way.
     * 
     * @param handler
     *            New handler
     */
    public void setTreeViewHandler(PTreeViewCommandHandler handler) {
        myCommandHandler = handler;
    }

    /**
     * Returns tree view handler reference
     * 
     * @return handler for tree view
     */
    public PTreeViewCommandHandler getTreeViewHandler() {
        return myCommandHandler;
    }

    // Sets default handler for all nodes, if handler is not already set.
    private void setCommandHandler(PAbstractNode[] nodes) {
        PTitleNode node;
        // Recurses through title nodes only; leaf nodes neither get a handler nor are descended
        // into.
        for (int nodeLoop = 0; nodeLoop < nodes.length; nodeLoop++) {
            if (nodes[nodeLoop] instanceof PTitleNode) {
                node = (PTitleNode) nodes[nodeLoop];
                if (node.getCommandHandler() == null) {
                    node.setCommandHandler(new PTreeViewCommandHandlerImpl());
                }
                try {
                    if (node.getChildren() != null) {
                        setCommandHandler(node.getChildren());
                    }
                } catch (UnsupportedOperationException e) {
                    // No possibility for leaf nodes
                    continue;
                }
            }
        }
    }

    void save(Component parent, PAbstractNode root) {
        // The site name becomes the suggested file name in the save dialog.
        myCommandHandler.handleSaveAction(myFileWriter, parent, root, myTitle,
                mySiteName);
    }

    void print(PAbstractNode root) {
        myCommandHandler.handlePrintAction(myPrinter, root, myTitle);
    }

    void generateHelp() {
        PoseidonRuntime.getRuntime().getService(PHelp.class).showHelp(
                (Window) getView(), myHelpId);
    }

    /*
     * @see com.nokia.em.poseidon.frameworks.event.EventProcessor#processEvent(java.util.EventObject)
     */
    public void processEvent(EventObject event) {

        if (event instanceof DialogCloseEvent) {
            // Only a dialog view owns the controller's lifetime, so other views ignore close
            // events.
            if (getView() instanceof PTreeViewDialogView) {
                destroy();
            }
        }

    }
}
