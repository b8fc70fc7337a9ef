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
		install("org.example.notes", "Notes", 512000, 1500000000000L);
		install("org.example.camera", "Camera Plus", 5242880, 1600000000000L);
		install("org.example.atlas", "Atlas", 1048576, 1400000000000L);

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = main.findViewById(R.id.listView1);
		for (int row = 0; row < list.getChildCount(); row++) {
			System.out.println(row(list.getChildAt(row)));
		}
		System.out.println(((Button) main.findViewById(R.id.button1)).getText());
	}

	/** What a list row shows: "name | date | size". */
	static String row(View row) {
		return text(row, R.id.txt) + " | " + text(row, R.id.txtDate) + " | " + text(row, R.id.txtSize);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static void install(String packageName, String label, int bytes, long installed) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app(packageName, label, bytes, installed));
	}

	/** An app whose package file is a temporary file of the given size. */
	static PackageInfo app(String packageName, String label, int bytes, long installed) throws Exception {
		File apk = File.createTempFile(packageName, ".apk");
		apk.deleteOnExit();
		try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
			file.setLength(bytes);
		}
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.firstInstallTime = installed;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		info.applicationInfo.sourceDir = apk.getPath();
		info.applicationInfo.publicSourceDir = apk.getPath();
		return info;
	}
}
