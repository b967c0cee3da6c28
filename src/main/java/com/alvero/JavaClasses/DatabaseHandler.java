/*
 * Keeps one shared SQLite helper over a single past_paper table of text columns, which holds
 * papers for use without the network. Both public queries filter by subject, language, class and
 * institute, and one of them also filters by year. Both pass through one private query that maps
 * each row into a DBPastPaperDM.
 */
package com.alvero.JavaClasses;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alvero.dataModels.DBPastPaperDM;
import com.alvero.dataModels.SubjectListDM;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    public interface DownloadPastPaperStatus {
        void paperStatus(int result, String image, int postion);
    }

    public static final String TABLE_PAST_PAPER = "past_paper";
    /**
     * This read order must match the DBPastPaperDM constructor: index 0 is paper_id and index 6 is
     * type_name.
     */
    private static final String[] COLUMNS = {"paper_id", "year", "image_url", "image_path", "past_paper_type", "question_type", "type_name"};
    /**
     * Placeholders are filled in the order subject id, language id, class id, institute id, and
     * both callers pass their arguments in that order.
     */
    private static final String WHERE_SUBJECT = "subject_id=? AND language_id=? AND class_id=? AND institute_id=?";
    private static DatabaseHandler instance;

    private DatabaseHandler(Context context) {
        super(context, "alvero.db", null, 1);
    }

    /**
     * The first call creates the instance on the application context, so it outlives any activity;
     * later calls return that same instance whatever context is passed.
     */
    public static synchronized DatabaseHandler getInstance(Context context, DownloadPastPaperStatus downloadPastPaperStatus) {
        if (instance == null)
            instance = new DatabaseHandler(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PAST_PAPER + " (paper_id TEXT, subject_id TEXT, institute_id TEXT, class_id TEXT, language_id TEXT,"
                + " year TEXT, image_url TEXT, image_path TEXT, past_paper_type TEXT, question_type TEXT, type_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<DBPastPaperDM> getDataListFromPastPaperOnSubjectId(SubjectListDM subject, String languageId, String classId, String instituteId) {
        return queryPastPapers(WHERE_SUBJECT, subject.getID(), languageId, classId, instituteId);
    }

    public List<DBPastPaperDM> getDataListFromPastPaperOnYear(SubjectListDM subject, String year, String languageId, String classId, String instituteId) {
        // The year placeholder comes last, so the year follows the four subject arguments.
        return queryPastPapers(WHERE_SUBJECT + " AND year=?", subject.getID(), languageId, classId, instituteId, year);
    }

    private List<DBPastPaperDM> queryPastPapers(String where, String... args) {
        List<DBPastPaperDM> list = new ArrayList<>();
        // No ordering is requested, so rows come back in SQLite's own order. No match gives an
        // empty list, and try-with-resources closes the cursor.
        try (Cursor c = getReadableDatabase().query(TABLE_PAST_PAPER, COLUMNS, where, args, null, null, null)) {
            while (c.moveToNext())
                list.add(new DBPastPaperDM(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)));
        }
        return list;
    }
}
