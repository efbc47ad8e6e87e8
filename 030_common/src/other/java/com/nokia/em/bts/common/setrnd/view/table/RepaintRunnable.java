package com.nokia.em.bts.common.setrnd.view.table;

/**
 * RepaintRunnable for using SwingUtilities.invokeLater().
 */
class RepaintRunnable implements Runnable {
    /**
     * Reference to table whose UI we are updating.
     */
    final SetRndTable table;

    RepaintRunnable(SetRndTable table) {
        this.table = table;
    }

    /**
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        table.updateUI();
        table.repaint();
    }
}
