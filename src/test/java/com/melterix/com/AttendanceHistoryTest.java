/*
 * Checks the attendance history screen against logs that each test first posts to the server
 * itself, using the same save-attendance-log request the app sends. A test logs in through the
 * WebServiceTest helpers, opens history through the drawer, and waits on the adapters' item
 * counts. The first load of each tab shows 20 days, and scrolling to the end loads the rest. rows
 * binds every adapter position into a fresh holder and joins the text of its child views, so a row
 * reads as date|in|out|. The fixed screen size keeps the layout, and so the scrolling, the same
 * between runs.
 */
package com.melterix.com;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melterix.com.Activities.DashboardMainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Attendance history: the This Month and Last Month tabs list the days the server stored, page by page. */
@Config(qualifiers = "w360dp-h800dp")
public class AttendanceHistoryTest extends WebServiceTest {

    /**
     * Each log has only a type and a date; the history tests use type 1 for day-in and type 2 for
     * day-out.
     */
    private static void log(JsonArray logs, String date, int type) {
        JsonObject log = new JsonObject();
        log.addProperty("log_type", type);
        log.addProperty("log_date", date);
        logs.add(log);
    }

    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // All rows are bound with view type 0, which assumes the adapter has a single row
            // layout.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            for (int k = 0; k < ((ViewGroup) holder.itemView).getChildCount(); k++) {
                sb.append(((TextView) ((ViewGroup) holder.itemView).getChildAt(k)).getText()).append('|');
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    private static int count(RecyclerView list) {
        // Returns -1 until the tab's list and its adapter exist, so waitUntil keeps waiting
        // instead of throwing.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void tabsListTheStoredDaysAndScrollingReachesTheMonthsEnd() {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        YearMonth now = YearMonth.now();
        YearMonth last = now.minusMonths(1);
        JsonArray logs = new JsonArray();
        // 25 days in this month, each with an in and an out time; every month has at least 28
        // days, so every day is valid.
        for (int day = 1; day <= 25; day++) {
            log(logs, now.atDay(day) + " 09:15:00", 1);
            log(logs, now.atDay(day) + " 18:40:00", 2);
        }
        for (int day = 1; day <= 22; day++) {
            // The minute follows day % 10, so each day has its own in time: day 22 gives 09:02 and
            // day 1 gives 09:01.
            log(logs, last.atDay(day) + " 09:0" + (day % 10) + ":00", 1);
            log(logs, last.atDay(day) + " 18:30:00", 2);
        }
        JsonObject request = new JsonObject();
        request.addProperty("request_type", "save-attendance-log");
        // The token comes from the server's list for user id 11, so the logs belong to the user
        // who logged in above.
        request.addProperty("access_token", server.getTokens("11").get(0));
        request.add("attendance_log", logs);
        assertTrue(server.answer(request, "").getAsJsonObject("header").get("status").getAsBoolean());

        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        // The first page holds 20 of the 25 days.
        waitUntil(() -> count((RecyclerView) activity.findViewById(R.id.this_month_recycler)) == 20);
        RecyclerView thisMonth = (RecyclerView) activity.findViewById(R.id.this_month_recycler);
        DateTimeFormatter month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);
        assertEquals(now.format(month), ((TextView) activity.findViewById(R.id.txt_month)).getText().toString());
        // Newest day first, with 24-hour times shown as 12-hour: 18:40 is displayed as 06:40 PM.
        assertTrue(rows(thisMonth).startsWith(now.atDay(25) + "|09:15 AM|06:40 PM|\n"));
        // A scroll far past the end asks for the next page, which brings the count to all 25 days.
        thisMonth.scrollBy(0, 20000);
        waitUntil(() -> count(thisMonth) == 25);
        assertTrue(rows(thisMonth).endsWith(now.atDay(1) + "|09:15 AM|06:40 PM|\n"));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        final RecyclerView lastMonth = (RecyclerView) activity.findViewById(R.id.last_month_recycler);
        waitUntil(() -> count(lastMonth) == 20);
        assertEquals(last.format(month), ((TextView) activity.findViewById(R.id.txt__last_month)).getText().toString());
        // Day 22 of last month shows 09:02, because 22 % 10 is 2.
        assertTrue(rows(lastMonth).startsWith(last.atDay(22) + "|09:02 AM|06:30 PM|\n"));
        lastMonth.scrollBy(0, 20000);
        waitUntil(() -> count(lastMonth) == 22);
        assertTrue(rows(lastMonth).endsWith(last.atDay(1) + "|09:01 AM|06:30 PM|\n"));
    }

    /** Scrolls a list to its end by a fresh downward scroll, as a user does to ask for the next page. */
    private static void scrollToEnd(RecyclerView list) {
        // The list already sits at its end, so it is moved up first; otherwise the downward scroll
        // would not move it.
        list.scrollBy(0, -100);
        list.scrollBy(0, 20000);
    }

    @Test
    public void aPageThatFailsIsAskedForAgainOnTheNextScroll() {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        JsonArray logs = new JsonArray();
        // 22 day-in logs in each month: one full page of 20 plus a second page of 2.
        for (YearMonth month : new YearMonth[]{YearMonth.now(), YearMonth.now().minusMonths(1)}) {
            for (int day = 1; day <= 22; day++) {
                log(logs, month.atDay(day) + " 09:15:00", 1);
            }
        }
        JsonObject request = new JsonObject();
        request.addProperty("request_type", "save-attendance-log");
        request.addProperty("access_token", server.getTokens("11").get(0));
        request.add("attendance_log", logs);
        server.answer(request, "");
        // Kept so the test can point requests back at the working server after the failed page.
        String online = System.getProperty("webservice.url");

        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        waitUntil(() -> activity.findViewById(R.id.tabs) != null);
        for (int tab = 0; tab < 2; tab++) {
            ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(tab).select();
            final RecyclerView list = (RecyclerView) activity.findViewById(tab == 0 ? R.id.this_month_recycler : R.id.last_month_recycler);
            waitUntil(() -> count(list) == 20);
            // The address is broken only after the first page has loaded, so only the request for
            // the second page fails.
            System.setProperty("webservice.url", "http://127.0.0.1:9");
            int toasts = ShadowToast.shownToastCount();
            scrollToEnd(list);
            // A new toast shows that the page request failed.
            waitUntil(() -> ShadowToast.shownToastCount() > toasts);
            System.setProperty("webservice.url", online);
            scrollToEnd(list);
            // Reaching 22 shows that the failed page was requested again and is not treated as
            // loaded.
            waitUntil(() -> count(list) == 22);
        }
    }
}
