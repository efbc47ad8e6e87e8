/*
 * When fired, hands its stored ObjectOperational and the fixed priority 49 to
 * BlockUnblockDialogs.setCellPriority.
 */
package com.nokia.em.bts.common.eqview.block;

import com.nokia.em.bts.common.component.ObjectOperational;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class BlockUnblockDialogs$7
extends Object
implements ActionListener
{
/**
 * Captured at construction and reused unchanged on every action event.
 */
final ObjectOperational operational;

BlockUnblockDialogs$7(ObjectOperational operational)
{
    this.operational = operational;
}

/* (non-Javadoc)
 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
 */
public void actionPerformed(ActionEvent e)
{
    // The priority is a constant, so every click sends 49 regardless of the event's source.
    BlockUnblockDialogs.setCellPriority(operational, 49); 
}

}
