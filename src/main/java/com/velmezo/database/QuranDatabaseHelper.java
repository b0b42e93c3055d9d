/*
 * Reads a prebuilt SQLite database that ships as an app asset and is copied into the app's
 * databases directory on first use. copyDatabaseIfNeeded has to succeed before the query methods,
 * since onCreate and onUpgrade create no tables and an empty file has nothing to read. Every query
 * method opens a database with getReadableDatabase, walks a cursor mapping columns by name into
 * model objects, then closes cursor and database, so no connection stays open between calls. The
 * tables cover adkar and their categories, suras and ayat with juz, hizb and page groupings, duas,
 * names and audio.
 */
package com.velmezo.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmezo.config.AppConstants;
import com.velmezo.model.AdkarCategory;
import com.velmezo.model.Aya;
import com.velmezo.model.Sura;
import com.velmezo.model.Zikr;

import model.AyahItem;
import model.HizbItem;
import model.JuzItem;
import model.PageItem;
import model.SuraItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import model.AudioItem;
import model.Category;
import model.Dua;
import model.DuaCategory;
import model.NameItem;

public class QuranDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so all instances share it and each constructor resets it from its context's data
     * directory.
     */
    private static String DB_PATH = "";
    private final Context context;

    public QuranDatabaseHelper(Context context) {
        // Version 1 with no-op create and upgrade hooks, so the whole schema comes from the copied
        // asset.
        super(context, AppConstants.DATABASE_NAME, null, 1);
        DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        this.context = context;
    }

    /**
     * SQLiteOpenHelper calls this when it has just made a new empty file; the tables arrive
     * afterwards when the asset is copied over that file.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    
    public int updateFavorite(Zikr zikr) {
    	ContentValues values = new ContentValues();
    	// Toggles from the value held by the passed Zikr, not the stored row: 0 becomes 1 and any
    	// other value, such as 1 or 2, becomes 0. The Zikr object itself keeps its old value.
    	values.put("ad_favorite", zikr.getFavorite() == 0 ? 1 : 0);
    	
    	String selection = "ad_id = ?";
    	String[] selectionArgs = { ""+zikr.getId() };

    	// getReadableDatabase normally returns a writable connection, which the update needs; it
    	// falls back to read-only only when the database cannot be opened for writing.
    	SQLiteDatabase  db = this.getReadableDatabase(); 

    	// updating row
    	int count = db.update("adkar", values, selection, selectionArgs);
    	db.close();
    	// Number of rows changed: 0 when no row has that ad_id.
    	return count;
    }
    
    public List<Aya> getAyasBySura(int index) {
    	List<Aya> ayasList = new ArrayList<Aya>();


    	SQLiteDatabase db = this.getReadableDatabase();

    	// index is an int, so concatenation yields only digits; the inner join drops ayat whose
    	// ay_sura matches no sura row.
    	String selectQuery = "SELECT * FROM aya JOIN sura ON ay_sura = su_id WHERE ay_sura = " + index;

    	Cursor cursor = db.rawQuery(selectQuery, null);

    	// moveToFirst is false on an empty result, which leaves the list empty.
    	if (cursor.moveToFirst()) {
    		do {
    			Aya model = new Aya();

    			// getColumnIndexOrThrow throws IllegalArgumentException when the result lacks the
    			// column, instead of returning -1.
    			int colIndex = cursor.getColumnIndexOrThrow("ay_id");
    			model.setId(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ay_sura");
    			model.setSura(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ay_content");
    			model.setContent(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ay_content_transliteration");
    			model.setContentTransliteration(cursor.getString(colIndex));
    			
    			ayasList.add(model);
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return ayasList;
    }


    public boolean copyDatabaseIfNeeded() {
        // Only the file's presence is checked, so an existing file is not replaced by the asset
        // here.
        if(databaseExists()){
            return true;
        }
        // get a readable database to create an empty one
        this.getReadableDatabase();
        this.close();
        try {
            InputStream mInput = context.getAssets().open(AppConstants.DATABASE_NAME);
            String outFileName = DB_PATH + AppConstants.DATABASE_NAME;
            OutputStream mOutput = new FileOutputStream(outFileName);
            // Copies in 1024-byte chunks; read returns -1 at end of stream, which ends the loop.
            byte[] mBuffer = new byte[1024];
            int mLength;
            while ((mLength = mInput.read(mBuffer)) > 0)
            {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
            mOutput.close();
            mInput.close();
            return true;
        } catch (IOException mException) {
            // Any read or write failure, including a missing asset, is reported as false.
            return false;
        }
    }
    
    public AdkarCategory getCategoryById(int id) {
    	// Returned with its default field values when no row has that ca_id, so the result is
    	// never null.
    	AdkarCategory category = new AdkarCategory();


    	SQLiteDatabase db = this.getReadableDatabase();

    	String selectQuery = "SELECT * FROM category_adkar WHERE ca_id = " + id;

    	Cursor cursor = db.rawQuery(selectQuery, null);

    	if (cursor.moveToFirst()) {
    		int colIndex = cursor.getColumnIndexOrThrow("ca_id");
    		category.setId(cursor.getInt(colIndex));

    		colIndex = cursor.getColumnIndexOrThrow("ca_order");
    		category.setOrder(cursor.getInt(colIndex));

    		colIndex = cursor.getColumnIndexOrThrow("ca_title");
    		category.setName(cursor.getString(colIndex));

    		colIndex = cursor.getColumnIndexOrThrow("ca_description");
    		category.setDescription(cursor.getString(colIndex));

    		colIndex = cursor.getColumnIndexOrThrow("ca_image");
    		category.setImage(cursor.getString(colIndex));
    	}

    	cursor.close();
    	// The next lookup opens a fresh connection through getReadableDatabase.
    	db.close();

    	return category;
    }

    public boolean databaseExists() {
        // The same path copyDatabaseIfNeeded writes to.
        File dbFile = new File(DB_PATH + AppConstants.DATABASE_NAME);
        return dbFile.exists();
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    public List<Sura> getAllSuras() {
    	List<Sura> suras = new ArrayList<Sura>();


    	SQLiteDatabase db = this.getReadableDatabase();
    	String selectQuery = "SELECT * FROM sura";

    	Cursor cursor = db.rawQuery(selectQuery, null);

    	if (cursor.moveToFirst()) {
    		do {
    			// Unlike readSura, this maps the bismillah texts, type and revelation order rather
    			// than the English and French names.
    			Sura model = new Sura();

    			int colIndex = cursor.getColumnIndexOrThrow("su_id");
    			model.setId(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("su_name");
    			model.setName(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("su_bismillah");
    			model.setBismillah(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("su_bismillah_transliteration");
    			model.setBismillahTransliteration(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("su_transliteration");
    			model.setTransliteration(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("su_type");
    			model.setType(cursor.getString(colIndex));

    			
    			colIndex = cursor.getColumnIndexOrThrow("su_ayas_count");
    			model.setAyasCount(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("su_revelation_order");
    			model.setRevelationOrder(cursor.getInt(colIndex));


    			suras.add(model);
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return suras;
    }
    
    
    
    public List<Zikr> getAdkarByCategory(int id) {
    	List<Zikr> adkarList = new ArrayList<Zikr>();


    	SQLiteDatabase db = this.getReadableDatabase();

    	// The inner join keeps only adkar whose category row exists, and the WHERE limits them to
    	// that one category.
    	String selectQuery = "SELECT * FROM adkar JOIN category_adkar ON ad_category = ca_id WHERE ad_category = "+id;

    	Cursor cursor = db.rawQuery(selectQuery, null);

    	if (cursor.moveToFirst()) {
    		do {
    			Zikr model = new Zikr();

    			int colIndex = cursor.getColumnIndexOrThrow("ad_id");
    			model.setId(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_favorite");
    			// The value updateFavorite later flips.
    			model.setFavorite(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_category");
    			model.setCategory(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_title");
    			model.setTitle(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_note");
    			model.setNote(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_content");
    			model.setText(cursor.getString(colIndex));

    			adkarList.add(model);
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return adkarList;
    }
    
    

    public List<AdkarCategory> getAllCategories() {
    	List<AdkarCategory> categories = new ArrayList<AdkarCategory>();


    	SQLiteDatabase db = this.getReadableDatabase();
    	// Sorted by ca_order ascending, so list order follows that column rather than ca_id.
    	String selectQuery = "SELECT * FROM category_adkar ORDER BY ca_order ASC";

    	Cursor cursor = db.rawQuery(selectQuery, null);

    	if (cursor.moveToFirst()) {
    		do {
    			AdkarCategory model = new AdkarCategory();

    			int colIndex = cursor.getColumnIndexOrThrow("ca_id");
    			model.setId(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ca_order");
    			model.setOrder(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ca_title");
    			model.setName(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ca_description");
    			model.setDescription(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ca_image");
    			model.setImage(cursor.getString(colIndex));
    			
    			categories.add(model);
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return categories;
    }
    
    
    public List<Zikr> getFavoriteAdkar() {
    	List<Zikr> adkarList = new ArrayList<Zikr>();


    	SQLiteDatabase db = this.getReadableDatabase();

    	// Same mapping as getAdkarByCategory but across every category, matching ad_favorite
    	// against '1'.
    	String selectQuery = "SELECT * FROM adkar JOIN category_adkar ON ad_category = ca_id WHERE ad_favorite = '1'";

    	Cursor cursor = db.rawQuery(selectQuery, null);

    	if (cursor.moveToFirst()) {
    		do {
    			Zikr model = new Zikr();

    			int colIndex = cursor.getColumnIndexOrThrow("ad_id");
    			model.setId(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_favorite");
    			model.setFavorite(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_category");
    			model.setCategory(cursor.getInt(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_title");
    			model.setTitle(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_note");
    			model.setNote(cursor.getString(colIndex));

    			colIndex = cursor.getColumnIndexOrThrow("ad_content");
    			model.setText(cursor.getString(colIndex));

    			adkarList.add(model);
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return adkarList;
    }

    // Quran screens (ReadingViewModel): the suras, the ayah counts of the juz, hizbs and pages, the ayat of one of them.

    public List<SuraItem> getSuraItems() {
        List<SuraItem> suras = new ArrayList<SuraItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordered by su_id, where getAllSuras sets no order.
        Cursor cursor = db.rawQuery("SELECT * FROM sura ORDER BY su_id", null);
        // Starting before the first row, moveToNext covers an empty result without a separate
        // moveToFirst check.
        while (cursor.moveToNext()) {
            suras.add(readSura(cursor));
        }
        cursor.close();
        db.close();
        return suras;
    }

    public List<JuzItem> getJuzItems() {
        List<JuzItem> items = new ArrayList<JuzItem>();
        // count[0] is the group number and count[1] its aya count; getHizbItems and getPageItems
        // map the pairs the same way.
        for (int[] count : countAyas("ay_juz")) items.add(new JuzItem(count[0], count[1]));
        return items;
    }

    public List<HizbItem> getHizbItems() {
        List<HizbItem> items = new ArrayList<HizbItem>();
        for (int[] count : countAyas("ay_hizb")) items.add(new HizbItem(count[0], count[1]));
        return items;
    }

    public List<PageItem> getPageItems() {
        List<PageItem> items = new ArrayList<PageItem>();
        for (int[] count : countAyas("ay_page")) items.add(new PageItem(count[0], count[1]));
        return items;
    }

    /** Number and aya count of each juz, hizb or page: {@code column} is ay_juz, ay_hizb or ay_page. */
    private List<int[]> countAyas(String column) {
        List<int[]> counts = new ArrayList<int[]>();
        SQLiteDatabase db = this.getReadableDatabase();
        // column is spliced into the SQL text, so it has to be a column name; the three callers
        // pass fixed literals. Only numbers with at least one aya appear, ascending: rows with
        // ay_juz 1, 1, 2 give {1, 2} then {2, 1}.
        Cursor cursor = db.rawQuery("SELECT " + column + ", COUNT(*) FROM aya GROUP BY " + column + " ORDER BY " + column, null);
        while (cursor.moveToNext()) {
            counts.add(new int[]{cursor.getInt(0), cursor.getInt(1)});
        }
        cursor.close();
        db.close();
        return counts;
    }

    /** The ayat, in order, whose {@code column} (ay_sura, ay_juz, ay_hizb or ay_page) is {@code number}. */
    public List<AyahItem> getAyahItems(String column, int number) {
        List<AyahItem> ayahs = new ArrayList<AyahItem>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Each correlated subquery counts ayat in the same page, juz or hizb whose ay_number is at
        // most this row's, giving a 1-based position in that group: if a page holds ay_number 8 to
        // 12, the row with 10 gets page_index 3. column is spliced in as in countAyas, while
        // number is bound as a parameter.
        String selectQuery = "SELECT *,"
                + " (SELECT COUNT(*) FROM aya b WHERE b.ay_page = a.ay_page AND b.ay_number <= a.ay_number) AS page_index,"
                + " (SELECT COUNT(*) FROM aya b WHERE b.ay_juz = a.ay_juz AND b.ay_number <= a.ay_number) AS juz_index,"
                + " (SELECT COUNT(*) FROM aya b WHERE b.ay_hizb = a.ay_hizb AND b.ay_number <= a.ay_number) AS hizb_index"
                + " FROM aya a JOIN sura ON a.ay_sura = su_id WHERE a." + column + " = ? ORDER BY a.ay_number";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(number)});
        while (cursor.moveToNext()) {
            AyahItem ayah = new AyahItem();
            // Both id and absolute number come from ay_number, while the ayah number comes from
            // ay_id.
            ayah.setId(cursor.getInt(cursor.getColumnIndexOrThrow("ay_number")));
            ayah.setAbsoluteNumber(cursor.getInt(cursor.getColumnIndexOrThrow("ay_number")));
            ayah.setAyahNumber(cursor.getInt(cursor.getColumnIndexOrThrow("ay_id")));
            ayah.setSuraNumber(cursor.getInt(cursor.getColumnIndexOrThrow("ay_sura")));
            // The join puts the sura columns on the same row, so readSura can read them from this
            // cursor.
            ayah.setSura(readSura(cursor));
            ayah.setText(cursor.getString(cursor.getColumnIndexOrThrow("ay_content")));
            ayah.setTransliteration(cursor.getString(cursor.getColumnIndexOrThrow("ay_content_transliteration")));
            ayah.setTranslation(cursor.getString(cursor.getColumnIndexOrThrow("ay_translation_en")));
            ayah.setFrenchTranslation(cursor.getString(cursor.getColumnIndexOrThrow("ay_translation_fr")));
            ayah.setTafsir(cursor.getString(cursor.getColumnIndexOrThrow("ay_tafsir")));
            ayah.setPageNumber(cursor.getInt(cursor.getColumnIndexOrThrow("ay_page")));
            ayah.setJuzNumber(cursor.getInt(cursor.getColumnIndexOrThrow("ay_juz")));
            ayah.setHizbNumber(cursor.getInt(cursor.getColumnIndexOrThrow("ay_hizb")));
            // These three come from the subquery aliases, not stored columns.
            ayah.setPageIndex(cursor.getInt(cursor.getColumnIndexOrThrow("page_index")));
            ayah.setJuzIndex(cursor.getInt(cursor.getColumnIndexOrThrow("juz_index")));
            ayah.setHizbIndex(cursor.getInt(cursor.getColumnIndexOrThrow("hizb_index")));
            ayahs.add(ayah);
        }
        cursor.close();
        db.close();
        return ayahs;
    }

    private SuraItem readSura(Cursor cursor) {
        // Needs su_id, su_transliteration, su_name, su_name_en, su_name_fr, su_ayas_count and
        // su_bismillah_flag on the cursor; both callers select every sura column, and a missing
        // one throws IllegalArgumentException.
        return new SuraItem(cursor.getInt(cursor.getColumnIndexOrThrow("su_id")),
                cursor.getString(cursor.getColumnIndexOrThrow("su_transliteration")),
                cursor.getString(cursor.getColumnIndexOrThrow("su_name")),
                cursor.getString(cursor.getColumnIndexOrThrow("su_name_en")),
                cursor.getString(cursor.getColumnIndexOrThrow("su_name_fr")),
                cursor.getInt(cursor.getColumnIndexOrThrow("su_ayas_count")),
                cursor.getInt(cursor.getColumnIndexOrThrow("su_bismillah_flag")));
    }

    public List<DuaCategory> getDuaCategories() {
    	List<DuaCategory> categories = new ArrayList<DuaCategory>();

    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT * FROM dua_category ORDER BY dc_order ASC", null);

    	if (cursor.moveToFirst()) {
    		do {
    			DuaCategory model = new DuaCategory();
    			model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("dc_id")));
    			model.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("dc_order")));
    			model.setArabicName(cursor.getString(cursor.getColumnIndexOrThrow("dc_name_ar")));
    			model.setEnglishName(cursor.getString(cursor.getColumnIndexOrThrow("dc_name_en")));
    			model.setFrenchName(cursor.getString(cursor.getColumnIndexOrThrow("dc_name_fr")));
    			categories.add(model);
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return categories;
    }

    public List<Dua> getDuasByCategory(int categoryId) {
    	List<Dua> duas = new ArrayList<Dua>();

    	SQLiteDatabase db = this.getReadableDatabase();
    	// categoryId is bound as a parameter rather than concatenated, and rows come in du_id
    	// order.
    	Cursor cursor = db.rawQuery("SELECT * FROM dua WHERE du_category = ? ORDER BY du_id ASC",
    			new String[]{String.valueOf(categoryId)});

    	if (cursor.moveToFirst()) {
    		do {
    			Dua model = new Dua();
    			model.setId(cursor.getInt(cursor.getColumnIndexOrThrow("du_id")));
    			model.setCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow("du_category")));
    			model.setArabicTitle(cursor.getString(cursor.getColumnIndexOrThrow("du_title_ar")));
    			model.setEnglishTitle(cursor.getString(cursor.getColumnIndexOrThrow("du_title_en")));
    			model.setFrenchTitle(cursor.getString(cursor.getColumnIndexOrThrow("du_title_fr")));
    			model.setArabicText(cursor.getString(cursor.getColumnIndexOrThrow("du_text_ar")));
    			model.setEnglishText(cursor.getString(cursor.getColumnIndexOrThrow("du_text_en")));
    			model.setFrenchText(cursor.getString(cursor.getColumnIndexOrThrow("du_text_fr")));
    			duas.add(model);
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return duas;
    }

    public List<NameItem> getNames() {
    	List<NameItem> names = new ArrayList<NameItem>();

    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT * FROM names ORDER BY na_id ASC", null);

    	if (cursor.moveToFirst()) {
    		do {
    			NameItem model = new NameItem();
    			// na_id sets the order but is not copied into the NameItem.
    			model.setArabic(cursor.getString(cursor.getColumnIndexOrThrow("na_arabic")));
    			model.setTransliteration(cursor.getString(cursor.getColumnIndexOrThrow("na_transliteration")));
    			model.setEnglish(cursor.getString(cursor.getColumnIndexOrThrow("na_english")));
    			model.setFrench(cursor.getString(cursor.getColumnIndexOrThrow("na_french")));
    			names.add(model);
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return names;
    }

    public List<Category> getAudioCategories() {
    	List<Category> categories = new ArrayList<Category>();

    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT * FROM audio_category ORDER BY ac_position ASC", null);

    	if (cursor.moveToFirst()) {
    		do {
    			// The second argument is categories.size() taken before the add, so it is the
    			// 0-based index in ac_position order, not ac_position itself: the first row gets
    			// 0, the second 1.
    			categories.add(new Category(
    					cursor.getInt(cursor.getColumnIndexOrThrow("ac_id")),
    					categories.size(),
    					cursor.getString(cursor.getColumnIndexOrThrow("ac_title_ar")),
    					cursor.getString(cursor.getColumnIndexOrThrow("ac_title_en")),
    					cursor.getString(cursor.getColumnIndexOrThrow("ac_subtitle_ar")),
    					cursor.getString(cursor.getColumnIndexOrThrow("ac_subtitle_en"))));
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return categories;
    }

    public List<AudioItem> getAudios(int categoryId) {
    	List<AudioItem> audios = new ArrayList<AudioItem>();

    	SQLiteDatabase db = this.getReadableDatabase();
    	Cursor cursor = db.rawQuery("SELECT * FROM audio WHERE au_category = ? ORDER BY au_position ASC",
    			new String[]{String.valueOf(categoryId)});

    	if (cursor.moveToFirst()) {
    		do {
    			// As with categories, audios.size() before the add gives each item its 0-based
    			// index in au_position order.
    			audios.add(new AudioItem(
    					cursor.getInt(cursor.getColumnIndexOrThrow("au_id")),
    					audios.size(),
    					cursor.getString(cursor.getColumnIndexOrThrow("au_name")),
    					cursor.getString(cursor.getColumnIndexOrThrow("au_name_ar")),
    					cursor.getString(cursor.getColumnIndexOrThrow("au_path"))));
    		} while (cursor.moveToNext());
    	}

    	cursor.close();
    	db.close();

    	return audios;
    }
}
