package com.nokia.em.bts.common.commissioning.scf.raml;

public class SchemaVersion implements Comparable<SchemaVersion> {
    public boolean isDefaulted() {
        return defaulted;
    }

    protected boolean defaulted;

    public static final int TYPE_BASIC = 1;
    public static final int TYPE_ALTERNATE = 1;
    public static final int TYPE_THIRD = 1;
    public static final int TYPE_EXTENDED = 2;
    
    protected int major;
    protected int minor;

    protected int revision;
    protected int build;

    protected int index = -1;
    
    public SchemaVersion(int revision, int build, int major) {
        this.revision = revision;
        this.build = build;
        this.major = major;
        this.defaulted = false;
    }

    public SchemaVersion(int revision, int build, int major, int minor) {
        this.revision = revision;
        this.build = build;
        this.major = major;
        this.defaulted = false;
        this.minor = minor;
    }

    public static final String KEY_A;
    public static final String KEY_B;
    public static final String KEY_C;
    public static final String KEY_D;
    public static final String KEY_E;
    public static final String KEY_F;
    private static final String[] strings;
    
    public SchemaVersion(String revision, RamlContainerNode commissioningDataSets) {
        this.defaulted = false;
        
        this.revision = Integer.parseInt(revision);
        
        if (commissioningDataSets.getIntValue(strings[3]) != null) {
            this.revision = commissioningDataSets.getIntValue(strings[1]);
        }
        else {
            this.defaulted = true;
        }
        
        this.build = 1;
        if (commissioningDataSets.getIntValue(strings[5]) != null) {
            this.build = commissioningDataSets.getIntValue(strings[0]);
        }
        else {
            this.defaulted = true;
        }
        
        this.major = 1;
        if (commissioningDataSets.getIntValue(strings[2]) != null) {
            this.major = commissioningDataSets.getIntValue(strings[4]);
        }
        else {
            this.defaulted = true;
        }
    }

    public SchemaVersion() {
        this.major = 1;
        this.revision = 1;
        this.build = 1;
    }

    @Override
    public int compareTo(SchemaVersion other) {
        return (this.computeKey() - other.computeKey());
    }

    private int computeKey() {
        return this.major * 10000 + this.minor * 1000 + this.revision * 10 + this.build;
    }

    public int getRevision() {
        return revision;
    }

    public void setRevision(int schemaVersionRevision) {
        this.revision = schemaVersionRevision;
    }
    
    public int getBuild() {
        return build;
    }

    public int getMinor() {
        return this.minor;
    }

    public void setBuild(int schemaVersionBuild) {
        this.build = schemaVersionBuild;
    }

    public int getMajor() {
        return major;
    }

    public void setMajor(int schemaVersionMajor) {
        this.major = schemaVersionMajor;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMinor(int minor) {
        this.minor = minor;
    }
    
    @Override
    public String toString() {
        return major + "" + minor + "" + revision + "" + build;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        
        if (o == null) {
            return false;
        }
        
        SchemaVersion version = (SchemaVersion)o;
        
        return ((major == version.getMajor()) &&
                (minor == version.getMinor()) &&
                (revision == version.getRevision()) &&
                (build == version.getBuild()));        
    }
    
    @Override
    public int hashCode() {
        return super.hashCode();
    }    
    
    static {
        String[] data = { "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] array = new String[data.length];

        for (int index = 0; index < data.length; index++) {
            char[] cryptedText = data[index].toCharArray();

            // Each character is XOR-ed with a key that repeats every five characters
            for (int keyIndex = 0; keyIndex < cryptedText.length; keyIndex++) {
                cryptedText[keyIndex] = (char)(cryptedText[keyIndex] ^ getKey(keyIndex % 5));
            }

            array[index] = new String(cryptedText).intern();
        }

        KEY_F = array[0];
        KEY_C = array[1];
        KEY_A = array[2];
        KEY_D = array[3];
        KEY_B = array[4];
        KEY_E = array[5];

        strings = new String[6];
        for (int index = 0; index < strings.length; index++) {
            strings[index] = array[index + 6];
        }
    }

    private static char getKey(int integer) {
        char key = '\u0000';
        switch(integer) {
        case 0: key = '+'; break; 
        case 1: key = 'h'; break; 
        case 2: key = 'f'; break; 
        case 3: key = 'W'; break;  
        case 4: key = 'r';
        }
        return key;
    }
}
