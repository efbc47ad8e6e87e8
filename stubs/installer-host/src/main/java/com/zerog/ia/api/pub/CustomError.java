/* Stand-in for the installer program's error-log service (com.zerog.ia.api.pub); not the real API. */
package com.zerog.ia.api.pub;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/** Collects messages and errors and appends them, one per line, to the installation log file. */
public class CustomError {

    private final File logFile;
    private final List<String> lines = new ArrayList<String>();
    private String description = "";
    private String remedialText = "";

    public CustomError(File logFile) {
        this.logFile = logFile;
    }

    public void appendMessage(String message) {
        lines.add(message);
    }

    public void appendError(String message, int errorCode) {
        lines.add("Error " + errorCode + ": " + message);
    }

    public void setLogDescription(String description) {
        this.description = description;
    }

    public void setRemedialText(String remedialText) {
        this.remedialText = remedialText;
    }

    /** Writes the entry to the log file and starts a new one. */
    public void log() {
        try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
            out.println(description);
            for (String line : lines) {
                out.println(line);
            }
            if (!remedialText.isEmpty()) {
                out.println("Remedial action: " + remedialText);
            }
        } catch (IOException e) {
            IASys.log.print("Cannot write the installation log " + logFile + ": " + e + "\n");
        }
        lines.clear();
        description = "";
        remedialText = "";
    }
}
