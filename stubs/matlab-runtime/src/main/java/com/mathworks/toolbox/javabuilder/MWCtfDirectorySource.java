/* Part of the MATLAB runtime stand-in (stands in for
 * com.mathworks.toolbox.javabuilder.MWCtfDirectorySource of the MATLAB Compiler Runtime's
 * javabuilder.jar): a CTF archive read from a directory of the file system. */
package com.mathworks.toolbox.javabuilder;

public class MWCtfDirectorySource extends MWCtfSource {

    private final String fDirectory;

    public MWCtfDirectorySource(String directory) {
        fDirectory = directory;
    }

    @Override
    public String toString() {
        return "directory " + fDirectory;
    }
}
