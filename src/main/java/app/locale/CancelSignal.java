package app.locale;

import android.os.CancellationSignal;

/**
 * Helper for implementing an operation that may be cancelled.
 */
@Deprecated
public final class CancelSignal {
	public OnCancelListener listener;
	/**
	 * Must hold an android.os.CancellationSignal, because cancel casts it.
	 */
	public Object cancellationSignal;
	public boolean cancelled;
	public boolean inProgress;

	/**
	 * Cancels the operation and signals the cancellation listener.
	 */
	public void cancel() {
		// Fields are copied under the lock and callbacks run outside it. inProgress makes
		// setOnCancelListener wait until they finish. A repeated call returns at once.
		OnCancelListener listener;
		Object cancellationSignal;
		synchronized (this) {
			if (cancelled) return;
			this.cancelled = true;
			this.inProgress = true;
			listener = this.listener;
			cancellationSignal = this.cancellationSignal;
		}

		try {
			if (listener != null) listener.onCancel();
			if (cancellationSignal != null) {
				((CancellationSignal) cancellationSignal).cancel();
			}
		} finally {
			synchronized (this) {
				inProgress = false;
				notifyAll();//唤醒等待取消完成的线程
			}
		}
	}

	/**
	 * Set the cancel listener.
	 * <p>
	 * If {@link #cancel} has already been called, then the provided listener is
	 * invoked immediately.
	 *
	 * @param listener The cancellation listener, or null to remove the current listener.
	 */
	public void setOnCancelListener(OnCancelListener listener) {
		synchronized (this) {
			waitForCancelComplete();//等待其他线程的取消完成

			if (this.listener == listener) {
				return;
			}
			this.listener = listener;
			if (!this.cancelled || listener == null) {
				return;
			}
		}
		// Already cancelled: the new listener runs at once, outside the lock.
		listener.onCancel();
	}

	/**
	 * The caller must hold this object's monitor, as wait requires. Interrupts are ignored and
	 * waiting resumes.
	 */
	public final void waitForCancelComplete() {
		// Wait for cancellation to complete.
		while (this.inProgress) {
			try {
				wait();
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Listens for cancellation.
	 */
	public interface OnCancelListener {
		/**
		 * Called when {@link #cancel} is invoked.
		 */
		void onCancel();
	}
}
