/*
 * Loads a show's episodes through EpisodeRepository from a local ApiServer, then follows the first
 * page's next URL to the last page. The repository is wired the same way the app wires it:
 * ApiClient, DatabaseManager, UserManager and ShowRepository all share one EventBus and one
 * context. The server and the database are closed in the finally block, so a failed assert does
 * not leave them open for later tests.
 */
package com.telmezo.data.repositories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.database.DatabaseManager;
import com.telmezo.data.locale.LocaleService;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.ApiPager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.Show;
import com.telmezo.server.ApiServer;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EpisodeRepositoryTest {

    @Test
    public void showEpisodesAndTheirNextPage() throws Exception {
        ApiServer server = ApiServer.start(0);
        Context context = RuntimeEnvironment.getApplication();
        EventBus bus = new EventBus();
        DatabaseManager database = new DatabaseManager(context);
        try {
            ApiClient api = new ApiClient(new OkHttpClient(), server.baseUrl(), "TestAgent/1", "43060", new LocaleService(), bus);
            UserManager users = new UserManager(new UserRepository(api, new CustomAppConfig(context)), bus, api, context.getSharedPreferences("test", Context.MODE_PRIVATE));
            // The last argument is null, and nothing in this test needs it.
            EpisodeRepository repository = new EpisodeRepository(api, database, users, new ShowRepository(api, database, users), null);
            Show show = new Show(501);

            // A page size of 20 against show 501 is what makes the paging below come out as 20
            // items and then 12.
            ApiPager<Episode> first = repository.getShowEpisodes(show, false, false, null, 20).blockingFirst();

            assertEquals(20, first.getItems().size());
            // Newest first: the live episode leads
            assertEquals(3032, first.getItems().get(0).getEpisodeId());
            assertTrue(first.getItems().get(0).isLive());
            // The episodes carry the Show instance that was passed in, not a copy built from the
            // response.
            assertSame(show, first.getItems().get(5).getShow());

            // Only the next URL from the first page is needed to fetch the second page.
            ApiPager<Episode> second = repository.getEpisodesPager(first.getNextUrl()).blockingFirst();

            // There are 32 episodes, from 3032 down to 3001: the first page holds 3032 to 3013,
            // and this page holds the last 12.
            assertEquals(12, second.getItems().size());
            assertEquals(3012, second.getItems().get(0).getEpisodeId());
            assertEquals(3001, second.getItems().get(11).getEpisodeId());
            // A null next URL marks the last page.
            assertNull(second.getNextUrl());
        } finally {
            database.close();
            server.stop();
        }
    }
}
