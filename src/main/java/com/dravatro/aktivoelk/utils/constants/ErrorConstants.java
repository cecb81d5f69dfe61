package com.dravatro.aktivoelk.utils.constants;

/**
 * A class contains all the error messages used in the library.
 *
 */
public interface ErrorConstants {
    /**
     * Interface fields are implicitly public, static and final.
     */
    String ELK_LOG_LIST_IS_NULL = "Elk log list is null";
    String REQUEST_BODY_IS_NULL = "Request body is null";
}
