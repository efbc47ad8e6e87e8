/* Part of the MATLAB runtime stand-in (stands in for
 * com.mathworks.toolbox.javabuilder.MWComponentOptions of the MATLAB Compiler Runtime's
 * javabuilder.jar): how and from where a component's CTF archive is loaded. */
package com.mathworks.toolbox.javabuilder;

public class MWComponentOptions {

    private MWCtfExtractLocation fExtractLocation;

    private MWCtfSource fCtfSource;

    public MWComponentOptions(MWCtfExtractLocation extractLocation, MWCtfSource ctfSource) {
        fExtractLocation = extractLocation;
        fCtfSource = ctfSource;
    }

    public MWComponentOptions(MWComponentOptions options) {
        this(options.fExtractLocation, options.fCtfSource);
    }

    public MWCtfSource getCtfSource() {
        return fCtfSource;
    }

    public void setCtfSource(MWCtfSource ctfSource) {
        fCtfSource = ctfSource;
    }

    @Override
    public String toString() {
        return "CTF from " + fCtfSource + ", extracted to " + fExtractLocation;
    }
}
