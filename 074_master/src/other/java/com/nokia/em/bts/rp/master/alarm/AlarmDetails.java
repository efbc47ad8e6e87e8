/*
 * Holds ten string fields describing an alarm, each with a plain getter and setter and no checks.
 * The full constructor copies its arguments straight into the fields, while the no-argument
 * constructor fills them from the static KEYS table, whose entries decode builds when the class
 * loads. AlarmRecord creates one by default and reads its service, model and group names in its
 * equals and hashCode.
 */
package com.nokia.em.bts.rp.master.alarm;

public class AlarmDetails {
    private String code;
    private String baseName;
    private String serviceName;
    private String modelName;
    private String versionName;
    private String typeName;
    private String labelName;
    private String groupName;
    private String unitName;
    private String moduleName;

    /**
     * Arguments are stored exactly as passed, nulls included; the parameter named group fills
     * groupName, and the order of the assignments has no effect.
     */
    public AlarmDetails(
            String code, String baseName, String serviceName, String modelName,
            String versionName, String typeName, String labelName, String group,
            String unitName, String moduleName
    ) {
        this.code = code;
        this.baseName = baseName;
        this.serviceName = serviceName;
        this.modelName = modelName;
        this.versionName = versionName;
        this.labelName = labelName;
        this.groupName = group;
        this.unitName = unitName;
        this.typeName = typeName;
        this.moduleName = moduleName;
    }

    public AlarmDetails() {
        // KEYS entries are not taken in field order: code gets KEYS[9], moduleName KEYS[0],
        // groupName KEYS[1], and so on, so a change to the table must keep this index mapping. The
        // static array is ready before this call because class initialisation runs before any
        // instance is built.
        this(
                KEYS[9], KEYS[2], KEYS[3], KEYS[5],
                KEYS[8], KEYS[4], KEYS[7], KEYS[1],
                KEYS[6], KEYS[0]
        );
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String aCode) {
        this.code = aCode;
    }

    public String getBaseName() {
        return this.baseName;
    }

    public void setBaseName(String aBaseName) {
        this.baseName = aBaseName;
    }

    public String getServiceName() {
        return this.serviceName;
    }

    public void setServiceName(String aServiceName) {
        this.serviceName = aServiceName;
    }

    public String getModelName() {
        return this.modelName;
    }

    public void setModelName(String aModelName) {
        this.modelName = aModelName;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String aVersionName) {
        this.versionName = aVersionName;
    }

    public String getLabelName() {
        return this.labelName;
    }

    public void setLabelName(String aLabelName) {
        this.labelName = aLabelName;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String aGroupName) {
        this.groupName = aGroupName;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setUnitName(String aUnitName) {
        this.unitName = aUnitName;
    }

    public String getTypeName() {
        return this.typeName;
    }

    public void setTypeName(String aTypeName) {
        this.typeName = aTypeName;
    }

    public String getModuleName() {
        return this.moduleName;
    }

    public void setModuleName(String aModuleName) {
        this.moduleName = aModuleName;
    }

    /**
     * Reverses the XOR masking applied to the string constants.
     */
    private static String decode(String masked) {
        // Works on a copy of the characters, so the argument string is left unchanged; an empty
        // input gives an empty result.
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key cycles through five values by position, for example index 7 gives 7 % 5 = 2
            // and so key 60.
            switch (index % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 60;
                    break;
                case 3:
                    key = 123;
                    break;
                default:
                    key = 81;
                    break;
            }
            // XOR with the same key undoes itself, so applying this loop twice gives back the
            // starting text.
            chars[index] = (char) (chars[index] ^ key);
        }
        // Interning makes equal results share one String instance.
        return new String(chars).intern();
    }

    private static final String[] KEYS = {
          decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
        , decode("")
    };

}
