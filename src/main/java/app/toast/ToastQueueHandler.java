package app.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import c.f.a.d_2;

import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Toast队列管理器
 */
public class ToastQueueHandler extends Handler implements d_2 {

    /**
     * The three `what` codes drive one show/remove loop that runs on the main looper.
     */
    private static final int MSG_SHOW = 1;
    private static final int MSG_DEQUEUE = 2;
    private static final int MSG_CANCEL = 3;
    private static final int DEFAULT_DELAY_MS = 100;
    private static final int MAX_QUEUE_SIZE = 3;

    private Application application;
    /**
     * Bounded to MAX_QUEUE_SIZE. The message on screen stays at the head, so it counts toward the
     * limit and toward duplicate checks.
     */
    private volatile Queue<CharSequence> messageQueue = createQueue();
    private volatile boolean isRunning;

    private Toast toast;

    public ToastQueueHandler(Application application) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread calls
        // b().
        super(Looper.getMainLooper());
        this.application = application;
    }

    /**
     * 设置要显示的Toast
     *
     * @param toast Toast
     */
    @Override
    public void a(Toast toast) {
        this.toast = toast;
    }

    /**
     * 将要显示的toast添加到队列中
     *
     * @param showMsg 要显示的消息
     */
    @Override
    public void b(CharSequence showMsg) {
        // A message already waiting or showing is not queued again.
        boolean isExist = !messageQueue.isEmpty() && messageQueue.contains(showMsg);
        // When offer fails because the queue is full, the oldest waiting entry is dropped to make
        // room; the head is the one on screen, which MSG_DEQUEUE removes.
        if (isExist || messageQueue.offer(showMsg)) {
            //队列已经存在
            //队列添加成功
        } else {
            //队列添加失败，需要丢弃最早等待的一个
            Iterator<CharSequence> waiting = messageQueue.iterator();
            waiting.next();
            waiting.next();
            waiting.remove();
            messageQueue.offer(showMsg);
        }

        // Only the first call starts the loop. Later calls just enqueue, and MSG_DEQUEUE picks
        // them up.
        if (!isRunning) {
            isRunning = true;
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(application);
            // Showing waits 100 ms when app notifications are disabled, and starts at once
            // otherwise.
            long delay = notificationManagerCompat.areNotificationsEnabled() ? 0 : DEFAULT_DELAY_MS;
            sendEmptyMessageDelayed(MSG_SHOW, delay);
        }
    }

    /**
     * 计算显示时长
     *
     * @param showMsg 要显示的消息
     * @return 按消息长度适当延长，最大不超过3.5秒
     */
    public int durationFor(CharSequence showMsg) {
        // Messages over 20 characters stay 3500 ms, others 2000 ms.
        return showMsg.length() > 20 ? 3500 : 2000;
    }

    /**
     * 取消toast
     */
    @Override
    public void cancel() {
        // Only while the loop runs. The queue and the pending steps are cleared at once, so a
        // message queued right after is kept; toast.cancel happens on the main looper.
        if (isRunning) {
            isRunning = false;
            messageQueue.clear();
            removeMessages(MSG_SHOW);
            removeMessages(MSG_DEQUEUE);
            sendEmptyMessage(MSG_CANCEL);
        }
    }

    /**
     * 创建Toast队列
     */
    public Queue<CharSequence> createQueue() {
        return new ArrayBlockingQueue<>(MAX_QUEUE_SIZE);
    }

    /**
     * 处理Toast队列
     *
     * @param msg msg
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SHOW:
                // Peek, not poll: the shown message stays queued until MSG_DEQUEUE removes it.
                CharSequence str = messageQueue.peek();
                if (str != null) {
                    // Requires a(Toast) to have been called before the first message reaches here.
                    toast.setText(str);
                    toast.show();
                    // Removal waits for display time plus 100 ms, e.g. 2100 ms for a 10-character
                    // message, before the next one shows.
                    sendEmptyMessageDelayed(MSG_DEQUEUE, durationFor(str) + DEFAULT_DELAY_MS);
                } else {
                    isRunning = false;
                }
                break;
            case MSG_DEQUEUE:
                messageQueue.poll();
                if (!messageQueue.isEmpty()) {
                    //继续轮询
                    sendEmptyMessage(MSG_SHOW);
                } else {
                    isRunning = false;
                }
                break;
            case MSG_CANCEL:
                toast.cancel();
                break;
            default:
                break;
        }
    }

}
