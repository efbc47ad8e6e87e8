/*
 * Runnable that closes the controller's balloon message and, unless PIGroupModel.bypass is set,
 * clears the balloon, disables saving and shows an emptied summary view. It then stops the
 * progress controller, sets a progress property and disables the progress view.
 */
package com.nokia.em.bts.common.pm;

class PMMainController$2 implements Runnable {

    final PMMainController controller;
    private final static String propertyName;
    
    static {
        // Each character of the source string is XORed with keyAt of its index, and the result is
        // interned into propertyName.
        String so = "";
        StringBuffer sb = new StringBuffer();
        for ( int i = 0, n = so.length() ; i < n ; i++ ) {
            sb.append( (char) (so.charAt( i ) ^ keyAt(i)));
        }
        propertyName = sb.toString().intern();
    }
    
    private static char keyAt( int i ) {
        // The key repeats every five indices; index 4 falls through to the default return.
        switch (i%5) {
            case 0: return 41;
            case 1: return 26;
            case 2: return 41;
            case 3: return 21;
        }
        return 97;
    }
    
    PMMainController$2(PMMainController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        
        controller.closeBalloonMessage();
        if (!PIGroupModel.bypass) {
            if (controller.myBalloon != null) {
                controller.myBalloon = null;
            }
            controller.myView.setSaveButtonEnabled(false);
            controller.myView.showSummaryView();
            if (null != controller.myView.getSummaryView()) {
                controller.myView.getSummaryView().clearView();
            }
        }

        // cancel the progress bar
        if (PIGroupModel.bypass
                || (controller.myProgressController != null
                && controller.myProgressController.isStarted())) {
            if (!PIGroupModel.bypass) {
                controller.myProgressController.stop();
                controller.myProgressModel
                        .setProperty(
                                propertyName,
                                2);
            }
            // In bypass mode this line is reached without the null and started checks, so
            // myProgressController must already be set.
            controller.myProgressController.getView().setEnabled(false);
        }
    }
}
