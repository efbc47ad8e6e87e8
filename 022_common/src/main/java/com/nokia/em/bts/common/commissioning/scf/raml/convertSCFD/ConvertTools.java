/*
 * Static helpers for managed-object distinguished names (dist names such as "A-1/B-2") and class
 * RDN patterns (such as "A-1/B-*"), for finding managed objects under a root object, and for
 * rewriting small conditional expression strings. Every name is split on "/" into sections, and
 * each section is split on "-" into a class name and an instance id, where "*" acts as a wildcard
 * id. The lookup helpers build on each other: getDistNameListFromClassRDNForNewMO calls
 * getParentDistNameListFromClassRDN, which calls getDistNameListFromClassRDNForExistMO and then
 * getMOListByClassInfo. The condition helpers are used in pairs: splitToCommands tokenizes a
 * condition, extractConditionFrame replaces its operands with EXPRESSION placeholders, and
 * fillConditionFrameWithRealExpression later puts operands back into those placeholders in order.
 * The class keeps no state.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameterList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ConvertTools
{
    /**
     * Token that isFunction compares against exactly and isContainsKeyWordsOfFunction searches for
     * as a substring; composeCondition and extractExpressions can drop it from the operands.
     */
    public static final String FUNCTION_HEX2DEC = "HEX2DEC";
    /**
     * Written into frames by extractConditionFrame and filled by
     * fillConditionFrameWithRealExpression, one replaceFirst per expression, so the nth expression
     * lands in the nth placeholder.
     */
    private static final String EXPRESSION_PLACE_HOLDER = "EXPRESSION";
    /**
     * Separates the sections of a dist name or RDN, as in "A-1/B-2".
     */
    private static final String SEPRATOR_CLASS_SECTION = "/";
    /**
     * Separates the class name from the instance id inside one section; only the first "-" of a
     * section counts.
     */
    private static final String SEPRATOR_CLASSNAME_INSTANCEID = "-";
    
    /**
     * All members are static, so the class is never instantiated.
     */
    private ConvertTools()
    {
    }
    
    /**
     * Takes the last "/" section, then cuts it at its first "-". For example, "MRBTS-1/LNBTS-2"
     * gives "LNBTS", "LNBTS-*" gives "LNBTS", and "LNBTS" is returned unchanged.
     */
    public static String getClassNameFromClassRDN(String classRDN)
    {
        int posClass = classRDN.lastIndexOf(SEPRATOR_CLASS_SECTION);
        String classSection = null;
        if (posClass == -1) {
            classSection = classRDN;
        } else {
            classSection = classRDN.substring(posClass + 1);
        }
        int pos = classSection.indexOf(SEPRATOR_CLASSNAME_INSTANCEID);
        if (pos != -1) {
            return classSection.substring(0, pos);
        } else {
            return classSection;
        }
    }
    
    /**
     * Returns the whole last section, id included. For example, "MRBTS-1/LNBTS-2" gives "LNBTS-2";
     * input with no "/" is returned as it is.
     */
    public static String getClassInstanceFromClassRDN(String classRDN)
    {
        int pos = classRDN.lastIndexOf(SEPRATOR_CLASS_SECTION);
        if (pos != -1) {
            return classRDN.substring(pos + 1);
        } else {
            return classRDN;
        }
    }
    
    /**
     * Searches only the objects that rootMO.getMOByClass returns for className and compares full
     * dist names exactly. The first exact match is returned, or null when none matches.
     */
    public static RAMLManagedObject getMOByDistName(RAMLManagedObject rootMO,
            String distName, String className)
    {
        List<RAMLManagedObject> MOs = rootMO.getMOByClass(className);
        for (RAMLManagedObject mo : MOs) {
            if (mo.getDistName().equals(distName)) {
                return mo;
            }
        }
        return null;
    }
    
    /**
     * Only the last section of classRDN is used for the lookup, through getMOListByClassInfo, so
     * the parent sections do not narrow the result. For example, "A-1/B-*" yields the dist names
     * of every B object that the root returns, whatever its parent.
     */
    public static List<String> getDistNameListFromClassRDNForExistMO(
            RAMLManagedObject rootMO, String classRDN)
    {
        List<String> distNameList = new ArrayList<String>();
        List<RAMLManagedObject> moList = getMOListByClassInfo(rootMO,
                getClassInstanceFromClassRDN(classRDN));
        for (RAMLManagedObject mo : moList) {
            distNameList.add(mo.getDistName());
        }
        return distNameList;
    }
    
    /**
     * Builds candidate dist names for a child that is about to be created, as each existing
     * parent's dist name plus "/" plus the last section of classRDN. For example, a parent
     * "MRBTS-1" and classRDN "MRBTS/LNBTS-2" give "MRBTS-1/LNBTS-2". The result is empty when no
     * parent can be resolved and the fallback below does not apply.
     */
    public static List<String> getDistNameListFromClassRDNForNewMO(
            RAMLManagedObject rootMO, String classRDN)
    {
        List<String> distNameList = new ArrayList<String>();
        List<String> pDistNameList = getParentDistNameListFromClassRDN(rootMO,
                classRDN);
        List<RAMLManagedObject> parentMOList = new ArrayList<RAMLManagedObject>();
        // Parent names that do not resolve back to an object of their class are skipped, so
        // parentMOList can be shorter than pDistNameList.
        for (String pDistName : pDistNameList) {
            RAMLManagedObject mo = ConvertTools.getMOByDistName(rootMO,
                    pDistName, getClassNameFromClassRDN(pDistName));
            if (null != mo) {
                parentMOList.add(mo);
            }
        }
        String classInstance = getClassInstanceFromClassRDN(classRDN);
        String distName;
        for (RAMLManagedObject pMO : parentMOList) {
            distName = pMO.getDistName() + SEPRATOR_CLASS_SECTION + classInstance;
            distNameList.add(distName);
        }
        
        String parentClassRDN = getParentClassRDN(classRDN);
        String parentClass = getClassNameFromClassRDN(parentClassRDN);
        // This uses the same parentClass test as getParentDistNameListFromClassRDN. When that test
        // holds and no existing parent was found there, that method has already added the root's
        // first section, so pDistNameList is non-empty and get(0) has an entry to read.
        if (parentMOList.size() == 0
                && rootMO.getDistName().startsWith(parentClass)) {
            distName = pDistNameList.get(0) + SEPRATOR_CLASS_SECTION
                    + classInstance;
            distNameList.add(distName);
        }
        return distNameList;
    }
    
    /**
     * Removes entries from distNameList in place. An entry is removed when its section count
     * differs from classRDN, when an RDN section with a non-"*" id differs textually from the
     * entry's section, or when the class names of a section pair differ. For example, with
     * "A-1/B-*", the entry "A-1/B-7" is kept, while "A-2/B-7" and "A-1" are removed. A null or
     * empty list is left untouched.
     */
    public static void filterDistNameListByClassRDN(String classRDN,
            List<String> distNameList)
    {
        if (null == distNameList || distNameList.isEmpty()) {
            return;
        }
        String[] classRDNArray = classRDN.split(SEPRATOR_CLASS_SECTION);
        // Removals are collected first and applied after the loop, because removing from the list
        // while iterating over it would throw ConcurrentModificationException. The same name can
        // be collected more than once, and removeAll handles that.
        List<String> removedNameList = new ArrayList<String>();
        for (String distName : distNameList) {
            String[] distNameArray = distName.split(SEPRATOR_CLASS_SECTION);
            if (classRDNArray.length != distNameArray.length) {
                removedNameList.add(distName);
            } else {
                for (int i = 0; i < classRDNArray.length; i++) {
                    String sectionRDN = classRDNArray[i];
                    String sectionDistName = distNameArray[i];
                    
                    int pos = sectionRDN.indexOf(SEPRATOR_CLASSNAME_INSTANCEID);
                    // RDN sections without "-" carry no id, so only their class name is checked
                    // below.
                    if (pos != -1) {
                        String str = sectionRDN.substring(pos + 1);
                        if (!"*".equals(str)
                                && !sectionDistName.equals(sectionRDN)) {
                            removedNameList.add(distName);
                        }
                    }
                    
                    // The class names of both sections must be the same
                    if (!isDistNameSectionMatchClassRDNSection(sectionDistName,
                            sectionRDN)) {
                        removedNameList.add(distName);
                    }
                }
            }
        }
        distNameList.removeAll(removedNameList);
    }
    
    /**
     * Compares only the text before the first "-" on each side. For example, "B-3" against "B-*"
     * is true, "B" against "B-3" is true, and "B-3" against "C-3" is false.
     */
    public static boolean isDistNameSectionMatchClassRDNSection(
            String sectionDistName, String sectionRDN)
    {
        String tempStrRDN = sectionRDN;
        int pos = sectionRDN.indexOf(SEPRATOR_CLASSNAME_INSTANCEID);
        if (pos != -1) {
            tempStrRDN = sectionRDN.substring(0, pos);
        }
        
        String tempStrName = sectionDistName;
        pos = sectionDistName.indexOf(SEPRATOR_CLASSNAME_INSTANCEID);
        if (pos != -1) {
            tempStrName = sectionDistName.substring(0, pos);
        }
        
        if (tempStrName.equals(tempStrRDN)) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * The parent RDN is everything before the last "/", and its existing objects are looked up by
     * the parent's last section. A classRDN without "/" is its own parent here, because
     * getParentClassRDN returns the input unchanged.
     */
    public static List<String> getParentDistNameListFromClassRDN(
            RAMLManagedObject rootMO, String classRDN)
    {
        String parentClassRDN = getParentClassRDN(classRDN);
        String parentClass = getClassNameFromClassRDN(parentClassRDN);
        List<String> parentDistNameList = getDistNameListFromClassRDNForExistMO(
                rootMO, parentClassRDN);
        // When no MO matches the parent RDN but the root's distName begins with the parent class
        // name, the root's first section is used as the parent. For example, root "MRBTS-1/X-2"
        // gives "MRBTS-1". A root distName without a "/" is used whole.
        if (parentDistNameList.size() == 0
                && rootMO.getDistName().startsWith(parentClass)) {
            String rootDistName = rootMO.getDistName();
            int sepPos = rootDistName.indexOf(SEPRATOR_CLASS_SECTION);
            parentDistNameList.add(sepPos == -1 ? rootDistName
                    : rootDistName.substring(0, sepPos));
        }
        return parentDistNameList;
    }
    
    /**
     * Returns everything before the last "/". For example, "A-1/B-2" gives "A-1", while "A-1"
     * gives "A-1" itself rather than an empty string.
     */
    public static String getParentClassRDN(String classRDN)
    {
        int pos = classRDN.lastIndexOf(SEPRATOR_CLASS_SECTION);
        if (pos != -1) {
            return classRDN.substring(0, pos);
        } else {
            return classRDN;
        }
    }
    
    /**
     * Accepts classInfo in the forms "B", "B-3", "B-*" or "B-${B}". An id of "*", or any id
     * containing "$", returns every object of the class. A literal id is passed to
     * getMOsByClassAndId, and a null answer from it leaves the result as an empty list. Input with
     * no "-" is treated as a bare class name.
     */
    public static List<RAMLManagedObject> getMOListByClassInfo(
            RAMLManagedObject rootMO, String classInfo)
    {
        List<RAMLManagedObject> moList = new ArrayList<RAMLManagedObject>();
        int pos = classInfo.indexOf(SEPRATOR_CLASSNAME_INSTANCEID);
        if (pos != -1) {
            String className = classInfo.substring(0, pos);
            // The id is whatever follows the first "<class>-"; for example, "B-3" gives "3" and
            // "B-${B}" gives "${B}".
            String id = classInfo.replaceFirst(className + SEPRATOR_CLASSNAME_INSTANCEID, "");
            // The class name is recomputed from the last "/" section of classInfo, so a leading
            // path does not end up in the class name passed to the lookups.
            className = getClassNameFromClassRDN(classInfo);
            if ("*".equals(id) || id.contains("$")) {
                moList = rootMO.getMOByClass(className);
            } else {
                List<RAMLManagedObject> tempMoList = rootMO
                        .getMOsByClassAndId(className, id);
                if (tempMoList != null) {
                    moList = tempMoList;
                }
            }
        } else {
            moList = rootMO.getMOByClass(classInfo);
        }
        return moList;
    }
    
    /**
     * Takes the objects of the RDN's last class and keeps those whose full dist name passes
     * isDistNameMatchRDN. For example, "A-1/B-*" keeps "A-1/B-4" but drops "A-2/B-4".
     */
    public static List<RAMLManagedObject> getMOListByClassRDN(
            RAMLManagedObject rootMO, String classRDN)
    {
        List<RAMLManagedObject> resultMoList = new ArrayList<RAMLManagedObject>();
        String className = ConvertTools.getClassNameFromClassRDN(classRDN);
        List<RAMLManagedObject> sameClassMos = rootMO.getMOByClass(className);
        for (RAMLManagedObject mo : sameClassMos) {
            if (ConvertTools.isDistNameMatchRDN(mo.getDistName(), classRDN)) {
                resultMoList.add(mo);
            }
        }
        return resultMoList;
    }
    
    /**
     * Returns true only when list is an item list and at least one of its items has keyParamName
     * with a value equal to keyParValue. A null list, or a list of another type, gives false.
     */
    protected static boolean hasParamInRAMLItemList(RAMLList<?> list,
            String keyParamName, String keyParValue)
    {
        if (null == list) {
            return false;
        }
        if (list instanceof RAMLItemList) {
            RAMLItemList iList = (RAMLItemList) list;
            for (RAMLItem item : iList.getItems()) {
                RAMLParameter pItem = item.getParameter(keyParamName);
                if (pItem != null && pItem.getValue().equals(keyParValue)) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * The greedy "(.+-)" runs up to the last "-" that is followed by digits, and that digit run is
     * incremented. For example, "A-1/B-9" becomes "A-1/B-10". A name without "-digits" is returned
     * unchanged, and a digit run beyond int range makes Integer.valueOf throw
     * NumberFormatException.
     */
    public static String autoIncreaseDistNameId(String originalDistName)
    {
        String idRegex = "(.+-)(\\d+)";
        Matcher idMatcher = Pattern.compile(idRegex).matcher(originalDistName);
        if (idMatcher.find()) {
            String distName = idMatcher.group(1);
            int distId = Integer.valueOf(idMatcher.group(2));
            distId++;
            return distName + distId;
        } else {
            return originalDistName;
        }
    }
    
    /**
     * Keeps the parent part and the class name and swaps in newId. For example, "A-1/B-2" with "5"
     * gives "A-1/B-5". A single-section input is its own parent here, so "B-2" with "5" gives
     * "B-2/B-5".
     */
    public static String modifyDistNameId(String originalDistName, String newId)
    {
        String className = ConvertTools.getClassNameFromClassRDN(originalDistName);
        String newClassInstance = className + SEPRATOR_CLASSNAME_INSTANCEID
                + newId;
        String parentDistName = getParentClassRDN(originalDistName);
        return parentDistName + SEPRATOR_CLASS_SECTION + newClassInstance;
    }
    
    /**
     * Cuts the object's dist name just before the first occurrence of oldClassRDN's first section,
     * dropping the "/" in front of it, then appends "/newClassName-<mo id>". For example, the dist
     * name "MRBTS-1/OLD-1/X-3" with id "3" and oldClassRDN "OLD-1/X-3" gives "MRBTS-1/NEW-3".
     * oldClassRDN must contain "/", and its first section must occur after the start of the dist
     * name, or substring throws StringIndexOutOfBoundsException.
     */
    public static String modifyDistName(RAMLManagedObject mo, String oldClassRDN, String newClassName)
    {
        String distName = mo.getDistName();
        String firstSectionClassName = oldClassRDN.substring(0, oldClassRDN.indexOf(SEPRATOR_CLASS_SECTION));
        distName = distName.substring(0, distName.indexOf(firstSectionClassName)-1);
        return distName + SEPRATOR_CLASS_SECTION + newClassName + SEPRATOR_CLASSNAME_INSTANCEID + mo.getId();
    }
    
    /**
     * True whenever classRDN has at least one "/", meaning it names more than one section.
     */
    public static boolean isClassRDNIncludingPath(String classRDN)
    {
        if (classRDN.lastIndexOf(SEPRATOR_CLASS_SECTION) != -1) {
            return true;
        } 
        else {
            return false;
        }
    }

    /**
     * Each string is followed by one space, so a non-empty result ends with a trailing space; an
     * empty list gives "".
     */
    public static String concatListString(List<String> listStr)
    {
        StringBuffer sb = new StringBuffer();
        for (String str : listStr) {
            sb.append(str);
            sb.append(" ");
        }
        return sb.toString();
    }

    /**
     * Returns one more than the largest numeric id among the existing objects of the class, and
     * never less than 1. For example, ids 2 and 5 give 6, and no objects give 1. An id that is not
     * a decimal int makes parseInt throw NumberFormatException.
     */
    public static int getNextInstance(RAMLManagedObject rootMO,
            String destClassName)
    {
        List<RAMLManagedObject> existMOs = rootMO.getMOByClass(destClassName);
        int nextInstanceID = 1;
        for (RAMLManagedObject existMO : existMOs) {
            int currentInstanceID = Integer.parseInt(existMO.getId());
            nextInstanceID = (currentInstanceID >= nextInstanceID) ? currentInstanceID + 1
                    : nextInstanceID;
        }
        return nextInstanceID;
    }

    /**
     * True when the named list is an item list and any of its items has keyListParam with a
     * non-empty value. The loop keeps going after a hit, so every item is visited.
     */
    public static boolean isKeyListParamFound(RAMLManagedObject keyMO,
            String keyList, String keyListParam)
    {
        boolean listParamFound = false;
        RAMLList<?> list = keyMO.getList(keyList);
        if (list != null && list instanceof RAMLItemList) {
            RAMLItemList itemList = (RAMLItemList) list;
            for (RAMLItem item : itemList.getItems()) {
                RAMLParameter p = item.getParameter(keyListParam);
                if (null != p && !p.getValue().isEmpty()) {
                    listParamFound = true;
                }
            }
        }
        return listParamFound;
    }
    
    /**
     * Changes the value only when the parameter exists, and, if oldValue is given, only when the
     * current value equals it. A null oldValue means an unconditional overwrite; a missing
     * parameter is not created.
     */
    public static void setParamValueFO2N(RAMLManagedObject keyMO,
            String ParamName, String newValue, String oldValue)
    {
        RAMLParameter param = keyMO.getParameter(ParamName);
        if (param != null) {
            if (oldValue == null || param.getValue().equals(oldValue)) {
                param.setValue(newValue);
            }
        }
    }

    /**
     * The ordering operators parse both sides as ints and throw NumberFormatException on anything
     * else, such as "1.5". "==" and "!=" compare the text, so "01" == "1" is false. Any other
     * operator string yields true.
     */
    public static boolean getCompareOperationValue(String value1,
            String compareOperation, String value2)
    {
        if (">".equals(compareOperation)) {
            return (Integer.parseInt(value1) > Integer.parseInt(value2));
        } else if ("<".equals(compareOperation)) {
            return (Integer.parseInt(value1) < Integer.parseInt(value2));
        } else if (">=".equals(compareOperation)) {
            return (Integer.parseInt(value1) >= Integer.parseInt(value2));
        } else if ("<=".equals(compareOperation)) {
            return (Integer.parseInt(value1) <= Integer.parseInt(value2));
        } else if ("==".equals(compareOperation)) {
            return (value1.equals(value2));
        } else if ("!=".equals(compareOperation)) {
            return (!value1.equals(value2));
        } else {
            return true;
        }
    }
    
    /**
     * "\w" excludes "-" and "/", so each match is one "class-digits" section. For example,
     * "MRBTS-1/LNBTS-2" gives {MRBTS=1, LNBTS=2}. A class that appears twice keeps its last id,
     * and sections such as "B-*" are skipped.
     */
    public static Map<String,String> getInstanceIdsFromDistName(String distName)
    {
        Map<String,String> classNameAndInstanceIds = new HashMap<String,String>();
        String regEx = "(\\w+)-(\\d+)+";
        Matcher matcher = Pattern.compile(regEx).matcher(distName);
        while (matcher.find()) {
            String className = matcher.group(1);
            String instanceId = matcher.group(2);
            classNameAndInstanceIds.put(className, instanceId);
        }
        return classNameAndInstanceIds;
    }
    
    /**
     * Returns null when className has no numeric section in distName.
     */
    public static String getInstanceIdFromDistName(String distName, String className)
    {
        return  getInstanceIdsFromDistName(distName).get(className);
    }
    
    /**
     * Turns destinationRDN into a regex section by section, then requires destMODistName to match
     * it whole. An id of "*" becomes "\d*". An empty id or "${Class}" takes the source object's id
     * for that class, or "\d*" if the source has none. Any other id is used literally. For
     * example, "A/B-${B}/C-*" with source "A-1/B-2" gives "A-1/B-2/C-\d*", which matches
     * "A-1/B-2/C-7".
     */
    public static boolean matchDestinationRDN(String destinationRDN,
            String sourceMODistName, String destMODistName)
    {
        String processedDestinationRDN = "";
        Map<String,String> sourceClassAndInstanceIds = getInstanceIdsFromDistName(sourceMODistName);
        String[] destinationRDNArray = destinationRDN.split("/");
        for (int i=0;i<destinationRDNArray.length;i++) {
            String[] destinationRDNClassSection = destinationRDNArray[i].split("-");
            String destinationRDNClassName = destinationRDNClassSection[0];
            String destinationRDNInstanceId = (destinationRDNClassSection.length>1)?destinationRDNClassSection[1]:"";
            if("*".equals(destinationRDNInstanceId)) {
                destinationRDNInstanceId = "\\d*";
            } else if (destinationRDNInstanceId.isEmpty() 
                    || ("${"+destinationRDNClassName+"}").equals(destinationRDNInstanceId)) {
                String sourceClassInstanceId = sourceClassAndInstanceIds.get(destinationRDNClassName);
                if (sourceClassInstanceId == null || sourceClassInstanceId.isEmpty()) {
                    destinationRDNInstanceId = "\\d*";
                } else {
                    destinationRDNInstanceId = sourceClassInstanceId;
                }
            }
            processedDestinationRDN = processedDestinationRDN + destinationRDNClassName 
                    + "-" + destinationRDNInstanceId + "/";
        }
        // remove last "/"
        processedDestinationRDN = processedDestinationRDN.substring(0, processedDestinationRDN.length()-1);
        Matcher matcher = Pattern.compile(processedDestinationRDN)
                .matcher(destMODistName);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Requires the same section count, and every dist-name section must split on "-" into exactly
     * two parts with the same class name. An RDN id, when present and not "*", must equal the
     * dist-name id. For example, "A-1/B-2" matches "A-1/B" and "A-1/B-*" but not "A-1/B-3", while
     * "A/B-2" never matches because its first section lacks an id.
     */
    public static boolean isDistNameMatchRDN(String distName, String rdn)
    {
        String[] distNameClassInfos = distName.split("/");
        String[] rdnClassInfos = rdn.split("/");
        if (distNameClassInfos.length != rdnClassInfos.length) {
            return false;
        }
        for (int i = 0; i < distNameClassInfos.length; i++) {
            String[] splitDistNameClassInfo = distNameClassInfos[i].split("-");
            String[] splitRdnClassInfos = rdnClassInfos[i].split("-");
            if (splitDistNameClassInfo.length != 2) {
                return false;
            }
            if (!splitDistNameClassInfo[0].equals(splitRdnClassInfos[0])) {
                return false;
            }
            if (splitRdnClassInfos.length > 1) {
                if (!"*".equals(splitRdnClassInfos[1])) {
                    if (!splitRdnClassInfos[1].equals(splitDistNameClassInfo[1])) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Replaces only the first literal occurrence. For example, replace("x = x", "x", "y") gives "y
     * = x". replaceContent must occur in expressionContent, or indexOf returns -1 and substring
     * throws StringIndexOutOfBoundsException.
     */
    public static String replace(String expressionContent, String replaceContent, String newContent) {
        int firstIndexPosition = expressionContent.indexOf(replaceContent);
        String preffixPart = expressionContent.substring(0, firstIndexPosition);
        String suffixPart = expressionContent.substring(firstIndexPosition+replaceContent.length());
        return new StringBuffer().append(preffixPart).append(newContent).append(suffixPart).toString();
    }
    
    /**
     * Drops the first occurrence of splitContents, then the first " = ". For example, "v = PARAM A
     * p" with "v" gives "PARAM A p". Both substrings must be present, because replace throws when
     * one is missing.
     */
    public static String removeLeftContent(String expressionContent, String splitContents) {
        String expContent = replace(expressionContent, splitContents, "");
        return replace(expContent, " = ", "");
    }
    
    /**
     * A null parameter leaves the expression unchanged; otherwise the parameter's current value is
     * used as the default.
     */
    public static String addDefaultValue(String currentExpressionContent, RAMLParameter targetParam) {
        if (targetParam != null) {
            return addDefaultValue(currentExpressionContent,targetParam.getValue());
        } 
        return currentExpressionContent;
    }
    
    /**
     * Completes a "cond ? a :" or "cond ? a" expression with a false branch. A trailing ":" gets
     * the value appended directly, while "?" without ":" gets ":" plus the value. Numbers stay
     * bare and other values are quoted: "a > 1 ? 2" with "5" gives "a > 1 ? 2:5", and "a > 1 ? 2
     * :" with "x" gives "a > 1 ? 2 :'x'". Anything else, or a null default, is returned unchanged.
     */
    public static String addDefaultValue(String currentExpressionContent, String defaultValue){
        String currentContent = currentExpressionContent;
        if (currentContent.trim().endsWith(":")) {
            currentContent = addValueStartWithSpecialChars(defaultValue, currentContent, ""); 
        }  else if (currentContent.indexOf(":") == -1 
                && currentContent.indexOf("?") != -1) {
            currentContent = addValueStartWithSpecialChars(defaultValue, currentContent, ":");  
        }
        return currentContent;
    }
    
    /**
     * Returns the untrimmed text after the last ":". For example, "a ? b : c" gives " c". A ":" at
     * index 0, no ":" at all, or null input gives null.
     */
    public static String getFalseResultStatement(String currentExpressionContent) {
        if (currentExpressionContent != null) {
            int falseResultStatementBeginIndex = currentExpressionContent.lastIndexOf(":");
            if (falseResultStatementBeginIndex > 0 
                    && falseResultStatementBeginIndex < currentExpressionContent.length()) {
                return currentExpressionContent.substring(falseResultStatementBeginIndex+1);
            }
        }
        return null;
    }
    
    /**
     * Returns the untrimmed text between the last "?" and the last ":", and only when the "?"
     * comes first. For example, "a ? b : c" gives " b ".
     */
    public static String getTrueResultStatement(String currentExpressionContent) {
        if (currentExpressionContent != null) {
            int trueResultStatementBeginIndex = currentExpressionContent.lastIndexOf("?");
            int trueResultStatementEndIndex = currentExpressionContent.lastIndexOf(":");
             if (trueResultStatementBeginIndex > -1
                     && trueResultStatementBeginIndex < trueResultStatementEndIndex) {
                 return currentExpressionContent.substring(trueResultStatementBeginIndex+1, trueResultStatementEndIndex);
             }
        }
        return null;
    }
    
    /**
     * Returns the text before the last "?". For example, "a ? b : c" gives "a ". A "?" at index 0,
     * no "?", or null input gives null.
     */
    public static String getConditionStatement(String currentExpressionContent) {
        if (currentExpressionContent != null) {
            int conditionStatementEndIndex = currentExpressionContent.lastIndexOf("?");
            if (conditionStatementEndIndex > 0) {
                return currentExpressionContent.substring(0, conditionStatementEndIndex);
            }
        }
        return null;
    }

    /**
     * Appends specialChar and the value, quoting the value with single quotes unless isNum accepts
     * it. A null value leaves the content as it is.
     */
    private static String addValueStartWithSpecialChars(String defaultValue,
            String currentContent, String specialChar) {
        String addValueContent = currentContent;
        if (defaultValue != null) {
            if (isNum(defaultValue)) {
                addValueContent = addValueContent + specialChar + defaultValue;
            } else {
                addValueContent = addValueContent + specialChar + "'" + defaultValue + "'";
            }
        }
        return addValueContent;
    }
    
    /**
     * Quotes each non-numeric "CONST <token>" operand and then deletes every "CONST". For example,
     * "CONST abc == CONST 5 " gives " 'abc' ==  5 ". Only tokens followed by whitespace match, so
     * a CONST operand at the very end of the string is not quoted. String.replace rewrites every
     * copy of the matched text, while the matcher keeps scanning the original string.
     */
    public static String replaceCONSTPart(String expressionContent) {
        Pattern patternParam = Pattern
                .compile("(CONST\\s+)([\\w.-]+)\\s+");
        String expContent = expressionContent;
        Matcher match = patternParam.matcher(expContent);
        while (match.find()) {
            String wholePart = match.group();
            String constantPart = match.group(1);
            String constantValuePart = match.group(2);
            if (!isNum(constantValuePart)) {
                expContent = expContent.replace(wholePart, new StringBuffer()
                        .append(constantPart).append("'")
                        .append(constantValuePart).append("'").toString());               
            }
        }
        return expContent.replace("CONST", "");
    }

    /**
     * Collects the operand phrases in the order they appear: LISTVALUE with three arguments,
     * LISTPARAM with four, PARAM with two, and CONST with a word or a quoted string. Operators and
     * other text are left out. For example, "PARAM A-1/B-* p1 > CONST 5" gives ["PARAM A-1/B-*
     * p1", "CONST 5"].
     */
    public static List<String> getSplitContent(String expressionContent) {
        Pattern patternParam = Pattern
                .compile("(LISTVALUE\\s+[\\w\\*\\$\\{\\}/-]+\\s+\\w+\\s+[\\d\\*\\?\\+\\$\\{\\}\\w]+)"
                        + "|(LISTPARAM\\s+[\\w\\*\\$\\{\\}/-]+\\s+\\w+\\s+[\\d\\*\\$\\{\\}\\w]+\\s+\\w+)"
                        + "|(PARAM\\s+[\\w\\*\\$\\{\\}/-]+\\s+\\w+)"
                        + "|(CONST\\s+\\w+)"
                        + "|(CONST\\s+'[\\w\\s]+')"
                        + "|(CONST\\s+\"[\\w\\s]+\")");
        Matcher match = patternParam.matcher(expressionContent);
        List<String> splitContentList = new ArrayList<String>();
        while (match.find()) {
            splitContentList.add(match.group());
        }
        return splitContentList;
    }

    // Puts brackets around the arithmetic part that precedes a '/' or '*',
    // first at the start of the expression, then after an operator such as
    // |, &, ?, =, :, > or <, and repeats until nothing more matches.
    public static String addBracketForExpression(String expressionContent){
        String finalExperssion = expressionContent.trim();
        // Matches a leading run of digits, brackets and arithmetic that ends in a digit just
        // before a "/" or "*". For example, "1 + 2 * 3" matches "1 + 2 *" and becomes "( 1 + 2 ) *
        // 3".
        String regEx = "^[\\d\\(\\)]+[\\s+-/*]+[\\d\\s\\(\\)+-/*]*\\d+\\s*[/*]";
        Matcher matcher = Pattern.compile(regEx).matcher(finalExperssion);
        if (matcher.find()) {
            String oneBlockExpression = matcher.group();
            finalExperssion = addBracketForOneBlock(finalExperssion, oneBlockExpression, true);
            // The recursion ends once no "/" or "*" is directly preceded by a digit within a
            // matchable run; a bracketed block ends in ") " before its operator, so it is not
            // matched again.
            return addBracketForExpression(finalExperssion);
        } 
        // The same pattern, but anchored after one operator character instead of at the start. For
        // example, "a > 1 + 2 / 3" matches "> 1 + 2 /" and becomes "a > ( 1 + 2 ) / 3".
        regEx = "[\\|&?=:><]{1}\\s*[\\d\\s\\(\\)+-/*]+[+-/*]+\\s*\\d+\\s*[/*]";
        matcher = Pattern.compile(regEx).matcher(finalExperssion);
        if (matcher.find()) {
            String oneBlockExpression = matcher.group();
            finalExperssion = addBracketForOneBlock(finalExperssion, oneBlockExpression, false);
            return addBracketForExpression(finalExperssion);
        }
        return finalExperssion;
    }
    
    /**
     * Finds a comparison between a single-quoted string and a bare number, such as "'abc' == 5" or
     * "5 != 'x'", and quotes the number, giving "'abc' == '5'" and "'5' != 'x'". It recurses until
     * no such pair remains; a quoted number no longer fits the pattern, so each pair is handled
     * once.
     */
    public static String addQuotationForExpression(String expressionContent){
        String finalExperssion = expressionContent.trim();
        String regEx = "('[\\w\\s]*'\\s+[!=]+\\s+[+-]?[0-9\\.]+)|([+-]?[0-9\\.]+)\\s+[!=]+\\s+'[\\w\\s]*'";
        Matcher matcher = Pattern.compile(regEx).matcher(finalExperssion);
        if (matcher.find()) {
            String oneBlockExpression = matcher.group();
            String replaceExpression = new String(oneBlockExpression);          
            // The number is taken from the end of the block when it stands on the right of the
            // operator, and from its start otherwise.
            String oneBlockRegEx = "([+-]?[0-9\\.]+)$|^([+-]?[0-9\\.]+)";
            Matcher blockMatcher = Pattern.compile(oneBlockRegEx).matcher(replaceExpression);
            if (blockMatcher.find()){
                String number = blockMatcher.group();
                StringBuffer replaceNumber = new StringBuffer().append("'").append(number).append("'");
                replaceExpression = replaceExpression.replace(number, replaceNumber.toString());
                finalExperssion = finalExperssion.replace(oneBlockExpression, replaceExpression);
                return addQuotationForExpression(finalExperssion);
            } 
            return finalExperssion;
        }
        return finalExperssion;
    }
    
    /**
     * With isBegin, everything but the final operator character is wrapped, as in "1 + 2 *"
     * becoming "( 1 + 2 ) *". Otherwise the leading operator character is also kept outside the
     * brackets, as in "> 1 + 2 /" becoming "> ( 1 + 2 ) /". Every occurrence of the block text in
     * the expression is replaced.
     */
    public static String addBracketForOneBlock(String expressionContent, String oneBlockExpression, boolean isBegin) {
        StringBuffer replaceBlock = new StringBuffer();
        if (isBegin) {
            replaceBlock.append("( ")
                        .append(oneBlockExpression.substring(0, oneBlockExpression.length()-1).trim())
                        .append(" ) ")
                        .append(oneBlockExpression.substring(oneBlockExpression.length()-1));
        } else {
            replaceBlock.append(oneBlockExpression.substring(0,1))
                        .append(" ( ")
                        .append(oneBlockExpression.substring(1,oneBlockExpression.length()-1).trim())
                        .append(" ) ")
                        .append(oneBlockExpression.substring(oneBlockExpression.length()-1));
        }
        return expressionContent.replace(oneBlockExpression, replaceBlock);
    }
    
    /**
     * A numeric value is parsed as a double and cast to int, which truncates toward zero: "3.7"
     * gives "3" and "-2.5" gives "-2". Values outside int range clamp to Integer.MAX_VALUE or
     * Integer.MIN_VALUE, and non-numeric values pass through unchanged.
     */
    public static String convert(String value) {
        if (isNum(value)) {
            return String.valueOf((int)Double.parseDouble(value));
        } else {
            return value;
        }
    }
    
    /**
     * Numbers are returned bare and everything else is wrapped in single quotes. For example, "12"
     * stays "12", "abc" gives "'abc'" and "" gives "''".
     */
    public static String processValue(String value)
    {
        if (isNum(value) && !"".equals(value)) {
            return value;
        }
        return new StringBuffer().append("'").append(value).append("'")
                .toString();
        
    }
    
    /**
     * Accepts an optional sign followed by "0", an integer without a leading zero with an optional
     * fraction, ".digits" or "0.digits". For example, "12", "-2.5", ".5" and "0.5" pass, while
     * "007", "1.", "1e3" and blank strings do not. The regex runs on the untrimmed value, so
     * surrounding spaces make it fail.
     */
    public static boolean isNum(String value) {
	    return (value != null 
	    		? !value.trim().isEmpty() && value.matches("^[-+]?(0|[1-9]([0-9]*)([.]([0-9]+))?|([.]([0-9]+))?|([0][.]([0-9]+))?)$")
	    		: false);
    }
    
    /*****************值比较**************************/
    public static boolean isFirstValueBigger(String value1, String value2) {
        boolean isValue1Bigger = false;
        if (isNum(value1) && isNum(value2)) {
            double firstValue = Double.parseDouble(value1);
            double secondValue = Double.parseDouble(value2);
            if (firstValue > secondValue) {
                isValue1Bigger = true;
            }
        } else{
            boolean isSpecialUnitsStringCompared = false;
            if (isSpecicalUnitsString(value1) && isSpecicalUnitsString(value2)) {
                String unitsString1 = getStringUnits(value1).trim();
                String unitsString2 = getStringUnits(value2).trim();
                if (unitsString1.equals(unitsString2)) {
                    String numberValue1 = value1.replace(unitsString1, "").trim();
                    // Both values are stripped of the first unit, which equals the second one at
                    // this point.
                    String numberValue2 = value2.replace(unitsString1, "").trim();
                    double firstValue = Double.parseDouble(numberValue1);
                    double secondValue = Double.parseDouble(numberValue2);
                    if (firstValue > secondValue) {
                        isValue1Bigger = true;
                    }
                    isSpecialUnitsStringCompared = true;
                }
            } 
            if (!isSpecialUnitsStringCompared) {
                if (value1.compareTo(value2) > 0) {
                    isValue1Bigger = true;
                }
            }
        }
        return isValue1Bigger;
    }
    
    /**
     * Accepts a value such as "105dB" or "-1.5 MHz", meaning a signed decimal, optional spaces,
     * and then only ASCII letters up to the end.
     */
    public static boolean isSpecicalUnitsString(String unitsString) {
        if (unitsString.matches("^[-+]?((([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?))\\s*[A-Za-z]+$")) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Returns the suffix starting at the first character that is neither a digit nor ".". A
     * leading sign or space therefore counts as part of the unit, so "-5dB" gives "-5dB". A string
     * of only digits and dots is returned whole, because unitsIndex stays 0.
     */
    public static String getStringUnits(String unitsValue) {
        int unitsIndex = 0;
        //105dB 的单位从d开始
        for (int index=0; index<unitsValue.length(); index++) {
            char indexChar = unitsValue.charAt(index);
            if ('.' != indexChar && !Character.isDigit(indexChar)) {
                unitsIndex = index;
                break;
            }
        }
        return unitsValue.substring(unitsIndex);
    }
    
    /*****************值比较-END**************************/

    public static RAMLParameterList getParameterList(RAMLManagedObject targetMO, String listName) {
        RAMLList<?> list = targetMO.getList(listName);
        if (null != list && list instanceof RAMLParameterList) {
            RAMLParameterList pList = (RAMLParameterList)list;
            return pList;
        }
        
        return null;
    }

    /**
     * unit is a zero-based decimal position string, matched against the position's text. For
     * example, "0" gives the first parameter, while "01", "-1" or an out-of-range position give
     * null.
     */
    public static RAMLParameter getParameterFromParameterList(RAMLParameterList pList, String unit) {
        List<RAMLParameter> parameters = pList.getParameters();
        int index = 0;
        for (RAMLParameter p: parameters) {
            if (unit.equals(String.valueOf(index))) {
                return p;
            }
            index ++;
        } 
        return null;
    }
    
    /**
     * Returns the named list only when it is an item list, and null otherwise.
     */
    public static RAMLItemList getItemList(RAMLManagedObject targetMO, String listName) {
        RAMLList<?> list = targetMO.getList(listName);
        if (null != list && list instanceof RAMLItemList) {
            RAMLItemList itemList = (RAMLItemList)list;
            return itemList;
        }
        return null;
    }
    
    /**
     * itemIndex is a zero-based position compared as text, as in getParameterFromParameterList. A
     * missing list, a non-item list or an unmatched index gives null.
     */
    public static RAMLItem getListItemByItemIndex(RAMLManagedObject targetMO, String listName, String itemIndex) {
        RAMLList<?> list = targetMO.getList(listName);
        if (null != list && list instanceof RAMLItemList) {
            RAMLItemList itemList = (RAMLItemList)list;
            int index = 0;
            for (RAMLItem item : itemList.getItems()) {
                if (itemIndex.equals(String.valueOf(index))) {
                    return item;
                }
                index++;
            }
        }
        return null;
    }
    
    /**
     * Same search, but numbering starts at "1" when a fresh id is needed.
     */
    public static String getNextFreeInstanceDistNameWithDefaultInstanceIdOne(RAMLManagedObject rootMO, String className, String distName) {
        return getNextFreeInstanceDistName(rootMO, className, distName, "1");
    }
    
    /**
     * Same search, but numbering starts at "0" when a fresh id is needed.
     */
    public static String getNextFreeInstanceDistName(RAMLManagedObject rootMO, String className, String distName) {
        return getNextFreeInstanceDistName(rootMO, className, distName, "0");
    }
    
    /**
     * A dist name that already ends in "-digits" and is not yet used under its parent is returned
     * as it is. Otherwise the id is reset to defaultInstanceId and incremented until it is free.
     * For example, with "A-1/B-0" and "A-1/B-1" in use, "A-1/B" and default "0" give "A-1/B-2".
     * The loop ends because the set of used names is finite.
     */
    public static String getNextFreeInstanceDistName(RAMLManagedObject rootMO, String className, String distName, String defaultInstanceId) {
        Set<String> existDistNames = getExistChildMoDistNames(rootMO, ConvertTools.getParentClassRDN(distName), className);
        String newDistName = distName;
        boolean hasInstanceIdInDistName = hasInstanceIdInDistName(newDistName);
        if (hasInstanceIdInDistName 
                && !existDistNames.contains(newDistName)) {
            return newDistName;
        } else {
            newDistName = modifyDistNameId(newDistName, defaultInstanceId);
            while (existDistNames.contains(newDistName)) {
                newDistName = autoIncreaseDistNameId(newDistName);
            }
            return newDistName;
        }
    }
    
    /**
     * Objects are found through getMOListByClassInfo, so childClassName may be "B", "B-3" or
     * "B-*". Only those whose parent dist name equals parentDistName exactly are kept.
     */
    public static Set<String> getExistChildMoDistNames(RAMLManagedObject rootMO, String parentDistName, String childClassName) {
        Set<String> existDistNames = new HashSet<String>();
        List<RAMLManagedObject> existSameClassMOs = getMOListByClassInfo(rootMO, childClassName);
        for (RAMLManagedObject existSameClassMO : existSameClassMOs) {
            if (parentDistName.equals(getParentClassRDN(existSameClassMO.getDistName()))) {
                existDistNames.add(existSameClassMO.getDistName());
            }
        }
        return existDistNames;
    }
    
    /**
     * True when the name ends in "-" followed by digits. For example, "A-1/B-2" is true, while
     * "A-1/B" and "A-1/B-*" are false.
     */
    public static boolean hasInstanceIdInDistName(String distName) {
        String regEx = "-\\d+$";
        Matcher matcher = Pattern.compile(regEx).matcher(distName);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * An existing parameter keeps its value; a new parameter is created only when none with that
     * name exists.
     */
    public static void addParameterIfNotExist(RAMLManagedObject mo, String paramName, String paramValue){
        if (null == mo.getParameter(paramName)) {
            RAMLParameter param = new RAMLParameter(paramName, paramValue);
            mo.setParameter(param);
        }
    }
    
    /**
     * Every object listed by the root's CM data gets the version, and then the root itself is set
     * explicitly.
     */
    public static void setVersion(RAMLManagedObject rootMO, String moVersion){
        List<RAMLManagedObject> allMO = rootMO.getCMData().getMOs();
        for (RAMLManagedObject mo : allMO){
            mo.setVersion(moVersion);
        }
        rootMO.setVersion(moVersion);
    }
    
    /**
     * True only for a bare class name without "/" or "-". For example, "LNBTS" is true, while
     * "LNBTS-1", "A/B" and null are false.
     */
    public static boolean isMOC(String distName)
    {
        return distName != null
                && distName.indexOf(SEPRATOR_CLASS_SECTION) == -1
                && distName.indexOf(SEPRATOR_CLASSNAME_INSTANCEID) == -1;
    }

    /*************** condition process **************************/
    public static boolean isContainsKeyWordsOfFunction(String condition)
    {
        return condition.indexOf(FUNCTION_HEX2DEC)>-1;
    }
    
    /**
     * Joins the tokens with single spaces, dropping HEX2DEC tokens when ignoreFunction is set. For
     * example, ["HEX2DEC", "a", "==", "1"] with true gives "a == 1".
     */
    public static String composeCondition(List<String> commands, boolean ignoreFunction)
    {
        StringBuilder condition = new StringBuilder();
        for(String command : commands) {
            if(ignoreFunction && isFunction(command)) {
                continue;
            }
            condition.append(" ").append(command);
        }
        return condition.toString().trim();
    }
   
    /**
     * Operands are regrouped from the condition, with HEX2DEC tokens dropped, and fill the
     * placeholders from left to right. For example, the frame "HEX2DEC ( EXPRESSION ) ==
     * EXPRESSION" with "HEX2DEC PARAM x y == 'a b'" gives "HEX2DEC ( PARAM x y ) == 'a b'". Extra
     * expressions change nothing, and extra placeholders stay in the result.
     */
    public static String fillConditionFrameWithRealExpression(String conditionFrame, String condition)
    {
        String resultCondition = conditionFrame;
        List<String> commands = splitToCommands(condition);
        List<String> expressions = extractExpressions(commands, true);
        for(String expression : expressions) {
            resultCondition = resultCondition.replaceFirst(EXPRESSION_PLACE_HOLDER, expression);
        }
        return resultCondition;
    }
    
    /**
     * Copies operator tokens and HEX2DEC, and collapses each run of operand tokens into one
     * EXPRESSION placeholder. A run that follows HEX2DEC is wrapped in brackets. For example,
     * ["HEX2DEC", "PARAM", "x", "y", "==", "'a b'"] gives "HEX2DEC ( EXPRESSION ) == EXPRESSION".
     */
    public static String extractConditionFrame(List<String> commands)
    {
        StringBuilder conditionFrame = new StringBuilder();
        boolean expressionAdded = false;
        boolean functionAdded = false;
        for(String command : commands) {
            if(isCompareOperator(command) || isLogicOperator(command) || isConditionalOperator(command)) {
                conditionFrame.append(" ").append(command);
                expressionAdded = false;
            } 
            else if(isFunction(command)) {
                conditionFrame.append(" ").append(command).append("");
                expressionAdded = false;
                functionAdded = true;
            }
            else if(!expressionAdded) {
                if(functionAdded) {
                    conditionFrame.append(" ( ").append(EXPRESSION_PLACE_HOLDER).append(" )");
                    functionAdded = false;
                }
                else {
                    conditionFrame.append(" ").append(EXPRESSION_PLACE_HOLDER);
                }
                expressionAdded = true;
            }
        }
        return conditionFrame.toString().trim();
    }
    
    /**
     * Each comparison, logic or conditional operator closes the operand run collected so far, and
     * the last run is added after the loop. For example, ["PARAM", "x", "==", "'a b'"] gives
     * ["PARAM x", "'a b'"].
     */
    private static List<String> extractExpressions(List<String> commands, boolean ignoreFunction)
    {
        List<String> result = new ArrayList<String>();
        StringBuilder expression = new StringBuilder();
        for(String command : commands) {
            if(isCompareOperator(command) || isLogicOperator(command) || isConditionalOperator(command)) {
                result.add(expression.toString().trim());
                expression = new StringBuilder();
            }
            else {
                if(ignoreFunction && isFunction(command)) {
                    continue;
                }
                expression.append(" ").append(command);
            }
            
        }
        if(expression.length()>0) {
            result.add(expression.toString().trim());
        }
        return result;
    }
    
    /**
     * Splits on single quotes first, so even slices lie outside quotes and are split on
     * whitespace, while odd slices are quoted text kept whole and re-quoted. For example, "a == 'x
     * y' && b" gives ["a", "==", "'x y'", "&&", "b"]. The empty strings that come from leading
     * whitespace are dropped.
     */
    public static List<String> splitToCommands(String condition)
    {
        List<String> commands = new ArrayList<String>();
        String[] tempSlices = condition.split("'");
        for(int i=0;i<tempSlices.length;i++) {
            if(i%2 == 0) {
                String[] tempCommands = tempSlices[i].split("\\s+");
                for(String tempCommand : tempCommands) {
                    if(!"".equals(tempCommand.trim())) {
                        commands.add(tempCommand);
                    }
                }
            }
            else {
                commands.add("'"+tempSlices[i]+"'");
            }
        }
        return commands;
    }
    
    /**
     * Exact token match only; "=" or "<>" are not operators here.
     */
    public static boolean isCompareOperator(String command)
    {
        return "<=".equals(command) || ">=".equals(command) || "==".equals(command) || "!=".equals(command)
                || "<".equals(command) || ">".equals(command);
    }
    
    /**
     * Only the doubled forms "&&" and "||" count.
     */
    public static boolean isLogicOperator(String command)
    {
        return "&&".equals(command) || "||".equals(command);
    }
    
    /**
     * The "?" and ":" tokens of a ternary expression, which split operands just as the other
     * operators do.
     */
    public static boolean isConditionalOperator(String command)
    {
        return "?".equals(command) || ":".equals(command);
    }
    
    /**
     * Exact, case-sensitive match, unlike the substring check in isContainsKeyWordsOfFunction.
     */
    public static boolean isFunction(String command)
    {
        return FUNCTION_HEX2DEC.equals(command);
    }
}
