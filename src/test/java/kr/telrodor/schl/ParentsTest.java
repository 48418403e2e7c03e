/*
 * Robolectric tests that drive the app end to end against a ServiceStub started before each test
 * and stopped after it. Each test logs in through Portal the way a user would, then opens
 * MainActivity's pages or the screens the home tiles start. Portal.waitFor waits for background
 * loads. The tests check what the views show, what the login stored in preferences and the account
 * database, and which activity each tap starts. Helpers build a screen from the intent a tile
 * produced and read rows and bitmap widths back.
 */
package kr.telrodor.schl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import kr.telrodor.schl.activity.BusTrackerActivity;
import kr.telrodor.schl.activity.FeeDetailsActivity;
import kr.telrodor.schl.activity.GalleryViewPager;
import kr.telrodor.schl.activity.ImageActivity;
import kr.telrodor.schl.activity.LoginScreen;
import kr.telrodor.schl.activity.MainActivity;
import kr.telrodor.schl.activity.MenuOption;
import kr.telrodor.schl.activity.NotificationActivity;
import kr.telrodor.schl.activity.TotalOutAsOnDateActivity;
import kr.telrodor.schl.activity.WebImageDoc;
import kr.telrodor.schl.database.DatabaseHandler;
import kr.telrodor.schl.fragments.GalleryFragment;
import kr.telrodor.schl.pojo.LoginPojo;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.ConsURL;
import kr.telrodor.schl.utilities.HeightWrappingViewPager;
import servicestub.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class ParentsTest {
    private ServiceStub stub;

    /**
     * Portal.start also points ConsURL.BASE_URL and the branch URLs at this test's stub, which
     * undoes the BASE_URL change made by the profile test.
     */
    @Before
    public void startStub() throws Exception {
        stub = Portal.start();
    }

    /**
     * Runs after every test, including the gallery test, which has already stopped the stub
     * partway through.
     */
    @After
    public void stopStub() {
        stub.stop();
    }

    /**
     * Reads a stored preference with "0" as the default, so "0" means the key is absent or holds
     * "0". The logout check relies on this.
     */
    private static String pref(Activity activity, String key) {
        return CommonMethods.getPrefsData(activity, key, "0");
    }

    /** Taps the home page's tile and returns the started screen, built and shown. */
    private static <T extends Activity> T openFromHome(MainActivity main, int tile, Class<T> screen) {
        Portal.page(main, 0).findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits until the screen's background load has set an adapter. Callers then idle the main
     * looper so rows are laid out before row is used.
     */
    private static RecyclerView loadedList(View root, int id) {
        RecyclerView list = root.findViewById(id);
        Portal.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Returns the view bound at that adapter position. A holder exists only after layout, hence
     * the idle calls before each use.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Gives the width in pixels of the shown bitmap, or -1 while the view holds no bitmap. Tests
     * tell pictures apart by their widths, such as 320, 280 and 240.
     */
    private static int shownWidth(ImageView view) {
        return view.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() : -1;
    }

    /**
     * Checks every value the login stores in preferences, the one database account with its
     * password, and the name selected in MainActivity's spinner. transport_url is checked only at
     * its end because Portal builds its start from the stub's root.
     */
    @Test
    public void loginStoresTheAccountAndOpensMainActivity() {
        MainActivity main = Portal.loginFirstStudent();
        assertEquals("NF1001", pref(main, "student_id"));
        assertEquals("V A", pref(main, "class_id"));
        assertEquals("GS", pref(main, "school_code"));
        assertEquals("2026-27", pref(main, "Session_id"));
        assertEquals("DL1PC1234", pref(main, "vehicle_number"));
        assertTrue(pref(main, "transport_url").endsWith("username=GS_USERNAME&password=GS_PASSWORD"));
        List<LoginPojo> accounts = new DatabaseHandler(main).getAllAccounts();
        assertEquals(1, accounts.size());
        assertEquals("rose12", accounts.get(0).getPassword());
        assertEquals("Aarav Mehta", MainActivity.mSpn.getSelectedItem());
    }

    /**
     * A second login through the add-account tile adds a second spinner entry and selects it; its
     * attendance page has 2 rows. Selecting position 0 then makes the first account current again
     * and hosts the spinner in another MainActivity, whose attendance has 3 rows.
     */
    @Test
    public void addedAccountJoinsTheSpinnerAndPickingAnotherSwitchesThePages() {
        MainActivity first = Portal.loginFirstStudent();
        Portal.page(first, 0).findViewById(R.id.ll_add_account).performClick();
        MainActivity second = Portal.login(shadowOf(first).getNextStartedActivity(), Portal.VIKAS_PURI, "NF2002", "lily34");
        assertEquals(2, MainActivity.mSpn.getCount());
        assertEquals("Ananya Sharma", MainActivity.mSpn.getSelectedItem());
        ListView attendance = Portal.page(second, 1).findViewById(R.id.lst_tab_attendance);
        Portal.waitFor(() -> attendance.getAdapter() != null);
        assertEquals(2, attendance.getAdapter().getCount());

        MainActivity.mSpn.setSelection(0);
        Portal.waitFor(() -> pref(second, "student_id").equals("NF1001"));
        assertEquals("GS", pref(second, "school_code"));
        Context context = MainActivity.mSpn.getContext();
        // The spinner's context can be wrapped, so it is unwrapped until the owning MainActivity
        // is reached.
        while (!(context instanceof MainActivity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        assertNotSame(second, context);
        assertEquals("Aarav Mehta", MainActivity.mSpn.getSelectedItem());
        ListView reloaded = Portal.page((MainActivity) context, 1).findViewById(R.id.lst_tab_attendance);
        Portal.waitFor(() -> reloaded.getAdapter() != null);
        assertEquals(3, reloaded.getAdapter().getCount());
    }

    /**
     * Logout must stay last in the arrays because it finishes main and clears the accounts and
     * preferences checked after the loop.
     */
    @Test
    public void homeTilesOpenTheirScreensAndLogoutForgetsTheAccounts() {
        MainActivity main = Portal.loginFirstStudent();
        int[] tiles = {R.id.ll_fee, R.id.ll_notification, R.id.ll_bus, R.id.ll_add_account, R.id.ll_logout};
        Class<?>[] screens = {FeeDetailsActivity.class, NotificationActivity.class, BusTrackerActivity.class,
                LoginScreen.class, MenuOption.class};
        for (int i = 0; i < tiles.length; i++) {
            Portal.page(main, 0).findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(main.isFinishing());
        assertEquals(0, new DatabaseHandler(main).getAllAccounts().size());
        assertEquals("0", pref(main, "student_id"));
    }

    /**
     * Attendance is page 1 of MainActivity's pager, with one row per month; the third row is July.
     */
    @Test
    public void attendanceShowsMonthlyRowsWithTruncatedPercentage() {
        ListView list = Portal.page(Portal.loginFirstStudent(), 1).findViewById(R.id.lst_tab_attendance);
        Portal.waitFor(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // 23 of 24 days is 95.8%, shown truncated.
        assertEquals("July\nMarked: 24\nPresent: 23\nAbsent: 1\n95%\n", Portal.texts(list.getAdapter().getView(2, null, list)));
    }

    /**
     * Event rows show a title and a photo count, with "Photo" for a count of 1. Tapping the first
     * event starts GalleryViewPager with eventID E11, and its pager holds the event's 3 pictures.
     * Downloading the second picture writes the served bytes under /sdcard/Sample School and shows
     * the path in a toast. With the stub stopped, the same tap shows "Download failed".
     */
    @Test
    public void galleryEventOpensItsPicturesAndDownloadSavesTheShownOne() throws Exception {
        MainActivity main = Portal.loginFirstStudent();
        Portal.page(main, 1);
        RecyclerView events = loadedList(Portal.page(main, 2), R.id.recycler_view);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, events.getAdapter().getItemCount());
        assertEquals("Sports Day\n3 Photos\n", Portal.texts(row(events, 0)));
        assertEquals("Science Fair\n1 Photo\n", Portal.texts(row(events, 1)));

        row(events, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("E11", intent.getStringExtra("eventID"));
        GalleryViewPager pager = Robolectric.buildActivity(GalleryViewPager.class, intent).setup().get();
        HeightWrappingViewPager pictures = pager.findViewById(R.id.viewPager);
        Portal.waitFor(() -> pictures.getAdapter() != null);
        assertEquals(3, pictures.getAdapter().getCount());

        pictures.setCurrentItem(1);
        File saved = new File("/sdcard/Sample School/sports-day-2.png");
        // Removes any file and folder left by an earlier run, so the length check below sees only
        // this download.
        saved.delete();
        saved.getParentFile().delete();
        pager.findViewById(R.id.ivHeaderDownload).performClick();
        byte[] served = Files.readAllBytes(new File("stubs/servicestub/pictures/sports-day-2.png").toPath());
        // Waiting for the full length first avoids comparing a partly written file.
        Portal.waitFor(() -> saved.length() == served.length);
        assertArrayEquals(served, Files.readAllBytes(saved.toPath()));
        Portal.waitFor(() -> ShadowToast.getTextOfLatestToast().endsWith("/Sample School/sports-day-2.png"));
        saved.delete();
        saved.getParentFile().delete();

        // With the stub stopped, the second download cannot reach the picture.
        stub.stop();
        pager.findViewById(R.id.ivHeaderDownload).performClick();
        Portal.waitFor(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Page 3 is a grid with one cell per event. Tapping the first cell stores E11 in
     * GalleryFragment.imageValue and starts ImageActivity. Its strip lists 3 pictures and the
     * preview first shows a 320-pixel-wide bitmap. Tapping the third strip item swaps in a
     * 280-pixel-wide one.
     */
    @Test
    public void galleryGridOpensTheStripAndATapChangesThePreview() {
        MainActivity main = Portal.loginFirstStudent();
        Portal.page(main, 1);
        Portal.page(main, 2);
        GridView grid = Portal.page(main, 3).findViewById(R.id.grid);
        Portal.waitFor(() -> grid.getAdapter() != null);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("E11", GalleryFragment.imageValue);

        ImageActivity images = Robolectric.buildActivity(ImageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        RecyclerView strip = loadedList(images.getWindow().getDecorView(), R.id.recycler_views);
        assertEquals(3, strip.getAdapter().getItemCount());
        Portal.waitFor(() -> shownWidth(ImageActivity.iView) == 320);
        shadowOf(getMainLooper()).idle();
        assertEquals("March past\n", Portal.texts(row(strip, 2)));
        row(strip, 2).performClick();
        Portal.waitFor(() -> shownWidth(ImageActivity.iView) == 280);
    }

    /**
     * FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this finds
     * page 4 afresh on every call while the tests wait for its text to change.
     */
    private static View profile(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":4").getView();
    }

    private static TextView profileField(MainActivity main, int id) {
        return profile(main).findViewById(id);
    }

    /**
     * Opens the number dialog through the given edit button, types the number and confirms. Both
     * edit buttons use a dialog with the same field and confirm ids.
     */
    private static void changeNumber(MainActivity main, int editButton, String number) {
        profile(main).findViewById(editButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.fth_cont)).setText(number);
        dialog.findViewById(R.id.lyes).performClick();
    }

    /**
     * Opens pages 1 to 4 so the profile page exists and loads. Each edit button then saves a new
     * number, and the earlier change must still show after the later one.
     */
    @Test
    public void profileShowsTheStudentAndSavesChangedMobiles() {
        MainActivity main = Portal.loginFirstStudent();
        for (int page = 1; page <= 4; page++) {
            Portal.page(main, page);
        }
        Portal.waitFor(() -> profileField(main, R.id.f_c_d).getText().toString().equals("9810011111"));
        assertEquals("Aarav Mehta", profileField(main, R.id.s_name).getText().toString());
        assertEquals("Greater Kailash II", profileField(main, R.id.branch_name).getText().toString());

        changeNumber(main, R.id.img_dlg, "9999988888");
        Portal.waitFor(() -> profileField(main, R.id.f_c_d).getText().toString().equals("9999988888"));
        changeNumber(main, R.id.img_dlg_m, "9888877777");
        Portal.waitFor(() -> profileField(main, R.id.m_c_d).getText().toString().equals("9888877777"));
        assertEquals("9999988888", profileField(main, R.id.f_c_d).getText().toString());

        // A save after a successful one that cannot reach the service fails, and the dialog stays.
        ConsURL.BASE_URL = "http://127.0.0.1:1/";
        changeNumber(main, R.id.img_dlg, "9777766666");
        Portal.waitFor(() -> "Error occurred".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The fee screen lists 4 quarter bills; the second shows its label, 15000 and Due. Tapping the
     * total label starts TotalOutAsOnDateActivity.
     */
    @Test
    public void feeDetailsListQuarterBillsAndTheTotalLabelOpensOutstandings() {
        FeeDetailsActivity fee = openFromHome(Portal.loginFirstStudent(), R.id.ll_fee, FeeDetailsActivity.class);
        RecyclerView bills = loadedList(fee.getWindow().getDecorView(), R.id.rvPFBill);
        shadowOf(getMainLooper()).idle();
        assertEquals(4, bills.getAdapter().getItemCount());
        assertEquals("Quarter 2 (Jul-Sep)\n15000\nDue\n", Portal.texts(row(bills, 1)));
        fee.findViewById(R.id.tvTotalOutASDate).performClick();
        assertEquals(TotalOutAsOnDateActivity.class.getName(), shadowOf(fee).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * This screen is built without an intent, so it works from the preferences the login stored.
     * The parts 1200 + 0 + 3000 + 15000 + 15000 + 500 add to 34700, shown as "34700.0", the text
     * form of a double.
     */
    @Test
    public void outstandingsShowTheSixPartsAndTheirSum() {
        Portal.loginFirstStudent();
        Activity total = Robolectric.buildActivity(TotalOutAsOnDateActivity.class).setup().get();
        TextView sum = total.findViewById(R.id.tvTotalOut);
        Portal.waitFor(() -> sum.length() > 0);
        int[] parts = {R.id.tvPreviousOut, R.id.tvQuarter1, R.id.tvQuarter2, R.id.tvQuarter3, R.id.tvQuarter4, R.id.tvTransport};
        String[] expected = {"1200", "0", "3000", "15000", "15000", "500"};
        for (int i = 0; i < parts.length; i++) {
            assertEquals(expected[i], ((TextView) total.findViewById(parts[i])).getText().toString());
        }
        assertEquals("34700.0", sum.getText().toString());
    }

    /**
     * The first notification has no Url, so tapping it starts nothing. The second opens
     * WebImageDoc with the stub's date-sheet picture address under downloadURL.
     */
    @Test
    public void notificationsListAndOneWithAUrlOpensItsPicture() {
        NotificationActivity notes = openFromHome(Portal.loginFirstStudent(), R.id.ll_notification, NotificationActivity.class);
        RecyclerView list = loadedList(notes.getWindow().getDecorView(), R.id.rv_notification);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Winter break\nCircular\n2026-12-01\nSchool closes from 24 December to 2 January.\n", Portal.texts(row(list, 0)));
        row(list, 0).performClick();
        assertNull(shadowOf(notes).getNextStartedActivity());
        row(list, 1).performClick();
        Intent intent = shadowOf(notes).getNextStartedActivity();
        assertEquals(WebImageDoc.class.getName(), intent.getComponent().getClassName());
        assertEquals(stub.root() + "pictures/date-sheet.png", intent.getStringExtra("downloadURL"));
    }

    /**
     * The date-sheet picture loads as a 240-pixel-wide bitmap. The same intent is then reused with
     * putExtra replacing downloadURL by an address the stub does not serve, which leaves the
     * error_image resource in the view.
     */
    @Test
    public void webImageDocShowsThePictureOrTheErrorImage() {
        Intent intent = new Intent().putExtra("downloadURL", stub.root() + "pictures/date-sheet.png");
        ImageView picture = Robolectric.buildActivity(WebImageDoc.class, intent).setup().get().findViewById(R.id.containImageView);
        Portal.waitFor(() -> shownWidth(picture) == 240);

        intent.putExtra("downloadURL", stub.root() + "pictures/missing.png");
        ImageView missing = Robolectric.buildActivity(WebImageDoc.class, intent).setup().get().findViewById(R.id.containImageView);
        Portal.waitFor(() -> missing.getDrawable() != null && shadowOf(missing.getDrawable()).getCreatedFromResId() == R.drawable.error_image);
    }

    /**
     * The map view lists the vehicle's details returned by the stub. Once the stored
     * vehicle_number is changed to a number the stub does not know, a newly opened tracker shows a
     * not-found toast naming that number.
     */
    @Test
    public void busTrackerShowsTheVehicleOrSaysItIsMissing() {
        MainActivity main = Portal.loginFirstStudent();
        View map = openFromHome(main, R.id.ll_bus, BusTrackerActivity.class).findViewById(R.id.map_view);
        Portal.waitFor(() -> Portal.texts(map).length() > 0);
        assertEquals("DL1PC1234\nOuter Ring Road, Chirag Delhi, New Delhi\n32\n2026-12-17 08:05:12\n48213\nOn\nValid\n28.5305, 77.2426\n",
                Portal.texts(map));

        CommonMethods.setPrefsData(main, "vehicle_number", "HR26XX0000");
        openFromHome(main, R.id.ll_bus, BusTrackerActivity.class);
        Portal.waitFor(() -> "Vehicle HR26XX0000 was not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
