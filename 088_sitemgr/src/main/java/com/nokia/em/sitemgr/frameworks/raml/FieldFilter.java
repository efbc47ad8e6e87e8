package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.sitemgr.services.commission.CommissionException;
import com.nokia.em.sitemgr.services.conninfo.ConnectionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks that the fields of a configuration file hold no special characters (control
 * characters or characters outside printable ASCII) before the file is loaded for a
 * commissioning. The check can be switched off (see {@link ConnectionInfo}). Results are kept
 * per file until {@link #reset()}, which the pages call when the chosen file changes.
 */
public final class FieldFilter {

    private static final Map<File, List<String>> checkedFiles = new HashMap<File, List<String>>();

    private FieldFilter() {
    }

    /**
     * @return true when the special character check is on
     */
    public static boolean isEnabled() {
        return !ConnectionInfo.isSpecialCharCheckDisabled();
    }

    /**
     * Checks the file.
     *
     * @param file the configuration file
     * @return one entry (line number and line) for each line that holds a special character;
     *         empty when the file is fine or the check is off
     * @throws CommissionException when the file cannot be read
     */
    public static synchronized List<String> validate(File file) throws CommissionException {
        if (!isEnabled() || file == null) {
            // The result of a disabled check is not cached, so the file is read once the check is
            // on again.
            return new ArrayList<String>();
        }
        List<String> errors = checkedFiles.get(file);
        if (errors != null) {
            // Files are cached by their path until reset(), even if the content changes. Callers
            // get the cached list itself, so changes they make to it stay in the cache.
            return errors;
        }
        errors = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
            String line;
            int number = 0;
            // readLine strips the line ends, so CR and LF are never flagged; lines are numbered
            // from 1.
            while ((line = reader.readLine()) != null) {
                number++;
                if (hasSpecialCharacter(line)) {
                    // trim removes leading and trailing characters up to U+0020, so a control
                    // character at a line end is not shown in the entry.
                    errors.add(number + ": " + line.trim());
                }
            }
        } catch (IOException e) {
            // When reading fails nothing is cached, and the next call reads the file again.
            throw new CommissionException(e.getMessage());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // nothing more to do with the file
                }
            }
        }
        checkedFiles.put(file, errors);
        return errors;
    }

    /**
     * Forgets the results of the files checked.
     */
    public static synchronized void reset() {
        checkedFiles.clear();
    }

    private static boolean hasSpecialCharacter(String line) {
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            // Only tab and 32..126 pass. Any non-ASCII character fails, and so do malformed UTF-8
            // bytes, which the reader decodes as U+FFFD.
            if ((c < 32 && c != '\t') || c > 126) {
                return true;
            }
        }
        return false;
    }
}
