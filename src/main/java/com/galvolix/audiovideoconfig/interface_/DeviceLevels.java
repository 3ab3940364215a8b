package com.galvolix.audiovideoconfig.interface_;

import android.content.Context;

import com.facebook.device.yearclass.DeviceInfo;

import java.util.ArrayList;
import java.util.Collections;

public class DeviceLevels {

    /**
     * This is volatile so a value written inside the lock is seen by threads that read it without
     * locking.
     */
    private static volatile Integer cachedLevel;

    /**
     * Returns the estimated device year, derived from total memory, max CPU frequency and
     * number of cores. The value is computed once and then cached; -1 means unknown.
     */
    public static int getDeviceLevel(Context context) {
        if (cachedLevel == null) {
            synchronized (DeviceLevels.class) {
                // This is checked again under the lock so two first callers don't both run the
                // estimate. -1 is cached too, so an unknown result is never recomputed.
                if (cachedLevel == null) {
                    cachedLevel = estimateYear(context);
                }
            }
        }
        return cachedLevel;
    }

    private static int estimateYear(Context context) {
        long totalMemory = DeviceInfo.getTotalMemory(context);

        // Total memory unknown: fall back to the median of the separate estimates.
        if (totalMemory == -1) {
            return medianYear(context);
        }

        // The byte limits are 768 MiB, then 1, 1.5, 2, 3 and 5 GiB.
        if (totalMemory <= 805306368L) {
            return DeviceInfo.getNumberOfCPUCores() <= 1 ? 2009 : 2010;
        }

        if (totalMemory <= 1073741824L) {
            return (DeviceInfo.getCPUMaxFreqKHz() < 1300000) ? 2011 : 2012;
        }

        if (totalMemory <= 1610612736L) {
            return (DeviceInfo.getCPUMaxFreqKHz() < 1800000) ? 2012 : 2013;
        }

        if (totalMemory <= 2147483648L) {
            return 2013;
        }

        if (totalMemory <= 3221225472L) {
            return 2014;
        }

        if (totalMemory <= 5368709120L) {
            return 2015;
        }

        // More than 5 GB of memory
        return 2016;
    }

    private static int estimateCoreYear() {
        int coreCount = DeviceInfo.getNumberOfCPUCores();

        if (coreCount < 1) {
            return -1;
        }

        if (coreCount == 1) {
            return 2008;
        }

        // Two or three cores give 2011, and four or more give 2012.
        if (coreCount <= 3) {
            return 2011;
        }

        return 2012;
    }

    private static int estimateMemoryYear(Context context) {
        long totalMemory = DeviceInfo.getTotalMemory(context);

        if (totalMemory <= 0) {
            return -1;
        }

        // The limits are 192, 290 and 512 MiB, then 1, 1.5 and 2 GiB.
        if (totalMemory <= 201326592L) {
            return 2008;
        }

        if (totalMemory <= 304087040L) {
            return 2009;
        }

        if (totalMemory <= 536870912L) {
            return 2010;
        }

        if (totalMemory <= 1073741824L) {
            return 2011;
        }

        if (totalMemory <= 1610612736L) {
            return 2012;
        }

        if (totalMemory <= 2147483648L) {
            return 2013;
        }

        return 2014;
    }

    private static int estimateCpuYear() {
        long maxCpuFreq = DeviceInfo.getCPUMaxFreqKHz();

        if (maxCpuFreq == -1) {
            return -1;
        }

        if (maxCpuFreq <= 528_000) {
            return 2008;
        }

        if (maxCpuFreq <= 620_000) {
            return 2009;
        }

        if (maxCpuFreq <= 1020_000) {
            return 2010;
        }

        if (maxCpuFreq <= 1220_000) {
            return 2011;
        }

        if (maxCpuFreq <= 1520_000) {
            return 2012;
        }

        if (maxCpuFreq <= 2020_000) {
            return 2013;
        }

        return 2014;
    }

    private static int medianYear(Context context) {
        final ArrayList<Integer> years = new ArrayList<>();

        addIfValid(years, estimateCoreYear());
        addIfValid(years, estimateCpuYear());
        addIfValid(years, estimateMemoryYear(context));

        if (years.isEmpty()) {
            return -1;
        }

        Collections.sort(years);

        // If the list has an odd number of items, then we can simply pick the middle-most element as the median
        if ((years.size() & 1) == 1) {
            // For example, the sorted list 2010, 2011, 2014 gives 2011.
            return years.get(years.size() / 2);
        }

        // Since the list has an even number of items, we find the average of the two middlemost elements and take that.
        final int i = ((years.size() / 2) - 1);
        // An even count happens only when two estimates are valid. Integer halving rounds down, so
        // 2011 and 2014 give 2011 + 3/2 = 2012.
        return years.get(i) + ((years.get(i + 1) - years.get(i)) / 2);
    }

    private static void addIfValid(ArrayList<Integer> years, int year) {
        if (year != -1) {
            years.add(year);
        }
    }

}
