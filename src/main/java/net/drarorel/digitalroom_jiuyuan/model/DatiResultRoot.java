/*
 * Pairs one DatiResultBean with a list of DatiResultQuesBean questions, both stored by reference
 * as passed in and null until set.
 */
package net.drarorel.digitalroom_jiuyuan.model;

import java.util.List;

public class DatiResultRoot {

	private DatiResultBean modelInfo;
	/**
	 * Unlike its element type, this holder does not implement Serializable.
	 */
	private List<DatiResultQuesBean> listQuestion;
	
	public void setModelInfo(DatiResultBean modelInfo) {
		 this.modelInfo = modelInfo;
	 }
	 public DatiResultBean getModelInfo() {
		 return modelInfo;
	 }

	public void setListQuestion(List<DatiResultQuesBean> listQuestion) {
		this.listQuestion = listQuestion;
	}
	public List<DatiResultQuesBean> getListQuestion() {
		return listQuestion;
	}
}
