/*
 * Runs the main screen's header: it binds the header views, reads the current show and application
 * from DataManager, and waits for the first layout pass before styling the header, building a
 * scroll-driven ViewTransition and filling the title and cover. After that it listens on two bus
 * queues on the main thread. Application data updates re-theme and refill the header. Login and
 * logout rebuild the options menu. Menu visibility depends on login state, authorship of the show
 * and a help email. Menu selections open a support email, share, login, a logout confirmation or a
 * sync. Disposing the subscriptions in onDestroyView and saving transition state in the Bundle
 * close the cycle.
 */
package com.telmezo.custom.main;

import android.animation.ArgbEvaluator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.telmezo.custom.Application;
import com.telmezo.custom.BaseActivity;
import com.telmezo.custom.common.NavigationHelper;
import com.telmezo.custom.common.Presenter;
import com.telmezo.custom.common.dialog.DialogBuilder;
import com.telmezo.custom.config.CustomAppConfig;
import com.telmezo.custom.data.DataManager;
import com.telmezo.custom.data.events.UserApplicationDataUpdatedEvent;
import com.telmezo.custom.events.AppEventQueues;
import com.telmezo.custom.models.UserApplication;
import com.telmezo.custom.prod.app_c_43060.R;
import com.telmezo.custom.support.CustomAppSupportManager;
import com.telmezo.custom.transition.ViewLayoutMutation;
import com.telmezo.custom.transition.ViewMutation;
import com.telmezo.custom.transition.ViewMutationNoop;
import com.telmezo.custom.transition.ViewPropertyMutation;
import com.telmezo.custom.transition.ViewTransition;
import com.telmezo.custom.transition.ViewTransitionInterceptor;
import com.telmezo.custom.util.ActivityUtil;
import com.telmezo.custom.view.TouchInterceptionFrameLayout;
import com.telmezo.custom.view.ViewUtil;
import com.telmezo.data.api.ApiClient;
import com.telmezo.data.bus.EventBus;
import com.telmezo.data.events.AuthStateChangeEvent;
import com.telmezo.data.events.EventQueues;
import com.telmezo.data.managers.UserManager;
import com.telmezo.data.models.Show;
import com.telmezo.data.rx.DefaultConsumer;
import com.telmezo.data.rx.DefaultObserver;
import com.telmezo.data.rx.RxSchedulers;
import com.telmezo.imageloader.ImageLoader;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;

import javax.inject.Inject;

public class MainHeaderPresenter extends Presenter {
    @BindView(R.id.main_header_background_image) ImageView _backgroundImage;
    @BindView(R.id.main_header) View _header;
    @BindView(R.id.main_data) View _headerData;
    @BindView(R.id.toolbar) Toolbar _toolbar;
    @BindView(R.id.main_tabbar) TabLayout _tabbar;
    @BindView(R.id.main_pager) ViewPager _viewPager;
    @BindView(R.id.main_container) TouchInterceptionFrameLayout _container;
    @BindView(R.id.main_data_title) TextView _title;

    @Inject EventBus _bus;
    @Inject ImageLoader _imageLoader;
    @Inject ApiClient _api;
    @Inject DataManager _dataManager;
    @Inject UserManager _userManager;
    @Inject CustomAppConfig _appConfig;
    @Inject CustomAppSupportManager _supportManager;

    /**
     * Set in onViewCreated and replaced by update events; either may be null, and every reader
     * here checks before use.
     */
    private Show _show;
    private UserApplication _app;
    /**
     * Stays null until the first layout pass builds it, which is why onSaveInstanceState and
     * _updateTheme test it.
     */
    private ViewTransition _transition;
    /**
     * Holds one CompositeDisposable covering both bus subscriptions; it is null before the first
     * layout and after onDestroyView.
     */
    private Disposable _subscription;

    // ------------------------------------------------------
    // Methods
    // ------------------------------------------------------

    public MainHeaderPresenter() {
        // Injection runs in the constructor, so the @Inject fields are filled before any lifecycle
        // callback uses them.
        Application.injector().inject(this);
    }

    // ------------------------------------------------------
    // Lifecycle methods
    // ------------------------------------------------------

    @Override
    public void onViewCreated(final BaseActivity activity, final View view, final Bundle savedInstanceState) {
        // Fills every @BindView field from the given view; later methods use those fields without
        // null checks.
        ButterKnife.bind(this, view);
        super.onViewCreated(activity, view, savedInstanceState);

        _show = _dataManager.getShow();
        _app = _dataManager.getApplication();

        // Header and toolbar heights are still zero before layout, so the transition, styling and
        // subscriptions wait for the first global layout to get real sizes.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()  {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it run once; otherwise each later layout pass
                // would build another transition and add more subscriptions.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                _onViewFirstLayout(view, savedInstanceState);
            }
        });
    }

    /**
     * _updateTheme runs before _initTransition, so on this first pass its refresh call is skipped
     * because _transition is still null.
     */
    private void _onViewFirstLayout(View view, Bundle savedInstanceState) {
        _updateTheme();
        _initTransition(savedInstanceState);
        _hydrateView();

        // Both streams are observed on the main thread because their handlers change views and the
        // options menu.
        _subscription = new CompositeDisposable(
            _bus.queue(AppEventQueues.USER_APPLICATION_DATA_UPDATED)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleUserApplicationDataUpdated()),

            _bus.queue(EventQueues.AUTH_STATUS_CHANGE)
                .observeOn(RxSchedulers.mainThread())
                .subscribe(new HandleAuthStateChanged())
        );
    }

    @Override
    public void onDestroyView(BaseActivity activity) {
        // The field is null if the view is destroyed before its first layout or after an earlier
        // dispose, and then nothing is disposed.
        if(_subscription != null) {
            _subscription.dispose();
            _subscription = null;
        }

        super.onDestroyView(activity);
    }

    @Override
    public void onSaveInstanceState(BaseActivity activity, Bundle outState) {
        super.onSaveInstanceState(activity, outState);

        // If state is saved before the first layout built a transition, no transition state is
        // written.
        if(_transition != null) {
            _transition.onSaveInstanceState(outState);
        }
    }

    // ------------------------------------------------------
    // Private handlers
    // ------------------------------------------------------

    private class HandleAuthStateChanged extends DefaultConsumer<AuthStateChangeEvent> {
        /**
         * Only successful login and logout rebuild the menu, which makes onCreateOptionsMenu run
         * again with the new login state; other auth states are ignored.
         */
        @Override
        protected void _accept(AuthStateChangeEvent event) {
            // Force update the options menu on auth events
            if (event.getState() == AuthStateChangeEvent.State.AUTH_SUCCESS
                 || event.getState() == AuthStateChangeEvent.State.LOGOUT) {

                getActivity().invalidateOptionsMenu();
            }
        }
    }

    private class HandleUserApplicationDataUpdated extends DefaultConsumer<UserApplicationDataUpdatedEvent> {
        @Override
        protected void _accept(UserApplicationDataUpdatedEvent event) {
            // Both cached objects come from the event. The header colors in _updateTheme still
            // read the application from DataManager, while the title and cover in _hydrateView use
            // these new values.
            _show = event.getData().getShow();
            _app = event.getData().getApplication();
            _updateTheme();
            _hydrateView();
            getActivity().invalidateOptionsMenu();
        }
    }

    // ------------------------------------------------------
    // Actions menu
    // ------------------------------------------------------

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Runs again on each invalidateOptionsMenu, so item visibility always reflects the current
        // login state and cached show and application.
        getActivity().getMenuInflater().inflate(R.menu.menu_main, menu);

        // Login action
        menu.findItem(R.id.action_login)
            .setVisible(! _userManager.isUserLogged());

        // Logout action
        menu.findItem(R.id.action_logout)
            .setVisible(_userManager.isUserLogged());

        // Refresh action
        final MenuItem refresh = menu.findItem(R.id.action_refresh);

        if (Arrays.asList("beta", "dev").contains("prod")) {
            refresh.setVisible(true);
        } else {
            // Refresh shows only for a logged-in user whose id matches the show author's user id.
            // A null show or author hides it.
            refresh.setVisible(
                _userManager.isUserLogged()
                && _show != null
                && _show.getAuthor() != null
                && _userManager.getLoggedUserId() == _show.getAuthor().getUserId()
            );
        }

        // Help action
        menu.findItem(R.id.action_help)
            .setVisible(
                _app != null
                && _app.getHelpEmail() != null
            );

        // Returns whatever the base presenter returns after the items are set up.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_help:
                // Builds the support email intent on the io scheduler and opens the chooser on the
                // main thread, titled with the support_title string.
                _supportManager
                        .createSupportEmailIntent()
                        .subscribeOn(RxSchedulers.io())
                        .observeOn(RxSchedulers.mainThread())
                        .subscribe(new DefaultObserver<Intent>() {
                            @Override
                            protected void _onNext(Intent intent) {
                                getActivity().startActivity(
                                        Intent.createChooser(intent, getResources().getString(R.string.support_title))
                                );
                            }
                        });

                return true;

            case R.id.action_share:
                NavigationHelper.shareShow(getActivity(), _appConfig, _show);
                return true;

            case R.id.action_login:
                ensureLogin(ActivityUtil.nextRequestCode(), null);
                return true;

            case R.id.action_logout:
                // Logging out happens only in onYes, after the user confirms; the listener does
                // nothing else here.
                DialogBuilder.confirmation(
                    getActivity(),
                    _dataManager.getApplication(),
                    getResources().getString(R.string.action_logout_confirm_title),
                    getResources().getString(R.string.action_logout_confirm_yes),
                    new DialogBuilder.ConfirmationDialogListener() {
                        @Override
                        public void onYes() {
                            _userManager.logout();
                        }
                    }
                );

                return true;

            case R.id.action_refresh:
                _dataManager.sync(true);
                return true;
        }

        // Ids not handled above fall through to the base presenter's handling.
        return super.onOptionsItemSelected(item);
    }

    // ------------------------------------------------------
    // Hydrate methods
    // ------------------------------------------------------

    private void _hydrateView() {
        // Update title
        _toolbar.setTitle(_show != null ? _show.getTitle() : null);
        // Both the toolbar and the header text show the show title; with no show both are cleared
        // to null, and a null application passes a null cover URL to the image loader.
        _title.setText(_show != null ? _show.getTitle() : null);

        // Update cover
        _imageLoader.loadFullwidth(
            getActivity(),
            _app != null ? _app.getCoverUrl() : null,
            _backgroundImage
        );
    }

    /**
     * Colors come from DataManager's current application rather than the cached _app, and are
     * applied to the header data, tab bar and toolbar before the transition is refreshed.
     */
    private void _updateTheme() {
        final UserApplication application = _dataManager.getApplication();

        // Update header color
        ViewUtil.applyColor(getActivity(), application, _headerData);

        // Update tabbar color
        ViewUtil.applyColor(getActivity(), application, _tabbar);

        // Update toolbar color
        ViewUtil.applyColor(getActivity(), application, _toolbar);

        // Refresh mutations
        if(_transition != null) {
            _transition.refresh();
        }
    }

    // ------------------------------------------------------
    // Animation methods
    // ------------------------------------------------------

    private void _initTransition(Bundle savedInstanceState) {
        // Resources supply the title colors and toolbar elevation for the phone-only mutations.
        // The toolbar background is mutate()d so that changing its alpha affects only this
        // toolbar's drawable, not others sharing the same drawable state.
        Resources resources = getResources();
        // The distance the header can collapse. For example, a 600 px header with a 168 px toolbar
        // gives 432, and the header's layout mutation spans 0..432.
        int flexibleRange = _header.getHeight() - _toolbar.getHeight();
        // Toolbar height also sets the phone fade windows. Alpha (0 to 255) starts at
        // flexibleRange - toolbarHeight, so 264..432. Title color and elevation start at
        // flexibleRange - toolbarHeight / 4 with integer division, so 390..432.
        int toolbarHeight = _toolbar.getHeight();
        int headerHeight = _header.getHeight();
        // On tablets a strip as tall as the toolbar stays visible. The topMargin target
        // toolbarHeight - headerHeight + tabbarHeight is 168 - 600 = -432 on phones and -264 on
        // tablets. Tablets also get no-op mutations instead of the alpha and title color changes,
        // as do pre-Lollipop devices for elevation.
        int tabbarHeight = isTablet() ? toolbarHeight : 0;

        // Define transition mutations
        ViewTransition transition = new ViewTransition(new ViewMutation[] {
            new ViewLayoutMutation(
                0,
                flexibleRange, // Hide header gradually
                0,
                toolbarHeight - headerHeight + tabbarHeight,
                _header,
                "topMargin"
            ),
            isTablet() ?
                new ViewMutationNoop() // Avoid background color / alpha animation on tablets
                : new ViewPropertyMutation(
                    flexibleRange - toolbarHeight,
                    flexibleRange,
                    0,
                    255,
                    _toolbar.getBackground().mutate(),
                    "alpha"
                ),
            isTablet() ?
                new ViewMutationNoop() // Avoid title color animation on tablets
                : new ViewPropertyMutation(
                    flexibleRange - toolbarHeight / 4,
                    flexibleRange,
                    resources.getColor(R.color.material_white_opacity_0),
                    resources.getColor(R.color.material_white_opacity_87),
                    _toolbar,
                    "titleTextColor",
                    new ArgbEvaluator()
                ),
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ?
                new ViewMutationNoop() // Avoid elevation animation on pre-lollipop
                : new ViewPropertyMutation(
                    flexibleRange - toolbarHeight / 4,
                    flexibleRange,
                    resources.getDimensionPixelSize(R.dimen.toolbar_elevation),
                    0,
                    _toolbar,
                    "elevation"
                )
        });

        // savedInstanceState is passed as is and is null on a fresh start. Restoring before the
        // interceptor is attached means touches act on the restored position.
        transition.onRestoreInstanceState(savedInstanceState);
        // The interceptor set up next gets this same transition, so scrolls in the container and
        // pager drive it.
        _transition = transition;

        // Setup scroll interceptor
        _container.setScrollInterceptionListener(new ViewTransitionInterceptor(_transition, _container, _viewPager));
    }
}
