/*
 * Accepts file names that fully match one stored pattern and resolves each such file as the
 * primary format through XmlTool.
 */
package com.nokia.em.bts.coreasset.scenario.performancemanagement;

import java.io.File;

import org.apache.log4j.Logger;

import com.nokia.em.bts.rp.master.tool.XmlTool;

public class PatternFileFilter implements FileSelector
{
    private static final String pattern;
    
    static {
        // the file name pattern is stored XOR-encoded and decoded once at class load
        final char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            switch (i % 5) {
                case 0: {
                    key = 46;
                    break;
                }
                case 1: {
                    key = 97;
                    break;
                }
                case 2: {
                    key = 126;
                    break;
                }
                case 3: {
                    key = 122;
                    break;
                }
                default: {
                    key = 113;
                    break;
                }
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        pattern = new String(chars).intern();
    }
    
    public PatternFileFilter() {
        Logger.getLogger(this.getClass());
    }
    
    @Override
    public boolean accepts(final String s) {
        if (s == null) {
            return false;
        }
        // String.matches anchors the pattern to the whole name, so a partial match is rejected.
        return s.matches(PatternFileFilter.pattern);
    }
    
    @Override
    public File resolve(final File file) {
        // No format check is made first, so every file is treated as the primary format.
        return XmlTool.resolvePrimary(file);
    }
}
