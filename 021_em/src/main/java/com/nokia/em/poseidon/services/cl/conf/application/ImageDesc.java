/*
 * Describes one image by a jar path, a file path and an icon name. The name is fixed when the
 * object is built, while both paths are set afterwards and stay null until then.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

public class ImageDesc {

    private String myJarPath;
    private String myFilePath;
    private String myIconName;

    /**
     * The no-argument form sets the icon name to an empty string rather than leaving it null, so
     * getIconName still returns a non-null value; the two paths start null.
     */
    public ImageDesc() {
        myIconName = "";
    }

    public ImageDesc(String name) {
        myIconName = name;
    }

    public String getJarPath() {
        return myJarPath;
    }

    public void setJarPath(String jarPath) {
        myJarPath = jarPath;
    }

    public void setFilePath(String filePath) {
        myFilePath = filePath;
    }

    public String getFilePath() {
        return myFilePath;
    }

    public String getIconName() {
        return myIconName;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("JarPath: ");
        buffer.append(myJarPath);
        buffer.append(", FilePath: ");
        buffer.append(myFilePath);
        buffer.append(", IconName: ");
        buffer.append(myIconName);

        return buffer.toString();
    }
}
