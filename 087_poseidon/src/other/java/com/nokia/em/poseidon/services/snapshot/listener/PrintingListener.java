/*
 * A ProgressListener that ignores every callback except onStepFinished, which prints one fixed
 * message to standard output. The step object passed in is never read, so every finished step
 * prints the same text.
 */
package com.nokia.em.poseidon.services.snapshot.listener;

public class PrintingListener implements ProgressListener {

    @Override
    public void onStepsListed(Object o) {

    }

    @Override
    public void onStepStarted(Object o) {

    }

    @Override
    public void onStepFinished(Object o) {
        // Prints the same line for each finished step, whatever o holds.
        System.out.println(message);
    }

    @Override
    public void onStepUpdated(Object o) {

    }

    @Override
    public void onStepEnded(Object o) {

    }

    @Override
    public void onStepChanged(Object o) {

    }

    @Override
    public void onStepCancelled(Object o) {

    }
    /**
     * Set once when the class loads and shared by all instances.
     */
    private final static String message;
    static {
        message = decode("");
    }

    // XORs each character with a key chosen by its position modulo 5.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 115;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        // Interning makes equal decoded texts share one String instance.
        return new String(chars).intern();
    }
}
