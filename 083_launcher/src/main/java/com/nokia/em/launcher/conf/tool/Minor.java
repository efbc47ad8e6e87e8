/*
 * Minor version number, linked to the Build below it in the version chain.
 */
package com.nokia.em.launcher.conf.tool;

public class Minor extends GenericVersion {

    private Build myBuild;

    public void setBuild(Build build) {
        myBuild = build;
    }
    
    public Build getBuild() {
        return myBuild;
    }
    
}
