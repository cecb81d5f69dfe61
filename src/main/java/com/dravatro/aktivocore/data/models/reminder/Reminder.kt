/*
 * Holds one reminder's name, id, title, description, schedule and request code; every field has a
 * default.
 */
package com.dravatro.aktivocore.data.models.reminder

data class Reminder(
    var reminderName: String = "",
    var reminderId: String = "",
    var reminderTitle: String = "",
    var reminderDescription: String = "",
    var remindAt: ReminderAt = ReminderAt(),
    var reminderRequestCode: Int = 50000
)
