/*
 * Holds one doctor's id, name, department, degree, designation, image URL, biography and
 * consulting start and end times.
 */
package com.zentabex.oasishospital.support;

public class DoctorInfo {

	private int id;
	private String name, department, degree, designation, imageUrl, biography;
	/**
	 * Public fields as well as getters, so other code can change a doctor's times after
	 * construction.
	 */
	public String startTime, endTime;

	public DoctorInfo(int id, String name, String department, String degree,
			String designation, String imageUrl, String biography,
			String specialization, String startTime, String endTime) {
		this.id = id;
		this.name = name;
		this.department = department;
		this.degree = degree;
		this.designation = designation;
		this.imageUrl = imageUrl;
		this.biography = biography;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDepartment() {
		return department;
	}

	public String getDegree() {
		return degree;
	}

	public String getDesignation() {
		return designation;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getBiography() {
		return biography;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
