package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

/**
 * Utility class for test report generation.
 * 
 */
public final class TestReportFormatter {
    private static final String stringConstantC;
    private static final String stringConstantK;
    private static final String stringConstantJ;
    private static final String stringConstantH;
    private static final String stringConstantG;
    private static final String stringConstantA;
    private static final String stringConstantE;
    private static final String stringConstantB;
    private static final String stringConstantF;
    private static final String stringConstantD;
    private static final String stringConstantI;
    private static final String[] stringTable; 

    static {
        stringConstantF = decode("");
        stringConstantB = decode("");
        stringConstantC = decode("");
        stringConstantE = decode("");
        stringConstantD = decode("");
        stringConstantA = decode("");
        stringConstantI = decode("");
        stringConstantG = decode("");
        stringConstantH = decode("");
        stringConstantK = decode("");
        stringConstantJ = decode("");
        stringTable = new String[] {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    /**
     * Decodes an obfuscated string constant.
     * 
     * @param theText Encoded text.
     * @return Decoded and interned text.
     */
    private static String decode(String theText) {
        char[] chars = theText.toCharArray();
        int index = 0;
        do {
            int key;
            switch (index % 5) {
                case 0:
                    key = 67;
                    break;
                case 1:
                    key = 68;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
    /**
     * Formats list of test case results to a test report.
     * 
     * @param theTestList List of TestCaseResult objects.
     * @return Formatted test report.
     */
    static String formatList(List<TestCaseResult> theTestList) {
        boolean doubleCheck = TestConfig.stopEarly; 
        StringBuffer fmt = new StringBuffer();
        if (theTestList != null) {
            Iterator<TestCaseResult> it = theTestList.iterator();
            while (it.hasNext()) {
                TestCaseResult tcr = (TestCaseResult)it.next();
                fmt.append(formatTestCase(tcr));

                if (doubleCheck) {
                    break;
                }
            }
        }
        return fmt.toString();
    }
    
    /**
     * Formats the test case result.
     * 
     * @param theTestCase TestCaseResult object.
     * @return Formatted test case.
     */
    static String formatTestCase(TestCaseResult theTestCase) {
        StringBuffer ret = new StringBuffer();
        if (theTestCase != null) { 
            ret.append(openTag(stringTable[14]));
            ret.append(openTag(theTestCase.getName()));
            ret.append(formatText(theTestCase.getResultText()));
            
            ret.append(formatDetails(theTestCase));
            ret.append(closeTag(stringTable[13]));
        }
        return ret.toString();
    }
    
    /**
     * Formats the test case details.
     * 
     * @param theTestCase TestCaseResult object.
     * @return Formatted test case details.
     */
    static String formatDetails(TestCaseResult theTestCase) {
        StringBuffer ret = new StringBuffer();
        ret.append(appendIntField(stringTable[2], theTestCase.getId()));
        ret.append(appendFloatField(stringTable[4], theTestCase.getValue()));
        ret.append(appendIntField(stringTable[3], theTestCase.getResultCode()));
        
        return ret.toString();
    }
    
    /**
     * Wraps the given text in a tag, if the text is not null.
     * 
     * @param theText Text to be wrapped.
     * @return Formatted text.
     */
    static String formatText(String theText) {
        StringBuffer ret = new StringBuffer();
        if (theText != null) { 
            ret.append(appendStringField(stringTable[1], theText));
        }
        
        return ret.toString();
    }
    
    /**
     * Formats the list of TestStep objects into a string.
     * 
     * @param theStepList A list of TestStep objects
     * @return Formatted list object.
     */
    private static String formatSteps(List<TestStep> theStepList) {
        boolean doubleCheck = TestConfig.stopEarly; 
        StringBuffer ret = new StringBuffer();
        if (theStepList != null) {
            ret.append(openTag(stringTable[12]));
            
            Iterator<TestStep> it = theStepList.iterator();
            while (it.hasNext()) {
                ret.append(formatStep((TestStep)it.next()));
                if (doubleCheck) {
                    break;
                }
            }
            ret.append(closeTag(stringTable[11]));
        }
        return ret.toString();
    }
    
    /**
     * Formats the TestStep object into a string.
     * 
     * @param theTestStep Step to be formatted.
     * @return Formatted string.
     */
    static String formatStep(TestStep theTestStep) {
        StringBuffer ret = new StringBuffer();
        if (theTestStep != null) {
            ret.append(openTag(stringTable[6]));

            ret.append(appendStringField(stringTable[9], theTestStep.getName()));
            ret.append(appendIntField(stringTable[5], theTestStep.getNumber()));
            ret.append(appendStringField(stringTable[10], theTestStep.getDescription()));
            ret.append(appendObjectField(stringTable[7], theTestStep.getData()));
            ret.append(closeTag(stringTable[8]));
        }
        return ret.toString();
    }
    
    /**
     * Appends an integer field; -1 means the value is not set.
     * 
     * @param theTagName Name of the tag.
     * @param theData Value of the field.
     * @return Appended data.
     */
    protected static String appendIntField(String theTagName, int theData) {
        if (theData != -1) {
            return wrapTag(theTagName, Integer.valueOf(theData));
        } else {
            return "";
        }
    }
    
    /**
     * Appends a float field; -1 means the value is not set.
     * 
     * @param theTagName Name of the tag.
     * @param theData Value of the field.
     * @return Appended data.
     */
    protected static String appendFloatField(String theTagName, float theData) {
        if (theData != -1.0F) {
            return wrapTag(theTagName, Float.valueOf(theData));
        } else {
            return "";
        }
    }
    
    /**
     * Appends a string field.
     * 
     * @param theTagName Name of the tag.
     * @param theData Value of the field.
     * @return Appended data.
     */
    protected static String appendStringField(String theTagName, String theData) {
        if (!stringTable[0].equals(theData)) {
            return wrapTag(theTagName, theData);
        } else {
            return "";
        }
    }
    
    /**
     * Appends an object field.
     * 
     * @param theTagName Name of the tag.
     * @param theData Value of the field.
     * @return Appended data.
     */
    protected static String appendObjectField(String theTagName, Object theData) {
        if (theData != null) {
            return wrapTag(theTagName, theData);
        } else {
            return "";
        }
    }
    
    /**
     * Returns the opening tag text for the given name.
     */
    protected static String openTag(String theString) {
        StringBuffer ret = new StringBuffer();
        ret.append("");
        ret.append(theString);
        ret.append("");
        return ret.toString();
    }
    
    /**
     * Returns the closing tag text for the given name.
     */
    protected static String closeTag(String theString) {
        StringBuffer ret = new StringBuffer();
        ret.append(stringTable[15]);
        ret.append(theString);
        ret.append("");
        
        return ret.toString();
    }
    
    /**
     * Wraps the value between the opening and closing tags of the given name.
     */
    protected static String wrapTag(String theTagName, Object theValue) {
        StringBuffer ret = new StringBuffer();
        ret.append(openTag(theTagName));
        ret.append(theValue);
        ret.append(closeTag(theTagName));
        return ret.toString();
    }
    
    private TestReportFormatter() {
    }
    
}
