package com.nokia.em.elm.gui.sw.panels;

import javax.swing.filechooser.FileFilter;

/**
 * Base for file choosers' filters that select software files by a wanted program id.
 */
public abstract class ElmFileFilter extends FileFilter {

    public static final String BUILD_DESCRIPTOR_XML = "buildDescriptor.xml";

    public abstract String getWantedProgramId();

    public abstract void setWantedProgramId( String wantedProgramId );
}
