/*
 * Reads version, label and program id from a build descriptor's text into the
 * ElmSwPackageFileHeader form that the panel checks.
 */
package com.nokia.em.elm.gui.sw.panels;

import com.nokia.em.elm.comm.q1.tftp.ElmSwPackageFileHeader;
import com.nokia.em.elm.model.sw.SwBankInfoImpl;
import com.nokia.em.elm.model.sw.xc.r21.BuildDescriptorParser;

public class XcSwPackageFileHeader implements ElmSwPackageFileHeader {
    private String swVersion = "";
    private String defaultUserLabel = "";
    private String productId = "";
    private boolean loaded = false;

    /**
     * Once parsing returns, the header always reports success; a parser exception propagates out
     * of the constructor.
     */
    public XcSwPackageFileHeader(String buildDescriptor) {
        SwBankInfoImpl bankInfo = new BuildDescriptorParser(null).bankParser(buildDescriptor);
        swVersion = bankInfo.getVersion();
        defaultUserLabel = bankInfo.getVersionLabel();
        productId = bankInfo.getProgramId();
        loaded = true;
    }

    public String getSwVersion() {
        return swVersion;
    }

    public String getDefaultUserLabel() {
        return defaultUserLabel;
    }

    public String getProductId() {
        return productId;
    }

    public boolean isLoadSuccessful() {
        return loaded;
    }

}
