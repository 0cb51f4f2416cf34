package com.renmenix.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A cached image: its full url, and the url split at its last "=" into the part before it
 * (noDate, kept with the "=") and the date after it. DBUtilsImageInfo looks rows up by noDate.
 */
@DatabaseTable(tableName = "tb_image_info")
public class ImageInfo {

	public final static String ID = "imageInfo_id";
	public final static String URL = "imageInfo_url";
	public final static String NODATE = "imageInfo_nodate";
	public final static String DATE = "imageInfo_date";

	@DatabaseField(generatedId = true, columnName = ID)
	public int id;

	@DatabaseField(columnName = URL)
	public String url;

	@DatabaseField(columnName = NODATE)
	public String noDate;

	@DatabaseField(columnName = DATE)
	public String date;

}
