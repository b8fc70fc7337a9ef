/*
 * Robolectric tests that drive Main through its views and check what it shows, saves and starts:
 * the list of installed apps, sorting, ticking, sharing, the long-press and back menus, and the
 * layout picked by Wi-Fi state. Before each test, three apps with known file sizes and install
 * times are installed through Start's helpers. Each test then launches a fresh Main, which reads
 * the package list and the saved sort order when it starts. Clicks queue work on the main looper,
 * so tests idle it before reading the views again. Started intents are read back from the
 * activity's shadow one at a time.
 */
package com.calritix.apps.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * Expected rows in "name | yyyy-MM-dd | size" form, with sizes following the byte counts
	 * installed below: 5242880 / 1048576 = 5.00MB and 512000 / 1024 = 500.00KB.
	 */
	private static final String CAMERA = "Camera Plus | 2015-03-10 | 5.00MB";
	private static final String NOTES = "Notes | 2018-06-20 | 500.00KB";
	private static final String ATLAS = "Atlas | 2021-11-05 | 1.00MB";

	private Context context;
	private PackageInfo notes;
	private PackageInfo atlas;

	/**
	 * Robolectric gives each test a fresh application and package manager, so the apps are
	 * installed again before every test; the Notes and Atlas infos are kept to compare shared file
	 * URIs.
	 */
	@Before
	public void installApps() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// Install times are noon UTC, so the date is the same in any usual time zone.
		notes = Start.install("org.example.notes", "Notes", 512000, 1529496000000L);
		atlas = Start.install("org.example.atlas", "Atlas", 1048576, 1636113600000L);
		Start.install("org.example.camera", "Camera Plus", 5242880, 1425988800000L);
	}

	@Test
	public void startListsTheNonSystemApps() throws Exception {
		// Built with Start.app rather than install, so the system flag is set before the package
		// manager sees the package.
		PackageInfo system = Start.app("org.example.system", "System Part", 1000, 1425988800000L);
		system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
		shadowOf(context.getPackageManager()).installPackage(system);

		Main main = launch();

		// With no saved preference, the order is by name, A to Z.
		assertEquals(Arrays.asList(ATLAS, CAMERA, NOTES), installedRows(main));
		assertFalse(String.join(",", Start.rows(main)).contains("System Part"));
		// The icon is checked through the image view's background, which is where Main puts it.
		assertNotNull(row(main, "Notes").findViewById(R.id.img).getBackground());
		assertEquals("Share (0)", share(main).getText().toString());
	}

	@Test
	public void savedOrderAppliesAtStart() {
		// Order 1 is by name, Z to A.
		saveOrder(1);
		assertEquals(Arrays.asList(NOTES, CAMERA, ATLAS), installedRows(launch()));
	}

	@Test
	public void bothDateOrders() {
		// Order 2 puts the oldest install first (2015, 2018, 2021); order 3 puts the newest first.
		saveOrder(2);
		assertEquals(Arrays.asList(CAMERA, NOTES, ATLAS), installedRows(launch()));
		saveOrder(3);
		assertEquals(Arrays.asList(ATLAS, NOTES, CAMERA), installedRows(launch()));
	}

	@Test
	public void sizeTurnsToMegabytesAtOneMegabyte() throws Exception {
		// 1048064 bytes is 512 short of 1048576, so it stays in kilobytes: 1048064 / 1024 =
		// 1023.50KB, while Atlas at exactly 1048576 already shows 1.00MB.
		Start.install("org.example.edge", "Edge", 1048064, 1425988800000L);
		List<String> rows = Start.rows(launch());
		assertTrue(rows.contains("Edge | 2015-03-10 | 1023.50KB"));
		assertTrue(rows.contains(ATLAS));
	}

	@Test
	public void sortDialogReordersAndSaves() {
		Main main = launch();
		main.findViewById(R.id.btnSort).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Sort Apps List", shadowOf(dialog).getTitle().toString());
		// The dialog's checked item is the saved order, which is 0 when nothing was saved.
		assertEquals(0, dialog.getListView().getCheckedItemPosition());

		// Picking item 3 (newest first) should close the dialog, reorder the open list and store 3
		// under "Item".
		shadowOf(dialog).clickOnItem(3);
		// Lets the work queued by the click run before the list is read.
		idle();

		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList(ATLAS, NOTES, CAMERA), installedRows(main));
		assertEquals(3, context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).getInt("Item", 0));
	}

	@Test
	public void tappingARowTicksIt() {
		Main main = launch();
		// Tapping the name or the date text toggles the row's box, just as the box itself does;
		// the Share label counts the ticked rows.
		tap(main, "Notes", R.id.txt);
		assertEquals("Share (1)", share(main).getText().toString());
		assertTrue(((CheckBox) row(main, "Notes").findViewById(R.id.checkBox1)).isChecked());
		tap(main, "Atlas", R.id.txtDate);
		assertEquals("Share (2)", share(main).getText().toString());
		tap(main, "Notes", R.id.checkBox1);
		assertEquals("Share (1)", share(main).getText().toString());
	}

	@Test
	public void topCheckboxSelectsAllAndNone() {
		Main main = launch();
		// Counted from the adapter, so the total includes the app's own row, which installedRows
		// hides.
		int apps = ((ListView) main.findViewById(R.id.listView1)).getAdapter().getCount();
		View all = main.findViewById(R.id.ckb_all);

		// The first click ticks every row, and the second clears them all.
		all.performClick();
		idle();
		assertEquals("Share (" + apps + ")", share(main).getText().toString());
		assertTrue(((CheckBox) row(main, "Camera Plus").findViewById(R.id.checkBox1)).isChecked());

		all.performClick();
		idle();
		assertEquals("Share (0)", share(main).getText().toString());
		assertFalse(((CheckBox) row(main, "Camera Plus").findViewById(R.id.checkBox1)).isChecked());
	}

	@Test
	public void sharesTheTickedPackageFiles() {
		Main main = launch();
		tap(main, "Notes", R.id.txt);
		tap(main, "Atlas", R.id.txt);
		share(main).performClick();

		// File sharing starts a chooser with no title, unlike link sharing below, which expects
		// "Choose one".
		Intent send = chosen(main, null);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals("application/vnd.android.package-archive", send.getType());
		List<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		// The URIs come in list order (Atlas before Notes), not in the order the rows were ticked,
		// and each points at the app's publicSourceDir.
		assertEquals(Arrays.asList(Uri.fromFile(new File(atlas.applicationInfo.publicSourceDir)),
				Uri.fromFile(new File(notes.applicationInfo.publicSourceDir))), files);
	}

	@Test
	public void sharesStoreLinksOfTheTickedApps() {
		Main main = launch();
		// Switches the share mode from package files to store links.
		main.findViewById(R.id.radioLink).performClick();
		tap(main, "Camera Plus", R.id.txt);
		share(main).performClick();

		Intent send = chosen(main, "Choose one");
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.contains("https://play.google.com/store/apps/details?id=org.example.camera"));
		assertFalse(text.contains("org.example.notes"));
	}

	@Test
	public void sharingNothingShowsAToast() {
		Main main = launch();
		share(main).performClick();
		assertEquals("Please Select any App for sharing ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void longPressOffersTheAppsActions() {
		// Gives Notes, and only Notes, a launcher activity, so menu item 1 starts it for Notes and
		// starts nothing for Atlas.
		ComponentName home = new ComponentName("org.example.notes", "org.example.notes.Home");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(home);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(home, launcher);
		// The controller is kept so the activity can be paused and resumed at the end.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();

		// Menu items are 0 store page, 1 open, 2 uninstall and 3 app details; each call
		// long-presses again and takes the next started intent.
		Intent store = longPressChoice(main, "Notes", 0);
		assertEquals("Notes", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(Uri.parse("market://details?id=org.example.notes"), store.getData());
		assertEquals(home, longPressChoice(main, "Notes", 1).getComponent());
		assertNull(longPressChoice(main, "Atlas", 1));
		Intent delete = longPressChoice(main, "Notes", 2);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals(Uri.parse("package:org.example.notes"), delete.getData());
		Intent info = longPressChoice(main, "Notes", 3);
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
		assertEquals(Uri.parse("package:org.example.notes"), info.getData());

		// With no app for market:// links, the web page opens instead.
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=org.example.notes");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "org.example.browser";
		browser.activityInfo.name = "Browser";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		assertEquals(web, longPressChoice(main, "Notes", 0).getData());

		// Back from the uninstall chosen above, the list drops the app.
		shadowOf(context.getPackageManager()).removePackage("org.example.notes");
		// Resuming makes Main read the packages again, so after idling the Notes row is gone.
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList(ATLAS, CAMERA), installedRows(main));
	}

	@Test
	public void backOffersRateMoreAndQuit() {
		Main main = launch();
		// Back opens a menu: 0 rates this app, 1 searches the publisher's apps, 2 quits.
		assertEquals(Uri.parse("market://details?id=com.calritix.apps.share"), backChoice(main, 0).getData());
		assertEquals("Share Apps", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(Uri.parse("market://search?q=pub:Example+Studio"), backChoice(main, 1).getData());
		assertFalse(main.isFinishing());
		// Quit starts nothing, so its result is ignored and only finishing is checked.
		backChoice(main, 2);
		assertTrue(main.isFinishing());
	}

	@Test
	public void wifiPutsTheOptionsAtTheRight() {
		// getRules gives 0 for a rule that is not set and RelativeLayout.TRUE (-1) for one that
		// is.
		int[] rules = rules(launch(), R.id.radioOption);
		assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
		assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi is reported connected before a second Main is launched, and only that new
		// activity's rules are checked.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Main main = launch();
		assertEquals(RelativeLayout.TRUE, rules(main, R.id.radioOption)[RelativeLayout.ALIGN_PARENT_RIGHT]);
		// With Wi-Fi, the banner view is pinned to the top as well.
		assertEquals(RelativeLayout.TRUE, rules(main, R.id.adView)[RelativeLayout.ALIGN_PARENT_TOP]);
	}

	private Main launch() {
		// setup runs create, start and resume and makes the activity visible, so the list has laid
		// out its rows when this returns.
		return Robolectric.buildActivity(Main.class).setup().get();
	}

	private void saveOrder(int item) {
		// commit writes synchronously, so a Main launched right after sees the value; "Item" holds
		// the sort order, 0 to 3.
		context.getSharedPreferences("AUTHENTICATION_FILE_NAME", Context.MODE_PRIVATE).edit().putInt("Item", item).commit();
	}

	private static void idle() {
		// Runs the tasks queued on the main looper, such as work posted by clicks and dialog
		// choices.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int[] rules(Main main, int view) {
		return ((RelativeLayout.LayoutParams) main.findViewById(view).getLayoutParams()).getRules();
	}

	private static Button share(Main main) {
		// The Share button, whose label reads "Share (n)".
		return main.findViewById(R.id.button1);
	}

	/** The rows of the apps these tests install, in list order; the app's own row is left out. */
	private static List<String> installedRows(Main main) {
		List<String> rows = Start.rows(main);
		// Keeps only rows whose name is one of the three apps installed here, followed by " |";
		// Start.rows builds a new list, so removing from it touches nothing else.
		rows.removeIf(row -> !row.matches("(Atlas|Camera Plus|Notes) \\|.*"));
		return rows;
	}

	private static View row(Main main, String name) {
		ListView list = main.findViewById(R.id.listView1);
		// Only rows the ListView has laid out are searched, which is all of them while the list is
		// this short.
		for (int row = 0; row < list.getChildCount(); row++) {
			if (Start.text(list.getChildAt(row), R.id.txt).equals(name)) {
				return list.getChildAt(row);
			}
		}
		// Fails the test instead of returning null.
		throw new AssertionError("no row " + name);
	}

	private static void tap(Main main, String name, int view) {
		row(main, name).findViewById(view).performClick();
		// Idles so the toggled state and the Share count are updated before the caller checks
		// them.
		idle();
	}

	/** The intent wrapped by the chooser that was started last, checking the chooser's title. */
	private static Intent chosen(Main main, String title) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static Intent longPressChoice(Main main, String name, int item) {
		// The long press goes to the name text; each press opens a new dialog, and the latest one
		// is clicked.
		row(main, name).findViewById(R.id.txt).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		// Null when the chosen item started nothing.
		return shadowOf(main).getNextStartedActivity();
	}

	private static Intent backChoice(Main main, int item) {
		main.onBackPressed();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shadowOf(main).getNextStartedActivity();
	}
}
