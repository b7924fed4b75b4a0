/*
 * Puts the stack trace text, the exception class name and the screen name into the extras error,
 * errorMessage and activityName. ErrorActivity is then started from the stored activity. The
 * process is killed straight after, so the failed screen does not keep running.
 */
package mirivia;

import android.app.Activity;
import android.content.Intent;

import com.Torvivik.salestracker.ErrorActivity;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Sends an uncaught exception of a screen to ErrorActivity, which reports it, then ends the
 * process.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Activity myContext;
	private final String activityName;

	public ExceptionHandler(Activity context, String activityName) {
		this.myContext = context;
		this.activityName = activityName;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));
		Intent intent = new Intent(myContext, ErrorActivity.class);
		intent.putExtra("error", stackTrace.toString());
		intent.putExtra("errorMessage", exception.getClass().getName());
		intent.putExtra("activityName", activityName);
		myContext.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
