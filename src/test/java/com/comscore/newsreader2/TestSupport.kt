/*
 * Test helpers: the feed folder, resolved against the working directory, a system-property hook
 * for the feed address, and a loop that polls a condition for up to ten seconds.
 */
package com.comscore.newsreader2

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.nio.file.Path
import java.time.Duration

/** The feed server replacement's folder with the app's five feeds. */
val FEEDS: Path = Path.of("stubs/feeds")

/** Points the app's feed setting at a feed server replacement. */
fun useFeeds(server: FeedServer) {
    System.setProperty("newsreader.feed.url", server.url)
}

/**
 * Runs the main looper, a frame at a time, until [done] holds: a feed loads on a background thread
 * and reaches the main looper when it is done.
 */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        // The sleep gives the background loader real time, and idleFor then advances Robolectric's
        // clock by 20 ms and runs whatever has come due.
        Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
