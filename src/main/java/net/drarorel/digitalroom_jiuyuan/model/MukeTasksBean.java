/*
 * Groups a catalog name, an int count and a list of MukeTasksSectionBean sections.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class MukeTasksBean {
	private String catalogName;
	private int count;
	private List<MukeTasksSectionBean> sections;

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getCatalogName() {
		return this.catalogName;
	}

	/**
	 * count is set separately and is never derived from sections.size(), so the two can disagree.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return this.count;
	}

	public void setSections(List<MukeTasksSectionBean> sections) {
		this.sections = sections;
	}

	public List<MukeTasksSectionBean> getSections() {
		return this.sections;
	}
}
