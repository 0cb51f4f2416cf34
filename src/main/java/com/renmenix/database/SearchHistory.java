package com.renmenix.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A search the user made: its words, when, and the goods type it was made for (as text).
 */
@DatabaseTable(tableName = "tb_search_history")
public class SearchHistory implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The stored column names; DBUtilsSearchHistory queries by ID, CONTENT and TYPE.
	 */
	public final static String ID = "searchHistory_id";
	public final static String CONTENT = "searchHistory_content";
	public final static String TIME = "searchHistory_time";
	public final static String TYPE = "type";

	@DatabaseField(generatedId = true, columnName = ID, useGetSet = true)
	private int id;

	@DatabaseField(columnName = CONTENT, useGetSet = true)
	private String content;

	@DatabaseField(columnName = TIME, useGetSet = true)
	private long time;

	@DatabaseField(columnName = TYPE, useGetSet = true)
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
