/*
 * Supplies RxJava schedulers for computation, I/O and UI work through one interface.
 */
package com.dravatro.aktivoelk.utils;

import io.reactivex.Scheduler;

public interface SchedulerProvider {
    Scheduler computation();

    Scheduler io();

    Scheduler ui();
}
