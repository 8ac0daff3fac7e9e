package com.cynenix.ondemand.rider.service.trips

import java.util.PriorityQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Items offered under the same key run one at a time on a shared pool of ten threads, while
 * different keys can run in parallel.
 */
internal object TripMediatorExecutor {
  private class ExecutorThreadFactory : ThreadFactory {
    private val counter = AtomicInteger()
    override fun newThread(r: Runnable): Thread {
      return Thread(r, "${TripMediatorExecutor::class.java.simpleName}-${counter.getAndIncrement()}")
          .also {
            // Non-daemon threads keep the JVM alive while items are pending. Names run
            // TripMediatorExecutor-0, -1, and so on.
            it.isDaemon = false
            it.priority = 5
          }
    }
  }

  private val executor = Executors.newFixedThreadPool(10, ExecutorThreadFactory())
  private val tasks: MutableMap<Any, Task> = mutableMapOf()

  interface Item : Runnable, Comparable<Item>

  private class Task(private val onTermination: () -> Unit) : Runnable {
    // Items run in compareTo order, not in the order they were offered.
    private val queue = PriorityQueue<Item>()
    val lock = ReentrantLock()

    var terminated = false

    fun add(item: Item): Boolean {
      lock.withLock {
        if (terminated) {
          return false
        }
        queue.offer(item)
        return true
      }
    }

    override fun run() {
      var next: Item?
      while (true) {
        // Peeked, and later removed, under the lock, because add and removeAll change the queue
        // from other threads.
        next = lock.withLock {
          queue.peek().also {
            // Marked under the lock so an add racing with shutdown either lands before terminated
            // is set or is refused.
            if (it == null) terminated = true
          }
        }
        if (next == null) {
          // Outside the lock: cleanup takes the executor's lock and then each task's.
          onTermination()
          return
        }
        try {
          next.run() // run task
        } catch (e: Exception) {
          // An item that throws is dropped so the items queued after it still run.
        }
        // The item stays queued while it runs, so the queue is never seen empty mid-run.
        lock.withLock { queue.remove(next) } // remove only after serial execution
      }
    }

    fun removeAll(predicate: (Item) -> Boolean) {
      lock.withLock { queue.removeIf(predicate) }
    }
  }

  /**
   * A key's task runs on one thread at a time: a running task takes the item, and only a key
   * without one, or whose task has just run out of items, starts a new task.
   */
  fun offer(from: Any, item: Item) {
    synchronized(this) {
      val task = tasks[from]
      if (task == null || !task.add(item)) {
        tasks[from] = Task(::cleanup).also { it.add(item) }.also { executor.execute(it) }
      }
    }
  }

  /**
   * Drops the queued items of [from] that [predicate] selects.
   */
  fun removeAll(from: Any, predicate: (Item) -> Boolean) {
    synchronized(this) { tasks[from] }?.removeAll(predicate)
  }

  // removes terminated tasks; called when a task has run out of items
  private fun cleanup() {
    synchronized(this) {
      // Walks a copy of the keys so removing entries does not disturb the iteration.
      tasks.keys.toList().forEach { from ->
        val task = tasks[from]
        if (task != null) {
          val shouldRemove = task.lock.withLock { task.terminated }
          if (shouldRemove) {
            tasks.remove(from)
          }
        }
      }
    }
  }
}
