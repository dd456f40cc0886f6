/*
 * Drives the player, chapters and chat activities under Robolectric and checks both what the views
 * show and what the server stores. setUp registers fake media for every queue episode and takes
 * the app's PlaybackManager. Each test then acts through views and waits with await for the
 * asynchronous results. Clicks go through _click so that posted work runs before the next check.
 * The chat tests share _openChatAs and _send, while _newestOnServer and _postAs read and write the
 * server directly to check or trigger what the screen should show.
 */
package com.telmezo.custom.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.telmezo.chapters.EpisodeChaptersManager;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.player.chapters.PlayerChaptersActivity;
import com.telmezo.custom.player.chat.ChatActivity;
import com.telmezo.custom.player.chat.ChatMessagesAdapter;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.view.HorizontalViewPager;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Episode;
import com.telmezo.data.models.EpisodeMessage;
import com.telmezo.data.models.Show;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.managers.ServerAppTest;
import com.telmezo.playback.PlaybackManager;

import io.reactivex.observers.TestObserver;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.util.DataSource;

/**
 * The player, chapters and chat screens started by Robolectric, against the replacement server:
 * the queue of show 501 (3032 ... 3001, newest first), the chapters of 3031 and its chat.
 */
public class PlayerScreensTest extends ServerAppTest {

	/**
	 * The show whose episode list becomes the playback queue in the player tests.
	 */
	private static final Show SHOW = new Show(501);

	private PlaybackManager _playback;

	@Before
	public void setUp() {
		// Built from the app context so the URLs below are formed from the same base URL and app
		// id that the app uses.
		CustomAppConfig config = new CustomAppConfig(RuntimeEnvironment.getApplication());

		// Robolectric's MediaPlayer plays the episodes' play URLs as about 27 minutes of media.
		for ( int id = 3001; id <= 3032; id++ ) {
			// The URL must match the app's play request exactly, query included, for the media
			// info to apply; ids 3001 to 3032 cover all 32 queue episodes.
			String url = config.getApiBaseUrl() + "/v2/episodes/" + id + "/play?application_id=" + config.getApiAppId();
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1600000, 0));
		}

		// Taken fresh before each test, so every test starts from whatever state the app's
		// playback manager is in at that point.
		_playback = app(PlaybackManager.class);
	}

	private void _click(android.view.View view) throws Exception {
		view.performClick();
		// Runs what the click posted (ButterKnife enables the next click there too).
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playerShowsQueueAndMovesOnSwipeAndNext() throws Exception {
		// Loading one episode with its show fills the queue asynchronously, hence the wait for all
		// 32 entries.
		_playback.load(new Episode(3008), SHOW);
		await("queue pages", () -> _playback.getEpisodes().size() == 32);

		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		HorizontalViewPager carousel = player.findViewById(R.id.player_carousel_pager);
		PlayerEpisodeImagesAdapter pages = (PlayerEpisodeImagesAdapter) carousel.getAdapter();

		// Newest first: page 0 is 3032, so 3008 sits at 3032 - 3008 = 24.
		assertEquals(32, pages.getCount());
		assertEquals(new Episode(3032), pages.get(0));
		assertEquals(24, carousel.getCurrentItem());
		assertEquals(new Episode(3008), pages.get(carousel.getCurrentItem()));

		// Swipe towards the next page (past its middle): playback follows
		int pageWidth = carousel.getWidth() - carousel.getPaddingLeft() - carousel.getPaddingRight();
		assertTrue(carousel.beginFakeDrag());
		// A negative drag of 0.6 of a page moves the content left, past the halfway point, so the
		// pager settles on page 25 instead of snapping back.
		carousel.fakeDragBy(-pageWidth * 0.6f);
		carousel.endFakeDrag();
		// Page 25 holds 3032 - 25 = 3007, the next older episode.
		await("playback moved by the swipe", () -> _playback.getCurrentEpisode().getEpisodeId() == 3007);
		assertEquals(25, carousel.getCurrentItem());

		// Next: playback moves and the carousel follows
		_click(player.findViewById(R.id.player_next));
		// After next, playback is on 3006, and the carousel follows to page 26.
		await("carousel on the next episode", () -> carousel.getCurrentItem() == 26);
		assertEquals(3006, _playback.getCurrentEpisode().getEpisodeId());
		// The title view must show exactly the manager's current content title.
		assertEquals(_playback.getCurrentContentTitle(), ((TextView) player.findViewById(R.id.player_content_title)).getText().toString());
	}

	@Test
	public void chapterTappedSeeksPlayback() throws Exception {
		_playback.load(new Episode(3031), SHOW);
		_playback.play();
		await("playing", () -> _playback.getState() == PlaybackManager.State.PLAYING);
		// Chapters load separately from playback, so the test waits for all four before opening
		// the screen.
		await("chapters", () -> app(EpisodeChaptersManager.class).getEpisodeChapters(_playback.getCurrentEpisode()).size() == 4);

		// From the player's chapters button
		PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
		_click(player.findViewById(R.id.player_chapters_button));
		// Robolectric only records the intent, so the test starts PlayerChaptersActivity itself
		// with that same intent.
		Intent intent = shadowOf(player).getNextStartedActivity();
		assertEquals(PlayerChaptersActivity.class.getName(), intent.getComponent().getClassName());

		PlayerChaptersActivity chapters = Robolectric.buildActivity(PlayerChaptersActivity.class, intent).setup().get();
		RecyclerView list = chapters.findViewById(R.id.list);
		// Position 2 is the third chapter; the row exists only once the list has bound it.
		await("chapter rows", () -> list.findViewHolderForAdapterPosition(2) != null);
		assertEquals("Interview", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.chapter_item_title)).getText().toString());

		_click(list.findViewHolderForAdapterPosition(2).itemView);

		// Ten minutes (600000 ms) lies within the 1600000 ms of fake media, so the seek can land
		// there.
		assertTrue(_playback.getPosition() >= 600000);
		assertTrue(_playback.isPlaying());
		// Choosing a chapter also closes the chapters screen.
		assertTrue(chapters.isFinishing());
	}

	@Test
	public void chatSendsAndReceivesLive() throws Exception {
		final ChatActivity chat = _openChatAs("fb-token-paolo", 3031);
		final RecyclerView list = chat.findViewById(R.id.list);
		final ChatMessagesAdapter messages = (ChatMessagesAdapter) list.getAdapter();
		// Count before sending, so later checks can tell exactly how many rows were added.
		final int shown = messages.getItemCount();

		// Send: the message shows at once, then as sent, and the server has it
		_send(chat, "Hello :smile:");
		// The row is at index 0 straight after the click, before any server reply, so the adapter
		// inserts it locally first.
		assertEquals("Hello :smile:", messages.get(0).getText());
		// A nonzero id and the SENT status appear only once the server has answered.
		await("sent", () -> messages.get(0).getMessageId() != 0
			&& messages.get(0).getMetadata("status", EpisodeMessage.Status.class) == EpisodeMessage.Status.SENT);
		JSONObject stored = _newestOnServer(3031);
		assertEquals("Hello :smile:", stored.getString("text"));
		assertEquals(1002, stored.getInt("author_id"));
		// The local row carries the server's id, so it is the stored message rather than a copy.
		assertEquals(stored.getInt("message_id"), messages.get(0).getMessageId());
		// Exactly one more row: the reply updated the local row instead of adding a second one.
		assertEquals(shown + 1, messages.getItemCount());
		await("row drawn", () -> list.findViewHolderForAdapterPosition(0) != null);
		// The adapter keeps the raw text, but the drawn row shows the shortcode converted.
		assertEquals("Hello \uD83D\uDE04", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_message_text)).getText().toString());

		// Another user writes through the API: the message arrives live
		_postAs("fb-token-giulia", 3031, "Hi Paolo");
		await("live message", () -> messages.getItemCount() == shown + 2);
		assertEquals("Hi Paolo", messages.get(0).getText());
		assertEquals(1003, messages.get(0).getAuthorId());
		// Messages that arrive live are marked with the "new" metadata flag.
		assertTrue(messages.get(0).getMetadata("new", Boolean.class));
	}

	@Test
	public void ownMessageDeletedAfterConfirmation() throws Exception {
		final ChatActivity chat = _openChatAs("fb-token-paolo", 3032);
		final RecyclerView list = chat.findViewById(R.id.list);
		final ChatMessagesAdapter messages = (ChatMessagesAdapter) list.getAdapter();

		_send(chat, "A message to delete");
		await("sent", () -> messages.get(0).getMessageId() != 0 && list.findViewHolderForAdapterPosition(0) != null);
		final int messageId = messages.get(0).getMessageId();

		// Popup menu of the row, delete, then the confirmation's yes
		_click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chat_message_menu));
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertTrue(popup.getMenu().findItem(R.id.action_delete).isVisible());
		// For the user's own message, delete is offered and report is hidden.
		assertFalse(popup.getMenu().findItem(R.id.action_report).isVisible());
		// The menu listener is invoked directly, since the shadow popup does not dispatch item
		// clicks.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_delete));
		AlertDialog confirmation = (AlertDialog) ShadowDialog.getLatestDialog();
		// The row is still present while the confirmation is open, so nothing is removed before
		// yes.
		assertEquals(messageId, messages.get(0).getMessageId());
		_click(confirmation.getButton(AlertDialog.BUTTON_POSITIVE));

		// An index below zero means the adapter no longer holds the id; the loop then checks that
		// the server dropped it too.
		await("removed", () -> messages.getItemIndex(new EpisodeMessage(messageId)) < 0);
		for ( JSONObject message : server.messages(3032) ) {
			assertTrue(message.getInt("message_id") != messageId);
		}
	}

	/**
	 * Signs in, opens the chat of the episode and waits for its messages and its realtime channel.
	 */
	private ChatActivity _openChatAs(String facebookToken, int episodeId) throws Exception {
		// test() subscribes, which starts the sign-in; one emitted value means it finished.
		TestObserver<com.telmezo.data.models.User> login = app(UserManager.class).loginWithFacebook(facebookToken).test();
		await("login", () -> login.valueCount() == 1);
		// Read before the screen opens, so the later wait detects the subscription this chat adds.
		final int subscribers = server.realtimeSubscribers();
		final JSONObject newest = _newestOnServer(episodeId);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
			.putExtra("episode", EpisodeJsonParser.ENCODER.encode(new Episode(episodeId)).toString());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		final ChatMessagesAdapter messages = (ChatMessagesAdapter) ((RecyclerView) chat.findViewById(R.id.list)).getAdapter();

		// The server's messages, newest first (at the bottom of the reversed list)
		await("messages", () -> messages.getItemCount() > 0);
		// The first adapter entry must be the server's last stored message.
		assertEquals(newest.getInt("message_id"), messages.get(0).getMessageId());
		await("realtime channel", () -> server.realtimeSubscribers() > subscribers);

		return chat;
	}

	private void _send(ChatActivity chat, String text) throws Exception {
		((EditText) chat.findViewById(R.id.chat_send_message)).setText(text);
		_click(chat.findViewById(R.id.chat_send_button));
	}

	private static JSONObject _newestOnServer(int episodeId) throws Exception {
		// The last element is taken as the newest, which relies on the list running oldest first;
		// an empty list throws.
		java.util.List<JSONObject> stored = server.messages(episodeId);
		return stored.get(stored.size() - 1);
	}

	private static void _postAs(String facebookToken, int episodeId, String text) throws Exception {
		OkHttpClient http = new OkHttpClient();
		String token;

		// The account's own access token is fetched first, with the same Facebook grant the app
		// uses.
		try ( Response response = http.newCall(new Request.Builder().url(server.baseUrl() + "/v2/oauth/token")
				.post(new FormBody.Builder().add("grant_type", "facebook").add("facebook_access_token", facebookToken).build()).build()).execute() ) {
			token = new JSONObject(response.body().string()).getString("access_token");
		}

		try ( Response response = http.newCall(new Request.Builder().url(server.baseUrl() + "/v2/episodes/" + episodeId + "/messages")
				.header("Authorization", "Bearer " + token)
				.post(new FormBody.Builder().add("text", text).add("local_id", "other-device").build()).build()).execute() ) {
			assertEquals(201, response.code());
		}
	}
}
