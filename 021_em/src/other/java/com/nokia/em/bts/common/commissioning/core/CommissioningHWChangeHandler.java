/*
 * Listens for units that appear in or are lost from the hardware model and shows an information
 * dialog when such a unit is marked as needing commissioning. startListening lazily creates one
 * shared instance and registers it with the hardware model service, and stopListening removes it.
 * Additions and losses go through the same attribute check and message formatting.
 */
package com.nokia.em.bts.common.commissioning.core;

import com.nokia.em.bts.common.dialog.StaticDialogs;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.HWChangeListener;
import com.nokia.em.bts.common.hwmodel.UnitModel;
import com.nokia.em.bts.common.util.validation.ValidationResults;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.text.MessageFormat;

/**
 * Class to handle BTS HW changes.
 * This inform user about new found or lost unit which needs commissioning.
 *
 */
public class CommissioningHWChangeHandler implements HWChangeListener {

    /**
     * Resource bundle resolved for this class; it supplies every dialog title, header and message
     * text.
     */
    private ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Created on the first startListening call and kept after stopListening, so a later start
     * registers the same object again.
     */
    private static CommissioningHWChangeHandler myInstance;

    public static void startListening()
    {
        if (myInstance == null) {
            myInstance = new CommissioningHWChangeHandler();
        }

        ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).addHWChangeListener(myInstance);
    }

    /**
     * Does nothing if startListening was never called.
     */
    public static void stopListening()
    {
        if (myInstance != null) {
            ((BTSHwModelService)PoseidonRuntime.getRuntime().getService(BTSHwModelService.class)).removeHWChangeListener(myInstance);
        }
    }


    @Override
    public void unitAdded(UnitModel unit)
    {
        if (isNotifyNeeded(unit))
        {
            hwChanged(unit, myRB.getString("Commissioning.HWChangedInfo_UnitFound_Text"));
        }
    }

    @Override
    public void unitRemoved(UnitModel unit)
    {
    }

    @Override
    public void unitLost(UnitModel unit)
    {
        if (isNotifyNeeded(unit))
        {
            hwChanged(unit, myRB.getString("Commissioning.HWChangedInfo_UnitLost_Text"));
        }
    }

    @Override
    public void hwStateChanged (ValidationResults validationResults)
    {
    }

    /**
     * The unit's EM.Commissioning.Required attribute must be present and not exactly NO. The check
     * is case-sensitive, so YES and no both notify, while a missing attribute does not.
     */
    private boolean isNotifyNeeded(UnitModel unit)
    {
        String value = unit.getCAModel().getCustomAttributeValue("EM.Commissioning.Required");

        if (value != null && !value.equals("NO"))
        {
            return true;
        }

        return false;
    }

    /**
     * The message pattern gets the unit's UI name as its first argument and the found or lost text
     * as its second.
     */
    private void hwChanged(UnitModel unit, String action)
    {
        String unitName = unit.getUIName();
        StaticDialogs.getInformationDialog(myRB.getString("Commissioning.HWChangedInfo_Title"),
                myRB.getString("Commissioning.HWChangedInfo_Header"),
                MessageFormat.format(myRB.getString("Commissioning.HWChangedInfo_Text"), unitName, action),
                null).setVisible(true);
    }
}
