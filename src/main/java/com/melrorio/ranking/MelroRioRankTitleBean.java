/*
 * Plain data holder with two string properties, a type and a name, both null until set.
 */
package com.melrorio.ranking;

/**
 * One rank: the name the server knows it by and its title.
 */
public class MelroRioRankTitleBean {
	private String rankTitleType;
	private String rankTitleName;

	public String getRankTitleType() {
		return rankTitleType;
	}

	public void setRankTitleType(String rankTitleType) {
		this.rankTitleType = rankTitleType;
	}

	public String getRankTitleName() {
		return rankTitleName;
	}

	public void setRankTitleName(String rankTitleName) {
		this.rankTitleName = rankTitleName;
	}
}
