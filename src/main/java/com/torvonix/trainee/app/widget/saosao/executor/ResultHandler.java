/*
 * Wraps a ZXing ParsedResult and returns its display text with every carriage return removed, so
 * "a\r\nb" becomes "a\nb".
 */
package com.torvonix.trainee.app.widget.saosao.executor;

import com.google.zxing.client.result.ParsedResult;

public class ResultHandler {
	private ParsedResult parsedResult;

	public ResultHandler(ParsedResult parseResult) {
		this.parsedResult = parseResult;
	}

	public CharSequence getDisplayText() {
		return this.parsedResult.getDisplayResult().replace("\r", "");
	}
}
