/*
 * Builds SearchItems whose display name is the translation of a key, paired with the given filter.
 * The Translator is obtained once for this class when it loads, and every call shares it.
 * createEnabledItem differs only in marking the item enabled before returning it.
 */
package com.nokia.em.bts.common.commissioning.view.rnwsearch;

import com.nokia.em.bts.common.commissioning.view.rnwsearch.filter.SearchFilter;
import com.nokia.em.poseidon.frameworks.i18n.Translator;
import com.nokia.em.poseidon.frameworks.i18n.TranslatorFactory;

public class SearchItemFactory {
    private static Translator messages;

    static {
        messages = TranslatorFactory.getInstance().forClass(SearchItemFactory.class);
    }
    
    /**
     * creates a new search item.
     *
     */
    public static SearchItem createItem(String key, SearchFilter filter) {
        return new SearchItem(SearchItemFactory.messages.translate(key), filter);
    }

    /**
     * creates a search item and automatically set enabled to true.
     *
     */
    public static SearchItem createEnabledItem(String key, SearchFilter filter) {
        SearchItem rtn = new SearchItem(SearchItemFactory.messages.translate(key), filter);
        rtn.setEnabled(true);
        return rtn;
    }
    
}
