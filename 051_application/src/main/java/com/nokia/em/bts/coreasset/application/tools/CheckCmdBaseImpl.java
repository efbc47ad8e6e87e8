/*
 * An abstract base for check-command tools that collects every FeedbackResult passed to
 * updateResults and turns that list into text. getShortResult reports only the first collected
 * feedback, or a fixed text when none arrived. getResults joins one formatted block per feedback,
 * in arrival order. Subclasses supply the name, version, file prefix and the single-tool factory.
 * The two fixed texts come from a table built once when the class loads.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.List;

public abstract class CheckCmdBaseImpl extends ToolImpl {

    @Override
    public abstract String getName();
    
    @Override
    public abstract String getVersion();
    
    @Override
    public abstract String getFilePrefix();
    
    
    public CheckCmdBaseImpl(String toolName) {
        super(toolName);
    }

    /**
     * Only the first collected feedback is used here; later ones appear only in getResults. With
     * an empty list the fallback is texts[0].
     */
    @Override
    public String getShortResult() {
        if (feedbackList.size() > 0) {
            return feedbackList.get(0).getFeedback();
        }
        return texts[0];
    }

    /**
     * Blocks keep insertion order; an empty list yields an empty string.
     */
    @Override
    public String getResults() {
        StringBuffer stringBuffer = new StringBuffer();
        for (FeedbackResult result : feedbackList) {
            stringBuffer.append(formatFeedback(result));
        }
        return stringBuffer.toString();
    }
    
    /**
     * Each block is texts[1], the address, two line feeds, the feedback and two more line feeds,
     * so consecutive blocks are separated by a blank line.
     */
    private String formatFeedback(FeedbackResult result) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(texts[1])
        .append(result.getAddress()).append("").append(LF).append(LF)
        .append(result.getFeedback());
        stringBuffer.append(LF).append(LF);
        return stringBuffer.toString();
    }

    /**
     * The cast means any OperationResult that is not a FeedbackResult fails here with a
     * ClassCastException.
     */
    @Override
    protected void updateResults(OperationResult result) {
        feedbackList.add((FeedbackResult)result);
    }

    /**
     * Per instance and private; nothing in this class clears it, so results from repeated runs on
     * one instance accumulate.
     */
    private List<FeedbackResult> feedbackList = new ArrayList<>();

    /**
     * Two entries: index 0 is the short-result fallback and index 1 is the header written before
     * each address.
     */
    private static final String texts[];

    // Decodes the string table; each character is XOR-ed with a five-value key
    static {
        // The first pass starts at step -1 and takes the default case, which stores slot 0 and
        // moves to index 1 and step 0. The second pass takes case 0, stores slot 1 and leaves, so
        // the table is filled in exactly two passes.
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int step = -1;
        String[] table = null;
        decode: while (true) {
            int current = step;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            int limit = length;
            char[] buffer = chars;
            int phase;
            if (length <= 1) {
                phase = 0;
            } else {
                phase = 1;
            }
            while (true) {
                if (phase == 0) {
                    char[] work = buffer;
                    int slot = position;
                    while (true) {
                        char ch = work[slot];
                        int key;
                        // The key depends on the character's position modulo 5; for example,
                        // position 7 gives 7 % 5 = 2 and key 120.
                        switch (position % 5) {
                            case 0:
                                key = 42;
                                break;
                            case 1:
                                key = 114;
                                break;
                            case 2:
                                key = 120;
                                break;
                            case 3:
                                key = 50;
                                break;
                            default:
                                key = 87;
                                break;
                        }
                        work[slot] = (char) (ch ^ key);
                        position++;
                        // For a non-empty buffer, limit is not zero, so exactly one character is
                        // changed before control returns to the length check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        slot = limit;
                    }
                    phase = 1;
                    continue;
                }
                if (limit <= position) {
                    // The result is interned, so equal decoded texts share one String instance.
                    String value = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            target[index] = value;
                            table = decoded;
                            break decode;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                phase = 0;
            }
        }
        texts = table;
    }

    @Override
    protected abstract ToolBase getNewSingleTool();

}
