/*
 * Extends the generic RAML edit panel for radio network editing. It narrows which parameters are
 * shown and maps validation results onto tree nodes for managed objects, lists, list items and
 * list parameters. For a list node it builds a table whose selected cell and column widths are
 * remembered per node. It also turns add and delete events from that table into tree updates
 * followed by revalidation. generateListTable sets myPreviousListNode and myOpenedListTableFlag,
 * and the next rebuildParametersUI reads both to store that table's column model before the UI is
 * rebuilt.
 */
package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableHandler;
import com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableModel;
import com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableModelListener;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.RNWTreeSearchBar;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditComponentFactory;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditPanel;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditValidator;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.gui.raml.edit.RAMLTreeModel;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.table.PTableHeaderRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * RNWEdit panel.
 *
 */
public class RNWEditPanel extends RAMLEditPanel implements RNWEditListTableModelListener {

    private static final long serialVersionUID = -7275665571359388344L;

    /**
     * Supplies the comma-separated lists of managed object names that allow copying data from or
     * to the selected node.
     */
    protected static final ResourceBundle myBundle = I18n.getI18n().getBundle(
            RNWEditPanel.class);

    /**
     * Keyed by list node and read when that node's table is rebuilt; x is the column and y the row
     * passed to changeSelection.
     */
    private final Map<RAMLNode, Point> myTableCoordinatesSet = new HashMap<RAMLNode, Point>();
    /**
     * Column models stored per list node by saveTableState; only their preferred widths are copied
     * back onto a newly built table.
     */
    private final Map<RAMLNode, TableColumnModel> myTableColumnModelSet = new HashMap<RAMLNode, TableColumnModel>();

    /**
     * List node whose table was generated last; it is the key saveTableState stores under.
     */
    private RAMLNode myPreviousListNode;
    /**
     * True from generateListTable until the next rebuildParametersUI, so column state is stored
     * only when a list table was actually shown.
     */
    private boolean myOpenedListTableFlag;

    /**
     * Constructs a new panel with given TreeModel and validator, parented to the UI frame.
     *
     * @param treeModel                 TreeModel of the edit panel.
     * @param showValidationPanel       {true/false}
     * @param validator                 validator used to save and validate data.
     */
    protected RNWEditPanel(RAMLTreeModel treeModel, boolean showValidationPanel, RAMLEditValidator validator) {
        // Parents the panel to the main frame taken from the runtime's UserInterface service.
        super(treeModel, showValidationPanel, validator, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
    }

   /**
     * Constructs a new panel with given TreeModel, validator and Container.
     *
     * @param treeModel                 TreeModel of the edit panel.
     * @param showValidationPanel       {true/false}
     * @param validator                 validator used to save and validate data.
     * @param parent                    panels container.
     */
    protected RNWEditPanel(RAMLTreeModel treeModel, boolean showValidationPanel, RAMLEditValidator validator, Container parent) {
        super(treeModel, showValidationPanel, validator, parent);
    }

    /**
     * Add node and its parents to validation error set.
     *
     * @param item - starting node.
     * @param ramlValidationResult - result used to find the owning managed object.
     * @param returnList - set implementation to save parent distNames to.
     */
    protected void addParentNodesToErrorSet(RAMLItem item, RAMLValidationResult ramlValidationResult, Set<String> returnList) {
        // The item's own string form is recorded first. The code then climbs from the result's
        // tree path to the nearest ManagedObjectBean ancestor.
        returnList.add(item.getString());
        TreePath treePath = findPathToResult(ramlValidationResult);
        // If no ancestor is a ManagedObjectBean, the path runs out to null and only the item
        // string is recorded.
        while (treePath != null && !(treePath.getLastPathComponent() instanceof ManagedObjectBean)) {
            treePath = treePath.getParentPath();
        }
        if (treePath != null) {
                RAMLManagedObject currResult =
                        ((ManagedObjectBean) treePath.getLastPathComponent())
                        .getManagedObject();
                // Hands the owning managed object to the overload that records its chain of
                // parents.
                addParentNodesToErrorSet(currResult, returnList);
        }
    }

    /**
     * Advanced searching enabling method. Advanced searching is disabled in RNW.
     *
     * @return false
     */
    public boolean isAdvancedSearchEnabled() {
        return false;
    }

    /**
     * Method that checks if node is in validation error set.
     *
     * @param node to check
     * @param inValidNodes set implementation
     *
     * @return true if node is in validation set.
     */
    protected boolean isInTheErrorSet(RAMLNode node, Set<String> inValidNodes) {
        // Each bean type is matched against the set by a different key: a managed object by dist
        // name, a list item by getString, a list or list parameter by toString. Any other node
        // falls back to its own validity flag.
        if (node instanceof ManagedObjectBean)
            return checkManagedObjectBean((ManagedObjectBean) node, inValidNodes);
        else if (node instanceof ListItemBean)
            return checkListItemBean((ListItemBean) node, inValidNodes);
        else if (node instanceof ListBean)
            return checkListBean((ListBean) node, inValidNodes);
        else if (node instanceof ListParamBean)
            return checkListParamBean((ListParamBean) node, inValidNodes);
        else
            // Normal parameter node
            return !node.isValid();
    }

    @Override
    protected void rebuildParametersUI() {
        // Saving must come before the base rebuild, so the column model of the table shown for
        // myPreviousListNode is stored. Clearing the flag stops a later rebuild with no list table
        // from storing again.
        if (myOpenedListTableFlag) {
            saveTableState();
            myOpenedListTableFlag = false;
        }

        super.rebuildParametersUI();
    }

    private boolean checkManagedObjectBean(ManagedObjectBean node, Set<String> inValidNodes) {
        return inValidNodes.contains(node.getManagedObject().getDistName());
    }

    private boolean checkListItemBean(ListItemBean node, Set<String> inValidNodes) {
        return inValidNodes.contains(node.getObject().getString());
    }

    private boolean checkListParamBean(ListParamBean node, Set<String> inValidNodes) {
        return inValidNodes.contains(node.getObject().toString());
    }

    /**
     * A list counts as erroneous if its own list object is in the set or any direct child matches.
     * A null node or a null child list yields false.
     */
    private boolean checkListBean(ListBean node, Set<String> inValidNodes) {
        if (node != null) {
            if (inValidNodes.contains(node.getListObject().toString()))
                return true;
            List<RAMLNode> children = node.getChilds();
            if (children != null) {
                for (RAMLNode child : children) {
                    boolean eval = false;
                    // Exact class matches use a set lookup. Subclasses of ListItemBean or
                    // ListParamBean reach the third branch and use their validity flag instead.
                    if (ListItemBean.class.equals(child.getClass()))
                        eval = checkListItemBean((ListItemBean) child, inValidNodes);
                    else if (ListParamBean.class.equals(child.getClass()))
                        eval = checkListParamBean((ListParamBean) child, inValidNodes);
                    else if (ListItemBean.class.isInstance(child)
                            || ListParamBean.class.isInstance(child))
                        eval = !child.isValid();
                    if (eval)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if node is parent of result source
     *
     * @param node - node to check
     * @param result - result which we check agains
     *
     * @return true if node is parent to result source
     */
    protected boolean isParentNode(RAMLNode node, RAMLValidationResult result) {
        // Compares by identity (==), not equals. A ListBean qualifies only when its list object is
        // a RAMLParameterList; every other list and node type returns false.
        Object source = result.getSource();
        if (node instanceof ManagedObjectBean)
            return ((ManagedObjectBean) node).getManagedObject() == source;
        else if (node instanceof ListItemBean)
            return ((ListItemBean) node).getObject() == source;
        else if (node instanceof ListBean) {
            ListBean listBean = (ListBean) node;
            if (listBean.getListObject() instanceof RAMLParameterList) {
                return (listBean.getListObject() == source);
            }
        }
        return false;
    }

    /**
     * Get child path from node.
     *
     * @param result - result to be generated path in
     * @param node - to get path from
     *
     * @return child tree path
     */
    protected TreePath getChildTreePath(RAMLValidationResult result, Object node) {
        // When the node owns the result's source, the method returns that node's path, or a
        // child's path for a parameter list. Otherwise a ListBean whose list equals the source
        // returns its own path, and anything else returns null.
        if (node instanceof RAMLNode) {
            RAMLNode ramlNode = (RAMLNode) node;
            Object source = result.getSource();
            int sourceIndex = result.getSourceIndex();

            if (source != null && isParentNode(ramlNode, result)) {
                // Descends only when the index lies within the children. For example, sourceIndex
                // 2 with 5 children selects the third child, while index 5 or -1 keeps the list
                // node itself.
                if (source instanceof RAMLParameterList && sourceIndex >= 0 && ramlNode.getChilds().size() > sourceIndex) {
                    ramlNode = (RAMLNode) ramlNode.getChilds().get(sourceIndex);
                }
                return myTreeModel.getTreePathToRoot(ramlNode);
            }
            //if parent node is a list handle it
            else if (node instanceof ListBean) {
                ListBean lb = (ListBean) node;
                RAMLList<?> listObj = lb.getListObject();
                if (listObj != null && listObj.equals(source)) {
                    TreePath path = myTreeModel.getTreePathToRoot(lb);
                    return path;
                }
            }
        }

        return null;
    }

    protected void createTreeInfoTipProvider() {
        // The provider is created with myTree and not kept in a field.
        new RNWInfoTipProvider(myTree);
    }

    @Override
    public boolean isParameterShowable(RAMLNode node, RAMLNode parent, RAMLMetaParameter metaParameter) {
        // A parameter is shown only if the base class allows it and it is commissionable, set by
        // the system, or unchangeable.
        return super.isParameterShowable(node, parent, metaParameter)
               && (RAMLUtils.isParameterCommissionable(metaParameter)
               || metaParameter.isSetByTheSystem()
               || metaParameter.isUnChangeable());
    }

    /**
     * The message is chosen by button source, and any other source returns null. The message is
     * then formatted against the owning managed object: the node itself, a list's parent, or an
     * item's or parameter's grandparent. Other node types get a null tooltip.
     */
    protected String generateDisabledTooltip(RAMLNode currentNode, ButtonSource source) {
        String tooltip = null;
        String message;
        switch (source) {
         case NEW_BUTTON:
            message = theBundle.getString("RAMLEdit.New.Button.Disabled");
            break;
         case NEW_DROPDOWN:
            message = theBundle.getString("RAMLEdit.New.Dropdown.Disabled");
            break;
         case COPY:
            message = theBundle.getString("RAMLEdit.Copy.Button.Disabled");
            break;
         default:
            message = null;
        }
        if (message == null) {
            return tooltip;
        }
        if (currentNode instanceof ManagedObjectBean) {
            tooltip = createToolTip(currentNode, message);
        }
        else if (currentNode instanceof ListBean) {
            // createToolTip casts its argument to ManagedObjectBean, so a list's parent must be a
            // managed object bean.
            RAMLNode parent = (RAMLNode) currentNode.getParent();
            tooltip = createToolTip(parent, message);
        }
        else if (currentNode instanceof ListItemBean || currentNode instanceof ListParamBean) {
            // List items and list parameters sit two levels below their managed object, under a
            // ListBean.
            RAMLNode parent = (RAMLNode) ((RAMLNode) currentNode.getParent()).getParent();
            tooltip = createToolTip(parent, message);
        }
        return tooltip;
    }

    /**
     * The message pattern gets {0} as the instance parameter name, {1} as its full name and {2} as
     * the class name. For example, "Cannot add {2}" with class name X formats to "Cannot add X".
     */
    protected String createToolTip(RAMLNode node, String message) {
        RAMLMetaManagedObject metaManagedObject = ((ManagedObjectBean) node).getMetaData();
        String tooltip =
            MessageFormat.format(message,
                                 metaManagedObject.getInstanceParameter().getName(),
                                 metaManagedObject.getInstanceParameter().getFullName(),
                                 metaManagedObject.getClassName());
        return tooltip;
    }

    protected boolean isSelectedNodeSupportedCopyDataFrom() {
        // The bundle value is split on commas without trimming, so "A,B" matches A and B, but "A,
        // B" yields " B", which matches no name.
        String[] mosSupportCopyDataFrom = myBundle.getString("RNW_Mos_Support_CopyDataFrom").split(",");
        return isSupportedForSelectedNode(mosSupportCopyDataFrom);
    }

    protected boolean isSelectedNodeSupportedCopyDataTo() {
        String[] mosSupportCopyDataTo = myBundle.getString("RNW_Mos_Support_CopyDataTo").split(",");
        return isSupportedForSelectedNode(mosSupportCopyDataTo);
    }

    /**
     * Linear search with exact string equality against the selected node's name; false if no entry
     * matches.
     */
    private boolean isSupportedForSelectedNode(String[] mosSupportCopyDataFrom) {
        String selectedNodeName = getSelectedNodeName();

        for (String moName : mosSupportCopyDataFrom) {
            if (moName.equals(selectedNodeName))
                return true;
        }
        return false;
    }

    /**
     * Three outcomes are possible. A managed object set by the system gets a disabled item with an
     * explanatory tooltip and returns true. Otherwise the item is added enabled when delete-all is
     * enabled. If neither applies, nothing is added and the result is false.
     */
    protected boolean isPopupMenuItemForDeleteAllAdded(JPopupMenu popup){
        JMenuItem item = super.createDefaultDeleteAllMenuItem();
        if ((myCurrentNode instanceof ManagedObjectBean) && isManagedObjectSetByTheSystem((ManagedObjectBean)myCurrentNode)) {
            item.setEnabled(false);
            item.setToolTipText(resizeTooltip(theBundle.getString("RAMLEdit.DeleteAll_Tooltip_Undeleteable_MO")));
            popup.add(item);
        } else if (isDeleteAllEnabled()) {
            popup.add(item);
        } else {
            return false;
        }
        return true;
    }

    private boolean isManagedObjectSetByTheSystem(ManagedObjectBean moBean) {
        RAMLMetaParameter instanceP = moBean.getMetaData().getInstanceParameter();
        // A managed object without an instance parameter is treated as not set by the system.
        return instanceP != null && instanceP.isSetByTheSystem();
    }

    private void setPathExpanded(TreePath path) {
        // Selecting before expanding keeps the re-expanded path as the selected one after a tree
        // structure change.
        myTree.setSelectionPath(path);
        myTree.expandPath(path);
    }

    /**
     * Restores the saved selected cell first, then column widths. Only preferred widths are
     * copied; other column properties of the new model are untouched.
     */
    private void setTableStateFromPreviousState(RAMLNode node) {
        Point currentCoordinate = myTableCoordinatesSet.get(node);
        if (currentCoordinate != null) {
            myListTable.changeSelection(currentCoordinate.y, currentCoordinate.x, false, false);
        }
        TableColumnModel currentModel = myListTable.getColumnModel();
        TableColumnModel savedModel = myTableColumnModelSet.get(node);

        if (savedModel != null) {
            // Only overlapping columns are restored: with 3 current and 5 saved columns, the last
            // 2 saved columns are ignored.
            int columnCount = Math.min(currentModel.getColumnCount(), savedModel.getColumnCount());
            for (int index = 0; index < columnCount; index++) {
                TableColumn currentColumn = currentModel.getColumn(index);
                // Only columns present in both models are restored; columns added since the state
                // was saved keep their default width.
                TableColumn savedColumn = savedModel.getColumn(index);

                currentColumn.setPreferredWidth(savedColumn.getPreferredWidth());
            }
        }
    }

    private void saveTableState() {
        if (myListTable != null && myPreviousListNode != null) {
            // Nothing is stored if no table exists yet or no list node has been shown.
            myTableColumnModelSet.put(myPreviousListNode, myListTable.getColumnModel());
        }
    }

    /**
     * Disposes parameter search options e.g. selected object
     */
    public void disposeSearchOptions() {
        ((RNWTreeSearchBar) myTreeSearch).disposeSearchOptions();
    }

    /**
     * Creates search bar for edit panel and sets it
     */
    protected void createSearchBar() {
        // disposeSearchOptions casts myTreeSearch to RNWTreeSearchBar, so it depends on the search
        // bar having been created here.
        RNWTreeSearchBar searchBar = new RNWTreeSearchBar(myTree, this);
        myTreeSearch =  searchBar;
    }

    /**
     * @param showVendorSpecificParams whether vendor specific params will be shown in the list table or not
     */
    public void generateListTable(final RAMLNode node, boolean showVendorSpecificParams) {

        // Recorded before building, so the next rebuildParametersUI stores this table's column
        // model under this node.
        myOpenedListTableFlag = true;
        myPreviousListNode = node;
        final PPanel pan = new PPanel(new MigLayout());

        //name/title
        PLabel nameLabel = PLabel.createTitle(node.getName());
        pan.add(nameLabel);

        // Add icon for hidden parameter if necessary
        if (node instanceof ListBean) {
            // Only ListBean nodes get the hidden-parameter marker next to their title.
            RAMLEditComponentFactory.addIconForHiddenParameter(((ListBean) node).getMetaData(), nameLabel);
        }
        // "wrap" puts the header and table below the title; "wrap 0" later keeps the header flush
        // against the table.
        myParameterPanel.add(pan, "wrap");

        // Generate a list table
        RNWEditListTableHandler listTableHandler = new RNWEditListTableHandler(
                node, this, showVendorSpecificParams);
        // The handler builds the table for this node and also receives this panel; the result
        // becomes myListTable, which saveTableState later reads.
        myListTable = listTableHandler.generateListTable();
        JTableHeader header = myListTable.getTableHeader();
        header.setResizingAllowed(true);

        // Create and set tooltip header renderer
        PTableHeaderRenderer headerRenderer =
                new PTableHiddenHeaderRenderer();
        headerRenderer.setVerticalAlignment(SwingConstants.TOP);

        header.setDefaultRenderer(headerRenderer);

        // Restoring happens after the new table and its header renderer exist, so saved widths
        // apply to the new column model.
        setTableStateFromPreviousState(node);

        // A JTable shows its header automatically only inside a scroll pane, so here the header is
        // added to the panel explicitly.
        myParameterPanel.add(header, "wrap 0");
        myParameterPanel.add(myListTable);
        myParameterPanel.add(Box.createGlue());
    }

    protected void createChildObject(String className) {
        // The runtime property is switched on only while the child is created and its no-GUI
        // values are set, then switched off again.
        PoseidonRuntime.getRuntime().setRuntimeProperty("defaultValueNeededInParameterCreation", true);
        TreePath path = getTreeModel().getTreePathToRoot(myCurrentNode);
        boolean isExpanded = myTree.isExpanded(path);
        myTreeModel.addChildToSelectedNode(myCurrentNode,
                                           className,
                                           true,
                                           !myCurrentNode.isList());
        // Works on the node the tree model selects after the add, not on myCurrentNode.
        setParameterValueNoGUISupportEnabled(myTreeModel.getSelectedRAMLNode());
        PoseidonRuntime.getRuntime().setRuntimeProperty("defaultValueNeededInParameterCreation", false);
        fireActionPerfomed(new ActionEvent(this, 1, "valueChanged"));
        // Expansion state was taken before the add; a list node that was expanded is expanded
        // again afterwards.
        if (myCurrentNode.isList() && isExpanded) {
            myTree.expandPath(path);
        }
        // Validate later on the event dispatch thread
        Runnable run = new Runnable() {
            @Override
            public void run() {
                validateAndNotify();
            }
        };
        SwingUtilities.invokeLater(run);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableModelListener#tableModelUpdated()
     */
    @Override
    public void tableModelUpdated() {
        // Every table model update triggers a full validation and notification.
        validateAndNotify();
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableModelListener#nodeDeleted(com.nokia.em.poseidon.gui.raml.edit.RAMLNode)
     */
    @Override
    public void nodeDeleted(RAMLNode deletedNode) {
        // Expansion of the selected node is captured before the removal and restored afterwards,
        // with selection reset to that path.
        TreePath path = getTreeModel().getTreePathToRoot(getTreeModel().getSelectedRAMLNode());
        boolean isExpanded = myTree.isExpanded(path);
        // Removal is reported to the tree model without changing the selection, so the table's
        // node stays selected.
        getTreeModel().informChildNodeRemovalWithoutReselecting(deletedNode);
        if (isExpanded)
            setPathExpanded(path);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableModelListener#nodeAdded(java.lang.String)
     */
    @Override
    public void nodeAdded(String className) {
        // Same expansion handling as for deletion; createChildObject re-expands on its own only
        // when the current node is a list.
        TreePath path = getTreeModel().getTreePathToRoot(getTreeModel().getSelectedRAMLNode());
        boolean isExpanded = myTree.isExpanded(path);
        createChildObject(className);
        if (isExpanded)
            setPathExpanded(path);
    }

    /**
     * Hidden parameter managing info tip provider class.
     */
    protected class RNWInfoTipProvider extends RAMLInfoTipProvider {

        /**
         * Constructs new tip provider for given tree.
         *
         * @param tree tree which displays the tips
         */
        public RNWInfoTipProvider(JTree tree) {
            super(tree);
        }

        /**
         * Removes all hyperlink listeners from the previous tip before replacing it, so the old
         * editor pane no longer holds myPddbBrowserController. It then builds a clickable tip for
         * the node type and registers that controller on it; other types leave the old tip content
         * in place.
         */
        protected void setTipContent(Object comp) {
            JComponent oldTip = myInfoTip.getTipContent();
            //remove old hyperlistener
            if (oldTip instanceof JEditorPane) {
                JEditorPane oldEditor = (JEditorPane) oldTip;
                HyperlinkListener[] listeners = oldEditor.getHyperlinkListeners();
                for (int i = 0; listeners != null && i < listeners.length; i++) {
                    oldEditor.removeHyperlinkListener(listeners[i]);
                }
            }
            if (comp instanceof ManagedObjectBean) {
                ManagedObjectBean mo = (ManagedObjectBean) comp;

                // prepare name
                String moName = mo.getName();
                // if tooltip text ends with -1, 2, etc
                if (moName.contains("-")) {
                    moName = moName.split("-")[0];
                }

                JEditorPane tip =
                    RAMLEditComponentFactory.createClickableToolTip(moName, mo.getDescription(), moName);
                tip.addHyperlinkListener(myPddbBrowserController);
                myInfoTip.setTipContent(tip);
            }
            else if (comp instanceof ListBean) {
                ListBean list = (ListBean) comp;
                // List tips carry the meta parameter's name, hidden flags and a generated dist
                // name rather than the bean's name.
                RAMLMetaParameter listMetaData = list.getMetaData();

                JEditorPane tip =
                    RAMLEditComponentFactory.createClickableToolTip(listMetaData.getName(),
                                                                    list.getDescription(),
                                                                    listMetaData.isHiddenFutureFeatureInRD(),
                                                                    listMetaData.getHiddenCategory(),
                                                                    RAMLEditComponentFactory.generateDistName(listMetaData));
                tip.addHyperlinkListener(myPddbBrowserController);
                myInfoTip.setTipContent(tip);
            }
            else if (comp instanceof ListParamBean) {
                ListParamBean param = (ListParamBean) comp;
                RAMLMetaParameter meta = param.getMetaData();
                RAMLDescription desc = meta.getShortDescription();
                // A parameter with no short description passes null as the description text.
                String descString = (desc == null ? null : desc.getDescription());
                JEditorPane tip =
                    RAMLEditComponentFactory.createClickableToolTip(meta.getName(),
                                                                    descString,
                                                                    meta.isHiddenFutureFeatureInRD(),
                                                                    meta.getHiddenCategory(),
                                                                    RAMLEditComponentFactory.generateDistName(meta));
                tip.addHyperlinkListener(myPddbBrowserController);
                myInfoTip.setTipContent(tip);
            }
            else if (comp instanceof ListItemBean) {
                ListItemBean item = (ListItemBean) comp;
                RAMLMetaParameter meta = item.getMetaData();
                RAMLDescription desc = meta.getShortDescription();
                // Same null handling for a missing short description as for list parameters.
                String descString = (desc == null ? null : desc.getDescription());
                JEditorPane tip =
                    RAMLEditComponentFactory.createClickableToolTip(meta.getName(),
                                                                    descString,
                                                                    meta.isHiddenFutureFeatureInRD(),
                                                                    meta.getHiddenCategory(),
                                                                    RAMLEditComponentFactory.generateDistName(meta));
                tip.addHyperlinkListener(myPddbBrowserController);
                myInfoTip.setTipContent(tip);
            }
        }
    }

    /**
     * Header renderer that records, per rendered column, whether the table model wants a hidden
     * icon. HiddenHeaderIcon reads that state while painting, so painting depends on the renderer
     * call for the same column coming first.
     */
    private class PTableHiddenHeaderRenderer extends PTableHeaderRenderer {
        private boolean myIsHiddenIconShown = false;
        private Icon myHiddenHeaderIcon = null;

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            setHeaderIcon(table, column);

            return c;
        }

        private void setHeaderIcon(JTable table, int column) {

            // Reset on every call so the icon decision for one column does not carry over to the
            // next.
            myIsHiddenIconShown = false;
            myHiddenHeaderIcon = null;
            TableModel tableModel = table.getModel();
            // Tables with any other model never show the hidden icon.
            if (tableModel instanceof RNWEditListTableModel) {
                RNWEditListTableModel iconTableModel = (RNWEditListTableModel) tableModel;
                if (iconTableModel.isIconShown(column)) {
                    myIsHiddenIconShown = true;
                    myHiddenHeaderIcon = iconTableModel.getIcon();
                }
            }
        }

        /**
         * Supplies the icon subclass that overlays the hidden marker on the base header icon.
         */
        protected HeaderIcon getHeaderIcon() {
            return new HiddenHeaderIcon();
        }

        /**
         * Hidden icon for header
         */
        private class HiddenHeaderIcon extends HeaderIcon {

            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                super.paintIcon(c, g, x, y);
                if (myIsHiddenIconShown && myHiddenHeaderIcon != null) {
                    // The hidden marker is drawn 4 pixels to the right of the base icon's
                    // position, after the base icon is painted.
                    myHiddenHeaderIcon.paintIcon(c, g, x + 4, y);
                }
            }
        }
    }
}
