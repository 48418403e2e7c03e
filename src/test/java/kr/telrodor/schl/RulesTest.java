package kr.telrodor.schl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import kr.telrodor.schl.activity.FeeDetailsActivity;
import kr.telrodor.schl.activity.GalleryViewPager;
import kr.telrodor.schl.activity.ImageActivity;
import kr.telrodor.schl.activity.LoginScreen;
import kr.telrodor.schl.activity.MainActivity;
import kr.telrodor.schl.activity.NotificationActivity;
import kr.telrodor.schl.activity.TotalOutAsOnDateActivity;
import kr.telrodor.schl.database.DatabaseHandler;
import kr.telrodor.schl.pojo.LoginPojo;
import kr.telrodor.schl.utilities.CommonMethods;
import kr.telrodor.schl.utilities.ConsURL;
import servicestub.ServiceStub;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private ServiceStub stub;

    @Before
    public void startStub() throws Exception {
        stub = Portal.start();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    private static LoginPojo account(String studentId, String schoolCode) {
        return new LoginPojo("2019-04-01", "V A", "Aarav", "Mehta", "", "M", "12", "2026-27", studentId,
                schoolCode, "rose12", "DL1PC1234", "http://127.0.0.1/tracker");
    }

    @Test
    public void databaseKeepsOneAccountPerSchoolCodeReadsColumnsInOrderAndSurvivesRemoveAll() {
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        db.addAccount(account("NF1001", "GS"), "GS");
        db.addAccount(account("NF1002", "GS"), "GS");
        db.addAccount(account("NF2002", "VP"), "VP");
        List<LoginPojo> accounts = db.getAllAccounts();
        assertEquals(2, accounts.size());
        LoginPojo first = accounts.get(0);
        assertEquals("NF1001|2019-04-01|V A|Aarav|Mehta||M|12|2026-27|GS|rose12|DL1PC1234|http://127.0.0.1/tracker",
                String.join("|", first.getStudent_id(), first.getAdmission_date(), first.getClass_id(), first.getFirst_name(),
                        first.getLast_name(), first.getMid_name(), first.getSt_gender(), first.getRoll_number(), first.getSess_id(),
                        first.getSchool_spn_code(), first.getPassword(), first.getVehicleNO(), first.getTransportURL()));

        HashMap<String, String> student = new HashMap<>();
        student.put("StudentName", "Kabir");
        db.insertStudent(student);
        assertEquals("Kabir", db.getAllAccounts().get(2).getFirst_name());

        db.removeAll();
        assertEquals(0, db.getAllAccounts().size());
        db.addAccount(account("NF1002", "GS"), "GS");
        assertEquals("NF1002", db.getAllAccounts().get(0).getStudent_id());
    }

    @Test
    public void loginRefusesEmptyFieldsAndShowsTheServicesError() {
        LoginScreen noId = Portal.tryLogin(new Intent(), Portal.GREATER_KAILASH, " ", "rose12");
        assertEquals("Please enter student id", ShadowToast.getTextOfLatestToast());
        LoginScreen noPassword = Portal.tryLogin(new Intent(), Portal.GREATER_KAILASH, "NF1001", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowToast.shownToastCount());

        LoginScreen wrong = Portal.tryLogin(new Intent(), Portal.GREATER_KAILASH, "NF1001", "lily34");
        Portal.waitFor(() -> ShadowToast.shownToastCount() == 3);
        assertEquals("Invalid password", ShadowToast.getTextOfLatestToast());
        LoginScreen otherBranch = Portal.tryLogin(new Intent(), Portal.VIKAS_PURI, "NF1001", "rose12");
        Portal.waitFor(() -> ShadowToast.shownToastCount() == 4);
        assertEquals("Student id not found in this school", ShadowToast.getTextOfLatestToast());

        for (Activity screen : new Activity[]{noId, noPassword, wrong, otherBranch}) {
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
        assertEquals("0", CommonMethods.getPrefsData(wrong, "student_id", "0"));
    }

    @Test
    public void offlineLoginAndNotificationsSayNoNetworkAndSendNothing() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String net = app.getString(R.string.net);

        Portal.tryLogin(new Intent(), Portal.GREATER_KAILASH, "NF1001", "rose12");
        assertEquals(net, ShadowToast.getTextOfLatestToast());
        NotificationActivity notes = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(net, ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        assertNull(((RecyclerView) notes.findViewById(R.id.rv_notification)).getAdapter());
    }

    @Test
    public void profileDialogRefusesEmptyAndShortNumbers() {
        MainActivity main = Portal.loginFirstStudent();
        for (int page = 1; page <= 4; page++) {
            Portal.page(main, page);
        }
        main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":4")
                .getView().findViewById(R.id.img_dlg).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText number = dialog.findViewById(R.id.fth_cont);
        number.setText("");
        dialog.findViewById(R.id.lyes).performClick();
        assertEquals("Please enter contact number", ShadowToast.getTextOfLatestToast());
        number.setText("981001111");
        dialog.findViewById(R.id.lyes).performClick();
        assertEquals("Please enter min 10 digits ", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    /** A school service that answers every request with the reply given, after the delay. */
    private static HttpServer serviceAnswering(String reply, long delayMillis) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(delayMillis);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        ConsURL.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return server;
    }

    private static RecyclerView feeBills() {
        int toasts = ShadowToast.shownToastCount();
        FeeDetailsActivity fee = Robolectric.buildActivity(FeeDetailsActivity.class).setup().get();
        RecyclerView bills = fee.findViewById(R.id.rvPFBill);
        Portal.waitFor(() -> bills.getAdapter() != null || ShadowToast.shownToastCount() > toasts);
        return bills;
    }

    @Test
    public void onlySuccessTrueFillsTheListAndOtherRepliesShowTheError() throws Exception {
        Portal.loginFirstStudent();
        CommonMethods.setPrefsData(RuntimeEnvironment.getApplication(), "Session_id", "2025-26");
        assertNull(feeBills().getAdapter());
        assertEquals("No record found for this student", ShadowToast.getTextOfLatestToast());

        HttpServer server = serviceAnswering("{\"QuatersListResult\":{\"Msg\":{\"ErrorMsg\":\"Try later\"},"
                + "\"QualtersList\":[{\"Flag\":\"Due\",\"Text\":\"Quarter 1\",\"Value\":\"100\"}]}}", 0);
        try {
            assertNull(feeBills().getAdapter());
            assertEquals("Try later", ShadowToast.getTextOfLatestToast());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyFeePartsZeroMarkedDaysAndEventsWithoutPicturesLeaveTheScreensWorking() throws Exception {
        Portal.loginFirstStudent();
        HttpServer server = serviceAnswering("{\"OutStandingsResult\":{\"Msg\":{\"Success\":\"true\"},\"OuStanding\":[{\"PreviousOut\":\"1200\","
                + "\"Qtr1Out\":\"0\",\"Qtr2Out\":\"3000\",\"Qtr3Out\":\"\",\"Qtr4Out\":null,\"Transport\":\"500\"}]},"
                + "\"AttendanceDetailResult\":{\"LoginMessage\":{\"Success\":\"true\"},\"UserAttendance\":[{\"MONTH\":\"June\",\"MARKED\":\"0\",\"P\":\"0\",\"A\":\"0\"}]},"
                + "\"GalaryDetailResult\":{\"LoginMessage\":{\"Success\":\"true\"},\"GDetail\":[]}}", 0);
        try {
            TextView sum = Robolectric.buildActivity(TotalOutAsOnDateActivity.class).setup().get().findViewById(R.id.tvTotalOut);
            Portal.waitFor(() -> sum.length() > 0);
            assertEquals("4700.0", sum.getText().toString());

            ListView attendance = Portal.page(Robolectric.buildActivity(MainActivity.class).setup().get(), 1).findViewById(R.id.lst_tab_attendance);
            Portal.waitFor(() -> attendance.getAdapter() != null);
            assertEquals("June\nMarked: 0\nPresent: 0\nAbsent: 0\n0%\n", Portal.texts(attendance.getAdapter().getView(0, null, attendance)));

            GalleryViewPager pager = Robolectric.buildActivity(GalleryViewPager.class, new Intent().putExtra("eventID", "E11")).setup().get();
            ViewPager pictures = pager.findViewById(R.id.viewPager);
            Portal.waitFor(() -> pictures.getAdapter() != null);
            pager.findViewById(R.id.ivHeaderDownload).performClick();
            RecyclerView strip = Robolectric.buildActivity(ImageActivity.class).setup().get().findViewById(R.id.recycler_views);
            Portal.waitFor(() -> strip.getAdapter() != null);
            assertEquals(0, strip.getAdapter().getItemCount() + pictures.getAdapter().getCount());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void galleryPageShownWhileItsFirstLoadRunsListsEachEventOnce() throws Exception {
        Portal.loginFirstStudent();
        HttpServer server = serviceAnswering("{\"GalaryEventDetailResult\":{\"LoginMessage\":{\"Success\":\"true\"},\"GEDetail\":[{\"Count\":\"1\","
                + "\"EventId\":\"E11\",\"EventName\":\"Sports Day\",\"filepath\":\"" + stub.root() + "pictures/sports-day-1.png\"}]}}", 300);
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            Portal.page(main, 2);
            Portal.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
            RecyclerView events = Portal.page(main, 2).findViewById(R.id.recycler_view);
            assertEquals(1, events.getAdapter().getItemCount());
        } finally {
            server.stop(0);
        }
    }
}
