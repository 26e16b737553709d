/*
 * Holds four String properties for a single evaluation entry; setters assign their argument
 * directly and getters return it, with no validation or defaults.
 */
package net.drarorel.digitalroom_jiuyuan.model;

public class EvaluatData {

	private String evaluatorName;
	/**
	 * The time is kept as text, so evaluations sorted by it follow string order, which matches
	 * chronological order only when callers use a fixed-width format.
	 */
	private String evaluateTime;
	private String evaluateContent;
	private String evaluatorUrl;

	public void setEvaluatorName(String evaluatorName) {
		this.evaluatorName = evaluatorName;
	}

	public String getEvaluatorName() {
		return evaluatorName;
	}

	public void setEvaluateTime(String evaluateTime) {
		this.evaluateTime = evaluateTime;
	}

	public String getEvaluateTime() {
		return evaluateTime;
	}

	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}

	public String getEvaluateContent() {
		return evaluateContent;
	}

	public void setEvaluatorUrl(String evaluatorUrl) {
		this.evaluatorUrl = evaluatorUrl;
	}

	public String getEvaluatorUrl() {
		return evaluatorUrl;
	}

}
