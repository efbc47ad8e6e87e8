package com.nokia.em.launcher.ui.tool;

import com.nokia.em.launcher.conf.tool.Tool;
import com.nokia.em.launcher.model.ToolModel;
import com.nokia.em.launcher.ui.CLInfoPanel;
import com.nokia.em.launcher.ui.CLMainController;
import com.nokia.em.launcher.ui.CLSubView;
import com.nokia.em.launcher.utils.Definitions;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.ControllerEvent;
import com.nokia.em.poseidon.frameworks.mvc.ControllerListener;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.tree.PDefaultTreeCellRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

/**
 * ToolView is a top level view for handling available tools managed by the ToolController.
 *
 */
public class ToolView extends CLSubView implements ControllerListener
{
    private Logger myLogger = Logger.getLogger(getClass());

    /**
     *  Constant for 'Help'
     */
    private static final String HELP_TOOL = "Help";

    private Icon defaultToolIcon;

    private JTree myToolsTree;

    private ToolViewTreeNode myLastSelected;

    private ToolController myToolController;

    // info
    private PLabel myToolInfoTitleLabel;

    private PHelpButton myToolHelpButton;

    private JScrollPane myToolInfoScrollPane;

    private JTextArea myToolInfoTextArea;

    /**
     * Constructor.
     *
     * @param controller The controller for this tool overview
     * @param mainController Main controller
     */
    public ToolView(ToolController controller, CLMainController mainController)
    {
        // The super constructor builds the shared panels (myInputPanel, myActionButton and others)
        // that init() fills in, so it must run first.
        super(controller, mainController);
        addGuiListener(controller);
        myToolController = controller;
        myToolController.addControllerListener(this);
        // init() runs last because it reads the tool model through myToolController, which must
        // already be set.
        init();
    }

    /**
     *  Set default component to focus upon start
     */
    @Override
    public void addNotify()
    {
        super.addNotify();

        // Makes the tree the default focus owner; done here because focus can only be requested
        // once the view has a native peer.
        myTraversalPolicy.setDefaultComponent(myToolsTree);
        myToolsTree.requestFocus();
    }//addNotify

    /**
     * Callback method. Called from tool controller when tool is launched.
     */
    public void toolLaunched()
    {
        myLogger.trace("Tool launching");
    }

    /**
     * Shows the description of the selected tool in the information panel.
     *
     * @param description the changed description showed on the UI
     * @param tool The tool whose data is being shown
     */
    public void updateDescription(String description, Tool tool)
    {
        myLogger.trace("Tool description changed to " + description);
        // The info panel is rebuilt from scratch on every call, so any earlier CLInfoPanel is
        // dropped before a new one is added.
        myInformationPanel.removeAll();
        // The help button is detached first and added back only when the new tool has
        // documentation, so it never shows for a tool without docs.
        if (myToolHelpButton != null && myToolHelpButton.getParent() != null) {
            Container parent = myToolHelpButton.getParent();
            parent.remove(myToolHelpButton);
            parent.repaint();
        }
        // A null description clears the title; the text area and title are enabled only when there
        // is text to show.
        if (description == null) {
            myToolInfoTitleLabel.setText(null);
        } else {
            myToolInfoTextArea.setEnabled(true);
            myToolInfoTitleLabel.setEnabled(true);
            myToolInfoTitleLabel.setText(myResourceBundle.getString("CLToolView.ToolInfoTitle_Text"));
        }
        myToolInfoTextArea.setText(description);
        // Scrolls back to the first line, so a long description is not shown from where the
        // previous one was scrolled to.
        myToolInfoTextArea.setCaretPosition(0);

        if (tool != null && tool.getToolInformation().getToolDocumentation() != null) {
            addButtonToLeft(myToolHelpButton);
        }

        CLInfoPanel infoPanel = new CLInfoPanel(myToolInfoTitleLabel, myToolInfoTextArea);
        // A minimum height of 350 keeps the layout from collapsing the info panel; a width of 1
        // leaves the width to "growx".
        infoPanel.setMinimumSize(new Dimension(1, 350));
        myInformationPanel.add(infoPanel, "growx");

        myInformationPanel.revalidate();
        myInformationPanel.repaint();
    }

    /**
     * Initializes the view.
     */
    private void init()
    {

        // Set layout manager for the input panel. This must be done before the input fields are being set in.
        myInputPanel.setLayout(new MigLayout("fillx, ins n n 0 n"));

        ToolModel model = myToolController.getToolModel();
        defaultToolIcon = myResourceBundle.getImageIcon("CLMainView.toolButtonIcon");
        // The tree is created here, so every myToolsTree call below depends on this line running
        // first.
        buildTreeNodes(model);

        myToolsTree.setRootVisible(false);
        myToolsTree.setShowsRootHandles(true);
        myToolsTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // With one click a branch opens or closes, leaving the double click free for launching a
        // tool.
        myToolsTree.setToggleClickCount(1);
        myToolsTree.addMouseListener(new ToolViewMouseListener());
        myToolsTree.setCellRenderer(new ToolViewTreeCellRenderer());
        ToolTipManager.sharedInstance().registerComponent(myToolsTree);
        myToolsTree.addTreeSelectionListener(new ToolSelectionListener());

        // the managers table is put to a scroll pane.
        JScrollPane managerTableScrollPane = new JScrollPane(myToolsTree);
        managerTableScrollPane.getViewport().setBackground(Definitions.BACKGROUND_COLOR);
        managerTableScrollPane.setOpaque(false);
        managerTableScrollPane.setPreferredSize(new Dimension(200, 600));
        myInputPanel.add(managerTableScrollPane, "growx, wrap");

        myToolsTree.doLayout();
        // Row 0 is the first visible child, because the root is hidden.
        myToolsTree.expandRow(0);

        myActionButton.setMnemonic(myResourceBundle.getMnemonic("CLToolView.Launch_Text_Mnemonic"));
        myActionButton.setName("CLToolView.Launch");
        // Stays disabled until the selection listener sees a selectable node.
        myActionButton.setEnabled(false);
        myActionButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                myLogger.trace("Action button pressed.");
                // myLastSelected is expected to be non-null here, because the button is enabled
                // only while a non-branch node is selected.
                myToolController.launchTool(myLastSelected.getId());
            }

        });

        // tool info
        myToolInfoTitleLabel = new PLabel();

        myToolHelpButton = new PHelpButton();
        myToolHelpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                myLogger.trace("Help button pressed.");
                myToolController.launchToolDocumentation(myLastSelected.getId());
            }

        });

        myToolInfoTextArea = new JTextArea();
        myToolInfoTextArea.setEditable(false);
        myToolInfoTextArea.setLineWrap(true);
        myToolInfoTextArea.setWrapStyleWord(true);
        myToolInfoTextArea.setOpaque(false);
        myToolInfoTextArea.setBorder(BorderFactory.createEmptyBorder());

        // vertical scroll bar appears as needed, horizontal never
        myToolInfoScrollPane = new JScrollPane(myToolInfoTextArea, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        myToolInfoScrollPane.getViewport().setOpaque(false);
        myToolInfoScrollPane.setOpaque(false);
        // Keeps the scroll pane's own border so it can be put back when the vertical scroll bar
        // appears.
        final Border origBorder = myToolInfoScrollPane.getViewportBorder();
        myToolInfoScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
        // The border follows the scroll bar: the original border and a 3-pixel padding while it
        // shows, no border while it is hidden.
        myToolInfoScrollPane.getVerticalScrollBar().addComponentListener(new ComponentAdapter()
        {

            @Override
            public void componentShown(ComponentEvent e)
            {
                myToolInfoScrollPane.setBorder(origBorder);
                myToolInfoScrollPane.setViewportBorder(BorderFactory.createLineBorder(
                        Definitions.BACKGROUND_COLOR, 3));
            }

            @Override
            public void componentHidden(ComponentEvent e)
            {
                myToolInfoScrollPane.setBorder(BorderFactory.createEmptyBorder());
                myToolInfoScrollPane.setViewportBorder(BorderFactory.createEmptyBorder());
            }

        });
        myToolInfoScrollPane.setSize(new Dimension(0, 100));
        myToolInfoScrollPane.setMinimumSize(new Dimension(0, 100));
        myToolInfoScrollPane.setPreferredSize(new Dimension(0, 100));

        // localize the components of this view
        Localizer localizer = LocalizerRegistry.lookup("swing");
        // Localization runs after every component is created, so the named components pick up
        // their localized texts.
        localizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // the cancel button is not used in this view
        myButtonPanel.remove(myCancelButton);

    }//init

    /**
     *  Build JTree from ToolModel
     *  @param model ToolModel to be used for building the tree
     */
    private void buildTreeNodes(ToolModel model)
    {

        ToolViewTreeNode node = createToolTreeModel(model);

        myToolsTree = new JTree(node);

    }//buildTreeNodes

    /**
     *  Build tree node structure based on the tool model
     *
     *  @param model Model to be used for building the node structure
     *  @return Root node of built tree node structure
     */
    private ToolViewTreeNode createToolTreeModel(ToolModel model)
    {

        myLogger.debug("Building tree nodes from model.");
        // The root is hidden, so its direct children "Tools" and "Help" are the top-level rows.
        ToolViewTreeNode node = new ToolViewRootTreeNode();

        // variable to collect the position where next branched tool should inserted to.
        int branchedToolPosition = 0;

        // Set the node to permit having children.
        node.setAllowsChildren(true);

        ToolViewBranchTreeNode toolsNode = new ToolViewBranchTreeNode(
                myResourceBundle.getString("CLToolView.TreeNode_Tools_Text"), defaultToolIcon);

        ToolViewBranchTreeNode helpNode = new ToolViewBranchTreeNode(myResourceBundle
                .getString("CLToolView.TreeNode_Help_Text"), myResourceBundle
                .getImageIcon("ToolView.helpIcon"));

        // Get names from the model.
        Set<String> names = model.getNames();

        Iterator<String> iter = names.iterator();

        while (iter.hasNext()) {
            String name = iter.next();
            myLogger.trace("Handling tool by name: " + name);
            Set<Tool> tools = model.getToolsByName(name);
            Iterator<Tool> toolIter = tools.iterator();
            // Tools named exactly "Help" go under the help branch as leaves labelled "version
            // (build)" plus the optional extra version name.
            if (name.equals(HELP_TOOL)) {
                while (toolIter.hasNext()) {
                    Tool tool = toolIter.next();
                    myLogger.trace("Adding help tool " + tool.getVersionName() + " " + tool.getToolBuild()
                            + " to tree");
                    StringBuilder text = new StringBuilder();
                    text.append(tool.localizeString(tool.getVersionName()));
                    text.append(" (");
                    text.append(tool.getToolBuild());
                    text.append(")");
                    if (tool.getVersionNameEx() != null) {
                        text.append(" ");
                        text.append(tool.getVersionNameEx());
                    }
                    helpNode.add(new ToolViewLeafTreeNode(tool.getIndex(), text.toString(), tool
                            .localizeString(tool.getToolTip())));
                }

            } else if (tools.size() == 1) {
                // Adding single tool to tools node.
                Tool tool = toolIter.next();
                myLogger.trace("Adding single tool " + tool.getToolName() + " to toolsnode");
                toolsNode.add(new ToolViewSingleTreeNode(tool.getIndex(), tool.localizeString(name),
                        getIcon(tool), tool.localizeString(tool.getToolTip())));

            } else {
                // Adding branched tools to tools node defined by name.
                Tool highestTool = model.getHighestVersionTool(name);

                // getShowVersions() is compared with the string "true"; any other value keeps only
                // the highest version as a single entry.
                if (highestTool.getVersion().getShowVersions().equals(Boolean.toString(true))) {
                    ToolViewTreeNode treeNode = new ToolViewBranchTreeNode(highestTool.localizeString(name),
                            getIcon(highestTool));
                    while (toolIter.hasNext()) {
                        Tool tool = toolIter.next();
                        myLogger.trace("Adding branched tool " + tool.getVersionName() + " " + tool.getToolBuild()
                                + " to branch " + name);
                        treeNode.add(new ToolViewLeafTreeNode(tool.getIndex(),
                                tool.localizeString(tool.localizeString(tool.getVersionName())) + ' '
                                        + tool.getToolBuild(), tool.localizeString(tool.getToolTip())));
                    }
                    // Branches are inserted in order at the top of the tools node, before the single tools
                    myLogger.trace("Adding branched label '" + name + "' to toolnode to position "
                            + branchedToolPosition);
                    // Branches are inserted at 0, 1, 2 and so on, so they keep their model order
                    // ahead of the single tools that add() appends after them.
                    toolsNode.insert(treeNode, branchedToolPosition);
                    branchedToolPosition++;
                } else {
                    myLogger.trace("Adding branched but defined as 'show only latest version' tool " + name
                            + " to toolsnode");
                    toolsNode.add(new ToolViewSingleTreeNode(highestTool.getIndex(), highestTool.localizeString(name),
                            getIcon(highestTool), highestTool.localizeString(highestTool.getToolTip())));
                }
            }

        }

        // Add tools and documentation branches only if there are any children
        if (toolsNode.getChildCount() > 0) {
            node.add(toolsNode);
        }
        if (helpNode.getChildCount() > 0) {
            node.add(helpNode);
        }

        return node;

    }//createToolTreeModel

    /**
     *  Get icon of the tool, or default icon from resources if the tool has no icon
     *
     *  @param tool the tool for which the icon is needed
     *  @return Icon for mentioned tool
     */
    private Icon getIcon(Tool tool)
    {

        Icon icon = tool.getIcon();
        if (icon == null) {
            icon = defaultToolIcon;
        }
        return icon;

    }

    private class ToolSelectionListener implements TreeSelectionListener
    {
        public void valueChanged(TreeSelectionEvent e)
        {

            myLogger.trace("Selection changed.");
            myLastSelected = (ToolViewTreeNode) myToolsTree.getLastSelectedPathComponent();
            if (myLastSelected != null) {
                myLogger.trace("New selection is " + myLastSelected.getUserObject());
                // Branch nodes only group other nodes, so they cannot be launched.
                myActionButton.setEnabled(!(myLastSelected instanceof ToolViewBranchTreeNode));

                int id = myLastSelected.getId();
                // The tool is looked up before the id is checked, so a negative id also reaches
                // getTool.
                Tool tool = myToolController.getTool(id);
                // Root and branch nodes use id -1, so any negative id means there is no tool to
                // describe.
                if (id < 0) {
                    // clear description for root and branches
                    updateDescription(null, tool);
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Update description
                    String version = tool.getToolBuild();
                    if (version != null && version.trim().length() > 0) {
                        stringBuilder.append(myResourceBundle.getString("CLToolView.Version_Text") + ' ');
                        stringBuilder.append(tool.getToolBuild());
                        stringBuilder.append("\n");
                    }

                    if (tool.getToolInformation().getReleaseDate() != null) {
                        if (tool.getToolInformation().getReleaseDate().getReleaseDate() != null) {
                            stringBuilder.append(myResourceBundle.getString("CLToolView.Released_Text") + ' ');
                            stringBuilder.append(tool.getToolInformation().getReleaseDate().getReleaseDate());
                            stringBuilder.append("\n");
                        }
                    }

                    if (tool.getToolDescription() != null) {
                        stringBuilder.append(myResourceBundle.getString("CLToolView.Details_Text") + ' ');
                        stringBuilder.append(tool.localizeString(tool.getToolDescription()));
                    }

                    // If none of version, release date or details is present, null is passed and
                    // the title is cleared.
                    updateDescription(stringBuilder.length() > 0 ? stringBuilder.toString() : null, tool);
                }
            } else {
                myActionButton.setEnabled(false);
            }
        }
    }

    /**
     *  Own cell renderer having ability to handle node specific icons and tooltips
     */
    private static class ToolViewTreeCellRenderer extends PDefaultTreeCellRenderer
    {
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
                boolean leaf, int row, boolean focused)
        {

            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, focused);

            // Every node in this tree is a ToolViewTreeNode, so the cast holds for all rows.
            ToolViewTreeNode toolNode = (ToolViewTreeNode) value;
            setToolTipText(toolNode.getToolTip());
            setIcon(toolNode.getIcon());
            return this;

        }
    }

    /**
     *  Own mouse listener for detecting double clicks
     */
    private class ToolViewMouseListener extends MouseAdapter
    {
        public void mouseClicked(MouseEvent e)
        {

            // A click that leaves nothing selected clears the info panel.
            if (myToolsTree.getSelectionCount() == 0) {
                // Clear information panel when nothing is selected in the tree
                clearInformationPanel();

            } else if (e.getClickCount() == 2 && e.getButton() == java.awt.event.MouseEvent.BUTTON1
                    && !(myLastSelected instanceof ToolViewBranchTreeNode)) {
                // Double clicking against selection and action button is enabled. Check if click was done on top of the
                // "selected"
                // tool
                if (myActionButton.isEnabled()) {
                    int rows = myToolsTree.getRowCount();

                    // Loop through tree and find out if double click was done on top of the visible selection.
                    for (int i = 0; i < rows; i++) {
                        // getRowBounds can return null for a row that is not laid out, so those
                        // rows are skipped.
                        Rectangle rec = myToolsTree.getRowBounds(i);
                        if (rec != null) {
                            // The double click launches only when it lands on a row, not on empty
                            // space in the tree.
                            if (rec.contains(e.getX(), e.getY())) {
                                // Valid double click detected against selection which is launch-able, lets push it!
                                myLogger.trace("Valid doubleclick detected, launching tool.");
                                myToolController.launchTool(myLastSelected.getId());
                                break;
                            }// if
                        }
                    }// for
                }
            }
        }
    }// MouseListener

    /**
     * Process ControllerEvent.
     *
     * @param event event Event to be processed
     */
    public void processControllerEvent(ControllerEvent event)
    {
        ToolViewTreeNode node = createToolTreeModel(myToolController.getToolModel());
        // The tree is rebuilt from the model on every controller event; the selection and
        // expansion state are not kept.
        myToolsTree.setModel(new DefaultTreeModel(node, false));
    }

}//class
