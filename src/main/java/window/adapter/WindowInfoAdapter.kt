package window.adapter

import android.app.Activity
import androidx.core.util.Consumer
import androidx.window.layout.WindowInfoTracker
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import java.util.LinkedHashMap
import java.util.concurrent.Executor
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/*
 * Адаптер над [WindowInfoTracker], позволяющий подписываться на состояние окна через [Consumer].
 */
class WindowInfoAdapter(private val tracker: WindowInfoTracker) : WindowInfoTracker {

    private val lock = ReentrantLock()
    /**
     * Holds one job per consumer. Read and written only under lock.
     */
    private val consumerToJobMap = LinkedHashMap<Consumer<*>, Job>()

    // Запускает сбор значений flow в consumer, если для него ещё нет активной подписки.
    private fun <T> launchCollector(executor: Executor, consumer: Consumer<T>, flow: Flow<T>) {
        lock.withLock {
            // A consumer that is already collecting keeps its first flow and executor. Adding it
            // again, even for another activity, is ignored.
            if (consumerToJobMap[consumer] == null) {
                // Each subscription gets its own scope on the given executor, so consumer.accept
                // runs on that executor.
                val scope = CoroutineScope(executor.asCoroutineDispatcher())
                consumerToJobMap[consumer] = scope.launch {
                    flow.collect { consumer.accept(it) }
                }
            }
        }
    }

    private fun cancelCollector(consumer: Consumer<*>) {
        lock.withLock {
            // The job is cancelled before the entry is removed. An unknown consumer is a no-op.
            consumerToJobMap[consumer]?.cancel()
            consumerToJobMap.remove(consumer)
        }
    }

    /**
     * Позволяет получить 'flow', который отдает значения о состоянии окна приложения.
     *
     * @param activity [Activity] представляет собой отдельный экран пользовательского интерфейса и
     * является одним из основных строительных блоков для любого приложения на Android. Activity
     * определяет, как пользовательский интерфейс расположен на экране и может реагировать на
     * взаимодействие с пользователем.
     * @return [Flow] со значениями 'WindowLayoutInfo'
     */
    override fun windowLayoutInfo(activity: Activity): Flow<WindowLayoutInfo> {
        // Passes the call through unchanged and records no map entry, so removeListener cannot
        // stop it.
        return tracker.windowLayoutInfo(activity)
    }

    /**
     * Позволяет добавить слушатель для получения значений о состоянии окна приложения.
     * Повторное добавление того же слушателя ничего не делает.
     *
     * @param activity [Activity] представляет собой отдельный экран пользовательского интерфейса и
     * является одним из основных строительных блоков для любого приложения на Android. Activity
     * определяет, как пользовательский интерфейс расположен на экране и может реагировать на
     * взаимодействие с пользователем.
     * @param executor [Executor], на котором вызывается слушатель.
     * @param consumer интерфейс, представляющий операцию, которая принимает один входной аргумент и
     * не возвращает результат.
     */
    fun addListener(
        activity: Activity,
        executor: Executor,
        consumer: Consumer<WindowLayoutInfo>,
    ) {
        // The flow is requested even when the consumer is already registered and the call ends up
        // ignored.
        launchCollector(executor, consumer, tracker.windowLayoutInfo(activity))
    }

    /**
     * Метод используется для удаления слушателя с помощью [cancelCollector].
     */
    fun removeListener(consumer: Consumer<WindowLayoutInfo>) {
        cancelCollector(consumer)
    }
}
