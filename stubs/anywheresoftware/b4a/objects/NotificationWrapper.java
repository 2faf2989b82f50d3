// Stand-in for the B4A runtime's Notification type (outside code that no registry serves): builds an
// Android notification (icon, title, text, the activity it opens).
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper extends anywheresoftware.b4a.AbsObjectWrapper<Notification.Builder> {
	public void Initialize() {
		ServiceHelper.init();
		setObject(new Notification.Builder(BA.applicationContext, ServiceHelper.CHANNEL_ID));
	}

	/** The app's drawable of that name; the app's own icon when there is none. */
	public void setIcon(String drawableName) {
		Context c = BA.applicationContext;
		int id = c.getResources().getIdentifier(drawableName, "drawable", c.getPackageName());
		if (id == 0)
			id = c.getApplicationInfo().icon;
		if (id == 0)
			id = android.R.drawable.sym_def_app_icon;
		getObject().setSmallIcon(id);
	}

	/** Title, text and the activity module (its Class or its name) that a tap opens. */
	public void SetInfo(BA ba, String title, String body, Object activity) {
		Notification.Builder b = getObject();
		b.setContentTitle(title);
		b.setContentText(body);
		Class<?> cls = anywheresoftware.b4a.keywords.Common.moduleClass(ba, activity);
		Intent in = new Intent(ba.context, cls);
		in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		b.setContentIntent(PendingIntent.getActivity(ba.context, 0, in,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
	}
}
