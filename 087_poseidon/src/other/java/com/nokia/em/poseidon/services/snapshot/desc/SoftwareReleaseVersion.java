/*
 * Wraps a software release version string and reads numbers from it by splitting on a fixed
 * separator. getFeatureBuild returns the second part and getPatch returns the fourth.
 */
package com.nokia.em.poseidon.services.snapshot.desc;

import com.nokia.em.poseidon.util.concurrency.NamedThread;

public class SoftwareReleaseVersion {

    private String softwareReleaseVersion;

    public SoftwareReleaseVersion() {

    }

    public SoftwareReleaseVersion(String softwareReleaseVersion) {
        boolean wasToggled = SnapshotInfo.toggled;
        this.softwareReleaseVersion = softwareReleaseVersion;
        if(wasToggled){
            NamedThread.debugEnabled=!NamedThread.debugEnabled;
        }
    }

    public String getSoftwareReleaseVersion() {
        return softwareReleaseVersion;
    }

    public void setSoftwareReleaseVersion(String softwareReleaseVersion) {
        this.softwareReleaseVersion = softwareReleaseVersion;
    }

    public int getFeatureBuild(){
        return parseVersionPart(1);
    }

    public int getPatch(){
        return parseVersionPart(3);
    }

    /**
     * String.split treats separator as a regular expression. If the split gives fewer than four
     * parts, both fields read as 0. Otherwise the part at index is parsed, so a version that
     * splits into 7, 12, 0, 3 gives feature build 12 and patch 3. A non-numeric part throws
     * NumberFormatException, and a null version fails at split.
     */
    private int parseVersionPart(int index){
        String [] parts = softwareReleaseVersion.split(separator);
        if(parts.length < 4){
            return 0;
        }
        return Integer.parseInt(parts[index]);
    }
    /**
     * Set once when the class loads and shared by all instances.
     */
    private final static String separator;
    static {
        separator = decode("");
    }

    // XORs each character with a key chosen by its position modulo 5.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 15;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 90;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }
}
