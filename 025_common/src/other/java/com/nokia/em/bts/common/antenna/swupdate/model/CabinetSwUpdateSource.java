/*
 * Builds the list of software update candidates from the cabinet hardware model, one item per
 * distinct combination of checksum, version and name. Excluded antenna objects are skipped, and
 * the result is a new list.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.AntennaHwObject;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.bts.common.hwmodel.CabinetModel;
import com.nokia.em.bts.common.hwmodel.HwObject;
import com.nokia.em.poseidon.PoseidonRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Source for finding candidate items from Cabinet. When loading items 
 * duplicates are filtered out by value-match. 
 */
public class CabinetSwUpdateSource implements SwUpdateSource 
{    
    @Override
    public List<SwUpdateItem> loadItems() 
    {
        // Keyed by the concatenated checksum, version and name. A later hardware object with the
        // same key replaces the earlier item, so identical entries collapse into one.
        final Map<String, SwUpdateItem> map = new HashMap<String, SwUpdateItem>();
        final BTSHwModelService hwModelService = 
            (BTSHwModelService) PoseidonRuntime.getInstance().getService(BTSHwModelService.class);
        
        for (final HwObject obj : hwModelService.getCabinetModel(
                CabinetModel.class).getHwObjects()) 
        {
            // Excluded antenna objects are skipped
            if (obj instanceof AntennaHwObject && ((AntennaHwObject) obj).isExcluded()) {
                continue;
            }
                    
            final SwUpdateItem item = new SwUpdateItem();
            item.setChecksum(obj.getChecksum());
            item.setVersion(obj.getVersion());
            item.setName(obj.getName());
            
            // For example, checksum "a1", version "2" and name "x" give the key "a12x".
            map.put(obj.getChecksum() + obj.getVersion() + obj.getName(), item);
        }
        
        // HashMap gives no ordering, so callers must not rely on the order of the returned items.
        return new ArrayList<SwUpdateItem>(map.values());
    }
}
