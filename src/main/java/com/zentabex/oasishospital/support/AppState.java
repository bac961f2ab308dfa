package com.zentabex.oasishospital.support;

import java.util.ArrayList;

/** What the screens share while the app runs. */
public class AppState {

	public static String email, password, name, contactNumber, address;
	public static ArrayList<AmbulanceInfo> ambulances;
	public static ArrayList<ContentItem> items, newsItems, offerItems;
	public static int selectedDepartmentPosition = -1;
}
