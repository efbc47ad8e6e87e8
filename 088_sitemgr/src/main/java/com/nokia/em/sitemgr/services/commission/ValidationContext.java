package com.nokia.em.sitemgr.services.commission;

/**
 * Same as CommissionMessage but additionally holds a set of option strings
 */
public class ValidationContext extends CommissionMessage {

    protected String[] options;

    /**
     * Constructor
     * 
     * @param timing the timing
     * @param code the code
     * @param name the name
     * @param title the title
     * @param options the options
     */
    public ValidationContext(CommissionMessage.Timing timing, int code, String name, String title, String... options) {
        super(timing, code, name, title);
        this.options = options;
    }

    public String[] getOptions() {
        return options;
    }

    public void setOptions(String[] options) {
        this.options = options;
    }
}
