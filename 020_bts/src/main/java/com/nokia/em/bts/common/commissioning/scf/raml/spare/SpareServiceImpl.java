/*
 * Loads the spare mapping file named by the "SpareMappingFilePath" key of the base I18n bundle and
 * turns it into MappingInfo objects. The SCF and CCN conversion calls are handed on to ConvertUtil
 * and BackConvertUtil. Those utilities read the mappings through MappingInfoRepository, whose
 * static initializer fetches this service from the runtime and copies getMappingInfos only once.
 * So start has to have filled the list before that class is first used, or the repository's tables
 * stay empty.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.BackConvertUtil;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.ConvertUtil;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.MappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.SpareMappingFileParser;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.SpareMappingFileUtils;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.SpareMappingFile;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.SpareService;

import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class SpareServiceImpl implements SpareService {
    private SpareMappingFile mySpareMappingFile;
    /**
     * Starts empty so that hasMappingFile and getMappingInfos give a usable answer before start
     * has run or when no file could be parsed.
     */
    private List<MappingInfo> myMappingInfos = Collections.emptyList();
    private Logger myLogger = Logger.getLogger(SpareServiceImpl.class);

    public void start() {
        // 1. check if mapping file is present
        mySpareMappingFile = SpareMappingFileParser.parseFile(
                I18n.getI18n().getBaseBundle().getString("SpareMappingFilePath"));

        // 2. if yes, create MappingInfo objects
        if (mySpareMappingFile != null) {
            myMappingInfos = SpareMappingFileUtils.buildMappingInfos(mySpareMappingFile);
            // An empty result only suppresses the ready message; hasMappingFile then reports
            // false.
            if (!myMappingInfos.isEmpty()) {
                myLogger.debug("spare service ready.");
            }
        }
    }

    public void stop() {
        mySpareMappingFile = null;
        myMappingInfos.clear();
    }

    public boolean hasMappingFile() {
        // Both conditions are needed: a file that parses but yields no MappingInfo counts as
        // absent.
        return mySpareMappingFile != null && !myMappingInfos.isEmpty();
    }

    /**
     * Returns the field's list object itself, the same one stop clears, not a copy.
     */
    public List<MappingInfo> getMappingInfos() {
        return myMappingInfos;
    }

    @Override
    public void convertCCN(RAMLCMData cmData) {
        ConvertUtil.convertCCN(cmData);
    }

    @Override
    public void convertSCF(RAMLFile ramlFile) {
        ConvertUtil.convertSCF(ramlFile);
    }

    @Override
    public void backConvertSCF(RAMLEntry nxEntry, RAMLFile oriRamlFile) {
        BackConvertUtil.backConvertSCF(nxEntry, oriRamlFile);
    }

    @Override
    public RAMLEntry backConvertSCFToNewEntry(RAMLEntry nxEntry, RAMLFile oriRamlFile) {
        return BackConvertUtil.backConvertSCFToNewEntry(nxEntry, oriRamlFile);
    }

    @Override
    public void backConvertDeltaSCF(RAMLEntry nxEntry) {
        BackConvertUtil.backConvertDeltaSCF(nxEntry);
    }
}
