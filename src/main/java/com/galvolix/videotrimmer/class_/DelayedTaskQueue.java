/*
 * Schedules runnables on the main looper under string keys so every still-pending run for a key
 * can be dropped at once. runTask counts each posted run on a shared per-key token. The handler
 * runs the task and then decrements that count, and cancel detaches the token and removes its
 * queued messages.
 */
package com.galvolix.videotrimmer.class_;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public final class DelayedTaskQueue
{

    // handler on the main thread
    private static final Handler handler = new Handler(Looper.getMainLooper())
    {
        // Only runTask's messages carry a callback here; the token is released after the task has
        // run.
        @Override
        public void dispatchMessage(Message msg)
        {
            final Runnable callback = msg.getCallback();
            if (callback != null)
            {
                callback.run();
                release((TaskToken) msg.obj);
            }
            else
            {
                super.dispatchMessage(msg);
            }
        }
    };

    private static final class TaskToken
    {
        String key;
        int count;
    }

    private static final Map<String, TaskToken> tokens =
            new HashMap<String, TaskToken>();

    /**
     * Runs the task on the main thread after the delay, counted under the key until it has run,
     * so cancel(key) drops it while it waits.
     */
    public static void runTask(String key, Runnable task, long delayMillis)
    {
        final TaskToken token;
        synchronized (tokens)
        {
            TaskToken t = tokens.get(key);
            if (t == null)
            {
                t = new TaskToken();
                t.key = key;
                tokens.put(key, t);
            }
            t.count++;
            token = t;
        }
        // Setting the token as obj lets cancel remove all of this key's messages by that one
        // object.
        final Message message = Message.obtain(handler, task);
        message.obj = token;
        handler.sendMessageDelayed(message, delayMillis);
    }

    public static void cancel(String key)
    {
        final TaskToken token;
        synchronized (tokens)
        {
            token = tokens.remove(key);
        }
        if (token == null) return;
        handler.removeCallbacksAndMessages(token);
    }

    private static void release(TaskToken token)
    {
        synchronized (tokens)
        {
            if (--token.count == 0)
            {
                final String key = token.key;
                final TaskToken t = tokens.remove(key);
                // After a cancel and a new runTask, the key may map to a newer token, so an old
                // token's last run puts that entry back instead of evicting it.
                if (t != token)
                {
                    tokens.put(key, t);
                }
            }
        }
    }

}
