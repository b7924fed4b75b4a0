/*
 * Lets every activity built on this base close together: each registers its own receiver for one
 * broadcast action, and sending that action finishes each activity whose receiver is registered at
 * the time.
 */
package mirivia;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public abstract  class Appbase extends Activity
{
		private BaseActivityReceiver baseActivityReceiver = new BaseActivityReceiver();

		/**
		 * This runs before the action string's line, yet sees its value, because a static final
		 * String set from a literal is a compile-time constant.
		 */
		public static final IntentFilter INTENT_FILTER = createIntentFilter();
		public static final String FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION = "com.Torvivik.Usermenu.FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION";

		private static IntentFilter createIntentFilter() {
			IntentFilter filter = new IntentFilter();
			filter.addAction(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION);
			return filter;
		}
		
		protected void registerBaseActivityReceiver() {
			registerReceiver(baseActivityReceiver, INTENT_FILTER);
		}

		protected void unRegisterBaseActivityReceiver() {
			unregisterReceiver(baseActivityReceiver);
		}
		protected void closeAllActivities() {
			sendBroadcast(new Intent(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION));
		}
		public class BaseActivityReceiver extends BroadcastReceiver{

			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals(FINISH_ALL_ACTIVITIES_ACTIVITY_ACTION)) {
					finish();
				}
			}
		}
	}
