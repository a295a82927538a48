package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.WallpaperManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinolio.typoclock.MainApplicationActivity;
import com.prinolio.typoclock.R;
import com.prinolio.typoclock.TypoConfig;
import com.prinolio.typoclock.TypoWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the home screen under Robolectric, and the app's start (mvn test -Dtest=HomeScreen):
 * it opens the clock screen and prints it, then places one widget as a launcher does, and writes
 * both as PNGs under target/. A launcher's part only: binding ids, the wallpaper, the update
 * broadcast and starting the service that the widget asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreen {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public static void setWallpaper(int color) throws IOException {
		Bitmap wallpaper = Bitmap.createBitmap(960, 800, Bitmap.Config.ARGB_8888);
		wallpaper.eraseColor(color);
		WallpaperManager.getInstance(app()).setBitmap(wallpaper);
	}

	public static void bind(int widgetId) {
		shadowOf(AppWidgetManager.getInstance(app())).bindAppWidgetId(widgetId, new ComponentName(app(), TypoWidget.class));
	}

	/** Binds the id to TypoWidget and opens its configuration, as a launcher does on a drop. */
	public static ActivityController<TypoConfig> configure(int widgetId) {
		bind(widgetId);
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		return Robolectric.buildActivity(TypoConfig.class, intent).setup();
	}

	/** Sends APPWIDGET_UPDATE to TypoWidget and runs the service that it starts. */
	public static ServiceController<? extends Service> update(int... widgetIds) throws ClassNotFoundException {
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(new ComponentName(app(), TypoWidget.class));
		app().sendBroadcast(intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(app()).getNextStartedService();
		Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
		return Robolectric.buildService(service, started).create().startCommand(0, 1);
	}

	public static View widget(int widgetId) {
		return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId);
	}

	public static Bitmap image(View view, int id) {
		return ((BitmapDrawable) ((ImageView) view.findViewById(id)).getDrawable()).getBitmap();
	}

	/** Taps the placed widget and returns the activity intent that the tap starts. */
	public static Intent tap(int widgetId) {
		widget(widgetId).findViewById(R.id.widget_layout).performClick();
		ShadowLooper.idleMainLooper();
		return shadowOf(app()).getNextStartedActivity();
	}

	@Test
	public void start() throws Exception {
		Activity clock = Robolectric.buildActivity(MainApplicationActivity.class).setup().get();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		for (int id : new int[] {R.id.time, R.id.timeSeconds, R.id.dayOfWeek, R.id.day, R.id.month, R.id.year}) {
			System.out.println(((TextView) clock.findViewById(id)).getText());
		}
		View screen = clock.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		write(shot, "target/clock-screen.png");

		int wallpaper = Color.rgb(40, 70, 110);
		setWallpaper(wallpaper);
		configure(1).get().findViewById(R.id.okbutton).performClick();
		update(1);
		Bitmap widget = image(widget(1), R.id.time);
		Bitmap onHomeScreen = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
		onHomeScreen.eraseColor(wallpaper);
		new Canvas(onHomeScreen).drawBitmap(widget, 0, 0, null);
		write(onHomeScreen, "target/widget.png");
		System.out.println("Widget 1 placed; wrote target/clock-screen.png and target/widget.png");
	}

	private static void write(Bitmap bitmap, String path) throws IOException {
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
