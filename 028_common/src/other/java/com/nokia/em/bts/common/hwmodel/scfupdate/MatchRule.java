/*
 * Holds one matching rule: a name, source and target strings, a NodeMatcher and a kind string,
 * each set through its own setter, plus two predicates that test the kind against private
 * constants. ScfUpdateRegistry.addHandler groups rules by their name, rebindHandlers binds a
 * rule's matcher from the matcher registered under its target, and getNodes uses the source to
 * pick the candidate list. The public FIELD_ constants and the private STRINGS array are built
 * once at class initialisation by decode, which uses static state only, so the declaration order
 * between them does not matter.
 */
package com.nokia.em.bts.common.hwmodel.scfupdate;

public class MatchRule {

    /**
     * Each FIELD_ constant is decoded once at class load; this class itself never reads them, so
     * they exist for code that refers to them by name.
     */
    public static final String FIELD_ID = decode("");
    public static final String FIELD_NAME = decode("");
    public static final String FIELD_MATCHER = decode("");
    public static final String FIELD_KIND = decode("");
    public static final String FIELD_SOURCE = decode("");
    public static final String FIELD_TARGET = decode("");
    public static final String FIELD_GROUP = decode("");
    public static final String FIELD_HINT = decode("");
    public static final String FIELD_INDEX = decode("");
    public static final String FIELD_JOIN = decode("");
    public static final String FIELD_KEY = decode("");
    public static final String FIELD_LABEL = decode("");
    public static final String FIELD_MODE = decode("");
    public static final String FIELD_NODE = decode("");
    public static final String FIELD_OWNER = decode("");
    public static final String FIELD_PARENT = decode("");
    public static final String FIELD_QUALIFIER = decode("");
    public static final String FIELD_ROLE = decode("");
    public static final String FIELD_SCOPE = decode("");  
    public static final String FIELD_TYPE = decode("");   
    private String name;   
    private String source; 
    private String target;   
    /**
     * Stays null until setMatcher is called, and ScfUpdateRegistry.applyMatcher treats a null
     * matcher as no match.
     */
    private NodeMatcher matcher;
    /**
     * Stays null unless setKind is called, and then isPrimaryKind and isSecondaryKind both return
     * false.
     */
    private String kind; 

    public MatchRule() {
    }

    public MatchRule(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setMatcher(NodeMatcher matcher) {
        this.matcher = matcher;
    }

    /**
     * @return the source
     */
    public String getSource() {
        return source;
    }

    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        // The source is the key that ScfUpdateRegistry.getNodes looks up in its node lists to
        // supply candidates for this rule.
        this.source = source;
    }

    /**
     * @return the target
     */
    public String getTarget() {
        return target;
    }

    /**
     * @param pattern the target to set
     */
    public void setTarget(String pattern) {
        // The value given here becomes the target, the name under which the registry looks up the
        // matcher to bind to this rule.
        this.target = pattern;
    }

    /**
     * @return the matcher
     */
    public NodeMatcher getMatcher() {
        return matcher;
    }

    public void setKind(String k)
    {
        kind = k;
    }

    public boolean isPrimaryKind()
    {
        // Calling equals on the constant means a null kind gives false instead of throwing.
        return STRINGS[0].equals(kind);
    }
    public boolean isSecondaryKind()
    {
        return  STRINGS[1].equals(kind);
    }

    private static final String[] STRINGS = { decode(""), decode("") };

    // Reverses the XOR encoding of the string constants.
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys chosen by its index modulo 5, so the
        // key pattern repeats every five characters; the result is interned so that equal
        // constants share one String instance.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 45;
                    break;
                case 1:
                    key = 88;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
