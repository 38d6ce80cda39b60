/*
 * Keeps shopping-cart goods in a local SQLite database, keyed by nper_id. Each item has a count in
 * detailedComnum, capped by remain_num. saveGoods asks hasGoods whether the nper_id already has a
 * row. A new item is inserted whole, and an existing one goes to updateGoodsCount, which reads the
 * stored count and the cap through getStoredCount and getRemainNum and writes the new count back.
 * The schema does not make nper_id unique, so the hasGoods check is what keeps repeated saves from
 * adding rows. getAllGoods turns every row back into a DetailedInfo.
 */
package com.oblarel.NewCloudApp.jiuwei44283.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblarel.NewCloudApp.jiuwei44283.model.DetailedInfo;
import com.oblarel.NewCloudApp.jiuwei44283.util.AppLog;

import java.util.ArrayList;
import java.util.List;

public class GoodsDbHelper extends SQLiteOpenHelper {
	/**
	 * Database file name; a different name opens a separate, empty database instead of the
	 * existing one.
	 */
	private static String name = "LM1.db"; // 数据库的名字
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which here wipes
	 * both tables.
	 */
	private static int versionCode = 1; // 用于数据版本号
	
	public GoodsDbHelper(Context context) {
		super(context, name, null, versionCode);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table records(id integer primary key autoincrement,name varchar(255))";
		
		db.execSQL(sql);
		
		// Only detailedComnum and remain_num are integer columns, which getStoredCount and
		// getRemainNum read with getInt; the other values, numeric ones included, are stored as
		// text and come back as strings in getAllGoods.
		sql = "create table goods (id integer primary key autoincrement, nper_id varchar(255), sum_times varchar(255),"
				+ "name varchar(255),image_src varchar(255),num varchar(255),min_times  varchar(255),"
				+ "unit_price  varchar(255),deposer_type varchar(255),detailedComnum int(11),remain_num int(11))";
		
		db.execSQL(sql);
		
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Every version change discards all stored rows, since both tables are dropped and
		// recreated empty rather than migrated.
		db.execSQL("DROP TABLE IF EXISTS goods");
		db.execSQL("DROP TABLE IF EXISTS records");
		onCreate(db);
	}
	
	/**
	 * 保存购物车商品
	 * 
	 * @param info
	 */
	public void saveGoods(DetailedInfo info) {
		AppLog.logError("商品期号：" + info.nper_id);
		
		// 判断数据库中是否存在当前商品
		if (hasGoods(info.getNper_id()) == false) {
			SQLiteDatabase db = getWritableDatabase();
			// A first save stores detailedComnum as given, without the remain_num cap that
			// updateGoodsCount applies to later saves.
			db.execSQL(
					"insert into goods (nper_id,sum_times,name,image_src,num,min_times,unit_price,deposer_type,detailedComnum,remain_num) values(?,?,?,?,?,?,?,?,?,?)",
					new Object[] { info.getNper_id(), info.getSumTimes(), info.getName(),
							info.getImageSrc(), info.getNum(), info.getMinTimes(), info.getUnitPrice(),
							info.getDepositerType(), info.detailedComnum, info.getRemainNum() });
			AppLog.logError("插入数据");
		}
		else {
			updateGoodsCount(info);
		}
		
	}
	
	/**
	 * 更改数据库中购物车中商品数量
	 * 
	 * @param info
	 */
	public void updateGoodsCount(DetailedInfo info) {
		// Returns 0 when no row exists or its remain_num is 0; with cap 0 the branch below sets
		// the stored count to 0 for any non-negative incoming count.
		int remainNum = getRemainNum(info.nper_id); // 获取单个商品总的数量
		AppLog.logError("   商品数量 " + info.remainNum + "   " + remainNum);
		// While stored plus incoming stays below the cap, the incoming count is added to the stored
		// one. Otherwise the stored count is set to the cap. Example: cap 10, stored 3, incoming 4
		// gives 7; stored 8, incoming 4 gives 10.
		int storedCount = getStoredCount(info.nper_id);
		if (storedCount + info.detailedComnum < remainNum) {
			
			SQLiteDatabase db = getWritableDatabase();
			// 更新商品信息表
			db.execSQL("update goods set detailedComnum=? where nper_id=?",
					new String[] { "" + (storedCount + info.getDetailedComnum()), info.getNper_id() });
		}
		else {
			SQLiteDatabase db = getWritableDatabase();
			
			db.execSQL("update goods set detailedComnum=? where nper_id=?",
					new String[] { "" + remainNum, info.getNper_id() });
		}
	}
	
	/**
	 * 更改数据库中购物车中商品数量
	 * 
	 * @param info
	 */
	public void resetGoodsCount(DetailedInfo info) {
		// Overwrites the stored count with the given one instead of adding to it, and skips the
		// remain_num cap.
		SQLiteDatabase db = getWritableDatabase();
		// 更新商品信息表
		
		db.execSQL("update goods set detailedComnum=? where nper_id=?",
				new String[] { "" + info.detailedComnum, info.getNper_id() });
		
	}
	
	/**
	 * 删除购物车中的商品
	 * 
	 * @param goods
	 */
	public void deleteGoods(List<DetailedInfo> goods) {
		SQLiteDatabase db = getWritableDatabase();
		// Each delete removes every row with that nper_id, duplicates included; an empty list
		// changes nothing.
		for (int i = 0; i < goods.size(); i++) {
			db.execSQL("delete from goods where nper_id=? ",
					new String[] { goods.get(i).nper_id });
		}
	}
	
	/**
	 * 清空数据库表
	 */
	public void clearGoods() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from goods");
	}
	
	public List<DetailedInfo> getAllGoods() {
		List<DetailedInfo> goods = new ArrayList<DetailedInfo>();
		
		SQLiteDatabase db = getWritableDatabase();
		// An empty table makes moveToFirst false, so the loop is skipped and an empty list is
		// returned.
		Cursor cursor = db.rawQuery("select * from goods", null);
		if (cursor.moveToFirst()) {
			do {
				String productId = cursor.getString(cursor.getColumnIndex("nper_id"));
				String totalNumber = cursor.getString(cursor.getColumnIndex("sum_times"));
				String title = cursor.getString(cursor.getColumnIndex("name"));
				String imageSrc = cursor.getString(cursor.getColumnIndex("image_src"));
				String remainNumber = cursor.getString(cursor.getColumnIndex("num"));
				
				String minNumber = cursor.getString(cursor.getColumnIndex("min_times"));
				String price = cursor.getString(cursor.getColumnIndex("unit_price"));
				String depositerType = cursor.getString(cursor.getColumnIndex("deposer_type"));
				
				int count = cursor.getInt(cursor.getColumnIndex("detailedComnum"));
				int remainNum = cursor.getInt(cursor.getColumnIndex("remain_num"));
				goods.add(new DetailedInfo(productId, totalNumber, title,
						imageSrc, remainNumber, minNumber, price, depositerType,count,remainNum));
			} while (cursor.moveToNext());
		}
		cursor.close();
		return goods;
	}
	
	public int getStoredCount(String id) {
		SQLiteDatabase db = getWritableDatabase();
		// Only the first matching row is read; a missing row or a count of zero or below gives 0,
		// so a stored -2 comes back as 0.
		Cursor cursor = db.rawQuery("select * from goods where nper_id=? ", new String[] { id });
		AppLog.logError("游标：" + cursor.getColumnCount());
		if (cursor.moveToFirst()) {
			int count = cursor.getInt(cursor.getColumnIndex("detailedComnum"));
			AppLog.logError("数据库中的商品数量：" + count);
			if (count > 0) {
				cursor.close();
				return count;
			}
		}
		
		cursor.close();
		return 0;
	}
	
	public boolean hasGoods(String id) {
		boolean isExist = true;
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from goods where nper_id=? ", new String[] { id });
		if (cursor.moveToFirst()) {
			String goodsName = cursor.getString(cursor.getColumnIndex("name"));
			if (goodsName.equals("") == false) {
				cursor.close();
				return isExist;
			}
		}
		
		isExist = false;
		cursor.close();
		return isExist;
	}
	/**
	 * 获取对应商品的总数量
	 * @param id
	 * @return
	 */
	public int getRemainNum(String id) {
		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = db.rawQuery("select * from goods where nper_id=? ", new String[] { id });
		if (cursor.moveToFirst()) {
			int remainNum = cursor.getInt(cursor.getColumnIndex("remain_num"));
			AppLog.logError("数据库中的数量：" + remainNum);
			if (remainNum != 0) {
				cursor.close();
				return remainNum;
			}
		}
		
		
		cursor.close();
		return 0;
	}
	
	
}
