/*
 * Wraps a list of MukeTasksBean catalogs with the strings R and M and three int task counts; it
 * has no Total field, so these three counts are its only ints.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class MukeTasksRoot {
	private String R;
	private List<MukeTasksBean> Data;
	private String M;
	private int taskTotal;
	private int taskCur;
	private int taskScoreTotal;

	public void setR(String r) {
		R = r;
	}

	public String getR() {
		return R;
	}

	public void setData(List<MukeTasksBean> Data) {
		this.Data = Data;
	}

	public List<MukeTasksBean> getData() {
		return this.Data;
	}

	public void setM(String M) {
		this.M = M;
	}

	public String getM() {
		return this.M;
	}

	public void setTaskTotal(int taskTotal) {
		this.taskTotal = taskTotal;
	}

	public int getTaskTotal() {
		return taskTotal;
	}

	/**
	 * No relation is kept between taskCur, taskTotal and taskScoreTotal, so a taskCur above
	 * taskTotal is stored as given.
	 */
	public void setTaskCur(int taskCur) {
		this.taskCur = taskCur;
	}

	public int getTaskCur() {
		return taskCur;
	}

	public void setTaskScoreTotal(int taskScoreTotal) {
		this.taskScoreTotal = taskScoreTotal;
	}

	public int getTaskScoreTotal() {
		return taskScoreTotal;
	}
}
