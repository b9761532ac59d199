/*
 * Tracks the load lifecycle and back-off windows of one ad adapter, built from a config object
 * that supplies timeouts, interval lengths and the header-bidding flag. Two separate trackers
 * coexist. A status code (0 initial, 1 loading, 2 ready, 3 invalid) is driven by startLoading,
 * finishLoading, markInvalid and onError. A state code (0 failed, 1 loading, 2 ready, 3 disabled)
 * is driven by the mark methods. onError classifies a failure and opens one back-off window while
 * zeroing the other two, and canLoad and canHeaderBidding combine those windows with loading and
 * ready checks to decide whether a new request may start.
 */
package com.tornerel.ads.core.internal.adapter;

import com.tornerel.ads.core.api.listener.AdError;
import com.tornerel.ads.core.api.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AdapterStatus {
    // This class is used to record all kinds of status for one adapter;

    private String tag = "AdapterStatus";

    /**
     * When false, every header-bidding interval check below returns false, and canLoad skips the
     * state-based shortcut.
     */
    private boolean headerBidding;
    /**
     * Milliseconds; a value of zero or less disables the request timeout check, and the same holds
     * for expireTimeOut and the expiry checks.
     */
    private int requestTimeOut;
    private int expireTimeOut;
    /**
     * Configured lengths in milliseconds, copied into the active intervals when the matching
     * window opens; the setters override the values read from the config.
     */
    private int errorIntervalConfig = 0;
    private int noFillIntervalConfig;
    private int invalidIntervalConfig;
    /**
     * Active back-off windows, each measured from its own start time. All start at 0, so before
     * any error every window counts as passed, because now minus 0 is greater than 0.
     */
    private long errorInterval;
    private long errorStartTime;
    private long noFillInterval;
    private long noFillStartTime;

    private long invalidInterval;

    private long invalidStartTime;


    private int status = 0;
    /**
     * Holds the status before the last setStatus so that onError can undo a loading status.
     */
    private int previousStatus = 0;

    /**
     * Timestamps keyed by caller-supplied objects, filled by recordStartTime and recordEndTime and
     * compared by getElapsedTime; null keys are ignored.
     */
    private Map<Object,Long> startTimes;
    private Map<Object,Long> endTimes;

    private int state;
    private long loadingStartTime;
    private long loadStartTime;
    private long loadEndTime;
    private long readyTime;
    private long failedTime;

    private long errorTime;

    private long requestStartTime;
    private long requestEndTime;
    private long responseEndTime;

    private com.tornerel.ads.core.internal.c.a.c adapterConfig;

    private boolean suspended;

    /**
     * Reads all limits from the config once; only the three interval setters change them
     * afterwards.
     */
    AdapterStatus(com.tornerel.ads.core.internal.c.a.c adapterConfig) {
        this.adapterConfig = adapterConfig;
        requestTimeOut = adapterConfig.getRequestTimeOut();
        expireTimeOut = adapterConfig.m();
        errorIntervalConfig = adapterConfig.n();
        noFillIntervalConfig = adapterConfig.o();
        invalidIntervalConfig = adapterConfig.p();
        headerBidding = adapterConfig.isHeaderBidding();
        startTimes = new HashMap<>();
        endTimes = new HashMap<>();
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setErrorIntervalConfig(int errorIntervalConfig) {
        this.errorIntervalConfig = errorIntervalConfig;
    }

    public void setNoFillIntervalConfig(int noFillIntervalConfig) {
        this.noFillIntervalConfig = noFillIntervalConfig;
    }

    public void setInvalidIntervalConfig(int invalidIntervalConfig) {
        this.invalidIntervalConfig = invalidIntervalConfig;
    }

    private boolean hasRequestTimeOut() {
        return requestTimeOut > 0;
    }

    private boolean hasExpireTimeOut() {
        return expireTimeOut > 0;
    }

    // Status begins: 1 loading, 2 ready, 3 invalid
    public void setStatus(int status) {
        // Only one level of history is kept: from status 2, startLoading gives previous 2 and
        // status 1, and revertStatus then gives status 2 and previous 1.
        this.previousStatus = this.status;
        this.status = status;
    }

    private void revertStatus() {
        this.setStatus(this.previousStatus);
    }

    public boolean isLoading() {
        return status == 1;
    }

    void startLoading() {
        setStatus(1);
        loadStartTime = System.currentTimeMillis();
    }

    public boolean isReady() {
        return status == 2;
    }

    void finishLoading() {
        loadEndTime = System.currentTimeMillis();
        setStatus(2);
    }

    long getLoadStartTime() {
        return loadStartTime;
    }

    public long getLoadEndTime() {
        return loadEndTime;
    }
    void finishLoadingAdjusted() {
        // Taken before loadEndTime is overwritten so the old duration survives. With start 1000
        // and end 1500, a call at 9000 yields end 9000 and start 8500; a non-positive duration
        // makes both equal to now.
        long duration = getLoadDuration();
        loadEndTime = System.currentTimeMillis();

        if (duration > 0) {
            loadStartTime = loadEndTime - duration;
        } else {
            loadStartTime = loadEndTime;
        }
        setStatus(2);
    }

    public long getLoadDuration() {
        // Negative while a load runs after an earlier finish, because startLoading moves
        // loadStartTime past the old loadEndTime.
        return loadEndTime - loadStartTime;
    }
    public boolean isReadyAndUnexpired() {
        return isReady() && !isExpired();
    }

    void clearRequestStart() {
        requestStartTime = 0;
    }

    void markRequestStart() {
        requestStartTime = System.currentTimeMillis();
    }

    void markRequestEnd() {
        requestEndTime = System.currentTimeMillis();
    }

    public long getRequestEndTime() {
        return requestEndTime;
    }

    public long getRequestDuration() {
        // Returns 0 unless both marks are set and in order, for example after clearRequestStart or
        // before markRequestEnd; getResponseDuration below measures from requestEndTime in the
        // same way.
        if (requestStartTime > 0 && requestEndTime > requestStartTime) {
            return requestEndTime - requestStartTime;
        }
        return 0;
    }

    void markResponseEnd() {
        responseEndTime = System.currentTimeMillis();
    }

    public long getResponseDuration() {
        if (requestEndTime > 0 && responseEndTime > requestEndTime) {
            return responseEndTime - requestEndTime;
        }
        return 0;
    }

    void markInvalid() {
        setStatus(3);
    }

    public boolean isRequestTimedOut() {
        // Measured from loadStartTime, which markLoading also resets. With requestTimeOut 5000, a
        // status-1 load started 6000 ms ago counts as timed out.
        return isLoading() && hasRequestTimeOut()
                && (System.currentTimeMillis() - loadStartTime > requestTimeOut);
    }

    void recordStartTime(Object key) {
        if (key != null){
            startTimes.put(key,System.currentTimeMillis());
        }
    }

    public void recordEndTime(Object key) {
        if (key != null){
            endTimes.put(key,System.currentTimeMillis());
        }
    }

    public long getRecordedEndTime(Object key) {
        if(null != key) {
            Long v = this.endTimes.get(key);

            if(null != v) {
                return v;
            }
        }

        return 0L;
    }

    public long getElapsedTime(Object key) {
        Long start = null;
        Long end = null;

        if(null != key) {
            try {
                start = this.startTimes.get(key);
                end = this.endTimes.get(key);
            } catch (Exception | Error e) {
                e.printStackTrace();
                start = null;
            }
        }

        // Gives 0 when either time is missing, the start is not positive, or the end is not after
        // the start, so a start recorded after the last end for a key reads 0 until a new end is
        // recorded.
        return null != start && null != end && start > 0L && end > start ? end - start : 0L;
    }

    private boolean isExpired() {
        // Runs from loadEndTime: with expireTimeOut 3000, finishing 4000 ms ago counts as expired,
        // whereas header-bidding expiry runs from readyTime.
        return hasExpireTimeOut() && (System.currentTimeMillis() - loadEndTime > expireTimeOut);
    }

    private void startErrorInterval() {
        // Opening any window zeroes the other two intervals, so only the most recent kind of error
        // blocks loading; the stale start times are left in place but cannot block anything with a
        // zero interval.
        errorStartTime = System.currentTimeMillis();
        errorInterval = errorIntervalConfig;
        noFillInterval = 0;
        invalidInterval = 0;

    }
    private void startNoFillInterval() {
        noFillStartTime = System.currentTimeMillis();
        errorInterval = 0;
        noFillInterval = noFillIntervalConfig;
        invalidInterval = 0;
    }
    private void startInvalidInterval() {
        invalidStartTime = System.currentTimeMillis();
        errorInterval = 0;
        noFillInterval = 0;
        invalidInterval = invalidIntervalConfig;
    }

    private boolean hasPassedErrorInterval() {
        return (System.currentTimeMillis() - errorStartTime) > errorInterval;
    }

    private boolean hasPassedNoFillInterval() {
        return (System.currentTimeMillis() - noFillStartTime) > noFillInterval;
    }

    private boolean hasPassedInvalidInterval() {
        return (System.currentTimeMillis() - invalidStartTime) > invalidInterval;
    }

    public void onError(AdError error) {
        errorTime = System.currentTimeMillis();
        // Only a loading status is rolled back to what preceded it, so a failed reload of a ready
        // ad leaves it ready.
        if (status == 1) {
            revertStatus();
        }
        // error code 3: no fill, error code 1: invalid request
        if (error.getCode() == 3) {
            startNoFillInterval();
        }else if (error.getCode() == 1){
            startInvalidInterval();
        }else {
            // Any other code, including unknown ones, opens the general error window.
            startErrorInterval();
        }
    }

    long getErrorDuration() {
        // Measured from loadStartTime, so it refers to the latest startLoading or markLoading.
        return errorTime - loadStartTime;
    }
    // Status ends

    // State begins: 0 failed, 1 loading, 2 ready, 3 disabled
    void markLoading() {
        // Also resets loadStartTime, so the status tracker's timeout and load durations restart
        // even though status itself does not change.
        loadStartTime = System.currentTimeMillis();
        state = 1;
        loadingStartTime = System.currentTimeMillis();
    }

    void markReady() {
        state = 2;
        readyTime = System.currentTimeMillis();
    }

    public long getReadyDuration() {
        return readyTime - loadingStartTime;
    }

    void markFailed(AdError error) {
        // Runs onError first, so a failure here also opens a back-off window and may roll back a
        // loading status before the state becomes 0.
        onError(error);
        state = 0;
        failedTime = System.currentTimeMillis();
    }

    long getFailedDuration() {
        return failedTime - loadingStartTime;
    }

    void markDisabled() {
        state = 3;
    }
    // State ends

    // HeaderBidding Check begins
    private boolean hasHbErrorIntervalPassed() {
        return headerBidding && (System.currentTimeMillis() - errorStartTime) > errorInterval;
    }

    private boolean hasHbNoFillIntervalPassed() {
        return headerBidding && (System.currentTimeMillis() - noFillStartTime) > noFillInterval;
    }

    private boolean hasHbInvalidIntervalPassed() {
        return headerBidding && (System.currentTimeMillis() - invalidStartTime) > invalidInterval;
    }

    private boolean isHbReadyExpired() {
        return headerBidding && hasExpireTimeOut() && (System.currentTimeMillis() - readyTime > expireTimeOut);
    }

    private boolean isLoadingState() {
        return state == 1;
    }

    private boolean isReadyState() {
        return state == 2;
    }

    public boolean isHeaderBiddingReady() {
        return isReadyState() && !isHbReadyExpired();
    }

    boolean canHeaderBidding() {
        // Rejects anything the status tracker sees as loading or as ready and unexpired. After
        // that, all three windows must have passed, which only holds when headerBidding is true,
        // and the state must be neither loading nor ready and unexpired.
        if(isLoading() || isReadyAndUnexpired()) {
            return false;
        }

        boolean isPassErrorInterval = hasHbErrorIntervalPassed();
        boolean isPassNoFillInterval = hasHbNoFillIntervalPassed();
        boolean isPassInvalidInterval = hasHbInvalidIntervalPassed();
        boolean isLoading = isLoadingState();
        boolean isReady = isHeaderBiddingReady();

        LogUtil.d(this.tag, "canHeaderBidding check, hasPassErrorInterval " + this.errorInterval + "ms: "
                + isPassErrorInterval + ", hasPassNoFillInterval " + this.noFillInterval + "ms: "
                + isPassNoFillInterval + ", hasPassInvalidInterval " + this.invalidInterval + "ms: "
                + isPassInvalidInterval + ", isLoading: " + isLoading + ", isReady: " + isReady + ", LineItem: " + this.adapterConfig.r());

        return isPassErrorInterval && isPassNoFillInterval && isPassInvalidInterval && !isLoading && !isReady;
    }
    // HeaderBidding Check ends

    // Can load check
    boolean canLoad() {
        // With header bidding, a loading state refuses outright and a ready, unexpired state
        // allows at once, bypassing the back-off windows; otherwise the status-based checks below
        // decide.
        if (headerBidding) {
            if (isLoadingState()) {
                return false;
            }
            if (isHeaderBiddingReady()) {
                return true;
            }
        }

        boolean isPassErrorInterval = hasPassedErrorInterval();
        boolean isPassNoFillInterval = hasPassedNoFillInterval();
        boolean isPassInvalidInterval = hasPassedInvalidInterval();
        boolean isLoading = isLoading();
        boolean isReady = isReadyAndUnexpired();

        LogUtil.d(this.tag, "canLoad check, hasPassErrorInterval " + this.errorInterval + "ms :"
                + isPassErrorInterval + ", hasPassNoFillInterval " + this.noFillInterval + "ms :"
                + isPassNoFillInterval + ", hasPassInvalidInterval " + this.invalidInterval + "ms :"
                + isPassInvalidInterval + ", isLoading " + isLoading + ", isReady " + isReady + ", LineItem: " + this.adapterConfig.r());

        // For example, after a code 3 error with noFillIntervalConfig 30000, a call 10000 ms later
        // returns false, and one 31000 ms later returns true if nothing is loading or ready.
        return isPassErrorInterval && isPassNoFillInterval && isPassInvalidInterval && !isLoading && !isReady;
    }

    public boolean isSuspended() {
        // Only stored and returned here; none of the load checks in this class read it.
        return suspended;
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

}
