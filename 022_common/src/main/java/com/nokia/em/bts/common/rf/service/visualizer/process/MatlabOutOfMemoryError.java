package com.nokia.em.bts.common.rf.service.visualizer.process;

/**
 * Error occurred when running matlab process
 */
public class MatlabOutOfMemoryError extends OutOfMemoryError {

    private String myRecommendedMemory;

    private String myAvailableMemory;

    /**
     * Constructor creating error with recommended memory throw during start of matlab process
     *
     * @param errorMessage
     *            - error message
     * @param recommendedMemory
     *            - recommended memory
     * @param availableMemory
     *            available memory
     */
    public MatlabOutOfMemoryError(String errorMessage, String recommendedMemory, String availableMemory) {

        // The message joins all three values on separate lines, so a plain toString or log line
        // shows the memory figures even when the getters are not used.
        super(errorMessage + "\nRecommended Memory: " + recommendedMemory + "\nAvailable Memory: " + availableMemory);

        // Kept apart from the message so the caller can show available and recommended memory in
        // their own dialog fields.
        myRecommendedMemory = recommendedMemory;

        myAvailableMemory = availableMemory;
    }

    /**
     * Gets recommended memory for matlab process
     *
     * @return - String representation of recommended memory.
     */
    public String getRecommendedMemory() {

        return myRecommendedMemory;
    }

    /**
     * Gets available memory for matlab process
     *
     * @return - String representation of available memory.
     */
    public String getAvailableMemory() {

        return myAvailableMemory;
    }
}
