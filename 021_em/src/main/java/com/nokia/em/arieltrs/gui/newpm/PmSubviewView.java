/*
 * Swing panel for the PM subview. A heading bar holds the help action and the refresh button. A
 * vertical split pane shows a property view on top and an alarms view below. Child views are added
 * as tabs of a tabbed pane, and tab changes made by the user are forwarded to PmSubviewControl
 * only while action processing is enabled. Changes the code makes itself turn processing off
 * around them, so they do not loop back. The divider position is kept in the main settings under
 * the settings base plus ".topbottom.splitpos". It is saved before the top view is swapped and
 * restored after.
 */
package com.nokia.em.arieltrs.gui.newpm;

import com.nokia.em.arieltrs.gui.main.ArielCenterPanel;
import com.nokia.em.bts.trs.gui.properties.ViewBase;
import com.nokia.em.poseidon.gui.common.taskview.PTaskViewHeadingBar;
import com.nokia.em.poseidon.services.alarmsview.PAlarmView;
import com.nokia.widgets.PPanel;
import com.jalsalor.widgets.approvalbar.ApprovalBar;
import com.jalsalor.widgets.buttons.PToolButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PmSubviewView extends ArielCenterPanel {

	protected PmSubviewControl myPmSubviewControl;

	/**
	 * Holds the tabbed pane. It enters the split pane only when setPropertyView is given one of
	 * the tab views.
	 */
	private PPanel myPropertyPanel;

	protected JTabbedPane myPmPropertiesTabPane;

	private PToolButton myRefreshPmButton;

	public PmSubviewView(PmSubviewControl aControl, String aSettingsBase) {
		super(aControl, aSettingsBase);
		myPmSubviewControl = aControl;
	}

	/**
	 * On a tab change, the selected tab is cast to ViewBase. If the tab has a control, the subview
	 * control selects it and focus returns to the tab pane.
	 */
	private void initListeners() {

		myPmPropertiesTabPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent anEvent) {

				if (isProcessActionsEnabled()) {
					ViewBase selectedTab = (ViewBase) myPmPropertiesTabPane
							.getSelectedComponent();
					if (selectedTab.getPropertiesControl() != null) {
						myPmSubviewControl.setSelectedItem(selectedTab
								.getPropertiesControl());
						myPmPropertiesTabPane.requestFocusInWindow();
					}
				}

			}
		});

	}

	@Override
	public void dispose() {
		myPmSubviewControl = null;
		myPropertyPanel = null;
		myPmPropertiesTabPane = null;
		myRefreshPmButton = null;
		super.dispose();
	}

	public void addPropertyView(String aResourceKey,
			ViewBase aPropertiesView) {
		// Processing is turned off because adding the first tab changes the selection and would
		// otherwise fire the listener.
		setProcessActions(false);

		// Example: the key "PmGui.SummaryView" reads its title from "PmGui.SummaryView_Text" and
		// its mnemonic from "PmGui.SummaryView_Mnemonic".
		String title = myResourceBundle.getString(aResourceKey + "_Text");

		myPmPropertiesTabPane.add(title, aPropertiesView);

		String mnemonicStr = myResourceBundle.getString(
				aResourceKey + "_Mnemonic").toUpperCase();
		// The text is uppercased so that KeyStroke.getKeyStroke can parse a single letter. If it
		// parses to null, the new last tab gets no mnemonic.
		if (KeyStroke.getKeyStroke(mnemonicStr) != null) {
			myPmPropertiesTabPane.setMnemonicAt(myPmPropertiesTabPane
					.getTabCount() - 1, KeyStroke.getKeyStroke(mnemonicStr)
					.getKeyCode());
		}
		setProcessActions(true);
	}

	public void buildUI() {

        myPropertyViewPlaceHolder = new JPanel();
        myAlarmsViewPlaceHolder = new JPanel();
        myPropertyView = myPropertyViewPlaceHolder;
        myAlarmsView = myAlarmsViewPlaceHolder;

        // While the bottom component is null, every divider move is replaced by
        // myTempDividerLocation.
        myTopBottomSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, myPropertyView, myAlarmsView) {
			@Override
			public void setDividerLocation(int aPos) {
				super.setDividerLocation(getRightComponent() == null ? myTempDividerLocation : aPos);
			}

			@Override
			public void remove(Component aComp) {
				// If alarms view is removed, store splitpane position first.
				if (aComp instanceof PAlarmView) {
					// Saves the divider position before the alarm view leaves the split pane.
					storeSettings();
				}
				super.remove(aComp);
			}
		};
		myTopBottomSplitPane.setOneTouchExpandable(false);


		setLayout(new BorderLayout());


		setTaskViewHeadingBar(buildTaskViewHeadingBar());
		/* Add component */
		if (getTaskViewHeadingBar() != null) {
			add(getTaskViewHeadingBar(), BorderLayout.NORTH);
		}
		add(myTopBottomSplitPane, BorderLayout.CENTER);

		myPropertyPanel = new PPanel(new BorderLayout());
		myPropertyPanel.setFocusCycleRoot(true);

		myPmPropertiesTabPane = new JTabbedPane();
		myPropertyPanel.add(myPmPropertiesTabPane, BorderLayout.CENTER);

		initListeners();
		restoreSettingsWhenBuild();
	}

	/**
	 * Restores settings. Used when this is build. Sets divider location at
	 * default position.
	 */
	private void restoreSettingsWhenBuild() {
		// 768 is also the fallback that restoreSettings uses when no position is stored.
		myTopBottomSplitPane.setDividerLocation(768);
		myTempDividerLocation = 768;
	}

	@Override
	public void restoreSettings() {
		int position = myControl.getMainControl().getSettings().get(
				mySettingsBase + ".topbottom.splitpos", -1);
		// A stored value of -1, or no stored value, falls back to 768.
		if (position == -1) {
			position = 768;
		}
		myTopBottomSplitPane.setDividerLocation(position);
		myTempDividerLocation = position;
	}

	 public void storeSettings() {
		myControl.getMainControl().getSettings().set(
				mySettingsBase + ".topbottom.splitpos",
				myTopBottomSplitPane.getDividerLocation());
		// The same position is kept in myTempDividerLocation, which the split pane uses while it
		// has no bottom component.
		myTempDividerLocation = myTopBottomSplitPane.getDividerLocation();
	}


    @Override
    public void setEquipmentView(JPanel equipment) {
    	//Equipment view does not exist in TRS PM view
    }

    @Override
    public void setPropertyView(JPanel newView) {
    	// Nothing happens if the view is already shown, or if null is requested while the
    	// placeholder is shown.
    	if (newView == myPropertyView || (newView == null && myPropertyView == myPropertyViewPlaceHolder)) {
            return;
        }

        storeSettings();
        myTopBottomSplitPane.remove(myPropertyView);
        if (newView != null) {
            // A tab view is selected with processing off, and the whole tab panel becomes the top
            // component. Any other view is shown directly, and null shows the placeholder.
            if (myPmPropertiesTabPane.indexOfComponent(newView) != -1) {
                setProcessActions(false);
                myPmPropertiesTabPane.setSelectedComponent(newView);
                setProcessActions(true);
                myPropertyView = myPropertyPanel;
            } else {
                myPropertyView = newView;
            }
        } else {
            myPropertyView = myPropertyViewPlaceHolder;
        }

        myTopBottomSplitPane.setTopComponent(myPropertyView);
        restoreSettings();
    }

    /**
     * Builds the heading bar: its help action calls showHelpRequest, and the refresh button calls
     * refreshPmRequest.
     */
    public PTaskViewHeadingBar buildTaskViewHeadingBar() {

        /* Create title */
        ImageIcon imageIcon = myResourceBundle.getImageIcon("PmTaskViewHeadingbar_Icon");
        String toolTipText = myResourceBundle.getString("ShowPmViewAction_Text");
        String barText = myResourceBundle.getString("ShowPmViewAction_BarText");

        Action helpAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                myPmSubviewControl.showHelpRequest();
            }
        };
        helpAction.putValue(Action.NAME, barText);

        PTaskViewHeadingBar taskViewlBar = new PTaskViewHeadingBar(imageIcon, toolTipText, helpAction);

        myRefreshPmButton = new PToolButton(myResourceBundle
				.getImageIcon("RefreshAllAction_Icon"));
		myRefreshPmButton.setDisabledIcon(myResourceBundle
				.getImageIcon("RefreshAllAction_DisabledIcon"));
		myRefreshPmButton.setToolTipText(myResourceBundle
				.getString("PmGui.PmRefreshTooltip_Text"));
		// The button starts disabled. PmSubviewControl.refresh and setEditingEnabled enable it
		// later.
		myRefreshPmButton.setEnabled(false);
		myRefreshPmButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent arg0) {
				myPmSubviewControl.refreshPmRequest();
			}
		});

		taskViewlBar.addComponentGroup(myRefreshPmButton);

        return taskViewlBar;
    }

	public PToolButton getRefreshButton() {
		return myRefreshPmButton;
	}

    /**
     * Returning null means this view has no approval bar.
     */
    protected ApprovalBar buildApprovalBar() {
		return null;
	}

    public void updateGuiState() {
		setEditingEnabled(myPmSubviewControl.isModifyingAllowed());
	}

	/**
	 * The refresh button is enabled only when editing is allowed and the view is neither offline
	 * nor in snapshot mode. Each tab follows the PM model group's availability, but only while
	 * editing is enabled. Otherwise the tab states are left as they were and the whole pane is
	 * disabled.
	 */
	@Override
	public void setEditingEnabled(boolean anEnabled) {

		/* Update PM detail view */
		boolean isOffline = myPmSubviewControl.isOfflineMode();
		boolean isSnapshot = myPmSubviewControl.isSnapshotMode();

		/* Set enabled controls */
		myRefreshPmButton.setEnabled(anEnabled && !isOffline && !isSnapshot);
		myPmPropertiesTabPane.setEnabled(anEnabled);

		boolean enableTab = myPmSubviewControl.isPmModelGroupAvailable();

		if (anEnabled) {
			for (int i = 0; i < myPmPropertiesTabPane.getTabCount(); i++) {
				myPmPropertiesTabPane.setEnabledAt(i, enableTab);
			}
		}
	}

}
