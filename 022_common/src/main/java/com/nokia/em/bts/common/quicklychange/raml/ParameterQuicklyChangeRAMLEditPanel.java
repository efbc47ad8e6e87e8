/*
 * Specialises the RNW edit panel for quick parameter changes, with a RAML node tree, a parameter
 * panel and a sort combo box. The combo box either hides parameters whose modification type is
 * "BTS restart needed" or shows all of them. The chosen sort type is kept in PSettings under one
 * key, read back on every rebuildUI, and reset to the online-only value when the lifecycle reports
 * CLOSING. Edit state lives in the ParameterChangeRAMLTreeModel: the tree renderer and the
 * per-parameter icon labels ask it whether a node or parameter is being edited and register
 * themselves with it. Structural changes end in rebuildUI, which queues the rebuild on the Swing
 * event thread and refreshes the view's buttons.
 */
package com.nokia.em.bts.common.quicklychange.raml;

import com.nokia.em.bts.common.commissioning.scf.raml.ManagedObjectBean;
import com.nokia.em.bts.common.commissioning.view.RNWEditPanel;
import com.nokia.em.bts.common.commissioning.view.rnwsearch.RNWTreeSearchBar;
import com.nokia.em.bts.common.quicklychange.ParameterQuicklyChangeView;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditComponentFactory;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditValidator;
import com.nokia.em.poseidon.gui.raml.edit.RAMLNode;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Optional;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Raml edit panel for parameter quickly change View
 */
@SuppressWarnings("serial")
public class ParameterQuicklyChangeRAMLEditPanel extends RNWEditPanel implements LifecycleListener {
    /**
     * Shown beside a node or parameter that the tree model reports as being edited;
     * EDITING_PLACEHOLDER_ICON, loaded from the inherited bundle, is used otherwise.
     */
    public final static ImageIcon EDITING_ICON = CommonIcons.getEditIcon();
    public final static ImageIcon EDITING_PLACEHOLDER_ICON = theBundle.getImageIcon("EditedPlaceholder_Icon");

    /**
     * Compared with RAMLMetaParameter.getModificationType() in isParameterShowable; only an exact
     * match hides the parameter, and only in online sorting mode.
     */
    private static final String BTS_RESET_NEEDED = "BTS restart needed";
    /**
     * PSettings key holding the name of an ONLINESORTING constant; the combo box listener and
     * lifecycleUpdated write it, and updateSortCombobox reads it.
     */
    private static final String PARAMETER_CHANGE_SORT_TYPE_KEY = "ParameterChangeSortType";

    private ParameterQuicklyChangeView myParameterChangeView;

    /**
     * Sorting type enum
     */
    private enum ONLINESORTING {
        // Parameters which dont need bts reset after change
        ONLINEPARAMETER, 
        // All showable parameters
        ALLPARAMETER;
    }

    /**
     * Current filter used by isParameterShowable; it starts as online-only until the combo box or
     * stored settings select ALLPARAMETER.
     */
    private ONLINESORTING parameterSort = ONLINESORTING.ONLINEPARAMETER;

    /**
     * Supplies the sort option labels; the combo box listener identifies the selection by
     * comparing against these same strings, so the two labels must differ.
     */
    private static final ResourceBundle myRB = I18n.getI18n().getBundle(ParameterQuicklyChangeRAMLEditPanel.class);

    /**
     * Fixed tree size, returned by getTreeWidth and getTreeHight.
     */
    private static final int QUICKLY_CHANGE_TREE_WIDTH = 300;

    private static final int QUICKLY_CHANGE_TREE_HIGHT = 400;

    /**
     * Constuctor by super class
     * 
     * @param treeModel
     *            RAML Tree model
     * @param showValidationPanel
     *            Show validation
     * @param validator
     *            RAML Edit validator
     * @param view
     *            Parameter quickly change view
     */
    public ParameterQuicklyChangeRAMLEditPanel(ParameterChangeRAMLTreeModel treeModel, boolean showValidationPanel, RAMLEditValidator validator,
            ParameterQuicklyChangeView view) {
        super(treeModel, showValidationPanel, validator, view);
        myParameterChangeView = view;
        // Registration lets lifecycleUpdated receive CLOSING, which resets the stored sort type.
        LifecycleManager.getInstance().addLifecycleListener(this);
    }

    /**
     * Called after a parameter value changes: the tree model recomputes the edit icon for the node
     * from the current value, and the view enables or disables its buttons by whether the value is
     * allowed.
     */
    public void updateEditing(RAMLNode node, RAMLMetaParameter metaData, String currentValue, boolean valueAllowed) {
        getParameterChangeRAMLTreeModel().updateEditIconState(node, metaData, currentValue);
        myParameterChangeView.updateButtons(valueAllowed);
    }

    /**
     * Clears previous search results
     */
    public void clearSearchResult() {
        getSearchBar().clearSearchResults();
    }

    @Override
    protected void createSearchBar() {
        // Replaces the inherited search bar with the quickly-change variant; getSearchBar casts
        // myTreeSearch back, which holds because this is the only value assigned here.
        ParameterQuicklyChangeTreeSearchBar searchBar = new ParameterQuicklyChangeTreeSearchBar(myTree, this);
        myTreeSearch = searchBar;
    }

    /**
     * Returns search bar component
     * 
     * @return Search bar
     */
    public RNWTreeSearchBar getSearchBar() {
        return (RNWTreeSearchBar) myTreeSearch;
    }

    /**
     * Clears the editing icons
     */
    public void clearEditingIcons() {
        // Clear the editing set
        getParameterChangeRAMLTreeModel().clearEditingSet();
        // Add current selected items for current selected node again
        getParameterChangeRAMLTreeModel().addEditingParameterNodeOriginalValue(getParameterChangeRAMLTreeModel().getSelectedRAMLNode());
        // After the editing set is emptied, the selected node's original values are registered
        // again, and rebuildUI repaints the tree and parameter icons from that reset state.
        rebuildUI();
    }

    protected void createEventHandler() {
        myEventHandler = new ParameterQuicklyChangeRAMLEditEventHandler(this);
    }

    protected void createSortCombobox() {
        String[] sortOptions = new String[] { myRB.getString("ParameterQuicklyDialogView.SORT_ONLINEPARAMETER"),
                myRB.getString("ParameterQuicklyDialogView.SORT_ALLPARAMETER") };
        // Option order matters: index 0 is online-only and index 1 is all parameters, matching the
        // indices set in updateSortCombobox.
        mySortComboBox = new PComboBox(sortOptions);
        mySortComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // A selection matching neither label leaves parameterSort and the stored setting
                // unchanged, but the parameters are still rebuilt.
                String compValue = (String) mySortComboBox.getSelectedItem();
                if (compValue.equals(myRB.getString("ParameterQuicklyDialogView.SORT_ONLINEPARAMETER"))) {
                    // Show only parameters which dont need bts reset
                    parameterSort = ONLINESORTING.ONLINEPARAMETER;
                    // Store as a sort type
                    PSettings.getInstance().set(PARAMETER_CHANGE_SORT_TYPE_KEY, ONLINESORTING.ONLINEPARAMETER.toString());
                } else if (compValue.equals(myRB.getString("ParameterQuicklyDialogView.SORT_ALLPARAMETER"))) {
                    // Sort type will be alll type of parameter
                    parameterSort = ONLINESORTING.ALLPARAMETER;
                    // Store as a sort type
                    PSettings.getInstance().set(PARAMETER_CHANGE_SORT_TYPE_KEY, ONLINESORTING.ALLPARAMETER.toString());
                }
                // The rebuild re-runs isParameterShowable with the new filter; focus is then
                // requested back on the combo box.
                rebuildParametersUI();
                // return the focus to the combo box
                mySortComboBox.requestFocusInWindow();
            }
        });

    }

    protected int getTreeWidth() {
        return QUICKLY_CHANGE_TREE_WIDTH;
    }

    protected PDefaultTreeCellRenderer createTreeCellRenderer() {
        return new PDefaultTreeCellRenderer() {
            @Override
            public Component getTreeCellRendererComponent(final JTree tree, final Object value, final boolean sel, final boolean expanded, final boolean leaf,
                    final int row, final boolean focus) {
                // The icon is chosen in order: WARNING_ICON if the validity map marks the node
                // invalid, otherwise PLACEHOLDER_ICON (also when validity is unknown).
                // EDITING_ICON then overrides both for a non-list node that the model reports as
                // editing. Every paint of a node also calls addEditingParameterNodeOriginalValue
                // for it.
                final Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
                final JLabel label = (JLabel) c;
                RAMLNode node = (RAMLNode) value;
                final Boolean isValid = myRAMLNodeValidity.get(node);
                if (isValid != null) {
                    label.setIcon(isValid ? PLACEHOLDER_ICON : WARNING_ICON);
                } else {
                    label.setIcon(PLACEHOLDER_ICON);
                }
                // add current selected items for current selected node
                getParameterChangeRAMLTreeModel().addEditingParameterNodeOriginalValue(node);
                // Check if tree object has changed values
                if (!getParameterChangeRAMLTreeModel().isListItem(node) && getParameterChangeRAMLTreeModel().isNodeEditing(node)) {
                    label.setIcon(EDITING_ICON);
                }
                return label;

            };
        };
    }

    protected void addPopMenuItems(final JPopupMenu popup, final boolean isDeletable) {
        // Only deletable nodes get a Delete item; it calls removesChildObject, which also rebuilds
        // the UI, and its tooltip is the current node's description.
        if (isDeletable) {
            JMenuItem item = new JMenuItem(theBundle.getString("RAMLEdit.Delete"));
            item.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(final ActionEvent ae) {
                    removesChildObject();
                }
            });
            item.setToolTipText(resizeTooltip(myCurrentNode.getDescription()));
            popup.add(item);
        }
    }

    /**
     * Creates the editing state icon label for the id parameter of the node
     */
    protected JComponent createEditingComponent(RAMLNode node) {
        // Edit state of the id parameter is checked against node.getId(); getIdMetaParameter gives
        // the node's first instance parameter, or null when it has none.
        final JLabel iconLabel = new JLabel();
        iconLabel.setIcon(getParameterChangeRAMLTreeModel().isParameterEditing(node, getIdMetaParameter(node), node.getId()) ? EDITING_ICON
                : EDITING_PLACEHOLDER_ICON);
        // The label is handed to the tree model, keyed by node and id meta parameter.
        getParameterChangeRAMLTreeModel().addParameterEditingIcon(node, getIdMetaParameter(node), iconLabel);
        return iconLabel;
    }

    protected int getTreeHight() {
        return QUICKLY_CHANGE_TREE_HIGHT;
    }

    @Override
    protected void createChildObject(final String className) {
        // The child is added and listeners are told "valueChanged" at once; validation and the
        // button refresh are deferred with invokeLater, so they run after events already queued on
        // the event thread.
        myTreeModel.addChildToSelectedNode(className);
        fireActionPerfomed(new ActionEvent(this, 1, "valueChanged")); //$NON-NLS-1$
        Runnable run = new Runnable() {

            @Override
            public void run() {
                validateAndNotify();
                myParameterChangeView.updateButtons();
            }
        };
        SwingUtilities.invokeLater(run);

    }

    @Override
    public void tableModelUpdated() {
        // Like nodeDeleted, nodeAdded and removesChildObject below, the inherited handling runs
        // first and rebuildUI then queues the visual refresh.
        super.tableModelUpdated();
        rebuildUI();
    }

    @Override
    public void nodeDeleted(RAMLNode deletedNode) {
        super.nodeDeleted(deletedNode);
        rebuildUI();

    }

    @Override
    public void nodeAdded(String className) {
        super.nodeAdded(className);
        rebuildUI();
    }

    @Override
    protected void removesChildObject() {
        super.removesChildObject();
        rebuildUI();
    }

    @Override
    public void childAdded(RAMLNode child) {
        super.childAdded(child);
        // Children are also added to or dropped from the model's modified-node tracking; unlike
        // the handlers above, no rebuild is queued.
        getParameterChangeRAMLTreeModel().addModifiedNode(child);
    }

    @Override
    public void childRemoved(RAMLNode child) {
        super.childRemoved(child);
        getParameterChangeRAMLTreeModel().removeModifiedNode(child);
    }
    
    protected void addValueField(String value, RAMLMetaParameter metaData, RAMLNode selectedNode) {
        // Every editable field is preceded by its edit-state icon label. Bit-typed simple
        // parameters get bit components carrying that icon. An empty value on an RNW
        // ManagedObjectBean gets the simple component with the last flag true. Everything else
        // gets it with false.
        JLabel iconLabel = createIconLabel(value, selectedNode, metaData);
        // Bit fields
        if (metaData.isSimpleType() && ((RAMLSimpleType) metaData.getValueType()).getBaseType().equals("bit")) {

            RAMLEditComponentFactory.createBitComponents(value, metaData, selectedNode, myParameterPanel, myEventHandler, getUIGroups(),
                    Optional.of(iconLabel.getIcon()));
        } else if (selectedNode instanceof ManagedObjectBean && ((ManagedObjectBean) selectedNode).isRNWManagedObject() && (EditingParameter.isValueEmpty(value))) {           
            RAMLEditComponentFactory.createSimpleTypeComponent(value, metaData, selectedNode, myParameterPanel, myEventHandler, getUIGroups(), true);

        } else {
            RAMLEditComponentFactory.createSimpleTypeComponent(value, metaData, selectedNode, myParameterPanel, myEventHandler, getUIGroups(), false);
        }

    }

    @Override
    protected void addDMSComponents(String value, RAMLMetaParameter metaData, RAMLNode selectedNode, String property) {

        // Only the side effects of createIconLabel are wanted: the label is placed in the panel
        // and registered with the model before the inherited DMS components.
        createIconLabel(value, selectedNode, metaData);

        super.addDMSComponents(value, metaData, selectedNode, property);
    }

    protected void addUnmodifiableValueField(String value,RAMLNode parameterOwner, RAMLMetaParameter metaData, PPanel target) {
        // The icon label is added before the unmodifiable component, so read-only parameters also
        // show edit state.
        createIconLabel(value, parameterOwner, metaData);
        RAMLEditComponentFactory.createUnmodifiableComponent(value, metaData, target, myCurrentNode);
    }

    private JLabel createIconLabel(String value, RAMLNode parameterOwner, RAMLMetaParameter metaData) {
        JLabel iconLabel = new JLabel();
       
        // The icon reflects isParameterEditing for this owner, meta parameter and value. The label
        // is added to myParameterPanel at once, so it sits before whatever the caller adds next.
        iconLabel.setIcon(getParameterChangeRAMLTreeModel().isParameterEditing(parameterOwner, metaData, value) ? EDITING_ICON
                : EDITING_PLACEHOLDER_ICON);
        getParameterChangeRAMLTreeModel().addParameterEditingIcon(parameterOwner, metaData, iconLabel);

        myParameterPanel.add(iconLabel);
        return iconLabel;
    }

    protected void layoutButtonPanel() {
        // The new-object control sits above the delete button, each filling the width with a
        // 6-pixel top inset; the panel is docked at the bottom of the left panel.
        PPanel buttonPanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints buttonGc = new ExtendedGridBagConstraints();
        buttonGc.setTopInset(6);
        buttonGc.setLeftInset(0);
        buttonGc.setRightInset(0);
        buttonGc.setBottomInset(0);
        buttonGc.fillHorizontal();
        buttonPanel.add(myNewComponent, buttonGc);
        buttonGc.nextRow();
        buttonPanel.add(myDeleteButton, buttonGc);
        buttonGc.nextRow();

        myLeftPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    @Override
    public boolean isParameterShowable(RAMLNode node, RAMLNode parent, RAMLMetaParameter metaP) {
        // Check only parameters which does not require bts reset.
        if (parameterSort == ONLINESORTING.ONLINEPARAMETER) {
            String modifyType = metaP.getModificationType();
            if ((modifyType != null) && modifyType.equals(BTS_RESET_NEEDED)) {
                return false;
            }
        }

        return super.isParameterShowable(node, parent, metaP);

    }

    protected void rebuildUI() {
        // Order on the event thread: scroll the tree to the selection, take the selected node as
        // myCurrentNode, restore the sort mode from settings, rebuild the controls and parameters,
        // and repaint. It then notifies listeners and refreshes the view's buttons. If the
        // selected node is editing, the parameters are rebuilt a second time, and focus returns to
        // the tree.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                myTree.scrollPathToVisible(myTreeModel.getTreePathToRoot());
                myCurrentNode = myTreeModel.getSelectedRAMLNode();
                // update the sort combo box for the selected mo
                updateSortCombobox();

                // updateSortCombobox runs first so the filter restored from settings applies to
                // this parameter rebuild.
                rebuildNewComponent();
                rebuildDeleteComponent();
                rebuildParametersUI();
                myLeftPanel.invalidate();
                myLeftPanel.repaint();

                myParameterPanel.validate();
                myParameterPanel.repaint();
                // Inside the Runnable, this refers to the Runnable, so it is the event's source
                // rather than the panel.
                fireActionPerfomed(new ActionEvent(this, 1, "valueChanged"));
                myParameterChangeView.updateButtons();
                if (getParameterChangeRAMLTreeModel().isNodeEditing(getParameterChangeRAMLTreeModel().getSelectedRAMLNode())) {
                    rebuildParametersUI();
                }
                myTree.requestFocusInWindow();
            }
        });
    }

    protected void updateSortCombobox() {

        // Settings are read with an empty default, so when nothing is stored neither branch
        // matches, and parameterSort and the combo selection keep their current values.
        if (ONLINESORTING.ONLINEPARAMETER.toString().equals(PSettings.getInstance().get(PARAMETER_CHANGE_SORT_TYPE_KEY, ""))) {
            parameterSort = ONLINESORTING.ONLINEPARAMETER;
            mySortComboBox.setSelectedIndex(0);
        } else if (ONLINESORTING.ALLPARAMETER.toString().equals(PSettings.getInstance().get(PARAMETER_CHANGE_SORT_TYPE_KEY, ""))) {
            parameterSort = ONLINESORTING.ALLPARAMETER;
            mySortComboBox.setSelectedIndex(1);
        }

    }

    /**
     * Returns the id meta parameter for node
     * 
     * @param node
     *            RAML Node
     * @return Id meta parameter
     */
    private RAMLMetaParameter getIdMetaParameter(RAMLNode node) {

        // Returns the first instance parameter in the node's meta parameter order, or null if none
        // is found.
        for (RAMLMetaParameter metaParameter : node.getMetaParameters()) {
            if (metaParameter.isInstanceParameter()) {
                return metaParameter;
            }
        }

        return null;
    }

    /**
     * Method to get the access of Parameter Change RAML Tree Model
     * 
     * @return Parameter Change RAML Tree Model
     */
    private ParameterChangeRAMLTreeModel getParameterChangeRAMLTreeModel() {
        // The constructor accepts only a ParameterChangeRAMLTreeModel and passes it to super,
        // which this cast relies on.
        return ((ParameterChangeRAMLTreeModel) myTreeModel);
    }

    /**
     * Lifecycle listener
     * 
     * @param status
     *            current lifecycle status
     */
    public void lifecycleUpdated(LifecycleStatus status) {
        // Only CLOSING is acted on; the next rebuild after a restart therefore restores
        // online-only sorting.
        if (LifecycleStatus.CLOSING.equals(status)) {
            // Reset the stored sort type to online parameters on close
            PSettings.getInstance().set(PARAMETER_CHANGE_SORT_TYPE_KEY, ONLINESORTING.ONLINEPARAMETER.toString());
        }
    }

    /**
     * Highlight the parameter and make it focused
     * 
     * @param parameterName
     *            parameter name to be highlighted
     */
    @Override
    public void highlightParameterInEditPanel(final String parameterName, final boolean isFocused) {
        // The previous highlight is cleared first, and a null name highlights nothing. The loop
        // tracks the last two JComponents. For components A, B, C where C's "RAML.Meta.Data" meta
        // is named "foo", highlighting "FOO" marks A. This happens only if A is a JLabel;
        // otherwise the scan continues with later components.
        clearHighlightedComponent();
        JComponent secondPreviousComponent = null;
        JComponent previousComponent = null;
        final Component[] araryComps = myParameterPanel.getComponents();
        for (Component comp : araryComps) {
            if (comp instanceof JComponent) {
                JComponent jComp = (JComponent) comp;
                RAMLMetaParameter meta = (RAMLMetaParameter) jComp.getClientProperty("RAML.Meta.Data");
                if (parameterName != null && meta != null && parameterName.equalsIgnoreCase(meta.getName())) {
                    myHighlightedComponent = secondPreviousComponent;
                    if (myHighlightedComponent instanceof JLabel) {
                        myHighlightedComponent.setOpaque(true);
                        Color selColor = UIManager.getColor("TextField.selectionBackground");
                        myHighlightedComponent.setBackground(selColor);
                        // Scrolls to the label; when focus is requested, it scrolls again using
                        // the field's x offset and gives the field keyboard focus.
                        Rectangle bounds = getViewportBounds(myHighlightedComponent , 0 );
                        myHighlightedComponent.scrollRectToVisible(bounds);
                        myHighlightedComponent.scrollRectToVisible(bounds);
                        if (isFocused) {
                            bounds = getViewportBounds(jComp, jComp.getBounds().x);
                            myHighlightedComponent.scrollRectToVisible(bounds);
                            jComp.requestFocusInWindow();
                        }
                        return;
                    }
                }
                // Only JComponents advance the two-step history; other components are skipped.
                secondPreviousComponent = previousComponent;
                previousComponent = jComp;
            }
        }
    }
}
