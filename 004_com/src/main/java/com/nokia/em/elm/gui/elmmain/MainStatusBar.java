/*
 * Drives two areas of the status bar: one shows the connection state as an icon and text, and the
 * other shows a spinner for background model operations and a balloon when an operation fails.
 * Every status event from the control triggers updateStatus, which maps the control's current
 * state to icon and text resources. The spinner label always holds one of three stored icons, and
 * the methods below pick among them by comparing the current icon with equals. An open balloon
 * acts as the error flag. In development mode the activity area also lists the running operation
 * classes and offers a polling toggle.
 */
package com.nokia.em.elm.gui.elmmain;

import com.nokia.em.elm.gui.TimedBalloonWidget;
import com.nokia.em.elm.gui.TimedBalloonWidgetListener;
import com.nokia.em.elm.gui.widgets.cfg.BalloonManager;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.trs.gui.main.EmMainControl;
import com.nokia.em.poseidon.trs.model.ModelOperationImpl;
import com.nokia.widgets.labels.PLabel;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToggleButton;

import org.apache.commons.lang.StringUtils;

class MainStatusBar extends MyStatusBar implements PropertyChangeListener {

    private static final long serialVersionUID = 998558772997054497L;

    private ElmMainControlImpl myControl;
    
    private PLabel myPossibleActionsLabel;
	
	private PLabel mySpinnerLabel;
	private Icon mySpinnerIcon;
	private Icon myEmptySpinnerIcon;
	private Icon myOperationErrorIcon;
	private PLabel myOngoingOperationsLabel;
	private JToggleButton myPollingToggleButton;
    /**
     * Set by showOperationError and cleared when its balloon closes or is replaced;
     * isErrorMessageActive reports an error only while this is non-null.
     */
    private TimedBalloonWidget myBalloon;

    private Icon myStateIcon;
    private String myStateText;
    
    private Map myStateToTextMap = new HashMap();

    /**
     * Both areas are built before registering for status events, since updateStatus writes to the
     * label that buildLabel creates.
     */
    MainStatusBar( ElmMainControlImpl control ) {
    	myControl = control;
        buildLabel();
        buildOngoingOperationsLabel();
		myControl.addStatusListener(this);
    }
    
    private void buildLabel() {
    	PPanel area = getPossibleActionsArea();
    	
        area.setLayout(new BorderLayout());

        myPossibleActionsLabel = new PLabel();
        myPossibleActionsLabel.setVerticalTextPosition(JLabel.CENTER);
        myPossibleActionsLabel.setHorizontalTextPosition(JLabel.RIGHT);

        area.add(myPossibleActionsLabel,BorderLayout.CENTER);
        
        // Starts with the same disconnected icon and text that updateStatus uses for
        // STATE_DISCONNECTED, until the first status event arrives.
        myStateIcon = I18n.getI18n().getBaseBundle().getImageIcon( "DisconnectedState_Icon" );
        myPossibleActionsLabel.setIcon(myStateIcon);
        myStateText = I18n.getI18n().getBaseBundle().getString( "DisconnectedState_Text" );
        myPossibleActionsLabel.setText( myStateText );
        
        this.revalidate();
    }
    
    private void buildOngoingOperationsLabel() {
		PPanel area = getSystemActivityArea();

		area.setLayout(new BorderLayout());
		mySpinnerLabel = new PLabel();
		mySpinnerLabel.setAutoTooltipEnabled(false);
		// Loaded once and kept; later code identifies the label's state by comparing its icon with
		// these fields using equals.
		mySpinnerIcon = I18n.getI18n().getBaseBundle().getImageIcon( "OperationOngoingSpinner_Icon" );
		myEmptySpinnerIcon = I18n.getI18n().getBaseBundle().getImageIcon( "OperationOngoingPlaceholder_Icon" );
		myOperationErrorIcon = I18n.getI18n().getBaseBundle().getImageIcon( "OperationError_Icon" );
		mySpinnerLabel.setIcon(myEmptySpinnerIcon);
		area.add(mySpinnerLabel, java.awt.BorderLayout.CENTER);

		// The debug widgets exist only in development mode, so myOngoingOperationsLabel stays null
		// otherwise and its use below sits behind the same check.
		if(myControl.isDevelopmentMode()) {
			myOngoingOperationsLabel = new PLabel("(no ongoing operations)");
			myOngoingOperationsLabel.setVerticalTextPosition(JLabel.CENTER);

			area.add(myOngoingOperationsLabel, java.awt.BorderLayout.WEST);
			
			// Starts selected; each click passes the button's new selected state to
			// setPollingEnabledDebug.
			myPollingToggleButton = new JToggleButton("Poll");
			myPollingToggleButton.setSelected(true);
			myPollingToggleButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					myControl.setPollingEnabledDebug(myPollingToggleButton.isSelected());
				}
			});
			area.add(myPollingToggleButton, java.awt.BorderLayout.EAST);
		}
		this.revalidate();
	}
	
	/**
	 * Expects a non-null list. While any operation runs, the spinner shows even if an error is
	 * active, and the tooltip comes from the first operation when its progress defines an
	 * operation name, otherwise from a fixed text. Once the list is empty, the error icon returns
	 * if a balloon is still open.
	 */
	public void updateOngoingOperationsList(List<ModelOperationImpl> ongoingOperations) {
		if(ongoingOperations.isEmpty()) {
			mySpinnerLabel.setToolTipText(null);
			if (isErrorMessageActive()) {
				mySpinnerLabel.setIcon(myOperationErrorIcon);
			} else {
				mySpinnerLabel.setIcon(myEmptySpinnerIcon);
			}
		} else {
			mySpinnerLabel.setIcon(mySpinnerIcon);
			ModelOperationImpl modelOperation = ongoingOperations.get(0);
			if (modelOperation != null && modelOperation.getProgress().isOperationDefined()) {
				String newToolTipText = modelOperation.getProgress().getOperation();
				mySpinnerLabel.setToolTipText(newToolTipText);
			} else {
				mySpinnerLabel.setToolTipText("Background operation...");
			}
		}

		if(myControl.isDevelopmentMode()) {
			String newLabelStr = "";
			if(ongoingOperations.isEmpty()) {
				newLabelStr = "(no ongoing operations)";
			} else {
				// Each simple class name is followed by ", ", the last one included: operations of
				// classes Foo and Bar give "Foo, Bar, ".
				for(ModelOperationImpl op:ongoingOperations) {
					newLabelStr += op.getClass().getSimpleName() + ", ";
				}
			}
	
			myOngoingOperationsLabel.setText(newLabelStr);
		}
	}
	
	private boolean isErrorMessageActive() {
		return myBalloon != null;
	}

	/**
	 * An operation name "Backup" gives the caption "Operation Failed - Backup", while a null or
	 * blank name gives just "Operation Failed". Any open balloon is closed and disposed first, so
	 * only one is shown at a time.
	 */
	public void showOperationError(String operationName, String text) {
		String caption = "Operation Failed";
		if(StringUtils.isNotBlank(operationName)) {
			caption += " - " + operationName;
		}
		
        if(myBalloon != null) {
            myBalloon.close();
            myBalloon.dispose();
            myBalloon = null;
        }
        
        myBalloon = new TimedBalloonWidget(mySpinnerLabel, BalloonManager.findParentJFrame(MainStatusBar.this), text, caption,
                                           1, 1,
                                           5000);
        // Both ways of closing clear myBalloon and drop the error icon, so the activity area can
        // go back to its placeholder.
        myBalloon.addTimedBalloonWidgetListener(new TimedBalloonWidgetListener() {
        	public void userClosedBalloon() {
        		myBalloon.dispose();
                myBalloon = null;
                removeErrorIcon();
        	}
        	
        	public void balloonClosedDueToTimeout() {
        		myBalloon = null;
        		removeErrorIcon();
        	}
        });
        myBalloon.showBalloon();
        
        // Shows the error icon only over the placeholder, so a running spinner stays visible;
        // updateOngoingOperationsList brings the error icon back if the balloon is still open when
        // operations end.
        if(mySpinnerLabel.getIcon().equals(myEmptySpinnerIcon)) {
	        mySpinnerLabel.setIcon(myOperationErrorIcon);
        }
	}

    /**
     * Resets only when the error icon is showing, so a spinner that started in the meantime stays
     * in place.
     */
    private void removeErrorIcon() {
		if(mySpinnerLabel.getIcon().equals(myOperationErrorIcon)) {
			mySpinnerLabel.setIcon(myEmptySpinnerIcon);
		}
	}

	/**
	 * Reacts to any property change from the control, not just "state", and reads the state from
	 * the control rather than from the event.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
        updateStatus();
    }

	public void updateStatus() {
        // States not listed keep the previous icon and text. STATE_EXITING_ON_ERROR returns early and does not
        // repaint the label.
        switch(myControl.getStateOld()) {
            case EmMainControl.STATE_DISCONNECTED:
            	myStateIcon = I18n.getI18n().getBaseBundle().getImageIcon( "DisconnectedState_Icon" );
                myStateText = I18n.getI18n().getBaseBundle().getString( "DisconnectedState_Text" );
            	break;
            case EmMainControl.STATE_CONNECTED:
            	myStateIcon = I18n.getI18n().getBaseBundle().getImageIcon( "ConnectedState_Icon" );
                myStateText = I18n.getI18n().getBaseBundle().getString( "ConnectedState_Text" );
            	break;
            case EmMainControl.STATE_OFFLINE:
            	if(myControl.hasUnsavedFileChanges()) {
	            	myStateIcon = I18n.getI18n().getBaseBundle().getImageIcon( "OffLineNotSavedState_Icon" );
	                myStateText = I18n.getI18n().getBaseBundle().getString( "OffLineNotSavedState_Text" );
            	} else {
	            	myStateIcon = I18n.getI18n().getBaseBundle().getImageIcon( "OffLineState_Icon" );
	                myStateText = I18n.getI18n().getBaseBundle().getString( "OffLineState_Text" );
            	}
	            break;
            // While saving, a connected control gets the communicating look. A disconnected
            // control in offline mode gets the same offline look as STATE_OFFLINE, chosen by
            // whether there are unsaved changes. If neither applies, the previous icon and text
            // stay.
            case EmMainControl.STATE_SAVING_CHANGES:
            	if(!myControl.isConnected()) {
                    if(myControl.isOfflineMode()) {
                    	if(myControl.hasUnsavedFileChanges()) {
            				myStateIcon = I18n.getI18n().getBaseBundle().getImageIcon( "OffLineNotSavedState_Icon" );
                            myStateText = I18n.getI18n().getBaseBundle().getString( "OffLineNotSavedState_Text" );
                    	} else {
            				myStateIcon = I18n.getI18n().getBaseBundle().getImageIcon( "OffLineState_Icon" );
                            myStateText = I18n.getI18n().getBaseBundle().getString( "OffLineState_Text" );
                    	}
                    }
                } else {
                	myStateIcon = I18n.getI18n().getBaseBundle().getImageIcon( "CommunicatingState_Icon" );
                    myStateText = I18n.getI18n().getBaseBundle().getString( "CommunicatingState_Text" );
                }
            	break;
            case EmMainControl.STATE_EXITING_ON_ERROR:
            	return;
        }
        
        myPossibleActionsLabel.setIcon( myStateIcon );
        myPossibleActionsLabel.setText( myStateText );
    }
}
