/*
 * Orders module units by a string key built for each unit. For MHA units the key is the MHA type
 * (or a default when the type is blank) followed by the trimmed model; for hardware units it is a
 * prefix plus the model; for other units it is the hardware type name plus the model. Units with
 * different keys are ordered by string comparison of those keys. Units with equal keys are ordered
 * by sort index, then version, then MHA attributes.
 */
package com.nokia.em.bts.common.component.module;

import com.nokia.em.bts.common.hwmodel.HardwareModel;
import com.nokia.em.bts.common.hwmodel.MhaModel;

import java.util.Comparator;

public class ModuleUnitComparator implements Comparator<ModuleUnit> {
    private static final String SECOND_HARDWARE_PREFIX = new String(new char[] {  });
    
    private static final String SECOND_MHA_DEFAULT = new String(new char[] {  });
    
    private static final String FIRST_HARDWARE_PREFIX =
        new String(new char[] {  });

    private static final String FIRST_MHA_DEFAULT = new String(new char[] {  });
    
    @Override
    public int compare(ModuleUnit x, ModuleUnit y) {
        String xm = "";
        String ym = "";
        String xModel = x.getHardware().getModel().trim();
        String yModel = y.getHardware().getModel().trim();
        
        HardwareModel xHwModel = null;
        HardwareModel yHwModel = null;
        MhaModel xMha = null;
        MhaModel yMha = null;
        
        // Branch order matters: a unit that passes more than one type test is keyed by the first
        // test it passes.
        if (x instanceof ModuleMHA) {
            xMha = (MhaModel)x.getHardware();
            
            xm = xMha.getMhaType().trim();
            // A type that trims to empty is replaced by the MHA default before the model is
            // appended.
            if (xm != null && xm.length() == 0) {
                xm = FIRST_MHA_DEFAULT; 
            }
            
            xm += xModel;
        } 
        else if (x instanceof ModuleHardwareUnit) {
            xm = FIRST_HARDWARE_PREFIX + xModel;
            // Only hardware units record a HardwareModel, so the sort-index tie-break below
            // applies only when both units are hardware units.
            xHwModel = (HardwareModel)x.getHardware();
        }
        else {
            xm = x.getHardware().getTypeName() + xModel;
        }


        if (y instanceof ModuleMHA) {
            yMha = (MhaModel)y.getHardware();
            
            ym = yMha.getMhaType().trim();
            if (ym != null && ym.length() == 0) {
                ym = SECOND_MHA_DEFAULT; 
            }
            
            ym += yModel;
        }
        else if (y instanceof ModuleHardwareUnit) {
            ym = SECOND_HARDWARE_PREFIX + yModel;
            yHwModel = (HardwareModel)y.getHardware();
        }
        else {
            ym = y.getHardware().getTypeName() + yModel;
        }

        if (xm.equals(ym)) {
            // same model/MHA type
            if (xHwModel != null && yHwModel != null
                    && (xHwModel.isCombined() || yHwModel.isCombined())) {
                // combined models are ordered by their sort index
                return xHwModel.getSortIndex() - yHwModel.getSortIndex();
            }
            else {
                // same model/MHA version
                int v = x.getHardware().getVersion() - y.getHardware().getVersion();
                
                // Versions are subtracted, so versions 3 and 5 give -2 and x sorts first; a
                // version tie between two MHAs is settled by the MHA model's own comparison.
                if (v == 0 && xMha != null && yMha != null) {
                    // other MHA attributes
                    v = xMha.compare(xMha, yMha);
                }
                
                return v;
            }
        }

        return xm.compareTo(ym);
    }

}
