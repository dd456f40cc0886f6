/*
 * Hosts the chat screen for one episode: the constructor injects dependencies, onCreate inflates
 * the layout, binds the toolbar and configures it, and onCreatePresenter decodes the episode from
 * the launching intent and hands it to a message-list presenter and a send-form presenter combined
 * into one.
 */
package com.telmezo.custom.player.chat;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.CompositeArrayPresenter;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.models.Episode;
import com.telmezo.data.parsers.EpisodeJsonParser;
import com.telmezo.data.util.JsonUtil;

/**
 * Chat activity.
 */
public class ChatActivity extends BaseActivity {

  @BindView(R.id.chat_toolbar) Toolbar _toolbar;

  DataManager _dataManager;

  /**
   * Injection runs in the constructor, so _dataManager is already set when onCreatePresenter
   * passes it on.
   */
  public ChatActivity() {
    Application.injector().inject(this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_chat);

    ButterKnife.bind(this);

    _prepareToolbar();
  }

  private void _prepareToolbar() {
    setSupportActionBar(_toolbar);

    // getSupportActionBar() is non-null here only because setSupportActionBar ran on the line
    // above.
    getSupportActionBar().setTitle(getResources().getString(R.string.chat_toolbar_title));
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  @Override
  protected Presenter onCreatePresenter() {
    // The launching intent must carry extras with an "episode" string holding episode JSON; both
    // presenters receive the same decoded instance.
    Episode episode = JsonUtil.safeJsonDecode(getIntent().getExtras().getString("episode"), EpisodeJsonParser.DECODER);

    return new CompositeArrayPresenter(new ChatMessagesPresenter(episode, _dataManager), new ChatFormPresenter(episode));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int itemId = item.getItemId();
    // The toolbar's up arrow, enabled in _prepareToolbar, acts as Back, and returning true marks
    // the event as consumed.
    if (itemId == android.R.id.home) {
      onBackPressed();

      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  protected String _getAnalyticsScreenName() {
    return "/player/chat";
  }
}
