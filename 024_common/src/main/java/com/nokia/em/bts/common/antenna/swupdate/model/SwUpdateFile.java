/*
 * Wraps an optional File together with the name shown for it. The name is either the file's own
 * name or, for indexed instances, that name with a number inserted before the first dot. Instances
 * come only from the three static factories. Equality and hash code depend on the file alone, so
 * two wrappers for the same file compare equal even when their display names differ.
 */
package com.nokia.em.bts.common.antenna.swupdate.model;

import java.io.File;

public final class SwUpdateFile {
    private File file;
    private String displayName;
    /**
     * Static and shared across instances. CabinetSwUpdateSource and SwUpdateParser stop their
     * loops after the first item when it is true.
     */
    public static boolean flag;

    /**
     * Gives an instance whose file and display name are both null; toString renders it as a single
     * space.
     */
    public static SwUpdateFile createEmpty(){
        return new SwUpdateFile(null);
    }

    public static SwUpdateFile of(File file){
        return new SwUpdateFile(file);
    }

    public static SwUpdateFile ofIndexed(File file, int index){
        return new SwUpdateFile(file, index);
    }

    /**
     * A null file leaves both fields null, which is the state createEmpty relies on.
     */
    private SwUpdateFile(File file) {
        super();
        if (null != file){
            this.file = file;
            displayName = file.getName();
        }
    }
    private SwUpdateFile(File file, int index) {
        super();
        this.file = file;
        displayName = buildIndexedName(file, index);
    }

    /**
     * Requires a non-null file. The index goes before the first dot, so report.tsw with index 2
     * becomes report2.tsw. A name without a dot gets the index appended, so data becomes data2.
     */
    private String buildIndexedName(File file2, int index) {
        int marker = file2.getName().indexOf(".");
        if(marker != -1){
            return file2.getName().substring(0, marker) + index + file2.getName().substring(marker);
        }else{
            return file2.getName() + index;
        }
    }

    @Override
    public String toString() {
        // Never returns null, so a list renderer always gets some label even for an empty wrapper.
        return displayName == null ? " " : displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public File getFile() {
        return file;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((file == null) ? 0 : file.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        SwUpdateFile other = (SwUpdateFile) obj;
        if (file == null) {
            if (other.file != null)
                return false;
        } else if (!file.equals(other.file))
            return false;
        return true;
    }


}
