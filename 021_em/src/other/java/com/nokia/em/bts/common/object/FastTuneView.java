package com.nokia.em.bts.common.object;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.CellModel;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * View for fast tuning.
 *
 */
public class FastTuneView extends JDialogViewBase implements AbstractFastTuneControllerPartner {

    private static final long serialVersionUID = 1L;
    /**
     * The bundle is looked up by this class, so every getString key below must exist in the
     * FastTuneView resources.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());


    /**
     * Constructor.
     * @param controller owning controller
     */
    public FastTuneView(Controller controller) {
        // The dialog's parent is the main frame of the UserInterface service, so that service must
        // be registered before a view is built.
        super(controller, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame());
    }


    /**
     * @see com.nokia.em.bts.common.object.AbstractFastTuneControllerPartner#confirmFastTuning()
     */
    public boolean confirmFastTuning() {
        String theReturnCode;
        // The button keys double as return codes; the answer is compared against
        // "FastTune.StartButton", so the two must stay identical.
        String[] myButtons = new String[] {"FastTune.StartButton", "FastTune.CancelButton"};
        // Default button index 0 preselects Start. A null return from the dialog would throw on
        // equals.
        theReturnCode = StaticDialogs.getConfirmationDialog(getString("FastTuneConfirmTitle"), getString("FastTuneConfirmHeader"), getString("FastTuneConfirm"), myButtons, 0, null);
        if (theReturnCode.equals("FastTune.StartButton")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns true if any cell is not in blocked state.
     * @return true if any cell is not in blocked state.
     */
    public boolean isAnyCellsUnblocked() {
        BTSHwModelService btsModelService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        CabinetModel cabinetModel = btsModelService.getCabinetModel(CabinetModel.class);
        // Returns true at the first cell that is not blocked. With no cells at all, the result is
        // false and the plain confirmation is used.
        for (CellModel cellModel : cabinetModel.getCells()) {
            if (!cellModel.isBlocked()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Request user confirmation for fast tuning.
     * @return true if user confirms, false otherwise
     */
    public boolean confirmFastTuningWithWarning() {
        String theReturnCode;
        String[] myButtons = new String[] {"FastTune.StartButton", "FastTune.CancelButton"};
        // Unlike confirmFastTuning, the default index is 1, so Cancel is preselected when the
        // warning text is shown.
        theReturnCode = StaticDialogs.getConfirmationDialog(getString("FastTuneConfirmTitle"), getString("FastTuneConfirmHeader"), getString("FastTuneConfirmWithWarning"), myButtons, 1, null);
        if (theReturnCode.equals("FastTune.StartButton")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * @see com.nokia.em.bts.common.object.AbstractFastTuneControllerPartner#fastTuningStarted()
     */
    public void fastTuningStarted() {
    }


    /**
     * @see com.nokia.em.bts.common.object.AbstractFastTuneControllerPartner#fastTuningCompleted()
     */
    public void fastTuningCompleted() {
        StaticDialogs.getInformationDialog(getString("FastTuneTitle"), getString("FastTuneHeader_Text"), getString("FastTuneCompleted"), null).setVisible(true);
    }


    /**
     * @see com.nokia.em.bts.common.object.AbstractFastTuneControllerPartner#fastTuningFailed(int)
     */
    public void fastTuningFailed(int nackReason) {
        // nack reason 85 is shown with the snapshot open error texts
        if (nackReason == 85) {
            StaticDialogs.getInformationDialog(getString("FastTuneTitle"), getString("Snapshot_OpenError_Header"), getString("Snapshot_OpenError_Text"), null).setVisible(true);
        } else {
            // Unlike the other dialogs here, this one is shown by getErrorDialog itself, which
            // returns once it is closed.
            StaticDialogs.getErrorDialog(getString("FastTuneTitle"), getString("FastTuneFailedHeader_Text"), getString("FastTuneFailed"), null);
        }
    }

    public void add(View view, Object constraints) {
    }

    //  Gets the string from the resource bundle
    //  @param aResource         Name of the resource to be retrieved from the resource bundle.
    //  @return String
    protected String getString(String aResource) {
        return myResourceBundle.getString(aResource);
    }
}
