/*
 * Provides the fast tuning dialogs: a confirmation before start, and an information or error
 * dialog when tuning ends. It reads the cabinet's cells from the hardware model service to tell
 * the controller whether any cell is unblocked. The last dialog created is held in one field.
 * Because the view registers itself as a permanent connection status listener, an interrupted
 * connection disposes that dialog.
 */
package com.nokia.em.bts.common.object;

import com.nokia.em.bts.common.core.ConnectionProgressNotifier;
import com.nokia.em.bts.common.core.ConnectionStatusListener;
import com.nokia.em.bts.common.core.StatusListenerHandler;
import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class FastTuneView
    extends JDialogViewBase implements AbstractFastTuneControllerPartner, ConnectionStatusListener {

    private ResourceBundle myResourceBundle =
        I18n.getI18n().getBundle(this.getClass());
    private static final long serialVersionUID =  1L;
    /**
     * Holds only the most recently created dialog. Each new dialog replaces the reference, so
     * closeDialogBoxes can dispose only that one.
     */
    private JDialog myFastTuneDlg;

    public FastTuneView(Controller controller) {
        super(controller, PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame());
        StatusListenerHandler.addPermanentConnectionStatusListener(this);
    }

    protected String getString(String key) {
        return myResourceBundle.getString(key);
    }

    /**
     * Shows no extra message and makes the start button, index 0, the default.
     */
    public boolean confirmFastTuning() {
        return showFastTuningMsgDlg("", 0);
    }

     /**
      * Returns true at the first cell that is not blocked; a cabinet with no cells yields false.
      */
     public boolean isAnyCellsUnblocked() {
         BTSHwModelService hwService =
             PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
         
          CabinetModel myCabinetModel =   hwService.getCabinetModel(CabinetModel.class);
          List<? extends CellModel> cells = myCabinetModel.getCells();
          for (CellModel cellModel : cells)
            {
              if (!cellModel.isBlocked())
                  return true;
            }
        return false;
    }


    /**
     * Unlike confirmFastTuning, this makes the cancel button, index 1, the default, so the default
     * choice does not start tuning while some cell is unblocked.
     */
    public boolean confirmFastTuningWithWarning() {
        return showFastTuningMsgDlg(getString("FastTuneConfirmWithWarning"), 1);
    }

    /**
     * The button strings act as names, not labels: the user's choice is read back by matching the
     * selected JButton's name against the start entry.
     */
    private boolean showFastTuningMsgDlg(String message, int defaultButtonIndx) {
        String[] buttons = new String[] {
            "FastTune.StartButton",
            "FastTune.CancelButton"
        };
        boolean retVal = false;

            myFastTuneDlg =
                StaticDialogs.getConfirmationDialogBox(getString("FastTuneConfirmTitle"),
                                                 getString("FastTuneConfirmHeader"),
                                                 message, buttons,
                                                 defaultButtonIndx, null);
        myFastTuneDlg.setVisible(true);
        // The option pane's value is read right after setVisible returns. Anything that is not a
        // JButton, such as null, leaves the result false.
        Object button =
            ((JOptionPane)myFastTuneDlg.getContentPane().getComponent(0)).getValue();
        if (null != button && button instanceof JButton) {
            String selectedButton =
                ((JButton)button).getName();
            if (selectedButton.equals(buttons[0]))
                retVal = true;
        }
        return retVal;
    }

    /**
     * Nothing is shown when tuning starts; only completion or failure opens a dialog.
     */
    public void fastTuningStarted() {

    }
    
    public void fastTuningCompleted() {
        myFastTuneDlg =
            StaticDialogs.getInformationDialog(this,
                                    getString("FastTuneTitle"),
                                    getString("FastTuneHeader_Text"),
                                    getString("FastTuneCompleted"),
                                    null);
        myFastTuneDlg.setVisible(true);
    }

    public void fastTuningFailed(int nackReason) {
        // Nack reason 0x55 gets an information dialog with the snapshot open error texts. Any
        // other reason gets an error dialog with a single close button.
        if (nackReason == 0x55)
        {
            myFastTuneDlg = StaticDialogs.getInformationDialog(this,
											    			   getString("FastTuneTitle"),
											    			   getString("Snapshot_OpenError_Header"),
											    			   getString("Snapshot_OpenError_Text"),
											    			   null);
        }
        else
        {
            myFastTuneDlg =
					StaticDialogs.getErrorDialogBox(this, getString("FastTuneTitle"),
											 getString("FastTuneFailedHeader_Text"),
											 getString("FastTuneFailed"),
											 new String[] { "ManagerDialogView.CloseButton" }, 0, null);
        } 
        	
        myFastTuneDlg.setVisible(true);
    }

	private void closeDialogBoxes() {
		if(myFastTuneDlg != null) {
			myFastTuneDlg.dispose();
		}
	}
    
    /**
	 * {@inheritDoc}
	 * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionInterrupted(com.nokia.em.bts.common.core.ConnectionProgressNotifier)
	 */
	public boolean connectionInterrupted(ConnectionProgressNotifier progressNotifier) throws Exception {
		// Returns true after disposing the open dialog. Connection resume and abort need no action
		// in this view.
		closeDialogBoxes();
		return true;
	}

	/**
	 * {@inheritDoc}
	 * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionResumed()
	 */
	public void connectionResumed() throws Exception {
		//DO NOTHING.	
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.nokia.em.bts.common.core.ConnectionStatusListener#connectionAborted()
	 */
	public void connectionAborted() throws Exception {
		//DO NOTHING.	
	}
}
