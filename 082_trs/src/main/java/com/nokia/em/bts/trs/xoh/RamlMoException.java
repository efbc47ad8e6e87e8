/*
 * Represents an error reported for one managed object in a RAML response: its dist name, sequence
 * number, error code and text, and operation type, on top of the message, severity and source
 * component kept by the base exception. Both constructors hand the message to the base class and
 * then split it into error code and error text, and setDetailedMessage splits a new message the
 * same way. getLocalizedCopy builds a new instance whose localized string joins text, code, dist
 * name and operation type, and toString gives a multi-line dump. Both of them read fixed pieces
 * from a string table that the static block fills once at class load through decode.
 */
package com.nokia.em.bts.trs.xoh;

import com.nokia.em.bts.trs.gui.error.PException;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

public class RamlMoException extends PException{
    private String distName;
    private int sequenceNumber;
    /**
     * errorCode and errorText are filled by splitDetails or by their setters, and stay null when
     * splitDetails returns early.
     */
    private String errorCode;
    private String errorText;
    private String operationType;
    /**
     * Filled once by the static block with 12 entries, so indexes 0 to 11 used in getLocalizedCopy
     * and toString must stay within that range.
     */
    private static final String[] strings;

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    // Strings are stored scrambled with a repeating five-value XOR key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int key;
            // The key cycles with the character position: for n = 7, 7 % 5 = 2 selects the third
            // key. Because XOR is its own inverse, running a decoded string through this again
            // restores the stored form.
            switch (n % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 54;
                    break;
            }
            chars[n] = (char) (chars[n] ^ key);
        }
        return new String(chars).intern();
    }

    public RamlMoException(String distName, String message, int severity, String sourceComponent) {
        // The message goes to the base class first and is then split, so a null message throws
        // NullPointerException at s.length() in splitDetails.
        super(message, severity, sourceComponent);
        splitDetails(message);
        this.distName = distName;
    }

    public RamlMoException(String distName, String message, int severity, Throwable throwable, String sourceComponent) {
        super(message, severity, throwable, sourceComponent);
        splitDetails(message);
        this.distName = distName;
    }

    public String getOperationType() {
        return operationType;
    }

    public void setOperationType(String s) {
        operationType = s;
    }

    public String getDistName() {
        return distName;
    }

    public void setDistName(String s) {
        distName = s;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int j) {
        sequenceNumber = j;
    }

    public void setDetailedMessage(String s) {
        // Only the code and text are re-derived here; the message held by the base exception is
        // left as it was.
        splitDetails(s);
    }

    @Override
    public PException getLocalizedCopy(ResourceBundle resourcebundle) {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(getErrorText());
        stringbuilder.append(strings[1] + getErrorCode());
        stringbuilder.append(strings[3]);
        stringbuilder.append(getDistName());
        stringbuilder.append(strings[0]);
        // String concatenation turns a null operation type into the text "null" rather than
        // failing.
        stringbuilder.append(getOperationType() + strings[2]);
        // The copy gets its code and text from the four-argument constructor splitting
        // getMessage(), and the next lines then overwrite them with this instance's values.
        RamlMoException ramlmoexception = new RamlMoException(getDistName(), getMessage(), getSeverity(), getSourceComponent());
        ramlmoexception.myLocalizedString = stringbuilder.toString();
        ramlmoexception.setErrorCode(getErrorCode());
        ramlmoexception.setErrorText(getErrorText());
        ramlmoexception.setStackTrace(getStackTrace());
        ramlmoexception.setSourceComponent(mySourceComponent);
        ramlmoexception.setDetailsOnly(myIsDetailsOnly);
        return ramlmoexception;
    }

    @Override
    public String toString() {
        // StringBuilder.append prints null fields as "null", and the base toString output is
        // framed by the same table entry on both sides.
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(strings[8]);
        stringbuilder.append(strings[4]);
        stringbuilder.append(strings[11]);
        stringbuilder.append(distName);
        stringbuilder.append('\n');
        stringbuilder.append(strings[5]);
        stringbuilder.append(sequenceNumber);
        stringbuilder.append('\n');
        stringbuilder.append(strings[10]);
        stringbuilder.append(errorCode);
        stringbuilder.append('\n');
        stringbuilder.append(strings[9]);
        stringbuilder.append(errorText);
        stringbuilder.append('\n');
        stringbuilder.append(strings[7]);
        stringbuilder.append(mySeverity);
        stringbuilder.append('\n');
        stringbuilder.append(strings[6]);
        stringbuilder.append(super.toString());
        stringbuilder.append(strings[6]);
        return stringbuilder.toString();
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String s) {
        errorCode = s;
    }

    public String getErrorText() {
        return errorText;
    }

    public void setErrorText(String s) {
        errorText = s;
    }

    // Splits the detail message into the error code before the separator and the error text after it.
    private void splitDetails(String s) {
        // Empty input returns at once and leaves any earlier code and text in place.
        if (s.length() == 0 || !s.contains("")) {
            return;
        }
        errorCode = s.substring(0, s.indexOf(""));
        // Text is set only when the message is longer than the code part, so a message made of the
        // code alone leaves errorText unchanged.
        if (s.length() > errorCode.length()) {
            errorText = s.substring(s.indexOf("") + 1);
        }
    }
}
