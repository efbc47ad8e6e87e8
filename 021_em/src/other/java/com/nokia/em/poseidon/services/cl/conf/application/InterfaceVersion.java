/*
 * Holds one interface type and its versions as a tree of majors, each with minors and builds, and
 * also accepts a flat major, minor and build form. The constructor links three private objects
 * into one chain of major over minor over build. setMinor and setBuild copy values into that
 * chain, and setMajor does the same when the given major has no minors. Each such flat call
 * replaces the majors list with just that chain and drops any majors added earlier, while a major
 * that has minors is appended instead.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class InterfaceVersion {

    private String myType;

    private List<ValueProvider> myMajors = new ArrayList<ValueProvider>();

    // the following are provided for backward compatibility of the xml format
    private Major myOldInterfaceMajor = new Major();
    private Minor myOldInterfaceMinor = new Minor();
    private Build myOldInterfaceBuild = new Build();

    /**
     * Linking the chain here lets getSubVersions walk from the internal major down to its build
     * once the values are filled in.
     */
    public InterfaceVersion() {
        List<Minor> tempMinorList = new ArrayList<Minor>();
        tempMinorList.add(myOldInterfaceMinor);
        myOldInterfaceMajor.setMinors(tempMinorList);

        List<Build> tempBuildList = new ArrayList<Build>();
        tempBuildList.add(myOldInterfaceBuild);
        myOldInterfaceMinor.setBuilds(tempBuildList);
    }

    public String getInterfaceType() {
        return myType;
    }

    public List<ValueProvider> getMajors() {
        return myMajors;
    }

    public void setInterfaceType(String interfaceType) {
        myType = interfaceType;
    }

    public void setMajors(List<ValueProvider> majors) {
        myMajors = majors;
    }

    public Major getMajor() {
        return myOldInterfaceMajor;
    }

    public Minor getMinor() {
        return myOldInterfaceMinor;
    }

    public Build getBuild() {
        return myOldInterfaceBuild;
    }

    /**
     * For example, setMajor with a major of value 2 and no minors, then setMinor with value 1 and
     * setBuild with value 5, leaves getMajors holding a single entry: 2 over 1 over 5.
     */
    public void setMajor(Major major) {
        if (major.getMinors() == null) {
            setOldMajor(major);
        } else {
            myMajors.add(major);
        }
    }

    public void setMinor(Minor minor) {
        myOldInterfaceMinor.setValue(minor.getValue());
        setOldMajor(myOldInterfaceMajor);
    }

    public void setBuild(Build build) {
        myOldInterfaceBuild.setValue(build.getValue());
        setOldMajor(myOldInterfaceMajor);
    }

    private void setOldMajor(Major major) {
        myOldInterfaceMajor.setValue(major.getValue());
        List<ValueProvider> tempMajors = new ArrayList<ValueProvider>();
        tempMajors.add(myOldInterfaceMajor);
        myMajors = tempMajors;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("Interface type: ");
        buffer.append(myType);

        buffer.append(" Majors: ");
        buffer.append(myMajors);

        return buffer.toString();
    }
}
