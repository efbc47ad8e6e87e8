package com.nokia.em.bts.common.commissioning.view;

import com.nokia.em.bts.common.commissioning.scf.raml.ListBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListItemBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ListParamBean;
import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.view.listtable.RNWEditListTableHandler;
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
import com.nokia.widgets.table.TableHeaderRenderer;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * Provides a Panel which is acting as a RAML Edit Panel in RNW contexts
 */
public class RNWEditPanel extends RAMLEditPanel implements RNWEditListTableModelListener {

   private static final long serialVersionUID = -7275665571359388344L;

   /** I18n */
   protected static final ResourceBundle myBundle = I18n.getI18n().getBundle(RNWEditPanel.class);

   /** The selected cell (column as x, row as y) of the list table per list node */
   private final Map<RAMLNode, Point> myTableCoordinatesSet = new HashMap<RAMLNode, Point>();

   /** The saved column model of the list table per list node */
   private final Map<RAMLNode, TableColumnModel> myTableColumnModelSet = new HashMap<RAMLNode, TableColumnModel>();

   /** The previous selected node */
   private RAMLNode myPreviousListNode;

   private boolean myOpenedListTableFlag;

   /**
    * Constructs a new RNWEditPanel with the given TreeModel, using the main frame as parent.
    * @param treeModel The underlying TreeModel of this RAML RNWEditPanel
    * @param showValidationPanel the flag to show or hide validation panel
    * @param validator the validator
    */
   protected RNWEditPanel(RAMLTreeModel treeModel, boolean showValidationPanel, RAMLEditValidator validator) {
      super(treeModel, showValidationPanel, validator, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
   }

   protected RNWEditPanel(RAMLTreeModel treeModel, boolean showValidationPanel, RAMLEditValidator validator, Container parent) {
      super(treeModel, showValidationPanel, validator, parent);

   }

   /**
    * Adds parent nodes to the error set.
    * @param item the item for which the path is to be computed.
    * @param ramlValidationResult the failing result.
    * @param returnList The list where the parent nodes info are added.
    */
   protected void addParentNodesToErrorSet(RAMLItem item, RAMLValidationResult ramlValidationResult, Set<String> returnList) {
      // The item's own string is added first, so it is in the set even when no managed object is
      // found above the result.
      returnList.add(item.toString());
      TreePath treePath = findPathToResult(ramlValidationResult);
      // Walks up from the result's tree path until the nearest enclosing ManagedObjectBean; a null
      // path means none exists and no parent is added.
      while (treePath != null && !(treePath.getLastPathComponent() instanceof ManagedObjectBean)) {
         treePath = treePath.getParentPath();
      }
      if (treePath != null) {
         RAMLManagedObject currResult = ((ManagedObjectBean) treePath.getLastPathComponent()).getManagedObject();
         addParentNodesToErrorSet(currResult, returnList);
      }
   }

   /**
    * Checks if advanced search is enabled.
    * @return always false, advanced search is not enabled.
    */
   public boolean isAdvancedSearchEnabled() {
      return false;
   }

   /**
    * Checks whether the node is in the error set.
    * @param node The node to check
    * @param inValidNodes List of nodes containing invalid nodes
    * @return whether the node is in the error set.
    */
   protected boolean isInTheErrorSet(RAMLNode node, Set<String> inValidNodes) {
      if (node instanceof ManagedObjectBean) {
         return checkManagedObjectBean((ManagedObjectBean) node, inValidNodes);
      } else if (node instanceof ListItemBean) {
         return checkListItemBean((ListItemBean) node, inValidNodes);
      } else if (node instanceof ListBean) {
         return checkListBean((ListBean) node, inValidNodes);
      }
      // Nodes of any other type fall back to their own validity flag rather than the error set.
      return !node.isValid();
   }

   @Override
   protected void rebuildParametersUI() {
      // Column widths of the list table being closed are stored under the previous list node
      // before the parameter panel is rebuilt, so reopening that node restores them.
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
      return inValidNodes.contains(node.getObject().toString());
   }

   /**
    * Checks whether the listBean node is in the error set.
    * @param node The node to check
    * @param inValidNodes List of nodes containing invalid nodes
    * @return whether the listBean node is in the error set.
    */
   private boolean checkListBean(ListBean node, Set<String> inValidNodes) {
      if (node != null) {
         List<RAMLNode> children = node.getChilds();
         if (children != null) {
            for (RAMLNode child : children) {
               boolean eval = false;
               // Only an exact ListItemBean class is looked up in the error set; subclasses of
               // ListItemBean and ListParamBean children use their own validity flag instead.
               if (ListItemBean.class.equals(child.getClass())) {

                  eval = checkListItemBean((ListItemBean) child, inValidNodes);

               } else if (ListItemBean.class.isInstance(child) || ListParamBean.class.isInstance(child)) {
                  eval = !child.isValid();
               }

               // The first child found in error ends the scan; a null node, null children or an
               // empty list give false.
               if (eval) {
                  return true;
               }
            }

         }
      }
      return false;
   }

   protected boolean isParentNode(RAMLNode node, RAMLValidationResult result) {
      Object source = result.getSource();
      if (node instanceof ManagedObjectBean) {
         // Matching is by identity, not equals, so only the exact object that produced the result
         // counts.
         return((ManagedObjectBean) node).getManagedObject() == source;
      } else if (node instanceof ListItemBean) {
         return((ListItemBean) node).getObject() == source;
      } else if (node instanceof ListBean) {
         ListBean listBean = (ListBean) node;
         // Only lists backed by a RAMLParameterList can be the parent of a result; other lists
         // never match here.
         if (listBean.getListObject() instanceof RAMLParameterList) {
            return listBean.getListObject() == source;
         }
      }
      return false;
   }

   protected TreePath getChildTreePath(RAMLValidationResult result, Object node) {
      if (node instanceof RAMLNode) {
         RAMLNode ramlNode = (RAMLNode) node;
         Object source = result.getSource();
         int sourceIndex = result.getSourceIndex();
         if (source != null && isParentNode(ramlNode, result)) {
            // For a parameter list result, the path points to the child at the result's index when
            // that index is within range, otherwise to the list node itself.
            if (source instanceof RAMLParameterList && sourceIndex >= 0 && ramlNode.getChilds().size() > sourceIndex) {
               ramlNode = ramlNode.getChilds().get(sourceIndex);
            }
            return myTreeModel.getTreePathToRoot(ramlNode);
         } else if (node instanceof ListBean) {
            ListBean lb = (ListBean) node;
            RAMLList<?> listObj = lb.getListObject();
            if (listObj != null && listObj.equals(source)) {
               final TreePath path = myTreeModel.getTreePathToRoot(lb);
               return path;
            }
         }
      }

      return null;
   }

   protected void createTreeInfoTipProvider() {
      new RNWInfoTipProvider(myTree);
   }

   /**
    * Checks whether the supplied parameter should be showable within the {@link RAMLEditPanel}.
    * @param node The node of the parameter.
    * @param parent The parent node.
    * @param metaParameter The meta data of the parameter.
    * @return Whether the parameter should be shown or not.
    */

   @Override
   public boolean isParameterShowable(RAMLNode node, RAMLNode parent, RAMLMetaParameter metaParameter) {
      // A parameter is shown only if the base panel allows it and it is commissionable, set by the
      // system, or unchangeable.
      return super.isParameterShowable(node, parent, metaParameter)
             && (RAMLUtils.isParameterCommissionable(metaParameter) || metaParameter.isSetByTheSystem() || metaParameter.isUnChangeable());
   }

   /** {@inheritDoc} */
   protected String generateDisabledTooltip(RAMLNode currentNode, ButtonSource source) {
      String tooltip = null;
      String message = null;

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
         break;
      }
      // Button sources other than new, new dropdown and copy get no tooltip (null).
      if (message == null) {
         return tooltip;
      }
      if (currentNode instanceof ManagedObjectBean) {
         tooltip = createToolTip(currentNode, message);
      } else if (currentNode instanceof ListBean) {
         // A list's tooltip is built from its parent, and a list item or list parameter uses its
         // grandparent; createToolTip casts that node to ManagedObjectBean.
         RAMLNode parent = (RAMLNode) currentNode.getParent();
         tooltip = createToolTip(parent, message);
      } else if (currentNode instanceof ListItemBean
                 || currentNode instanceof ListParamBean) {
         RAMLNode parent = (RAMLNode) ((RAMLNode) currentNode.getParent()).getParent();
         tooltip = createToolTip(parent, message);
      }
      return tooltip;
   }

   /**
    * @return tooltip String.
    */
   protected String createToolTip(RAMLNode node, String message) {
      String tooltip;
      RAMLMetaManagedObject metaManagedObject = ((ManagedObjectBean) node).getMetaData();
      // Message arguments: {0} the instance parameter name, {1} its full name, {2} the managed
      // object class name.
      tooltip = MessageFormat.format(message, metaManagedObject.getInstanceParameter().getName(),
                                                  metaManagedObject.getInstanceParameter().getFullName(),
                                                  metaManagedObject.getClassName());
      return tooltip;
   }

   /**
    * Evaluates for selected mos that support copyData From.
    * @return true if copy data From is supported for mos else false
    */

   protected boolean isSelectedNodeSupportedCopyDataFrom() {
      // The bundle value is a comma-separated list of managed object names; entries are not
      // trimmed, so "A, B" matches "A" and " B" only.
      String[] mosSupportCopyDataFrom = myBundle.getString("RNW_Mos_Support_CopyDataFrom").split(",");
      return isSupportedForSelectedNode(mosSupportCopyDataFrom);
   }

   /**
    * Evaluates for selected mo's that support copy data to.
    * @return true if copy data To is supported for mos else false
    */

   protected boolean isSelectedNodeSupportedCopyDataTo() {
      String[] mosSupportCopyDataTo = myBundle.getString("RNW_Mos_Support_CopyDataTo").split(",");
      return isSupportedForSelectedNode(mosSupportCopyDataTo);
   }

   /**
    * Evaluates for selected mo's that support.
    * @param mosSupportCopyDataFrom , configured String array.
    * @return true if copy data is supported for mos else false
    */
   private boolean isSupportedForSelectedNode(String[] mosSupportCopyDataFrom) {
      String selectedNodeName = getSelectedNodeName();
      for (String moName : mosSupportCopyDataFrom) {
         // Comparison is exact and case-sensitive against the selected node's name.
         if (moName.equals(selectedNodeName)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns true if MenuItem for delete all is added.
    * @param popup JPopupMenu
    * @return Flag depending on if MenuItem is added to popup or not.
    */
   protected boolean isPopupMenuItemForDeleteAllAdded(JPopupMenu popup) {

      JMenuItem item = super.createDefaultDeleteAllMenuItem();

      // For a managed object whose instance parameter is set by the system, the delete all item is
      // still shown but disabled with an explanatory tooltip.
      if (myCurrentNode instanceof ManagedObjectBean && isManagedObjectSetByTheSystem((ManagedObjectBean) myCurrentNode)) {
         item.setEnabled(false);
         item.setToolTipText(resizeTooltip(theBundle.getString("RAMLEdit.DeleteAll_Tooltip_Undeleteable_MO")));
         popup.add(item);
         return true;
      } else if (isDeleteAllEnabled()) {
         popup.add(item);
         return true;
      }

      return false;
   }

   private boolean isManagedObjectSetByTheSystem(ManagedObjectBean moBean) {
      RAMLMetaParameter instanceP = moBean.getMetaData().getInstanceParameter();
      return instanceP != null && instanceP.isSetByTheSystem();
   }

   private void setPathExpanded(final TreePath path) {
      myTree.setSelectionPath(path);
      myTree.expandPath(path);

   }

   private void setTableStateFromPreviousState(RAMLNode node) {
      Point currentCoordinate = myTableCoordinatesSet.get(node);
      if (currentCoordinate != null) {
         // The saved point holds the column in x and the row in y, so the row is passed first to
         // changeSelection.
         myListTable.changeSelection(currentCoordinate.y, currentCoordinate.x, false, false);
      }

      TableColumnModel currentModel = myListTable.getColumnModel();
      TableColumnModel savedModel = myTableColumnModelSet.get(node);

      if (savedModel != null) {
         // Widths are copied index by index for the columns present in both the saved and the
         // current column model.
         int columnCount = Math.min(currentModel.getColumnCount(), savedModel.getColumnCount());
         for (int index = 0; index < columnCount; index++) {
            TableColumn currentColumn = currentModel.getColumn(index);
            TableColumn savedColumn = savedModel.getColumn(index);
            currentColumn.setPreferredWidth(savedColumn.getPreferredWidth());
         }

      }
   }

   private void saveTableState() {
      if (myListTable != null && myPreviousListNode != null) {
         // The live column model is stored, not a copy of its widths.
         myTableColumnModelSet.put(myPreviousListNode, myListTable.getColumnModel());
      }
   }

   public void disposeSearchOptions() {
      ((RNWTreeSearchBar) myTreeSearch).disposeSearchOptions();
   }

   /**
    * Creates the RNW search bar for the tree.
    */
   protected void createSearchBar() {
      RNWTreeSearchBar searchBar = new RNWTreeSearchBar(myTree, this);
      myTreeSearch = searchBar;
   }

   /**
    * Adds a title and a list table to the parameter panel which show the values of all involved parameters.
    * @param node the current selected node
    * @param showVendorSpecificParams Flag if vendor specific parameters should be shown.
    */
   public void generateListTable(RAMLNode node, boolean showVendorSpecificParams) {
      // Marks an open list table so the next rebuild saves its column state under this node.
      myOpenedListTableFlag = true;
      myPreviousListNode = node;
      PPanel pan = new PPanel(new MigLayout());
      PLabel nameLabel = PLabel.createTitle(node.getName());
      pan.add(nameLabel);
      myParameterPanel.add(pan, "wrap");

      RNWEditListTableHandler listTableHandler = new RNWEditListTableHandler(node, this, showVendorSpecificParams);

      myListTable = listTableHandler.generateListTable();
      JTableHeader header = myListTable.getTableHeader();
      header.setResizingAllowed(true);
      TableHeaderRenderer headerRenderer = (TableHeaderRenderer) header.getDefaultRenderer();
      headerRenderer.setVerticalAlignment(SwingConstants.TOP);

      // Previous selection and widths must be applied after the table is generated and before it
      // is added to the panel.
      setTableStateFromPreviousState(node);

      myParameterPanel.add(header, "wrap 0");
      myParameterPanel.add(myListTable);

      myParameterPanel.add(Box.createGlue());

   }

   /**
    * {@inheritDoc}
    */
   protected void createChildObject(String className) {
      // The runtime property is switched on only around child creation and parameter update, then
      // back off before listeners are notified.
      PoseidonRuntime.getRuntime().setRuntimeProperty("defaultValueNeededInParameterCreation", true); //$NON-NLS-1$
      // Save tree expansion state
      TreePath path = getTreeModel().getTreePathToRoot(myCurrentNode);
      // Expansion state is read before the child is added, since adding the child changes the
      // tree.
      boolean isExpanded = myTree.isExpanded(path);

      // Create the child node
      myTreeModel.addChildToSelectedNode(myCurrentNode, className, true, !myCurrentNode.isList());

      // Update all parameter values
      setParameterValueNoGUISupportEnabled(myTreeModel.getSelectedRAMLNode());
      PoseidonRuntime.getRuntime().setRuntimeProperty("defaultValueNeededInParameterCreation", false); //$NON-NLS-1$

      fireActionPerfomed(new ActionEvent(this, 1, "valueChanged")); //$NON-NLS-1$

      if (myCurrentNode.isList() && isExpanded) {
         myTree.expandPath(path);
      }
      Runnable run = new Runnable() {

         @Override
         public void run() {
            RNWEditPanel.this.validateAndNotify();
         }
      };
      // Validation is deferred to the event queue so it runs after the tree and parameter panel
      // updates have been processed.
      SwingUtilities.invokeLater(run);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void tableModelUpdated() {
      validateAndNotify();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void nodeDeleted(RAMLNode deletedNode) {

      // Expansion of the selected node's path is captured before the removal and restored
      // afterwards, since the removal notification can collapse it.
      TreePath path = getTreeModel().getTreePathToRoot(getTreeModel().getSelectedRAMLNode());
      boolean isExpanded = myTree.isExpanded(path);
      getTreeModel().informChildNodeRemovalWithoutReselecting(deletedNode);

      if (isExpanded) {
         setPathExpanded(path);
      }

   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void nodeAdded(String className) {

      TreePath path = getTreeModel().getTreePathToRoot(getTreeModel().getSelectedRAMLNode());
      boolean isExpanded = myTree.isExpanded(path);
      createChildObject(className);
      if (isExpanded) {
         setPathExpanded(path);
      }
   }

   /**
    * The InfoTipProvider for the Tree.
    * It tries to set the tool tip content depending on which type of bean is under the cursor.
    */
   protected class RNWInfoTipProvider extends RAMLInfoTipProvider {

      /**
       * Creates the info tip provider for the given tree.
       * @param tree the tree
       */
      public RNWInfoTipProvider(JTree tree) {
         super(tree);
      }

      /**
       * {@inheritDoc}
       */
      protected void setTipContent(Object comp) {
         // clear the old hyper link
         JComponent oldTip = myInfoTip.getTipContent();
         // Hyperlink listeners on the previous tip are removed so the old editor does not keep the
         // browser controller attached.
         if (oldTip instanceof JEditorPane) {
            JEditorPane oldEditor = ((JEditorPane) oldTip);
            HyperlinkListener[] listeners = oldEditor.getHyperlinkListeners();
            for (int i = 0; (listeners != null) && (i < listeners.length); i++) {
               oldEditor.removeHyperlinkListener(listeners[i]);
            }
         }
         if (comp instanceof ManagedObjectBean) {
            ManagedObjectBean mo = (ManagedObjectBean) comp;
            String moName = mo.getName();
            // For names containing a hyphen, only the part before the first hyphen is used as the
            // tip title and link target.
            if (moName.contains("-")) { //$NON-NLS-1$
               moName = moName.split("-")[0]; //$NON-NLS-1$
            }
            JEditorPane tip = RAMLEditComponentFactory.createClickableToolTip(moName, 
               mo.getDescription(),
               moName);
            tip.addHyperlinkListener(myPddbBrowserController);
            myInfoTip.setTipContent(tip);
         } else if (comp instanceof ListBean) {
            ListBean list = (ListBean) comp;
            JEditorPane tip = RAMLEditComponentFactory.createClickableToolTip(list.getMetaData().getName(),
               list.getDescription(), 
               RAMLEditComponentFactory.generateDistName(list.getMetaData())
               );
            tip.addHyperlinkListener(myPddbBrowserController);
            myInfoTip.setTipContent(tip);
         } else if (comp instanceof ListParamBean) {
            ListParamBean param = (ListParamBean) comp;
            RAMLMetaParameter meta = param.getMetaData();
            RAMLDescription desc = meta.getShortDescription();
            // A parameter without a short description gets a null description in the tip.
            String descString = desc == null ? null : desc.getDescription();
            JEditorPane tip = RAMLEditComponentFactory.createClickableToolTip(meta.getName(),
                  descString,
                  RAMLEditComponentFactory.generateDistName(meta));
            tip.addHyperlinkListener(myPddbBrowserController);
            myInfoTip.setTipContent(tip);
         } else if (comp instanceof ListItemBean) {
            ListItemBean item = (ListItemBean) comp;
            RAMLMetaParameter meta = item.getMetaData();
            RAMLDescription desc = meta.getShortDescription();
            String descString = desc == null ? null : desc.getDescription();
            JEditorPane tip = RAMLEditComponentFactory.createClickableToolTip(meta.getName(),
                  descString,
                  RAMLEditComponentFactory.generateDistName(meta));
            tip.addHyperlinkListener(myPddbBrowserController);
            myInfoTip.setTipContent(tip);
         }
      }
   }
}
