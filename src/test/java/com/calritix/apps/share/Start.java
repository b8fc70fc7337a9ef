/*
 * Sets up installed apps in Robolectric's package manager and reads Main's list back as text.
 * MainTest uses its static helpers, and its own test launches Main once and prints the rows and
 * the Share label. app builds a PackageInfo backed by a temporary file of a given size, install
 * registers it, and rows reads each laid-out row's three text views through text.
 */
package com.calritix.apps.share;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric: does the device's part (a few installed apps), launches Main and
 * prints what the list and the Share button show. Its name keeps it out of a plain "mvn test".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		// Nothing is asserted here; the printed rows and label are meant to be read by eye.
		install("org.example.notes", "Notes", 512000, 1500000000000L);
		install("org.example.camera", "Camera Plus", 5242880, 1600000000000L);
		install("org.example.atlas", "Atlas", 1048576, 1400000000000L);

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		rows(main).forEach(System.out::println);
		System.out.println(((Button) main.findViewById(R.id.button1)).getText());
	}

	/** What each list row shows, in list order: "name | date | size". */
	static List<String> rows(Main main) {
		ListView list = main.findViewById(R.id.listView1);
		List<String> rows = new ArrayList<>();
		// Reads laid-out children only, so rows scrolled off screen would be missing.
		for (int row = 0; row < list.getChildCount(); row++) {
			View view = list.getChildAt(row);
			rows.add(text(view, R.id.txt) + " | " + text(view, R.id.txtDate) + " | " + text(view, R.id.txtSize));
		}
		return rows;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static PackageInfo install(String packageName, String label, int bytes, long installed) throws Exception {
		PackageInfo info = app(packageName, label, bytes, installed);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		return info;
	}

	/** An app whose package file is a temporary file of the given size. */
	static PackageInfo app(String packageName, String label, int bytes, long installed) throws Exception {
		// The size Main shows follows this file's length, so it must equal bytes; for example,
		// 512000 gives 500.00KB.
		File apk = File.createTempFile(packageName, ".apk");
		apk.deleteOnExit();
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			// setLength makes the file exactly bytes long without writing data; bytes is an int,
			// so files stay under 2 GB.
			file.setLength(bytes);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.firstInstallTime = installed;
		// flags stay 0, so the app counts as non-system unless the caller sets FLAG_SYSTEM before
		// installing.
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = apk.getPath();
		// Both paths point at the same file; MainTest compares shared URIs with publicSourceDir.
		info.applicationInfo.publicSourceDir = apk.getPath();
		return info;
	}
}
