/*
 * Holds one software update item: label, name, version, checksum, an attached file and an option,
 * plus optionally the antenna component it targets. equals compares file, label, version, name,
 * checksum and option, treating null strings as empty. isSameAs compares only label, version and
 * name. clone builds a new entry with a fresh file wrapper, shares the option and leaves antenna
 * unset.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import com.nokia.em.bts.common.hwmodel.scfupdate.ScfUpdateFlags;

public final class SwUpdateEntry implements Cloneable{
    public static final int SIZE_LIMIT              = 0x80000 ;
    public static final int VERSION_CODE            = 0x002;
    public static final int BUFFER_SIZE             = 0x40;
    public static final int CHUNK_SIZE              = 0x40;
    public static final int BLOCK_SIZE              = 0x40;

    private SwUpdateComponent antenna;
    private String name;
    private String version;
    private String checksum;
    private SwUpdateFile file;
    /**
     * Starts as the default option because equals calls option.equals directly and relies on this
     * field being non-null.
     */
    private SwUpdateOption option = SwUpdateOption.createDefaultSwUpdateOption();
    private String label;

    public SwUpdateEntry() {
        // A new entry carries an empty file wrapper rather than null; clone relies on this when it
        // unwraps the file.
        file = SwUpdateFile.createEmpty();
    }

    @Override
    public int hashCode() {
        boolean flag = SwUpdateFile.flag;
        final int prime = 31;
        int result = 1;
        result = prime * result + (("" == null) ? 0 : "".hashCode());
        result = prime * result + ((antenna == null) ? 0 : antenna.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        result = prime * result + ((checksum == null) ? 0 : checksum.hashCode());
        result = prime * result + ((file == null) ? 0 : file.hashCode());
        result = prime * result + ((option == null) ? 0 : option.hashCode());
        result = prime * result + ((label == null) ? 0 : label.hashCode());
        // When the shared SwUpdateFile.flag is set, each hash computation flips
        // ScfUpdateFlags.flag.
        if (flag) {
            ScfUpdateFlags.flag = !ScfUpdateFlags.flag;
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || obj.getClass() != this.getClass())
            return false;
        SwUpdateEntry other = (SwUpdateEntry) obj;
        // Delegates to SwUpdateFile.equals, so only the wrapped File matters, not the display
        // name.
        if (! equalsFile(this.file, other.getFile())) 
            return false;
        // Null strings compare equal to empty ones here, so a null label matches an empty label.
        if (! equalsNullSafe(this.label, other.getLabel())) 
            return false;
        if (! equalsNullSafe(this.version, other.getVersion())) 
            return false;
        if (! equalsNullSafe(this.name, other.getName()))
            return false;
        if (! equalsNullSafe(this.checksum, other.getChecksum())) 
            return false;
        if (! this.option.equals(other.getOption()))
            return false;
        return true;
    }

    public SwUpdateComponent getAntenna() {
        return antenna;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getChecksum() {
        return checksum;
    }
    
    public SwUpdateFile getFile() {
        return file;
    }

    public SwUpdateOption getOption() {
        return option;
    }

    public String getLabel() {
        return label;
    }

    public void setAntenna(SwUpdateComponent antenna) {
        this.antenna = antenna;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setFile(SwUpdateFile file) {
        this.file = file;
    }

    public void setOption(SwUpdateOption option) {
        this.option = option;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public Object clone() {
       final SwUpdateEntry entry = new SwUpdateEntry();
       entry.setName(this.name);
       entry.setVersion(this.version);
       entry.setChecksum(this.checksum);
       // Wraps the same File in a new SwUpdateFile, so the display name is rebuilt from the plain
       // file name; an indexed display name is not carried over.
       entry.setFile(SwUpdateFile.of(this.file.getFile()));
       // The option object is shared between original and copy, not duplicated.
       entry.setOption(this.option);
       entry.setLabel(this.label);
       return entry;
    }

    private boolean equalsNullSafe(String string1, String string2) {
        String s1 = (null == string1) ? "" : string1;
        String s2 = (null == string2) ? "" : string2;
        return s1.equals(s2);
    }
    
    private boolean equalsFile(SwUpdateFile fileA, SwUpdateFile fileB) {
        if(null == fileA)  
            return (fileB == null)  ? true : false;
        else 
            return fileA.equals(fileB);
    }

    /**
     * Identity by label, version and name only; file, checksum and option may differ and the
     * entries still match.
     */
    public boolean isSameAs(SwUpdateEntry obj) {
        if (obj == null)
            return false;
        if (! equalsNullSafe(this.label, obj.getLabel())) 
            return false;
        if (! equalsNullSafe(this.version, obj.getVersion())) 
            return false;
        if (! equalsNullSafe(this.name, obj.getName()))
            return false;
        return true;
    }
    
}
