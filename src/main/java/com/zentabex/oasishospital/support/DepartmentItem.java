/*
 * Holds a department's id along with its name in English and in Bengali.
 */
package com.zentabex.oasishospital.support;

public class DepartmentItem {

	private int id;
	private String name, nameBengali;

	public DepartmentItem(int id, String name, String nameBengali) {
		this.id = id;
		this.name = name;
		this.nameBengali = nameBengali;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNameBengali() {
		return nameBengali;
	}
}
