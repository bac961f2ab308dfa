package com.zentabex.oasishospital.support;

import java.util.ArrayList;

/** Receives the entries that ContentLoader loaded. */
public interface ContentListener {

	void showItems(ArrayList<ContentItem> items);
}
