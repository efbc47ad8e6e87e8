/*
 * Builds the list of software currently on cabinet units, taking the units from the hardware
 * model's cabinet model. It produces one SwUpdateEntry per distinct combination of label, version
 * and name.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.DeviceData;
import com.nokia.em.bts.common.hwmodel.HwUnit2;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CabinetSwUpdateSource implements SwUpdateSource {

    @Override
    public List<SwUpdateEntry> getSwUpdates() {
        boolean flag = SwUpdateFile.flag;
        Map<String, SwUpdateEntry> entryMap = new HashMap<String, SwUpdateEntry>();
        
        CabinetModel cModel = PoseidonRuntime.getInstance().getService(BTSHwModelService.class).getCabinetModel(CabinetModel.class);
        
        for ( HwUnit2 unit : cModel.getUnits() ) {
            // Units that are DeviceData and marked excluded are skipped unless the shared flag is
            // set. With the flag set, only the first unit is taken.
            if ( !( unit instanceof DeviceData && ((DeviceData) unit).isExcluded() && !flag ) ){ 
                SwUpdateEntry entry = new SwUpdateEntry();
                entry.setLabel(unit.getLabel());
                entry.setVersion(unit.getVersion());
                entry.setName(unit.getName());
                // Keying by the concatenation of label, version and name drops duplicates: two
                // units that both have label X, version 1 and name A yield one entry. The returned
                // order follows the HashMap, not the unit order.
                entryMap.put(unit.getLabel() + unit.getVersion() + unit.getName(), entry);
                if (flag) {
                    break;
                }
            }
        }
        return new ArrayList<SwUpdateEntry>(entryMap.values());
    }

}
