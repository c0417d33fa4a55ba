/*
 * Describes one row of a left-side menu: the type constant picks the row kind, and the row also
 * carries optional text, icon ids, the action to run and a selected flag. Constructors fill the
 * fields they don't take with null or 0, and every field except selected is fixed once built.
 */
package com.solvezo.solvezo.dto;

public class LeftMenuRowDTO {
	
	/**
	 * These row kinds are what type holds; the title and city-section constructors set it
	 * themselves, and the others take it from the caller.
	 */
	public static final int MENUROW_TITLE = 0;
	public static final int MENUROW_ITEM = 1;
	public static final int MENUROW_PROFILE = 2;
	public static final int MENUROW_CITY_SECTION = 3;
	
	public static enum MenuAction {
		CityActivities,
		CityFacilities,
		CityYwpWorld,
		CreateActivity,
		Activities,
		Players,
		Profile,
		MyActivities,
		InviteYwp,
		Exit
	}
	
	private final String title;
	private final String subtitle;
	private final int type;
	private final int icon;
	private final int rightIcon;
	private final MenuAction action;
	/**
	 * This is the only mutable field; it starts false and changes only through setSelected.
	 */
	private boolean selected;
	
	public LeftMenuRowDTO(final String title, final int type, final int icon, final MenuAction action) {
		this.title = title;
		this.type = type;
		this.icon = icon;
		// A rightIcon of 0 means no right icon was given, as in the other constructors.
		this.rightIcon = 0;
		this.action = action;
		this.subtitle = null;
	}
	
	public LeftMenuRowDTO(final String title, final int type, final int icon, final int rightIcon, final MenuAction action) {
		this.title = title;
		this.type = type;
		this.icon = icon;
		this.rightIcon = rightIcon;
		this.action = action;
		this.subtitle = null;
	}
	
	/**
	 * Builds a row with no title, subtitle or icons; only the type and the action are kept.
	 */
	public LeftMenuRowDTO(final int type, final MenuAction action) {
		this.title = null;
		this.subtitle = null;
		this.type = type;
		this.icon = 0;
		this.rightIcon = 0;
		this.action = action;
	}
	
	/**
	 * This is the only constructor that stores a subtitle, and its type is always
	 * MENUROW_CITY_SECTION.
	 */
	public LeftMenuRowDTO(final String title, final String subtitle, final MenuAction action) {
		this.title = title;
		this.subtitle = subtitle;
		this.type = MENUROW_CITY_SECTION;
		this.icon = 0;
		this.rightIcon = 0;
		this.action = action;
	}
	
	/**
	 * Builds a header row of type MENUROW_TITLE with a null action.
	 */
	public LeftMenuRowDTO(final String title) {
		this.title = title;
		this.subtitle = null;
		this.type = MENUROW_TITLE;
		this.icon = 0;
		this.rightIcon = 0;
		this.action = null;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getSubtitle() {
		return subtitle;
	}
	
	public int getType() {
		return this.type;
	}
	
	public int getIcon() {
		return this.icon;
	}
	
	public int getRightIcon() {
		return this.rightIcon;
	}
	
	public MenuAction getAction() {
		return this.action;
	}
	
	public boolean isSelected() {
		return this.selected;
	}
	
	public void setSelected(final boolean selected) {
		this.selected = selected;
	}
}
