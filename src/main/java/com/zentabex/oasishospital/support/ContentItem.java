/*
 * A title and details pair: ContentLoader builds these and ContentAdapter shows the title.
 */
package com.zentabex.oasishospital.support;

/** A news, event or offer entry. */
public class ContentItem {

	private String title, details;

	public ContentItem(String title, String details) {
		this.title = title;
		this.details = details;
	}

	public String getTitle() {
		return title;
	}

	public String getDetails() {
		return details;
	}
}
