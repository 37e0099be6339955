/*
 * Keeps one process-wide record of the analytics visit in memory and mirrors it in the "analytics"
 * shared preferences so it survives restarts: a session id, visit and hit counters, the session
 * start time and UTM attribution. getInstance must run first, because it loads the stored values
 * and builds the attribution objects that startSession later writes to. getSessionId is the main
 * entry point. While the session is active it returns the current id and posts a message to the
 * sync handler. Otherwise it starts a fresh session credited to "direct". isSessionActive decides
 * expiry from the stored start time.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import app.sync.AnalyticsSync;
import analytics.db.AnalyticsDao;

import java.util.Calendar;
import java.util.UUID;

public final class SessionTracker {

	public SharedPreferences preferences = null;
	public SharedPreferences.Editor editor;
	public Context context;
	public static SessionTracker instance = null;
	public int visitNumber;
	public String sessionId;
	public int hitNumber;
	public long lastSavedTime;
	public AnalyticsDao internalAttribution;
	public AnalyticsDao attribution;

	/**
	 * The context is used only on the first call, and later calls return the cached tracker
	 * whatever context they pass. Missing stored values fall back to a start time of -1, an empty
	 * id, zero counters and "direct" for all three UTM values.
	 */
	public static SessionTracker getInstance(final Context mContext) {
		if (instance == null) {
			SessionTracker tracker = new SessionTracker();
			tracker.preferences = null;
			tracker.context = mContext;
			tracker.preferences = mContext.getSharedPreferences("analytics", Context.MODE_PRIVATE);
			tracker.editor = tracker.preferences.edit();
			tracker.lastSavedTime = tracker.preferences.getLong("last_saved_time", -1);
			tracker.sessionId = tracker.preferences.getString("session_id", "");
			tracker.visitNumber = tracker.preferences.getInt("user_visit_number", 0);
			tracker.hitNumber = tracker.preferences.getInt("user_hit_number", 0);
			tracker.internalAttribution = new AnalyticsDao(2);
			tracker.attribution = new AnalyticsDao(2);
			String utmSource = tracker.preferences.getString("appUTMSource", "direct");
			String utmCampaign = tracker.preferences.getString("appUTMCampaign", "direct");
			String utmMedium = tracker.preferences.getString("appUTMMedium", "direct");
			tracker.attribution.setUtmValues(utmCampaign, utmSource, utmMedium);
			instance = tracker;
		}
		return instance;
	}

	private SharedPreferences getSharedPref() {
		if (preferences == null) {
			if (context != null) {
				preferences = context.getSharedPreferences("analytics", Context.MODE_PRIVATE);
			}
		}
		return preferences;
	}

	/**
	 * One editor is reused for every write, and startSession calls this before using the field
	 * directly so the editor already exists.
	 */
	private SharedPreferences.Editor getSharedPrefEditor() {
		if (editor == null)
			editor = getSharedPref().edit();
		return editor;
	}

	/**
	 * Null or empty sources count as "direct" and the comparison ignores case, so
	 * isDifferentSource(null, "Direct") returns false.
	 */
	public static boolean isDifferentSource(String source1, String source2) {
		if (android.text.TextUtils.isEmpty(source1)) {
			source1 = "direct";
		}

		if (android.text.TextUtils.isEmpty(source2)) {
			source2 = "direct";
		}

		return !source1.equalsIgnoreCase(source2);
	}

	/**
	 * Bumps the visit counter, resets hits to zero and stamps the start time. commit writes
	 * everything synchronously before the in-memory attribution is updated.
	 */
	public final void startSession(String campaign, String source, String medium) {
		sessionId = UUID.randomUUID().toString();
		visitNumber++;
		getSharedPrefEditor().putInt("user_visit_number", visitNumber);
		hitNumber = 0;
		editor.putInt("user_hit_number", hitNumber);
		lastSavedTime = System.currentTimeMillis();
		editor.putLong("last_saved_time", lastSavedTime);
		editor.putString("session_id", sessionId);
		editor.putString("appUTMCampaign", campaign);
		editor.putString("appUTMSource", source);
		editor.putString("appUTMMedium", medium);
		editor.commit();
		attribution.setUtmValues(campaign, source, medium);
	}

	public final String getSessionId() {
		boolean flag = false;
		if (sessionId != null && !sessionId.isEmpty()) {
			if (isSessionActive()) {
				BackgroundTask task = new BackgroundTask(this, 0);
				// The message carries what 5 and the task. If the handler is null, the message is
				// simply not sent.
				Message message = Message.obtain(AnalyticsSync.handler, task);
				message.what = 5;
				Handler handler = AnalyticsSync.handler;
				if (handler != null)
					handler.sendMessage(message);
			} else
				flag = true;
		} else
			flag = true;
		// The checks are repeated under the lock, so two threads that both find a missing or
		// expired id start only one new session: the second sees the fresh id and keeps it.
		if (flag) {
			synchronized (this) {
				flag = false;
				if (sessionId == null || sessionId.isEmpty())
					flag = true;
				if (flag || !isSessionActive()) {
					startSession("direct", "direct", "direct");
				}
			}
		}
		return sessionId;
	}

	// A session stays active for half an hour, and only within the same day of the month
	public final boolean isSessionActive() {
		if (lastSavedTime != -1) {
			// Math.abs keeps a start time in the future, such as after the clock moves back,
			// within the 30-minute limit. A start at 23:50 checked at 00:05 ends the session
			// because the dates differ, although only 15 minutes have passed.
			long timeDiff = System.currentTimeMillis() - lastSavedTime;
			Calendar dateToCheck = Calendar.getInstance();
			dateToCheck.setTimeInMillis(lastSavedTime);
			int previousDate = dateToCheck.get(Calendar.DATE);
			dateToCheck = Calendar.getInstance();
			dateToCheck.setTimeInMillis(System.currentTimeMillis());
			int currentDate = dateToCheck.get(Calendar.DATE);
			if (previousDate != currentDate)
				return false;
			else return Math.abs(timeDiff) < 1800000L;
		} else {
			return false;
		}
	}
}
