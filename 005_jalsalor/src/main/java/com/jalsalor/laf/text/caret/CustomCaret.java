package com.jalsalor.laf.text.caret;

import com.jalsalor.laf.text.NetCaret;

/**
 * The caret of the look and feel's text fields: the NetCaret, installed as a UI resource.
 */
public class CustomCaret extends NetCaret.UIResource {
}
