/*
 * Checks that UMengAgent passes a label that parses as a JSON object on to MobclickAgent as a map
 * and any other label as plain text, both for onEvent and for onEventDuration with its duration.
 */
package com.alvelor.impt;

import static org.junit.Assert.assertEquals;

import com.alvelor.game.GameTestBase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UMengAgentTest extends GameTestBase
{
	@Test
	public void jsonLabelGoesAsMapOtherTextAsLabel()
	{
		UMengAgent.onEvent("buy", "{\"item\":\"sword\"}");
		UMengAgent.onEvent("buy", "sword");
		UMengAgent.onEventDuration("fight", "{\"boss\":3}", 90);
		UMengAgent.onEventDuration("fight", "boss", 90);
		List<String> calls = stubCalls("MobclickAgent");
		// Only the last four logged calls are compared, so calls logged earlier don't matter.
		assertEquals(Arrays.asList("onEvent buy {item=sword}", "onEvent buy sword", "onEventDuration fight {boss=3} 90",
				"onEventDuration fight boss 90"), calls.subList(calls.size() - 4, calls.size()));
	}
}
