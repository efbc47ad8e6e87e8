package com.nokia.em.arieltrs.model;

import com.nokia.em.bts.trs.gui.error.PException;

/**
 * This exception informs when SCF file for TRS is parsed and there is
 * error in the process.
 * 
 */
public class ScfParsingException extends PException {

    /** Parsing problem */
    private ScfParsingProblem myParsingProblem;

    /**
     * Constructor
     * 
     * @param a_genericError
     * @param a_defaultTextKey
     * @param a_exception
     * @param a_problem
     */
    public ScfParsingException(String a_genericError, int a_defaultTextKey,
            String a_exception, ScfParsingProblem a_problem) {
        // The problem kind is kept apart from the message so callers can branch on it.
        super(a_genericError, a_defaultTextKey, a_exception);
        myParsingProblem = a_problem;
    }

    /**
     * Constructor
     * 
     * @param a_genericError
     * @param a_defaultTextKey
     * @param a_desc2
     * @param a_glue
     * @param a_problem
     */
    public ScfParsingException(String a_genericError, int a_defaultTextKey,
            Throwable a_desc2, String a_glue, ScfParsingProblem a_problem) {
        // Passes null as the fourth argument of the parent constructor; the glue text goes last.
        super(a_genericError, a_defaultTextKey, a_desc2, null, a_glue);
        myParsingProblem = a_problem;
    }

    /**
     * Returns parsing problem
     * @return ScfParsingProblem
     */
    public ScfParsingProblem getParsingProblem() {
        return myParsingProblem;
    }

    /**
     * Sets parsing problem
     * @param a_parsingProblem ScfParsingProblem
     */
    public void setParsingProblem(ScfParsingProblem a_parsingProblem) {
        myParsingProblem = a_parsingProblem;
    }
}
