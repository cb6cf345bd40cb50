package com.neusoft.neuchild.yuehui.data.data;

import java.io.Serializable;

/**
 * 系列 (stored by the ORM; no serialVersionUID, the ORM would read it as a column)
 */
public class Series implements Serializable {
	private int id = -1;
	private String name;
	private String logo_path;
	private String logo_path_loc;

	public int getId() { return id; }
	public void setId(int id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getLogo_path() { return logo_path; }
	public void setLogo_path(String logo_path) { this.logo_path = logo_path; }
	public void setLogo_path_loc(String logo_path_loc) { this.logo_path_loc = logo_path_loc; }
}
