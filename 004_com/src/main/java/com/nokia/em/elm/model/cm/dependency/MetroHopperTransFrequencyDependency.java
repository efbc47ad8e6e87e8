/*
 * Copies the frequency of the selected transmission channel into the transmission frequency item
 * and then switches which of the two items is visible. The selected channel is one-based and picks
 * a row of the channels table. When that row has a frequency cell, the frequency item is shown and
 * the channel item hidden; otherwise the visibility is reversed. doValidate works only through
 * these side effects and returns OK on every path that completes, so it never reports an error.
 */
package com.nokia.em.elm.model.cm.dependency;

import com.nokia.em.elm.model.cm.ValidationResult;
import com.nokia.em.elm.model.cm.cfgitem.CfgItem;
import com.nokia.em.elm.model.cm.cfgitem.CfgTable;

import java.util.List;

/**
 * If the user chooses the active transmission channel for the transmitter, then the
 * corresponding frequency of a channel must be automatically set in transmission frequency.
 **/
public class MetroHopperTransFrequencyDependency extends Dependency {

    // Column number of the frequency in the channels table.
    private static int FREQUENCY_TABLE_COLUMN = 3;

    private CfgItem transmissionChannelItem;
    private CfgItem transmissionFrequencyItem;
    private CfgTable channelsItem;

    public MetroHopperTransFrequencyDependency(CfgItem transmissionChannelItem,
                                               CfgItem transmissionFrequencyItem,
                                               CfgTable channelsItem) {

        super(new CfgItem[] { transmissionChannelItem, transmissionFrequencyItem },
        		new CfgItem[] { transmissionChannelItem });

        this.transmissionChannelItem = transmissionChannelItem;
        this.transmissionFrequencyItem = transmissionFrequencyItem;
        this.channelsItem = channelsItem;
    }

    protected ValidationResult doValidate() {

        // A non-numeric channel value makes Integer.valueOf throw NumberFormatException. Channel
        // "1" reads table row 0.
        int index = Integer.valueOf(transmissionChannelItem.getValueAsString());
        List<Object> row = channelsItem.getRow(index - 1);
        
        // An empty row or a null frequency cell skips the copy and falls through to the reverse
        // visibility setting below.
        if (row.size() != 0) {
            // Column 3 is the fourth cell of the row.
            CfgItem frequency = (CfgItem) row.get(FREQUENCY_TABLE_COLUMN);
            if (frequency != null) {
                transmissionFrequencyItem.setValueAsString(frequency.getValueAsString());
                transmissionFrequencyItem.setHidden(false);
                transmissionChannelItem.setHidden(true);

                return ValidationResult.OK;
            }
        }
        
        // This is the fallback when no frequency could be copied, so the user sees the channel
        // item instead.
        transmissionFrequencyItem.setHidden(true);
        transmissionChannelItem.setHidden(false);
        return ValidationResult.OK;
    }
}
