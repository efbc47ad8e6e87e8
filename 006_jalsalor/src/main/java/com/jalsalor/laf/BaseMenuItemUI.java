package com.jalsalor.laf;

import javax.swing.plaf.basic.BasicMenuItemUI;

/**
 * The base of the look and feel's menu item UIs: Swing's basic menu item UI, whose defaults the
 * subclasses read under their own property prefixes.
 */
public class BaseMenuItemUI extends BasicMenuItemUI {
}
