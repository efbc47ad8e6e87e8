package com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize;

import com.nokia.em.bts.common.commissioning.scf.raml.MRBTSBean;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.RuntimeMappingFile;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.RuntimeMappingParser;
import com.nokia.em.bts.common.commissioning.scf.raml.runtimeSynchronize.util.RuntimeSynchronizeUtils;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * RuntimeSynchronize launch entry
 */
public class RuntimeSynchronizer {
 
    private RuntimeSynchronizer() {
    }

    /**
     * Synchronize RuntimeMOs with ConfigValues according to given runtimeMappingFile
     * If the product is not LTE macro or nothing was created or synchronized return false
     * @param mrbts the ConfigValues MrBts
     * @param runtimeMappingFile the XML file with runtime mapping
     * @return synchronized or not
     */
    public static boolean synchronize(final MRBTSBean mrbts, final String runtimeMappingFile) {
        
        if (!ProductInfo.isLTEMacro())
        {
            return false;
        }
        
        RuntimeMappingFile file = RuntimeMappingParser.parseParameterMapFromMappingFile(runtimeMappingFile);

        // Creators run before mappings so that ConfigValues MOs they add can be found by the
        // mapping and specific synchronization steps below.
        boolean mosCreated = RuntimeSynchronizeUtils.process(file.getCreators(), creator -> creator.create(mrbts));

        boolean mosSynchronized = RuntimeSynchronizeUtils.process(file.getRAMLMappings(),
                mapping -> mapping.synchronize(mrbts));

        boolean specificSynchronized = RuntimeSynchronizeUtils.process(file.getSpecificsync(),
                specificsync -> specificsync.synchronize(mrbts));

        // All three steps are evaluated before combining, so a true result from an earlier step
        // never skips the later ones.
        return mosCreated || mosSynchronized || specificSynchronized;
    }

}
