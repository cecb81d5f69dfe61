package com.dravatro.aktivoelk.utils

/**
 * Creates and holds a single instance of an object. The create function is called only
 * when requested. Creates only one instance.
 *
 */
open class SingletonHolder<out T: Any, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun newInstance(arg: A): T {
        // Fast path without locking; @Volatile makes a created instance visible to other threads.
        val existing = instance

        if(existing != null)
            return existing

        // Lock on the SingletonHolder object
        synchronized(this) {
            // Create an instance if there's none
            val existingUnderLock = instance

            // Checked again under the lock because another thread may have created it meanwhile.
            if(existingUnderLock != null) {
                return existingUnderLock
            } else {
                val created = creator!!(arg)
                instance = created
                // Released so the lambda can be collected; args passed to later calls are never
                // used.
                creator= null
                return created
            }
        }
    }
}
