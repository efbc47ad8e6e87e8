/*
 * Reads and discards every line from a handler's reader on its own thread until reading fails.
 */
package com.nokia.em.poseidon.comm.http.server;

class InputDrainer implements Runnable {

    final AbstractHttpHandler handler;
    private final static String logPrefix;

    // Decodes the string constant.
    static {
        char[] chars = "".toCharArray();
        int[] key = { 94, 23, 89, 66, 110 };
        // the first character is always decoded
        int index = 0;
        do {
            chars[index] = (char) (chars[index] ^ key[index % key.length]);
            index++;
        } while (index < chars.length);
        logPrefix = new String(chars).intern();
    }

    InputDrainer(AbstractHttpHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // The loop has no normal exit; it ends only when readLine throws, for example once the
            // socket is closed, and the exception message is logged at debug level.
            while (true) {
                handler.reader.readLine();
            }
        } catch (Exception e) {
            handler.logger.debug(logPrefix + e.getMessage());
        }
    }
}
