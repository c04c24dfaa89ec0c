/*
 * Runs a fixed-pace game loop on its own thread and keeps frame statistics and two kinds of
 * timers. start stores the Tinlet and calls doStart, which calls init before starting the thread.
 * The thread's run repeats runOnce, or parks while suspended and tells the Tinlet about the pause
 * and resume. The constructor publishes the newest instance as a static singleton; onExitGame
 * clears it when the loop ends after stop. Subclasses supply init, internalTick and flashBacklight
 * and may override the loop and timer hooks. The timer arrays and counters are used only from the
 * loop thread, apart from the public start and reset methods.
 */
package core;

import com.sellaza.FmxIV.xyzApplication;

import java.io.InputStream;
import java.util.Timer;

public abstract class MainThread implements Runnable {
	
	static final int MBOOSTER_MAX_INSTANCES = 0;
	
	private static MainThread mInstance;
	
	private Thread mMainThread;
	private Timer  mMainThreadTimer;
	private Tinlet mTinlet;
	
	private long mLastTickTime;
    private int  mTicks;
    private WatchDog mWatchDog;
    
    /**
     * Tick timers count frames: a positive value is frames left, 0 means expiry fires on the next
     * tick, and -1 means it has fired. The length of 2 limits ids to 0 and 1.
     */
    private int[] mTickTimers = new int[2];
    /**
     * Deadlines in uptime milliseconds: 0 means stopped, -1 means elapsed and already reported.
     */
    private long[] mTimers = new long[2];
    
    private int mFrameTime;
    private int mFrameTimeAccu;
    private int mFrameTimeNetAccu;
    private int mNetTime;
    private int mFps;
    private int mFpsTheoretical;
    private int mAvgFrameTime;
    private int mAvgNetFrameTime;
	
	/**
	 * Total time spent suspended, subtracted in getUpTimeMillis so that timers do not advance
	 * during a pause.
	 */
	private long mSuspendedTime;

    private volatile boolean mIsRunning;
    private volatile boolean mSuspended;
    private volatile boolean mHasExited;
	
	public MainThread() {
        mInstance = this;
	}
	
	/**
	 * Yields null instead of throwing when the class is missing, has no usable no-argument
	 * constructor, or fails to instantiate.
	 */
	public static Object createClass(String aClassName) {
		Object result = null;
		try {
			result = Class.forName(aClassName).newInstance();
		} catch(Exception e) {
		}
		return result;
	}
	
	public static final MainThread getInstance() {
		return mInstance;
	}
	
	public static void globalStaticReset() {
		mInstance = null;		
	}
	
	/**
	 * Zero or negative times only yield; an interrupt ends the sleep early without any report.
	 */
	public static void sleep(long aTime) {
		if (aTime <= 0) {
			Thread.yield();
		} else {
			try {
				Thread.sleep(aTime);
			} catch (InterruptedException e) {
			}
		}
	}
	
	/**
	 * Tick events use type 1 for a step with frames remaining and type 2 for expiry. Example:
	 * start with 2 gives (1,1), then (1,0), then (2,0) on the third tick. After that the value is
	 * -1 and nothing more fires.
	 */
	private void timerTick() {

		// tick timers
		{
			int[] timers = mTickTimers;
			int tickLeft;
			
			int i = timers.length;
			while (--i >= 0) {
				tickLeft = timers[i];
				if (tickLeft > 0) {
					timers[i]--;
					onTickTimer(i, 1, tickLeft - 1 );
				} else if (tickLeft == 0) {
					timers[i]--;
					onTickTimer(i, 2, tickLeft );
				}
			}
		}
		
		// usual timers
		{
			long currTime = getUpTimeMillis();
			long[] timers = mTimers;
			
			int i = timers.length;
			while (--i >= 0) {
				long time = timers[i];
				// Stopped (0) and elapsed (-1) timers fail the positive test, and the deadline is
				// set to -1 before the callback, so each start produces exactly one onTimerElapsed
				// call.
				if (time > 0 && currTime >= time) {
					timers[i] = -1;
					onTimerElapsed(i);
				}
			}
		}
	}
	
	public long currentTimeMillis() {
		return System.currentTimeMillis();
	}
	
	public void doStart() {
		init();		
		mMainThread = new Thread(this);
		mMainThread.start();
	}
	
	public synchronized void externalPause() {
		mSuspended = true;
	}
	
	public void externalPauseResume() {
		resume();
	}
	
	protected abstract void flashBacklight();
	
	public final int getAverageFrameTime() {
		return mAvgFrameTime;
	}
	
	public final int getAverageNetFrameTime() {
		return mAvgNetFrameTime;
	}

	public final int getFPS() {
		return mFps;
	}

	public final int getFrameTime() {
		return mFrameTime;
	}
	
	public final long getFreeMemory() {
		return Runtime.getRuntime().freeMemory();
	}
	
	public InputStream getResourceStream(String aName) {
		return xyzApplication.getResourceAsStreamWrapper(aName);
	}

	public final int getTheoreticalFPS() {
		return mFpsTheoretical;
	}
	
	public int getTicks() {
		return mTicks;
	}
	
	public Tinlet getTinlet() {
		return mTinlet;
	}

	/**
	 * Wall-clock time minus suspended time, so it stays still while the loop is paused.
	 */
	public final long getUpTimeMillis() {
		return currentTimeMillis() - mSuspendedTime;
	}

	public final boolean hasExited() {
		return mHasExited;
	}
	
	protected abstract void init();
	
	protected abstract void internalTick();

	public final boolean isRunning() {
		return mIsRunning;
	}

	public final boolean isSuspended() {
		return mSuspended;
	}
	
	/**
	 * True only after the deadline has passed and been processed; a reset or never-started timer
	 * (0) reports false.
	 */
	public final boolean isTimerElapsed(int aId) {
		return mTimers[aId] < 0;
	}
	
	/**
	 * Clearing the static instance makes getInstance return null after the loop ends, and the
	 * Tinlet is told it is destroyed at most once.
	 */
	protected void onExitGame() {
		mHasExited = true;
		
		mMainThread = null;
		mMainThreadTimer = null;
		mInstance = null;
		
		if (mTinlet != null) {
			mTinlet.notifyDestroyed();
			mTinlet = null;
		}
	}
	
	protected void onGameloopEnd() {
	}
	
	protected void onGameloopEntered() {
	}
	
	protected void onGameloopStart() {
	}
	
	protected void onTickTimer(int aId, int aType, int aValue) {
	}
	
	protected void onTimerElapsed(int aId) {
	}
	
	/**
	 * Only wakes the loop when it is suspended, so a resume without a prior suspend has no effect.
	 */
	public final void resume() {
		synchronized (this) {
			if (mSuspended) {
				mSuspended = false;
				notifyAll();
			}
		}
	}
	
	//------ callback run from main thread ------

	public final void run() {
		mIsRunning = true;
		
		onGameloopEntered();
		
		while (mIsRunning) {
			if (mSuspended) {
				// Marks when the pause began so that its length can be added to mSuspendedTime
				// afterwards.
				long pausedSuspendedTime = currentTimeMillis();
				
				mTinlet.notifyPaused();
				
				// wait
				synchronized (this) {
					try {
						// Checked under the lock, so a resume or stop between the check above and
						// here is not lost. After waking, the while loop checks mSuspended again, so
						// a wakeup while still suspended pauses again.
						if (mSuspended && mIsRunning) {
							wait();
						}
					} catch (InterruptedException e) {
					}
					
					mTinlet.resumeRequest();
				}
				
				// keep timers still
				long thisSuspendedTime = currentTimeMillis();
				// Example: a pause from 1000 to 4000 adds 3000 ms, so a timer due at uptime 1500
				// still has the same time left after resuming.
				mSuspendedTime += (thisSuspendedTime - pausedSuspendedTime);
			} else {
				runOnce();
			}
		}
		
		onExitGame();
	}
	
	/**
	 * Runs one frame and then sleeps so that each frame takes at least 60 ms. It updates the
	 * per-frame times and, every eighth tick, the averages.
	 */
	protected final void runOnce() {
		long currTime = currentTimeMillis();
		
		onGameloopStart();
		
		// any exception thrown during the tick is swallowed
		try {
			timerTick();
			internalTick();
			
			flashBacklight();
			
		} catch (Exception e) {
		}
				
		onGameloopEnd();
		
		long nextTime = currentTimeMillis();
		mTicks++;
		
		// abs keeps the work time positive if the wall clock steps backwards during the frame.
		mNetTime = (int) Math.abs(nextTime - currTime);
		mFrameTimeNetAccu += mNetTime;
		
		// Pads each frame to 60 ms: 25 ms of work gives a 35 ms sleep, and 70 ms of work gives no
		// sleep.
		int sleepTime = Math.max(0, 60 - mNetTime);
		
		sleep(sleepTime);
		
		long postSleepTime = currentTimeMillis();
		mFrameTime = (int) (postSleepTime - mLastTickTime);
		mLastTickTime = postSleepTime;
		mFrameTimeAccu += mFrameTime;
		
		// Every 8 ticks the sums are divided by 8 to give averages. The average stays in the sum
		// and is carried into the next window of eight.
		if ((mTicks & 7) == 0) {
			mFrameTimeAccu /= 8;
			mFrameTimeNetAccu /= 8;
			
			if (mFrameTimeAccu <= 0) {
				mFrameTimeAccu = 1;
			}
			
			if (mFrameTimeNetAccu <= 0) {
				mFrameTimeNetAccu = 1;
			}
			
			// The rates divide 1024 by the average milliseconds: a 64 ms average gives 16, a 60 ms
			// average gives 17 after integer division. The clamps above keep the divisor at least
			// 1.
			mFps = 1024 / mFrameTimeAccu;
			mFpsTheoretical = 1024 / mFrameTimeNetAccu;
			
			mAvgFrameTime = mFrameTimeAccu;
			mAvgNetFrameTime = mFrameTimeNetAccu;
		}
	}

	public void start(Tinlet aTinlet) {
		mTinlet = aTinlet;
		
		doStart();
	}
	
	public void stop() {
		// The loop exits only after the current frame completes; the short sleep gives it time to
		// see the flag. A suspended loop is woken to see it.
		synchronized (this) {
			mIsRunning = false;
			notifyAll();
		}
		// Gives the loop thread a short chance to finish its frame and see the cleared flag; the
		// loop may still be running when stop returns.
		sleep(10);
	}
	
	/**
	 * The loop only notices this at the top of its next iteration, after the current frame
	 * finishes.
	 */
	public final void suspend() {
		synchronized (this) {
			mSuspended = true;
		}
	}
	
	/**
	 * Reads -1 once the timer has expired and reported it.
	 */
	public final int tickTimerGetTicks(int aId) {
		return mTickTimers[aId];
	}
	
	/**
	 * Setting 0 sends type 3 now, and the next tick then reports expiry (type 2) and moves the
	 * value to -1.
	 */
	public final void tickTimerReset(int aId) {
		mTickTimers[aId] = 0;
		onTickTimer(aId, 3, 0);
	}
	
	/**
	 * Sends type 0 with the starting count before the first step is counted.
	 */
	public final void tickTimerStart(int aId, int aTicks) {
		mTickTimers[aId] = aTicks;
		onTickTimer(aId, 0, aTicks );
	}
	
	/**
	 * 0 stops the deadline without marking it elapsed, so isTimerElapsed stays false.
	 */
	public final void timerReset(int aId) {
		mTimers[aId] = 0;
	}
	
	/**
	 * The deadline is measured in uptime, so suspended time does not count toward it.
	 */
	public final void timerStart(int aId, int aTime) {
		mTimers[aId] = getUpTimeMillis() + aTime;
	}
}
