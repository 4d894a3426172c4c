package com.prirazo.btpark.ui.widget;

import java.util.Comparator;

/**
 * Sorting uses String.compareTo on the index text, so it is case-sensitive. When a key is null,
 * the result depends on argument order, not on content.
 */
public class ContactItemComparator implements Comparator<ContactItemInterface> {

    /**
     * 按索引文本排序，任一为空时返回 -1
     */
    @Override
    public int compare(ContactItemInterface item1, ContactItemInterface item2) {
        return (item1.getItemForIndex() != null && item2.getItemForIndex() != null) ? item1
                .getItemForIndex().compareTo(item2.getItemForIndex()) : -1;
    }
}
