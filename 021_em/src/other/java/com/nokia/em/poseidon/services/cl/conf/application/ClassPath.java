/*
 * Holds class path entries as a list of strings. It starts as an empty list, so getPaths is
 * non-null until setPaths replaces it, possibly with null.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class ClassPath {

    private List<String> myPathList = new ArrayList<String>();

    public void setPaths(List<String> pathList) {
        myPathList = pathList;
    }

    public List<String> getPaths() {
        return myPathList;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Paths: ");
        buffer.append(myPathList);

        return buffer.toString();
    }
}
