package br.com.dravovio.busbrazil.model.api.wrapper;

import java.util.List;

/**
 * The API's list envelope: {"items": [...]}.
 */
public class ListResponse<T> {

    private List<T> items;

    public List<T> getItems() {
        return items;
    }
}
