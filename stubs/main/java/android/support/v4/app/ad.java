// Stand-in for the support library's notification builder: hands on to the framework's Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

public class ad {
	/** The channel the notifications go to on Android 8 and later. */
	public static final String CHANNEL_ID = "default";

	private final Context context;
	private final Notification.Builder builder;

	@SuppressWarnings("deprecation")
	public ad(Context context) {
		this.context = context;
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (manager.getNotificationChannel(CHANNEL_ID) == null)
				manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else
			builder = new Notification.Builder(context);
		builder.setWhen(System.currentTimeMillis());
	}

	/** The intent sent when the notification is clicked. */
	public ad a(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	/** Uses the app's icon as the small icon. */
	public ad a() {
		int icon = context.getApplicationInfo().icon;
		builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat);
		return this;
	}

	/** The title. */
	public ad a(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	/** The text. */
	public ad b(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	/** Dismissed when clicked. */
	public ad d() {
		builder.setAutoCancel(true);
		return this;
	}

	/** Shows the time it was posted. */
	public ad c() {
		if (Build.VERSION.SDK_INT >= 17)
			builder.setShowWhen(true);
		return this;
	}

	/** The expanded form (from Android 4.1). */
	public ad a(ac style) {
		if (Build.VERSION.SDK_INT >= 16)
			builder.setStyle(new Notification.BigTextStyle().bigText(style.bigText));
		return this;
	}

	/** Adds an action button with the given label. */
	@SuppressWarnings("deprecation")
	public ad a(CharSequence label, PendingIntent intent) {
		builder.addAction(0, label, intent);
		return this;
	}

	/** Default vibration and lights. */
	@SuppressWarnings("deprecation")
	public ad b() {
		builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		return this;
	}

	/** The sound to play. */
	@SuppressWarnings("deprecation")
	public ad a(Uri sound) {
		builder.setSound(sound);
		return this;
	}

	/** Builds the notification. */
	@SuppressWarnings("deprecation")
	public Notification e() {
		return Build.VERSION.SDK_INT >= 16 ? builder.build() : builder.getNotification();
	}
}
