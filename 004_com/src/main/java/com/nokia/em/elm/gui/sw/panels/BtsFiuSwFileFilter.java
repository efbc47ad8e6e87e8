/*
 * Filters a file chooser so that directories stay visible and a file is shown only when the
 * product id read from its package header equals the wanted program id.
 */
package com.nokia.em.elm.gui.sw.panels;

import com.nokia.em.elm.comm.q1.tftp.FIUSwPackageFileHeader;

import java.io.File;

public class BtsFiuSwFileFilter extends ElmFileFilter {

    private String wantedProgramId;

    BtsFiuSwFileFilter() {
    }

    @Override
    public final String getWantedProgramId() {
        return wantedProgramId;
    }

    @Override
    public final void setWantedProgramId( String wantedProgramId ) {
        this.wantedProgramId = wantedProgramId;
    }

    public boolean accept( File f ) {
        boolean accept = false;
        // Directories are always accepted so the user can move through folders.
        if (f.isDirectory()) {
            accept = true;
        } else {
            // Each file is read by the header parser; a file whose product id is null is rejected,
            // and a null wanted id rejects every file, since equals(null) is false.
            FIUSwPackageFileHeader fiuSwFileHeader = new FIUSwPackageFileHeader( f );
            if (fiuSwFileHeader.getProductId() != null) {
                accept = fiuSwFileHeader.getProductId().equals( wantedProgramId );
            }
        }
        return accept;
    }

    // The description of this filter
    public String getDescription() {
        return "Node software binaries";
    }
}
