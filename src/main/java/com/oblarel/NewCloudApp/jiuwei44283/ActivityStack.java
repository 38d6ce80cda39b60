/*
 * Keeps a process-wide stack of open activities behind a lazily created singleton, so code can
 * finish one given activity or the first live activity of a class. pushActivity must run before
 * either finish method, because only it creates the stack.
 */
package com.oblarel.NewCloudApp.jiuwei44283;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    private static ActivityStack instance;
    private static Stack<Activity> activities;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack<>();
        }

        activities.add(activity);
    }

    public void finishActivity(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            activities.remove(activity);
            activity.finish();
        }
    }

    // Finishes only the first activity of the given class that is not already finishing.
    public void finishActivityOfClass(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls) && !activity.isFinishing()) {
                finishActivity(activity);
                // Stopping here is required: finishActivity removes from the stack being iterated,
                // so continuing would throw ConcurrentModificationException.
                break;
            }
        }
    }
}
