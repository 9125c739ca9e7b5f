/*
 * Holds the parsed init_info response, which a parser fills through the setters. reset first
 * clears the inherited header, then sets each own field to "", so one instance can be refilled.
 * toString prints the header lines and then one line per field.
 */
package com.brilavik.common.network.data;

/**
 * Parsed "init_info" object. Only the version of the header is used; every value is kept as an
 * unparsed string.
 */
public class InitInfo extends BaseData {

	private String pkgTargetUse;
	private String pkgTargetInfoVer;
	private String pkgTargetPeriod;
	private String confPeriod;
	private String abInterval;

	public InitInfo() {	}

	/**
	 * Clears the header and sets every field to "".
	 */
	public void reset() {
		super.resetBase();
		setPkgTargetUse("");
		setPkgTargetInfoVer("");
		setPkgTargetPeriod("");
		setConfPeriod("");
		setAbInterval("");
	}

	public void setPkgTargetUse(String pkgTargetUse) {
		this.pkgTargetUse = pkgTargetUse;
	}
	public void setPkgTargetInfoVer(String pkgTargetInfoVer) {
		this.pkgTargetInfoVer = pkgTargetInfoVer;
	}
	public void setPkgTargetPeriod(String pkgTargetPeriod) {
		this.pkgTargetPeriod = pkgTargetPeriod;
	}
	public void setConfPeriod(String confPeriod) {
		this.confPeriod = confPeriod;
	}
	public void setAbInterval(String abInterval) {
		this.abInterval = abInterval;
	}

	@Override
	public String toString() {
		// Labels are the response's key names, not the field names, so confPeriod prints as
		// "conf_period".
		StringBuilder b = new StringBuilder()
				.append(super.toString())
				.append(" pkg_target_use : " + pkgTargetUse + "\n")
				.append(" pkg_target_info_ver : " + pkgTargetInfoVer + "\n")
				.append(" pkg_target_period : " + pkgTargetPeriod + "\n")
				.append(" conf_period : " + confPeriod + "\n")
				.append(" ab_interval : " + abInterval + "\n");

		return b.toString();
	}
}
