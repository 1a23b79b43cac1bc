package com.bradatra.member.kid.fittool;

import static com.bradatra.member.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.FindOtherActivity;
import com.bradatra.member.views.WheelView;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Json;
import standin.StandInServer;

/** J29 to J31: the feeding log, its day and week reports, the feeding reminders. */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1 (a baby born 2014-03-18, two seeded records) is logged in.
		AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The "more" page's weiyangjilu row opens the feeding log, loaded with the user's records. */
	private static Activity feedTool(int records) throws Exception {
		Activity more = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindOtherActivity.class));
		more.findViewById(R.id.weiyangjilu).performClick();
		Activity tool = AppDriver.next(1000);
		assertEquals(FeedToolActivity.class, tool.getClass());
		assertTrue(waitFor(() -> rows(tool) == records, 5000));
		return tool;
	}

	private static int rows(Activity tool) {
		// Two adapter rows are not records: the pull header at position 0 and one more, so a list
		// of two records has a count of 4.
		return ((ListView) tool.findViewById(R.id.listView)).getAdapter().getCount() - 2;
	}

	/** The list's row at this position (1 is the first, below the pull header). */
	private static View row(Activity tool, int position) {
		ListView list = (ListView) tool.findViewById(R.id.listView);
		// A null convertView makes the adapter build a fresh row, so the texts read reflect the
		// adapter's current data rather than a recycled view.
		return list.getAdapter().getView(position, null, list);
	}

	/** The value line of each row, as the list shows it. */
	private static List<String> rowTexts(Activity tool) {
		List<String> out = new ArrayList<String>();
		// Starts at 1 to skip the pull header, and ends at the last record, before the extra row.
		for (int i = 1; i <= rows(tool); i++) {
			out.add(text(row(tool, i), R.id.txtValue));
		}
		return out;
	}

	private static void turn(Activity a, int wheel, int item) {
		((WheelView) a.findViewById(wheel)).setCurrentItem(item);
	}

	/** The last step of a panel: the day daysAgo (0 is the date wheel's last day, today) at hour:minute, then complete. */
	private static void complete(Activity a, int[] wheels, int daysAgo, int hour, int minute) {
		WheelView date = (WheelView) a.findViewById(wheels[0]);
		// The date wheel's last item is today, so daysAgo 1 selects count - 2, which is yesterday.
		date.setCurrentItem(date.getAdapter().getItemsCount() - 1 - daysAgo);
		turn(a, wheels[1], hour);
		turn(a, wheels[2], minute);
		a.findViewById(R.id.btnComplate).performClick();
	}

	/** Confirms the delete dialog that a long press on the list's first row opens. */
	private static void deleteFirstRow(ListView list) {
		// Position 1 is the first record below the header. The view may be null because the
		// listener is called directly, not from a real touch.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted to the main looper before the caller starts
		// waiting on the list.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<JsonObject> records(int type) {
		// The filter is limited to the logged-in user 1. A missing field reads as 0, so a record
		// without actor_id or nursing_type never matches.
		return server.store().where("feed_records", r -> Json.num(r, "actor_id", 0) == 1 && Json.num(r, "nursing_type", 0) == type);
	}

	@Test
	public void feedingAndNappyAreStoredListedFilteredAndDeleted() throws Exception {
		Activity tool = feedTool(2);

		// A bottle of 120 ml formula, 20 minutes, no spitting up, finished yesterday at 21:05.
		tool.findViewById(R.id.layerFeeder).performClick();
		turn(tool, R.id.wheelView1, 0);
		// Item 11 is the 120 ml asserted below.
		turn(tool, R.id.wheelView2, 11);
		tool.findViewById(R.id.btnNext).performClick();
		// Item 19 gives the 20 minutes asserted below, 1200 s between begin_time and end_time.
		turn(tool, R.id.wheelView3, 19);
		tool.findViewById(R.id.btnNext).performClick();
		tool.findViewById(R.id.btnNext).performClick();
		turn(tool, R.id.wheelView5, 1);
		// The time set here is the end of the feed, 21:05 yesterday. The list shows the start,
		// 20:45.
		complete(tool, new int[] {R.id.wheelView6, R.id.wheelView7, R.id.wheelView8}, 1, 21, 5);
		assertTrue(waitFor(() -> rows(tool) == 3, 5000));
		// User 1's two seeded records are a nappy and a breast feed, so the new bottle is the only
		// record of type 3.
		JsonObject feeding = records(3).get(0);
		assertEquals(120, Json.num(feeding, "amount", 0));
		assertEquals(20 * 60, Json.num(feeding, "end_time", 0) - Json.num(feeding, "begin_time", 0));
		assertEquals(0, Json.num(feeding, "vomits", -1));

		// A nappy: stool, meconium, yellow-green, spilled over, changed today at 09:00.
		tool.findViewById(R.id.layerChangeDiaper).performClick();
		turn(tool, R.id.wheelView1, 1);
		turn(tool, R.id.wheelView2, 1);
		turn(tool, R.id.wheelView3, 1);
		tool.findViewById(R.id.btnNext).performClick();
		turn(tool, R.id.wheelView4, 1);
		tool.findViewById(R.id.btnNext).performClick();
		complete(tool, new int[] {R.id.wheelView5, R.id.wheelView6, R.id.wheelView7}, 0, 9, 0);
		assertTrue(waitFor(() -> rows(tool) == 4, 5000));
		// The seeded nappy plus the new one.
		assertEquals(2, records(1).size());
		// Newest first, in the dictionaries' words.
		List<String> rows = rowTexts(tool);
		assertTrue(rows.toString(), rows.get(0).endsWith("09:00 便便 有溢出 胎便 黄绿"));
		assertTrue(rows.toString(), rows.get(1).endsWith("20:45开始喝 配方奶120ml 时长20分钟无吐奶"));
		assertTrue(rows.toString(), rows.get(3).endsWith("开始喝母乳  左侧 时长 15分钟 无吐奶"));
		// The bottle is listed under yesterday; the seeded feed shows the baby's age on its day.
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DATE, -1);
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(yesterday.getTime()), text(row(tool, 2), R.id.txtDate));
		// Born 2014-03-18 and fed 2014-06-10: two months to 2014-05-18, then 23 days.
		assertEquals("2个月23天", text(row(tool, 4), R.id.txtAge));

		// The menu's nappy filter lists the two nappies only.
		tool.findViewById(R.id.imgArrow).performClick();
		tool.findViewById(R.id.txtDiaper).performClick();
		assertTrue(waitFor(() -> rows(tool) == 2, 5000));
		assertTrue(rowTexts(tool).get(1).endsWith(" 便便 无溢出 正常形态 正常颜色"));

		// A long press on the first (newest) row deletes it after the confirmation.
		deleteFirstRow((ListView) tool.findViewById(R.id.listView));
		assertTrue(waitFor(() -> rows(tool) == 1, 5000));
		assertEquals(1, records(1).size());
		assertEquals(1001, Json.num(records(1).get(0), "id", 0));
	}

	@Test
	public void dayAndWeekReportsSumTheStoredRecords() throws Exception {
		// Two bottles and a left-side feed on one day, a wet nappy and a sleep on the next.
		Calendar monday = Calendar.getInstance();
		monday.set(2014, Calendar.JUNE, 16, 8, 0, 0);
		// The store keeps seconds since the epoch. The day starts at 08:00 local time, so every
		// offset below stays on the same calendar day.
		long day = monday.getTimeInMillis() / 1000;
		// The bottles are 90 + 120 = 210 ml, shown as 2次 and 210ml. The durations are 600 s and
		// 900 s.
		server.store().insert("feed_records", "id", Json.obj("actor_id", 1, "nursing_type", 3, "feeding_type", 1,
				"amount", 90, "duration", 10, "begin_time", day, "end_time", day + 600, "create_time", day));
		server.store().insert("feed_records", "id", Json.obj("actor_id", 1, "nursing_type", 3, "feeding_type", 1,
				"amount", 120, "duration", 15, "begin_time", day + 7200, "end_time", day + 8100, "create_time", day));
		// A 25-minute left-side feed, from 09:00 to 09:25 (3600 to 5100 s).
		server.store().insert("feed_records", "id", Json.obj("actor_id", 1, "nursing_type", 4, "breast_type", 1,
				"duration", 25, "begin_time", day + 3600, "end_time", day + 5100, "create_time", day));
		// 86400 s later, which puts the nappy on 2014-06-17.
		server.store().insert("feed_records", "id", Json.obj("actor_id", 1, "nursing_type", 1, "excrete_type", 1,
				"create_time", day + 86400));
		// 90000 s is Tuesday at 09:00, and the 5400 s span is the 90-minute duration.
		server.store().insert("feed_records", "id", Json.obj("actor_id", 1, "nursing_type", 2, "duration", 90,
				"begin_time", day + 90000, "end_time", day + 95400, "create_time", day + 86400));
		// Another user's record counts for nobody else.
		server.store().insert("feed_records", "id", Json.obj("actor_id", 2, "nursing_type", 3, "feeding_type", 1,
				"amount", 500, "duration", 5, "begin_time", day, "end_time", day + 300, "create_time", day));

		// Seven records: user 1's two seeded records plus the five inserted above.
		Activity tool = feedTool(7);
		tool.findViewById(R.id.imgReport).performClick();
		Activity report = AppDriver.next(1000);
		assertEquals(FeedReportActivity.class, report.getClass());
		ListView days = (ListView) report.findViewById(R.id.dayListView);
		// Newest day first: 2014-06-17, 2014-06-16, then the seeded 2014-06-10.
		assertTrue(waitFor(() -> days.getAdapter().getCount() - 2 == 3, 5000));
		// Position 1 is the newest day, 2014-06-17, so 2014-06-16 is at position 2.
		View first = days.getAdapter().getView(2, null, days);
		assertEquals("2014-06-16", text(first, R.id.txtDate));
		assertEquals("2次", text(first, R.id.txtFeeder));
		assertEquals("210ml", text(first, R.id.txtFeederAmount));
		assertEquals("1次", text(first, R.id.txtLeft));
		assertEquals("25分钟", text(first, R.id.txtLeftDuretion));
		assertEquals("0次", text(first, R.id.txtXuxu));
		// The labels and values appear in this order in the row's texts.
		assertTrue(AppDriver.texts(first).toString().contains("奶瓶, 2次, 210ml, 左侧, 1次, 左侧时长, 25分钟"));
		View tuesday = days.getAdapter().getView(1, null, days);
		assertEquals("1次", text(tuesday, R.id.txtXuxu));
		assertEquals("0次", text(tuesday, R.id.txtBianBian));
		assertEquals("1次", text(tuesday, R.id.txtSleep));
		assertEquals("0次", text(tuesday, R.id.txtFeeder));

		// The week tab: both days in the week of Monday 2014-06-16, the seeded records in the week before.
		report.findViewById(R.id.txtWeek).performClick();
		ListView weeks = (ListView) report.findViewById(R.id.weekListView);
		assertTrue(waitFor(() -> weeks.getAdapter().getCount() - 2 == 2, 5000));
		// Position 1 is the newest week, Monday to Sunday.
		View week = weeks.getAdapter().getView(1, null, weeks);
		assertEquals("2014-06-16至2014-06-22", text(week, R.id.txtDate));
		assertEquals("2次", text(week, R.id.txtFeeder));
		assertEquals("1次", text(week, R.id.txtXuxu));
		assertEquals("1次", text(week, R.id.txtSleep));
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void remindersAreAddedSwitchedDeletedAndKept() throws Exception {
		Activity tool = feedTool(2);
		tool.findViewById(R.id.layerFeeder).performClick();
		tool.findViewById(R.id.imgFeedNotify).performClick();
		Activity notify = AppDriver.next(1000);
		assertEquals(FeedNotifyActivity.class, notify.getClass());

		// Two reminders: 7:15 in the morning and 3:40 in the afternoon; the second is switched off.
		addReminder(notify, 0, 7, 15);
		addReminder(notify, 1, 3, 40);
		ListView list = (ListView) notify.findViewById(R.id.listView);
		((CheckBox) ((ViewGroup) list.getAdapter().getView(2, null, list)).getChildAt(1)).performClick();
		notify.findViewById(R.id.btnBack).performClick();

		// This is a new activity instance, so the states below must come from storage, not from
		// the closed screen.
		Activity again = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FeedNotifyActivity.class));
		ListView kept = (ListView) again.findViewById(R.id.listView);
		assertEquals(2, kept.getAdapter().getCount() - 2);
		assertTrue(reminder(kept, 1).isChecked());
		assertTrue(!reminder(kept, 2).isChecked());

		// Deleting both (the last one too) also stays after reopening.
		deleteFirstRow(kept);
		// After the first delete the remaining reminder moves up to position 1, so the same call
		// deletes it too.
		deleteFirstRow(kept);
		again.findViewById(R.id.btnBack).performClick();
		Activity third = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FeedNotifyActivity.class));
		assertEquals(0, ((ListView) third.findViewById(R.id.listView)).getAdapter().getCount() - 2);
	}

	private static void addReminder(Activity notify, int amPm, int hour, int minute) {
		notify.findViewById(R.id.btnAdd).performClick();
		turn(notify, R.id.wheelView1, amPm);
		// The hour wheel starts at 1, so hour 7 is item 6.
		turn(notify, R.id.wheelView2, hour - 1);
		turn(notify, R.id.wheelView3, minute);
		notify.findViewById(R.id.btnRight).performClick();
	}

	private static CheckBox reminder(ListView list, int position) {
		return (CheckBox) ((ViewGroup) list.getAdapter().getView(position, null, list)).getChildAt(1);
	}
}
