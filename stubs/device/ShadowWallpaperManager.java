package device;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the device's wallpaper under Robolectric, whose own WallpaperManager fails at SDK 35
 * and hands back no drawable. It keeps the bitmap that a test or the start sets with setBitmap and
 * returns it as the wallpaper.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {
	private static Bitmap wallpaper;

	@Implementation
	protected void setBitmap(Bitmap bitmap) {
		wallpaper = bitmap;
	}

	@Implementation
	protected Drawable getDrawable() {
		return new BitmapDrawable(wallpaper);
	}

	@Resetter
	public static void reset() {
		wallpaper = null;
	}
}
