/*
 * Turns saved pushes into notifications. getInstance keeps one instance on the application
 * context. startService schedules check on the main looper; check reads LogUtils.getPushArray,
 * posts each due push not yet in posted, and reschedules itself a minute later. posted lives only
 * in memory, so a new process posts past-due pushes again.
 */
package com.melrorio.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Posts the saved system pushes as notifications: a check on the main looper, repeated each
 * minute, posts each push whose time has come, once.
 */
public class MelroRioService {
	private static final long CHECK_INTERVAL = 60 * 1000;
	private static final String CHANNEL_ID = "melrorio_push";
	private static MelroRioService instance;

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	/** The pushes already posted, by time and title. */
	private final Set<String> posted = new HashSet<String>();
	private final Runnable check = new Runnable() {
		@Override
		public void run() {
			postDuePushes();
			// Rescheduling after the work keeps one pending check per minute from this runnable.
			handler.postDelayed(this, CHECK_INTERVAL);
		}
	};

	private MelroRioService(Context context) {
		// The application context keeps the singleton from holding an activity.
		this.context = context.getApplicationContext();
	}

	public static MelroRioService getInstance(Context context) {
		// Lazy creation without locking. Once the instance exists, later context arguments are
		// ignored.
		if (instance == null) {
			instance = new MelroRioService(context);
		}
		return instance;
	}

	public void startService() {
		// Removing first makes repeated startService calls leave a single check loop instead of
		// several.
		handler.removeCallbacks(check);
		handler.post(check);
	}

	private void postDuePushes() {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating a channel whose id already exists leaves that channel in place, so the repeated
		// calls add no new channel.
		nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "推送", NotificationManager.IMPORTANCE_DEFAULT));
		// Example: on the current day, a push at 09:30:00 compares below a now of 10:00:00 and is
		// due; one at 10:05:00 is skipped until a later check.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
		for (MelroRioPushBean push : LogUtils.getPushArray(context)) {
			// The times share one fixed format, so their text order is their time order.
			if (push.getPushTime().compareTo(now) > 0 || !posted.add(push.getPushTime() + push.getPushTitle())) {
				continue;
			}
			Intent intent = new Intent();
			intent.setClassName(push.getPushStartPkg(), push.getPushStartAct());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// posted.size() after the add gives each push its own request code and notification
			// id, 1 for the first. That way one notification never replaces another.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, posted.size(), intent,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
			Notification notification = new Notification.Builder(context, CHANNEL_ID)
					.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(push.getPushTitle())
					.setContentText(push.getPushContent()).setContentIntent(pendingIntent).setAutoCancel(true).build();
			nm.notify(posted.size(), notification);
		}
	}
}
