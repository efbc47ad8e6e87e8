/*
 * Command-line text that Tool appends to the tool path, or splits on whitespace when it starts
 * with cmd.exe.
 */
package com.nokia.em.launcher.conf.tool;

public class CmdLineParams {
    private String myCmdLineParams;
    public CmdLineParams(String cmdLineParams) {
        myCmdLineParams = cmdLineParams;
    }
    public String getCmdLineParams() {
        return myCmdLineParams;
    }
}
