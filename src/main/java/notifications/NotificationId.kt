package notifications

import java.util.concurrent.atomic.AtomicInteger

/** The last id given to a system notification the app posted; each post takes the next ones. */
val NOTIFICATION_ID = AtomicInteger(0)
