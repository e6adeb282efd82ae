/*
 * Schedules and shows the game's local notifications with alarms. While the service is alive, a
 * receiver registered in onCreate takes add and delete broadcasts. An add reads the epoch-ms time
 * from the data JSON and sets a wakeup alarm whose PendingIntent, built by alarmIntent, restarts
 * this service with SHOW_LOCALNOTIFICATION. onStartCommand then builds the status-bar entry from
 * the title and msg keys, and a delete cancels the alarm built for the same id. The static
 * localPushInited flag decides whether a start made only to show a notification stops the service
 * afterwards.
 */
package com.alvelor.base;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

import com.alvelor.game.ActivityMain;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's own local notifications. While it runs it takes the add and delete broadcasts of
 * AddLocalNotificationTask and DelLocalNotificationTask; each notification waits in an alarm that
 * starts this service again at its time, which then posts it to the status bar.
 */
public class EyPushService extends Service {

	public static final String INTENT_PUSHSERVICE = "com.zaltevel.eva.ksyun1.mi.PUSHSERVICE";
	public static final String ADD_LOCALNOTIFICATION = "com.zaltevel.eva.ksyun1.mi.ADD_LOCALNOTIFICATION";
	public static final String DEL_LOCALNOTIFICATION = "com.zaltevel.eva.ksyun1.mi.DEL_LOCALNOTIFICATION";
	/**
	 * Private action: only alarmIntent puts it on intents, so onStartCommand shows notifications
	 * only for alarms this class scheduled.
	 */
	private static final String SHOW_LOCALNOTIFICATION = "com.zaltevel.eva.ksyun1.mi.SHOW_LOCALNOTIFICATION";

	/**
	 * Set when the game sets local push up. A service that only an alarm has started (the game is
	 * not running) stops once it has shown the notification.
	 */
	private static boolean localPushInited = false;

	public static void InitLocalPush(){
		localPushInited = true;
	}

	/**
	 * One receiver per service instance, registered in onCreate and unregistered in onDestroy, so
	 * add and delete broadcasts are only handled while the service exists.
	 */
	private final BroadcastReceiver receiver = new LocalNotificationReceiver();

	@Override
	public void onCreate(){
		super.onCreate();
		IntentFilter filter = new IntentFilter(ADD_LOCALNOTIFICATION);
		filter.addAction(DEL_LOCALNOTIFICATION);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy(){
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent){
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		// A null intent or any other action does nothing; START_NOT_STICKY keeps the system from
		// recreating the service with a null intent after it is killed.
		if(intent!=null && SHOW_LOCALNOTIFICATION.equals(intent.getAction())){
			showNotification(intent.getStringExtra("id"), intent.getStringExtra("data"));
			// stopSelf(startId) only stops when this is the latest start, so a later start still
			// being handled keeps the service up.
			if(!localPushInited)stopSelf(startId);
		}
		return START_NOT_STICKY;
	}

	/**
	 * The alarm of notification id: it starts this service with the id and data. The data is not
	 * part of the match, so the same id always gives the same alarm.
	 */
	private PendingIntent alarmIntent(String id, String data){
		Intent intent = new Intent(this, EyPushService.class);
		intent.setAction(SHOW_LOCALNOTIFICATION);
		// The data URI makes intents with different ids unequal under Intent.filterEquals, so each
		// id gets its own PendingIntent although the request code is always 0; FLAG_UPDATE_CURRENT
		// swaps in the newest data extra.
		intent.setData(Uri.fromParts("localnotification", id, null));
		intent.putExtra("id", id);
		intent.putExtra("data", data);
		return PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@SuppressWarnings("deprecation")
	private void showNotification(String id, String data){
		try{
			JSONObject jsonobj = new JSONObject(data);
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setClass(this, ActivityMain.class);
			// The launch comes from outside any activity task, which needs NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The notify id is id.hashCode(), so showing the same id again replaces its earlier
			// entry; a missing title or msg shows as "", and data that is not JSON shows nothing.
			Notification notification = new Notification.Builder(this)
				.setSmallIcon(getApplicationInfo().icon)
				.setContentTitle(jsonobj.optString("title"))
				.setContentText(jsonobj.optString("msg"))
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
				.setAutoCancel(true)
				.build();
			((NotificationManager)getSystemService(NOTIFICATION_SERVICE)).notify(id.hashCode(), notification);
		}catch(JSONException e){
			//ignore
		}
	}

	private final class LocalNotificationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent){
			String id = intent.getStringExtra("id");
			String data = intent.getStringExtra("data");
			AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
			if(ADD_LOCALNOTIFICATION.equals(intent.getAction())){
				try{
					// "time" is already the epoch time in ms at which the notification shows.
					long time = new JSONObject(data).getLong("time");
					// RTC_WAKEUP wakes the device at that wall-clock time; adding the same id
					// again replaces the earlier alarm because alarmIntent returns an equal
					// PendingIntent. Data without "time" schedules nothing.
					alarmManager.set(AlarmManager.RTC_WAKEUP, time, alarmIntent(id, data));
				}catch(JSONException e){
					//ignore
				}
			}else{
				// Every action other than add lands here; cancel matches the PendingIntent by id
				// alone, so the data sent with a delete does not change which alarm is removed.
				alarmManager.cancel(alarmIntent(id, data));
			}
		}
	}
}
