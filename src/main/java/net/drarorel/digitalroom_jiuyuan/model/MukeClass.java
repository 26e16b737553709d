/*
 * Holds the descriptive fields of one class record: an int id, text fields, a double score and
 * three int counters, each with a plain setter and getter. Nothing is computed or validated, so
 * the counters may be negative and the strings stay null until they are set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class MukeClass {
	private int classId;
	private String className;
	private String area;
	private String teacher;
	private String teacherimgurl;
	private String teacherpro;
	/**
	 * This is a double, so exact equality checks on computed scores can fail; for example, 0.1 +
	 * 0.2 is not equal to 0.3.
	 */
	private double compsiteScore;
	/**
	 * enrollment, browse and collect are independent ints with no relation enforced between them,
	 * and the int range caps each of them at 2147483647.
	 */
	private int enrollment;
	private int browse;
	private int collect;
	private String forPeople;
	private String classInfo;
	private String classObj;
	private String classSpe;
	private String typicalApp;

	/**
	 * The teacher image and profile accessors sit apart from the others but behave the same way,
	 * storing and returning the value unchanged.
	 */
	public String getTeacherimgurl() {
		return teacherimgurl;
	}

	public void setTeacherimgurl(String teacherimgurl) {
		this.teacherimgurl = teacherimgurl;
	}

	public String getTeacherpro() {
		return teacherpro;
	}

	public void setTeacherpro(String teacherpro) {
		this.teacherpro = teacherpro;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getClassId() {
		return this.classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassName() {
		return this.className;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getArea() {
		return this.area;
	}

	public void setTeacher(String teacher) {
		this.teacher = teacher;
	}

	public String getTeacher() {
		return this.teacher;
	}

	public void setCompsiteScore(double compsiteScore) {
		this.compsiteScore = compsiteScore;
	}

	public double getCompsiteScore() {
		return this.compsiteScore;
	}

	public void setEnrollment(int enrollment) {
		this.enrollment = enrollment;
	}

	public int getEnrollment() {
		return this.enrollment;
	}

	public void setBrowse(int browse) {
		this.browse = browse;
	}

	public int getBrowse() {
		return this.browse;
	}

	public void setCollect(int collect) {
		this.collect = collect;
	}

	public int getCollect() {
		return this.collect;
	}

	public void setForPeople(String forPeople) {
		this.forPeople = forPeople;
	}

	public String getForPeople() {
		return this.forPeople;
	}

	public void setClassInfo(String classInfo) {
		this.classInfo = classInfo;
	}

	public String getClassInfo() {
		return this.classInfo;
	}

	public void setClassObj(String classObj) {
		this.classObj = classObj;
	}

	public String getClassObj() {
		return this.classObj;
	}

	public void setClassSpe(String classSpe) {
		this.classSpe = classSpe;
	}

	public String getClassSpe() {
		return this.classSpe;
	}

	public void setTypicalApp(String typicalApp) {
		this.typicalApp = typicalApp;
	}

	public String getTypicalApp() {
		return this.typicalApp;
	}
}
