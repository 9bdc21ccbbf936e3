/*
 * Reads JVM metrics from the platform management beans and turns each category (heap, memory
 * pools, class loading, GC, OS, VM, threads) into a table whose rows are two-string lists of label
 * and value with unit. Each public category method builds and returns a fresh list. The memory
 * methods share one row-building overload that appends into a caller-supplied list and returns
 * this, so calls can be chained into the same list. Byte counts become whole megabytes and
 * millisecond or nanosecond timings become seconds. main feeds each list to a ConsoleTable and
 * writes the drawn text to the debug log.
 */
package com.talreza.kronos.client.ui;

import java.lang.management.ClassLoadingMXBean;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.MemoryUsage;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadMXBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemStatusUtil {
    /**
     * Static so that the static main method can log each drawn table.
     */
    final static Logger logger = LoggerFactory.getLogger(SystemStatusUtil.class);

    /**
     * @FileName	: SystemStatusUtil.java
     * @프로그램 설명	: 메모리사용량을 가져온다.
     */
    public SystemStatusUtil getMemoryUsage(String prefix, MemoryUsage mu) {
        // Delegates to the list-taking overload with a freshly created list. Only this instance is
        // returned, so the caller receives no rows from this overload.
        List<List<String>> list = new ArrayList<List<String>>();
        return getMemoryUsage(list, prefix, mu);
    }

    /**
     * Appends exactly four rows in the order max, init, used, committed, each labelled with the
     * given prefix. It returns this so that several usages can be chained into one list. A null
     * usage adds nothing, which covers pools whose collection usage is unsupported, because the
     * JDK returns null for those.
     */
    public SystemStatusUtil getMemoryUsage(List<List<String>> list, String prefix, MemoryUsage mu) {

        if (mu == null) {
            return this;
        }
        // Integer division truncates, so 1,572,864 bytes becomes 1 mb. An undefined max or init of
        // -1 becomes 0 here, because -1/1024 is 0 in Java.
        long max = mu.getMax() / 1024 / 1024;
        long init = mu.getInit() / 1024 / 1024;
        long used = mu.getUsed() / 1024 / 1024;
        long commited = mu.getCommitted() / 1024 / 1024;

        // Each row is added first and then filled through list.size() - 1, so the two values
        // always land in the row just appended.
        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add(prefix + " 최대값");
        list.get(list.size() - 1).add(max + "(mb)");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add(prefix + " 최초값");
        list.get(list.size() - 1).add(init + "(mb)");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add(prefix + " 현재사용량");
        list.get(list.size() - 1).add(used + "(mb)");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add(prefix + " 사용가능용량");
        list.get(list.size() - 1).add(commited + "(mb)");

        return this;
    }

    /**
     * @FileName	: SystemStatusUtil.java
     * @프로그램 설명	: Heap / Non-Heap 메모리 사용량을 가져온다.
     */
    public List<List<String>> getMemoryUsage() {
        List<List<String>> list = new ArrayList<List<String>>();

        MemoryMXBean memoryMBean = ManagementFactory.getMemoryMXBean();
        // Chaining on the returned this puts the four heap rows before the four non-heap rows in
        // one list.
        this.getMemoryUsage(list, "Heap", memoryMBean.getHeapMemoryUsage())
                .getMemoryUsage(list, "Non-Heap", memoryMBean.getNonHeapMemoryUsage());
        return list;
    }

    /**
     * @FileName	: SystemStatusUtil.java
     * @프로그램 설명	: 메모리 Pool 사용량을 가져온다.
     */
    public List<List<String>> getMemoryPoolUsage() {
        List<List<String>> list = new ArrayList<List<String>>();
        List<MemoryPoolMXBean> memoryPoolMXBeans = ManagementFactory.getMemoryPoolMXBeans();
        for (MemoryPoolMXBean memoryPoolMXBean : memoryPoolMXBeans) {
            // For each pool, it adds current, peak and after-collection usage, four rows each, so
            // up to twelve rows, with the pool name inside each label to keep rows of different
            // pools apart.
            this.getMemoryUsage(list, "사용량(" + memoryPoolMXBean.getName() + ")", memoryPoolMXBean.getUsage())
                    .getMemoryUsage(list, "최대사용량(" + memoryPoolMXBean.getName() + ")", memoryPoolMXBean.getPeakUsage())
                    .getMemoryUsage(list, "가비지컬렉션(" + memoryPoolMXBean.getName() + ")",
                            memoryPoolMXBean.getCollectionUsage());
            // These three rows are only added when supported, because the JDK throws
            // UnsupportedOperationException from the threshold getters otherwise.
            if (memoryPoolMXBean.isCollectionUsageThresholdSupported()) {
                list.add(new ArrayList<String>());
                list.get(list.size() - 1).add("한계(" + memoryPoolMXBean.getName() + ")");
                list.get(list.size() - 1)
                        .add(memoryPoolMXBean.getCollectionUsageThreshold() / 1024 / 1024 + "(mb)");

                list.add(new ArrayList<String>());
                list.get(list.size() - 1)
                        .add("한계초과횟수(" + memoryPoolMXBean.getName() + ")");
                list.get(list.size() - 1)
                        .add(memoryPoolMXBean.getCollectionUsageThresholdCount() + " 회");

                list.add(new ArrayList<String>());
                list.get(list.size() - 1)
                        .add("한계초과여부(" + memoryPoolMXBean.getName() + ")");
                list.get(list.size() - 1)
                        .add(memoryPoolMXBean.isCollectionUsageThresholdExceeded() ? "yes"
                                : "no");
            }
        }
        return list;
    }

    /**
     * Three rows: classes currently loaded, total loaded since start, and unloaded, read once each
     * from the class-loading bean.
     */
    public List<List<String>> getClassLoadingStatus() {
        List<List<String>> list = new ArrayList<List<String>>();
        ClassLoadingMXBean clBean = ManagementFactory.getClassLoadingMXBean();
        long current = clBean.getLoadedClassCount();
        long total = clBean.getTotalLoadedClassCount();
        long past = clBean.getUnloadedClassCount();

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("현재 클래스 개수");
        list.get(list.size() - 1).add(current + " 개");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("누적 클래스 개수");
        list.get(list.size() - 1).add(total + " 개");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("소멸 클래스 개수");
        list.get(list.size() - 1).add(past + " 개");

        return list;
    }

    public List<List<String>> getGCStatus() {
        List<List<String>> list = new ArrayList<List<String>>();
        List<GarbageCollectorMXBean> gcbs = ManagementFactory.getGarbageCollectorMXBeans();
        // Two rows per collector, its collection count and its accumulated time, with the
        // collector name in both labels.
        for (GarbageCollectorMXBean gb : gcbs) {
            list.add(new ArrayList<String>());
            list.get(list.size() - 1).add(gb.getName() + "-GC 개수");
            list.get(list.size() - 1).add(gb.getCollectionCount() + " 개");

            list.add(new ArrayList<String>());
            list.get(list.size() - 1).add(gb.getName() + "-GC 소요시간");
            // Collection time is in milliseconds, and dividing by 1000.0 gives fractional seconds,
            // so 1500 ms becomes "1.5 (sec)".
            list.get(list.size() - 1).add(gb.getCollectionTime() / 1000.0 + " (sec)");
        }

        return list;
    }

    public List<List<String>> getOSStatus() {
        List<List<String>> list = new ArrayList<List<String>>();
        OperatingSystemMXBean ob = ManagementFactory.getOperatingSystemMXBean();

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("운영체제");
        list.get(list.size() - 1).add(ob.getName());

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("프로세서 종류");
        list.get(list.size() - 1).add(ob.getArch());

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("버전");
        list.get(list.size() - 1).add(ob.getVersion());

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("프로세서 개수");
        list.get(list.size() - 1).add(ob.getAvailableProcessors() + " 코어");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("프로세스 사용량");
        // A load average of -1 is shown as 0. Because the other branch is a double, the int 0 is
        // promoted and the text becomes "0.0 %".
        list.get(list.size() - 1).add(((ob.getSystemLoadAverage() == -1 ? 0 : ob.getSystemLoadAverage()) + " %").trim());
        return list;
    }

    /**
     * The argument is milliseconds since the epoch, formatted in the default time zone. A new
     * formatter is built on every call.
     */
    public String getFormatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy년MM월dd일 HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * Two rows: the JVM start time, formatted through getFormatTime, and the VM version string.
     */
    public List<List<String>> getVMStatus() {
        List<List<String>> list = new ArrayList<List<String>>();
        RuntimeMXBean rb = ManagementFactory.getRuntimeMXBean();

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("JVM 시작일시");
        list.get(list.size() - 1).add(getFormatTime(rb.getStartTime()));

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("JVM 버전");
        list.get(list.size() - 1).add(rb.getVmVersion());
        return list;
    }

    public List<List<String>> getThreadStatus() {
        List<List<String>> list = new ArrayList<List<String>>();
        ThreadMXBean tb = ManagementFactory.getThreadMXBean();

        // Per-thread times are gathered for every live thread id to compute totals, maxima and
        // minima in nanoseconds.
        long[] tid = tb.getAllThreadIds();
        long ctotal = 0;
        long cmax = 0;
        // The minima start at Long.MAX_VALUE so that the first thread's time always replaces them.
        // The maxima start at 0.
        long cmin = Long.MAX_VALUE;
        long utotal = 0;
        long umax = 0;
        long umin = Long.MAX_VALUE;
        for (int i = 0; i < tid.length; i++) {
            // Each comparison calls the bean again instead of reusing a local, so each call reads
            // the thread's time at that moment.
            ctotal += tb.getThreadCpuTime(tid[i]);
            if (tb.getThreadCpuTime(tid[i]) > cmax) {
                cmax = tb.getThreadCpuTime(tid[i]);
            }
            if (tb.getThreadCpuTime(tid[i]) < cmin) {
                cmin = tb.getThreadCpuTime(tid[i]);
            }
            utotal += tb.getThreadUserTime(tid[i]);
            if (tb.getThreadUserTime(tid[i]) > umax) {
                umax = tb.getThreadUserTime(tid[i]);
            }
            if (tb.getThreadUserTime(tid[i]) < umin) {
                umin = tb.getThreadUserTime(tid[i]);
            }
        }
        // Long integer division of nanoseconds. For example, a total of 3,000,000,001 ns over 2
        // threads gives 1,500,000,000, shown later as 1.5 sec.
        long cavg = ctotal / tid.length;
        long uavg = utotal / tid.length;

        // The current and peak counts come from the bean, not from the length of the id array used
        // above.
        long cnt = tb.getThreadCount();
        long pcnt = tb.getPeakThreadCount();

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("스레드 현재 개수");
        list.get(list.size() - 1).add(cnt + " 개");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("스레드 Peak 개수");
        list.get(list.size() - 1).add(pcnt + " 개");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("스레드당 CPU 평균시간");
        // Dividing by 1000000000.0 converts nanoseconds to fractional seconds for display.
        list.get(list.size() - 1).add((cavg / 1000000000.0) + " (sec)");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("스레드당 CPU 최대시간");
        list.get(list.size() - 1).add((cmax / 1000000000.0) + " (sec)");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("스레드당 CPU 최소시간");
        list.get(list.size() - 1).add((cmin / 1000000000.0) + " (sec)");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("스레드당 사용자 평균시간");
        list.get(list.size() - 1).add((uavg / 1000000000.0) + " (sec)");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("스레드당 사용자 최대시간");
        list.get(list.size() - 1).add((umax / 1000000000.0) + " (sec)");

        list.add(new ArrayList<String>());
        list.get(list.size() - 1).add("스레드당 사용자 최소시간");
        list.get(list.size() - 1).add((umin / 1000000000.0) + " (sec)");

        return list;

    }

    /**
     * Builds one ConsoleTable with width 35 and two columns and reuses it for every section. Each
     * section sets the data and title before draw, and the drawn text is logged at debug level.
     */
    public static void main(String[] args) {
        SystemStatusUtil util = new SystemStatusUtil();
        ConsoleTable ct = new ConsoleTable();
        ct.setWidth(35);
        ct.setColCount(2);

        ct.setData(util.getMemoryUsage());
        ct.setTitle("메모리 사용량");
        logger.debug("" + ct.draw());
        ct.setData(util.getMemoryPoolUsage());
        ct.setTitle("메모리 Pool 사용량");
        logger.debug("" + ct.draw());
        ct.setData(util.getClassLoadingStatus());
        ct.setTitle("클래스 사용량");
        logger.debug("" + ct.draw());
        ct.setData(util.getGCStatus());
        ct.setTitle("GC 상태");
        logger.debug("" + ct.draw());
        ct.setData(util.getOSStatus());
        ct.setTitle("OS 상태");
        logger.debug("" + ct.draw());
        ct.setData(util.getVMStatus());
        ct.setTitle("VM 상태");
        logger.debug("" + ct.draw());
        ct.setData(util.getThreadStatus());
        ct.setTitle("Thread 상태");
        logger.debug("" + ct.draw());
    }
}
