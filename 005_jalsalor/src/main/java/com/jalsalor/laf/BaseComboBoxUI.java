package com.jalsalor.laf;

import javax.swing.plaf.metal.MetalButtonUI;

/**
 * The base of the UI of a combo box's arrow button: the keys of the defaults whose paints fill the
 * button in its normal, rollover and pressed states, and when its combo box has the focus while
 * disabled. The subclass sets them when it installs its defaults; a key left unset paints nothing.
 */
public class BaseComboBoxUI extends MetalButtonUI
{
   protected String normalPaintKey;
   protected String rolloverPaintKey;
   protected String pressedPaintKey;
   protected String disabledFocusedKey;
}
