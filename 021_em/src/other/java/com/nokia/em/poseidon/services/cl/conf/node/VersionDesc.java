/*
 * Stores major, minor and build numbers, each with a presence flag. A setter stores the number and
 * marks it present, while the matching delete method clears only the flag. getVersionAsString
 * builds dotted text from the present parts, and toString prints all three numbers whatever the
 * flags say.
 */
package com.nokia.em.poseidon.services.cl.conf.node;

public class VersionDesc {

    private int myMajor;
    private boolean myHasmajor;
    private int myMinor;
    private boolean myHasminor;
    private int myBuild;
    private boolean myHasbuild;

    public void deleteBuild() {
        myHasbuild=false;
    }

    public void deleteMajor() {
        myHasmajor=false;
    }

    public void deleteMinor() {
        myHasminor=false;
    }

    public int getBuild() {
        return myBuild;
    }

    public int getMajor() {
        return myMajor;
    }

    public int getMinor() {
        return myMinor;
    }

    public boolean hasBuild() {
        return myHasbuild;
    }

    public boolean hasMajor() {
        return myHasmajor;
    }

    public boolean hasMinor() {
        return myHasminor;
    }

    public void setBuild(int build) {
        myBuild = build;
        myHasbuild=true;
    }

    public void setMajor(int major) {
        myMajor = major;
        myHasmajor=true;
    }

    public void setMinor(int minor) {
        myMinor = minor;
        myHasminor=true;
    }

    /**
     * A part is included only if every earlier part is present: major 3, minor 1, build 7 gives
     * "3.1.7"; with minor unset it gives "3" even if build is set; with major unset the result is
     * empty.
     */
    public String getVersionAsString() {
        String s = "";
        if (hasMajor()) {
            s += getMajor();
            if (hasMinor()) {
                s += "." + getMinor();
                if (hasBuild()) {
                    s += "." + getBuild();
                }
            }
        }
        return s;
    }

    public String toString() {
        StringBuffer b = new StringBuffer();
        b.append("Major: ");
        b.append(myMajor);
        b.append(", Minor: ");
        b.append(myMinor);
        b.append(", Build: ");
        b.append(myBuild);
        return b.toString();
    }

}
