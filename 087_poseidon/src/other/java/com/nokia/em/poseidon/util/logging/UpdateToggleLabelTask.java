/*
 * Runs on the Swing event thread, queued by the panel's updateToggleLabel, and sets one property
 * of the toggle button's action to one of two labels depending on the panel's attached flag.
 */
package com.nokia.em.poseidon.util.logging;

class UpdateToggleLabelTask implements Runnable {

    private final static String labels [] = new String[] {decode(""), decode(""), decode("")};

    final LogViewPanel owner;

    UpdateToggleLabelTask(LogViewPanel owner) {
        this.owner = owner;
    }

    // reverses the per-character XOR applied to the stored strings
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            chars[index] = (char) (chars[index] ^ mask(index));
        }
        return new String(chars).intern();
    }

    private static int mask(int index) {
        switch (index % 5) {
            case 0:
                return 76;
            case 1:
                return 74;
            case 2:
                return 106;
            case 3:
                return 45;
            default:
                return 15;
        }
    }

    public void run() {
        // attached is read when the task runs, not when it was queued, so the label shows the
        // latest state.
        owner.toggleButton.getAction().putValue(labels[0], (owner.attached ? labels[1] : labels[2]));
    }

}
