/*
 * Static helpers for rule conversion. One group works on class RDNs, which are slash-separated
 * paths of Class or Class-id sections whose id may be * or contain $. These helpers turn them into
 * class names, parent paths and lists of distinguished names looked up under a root managed
 * object. A second group edits and matches distinguished names and instance ids. A third rewrites
 * rule expressions: it pulls out PARAM parts, quotes constants and values, adds defaults and
 * brackets, and evaluates the result with the JavaScript script engine, turning numeric results
 * into integer strings.
 */
package com.nokia.em.bts.common.commissioning.scf.raml.convertSCFD;

import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

public final class ConvertTools {
	private ConvertTools() {
	}

	/**
	 * Takes the last path section and strips everything from its first dash: "A-1/B-*" gives "B",
	 * and "B" gives "B".
	 */
	public static String getClassNameFromClassRDN(String classRDN) {
		int posClass = classRDN.lastIndexOf("/");
		String classSection = null;
		if (posClass == -1) {
			classSection = classRDN;
		} else {
			classSection = classRDN.substring(posClass + 1);
		}

		int pos = classSection.indexOf("-");
		if (pos != -1) {
			return classSection.substring(0, pos);
		} else {
			return classSection;
		}
	}

	/**
	 * Linear search among the root's objects of the given class for an exact distName match; null
	 * when none matches.
	 */
	public static RAMLManagedObject getMOByDistName(RAMLManagedObject rootMO, String distName, String className) {
		List<RAMLManagedObject> MOs = rootMO.getMOByClass(className);
		for (RAMLManagedObject mo : MOs) {
			if (mo.getDistName().equals(distName)) {
				return mo;
			}
		}
		return null;
	}

	/**
	 * Lists the distNames of the existing objects selected by the last section of the class RDN,
	 * either by class alone or by class and id, as getMOListByClassInfo decides.
	 */
	public static List<String> getDistNameListFromClassRDNForExistMO(RAMLManagedObject rootMO, String classRDN, String className) {
		List<String> distNameList = new ArrayList<String>();
		List<RAMLManagedObject> moList = getMOListByClassInfo(rootMO, getClassInstanceFromClassRDN(classRDN));
		for (RAMLManagedObject mo : moList) {
			distNameList.add(mo.getDistName());
		}
		return distNameList;
	}

	public static List<String> getDistNameListFromClassRDNForNewMO(RAMLManagedObject rootMO, String classRDN, String className) {
		List<String> distNameList = new ArrayList<String>();
		List<String> pDistNameList = getParentDistNameListFromClassRDN(rootMO, classRDN);
		List<RAMLManagedObject> parentMOList = new ArrayList<RAMLManagedObject>();

		for (String pDistName : pDistNameList) {
			RAMLManagedObject mo = getMOByDistName(rootMO, pDistName, ConvertTools.getClassNameFromClassRDN(pDistName));
			if (null != mo) {
				parentMOList.add(mo);
			}
		}
		String classInstance = getClassInstanceFromClassRDN(classRDN);
		for (RAMLManagedObject pMO : parentMOList) {
			String distName = pMO.getDistName() + "/" + classInstance;
			distNameList.add(distName);
		}

		String parentClassRDN = getParentClassRDN(classRDN);
		String parentClass = getClassNameFromClassRDN(parentClassRDN);
		// When no parent resolves to an object but the root's distName starts with the parent
		// class, the first parent name gets the section instead, such as the root's first section
		// added by getParentDistNameListFromClassRDN.
		if (parentMOList.size() == 0 && rootMO.getDistName().startsWith(parentClass)) {
			String distName = pDistNameList.get(0) + "/" + classInstance;
			distNameList.add(distName);
		}
		return distNameList;
	}

	/**
	 * Removes names in place that do not fit the class RDN section by section: section counts must
	 * be equal, each class name must match, and a section with an explicit id (not *) must equal
	 * the name's section exactly. For "A-1/B-*", "A-1/B-7" stays while "A-2/B-7", "A-1/C-7" and
	 * "A-1" go.
	 */
	public static void filterDistNameListByClassRDN(String classRDN, List<String> distNameList) {
		if (null == distNameList || distNameList.isEmpty())
			return;

		String[] classRDNArray = classRDN.split("/");
		List<String> removedNameList = new ArrayList<String>();

		for (String distName : distNameList) {
			String[] distNameArray = distName.split("/");
			if (classRDNArray.length != distNameArray.length) {
				removedNameList.add(distName);
				continue;
			}
			for (int i = 0; i < classRDNArray.length; i++) {
				String sectionRDN = classRDNArray[i];
				String sectionDistName = distNameArray[i];

				int pos = sectionRDN.indexOf("-");
				if (pos != -1) {
					String str = sectionRDN.substring(pos + 1);
					if (!"*".equals(str) && !sectionDistName.equals(sectionRDN)) {
						removedNameList.add(distName);
					}
				}

				if (!isDistNameSectionMatchClassRDNSection(sectionDistName, sectionRDN)) {
					removedNameList.add(distName);
				}
			}
		}
		// A name can be collected more than once; removeAll drops every occurrence either way.
		distNameList.removeAll(removedNameList);
	}

	/**
	 * Compares only the text before the first dash on each side, so "B-7" matches both "B-*" and
	 * "B".
	 */
	public static boolean isDistNameSectionMatchClassRDNSection(String sectionDistName, String sectionRDN) {
		String tempStrRDN = sectionRDN;
		int pos = sectionRDN.indexOf("-");
		if (pos != -1) {
			tempStrRDN = sectionRDN.substring(0, pos);
		}
		String tempStrName = sectionDistName;
		pos = sectionDistName.indexOf("-");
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
	 * Parent names come from existing objects matching the parent RDN. If there are none and the
	 * root's distName starts with the parent class, the root's first section is used instead: root
	 * "A-1/B-2" with parent class "A" gives "A-1".
	 */
	public static List<String> getParentDistNameListFromClassRDN(RAMLManagedObject rootMO, String classRDN) {
		String parentClassRDN = getParentClassRDN(classRDN);
		String parentClass = getClassNameFromClassRDN(parentClassRDN);
		List<String> parentDistNameList = getDistNameListFromClassRDNForExistMO(rootMO, parentClassRDN, parentClass);
		if (parentDistNameList.size() == 0 && rootMO.getDistName().startsWith(parentClass)) {
			parentDistNameList.add(rootMO.getDistName().substring(0, rootMO.getDistName().indexOf("/")));
		}
		return parentDistNameList;
	}

	/**
	 * Drops the last section; a single-section RDN comes back unchanged rather than empty.
	 */
	public static String getParentClassRDN(String classRDN) {
		int pos = classRDN.lastIndexOf("/");
		if (pos != -1) {
			return classRDN.substring(0, pos);
		} else {
			return classRDN;
		}
	}

	/**
	 * Returns the last section, or the whole RDN when it has no slash.
	 */
	public static String getClassInstanceFromClassRDN(String classRDN) {
		int pos = classRDN.lastIndexOf("/");
		if (pos != -1) {
			return classRDN.substring(pos + 1);
		} else {
			return classRDN;
		}
	}

	/**
	 * For a single section, "B-*" or an id containing $ selects all of the root's B objects, "B-3"
	 * selects B objects with id 3, and a bare "B" selects all B objects.
	 */
	public static List<RAMLManagedObject> getMOListByClassInfo(RAMLManagedObject rootMO, String classInfo) {
		List<RAMLManagedObject> moList = new ArrayList<RAMLManagedObject>();
		int pos = classInfo.indexOf("-");
		if (pos != -1) {
			String className = classInfo.substring(0, pos);
			String id = classInfo.replaceFirst(className + "-", "");
			className = getClassNameFromClassRDN(classInfo);
			if (id.equals("*") || id.contains("$")) {
				moList = rootMO.getMOByClass(className);
			} else {
				moList = rootMO.getMOsByClassAndId(className, id);
			}
		} else {
			moList = rootMO.getMOByClass(classInfo);
		}

		return moList;
	}

	/**
	 * Searches only RAMLItemList contents and returns true when any item carries the parameter
	 * with exactly the given value; a null list or another list kind gives false.
	 */
	protected static boolean hasParamInRAMLItemList(RAMLList<?> list, String keyParamName, String keyParValue) {
		if (null == list)
			return false;

		if (list instanceof RAMLItemList) {
			RAMLItemList iList = (RAMLItemList)list;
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
	 * The greedy prefix runs to the last dash followed by digits, so "A-1/B-7" becomes "A-1/B-8".
	 * Text after that digit run is dropped, a name with no such run comes back unchanged, and a
	 * run beyond int range throws NumberFormatException.
	 */
	public static String autoIncreaseDistNameId(String originalDistName) {
		String idRegex = "(.+-)(\\d+)";
		Matcher idMatcher = Pattern.compile(idRegex).matcher(originalDistName);
		if (idMatcher.find()) {
			String distName = idMatcher.group(1);
			int distId = Integer.valueOf(idMatcher.group(2));
			distId++;
			return distName + distId;
		}
		return originalDistName;
	}
	
	/**
	 * Keeps the parent path and the class of the last section and swaps its id: ("A-1/B-7", "9")
	 * gives "A-1/B-9".
	 */
	public static String modifyDistNameId(String originalDistName, String newId) {
		String className = getClassNameFromClassRDN(originalDistName);
		String newClassInstance = className + "-" + newId;
		String parentDistName = getParentClassRDN(originalDistName);
		return parentDistName + "/" + newClassInstance;
	}
	/**
	 * Cuts the object's distName just before the first occurrence of the old RDN's first section,
	 * dropping the slash in front, then appends the new class with the object's id. DistName
	 * "R-1/A-2/B-3", RDN "A/B", class "C" and id 3 give "R-1/C-3". The old RDN must contain a
	 * slash.
	 */
	public static String modifyDistName(RAMLManagedObject mo, String oldClassRDN, String newClassName) {
		String distName = mo.getDistName();
		String firstSectionClassName = oldClassRDN.substring(0, oldClassRDN.indexOf("/"));
		distName = distName.substring(0, distName.indexOf(firstSectionClassName) - 1);

		return distName + "/" + newClassName + "-" + mo.getId();
	}

	public static boolean isClassRDNIncludingPath(String classRDN) {
		if (classRDN.lastIndexOf("/") != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Each element is followed by one space, so ["a", "b"] gives "a b " with a trailing space.
	 */
	public static String concatListString(List<String> listStr) {
		StringBuffer sb = new StringBuffer();
		for (String str : listStr) {
			sb.append(str);
			sb.append(" ");
		}
		return sb.toString();
	}

	/**
	 * Returns one above the largest existing id of the class, or 1 when there are none: ids 1, 5
	 * and 3 give 6. Each id must parse as an int.
	 */
	public static int getNextInstance(RAMLManagedObject rootMO, String destClassName) {
		List<RAMLManagedObject> existMOs = rootMO.getMOByClass(destClassName);
		int nextInstanceID = 1;
		for (RAMLManagedObject existMO : existMOs) {
			int currentInstanceID = Integer.parseInt(existMO.getId());
			nextInstanceID = (currentInstanceID >= nextInstanceID) ? (currentInstanceID + 1) : nextInstanceID;
		}

		return nextInstanceID;
	}

	/**
	 * True when any item of the named item list has the parameter with a non-empty value; a
	 * missing list or another list kind gives false.
	 */
	public static boolean isKeyListParamFound(RAMLManagedObject keyMO, String keyList, String keyListParam) {
		boolean listParamFound = false;
		RAMLList<?> list = keyMO.getList(keyList);
		if (list != null && list instanceof RAMLItemList) {
			RAMLItemList itemList = (RAMLItemList)list;
			for (RAMLItem item : itemList.getItems()) {
				RAMLParameter p = item.getParameter(keyListParam);
				if (p != null && !p.getValue().equals("")) {
					listParamFound = true;
				}
			}
		}
		return listParamFound;
	}

	/**
	 * Sets the parameter only when it exists and either oldValue is null or the current value
	 * equals oldValue; otherwise nothing changes.
	 */
	public static void setParamValueFO2N(RAMLManagedObject keyMO, String ParamName, String newValue, String oldValue) {
		RAMLParameter param = keyMO.getParameter(ParamName);
		if (param != null && (oldValue == null || param.getValue().equals(oldValue))) {
			param.setValue(newValue);
		}
	}

	/**
	 * Ordering operators compare the values as ints, while == and != compare strings, so "01" ==
	 * "1" is false; an unknown operator yields true.
	 */
	public static boolean getCompareOperationValue(String value1, String compareOperation, String value2) {
		if (">".equals(compareOperation)) {
			return Integer.parseInt(value1) > Integer.parseInt(value2);
		} else if ("<".equals(compareOperation)) {
			return Integer.parseInt(value1) < Integer.parseInt(value2);
		} else if (">=".equals(compareOperation)) {
			return Integer.parseInt(value1) >= Integer.parseInt(value2);
		} else if ("<=".equals(compareOperation)) {
			return Integer.parseInt(value1) <= Integer.parseInt(value2);
		} else if ("==".equals(compareOperation)) {
			return value1.equals(value2);
		} else if ("!=".equals(compareOperation)) {
			return !value1.equals(value2);
		}
		return true;
	}
	
	/**
	 * Maps each Class-digits section to its id, so "A-1/B-2" gives A=1 and B=2. A class seen twice
	 * keeps its last id, and sections with * or no number are skipped.
	 */
	public static Map<String, String> getInstanceIdsFromDistName(String distName) {
        Map<String, String> classNameAndInstanceIds = new HashMap<String, String>();	
		String regEx = "(\\w+)-(\\d+)+";
		Matcher matcher = Pattern.compile( regEx ).matcher(distName);
		while (matcher.find()) {
			String className = matcher.group(1);
			String instanceId = matcher.group(2);
			classNameAndInstanceIds.put(className, instanceId);
		}
		
		return classNameAndInstanceIds;
	}
	
	/**
	 * Substitutes ${Class} placeholders with the source object's ids and turns each * into \d*.
	 * The whole destination distName must then match, and other characters keep their regex
	 * meaning. "A-${A}/B-*" with source "A-1/B-2" becomes "A-1/B-\d*", which matches "A-1/B-5" but
	 * not "A-2/B-5".
	 */
	public static boolean matchDestinationRDN(String destinationRDN, String sourceMODistName, String destMODistName) {
        Map<String, String> sourceClassAndInstanceIds = getInstanceIdsFromDistName(sourceMODistName);
        List<String> sourceClasses = new ArrayList<String>(sourceClassAndInstanceIds.keySet());
        String destRDN = destinationRDN;
        for (String className : sourceClasses) {
            String instanceId = sourceClassAndInstanceIds.get(className);
            String variable = "${" + className + "}";
            if (destRDN.contains(variable)) {
                destRDN = destRDN.replace(variable, instanceId);
            }
        }
        
        // replace <*> with <\d*> for regular expression
        destRDN = destRDN.replace("*", "\\d*");
        Matcher matcher = Pattern.compile(destRDN).matcher(destMODistName);
        if (matcher.matches()) {
            return true;
        }

        return false;            
	}
	
    /**
     * Replaces only the first literal occurrence; the text to replace must be present.
     */
    public static String replace(String expressionContent,String replaceContent,String newContent) {
        int firstIndexPosition = expressionContent.indexOf(replaceContent);
        String preffixPart = expressionContent.substring(0, firstIndexPosition);
        String suffixPart = expressionContent.substring(firstIndexPosition +replaceContent.length());
        return new StringBuffer().append(preffixPart).append(newContent).append(suffixPart).toString();
    }
    
    /**
     * Removes the first occurrence of the split part and then the first " = ": ("PARAM p v = 1 +
     * 2", "PARAM p v") gives "1 + 2".
     */
    public static String removeLeftContent(String expressionContent,String splitContents) {   
        String expContent = replace(expressionContent, splitContents, "");
        return replace(expContent, " = ", "");
    }
    
    /**
     * Appends the parameter value, as processValue gives it, as the default after ":": "x ? 1" becomes
     * "x ? 1: 'v'", and "x ? 1 :" gets the value appended directly. A null parameter leaves the text
     * unchanged.
     */
    public static String addDefaultValue(String currentExpressionContent, RAMLParameter targetParam) {
        String currentContent = currentExpressionContent;
        if (currentExpressionContent.trim().endsWith(":")) {
            if (targetParam != null) {
                currentContent = currentExpressionContent + processValue(targetParam.getValue());
            } 
        } else {
            // Text that already has a colon elsewhere is left unchanged.
            if (currentExpressionContent.indexOf(":") == -1) {
                if (targetParam != null)
                    currentContent = currentExpressionContent + ": " + processValue(targetParam.getValue());
            }
        }  
        return currentContent;
    }
    
    /**
     * Quotes a non-numeric constant that is followed by whitespace, consuming that whitespace,
     * then drops every CONST keyword. "CONST abc == x" gives " 'abc'== x", while "CONST 5 " gives
     * " 5 ".
     */
    public static String replaceCONSTPart(String expressionContent) {
        Pattern patternParam = Pattern.compile("(CONST\\s+)([\\w.-]+)\\s+");
        String expContent = expressionContent;
        Matcher match = patternParam.matcher(expContent);
        while(match.find()) {
            String wholePart = match.group();
            String constantPart = match.group(1);
            String constantValuePart= match.group(2);
            if (!isNum(constantValuePart))
                expContent = expContent.replace(wholePart, new StringBuffer().append(constantPart).append("'").append(constantValuePart).append("'").toString());
        }
        return expContent.replace("CONST", "");
    }
    
    /**
     * Collects each "PARAM path name" part, where the path may hold word characters, $, braces,
     * slashes and dashes, as in "PARAM A-1/B-${B} value".
     */
    public static List<String> getSplitContent(String expressionContent) {
        Pattern patternParam = Pattern.compile("(PARAM\\s+[\\w\\$\\{\\}/-]+\\s+\\w+)");
        Matcher match = patternParam.matcher(expressionContent);
        List<String> splitContentList = new ArrayList<String>();
        while(match.find()) {
            splitContentList.add(match.group());
        }
        return splitContentList;
    }
    
    /**
     * Evaluates the text with the JavaScript engine. A script error gives null, and a numeric
     * result is cut to an int string, so 7/2 gives "3".
     */
    public static String getCaculatedValue(String currentExpressionContent) {
        ScriptEngineManager factory = new ScriptEngineManager();
        ScriptEngine engine = factory.getEngineByName("JavaScript");
        Object o = null;
        try {
            o = engine.eval(currentExpressionContent);
        } catch (ScriptException e) {
            return null;
        } 
            
        return convert(o.toString());
    }
    
    /**
     * Brackets an arithmetic run that ends with a number followed by * or /. It tries first at the
     * start of the text, otherwise after a |, &, ?, = or : sign, and repeats until neither pattern
     * matches: "1 + 2 * 3" becomes "(1 + 2 )* 3".
     */
    public static String addBracketForExpression(String expressionContent) {
        String finalExperssion = expressionContent.trim();
        String regEx = "^[\\d\\(\\)]+[\\s+-/*]+[\\d\\s\\(\\)+-/*]*\\d+\\s*[/*]";
        Matcher matcher = Pattern.compile( regEx ).matcher(finalExperssion);
        if (matcher.find()) {
            String oneBlockExpression = matcher.group();
            finalExperssion = addBracketForOneBlock(finalExperssion, oneBlockExpression, true);
        } else {
            regEx = "[\\|&?=:]{1}\\s*[\\d\\s\\(\\)+-/*]+[+-/*]+\\s*\\d+\\s*[/*]";
            matcher = Pattern.compile( regEx ).matcher(finalExperssion);
            if (matcher.find()) {
                String oneBlockExpression = matcher.group();
                finalExperssion = addBracketForOneBlock(finalExperssion, oneBlockExpression, false);
            } else {
                return finalExperssion;
            }
        }
        return addBracketForExpression(finalExperssion);
    }
    
    /**
     * Wraps the block, minus its final * or /, in parentheses; when isBegin is false the block's
     * first character, the preceding sign, stays outside, so "? 1 + 2 *" becomes "?( 1 + 2 )*".
     * Every literal occurrence of the block is replaced.
     */
    public static String addBracketForOneBlock(String expressionContent, String oneBlockExpression, boolean isBegin) {
        StringBuffer replaceBlock = new StringBuffer();
        if (isBegin) {
            replaceBlock.append("(")
                        .append(oneBlockExpression.substring(0, oneBlockExpression.length() - 1))
                        .append(")")
                        .append(oneBlockExpression.substring(oneBlockExpression.length() - 1));
        } else {
            replaceBlock.append(oneBlockExpression.substring(0, 1))
                        .append("(")
                        .append(oneBlockExpression.substring(1, oneBlockExpression.length() - 1))
                        .append(")")
                        .append(oneBlockExpression.substring(oneBlockExpression.length() - 1));
        }
        return expressionContent.replace(oneBlockExpression, replaceBlock);
    }
    
    /**
     * Numeric text is truncated toward zero to an int, so "3.0" gives "3" and "-2.7" gives "-2";
     * other text is returned as is.
     */
    public static String convert(String value) {
        if (isNum(value)) {
            return String.valueOf((int)Double.parseDouble(value));
        } else {
            return value;
        }
    }
    
    /**
     * Numbers stay bare; other text becomes a single-quoted literal, so it's becomes 'it\'s'.
     */
    public static String processValue(String value) {
        if (!isNum(value)) {
            // Escaped so that the value stays one script string literal.
            return new StringBuffer().append("'").append(value.replace("\\", "\\\\").replace("'", "\\'")).append("'").toString();  
        } else {
            return value;
        }
    }
    
    /**
     * Accepts an optional sign with digits and an optional fraction, or a fraction alone such as
     * ".5"; exponents such as 1e3 are rejected.
     */
    public static boolean isNum(String value) {
        return value.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
    }
}
