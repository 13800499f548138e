package com.melterix.com;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melterix.com.Activities.DashboardMainActivity;

import org.junit.Test;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Attendance history: the This Month and Last Month tabs list the days the server stored, page by page. */
public class AttendanceHistoryTest extends WebServiceTest {

    private static void log(JsonArray logs, String date, int type) {
        JsonObject log = new JsonObject();
        log.addProperty("log_type", type);
        log.addProperty("log_date", date);
        logs.add(log);
    }

    private static String rows(RecyclerView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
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
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void tabsListTheStoredDaysPageByPage() {
        DashboardMainActivity activity = visible(dashboard("9876543210", "ravi@123"));
        String today = LocalDate.now().toString();
        YearMonth last = YearMonth.now().minusMonths(1);
        JsonArray logs = new JsonArray();
        log(logs, today + " 09:15:00", 1);
        log(logs, today + " 18:40:00", 2);
        for (int day = 1; day <= 12; day++) {
            log(logs, last.atDay(day) + " 09:0" + (day % 10) + ":00", 1);
            log(logs, last.atDay(day) + " 18:30:00", 2);
        }
        JsonObject request = new JsonObject();
        request.addProperty("request_type", "save-attendance-log");
        request.addProperty("access_token", server.getTokens("11").get(0));
        request.add("attendance_log", logs);
        assertTrue(server.answer(request, "").getAsJsonObject("header").get("status").getAsBoolean());

        ((ListView) activity.findViewById(R.id.left_drawer)).performItemClick(null, 2, 2);
        waitUntil(() -> count((RecyclerView) activity.findViewById(R.id.this_month_recycler)) == 1);
        DateTimeFormatter month = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.US);
        assertEquals(YearMonth.now().format(month), ((TextView) activity.findViewById(R.id.txt_month)).getText().toString());
        assertEquals(today + "|09:15 AM|06:40 PM|\n", rows((RecyclerView) activity.findViewById(R.id.this_month_recycler)));

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        final RecyclerView lastMonth = (RecyclerView) activity.findViewById(R.id.last_month_recycler);
        waitUntil(() -> count(lastMonth) == 10);
        assertEquals(last.format(month), ((TextView) activity.findViewById(R.id.txt__last_month)).getText().toString());
        assertTrue(rows(lastMonth).startsWith(last.atDay(12) + "|09:02 AM|06:30 PM|\n"));
        lastMonth.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        lastMonth.layout(0, 0, 320, 150);
        lastMonth.scrollBy(0, 2000);
        waitUntil(() -> count(lastMonth) == 12);
        assertTrue(rows(lastMonth).endsWith(last.atDay(1) + "|09:01 AM|06:30 PM|\n"));
    }
}
