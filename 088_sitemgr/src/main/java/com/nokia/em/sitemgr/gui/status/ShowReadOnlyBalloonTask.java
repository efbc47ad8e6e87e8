/*
 * Runs on the event dispatch thread after showReadOnlyBalloon queues it. If the balloon is not
 * showing, it anchors the balloon to the indicator and shows it through showFor with 30000.
 */
package com.nokia.em.sitemgr.gui.status;

class ShowReadOnlyBalloonTask implements Runnable {

        final StatusPanel panel;
        ShowReadOnlyBalloonTask(StatusPanel panel) {
            this.panel = panel;
        }

        public void run() {
            if(!panel.readOnlyBalloon.isShowing()) {
                panel.readOnlyBalloon.anchorTo( panel.readOnlyIndicator );
                panel.readOnlyBalloon.showFor( 30000 );
            }
        }
    }
