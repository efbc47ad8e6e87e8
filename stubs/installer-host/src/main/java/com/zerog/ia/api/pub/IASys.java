/* Stand-in for the installer program's IASys (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import java.io.PrintStream;

/** The installer's debug log, which custom code prints to. Here it is the console. */
public final class IASys {

    public static final PrintStream log = System.out;

    private IASys() {
    }
}
