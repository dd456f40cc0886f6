/*
 * Checks that EpisodeChaptersManager loads an episode's chapters when a playback-change event
 * makes that episode current, and then finds the chapter for a time given in milliseconds.
 */
package com.telmezo.managers;

import static org.junit.Assert.assertEquals;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.models.Episode;
import com.telmezo.events.ListeningEventQueues;
import com.telmezo.events.PlaybackEpisodeChangeEvent;

import org.junit.Test;

public class EpisodeChaptersManagerTest extends ServerAppTest {

    @Test
    public void chapterAtATime() throws Exception {
        final EpisodeChaptersManager chapters = app(EpisodeChaptersManager.class);
        final Episode episode = new Episode(3031);

        // Chapters load when the episode becomes the current one
        app(EventBus.class).publish(ListeningEventQueues.PLAYBACK_EPISODE_CHANGE, PlaybackEpisodeChangeEvent.create(episode, null));
        // Loading is asynchronous, so the test waits until the list is no longer empty before
        // querying.
        await("chapters", () -> !chapters.getEpisodeChapters(episode).isEmpty());

        assertEquals("Opening", chapters.getEpisodeChapterAtTime(episode, 0).getTitle());
        // 89999 is still in the first chapter and 90000 is in the next, so a chapter begins
        // exactly at its start time.
        assertEquals("Opening", chapters.getEpisodeChapterAtTime(episode, 89999).getTitle());
        assertEquals("Headlines", chapters.getEpisodeChapterAtTime(episode, 90000).getTitle());
        assertEquals("Interview", chapters.getEpisodeChapterAtTime(episode, 600000).getTitle());
    }
}
