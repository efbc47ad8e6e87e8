/*
 * Serialises a tree of RfTestStep objects, with their parameters, into nested tagged text.
 * formatSteps walks a list of steps and calls formatStep for each one. formatStep writes the
 * step's parameters, its child steps through a recursive formatSteps call, and its status, index
 * and result, all between a pair of step tags. Each field goes through an append helper that drops
 * values marked as absent, and appendTaggedValue builds every tagged value from openTag and
 * closeTag. Tag names and the absent-string marker come from the strings table by index.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.rftest;

import java.util.Iterator;
import java.util.List;

/**
 * All methods are static, and the private constructor prevents instances.
 */
public final class RfTestFormatter {
    private RfTestFormatter() {
    }

    static String formatSteps(List<RfTestStep> steps) {
        boolean flowFlag = RfTestListener.RfTestFlags.flowFlag;
        StringBuffer stringbuffer = new StringBuffer();
        // A null list yields an empty string. Recursion ends at steps whose getSteps returns null
        // or an empty list.
        if (steps != null) {
            Iterator iterator = steps.iterator();
            // with the flag set, the first element is taken before hasNext is checked
            boolean skipCheck = flowFlag;
            while (skipCheck || iterator.hasNext()) {
                stringbuffer.append(formatStep((RfTestStep) iterator.next()));
                skipCheck = false;
            }
        }
        return stringbuffer.toString();
    }

    static String formatStep(RfTestStep step) {
        StringBuffer sb = new StringBuffer();
        if (step != null) {
            sb.append(openTag(strings[4]));
            sb.append(formatParams(step.getParams()));
            // Child steps are written inside the parent's tags, after its parameters and before
            // its details, so the output nests in the same shape as the step tree.
            sb.append(formatSteps(step.getSteps()));
            sb.append(formatDetails(step));
            sb.append(closeTag(strings[4]));
        }
        return sb.toString();
    }

    /**
     * The step must not be null. formatStep calls this method only after its own null check.
     */
    static String formatDetails(RfTestStep details) {
        StringBuffer sb = new StringBuffer();
        sb.append(appendObjectField(strings[3], details.getStatus()));
        sb.append(appendIntField(strings[1], details.getIndex()));
        sb.append(appendObjectField(strings[2], details.getResult()));
        return sb.toString();
    }

    static String formatLabel(String label) {
        StringBuffer sb = new StringBuffer();
        if (label != null) {
            sb.append(appendStringField(strings[5], label));
        }
        return sb.toString();
    }

    /**
     * A null list writes no tags at all. An empty list still writes the opening and closing
     * parameter tags, with nothing between them.
     */
    private static String formatParams(List<RfTestParam> params) {
        boolean flowFlag = RfTestListener.RfTestFlags.flowFlag;
        StringBuffer buffer = new StringBuffer();
        if (params != null) {
            buffer.append(openTag(strings[7]));
            Iterator iterator = params.iterator();
            boolean skipCheck = flowFlag;
            while (skipCheck || iterator.hasNext()) {
                buffer.append(formatParam((RfTestParam) iterator.next()));
                skipCheck = false;
            }
            buffer.append(closeTag(strings[7]));
        }
        return buffer.toString();
    }

    static String formatParam(RfTestParam param) {
        StringBuffer buffer = new StringBuffer();
        if (param != null) {
            buffer.append(openTag(strings[11]));
            buffer.append(appendStringField(strings[10], param.getName()));
            buffer.append(appendStringField(strings[8], param.getValue()));
            buffer.append(appendStringField(strings[9], param.getType()));
            buffer.append(appendStringField(strings[12], param.getComment()));
            buffer.append(closeTag(strings[11]));
        }
        return buffer.toString();
    }

    protected static String appendIntField(String tag, int value) {
        // -1 marks an absent int. For example, an index of 3 is written as a tagged 3, while an
        // index of -1 adds nothing.
        if (value != -1) {
            return appendTaggedValue(tag, Integer.valueOf(value));
        }
        return "";
    }

    protected static String appendFloatField(String tag, float value) {
        if (value != -1.0f) {
            return appendTaggedValue(tag, Float.valueOf(value));
        }
        return "";
    }

    protected static String appendStringField(String tag, String value) {
        // Only values equal to the marker in strings[6] are dropped. A null value passes this
        // test, and StringBuilder writes it as the text null.
        if (!strings[6].equals(value)) {
            return appendTaggedValue(tag, value);
        }
        return "";
    }

    protected static String appendObjectField(String tag, Object value) {
        if (value != null) {
            return appendTaggedValue(tag, value);
        }
        return "";
    }

    protected static String openTag(String tag) {
        return new StringBuilder("").append(tag).append("").toString();
    }

    protected static String closeTag(String tag) {
        return new StringBuilder(strings[0]).append(tag).append("").toString();
    }

    /**
     * The result is openTag(tag), then the value's string form, then closeTag(tag), with an
     * Integer or Float value formatted by its toString.
     */
    protected static String appendTaggedValue(String tag, Object value) {
        return new StringBuilder(String.valueOf(openTag(tag))).append(value).append(closeTag(tag)).toString();
    }

    private static final String strings[];

    static {
        String[] encoded = {"", "", "", "", "", "", "", "", "", "", "", "", ""};
        String[] decoded = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int i = 0;
            // each character is XOR-ed with a repeating five-value key
            do {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 44;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 99;
                        break;
                    case 3:
                        key = 108;
                        break;
                    default:
                        key = 51;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
                i++;
            } while (i < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }
}
