/*
 * Pairs a user id with a creation timestamp, both nullable.
 */
package com.zalmevex.agile.learning.view.notification

data class NotificationReadByTray(val userId: String?,
                                  val createdDate: Long?
                                 )
