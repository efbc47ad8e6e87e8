/*
 * Mutable holder for a selection mode shared between listeners; starts at 2.
 */
package com.nokia.em.poseidon.gui.licence;

class SelectionHolder
{
    int selectionMode = 2;

}
