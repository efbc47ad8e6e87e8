/*
 * Validates the future transmitter mode item against two other items. Future mode "3" is refused
 * unless the current transmitter mode is also "3". Future mode "0" is refused unless the
 * commissioning status is "0". The two checks test different future values, so at most one can
 * fail. Only the future mode item is handed to the superclass; the current mode and commissioning
 * status items are only read during validation. A failure is returned as a
 * DependencyValidationResult whose message is keyed by the future mode item's id.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;

import java.util.HashMap;
import java.util.Map;

/**
 * The future transmitter mode "TDMA base station" can only be selected when it is
 * already the current mode; otherwise the Commissioning Wizard must be used.
 * Operating (TDD) mode is refused depending on the commissioning status.
 *
 * The dependency depends on and validates only the future transmitter mode item.
 * 
 */
public class MetroHopperTransModeDependency extends Dependency {

    private CfgItem transmitterModeItem;
    private CfgItem futureTransmitterModeItem;
    private CfgItem commissioningStatusItem;

    public MetroHopperTransModeDependency(CfgItem transmitterModeItem, 
                                          CfgItem futureTransmitterModeItem,
                                          CfgItem commissioningStatusItem) {

        super(new CfgItem[] { futureTransmitterModeItem },
              new CfgItem[] { futureTransmitterModeItem });
        
        this.transmitterModeItem = transmitterModeItem;
        this.futureTransmitterModeItem = futureTransmitterModeItem;
        this.commissioningStatusItem = commissioningStatusItem;
    }

    protected ValidationResult doValidate() {
        
        boolean selectedTDMABaseStation =
            futureTransmitterModeItem.getValueAsString().equals("3");
        
        boolean currentTDMABaseStation = transmitterModeItem.getValueAsString().equals("3");
        
        boolean commissioningStatusZero =
            commissioningStatusItem.getValueAsString().equals("0");
        
        boolean selectedOperatingTDD =
            futureTransmitterModeItem.getValueAsString().equals("0");
        
        // The OK branch returns early, so errorMessage is never null when the map below is built.
        String errorMessage = null;
        
        // For example, current mode "3" with future mode "3" passes this check, while current mode
        // "0" with future mode "3" fails it.
        if (selectedTDMABaseStation && !currentTDMABaseStation) {
            errorMessage = 
              "Commissioning cannot be started manually. "
              + "Use the Commissioning Wizard to configure MetroHopper outdoor units.";
        } else if (selectedOperatingTDD && !commissioningStatusZero) {
            errorMessage = 
              "The radio has not been commissioned and Operating (TDD) mode cannot be used. "
              + "Use the Commissioning Wizard to configure MetroHopper outdoor units.";
        } else {
            return ValidationResult.OK;
        }

        // The message is keyed by the item id, which ties the error to the future mode item rather
        // than to the dependency as a whole.
        Map<String, String> futureTransmitterModeItemError = new HashMap<String, String>();
        futureTransmitterModeItemError.put(futureTransmitterModeItem.getItemId(), errorMessage);

        return new DependencyValidationResult(futureTransmitterModeItemError);
    }
}
