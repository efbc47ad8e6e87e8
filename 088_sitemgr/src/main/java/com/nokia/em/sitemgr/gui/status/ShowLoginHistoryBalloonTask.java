/*
 * Runs on the event dispatch thread after showLoginHistoryBalloon queues it. If the balloon is not
 * showing, it anchors the balloon to the indicator and shows it through showFor with 9000.
 */
package com.nokia.em.sitemgr.gui.status;

class ShowLoginHistoryBalloonTask implements Runnable {

        final StatusPanel panel;
        ShowLoginHistoryBalloonTask( StatusPanel panel ) {
            this.panel = panel;
        }

        public void run() {
            if(!panel.loginHistoryBalloon.isShowing()) {
                panel.loginHistoryBalloon.anchorTo( panel.loginHistoryIndicator );
                panel.loginHistoryBalloon.showFor( 9000 );
            }
        }
    }
