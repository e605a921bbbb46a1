/*
 * Starts the Topic activity through Robolectric with an intent whose integer extra "topic_id" is
 * 42, then checks that Support.text reads "42" from the view R.id.topicID.
 */
package com.talvabex.forums;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopicTest {

	@Test
	public void showsTheTopicNumberItWasStartedWith() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Topic.class).putExtra("topic_id", 42);
		Topic topic = Robolectric.buildActivity(Topic.class, intent).setup().get();
		assertEquals("42", Support.text(topic, R.id.topicID));
	}
}
