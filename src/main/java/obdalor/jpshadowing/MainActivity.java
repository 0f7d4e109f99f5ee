/*
 * Hosts the dashboard fragment container together with the now-playing, quick-access and loading
 * screens. A bottom navigation bar switches between them when the layout has one, and without it
 * all three containers are shown at once. Dashboard clicks arrive through SelectionListener and
 * set unit, section and kaiwa indices on the shared PlayerViewModel. They then either restart
 * playback or push a section list fragment with shared-element transitions. Lifecycle methods come
 * in pairs: onCreate registers two local broadcast receivers that onDestroy removes, and onResume
 * makes handlers whose callbacks onPause clears.
 */
package obdalor.jpshadowing;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.transition.ChangeBounds;

import app.ui.DownloadProgressObserver;
import app.ui.DownloadTextObserver;
import app.ui.LoadingStateObserver;
import app.ui.LoadingVisibilityObserver;
import app.ui.RetryClickListener;
import app.ui.SplitInstallObserver;
import app.billing.BillingManager;
import app.billing.QueryPurchasesTask;
import app.dashboard.DashboardFragment;
import app.dashboard.section.SectionListFragment;
import app.main.MainHolder;
import app.main.NavigationListener;
import app.main.SelectionListener;
import app.billing2.BillingViewModel;
import app.module.install.SplitInstallViewModel;
import app.player.PlayerViewModel;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.gms.ads.AdView;

import obdalor.jpshadowing.screen.dashboard.view.KaiwaView;
import obdalor.jpshadowing.screen.dashboard.view.SectionView;
import obdalor.jpshadowing.screen.dashboard.view.UnitView;
import obdalor.jpshadowing.screen.loading.LoadingScreen;
import obdalor.jpshadowing.screen.nowplaying.NowPlayingScreen;
import obdalor.jpshadowing.screen.quickaccess.QuickAccessScreen;
import obdalor.jpshadowingjou.R;

public class MainActivity extends AppCompatActivity implements SelectionListener {

  public MainHolder bottomNavigator;
  public PlayerViewModel playerViewModel;
  public NowPlayingScreen nowPlayingScreen;
  public QuickAccessScreen quickAccessScreen;
  public LoadingScreen loadingScreen;
  public SplitInstallViewModel installViewModel;

  @Override
  public void onBackPressed() {
    // When another tab is selected, back returns to the dashboard tab. Default back handling runs
    // only from the dashboard tab, or when the layout has no navigation bar.
    boolean handled = false;
    if (bottomNavigator.bottomNavigation != null &&
        bottomNavigator.bottomNavigation.getSelectedItemId() !=
            R.id.action_dashboard) {
      handled = true;
      bottomNavigator.bottomNavigation.setSelectedItemId(
          R.id.action_dashboard);
    }
    if (!handled) {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Only on first creation; after recreation the fragment manager restores the dashboard
    // fragment itself, and adding it again would stack a second copy.
    if (savedInstanceState == null) {
      Fragment fragment = new DashboardFragment();
      FragmentManager supportFragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = supportFragmentManager
                                            .beginTransaction();
      transaction.add(R.id.dashboard_screen, fragment);
      transaction.commit();
    }

    bottomNavigator = new MainHolder(this);
    bottomNavigator.bottomNavigation = findViewById(R.id.bottom_navigation);
    if (bottomNavigator.bottomNavigation != null) {
      bottomNavigator.bottomNavigation.setOnNavigationItemSelectedListener(
          new NavigationListener(bottomNavigator));
    } else {
      // With no navigation bar nothing switches between the screens, so all three containers are
      // made visible.
      View view = bottomNavigator.activity.findViewById(R.id.dashboard_screen);
      view.setVisibility(View.VISIBLE);
      view = bottomNavigator.activity.findViewById(R.id.now_playing_screen_wrapper);
      view.setVisibility(View.VISIBLE);
      view = bottomNavigator.activity.findViewById(R.id.quick_access_screen_wrapper);
      view.setVisibility(View.VISIBLE);
    }
    // Restores the tab stored by onSaveInstanceState under "ScreenID". If that key is absent,
    // getInt yields 0.
    if (savedInstanceState != null && bottomNavigator.bottomNavigation != null) {
      bottomNavigator.bottomNavigation.setSelectedItemId(
          savedInstanceState.getInt("ScreenID"));
    }

    // The providers are scoped to this activity, so the same view models survive configuration
    // changes and the observers below attach to that surviving state.
    playerViewModel = new ViewModelProvider(this).get(PlayerViewModel.class);
    installViewModel = new ViewModelProvider(this).get(SplitInstallViewModel.class);

    // Each observer is bound to this activity's lifecycle and stops getting updates once it is
    // destroyed.
    installViewModel.extractProgress.observe(this, new DownloadProgressObserver(this));
    installViewModel.installProgress.observe(this, new DownloadTextObserver(this));
    installViewModel.loading.observe(this, new LoadingVisibilityObserver(this));
    installViewModel.installStatus.observe(this, new LoadingStateObserver(this));
    installViewModel.confirmationState.observe(this, new SplitInstallObserver(this));

    nowPlayingScreen = findViewById(R.id.now_playing_screen);
    quickAccessScreen = findViewById(R.id.quick_access_screen);

    loadingScreen = findViewById(R.id.loading_screen);
    loadingScreen.setRetryClickListener(new RetryClickListener(this));
    // The install is requested only on first creation; a recreated activity just re-observes the
    // view model's state.
    if (savedInstanceState == null) {
      installViewModel.installAudioFeature();
    }

    // Both receivers are registered with the application context's manager, and onDestroy
    // unregisters the same two objects, so these fields must not be replaced in between.
    LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
        nowPlayingScreen.textSizeReceiver, new IntentFilter("INTENT.TEXT_SIZE_CHANGED"));
    LocalBroadcastManager.getInstance(App.getAppContext()).registerReceiver(
        nowPlayingScreen.translateReceiver, new IntentFilter("INTENT.TRANSLATE_CHANGED"));
  }

  @Override
  public void onDestroy() {
    LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(
        nowPlayingScreen.translateReceiver);
    LocalBroadcastManager.getInstance(App.getAppContext()).unregisterReceiver(
        nowPlayingScreen.textSizeReceiver);
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    // onPause removes every pending callback, so each resume makes a fresh handler before
    // updateActiveParagraph posts to it.
    nowPlayingScreen.handler = new Handler();
    nowPlayingScreen.updateProgress();
    nowPlayingScreen.updateActiveParagraph();
    PlayerViewModel viewModel = nowPlayingScreen.playerViewModel;
    if (viewModel != null) {
      nowPlayingScreen.updatePlayButton(viewModel.playerState);
    }
    BillingManager billingManager = nowPlayingScreen.billingViewModel.billingManager;
    // Purchases are queried again on every resume, for each screen that has a billing manager.
    billingManager.runWhenConnected(new QueryPurchasesTask(billingManager));

    quickAccessScreen.handler = new Handler();
    quickAccessScreen.refreshProgress();
    BillingViewModel billingViewModel = quickAccessScreen.viewModel;
    if (billingViewModel != null) {
      BillingManager manager = billingViewModel.billingManager;
      manager.runWhenConnected(new QueryPurchasesTask(manager));
    }
  }

  @Override
  public void onPause() {
    // Pending callbacks on both handlers are dropped so no progress updates run while paused.
    quickAccessScreen.handler.removeCallbacksAndMessages(null);
    nowPlayingScreen.handler.removeCallbacksAndMessages(null);
    AdView adView = nowPlayingScreen.adView;
    if (adView != null) {
      adView.pause();
    }
    super.onPause();
  }

  /**
   * Written only when a navigation bar exists; onCreate reads it back under the same key.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (bottomNavigator.bottomNavigation != null) {
      outState.putInt("ScreenID",
          bottomNavigator.bottomNavigation.getSelectedItemId());
    }
  }

  /**
   * Switches to the now-playing tab when the bar exists, then plays from whatever indices the view
   * model already holds.
   */
  public final void showNowPlaying() {
    if (bottomNavigator.bottomNavigation != null) {
      bottomNavigator.bottomNavigation.setSelectedItemId(
          R.id.action_now_playing);
    }
    SimpleExoPlayer player = playerViewModel.player;
    if (player != null) {
      // stop(false) halts playback without resetting the player. playCurrentKaiwa then loads
      // whatever indices were set just before. With no player, the indices are stored but nothing
      // loads.
      player.stop(false);
      playerViewModel.playCurrentKaiwa();
    }
  }

  @Override
  public void selectKaiwa(KaiwaView view) {
    // The indices must be set before showNowPlaying, because it plays the kaiwa they point to.
    playerViewModel.setUnitIndex(view.getUnitIndex());
    playerViewModel.setSectionIndex(view.getSectionIndex());
    playerViewModel.setKaiwaIndex(view.getKaiwaIndex());
    showNowPlaying();
  }

  @Override
  public void selectSection(SectionView view) {
    playerViewModel.setUnitIndex(view.getUnitIndex());
    playerViewModel.setSectionIndex(view.getSectionIndex());
    // A section always starts from its first kaiwa, index 0.
    playerViewModel.setKaiwaIndex(0);
    showNowPlaying();
  }

  @Override
  public void selectUnit(UnitView view) {
    // Only the unit index is stored here. The section list opens only while the dashboard fragment
    // is current, so a tap while the section list shows does nothing more.
    playerViewModel.setUnitIndex(view.getUnit());
    FragmentManager manager = getSupportFragmentManager();
    Fragment current = manager.findFragmentById(R.id.dashboard_screen);
    if (current instanceof DashboardFragment) {
      Fragment fragment = new SectionListFragment();
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      fragment.setSharedElementReturnTransition(new ChangeBounds());
      fragment.setSharedElementEnterTransition(new ChangeBounds());
      // Each transition name is set to its own current value, which leaves it unchanged.
      // addSharedElement then maps these names to the ones from the string resources.
      ViewCompat.setTransitionName(
          view.getUnitNameView(),
          ViewCompat.getTransitionName(view.getUnitNameView()));
      ViewCompat.setTransitionName(
          view.getBackgroundView(),
          ViewCompat.getTransitionName(view.getBackgroundView()));
      ViewCompat.setTransitionName(
          view,
          ViewCompat.getTransitionName(view));
      transaction.addSharedElement(view.getUnitNameView(), getString(R.string.transition_unit_name));
      transaction.addSharedElement(view.getBackgroundView(), getString(R.string.transition_unit_background));
      transaction.addSharedElement(view, getString(R.string.transition_unit_bound));
      transaction.replace(R.id.dashboard_screen, fragment);
      // With the transaction on the back stack, back from the dashboard tab pops the section list
      // and shows the dashboard fragment again.
      transaction.addToBackStack(null);
      transaction.commit();
    }
  }

}
