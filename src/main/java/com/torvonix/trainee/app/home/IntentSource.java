/*
 * Marks where a scan came from; FmTestSaoCodeFragment sets NONE on every resume.
 */
package com.torvonix.trainee.app.home;

/**
 * 扫描的来源类型：ZXING_LINK，NONE
 */
enum IntentSource {
	ZXING_LINK, NONE
}
