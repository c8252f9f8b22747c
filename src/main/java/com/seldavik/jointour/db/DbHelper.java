/*
 * Creates and versions the app's local SQLite database: onCreate builds a favourites table and a
 * contacts table, and onUpgrade drops tables and rebuilds them through onCreate.
 */
package com.seldavik.jointour.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
	private static String Db_Name = "seldavik.db";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
	 * database.
	 */
	private static int Db_Version = 1;

	public DbHelper(Context context) {

		super(context, Db_Name, null, Db_Version);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		/* 收藏产品表 */
		db.execSQL("CREATE TABLE IF NOT EXISTS ec_collections(ec_cid  INTEGER PRIMARY KEY autoincrement,ec_key NVARCHAR,ec_user NVARCHAR,ec_type NVARCHAR,ec_time NVARCHAR)");
		/**
		 * 出行人
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS ec_contacts(ec_id  INTEGER PRIMARY KEY autoincrement,ec_name NVARCHAR,ec_tel NVARCHAR,ec_city NVARCHAR,ec_screet NVARCHAR,ec_zipcode NVARCHAR,ec_time NVARCHAR,ec_idcardtype NVARCHAR,ec_idcardnumber NVARCHAR)");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// ec_collections is not in this drop list, and onCreate uses IF NOT EXISTS, so its rows
		// survive an upgrade while contacts are wiped.
		db.execSQL("DROP TABLE IF EXISTS ec_contacts");
		db.execSQL("DROP TABLE IF EXISTS ec_order");
		db.execSQL("DROP TABLE IF EXISTS ec_plains");
		db.execSQL("DROP TABLE IF EXISTS ec_temps");
		onCreate(db);
	}

}
