package anywheresoftware.b4a.sql;

public class SQL  {
	public static class CursorWrapper extends anywheresoftware.b4a.AbsObjectWrapper<android.database.Cursor> {}
}
