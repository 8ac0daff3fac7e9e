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
        next = queue.peek()
        if (next != null) {
          next.run() // run task
          // The item stays queued while it runs, so the queue is never seen empty mid-run.
          queue.remove(next) // remove only after serial execution
        } else {
          // Rechecked under the lock so an add racing with shutdown either lands before terminated
          // is set or is refused.
          lock.withLock {
            if (queue.isEmpty()) {
              terminated = true
              onTermination()
              return
            }
          }
        }
      }
    }
  }

  fun offer(from: Any, item: Item) {
    synchronized(ExecutorThreadFactory::class.java) {
      val task = tasks.getOrPut(from) { Task(::cleanup) }
      when {
        task.add(item) -> executor.execute(task)
        else -> {
          task.add(item)
          tasks[from] = Task(::cleanup).also { task -> task.add(item) }
                .also { task -> executor.execute(task) }
        }
      }
    }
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
