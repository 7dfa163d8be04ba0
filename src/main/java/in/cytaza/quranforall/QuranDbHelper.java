/*
 * Creates and versions a local SQLite database with two tables. One stores a text per key made of
 * a text _id and two integers. The other is a catalog of text ids, each with a name, a translator
 * and a language, and it is filled with a fixed list of rows. The Android framework calls onCreate
 * the first time the file is opened and onUpgrade when the stored version is lower than the
 * constructor's; onUpgrade drops both tables and reruns onCreate. insertMetaData is reached only
 * through onCreate, so the catalog is written once per creation, while trans_table starts empty
 * and loses its rows on any upgrade.
 */
package in.cytaza.quranforall;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class QuranDbHelper extends SQLiteOpenHelper
{
	/**
	 * The constructor is package-private, so only code in this package can build the helper.
	 * Building it does not open or create the file; that happens on the first inherited
	 * getReadableDatabase or getWritableDatabase call.
	 */
	QuranDbHelper(Context context)
	{
		// The null cursor factory gives queries the default cursor type. The version 1 here is
		// compared with the version stored in the file. A file with no version gets onCreate, and
		// a lower stored version gets onUpgrade. A higher stored version reaches the base class
		// onDowngrade, which this class does not override and which throws by default. Raising
		// this number wipes both tables on every existing database.
		super(context, "quran.db", null, 1);
	}

	/**
	 * SQLiteOpenHelper calls this inside a transaction it opens, when the file has no schema yet.
	 * If any statement below throws, the whole creation is rolled back, and the next open tries it
	 * again from the start.
	 */
	@Override
	public void onCreate(SQLiteDatabase sdb)
	{
		// The fragments are joined with nothing added between them, so each append must carry its
		// own comma, space or closing parenthesis for the statement to parse.
		StringBuffer sb = new StringBuffer();

		sb.append("CREATE TABLE trans_table (");
		sb.append("_id TEXT NOT NULL,");
		sb.append("_sid INTEGER NOT NULL,");
		sb.append("_aid INTEGER NOT NULL,");
		sb.append("trans_text TEXT, ");
		// With this composite key a row is identified by all three of _id, _sid and _aid.
		// Inserting a second row with the same triple fails with a constraint error unless the
		// insert asks for a conflict strategy. No FOREIGN KEY clause ties _id to meta_table, so
		// the schema does not check that the id exists there.
		sb.append("PRIMARY KEY (_id, _sid,_aid ) );");

		sdb.execSQL(sb.toString());

		// A fresh buffer is needed because the old one still holds the first statement. Appending
		// to it would hand both statements to execSQL, which runs a single statement.
		sb = new StringBuffer();

		sb.append("CREATE TABLE meta_table (");
		// _id is this table's only key, so every insert in insertMetaData needs a distinct _id. A
		// repeated id makes execSQL throw and rolls back the whole creation.
		sb.append("_id TEXT PRIMARY KEY,");
		sb.append("name TEXT,");
		sb.append("translator TEXT ,");
		sb.append("language TEXT);");

		sdb.execSQL(sb.toString());

		// This must run after both CREATE TABLE statements because the inserts need meta_table to
		// exist. A failing insert also undoes both tables, since everything here shares the
		// creation transaction.
		insertMetaData(sdb);

	}

	/**
	 * Runs only when the stored version is lower than the constructor's. oldVersion and newVersion
	 * are logged but not otherwise used, so every upgrade takes the same drop-and-recreate path.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Log.w("TAG", "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// Both tables are dropped before onCreate because their CREATE TABLE statements have no IF
		// NOT EXISTS. Dropping meta_table also clears the fixed _id rows that insertMetaData inserts
		// again.
		db.execSQL("DROP TABLE IF EXISTS trans_table");
		db.execSQL("DROP TABLE IF EXISTS meta_table");
		// Recreates both tables and the fixed catalog rows. trans_table comes back empty, so any
		// text stored in it before the upgrade has to be written again.
		onCreate(db);
	}

	/**
	 * Each statement uses VALUES with no column list, so values map by position to _id, name,
	 * translator and language, in the order meta_table declares them. Adding, removing or
	 * reordering a column there breaks every row here. Nothing is returned or checked; a failure
	 * surfaces only as the exception execSQL throws.
	 */
	private void insertMetaData(SQLiteDatabase sdb)
	{
		// SQL keywords are case-insensitive, so this mixed-case Insert parses like the upper-case
		// ones below.
		sdb.execSQL(
				"Insert INTO meta_table VALUES('sq.nahi','Efendi Nahi','Hasan Efendi Nahi','Albanian');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('sq.mehdiu','Feti Mehdiu','Feti Mehdiu','Albanian');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('sq.ahmeti','Sherif Ahmeti','Sherif Ahmeti','Albanian');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ber.mensur','At Mensur','Ramdane At Mansour\u00A0*','Amazigh');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ar.jalalayn','تفسير الجلالين','Jalal ad-Din al-Mahalli and Jalal ad-Din as-Suyuti\u00A0*','العربية');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ar.muyassar','تفسير المیسر','King Fahad Quran Complex\u00A0*','العربية');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('am.sadiq','ሳዲቅ & ሳኒ ሀቢብ','Muhammed Sadiq and Muhammed Sani Habib\u00A0*','አማርኛ');");
		// Here two markers follow the translator, each after its own no-break space, so a value
		// can end with more than one marker.
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('az.mammadaliyev','Məmmədəliyev & Bünyadov','Vasim Mammadaliyev and Ziya Bunyadov\u00A0*\u00A0\u2020','Azərbaycan dili');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('az.musayev','Musayev','Alikhan Musayev','Azərbaycan dili');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('bn.hoque','জহুরুল হক','Zohurul Hoque\u00A0*','বাংলা');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('bn.bengali','মুহিউদ্দীন খান','Muhiuddin Khan','বাংলা');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('bs.korkut','Korkut','Besim Korkut\u00A0*','Bosnian');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('bs.mlivo','Mlivo','Mustafa Mlivo','Bosnian');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('bg.theophanov','Теофанов','Tzvetan Theophanov',' български език');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('zh.jian','Ma Jian','Ma Jian','中文(汉语)');");
		// The translator column need not be unique: rows with different _id values can share the
		// same translator text, so only _id identifies a row.
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('zh.majian','Ma Jian (Traditional)','Ma Jian','中文(漢語)');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('cs.hrbek','Hrbek','Preklad I. Hrbek','\u010De\u0161tina');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('cs.nykl','Nykl','A. R. Nykl','\u010De\u0161tina');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('dv.divehi','ދިވެހި','Office of the President of Maldives','Divehi');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('nl.keyzer','Keyzer','Salomo Keyzer','Dutch');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('nl.leemhuis','Leemhuis','Fred Leemhuis','Dutch');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('nl.siregar','Siregar','Sofian S. Siregar','Dutch');");
		// Rows that share a language carry the identical language string, written sometimes in
		// English and sometimes in the language's own script. Grouping or filtering by language
		// works only with the exact text stored here.
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.ahmedali','Ahmed Ali','Ahmed Ali\u00A0*','English');");

		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.ahmedraza','Ahmed Raza Khan','Ahmed Raza Khan\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.arberry','Arberry','A. J. Arberry\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.daryabadi','Daryabadi','Abdul Majid Daryabadi\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.hilali','Hilali & Khan','Muhammad Taqi-ud-Din al-Hilali and Muhammad Muhsin Khan\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.maududi','Maududi','Abul Ala Maududi\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.pickthall','Pickthall','Mohammed Marmaduke William Pickthall\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.qaribullah','Qaribullah & Darwish','Hasan al-Fatih Qaribullah and Ahmad Darwish','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.sahih','Saheeh International','Saheeh International\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.sarwar','Sarwar','Muhammad Sarwar\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.shakir','Shakir','Mohammad Habib Shakir\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.wahiduddin','Wahiduddin Khan','Wahiduddin Khan\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('en.yusufali','Yusuf Ali','Abdullah Yusuf Ali\u00A0*','English');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fr.hamidullah','Hamidullah','Muhammad Hamidullah\u00A0*','français');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('de.aburida','Abu Rida','Abu Rida Muhammad ibn Ahmad ibn Rassoul','Deutsch');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('de.bubenheim','Bubenheim & Elyas','A. S. F. Bubenheim and N. Elyas\u00A0*','Deutsch');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('de.khoury','Khoury','Adel Theodor Khoury\u00A0*','Deutsch');");

		sdb.execSQL(
				"INSERT INTO meta_table VALUES('de.zaidan','Zaidan','Amir Zaidan','Deutsch');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ha.gumi','Gumi','Abubakar Mahmoud Gumi','Hausa');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('hi.farooq','\u095E\u093E\u0930\u0942\u0958 \u0959\u093E\u0928 & \u0905\u0939\u092E\u0926','Muhammad Farooq Khan and Muhammad Ahmed','हिन्दी');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('hi.hindi','\u095E\u093E\u0930\u0942\u0958 \u0959\u093E\u0928 & \u0928\u0926\u0935\u0940','Suhel Farooq Khan and Saifur Rahman Nadwi','हिन्दी');");

		sdb.execSQL(
				"INSERT INTO meta_table VALUES('id.indonesian','Bahasa Indonesia','Indonesian Ministry of Religious Affairs','Indonesian');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('id.muntakhab','Quraish Shihab','Muhammad Quraish Shihab et al.\u00A0*','Indonesian');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('id.jalalayn','Tafsir Jalalayn','Jalal ad-Din al-Mahalli and Jalal ad-Din as-Suyuti\u00A0*','Indonesian');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('it.piccardo','Piccardo','Hamza Roberto Piccardo\u00A0*','Italian');");
		// This row and the next store a placeholder word in translator rather than a name. No row
		// here inserts NULL into any column.
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ja.japanese','日本語','Unknown','日本語');");

		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ko.korean','한국어/조선말','Unknown','한국어/조선말');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ku.asan','ته‌فسیری ئاسان','Burhan Muhammad-Amin','کوردی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ms.basmeih','Basmeih','Abdullah Muhammad Basmeih','بهاس ملايو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ml.abdulhameed','അബ്ദുല്‍ ഹമീദ് & പറപ്പൂര്‍','Cheriyamundam Abdul Hameed and Kunhi Mohammed Parappoor','മലയാളം');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ml.karakunnu','\u0D15\u0D3E\u0D30\u0D15\u0D41\u0D28\u0D4D\u0D28\u0D4D & \u0D0E\u0D33\u0D2F\u0D3E\u0D35\u0D42\u0D30\u0D4D','Muhammad Karakunnu and Vanidas Elayavoor\u00A0*','മലയാളം');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('no.berg','Einar Berg','Einar Berg','norsk');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.ghomshei','الهی قمشه‌ای','Mahdi Elahi Ghomshei\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.ansarian','انصاریان','Hussain Ansarian\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.ayati','آیتی','AbdolMohammad Ayati\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.bahrampour','بهرام پور','Abolfazl Bahrampour\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.khorramdel','خرمدل','Mostafa Khorramdel\u00A0*','فارسی');");
		// Two single quotes inside a SQL string literal stand for one apostrophe. A lone
		// apostrophe would end the literal early and make execSQL throw, which aborts the
		// creation.
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.khorramshahi','خرمشاهی','Baha''oddin Khorramshahi\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.sadeqi','صادقی تهرانی','Mohammad Sadeqi Tehrani\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.fooladvand','فولادوند','Mohammad Mahdi Fooladvand\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.mojtabavi','مجتبوی','Sayyed Jalaloddin Mojtabavi\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.moezzi','معزی','Mohammad Kazem Moezzi','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('fa.makarem','مکارم شیرازی','Naser Makarem Shirazi\u00A0*','فارسی');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('pl.bielawskiego','Bielawskiego','Józefa Bielawskiego','język polski');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('pt.elhayek','El-Hayek','Samir El-Hayek','Português');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ro.grigore','Grigore','George Grigore','limba română');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ru.abuadel','Абу Адель','Abu Adel','ру́сский язы́к');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ru.muntahab','Аль-Мунтахаб','Ministry of Awqaf, Egypt','ру́сский язы́к');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ru.krachkovsky','\u041A\u0440\u0430\u0447\u043A\u043E\u0432\u0441\u043A\u0438\u0439','Ignaty Yulianovich Krachkovsky\u00A0*','ру́сский язы́к');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ru.kuliev','Кулиев','Elmir Kuliev','ру́сский язы́к');");
		// Parentheses inside the quoted literal are plain text to SQLite, and the doubled quote
		// again yields a single apostrophe.
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ru.kuliev-alsaadi','Кулиев + ас-Саади','Elmir Kuliev (with Abd ar-Rahman as-Saadi''s commentaries)','ру́сский язы́к');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ru.osmanov','Османов','Magomed-Nuri Osmanovich Osmanov','ру́сский язы́к');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ru.porokhova','Порохова','V. Porokhova','ру́сский язы́к');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ru.sablukov','Саблуков','Gordy Semyonovich Sablukov','ру́сский язы́к');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('sd.amroti','امروٽي','Taj Mehmood Amroti',' سنڌي');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('so.abduh','Abduh','Mahmud Muhammad Abduh','Somali');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('es.asad','Asad','Muhammad Asad - Abdurrasak Pérez\u00A0*','español');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('es.cortes','Cortes','Julio Cortes','español');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('sw.barwani','Al-Barwani','Ali Muhsin Al-Barwani','Swahili');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('sv.bernstrom','Bernström','Knut Bernström','svenska');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tg.ayati','Оятӣ','AbdolMohammad Ayati','Тоҷик');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ta.tamil','ஜான் டிரஸ்ட்','Jan Turst Foundation','தமிழர்');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tt.nugman','Yakub Ibn Nugman','Yakub Ibn Nugman','Tatar');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('th.thai','ภาษาไทย','King Fahad Quran Complex','ภาษาไท');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.golpinarli','Abdulbakî Gölpınarlı','Abdulbaki Golpinarli','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.bulac','Al\u0130 Bula\u00E7','Al\u0130 Bula\u00E7','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.transliteration','Çeviriyazı','Muhammet Abay','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.diyanet','Diyanet İşleri','Diyanet Isleri','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.vakfi','Diyanet Vakfı','Diyanet Vakfi','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.yuksel','Edip Yüksel','Edip Yüksel','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.yazir','Elmalılı Hamdi Yazır','Elmalili Hamdi Yazir','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.ozturk','Öztürk','Yasar Nuri Ozturk\u00A0*','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.yildirim','Suat Yıldırım','Suat Yildirim','Türkçe');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('tr.ates','Süleyman Ateş','Suleyman Ates','Türkçe');");
		// Escapes and a doubled quote can share one literal. Java resolves the escapes at compile
		// time, and SQLite later reads the doubled quote as one apostrophe.
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ur.maududi','\u0627\u0628\u0648\u0627\u0644\u0627\u0639\u0644\u06CC \u0645\u0648\u062F\u0648\u062F\u06CC','Abul A''ala Maududi\u00A0*','اُردُو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ur.kanzuliman','احمد رضا خان','Ahmed Raza Khan\u00A0*','اُردُو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ur.ahmedali','احمد علی','Ahmed Ali\u00A0*','اُردُو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ur.jalandhry','جالندہری','Fateh Muhammad Jalandhry','اُردُو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ur.qadri','طاہر القادری','Tahir ul Qadri\u00A0*','اُردُو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ur.jawadi','علامہ جوادی','Syed Zeeshan Haider Jawadi','اُردُو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ur.junagarhi','محمد جوناگڑھی','Muhammad Junagarhi\u00A0*','اُردُو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ur.najafi','محمد حسین نجفی','Ayatollah Muhammad Hussain Najafi \u00A0*','اُردُو');");
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('ug.saleh','محمد صالح','Muhammad Saleh','ئۇيغۇر تىلى');");
		// Rows added to this list reach a device only when onCreate runs. That happens when the
		// database file is first created, or after onUpgrade, which also empties trans_table.
		sdb.execSQL(
				"INSERT INTO meta_table VALUES('uz.sodik','Мухаммад Содик','Muhammad Sodik Muhammad Yusuf','ўзбек');");

	}
}
