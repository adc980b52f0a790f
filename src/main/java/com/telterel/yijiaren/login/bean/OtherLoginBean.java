/*
 * Holds ten string values for a login-related record, each kept in a private field and exposed
 * through a plain getter and setter pair.
 */
package com.telterel.yijiaren.login.bean;

/**
 * No setter validates or converts its input, so every field stays null until set and any string,
 * including an empty one, is stored as given.
 */
public class OtherLoginBean {
	private String TX;
	private String NC;
	private String ZY;
	private String SR;
	private String AH;
	private String XB;
	private String JJ;
	private String HYS;
	private String ZCSJ;
	private String YHDJ;

	public String getTX() {
		return TX;
	}

	public void setTX(String TX) {

		this.TX = TX;
	}

	public String getNC() {
		return NC;
	}

	public void setNC(String NC) {
		this.NC = NC;
	}

	public String getZY() {
		return ZY;
	}

	public void setZY(String ZY) {
		this.ZY = ZY;
	}

	public String getSR() {
		return SR;
	}

	public void setSR(String SR) {
		this.SR = SR;
	}

	public String getAH() {
		return AH;
	}

	public void setAH(String AH) {
		this.AH = AH;
	}

	public String getXB() {
		return XB;
	}

	public void setXB(String XB) {
		this.XB = XB;
	}

	public String getJJ() {
		return JJ;
	}

	public void setJJ(String JJ) {
		this.JJ = JJ;
	}

	public String getHYS() {
		return HYS;
	}

	public void setHYS(String HYS) {
		this.HYS = HYS;
	}

	public String getZCSJ() {
		return ZCSJ;
	}

	public void setZCSJ(String ZCSJ) {
		this.ZCSJ = ZCSJ;
	}

	public String getYHDJ() {
		return YHDJ;
	}

	public void setYHDJ(String YHDJ) {
		this.YHDJ = YHDJ;
	}
}
