// Stand-in for the B4A SQL library (outside code that no registry serves): a SQLite file opened through
// android.database.sqlite. The async calls are posted to the main looper, where they run the SQL and then
// raise <event>_querycomplete(success, cursor) / <event>_nonquerycomplete(success) in order; on failure
// success is false and LastException carries SQLite's own message.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
	private SQLiteDatabase db;
	private final ArrayList<Object[]> batch = new ArrayList<Object[]>();

	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		int flags = SQLiteDatabase.OPEN_READWRITE;
		if (createIfNecessary)
			flags |= SQLiteDatabase.CREATE_IF_NECESSARY;
		String path = dir == null || dir.length() == 0 ? fileName : new java.io.File(dir, fileName).getPath();
		db = SQLiteDatabase.openDatabase(path, null, flags);
	}

	public boolean IsInitialized() {
		return db != null && db.isOpen();
	}

	public void Close() {
		if (db != null)
			db.close();
		db = null;
	}

	private SQLiteDatabase db() {
		if (db == null)
			throw new RuntimeException("SQL object should first be initialized.");
		return db;
	}

	private static Object[] toArgs(List args) {
		if (args == null || !args.IsInitialized())
			return new Object[0];
		return args.getObject().toArray();
	}

	private static String[] toStrings(Object[] args) {
		String[] s = new String[args.length];
		for (int i = 0; i < args.length; i++)
			s[i] = args[i] == null ? null : BA.ObjectToString(args[i]);
		return s;
	}

	public void ExecNonQuery(String statement) {
		db().execSQL(statement);
	}

	public void ExecNonQuery2(String statement, List args) {
		db().execSQL(statement, toArgs(args));
	}

	public CursorWrapper ExecQuery(String query) {
		return ExecQuery2(query, null);
	}

	public CursorWrapper ExecQuery2(String query, String[] args) {
		Cursor c = db().rawQuery(query, args);
		c.getCount();
		CursorWrapper cw = new CursorWrapper();
		cw.setObject(c);
		return cw;
	}

	/** The first column of the first row, or null when there are no rows. */
	public String ExecQuerySingleResult(String query) {
		return ExecQuerySingleResult2(query, null);
	}

	public String ExecQuerySingleResult2(String query, String[] args) {
		Cursor c = db().rawQuery(query, args);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void BeginTransaction() {
		db().beginTransaction();
	}

	public void TransactionSuccessful() {
		db().setTransactionSuccessful();
	}

	public void EndTransaction() {
		db().endTransaction();
	}

	/** Queues a statement for ExecNonQueryBatch. */
	public void AddNonQueryToBatch(String statement, List args) {
		batch.add(new Object[] { statement, toArgs(args) });
	}

	/** Runs the queued statements in one transaction, then raises event_NonQueryComplete(success). */
	public void ExecNonQueryBatch(final BA ba, final String eventName) {
		final ArrayList<Object[]> work = new ArrayList<Object[]>(batch);
		batch.clear();
		BA.handler.post(new Runnable() {
			public void run() {
				boolean success = true;
				try {
					SQLiteDatabase d = db();
					d.beginTransaction();
					try {
						for (Object[] w : work)
							d.execSQL((String) w[0], (Object[]) w[1]);
						d.setTransactionSuccessful();
					} finally {
						d.endTransaction();
					}
				} catch (Exception e) {
					success = false;
					ba.setLastException(e);
				}
				ba.raiseEvent(SQL.this, eventName + "_nonquerycomplete", success);
			}
		});
	}

	/** Runs the query, then raises event_QueryComplete(success, cursor). */
	public void ExecQueryAsync(final BA ba, final String eventName, final String query, List args) {
		final Object[] a = toArgs(args);
		BA.handler.post(new Runnable() {
			public void run() {
				CursorWrapper cw = new CursorWrapper();
				boolean success = true;
				try {
					cw = ExecQuery2(query, a.length == 0 ? null : toStrings(a));
				} catch (Exception e) {
					success = false;
					ba.setLastException(e);
				}
				ba.raiseEvent(SQL.this, eventName + "_querycomplete", success, cw);
			}
		});
	}

	/** GetLong and GetDouble return boxed values (callers use .longValue() / .doubleValue()); NULL reads as 0. */
	public static class CursorWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.database.Cursor> {
		public int getRowCount() {
			return getObject().getCount();
		}

		public int getColumnCount() {
			return getObject().getColumnCount();
		}

		public int getPosition() {
			return getObject().getPosition();
		}

		public void setPosition(int position) {
			getObject().moveToPosition(position);
		}

		public String GetColumnName(int index) {
			return getObject().getColumnName(index);
		}

		/** The column's index, matched exactly or else ignoring case. */
		private int col(String name) {
			Cursor c = getObject();
			int i = c.getColumnIndex(name);
			if (i >= 0)
				return i;
			String[] names = c.getColumnNames();
			for (i = 0; i < names.length; i++)
				if (names[i].equalsIgnoreCase(name))
					return i;
			return c.getColumnIndexOrThrow(name);
		}

		public String GetString(String column) {
			return getObject().getString(col(column));
		}

		public String GetString2(int index) {
			return getObject().getString(index);
		}

		public int GetInt(String column) {
			return getObject().getInt(col(column));
		}

		public int GetInt2(int index) {
			return getObject().getInt(index);
		}

		public Long GetLong(String column) {
			return getObject().getLong(col(column));
		}

		public Long GetLong2(int index) {
			return getObject().getLong(index);
		}

		public Double GetDouble(String column) {
			return getObject().getDouble(col(column));
		}

		public Double GetDouble2(int index) {
			return getObject().getDouble(index);
		}

		public void Close() {
			if (getObjectOrNull() != null)
				getObject().close();
		}
	}
}
