/*
 * Tests the hidden EditText that native text entry uses, and the pinch detector. doEditFocusChg
 * with a last argument of 1 shows the box with its text and an input type chosen by mode, and 0
 * hides it. doEditChgPos places the box. Back, Enter or lost focus each hide the box and send the
 * text, then a keyboard-hidden message. VersionedScaleDetector is fed hand-built multi-touch
 * events, and its listener's reports are collected.
 */
package com.alvelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alvelor.impt.RelayNative;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputTest extends GameTestBase
{
	private EditText box()
	{
		return activity.findViewById(MResource.getIdByName(activity, "id", "editText"));
	}

	@Test
	public void focusShowsBoxWithTextAndInputTypeAndPlacesIt()
	{
		// Mode 1 maps to password text, modes 2 and 3 to numbers, and 0 to plain text; only mode 1
		// also gets the password transformation.
		int[][] types = { { 1, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD }, { 2, InputType.TYPE_CLASS_NUMBER },
				{ 3, InputType.TYPE_CLASS_NUMBER }, { 0, InputType.TYPE_CLASS_TEXT } };
		for (int[] type : types)
		{
			RelayNative.doEditFocusChg("name", 16, type[0], 1);
			idle();
			assertEquals(type[1], box().getInputType());
			assertEquals(type[0] == 1, box().getTransformationMethod() instanceof PasswordTransformationMethod);
		}
		assertEquals(View.VISIBLE, box().getVisibility());
		assertEquals("name", box().getText().toString());
		// Showing the box also tells the native side that the keyboard is up.
		assertTrue(nativeCalls().contains("OnKeyboardShow true 300"));

		RelayNative.doEditChgPos(10, 20, 200, 50);
		idle();
		// Position (10, 20) with width 200 and height 50 gives right 10+200=210 and bottom
		// 20+50=70.
		assertEquals(new Rect(10, 20, 210, 70), new Rect(box().getLeft(), box().getTop(), box().getRight(), box().getBottom()));
	}

	@Test
	public void backEnterOrLostFocusHideBoxAndSendText()
	{
		// Key 0 means no key at all: the round ends through lost focus instead.
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_ENTER, 0 })
		{
			RelayNative.doEditFocusChg("", 16, 0, 1);
			idle();
			box().setText("typed" + key);
			// Marks where this round's calls begin, so only the text and then the keyboard-hidden
			// message are compared, in that order.
			int start = nativeCalls().size();
			if (key != 0)
			{
				box().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
				box().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
			}
			else
				RelayNative.doEditFocusChg("", 16, 0, 0);
			idle();
			List<String> calls = nativeCalls();
			assertEquals(View.INVISIBLE, box().getVisibility());
			assertEquals(Arrays.asList("OnInputString typed" + key, "OnKeyboardShow false 300"),
					calls.subList(start, calls.size()));
		}
	}

	private static MotionEvent touch(int action, float... xs)
	{
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++)
		{
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = xs[i];
			points[i].y = 500;
		}
		// Down time 0 and event time 10, which is the 10 reported as the time; y is always 500, so
		// only x moves.
		return MotionEvent.obtain(0, 10, action, xs.length, ids, points, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchReportsScale()
	{
		List<Float> scale = new ArrayList<Float>();
		// Each report from the listener appends x, y, time and scale.
		VersionedScaleDetector detector = VersionedScaleDetector.newInstance((x, y, time, s) -> scale.addAll(Arrays.asList(x, y, (float)time, s)));
		detector.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 100));
		detector.onTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 500));
		detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, 400));
		detector.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 210, 390));
		// The two down events report nothing, and each move reports once; the focus x of 300 is
		// the midpoint of 200 and 400.
		assertEquals(Arrays.asList(300f, 500f, 10f, 2f, 300f, 500f, 10f, 0.2f), scale);
	}
}
