/*
 * Maps one saved city search in tb_city_history for ORMLite: content, time, detail, coordinates, a
 * search flag and the city name. The database assigns the id, and DBUtilsSearchCityHistory sorts
 * on that id column to list entries. The column constants are shared by the annotations and that
 * helper's queries. The class is Serializable so instances can be stored or passed in serialized
 * form.
 */
package com.renmenix.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_city_history")
public class SearchCityHistory implements Serializable {

	private static final long serialVersionUID = -2552782059118485032L;

	/**
	 * These constants are the column names. Lontitue, IsSearch and CityName are used as spelled.
	 */
	public final static  String Lontitue = "cityLontitue";

	public final static  String IsSearch = "cityIsSearch";

	public final static  String LAT = "cityLat";

	public final static  String CityName = "cityName";

	public final static  String ID = "cityHistory_id";

	public final static  String CONTENT = "cityHistory_content";

	public final static  String DETAIL = "cityDetail";

	public final static  String TIME = "cityHistory_time";

	/**
	 * generatedId lets the database pick the id on insert. With that, createOrUpdate inserts
	 * objects that have no id yet.
	 */
	@DatabaseField(generatedId = true, columnName = ID, useGetSet = true)
	private int id;

	@DatabaseField(columnName =CONTENT, useGetSet = true)
	private String content;

	@DatabaseField(columnName =TIME, useGetSet = true)
	private long time;

	@DatabaseField(columnName =DETAIL, useGetSet = true)
	private String detail;
	
	/**
	 * lat and lontitue are kept as strings, not numbers.
	 */
	@DatabaseField(columnName =LAT, useGetSet = true)
	private String lat;
	
	@DatabaseField(columnName =Lontitue, useGetSet = true)
	private String lontitue;
	
	/**
	 * The field citySearch is stored in the cityIsSearch column.
	 */
	@DatabaseField(columnName =IsSearch, useGetSet = true)
	private String citySearch;
	
	@DatabaseField(columnName =CityName, useGetSet = true)
	private String cityName;


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLontitue() {
		return lontitue;
	}

	public void setLontitue(String lontitue) {
		this.lontitue = lontitue;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCitySearch() {
		return citySearch;
	}

	public void setCitySearch(String citySearch) {
		this.citySearch = citySearch;
	}

	/**
	 * Lists every mapped field. A new column must be added here by hand to show up.
	 */
	@Override
	public String toString() {
		return "SearchCityHistory [id=" + id + ", content=" + content
				+ ", time=" + time + ", detail=" + detail + ", lat=" + lat
				+ ", lontitue=" + lontitue + ", cityName=" + cityName
				+ ", citySearch=" + citySearch + "]";
	}



	
}
