// Stand-in for Google Play services Tasks (play-services-tasks): Google Play services cannot be reached here (shared by the Play Games, Firebase messaging and Play review stand-ins).
package com.google.android.gms.tasks;

/**
 * A finished task: the stand-in's services answer at once, so listeners run on the caller's thread
 * as soon as they are added.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A task finished with this result (the real API has it on Tasks). */
    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(result, null);
    }

    /** A task failed with this exception (the real API has it on Tasks). */
    public static <TResult> Task<TResult> forException(Exception e) {
        return new Task<>(null, e);
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    /**
     * Gives null on a failed task, where the Tasks API throws RuntimeExecutionException wrapping
     * the failure.
     */
    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
