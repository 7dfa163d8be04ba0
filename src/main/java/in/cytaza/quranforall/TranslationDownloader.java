/*
 * Downloads a translation as XML and copies its verses into trans_table. importTranslation calls
 * parseDocument, which calls fetchUrl. fetchUrl starts a ProgressPoller thread and keeps it in
 * worker, so parseDocument can interrupt it once the blocking HTTP GET returns. Any fetch or parse
 * failure gives null, and importTranslation then returns false. Inserts run under
 * ShareHelper.translationDbLock in one transaction, so a failure leaves no rows.
 */
package in.cytaza.quranforall;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import in.cytaza.contracts.Selectable;
import in.cytaza.util.ShareHelper;

public class TranslationDownloader {
	/**
	 * Shared monitor that ProgressPoller waits on between progress steps.
	 */
	static final Object lock = new Object();
	private Thread worker;
	/**
	 * Returns the response body decoded as UTF-8, or null if the request or read throws. The
	 * poller keeps running either way until the caller interrupts it.
	 */
	private String fetchUrl(String url, Selectable callback) {
		String result = null;
		this.worker = new Thread(new ProgressPoller(this, callback));
		worker.start();
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			HttpEntity httpEntity = httpResponse.getEntity();
			result = EntityUtils.toString(httpEntity, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	private Document parseDocument(String url, Selectable callback) {
		Document doc = null;
		String result = fetchUrl(url, callback);
		// The download is over, done or failed, so the poller stops.
		this.worker.interrupt();
		if (result == null) {
			return null;
		}
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// Do not resolve external entities from the downloaded document
		try {
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException e) {
			// The parser does not support these features
		}

		DocumentBuilder docBuilder;
		try {
			docBuilder = docBuilderFactory.newDocumentBuilder();
			// The string is encoded back to UTF-8 bytes for the parser; any parse error is logged
			// and leaves doc null.
			doc = docBuilder.parse(new InputSource(new ByteArrayInputStream(
					result.getBytes("UTF-8"))));
		} catch (ParserConfigurationException e) {
			Log.e("Error: ", e.getMessage());
		} catch (SAXException e) {
			Log.e("Error: ", e.getMessage());
		} catch (IOException e) {
			Log.e("Error: ", e.getMessage());
		}
		return doc;
	}

	/**
	 * Returns whether the translation is stored: false when it could not be downloaded, read or
	 * inserted.
	 */
	public boolean importTranslation(SQLiteOpenHelper helper, String translationId,
			Selectable callback) {
		// The address is the translation.url system property, or a built-in base, followed by the
		// id and ".xml".
		Document doc = parseDocument(System.getProperty("translation.url", "http://translations.example/host/") + translationId + ".xml", callback);
		if (doc == null) {
			return false;
		}
		synchronized (ShareHelper.translationDbLock) {
			Log.d("XMLPareser", "ShareHelper.translationDbLock is locked");
			SQLiteDatabase db = helper.getWritableDatabase();

			// A row with this _id means the translation is already stored, so the import is
			// skipped and progress jumps to 100.
			Cursor cursor = db.query(true, "trans_table",
					new String[] { "_id" },
					"_id=?",
					new String[] { translationId }, null, null, null, null);
			int count = cursor.getCount();
			cursor.close();
			if (count == 0) {
				NodeList suraNodes = doc.getElementsByTagName("sura");
				// Insert progress continues from wherever the poller left the callback.
				int progress = callback.getProgress();
				int counter = 0;
				try {
					SQLiteStatement statement = db.compileStatement("INSERT INTO "
							+ "trans_table" + " ( " + "_id"
							+ " , " + "_sid" + " , "
							+ "_aid" + " , "
							+ "trans_text" + " ) "
							+ " VALUES (?, ?, ?,?);");
					db.beginTransaction();
					for (int i = 0; i < suraNodes.getLength(); i++) {
						Node suraNode = suraNodes.item(i);
						String suraId = suraNode.getAttributes().getNamedItem("index")
								.getNodeValue();
						NodeList ayaNodes = suraNode.getChildNodes();
						// Reads only odd-indexed children, so aya elements must alternate with the
						// nodes between them. If an index or text attribute is missing,
						// getNamedItem returns null, and the resulting NullPointerException is
						// caught below, which rolls the import back.
						for (int j = 1; j < ayaNodes.getLength(); j = j + 2) {
							NamedNodeMap ayaAttributes = ayaNodes.item(j)
									.getAttributes();
							String ayaId = ayaAttributes.getNamedItem("index")
									.getNodeValue();
							String translationText = ayaAttributes.getNamedItem(
									"text").getNodeValue();
							statement.bindString(1, translationId);
							statement.bindString(2, suraId);
							statement.bindString(3, ayaId);
							statement.bindString(4, translationText);
							statement.executeInsert();
							counter++;
						}
						// Scales the verses inserted so far, over 6236, into the range left above
						// the start. For example, starting at 40 with 3118 inserted gives 40 + 0.5
						// × 60 = 70.
						callback.updateProgress((int) (progress + (((double) counter / 6236) * (100 - progress))));
					}
					db.setTransactionSuccessful();
					// Only a committed import counts its verses as stored.
					count = counter;
				} catch (SQLException sqlex) {
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					// Without setTransactionSuccessful, endTransaction rolls back every insert; it
					// must run before close.
					db.endTransaction();
					db.close();
					Log.d("XMLPareser", "ShareHelper.translationDbLock is released");
				}
			} else {
				db.close();
				callback.updateProgress(100);
			}
			// True when rows already existed, or when a committed import inserted at least one
			// verse.
			return count != 0;
		}
	}
}
