/*
 * Reads and writes contacts and per-user favourites in the database built by DbHelper, using the
 * shared SQLiteDatabase from SeldavikApp. Every method that touches the database first
 * synchronizes on that object, so these calls run one at a time relative to each other. Readers
 * map columns by position into beans, so they depend on the column order in the CREATE TABLE
 * statements. Overloads that take a bean unpack its getters and delegate to the field-based
 * versions.
 */
package com.seldavik.jointour.db;

import android.database.Cursor;

import com.seldavik.jointour.bean.CollectionBean;
import com.seldavik.jointour.bean.ContactsBean;
import com.seldavik.jointour.configs.SeldavikApp;

import java.util.ArrayList;

public class DbManager {

	/**
	 * 获取全部用户
	 * 
	 * @return
	 */
	public static ArrayList<ContactsBean> GetContacts() {
		// The lock covers the whole query and cursor walk, and it only excludes other DbManager
		// calls that lock the same database object.
		synchronized (SeldavikApp.getInstance().getDb()) {
			ArrayList<ContactsBean> contacts = new ArrayList<ContactsBean>();
			Cursor c = SeldavikApp.getInstance().getDb()
					.rawQuery("SELECT * FROM ec_contacts", null);
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				// SELECT * returns columns in the table's declared order: 0 ec_id, 1 ec_name, 2
				// ec_tel, 3 ec_city, 4 ec_screet, 5 ec_zipcode, 6 ec_time, 7 ec_idcardtype, 8
				// ec_idcardnumber; the integer id comes back as text, so 5 becomes "5".
				contacts.add(new ContactsBean(c.getString(0), c.getString(1), c
						.getString(2), c.getString(3), c.getString(4), c
						.getString(5), c.getString(6), c.getString(7), c
						.getString(8)));
			}
			c.close();
			return contacts;
		}
	}

	/**
	 * 添加个用户信息
	 * 
	 * @param ec_name
	 * @param ec_tel
	 * @param ec_city
	 * @param ec_screet
	 * @param ec_zipcode
	 * @param ec_time
	 */
	public static void InsertContacts(String ec_name, String ec_tel,
			String ec_city, String ec_screet, String ec_zipcode,
			String ec_time, String ec_idcardtype, String ec_idcardnumber) {
		synchronized (SeldavikApp.getInstance().getDb()) {
			// ec_id is left out, so AUTOINCREMENT assigns a new one; since the table has no unique
			// column besides that key, REPLACE never fires and an identical contact adds a second
			// row.
			SeldavikApp.getInstance().getDb().execSQL("INSERT OR REPLACE INTO ec_contacts (ec_name, ec_tel, ec_city, ec_screet, ec_zipcode, ec_time,ec_idcardtype,ec_idcardnumber) VALUES(?, ?, ?, ?, ?, ?,?,?)",
					new Object[] { ec_name, ec_tel, ec_city, ec_screet,
							ec_zipcode, ec_time, ec_idcardtype, ec_idcardnumber });
		}
	}
	
	/**
	 * 修改用户
	 * @param ec_name
	 * @param ec_tel
	 * @param ec_city
	 * @param ec_screet
	 * @param ec_zipcode
	 * @param ec_time
	 * @param ec_idcardtype
	 * @param ec_idcardnumber
	 * @param ec_id
	 */
	public static void ModifyContacts(String ec_name, String ec_tel,
			String ec_city, String ec_screet, String ec_zipcode,
			String ec_time, String ec_idcardtype, String ec_idcardnumber,String ec_id) {
		synchronized (SeldavikApp.getInstance().getDb()) {
			// The text id is bound against the INTEGER key and SQLite converts it to a number, so
			// "5" matches row 5; an unknown id updates nothing and raises no error.
			SeldavikApp.getInstance().getDb().execSQL("update ec_contacts set ec_name=?, ec_tel=?, ec_city=?, ec_screet=?, ec_zipcode=?, ec_time=?,ec_idcardtype=?,ec_idcardnumber=? where ec_id=?",
					new Object[] { ec_name, ec_tel, ec_city, ec_screet,
							ec_zipcode, ec_time, ec_idcardtype, ec_idcardnumber,ec_id });
		}
	}
	
	public static void ModifyContacts(ContactsBean cbean) {
		ModifyContacts(cbean.getName(), cbean.getPhone(), cbean.getCity(),
				cbean.getStreet(), cbean.getZipcode(), cbean.getEc_time(),cbean.getIdcardtype(),cbean.getIdcardnumber(),cbean.getEc_id());
	}

	/**
	 * Any ec_id on the bean is ignored here, because the insert always takes a fresh key.
	 */
	public static void InsertContacts(ContactsBean cbean) {
		InsertContacts(cbean.getName(), cbean.getPhone(), cbean.getCity(),
				cbean.getStreet(), cbean.getZipcode(), cbean.getEc_time(),cbean.getIdcardtype(),cbean.getIdcardnumber());
	}

	/**
	 * 删除一条用户信息
	 * 
	 * @param ec_id
	 */
	public static void DeleteContacts(String ec_id) {
		synchronized (SeldavikApp.getInstance().getDb()) {
			SeldavikApp.getInstance()
					.getDb()
					.execSQL("DELETE FROM ec_contacts WHERE ec_id=?",
							new String[] { ec_id });
		}
	}

	/**
	 * 清空用户用户信息
	 */
	public static void ClearContacts() {
		synchronized (SeldavikApp.getInstance().getDb()) {
			// AUTOINCREMENT keeps its counter after this delete, so contacts added later get ids
			// above the highest ever used rather than starting again from 1.
			SeldavikApp.getInstance().getDb().execSQL("DELETE FROM ec_contacts");
		}
	}

	/**
	 * 添加产品到收藏
	 * 
	 * @param ec_key
	 *            产品ID
	 * @param ec_user
	 *            用户ID
	 */
	public static void InsertCollections(String ec_key, String ec_user,
			String ec_type, String ec_time) {
		synchronized (SeldavikApp.getInstance().getDb()) {
			// As with contacts, REPLACE cannot collapse duplicates here; repeating the same key,
			// user and type adds another row, and isExist can test for that beforehand.
			SeldavikApp.getInstance()
					.getDb()
					.execSQL("INSERT OR REPLACE INTO ec_collections (ec_key, ec_user, ec_type, ec_time) VALUES(?,?,?,?)",
							new Object[] { ec_key, ec_user, ec_type, ec_time });
		}
	}

	/**
	 * 添加产品到收藏
	 * 
	 * @param cbean
	 */
	public static void InsertCollections(CollectionBean cbean) {
		// The bean's author value fills the ec_user column.
		InsertCollections(cbean.getEc_key(), cbean.getEc_author(),
				cbean.getEc_type(), cbean.getEc_time());
	}

	/**
	 * 获取个人收藏产品
	 * 
	 * @param ec_user
	 *            用户ID,品类
	 * @return
	 */
	public static ArrayList<CollectionBean> GetCollections(String ec_user,
			String ec_type) {
		synchronized (SeldavikApp.getInstance().getDb()) {
			ArrayList<CollectionBean> collections = new ArrayList<CollectionBean>();
			// Android rejects a null selection argument, so both ec_user and ec_type must be
			// non-null.
			Cursor c = SeldavikApp
					.getInstance()
					.getDb()
					.rawQuery(
							"SELECT * FROM ec_collections where ec_user=? and ec_type=?",
							new String[] { ec_user, ec_type });
			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				// The column order is 0 ec_cid, 1 ec_key, 2 ec_user, 3 ec_type, 4 ec_time.
				collections.add(new CollectionBean(c.getString(0),
						c.getString(1), c.getString(2), c.getString(3), c
								.getString(4)));
			}
			c.close();
			return collections;
		}
	}

	/**
	 * @param ec_key
	 * @param ec_user
	 * @return false 不存在
	 */
	public static boolean isExist(String ec_key, String ec_user, String ec_type) {
		boolean bistrue = false;
		synchronized (SeldavikApp.getInstance().getDb()) {
			Cursor c = SeldavikApp
					.getInstance()
					.getDb()
					.rawQuery(
							"SELECT * FROM ec_collections where ec_key=? and  ec_user=? and ec_type=?",
							new String[] { ec_key, ec_user, ec_type });
			// Any match counts, so duplicate favourite rows still give true.
			if (c.getCount() > 0) {
				bistrue = true;
			}
			c.close();
		}
		return bistrue;
	}

	/**
	 * 取消收藏
	 * 
	 * @param ec_cid
	 * @param ec_user
	 * @param ec_type
	 */
	public static void DeleteCollections(String ec_cid, String ec_user,
			String ec_type) {
		synchronized (SeldavikApp.getInstance().getDb()) {
			// All three values must match, so a correct ec_cid paired with another user or type
			// removes nothing.
			SeldavikApp
					.getInstance()
					.getDb()
					.execSQL(
							"DELETE FROM ec_collections WHERE ec_cid=? and ec_user=? and ec_type=?",
							new String[] { ec_cid, ec_user, ec_type });
		}
	}

	/**
	 * 清空个人收藏
	 * 
	 * @param ec_user
	 */
	public static void ClearCollections(String ec_user) {
		synchronized (SeldavikApp.getInstance().getDb()) {
			// Removes this user's favourites of every type.
			SeldavikApp
					.getInstance()
					.getDb()
					.execSQL("DELETE FROM ec_collections where ec_user=?",
							new String[] { ec_user });
		}
	}
}
