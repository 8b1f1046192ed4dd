/*
 * Reads and writes the device file /dev/wiegand on a background HandlerThread and hands the bytes
 * it reads to a callback on the thread that first called getInstance. The worker handler's
 * MSG_START_READING case reads once, posts any bytes to mUIHandler, flushes a pending write,
 * sleeps 10 ms and re-posts itself, so reading runs as a self-repeating message loop.
 * MSG_STOP_READING breaks that loop and closes the stream. Writes are queued as MSG_WRITE_DATA:
 * they are written at once when no loop is running, and otherwise on the loop's next pass. Call
 * getInstance, then startReading and stopReading; realese ends the worker thread.
 */
package android.os.ky;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class KyWiegand
{
	private static final String TAG = "KyWiegand";
	private final boolean DBG = true;
	private static KyWiegand kyWiegand;

	private HandlerThread mHandlerThread;
	private MyHandler mHandler;
	private KyWiegandCallBack mCallBack;
	private static Handler mUIHandler;
	/**
	 * Static flag that makes a second startReading return false until stopReading clears it.
	 */
	private static boolean mHasStartReading;

	private Context mContext;

	public interface KyWiegandCallBack {
		void onNewValue(byte[] values);
	}

	// Constructor
	private KyWiegand(Context context) {
		mContext = context;

		// The no-argument Handler binds to the looper of the thread running this constructor, so
		// onNewValue callbacks run on that thread.
		mUIHandler = new Handler() {

			public void handleMessage(Message msg) {
				byte[] data;

				switch (msg.what) {
				case MyHandler.MSG_START_READING:
					data = (byte[]) msg.obj;

					// mCallBack is null after stopReading, so results that arrive late are
					// dropped.
					if (mCallBack != null && data != null) {
						mCallBack.onNewValue(data);
					}

					break;
				default:
					break;
				}
			}

		};

		mHandlerThread = new HandlerThread("WiegandReading");
		mHandlerThread.start();
		mHandler = new MyHandler(mHandlerThread.getLooper());

		mHasStartReading = false;
	}

	public static synchronized KyWiegand getInstance(Context context) {
		if (kyWiegand == null) {
			kyWiegand = new KyWiegand(context);
		}
		return kyWiegand;
	}

	/**
	 * Write wiegand data to dev
	 * 
	 * @param wiegand the data to write
	 * @return always true
	 */
	public boolean write(byte[] wiegand) {
		// The copy keeps later changes by the caller from altering the bytes already queued for
		// the worker thread.
		byte[] dst = new byte[wiegand.length];
		System.arraycopy(wiegand, 0, dst, 0, dst.length);

		mHandler.sendMessage(mHandler.obtainMessage(MyHandler.MSG_WRITE_DATA,
				dst));

		return true;
	}

	/**
	 * Start read wiegand dev, and send to the UI by call back
	 * 
	 * @param callback
	 * @return false if the reading has already been started
	 */
	public boolean startReading(KyWiegandCallBack callback) {
		if (mHasStartReading) {
			Log.e(TAG, "The wiegand reading has been started.");
			return false;
		}

		// The callback is stored before the first read is queued, so the first delivery can
		// already find it.
		mCallBack = callback;
		mHasStartReading = true;
		// Send message to read start daemon
		mHandler.sendEmptyMessage(MyHandler.MSG_START_READING);

		return true;
	}

	public void stopReading() {
		if (mHasStartReading) {
			mHasStartReading = false;

			// Drops read results that are queued but not yet delivered.
			if (mUIHandler.hasMessages(MyHandler.MSG_START_READING)) {
				mUIHandler.removeMessages(MyHandler.MSG_START_READING);
			}

			mHandler.sendEmptyMessage(MyHandler.MSG_STOP_READING);

			mCallBack = null;
		}

	}

	/**
	 * Quits the worker thread. The handlers are cleared, so nothing more can be posted through
	 * this instance, and the next getInstance makes a new one.
	 */
	public void realese() {
		kyWiegand = null;
		mHandler = null;
		mUIHandler = null;
		mHandlerThread.quit();
		mHandlerThread = null;
	}

	protected class MyHandler extends Handler {
		public static final int MSG_START_READING = 1;
		public static final int MSG_STOP_READING = 2;
		public static final int MSG_WRITE_DATA = 3;

		private File mWiegand = null;
		private FileInputStream mReader = null;
		/**
		 * Holds one pending write only; a second MSG_WRITE_DATA that arrives before a flush
		 * replaces the first.
		 */
		private byte[] mWriteBuffer = null;
		/**
		 * Tells MSG_WRITE_DATA whether the read loop will flush the buffer itself.
		 */
		private boolean mReading = false;

		public MyHandler(Looper looper) {
			super(looper);
		}

		public void handleMessage(Message msg) {

			int len = 0;

			switch (msg.what) {
			case MSG_START_READING:
				// The File is kept across loop passes and reset when the device is missing or
				// reading stops.
				if (mWiegand == null) {
					mWiegand = new File("/dev/wiegand");
				}

				if (!mWiegand.exists()) {
					mWiegand = null;
					Log.e(TAG, "The wiegand file isn't exist.");
					break;
				}

				if (mReader == null) {
					try {
						mReader = new FileInputStream(mWiegand);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						break;
					}
				}

				// One read of at most 40 bytes per pass; len stays 0 if read throws and is -1 at
				// end of stream, so nothing is posted in either case.
				byte[] temp = new byte[40];
				mReading = true;

				try {
					len = mReader.read(temp);
				} catch (IOException e) {
					e.printStackTrace();
				}

				// The loop goes on only while mUIHandler is set, so clearing it in realese ends
				// the repetition.
				if (mUIHandler != null) {
					if (len > 0) {
						byte[] data = new byte[len];
						System.arraycopy(temp, 0, data, 0, len);

						mUIHandler.sendMessage(mUIHandler.obtainMessage(
								MSG_START_READING, data));
					}

					checkAndWriteData();

					SystemClock.sleep(10);
					// The re-posted message queues behind any STOP or WRITE already waiting, so
					// those are handled between reads.
					sendEmptyMessage(MyHandler.MSG_START_READING);
				}

				break;
			case MSG_STOP_READING:
				// Removing the self-posted read message is what ends the loop.
				if (hasMessages(MSG_START_READING)) {
					removeMessages(MSG_START_READING);
				}

				if (mReader != null) {
					try {
						mReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mReader = null;
				}

				mWiegand = null;
				mReading = false;
				break;
			case MSG_WRITE_DATA:
				mWriteBuffer = (byte[]) msg.obj;

				if (!mReading) {
					checkAndWriteData();
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Opens a new stream for each write; the buffer is cleared even when the write fails, so
		 * failed data is not retried.
		 */
		private void checkAndWriteData() {
			if (mWriteBuffer != null) {
				try {
					try (FileOutputStream fos = new FileOutputStream(
							"/dev/wiegand")) {
						fos.write(mWriteBuffer);
						fos.flush();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

				mWriteBuffer = null;
			}
		}

	}
}
