package in.cytaza.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.zip.ZipInputStream;

/**
 * Fills a database from a zipped SQL script in the app's assets.
 */
public class ZipDatabaseImporter {

   /**
    * Runs every line of each file in the named asset zip as one SQL statement, read as UTF-8.
    */
   public static void importZip(SQLiteDatabase db, Context context, String assetName) throws IOException {
      ZipInputStream zip = new ZipInputStream(context.getAssets().open(assetName));
      try {
         BufferedReader reader = new BufferedReader(new InputStreamReader(zip, "UTF-8"));
         while (zip.getNextEntry() != null) {
            String line;
            while ((line = reader.readLine()) != null) {
               if (line.trim().length() != 0) {
                  db.execSQL(line);
               }
            }
         }
      } finally {
         zip.close();
      }
   }
}
