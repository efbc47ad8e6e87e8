package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.buttons.PHelpButton;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.layout.RowAlignLayout;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * This class defines the view for MVC for Tree info collection.
 * </p>
 * This view of this implementation correspond to a dialog where information about the tree structure is collected.
 * 
 * <p>
 * The correspondent information is retrieved from the model.
 * </p>
 * 
 * @see PTreeViewModel
 * @see PTreeViewController
 * 
 */
public class PTreeViewDialogView extends JDialogViewBase implements PTreeViewUI {
    // dialog size variables
    protected static final int DIALOG_WIDTH = 700;
    protected static final int DIALOG_HEIGHT = 600;

    // visual components
    protected PTreeViewTree myTreeViewTree = null; // set in initialise
    protected PTreeViewController myTreeViewController = null;
    protected JButton myCloseButton = new JButton();
    protected PHelpButton myHelpButton = new PHelpButton();
    protected JPanel myUpperPanel = null; // PTreeViewPanelView initialized
    // in initialise
    protected PPanel myButtonPanel = null;
    protected ResourceBundle myResourceBundle;
    protected String mySiteName;
    protected Frame myParentFrame;

    private Localizer myLocalizer;
    private WindowAdapter myWindowAdapter;

    /**
     * Constructs the view instance.
     * 
     * 
     * @param parent
     *            Parent frame.
     * @param controller
     *            Controller for this view.
     * @param siteName
     *            Name of the site.
     */
    public PTreeViewDialogView(Frame parent, PTreeViewController controller, String siteName) {
        // The dialog is always modal; the third argument asks the base class for modality, and
        // initialise sets it again.
        super(controller, parent, true);
        myParentFrame = parent;

        myResourceBundle = I18n.getI18n().getBundle(this.getClass());
        myTreeViewController = controller;
        mySiteName = siteName;

        // The upper panel and buttons must exist before localization runs, or the hierarchy walk
        // would miss them.
        initialise();
        restoreSettings();

        // localization
        myLocalizer = LocalizerRegistry.lookup("swing");
        // The localizer is given this view's bundle before the walk so component names resolve
        // against it.
        myLocalizer.setResourceBundle(this.myResourceBundle);

        // localize this object's hierarchy
        myLocalizer.localizeObjectHierarchy(new SwingHierarchyIterator(this));

        // give focus to the Close button
        addWindowFocusListener(new WindowAdapter() {

            // Focus is moved to Close only on the first focus gain, so later reactivations keep
            // whatever the user had focused.
            private boolean focusGainedOnce = false;

            public void windowGainedFocus(WindowEvent evt) {
                if (!focusGainedOnce) {
                    myCloseButton.requestFocusInWindow();
                    focusGainedOnce = true;
                }
            }
        });

        // Packing last sizes the dialog to the localized texts, never below the minimum size set
        // in initialise.
        this.pack();

    }

    /**
     * Override of setVisible. Also shows or hides the upper panel.
     */
    public void setVisible(boolean b) {
        // Repeated calls with the current state return early, so the upper panel is not toggled
        // twice.
        if (b == this.isVisible()) {
            return;
        }

        // The upper panel is shown or hidden together with the dialog; initialise must have run,
        // or this throws on null.
        myUpperPanel.setVisible(b);

        super.setVisible(b);
    }

    /**
     * Free resources refered to by this instance.
     */
    public void dispose() {

        // Need to remove all components
        if (myUpperPanel != null) {
            // The upper panel is always a PTreeViewPanelView built in initialise, so the cast to
            // View holds.
            View panelView = (View) myUpperPanel;
            panelView.dispose();
        }

        myParentFrame = null;
        myResourceBundle = null;
        myTreeViewController = null;
        mySiteName = null;
        myButtonPanel = null;
        myCloseButton = null;
        myHelpButton = null;
        myLocalizer = null;
        myTreeViewController = null;
        myTreeViewTree = null;
        myUpperPanel = null;

        // myWindowAdapter is never assigned in this class, so this removal only has effect if a
        // subclass sets it.
        this.removeWindowListener(myWindowAdapter);
        myWindowAdapter = null;
        // Children are removed before the base dispose; any setter called after this fails on the
        // nulled fields.
        this.removeAll();
        super.dispose();
    }

    /**
     * Sets visibility of the save button.
     * 
     * @param visible
     *            visibility flag.
     */
    public void setSaveVisible(boolean visible) {
        ((PTreeViewPanelView) myUpperPanel).setSaveVisible(visible);
    }

    /**
     * Sets visibility of the print button.
     * 
     * @param visible
     *            visibility flag.
     */
    public void setPrintVisible(boolean visible) {
        ((PTreeViewPanelView) myUpperPanel).setPrintVisible(visible);
    }

    /**
     * Sets visibility of the help button.
     * 
     * @param visible
     *            visibility flag.
     */
    public void setHelpVisible(boolean visible) {
        // Hiding the help button also disables it, so it cannot be triggered by keyboard while
        // invisible.
        myHelpButton.setVisible(visible);
        myHelpButton.setEnabled(visible);
    }

    /**
     * Enables/disables the Save button.
     * 
     * @param enable
     *            Enable flag.
     */
    public void setSaveEnable(boolean enable) {
        ((PTreeViewPanelView) myUpperPanel).setSaveEnable(enable);
    }

    /**
     * Enables/disables the Print button.
     * 
     * @param enable
     *            Enable flag.
     */
    public void setPrintEnable(boolean enable) {
        ((PTreeViewPanelView) myUpperPanel).setPrintEnable(enable);
    }

    /**
     * Enables/disables the Help button.
     * 
     * @param enable
     *            Enable flag.
     */
    public void setHelpEnable(boolean enable) {
        myHelpButton.setEnabled(enable);
    }

    /**
     * Sets the title of this dialog.
     */
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * Enables/disables the Expand all button.
     * 
     * @param enabled
     *            Enabled flag.
     */
    public void setExpandAllEnabled(boolean enabled) {
        ((PTreeViewPanelView) myUpperPanel).setExpandAllEnabled(enabled);
    }

    /**
     * Enables/disables the collapse all button.
     * 
     * @param enabled
     *            Enabled flag.
     */
    public void setCollapseAllEnabled(boolean enabled) {
        ((PTreeViewPanelView) myUpperPanel).setCollapseAllEnabled(enabled);
    }

    /**
     * Enables/disables the search field.
     * 
     * @param enabled
     *            Enabled flag.
     */
    public void setSearchFieldEnable(boolean enabled) {
        ((PTreeViewPanelView) myUpperPanel).setSearchFieldEnable(enabled);
    }

    /**
     * Enables/disables the tree.
     * 
     * @param enabled
     *            Enabled flag.
     */
    public void setTreeViewTreeEnabled(boolean enabled) {
        ((PTreeViewPanelView) myUpperPanel).setTreeViewTreeEnabled(enabled);
    }

    /**
     * Adds a custom action to the Action pane.
     * 
     * @param action
     *            Action to add.
     */
    public void addCustomAction(Action action) {
        ((PTreeViewPanelView) myUpperPanel).addCustomAction(action);
    }

    /**
     * Adds a custom tool button to the Action pane.
     * 
     * @param button
     *            Button to add.
     */
    public void addCustomToolButton(PToolButton button) {
        ((PTreeViewPanelView) myUpperPanel).addCustomToolButton(button);
    }

    /**
     * Sets the module/context specific string data to be included into Save and
     * Print functions.
     * 
     * @param infoText
     *            Information string data.
     */
    public void setContextSpecificTooltipData(String infoText) {
        ((PTreeViewPanelView) myUpperPanel).setContextSpecificTooltipData(infoText);
    }

    /**
     * Adds provided nodes to the main level.
     * 
     * @param nodes
     *            Nodes to add.
     */
    public void addMainLevelNodes(PAbstractNode[] nodes) {
        ((PTreeViewPanelView) myUpperPanel).addMainLevelNodes(nodes);
    }

    /**
     * Removes all provided nodes from the main level.
     * 
     * @param nodes
     *            Nodes to remove.
     */
    public void removeMainLevelNodes(PAbstractNode[] nodes) {
        ((PTreeViewPanelView) myUpperPanel).removeMainLevelNodes(nodes);
    }

    /**
     * Implementation of the method declared in base class. Not used in this
     * class; it does nothing.
     * 
     */
    public void add(View view, Object obj) {
        // do nothing
    }

    /**
     * Initialize screen components.
     */
    protected void initialise() {
        // set dialog size
        setMinimumSize(new Dimension(DIALOG_WIDTH, DIALOG_HEIGHT));

        // 1st row
        Container c = getContentPane();
        // The content pane is cleared so a second call to initialise does not stack duplicate
        // panels.
        c.removeAll();
        c.setLayout(new GridBagLayout());
        GridBagConstraints dialogConstraint = new GridBagConstraints();
        dialogConstraint.gridx = 0;
        dialogConstraint.gridy = 0;
        // The tree panel spans the full row and takes all extra space in both directions.
        dialogConstraint.gridwidth = GridBagConstraints.REMAINDER;
        dialogConstraint.gridheight = 1;
        dialogConstraint.weightx = 1.0;
        dialogConstraint.weighty = 1.0;
        dialogConstraint.fill = GridBagConstraints.BOTH;

        myUpperPanel = new PTreeViewPanelView(myTreeViewController, mySiteName);
        myTreeViewTree = ((PTreeViewPanelView) myUpperPanel).getTreeViewTree();
        c.add(myUpperPanel, dialogConstraint);

        // 2nd row, last column
        myButtonPanel = new PPanel();
        // The button row takes no extra height, so resizing only grows the tree panel.
        dialogConstraint.weightx = 1.0;
        dialogConstraint.weighty = 0.0;
        // RELATIVE places the button panel in the row below the tree panel.
        dialogConstraint.gridy = GridBagConstraints.RELATIVE;
        dialogConstraint.fill = GridBagConstraints.HORIZONTAL;
        c.add(myButtonPanel, dialogConstraint);
        myButtonPanel.setVisibleUpperEdge(true);
        myButtonPanel.setLayout(new RowAlignLayout());
        myButtonPanel.setPanelType(ClientProperties.PANEL_BUTTONAREA_BACKGROUND);

        // add close button
        myCloseButton.setFocusable(true);
        myButtonPanel.add(myCloseButton, "East");
        // The name is the key the localizer uses to find this button's text.
        myCloseButton.setName("CloseAction");
        myCloseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Close goes through the controller rather than disposing the dialog directly.
                myTreeViewController.destroy();
            }
        });

        // Help button
        myHelpButton.setEnabled(true);
        myHelpButton.setVisible(true);
        myButtonPanel.add(myHelpButton, "West");
        myHelpButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                helpClicked(e);
            }
        });

        // Repeats the modality asked for in the constructor.
        setModal(true);

    }

    /**
     * @param e
     *            the event that caused this action
     */
    protected void helpClicked(ActionEvent e) {
        myTreeViewController.generateHelp();
    }

    /**
     * This method provides a generic removal of all the action listeners from a
     * button.
     * 
     * @param button
     *            Button component.
     */
    protected void removeButtonActionListeners(JButton button) {
        ActionListener[] action = button.getActionListeners();

        // Listeners are copied into an array first so removing them does not disturb the
        // iteration.
        if (action != null) {
            for (ActionListener element : action) {
                button.removeActionListener(element);
            }
        }
    }

}
