/*
 * Drives the growth-record screen under Robolectric against a local StandInServer where user 1 is
 * logged in. The flow reaches the screen from FindOtherActivity, checks the input checks' toasts,
 * saves a 62.5 cm height, filters to weights, then deletes the new height by long press. Each step
 * is checked twice: once in the list the screen draws, and once in the body_records held by the
 * server store. setUp must run before each test so that a server and a session exist, and tearDown
 * stops that server.
 */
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradatra.member.AppDriver;
import com.bradatra.member.kid.R;
import com.bradatra.member.kid.gears.FindOtherActivity;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Json;
import standin.StandInServer;

/** J32: height, weight and head-circumference records. */
@RunWith(RobolectricTestRunner.class)
public class GrowthTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppDriver.useThisApp();
		server = new StandInServer().start();
		// User 1 (a seeded height and weight) is logged in.
		AppDriver.login(server, "13800000001");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The adapter holds two entries beyond the records, so the count minus two gives the record
	 * count. For example, the seeded height and weight give four entries, so rows is 2.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2;
	}

	/**
	 * Builds the row afresh with a null convertView, so the text reflects the adapter's current
	 * data rather than a recycled view.
	 */
	private static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private List<JsonObject> heights() {
		// Json.num defaults to 0, so a record missing actor_id or type never matches the filter.
		return server.store().where("body_records", r -> Json.num(r, "actor_id", 0) == 1 && Json.num(r, "type", 0) == 1);
	}

	@Test
	public void heightIsCheckedStoredListedAndDeleted() throws Exception {
		Activity more = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), FindOtherActivity.class));
		more.findViewById(R.id.shengao_tizhong).performClick();
		Activity screen = AppDriver.next(1000);
		assertEquals(HeightWeightHeadActivity.class, screen.getClass());
		ListView list = (ListView) screen.findViewById(R.id.listView);
		// The list loads asynchronously, so the test waits for both seeded records before touching
		// anything.
		assertTrue(waitFor(() -> rows(list) == 2, 5000));

		// The app's own checks: an empty value, then a height out of range, go no further.
		screen.findViewById(R.id.layerHeight).performClick();
		EditText value = (EditText) screen.findViewById(R.id.editHeight);
		screen.findViewById(R.id.btnRightArrows).performClick();
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
		// Clearing the toast makes the next assertion see a new toast, even though it expects the
		// same text.
		ShadowToast.reset();
		// A lone "." counts as empty as well.
		value.setText(".");
		screen.findViewById(R.id.btnRightArrows).performClick();
		assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
		value.setText("200");
		screen.findViewById(R.id.btnRightArrows).performClick();
		assertEquals("身高值的范围是20~180cm", ShadowToast.getTextOfLatestToast());
		// Each failed check stops before the date wheel ever appears.
		assertEquals(View.GONE, screen.findViewById(R.id.layerWheel).getVisibility());

		// 62.5 cm, on the date the wheel starts at (today).
		value.setText("62.5");
		screen.findViewById(R.id.btnRightArrows).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layerWheel).getVisibility());
		// Saves with the date the wheel starts on, which is today.
		screen.findViewById(R.id.btnRight).performClick();
		assertTrue(waitFor(() -> rows(list) == 3, 5000));
		// The store now holds two heights: the seeded one plus the new one.
		assertEquals(2, heights().size());
		// Position 1 holds the newest record, and position 3 holds the seeded 58.5 cm height.
		assertEquals("身高62.5厘米", row(list, 1, R.id.txtValue));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), row(list, 1, R.id.txtDate));
		assertEquals("身高58.5厘米", row(list, 3, R.id.txtValue));
		assertEquals("2014-06-10", row(list, 3, R.id.txtDate));
		assertEquals("2个月23天", row(list, 3, R.id.txtAge));

		// The weight filter leaves the heights out.
		screen.findViewById(R.id.imgArrow).performClick();
		screen.findViewById(R.id.txtWeight).performClick();
		assertTrue(waitFor(() -> rows(list) == 1, 5000));
		assertEquals("体重5.6公斤", row(list, 1, R.id.txtValue));

		// Back to all, then a long press on the new height deletes it after the confirmation.
		screen.findViewById(R.id.imgArrow).performClick();
		screen.findViewById(R.id.txtAll).performClick();
		assertTrue(waitFor(() -> rows(list) == 3, 5000));
		// Calls the listener directly at position 1, the new height, then confirms with the
		// dialog's positive button.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the dialog click posted to the main looper before the test waits on the
		// list.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(waitFor(() -> rows(list) == 2, 5000));
		assertEquals(1, heights().size());
		// The value is stored as a string, so it is parsed and compared within 0.001.
		assertEquals(58.5, Double.parseDouble(Json.str(heights().get(0), "value")), 0.001);
	}
}
