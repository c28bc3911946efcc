// Stand-in for afinal's FinalDb (not served by any registry): one SQLite table per bean class.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 表名 = 类全名（点换成下划线），列 = 声明的非 static 字段（int → INTEGER，其余 → TEXT），
 * int 字段 id 为自增主键。表在第一次用到时建立。
 */
public class FinalDb {

	private static FinalDb last;

	private final Context app;
	private final String name;
	private final SQLiteDatabase db;
	private final Set<Class<?>> tables = new HashSet<Class<?>>();

	private FinalDb(Context app, String name) {
		this.app = app;
		this.name = name;
		db = new SQLiteOpenHelper(app, name, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		}.getWritableDatabase();
	}

	/** 同一应用、同一库名共用一个连接 */
	public static synchronized FinalDb create(Context context, String dbName) {
		Context app = context.getApplicationContext();
		if (last == null || last.app != app || !last.name.equals(dbName))
			last = new FinalDb(app, dbName);
		return last;
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	/** strWhere 原样作为 SQL 的 where 条件，如 "qid='12'"；其中的 ? 依次取 whereArgs */
	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere, String... whereArgs) {
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(table(clazz), null, strWhere, whereArgs, null, null, null);
		try {
			while (c.moveToNext()) {
				T bean = clazz.newInstance();
				for (Field f : columns(clazz)) {
					int i = c.getColumnIndex(f.getName());
					if (f.getType() == int.class)
						f.setInt(bean, c.getInt(i));
					else
						f.set(bean, c.getString(i));
				}
				list.add(bean);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	/** 插入一行，并把生成的 id 写回对象 */
	public void save(Object entity) {
		long id = db.insertOrThrow(table(entity.getClass()), null, values(entity));
		try {
			Field f = entity.getClass().getDeclaredField("id");
			f.setAccessible(true);
			f.setInt(entity, (int) id);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** 按对象的 id 字段更新该行 */
	public void update(Object entity) {
		try {
			Field f = entity.getClass().getDeclaredField("id");
			f.setAccessible(true);
			db.update(table(entity.getClass()), values(entity), "id=?",
					new String[] { String.valueOf(f.getInt(entity)) });
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteAll(Class<?> clazz) {
		db.delete(table(clazz), null, null);
	}

	/** strWhere、whereArgs 同 findAllByWhere */
	public void deleteByWhere(Class<?> clazz, String strWhere, String... whereArgs) {
		db.delete(table(clazz), strWhere, whereArgs);
	}

	private ContentValues values(Object entity) {
		ContentValues values = new ContentValues();
		try {
			for (Field f : columns(entity.getClass())) {
				if (f.getName().equals("id"))
					continue;
				if (f.getType() == int.class)
					values.put(f.getName(), f.getInt(entity));
				else
					values.put(f.getName(), (String) f.get(entity));
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return values;
	}

	private static List<Field> columns(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : clazz.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()))
				continue;
			f.setAccessible(true);
			list.add(f);
		}
		return list;
	}

	/** 返回表名，第一次用到时建表 */
	private synchronized String table(Class<?> clazz) {
		String table = clazz.getName().replace('.', '_');
		if (tables.add(clazz)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
			for (Field f : columns(clazz)) {
				sql.append(f.getName());
				if (f.getName().equals("id"))
					sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
				else
					sql.append(f.getType() == int.class ? " INTEGER," : " TEXT,");
			}
			sql.setCharAt(sql.length() - 1, ')');
			db.execSQL(sql.toString());
		}
		return table;
	}
}
