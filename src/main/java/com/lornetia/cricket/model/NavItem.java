/*
 * Value holder for a navigation entry: three constructors each fill a different set of fields, and
 * the getters return what was set, or null or -1 otherwise.
 */
package com.lornetia.cricket.model;

public class NavItem {
	private String name;
	private String id;
	private int kind;
	private String shortName;
	private Object payload;
	/**
	 * Stays -1 unless an icon constructor sets it.
	 */
	private int iconRes= -1;
	private String label;
	private TeamInfo category;
	private String fullName;
	/**
	 * Entry tied to a TeamInfo; id, label, payload, shortName and fullName stay null.
	 */
	public NavItem(String  name, int kind, int iconRes, TeamInfo item) {
		this.name = name;
		this.kind = kind;
		this.iconRes = iconRes;
		this.category = item;
	}
	/**
	 * Entry with short and full names; id, label, payload and category stay null.
	 */
	public NavItem(String  name, int kind, int iconRes, String sName, String fName) {
		this.name = name;
		this.kind = kind;
		this.iconRes = iconRes;
		this.shortName = sName;
		this.fullName = fName;
	}
	/**
	 * Leaves iconRes at -1 and leaves shortName, fullName and category null.
	 */
	public NavItem(String name, String id, int kind, String  label, Object payload) {
		this.name = name;
		this.id = id;
		this.kind = kind;
		this.label = label;
		this.payload = payload;
	}
	public int getIconRes() {
		return iconRes;
	}
	public Object  getPayload() {
		return payload;
	}
	public String getLabel() {
		return label;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public int getKind() {
		return kind;
	}
	public String getFullName() {
		return fullName;
	}
	public String getShortName() {
		return shortName;
	}
	public TeamInfo getCategory() {
		return category;
	}
}
