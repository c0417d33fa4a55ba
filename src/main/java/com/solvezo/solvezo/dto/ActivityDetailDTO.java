package com.solvezo.solvezo.dto;

/**
 * One row of an activity's details: the string resource of its title and the value shown beside it.
 */
public class ActivityDetailDTO {

	private final int title;
	private final String value;

	public ActivityDetailDTO(final int title, final String value) {
		this.title = title;
		this.value = value;
	}

	public int getTitle() {
		return title;
	}

	public String getValue() {
		return value;
	}
}
