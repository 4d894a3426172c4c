package com.prirazo.btpark.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.prirazo.btpark.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Rows of the city list: a section letter (the first letter of getItemForIndex) where the letter
 * changes, hidden in search mode, and the city name. The rows keep the order of the given list,
 * because the caller maps a click back to that list: an unsorted list is sorted in place once
 * (ContactItemComparator), and the adapter shows a copy, so the caller may refill its list later
 * without changing the rows under the ListView.
 */
public class CityAdapter extends ArrayAdapter<ContactItemInterface> implements SectionIndexer {

    private int resource;
    private boolean inSearchMode = false;
    private List<String> sections = new ArrayList<>();
    private List<Integer> sectionStarts = new ArrayList<>();
    private int[] itemSections;

    public CityAdapter(Context context, int resource, List<ContactItemInterface> items) {
        super(context, resource, sortedCopy(items));
        this.resource = resource;
        itemSections = new int[getCount()];
        for (int i = 0; i < getCount(); i++) {
            String letter = sectionOf(getItem(i));
            if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                sections.add(letter);
                sectionStarts.add(i);
            }
            itemSections[i] = sections.size() - 1;
        }
    }

    private static List<ContactItemInterface> sortedCopy(List<ContactItemInterface> items) {
        ContactItemComparator comparator = new ContactItemComparator();
        for (int i = 1; i < items.size(); i++) {
            if (comparator.compare(items.get(i - 1), items.get(i)) > 0) {
                Collections.sort(items, comparator);
                break;
            }
        }
        return new ArrayList<>(items);
    }

    private static String sectionOf(ContactItemInterface item) {
        String key = item.getItemForIndex();
        char c = (key == null || key.length() == 0) ? '#' : Character.toUpperCase(key.charAt(0));
        return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : "#";
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        TextView section = (TextView) convertView.findViewById(R.id.city_item_section);
        TextView name = (TextView) convertView.findViewById(R.id.city_item_name);
        boolean first = sectionStarts.get(itemSections[position]) == position;
        section.setText(sections.get(itemSections[position]));
        section.setVisibility(!inSearchMode && first ? View.VISIBLE : View.GONE);
        name.setText(getItem(position).getDisplayInfo());
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        if (sections.isEmpty()) {
            return 0;
        }
        return sectionStarts.get(Math.max(0, Math.min(sectionIndex, sections.size() - 1)));
    }

    @Override
    public int getSectionForPosition(int position) {
        if (itemSections.length == 0) {
            return 0;
        }
        return itemSections[Math.max(0, Math.min(position, itemSections.length - 1))];
    }
}
