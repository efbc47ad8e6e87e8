/*
 * Class path entries that Tool joins into the -cp argument, each prefixed with a library path.
 */
package com.nokia.em.launcher.conf.tool;

import java.util.List;

public class ClassPath {
    private List<Path> myPaths;

    public void setPaths(List<Path> paths) {
        myPaths = paths;
    }
    public List getPaths() {
        return myPaths;
    }
    
}
