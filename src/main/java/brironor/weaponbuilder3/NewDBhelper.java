package brironor.weaponbuilder3;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The app's database. No table is read or written yet, so none is created.
public class NewDBhelper extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "weaponbuilder3.db";

    public NewDBhelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    // opens the database for writing, creating it on first use
    public SQLiteDatabase open() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
