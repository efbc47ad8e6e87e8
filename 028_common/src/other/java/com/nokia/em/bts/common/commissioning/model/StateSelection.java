package com.nokia.em.bts.common.commissioning.model;

import com.nokia.em.bts.common.hwmodel.ResourceText;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class StateSelection {
    private ResourceText resource;
    private Translator translator;

    
    private static final String[] strings = decode(new String[] {
            "\u00012u\u0017s2n\u000eq67h\u0013+`U|aT",
            "\u00063y\fv+kF?6zU!",
            "&&h\u0011h)`\nk[",
            "\u00013r\u0001y \u007fS>V",
            "5\\z\u0016d/k\b&),h\u0013+`U|aT",
            "?!s\tp+7kU>V" });
    

    /**
     * Creates a new StateSelection based on the given target
     */
    public StateSelection(ResourceText.Kind target) {
        resource = null;
        translator = TranslatorFactory.getInstance().getTranslator(getClass());
        resource = ResourceText.copyOf(ResourceText.fromKind(target));
    }

    /**
     * Creates a new StateSelection based on the given choice
     * selected 
     */
    public StateSelection(String str) {
        boolean resourceSet = Boolean.FALSE;
        resource = null;
        translator = TranslatorFactory.getInstance().getTranslator(getClass());
        if (str.equals(translator.getString(strings[4]))) {
            resource = ResourceText.of(true,true);
            resourceSet = true;
        } else if (str.equals(translator.getString(strings[3]))) {
            resource = ResourceText.of(true,false);
            resourceSet = true;
        } else if (str.equals(translator.getString(strings[5]))) {
            resource = ResourceText.of(false,true);
            resourceSet = true;
        }
        if (!resourceSet) {
            resource = ResourceText.of(false, false);
        }
    }

    @Override
    public String toString() {
        if (resource.isFirst() && resource.isSecond()) {
            return translator.getString(strings[0]);
        } else if (resource.isFirst()) {
            return translator.getString(strings[2]);
        } else if (resource.isSecond()) {
            return translator.getString(strings[1]);
        }
        return " ";
    }

    public ResourceText getResource() {
        return resource;
    }

    public void setResource(ResourceText resource) {
        this.resource = resource;
    }
    @Override
    public int hashCode() {
        final int prime=31;
        int result = 1;
        result = prime * result + ((translator == null) ? 0 : translator.hashCode());
        result = prime * result + ((resource == null) ? 0 : resource.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return Boolean.TRUE;
        }
        if (obj == null) {
            return Boolean.FALSE;
        }
        if (getClass() != obj.getClass()) {
            return Boolean.FALSE;
        }
        StateSelection other = (StateSelection) obj;
        if (resource == null) {
            if (other.resource != null) {
                return Boolean.FALSE;
            }
        } else if (!resource.getKey().equals(other.resource.getKey())) {
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
    
    // Decodes the XOR-obfuscated string table
    static String[] decode(String[] strings) {
        String[] decoded = new String[strings.length];
        int counter = -1;
        for (String str : strings) {
            char[] chs = str.toCharArray();
            for (int i = 0; i < chs.length; i++) {
                switch (i % 5) {
                case 0:
                    chs[i] ^= 32;
                    break;
                case 1:
                    chs[i] ^= 'b';
                    break;
                case 2:
                    chs[i] ^= 'L';
                    break;
                case 3:
                    chs[i] ^= 25;
                    break;
                default:
                    chs[i] ^= 22;
                }
            }
            decoded[++counter] = new String(chs).intern();
        }
        return decoded;
    }

}
