/*
 * Handles a tap on a chapter's link button by asking the user to confirm and then opening the
 * chapter's external URL. The URL is read once, when the listener is built, and kept in a field. A
 * null chapter, or a chapter without a URL, makes every tap return at once. Within this class,
 * openLink is reached only through the dialog's yes callback.
 */
package com.telmezo.custom.player.chapters;

import android.content.Context;
import android.view.View;

import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.dialog.DialogBuilder;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.data.models.EpisodeChapter;

public class ChapterLinkOnClickListener implements View.OnClickListener {

    private final Context _context;
    private final DataManager _manager;
    private final String _url;

    public ChapterLinkOnClickListener(
        Context context,
        DataManager manager,
        EpisodeChapter chapter) {

        _context = context;
        _manager = manager;
        // Reading the URL here lets a null chapter be accepted. Such a chapter then behaves like
        // one that has no link.
        _url = chapter != null ? chapter.getExternalUrl() : null;
    }

    @Override
    public void onClick(View view) {

        if(_url == null) {
            return;
        }

        String message = _context.getString(R.string.chapter_open_url_confirmation);
        String yesLabel = _context.getString(R.string.chapter_open_url_yes);

        // The dialog gets the localized message, the yes label and the application from the data
        // manager. Only the yes callback is overridden here.
        DialogBuilder.confirmation(_context, _manager.getApplication(), message, yesLabel , new DialogBuilder.ConfirmationDialogListener() {
            @Override
            public void onYes() {
                openLink();
            }
        });
    }

    void openLink() {
        NavigationHelper.openUrl(_context, _url);
    }


}
