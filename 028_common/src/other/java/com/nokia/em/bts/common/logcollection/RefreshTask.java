/*
 * Runnable queued by LogTable.refreshTable that reapplies the table's look and feel and repaints
 * it.
 */
package com.nokia.em.bts.common.logcollection;

/**
 * Refresh task
 */
class RefreshTask implements Runnable {

  final LogTable table;

  /**
   * Constructor
   *
   * @param table
   */
  RefreshTask(final LogTable table) {
    this.table = table;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void run() {
    table.updateUI();
    table.repaint();
  }
}
