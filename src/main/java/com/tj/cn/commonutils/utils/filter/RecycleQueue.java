/*
 * Each autoFilter call stores the sample and recomputes the result over the whole buffer, so every
 * call costs time in proportion to the window length. next and count are the only state kept
 * between calls.
 */
package com.tj.cn.commonutils.utils.filter;

/**
 * 循环队列滤波：保留最近 size 个样本；样本数达到 trimCount 后去掉一个最大值和一个最小值再取平均，
 * 不足时取全部样本的平均。单线程使用。
 */
public class RecycleQueue {
    private static final String TAG = "RecycleQueue";

    private final float[] values;
    private final int trimCount;
    /**
     * Slot that the next sample overwrites. It wraps to 0, so once the buffer is full the oldest
     * sample is replaced.
     */
    private int next;
    /**
     * Number of stored samples, capped at the window length. Until the buffer is full, they occupy
     * slots 0..count-1.
     */
    private int count;

    /**
     * @param size      窗口长度
     * @param trimCount 开始去极值所需的最少样本数（至少 3）
     */
    public RecycleQueue(int size, int trimCount) {
        values = new float[Math.max(1, size)];
        this.trimCount = Math.max(3, trimCount);
    }

    /** 加入一个样本，返回平滑后的值；NaN 样本不入队 */
    public double autoFilter(float v) {
        if (!Float.isNaN(v)) {
            values[next] = v;
            next = (next + 1) % values.length;
            count = Math.min(count + 1, values.length);
        }
        if (count == 0) {
            // Returned when no usable sample has arrived yet, for example when only NaN values
            // have been passed so far.
            return 0;
        }
        double sum = 0;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (int i = 0; i < count; i++) {
            sum += values[i];
            min = Math.min(min, values[i]);
            max = Math.max(max, values[i]);
        }
        // Example: window 5, trimCount 3 and samples 1, 2, 9 give sum 12, min 1 and max 9, so the
        // result is (12 - 1 - 9) / 1 = 2. Because trimCount is at least 3, the divisor is at least
        // 1. A window shorter than trimCount never trims.
        if (count >= trimCount) {
            return (sum - min - max) / (count - 2);
        }
        return sum / count;
    }
}
