/*
 * Builds a modal dialog that lists the given item names as checkable children of one root in a
 * check-box tree, with two include checkboxes that start checked and Help, OK and Close buttons.
 * The constructor stores its inputs, takes the name for the title from the compare table's edit
 * node, creates and lays out the components, sets the Tab order and packs. Each mouse release on
 * the tree sends the current selection to every registered ItemSelectionListener through
 * selectionChanged, while OK sends selectionConfirmed with the selection and both checkbox states.
 * OK starts disabled and only setOkEnabled enables it. Component names, layout constraints and
 * message keys are read from a static string table that is filled when the class loads.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.LocalizedNode;
import com.nokia.em.poseidon.frameworks.mvc.swing.MvcSwingDialog;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.StringUtils;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.EdgePanel;
import com.nokia.widgets.WidgetStyle;
import com.nokia.widgets.buttons.ToggleButton;
import com.nokia.widgets.checkboxtree.CheckBoxTree;
import com.nokia.widgets.labels.TextLabel;
import com.nokia.widgets.layout.MarginLayout;
import com.nokia.widgets.util.OrderedFocusTraversalPolicy;
import com.nokia.widgets.util.UiScale;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

public class RamlEditDialog extends MvcSwingDialog {
    // - - Attributes - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private static final int WIDTH = 350;
    /**
     * Used unscaled as the scroll pane's preferred height and scaled as the dialog's height.
     */
    private static final int HEIGHT = 450;

    /**
     * Preferred scroll pane width in raw pixels; unlike the dialog size, it is not passed through
     * UiScale.
     */
    private static final int PANE_WIDTH = 200;

    /**
     * An OrderedFocusTraversalPolicy for finer control over the Tab order.
     */
    private final OrderedFocusTraversalPolicy focusPolicy = new OrderedFocusTraversalPolicy();
    /**
     * Localized texts, mnemonics and icons, looked up by this class.
     */
    private final LocalizedNode messages;
    private EdgePanel treePanel;
    
    // The tree to be displayed
    CheckBoxTree tree;
    private JButton okButton;
    /**
     * Package-private so OkListener can read both checkbox states; both start selected.
     */
    JCheckBox includeSubtypes;
    JCheckBox includeAttributes;
    private EdgePanel contentPanel;
    private EdgePanel buttonBar;
    
    protected JButton closeButton;
    protected JButton helpButton;
    /**
     * When this is null, HelpListener calls onHelpRequested instead of opening the help service.
     */
    String helpTopic;
    private String rootName;
    /**
     * Listeners are only ever added; a listener added twice is notified twice.
     */
    List<ItemSelectionListener> listeners = new ArrayList<ItemSelectionListener>();
    private List<String> items;
    /**
     * Used here only for its name, which goes into the title.
     */
    private EditNode model;
    
    // - - Constructors - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    public RamlEditDialog(List<String> items, String helpTopic, CompareTable compareTable,String rootName) {
        super(null, PoseidonRuntime.getInstance().getService(UserInterface.class).getFrame());
        this.helpTopic = helpTopic;
        this.messages = I18nManager.getInstance().getNode(this.getClass());
        this.items = items;
        this.rootName = rootName;
        this.model = compareTable.getEditNode();
        // setupFocusOrder must come after initLayout because it registers the tree and buttons
        // that initLayout creates.
        initLayout();
        setupFocusOrder();
        pack();
    }

    // - - Methods - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private void initLayout() {
        Container contentPane = this.getContentPane();
        GridBagConstraints gbc = new GridBagConstraints();

        // The content panel must exist before it is added to the grid, and the button bar must
        // exist before it is added.
        initContentPanel();
        layoutContentPanel(contentPane, gbc);
        initButtons();
        layoutButtonBar(contentPane, gbc);
        // The title is formatted from a string table pattern and the edit node's name.
        setTitle(StringUtils.format(strings[6] ,model.getName()));
        configureSize();
        // initOptions creates the tree panel and checkboxes that layoutContent places, and
        // layoutContent also sets the Close text, so it must follow initButtons.
        initOptions();
        layoutContent();
        // Runs after the size is set so that centering uses the final preferred size.
        centerOnOwner();
        setModal(true);
    }

    private void centerOnOwner() {
        Point location = getLocation();
        // Recenters when either coordinate is zero, so a location such as (0, 120) is also moved
        // to the owner's center.
        if(location.x == 0 || location.y == 0){
            setLocationRelativeTo(getOwner());
        }        
    }

    private void initContentPanel() {
        contentPanel = new EdgePanel(new MarginLayout(0, 0, 0, 0));
        contentPanel.setBackground(UIManager.getColor(strings[21]));
        contentPanel.setVisibleLowerEdge(false);
    }

    private void layoutButtonBar(Container contentPane, GridBagConstraints gbc) {
        // Reuses the constraints from layoutContentPanel: gridx 0 and gridy RELATIVE place the bar
        // in the next row below the content, and weighty 0 leaves all extra height to the content.
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(buttonBar, gbc);
    }

    private void layoutContentPanel(Container contentPane, GridBagConstraints gbc) {
        // The content pane switches to GridBagLayout here, before any component is added to it.
        contentPane.setLayout(new GridBagLayout());

        gbc.gridx = 0;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;

        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(contentPanel, gbc);
    }

    protected void initButtons() {
        buttonBar = new ButtonPanel();
        buttonBar.putClientProperty(strings[17], WidgetStyle.BUTTON_BAR);
        buttonBar.setVisibleUpperEdge(true);
        // All three buttons must be created before they are added to the bar below.
        initCloseButton();
        createOkButton();
        initHelpButton();
        // The bar shows Help, OK and Close in that order, which differs from the Tab order set in
        // setupFocusOrder.
        buttonBar.add(helpButton, strings[16]);
        buttonBar.add(okButton);
        buttonBar.add(closeButton, strings[15]);
        closeButton.requestFocus();
    }

    private void initCloseButton() {
        closeButton = new JButton();
        closeButton.setName(strings[3]);
        // The text is not set here; layoutContent sets it from the localized messages.
        closeButton.addActionListener(new CloseListener(this));
    }

    private void initHelpButton() {
        helpButton = new ToggleButton();
        helpButton.setName(strings[22]);
        helpButton.addActionListener(new HelpListener(this));    
    }

    @Override
    protected void onClose() {
        (this).dispose();
        notifyClosed();
    }

    /**
     * Empty hook that is reached only when no help topic was given.
     */
    protected void onHelpRequested() {
    }
    
    final void showHelp() {
        PoseidonRuntime.getInstance().getService(PHelp.class).showHelp(this, helpTopic);    
    }

    final void closeHelp() {
        PoseidonRuntime.getInstance().getService(PHelp.class).closeHelpWindow();
    }

    private void configureSize() {
        // Because the minimum size equals the preferred size, the user can enlarge the dialog but
        // not shrink it below its scaled 350 by 450 starting size.
        Dimension dim = new Dimension(UiScale.scale(WIDTH), UiScale.scale(HEIGHT));
        setPreferredSize(dim);
        setMinimumSize(dim);
        setResizable(true);
    }

    private void initOptions() {
        createTreePanel();
        createTree();
        createSubtypesCheckBox();
        createAttributesCheckBox();
    }

    private void createSubtypesCheckBox() {
        includeSubtypes = new JCheckBox();
        includeSubtypes.setName(strings[8]);
        includeSubtypes.setText(messages.getString(strings[7]));
        includeSubtypes.setSelected(true); // default
    }

    private void createAttributesCheckBox() {
        includeAttributes = new JCheckBox();
        includeAttributes.setName(strings[5]);
        includeAttributes.setText(messages.getString(strings[4]));
        includeAttributes.setSelected(true); // default
    }

    private void createTreePanel()  {
        treePanel = new EdgePanel();
        treePanel.setBackground(Color.WHITE);
        treePanel.setLayout(new MigLayout(strings[14], "", ""));
    }

    private void createTree() {
        // The CheckTree subclass installs a mouse handler that notifies listeners after each
        // release.
        tree = new CheckTree(buildTreeModel(), this);
        tree.setVisibleRowCount(10);
        tree.setDefaultIcons(false);
        treePanel.add(tree, strings[0]);
    }

    protected DefaultMutableTreeNode buildTreeModel() {
        // The root is labelled rootName and each item becomes one child in list order; an empty
        // list gives a lone root, and duplicate names give separate nodes.
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootName);
        for (String item: items)
            root.add(new DefaultMutableTreeNode(item));
        return root;    
    }

    private void createOkButton() {
        okButton = new JButton(messages.getString(strings[2]));
        okButton.setMnemonic(messages.getMnemonic(strings[1]));
        // Disabled until setOkEnabled(true) is called; once enabled, the Enter key activates it as
        // the default button.
        okButton.setEnabled(false);
        getRootPane().setDefaultButton(okButton);
        okButton.addActionListener(new OkListener(this));
    }

    private void layoutContent() {
        // Clears the panel so that a repeated call does not add the components twice.
        contentPanel.removeAll();
        contentPanel.setLayout(new MigLayout(strings[9], "", ""));
        JScrollPane scrollPane = new JScrollPane(treePanel);
        // The scroll pane's preferred size uses unscaled constants, while the dialog's size is
        // scaled.
        scrollPane.setPreferredSize(new Dimension(PANE_WIDTH, HEIGHT));
        contentPanel.add(scrollPane, strings[12]);
        contentPanel.add(includeSubtypes, strings[10]);
        contentPanel.add(includeAttributes, strings[13]);
        contentPanel.add(createNoteLabel());
        // Close gets its text here rather than in initCloseButton.
        closeButton.setText(messages.getString(strings[11]));
    }

    private TextLabel createNoteLabel() {
        TextLabel lbl = TextLabel.create(
                messages.getString(strings[18]));
        lbl.setLabelType(WidgetStyle.NOTE);
        lbl.setIcon(messages.getIcon(strings[20]));
        lbl.setVerticalTextPosition(SwingConstants.TOP);
        lbl.putClientProperty(strings[19], Boolean.FALSE);
        return lbl;
    }

    class NodeMouseListener extends CheckBoxTree.MouseHandler {
        public NodeMouseListener(CheckBoxTree tree) {
            super(tree);
        }
        @Override
        public void mouseReleased(MouseEvent e) {
            // The tree's own release handling runs first, then listeners receive the selection as
            // it stands after that handling.
            super.mouseReleased(e);
            // Listeners are notified on every release, even if the selection did not change.
            notifyListeners();
        }        
    }

    private void setupFocusOrder() {
        // The Tab order is tree, OK, Close, Help; the two checkboxes are not added to this policy.
        focusPolicy.addComponent(tree);
        focusPolicy.addComponent(okButton);
        focusPolicy.addComponent(closeButton);
        focusPolicy.addComponent(helpButton);
        setFocusTraversalPolicy(focusPolicy);
    }

    private class CheckTree extends CheckBoxTree {
        private RamlEditDialog dialog;
        public CheckTree(DefaultMutableTreeNode root, RamlEditDialog dialog) {
            super(root);
            this.dialog = dialog;
        }

        /**
         * Constructs a new {@link NodeMouseListener} instance.
         */
        protected MouseHandler createHandler() {
            // The qualified creation expression is needed because NodeMouseListener is an inner
            // class and requires an enclosing dialog instance.
            return this.dialog.new NodeMouseListener(this);
        }

        public boolean isPathCheckable(TreePath path) {
            // Every path is checkable, the root included.
            return true;
        }        
    }
    
    private void notifyListeners() {
        // Sends the tree's current selection to each listener in the order they were added.
        listeners.forEach(listener -> {listener.selectionChanged(tree.getSelection());});            
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    protected void setOkEnabled(boolean b) {
        // The only place where OK is enabled or disabled after creation.
        this.okButton.setEnabled(b);            
    }
    
    protected void addListener(ItemSelectionListener listener) {
        listeners.add(listener);
    }
    /**
     * Filled by the static initializer when the class loads, so it is ready before any constructor
     * reads it.
     */
    private static final String[] strings;

    // Decodes the XOR-masked string table
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // The result has one entry per encoded entry, in the same order.
        strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                // The mask depends on the character position modulo 5, so the pattern repeats
                // every five characters; position 7 gives 7 % 5 = 2, which selects the third case.
                switch (pos % 5) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 42;
                        break;
                    case 2:
                        mask = 40;
                        break;
                    case 3:
                        mask = 73;
                        break;
                    default:
                        mask = 5;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            // Interned so that equal results share one String instance.
            strings[index] = new String(chars).intern();
        }
    }
}
