/*
 * Opens the Arabic text database. On first creation it fills the database from
 * quran_arabic_table.zip through ZipDatabaseImporter, and on upgrade it rebuilds
 * quran_arabic_table the same way.
 */
package in.cytaza.quranforall;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.IOException;

import in.cytaza.util.ZipDatabaseImporter;

public class QuranDatabaseHelper extends SQLiteOpenHelper {

	private Context context;

	public QuranDatabaseHelper(Context context) {
		// The database name and version 1 are fixed; raising the version runs onUpgrade, which
		// drops the table and imports it again.
		super(context, "arabic.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
			try {
				ZipDatabaseImporter.importZip(db, context, "quran_arabic_table.zip");
				Log.e("inserting", " quran trans");
			} catch (IOException e) {
				// Undoes the creation, so that the next open imports the text again.
				throw new SQLException("quran_arabic_table.zip was not imported", e);
			}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w("TAG", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// Only this table is dropped before onCreate imports again, so other tables in the
		// database are left in place.
		db.execSQL("DROP TABLE IF EXISTS quran_arabic_table");
		onCreate(db);
	}

}
