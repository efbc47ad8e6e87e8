/*
 * Builds the cross-connection task view: a heading bar on top and a vertical split pane. The upper
 * side holds a tabbed pane of bank views, or a view swapped in through setCrossConnectionView. The
 * lower side holds an alarms view, or an empty placeholder when none is set. The divider position
 * is kept in the settings under a key built from settingsBase; it is stored before either side is
 * swapped and restored afterwards, and -1 means the alarms side is collapsed. Selecting a tab
 * forwards that tab's control to the subviews control, except while addCrossConnectionBankTab has
 * action processing switched off. The panel also offers a save dialog that remembers the last
 * folder and proposes a dated file name.
 */
package com.nokia.em.elm.gui.crossconnections.xc.r22;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.nokia.em.elm.gui.crossconnections.CrossConnectionFileFilter;
import com.nokia.em.poseidon.frameworks.help.PHelpRequest;
import com.nokia.em.poseidon.frameworks.help.PHelpRequestListener;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.gui.properties.ControlBase;
import com.nokia.em.poseidon.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.widgets.PTaskViewHeadingBar;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CrossConnectionCenterPanel extends ViewBase {
	private static final String SAVE_CROSS_CONNECTIONS_TEXT = "Save Cross-Connections";
	private static final String CROSS_CONNECTIONS_TEXT = "cross-connections";

	private static final long serialVersionUID = 270276L;
	private static final String SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION_XC = ".topbottom.splitpos.xc";
	private static final String SETTINGS_KEY_SAVING_FILE = ".savingfile";
	/**
	 * Sentinel for "no usable position". It is the default when nothing is stored and is written
	 * when the alarms view has zero height; restoreSplitPositionSettings then collapses the
	 * divider to the bottom.
	 */
	private static final int DEFAULT_TOP_BOTTOM_SPLIT_POS_XC = -1;

	private CrossConnectionSubviewsControl_XC_22 subviewsControl;

	private JTabbedPane crossConnectionBanksTabPane;

	private PPanel crossConnectionBanksTabPanel;
	private JSplitPane topBottomSplitPane;
	private PPanel  alarmsViewPlaceHolder;

	private JPanel crossConnectionsView;
	private JPanel alarmsView;
	/**
	 * Set by storeSplitPositionSettings when the alarms view had zero height, and read by
	 * restoreSplitPositionSettings to keep the bottom side collapsed after a swap.
	 */
	private boolean alarmsViewMinimized;
    
    private String settingsBase;

    /**
     * Written by the Replace button's listener while the modal dialog is open. It is reset to
     * CANCEL_OPTION before each dialog, so pressing Cancel or closing the window reports cancel.
     */
    private int saveDialogResponse;

    public CrossConnectionCenterPanel(CrossConnectionSubviewsControl_XC_22 subviewsControl,
    		String settingsBase) {
        super(subviewsControl);
        this.subviewsControl = subviewsControl;
        this.settingsBase = settingsBase;
        
        // buildUI runs only after both fields are set, because restoreSplitPositionSettings reads
        // settingsBase and uses subviewsControl to reach the settings.
        buildUI();
    }

    protected void buildUI() {
        super.buildUI();

        crossConnectionBanksTabPane = new JTabbedPane();
        crossConnectionBanksTabPanel = new PPanel();
        crossConnectionBanksTabPanel.setPanelType(ClientProperties.PANEL_USER_FOREGROUND);
        FormLayout layout = new FormLayout(
                "fill:pref:grow",
                "fill:pref:grow");
        crossConnectionBanksTabPanel.setLayout(layout);
        CellConstraints constraints = new CellConstraints();
        crossConnectionBanksTabPanel.add(crossConnectionBanksTabPane, constraints.xy(1, 1));
        // The tab panel is the default upper view; setCrossConnectionView falls back to it when
        // given null.
        crossConnectionsView = crossConnectionBanksTabPanel;

        alarmsViewPlaceHolder = new PPanel();
        alarmsViewPlaceHolder.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        alarmsView = alarmsViewPlaceHolder;

        topBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, crossConnectionBanksTabPanel, 
        		alarmsView);
        topBottomSplitPane.setOneTouchExpandable(true);
        topBottomSplitPane.setContinuousLayout(true);

        setLayout(new BorderLayout());
        add(buildTaskViewHeadingBar(), BorderLayout.NORTH);
        add(topBottomSplitPane, BorderLayout.CENTER);

        // Runs after the split pane exists and both of its sides are set, because restoring moves
        // the divider and resizes the alarms view.
        restoreSplitPositionSettings();

        initListeners();
    }

    private void initListeners() {
        crossConnectionBanksTabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// addCrossConnectionBankTab turns processing off. Adding a tab to an empty pane
				// selects it, and this guard keeps that selection from being pushed back to the
				// subviews control.
				if (isProcessActionsEnabled()) {
					// Every tab must be a ViewBase; addCrossConnectionBankTab is the only place in
					// this class that adds tabs, and it adds only ViewBase instances.
					ViewBase selected = (ViewBase) crossConnectionBanksTabPane.getSelectedComponent();
					if (selected != null) {
						subviewsControl.setSelectedItem(selected.getPropertiesControl());
					}
				}
			}
		});
    }

    /**
     * Returns the chosen file, or null. The chooser starts at the remembered folder plus a
     * generated name. If the file exists and the user declines to replace it, the chooser opens
     * again and its result is returned instead. Only an accepted choice stores its folder for next
     * time.
     */
    public File selectFileForSaving() {
        File selectedFile = null;
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new CrossConnectionFileFilter());
        chooser.setDialogTitle(SAVE_CROSS_CONNECTIONS_TEXT);
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setSelectedFile(new File(restoreFileName()));
        int state = chooser.showSaveDialog(this);
        if (JFileChooser.APPROVE_OPTION == state) {
            if (chooser.getSelectedFile().exists()) {
                int r = showReplaceFileMessage("PSnapshotViewUtils_FileExists_Headline",
                		chooser.getSelectedFile().getName());
                if (r!=JOptionPane.OK_OPTION) {
                	selectedFile = selectFileForSaving();
                } 
    			else { 
    				storeFileName(chooser.getSelectedFile().getPath());
    				selectedFile = chooser.getSelectedFile();
    			}
            } else {
            	storeFileName(chooser.getSelectedFile().getPath());
            	selectedFile = chooser.getSelectedFile();
            }
        }
        // On cancel or close the result stays null, so callers treat a null
        // result as "do not save".
        return selectedFile;
    }
    
    /**
     * Returns OK_OPTION only if Replace was pressed. The Replace option is a JButton component, so
     * JOptionPane does not close the dialog on its own when it is pressed. Its listener therefore
     * disposes the dialog window and records the answer in saveDialogResponse; the return value of
     * showOptionDialog is not used.
     */
    private int showReplaceFileMessage(String headlineKey, String fileName) {
    	String title = I18n.getI18n().getBaseBundle().getString(headlineKey);
    	saveDialogResponse = JOptionPane.CANCEL_OPTION;
    	Object[] headlineSubsList = { fileName };
    	String[] message = new String[2];
    	message[0] = I18n.getI18n().getBaseBundle().getString("PSnapshotViewUtils_FileExists_Headline");
        message[1] = MessageFormat.format(I18n.getI18n().getBaseBundle().
        		getString("PSnapshotViewUtils_FileExists_Message"), headlineSubsList);
        JButton replaceButton = new JButton(I18n.getI18n().getBaseBundle().
        		getString("PSnapshotViewUtils_Replace_Action"));
        replaceButton.setMnemonic(I18n.getI18n().getBaseBundle().getMnemonic("PSnapshotViewUtils_Replace_Action_Mnemonic"));
        replaceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JButton replaceButton = (JButton) e.getSource();
				SwingUtilities.windowForComponent(replaceButton).dispose();
				saveDialogResponse = JOptionPane.OK_OPTION;
			}
		});
        String cancelButtonText = I18n.getI18n().getBaseBundle().
        		getString("PSnapshotViewUtils_Cancel_Action");
        Object[] options = {replaceButton, cancelButtonText };
        // Blocks until the dialog window is closed, either by the Replace listener or by the
        // Cancel option or the close box.
        JOptionPane.showOptionDialog(this, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
        return saveDialogResponse;
    }
    
    /**
     * Builds the proposed file name as stored folder + separator +
     * cross-connections_<site>_<yyyyMMdd>.txt, using user.home when no folder is stored. For
     * example, folder /tmp and site A give /tmp/cross-connections_A_<yyyyMMdd>.txt.
     */
    private String restoreFileName() {
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String name = CROSS_CONNECTIONS_TEXT + "_" + subviewsControl.getSiteName() + 
        		"_" + dateFormat.format(new Date()) + ".txt";
    	String userHome = System.getProperty("user.home");
        return getSettings().get(settingsBase + SETTINGS_KEY_SAVING_FILE, userHome) +
        	System.getProperty("file.separator") + name;
    }
    
    /**
     * Keeps only the directory part of the path, so /home/u/x.txt is stored as /home/u.
     */
    private void storeFileName(String path) {
    	getSettings().set(settingsBase + SETTINGS_KEY_SAVING_FILE, path.substring( 
    			0, path.lastIndexOf(System.getProperty("file.separator"))));
    }
    
    /**
     * If the alarms view is not minimized and a real position is stored, the divider goes there.
     * Otherwise resize weight 1 gives all extra space to the top and the divider goes to the
     * bottom. The last divider location keeps the stored value for the one-touch expand button.
     * The alarms view gets zero height so that the next store call sees it as minimized.
     */
    public void restoreSplitPositionSettings() {
        PSettings settings = getSettings();
        int splitPos = settings.get(settingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION_XC, DEFAULT_TOP_BOTTOM_SPLIT_POS_XC);

        if (!alarmsViewMinimized && splitPos != DEFAULT_TOP_BOTTOM_SPLIT_POS_XC) {
    		topBottomSplitPane.setDividerLocation(splitPos);
    	}
    	else {
            topBottomSplitPane.setResizeWeight(1.);
            topBottomSplitPane.setDividerLocation(1.);
            topBottomSplitPane.setLastDividerLocation(splitPos);
            alarmsView.setSize(alarmsView.getSize().width, 0);
    	}
    }
    
    /**
     * The minimized flag comes from the alarms view's current height. The stored value is the
     * divider location whenever that location is non-negative.
     */
    public void storeSplitPositionSettings() {
        PSettings settings = getSettings();
        String varName = settingsBase + SETTINGSKEY_TOP_BOTTOM_SPLIT_POSITION_XC;
        int sp = topBottomSplitPane.getDividerLocation();
        
        alarmsViewMinimized = false;
        if (alarmsView.getSize().height == 0) {
        	alarmsViewMinimized = true;
			settings.set(varName, DEFAULT_TOP_BOTTOM_SPLIT_POS_XC);
    	}

        if (sp >= 0) {
        	settings.set(varName, sp);
        }
    }
    
    private PSettings getSettings() {
        return subviewsControl.getMainControl().getSettings();
    }

    protected void setActiveCrossConnectionBankTab(ControlBase crossConnectionBypassBankControl) {
    	crossConnectionBanksTabPane.setSelectedComponent(crossConnectionBypassBankControl.getPropertiesView());
    }
    
    public void setCrossConnectionView(JPanel crossConnectionsView) {
    	// Does nothing when the same view is passed again, or when null is passed and the default
    	// tab panel is already shown, so the split pane is not rebuilt for no change.
    	if (crossConnectionsView != this.crossConnectionsView && 
    			!(crossConnectionsView == null && this.crossConnectionsView == crossConnectionBanksTabPanel)) {
    		// Stores the divider position before the component is removed, while the old layout
    		// still holds it; restoreSplitPositionSettings reapplies it after the new side is set.
    		storeSplitPositionSettings();
    		topBottomSplitPane.remove(this.crossConnectionsView);
    		if (crossConnectionsView != null) {
    			this.crossConnectionsView = crossConnectionsView;
    		}
    		else {
    			this.crossConnectionsView = crossConnectionBanksTabPanel;
    		}
            topBottomSplitPane.setLeftComponent(this.crossConnectionsView);
    		restoreSplitPositionSettings();
    	}
    }
    
    public void setAlarmsView(JPanel alarmsView) {
    	if (alarmsView != this.alarmsView && 
    			!(alarmsView == null && this.alarmsView == alarmsViewPlaceHolder)) {
    		storeSplitPositionSettings();
    		topBottomSplitPane.remove(this.alarmsView);
    		if (alarmsView != null) {
    			this.alarmsView = alarmsView;
    		}
    		else {
    			this.alarmsView = alarmsViewPlaceHolder;
    		}
    		// A zero minimum size lets the divider collapse the alarms side to height 0, which
    		// storeSplitPositionSettings reads as minimized.
    		this.alarmsView.setMinimumSize(new Dimension(0, 0));
            topBottomSplitPane.setBottomComponent(this.alarmsView);
    		restoreSplitPositionSettings();
    	}
    }
    
	public int getTopBottomSplitLocation() {
		return topBottomSplitPane.getDividerLocation();
	}
	
	protected void addCrossConnectionBankTab(String tabTitle, ViewBase crossConnectionBypassBankView) {
        // Switched off around the add so the tab listener ignores the selection change that adding
        // a tab can cause.
        setProcessActions(false);

    	crossConnectionBanksTabPane.add(tabTitle, crossConnectionBypassBankView);

    	setProcessActions(true);
	}

    /**
     * controlIndex must be a valid tab index; JTabbedPane.setTitleAt throws
     * IndexOutOfBoundsException otherwise.
     */
    public void setTabTitleAtIndex(int controlIndex, String title) {
    	if(crossConnectionBanksTabPane != null) {
            crossConnectionBanksTabPane.setTitleAt(controlIndex, title);
    	}
    }	
    
	@Override
	protected PPanel buildContentArea() {
		// Returns no content area, because buildUI lays out the whole panel itself.
		return null;
	}
	
	/**
	 * The help listener is looked up each time the help action fires, so a listener attached to
	 * the main control later is still used. If there is none, the action does nothing.
	 */
	public JPanel buildTaskViewHeadingBar() {
		ImageIcon icon = I18n.getI18n().getBaseBundle().getImageIcon("CrossConnectionsTaskbar_Icon");
		String name = I18n.getI18n().getBaseBundle().getString("ShowCrossConnectionsViewAction_Text");
		ActionListener al = new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
                PHelpRequestListener hrl = subviewsControl.getMainControl().getHelpRequestListener();
		        if (hrl != null) {
		            hrl.helpRequested(
		                new PHelpRequest("Help.CcView"));
		        }
		    }
		};
		return new PTaskViewHeadingBar(icon, name, al);
	}
    
	public void updateGuiState() {
		setEditingEnabled(subviewsControl.isModifyingAllowed());
	}
	
    @Override
	public void setEditingEnabled(boolean enabled) {
    	// Only the bank tabs are enabled or disabled; views swapped in through
    	// setCrossConnectionView are not affected.
    	crossConnectionBanksTabPane.setEnabled(enabled);
    }

    public void clear() {
    }
}
