/*
 * Immutable key-value pair whose value type is the spinner's type parameter, such as Integer in
 * ExtraSpinner<Integer>.
 */
package com.xm.ui.widget.listselectitem.extra.data;

/**
 * One choice of an ExtraSpinner: the key is its title, the value what choosing it gives.
 */
public class ItemData<T> {
    private String key;
    private T value;

    public ItemData(String key, T value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public T getValue() {
        return value;
    }
}
