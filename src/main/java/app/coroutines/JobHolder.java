/*
 * Holds a mutable reference to a coroutine Job, null until assigned.
 */
package app.coroutines;

import kotlinx.coroutines.Job;

public final class JobHolder {
    public Job job;
}
