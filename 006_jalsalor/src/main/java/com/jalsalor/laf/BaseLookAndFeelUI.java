package com.jalsalor.laf;

/**
 * The popup menu UI of the look and feel under the name that the AppLookAndFeel's combo box popups
 * extend.
 */
public class BaseLookAndFeelUI extends ThemedPopupMenuUI
{
}
