// Stand-in for the B4A runtime's ServiceHelper (outside code that no registry serves): the glue of a
// service module (foreground notification) and the starter-service helper that activities and
// services consult before raising their first events.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.os.Build;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	/** Channel of the notifications that NotificationWrapper builds. */
	public static final String CHANNEL_ID = "b4a_service";
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	/** Once per process: registers the notification channel the foreground notifications use. */
	public static void init() {
		if (Build.VERSION.SDK_INT >= 26 && BA.applicationContext != null) {
			NotificationManager nm = (NotificationManager) BA.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm != null && nm.getNotificationChannel(CHANNEL_ID) == null)
				nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Service", NotificationManager.IMPORTANCE_LOW));
		}
	}

	public void StartForeground(int id, Notification.Builder notification) {
		service.startForeground(id, notification.build());
	}

	public void StopForeground(int id) {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
	}

	/**
	 * The project has no starter service, so it never has to be waited for: activities and services
	 * go ahead at once.
	 */
	public static class StarterHelper {
		private static Runnable waitForLayout;

		/** True: the caller starts its layout wait itself. */
		public static boolean startFromActivity(BA ba, Runnable waitForLayout, boolean fromActivity) {
			return true;
		}

		/** True: the caller raises service_create right away. */
		public static boolean startFromServiceCreate(BA ba, boolean fromService) {
			return true;
		}

		/** Runs the service's start handling now and returns true. */
		public static boolean onStartCommand(BA ba, Runnable handleStart) {
			handleStart.run();
			return true;
		}

		/** Keeps the runnable and runs it from the main looper. */
		public static void addWaitForLayout(final Runnable r) {
			waitForLayout = r;
			BA.handler.post(new Runnable() {
				public void run() {
					if (waitForLayout == r)
						r.run();
				}
			});
		}

		public static void removeWaitForLayout() {
			waitForLayout = null;
		}
	}
}
