/*
 * Holds the details of an activity being created as a mutable bean: a screen fills it through the
 * setters and reads it back through the getters. Java serialization carries every field, since
 * none is transient. Fields that were never set keep the Java defaults of 0, false or null.
 */
package com.solvezo.solvezo.dto;

import java.io.Serializable;

/**
 * The details of an activity being created, as edited on the details screen. It travels between
 * the screens as a Serializable intent extra.
 */
public class CreateActivityDetailDTO implements Serializable {

	/**
	 * Serialization compares this value when reading the object back, so changing it makes objects
	 * written with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Each min and max pair is stored exactly as given, and no setter compares the two values.
	 */
	private int sportMinPlayers;
	private int sportMaxPlayers;
	/**
	 * The team names stay null until they are set, and the getters return them as stored.
	 */
	private String nameTeamA;
	private String nameTeamB;
	private boolean allowPublicUser;
	/** Position in R.array.genderArray. */
	private int gender;
	private int minAge;
	private int maxAge;
	private int activityMinLevel;
	private int activityMaxLevel;
	/**
	 * The duration is kept as two separate counts, which this class never combines into one value.
	 */
	private int durationHours;
	private int durationMinutes;
	private int tripDistance;
	private int price;
	/**
	 * Null until setDescription is called.
	 */
	private String description;

	public int getSportMinPlayers() {
		return sportMinPlayers;
	}

	public void setSportMinPlayers(int sportMinPlayers) {
		this.sportMinPlayers = sportMinPlayers;
	}

	public int getSportMaxPlayers() {
		return sportMaxPlayers;
	}

	public void setSportMaxPlayers(int sportMaxPlayers) {
		this.sportMaxPlayers = sportMaxPlayers;
	}

	public String getNameTeamA() {
		return nameTeamA;
	}

	public void setNameTeamA(String nameTeamA) {
		this.nameTeamA = nameTeamA;
	}

	public String getNameTeamB() {
		return nameTeamB;
	}

	public void setNameTeamB(String nameTeamB) {
		this.nameTeamB = nameTeamB;
	}

	public boolean isAllowPublicUser() {
		return allowPublicUser;
	}

	public void setAllowPublicUser(boolean allowPublicUser) {
		this.allowPublicUser = allowPublicUser;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getMinAge() {
		return minAge;
	}

	public void setMinAge(int minAge) {
		this.minAge = minAge;
	}

	public int getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(int maxAge) {
		this.maxAge = maxAge;
	}

	public int getActivityMinLevel() {
		return activityMinLevel;
	}

	public void setActivityMinLevel(int activityMinLevel) {
		this.activityMinLevel = activityMinLevel;
	}

	public int getActivityMaxLevel() {
		return activityMaxLevel;
	}

	public void setActivityMaxLevel(int activityMaxLevel) {
		this.activityMaxLevel = activityMaxLevel;
	}

	public int getDurationHours() {
		return durationHours;
	}

	public void setDurationHours(int durationHours) {
		this.durationHours = durationHours;
	}

	public int getDurationMinutes() {
		return durationMinutes;
	}

	public void setDurationMinutes(int durationMinutes) {
		this.durationMinutes = durationMinutes;
	}

	public int getTripDistance() {
		return tripDistance;
	}

	public void setTripDistance(int tripDistance) {
		this.tripDistance = tripDistance;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
