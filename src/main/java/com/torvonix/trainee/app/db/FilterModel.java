/*
 * Mutable filter criteria whose string fields start at 不限 or 0, alongside static mode constants
 * and two table names; clone makes a shallow field-by-field copy so one filter can be changed
 * without touching another.
 */
package com.torvonix.trainee.app.db;

public class FilterModel implements Cloneable {
	public static int modeDefault = 1;

	public static int modeNone = -1;

	public static int modeAny = -1;

	public static int modeZero = 0;

	public static String emptyText = "";

	public static String practiceTable = "exampk";

	public static String examTable = "exammark";

	public String filterType = "0";

	public String filterArea = "不限";
	public String filterYear = "不限";
	public String filterCity = "不限";
	public String filterLevel = "不限";

	public String filterSubject = "不限";

	public String filterPage = "0";
	public String filterSize = "0";

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
