/*
 * Holds one cached entry as a string key and a string value, each filled in through its setter.
 */
package com.torvonix.trainee.app.db;

/**
 * 缓存的key-value数据模型
 */
public class CacheDataModel {
	private String key;
	private String value;

	public String getValue() {
		return value;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
