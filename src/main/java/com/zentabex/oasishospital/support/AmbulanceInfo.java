/*
 * Holds one ambulance's name, details text and image URL; the list rows read the name and image.
 */
package com.zentabex.oasishospital.support;

public class AmbulanceInfo {

	private String name, details, imageUrl;

	public AmbulanceInfo(int id, String name, String details, String imageUrl) {
		this.name = name;
		this.details = details;
		this.imageUrl = imageUrl;
	}

	public String getName() {
		return name;
	}

	public String getDetails() {
		return details;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
