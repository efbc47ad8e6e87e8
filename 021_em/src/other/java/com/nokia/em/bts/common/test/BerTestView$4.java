/*
 * When run, expands the owner's report tree entry at the stored index without scrolling to its
 * report.
 */
package com.nokia.em.bts.common.test;

class BerTestView$4 implements Runnable {
    final int index;
    final BerTestView owner;
    
    BerTestView$4(BerTestView owner, int index) { this.owner = owner; this.index = index; }
    
    public void run() { BerTestView.getReportNodeHandler(owner).expandAndScrollTo(index, false); }
}
