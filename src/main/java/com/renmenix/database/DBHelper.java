package com.renmenix.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.renmenix.app.LXApplication;
import com.renmenix.util.Constants;

import java.sql.SQLException;

/**
 * The app's OrmLite database (Constants.DATABASE_NAME, version Constants.DATABASE_VERSION).
 *
 * The DBUtils classes make a new DBHelper each time and never close it. So that no database is
 * left open for the garbage collector (LXApplication makes StrictMode kill the app on a leaked
 * SQLite object), every DBHelper of one application context works through the connection
 * source of the first one made; that one database stays open while the process runs.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

	private static DBHelper sOwner;

	private final Context appContext;

	/**
	 * Screens make their DBUtils in field initialisers, before the activity has its context, so
	 * the helper works on the application rather than on the context it is given.
	 */
	public DBHelper(Context context) {
		super(LXApplication.getInstance(), Constants.DATABASE_NAME, null, Constants.DATABASE_VERSION);
		appContext = LXApplication.getInstance();
		synchronized (DBHelper.class) {
			if (sOwner == null || sOwner.appContext != appContext) {
				sOwner = this;
			} else {
				connectionSource = sOwner.connectionSource;
			}
		}
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, CakeInfo.class);
			TableUtils.createTable(connectionSource, GoodsInfo.class);
			TableUtils.createTable(connectionSource, SearchCityHistory.class);
			TableUtils.createTable(connectionSource, ImageInfo.class);
			TableUtils.createTable(connectionSource, SearchHistory.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The tables hold only local state (carts, histories, image cache), so an upgrade drops and
	 * recreates them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			TableUtils.dropTable(connectionSource, CakeInfo.class, true);
			TableUtils.dropTable(connectionSource, GoodsInfo.class, true);
			TableUtils.dropTable(connectionSource, SearchCityHistory.class, true);
			TableUtils.dropTable(connectionSource, ImageInfo.class, true);
			TableUtils.dropTable(connectionSource, SearchHistory.class, true);
			onCreate(database, connectionSource);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}
}
