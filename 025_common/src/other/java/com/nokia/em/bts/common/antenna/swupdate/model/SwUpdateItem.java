/*
 * Mutable value object for one software update entry: name, version, checksum, path, option, file
 * reference and a status. Equality compares everything except status, with a null string treated
 * as equal to an empty one. matchesIdentity compares only checksum, version and name, and clone
 * builds a fresh item without the status.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

/**
 * Value class for a software update item.
 */
public final class SwUpdateItem implements Cloneable {
    /**
     * 512 * 1024 = 524288.
     */
    public static final int MAX_PACKAGE_SIZE = 512 * 1024;    
    
    /**
     * The three sizes below all equal 64, because DEFAULT_BLOCK_SIZE and CHUNK_SIZE are defined as
     * BLOCK_SIZE.
     */
    public static final int OPTION_TWO = 2;
    public static final int BLOCK_SIZE = 64;
    public static final int DEFAULT_BLOCK_SIZE = BLOCK_SIZE;
    public static final int CHUNK_SIZE = BLOCK_SIZE;

    private static final String EMPTY_STRING = "";

    private String name;
    private String version;
    private String checksum;
    private String path;
    /**
     * Every new item starts with its own default option and default file reference, so getOption
     * and getFileRef are non-null until a setter passes null.
     */
    private SwUpdateOption option = SwUpdateOption.createDefaultSwUpdateOption();
    /**
     * Stays null until a parser or caller assigns a matching status entry.
     */
    private SwUpdateStatus status;
    private AntennaFile fileRef = AntennaFile.createDefault();
    
    /**
     * Overridden to match value based equality with {@link #equals(Object)}.
     *
     * @see java.lang.Object#hashCode()
     */
    @Override()
    public int hashCode() 
    {
        final int prime = 31;
        int result = 1;
        
        // This adds a fixed term, so the hash starts from the same value for every item before the
        // field terms are mixed in.
        result = prime * result + ((EMPTY_STRING == null) 
                ? 0 : EMPTY_STRING.hashCode());
        // Status contributes to the hash and affects the computed value.
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((version == null) ? 0 : version.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + 
                            ((fileRef == null) ? 0 : fileRef.hashCode());
        result = prime * result + 
                            ((option == null) ? 0 : option.hashCode());
        result = prime * result + 
                            ((checksum == null) ? 0 : checksum.hashCode());

        return result;
    }

    /**
     * Equals to compare two given objects. 
     * {@inheritDoc}
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override()
    public boolean equals(Object o) 
    {
        if (this == o) {
            return true;
        }
        
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        
        final SwUpdateItem other = (SwUpdateItem) o;
        
        // The option check calls option.equals directly, so this object's option must not be null
        // here. The file reference, by contrast, tolerates null on both sides.
        return (fileRefsEqual(fileRef, other.getFileRef()) && 
                stringsEqual(checksum, other.getChecksum()) &&
                stringsEqual(version, other.getVersion()) &&
                stringsEqual(name, other.getName()) &&
                stringsEqual(path, other.getPath()) && option
                .equals(other.getOption()));
    }

    public SwUpdateStatus getStatus() 
    {
        return status;
    }
    
    public String getName() 
    {
        return name;
    }
    
    public String getVersion() 
    {
        return version;
    }
    
    public String getPath() 
    {
        return path;
    }
    
    public AntennaFile getFileRef() 
    {
        return fileRef;
    }
    
    public SwUpdateOption getOption() 
    {
        return option;
    }

    public String getChecksum() 
    {
        return checksum;
    }
    
    public void setStatus(SwUpdateStatus status) 
    {
        this.status = status;
    }
    
    public void setName(String name) 
    {
        this.name = name;
    }
    
    public void setVersion(String version) 
    {
        this.version = version;
    }
    
    public void setPath(String path) 
    {
        this.path = path;
    }
    
    public void setFileRef(AntennaFile fileRef) 
    {
        this.fileRef = fileRef;
    }
    
    public void setOption(SwUpdateOption option) 
    {
        this.option = option;
    }
    
    public void setChecksum(String checksum) 
    {
        this.checksum = checksum;
    }

    /**
     * Clones the item. Clone doesn't copy the status.
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override()
    public Object clone() 
    {
        final SwUpdateItem other = new SwUpdateItem();
        other.setName(name);
        other.setVersion(version);
        other.setPath(path);
        // A new AntennaFile is built from the same underlying file rather than sharing the
        // reference. This requires fileRef to be non-null. The option object is shared, and status
        // is left unset.
        other.setFileRef(AntennaFile.fromFile(fileRef.getFile()));
        other.setOption(option);
        other.setChecksum(checksum);
        return other;
    }
    
    private boolean stringsEqual(String s1, String s2) 
    {
        // Null is mapped to "", so a null field and an empty field compare equal, for example a
        // null name against "".
        String myS1 = ((s1 == null) ? EMPTY_STRING : s1);
        String myS2 = ((s2 == null) ? EMPTY_STRING : s2);
        
        return myS1.equals(myS2);
    }
    
    private boolean fileRefsEqual(AntennaFile ref1, AntennaFile ref2) 
    {
        // Two null references count as equal. One null and one non-null count as unequal.
        if (ref1 == null) {
            if (ref2 == null) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return ref1.equals(ref2);
        }
    }

    /**
     * Checks whether the given item has the same checksum, version and name,
     * ignoring status, path, file and option.
     */
    public boolean matchesIdentity(SwUpdateItem other) 
    {
        // Unlike equals, this ignores path, option, file reference and status. Two items from
        // different files with the same checksum, version and name therefore match.
        if (other == null) {
            return false;
        }
        
        if (stringsEqual(checksum, other.getChecksum()) &&
                stringsEqual(version, other.getVersion()) &&
                stringsEqual(name, other.getName())) {
           return true;
        }
        
        return false;
    }
}
