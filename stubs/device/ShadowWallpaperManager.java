package device;

import android.app.Application;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's wallpaper under Robolectric, whose own WallpaperManager fails at SDK 35
 * and hands back no drawable. It keeps the bitmap that a test or the start sets with setBitmap and
 * returns it as the wallpaper. Robolectric makes a new application for each test, so a wallpaper
 * set by an earlier test is not seen.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
	private static Application owner;
	private static Bitmap wallpaper;

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		owner = RuntimeEnvironment.getApplication();
		wallpaper = bitmap;
	}

	@Implementation
	protected Drawable getDrawable() {
		return owner == RuntimeEnvironment.getApplication() ? new BitmapDrawable(wallpaper) : null;
	}
}
