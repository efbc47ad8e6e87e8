/*
 * Spare service that loads PLMN mapping tables once at start and hands conversions to static
 * converters. start() lists the mapping files named by a base-bundle key, parses each one, builds
 * its parameter mapping info and stores it in MappingInfoRepository under the table's special PLMN
 * IDs. stop() clears that repository. Each conversion method passes the special PLMN ID read from
 * the current SCF, so the repository must already be filled by start().
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.MapConverter;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.MappingInfoGenerator;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.MappingInfoRepository;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.RemapConverter;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.convert.mapping.ParamMappingInfo;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.MappingTableParser;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.MappingTable;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.mappingtable.model.SpecialPlmnID;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.services.commission.SpareService;

import java.util.List;

import org.apache.log4j.Logger;

public class SpareServiceImpl implements SpareService {
    
	private Logger myLogger = Logger.getLogger(this.getClass());


    @Override
	public void start() {
        List<String> mappingFilePathes = FileUtils.getFilesInFolder(
                SpareServiceImpl.class.getClassLoader(),
                I18n.getI18n().getBaseBundle().getString("SpareMappingFilePath"));
        for (String mappingFilePath : mappingFilePathes) {
            myLogger.info("Loading mapping table:" + mappingFilePath);
            // A table that parses to null is skipped, but "Completed" is still logged for it.
            MappingTable mappingTable = MappingTableParser.parseFile(mappingFilePath);
            if (mappingTable != null) {
                List<ParamMappingInfo> paramMappingInfos = MappingInfoGenerator
                        .buildMappingInfos(mappingTable);
                MappingInfoRepository.addMappingInfo(mappingTable.getSpecialPlmnIDs(),
                        paramMappingInfos);
            }
            myLogger.info("Completed:" + mappingFilePath);
        }
        myLogger.info("SpareService is ready.");
    }

	@Override
	public void stop() {
		MappingInfoRepository.clear();

    }

    @Override
	public boolean isSpecialCustomer(String mcc, String mnc, String mncLength) {
        // A customer counts as special only if the repository has mapping info for this exact mcc,
        // mnc and mnc-length triple.
        return MappingInfoRepository.getMappingInfo(new SpecialPlmnID(mcc, mnc, mncLength)) != null;
    }

    @Override
	public boolean hasMappingFile() {        
        // True once at least one mapping has been stored and not yet cleared by stop().
        return !MappingInfoRepository.isEmpty();
    }

    @Override
	public void convertCCN(RAMLCMData cmData) {
        MapConverter.convertCCN(cmData, getSpecialPlmnID());
    }

    @Override
	public void convertSCF(RAMLFile ramlFile) {
        MapConverter.convertSCF(ramlFile, getSpecialPlmnID());
    }
    
    @Override
    public void backConvertSCF(RAMLEntry nxEntry, RAMLFile oriRamlFile){
        RemapConverter.backConvertFullSCF(nxEntry, oriRamlFile, getSpecialPlmnID());
    }
    @Override
    public RAMLEntry backConvertSCFToNewEntry(RAMLEntry nxEntry, RAMLFile oriRamlFile){
    	return RemapConverter.backConvertFullSCFToNewEntry(nxEntry, oriRamlFile, getSpecialPlmnID());
    }
    
    @Override
    public void backConvertDeltaSCF(RAMLEntry nxEntry) {
        RemapConverter.backConvertDeltaSCF(nxEntry, getSpecialPlmnID());
    }
    
    /**
     * Builds the ID from the three SCF values in order: index 0 as mcc, 1 as mnc, 2 as mnc length.
     */
    private SpecialPlmnID getSpecialPlmnID() {
        return new SpecialPlmnID(RAMLSpareUtils.getSpecialPlmnIDInSCF()[0],
                RAMLSpareUtils.getSpecialPlmnIDInSCF()[1], RAMLSpareUtils.getSpecialPlmnIDInSCF()[2]);
    }
}
