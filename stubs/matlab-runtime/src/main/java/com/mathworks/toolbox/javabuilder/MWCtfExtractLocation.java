/* Part of the MATLAB runtime stand-in (stands in for
 * com.mathworks.toolbox.javabuilder.MWCtfExtractLocation of the MATLAB Compiler Runtime's
 * javabuilder.jar): where a component's CTF archive is extracted to. */
package com.mathworks.toolbox.javabuilder;

public class MWCtfExtractLocation {

    /** Extraction into the runtime's own cache folder. */
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE = new MWCtfExtractLocation(null);

    private final String fDirectory;

    public MWCtfExtractLocation(String directory) {
        fDirectory = directory;
    }

    @Override
    public String toString() {
        return fDirectory == null ? "cache" : fDirectory;
    }
}
