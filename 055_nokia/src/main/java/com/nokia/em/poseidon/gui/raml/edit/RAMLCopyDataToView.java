/*
 * Builds a modal dialog that shows the names of the other nodes of the selected node's type as a
 * check box tree, lets the user tick destinations and two copy options, and passes the choice to
 * the model when Copy is pressed. The content pane has two grid rows: the upper panel holds the
 * tree in a scroll pane, the check boxes and an info label, and the button panel sits below it.
 * The Copy button starts disabled and is rechecked after each mouse release in the tree. The check
 * boxes write their state straight into the model, which reads it when copying. Copy and Close
 * both close the help window and then dispose the dialog.
 */
package com.nokia.em.poseidon.gui.raml.edit;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.ButtonPanel;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PHelpButton;
import com.nokia.widgets.checkboxtree.CheckBoxTree;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.layout.PHorizontalLayout;
import com.nokia.widgets.util.PListFocusTraversalPolicy;
import com.nokia.widgets.util.ScaleUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import net.miginfocom.swing.MigLayout;

/**
 * MVC View for RAMLCopyDataToModel.
 * Set properties in check box.
 */
public class RAMLCopyDataToView extends JDialogViewBase {
	
	private static final int DIALOG_WIDTH = 350;
	
	/**
	 * Used scaled as the dialog height and unscaled as the preferred height of the tree scroll
	 * pane.
	 */
	private static final int DIALOG_HEIGHT = 450;
	
	private static final int SCROLL_PANEL__WIDTH = 200;
	
	/**
	  * Focus traversal policy for the copy data to window components.
	  */
	private final PListFocusTraversalPolicy myFocusPolicy = new PListFocusTraversalPolicy();
	
	/**
	 * Bundle for this class, used for the button, check box and label texts and for the Copy
	 * mnemonic.
	 */
	private final ResourceBundle myRB;
	
	/**
	  * Model to be controlled by this class.
	  */
	protected final RAMLCopyDataToModel myModel;
	
	private PPanel myTreePanel;
	
	/**
	 * Check box tree.
	 */
	private CheckBoxTree myCheckBoxTree;
	
	/**
	  * Button for copying the data of selected node to destination nodes.
	  */
	private JButton myCopyButton;
	
	/**
	 * Both start selected, which matches the model's flags that also start true, so dialog and
	 * model agree before any click.
	 */
	private JCheckBox myCopyChildMOCheckBox;
	private JCheckBox myCopyChildListCheckBox;
	
	private PPanel myUpperPanel;
	
	private PPanel myButtonPanel;
	
	/**
	  * Button for closing this dialog.
	  */
	protected JButton myCloseButton;
	
	/**
	  * Button for showing help information.
	  */
	protected JButton myHelpButton;
	
	/**
	  * Help Id.
	  */
	private String myStrHelpId;
	
	/**
	  * Display name of root node.
	  */
	private String myRootNodeName;
	
	/**
	 * The model and root name are assigned before buildUI because getTree reads both while
	 * building. addFocusTraversalPolicy needs the components that buildUI creates, and pack runs
	 * last so it sizes the finished layout.
	 */
	public RAMLCopyDataToView(RAMLCopyDataToModel model, String helpId, String rootNodeName) {
		super(null, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
		myStrHelpId = helpId;
		myRB = I18n.getI18n().getBundle(getClass());
		myModel = model;
		myRootNodeName = rootNodeName;
		buildUI();
		addFocusTraversalPolicy();
		pack();
	}
	/**
     * Build the UI.
     */
    private void buildUI() {

        Container contentPane = getContentPane();
        // One constraints object is shared by both rows, so the button panel inherits gridx, the
        // relative gridy and the spans set for the upper panel.
        GridBagConstraints contentPaneConstraints = new GridBagConstraints();

        createUpperPanel();
        layoutUpperPanel(contentPane, contentPaneConstraints);

        createButtonPanel();
        layoutButtonPanel(contentPane, contentPaneConstraints);

        // Reads the selected node's name, so the model must already have a selected node when the
        // dialog is built.
        setTitle(TextUtils.format("CopyDataToDialog_Title", myModel.getSelectedNode()
                .getName()));
        setSize();
        // layoutUI places the components made here and sets the Close button text, so this step
        // and createButtonPanel must both run before it.
        createUIComponents();
        layoutUI();
        intializeLocation();
        setModal(true);
    }

    /**
     * Initializes location of dialog by setting location relative to its
     * owner only if its location's x or y value is 0.
     */
    private void intializeLocation() {
        Point p = getLocation();
        // A zero x or a zero y is treated as unpositioned. For example, a location of (0, 240)
        // still gets centred on the owner.
        if (p.x == 0 || p.y == 0) {
            setLocationRelativeTo(getOwner());
        }
    }
 
    private void createUpperPanel() {
        // The panel holding the tree and check boxes.
        // The buttonPanel is drawn on the bottom.
        myUpperPanel = new PPanel(new PHorizontalLayout(0, 0, 0, 0));
        myUpperPanel.setBackground(UIManager.getColor("Panel.background"));
        myUpperPanel.setVisibleLowerEdge(false);
    }
    
    private void layoutButtonPanel(Container contentPane, GridBagConstraints contentPaneConstraints) {
        // Adding buttonsPanel:
        contentPaneConstraints.weightx = 1.0;
        // Zero vertical weight gives all extra height to the upper panel. The relative gridy
        // carried over puts this panel in the next row.
        contentPaneConstraints.weighty = 0.0;
        contentPaneConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(myButtonPanel, contentPaneConstraints);
    }
    
    private void layoutUpperPanel(Container contentPane, GridBagConstraints contentPaneConstraints) {
        // The grid layout is installed here, so this must run before layoutButtonPanel adds to the
        // same pane.
        contentPane.setLayout(new GridBagLayout());

        // Adding the upper panel to the content pane:
        contentPaneConstraints.gridx = 0;
        contentPaneConstraints.gridy = GridBagConstraints.RELATIVE;
        contentPaneConstraints.gridwidth = 1;
        contentPaneConstraints.gridheight = 1;
        contentPaneConstraints.weightx = 1.0;
        contentPaneConstraints.weighty = 1.0;
        contentPaneConstraints.fill = GridBagConstraints.BOTH;
        contentPane.add(myUpperPanel, contentPaneConstraints);        
    }

    /**
     * Creating button panel and buttons.
     */
    protected void createButtonPanel() {
        myButtonPanel = new ButtonPanel();
        myButtonPanel.putClientProperty("panelType",
                ClientProperties.PANEL_BUTTONAREA_BACKGROUND);
        myButtonPanel.setVisibleUpperEdge(true);

        createCloseButton();
        createCopyButton();
        createHelpButton();

        // Help goes on the west side, Close on the east side, and Copy in the panel's default
        // position.
        myButtonPanel.add(myHelpButton, "West");
        myButtonPanel.add(myCopyButton);
        myButtonPanel.add(myCloseButton, "East");
        myCloseButton.requestFocus();
    }
    
    /**
     * Creating close button.
     */
    private void createCloseButton() {
        myCloseButton = new JButton();
        myCloseButton.setName("CopyDataToView.CloseButton");
        myCloseButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent ae) {
                // The help window is closed before the dialog is disposed, the same sequence the
                // Copy button uses.
                closeHelpWindow();
                handleWindowClosing();
            }
        });
    }
    
    private void createHelpButton() {
        myHelpButton = new PHelpButton();
        myHelpButton.setName("helpButton");
        myHelpButton.addActionListener(new ActionListener() {
            public final void actionPerformed(final ActionEvent ae) {
                // When there is no help id, nothing visible happens unless a subclass overrides
                // showMessageWithoutHelpId.
                if (myStrHelpId != null) {
                    showHelpDirectly();
                } else {
                	showMessageWithoutHelpId();
                }
            }
        });
    }
    
    /**
     * Closing the help window.
     */
    private void closeHelpWindow() {
        final PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        helpService.closeHelpWindow();
    }
    
    /**
     * Closes the dialog and stores its settings.
     */
    @Override
    protected void handleWindowClosing() {
        // Both the Close and Copy buttons route through this method, so each of them disposes
        // first and then stores the settings.
        dispose();
        storeSettings();
    }
    
    private void showHelpDirectly() {
        final PHelp helService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        helService.showHelp(this, myStrHelpId);
    }

    protected void showMessageWithoutHelpId() {
        // Nothing to do here; subclasses may handle a missing help id.
    }
    
    /**
     * Setting size for the dialog.
     */
    private void setSize() {
        // Used as both the preferred and the minimum size, so the dialog can grow but cannot
        // shrink below the scaled 350 by 450.
        Dimension dimension = new Dimension(ScaleUtils
                .scale(DIALOG_WIDTH), ScaleUtils.scale(DIALOG_HEIGHT));
        setPreferredSize(dimension);
        setMinimumSize(dimension);
        setResizable(true);
    }
    
    /**
     * Creating UI components: the tree panel, the check box tree and the
     * copy option check boxes.
     */
    private void createUIComponents() {

        // The panel must exist before the tree, because createCheckBoxTree adds the tree to it.
        createPanel();
        createCheckBoxTree();
        createCopyChildMOsAndListsCheckBox();
    }
    
    private void createCopyChildMOsAndListsCheckBox() {
    	myCopyChildMOCheckBox = new JCheckBox();
    	myCopyChildMOCheckBox.setName("CopyChildMOsCheckBox");
    	myCopyChildMOCheckBox.setText(myRB.getString("CopyChildMOCheckBox_Text"));
    	myCopyChildMOCheckBox.setSelected(true);
    	myCopyChildMOCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				myModel.setIsCopyChildMOs(myCopyChildMOCheckBox.isSelected());
				
			}
		});
    	
    	myCopyChildListCheckBox = new JCheckBox();
    	myCopyChildListCheckBox.setName("CopyChildListsCheckBox");
    	myCopyChildListCheckBox.setText(myRB.getString("CopyChildListCheckBox_Text"));
    	myCopyChildListCheckBox.setSelected(true);
    	myCopyChildListCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				myModel.setIsCopyChildLists(myCopyChildListCheckBox.isSelected());
				
			}
		});
    }
    
    private void createPanel() {
        myTreePanel = new PPanel();
        myTreePanel.setBackground(Color.WHITE);
        
        myTreePanel.setLayout(new MigLayout("insets 0 0 0 0 " // insets
        		, "" //columns
        		, "")); //rows
    }
    
    /**
     * Creating check box tree with some properties.
     */
    private void createCheckBoxTree() {
        // The tree's content comes from getTree. It shows ten visible rows and no default icons.
        myCheckBoxTree = new ModelCheckBoxTree(getTree(), this);
        myCheckBoxTree.setVisibleRowCount(10);
        myCheckBoxTree.setDefaultIcons(false);
        myTreePanel.add(myCheckBoxTree, "wrap");
    }
    
    /**
     * Creating tree structure of modelCheckBoxTree. By overriding this method
     * one can configure the UI for different use cases.
     *
     * @return a tree instance
     */
    protected DefaultMutableTreeNode getTree() {
		// Builds two levels: the root shows myRootNodeName, and each name from the model, already
		// sorted there, becomes a leaf child. With an empty list the root is the only node, and
		// Copy can never be enabled.
		List<String> nodeList = myModel.getNodeList();
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(myRootNodeName);
		for (String name : nodeList) {
			DefaultMutableTreeNode firstLevelNode = new DefaultMutableTreeNode(name);
			rootNode.add(firstLevelNode);
		}

        return rootNode;
    }
	
    /**
     * A check box tree where every path's check box is enabled and whose handler refreshes the
     * Copy button.
     */
    private class ModelCheckBoxTree extends CheckBoxTree {
    	private RAMLCopyDataToView myCopyDataToView;

		public ModelCheckBoxTree(DefaultMutableTreeNode root, RAMLCopyDataToView view) {
			super(root);
			myCopyDataToView = view;
		}

		/**
		 * Replaces the base handler factory so that mouse handling goes through the handler below.
		 */
		protected CheckBoxTree.Handler createHandler() {
			return new CopyDataToModalHandler(this);
		}
		
		public boolean isCheckBoxEnabled(TreePath path) {
			return true;
		}
		
		class CopyDataToModalHandler extends CheckBoxTree.Handler {
			public CopyDataToModalHandler(CheckBoxTree tree) {
				super(tree);
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// The base handler runs first, so the selection model already reflects the click
				// when the Copy state is recomputed.
				super.mouseReleased(e);
				ModelCheckBoxTree.this.myCopyDataToView.updateCopyButtonStatus();
			}
		}
	}
    
    private void createCopyButton() {
        myCopyButton = new JButton(myRB.getString("CopyButton_Text"));
        myCopyButton.setMnemonic(myRB.getMnemonic("CopyButton_Text"));
        // The button stays disabled until a destination is ticked. It is also the root pane's
        // default button, so Enter activates it once it is enabled.
        this.myCopyButton.setEnabled(false);
        getRootPane().setDefaultButton(myCopyButton);
        myCopyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	// The wait cursor covers the model's copy, which runs synchronously in this
            	// listener. The dialog then closes the same way as with Close, and the cursor is
            	// restored afterwards.
            	RAMLCopyDataToView.this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                myModel.copyTo(myCheckBoxTree.getCheckBoxTreeSelectionModel());
                
                closeHelpWindow();
                handleWindowClosing();
                RAMLCopyDataToView.this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * Layouting Swing UI.
     */
    private void layoutUI() {
        // Setting layout to be used in UPPER PLACE:
        myUpperPanel.removeAll();
        // This replaces the horizontal layout set in createUpperPanel. Each "wrap" starts a new
        // row, so the scroll pane, the two check boxes and the info label stack vertically.
        myUpperPanel.setLayout(new MigLayout("insets 12 18 12 12 " // insets
        		, "" //columns
        		, "")); //rows
        // Adding components to upperPanel:
        JScrollPane treeScrollPane = new JScrollPane(myTreePanel);
        // The width and height here are unscaled, unlike the dialog size.
        treeScrollPane.setPreferredSize(new Dimension(SCROLL_PANEL__WIDTH, DIALOG_HEIGHT));
        myUpperPanel.add(treeScrollPane, "wrap");
        
        myUpperPanel.add(myCopyChildMOCheckBox, "wrap");
        myUpperPanel.add(myCopyChildListCheckBox, "wrap");
        myUpperPanel.add(createCopyInfo());
        myCloseButton.setText(myRB.getString("CopyDataToView.CloseButton_Text"));
    }
    
    private PLabel createCopyInfo() {
        // A system-text label with an info icon, and its text aligned to the top.
        PLabel tableFooterInfo = PLabel.createSystemText(myRB.getString("CopyInfo"));
        tableFooterInfo.setLabelType(ClientProperties.LABEL_SYSTEM_TEXT);
        tableFooterInfo.setIcon(myRB
                .getImageIcon("PWizardConcept.InfoButton_Icon"));
        tableFooterInfo.setVerticalTextPosition(SwingConstants.TOP);

        // OrangeTouch shall not display an automatic tooltip
        tableFooterInfo.putClientProperty("OrangeTouch.automaticTooltipEnabled", Boolean.FALSE);

        return tableFooterInfo;

    }
    
    /**
     * Components are added in tab order: tree, Copy, Close, Help. All four must already exist,
     * which buildUI ensures.
     */
    private void addFocusTraversalPolicy() {
        myFocusPolicy.add(myCheckBoxTree);
        myFocusPolicy.add(myCopyButton);
        myFocusPolicy.add(myCloseButton);
        myFocusPolicy.add(myHelpButton);
        setFocusTraversalPolicy(myFocusPolicy);
    }
    
    /**
     * Update status of Copy button when click mouse in CheckBoxTree.
     */
    private void updateCopyButtonStatus() {
    	// Only ticked paths that end at a non-root leaf count, so a path ending at the root or at
    	// any node with children does not enable Copy.
    	myCopyButton.setEnabled(myModel.getSelectedElements(myCheckBoxTree.getCheckBoxTreeSelectionModel()).size() > 0);
    }
}
