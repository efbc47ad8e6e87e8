package com.jalsalor.sb.frameworks.hw;

import com.nokia.em.poseidon.frameworks.model.Model;

import javax.swing.Icon;

/**
 * One cell of a site as the site browser shows it: its id and blocking state, and the blocking and
 * unblocking of the cell.
 */
public interface CellModel extends Model
{
    /**
     * @return id of the cell
     */
    String getId();

    /**
     * @return the cell's administrative (blocking) state
     */
    int getBlockingState();

    /**
     * @return the blocking state as text
     */
    String getBlockingStateText();

    /**
     * @return icon of the blocking state
     */
    Icon getBlockingStateIcon();

    /**
     * Blocks the cell.
     * 
     * @param listener told when the blocking completes or fails
     * @param priority blocking priority
     */
    void block(BlockListener listener, int priority);

    /**
     * Unblocks the cell.
     * 
     * @param listener told when the unblocking completes or fails
     * @param priority blocking priority
     */
    void unblock(BlockListener listener, int priority);
}
