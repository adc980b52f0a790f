/*
 * Opens the local SQLite database choosecity.db at version 1. On first creation it builds one city
 * table with an autoincrement _id and text columns for first code, city name and city id. The
 * province, country and station table names are declared here but no table is created for them.
 * The city column-name constants are the ones to use when querying that table.
 */
package com.telterel.yijiaren.changeCommunity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	// 数据库名
    public static final String DB_NAME = "choosecity.db";
	// 城市表名
    public static final String TABLE_CITY_NAME = "allcity";
	
	// 省份表名
	public static final String TABLE_PROVINCE_NAME = "allProvince";
	
	public static final String TABLE_COUNTRY_NAME = "allcountry";
	// 车站表名
	public static final String TABLE_STATION_NAME = "allstation";

	// 数据库版本
    public static final int VERSION = 1;

    public static final String TABLE_City_City_ID = "city_id";
    public static final String TABLE_City_City_NAME = "city_name";
    public static final String TABLE_City_City_FITSTCODE = "firstcode";
    
    public static final String TABLE_CITY_ID = "_id";



    public DBHelper(Context context) {
        super(context, DB_NAME, null, VERSION);
    }

   
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建城市表
        db.execSQL("create table if not exists " + TABLE_CITY_NAME + "(" + TABLE_CITY_ID
                + " integer primary key autoincrement,"+ TABLE_City_City_FITSTCODE+" string,"+
                 TABLE_City_City_NAME + " string," +
                TABLE_City_City_ID + " string)");
    
    }

    /**
     * The body is empty, so raising VERSION runs this method without changing the existing schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
