package locking

/** A waiter for a lock, holding the owner that takes the lock when the waiter is resumed. */
class LockKey(val owner: Any?)
