/*
 * Holds a user's email, password, name, contact number and address as one value.
 */
package com.zentabex.oasishospital.support;

public class UserProfile {

	private String email, password, name, contactNumber, address;

	public UserProfile(String email, String password, String name,
			String contactNumber, String address) {
		this.email = email;
		this.password = password;
		this.name = name;
		this.contactNumber = contactNumber;
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public String getPassword() {
		return password;
	}

	public String getName() {
		return name;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getAddress() {
		return address;
	}
}
