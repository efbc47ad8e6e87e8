package com.nokia.em.bts.gui.common.commissioning;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.gui.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.gui.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.gui.common.hwmodel.UnitModel;
import com.nokia.em.bts.gui.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

/**
 * 
 * This class is used to listen hw change events in commissioning wizards
 * and give better guide to the user that, in case of hw changes, site should be recommissions.
 *  
 */
public class CommissioningHWChangeHandler implements HWChangeListener {

    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * One shared instance, created lazily and kept after stopListening so the same listener object
     * can be re-registered.
     */
    private static CommissioningHWChangeHandler myInstance;

    /**
     * Registers instance for listening hw changes
     */
    public static void startListening() {
        if(myInstance == null) {
            myInstance = new CommissioningHWChangeHandler();
        }
        BTSHwModelService hwModelService = PoseidonRuntime.getRuntime()
        .getService(BTSHwModelService.class);
        // Called again, it adds the same instance again, as the guard only covers creation.
        hwModelService.addHWChangeListener(myInstance);
    }
    
    /**
     * 
     * Stops listening hw changes.
     */
    public static void stopListening() {
        if (myInstance != null) {
            BTSHwModelService hwModelService = PoseidonRuntime.getRuntime()
            .getService(BTSHwModelService.class);
            hwModelService.removeHWChangeListener(myInstance);
        }
    }

    /**
     *  {@inheritDoc}
     */
    public void unitAdded(UnitModel aUnit) {
        // Both additions and lost units trigger the dialog; removals and validation state changes
        // do not.
        hwChanged();

    }

    /**
     *  {@inheritDoc}
     */
    public void unitRemoved(UnitModel aUnit) {
        // do not handle..unit removal is not handled
    }

    /**
     *  {@inheritDoc}
     */
    public void unitLost(UnitModel aUnit) {
        hwChanged();

    }

    /**
     *  {@inheritDoc}
     */
    public void hwStateChanged(ValidationResults aValidationResult) {
        // we dont care about these..
    }

    private void hwChanged() {
        //we don't care about further hw change events
        stopListening();
        StaticDialogs.getInformationDialog(myRB.getString("CommissioningWizardTitle_Text"),
            myRB.getString("ConfigChangeHeader_Text"), myRB.getString("ConfigChangeError_Text"), null).setVisible(true);
    }


}
