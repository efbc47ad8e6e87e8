/*
 * Turns a parsed spare mapping file into a flat list of MappingInfo records, each linking a spare
 * MO's parameters to one regular MO class, optional instance id and regular parameter. For each
 * SpareMOC, plain and list spares are merged into a per-MOC list, where spares hitting the same
 * regular class, instance id and parameter share one record. Instance-id relations and then
 * singleton paths are resolved on that list before it is appended to the result. RAML metadata is
 * fetched once per build into a static field and supplies prefixes, parameter types, instance
 * parameters and the child MO tree, so helpers reading it must run after buildMappingInfos has set
 * it.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile;

import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.ItemRegularDef;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.ListItem;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.ListSpare;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.PSpare;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.SpareMOC;
import com.nokia.em.bts.common.commissioning.scf.raml.spare.spareMappingFile.model.SpareMappingFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLChildManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaManagedObject;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.util.TextUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class SpareMappingFileUtils {

    /**
     * Set at the start of each buildMappingInfos call and read by the metadata helpers; null
     * before the first call.
     */
    private static RAMLMetaDataFile myRAMLMetaDataFile;

    /**
     * Any exception during the run is logged and an empty list is returned, so records already
     * built for earlier MOCs are discarded rather than returned.
     */
    public static List<MappingInfo> buildMappingInfos(SpareMappingFile spareMappingFile) {
        try {
            List<MappingInfo> mappingInfoList = new ArrayList<MappingInfo>();
            myRAMLMetaDataFile = getRAMLMetaDataFile();

            for (SpareMOC spareMoc : spareMappingFile.getSpareMOCs()) {
                // Merging is scoped to one SpareMOC: spares from different MOCs never share a
                // record, even when they map to the same regular parameter.
                List<MappingInfo> tempMappingInfoList = new ArrayList<MappingInfo>();
                for (PSpare pSpare : spareMoc.getPSpares()) {
                    SpareMappingFileUtils.buildMappingInfo(tempMappingInfoList, pSpare);
                }

                for (ListSpare listSpare : spareMoc.getListSpares()) {
                    SpareMappingFileUtils.buildMappingInfo(tempMappingInfoList, listSpare);
                }

                // Order matters: instance-id relations need every spare of this MOC to have a
                // record first, and the singleton step afterwards only picks records whose
                // relationship is still negative, so records marked 2 here get no singleton path.
                SpareMappingFileUtils.buildRelationToInstanceIdMappingInfo(tempMappingInfoList);
                SpareMappingFileUtils.buildSingletonRegulaMoDn(tempMappingInfoList);
                mappingInfoList.addAll(tempMappingInfoList);
            }

            return mappingInfoList;
        } catch (Exception e) {
            Logger.getLogger(SpareMappingFileUtils.class).error("build mapping infos failed", e);
        }

        return Collections.emptyList();
    }

    private static RAMLMetaDataFile getRAMLMetaDataFile() {
        return RAMLUtils.getRAMLMetaDataFile();
    }

    /**
     * Spares without an item regular definition are skipped. A spare whose regular class, instance
     * id and parameter name match an existing record is added to it as another spare parameter;
     * otherwise a new record is created.
     */
    private static void buildMappingInfo(List<MappingInfo> mappingInfoList, PSpare pSpare) {
        if (pSpare.getItemRegularDef() != null) {
            MappingInfo mappingInfo = findMappingInfo(mappingInfoList,
                    getRegularMoClassName(pSpare.getItemRegularDef().getMappedClass()),
                    getRegularMoInstanceId(pSpare.getItemRegularDef().getMappedClass()),
                    pSpare.getItemRegularDef().getMappedName());
            if (mappingInfo != null) {
                mappingInfo.addSpareParamModel(new SpareParamModel(pSpare.getSourceParam()));
            } else {
                mappingInfoList.add(createMappingInfo(pSpare));
            }
        }
    }

    /**
     * Same merge rule as for plain spares, keyed by the mapped structure name; the list's item
     * names travel on the spare parameter model.
     */
    private static void buildMappingInfo(List<MappingInfo> mappingInfoList, ListSpare listSpare) {
        MappingInfo mappingInfo = findMappingInfo(mappingInfoList, getRegularMoClassName(listSpare.getMappedClass()),
                getRegularMoInstanceId(listSpare.getMappedClass()), listSpare.getMappedStruct());
        if (mappingInfo != null) {
            mappingInfo.addSpareParamModel(SpareMappingFileUtils.createSpareParamModel(listSpare));
        } else {
            mappingInfoList.add(SpareMappingFileUtils.createMappingInfo(listSpare));
        }
    }

    /**
     * Fills the spare side from the spare's parent MO and the regular side from the mapped class
     * and name, then reads prefix and parameter type from metadata. The relationship must be set
     * before isInstanceId, which only checks records whose relationship is negative.
     */
    private static MappingInfo createMappingInfo(PSpare pSpare) {
        MappingInfo mappingInfo = new MappingInfo();

        mappingInfo.setSpareMoRdn(pSpare.getParent().getDistName());
        mappingInfo.setSpareMoClassName(pSpare.getParent().getClassName());
        mappingInfo.addSpareParamModel(new SpareParamModel(pSpare.getSourceParam()));

        ItemRegularDef itemRegularDef = pSpare.getItemRegularDef();
        mappingInfo.setRegularMoClassName(getRegularMoClassName(itemRegularDef.getMappedClass()));
        mappingInfo.setRegularMoInstanceId(getRegularMoInstanceId(itemRegularDef.getMappedClass()));
        mappingInfo.setRegularMoPrefix(getMoPrefix(mappingInfo.getRegularMoClassName()));
        mappingInfo.setRegularParamName(itemRegularDef.getMappedName());

        mappingInfo.setRegularParamType(getParamType(mappingInfo.getRegularMoClassName(), mappingInfo.getRegularParamName()));

        mappingInfo.setRegularAndSpareMoRelationship(getRegularAndSpareMoRelationship(mappingInfo));
        mappingInfo.setInstanceId(isInstanceId(mappingInfo));
        return mappingInfo;
    }

    /**
     * Mirrors the plain-spare builder but fixes the parameter type to 2 instead of reading it from
     * metadata.
     */
    private static MappingInfo createMappingInfo(ListSpare listSpare) {
        MappingInfo mappingInfo = new MappingInfo();

        mappingInfo.setSpareMoRdn(listSpare.getParent().getDistName());
        mappingInfo.setSpareMoClassName(listSpare.getParent().getClassName());
        mappingInfo.addSpareParamModel(SpareMappingFileUtils.createSpareParamModel(listSpare));

        mappingInfo.setRegularMoClassName(getRegularMoClassName(listSpare.getMappedClass()));
        mappingInfo.setRegularMoInstanceId(getRegularMoInstanceId(listSpare.getMappedClass()));
        mappingInfo.setRegularMoPrefix(getMoPrefix(mappingInfo.getRegularMoClassName()));
        mappingInfo.setRegularParamName(listSpare.getMappedStruct());
        // list spares always map to a structure parameter
        mappingInfo.setRegularParamType(2);

        mappingInfo.setRegularAndSpareMoRelationship(getRegularAndSpareMoRelationship(mappingInfo));
        mappingInfo.setInstanceId(isInstanceId(mappingInfo));

        return mappingInfo;
    }

    private static SpareParamModel createSpareParamModel(ListSpare listSpare) {
        SpareParamModel spareParamModel = new SpareParamModel(listSpare.getSourceParam());
        spareParamModel.setRegularNamesInItems(SpareMappingFileUtils.getRegularNamesInItems(listSpare));
        return spareParamModel;
    }

    /**
     * Instance ids compare null-safely, so a mapped class without '-' only matches records that
     * also have no instance id; returns a matching record, or null when none matches.
     */
    private static MappingInfo findMappingInfo(List<MappingInfo> mappingInfoList, String regularMoClassName,
            String regularMoInstanceId, String regularParamName) {
        return mappingInfoList.stream().filter(info -> {
            return (regularMoClassName.equals(info.getRegularMoClassName())
                    && ((regularMoInstanceId == null ? info.getRegularMoInstanceId() == null
                            : regularMoInstanceId.equals(info.getRegularMoInstanceId()))
                            && (regularParamName.equals(info.getRegularParamName()))));
        }).findAny().orElse(null);
    }

    /**
     * Example: "X-2" gives class "X" and "X" is returned unchanged; only the first '-' splits, so
     * "X-2-3" also gives "X".
     */
    private static String getRegularMoClassName(String mappedClass) {
        if (mappedClass.contains("-")) {
            return mappedClass.substring(0, mappedClass.indexOf("-"));
        }
        return mappedClass;
    }

    /**
     * Example: "X-2" gives "2", "X-2-3" gives "2-3", and a class without '-' gives null.
     */
    private static String getRegularMoInstanceId(String mappedClass) {
        if (mappedClass.contains("-")) {
            return mappedClass.substring(mappedClass.indexOf("-") + 1, mappedClass.length());
        }
        return null;
    }

    // 0: regular MO is the spare MO's parent, 1: regular MO has an explicit instance id, -1: not resolved yet
    private static int getRegularAndSpareMoRelationship(MappingInfo mappingInfo) {
        String spareMoRdn = mappingInfo.getSpareMoRdn();
        String regularMoClassName = mappingInfo.getRegularMoClassName();
        String parentMOClass = getSpareParentMoClass(spareMoRdn);
        // Checked first, so a regular MO of the parent's class gives 0 even when the mapped class
        // also carries an instance id.
        if (regularMoClassName.equals(parentMOClass)) {
            return 0;
        } else {
            if (!TextUtils.isNullOrEmpty(mappingInfo.getRegularMoInstanceId()))
                return 1;
        }
        return -1;
    }

    private static String getSpareParentMoClass(String spareMoRdn) {
        String spareParenetMoDistName = spareMoRdn.substring(0, spareMoRdn.lastIndexOf("/"));

        return spareParenetMoDistName.replaceAll(".*/", "").replace("-*", "");
    }

    private static List<String> getRegularNamesInItems(ListSpare listSpare) {
        List<String> regularNamesInItems = new ArrayList<String>();
        // One name per list item, in item order.
        for (ListItem listItem : listSpare.getListItems()) {
            regularNamesInItems.add(listItem.getItemRegularDef().getMappedName());
        }
        return regularNamesInItems;
    }

    // 1: simple list parameter, 0: simple parameter
    private static int getParamType(String regularMOClass, String regularParamName) {
        // Without metadata, or when the parameter is unknown, the type falls back to 0.
        if (myRAMLMetaDataFile != null) {
            RAMLMetaParameter parameter = myRAMLMetaDataFile.getMetaParameter(regularMOClass, regularParamName);
            if (parameter != null && parameter.isSimpleType() && parameter.getMaxOccurs() > 1) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Only records tied neither to the parent nor to an explicit instance id are checked: true
     * when the mapped regular parameter is the regular class's instance parameter. Without
     * metadata the answer is false.
     */
    private static boolean isInstanceId(MappingInfo mappingInfo) {
        if (mappingInfo.getRegularAndSpareMoRelationship() < 0) {
            String regularMoClassName = mappingInfo.getRegularMoClassName();
            String regularParamName = mappingInfo.getRegularParamName();
            if (myRAMLMetaDataFile != null)
                return regularParamName.equals(myRAMLMetaDataFile.getMetaManagedObject(regularMoClassName).getInstanceParameter().getName());
        }
        return false;
    }

    /**
     * Records still negative here get relationship 3 and a path of singleton MOs from the spare
     * MO's parent down to the regular class, each segment carrying its class's default id.
     * Filtering into a separate list first keeps the selection fixed while relationships are
     * changed.
     */
    private static void buildSingletonRegulaMoDn(List<MappingInfo> mappingInfoList) {
        List<MappingInfo> noInstanceIdMappingInfoList = mappingInfoList.stream().filter(info -> (info.getRegularAndSpareMoRelationship() < 0))
                .collect(Collectors.toList());
        noInstanceIdMappingInfoList.forEach(info -> {
            info.setRegularAndSpareMoRelationship(3);
            String parentMoClass = getSpareParentMoClass(info.getSpareMoRdn());
            RAMLMetaManagedObject parentMo = myRAMLMetaDataFile.getMetaManagedObject(parentMoClass);
            info.setSingletonRegularMoRdn(findSingletonChildMoPath(parentMo, info.getRegularMoClassName()).toString());
        });
    }

    /**
     * Depth-first over children with maxOccurs 1 only: each tried child's "/Class" is appended and
     * removed again when its subtree has no match. Example: parent P with singleton child A, whose
     * singleton child is R, searched for R gives "/A-a/R-r", where a and r are the default ids of
     * A and R. Returns null when no singleton chain reaches the class.
     */
    private static StringBuilder findSingletonChildMoPath(RAMLMetaManagedObject parentMo, String moClass) {
        StringBuilder path = new StringBuilder();

        for (RAMLChildManagedObject childMo : parentMo.getChildManagedObjects()) {
            if (childMo.getMaxOccurs() == 1) {
                path.append("/" + childMo.getClassName());
                if (childMo.getClassName().equals(moClass)) {
                    path.append("-" + getDefaultId(moClass));
                    return path;
                } else {
                    StringBuilder grandChildPath = findSingletonChildMoPath(myRAMLMetaDataFile.getMetaManagedObject(childMo.getClassName()), moClass);
                    if (grandChildPath != null && grandChildPath.length() > 0) {
                        path.append("-" + getDefaultId(childMo.getClassName())).append(grandChildPath);
                        return path;
                    } else {
                        // Backtrack: removes the segment appended for this child so the next
                        // sibling starts from the same prefix.
                        path.delete(path.lastIndexOf("/"), path.length());
                    }
                }
            }
        }

        return null;
    }

    /**
     * Uses the minimum value of the class's instance parameter; for example, a minimum of 0 gives
     * "0".
     */
    private static String getDefaultId(String moClass) {
        RAMLMetaParameter instanceParameter = myRAMLMetaDataFile.getMetaManagedObject(moClass).getInstanceParameter();
        return String.valueOf(instanceParameter.getMinValue().intValue());
    }

    /**
     * For each record mapping to an instance parameter, marks it and every other record of the
     * same regular class in this MOC with relationship 2, pointing the others at it. Records
     * already at 0 or 1 are overwritten too, since the filter checks only the class.
     */
    private static void buildRelationToInstanceIdMappingInfo(List<MappingInfo> mappingInfoListOfSameSparaMOC) {

        for (MappingInfo mappingInfo : mappingInfoListOfSameSparaMOC) {
            if (mappingInfo.isInstanceId()) {
                mappingInfo.setRegularAndSpareMoRelationship(2);
                List<MappingInfo> infoListOfSameRegularMOC = mappingInfoListOfSameSparaMOC.stream()
                        .filter(info -> (mappingInfo != info
                                && mappingInfo.getRegularMoClassName().equals(info.getRegularMoClassName())))
                        .collect(Collectors.toList());
                infoListOfSameRegularMOC.forEach(info -> {
                    info.setRegularAndSpareMoRelationship(2);
                    info.setInstanceIdMappingInfo(mappingInfo);
                });
            }
        }
    }

    private static String getMoPrefix(String className) {
        return myRAMLMetaDataFile.getMetaManagedObject(className).getPrefix();
    }

}
