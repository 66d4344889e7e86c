/*
 * The single test finds the launcher activity through the package manager instead of naming a
 * class, drives it to the resumed state with setup(), and renders its decor view into a bitmap;
 * native graphics mode is what lets draw() produce real pixels.
 */
package com.valdavel.attendance;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: opens the manifest's MAIN/LAUNCHER activity,
 * prints what the main screen shows and saves a picture of it to target/main-screen.png.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(main, 0);
		// resolveActivity returns null when the manifest declares no MAIN/LAUNCHER activity for
		// this package, and asSubclass throws if the named class is not an Activity.
		Class<?> cls = Class.forName(info.activityInfo.name);
		Activity act = Robolectric.buildActivity(cls.asSubclass(Activity.class), main).setup().get();

		System.out.println("Month: " + ((Button)act.findViewById(R.id.btnMonth)).getText());
		System.out.println("Sum: " + ((TextView)act.findViewById(R.id.sum_value)).getText());

		View root = act.getWindow().getDecorView();
		// The decor view has a size only because setup() laid it out; a zero width or height would
		// make createBitmap throw IllegalArgumentException.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		// The target directory must already exist, since FileOutputStream does not create parent
		// directories.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: target/main-screen.png");
	}
}
