package com.prirazo.btpark.ui.widget;

import java.util.Comparator;

/**
 * Sorting uses String.compareTo on the index text, so it is case-sensitive. Items with a null key
 * come first.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

    /**
     * 按索引文本排序，索引为空的排在前面
     */
    @Override
    public int compare(ContactItemInterface item1, ContactItemInterface item2) {
        return (item1.getItemForIndex() != null && item2.getItemForIndex() != null) ? item1
                .getItemForIndex().compareTo(item2.getItemForIndex())
                : Boolean.compare(item1.getItemForIndex() != null, item2.getItemForIndex() != null);
    }
}
