/*
 * Configuration bean for one update rule. Its name groups it in the registry, targetName picks the
 * element list it applies to, and matcherName names the factory whose matcher should serve it. The
 * matcher field holds the resolved ElementMatcher. kind is compared with two class-level keys to
 * answer isFirstKind and isSecondKind, and twenty public key constants are set when the class
 * loads.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

public class UpdateRule {
    public static final String propertyKey01;
    public static final String propertyKey02;
    public static final String propertyKey03;
    public static final String propertyKey04;
    public static final String propertyKey05;
    public static final String propertyKey06;
    public static final String propertyKey07;
    public static final String propertyKey08;
    public static final String propertyKey09;
    public static final String propertyKey10;
    public static final String propertyKey11;
    public static final String propertyKey12;
    public static final String propertyKey13;
    public static final String propertyKey14;
    public static final String propertyKey15;
    public static final String propertyKey16;
    public static final String propertyKey17;
    public static final String propertyKey18;
    public static final String propertyKey19;
    public static final String propertyKey20;
	static {
        propertyKey07 = decode("");
        propertyKey01 = decode("");
        propertyKey17 = decode("");
        propertyKey14 = decode("");
        propertyKey02 = decode("");
        propertyKey11 = decode("");
        propertyKey20 = decode("");
        propertyKey18 = decode("");
        propertyKey12 = decode("");
        propertyKey16 = decode("");
        propertyKey06 = decode("");
        propertyKey19 = decode("");
        propertyKey09 = decode("");
        propertyKey05 = decode("");
        propertyKey13 = decode("");
        propertyKey04 = decode("");
        propertyKey15 = decode("");
        propertyKey03 = decode("");
        propertyKey08 = decode("");
        propertyKey10 = decode("");
        lookupKeys = new String[] {decode(""), decode("")};
    }
	
    private String name;
    private String targetName;
    private String matcherName;
    
    /**
     * Null until set. ScfUpdateRegistry.applyRule returns null for a rule whose matcher is null.
     */
    private ElementMatcher matcher;
    
    private String kind;
    private static final String[] lookupKeys;
    
    /**
     * XORs each character with the mask for its position modulo 5, then interns the result so
     * identical keys share one instance.
     */
    private static String decode(String encoded) {
    	char[] chars = encoded.toCharArray();
    	int i = 0;
    	// the first character is decoded even when the string is shorter than two characters
    	do {
    		int mask;
    		switch(i % 5) {
    		case 0:
    			mask = 79;
    			break;
    		case 1:
    			mask = 91;
    			break;
    		case 2:
    			mask = 85;
    			break;
    		case 3:
    			mask = 5;
    			break;
    		default:
    			mask = 32;
    		}
    		chars[i] = (char) (chars[i] ^ mask);
    		i++;
    	} while(i < chars.length);
    	return new String(chars).intern();
    }
    
    public UpdateRule() {
    }
    
    public UpdateRule(String name) {
        this.name = name;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getTargetName() {
        return this.targetName;
    }
    
    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }
    
    public String getMatcherName() {
        return this.matcherName;
    }
    
    public void setMatcherName(String matcherName) {
        this.matcherName = matcherName;
    }
    
    public ElementMatcher getMatcher() {
        return matcher;
    }
    
    public void setMatcher(ElementMatcher matcher) {
        this.matcher = matcher;
    }
    
    public void setKind(String kind) {
        this.kind = kind;
    }
    
    /**
     * equals is called on the key, not on kind, so a null or unset kind is neither the first kind
     * nor the second.
     */
    public boolean isFirstKind() {
        return lookupKeys[1].equals(kind);
    }
    
    public boolean isSecondKind() {
        return lookupKeys[0].equals(kind);
    }
}
