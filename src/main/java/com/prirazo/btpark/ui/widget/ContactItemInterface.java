/*
 * Items supply display text, an index key used for sorting, and coordinates.
 */
package com.prirazo.btpark.ui.widget;

public interface ContactItemInterface {
	public String getDisplayInfo();
	public String getItemForIndex();
	public Double getLatitude();
	public Double getLongitude();
}
