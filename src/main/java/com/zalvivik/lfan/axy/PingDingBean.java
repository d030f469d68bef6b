/*
 * A plain holder for one rating entry whose fields start at 0 or null and change only through the
 * setters, with no checks.
 */
package com.zalvivik.lfan.axy;

/**
 * 评定页里选中的一项：分值、倍数、合计与功过类型（"0" 功，"1" 过）
 */
public class PingDingBean {
	private int number;
	private int point;
	/**
	 * Nothing here keeps totalScore in step with number and point; whoever fills the bean sets it.
	 */
	private int totalScore;
	private String meritType;
	private int show;

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getPoint() {
		return point;
	}

	public void setPoint(int point) {
		this.point = point;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		this.totalScore = totalScore;
	}

	public String getMeritType() {
		return meritType;
	}

	public void setMeritType(String meritType) {
		this.meritType = meritType;
	}

	public int getShow() {
		return show;
	}

	public void setShow(int show) {
		this.show = show;
	}
}
