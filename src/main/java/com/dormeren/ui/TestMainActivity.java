/*
 * Holds small thread-pool examples rather than an activity: init lazily creates one shared
 * ThreadPoolExecutor, and newFixedThreadPool shows submit and execute on a throwaway pool. The
 * class is marked deprecated.
 */
package com.dormeren.ui;

import com.othershe.combinebitmap.helper.ThreadPool;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@Deprecated
public class TestMainActivity {


     static ThreadPool threadPool;

    static ThreadPoolExecutor threadPoolExecutor;


    /**
     * The first call builds the executor from its arguments; later calls return that same executor
     * and ignore their arguments. The second null check inside the class lock keeps two racing
     * callers from both creating one.
     */
    public static ThreadPoolExecutor init(int corePoolSize,
                                          int maximumPoolSize,
                                          long keepAliveTime,
                                          TimeUnit unit,
                                          BlockingQueue<Runnable> workQueue,
                                          ThreadFactory threadFactory,
                                          RejectedExecutionHandler handler) {
        if (threadPoolExecutor == null) {
            synchronized (TestMainActivity.class) {
                if (threadPoolExecutor == null) {
                    threadPoolExecutor = new ThreadPoolExecutor(corePoolSize,
                            maximumPoolSize,
                            keepAliveTime,
                            unit,
                            workQueue,
                            threadFactory,
                            handler);
                }
            }
        }

        return threadPoolExecutor;
    }

// execute / submit  区别
    /**
     * 1、接收的参数不一样
     *
     * 2、submit有返回值，而execute没有
     *
     * 3、submit方便Exception处理
     * */
//线程池创建方式


    public static void newFixedThreadPool(int nThreads) {
        ExecutorService pool = Executors.newFixedThreadPool(nThreads);
        // submit wraps the task in a Future that can report a result or an exception; execute
        // returns nothing.
        pool.submit(new Runnable() {

            @Override
            public void run() {
            }

        });

        pool.execute(new Runnable() {

            @Override
            public void run() {
            }

        });

        // shutdown lets the queued tasks finish but rejects new ones; it does not wait for them.
        pool.shutdown();
    }

    class testRunnable implements Runnable {

        @Override
        public void run() {

        }
    }
}
