/*
 * Describes one section by four strings (a name, an id, a score and a done marker), each set and
 * returned unchanged.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class MukeTasksSectionBean {
	private String sectionName;
	private String sectionId;
	private String sectionScore;
	private String sectionHasDone;


	public void setSectionName(String sectionName) {
		this.sectionName = sectionName;
	}

	public String getSectionName() {
		return this.sectionName;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getSectionScore() {
		return sectionScore;
	}

	public void setSectionScore(String sectionScore) {
		this.sectionScore = sectionScore;
	}

	public String getSectionHasDone() {
		return sectionHasDone;
	}

	/**
	 * sectionHasDone and sectionScore are text, not booleans or numbers, so callers must compare
	 * or parse the exact string; null means the value was never set.
	 */
	public void setSectionHasDone(String sectionHasDone) {
		this.sectionHasDone = sectionHasDone;
	}
}
