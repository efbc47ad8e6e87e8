/*
 * Swing panel for editing a RAML configuration tree. On the left is a JTree over a RAMLTreeModel,
 * with a search bar above it and a column of action buttons below it. On the right is a scrollable
 * parameter panel built for the selected node, optionally above a validation details panel in a
 * vertical split. Selection changes reach this panel through the RAMLTreeListener callbacks, which
 * queue rebuildUI to refresh buttons and parameters from myCurrentNode. Edits go through the tree
 * model, then fire ActionEvents to registered listeners and start a background validation whose
 * per-node validity map sets the warning icons in the tree renderer.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLDescription;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLRelatedParameter;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsController;
import com.nokia.em.poseidon.gui.raml.ValidationDetailsPanel;
import com.nokia.em.poseidon.gui.raml.edit.comparemo.CompareMOHandler;
import com.nokia.em.poseidon.gui.raml.edit.pddbbrowser.PDDBBrowserController;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.services.ui.items.ScrollableMenu;
import com.nokia.em.poseidon.util.CoordinateFormatter;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.poseidon.util.concurrency.SwingWorker;
import com.nokia.laf.HighlightingTreeUI;
import com.nokia.widgets.PComboBox;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.ScrollablePopupMenu;
import com.jalsalor.widgets.balloon.Balloon;
import com.nokia.widgets.buttons.MenuButton;
import com.nokia.widgets.commandbar.CommandBar;
import com.nokia.widgets.icons.CommonIcons;
import com.nokia.widgets.icons.PEmptyIcon;
import com.nokia.widgets.infotip.InfoTip;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.ExtendedGridBagConstraints;
import com.nokia.widgets.table.PTable;
import com.nokia.widgets.text.PTextField;
import com.nokia.widgets.tree.PDefaultTreeCellRenderer;
import com.nokia.widgets.tree.TreeSearch;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * Common base for RAML editors
 */
public class RAMLEditPanel extends JPanel implements RAMLTreeListener {

    /**
     * Extra pixels to the left of a row's bounds that still count as a hit on that row in
     * getCustomizePathForLocation. A click up to 50 px left of the row label selects that row.
     */
    private static final int TREE_PATH_BOUNDS_PREFIX = 50;

    /**
     * Default width in pixels of the tree scroll pane and of every button. Subclasses change
     * sizing through getTreeWidth, but getCustomizePathForLocation reads this constant directly.
     */
    public static final int TREE_WIDTH = 393;
    /**
     * Fixed height used as minimum, preferred and maximum height for every button component and in
     * resetMinimumSize.
     */
    public static final int BUTTON_HIGHT = 28;
    public static final int TREE_HIGHT = 100;
    public static final int SIDE_BAR_WIDTH = 160;
    /**
     * Client property key under which a parameter component stores its RAMLMetaParameter.
     * showBalloon, reloadParameterPanelValue and highlightParameterInEditPanel find components
     * through it, and clearParametersUI clears it on buttons.
     */
    public static final String PROPERTY_NAME = "RAML.Meta.Data";
    /**
     * Client property key for the owning node of a parameter component; clearParametersUI sets it
     * to null on buttons before the panel is emptied.
     */
    public static final String PROPERTY_OWNER = "RAML.Node.Owner";
    public static final String PROPERTY_BIT_NAME = "RAML.Bit.Name";
    public static final String PROPERTY_TXT_FIELD = "RAML.Txt.Field";

    /**
     * ActionEvent ids passed to listeners through fireActionPerfomed. ID_REVALIDATE is sent after
     * edits and rebuilds, ID_SHOW_VALIDATE when validation starts and ends, and ID_REBUILD_UI once
     * parameters are on screen.
     */
    public static final int ID_REVALIDATE = 1;
    public static final int ID_SHOW_VALIDATE = 2;
    public static final int ID_HIDE_VALIDATE = 3;
    public static final int ID_REBUILD_UI = 4;
    
    /**
     * Action commands sent with the ids above. Validation start and finish both use
     * ID_SHOW_VALIDATE, so listeners tell ongoing, finished and finished-with-errors apart only by
     * this string.
     */
    public static final String COMMAND_REVALIDATE = "valueChanged";    
    public static final String COMMAND_VALIDATION_VISIBLE = "validationVisible";
    public static final String COMMAND_VALIDATION_VISIBLE_WITH_ERRORS = "validationVisibleWithErrors";
    public static final String COMMAND_VALIDATION_ONGOING = "validationOngoing";
    public static final String COMMAND_VALIDATION_HIDE = "validationNonVisible";    
    public static final String COMMAND_PARAMETERS_VISIBLE = "parametersVisible";
    /**
     * Runtime property keys that are true only around a model change. The first is set while
     * createChildObject adds a child; the second is set while copy-data-from copies another node's
     * content. Both are reset to false afterwards.
     */
    public static final String DEFAULT_VALUE_NEEDED_IN_PARAMETER_CREATION = "defaultValueNeededInParameterCreation";
    public static final String IS_COPIED_FROM_ANOTHER_MO = "isCopiedFromAnotherMo";
    
    /**
     * Shared model: the tree displays it, it is registered as the tree's selection listener, and
     * it notifies this panel of selection, additions and removals.
     */
    protected RAMLTreeModel myTreeModel;
    protected JTree myTree;
    protected TreeSearch myTreeSearch;
    /**
     * Whichever component currently fills the "new" slot in the button panel. rebuildNewComponent
     * swaps myNewButton and myNewMenuButton in the same grid cell.
     */
    protected JComponent myCreateComponent;
    protected JComponent myNewComponent;
    protected RAMLButton myNewButton;
    protected RAMLButton myCreateButton;
    protected RAMLMenuButton myNewMenuButton;
    /**
     * Whichever component currently fills the "delete" slot. rebuildDeleteComponent swaps
     * myDeleteButton and myDeleteMenuButton in the same grid cell.
     */
    protected JComponent myDeleteComponent;
    protected RAMLButton myDeleteButton;
    protected RAMLMenuButton myDeleteMenuButton;
    protected RAMLMenuButton myCompareMOMenuButton;
    /**
     * MigLayout panel that is emptied and refilled for the selected node on every rebuild.
     */
    protected PPanel myParameterPanel;
    protected PPanel mySortPanel;
    protected PLabel myParamHeader;
    protected PPanel myLeftPanel;
    protected PPanel myGeneralLeftPanel;
    /**
     * Handler attached to parameter components by the component factory. clearParametersUI
     * detaches it from direct button children before they are dropped.
     */
    protected RAMLEditEventHandler myEventHandler;

    /**
     * Tells generateDisabledTooltip which button is asking for a disabled tooltip, so subclasses
     * can word it per button.
     */
    protected static enum ButtonSource {
        NEW_BUTTON,
        NEW_DROPDOWN,
        COPY,
        CREATE;
    }

    /**
     * Parameter orders offered by the sort combo. The combo listener picks the value by comparing
     * the selected text with the localized bundle strings.
     */
    protected static enum SORTING {
         ALPHABETICAL,
         RELATED,
         CREATION;
    }

    /**
     * One bundle for all instances. It is also handed to the localizer in the constructor to
     * translate the built hierarchy.
     */
    protected static final ResourceBundle theBundle = I18n.getI18n().getBundle(RAMLEditPanel.class);
    
    protected static final ImageIcon WARNING_ICON = CommonIcons.getWarningIcon();
    
    /**
     * Empty icon sized from the warning icon, so valid and not-yet-validated rows keep the same
     * text offset as rows that show a warning.
     */
    protected static final Icon PLACEHOLDER_ICON = new PEmptyIcon(WARNING_ICON.getIconHeight(), WARNING_ICON.getIconWidth());

    /**
     * Node whose buttons and parameters are shown. It is refreshed from the model in rebuildUI and
     * in showPopup, and the rebuild methods assume it is non-null.
     */
    protected RAMLNode myCurrentNode;

    protected PComboBox mySortComboBox;
    
    /**
     * Order used by sort(); alphabetical until the user picks another entry in the combo.
     */
    protected SORTING mySorting = SORTING.ALPHABETICAL; 

    protected ValidationDetailsPanel myValidationPanel;
    protected ValidationDetailsController myValidationController;
    protected JSplitPane mySplitPane;
    protected JSplitPane myMidSplitPane;
    protected RAMLMenuButton myCopyParaMenuButton;
    protected JButton myCopyParaToButton;
    protected Logger myLogger;
    protected PTable myListTable;
    protected RAMLUnconfiguredNodeAction myUnconfiguredNodeAction;
    /**
     * Validity per node, consulted by CommonTreeCellRenderer. It is cleared when a validation
     * starts, so rows show placeholders. When the worker finishes, it is replaced by the HashMap
     * the worker built.
     */
    protected Map<RAMLNode,Boolean> myRAMLNodeValidity = new IdentityHashMap<>();
    /**
     * Listeners for the panel's own ActionEvents; fireActionPerfomed iterates a copy.
     */
    private List<ActionListener> myActionListeners;
    private Map<String, RAMLUIGroup> myUIGroups;
    /**
     * At most one balloon is open. Each showBalloon closes the previous one, and closeOpenBalloon
     * closes it unless it is hosted on the tree.
     */
    private Balloon myOpenBalloon;
    private RAMLButton myCopyButton;
    private RelatedFunctionComparator myRelatedFunctionComparator;
    private CreationPriorityComparator myCreationPriorityComparator;
    
    /**
     * Optional external validator. When it is null, doValidation returns an empty context and
     * every node is judged only by isInTheErrorSet.
     */
    private RAMLEditValidator myValidator;
    private boolean myShowVendorSpecificParams;
    
    /**
     * Label currently highlighted by highlightParameterInEditPanel; clearHighlightedComponent
     * restores its colours before any new highlight.
     */
    protected JComponent myHighlightedComponent = null;

    /**
     * One-shot 500 ms timer that runs validateAndNotify. Each restart postpones it, so rapid
     * copies or refreshes trigger a single validation.
     */
    private Timer myValidationTimer = null;
    /**
     * One-shot 750 ms timer that shows validation progress only when a validation runs longer than
     * that; finished stops it.
     */
    private Timer myShowProgressTimer;
    /**
     * Validation in flight from this panel, if any. It is cancelled when a new validation starts
     * or the panel is removed.
     */
    private SwingWorker myValidationWorker;
    /**
     * Metadata file taken from the first parameterized node shown; it is set once and used to
     * initialize the PDDB browser controller.
     */
    private RAMLMetaDataFile myMetadataFile;
    protected PDDBBrowserController myPddbBrowserController;
    /**
     * Parallel lists filled by the add*Row methods, where entry i of one belongs to entry i of the
     * other. createClickableParamTooltips consumes and clears both after each parameter rebuild.
     */
    private List<PLabel> myLabels = new ArrayList<PLabel>();
    private List<RAMLMetaParameter> myMetaDataForLabels = new ArrayList<RAMLMetaParameter>();
    /**
     * Context menu recreated on every popup trigger. It is kept so that closeVisiblePopupMenus can
     * hide it and the info tip can stay hidden while it is open.
     */
    private JPopupMenu myTreeContextMenu;
    /**
     * Siblings found for the last compare menu built, whether in the context menu or the compare
     * button.
     */
    private List<RAMLNode> mySiblingMOs = new ArrayList<RAMLNode>(0);
    
    /**
     * No validation panel, no external validator and a null parent for the PDDB browser.
     */
    public RAMLEditPanel(RAMLTreeModel treeModel) {
        this(treeModel, false, null);
    }
     
    /**
     * Creates an instance of the RAML edit panel
     * @param treeModel
     * @param showValidationPanel Validation panel is shown when true
     * @param validator an external RAML validator to be used for more comprehensive UI component validation (optional, may be null)
     * @param parent The parent of this component to be used as a reference in the PDDB browser dialog location coordinates
     */
    public RAMLEditPanel(RAMLTreeModel treeModel, boolean showValidationPanel, RAMLEditValidator validator, Container parent) {
        // The validator is stored first because buildUI and later rebuilds may trigger validation,
        // which reads it.
        myValidator = validator;
        myLogger = Logger.getLogger(getClass());
        myTreeModel = treeModel;
        myActionListeners = new ArrayList<ActionListener>();
        myUIGroups = new HashMap<String, RAMLUIGroup>();
        myRelatedFunctionComparator = new RelatedFunctionComparator();
        myCreationPriorityComparator = new CreationPriorityComparator();

        // buildUI creates the tree, search bar, buttons and, when requested, the split panes.
        // layoutUI places them, so it must run second.
        buildUI(showValidationPanel);
        layoutUI(showValidationPanel);
        
        // register to the localization framework
        Localizer localizer = LocalizerRegistry.lookup("swing");
        localizer.setResourceBundle(theBundle);
        // Localization runs over the finished hierarchy, so it comes after layout.
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));
        
        // Selects the root. The model, as the tree's selection listener, can then report it, and
        // myCurrentNode is read from the model.
        myTree.setSelectionPath(new TreePath(myTreeModel.getRoot()));
        myCurrentNode =  myTreeModel.getSelectedRAMLNode();
        
        // Fills defaults of GUI-hidden parameters once, starting at the root and covering the
        // whole tree.
        setParameterValueNoGUISupportEnabled(myCurrentNode);
        
        // The timer action validates on the event thread and notifies listeners; see
        // myValidationTimer.
        myValidationTimer = new Timer(500, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                validateAndNotify();
            }
        });
        myValidationTimer.setRepeats(false);

        // If validation is still running after 750 ms, this action resets the validation panel to
        // an empty context and shows progress. The captured flag guards it because the controller
        // and panel exist only when the validation panel was requested.
        myShowProgressTimer = new Timer(750, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (showValidationPanel) {
                    myValidationController.setValidationContext(new RAMLValidationContext("RAML"));
                    myValidationPanel.setShowValidationProgress(true);
                }
            }
        });
        myShowProgressTimer.setRepeats(false);
        // The parent may be null, as both shorter constructors pass; it is used only to place PDDB
        // browser dialogs.
        myPddbBrowserController = new PDDBBrowserController(parent);
        // Registered through a static setter, so every RamlInfoTip, including the parameter label
        // tips, opens this controller, and the most recently built panel's controller is the one
        // they use.
        RamlInfoTip.setPddbBrowserController(myPddbBrowserController);
    }

    /**
     * Goes through all the node's parameters and sets default value to those parameters
     * that are not visible in the GUI and that have a default value. Function is called
     * recursively to perform the functionality to all child nodes inside the tree.
     * @param node
     */
    protected void setParameterValueNoGUISupportEnabled(RAMLNode node) {
        // Depth-first over the node and all its descendants. Each parameter that is hidden from
        // the GUI and has a default is set to that default every time this runs, replacing any
        // value it had.
        List<RAMLMetaParameter> metaParams = node.getMetaParameters();
        for(RAMLMetaParameter metaParam : metaParams){
            if(!metaParam.isVisibleInGUI() && metaParam.hasDefaultValue()){
                node.setValue(metaParam, RAMLEditComponentFactory.getDefaultValue(metaParam));
            }
        }
        for (RAMLNode child : node.getChilds()) {
            setParameterValueNoGUISupportEnabled(child);
        }
    }
    
    public RAMLEditPanel(RAMLTreeModel treeModel, boolean showValidationPanel, RAMLEditValidator validator) {
        this(treeModel, showValidationPanel, validator, null);
    }
    
    /**
     * Builds the component tree:<br>
     * ------------ RAMLTreeModel<br>
     * |-------------- Tree<br>
     * |-------------- Parameter Panel<br>
     * |-------------- Button Panel<br> 
     */
    public void buildUI(boolean createValidationPanel) {
        // The event handler must exist before any parameter component that attaches it is created.
        createEventHandler();
        // Row text is the RAMLNode name. Every non-null value is cast, so the model must hold only
        // RAMLNode objects.
        myTree = new RAMLTree(myTreeModel) {
            
            @Override
            public String convertValueToText(Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean hasFocus) {
                if (value != null) {
                    return ((RAMLNode) value).getName();
                } else {
                    return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
                }
            }
        };
        // Look-and-feel hints: refresh the tree layout on paint and turn off automatic tooltips,
        // since RAMLInfoTipProvider shows its own tips for rows.
        myTree.putClientProperty("OrangeTouch.refreshTreeLayoutOnPaint", true);
        myTree.putClientProperty("OrangeTouch.automaticTooltipEnabled", false);
        myTree.setExpandsSelectedPaths(true);
        myTree.setName("RAMLEditorTree");
        
        // createSearchBar is overridable. The border and parent resolver below assume it has set
        // myTreeSearch.
        createSearchBar();
        myTreeSearch.setBorder(BorderFactory.createEmptyBorder(0,0,3,0));
        // The model resolves parent nodes for the search field, so matches inside collapsed
        // branches can be reached.
        myTreeSearch.getSearchField2().setParentNodeResolver(myTreeModel);
        
        myTreeModel.addRAMLTreeListener(this);
        myLeftPanel = new PPanel(new BorderLayout());
        myLeftPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        myParameterPanel = new PPanel(new MigLayout());
                
        myParamHeader = PLabel.createTitle();
        
        // Validation controller, panel and split panes exist only when requested. Code elsewhere
        // checks myValidationPanel and myValidationController for null.
        if (createValidationPanel) {
            myValidationController = new ValidationDetailsController(this);
            myValidationPanel = new ValidationDetailsPanel(myValidationController, true);
            myValidationController.setView(myValidationPanel);
            mySplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
            // A resize weight of 1 gives all extra height to the top (editing) component and keeps
            // the validation panel at its size.
            mySplitPane.setResizeWeight(1);
            myMidSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            myMidSplitPane.setResizeWeight(1);
        }
        
        // Every button starts hidden and gets its text, class name and visibility later from the
        // rebuild methods.
        initButtons();
        createSortCombobox();
        
        // Plain buttons are the first occupants of the new and delete slots; the rebuild methods
        // may swap menu buttons in later.
        myNewComponent = myNewButton;
        myDeleteComponent = myDeleteButton;
        // Single selection, because the panel edits one node at a time through myCurrentNode.
        myTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        myTree.addTreeSelectionListener(myTreeModel);
        myTree.setCellRenderer(createTreeCellRenderer());
        createTreeInfoTipProvider();

        // The popup check runs on both press and release because the popup trigger comes on
        // different events per platform; showPopup acts only when isPopupTrigger is true.
        myTree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }
            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
    }

    /**
     * Initializes the buttons.
     */
    protected void initButtons() {
        // Creation order here does not affect placement; addButtonsToPanel decides the on-screen
        // order.
        initNewButton();
        initNewMenuButton();
        initDeleteButton();
        initDeleteMenuButton();
        initCopyButton();
        initCopyDataMenuButton();
        initCopyDataToButton();
        initCompareMOMenuButton();
        initCreateButton();
    }

    /**
     * Initializes the new button.
     */
    private void initNewButton() {
        // The button holds a class name that rebuildNewComponent sets; clicking creates a child of
        // that class, so it is empty until the first rebuild.
        myNewButton = new RAMLButton(theBundle.getString("RAMLEdit.New"), "");
        myNewButton.setName("NewButton");
        myNewButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.New_Mnemonic"));
        initComponentDimensionAndAvailability(myNewButton);
        myNewButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Creates the child, closes any open menu button popups and the tree menu, and
                // returns focus to the panel.
                createActionForNewFunction(myNewButton.getClassName());
                closeVisiblePopupMenus();
                requestFocusInWindow();
            }
        });
    }

    /**
     * Create acts through myUnconfiguredNodeAction, which only setCreateAction provides.
     * rebuildCreateButton shows the button only when that action exists and reports the node
     * unconfigured.
     */
    private void initCreateButton() {
        myCreateButton = new RAMLButton(theBundle.getString("RAMLEdit.Create.Button"), "");
        myCreateButton.setName("CreateButton");
        myCreateButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.Create_Mnemonic"));
        initComponentDimensionAndAvailability(myCreateButton);
        myCreateButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                myUnconfiguredNodeAction.createAction();
                closeVisiblePopupMenus();
                requestFocusInWindow();
            }
        });
    }

    /**
     * Initializes the delete button.
     */
    private void initDeleteButton() {
        // Deletes the model's selected node. Text, class name and visibility come from
        // rebuildDeleteComponent.
        myDeleteButton = new RAMLButton(theBundle.getString("RAMLEdit.Delete"), "");
        myDeleteButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.Delete_Mnemonic"));
        initComponentDimensionAndAvailability(myDeleteButton);
        myDeleteButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                removesChildObject();
                closeVisiblePopupMenus();
                requestFocusInWindow();
            }
        });
    }

    /**
     * Initializes the copy button.
     */
    private void initCopyButton() {
        // Copies the selected node into its parent. Focus is not requested back because copyObject
        // selects the new copy.
        myCopyButton = new RAMLButton(theBundle.getString("RAMLEdit.Copy.Button"), "");
        myCopyButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.Copy.Button_Mnemonic"));
        initComponentDimensionAndAvailability(myCopyButton);
        myCopyButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                copyObject();
                closeVisiblePopupMenus();
            }
        });
     }
 
    /**
     * Initializes the new menu button.
     */
    private void initNewMenuButton() {
        // Menu variant of "new", swapped in by rebuildNewComponent when a node has more than one
        // creatable child class.
        myNewMenuButton = new RAMLMenuButton(theBundle.getString("RAMLEdit.New"));
        myNewMenuButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.New_Mnemonic"));
        initMenuButton(myNewMenuButton,"NewMenuButton");
    }

    /**
     * Initializes the delete menu button.
     */
    private void initDeleteMenuButton() {
        // Menu variant of "delete", swapped in when deleting all instances is allowed; it offers
        // delete and delete-all.
        myDeleteMenuButton = new RAMLMenuButton(theBundle.getString("RAMLEdit.Delete"));
        myDeleteMenuButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.Delete_Mnemonic"));
        initMenuButton(myDeleteMenuButton,"DeleteMenuButton");
    }   
    
    /**
     * Initializes the copy data menu button.
     */
    protected void initCopyDataMenuButton() {
        // Lists same-type nodes whose data can be copied into the selected node; its items are
        // rebuilt in rebuildCopyDataMenuButton.
        myCopyParaMenuButton = new RAMLMenuButton(theBundle.getString("RAMLEdit.Copy.Parameter"));
        myCopyParaMenuButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.Copy.Parameter.Mnemonic"));
        initMenuButton(myCopyParaMenuButton,"CopyDataMenuButton");
    }
    
    /**
     * Initializes the copy data to button.
     */
    protected void initCopyDataToButton() {
        // A plain JButton sized by its text rather than by initComponentDimensionAndAvailability.
        // It stays hidden until rebuildCopyDataToButton finds two or more same-type nodes with ids
        // and a subclass enables the feature.
        myCopyParaToButton = new JButton(theBundle.getString("CopyDataToButton_Text"));
        myCopyParaToButton.setMnemonic(theBundle.getMnemonic("CopyDataToButton_Mnemonic"));
        myCopyParaToButton.setVisible(false);
        myCopyParaToButton.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {
                showCopyDataToDialog();
                closeVisiblePopupMenus();
            }
        });
    }
    
    /**
     * If a PopUpMenuButton is opened it will be closed.
     */
    public void closeVisiblePopupMenus() {
        // Any of the four menu buttons may be null if a subclass replaced its init, hence the null
        // check. The tree context menu is closed afterwards.
        for (RAMLMenuButton ramlMenuButton : getAllPopUpMenuButtons()) {
            if (ramlMenuButton != null && ramlMenuButton.getPopupMenu().isVisible()) {
                ramlMenuButton.getPopupMenu().setVisible(false);
            }
        }
        closeVisibleScrollablePopupMenus();
    }
       
    /**
     * Close the visible popup menu that is the Tree Menu.
     */
    private void closeVisibleScrollablePopupMenus() {
        
        if (myTreeContextMenu != null && myTreeContextMenu.isVisible()) {
            myTreeContextMenu.setVisible(false);
        }
    }
    
    /**
     * Returns with all the PopUp Menu Button List. New Button, Delete Button, 
     * Compare Button, Copy Button. 
     * @return List of the PopUpMenu Buttons.
     */
    private List<RAMLMenuButton> getAllPopUpMenuButtons() {
        // Fixed order with capacity 4. Entries may be null and are checked by the caller.
        List<RAMLMenuButton> ramlMenuButtons = new ArrayList<RAMLMenuButton>(4);
        ramlMenuButtons.add(0, myNewMenuButton);
        ramlMenuButtons.add(1, myDeleteMenuButton);
        ramlMenuButtons.add(2, myCompareMOMenuButton);
        ramlMenuButtons.add(3, myCopyParaMenuButton);
        return ramlMenuButtons;
    }

    /**
     * Shows the copyDataToDialog.
     */
    protected void showCopyDataToDialog() {
        // The model wraps this panel. The view gets a fixed title key and the root label from
        // getRootNodeName, which subclasses may change.
        RAMLCopyDataToModel model = new RAMLCopyDataToModel(this);
        RAMLCopyDataToView view = new RAMLCopyDataToView(model, "BTS_CopyDataTo", getRootNodeName());
        view.setVisible(true);
    }

    /**
     * Returns with default root node "All".
     * @return root name "All"
     */
    protected String getRootNodeName(){
        return "All";
    }

    /**
     * Initializes the compare mo menu button.
     */
    private void initCompareMOMenuButton() {
        // Lists sibling instances to compare with; items and visibility are set in
        // rebuildCompareMOButton.
        myCompareMOMenuButton = new RAMLMenuButton(theBundle.getString("RAMLEdit.Compare"));
        myCompareMOMenuButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.CompareMO.Mnemonic"));
        initMenuButton(myCompareMOMenuButton,"CompareMOMenuButton");
    }
    
    /**
     * Applies the common properties of the MenuButtons.
     * @param menuButton
     * @param name
     */
    private void initMenuButton(RAMLMenuButton menuButton, String name) {
        // Shared setup for all four menu buttons: a name for lookup, the common size, hidden
        // visibility and combo-style client hints.
        menuButton.setName(name);
        initComponentDimensionAndAvailability(menuButton);
        menuButton.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
        menuButton.putClientProperty("JComboBox.isFileChooserCombo", Boolean.TRUE);
    }

    /**
     * Applies the common size and visibility of the Components.
     * @param component
     */
    private void initComponentDimensionAndAvailability(Component component) {
        // All three sizes use getTreeWidth, so subclasses with another tree width get matching
        // buttons. Every component passed here starts hidden.
        component.setMinimumSize(new Dimension(getTreeWidth(), BUTTON_HIGHT));
        component.setPreferredSize(new Dimension(getTreeWidth(), BUTTON_HIGHT));
        component.setMaximumSize(new Dimension(getTreeWidth(), BUTTON_HIGHT));
        component.setVisible(false);
    }   
    
    /**
     * Creates the default event handler for the raml editor. Subclasses may override to provide their own
     * implementations.
     */
    protected void createEventHandler() {
        // Overridable so subclasses can react differently to parameter edits; buildUI calls it
        // first.
        myEventHandler = new RAMLEditEventHandler(this);
    }

    /**
     * Creates the tree cell renderer. Subclasses may override to provide their own implementations.
     */
    protected PDefaultTreeCellRenderer createTreeCellRenderer() {
        // Overridable renderer. The default draws validity icons from myRAMLNodeValidity.
        return new CommonTreeCellRenderer();
    }
    
    protected void createSortCombobox() {
        // Localized labels. The listener maps them back to SORTING by text, so the order here only
        // sets the combo order.
        String[] items = new String[3];
        items[0] = theBundle.getString("RAMLEdit.Alphabetical");
        items[1] = theBundle.getString("RAMLEdit.Related");
        items[2] = theBundle.getString("RAMLEdit.Creation");

        mySortComboBox = new PComboBox(items);
        mySortComboBox.setName("RAMLEditorSortComboBox");
        mySortComboBox.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A selection that matches none of the three labels leaves mySorting unchanged but
                // still rebuilds the parameters.
                String selected = (String) mySortComboBox.getSelectedItem();
                if (selected.equals(theBundle.getString("RAMLEdit.Alphabetical"))) {
                    mySorting = SORTING.ALPHABETICAL; 
                } else if (selected.equals(theBundle.getString("RAMLEdit.Related"))) {
                    mySorting = SORTING.RELATED;
                } else if (selected.equals(theBundle.getString("RAMLEdit.Creation"))) {
                    mySorting = SORTING.CREATION;
                }

                // Focus is requested again because the rebuild removes the combo from the
                // parameter panel and adds it back inside a new sort panel.
                rebuildParametersUI();
                mySortComboBox.requestFocusInWindow();            
            }            
        });       
    }

    /**
     * Overridable tree and button width; the layout, button sizing and resize methods use it.
     */
    protected int getTreeWidth() {
        return TREE_WIDTH;
    }
    /**
     * Starts a fresh validation. Listeners hear "ongoing", tree icons fall back to placeholders,
     * any running worker is cancelled, and the progress timer restarts, so progress appears only
     * after 750 ms.
     */
    public void validateAndNotify() {
        notifyValidationStarted();
        myRAMLNodeValidity.clear();
        // Cancelling keeps at most one validation from this panel in flight.
        if (myValidationWorker != null) {
            myValidationWorker.cancel(true);
            myValidationWorker = null;
        }
        
        myValidationWorker = new SwingWorker() {

            // Builds the whole result in one go: the validator's context, the names treated as
            // invalid, and a validity entry for every node from the root down.
            protected Object construct() throws Exception {
                RAMLValidationContext context = doValidation();
                Map<RAMLNode, Boolean> validity = new HashMap<RAMLNode, Boolean>();
                // The name set is built for subclasses; the default isInTheErrorSet ignores it and
                // asks each node.
                Set<String> inValidNodes = getNodesFromValidationContext(context);
                setValidityToChildren((RAMLNode) myTreeModel.getRoot(), validity, inValidNodes);
                // Context and map are returned as a two-element array, which finished unpacks by
                // index.
                return new Object [] { context, validity };
            }
            
            // marks the node and its subtree as invalid or valid
            private void setValidityToChildren(RAMLNode node, Map<RAMLNode, Boolean> validity, Set<String> inValidNodes) {
                // A node in error is marked false and each child is then decided on its own. A
                // node not in error is marked true together with its whole subtree, without
                // checking it. Example: if root fails, child A passes and A's child B fails, B is
                // still marked true.
                if (isInTheErrorSet(node,inValidNodes)) {
                    validity.put(node, false);
                    List<RAMLNode> children =  node.getChilds();
                    for (RAMLNode child : children) {
                        setValidityToChildren(child,validity,inValidNodes);
                    }
                } else {
                    setValidityToChildren(validity, node, true);
                }
            }
            
            // Puts the same value for the node and every descendant, depth-first.
            private void setValidityToChildren(Map<RAMLNode, Boolean> validity,  RAMLNode node, boolean value) {
                validity.put(node, value);
                List<RAMLNode> children =  node.getChilds();
                for (RAMLNode child : children) {
                    setValidityToChildren(validity, child,value);
                }
            }

            protected void finished() {

                RAMLValidationContext context;
                
                try {
                    // Any exception from get() is logged at debug level and the method returns:
                    // listeners get no completion event, and the validity map keeps its cleared
                    // state.
                    Object[] result = (Object[]) get();
                    context = (RAMLValidationContext) result[0];
                    // Replaces the validity map wholesale; the repaint that follows makes the
                    // renderer read the new values.
                    myRAMLNodeValidity = (Map) result[1];
                    
                    myTree.repaint();
                    
                } catch (Exception e) {
                    myLogger.debug("Exception while RAML validation.", e);
                    return;
                }
                
                if (myValidationPanel != null) {
                    myValidationPanel.setShowValidationProgress(false);
                }
                myShowProgressTimer.stop(); // timer may happen to trigger
                                            // after validation is done
                if (myValidationController != null) {
                    // The controller shows the new results only when the validation panel exists.
                    myValidationController.setValidationContext(context);
                }

                // Buttons are refreshed from myCurrentNode after each validation.
                rebuildButtons();
                // The command tells listeners whether any result is in ERROR state. Inside the
                // worker, this is the worker object, so listeners receive it as the event source.
                fireActionPerfomed(new ActionEvent(this, ID_SHOW_VALIDATE,
                        isValidationErrorExist(context.getResults()) ? COMMAND_VALIDATION_VISIBLE_WITH_ERRORS
                                : COMMAND_VALIDATION_VISIBLE));
            }
        };
        // The worker starts before the progress timer, so a validation that ends under 750 ms
        // never shows progress.
        myValidationWorker.start();
        myShowProgressTimer.restart();
    }
    
    /**
     * invalide or valide buttons
     */
    protected void rebuildButtons() {
        // Refreshes the new, copy, copy-data, copy-data-to and delete slots for myCurrentNode.
        // rebuildUI refreshes the compare and create buttons separately.
        rebuildNewComponent();
        rebuildCopyButton();
        rebuildCopyDataMenuButton();
        rebuildCopyDataToButton();
        rebuildDeleteComponent();
    }
    
    /**
     * Resizes the button components to the width of the left component of the middle split pane.
     */
    protected void resizeButtonComponents() {
        // Buttons follow the width of the left side of the middle split pane. Nothing is resized
        // until myMidSplitPane, its left component and myGeneralLeftPanel are set.
        if (myMidSplitPane == null || myMidSplitPane.getLeftComponent() == null || myGeneralLeftPanel == null) {
            return;
        }
        // Uses the current on-screen width of the left side of the middle split.
        int width = myMidSplitPane.getLeftComponent().getWidth();
        resizeButtonComponents(width);
    }
    
    /**
     * It will be modify the minimum/preffered/maximumSize of the MenuButtons 
     * to the new width.
     * @param newWidth New width of the menuButtons.
     */
    protected void resizeButtonComponents(int newWidth) {
        
        // Assumes myGeneralLeftPanel's second child is the button panel. Preferred width is
        // newWidth minus 10, raised to the minimum and capped at the maximum. Example: with
        // newWidth 300, min 120 and max 393, the preferred width is 290.
        Component[] components = ((PPanel) myGeneralLeftPanel.getComponent(1)).getComponents();
        for (int i = 0; i < components.length; i++) {
            
            Component component = components[i];
            int minWidth = ((int) component.getMinimumSize().getWidth());
            int maxWidth = ((int) component.getMaximumSize().getWidth());
            int preferWidth = ((newWidth - 10) > minWidth) ? newWidth - 10
                    : minWidth;
            preferWidth = (preferWidth > maxWidth) ? maxWidth : preferWidth;

            // The minimum width is kept, while the maximum is reset to getTreeWidth whatever it
            // was before.
            component.setMinimumSize(new Dimension(minWidth, BUTTON_HIGHT));
            component.setPreferredSize(new Dimension(preferWidth,
                    BUTTON_HIGHT));
            component
                    .setMaximumSize(new Dimension(getTreeWidth(), BUTTON_HIGHT));
            component.repaint();
        }
    }
    
    /**
     * Checks the validation errors existing in the RAML structure
     * @param results
     * @return Error exist
     */
    public boolean isValidationErrorExist(List<RAMLValidationResult> results) {
        // Only ERROR state counts; warnings and other states give false, and an empty list gives
        // false.
        for (RAMLValidationResult result : results) {
            if (RAMLValidationResult.State.ERROR == result.getState()) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Collects names to treat as invalid. Managed objects, parameter lists and item lists add the
     * distName of their MO and every ancestor MO; items add whatever addParentNodesToErrorSet
     * adds. Null sources are skipped silently and other types are logged.
     */
    private Set<String> getNodesFromValidationContext(RAMLValidationContext context) {
        List<RAMLValidationResult> list = context.getResults();
        Set<String> returnSet = new HashSet<String>(list.size());
        for (RAMLValidationResult result : list) { 
            Object obj = result.getSource();
            if (obj instanceof RAMLManagedObject) {
                addParentNodesToErrorSet((RAMLManagedObject)obj,returnSet);
            } else if (obj instanceof RAMLItem){
                addParentNodesToErrorSet((RAMLItem)obj,result,returnSet);
            } else if (obj instanceof RAMLParameterList) {
                addParentNodesToErrorSet(((RAMLParameterList)obj).getManagedObject(),returnSet);
            }else if (obj instanceof RAMLItemList) {
                addParentNodesToErrorSet(((RAMLItemList)obj).getManagedObject(),returnSet);
            }else if (obj != null) {
                myLogger.error("Unsupported data type in the validation context: " + obj.getClass().getName());
            } 
        }
        return returnSet;
    }

    /**
     * Add parent nodes of item to the error set
     * @param item
     * @param ramlValidationResult 
     * @param returnSet
     */
    protected void addParentNodesToErrorSet(RAMLItem item, RAMLValidationResult ramlValidationResult, Set<String> returnSet) {
        // The default adds only the item's toString. Subclasses may use the validation result to
        // add the item's parent nodes too.
        returnSet.add(item.toString());
    }

    /**
     * Add managed object and its parent managed objects to the error set
     * @param currentMO
     * @param returnSet
     */
    protected void addParentNodesToErrorSet(RAMLManagedObject currentMO, Set<String> returnSet) {
        // Walks getParentMO until null, adding each distName, so an error deep in the tree names
        // every ancestor. Example: an error on C, under B, under A adds three names.
        String distName = currentMO.getDistName();
        returnSet.add(distName);
        RAMLManagedObject parent = currentMO.getParentMO();
        while (parent != null) {
            distName = parent.getDistName();
            returnSet.add(distName);
            parent = parent.getParentMO();
        }
    }
    
    /**
     * 
     * @param node
     * @param inValidNodes
     * @return true if node is error node
     */
    protected boolean isInTheErrorSet(RAMLNode node, Set<String> inValidNodes) {
        // The default ignores the name set and asks the node itself.
        return (!node.isValid());
    }

    protected void notifyValidationStarted() {
        // Listeners use this event to show that validation is running, before the worker is
        // started.
        fireActionPerfomed(new ActionEvent(this, ID_SHOW_VALIDATE, COMMAND_VALIDATION_ONGOING));
    }

    /**
     * Stop all ongoing validations
     */
    public void removeNotify() {
        // super must run first, as Swing requires. Then the running validation is cancelled
        // because the panel is leaving its window.
        super.removeNotify();
        if (myValidationWorker != null) {
            myValidationWorker.cancel(true);
        }
    }
    
    public RAMLValidationContext doValidation() {
        // Without an external validator the result is an empty context, so only node validity
        // decides the icons.
        return (myValidator == null) ? new RAMLValidationContext("RAML") :  myValidator.validate();
    }
    
    /**
     * Returns the selected node object
     * @return
     */
    public RAMLNode getSelectedNode() {
        // Returns the cached node, which follows the model only once rebuildUI's queued task has
        // run.
        return myCurrentNode;
    }

    /**
     * Returns the defined UI groups
     * @return
     */
    public Map<String, RAMLUIGroup> getUIGroups() {
        // Returns the live map that the component factory fills, not a copy.
        return myUIGroups;       
    }

    /**
     * add actionlistener to receive messages about modifications etc
     * @param l
     */
    public void addActionListener(ActionListener l) {
        myActionListeners.add(l);
    }

    /**
     * Removes action listener
     * @param l
     */
    public void removeActionListener(ActionListener l) {
        myActionListeners.remove(l);
    }

    /**
     * Invoked when an action occurs.
     * 
     * @param e
     */
    protected void fireActionPerfomed(ActionEvent e) {
        // Iterates a copy, so a listener may add or remove listeners while handling the event.
        List<ActionListener> tmp = new ArrayList<ActionListener>(myActionListeners);
        for (ActionListener l : tmp) {
            l.actionPerformed(e);
        }
    }

    /**
     *  Repaints the tree after revalidating automatic tree size recalculation
     */
    protected void repaintRAMLTree() {
        // invalidate marks the tree for layout so changed row sizes are recomputed, and repaint
        // draws the result.
        myTree.invalidate();
        myTree.repaint();
    }

    /**
     * On a popup trigger it selects the clicked row if needed, then builds a New submenu, the Copy
     * and Delete or Create items, and a Compare submenu. If neither New, Copy, Delete nor Create
     * was added, nothing is shown.
     */
    public void showPopup(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        
        TreePath clickedElement = null;
        // path that includes the click location, also taking TREE_PATH_BOUNDS_PREFIX into account
        clickedElement = getCustomizePathForLocation(x, y);
        
        // Needs a hit row and an existing selection; clicks outside any row do nothing.
        if (clickedElement != null && myTree.getSelectionPath() != null) {
            if (e.isPopupTrigger()) {
                if (!clickedElement.equals(myTree.getSelectionPath())) {
                    myTree.setSelectionPath(clickedElement);
                    // The node is read back from the model, which listens to the tree selection,
                    // so panel and model agree.
                    myCurrentNode = myTreeModel.getSelectedRAMLNode();
                }

                // A new menu is built for every trigger so its items reflect the node's current
                // state.
                myTreeContextMenu = new ScrollablePopupMenu();
                List<RAMLCreatable> childs = myCurrentNode.getMetaChilds();
                
                if (childs.size() > 0) {
                    boolean newItemAdded = false;
                    JMenu newItems = new ScrollableMenu(theBundle.getString("RAMLEdit.New"));
                    
                    // The test below depends only on the current node, not on the child, so either
                    // every creatable child is listed or none.
                    for (final RAMLCreatable child : childs) {
                        
                        // adding new items is disabled before the MO Id is configured
                        JMenuItem item = new JMenuItem(child.getName());
                        item.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent ae) {
                                createActionForNewFunction(child.getClassIdentifier());
                            }
                        });
                        item.setToolTipText(resizeTooltip(child.getDescription()));
 
                        // Items are added only when the node's own id is non-empty, the node is
                        // configured (or no unconfigured action is set), and isNodeIdEmpty is
                        // false; that method checks the owning MO for lists and list items.
                        if (!myCurrentNode.getId().isEmpty() &&
                                (isUnconfiguredNodeActionNull()
                            || !myUnconfiguredNodeAction.isNodeNonConfigured(myCurrentNode))
                            && !isNodeIdEmpty()) {
                            newItems.add(item);
                            newItemAdded = true;
                        }
                    }
                    addNewItemsToTreeMenu(newItemAdded, newItems);
                }

                // The root has no parent, so it never gets Copy, Delete or Create items.
                boolean isDeletable = isDeletable();
                if (myCurrentNode.getParent() != null) {
                    addPopMenuItems(myTreeContextMenu, isDeletable);
                }

                // Returns before the Compare submenu is considered, so a node that could offer
                // only Compare gets no menu.
                if (myTreeContextMenu.getComponentCount() == 0) {
                    return;
                }                    
                
                if (hasMultipleInstances(myCurrentNode)) {                
                    JMenu compareItems = new ScrollableMenu(theBundle.getString("RAMLEdit.Compare"));
                    // The sibling list is refreshed for this menu, and the items capture each
                    // sibling.
                    mySiblingMOs = getSiblings(myCurrentNode);
                    for (final RAMLNode sibling: mySiblingMOs) {
                        JMenuItem menuItem = new JMenuItem(sibling.getName());
                        menuItem.addActionListener(new ActionListener() {                            
                            public void actionPerformed(ActionEvent ae) {
                                // The compare handler is constructed and not kept. Afterwards the
                                // parameters are rebuilt and validation restarts, since the
                                // comparison may have changed values.
                                new CompareMOHandler(myCurrentNode,sibling, myTreeModel);                                
                                rebuildParametersUI();                            
                                validateAndNotify();
                            }
                        });
                        compareItems.add(menuItem);
                    }
                    myTreeContextMenu.add(compareItems);
                }
                
                // Shown at the click point on the component that received the event.
                myTreeContextMenu.show((Component) e.getSource(), e.getX(), e.getY());
            }
        }
    }

    /**
     * If new Items is added to the Tree Menu and it must be added.
     * @param newItemAdded New Item is Added
     * @param newItems The New Menu Items
     */
    private void addNewItemsToTreeMenu(boolean newItemAdded, JMenu newItems) {
        if(newItemAdded) {
            myTreeContextMenu.add(newItems);
        }
    }
    
    /**
     * Located near to the given coordinates its responsibility is to "customize" the tree path of an item 
     * that was close to the selected location
     * 
     * @param x the x coordinate in pixels
     * @param y the y coordinate in pixels
     * 
     * @return an item that best matches the given coordinates in our customize criteria or null in case of path resolving problems or if the criteria
     * was not met 
     */
    private TreePath getCustomizePathForLocation(int x, int y) {
        // Takes the row closest vertically and accepts it only if x lies from 50 px left of the
        // row's left edge to TREE_WIDTH right of it and y is within the row. Example: bounds x=40,
        // y=60, height 20 accept x from -10 to 432 and y from 60 to 79.
        TreePath closestPath = myTree.getClosestPathForLocation(x, y);
        if (closestPath!=null) {
            Rectangle pathBounds = myTree.getPathBounds(closestPath);
            if (pathBounds!=null) {
                
                boolean isSelectionCandidate = ((x>= pathBounds.x-TREE_PATH_BOUNDS_PREFIX) && 
                                                (x<(pathBounds.x+TREE_WIDTH)) && 
                                                (y >=pathBounds.y) && 
                                                (y<(pathBounds.y+pathBounds.height)));
                if (isSelectionCandidate) {
                    return closestPath;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }
    
    /**
     * Returns with the Tree Menu.
     */
    protected JPopupMenu getTreeContextMenu() {
        return myTreeContextMenu;
    }
    
    /**
     * Returns the Sibling Nodes belongs to the current node.
     * @param currentNode
     * @return 
     */
    private List<RAMLNode> getSiblings(RAMLNode currentNode) {
        // Children of the parent that pass isSiblings, which excludes the node itself. A parent is
        // required; both callers reach this only after hasMultipleInstances has found one.
        List<RAMLNode> siblings = new ArrayList<RAMLNode>(0);
        RAMLNode parent = (RAMLNode) currentNode.getParent();
        List<RAMLNode> children = parent.getChilds();
        for (RAMLNode child : children) {
            if (isSiblings(currentNode,child)){
                siblings.add(child);
            }
        }
        return siblings;
    }

    /**
     * Returns if the currentNode and the targetNode are Sibling Nodes or not.
     * @param currentNode
     * @param targetNode
     * @return True if the currentNode and the targetNode are sibling Nodes.
     */
    public static boolean isSiblings(RAMLNode currentNode, RAMLNode targetNode) {
        // Two nodes count as instances of one class when the target id is empty or an integer, the
        // nodes differ by equals, and their names match up to the last hyphen. Example: "ABC-1"
        // and "ABC-2" both give "ABC"; "ABC" has no hyphen, gives null and matches nothing.
        if (targetNode == null) return false;
        String targetID = targetNode.getId();
        if (!targetID.isEmpty() && !TextUtils.isInteger(targetID)) {
            return false;
        }
        if (currentNode == null || targetNode == null ||
                (currentNode.equals(targetNode))) {
            return false;
        }        
        String currentName = getNameWithoutIdentifier(currentNode);
        String targetName = getNameWithoutIdentifier(targetNode);
        
        if (currentName == null || !currentName.equals(targetName)) 
            return false;
        else
            return true;
    }
    
    /**
     * Returns shortName of the currentNode without the lastIdentifier.
     * @param node
     * @return
     */
    public static String getNameWithoutIdentifier(RAMLNode node) {
        // The cut is made at the last hyphen. A name without a hyphen gives null.
        int hyphenIndex = node.getName().lastIndexOf("-");
        if (hyphenIndex < 0) {
            return null;
        }
        // Cuts at the last hyphen, unlike getSelectedNodeName, which cuts at the first. "AB-CD-1"
        // gives "AB-CD" here.
        return node.getName().substring(0,hyphenIndex);
    }
    
    /**
     * Sets createAction to myCreateAction
     * @param createAction
     */
    public void setCreateAction(RAMLUnconfiguredNodeAction createAction) {
        // The unconfigured-node action is optional. While it is null, Create stays hidden and the
        // other buttons treat every node as configured, except the copy-data menu, which needs the
        // action.
        myUnconfiguredNodeAction = createAction;
    }
    
    /**
     * Add Copy button and Delete Button to the Tree Menu Popup after checked 
     * that the MO is not for instance, can be added from the Tree Menu or not. 
     * @param popup
     * @param isDeletable If the MO is Deletable or not.
     */
    protected void addPopMenuItems(JPopupMenu popup, boolean isDeletable) {
        // With no action, or a configured node, the menu offers Copy and Delete; an unconfigured
        // node may offer Create instead.
        if (isUnconfiguredNodeActionNull() ||
            !myUnconfiguredNodeAction.isNodeNonConfigured(myCurrentNode)) {
            configuredAddPopMenuItem(popup,isDeletable);            
        } else {
            unconfiguredAddPopMenuItem(popup);
        }
    }

    /**
     * Add Create Button to the Tree Menu Popup if the MO is the NonConfigured MO.
     * @param popup The current TreeMenu Popup.
     */
    private void unconfiguredAddPopMenuItem(JPopupMenu popup) {
        // The Create item is added only when an action exists and reports the parent MO id as not
        // configured; otherwise nothing is added.
        JMenuItem item = new JMenuItem(theBundle.getString("RAMLEdit.Create.Button"));
        item.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent ae) {
                myUnconfiguredNodeAction.createAction();
            }
        });
        if (!isUnconfiguredNodeActionNull() &&
                myUnconfiguredNodeAction.isParentMoIdNotConfigured(myCurrentNode)) {
            popup.add(item);
        }
    }
    
    /**
     * Add Copy Button and Delete Button to the Tree Menu Popup after checked that the
     * MO is not delete as much as it can on the Tree. 
     * @param popup The current TreeMenu Popup.
     * @param isDeletable If the MO is Deletable or not.
     */
    private void configuredAddPopMenuItem(JPopupMenu popup, boolean isDeletable) {
        JMenuItem item;
        // Copy needs a copyable node and, through isNodeIdEmpty, an id on the owning MO.
        if (myCurrentNode.isCopyable()) {
            JMenuItem copyItem = new JMenuItem(theBundle.getString("RAMLEdit.Copy.Button"));
            copyItem.addActionListener(new ActionListener() {
                
                public void actionPerformed(ActionEvent ae) {
                    copyObject();
                }
            });
            copyItem.setToolTipText(resizeTooltip(
                    theBundle.getString("RAMLEdit.Copy.Button") + " " + myCurrentNode.getName()));
            if (!isNodeIdEmpty()) {
                popup.add(copyItem);
            }
        }
     
        
        // Delete depends only on the isDeletable flag passed in, not on the node's id.
        if (isDeletable) {
            item = new JMenuItem(theBundle.getString("RAMLEdit.Delete"));
            item.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
                    removesChildObject();
                }
            });
            setToolTipText(item,"RAMLEdit.Delete");
            popup.add(item);
        }
    }

    /**
     * Adds a delete-all item when allowed and reports whether the popup grew.
     */
    protected boolean isPopupMenuItemForDeleteAllAdded(JPopupMenu popup) {
        if (isDeleteAllEnabled()) {
            JMenuItem item = createDefaultDeleteAllMenuItem();
            popup.add(item);
            return true;
        } else {
            return false;
        }
    }

    protected JMenuItem createDefaultDeleteAllMenuItem() {
        // The displayed class name is the text before the first hyphen, so "ABC-3" shows "ABC".
        // The tooltip also names the parent, so a parent node is required.
        JMenuItem item = new JMenuItem(MessageFormat.format(theBundle.getString("RAMLEdit.DeleteAll"), myCurrentNode.getName().split("-")[0]));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                removesAllInstancesOfSelectedNode();
            }
        });
        item.setToolTipText(resizeTooltip(MessageFormat.format(theBundle.getString("RAMLEdit.DeleteAll_Tooltip"), myCurrentNode.getName().split("-")[0], ((RAMLNode) myCurrentNode.getParent()).getName())));
        return item;
    }
        
    /**
     * All three must hold: another instance with the same base name under the same parent, a class
     * that allows zero instances, and a deletable node.
     */
    protected boolean isDeleteAllEnabled() {
        if (hasMultipleInstances(myCurrentNode) && hasZeroMinOccurs(myCurrentNode) &&
                myCurrentNode.isDeletable()) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasZeroMinOccurs(RAMLNode currentNode) {

        /* RAMLNodes are created from Leaves as well and some Leaves have MinOccurs=0; if the current
         * node is a Leaf (a Leaf is a listEntry) return false, so delete all won't be in the contextMenu.*/
        if (RAMLEditUtils.isListEntry(currentNode, (RAMLNode) currentNode.getParent()))
            return false;

        // Minimum occurrence is read from the MO metadata of the first parameter. A node without
        // parameters counts as not allowing zero.
        List<RAMLMetaParameter> metaParameters = currentNode.getMetaParameters();
        if (metaParameters.size() != 0) {
            RAMLMetaParameter mp = metaParameters.get(0);
            RAMLMetaManagedObject managedObject = mp.getMetaManagedObject();
            if (managedObject.getMinOccurs() == 0) {
                return true;
            } else {
                return false;                
            }
        } else {
            return false;
        }
    }

    /**
     * Lists and the root never count; any other node returns true at the first sibling that
     * isSiblings accepts.
     */
    protected boolean hasMultipleInstances(RAMLNode currentNode) {
        RAMLNode parentNode = (RAMLNode) currentNode.getParent();
        if (!currentNode.isList() && parentNode != null) {
            List<RAMLNode> mySiblings = parentNode.getChilds();
            for (RAMLNode child : mySiblings) {
                if (isSiblings(currentNode, child)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }
    
    /**
     * Modal confirmation with Delete and Cancel buttons, Cancel being the initial value. The
     * buttons set the pane value themselves because JOptionPane does not wire component options.
     */
    private boolean isSureToDeleteAll(String childName, String parentName) {
        JButton deleteButton = new JButton(theBundle.getString("RAMLEdit.DeleteAll.OptionPane.Delete"));
        deleteButton.setMnemonic(theBundle.getMnemonic("RAMLEdit.DeleteAll.OptionPane.Delete_Mnemonic"));
        deleteButton.setName("RAMLEditDeleteAllConfirm");
        JButton cancelButton = new JButton(theBundle.getString("RAMLEdit.CompareMO.OptionPane.Cancel"));
        cancelButton.setName("RAMLEditDeleteAllCancel");

        final Object[] options = { deleteButton, cancelButton };
        final JOptionPane optionPane = new JOptionPane(MessageFormat.format(theBundle.getString("RAMLEdit.DeleteAll.OptionPane.Text"), childName, parentName), JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, options, options[1]);

        deleteButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                optionPane.setValue(JOptionPane.YES_OPTION);
            }
        });
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                optionPane.setValue(JOptionPane.CANCEL_OPTION);
            }
        });

        JDialog dialog = optionPane.createDialog(this, theBundle.getString("RAMLEdit.DeleteAll.OptionPane.Title"));
        // createDialog builds a modal dialog, so show blocks until a button sets a value or the
        // window closes.
        dialog.show();
        dialog.dispose();
        
        // A null value, as after closing the window, counts as no, so only the Delete button
        // returns true.
        return optionPane.getValue() == null ? false : ((Integer) optionPane.getValue()).intValue() == JOptionPane.YES_OPTION;
    }

    /**
     * Shows balloon for given validation result
     * 
     * @param node
     *            RAMLNode that contains the parameter
     * @param result
     *            validation result
     */
    public void showBalloon(RAMLNode node, RAMLValidationResult result) {
        // Selects the node and attaches the balloon to the tree's renderer component, offset to
        // the selected row's bounds. An open balloon is closed first.
        JFrame parent = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        myTreeModel.setSelectedNode(node);
        myTree.setSelectionPath(myTreeModel.getTreePathToRoot());
        myTree.getCellRenderer();
        if (myOpenBalloon != null) {
            myOpenBalloon.close();
        }
        myOpenBalloon = new Balloon((JComponent) myTree.getCellRenderer(), parent,
                result.getDetails(), result.getText(), 1, 2);
        Rectangle bounds = myTree.getPathBounds(myTree.getSelectionPath());
        myOpenBalloon.setLocationOffset(new Point(bounds.x, bounds.y));
        myOpenBalloon.relocateBalloon(myTree);
        myOpenBalloon.showBalloon();
    }

    /**
     * Show balloon for parameter name (underlined text in text area). Balloon is shown near parameter.
     * Each parameter value (as PTextField or PComboBox) has PROPERTY name which is meta data name.
     * That name is used to connect result with parameter.
     * 
     * @param pName
     *            parameter name
     * @param result
     *            validation result
     */

    public void showBalloon(String pName, RAMLValidationResult result) {
        // Anchors the balloon on the first panel child whose stored metadata matches the name or
        // the full name. If none matches, nothing happens and any open balloon stays.
        JFrame parent = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        for (int i = 0; i < myParameterPanel.getComponentCount(); i++) {
            Component c = myParameterPanel.getComponent(i);
            if (c instanceof JComponent) {
                JComponent paramComponent = (JComponent) c;
                RAMLMetaParameter meta = (RAMLMetaParameter) paramComponent.getClientProperty(PROPERTY_NAME);
                if ((meta != null && pName.equals(meta.getName())) || (meta != null && pName.equals(meta.getFullName())) ) {
                    if (myOpenBalloon != null) {
                        myOpenBalloon.close();
                    }
                    myOpenBalloon = new Balloon(paramComponent, parent, result.getDetails(),
                            result.getText(), 1, 0); 
                    myOpenBalloon.showBalloon();
                    break;
                }
            }
        }
    }

    /**
     * Lay out the component tree:<br>
     * 1. | Tree Search Field |<br>
     * | Tree |<br>
     * | Buttons |<br>
     * 2. | Parameters |
     * @param createValidationPanel true: valildation panel is shown in its own split pane
     */
    public void layoutUI(boolean createValidationPanel) {
        
        // MAIN panel
        setLayout(new BorderLayout());
        
        ExtendedGridBagConstraints mainGc = new ExtendedGridBagConstraints();
        mainGc.setAnchor(GridBagConstraints.FIRST_LINE_START);

        // Expanding does not scroll the tree, while selecting a path still expands it.
        myTree.setScrollsOnExpand(false);
        myTree.setExpandsSelectedPaths(true);
        // The search bar sits in a command bar above the tree.
        CommandBar commandBar = new CommandBar();
        commandBar.add(myTreeSearch, "West");
        myLeftPanel.add(commandBar, BorderLayout.NORTH);

        // The tree scroll pane has the same fixed width and height for minimum, preferred and
        // maximum, so the left side keeps its size when the window is resized.
        JScrollPane pane = new JScrollPane(myTree);
        pane.putClientProperty("OrangeTouch.curvedSheet", true);
        pane.setMinimumSize(new Dimension(getTreeWidth(), getTreeHight()));
        pane.setPreferredSize(new Dimension(getTreeWidth(), getTreeHight()));
        pane.setMaximumSize(new Dimension(getTreeWidth(), getTreeHight()));

        myLeftPanel.add(pane, BorderLayout.CENTER);
        layoutButtonPanel(); 

        // The left panel goes west at its fixed width, and the parameter scroll pane takes the
        // remaining centre.
        PPanel tmpPanel = new PPanel(new BorderLayout());
        tmpPanel.add(myLeftPanel, BorderLayout.WEST);
                
        JScrollPane scroll = new JScrollPane(myParameterPanel);
        // One wheel or arrow step scrolls 27 px of the parameter panel.
        scroll.getVerticalScrollBar().setUnitIncrement(27);
        scroll.setViewportBorder(BorderFactory.createEmptyBorder(12, 6, 6, 12));
        
        tmpPanel.add(scroll, BorderLayout.CENTER);
        
        // With validation, the editor and validation panel share the vertical split. The minimum
        // sizes keep both usable when the divider moves.
        if (createValidationPanel) {
            tmpPanel.setMinimumSize(new Dimension(100, 220));
            myValidationPanel.setMinimumSize(new Dimension(100, 100));
            myValidationPanel.setPreferredSize(new Dimension(100, 60));
            mySplitPane.setLeftComponent(tmpPanel);
            mySplitPane.setRightComponent(myValidationPanel);
            add(mySplitPane,BorderLayout.CENTER);
        } else {
            add(tmpPanel,BorderLayout.CENTER);
        }
    }

    public void showValidationPanel() {
    }

    public void showEditingPanel() {
    }

    /**
     * Selects the node in the model, then selects the model's path to it in the tree.
     */
    public void setSelectedNode(RAMLNode node) {
        myTreeModel.setSelectedNode(node);
        myTree.setSelectionPath(myTreeModel.getTreePathToRoot());
    }
    
    protected void layoutButtonPanel() {
        // Zero insets and horizontal fill, so the buttons stack flush and stretch to the panel
        // width.
        PPanel buttonPanel = new PPanel(new GridBagLayout());
        ExtendedGridBagConstraints buttonGc = new ExtendedGridBagConstraints();
        buttonGc.setTopInset(0);
        buttonGc.setLeftInset(0);
        buttonGc.setRightInset(0);
        buttonGc.setBottomInset(0);
        buttonGc.fillHorizontal();
        addButtonsToPanel(buttonPanel, buttonGc);
        myLeftPanel.add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Adds buttons to the buttonPanel. Subclasses may override.
     */
    protected void addButtonsToPanel(PPanel buttonPanel, ExtendedGridBagConstraints buttonGc) {
        // Top-to-bottom on-screen order. Each component has its own row, so the rebuild methods
        // can swap the new and delete slots using the constraints of the component already there.
        buttonPanel.add(myNewComponent, buttonGc);
        buttonGc.nextRow();
        buttonPanel.add(myDeleteComponent, buttonGc);
        buttonGc.nextRow();
        buttonPanel.add(myCopyButton, buttonGc);
        buttonGc.nextRow();
        buttonPanel.add(myCopyParaMenuButton, buttonGc);
        buttonGc.nextRow();
        buttonPanel.add(myCopyParaToButton, buttonGc);
        buttonGc.nextRow();
        buttonPanel.add(myCompareMOMenuButton, buttonGc);
        buttonGc.nextRow();
        buttonPanel.add(myCreateButton, buttonGc);
        buttonGc.nextRow();
    }
    
    protected int getTreeHight() {
        return TREE_HIGHT;
    }
    
    /**
     * Exchanges the Delete Button with the Delete Menu Button (delete and delete all) when deleting all
     * instances is possible, otherwise the plain Delete Button is used.
     * 
     * If the MO is not configured yet, the Delete component is not visible.
     */
    protected void rebuildDeleteComponent() {
        // Reads the current occupant's constraints so the replacement lands in the same grid cell.
        PPanel container = (PPanel) myDeleteComponent.getParent();
        GridBagLayout layout = (GridBagLayout) container.getLayout();
        GridBagConstraints constraints = layout.getConstraints(myDeleteComponent);
        if (isDeleteAllEnabled()) {
            // deleting all instances is possible: use the menu button
            if (myDeleteComponent instanceof JButton) {
                container.remove(myDeleteComponent);
                myDeleteComponent = myDeleteMenuButton;
                container.add(myDeleteComponent, constraints);
                container.revalidate();
            }
            
            myDeleteMenuButton.initMenuButton();
            
            // Need to do after init
            resetMinimumSize(myDeleteMenuButton, 35);
            
            // The popup offers two items: delete this instance, and delete all instances of the
            // base name before the first hyphen.
            JMenuItem item = new JMenuItem(theBundle.getString("RAMLEdit.Delete")+ " " + myCurrentNode.getName());
            item.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent ae) {
                   removesChildObject();
               }
            });
            setToolTipText(item, "RAMLEdit.Delete");
            myDeleteMenuButton.getPopupMenu().add(item);

            item = new JMenuItem(MessageFormat.format(theBundle.getString("RAMLEdit.DeleteAll"), myCurrentNode.getName().split("-")[0]));

            item.addActionListener(new ActionListener() {
               public void actionPerformed(ActionEvent ae) {
                   removesAllInstancesOfSelectedNode();
               }
            });
            item.setToolTipText(resizeTooltip(MessageFormat.format(theBundle.getString("RAMLEdit.DeleteAll_Tooltip"), myCurrentNode.getName().split("-")[0], ((RAMLNode) myCurrentNode.getParent()).getName())));
            myDeleteMenuButton.getPopupMenu().add(item);
            setToolTipText(myDeleteMenuButton, "RAMLEdit.Delete");
            
        } else {
            // otherwise use the plain delete button
            if (myDeleteComponent instanceof MenuButton) {
                container.remove(myDeleteComponent);
                myDeleteComponent = myDeleteButton;
                container.add(myDeleteComponent, constraints);
                container.revalidate();
            }

            String name = myCurrentNode.getName();
            // The plain button carries the full node name in its text and class name.
            myDeleteButton.setText(theBundle.getString("RAMLEdit.Delete")  + " " + name);
            
            myDeleteButton.setClassName(name);
            
            // Need to do after setText
            resetMinimumSize(myDeleteButton, 35);
            setToolTipText(myDeleteComponent,"RAMLEdit.Delete");
            
        }
        // Visible only for a deletable, non-root node that the unconfigured action, when set, does
        // not mark unconfigured.
        if (!isUnconfiguredNodeActionNull()) {
            myDeleteComponent.setVisible(isDeletable() &&
                    !myUnconfiguredNodeAction.isNodeNonConfigured(myCurrentNode));
        } else {
            myDeleteComponent.setVisible(isDeletable());
        }
    }
    
    /**
     * If the selected MO is not the RootNode and deletable, it will be returned true, else false.
     * @return true if the selected MO is not the RootNode and is deletable, else false.
     */
    protected boolean isDeletable() {
        // The root is never deletable, whatever its own flag says.
        return (myCurrentNode.getParent() != null && myCurrentNode.isDeletable());
    }

    protected void rebuildCopyButton() {
        // The text carries the node name. The button is visible for a copyable non-root node
        // unless the unconfigured action marks it unconfigured, and it may be disabled with a
        // tooltip by setMissingIDComponentAttribute.
        String name = myCurrentNode.getName();
        myCopyButton.setText(theBundle.getString("RAMLEdit.Copy.Button")  + " " + name);
        myCopyButton.setClassName(name);
        resetMinimumSize(myCopyButton, 35);
        setToolTipText(myCopyButton, "RAMLEdit.Copy.Button");
        boolean isCopyVisible = myCurrentNode.getParent() != null
        && myCurrentNode.isCopyable();
         
        if (!isUnconfiguredNodeActionNull()) {
            myCopyButton.setVisible(isCopyVisible &&
                    !myUnconfiguredNodeAction.isNodeNonConfigured(myCurrentNode));
        } else {
            myCopyButton.setVisible(isCopyVisible);
        }
        setMissingIDComponentAttribute(myCopyButton, ButtonSource.COPY);
        
    }

    /**
     * Rebuild menu button that allows one to copy data from other nodes of the same type into the selected node
     */
    protected void rebuildCopyDataMenuButton() {
        // The old tooltip is cleared so setMissingIDComponentAttribute can set a fresh one or
        // leave none.
        myCopyParaMenuButton.setToolTipText(null);
        resetMinimumSize(myCopyParaMenuButton, 35);
        if (isSelectedNodeSupportedCopyDataFrom()) {
            if (hasNodesWithIDGreaterOrEqualThanTwo()) {
                // show Copy Data button if at least two nodes of the same type have an ID
                List<RAMLNode> nodes = getSameNodesExceptSelected();
                // The items are the same-type nodes other than the current one.
                myCopyParaMenuButton.initMenuButton();
                for (final RAMLNode node : nodes) {
                    JMenuItem item = new JMenuItem(node.getName());
                    item.addActionListener(new ActionListener() {

                        public void actionPerformed(ActionEvent ae) {
                            // inform about properties copied from another MO
                            PoseidonRuntime.getRuntime().setRuntimeProperty(IS_COPIED_FROM_ANOTHER_MO, true);
                            //clears current node tree before copying
                            removesChildren(myCurrentNode, true, true);
                            // Children are copied before parameters. copyObjectPara then rebuilds
                            // the UI and schedules validation, and only after that is the runtime
                            // flag reset.
                            copyNodes(node, myCurrentNode, true, true);
                            copyObjectPara(node);
                            PoseidonRuntime.getRuntime().setRuntimeProperty(IS_COPIED_FROM_ANOTHER_MO, false);
                        }
                    });
                    myCopyParaMenuButton.getPopupMenu().add(item);
                }
                // Visible only when an unconfigured-node action is set and reports the node
                // configured; without that action the menu stays hidden.
                myCopyParaMenuButton.setVisible(!isUnconfiguredNodeActionNull()
                        && !myUnconfiguredNodeAction.isNodeNonConfigured(myCurrentNode));
            } else {
                // hide Copy Data button if fewer than two nodes of the same type have an ID
                myCopyParaMenuButton.setVisible(false);
            }
        } else {
            // hide Copy Data button if not possible to support Copy Data From command
            myCopyParaMenuButton.setVisible(false);
        }
        setMissingIDComponentAttribute(myCopyParaMenuButton, ButtonSource.COPY);
        myCopyParaMenuButton.repaint();
    }

    /**
     * @return true if Copy data from functionality is supported for currently selected node
     */
    protected boolean isSelectedNodeSupportedCopyDataFrom() {
        // Base class allows copy-data-from for every node; subclasses can restrict it.
        return true;
    }
    
    private boolean hasNodesWithIDGreaterOrEqualThanTwo() {
        // Counts the nodes the model returns for the base name before the first hyphen. That list
        // can include the current node, which getSameNodesExceptSelected removes.
        List<RAMLNode> sameNodes = myTreeModel.getSiblingNodesHasId(myCurrentNode, getSelectedNodeName());
        if (sameNodes.size() >= 2) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the create button.
     */
    protected void rebuildCreateButton() {
        // Shown only when an unconfigured action exists and reports the node unconfigured; the
        // text names the node.
        String name = myCurrentNode.getName();
        myCreateButton.setText(theBundle.getString("RAMLEdit.Create.Button") + " " + name);
        myCreateButton.setClassName(name);
        resetMinimumSize(myCreateButton, 35);
        setToolTipText(myCreateButton, "RAMLEdit.Create.Button");
        myCreateButton.setVisible(!isUnconfiguredNodeActionNull() ?
                myUnconfiguredNodeAction.isNodeNonConfigured(myCurrentNode) :
                false);
    }
    
    /**
     * Exchanges the new component depending on the number of creatable children: none hides the
     * new button, one uses the plain new button and more than one uses the new menu button.
     * If the MO is not configured yet, the new component is not visible.
     */
    protected void rebuildNewComponent() {
        
        // The current occupant's constraints are reused for whichever component replaces it.
        PPanel container = (PPanel) myNewComponent.getParent();
        GridBagLayout layout = (GridBagLayout) container.getLayout();
        GridBagConstraints constraints = layout.getConstraints(myNewComponent);
        int size = myCurrentNode.getMetaChilds().size();
        
        ButtonSource source;
        
        if (size == 0) {
            
            // disable new button           
            if (myNewComponent instanceof MenuButton) {
                container.remove(myNewComponent);
                myNewComponent = myNewButton;
                container.add(myNewComponent, constraints);
                container.revalidate();
            }
            
            // Text and class name are cleared before the button is hidden for nodes with no
            // creatable children.
            myNewButton.setText("");           
            myNewButton.setClassName("");
            setToolTipText(myNewComponent,"RAMLEdit.New");
            
            // unavailable functions are hidden instead of being shown blank or disabled
            myNewComponent.setVisible(false);  
            source = ButtonSource.NEW_BUTTON;
      } else if (size == 1) {
          
          // enable new button
            if (myNewComponent instanceof MenuButton) {
                container.remove(myNewComponent);
                myNewComponent = myNewButton;
                container.add(myNewComponent, constraints);
                container.revalidate();
            }
            List<RAMLCreatable> childs = myCurrentNode.getMetaChilds();
            final RAMLCreatable child = childs.get(0);
            String name = child.getName();
            myNewButton.setText(theBundle.getString("RAMLEdit.New") + " " + name);
            // A click creates the single creatable child by its class identifier, not by its
            // display name.
            myNewButton.setClassName(child.getClassIdentifier());            
            
            // Need to do after setText
            resetMinimumSize(myNewButton, 35);
            setToolTipText(myNewButton,"RAMLEdit.New");
            
            myNewComponentVisibilityCheck();
            source = ButtonSource.NEW_BUTTON;
        } else {

            // multiple derived classes -> use drop down menu
            if (myNewComponent instanceof JButton) {
                container.remove(myNewComponent);

                myNewComponent = myNewMenuButton;
                container.add(myNewComponent, constraints);
                container.revalidate();                
            }
            myNewMenuButton.initMenuButton();  
            
            // Need to do after init
            resetMinimumSize(myNewMenuButton, 0);
            setToolTipText(myNewMenuButton,"RAMLEdit.New");
            
            List<RAMLCreatable> childs = myCurrentNode.getMetaChilds();
            // Each item creates its own child class; descriptions become wrapped HTML tooltips.
            for (final RAMLCreatable child : childs) {
                JMenuItem item = new JMenuItem(child.getName());
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        createActionForNewFunction(child.getClassIdentifier());
                    }
                });
                item.setToolTipText(resizeTooltip(child.getDescription()));
                myNewMenuButton.getPopupMenu().add(item);
            }
          myNewComponentVisibilityCheck();
          source = ButtonSource.NEW_DROPDOWN;
        }
        // Disabling for a missing id happens only when a subclass supplies a tooltip.
        setMissingIDComponentAttribute(myNewComponent, source);
    }
    
    /**
     * Hidden only when an unconfigured action exists and marks the node unconfigured.
     */
    protected void myNewComponentVisibilityCheck() {
        if (!isUnconfiguredNodeActionNull()) {
            myNewComponent.setVisible(!myUnconfiguredNodeAction.isNodeNonConfigured(myCurrentNode));
        } else {
            myNewComponent.setVisible(true);
        }
    }
    
    private boolean isUnconfiguredNodeActionNull() {
        if (myUnconfiguredNodeAction == null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Acts only when generateDisabledTooltip returns text, which this class never does. Then the
     * component is enabled exactly when the owning MO has an id, and the tooltip is shown only
     * while it is disabled.
     */
    private void setMissingIDComponentAttribute(JComponent component, ButtonSource source) {
        String tooltip = generateDisabledTooltip(myCurrentNode, source);
        if (tooltip == null) return;
        
        component.setEnabled(!isNodeIdEmpty());
        if (isNodeIdEmpty()) {
            component.setToolTipText(resizeTooltip(tooltip));
        }
    }

    /**
     * The id that matters belongs to the owning MO: the parent for a list node, the grandparent
     * for a list item. Those ancestors must exist and have non-null ids.
     */
    private boolean isNodeIdEmpty() {
        String id = myCurrentNode.getId();
        if (myCurrentNode.isList()) { 
            id = ((RAMLNode)myCurrentNode.getParent()).getId();
        } else if (myCurrentNode.isListItem()) {
            id = ((RAMLNode) ((RAMLNode)myCurrentNode.getParent()).getParent()).getId();
        }
        return id.isEmpty();
    }

    /**
     * Hook for subclasses; returning null leaves the button's enabled state untouched.
     */
    protected String generateDisabledTooltip(RAMLNode currentNode, ButtonSource source) {
       return null;
    }

    /**
     * Rebuilds the compare to menu button.<br>
     *
     */

    protected void rebuildCompareMOButton() {
        
        // Shown only when the node has a same-class sibling. One item per sibling; each runs the
        // compare on a later event-queue task.
        if (hasMultipleInstances(myCurrentNode)) {
            myCompareMOMenuButton.initMenuButton();
            
            // Need to do after init
            resetMinimumSize(myCompareMOMenuButton, 70);
            setToolTipText(myCompareMOMenuButton, "RAMLEdit.CompareTo");
            // find same MO instances (siblings)            
            mySiblingMOs = getSiblings(myCurrentNode);
            for (final RAMLNode sibling : mySiblingMOs) {
                JMenuItem item = new JMenuItem(sibling.getName());
                item.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // use invokeLater to ensure UI is updated before starting 
                        // compare handler
                        SwingUtilities.invokeLater( new Runnable(){
                            public void run(){
                                new CompareMOHandler(myCurrentNode,sibling, myTreeModel);                                
                                rebuildParametersUI();
                                validateAndNotify();
                            }
                        });
                    }                   
                });
                myCompareMOMenuButton.getPopupMenu().add(item);
            }
        
            myCompareMOMenuButton.setVisible(true);
        } else {
            myCompareMOMenuButton.setVisible(false);
        }
        myCompareMOMenuButton.repaint();
    }
    
    /**
     * Sets the button's tool tip text, e.g. "RAMLEdit.Delete ReportingSuite"
     * @param component Button that has tool tip
     * @param keyword resource bundle key used to resolve the correct label  
     */
    private void setToolTipText(JComponent component, String keyword) {
        // List nodes and list items use their own name. Other nodes use the full MO class name
        // from the first parameter's metadata, so they need at least one meta parameter.
        if (myCurrentNode.isList() || myCurrentNode.isListItem()) {
            component.setToolTipText(resizeTooltip(theBundle.getString(keyword) + " " + myCurrentNode.getName()));
        } else {
            component.setToolTipText(resizeTooltip(theBundle.getString(keyword) + " " + myCurrentNode.getMetaParameters().get(0).getMetaManagedObject().getFullName()));
        }
    }

    /**
     * closes open balloon
     */
    public void closeOpenBalloon() {
        // Balloons hosted on the tree are kept; only parameter balloons close when the parameter
        // panel is rebuilt.
        if ((myOpenBalloon != null) && (myOpenBalloon.getHost() != myTree)) {
            myOpenBalloon.close();
        }
    }

    public void updateParameterTitle() {
        // The header reads as the node name followed by the localized properties label.
        String headerPrefix = " " + theBundle.getString("RAMLEdit.Properties");
        String name = myCurrentNode.getName();                    
        myParamHeader.setText(name + headerPrefix);
    }
    
    public void setShowVendorSpecificParams(boolean showVendorSpecificParams) {
        myShowVendorSpecificParams = showVendorSpecificParams;
    }
    
    /**
     * 
     * @return True if vendor-specific parameters should be shown, else false
     */
    public boolean getShowVendorSpecificParams() {
        return myShowVendorSpecificParams;
    }
    
    /**
     * Hook for list nodes with children; the base class shows nothing for them.
     */
    public void generateListTable(RAMLNode node, boolean showVendorSpecificParams) {
    }
    
    /**
     * Clears the panel. A list node with children goes to generateListTable, and a node without
     * parameters stops after the title is updated. Any other node gets the sort controls, header,
     * instance component, sorted parameter rows, a glue and equal text-field widths.
     */
    protected void rebuildParametersUI() {
        clearParametersUI();
        
        updateParameterTitle();
        closeOpenBalloon();
        
        RAMLNode node = myCurrentNode;
        
        if (node.getChilds().size() > 0 && node.isList()) {
            
            generateListTable(node, myShowVendorSpecificParams);
            
            return;
        }

        if (node.getMetaParameters().size() == 0) {
            return;
        }

        ExtendedGridBagConstraints gc = new ExtendedGridBagConstraints();
        
        layoutSortComboBox();
        updateParameterTitle();
        
        myParameterPanel.add(myParamHeader, "wrap");

        RAMLEditComponentFactory.resetModelChanged(); // detect any model changes going to happen during UI generation (e.g. due to customization hooks)

		RAMLEditComponentFactory.createInstanceParameterComponent(gc, node, myParameterPanel, myEventHandler, getUIGroups(),
                createEditingComponent(node));
        
        addParameters(node, gc);

		// If building the components changed the model, validation restarts so the results match
		// the new values.
		if (RAMLEditComponentFactory.isModelChanged()) {
            validateAndNotify();
        }
        
		myParameterPanel.add(Box.createGlue());
        // Gives all text fields a common minimum width so the value column lines up.
        setTextFieldMinimumSizes(myParameterPanel);
        myParameterPanel.revalidate();
        myParameterPanel.repaint();
    }

    
    /**
     * Creates and lays Sort Panel Title and the Sort Combo box to the top of the parameter panel.
     */
  protected void layoutSortComboBox() {
      // The sort label and combo sit in their own MigLayout row above the header.
      PPanel pan = new PPanel(new MigLayout("insets 12 0 0 12"));
      pan.add(PLabel.createSystemText(theBundle.getString("RAMLEdit.Sort.Title")));
      pan.add(mySortComboBox, "wrap");
      myParameterPanel.add(pan, "wrap");
  }

    
    /**
     * Subclasses may create different editing component for each node depending on its value
     * @param node
     * @return an edit component to be shown on top of da edit parameter panel. Returned component is typically instance of PComboBox that
     *         user can select from list of different editors for given node. By default node has no editor panel and this method returns null.
     */
    protected JComponent createEditingComponent(RAMLNode node) {
        
        // Null means the factory shows no editor selector above the parameters.
        return null;
    }
    

    /**
     * Clears the components of the parameter panel but before that removes the inner component properties 
     * and listeners
     */
    protected void clearParametersUI() {
        // Only direct children that are buttons lose the handler and the properties; removeAll
        // then drops every child.
        for (int i = 0; i < myParameterPanel.getComponentCount(); ++i) {
            Component component =  myParameterPanel.getComponent(i);
            if (component instanceof AbstractButton) {
                AbstractButton button = (AbstractButton) component;
                button.removeFocusListener(myEventHandler);
                button.removeActionListener(myEventHandler);

                // clean up property before instances are wiped out and garbage collected
                button.putClientProperty(PROPERTY_NAME, null);
                button.putClientProperty(PROPERTY_OWNER, null);
            }
        }
        myParameterPanel.removeAll();
    }
    
    protected void addParameters(RAMLNode node, ExtendedGridBagConstraints gc) {
        // The parent is null for the root. The last branch dereferences it only when max occurs is
        // greater than 1.
        RAMLNode parent = (RAMLNode) node.getParent();  
        List<RAMLMetaParameter> metaPs = node.getMetaParameters();
        // Sorts in place the list the node returned, using the order chosen in the combo.
        sort(metaPs);
        // initialize PDDB browser service
        if (myMetadataFile == null && metaPs.size() > 0) {
            // Initialized once from the first node that has parameters; later nodes reuse it.
            myMetadataFile = metaPs.get(0).getMetaManagedObject().getMetaDataFile();
            myPddbBrowserController.init(myMetadataFile);
        }
        
        String title = null;
        // Branches are tried in order, and the first match decides the row: DMS latitude, DMS
        // longitude, editable vendor-specific single simple value, editable ordinary parameter,
        // system-set copy target shown with its source's metadata, read-only for system-set or
        // locked, and finally editable when max occurs is at most 1 or the name equals the
        // parent's.
        for (RAMLMetaParameter metaP : metaPs) {
            
            if (isParameterShowable(node,parent,metaP)) {
                
                // A group title row is inserted whenever the grouping key changes between
                // consecutive parameters.
                title = checkForTitle(title, metaP);
                gc.useHeaderInsets();
                RAMLParameter parameter = node.getParameter(metaP.getName());
                String uiName = metaP.getFullName();              
                // Removes a space plus "List", in any case, at its last occurrence, then trims.
                // Example: "Item List Entry List" becomes "Item List Entry".
                uiName = uiName.replaceAll(" (?i)List(?![\\s\\S]*List)", "").trim();
                // The value is null when the node has no parameter of this name yet.
                String value = parameter == null ? null : parameter.getValue();
                if (metaP.hasDMSProperty("DMS latitude")) {
                    // The coordinate value is reformatted for the DMS editor from the raw
                    // parameter.
                    value = CoordinateFormatter.formatValue(parameter);
                    addDMSPanelToRow(value, uiName, metaP, node, "DMS latitude");
                    
                } else if (metaP.hasDMSProperty("DMS longitude")) {
                    value = CoordinateFormatter.formatValue(parameter);
                    addDMSPanelToRow(value, uiName, metaP, node, "DMS longitude");
                    
                } else if (metaP.isVendorSpecific() && metaP.isSimpleType() && metaP.getMaxOccurs() == 1) {
                    addParameterRow(value, uiName, metaP, node);
                    
                } else if (node.isModifiable() &&
                        !metaP.isDeleted() &&
                        !metaP.isHidden() && 
                        !metaP.isInstanceParameter() &&
                        metaP.isSimpleType() && 
                        metaP.getMaxOccurs() == 1 &&
                        !metaP.isLocked() &&
                        (metaP.isMandatory() || metaP.isOptional()) ) {

                    addParameterRow(value, uiName, metaP, node);

                } else if (metaP.isSetByTheSystem() && metaP.isCopyTargetParameter() && node.isParentMetaDataNeeded(metaP)) {
                    RAMLRelatedParameter rp = metaP.getCopySourceParameter();
                    if (rp != null) {
                        RAMLMetaParameter metaParameter = node.getMetaParameter(rp.getClassName(), rp.getParamName());
                        addParameterRow(value, uiName, metaParameter, node);
                    }

                } else if (metaP.isSetByTheSystem() || metaP.isLocked()) {
                    // An empty read-only value shows the creation type instead.
                    if(value == null || value.trim().isEmpty()){
                        value = metaP.getCreationType();
                        }
                    addUnmodifiableRow(value, uiName, node, metaP, myParameterPanel);

                } else if (!metaP.isSetByTheSystem() && (metaP.getMaxOccurs() <= 1 || metaP.getFullName().equals(parent.getName()))) {

                    addParameterRow(value, uiName, metaP, node);
                }
            }
        }
        // Turns the labels queued in this pass into clickable info tips.
        createClickableParamTooltips();        
    }

    /**
     * ALPHABETICAL uses RAMLMetaParameter's natural ordering; the other two use their comparators.
     */
    private void sort(List<RAMLMetaParameter> metaPs) {
        if (SORTING.ALPHABETICAL.equals(mySorting)) {            
            Collections.sort(metaPs);
        } else if (SORTING.RELATED.equals(mySorting)) {
            Collections.sort(metaPs, myRelatedFunctionComparator);
        } else if (SORTING.CREATION.equals(mySorting)) {
            Collections.sort(metaPs, myCreationPriorityComparator);
        }
    }
    
    /**
     * With RELATED sorting the group key is the first related function, or empty when there is
     * none. With CREATION it is the localized creation type, and unrecognized types are kept raw.
     * Titles are correct only because parameters arrive sorted by the same key; with ALPHABETICAL
     * no titles are added.
     */
    private String checkForTitle (String title, RAMLMetaParameter metaP){

       String currentTitle = title;
            if (SORTING.RELATED.equals(mySorting)) {
                List<String> functions = metaP.getRelatedFunctions().getFunctions();
                String newTitleCandidate;                
                if (functions.isEmpty()) {
                    newTitleCandidate = "";                    
                } else {
                    newTitleCandidate = functions.get(0);
                }
                if (!newTitleCandidate.equals(currentTitle)) {            
                    currentTitle = newTitleCandidate; 
                    addTitle(currentTitle);                            
                }
            }
            
            if (SORTING.CREATION.equals(mySorting)) {
                String creationType = metaP.getCreationType();
                if ("mandatory".equals(creationType)) {
                    creationType = theBundle.getString("RAMLEdit.Sort.Creation.MandatoryParam");
                } else if ("optional".equals(creationType)) {
                    creationType = theBundle.getString("RAMLEdit.Sort.Creation.OptionalParam");
                } else if (creationType.isEmpty()){
                    creationType = theBundle.getString("RAMLEdit.Sort.Creation.OtherParam");
                }
                
                if (!creationType.equals(currentTitle)) {            
                    currentTitle = creationType; 
                    addTitle(currentTitle);                            
                }
            }
        
       return currentTitle;
    }
    
    
    private void addTitle(String title) {
        // An empty key gets the localized "no group" title.
        if (title.length() == 0) {  // empty title                       
            addTitleRow(theBundle.getString("RAMLEdit.No.Group.Title"));
        } else {
            addTitleRow(title);
        }
    }

    /**
     * Checks whether the current parameter is showable
     * @param node
     * @param parent
     * @param metaP
     * @return CheckParameterShowable
     */
    public boolean isParameterShowable(RAMLNode node, RAMLNode parent, RAMLMetaParameter metaP) {
 
        // Passes the vendor-specific switch so such parameters appear only when it is on.
        return RAMLEditUtils.isParameterShowable(node, parent, metaP, myShowVendorSpecificParams);
    }
    
    public boolean isValidRAML() {
        // Validity is read from the root node's own flag, not from the last validation map.
        return ((RAMLNode)myTreeModel.getRoot()).isValid();
    }
    
    /**
     * Adds section title row to param table
     * @param value title text
     */
    public void addTitleRow(String value) {
        PLabel nameLabel = PLabel.createTitle(value);                
        nameLabel.setAutoTooltipEnabled(false);
        myParameterPanel.add(nameLabel, "wrap");
    }

    /**
     * Adds parameter name and value row to param table
     * @param value current value of parameter
     * @param name parameter name as it will be shown in UI
     * @param metaData metadata of parameter
     * @param selectedNode selected node
     */
    public void addParameterRow(String value, String name, RAMLMetaParameter metaData, RAMLNode selectedNode) {
        // Adds the name label, then the factory's value component, in the next MigLayout cell. The
        // label and its metadata are queued for clickable tooltips.
        PLabel nameLabel = PLabel.createSystemText(name + ":");
        nameLabel.setName(metaData.getName());        
        nameLabel.setAutoTooltipEnabled(false);
        nameLabel.setToolTipText(null); // blank tooltip here
        myParameterPanel.add(nameLabel);

        addValueField(value, metaData, selectedNode);
        myLabels.add(nameLabel);
        myMetaDataForLabels.add(metaData);
    }

    public void addDMSPanelToRow(String value, String name, RAMLMetaParameter metaData, RAMLNode selectedNode, String property) {

        PLabel nameLabel = PLabel.createSystemText(name + ":");
        nameLabel.setName(metaData.getName());
        nameLabel.setAutoTooltipEnabled(false);
        nameLabel.setToolTipText(null); // blank tooltip here
        myParameterPanel.add(nameLabel);
        // An unmodifiable parameter with an empty value shows its creation type in a plain
        // read-only field. Otherwise coordinate components are added, read-only or editable.
        if(metaData.isUnModifiable()) {
            if(value == null || value.trim().isEmpty()) {
                    addUnmodifiableValueField(metaData.getCreationType(), selectedNode, metaData, myParameterPanel);
            } else {
                addUnmodifiableDMSComponents(value, metaData, selectedNode, property);
            }
        } else {
            addDMSComponents(value, metaData, selectedNode, property);
        }

        myLabels.add(nameLabel);
        myMetaDataForLabels.add(metaData);
    }
    
    protected void addValueField(String value, RAMLMetaParameter metaData, RAMLNode selectedNode) {
        // The factory tags the component with its metadata and attaches the event handler.
        RAMLEditComponentFactory.createSimpleTypeComponent(value, metaData, selectedNode, myParameterPanel, myEventHandler, getUIGroups(), true);
    }

    protected void addDMSComponents(String value, RAMLMetaParameter metaData,
            RAMLNode selectedNode, String property) {
        RAMLEditComponentFactory.createCoordinatesComponent(value, metaData, selectedNode, myEventHandler, myParameterPanel, property);
    }

    protected void addUnmodifiableDMSComponents(String value, RAMLMetaParameter metaP, RAMLNode selectedNode, String property) {
        RAMLEditComponentFactory.createUnmodifiableCoordinatesComponent(value, metaP, selectedNode, myParameterPanel, property);
    }

    /**
     * Adds an unmodifiable parameter row to the target panel
     * @param value
     * @param name
     * @param parameterOwner
     * @param metaData
     * @param target
     */
    public void addUnmodifiableRow(String value, String name, RAMLNode parameterOwner, RAMLMetaParameter metaData, PPanel target) {
        // Same label setup as an editable row, with a read-only value component in the given
        // target panel.
        PLabel label = PLabel.createSystemText(name + ":");
        label.setName(metaData.getName());
        label.setAutoTooltipEnabled(false);
        label.setToolTipText(null);
        target.add(label);
        addUnmodifiableValueField(value, parameterOwner, metaData, target);
        myLabels.add(label);
        myMetaDataForLabels.add(metaData);
    }

    protected void addUnmodifiableValueField(String value, RAMLNode parameterOwner, RAMLMetaParameter metaData, PPanel target) {
        RAMLEditComponentFactory.createUnmodifiableComponent(value, metaData, target, myCurrentNode);
    }

    /**
     * Creates a child object into the selected node of the raml tree
     * @param className
     */
    protected void createChildObject(String className) {
        // The runtime flag is true only while the child is added and its hidden defaults are
        // filled. Listeners then hear a revalidate, and the validation itself runs on a later
        // event-queue task.
        PoseidonRuntime.getRuntime().setRuntimeProperty(DEFAULT_VALUE_NEEDED_IN_PARAMETER_CREATION, true);
        myTreeModel.addChildToSelectedNode(className);
        // Defaults are filled for the node the model reports as selected after the addition, and
        // for its descendants.
        setParameterValueNoGUISupportEnabled(myTreeModel.getSelectedRAMLNode());
        PoseidonRuntime.getRuntime().setRuntimeProperty(DEFAULT_VALUE_NEEDED_IN_PARAMETER_CREATION, false);
        fireActionPerfomed(new ActionEvent(this, ID_REVALIDATE, COMMAND_REVALIDATE));
        Runnable run = new Runnable() {
            public void run() {
                validateAndNotify();
            }
        };
        SwingUtilities.invokeLater(run);
    }
    
    /**
     * Copies the current node into its parent and tells the model, then selects the copy.
     * Listeners hear "ongoing", and the 500 ms timer runs the actual validation.
     */
    private void copyObject() {
        RAMLNode parent = (RAMLNode) myCurrentNode.getParent();
        RAMLNode node = myCurrentNode.copyInto(parent);
        myTreeModel.informChildNodeAddition(parent, node);
        setSelectedNode(node);
        notifyValidationStarted();
        myValidationTimer.restart();
    }

    /**
     * Copies each child of the chosen kinds into the target and tells the model about each one.
     */
    private void copyNodes(RAMLNode source, RAMLNode target, boolean isCopyChildMOs, boolean isCopyChildLists){
        List<RAMLNode> childrens = getChildren(source, isCopyChildMOs, isCopyChildLists);
        for (RAMLNode child : childrens) {
            RAMLNode targetChild = child.copyInto(target);
            myTreeModel.informChildNodeAddition(targetChild);
        }
    }
    
    protected void setTextFieldMinimumSizes(PPanel panel) {

        // Only direct PTextField children count. Example: fields preferring 80, 120 and 100 px all
        // get a minimum width of 120; with no text field, max stays -1 and nothing changes.
        Component[] comps = panel.getComponents();
        int maxWidth = -1;

        // Get max width for text fields.
        //
        for (int i = 0; i < comps.length; i ++) {
            Component someComponent = comps[i];
            if ((someComponent instanceof PTextField) && (someComponent.getPreferredSize().width > maxWidth)) {
                maxWidth = someComponent.getPreferredSize().width;
            }
        }

        if (maxWidth > 0) {
            // Use the max width as minimum width of all text fields.
            //
            for (int i = 0; i < comps.length; i ++) {
                Component someComponent = comps[i];
                if (someComponent instanceof PTextField) {
                    someComponent.setMinimumSize(new Dimension(
                            maxWidth,
                            someComponent.getPreferredSize().height));
                }
            }
        }
    }
    
    /**
     * Visible when a subclass enables copy-data-to and two or more same-type nodes have ids; a
     * missing id may disable it.
     */
    protected void rebuildCopyDataToButton() {
        myCopyParaToButton.setToolTipText(null);
        resetMinimumSize(myCopyParaToButton, 35);
        if (isSelectedNodeSupportedCopyDataTo()) {
            myCopyParaToButton.setVisible(hasNodesWithIDGreaterOrEqualThanTwo());
        } else {
            myCopyParaToButton.setVisible(false);
        }
        setMissingIDComponentAttribute(myCopyParaToButton, ButtonSource.COPY);
        myCopyParaToButton.repaint();
    }
    
    /**
     * Text before the first hyphen, if the hyphen is not the first character. Example: "ABC-2"
     * gives "ABC", while "-X" and "ABC" are returned whole.
     */
    protected String getSelectedNodeName() { 
        String selectedNodeName = myCurrentNode.getName();
        if(selectedNodeName.indexOf("-") > 0)
            return selectedNodeName.substring(0, selectedNodeName.indexOf("-"));
        else
            return selectedNodeName;
    }

    /**
     * Base class hides copy-data-to; subclasses enable it.
     */
    protected boolean isSelectedNodeSupportedCopyDataTo() {
        return false;
    }
    
    /**
     * For each named target among the same-type nodes, removes its children of the chosen kinds,
     * copies the current node's children of those kinds, then its parameters; unknown names are
     * skipped. If the current node had no such children, the node found for the last name, if any,
     * is selected. One refresh follows.
     */
    public void copySelectedNodeTo(List<String> selectedNodeList, boolean isCopyChildMOs, boolean isCopyChildLists) {
        RAMLNode node = null;
        List<RAMLNode> nodes = getSameNodesExceptSelected();

        for (String name : selectedNodeList) {
            node = getRamlNode(name, nodes);
            if (node == null) {continue;}
            //clears target node tree before copying
            removesChildren(node, isCopyChildMOs, isCopyChildLists);
            copyNodes(myCurrentNode, node, isCopyChildMOs, isCopyChildLists);
            copyObjectParaTo(node);
        }
        if (node != null && getChildren(myCurrentNode, isCopyChildMOs, isCopyChildLists).isEmpty()) {
            setSelectedNode(node);
        }
        refresh();
    }

    private RAMLNode getRamlNode(String name, List<RAMLNode> nodes) {
        for (RAMLNode node : nodes) {
            if (node.getName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    /**
     * Returns list of nodes which has same name but has a different ID than selected node
     * @return list of nodes 
     */
    public List<RAMLNode> getSameNodesExceptSelected() {
        // Removes the current node from the model's list in place before returning it.
        List<RAMLNode> sameNodes = myTreeModel.getSiblingNodesHasId(myCurrentNode, getSelectedNodeName());
        sameNodes.remove(myCurrentNode);
        return sameNodes;
    }

    /**
     * Removes the model's selected node, informs listeners, and validates at once rather than
     * through the timer.
     */
    protected void removesChildObject() {
        myTreeModel.removeSelectedNode();
        fireActionPerfomed(new ActionEvent(this, ID_REVALIDATE, COMMAND_REVALIDATE));
        validateAndNotify();
    }

    /**
     * Confirms with the MO class name and the parent's name; nothing changes when the user
     * cancels.
     */
    protected void removesAllInstancesOfSelectedNode() {
        String childName = myTreeModel.getMOClassName(myCurrentNode);  
        String parentName = ((RAMLNode)myCurrentNode.getParent()).getName();
        if (isSureToDeleteAll(childName,parentName)) {
            myTreeModel.removeAllInstancesOfSelectedNode();
            fireActionPerfomed(new ActionEvent(this, ID_REVALIDATE, COMMAND_REVALIDATE));
            validateAndNotify();
        }
    }

    /**
     * Removes each child of the chosen kinds from the node and tells the model about every
     * removal.
     */
    private void removesChildren(RAMLNode node, boolean isCopyChildMOs, boolean isCopyChildLists) {
        List<RAMLNode> childrens = getChildren(node, isCopyChildMOs, isCopyChildLists);
        for (RAMLNode child : childrens) {
            node.removeChild(child);
            myTreeModel.fireChildRemoved(child);
        }
    }
    
    /**
     * Both flags give all children, only MOs gives non-list children, only lists gives list
     * children, and neither gives an empty list.
     */
    private List<RAMLNode> getChildren(RAMLNode node, boolean isCopyChildMOs, boolean isCopyChildLists){
        if (isCopyChildMOs && isCopyChildLists) {
            return node.getChilds();
        } else if (isCopyChildMOs) {
            List<RAMLNode> ramlNodes = new ArrayList<RAMLNode>();
            for (RAMLNode child : node.getChilds()) {
                if (!child.isList()) {
                    ramlNodes.add(child);
                }
            }
            return ramlNodes;
        } else if (isCopyChildLists) {
            List<RAMLNode> ramlNodes = new ArrayList<RAMLNode>();
            for (RAMLNode child : node.getChilds()) {
                if (child.isList()) {
                    ramlNodes.add(child);
                }
            }
            return ramlNodes;
        } else {
            return new ArrayList<RAMLNode>();
        }
    }

    public void selectionChanged(RAMLNode selectedNode) {
        // Any selection change rebuilds the whole right side and the buttons.
        rebuildUI();
    }

    /**
     * Rebuilds the UI according to the newly selected node.
     */
    protected void rebuildUI() {
        // Deferred to the event queue. There myCurrentNode is refreshed from the model before any
        // rebuild, since every rebuild reads it.
        SwingUtilities.invokeLater( new Runnable(){
            public void run(){
                myCurrentNode = myTreeModel.getSelectedRAMLNode();
                rebuildButtons();
                rebuildCompareMOButton();
                rebuildParametersUI();
                rebuildCreateButton();
                myLeftPanel.revalidate();
                myLeftPanel.repaint();
                myParameterPanel.revalidate();
                myParameterPanel.repaint();
                // Runs after the revalidations above so the buttons can follow the split pane
                // width.
                resizeButtonComponents();
                // Inside this Runnable, this refers to the Runnable, so listeners receive it as
                // the event source.
                fireActionPerfomed(new ActionEvent(this, ID_REVALIDATE, COMMAND_REVALIDATE));
                // Queued once more, behind the revalidation just requested, so the scroll uses the
                // updated tree and listeners hear about visible parameters last.
                SwingUtilities.invokeLater( new Runnable(){
                    public void run(){
                      myTree.scrollPathToVisible(myTreeModel.getTreePathToRoot());
                      fireActionPerfomed(new ActionEvent(this, ID_REBUILD_UI, COMMAND_PARAMETERS_VISIBLE));
                    }
                });
            }
        });
    }

    /**
     * Hook for subclasses that need a different create flow; the default adds the child directly.
     */
    protected void createActionForNewFunction(String nodeName) {
        createChildObject(nodeName);
    }

    /**
     * Updates the parameter panel's value
     */
    public void reloadParameterPanelValue() {
        // Refreshes only components tagged with metadata that the system sets. Each one is updated
        // on a later event-queue task with the node's current value.
        RAMLNode node = myCurrentNode;
        if (node.getMetaParameters().size() == 0) {
            return;
        }
        for (int i = 0; i < myParameterPanel.getComponentCount(); ++i) {
            Component component = myParameterPanel.getComponent(i);
            if (component instanceof JComponent) {
                JComponent jComponent = (JComponent)component;
                RAMLMetaParameter metaP = (RAMLMetaParameter) jComponent.getClientProperty(PROPERTY_NAME);
                if (metaP!=null && metaP.isSetByTheSystem()) {
                    RAMLParameter ramlParameter = node.getParameter(metaP.getName());
                    updateParameterValueInUI(ramlParameter, jComponent);
                }
            }
        }
    }

    private void updateParameterValueInUI(final RAMLParameter ramlParameter, final JComponent jComponent) {
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                // A parameter the node no longer has leaves the component unchanged; other
                // component types are skipped.
                if (ramlParameter!=null) {
                    if (jComponent instanceof JTextComponent) {
                        JTextComponent valueField = (JTextComponent) jComponent;
                        valueField.setText(ramlParameter.getValue());
                    } else if (jComponent instanceof JLabel) {
                        JLabel valueField = (JLabel) jComponent;
                        valueField.setText(ramlParameter.getValue());
                    }
                }   
            }
        });
    }

    /**
     * After an addition, the tree selection follows the model's current selected node.
     */
    public void childAdded(RAMLNode child) {
        JTree myTree = this.myTree;

        RAMLTreeModel model = (RAMLTreeModel)myTree.getModel();
        myTree.setSelectionPath(model.getTreePathToRoot());
    }
    
    /**
     * After a removal, the tree selection moves to the node the model now reports as selected.
     */
    public void childRemoved(RAMLNode child) {
      JTree myTree = this.myTree;

      RAMLTreeModel model = (RAMLTreeModel)myTree.getModel();
      myTree.setSelectionPath(model.getTreePathToRoot());
    }



    /**
     * Selects the result's node in the tree right away. A later task then highlights the named
     * parameter, else the first invalid name, else none; an empty name matches nothing but still
     * clears the old highlight.
     */
    public void highlightResult(final RAMLValidationResult result, final boolean isFocused) {
        selectHighlightedParameterNodeFromTree(result);
        SwingUtilities.invokeLater( new Runnable() {
            public void run() {
                // Highlighting and scrolling should be done after RAML Editor
                // is activated.
                String paramName = result.getParameterName();
                List<String>    paramNameList = result.getAllInvalidParamNames();
                if ( paramName!=null && !"".equals(paramName) )
                {
                    highlightParameterInEditPanel( paramName, isFocused );
                }
                else if ( paramNameList!=null && paramNameList.size()>0)
                {
                    // When paramName is empty, try to scroll to the first element in the name list.
                    // This is useful when a MO is deleted.
                    highlightParameterInEditPanel( paramNameList.get(0), isFocused );
                }               
                else
                {
                    highlightParameterInEditPanel( "", isFocused );
                }
            }
        });
    }
    
    /**
     * Null while there is no model; otherwise the search starts at the root.
     */
    protected TreePath findPathToResult(RAMLValidationResult result) {
        if (myTreeModel!=null) {
            return findPathToResultRecursively(myTreeModel.getRoot(), result);
        } else {
            return null;
        }
    }

    /**
     * Checks whether the node is the parent of the result
     * @param node
     * @param result
     * @return
     */
    protected boolean isParentNode(RAMLNode node, RAMLValidationResult result) {
        
        // The base class matches nothing, so findPathToResult returns null and highlightResult
        // selects no tree node unless a subclass overrides this.
        return false;
    }

    /**
     * Pre-order depth-first: each child is tested before its subtree. When nothing below matches,
     * the root itself is tested as a last resort at every level that found nothing.
     */
    protected TreePath findPathToResultRecursively(Object parent, RAMLValidationResult result) {
        if (!(parent instanceof RAMLNode)) {
            return null;
        }  
            
        List<RAMLNode> childs = ((RAMLNode)parent).getChilds();

        for (RAMLNode child : childs) {
            TreePath path = getChildTreePath(result, child);
            if (path!=null) {
                return path;
            }        
            if (!child.getChilds().isEmpty()) {
                path = findPathToResultRecursively(child, result);
                if (path!=null) {
                    return path;
                }
            }        
        }

        return getChildTreePath(result, myTreeModel.getRoot());
    }

    /**
     * For a list-parameter source with a valid index, the path goes to that child of the matching
     * node. Example: index 2 with 5 children gives the third child, while index 5 falls back to
     * the node itself.
     */
    protected TreePath getChildTreePath(RAMLValidationResult result, Object node) {
        if (node instanceof RAMLNode) {
            RAMLNode ramlNode = (RAMLNode)node;
            Object source = result.getSource();
            int sourceIndex = result.getSourceIndex();
            if ((source!=null) && (isParentNode(ramlNode, result))) {
                // special handling for list items
                if ((source instanceof RAMLParameterList) && (sourceIndex>=0) && (ramlNode.getChilds().size()>sourceIndex)) {
                    ramlNode = ramlNode.getChilds().get(sourceIndex);    
                }
                return myTreeModel.getTreePathToRoot(ramlNode);          }
        } 
            
        return null;
    }

    /**
     * Selects the result's node and scrolls to it; nothing happens when no path is found.
     */
    private void selectHighlightedParameterNodeFromTree(final RAMLValidationResult result) {
        TreePath path = findPathToResult(result);
        if (path!=null) {
            myTree.setSelectionPath(path);
            myTree.scrollPathToVisible(path);
        }
    }

    /**
     * Copies the given node's parameters into the current node, then refreshes the UI and
     * schedules validation.
     */
    private void copyObjectPara(RAMLNode node) {
        myCurrentNode.copyPara(node);
        refresh();
    }

    /**
     * Copies the current node's parameters into the target; the caller refreshes once after all
     * targets.
     */
    private void copyObjectParaTo(RAMLNode node) {
        node.copyPara(myCurrentNode);
    }

    /**
     * Rebuilds the parameters and informs listeners, then restarts the 500 ms timer rather than
     * validating at once.
     */
    private void refresh() {
        rebuildParametersUI();
        myParameterPanel.repaint();
        fireActionPerfomed(new ActionEvent(this, ID_REVALIDATE, COMMAND_REVALIDATE));
        myValidationTimer.restart();
    }

    /**
     * Highlights a parameter in the parameter panel
     * @param parameterName
     * @param isFocused
     */
    public void highlightParameterInEditPanel(final String parameterName, final boolean isFocused) {
        // The component highlighted is the one just before the matching value component, its name
        // label. If that is not a JLabel, the search goes on to later components.
        clearHighlightedComponent();
        JComponent previousComponent = null;
        for (Component comp : myParameterPanel.getComponents()) {
            if (comp instanceof JComponent) {
                JComponent jComp = (JComponent)comp;
                RAMLMetaParameter meta = (RAMLMetaParameter) jComp.getClientProperty(PROPERTY_NAME);
                if(parameterName != null && meta != null){ 
                    if (parameterName.equalsIgnoreCase(meta.getName())) {
                        myHighlightedComponent = previousComponent;
                        if (myHighlightedComponent instanceof JLabel) {
                            myHighlightedComponent.setOpaque(true);
                            myHighlightedComponent.setBackground(UIManager.getColor("TextField.selectionBackground"));
                            myHighlightedComponent.setForeground(UIManager.getColor("TextField.selectionForeground"));
                            Rectangle bounds = getViewportBounds(myHighlightedComponent, 0);
                            myHighlightedComponent.scrollRectToVisible(bounds);
                            myHighlightedComponent.scrollRectToVisible(bounds);
                            if (isFocused) {
                                // With focus requested, also scrolls by a rectangle offset by the
                                // label width, then focuses the value component or, for a DMS
                                // panel, its first child.
                                Rectangle componentBounds = getViewportBounds(myHighlightedComponent, myHighlightedComponent.getWidth());
                                myHighlightedComponent.scrollRectToVisible(componentBounds);
                                if (jComp.getClientProperty("DMS")!= null) {
                                    JComponent firstCompInPanel = (JComponent) jComp.getComponent(0);
                                    firstCompInPanel.requestFocusInWindow();
                                } else {
                                    jComp.requestFocusInWindow();
                                }
                            }
                            return;
                        }
                    }
                }
                previousComponent = jComp;
            }
        }
    }
    
    /**
     * 
     * @param jComp
     * @param x
     * @return the local bounds from the given component
     */
    protected Rectangle getViewportBounds(JComponent jComp, int x) {
        // Grows the rectangle by half a viewport height above and half below, so scrolling centres
        // the component. Example: a label at y 0, height 20, in a 400 px viewport gives y -200 and
        // height 420.
        Rectangle bounds = SwingUtilities.getLocalBounds(jComp);
        JViewport viewport = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, jComp);
        if (viewport != null) {
            bounds.x = x;
            bounds.y -=viewport.getExtentSize().height/2;
            bounds.height +=viewport.getExtentSize().height;
        }
        return bounds;
    }

    /**
     * Clears the highlighted ui component if applicable.
     */
    public void clearHighlightedComponent() {
        // Restores the label to transparent with the default label foreground.
        if (myHighlightedComponent != null) {
            myHighlightedComponent.setOpaque(false);
            myHighlightedComponent.setBackground(null);
            myHighlightedComponent.setForeground(UIManager.getColor("Label.foreground"));
            myHighlightedComponent = null;
        }
    }

    /**
     * Resizes the tooltip so that it can be added as a tooltip
     * @param description
     * @return
     */
    protected String resizeTooltip(String description) {
        // Wraps the text into HTML lines, with the line length chosen by the factory from the text
        // length; null gives null, which clears a tooltip.
        if (description!=null) {
            StringBuilder tooltipBuilder = new StringBuilder();
            tooltipBuilder.append("<HTML>");
            tooltipBuilder.append(TextUtils.textWrap(description, "<BR>", RAMLEditComponentFactory.adjustTooltipSize(description.length())));
            tooltipBuilder.append("</HTML>");
            return tooltipBuilder.toString();        
        } else {
            return null;
        }
    }

    public void hidePddbBrowser() {
        // Disposes the browser view held by the shared controller.
        myPddbBrowserController.disposeView();
    }
    
    /**
     * The provider registers itself on the tree in its constructor, so no reference needs to be
     * kept.
     */
    protected void createTreeInfoTipProvider() {
        // info tip provider which can show longer tips for tree items and can contain active links
        new RAMLInfoTipProvider(myTree);
    }

    private void createClickableParamTooltips() {
        // Walks the two parallel lists in step, giving each label an active info tip with its
        // description and a link target. Both lists are then cleared so the next rebuild starts
        // empty.
        Iterator<RAMLMetaParameter> itr2 = myMetaDataForLabels.iterator();
        Iterator<PLabel> itr = myLabels.iterator();
        while (itr.hasNext()) {
            PLabel label = itr.next();
            RAMLMetaParameter meta = itr2.next();
            RAMLDescription desc = meta.getShortDescription();
            String descString = (desc == null) ? null : desc.getDescription();
            RamlInfoTip nameLabelTip = new RamlInfoTip(label, meta.getName(), descString, RAMLEditComponentFactory.generateDistName(meta));
            nameLabelTip.setShowDelay(500); 
            nameLabelTip.setTipContentActive(true);
            nameLabelTip.setDismissOnTooltipPress(true);
            
        }
        myMetaDataForLabels.clear();
        myLabels.clear();
    }

    protected void createSearchBar() {
        // Overridable search bar; buildUI configures whatever is set here.
        myTreeSearch = new TreeSearch(myTree);
    }

    /**
     * Returns with the parameter panel.
     * @return parameter panel.
     */
    public PPanel getParameterPanel() {
        return myParameterPanel;
    }

    public RAMLTreeModel getTreeModel() {
        return myTreeModel;
    }

    /**
     * Resets the button minimum size to be based on the button text length.
     */
    protected void resetMinimumSize(JButton button, int shift) {
        // Minimum width is the text width plus a scaled margin, and the height is fixed. Example:
        // 150 px of text with shift 35, where the scale gives 35, yields a 185 px minimum.
        FontMetrics fontMetrics = button.getFontMetrics(button.getFont());
        int stringSize = SwingUtilities.computeStringWidth(fontMetrics, button.getText());
        button.setMinimumSize(new Dimension(stringSize + ScaleUtils.scale(shift), BUTTON_HIGHT));
    }


    /**
     * Comparator for meta parameters which is based on the value of the related function. 
     * Parameters with a related function come before those without one; parameters with
     * no related function are compared by their natural ordering.
     */
    private static class RelatedFunctionComparator implements Comparator {

    /**
     * Compares two parameters.
     * @param o1 parameter one
     * @param o2 parameter two
     * @return This method returns zero if the values of both objects are equal.
     *  A negative number if first object less than second object. 
     *  Otherwise a positive.
     */
        public int compare(Object o1, Object o2) {
            // Only the first related function of each parameter is compared, as strings. Example:
            // "A" against "B" is negative, and a parameter with functions against one without
            // gives -1.
            RAMLMetaParameter compared1 = (RAMLMetaParameter) o1;
            RAMLMetaParameter compared2 = (RAMLMetaParameter) o2;

            List<String> params1 = compared1.getRelatedFunctions().getFunctions();
            List<String> params2 = compared2.getRelatedFunctions().getFunctions();

            if (params1.isEmpty() && params2.isEmpty()) {
                    return compared1.compareTo(compared2);
            } else if (params2.isEmpty()) {
                return -1;
            } else if (params1.isEmpty()) {
                return 1;
            } else {
                return params1.get(0).compareTo(params2.get(0));
            }
          }        
    }
    
    /**
     * Shows an active info tip for the tree row under the mouse after it rests there 500 ms. The
     * tip is hidden when the pointer leaves both tree and tip, on drag, on expansion changes, and
     * when showing changes. hideInfoTip also restarts a 100 ms dismiss timer that hides it again.
     */
    protected class RAMLInfoTipProvider extends MouseAdapter implements ActionListener, HierarchyListener, TreeExpansionListener {
        
        protected InfoTip myInfoTip;
        private JTree myHostTree;
        /**
         * Row object the tip content was built for; the content is rebuilt only when the row under
         * the pointer changes.
         */
        private Object myCurrentPathComp;
        private Timer myAutoShowTimer;
        private Timer myDismissTimer;
        private int myXPos;
        private int myYPos;
        /**
         * Last pointer position, replayed on expansion events because rows move under a still
         * pointer.
         */
        private Point mousePoint;
        

        public RAMLInfoTipProvider(JTree tree) {
            myHostTree = tree;
            myInfoTip = new InfoTip(myHostTree, PLabel.createTipText(""));
            myInfoTip.setTipContentActive(true);
            myInfoTip.setDismissOnTooltipPress(true);
            myInfoTip.setDisplayStrategy(3);
            
            // This provider listens to both timers, and actionPerformed tells them apart by
            // source.
            myAutoShowTimer = new Timer(500, this); 

            myAutoShowTimer.setRepeats(false);
            
            myDismissTimer = new Timer(100, this);
            myDismissTimer.setRepeats(false);
            
            tree.addMouseListener(this);
            tree.addMouseMotionListener(this);
            tree.addHierarchyListener(this);
            tree.addTreeExpansionListener(this);
            
            // The tip's own mouse exits are handled too, so moving from the row into the tip does
            // not hide it.
            myInfoTip.addMouseListener(this);
            
        }
        
        @Override
        public void mouseDragged(MouseEvent e) {
            hideInfoTip();
        }
        
        @Override
        public void mouseMoved(MouseEvent e) {
            mousePoint = e.getPoint();
            setInfoTipVisibilityBasedFromCurrentMousePoint(mousePoint);
        }
        
        /**
         * Stops a pending show, hides the tip now, and restarts the dismiss timer so the tip is
         * hidden again shortly after.
         */
        private void hideInfoTip() {
            myAutoShowTimer.stop();
            myDismissTimer.restart();
            myInfoTip.setVisible(false);
        }

        protected void setTipContent(Object comp) {
            
            JComponent oldTip = myInfoTip.getTipContent();
            if (oldTip instanceof JEditorPane) {
                JEditorPane oldEditor = (JEditorPane) oldTip;
                // Remove listeners here, otherwise memory leak and double db browser open may occur
                HyperlinkListener[] listeners = oldEditor.getHyperlinkListeners();
                for (int i = 0; listeners!=null && i < listeners.length; i++) {
                    oldEditor.removeHyperlinkListener(listeners[i]);
                }
            }
            
            // The name before the first hyphen is used as the tip title and link key; the browser
            // controller handles the links.
            RAMLNode node = (RAMLNode) comp;

            String name = node.getName();
            String desc = node.getDescription();
            if (name.contains("-")) {
                name = name.split("-")[0];
            }
            JEditorPane tip = RAMLEditComponentFactory.createClickableToolTip(name, desc, name);
            tip.addHyperlinkListener(myPddbBrowserController);
            myInfoTip.setTipContent(tip);
        }
        
        public void actionPerformed( ActionEvent e )
        {
            // Auto-show fires only while the tree is showing and no tree context menu is open; the
            // tip is placed 10 px right of the last pointer position.
            if (myHostTree.isShowing() && (e.getSource() == myAutoShowTimer)
                    && (myTreeContextMenu == null || !myTreeContextMenu.isVisible())) {
                myInfoTip.show( myHostTree, myXPos + 10, myYPos );
            } else if (e.getSource() == myDismissTimer) {
                myInfoTip.setVisible(false);
            }
        }
        
        /**
         * An exit from the tree hides the tip when the point is outside the tree. An exit from the
         * tip, outside its bounds, hides it unless the event point, used as is on the tree, lands
         * on the same row.
         */
        public void mouseExited(MouseEvent e) {
            myAutoShowTimer.stop();
            //check that mouse was out from the tree
            boolean isTreeInvoker = e.getSource().equals(myHostTree);
            if (isTreeInvoker && !myHostTree.contains(e.getPoint())) {
                hideInfoTip();
            } else if (!isTreeInvoker && !myInfoTip.contains(e.getPoint())) {
                //check that mouse was out from the tip
                TreePath path = myHostTree.getPathForLocation(e.getX(), e.getY());
                if (path != null && myCurrentPathComp != null) {
                    Object pathObject = path.getLastPathComponent();
                    if (!(pathObject.equals(myCurrentPathComp))) {
                        hideInfoTip();
                    }
                } else {
                    hideInfoTip();
                }
            }
        }
        
        /**
         * The auto-show timer restarts only when the row changes, so moving within a row does not
         * delay the tip; the position is still updated.
         */
        private void setInfoTipVisibilityBasedFromCurrentMousePoint(Point point) {
            if (point == null) return;
            int x = (int)point.getX();
            int y= (int)point.getY();
            if (x == -1 || y == -1) {
                // this may happen when tip is removed from hierarchy
                return;
            }
            
            // A point outside the tree hides the tip at once.
            if (!myHostTree.contains(point)) {
              hideInfoTip();
              return;
            }
            TreePath path = myHostTree.getPathForLocation(x, y);
            if ( path != null )
            {
                Object pathComp =  path.getLastPathComponent();
                if ( !pathComp.equals(myCurrentPathComp) )
                {
                    myAutoShowTimer.restart();
                    myInfoTip.setVisible(false);
                    myCurrentPathComp = pathComp;
                    
                    setTipContent(myCurrentPathComp);
                }
                myXPos = x;
                myYPos = y;
            }
            else
            {
                // With no row under the pointer, the current row is forgotten, so re-entering any
                // row rebuilds the tip.
                myCurrentPathComp = null;
                hideInfoTip();
            }
        }

        /**
         * Rows may have shifted under the pointer, so visibility is checked again.
         */
        public void treeExpanded(TreeExpansionEvent event) {
            setInfoTipVisibilityBasedFromCurrentMousePoint(mousePoint);
        }
        
        public void treeCollapsed(TreeExpansionEvent event) {
            setInfoTipVisibilityBasedFromCurrentMousePoint(mousePoint);
        }


        /**
         * Hides the tip whenever the tree is shown or hidden, so it never outlives the visible
         * tree.
         */
        public void hierarchyChanged(HierarchyEvent e) {
            if ( (e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == HierarchyEvent.SHOWING_CHANGED)
            {
                hideInfoTip();
            }
        }
    }

    /**
     * Wraps a node so a combo box shows its name while keeping the node for retrieval.
     */
    static class RAMLNodeComboItemObj {

        private RAMLNode myRamlNode;

        public RAMLNodeComboItemObj(RAMLNode ramlNode)
        {
            myRamlNode = ramlNode;
        }            
        
        @Override
        public String toString() {
            
            return myRamlNode.getName();
        }

        public RAMLNode getRamlNode() {
            return myRamlNode;
        }        
    }
    
    /**
     * CommonTreeCellRenderer
     *
     */
    protected class CommonTreeCellRenderer extends PDefaultTreeCellRenderer {
        
		private static final long serialVersionUID = -5122480065180387315L;
		protected JLabel label;
        protected RAMLNode node;
        
        /**
         * The icon comes from myRAMLNodeValidity: warning for false, placeholder for true or no
         * entry, so every row reserves the same icon width. Every value is cast to RAMLNode.
         */
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded, boolean leaf, int row,
                boolean focus) {
            
            Component c = super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focus);
            
            label = (JLabel)c;
            node = (RAMLNode) value;
            label.setName(node.getName());
            label.setToolTipText(null);
            Boolean isValid = myRAMLNodeValidity.get(node);
            if (isValid != null) {
                label.setIcon(isValid ? PLACEHOLDER_ICON : WARNING_ICON);
            } else {
                label.setIcon(PLACEHOLDER_ICON);
            }
            return label;
        }
    }
    
    /**
     * updateUI always installs HighlightingTreeUI, so a look-and-feel change does not replace the
     * tree UI.
     */
    private class RAMLTree extends JTree {
        public RAMLTree(RAMLTreeModel myTreeModel) {
            super(myTreeModel);
        }
        @Override
        public void updateUI() {
            setUI(new HighlightingTreeUI());
        }
    }
}
