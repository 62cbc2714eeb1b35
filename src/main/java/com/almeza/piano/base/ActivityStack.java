/*
 * Keeps a process-wide list of activities so code can reach the top one, find one by class, or
 * finish them all. The list is static and is created lazily by push. App's lifecycle callbacks
 * call push on each creation and removeActivity on each destruction. Before the first push, the
 * methods other than push and getActivityByClass throw NullPointerException.
 */
package com.almeza.piano.base;

import android.app.Activity;

import java.util.Stack;

/**
 * activity管理
 *
 */
public class ActivityStack
{

    private static ActivityStack instance;

    private static Stack<Activity> activityStack;

    private ActivityStack()
    {

    }

    public static ActivityStack getInstance()
    {
        if (instance == null)
        {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void push(Activity activity)
    {
        if (activityStack == null)
        {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    public Activity currentActivity()
    {
        // Throws NoSuchElementException when the list exists but is empty.
        return activityStack.lastElement();
    }

    public void removeActivity(Activity activity)
    {
        if (activity != null)
        {
            activityStack.remove(activity);
        }
    }

    public void finishActivity(final Activity activity)
    {
        if (activity != null && !activity.isFinishing())
        {
            activity.finish();
        }
    }

    public void finishAll()
    {
        // finish only schedules destruction, and the entry leaves the list later through
        // onActivityDestroyed, so indexing up to the starting size stays in bounds; clear then
        // empties the list at once.
        final int count = activityStack.size();
        for (int i = 0; i < count; i++)
        {
            if (activityStack.get(i) != null)
            {
                finishActivity(activityStack.get(i));
            }
        }
        activityStack.clear();
    }

    public void finishActivityByClass(Class<?> cls)
    {
        for (Activity activity : activityStack)
        {
            if (activity.getClass().equals(cls))
            {
                finishActivity(activity);
                // Only the first match from the bottom of the stack is finished, so older
                // duplicates of the same class are kept.
                break;
            }
        }
    }

    public Activity getActivityByClass(Class<?> cls)
    {
        if (activityStack != null)
        {
            for (Activity activity : activityStack)
            {
                if (activity.getClass().equals(cls))
                {
                    return activity;
                }
            }
        }
        return null;
    }

    public void exitApp()
    {
        try
        {
            finishAll();
            System.exit(0);
        }
        catch (Exception e)
        {
            activityStack.clear();
            e.printStackTrace();
        }
    }

}
