/*
 * Search-list entry whose type marks it as a history item or a search item.
 */
package br.com.dravovio.busbrazil.model;

public class SearchHistory {

    public static final int ITEM_HISTORY = 1;
    public static final int ITEM_SEARCH = 2;

    public int type;
    public String textSearch;
}
