/*
 * Configures the temperature command for CheckCmdBaseImpl: name, file prefix and version come from
 * a decoded string table, and getNewSingleTool hands out a new GetTemperatureSingle on each call.
 * The per-station work happens in that single tool.
 */
package com.nokia.em.bts.coreasset.application.tools;

import java.util.ArrayList;
import java.util.List;

public class GetTemperatureImpl extends CheckCmdBaseImpl {
    private static final String[] temperatureStrings;

    // string constants are stored XOR-encoded
    static {
        temperatureStrings = new String[] {
                decode(""),
                decode(""),
                decode("")
        };
    }

    /**
     * XOR with a five-key cycle by index modulo 5; positions 3 and 4 share key 80, so indexes 8
     * and 9 both use it.
     */
    private static String decode(final String text) {
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 25;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 80;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public GetTemperatureImpl(final String szTool) {
        super(szTool);
    }

    @Override
    public String getName() {
        return temperatureStrings[2];
    }

    @Override
    public String getFilePrefix() {
        return temperatureStrings[0];
    }

    @Override
    protected ToolBase getNewSingleTool() {
        // A fresh instance per call keeps each tool's result and address fields separate.
        return new GetTemperatureSingle();
    }

    @Override
    public String getVersion() {
        return temperatureStrings[1];
    }

    protected List<FeedbackResult> feedbackResults = new ArrayList<FeedbackResult>();
}
