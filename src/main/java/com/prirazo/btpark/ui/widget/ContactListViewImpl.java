package com.prirazo.btpark.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * City list with an A-Z index: the fast-scroll thumb shows the sections of the adapter (a
 * SectionIndexer, see CityAdapter). In search mode the index is hidden.
 */
public class ContactListViewImpl extends ListView {

    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInSearchMode(boolean inSearchMode) {
        setFastScrollEnabled(!inSearchMode);
    }
}
