/*
 * Applies SCF conversion commands to the managed-object tree under the inherited rootMO, adding,
 * deleting, changing, renaming, moving, copying, range-limiting and regex-rewriting parameters of
 * the objects a command names. Each public command method reads its arguments from the SCFDCommand
 * token cursor in a fixed order, resolves the target objects through ConvertTools, and logs a
 * parameter error when a required argument is missing. convert_cn5402_param builds one parameter
 * from two others through a lookup table that getSystemModelType chooses, then removes the two
 * source parameters by calling del_param with commands it builds itself. mod_param uses
 * caculateParamNewValue when the new value is an arithmetic formula.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.bts.common.btsproperties.HWResource;
import com.nokia.em.bts.common.commissioning.core.BPFHelper;
import com.nokia.em.bts.common.commissioning.model.HWConfigurationModel;
import com.nokia.em.bts.common.factory.StaticInfo;
import com.nokia.em.bts.common.hwmodel.AbstractCabinetModel;
import com.nokia.em.bts.common.hwmodel.AbstractSiteModel;
import com.nokia.em.bts.common.hwmodel.BBModel;
import com.nokia.em.bts.common.hwmodel.BTSHwModelService;
import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ParameterConverter extends Converter {
    
    /**
     * Only RELEASE_2 and RELEASE_3 select a lookup table in convert_cn5402_param; for RELEASE_1
     * the derived parameter keeps its default "0".
     */
    private enum SYSTEMRELEASETYPE {
        RELEASE_1,
        RELEASE_2,
        RELEASE_3,
    }

    /**
     * Lookup table for RELEASE_2, 14 rows by 6 columns: the row comes from getMinimumUsersIndex
     * and the column from getCapacityIndex, so the valid row indexes are 0 to 13 and the valid
     * column indexes are 0 to 5.
     */
    private static final String[][] NUMOFHSUPA_REL2 = {
        {"0", "0", "0", "0", "0", "0"},
        {"0", "2", "2", "3", "3", "3"},
        {"0", "2", "2", "3", "3", "4"},
        {"0", "2", "2", "4", "6", "6"},
        {"0", "3", "3", "4", "6", "6"},
        {"0", "3", "3", "6", "6", "7"},
        {"0", "4", "4", "6", "7", "8"},
        {"0", "4", "4", "7", "7", "8"},
        {"0", "6", "6", "7", "7", "8"},
        {"0", "6", "6", "8", "9", "10"},
        {"0", "6", "6", "8", "9", "10"},
        {"0", "6", "6", "8", "9", "11"},
        {"0", "6", "6", "8", "9", "11"},
        {"0", "7", "7", "8", "10", "11"}
    };

    /**
     * Same shape and indexing as NUMOFHSUPA_REL2, used when the release is RELEASE_3.
     */
    private static final String[][] NUMOFHSUPA_REL3 = {
        {"0", "0", "0", "0", "0", "0"},
        {"0", "1", "2", "3", "3", "3"},
        {"0", "1", "2", "3", "5", "5"},
        {"0", "2", "2", "3", "5", "5"},
        {"0", "2", "2", "3", "5", "5"},
        {"0", "3", "3", "4", "5", "5"},
        {"0", "3", "3", "4", "5", "5"},
        {"0", "3", "3", "4", "6", "6"},
        {"0", "3", "3", "5", "6", "6"},
        {"0", "4", "4", "5", "6", "7"},
        {"0", "4", "4", "5", "7", "7"},
        {"0", "4", "4", "6", "7", "8"},
        {"0", "5", "5", "6", "7", "8"},
        {"0", "5", "5", "6", "8", "8"}
    };

    public ParameterConverter(RAMLManagedObject mo) {
        super(mo);
    }

    /**
     * Arguments are class, parameter name and value; each object matching the class gets the
     * parameter through addParameterIfNotExist, and if any argument is absent nothing changes and
     * the error is logged.
     */
    public void add_param(SCFDCommand command) {
        // Rewinds the token cursor so the arguments are read from the start of the command,
        // whatever was read before.
        command.resetParaExcludeSeverity();
        String className = command.nextParaExcludeSeverity();
        String paramName = command.nextParaExcludeSeverity();
        String paramValue = command.nextParaExcludeSeverity();
        if (className != null && paramName != null && paramValue != null) {
            List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
            if (null != moList) {
                for (RAMLManagedObject mo : moList) {
                    ConvertTools.addParameterIfNotExist(mo, paramName, paramValue);
                }
            }
        } else {
            logParamError(command);
        }
    }

    /**
     * Removes the named parameter from every object matching the class; convert_cn5402_param also
     * calls this with commands it builds from strings.
     */
    public void del_param(SCFDCommand command) {
        command.resetParaExcludeSeverity();
        String className = command.nextParaExcludeSeverity();
        String paramName = command.nextParaExcludeSeverity();
        if (className != null && paramName != null) {
            List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
            if (null != moList) {
                for (RAMLManagedObject mo : moList) {
                    mo.removeParameter(paramName);
                }
            }
        } else {
            logParamError(command);
        }
    }

    /**
     * Arguments are class, parameter name, expected old value and new value; the new value works
     * in one of two modes, described at the loop below.
     */
    public void mod_param(SCFDCommand command) {
        command.resetParaExcludeSeverity();
        String className = command.nextParaExcludeSeverity();
        String paramName = command.nextParaExcludeSeverity();
        String oldValue = command.nextParaExcludeSeverity();
        String newValue = command.nextParaExcludeSeverity();
        if (className != null && paramName != null && oldValue != null && newValue != null) {
            List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
            if (null != moList) {
                for (RAMLManagedObject mo : moList) {
                    RAMLParameter param = mo.getParameter(paramName);
                    // If the new-value text contains the literal word oldValue, it is treated as a
                    // formula applied to the current value whatever that value is; for example,
                    // "oldValue+5" with a stored "10" gives "15". Otherwise the value is replaced
                    // only when it equals the expected old value exactly.
                    if (param != null && newValue.contains("oldValue")) {
                        oldValue = param.getValue();
                        String newTmpValue = caculateParamNewValue(oldValue, newValue);
                        param.setValue(newTmpValue);
                    } else if (param != null && param.getValue().equals(oldValue)) {
                        param.setValue(newValue);
                    }
                }
            }
        } else {
            logParamError(command);
        }
    }

    /**
     * Renames the parameter on each matching object that has it; objects without the old name are
     * skipped.
     */
    public void rename_param(SCFDCommand command) {
        command.resetParaExcludeSeverity();
        String className = command.nextParaExcludeSeverity();
        String oldParamName = command.nextParaExcludeSeverity();
        String newParamName = command.nextParaExcludeSeverity();
        if (className != null && oldParamName != null && newParamName != null) {
            List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
            if (null != moList) {
                for (RAMLManagedObject mo : moList) {
                    RAMLParameter param = mo.getParameter(oldParamName);
                    if (null != param) {
                        param.setName(newParamName);
                        // The renamed object is stored under its new name first, and only then is
                        // the entry under the old name removed.
                        mo.setParameter(param);//when rename parameter, replace it.
                        mo.removeParameter(oldParamName);
                    }
                }
            }
        } else {
            logParamError(command);
        }
    }

    /**
     * Moves a parameter between objects of two classes; how sources are paired with destinations
     * depends on how many of each there are and how their distinguished names relate.
     */
    public void move_param(SCFDCommand command) {
        // move_param SRC_MO DST_MO PRAMETER_NAME
        // move PRAMETER_NAME from SRC_MO to DST_MO
        String sourceClassName = command.nextParaExcludeSeverity();
        // These reads continue from the cursor's current position, because this method does not
        // rewind the command first.
        String destinationClassName = command.nextParaExcludeSeverity();
        String paramName = command.nextParaExcludeSeverity();
        if (sourceClassName != null && destinationClassName != null && paramName != null) {
            List<RAMLManagedObject> sourceMoList = ConvertTools.getMOListByClassInfo(rootMO, sourceClassName);
            // If either class matches no object there is nothing to pair, so the command ends
            // quietly without logging anything.
            if (sourceMoList.isEmpty()) {
                return;
            }
            List<RAMLManagedObject> destMoList = ConvertTools.getMOListByClassInfo(rootMO, destinationClassName);
            if (destMoList.isEmpty()) {
                return;
            }
            if (sourceMoList.size() == 1 && destMoList.size() == 1) {
                moveParam(sourceMoList.get(0), destMoList.get(0), paramName);
            } else if (ConvertTools.isParentChildRelationship(sourceMoList.get(0).getDistName(), destMoList.get(0).getDistName())) {
                for (RAMLManagedObject sourceMO : sourceMoList) {
                    // A destination qualifies for this source when either distinguished name is
                    // the other one followed by "/", so the destination is an ancestor or a
                    // descendant of the source.
                    Predicate<RAMLManagedObject> parentChildRelation = destMO -> sourceMO.getDistName().startsWith(destMO.getDistName() + "/") || destMO.getDistName().startsWith(sourceMO.getDistName() + "/");
                    List<RAMLManagedObject> parentChildRelationDestMOs = destMoList.stream().filter(parentChildRelation).collect(Collectors.toList());
                    if (parentChildRelationDestMOs.size() > 0) {
                        // Sorting the candidates makes the choice repeatable, because the first
                        // object in natural order is the one that receives the parameter.
                        Collections.sort(parentChildRelationDestMOs);
                        moveParam(sourceMO, parentChildRelationDestMOs.get(0), paramName);
                    } else {
                        myLogger.warn("Destination MO instance must be 1 for source instance " + sourceMO.getDistName() + ", but actually found " + parentChildRelationDestMOs.size() + " " + command.toString());
                    }
                }
            } else {
                // With no parent-child relationship, both lists are sorted and paired by position;
                // for example, 3 sources and 2 destinations give 2 moves, and the third source
                // keeps its parameter.
                Collections.sort(sourceMoList);
                Collections.sort(destMoList);
                for (int i = 0; i < Math.min(sourceMoList.size(), destMoList.size()); i++) {
                    moveParam(sourceMoList.get(i), destMoList.get(i), paramName);
                }
            }
        } else {
            logParamError(command);
        }
    }
    
    /**
     * Does nothing when the source lacks the parameter; otherwise the same parameter object is
     * taken off the source and attached to the destination.
     */
    private void moveParam(RAMLManagedObject sourceMO, RAMLManagedObject destMO, String paramName) {
        RAMLParameter param;
        param = sourceMO.getParameter(paramName);
        if (param == null) {
            return;
        }
        sourceMO.removeParameter(paramName);
        destMO.setParameter(param);
    }

    /**
     * Arguments are source class, destination class, source parameter name and an optional
     * destination parameter name; when the last one is absent, copyParamValue reuses the source
     * name.
     */
    public void copy_param(SCFDCommand command) {
        command.resetParaExcludeSeverity();
        String sourceClassName = command.nextParaExcludeSeverity();
        String destinationClassName = command.nextParaExcludeSeverity();
        String sourceParamName = command.nextParaExcludeSeverity();
        String destinationParamName = command.nextParaExcludeSeverity();
        if (sourceClassName != null && destinationClassName != null && sourceParamName != null) {
            List<RAMLManagedObject> sourceMoList = ConvertTools.getMOListByClassInfo(rootMO, sourceClassName);
            List<RAMLManagedObject> destMoList = ConvertTools.getMOListByClassInfo(rootMO, destinationClassName);
            // If each class matches exactly one object, those two are paired directly and no id or
            // name test is made.
            if (sourceMoList.size() == 1 && destMoList.size() == 1) {
                RAMLManagedObject sourceMO = sourceMoList.get(0);
                RAMLManagedObject destMO = destMoList.get(0);
                copyParamValue(sourceParamName, destinationParamName, sourceMO, destMO);
            } else {
                for (RAMLManagedObject sourceMO : sourceMoList) {
                    for (RAMLManagedObject destMO : destMoList) {
                        // When the destination class argument is an object class, sources and
                        // destinations are paired by equal ids; otherwise matchDestinationRDN
                        // decides from the two distinguished names. Every source is tested against
                        // every destination, so one source can feed several destinations.
                        if (ConvertTools.isMOC(destinationClassName)) {
                            if (sourceMO.getId() != null && sourceMO.getId().equals(destMO.getId())) {
                                copyParamValue(sourceParamName, destinationParamName, sourceMO, destMO);
                            }
                        } else if (ConvertTools.matchDestinationRDN(destinationClassName, sourceMO.getDistName(), destMO.getDistName())) {
                            copyParamValue(sourceParamName, destinationParamName, sourceMO, destMO);
                        }
                    }
                }
            }
        } else {
            logParamError(command);
        }
    }

    /**
     * Limits a parameter to the range from min to max on each matching object; a value equal to a
     * bound, or inside the range, is left as it is.
     */
    public void check_param_value(SCFDCommand command) {
        command.resetParaExcludeSeverity();
        String className = command.nextParaExcludeSeverity();
        String paramName = command.nextParaExcludeSeverity();
        String minValue = command.nextParaExcludeSeverity();
        String maxValue = command.nextParaExcludeSeverity();
        if (className != null && paramName != null && minValue != null && maxValue != null) {
            List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
            for (RAMLManagedObject mo : moList) {
                RAMLParameter param = mo.getParameter(paramName);
                if (param == null) {
                    continue;
                }
                String paramValue = param.getValue();
                // Integer comparison is used only when none of the three texts contains a dot; for
                // example, value "120" with min "0" and max "100" becomes "100". Text that is not
                // a number throws NumberFormatException.
                if (!paramValue.contains(".") && !minValue.contains(".") && !maxValue.contains(".")) {
                    int paramIValue = Integer.valueOf(paramValue);
                    int minIValue = Integer.valueOf(minValue);
                    int maxIValue = Integer.valueOf(maxValue);
                    if (paramIValue < minIValue) {
                        param.setValue(String.valueOf(minIValue));
                    } else if (paramIValue > maxIValue) {
                        param.setValue(String.valueOf(maxIValue));
                    }
                } else {
                    double paramDValue = Double.valueOf(paramValue);
                    double minDValue = Double.valueOf(minValue);
                    double maxDValue = Double.valueOf(maxValue);
                    if (paramDValue < minDValue) {
                        // BigDecimal.toPlainString writes the bound without exponent notation, so
                        // a min of "0.5" is stored as "0.5".
                        param.setValue(BigDecimal.valueOf(minDValue).toPlainString());
                    } else if (paramDValue > maxDValue) {
                        param.setValue(BigDecimal.valueOf(maxDValue).toPlainString());
                    }
                }
            }
        } else {
            logParamError(command);
        }
    }

    /**
     * Syntax is a target expression, the word REPLACE, then a regex, FIRST or ALL, and a
     * replacement string; for example "PARAM X name REPLACE a ALL b" replaces every "a" with "b"
     * in parameter name of the objects matching X.
     */
    public void regex_replace(SCFDCommand command) {
        command.resetParaExcludeSeverity();
        List<String> target = new ArrayList<>();
        // Collects tokens up to REPLACE, or up to the end if REPLACE is missing; in that case the
        // next three reads return null and the check below logs the error.
        for (String segment = command.nextParaExcludeSeverity(); segment != null && !"REPLACE".equals(segment); segment = command.nextParaExcludeSeverity()) {
            target.add(segment);
        }
        String[] targetExpression = target.toArray(new String[0]);
        String regexMatch = command.nextParaExcludeSeverity();
        String which = command.nextParaExcludeSeverity();
        String replacement = command.nextParaExcludeSeverity();
        // check the parameter list length
        if (targetExpression.length < 3 || regexMatch == null || which == null || replacement == null) {
            logParamError(command);
            return;
        }
        String targetType = targetExpression[0];
        String targetClassRDN = targetExpression[1];
        // Targets are found by class RDN here, not by the class info lookup the other commands
        // use; a target type other than the three below changes nothing.
        List<RAMLManagedObject> targetMoList = ConvertTools.getMOListByClassRDN(rootMO, targetClassRDN);
        for (RAMLManagedObject targetMo : targetMoList) {
            if ("PARAM".equalsIgnoreCase(targetType)) {
                handleParam(targetExpression, targetMo, regexMatch, which, replacement);
            } else if ("LISTVALUE".equalsIgnoreCase(targetType)) {
                handleListValue(targetExpression, targetMo, regexMatch, which, replacement);
            } else if ("LISTPARAM".equalsIgnoreCase(targetType)) {
                handleListParam(targetExpression, targetMo, regexMatch, which, replacement);
            }
        }
    }

    /**
     * the expression is PARAM MO_NAME PARAM_NAME.
     */
    private void handleParam(String[] splitContent, RAMLManagedObject targetMo, String regexMatch, String which, String replacement) {
        String targetParamName = splitContent[2];
        RAMLParameter targetParam = targetMo.getParameter(targetParamName);
        updateParameterValue(targetParam, regexMatch, which, replacement);
    }

    /**
     * the expression is LISTVALUE MO_NAME LIST_NAME PARAM_INDEX.
     */
    private void handleListValue(String[] splitContent, RAMLManagedObject targetMo, String regexMatch, String which, String replacement) {
        String targetListName = splitContent[2];
        String paramIndex = splitContent[3];
        RAMLList ramlList = targetMo.getList(targetListName);
        if (ramlList == null || ramlList.getListObjects().isEmpty()) {
            return;
        }
        RAMLParameterList targetList = (RAMLParameterList) ramlList;
        List<RAMLParameter> targetParams = targetList.getParameters();
        if ("*".equals(paramIndex)) {
            for (int i = 0; i < targetParams.size(); i++) {
                updateParameterValue(targetParams.get(i), regexMatch, which, replacement);
            }
        } else {
            int iParamIndex = Integer.valueOf(paramIndex);
            // An index past the end is ignored, but text that is not a number throws
            // NumberFormatException and a negative index throws from get.
            if (iParamIndex >= targetParams.size()) {
                return;
            }
            updateParameterValue(targetParams.get(iParamIndex), regexMatch, which, replacement);
        }
    }

    /**
     * the expression is LISTPARAM MO_NAME LIST_NAME ITEM_INDEX PARAM_NAME.
     */
    private void handleListParam(String[] splitContent, RAMLManagedObject targetMo, String regexMatch, String which, String replacement) {
        String targetListName = splitContent[2];
        String targetItemIndex = splitContent[3];
        String targetParamName = splitContent[4];
        // Assumes the named list holds items and casts to RAMLItemList; items that lack the
        // parameter are skipped by updateParameterValue.
        RAMLItemList targetList = (RAMLItemList) targetMo.getList(targetListName);
        if (targetList == null) {
            return;
        }
        List<RAMLItem> targetItems = targetList.getAllItems();
        if ("*".equals(targetItemIndex)) {
            for (int i = 0; i < targetItems.size(); i++) {
                RAMLItem ramlItem = targetItems.get(i);
                RAMLParameter targetParam = ramlItem.getParameter(targetParamName);
                updateParameterValue(targetParam, regexMatch, which, replacement);
            }
        } else {
            int itemIndex = Integer.valueOf(targetItemIndex);
            // Same index rules as handleListValue: "*" means every item, and an index past the end
            // is ignored.
            if (itemIndex >= targetItems.size()) {
                return;
            }
            RAMLItem ramlItem = targetItems.get(itemIndex);
            RAMLParameter targetParam = ramlItem.getParameter(targetParamName);
            updateParameterValue(targetParam, regexMatch, which, replacement);
        }
    }

    /**
     * A missing parameter is a no-op; otherwise the stored value is replaced by the result of
     * regexReplace.
     */
    private void updateParameterValue(RAMLParameter targetParam, String regexMatch, String which, String replacement) {
        if (targetParam != null) {
            String newParamValue = regexReplace(targetParam.getValue(), regexMatch, which, replacement);
            targetParam.setValue(newParamValue);
        }
    }

    /**
     * Any mode other than exactly "FIRST" or "ALL", as well as a null value, returns the value
     * unchanged; the regex and replacement follow String.replaceFirst and replaceAll rules, so
     * "$1" in the replacement refers to a group.
     */
    private String regexReplace(String value, String regexMatch, String which, String replacement) {
        if (value != null) {
            if ("FIRST".equals(which)) {
                return value.replaceFirst(regexMatch, replacement);
            } else if ("ALL".equals(which)) {
                return value.replaceAll(regexMatch, replacement);
            }
        }
        return value;
    }

    /**
     * The destination parameter is created, with a null value, only when the source has the
     * parameter, so a missing source never adds an empty parameter to the destination.
     */
    protected void copyParamValue(String sourceParamName, String destinationParamName, RAMLManagedObject sourceMO, RAMLManagedObject destMO) {
        RAMLParameter sourceParam;
        RAMLParameter destParam;
        String destName = sourceParamName;
        if (null != destinationParamName) {
            destName = destinationParamName;
        }
        sourceParam = sourceMO.getParameter(sourceParamName);
        destParam = destMO.getParameter(destName);
        if ((null == destParam) && (null != sourceParam)) {
            destParam = new RAMLParameter(destName, (String) null);
            destMO.setParameter(destParam);
        }
        if (null != sourceParam && null != destParam) {
            String sourceValue = sourceParam.getValue();
            destParam.setValue(sourceValue);
        }
    }

    /**
     * Reads the class and the name of the parameter to create; it does not check className for
     * null before the lookup.
     */
    public void convert_cn5402_param(SCFDCommand command) {
        command.resetParaExcludeSeverity();
        String className = command.nextParaExcludeSeverity();
        String paramName = command.nextParaExcludeSeverity();
        List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, className);
        if (null == paramName || null == moList) {
            logParamError(command);
            return;
        }

        // The release is worked out once, before the loop, and used for every object.
        SYSTEMRELEASETYPE releaseType = getSystemModelType();
        for (int i = 0; i < moList.size(); i++) {
            RAMLManagedObject sourceMO = moList.get(i);
            RAMLParameter paramCapcity = sourceMO.getParameter("hsupaBbDecodCapacity");
            RAMLParameter paramUsers = sourceMO.getParameter("hsupaBbMinimumUsers");
            if (null == paramCapcity  || null == paramUsers || null == releaseType) {
                continue;
            }
            String addParaStepsRes = "0";
            try {
                // Any failure in the lookup, such as a minimum-users count whose row index falls
                // past 13, is logged and leaves the value at "0".
                int capacityIndex = getCapacityIndex(paramCapcity.getValue().toLowerCase().trim());
                int minimumUsers = paramUsers.getValueAsInt();
                int minimumUsersIndex = getMinimumUsersIndex(minimumUsers);
                if (SYSTEMRELEASETYPE.RELEASE_2  == releaseType) {
                    addParaStepsRes = NUMOFHSUPA_REL2[minimumUsersIndex][capacityIndex];
                } else if (SYSTEMRELEASETYPE.RELEASE_3 == releaseType) {
                    addParaStepsRes = NUMOFHSUPA_REL3[minimumUsersIndex][capacityIndex];
                }
            } catch (Exception e) {
                myLogger.error("Exception because: ", e);
            }
            
            // An existing parameter with the target name is kept unchanged, so running the command
            // again does not overwrite it.
            RAMLParameter paramStepsRes = sourceMO.getParameter(paramName);
            if (paramStepsRes == null) {
                sourceMO.setParameter(new RAMLParameter(paramName, addParaStepsRes));
            }
        }
        // The two source parameters are always removed from the LCELGW class, whatever className
        // this command named, by running del_param on commands split on whitespace.
        String delParamDecodCapacity = "del_param minor LCELGW hsupaBbDecodCapacity";
        String delMinimumUsers = "del_param minor LCELGW hsupaBbMinimumUsers";
        del_param(new SCFDCommand(Arrays.asList(delParamDecodCapacity.split("\\s+"))));
        del_param(new SCFDCommand(Arrays.asList(delMinimumUsers.split("\\s+"))));
    }

    /**
     * Counts below 3 map to themselves; from 3 up, each pair of counts shares a row. For example,
     * 3 and 4 give 3, 5 gives 4, 24 gives 13, and 25 gives 14, which is past the last row.
     */
    private int getMinimumUsersIndex(int minimumUsers) {
        if (minimumUsers < 3) {
            return minimumUsers;
        } else {
            return (minimumUsers - 1) / 2 + 2;
        }
    }

    /**
     * Checks run in order, and any text containing the digit 0 maps to column 0 before the others
     * are tried. "less than 1.4" is tested before "1.4" because the second text is part of the
     * first. Unrecognised text also gives column 0.
     */
    private int getCapacityIndex(String paramDecodCapacity) {
        if (paramDecodCapacity.contains("0")) {
            return 0;
        } else if (paramDecodCapacity.contains("less than 1.4")) {
            return 1;
        } else if (paramDecodCapacity.contains("1.4")) {
            return 2;
        } else if (paramDecodCapacity.contains("2.8")) {
            return 3;
        } else if (paramDecodCapacity.contains("4.2")) {
            return 4;
        } else if (paramDecodCapacity.contains("5.6")) {
            return 5;
        }
        return 0;
    }

    private SYSTEMRELEASETYPE getSystemModelType() {
        //the release3 system model need the fsm version to judge.
        //double check whether exists rel1 system model
        BPFHelper.getBTSProperties();
        // The FSM release version is set from this SCF before isFSMReleaseBiggerOREqual3 is
        // called, because that check reads the stored version.
        StaticInfo.setFSMReleaseVersionFromSCF(new RAMLEntry(rootMO));
        // Release 1 is tested first, so it wins even if the stored version is 3 or later.
        if (isFSMRelease1()) {
            return SYSTEMRELEASETYPE.RELEASE_1;
        }
        if (StaticInfo.isFSMReleaseBiggerOREqual3()) {
            return SYSTEMRELEASETYPE.RELEASE_3;
        }
        
        return SYSTEMRELEASETYPE.RELEASE_2;
    }
    
    /**
     * Returns false as soon as one SMOD object's product code maps to hardware whose
     * "Supports.Flexible.Bb.Configuration" property parses as true. It returns true when no object
     * has such hardware, including when the list is empty, and false only when the lookup returns
     * null.
     */
    private boolean isFSMRelease1() {
            List<RAMLManagedObject> moList = ConvertTools.getMOListByClassInfo(rootMO, "SMOD");
            if (null == moList) {
                return false;
            }
           for (int i = 0; i < moList.size(); i++) {
               RAMLManagedObject systemMo = moList.get(i);
               String paraProduceCode = systemMo.getParameter("prodCode").getValue();
               HWResource hw = HWConfigurationModel.getProperties().getHWResourceByProductCode(paraProduceCode);
               if(hw != null){
                   String suppFlexBBConfig = hw.getProperty("Supports.Flexible.Bb.Configuration");            
                   if (Boolean.parseBoolean(suppFlexBBConfig)) {
                       return false;
                   }
               }
           }
        return true;
     }
   
    /**
     * Gets the cabinet of the editable site model stored under the commissioning key, from the
     * hardware model service.
     */
    private AbstractCabinetModel getCabinetModel() {
        BTSHwModelService hwService = (BTSHwModelService) PoseidonRuntime.getRuntime().getService(BTSHwModelService.class);
        AbstractCabinetModel cabinetModel = hwService.getEditableSiteModel(AbstractSiteModel.class, "HW_MODEL_KEY_COMMISSIONING").getCabinet();
        return cabinetModel;
    }
    
    /**
     * Reports whether the commissioning cabinet holds an FSM baseband model without flexible Bb
     * configuration support; a missing cabinet gives false.
     */
    public boolean hasRel1SystemModel() {
        AbstractCabinetModel cabinet = getCabinetModel();
        if (cabinet == null) {
            return false;
        }
        for (BBModel model : cabinet.getBBModels()) {
            if (model.isFSM() && !model.isFlexibleBbConfigurationSupported()) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Applies the first operator followed by digits found in the formula to the integer old value;
     * for example, "oldValue*2" on "10" gives "20". A formula with no match gives "0", "/0" throws
     * ArithmeticException, and a non-integer old value throws NumberFormatException.
     */
    private String caculateParamNewValue(String oldValue, String formula) {
        String idRegex = "([\\+\\-\\*/])(\\d+)";
        Pattern idPattern = Pattern.compile(idRegex);
        Matcher idMatcher = idPattern.matcher(formula);
        int iOldValue = Integer.valueOf(oldValue);
        int iNewValue = 0;
        if (idMatcher.find()) {
            String operation = idMatcher.group(1);
            String operator = idMatcher.group(2);
            int iOperator = Integer.valueOf(operator);
            if ("+".equals(operation)) {
                iNewValue = iOldValue + iOperator;
            } else if ("-".equals(operation)) {
                iNewValue = iOldValue - iOperator;
            } else if ("*".equals(operation)) {
                iNewValue = iOldValue * iOperator;
            } else if ("/".equals(operation)) {
                // Integer division truncates toward zero, so "oldValue/4" on "10" gives "2".
                iNewValue = iOldValue / iOperator;
            }
        }
        return String.valueOf(iNewValue);
    }
}
