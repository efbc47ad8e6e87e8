package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerFactory;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingLocalizerTarget;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.widgets.BasePanel;
import com.nokia.widgets.WidgetConstants;
import com.nokia.widgets.buttons.HelpButton;
import com.nokia.widgets.buttons.IconButton;
import com.nokia.widgets.layout.ButtonBarLayout;
import com.nokia.widgets.util.TextResources;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Modal dialog showing a tree view panel together with a tool bar that
 * holds the close and help buttons.
 *
 */
public class TreeViewDialog extends com.nokia.em.poseidon.frameworks.mvc.swing.DialogView implements TreeView {

    /*
     * Pseudo constants used to set minimum dimension of the dialog.
     */
    protected static final int defaultWidth = 700;
    protected static final int defaultHeight = 600;
    protected DataTree treeController = null;
    protected TreeViewController viewController = null;
    protected JButton closeButton = new JButton();
    protected HelpButton helpButton = new HelpButton();
    protected JPanel treePanel = null;
    protected BasePanel toolBar = null;
    protected ResourceNode resourceBundle;

    /** the title passed to the tree view panel */
    protected String title;

    /** the frame in which we're going to be shown */
    protected Frame owner;

    /** localizer for localized resources */
    private Localizer localizer;

    /** encoded strings used by this dialog */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /** encoded key of the help button tooltip pattern */
    private static final String HELP_TOOLTIP_KEY = decodeListenerString("");

    /**
     * Constructor sets the resource bundle, model and title.
     *
     * @param owner
     * 		frame owning this dialog.
     * @param model
     * 		controller for this view.
     * @param title
     * 		title passed to the tree view panel.
     */
    public TreeViewDialog(Frame owner, TreeViewController model, String title) {
        super(model, owner, true);
        this.owner = owner;
        this.resourceBundle = TranslatorFactory.getInstance().getResourceNode(this.getClass());
        this.viewController = model;
        this.title = title;
        buildLayout();
        pack();
        restoreBounds();

        localizer = LocalizerFactory.createLocalizer(STRINGS[4]);
        localizer.setResourceBundle(resourceBundle);
        localizer.addTarget(new SwingLocalizerTarget(this));

        // request the focus for the close button the first time the
        // dialog gains the focus
        addWindowFocusListener(new WindowAdapter() {

            private boolean focusRequested = false;

            @Override
            public void windowGainedFocus(WindowEvent e) {
                if (!focusRequested) {
                    closeButton.requestFocusInWindow();
                    focusRequested = true;
                }
            }
        });

        this.addPropertyChangeListener(
                STRINGS[3],
                new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // format the help button tooltip with the new property value
                String helpButtonTip = TextResources.getString(HELP_TOOLTIP_KEY);
                String tip =
                    MessageFormat.format(helpButtonTip, (String) evt.getNewValue());
                helpButton.setToolTipText(tip);
            }
        });
    }

    /**
     * Decodes a string of this dialog.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 68;
                    break;
                case 2:
                    mask = 12;
                    break;
                case 3:
                    mask = 112;
                    break;
                default:
                    mask = 105;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Decodes a string of the property change listener.
     */
    private static String decodeListenerString(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 80;
                    break;
                case 1:
                    mask = 56;
                    break;
                case 2:
                    mask = 85;
                    break;
                case 3:
                    mask = 109;
                    break;
                default:
                    mask = 77;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    /**
     * Override the <code>JDialog</code> size query method so the size
     * given by the controller is used when set.
     *
     * @return controller's view size if specified, otherwise super size.
     */
    @Override
    public Dimension getSize() {
        if (viewController != null && viewController.getViewSize() != null) {
            return viewController.getViewSize();
        }

        return super.getSize();
    }

    /**
     * Overrides parent and sets visible display.
     *
     * @param visible
     */
    @Override
    public void setVisible(boolean visible) {

        if (visible == isVisible()) {
            return;
        }

        // Sets the visibility of the panel.
        treePanel.setVisible(visible);
        super.setVisible(visible);
    }

    /**
     * Disposes the tree view panel and clears the references of this dialog.
     */
    @Override
    public void dispose() {

        if (treePanel != null) {
            ((View) treePanel).dispose();
        }

        this.owner = null;
        this.resourceBundle = null;
        this.viewController = null;
        this.title = null;
        this.toolBar = null;
        this.closeButton = null;
        this.helpButton = null;
        this.localizer = null;

        this.viewController = null;
        this.treeController = null;
        this.treePanel = null;

        removeWindowListener(closeListener);
        closeListener = null;
        removeAll();
        super.dispose();
    }

    /**
     * Make the save button visible or hide it.
     *
     * @param isVisible
     *            The flag to make the button visible of invisible
     */
    @Override
    public void setSaveVisible(boolean isVisible) {
        ((TreeViewPanel) treePanel).setSaveVisible(isVisible);
    }

    /**
     * Make the print button visible or hide it.
     *
     * @param isVisible
     *            The flag to make the button visible of invisible
     */
    @Override
    public void setPrintVisible(boolean isVisible) {
        ((TreeViewPanel) treePanel).setPrintVisible(isVisible);
    }

    /**
     * Make the search field visible or hide it.
     *
     * @param isVisible
     *            The flag to make the search field visible of invisible
     */
    @Override
    public void setSearchFieldVisible(boolean isVisible) {
        ((TreeViewPanel) treePanel).setSearchFieldVisible(isVisible);
    }

    /**
     * Enable or disable the search field.
     *
     * @param isEnabled
     *            The flag to enable or disable the search field.
     */
    @Override
    public void setSearchFieldEnable(boolean isEnabled) {
        ((TreeViewPanel) treePanel).setSearchFieldEnable(isEnabled);
    }

    /**
     * Make the help button visible or hide it.
     *
     * @param isVisible
     *            The flag to make the button visible of invisible
     */
    @Override
    public void setHelpVisible(boolean isVisible) {
        helpButton.setVisible(isVisible);
        helpButton.setEnabled(isVisible);
    }

    /**
     * The method can be used to enable/disable saving.
     */
    @Override
    public void setSaveEnable(boolean isEnable) {
        ((TreeViewPanel) treePanel).setSaveEnable(isEnable);
    }

    /**
     * The method can be used to enable/disable printing.
     */
    @Override
    public void setPrintEnable(boolean isEnable) {
        ((TreeViewPanel) treePanel).setPrintEnable(isEnable);
    }

    /**
     * Enable or disable the help button.
     *
     * @param isEnable
     *            The flag to enable or disable the button
     */
    @Override
    public void setHelpEnable(boolean isEnable) {
        helpButton.setEnabled(isEnable);
    }

    /**
     * Set the title label.
     *
     * @param title
     *            Title label associated with the view.
     */
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * The method can be used to enable the expand all button.
     */
    @Override
    public void setExpandAllEnabled(boolean isEnable) {
        ((TreeViewPanel) treePanel).setExpandAllEnabled(isEnable);
    }

    /**
     * The method can be used to enable the collapse all button.
     */
    @Override
    public void setCollapseAllEnabled(boolean isEnable) {
        ((TreeViewPanel) treePanel).setCollapseAllEnabled(isEnable);
    }

    /**
     * The method can be used set the tree levels up to which the
     * expansion and collapsation of the tree should be done.
     */
    @Override
    public void setCollapseExpandTreeLevels(int levels) {
        ((TreeViewPanel) treePanel).setCollapseExpandTreeLevels(levels);
    }

    /**
     * The method can be used to enable or disable the tree of the tree view.
     */
    @Override
    public void setTreeViewTreeEnabled(boolean isEnabled) {
        ((TreeViewPanel) treePanel).setTreeViewTreeEnabled(isEnabled);
    }


    /**
     * The method can be used to add an extra action to the tree view.
     */
    @Override
    public void addAction(Action action) {
        ((TreeViewPanel) treePanel).addAction(action);
    }

    /**
     * The method can be used to add an extra button to the tree view.
     */
    @Override
    public void addListener(IconButton button) {
        ((TreeViewPanel) treePanel).addButton(button);
    }

    /**
     * The method makes it possible to set tree view panel specific tooltip data.
     * @param tooltipData string which will be added to the tooltip
     */
    @Override
    public void setContextSpecificTooltipData(String tooltipData) {
        ((TreeViewPanel) treePanel).setContextSpecificTooltipData(tooltipData);
    }

    /**
     * The method can be used to add the buttons to the tree view.
     */
    @Override
    public void addButtons(TreeNode2[] nodes) {
        ((TreeViewPanel) treePanel).addButtons(nodes);
    }

    /**
     * The method can be used to remove the buttons from the tree view.
     */
    @Override
    public void removeButtons(TreeNode2[] nodes) {
        ((TreeViewPanel) treePanel).removeButtons(nodes);
    }


  	/**
  	 * An empty-implementation of the <code>handleEvent</code> to cover the
  	 * case where this method is called but isn't needed by the actual
  	 * class.
  	 */
  	public void handleEvent(View provider, Object event) {
  	}

    /**
     * Adds a custom icon button to the tree view panel.
     *
     * @param button
     *            The custom-build button to be added
     * @param loc
     *            location passed to the tree view panel
     */
    public void addButtonAt(IconButton button, int loc) {
    	((TreeViewPanel) treePanel).addButtonAt(button, loc);
    }

    ////////////////////////////
    //// Auxiliary methods ////
    //////////////////////////
    /**
     * Builds the layout of the dialog: the tree view panel and a tool bar
     * with the close and help buttons.
     */
    protected void buildLayout() {

        // First set the minimum size property.
        Dimension viewSize = viewController.getViewSize();

        if (null != viewSize) {
            setMinimumSize(viewSize);
        } else {

            // No dimension is set so assign the default width & height.
            setMinimumSize(new Dimension(TreeViewDialog.defaultWidth,
                    TreeViewDialog.defaultHeight));
        }

        // Build the layout
        final Container contentPane = getContentPane();

        contentPane.removeAll();

        contentPane.setLayout(new GridBagLayout());

        /*
         * Reusable constraints for the layout. It will be modified before
         * adding items to the contentPanel.
         */
        GridBagConstraints gridConts = new GridBagConstraints();

        // Position of each views.
        gridConts.gridx = 0;
        gridConts.gridy = 0;
        gridConts.gridwidth = GridBagConstraints.REMAINDER;
        gridConts.gridheight = 1;
        gridConts.weightx = 1.0;
        gridConts.weighty = 1.0;
        gridConts.fill = GridBagConstraints.BOTH;

        treePanel = new TreeViewPanel(viewController, title);
        treePanel.setBorder(BorderFactory.createEmptyBorder(0, 26, 0, 26));
        treeController = ((TreeViewPanel) treePanel).getTree();
        contentPane.add(treePanel, gridConts);

      //Set the default new line.
        toolBar = new BasePanel();

      // Set the value for the layout row value.
        gridConts.weightx = 1.0;
        gridConts.weighty = 0.0;

        // Position of each view.
        gridConts.gridy = -1;
        gridConts.fill = GridBagConstraints.HORIZONTAL;

        contentPane.add(toolBar, gridConts);

        // adds separator
        toolBar.setVisibleUpperEdge(true);

        // set the internal layout manager of the toolbar
        toolBar.setLayout(new ButtonBarLayout());

        toolBar.setPanelType(WidgetConstants.BUTTON_BAR_PANEL);

        // buttons
        closeButton.setFocusable(true);
        toolBar.add(closeButton, STRINGS[2]);

        closeButton.setName(STRINGS[1]);
        closeButton.addActionListener(new DestroyListener(this));

        helpButton.setEnabled(true);
        helpButton.setVisible(true);

        toolBar.add(helpButton, STRINGS[0]);
        helpButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                onCancel(e);
            }
        });

        this.setModal(true);
    }

    /**
     * Called when the help button is pressed; asks the controller to show
     * the help.
     *
     * @param event
     * 		event that triggered this method.
     */
    protected void onCancel(ActionEvent event) {
        viewController.showHelp();
    }

    /**
     * Clears action listener from the given button.
     *
     * @param button
     * 		<code>AbstractButton</code> to remove listener from.
     */
    protected void clearActionListeners(JButton button) {

        ActionListener[] listeners = button.getActionListeners();

        if (null != listeners) {

            for (int i = 0, n = listeners.length; i < n; i++) {
                button.removeActionListener(listeners[i]);
            }
        }
    }

    /**
     * Refreshes the tree.
     */
    public void refresh() {
        treeController.refresh();
    }

}
