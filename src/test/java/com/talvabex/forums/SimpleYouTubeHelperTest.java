/*
 * CHECKS VIDEO-ID EXTRACTION FROM A WATCH LINK WHERE v= COMES AFTER ANOTHER PARAMETER, AND FROM A
 * SHORT LINK. IT ALSO CHECKS THAT A LINK WITHOUT AN ID, OR AN ID WITH NO KNOWN TITLE, GIVES NULL.
 */
package com.talvabex.forums;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SimpleYouTubeHelperTest {

	@Test
	public void videoIdIsTakenFromWatchAndShortLinksAndMissingOnesGiveNull() throws Exception {
		BackendServer.start();
		assertEquals("http://img.youtube.com/vi/Hs5Jt3Gy6Ue/0.jpg",
				SimpleYouTubeHelper.getImageUrlQuietly("https://www.youtube.com/watch?feature=share&v=Hs5Jt3Gy6Ue"));
		assertEquals("Street food tour of the old town", SimpleYouTubeHelper.getTitleQuietly("https://youtu.be/Hs5Jt3Gy6Ue"));
		assertNull(SimpleYouTubeHelper.getImageUrlQuietly("https://www.youtube.com/"));
		assertNull(SimpleYouTubeHelper.getTitleQuietly("https://www.youtube.com/"));
		// A WELL-FORMED ID WHOSE OEMBED REPLY HAS NO TITLE STILL GIVES NULL, THROUGH optString.
		assertNull(SimpleYouTubeHelper.getTitleQuietly("https://youtu.be/Unknown0000"));
	}
}
