/*
 * Holds a serializable pair of id and city name as strings, with getters, setters and a toString
 * that prints both.
 */
package com.torvonix.trainee.app.widget.wheelview;

import java.io.Serializable;

public class Cityinfo implements Serializable{
	
	private String id;
	private String city_name;
	public String getCity_name() {
		return city_name;
	}
	@Override
	public String toString() {
		return "Cityinfo [id=" + id + ", city_name=" + city_name + "]";
	}
	public String getId() {
		return id;
	}
	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}
	public void setId(String id) {
		this.id = id;
	}
	

}
