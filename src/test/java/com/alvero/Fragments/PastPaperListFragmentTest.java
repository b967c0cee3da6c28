/*
 * Drives the past paper screen under Robolectric against a local HTTP server on port 8765, the
 * port the API client targets. Each test opens PastPaperActivity with a subject and waits until
 * the fragment shows a list or a toast. It then flattens the adapter into sorted "year: name
 * @path" lines for comparison. The server process is kept in a static field and shared across
 * tests.
 */
package com.alvero.Fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvero.Activities.PaperDetailsActivity;
import com.alvero.Activities.PastPaperActivity;
import com.alvero.Adapters.PastPaper_expandableAdap;
import com.alvero.JavaClasses.DatabaseHandler;
import com.alvero.R;
import com.alvero.dataModels.GroupsDM;
import com.alvero.dataModels.SubjectListDM;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.*;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PastPaperListFragmentTest {
    private static Process server;
    private final Context app = RuntimeEnvironment.getApplication();
    private ActivityController<PastPaperActivity> controller;

    @Before
    public void setUp() throws Exception {
        app.getSharedPreferences("MY_PREF_BOARD", Context.MODE_PRIVATE).edit().putString("PREF_SELECTED_BOARD", "PB").putString("PREF_MEDIUM", "EN").commit();
        // failedCallShowsNetworkProblem stops the server and clears this field, so the next test
        // starts a new server here.
        if (server == null) {
            server = new ProcessBuilder("java", "stubs/PastPaperServer.java").start();
            server.getInputStream().read(); // it prints a line once it listens
        }
        // Clearing the singleton makes the next getInstance build a helper on this test's
        // application context rather than on an earlier one.
        Field instance = DatabaseHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        if (server != null) server.destroyForcibly().waitFor();
        server = null;
    }

    private PastPaperListFragment open(String subjectId, boolean downloaded) {
        SubjectListDM subject = new SubjectListDM();
        subject.setID(subjectId);
        subject.setName("Physics");
        subject.setBoolDownloadImage(downloaded);
        // setup() runs create, start and resume, so the fragment is already added at
        // android.R.id.content. The subject reaches it through the intent extras, which are passed
        // on as its arguments.
        controller = Robolectric.buildActivity(PastPaperActivity.class, new Intent().putExtra("SUBJECT_DATA_OBJECT", subject)).setup();
        return (PastPaperListFragment) controller.get().getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Polls up to 100 times at 50 ms intervals, about five seconds in all. Each round runs queued
     * main-thread work so callbacks posted from other threads can land. On timeout it returns
     * quietly and leaves failure to the assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    private static List<String> shown(PastPaperListFragment fragment) throws InterruptedException {
        ExpandableListView list = fragment.expandable_pastPaper;
        // A failed or empty answer shows a toast instead of setting an adapter, so either one ends
        // the wait; with no adapter the result is an empty list.
        await(() -> list.getExpandableListAdapter() != null || ShadowToast.getLatestToast() != null);
        PastPaper_expandableAdap adapter = (PastPaper_expandableAdap) list.getExpandableListAdapter();
        List<String> years = new ArrayList<>();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            String year = adapter.getGroup(g).getYear() + ":";
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // getChild returns the whole group list, so the paper is picked from it by index;
                // a null image path prints as "@null".
                GroupsDM paper = adapter.getChild(g, c).get(c);
                year += " " + paper.getTypeName() + " @" + paper.getImagePath();
            }
            years.add(year);
        }
        Collections.sort(years);
        return years;
    }

    private static String imageSize(Intent intent) throws InterruptedException {
        ImageView image = (ImageView) ((ViewGroup) Robolectric.buildActivity(PaperDetailsActivity.class, intent).setup().get().findViewById(android.R.id.content)).getChildAt(0);
        // A URL image arrives through a background thread and a main-thread post, so the drawable
        // appears only after await has idled the looper.
        await(() -> image.getDrawable() != null);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void onlineListShowsTheSubjectsPapersOfTheBoardAndMediumByYear() throws Exception {
        PastPaperListFragment fragment = open("PHY", false);
        assertEquals(Arrays.asList("2019: Physics 2019 Paper I @null Physics 2019 Paper II @null", "2020: Physics 2020 Paper I @null"), shown(fragment));
        assertEquals("Physics Past Paper", ((TextView) fragment.getView().findViewById(R.id.tv_year)).getText().toString());
    }

    @Test
    public void subjectWithoutPapersShowsNoContentAndAnEmptyList() throws Exception {
        assertEquals(Collections.emptyList(), shown(open("BIO", false)));
        assertEquals("No Content Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedCallShowsNetworkProblem() throws Exception {
        stopServer();
        shown(open("PHY", false));
        assertEquals("Network Problem", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadedSubjectOrNoNetworkListsTheStoredPapersByYear() throws Exception {
        // Each row gives the year, type name, language id and image path, and every row belongs to
        // subject PHY, institute PB and class 9. The expected list leaves out the UR row because
        // setUp chose the EN medium.
        for (String row : new String[]{"2019,Paper I,EN,/p1", "2019,Paper II,EN,/p2", "2020,Paper III,EN,/p3", "2019,Urdu Paper,UR,/p4"})
            DatabaseHandler.getInstance(app, null).getWritableDatabase().execSQL("INSERT INTO past_paper"
                    + " (year, type_name, language_id, image_path, subject_id, institute_id, class_id) VALUES (?,?,?,?,'PHY','PB','9')", row.split(","));
        List<String> stored = Arrays.asList("2019: Paper I @/p1 Paper II @/p2", "2020: Paper III @/p3");
        assertEquals(stored, shown(open("PHY", true)));
        // With no active network the stored rows are still shown, even though the subject is not
        // marked as downloaded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(stored, shown(open("PHY", false)));
    }

    @Test
    public void tappingAPaperOpensItsImageFromTheUrlOrTheLocalFile() throws Exception {
        PastPaperListFragment fragment = open("PHY", false);
        shown(fragment);
        fragment.expandable_pastPaper.expandGroup(0);
        // With group 0 expanded, flat position 0 is the 2019 header, 1 is its first paper and 2
        // its second. This taps Paper II of 2019.
        fragment.expandable_pastPaper.performItemClick(null, 2, 0);
        Intent started = shadowOf(fragment.getActivity()).getNextStartedActivity();
        assertEquals(PaperDetailsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://localhost:8765/images/phy2019b.png", started.getStringExtra("URL"));
        assertNull(started.getStringExtra("IMAGE_PATH"));
        assertEquals("70x90", imageSize(started));
        // Adding a local file path makes the activity use it instead of the URL, so a different
        // size comes back.
        assertEquals("50x64", imageSize(started.putExtra("IMAGE_PATH", "stubs/images/phy2020a.png")));
    }

    @Test
    public void leavingTheScreenCancelsThePendingRequest() throws Exception {
        PastPaperListFragment fragment = open("PHY", false);
        controller.pause().stop().destroy();
        // Destroying the screen must cancel the Retrofit call that the fragment holds.
        assertTrue(fragment.pastPaperGroupsDMCall.isCanceled());
        await(() -> false); // a late callback must not reach the gone screen
    }
}
