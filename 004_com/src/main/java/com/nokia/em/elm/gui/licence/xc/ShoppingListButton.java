/*
 * Declares an empty AbstractButton subclass that adds no behaviour.
 */
package com.nokia.em.elm.gui.licence.xc;

import javax.swing.AbstractButton;

public class ShoppingListButton extends AbstractButton {
}
