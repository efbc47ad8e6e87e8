/*
 * Builds a modal dialog that shows a TreeViewPanel above a footer holding a confirm button and a
 * help button, and passes most TreeViewControls calls on to that panel. The constructor lays out
 * the components, packs, restores the saved bounds, and then localizes every component with this
 * class's resource node. Confirm and help clicks go to the TreeViewController, whose size, when
 * set, also becomes the dialog's reported size. treePanel and the buttons exist from construction
 * until dispose clears them, so the delegating methods work only between those two points.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.i18n.I18nManager;
import com.nokia.em.poseidon.frameworks.i18n.ResourceNode;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.ComponentIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.ControllerDialog;
import com.nokia.em.poseidon.util.concurrency.NamedThread;
import com.jalsalor.widgets.WidgetConstants;
import com.jalsalor.widgets.WidgetPanel;
import com.jalsalor.widgets.buttons.ToolbarButton;
import com.jalsalor.widgets.buttons.WidgetButton;
import com.jalsalor.widgets.layout.WidgetLayout;
import com.jalsalor.widgets.util.WidgetUtils;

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
 * Basic dialog used to display a tree view.
 */
public class TreeViewDialog extends ControllerDialog implements TreeViewControls {
    /**
     * Fallback minimum size that buildLayout applies when the controller supplies no size.
     */
    protected static final int MIN_WIDTH = 700;
    protected static final int MIN_HEIGHT = 600;
    /**
     * Tree taken from the panel in buildLayout; refresh calls through it.
     */
    protected ItemTree treeHandle = null;
    protected TreeViewController controller3 = null;
    protected JButton confirmButton = new JButton();
    protected ToolbarButton helpButton = new ToolbarButton();
    protected JPanel treePanel = null;
    protected WidgetPanel footerPanel = null;
    protected ResourceNode resourceBundle;
    protected String caption;
    protected Frame owner;
    private Localizer localizer;
    private WindowAdapter focusListener;

    /**
     * Filled once by the static block. Index 0 names the watched property, 1 selects the
     * localizer, 2 and 3 are the footer layout constraints for help and confirm, and 4 is the
     * confirm button's component name.
     */
    private static final String[] strings;
    static {
        String[] strings0 = new String[ 5];
        strings0[ 0] = decode("");
        strings0[ 1] = decode("");
        strings0[ 2] = decode("");
        strings0[ 3] = decode("");
        strings0[ 4] = decode("");
        strings = strings0;
    }

    /**
     * Reverses the XOR encoding of the string constants.
     */
    private static String decode(String source) {
        // Each character is XORed with one of five keys chosen by its index mod 5, so indices 0,
        // 5, 10 share a key. XOR undoes itself, so the same loop both encodes and decodes, and
        // interning makes equal results share one instance.
        char[] chars = source.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int c;
            switch (n % 5) {
            case 0:
                c = 68;
                break;
            case 1:
                c = 39;
                break;
            case 2:
                c = 67;
                break;
            case 3:
                c = 46;
                break;
            default:
                c = 124;
                break;
            }
            chars[ n] = (char)(chars[ n] ^ c);
        }
        return (new String(chars)).intern();
    }

    public TreeViewDialog(Frame owner, TreeViewController controller, String title) {
        // The dialog is created modal; buildLayout sets modality again later.
        super(controller, owner, true);

        this.owner = owner;
        /* get resource bundle */
        this.resourceBundle = I18nManager.getInstance().getResourceNode(getClass());
        this.controller3 = controller;
        this.caption = title;

        // Components must exist before pack can size them and before the localizer walks them, so
        // this order matters.
        buildLayout();
        pack();
        restoreBounds();

        this.localizer = LocalizerRegistry.getLocalizer(strings[ 1]);
        // The bundle is set before localizeAll so each component's text is resolved from this
        // dialog's resources.
        this.localizer.setResourceBundle(this.resourceBundle);
        this.localizer.localizeAll(new ComponentIterator(this));

        // Only the first focus gain moves focus to the confirm button; the flag stops later
        // refocusing from overriding the user's choice.
        this.addWindowFocusListener(new WindowAdapter() {
            private boolean focused = false;

            @Override
            public void windowGainedFocus(WindowEvent e) {
                if (!this.focused) {
                    confirmButton.requestFocusInWindow();
                    this.focused = true;
                }
            }
        });

        // Whenever the named property changes, the help tooltip is rebuilt from a localized
        // pattern with the new value inserted as argument {0}.
        this.addPropertyChangeListener(strings[ 0], new PropertyChangeListener() {
            private final String tooltipKey;

            // decodes the XOR encoded tooltip key
            {
                // Instance initializer using the same position-keyed XOR scheme as decode, with
                // its own five keys, to produce the key of the tooltip pattern.
                char[] chars = "".toCharArray();
                for (int n = 0; n < chars.length; n++) {
                    int c;
                    switch (n % 5) {
                    case 0:
                        c = 78;
                        break;
                    case 1:
                        c = 11;
                        break;
                    case 2:
                        c = 31;
                        break;
                    case 3:
                        c = 120;
                        break;
                    default:
                        c = 108;
                        break;
                    }
                    chars[ n] = (char)(chars[ n] ^ c);
                }
                tooltipKey = (new String(chars)).intern();
            }

            public void propertyChange(PropertyChangeEvent evt) {
                String tempString = WidgetUtils.getLocalizedString(tooltipKey);
                String tempString2 = (String)evt.getNewValue();
                // The event's new value is cast to String, so the property is expected to carry a
                // String or null.
                String tooltip = MessageFormat.format(tempString, new Object [] {tempString2});
                helpButton.setToolTipText(tooltip);
            }
        });
        
        
    }

	/**
	 * Model changes need no handling here; the panel shows the tree.
	 */
	public void onModelChanged(View anObservable, Object hint) {
	}

    @Override
	public Dimension getSize() {
        // A non-null controller size takes priority over the real component size, so layout code
        // asking for the size sees the controller's value.
        if (controller3 != null && controller3.getSize() != null) {
            return controller3.getSize();
        } else {
            return super.getSize();
        }
    }

    @Override
	public void setVisible(boolean visible) {
        // Returning early when the state is unchanged avoids toggling the tree panel twice.
        if ( visible == isVisible() ) {
            return;
        }
        treePanel.setVisible(visible);
        super.setVisible(visible);
    }

    @Override
	public void dispose() {
        // The panel is disposed as a View before references are dropped, so it can release its own
        // resources first.
        if (this.treePanel != null) {
            ((View) treePanel).dispose();
        }
        owner = null;
        resourceBundle = null;
        controller3 = null;
        this.caption = null;
        footerPanel = null;
        confirmButton = null;
        helpButton = null;
        this.localizer = null;
        controller3 = null;
        treeHandle = null;
        treePanel = null;
        removeWindowListener(focusListener);
        focusListener = null;
        // Removes the child components before the superclass releases the native window.
        removeAll();
        super.dispose();
    }

    /**
     * Like the other delegators, this casts treePanel to TreeViewPanel and needs it built and not
     * yet disposed.
     */
    public void insertButton(WidgetButton button, int index) {
        ((TreeViewPanel)treePanel).insertButton(button, index);
    }

    @Override
    public void setSaveVisible(boolean visible) {
        ((TreeViewPanel)treePanel).setSaveVisible(visible);
    }

    @Override
    public void setPrintVisible(boolean visible) {
        ((TreeViewPanel)treePanel).setPrintVisible(visible);
    }
    
    @Override
    public void setSearchFieldVisible(boolean visible) {
        ((TreeViewPanel)treePanel).setSearchFieldVisible(visible);
    }
    
    @Override
    public void setSearchFieldEnable(boolean visible) {
        ((TreeViewPanel)treePanel).setSearchFieldEnable(visible);
    }
    
    @Override
    public void setHelpVisible(boolean visible) {
        // Hiding the help button also disables it, and showing it enables it, so visibility and
        // enabled state change together.
        helpButton.setVisible(visible);
        helpButton.setEnabled(visible);
    }

    @Override
    public void setSaveEnable(boolean enabled) {
        ((TreeViewPanel)treePanel).setSaveEnable(enabled);
    }

    @Override
    public void setPrintEnable(boolean enabled) {
        ((TreeViewPanel)treePanel).setPrintEnable(enabled);
    }

    @Override
    public void setHelpEnable(boolean enabled) {
        helpButton.setEnabled(enabled);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setExpandAllEnabled(boolean enabled) {
        ((TreeViewPanel)treePanel).setExpandAllEnabled(enabled);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setCollapseAllEnabled(boolean enabled) {
        ((TreeViewPanel)treePanel).setCollapseAllEnabled(enabled);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setCollapseExpandTreeLevels(int treeLevels) {
        ((TreeViewPanel)treePanel).setCollapseExpandTreeLevels(treeLevels);
    }
    
    @Override
    public void setTreeViewTreeEnabled(boolean flag) {
        ((TreeViewPanel)treePanel).setTreeViewTreeEnabled(flag);
    }
    
    @Override
    public void addAction(Action action) {
        ((TreeViewPanel)treePanel).addAction(action);
    }

    @Override
    public void addButton(WidgetButton button) {
        ((TreeViewPanel)treePanel).addButton(button);
    }

    @Override
    public void setContextSpecificTooltipData(String tooptipData) {
        ((TreeViewPanel)treePanel).setContextSpecificTooltipData(tooptipData);
    }

    @Override
    public void expandNodes(BaseTreeItem[] nodesToExpand) {
        ((TreeViewPanel)treePanel).expandNodes(nodesToExpand);
    }

    @Override
    public void collapseNodes(BaseTreeItem[] nodesToCollapse) {
        ((TreeViewPanel)treePanel).collapseNodes(nodesToCollapse);
    }

    /**
     * Builds the content pane: the tree panel fills the top and the footer sits beneath it. Called
     * from the constructor after controller3 and caption are set, because both are read here.
     */
    protected void buildLayout() {
        int i = BaseTreeItem.flag;
        Dimension size = controller3.getSize();
        minimumSize: {
            if (size != null) {
                // With flag zero, the controller's size becomes the minimum and the block exits;
                // without a controller size, the 700 by 600 default applies.
                setMinimumSize(size);
                if (i == 0) {
                    break minimumSize;
                }
                NamedThread.trackThreads = !NamedThread.trackThreads;
            }
            setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
        }

        Container contentPane = getContentPane();

        // Clearing the content pane first means a second call does not leave duplicate components.
        contentPane.removeAll();

        contentPane.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // Width 0 is GridBagConstraints.REMAINDER, so each component spans the whole row.
        gridBagConstraints.gridwidth = 0;
        gridBagConstraints.gridheight = 1;
        gridBagConstraints.weightx = 1;
        // Weight 1 on both axes makes the tree panel take all extra space when the dialog grows.
        gridBagConstraints.weighty = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;

        treePanel = (JPanel) new TreeViewPanel(this.controller3, caption);
        treePanel.setBorder(BorderFactory.createEmptyBorder(0,
                26, 0, 26));
        // The tree is fetched after the panel is built so treeHandle points at the panel's own
        // tree.
        this.treeHandle = ((TreeViewPanel)treePanel).getTree();
        contentPane.add(treePanel, gridBagConstraints);

        footerPanel = new WidgetPanel();

        gridBagConstraints.weightx = 1;
        // Zero vertical weight keeps the footer at its preferred height; RELATIVE puts it in the
        // row after the tree panel.
        gridBagConstraints.weighty = 0;
        gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(footerPanel, gridBagConstraints);

        footerPanel.setVisibleUpperEdge(true);
        footerPanel.setLayout(new WidgetLayout());
        footerPanel.setPanelType(WidgetConstants.PANEL_TYPE_FOOTER);

        confirmButton.setFocusable(true);
        footerPanel.add(confirmButton, strings[ 3]);
        confirmButton.setName(strings[ 4]);
        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The null check covers clicks that arrive after dispose has cleared the
                // controller.
                if (controller3 != null) {
                    controller3.confirm();
                }
            }

        });

        this.helpButton.setEnabled(true);
        this.helpButton.setVisible(true);
        footerPanel.add(helpButton, strings[ 2]);
        
        // The click is sent through onHelp so subclasses can override the help behaviour.
        helpButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onHelp(e);
            }
        });
        
        this.setModal(true);
    }

    protected void onHelp(ActionEvent event) {
    	// Forwards to the controller with no null check, so it expects to run before dispose.
    	controller3.showHelp5();
    }

    protected void clearActionListeners(JButton button) {
        // getActionListeners returns a copy of the listener array, so removing listeners while
        // looping over it is allowed.
        ActionListener[] listeners = button.getActionListeners();
        int i = BaseTreeItem.flag;
        if (listeners != null) {
            int len = listeners.length;
            int j = 0;
            if (i != 0) {
                // a set flag skips the first bound check
                button.removeActionListener(listeners[j]);
                j++;
		    } 
            while (j < len) {
                button.removeActionListener(listeners[j]);
                j++;
	        }
	    }
    }

	public void refresh() {
		// Delegates to the tree captured in buildLayout.
		treeHandle.refresh();
	}
    
}
